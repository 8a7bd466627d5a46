/*
 * Picture picker row: tapping the image opens the photo chooser, and the picked photo comes back
 * through the global photo selection manager. The view joins that manager when inflated and leaves
 * it through unregister. On a pick it decodes the first photo scaled down toward the image view's
 * size, shows it stretched, and records its path for getFilePath. A decoding failure or an empty
 * pick only shows a toast and keeps the earlier picture and path.
 */
package com.ralrivia.tool.widget.quadatia;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrivia.base.bean.community.PhotoBean;
import com.ralrivia.toca.R;

import app.photo.ui.ChoicePhotoFragment;
import core.app.base.manager.photo.PhotoSelectManager;
import app.modules.base.utils.ToastManager;
import app.settings.ConfigStore;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;

public class QuadatiaReportPicLayout extends LinearLayout implements PhotoSelectManager.OnPhotoSelectListener {
    public TextView title;
    public ImageView picView;
    public TextView descText;

    /**
     * Null until a picture decodes successfully; the form sections read it through getFilePath.
     */
    public String filePath;

    public QuadatiaReportPicLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void unregister() {
        PhotoSelectManager.getInstance().removeListener(this);
    }

    @Override
    public void onPhotoSelected(PhotoBean... photos) {
        // Each inflated picker stays registered, so a view that is not on screen ignores the pick
        // and leaves it to the one that is shown.
        if (!this.isShown()) {
            return;
        }

        if (photos != null && photos.length > 0) {
            try {
                FileInputStream picStream = new FileInputStream(photos[0].filePath);
                // The picture's size is read first; it is then decoded reduced to about the view's
                // size, not at full resolution.
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(photos[0].filePath, options);
                options.inJustDecodeBounds = false;
                // Example: a 4000x3000 photo and a 400x300 view give min(10, 10) = 10, which the
                // decoder rounds down to the power of two 8. Math.max prevents division by zero
                // while the view is not yet laid out. A photo smaller than the view gives 0, which
                // the decoder treats as 1.
                options.inSampleSize = Math.min(options.outWidth / Math.max(1, this.picView.getWidth()),
                        options.outHeight / Math.max(1, this.picView.getHeight()));
                // The stream opened before the bounds pass is still at its start, because that
                // pass read from the path rather than the stream.
                Bitmap source = BitmapFactory.decodeStream(picStream, new Rect(), options);
                picStream.close();
                if (source == null) {
                    throw new IOException("undecodable image " + photos[0].filePath);
                }
                // Stored only once the picture decodes, so a failed pick keeps the previous one.
                this.filePath = photos[0].filePath;

                // FIT_XY stretches the image to the view's bounds and ignores its aspect ratio.
                this.picView.setScaleType(ImageView.ScaleType.FIT_XY);
                this.picView.setImageBitmap(source);
            } catch (Throwable tr) {
                tr.printStackTrace();
                ToastManager.getInstance().show(R.string.toast_image_not_enable);
            }
        } else {
            ToastManager.getInstance().show(R.string.toast_image_not_enable);
        }
    }

    public String getFilePath() {
        return this.filePath;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        this.title = this.findViewById(R.id.dlg_quadatia_report_item_pic_title);
        this.picView = this.findViewById(R.id.dlg_quadatia_report_item_pic_add);
        this.descText = this.findViewById(R.id.dlg_quadatia_report_item_pic_notice);

        OnClickListener onClickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                ChoicePhotoFragment.openPicker(getContext(), false, 0, 1, ConfigStore.getInstance().getConfig().picLimitSize, new ArrayList<>());
            }
        };

        this.picView.setOnClickListener(onClickListener);

        PhotoSelectManager.getInstance().addListener(this);
    }

    public void setTitle(int resId) {
        this.title.setText(resId);
    }

    public void setTitle(CharSequence value) {
        this.title.setText(value);
    }

    public void setDesc(int descId) {
        this.descText.setText(descId);
    }
}
