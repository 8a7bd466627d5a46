/*
 * Shows a two-button archive notice with a message and optional custom drawables for its cancel
 * and confirm image buttons. The setters only store values in fields, and bindViews reads those
 * fields once, so anything set after binding does not reach the views. Confirming closes the
 * dialog before the inherited confirm handling runs, and the inherited orientation check is turned
 * off.
 */
package app.floating.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

import com.ralrivia.toca.R;

/**
 * 存档提示弹窗
 */
public class ArchiveNoticeDialog extends FloatingDialog {

    public ArchiveNoticeDialog(Context context) {
        super(context);
    }

    @Override
    public void onSureClick(View v) {
        // Order matters: the dialog is already dismissed by the time the inherited confirm
        // handling runs.
        dismissDialog();
        super.onSureClick(v);
    }

    /**
     * Holds the text for the notice view; a null message shows as empty text in the TextView.
     */
    public CharSequence message;

    /**
     * The four resource fields default to 0, and bindViews skips any field that is 0, so an unset
     * field leaves the layout's own drawable in place.
     */
    public int cancelIconRes;

    public int cancelBgRes;

    public int sureIconRes;

    public int sureBgRes;

    /**
     * Returns this so the drawable setters can be chained before the dialog is shown.
     */
    public ArchiveNoticeDialog setCancelIcon(@DrawableRes int iconRes) {
        cancelIconRes = iconRes;
        return this;
    }

    public ArchiveNoticeDialog setCancelBackground(@DrawableRes int bgRes) {
        cancelBgRes = bgRes;
        return this;
    }

    public ArchiveNoticeDialog setSureIcon(@DrawableRes int iconRes) {
        sureIconRes = iconRes;
        return this;
    }

    public ArchiveNoticeDialog setSureBackground(@DrawableRes int bgRes) {
        sureBgRes = bgRes;
        return this;
    }

    /**
     * Only stores the text, which bindViews applies.
     */
    @Override
    public void setMessage(CharSequence message) {
        this.message = message;
    }

    @Override
    public void bindViews(View contentView) {
        ((TextView) contentView.findViewById(R.id.dlg_archive_notice_1)).setText(message);
        ImageView cancelIconView = findViewById(R.id.dlg_tk_two_btn_cancel);
        // The `> 0` checks treat 0, the null resource id, as "not set".
        if (cancelIconRes > 0) cancelIconView.setImageResource(cancelIconRes);
        if (cancelBgRes > 0) cancelIconView.setBackgroundResource(cancelBgRes);
        ImageView sureIconView = findViewById(R.id.dlg_tk_two_btn_sure);
        if (sureIconRes > 0) sureIconView.setImageResource(sureIconRes);
        if (sureBgRes > 0) sureIconView.setBackgroundResource(sureBgRes);
        // Buttons are bound after their drawables are applied, using the same ids as the image
        // views above.
        bindCancelButton(R.id.dlg_tk_two_btn_cancel);
        bindSureButton(R.id.dlg_tk_two_btn_sure);
    }

    @Override
    public boolean shouldCheckOrientation() {
        return false;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.tk_floating_dlg_archive_notice;
    }
}
