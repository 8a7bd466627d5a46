/*
 * Shows one ResourceLink as a large picture with its name as caption; the close button dismisses
 * through BaseDialog's bindCancel.
 */
package app.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrivia.toca.R;

import app.buildinfo.dialog.BaseDialog;
import app.download.model.ResourceLink;
import app.image.ImageLoader;

/**
 * 图片详情弹窗（应用内）：大图、名称和关闭按钮。
 */
public class MapDetailDialog extends BaseDialog {
    public ResourceLink mapItem;

    public MapDetailDialog(Context context) {
        super(context);
    }

    /**
     * Must be set before the dialog is shown: url is the image, name the caption.
     */
    public void setMapItem(ResourceLink mapItem) {
        this.mapItem = mapItem;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dlg_map_detail;
    }

    @Override
    public void bindView(View v) {
        bindCancel(R.id.dlg_map_detail_close);
        // mapItem is used without a null check; ImageLoader.load applies no extra options, so
        // Glide sizes the image to this ImageView.
        ImageLoader.load(mapItem.url, (ImageView) v.findViewById(R.id.dlg_map_detail_icon));
        ((TextView) v.findViewById(R.id.dlg_map_detail_name)).setText(mapItem.name);
    }
}
