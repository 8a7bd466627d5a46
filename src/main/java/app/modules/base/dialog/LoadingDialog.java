package app.modules.base.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ralrivia.toca.R;

import app.buildinfo.dialog.BaseDialog;

/**
 * A spinner with a message, shown while a request runs.
 */
public class LoadingDialog extends BaseDialog {

    public String message;
    public TextView messageView;

    public LoadingDialog(Context context) {
        super(context);
    }

    /**
     * May be called before or after the dialog is shown.
     */
    public void setMessage(String message) {
        this.message = message;
        if (messageView != null) {
            messageView.setText(message);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.dlg_loading;
    }

    @Override
    public void bindView(View v) {
        messageView = v.findViewById(R.id.dlg_loading_message);
        messageView.setText(message);
    }
}
