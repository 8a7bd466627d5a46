package app.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ralrivia.toca.R;

import app.buildinfo.dialog.BaseDialog;

/**
 * 通用两按钮提示对话框：标题（可无）、内容、取消和确定。
 */
public class TwoButtonNoticeDialog extends BaseDialog {
    public String titleText;
    public CharSequence contentText;

    /**
     * These resource ids stay 0 unless a setter is called. Zero keeps the layout's own drawable.
     */
    public int cancelIconRes;
    public int cancelBackgroundRes;
    public int sureIconRes;
    public int sureBackgroundRes;

    public TwoButtonNoticeDialog(Context context) {
        super(context);
    }

    /**
     * An empty title hides the title line.
     */
    public void setTitleText(String titleText) {
        this.titleText = titleText;
    }

    public void setContentText(CharSequence contentText) {
        this.contentText = contentText;
    }

    /**
     * The four drawable setters return this so calls can be chained. They are read in bindView,
     * so set them before the dialog is shown.
     */
    public TwoButtonNoticeDialog setCancelIconRes(int iconRes) {
        this.cancelIconRes = iconRes;
        return this;
    }

    public TwoButtonNoticeDialog setCancelBackgroundRes(int backgroundRes) {
        this.cancelBackgroundRes = backgroundRes;
        return this;
    }

    public TwoButtonNoticeDialog setSureIconRes(int iconRes) {
        this.sureIconRes = iconRes;
        return this;
    }

    public TwoButtonNoticeDialog setSureBackgroundRes(int backgroundRes) {
        this.sureBackgroundRes = backgroundRes;
        return this;
    }

    /**
     * The sure button closes the dialog, then calls listener.
     */
    public void setOnSureClickListener(View.OnClickListener listener) {
        setConfirmClickListener(listener);
    }

    public void setSureClickListener(View.OnClickListener listener) {
        setOnSureClickListener(listener);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dlg_two_button_notice;
    }

    @Override
    public void bindView(View v) {
        TextView titleView = v.findViewById(R.id.dlg_two_button_notice_title);
        if (TextUtils.isEmpty(titleText)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setText(titleText);
        }
        ((TextView) v.findViewById(R.id.dlg_two_button_notice_content)).setText(contentText);

        applyDrawables((TextView) v.findViewById(R.id.dlg_tk_two_btn_cancel), cancelIconRes, cancelBackgroundRes);
        applyDrawables((TextView) v.findViewById(R.id.dlg_tk_two_btn_sure), sureIconRes, sureBackgroundRes);

        bindCancel(R.id.dlg_tk_two_btn_cancel);
        bindSubmit(R.id.dlg_tk_two_btn_sure);
    }

    /**
     * Only positive ids are applied; the icon goes left of the button's word.
     */
    static void applyDrawables(TextView button, int iconRes, int backgroundRes) {
        if (iconRes > 0) {
            button.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
        }
        if (backgroundRes > 0) {
            button.setBackgroundResource(backgroundRes);
        }
    }
}
