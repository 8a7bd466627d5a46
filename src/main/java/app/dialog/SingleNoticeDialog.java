/*
 * Shows a message and one button. Message, icon and background stored by the setters are applied
 * once in bindView, so later setter calls do not change a dialog that is already showing. Clicking
 * the button dismisses the dialog, then forwards the click to the listener.
 */
package app.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ralrivia.toca.R;

import app.buildinfo.dialog.BaseDialog;

/**
 * 单按钮提示对话框：一段消息和一个按钮。
 */
public class SingleNoticeDialog extends BaseDialog {
    public String message;
    /**
     * Zero keeps the layout's own drawable.
     */
    public int iconRes;
    /**
     * Same rule as iconRes: zero keeps the layout's background.
     */
    public int backgroundRes;
    public View.OnClickListener clickListener;

    public SingleNoticeDialog(Context context) {
        super(context);
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public void setBackgroundRes(int backgroundRes) {
        this.backgroundRes = backgroundRes;
    }

    /**
     * The button closes the dialog, then calls listener. Without a listener it only closes.
     */
    public void setOnClickListener(View.OnClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dlg_single_notice;
    }

    @Override
    public void bindView(View v) {
        ((TextView) v.findViewById(R.id.dlg_single_notice_message)).setText(message);

        TextView button = v.findViewById(R.id.dlg_single_notice_btn);
        // Shared helper from TwoButtonNoticeDialog: the icon goes left of the text, and only
        // positive ids are applied.
        TwoButtonNoticeDialog.applyDrawables(button, iconRes, backgroundRes);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is already dismissed when clickListener runs.
                dismiss();
                if (clickListener != null) {
                    clickListener.onClick(view);
                }
            }
        });
    }
}
