/*
 * Usage notice that reuses the login notice layout and view ids and differs only in its message
 * string. Confirming dismisses first, whereas LoginNoticeDialog keeps the inherited onSureClick.
 */
package app.floating.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ralrivia.toca.R;

/**
 * 使用提示弹窗
 */
public class UseNoticeDialog extends FloatingDialog {

    public UseNoticeDialog(Context context) {
        super(context);
    }

    @Override
    public int getLayoutRes() {
        // Shared layout: changing these ids or the layout also affects LoginNoticeDialog.
        return R.layout.tk_floating_dlg_notice_login;
    }

    @Override
    public void bindViews(View contentView) {
        ((TextView) contentView.findViewById(R.id.tk_floating_dlg_notice_login_notice_desc)).setText(R.string.tk_floating_dlg_notice_use_notice);
        bindCancelButton(R.id.tk_floating_dlg_notice_login_left);
        bindSureButton(R.id.tk_floating_dlg_notice_login_right);
    }

    @Override
    public void onSureClick(View v) {
        // Closed first, as the other notices do; then the confirm handling runs.
        dismissDialog();
        super.onSureClick(v);
    }
}
