/*
 * Explains data-folder access to the user and reports the choice through PermissionCallback. Back
 * presses and outside taps cannot close the dialog. It ends only through its two buttons, and each
 * calls the callback before dismissing. archiveMode and createMode must be set before the dialog
 * binds, because bindView reads them once to choose the notice text.
 */
package app.dialog;

import android.content.Context;
import android.text.Html;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ralrivia.toca.R;

import app.buildinfo.dialog.BaseDialog;
import app.buildinfo.span.LinkSpan;
import base.util.SdkVersion;

/**
 * Android data 权限提示对话框
 */
public class DataPermissionDialog extends BaseDialog {
    public PermissionCallback callback;

    public boolean archiveMode;
    public boolean createMode;

    public interface PermissionCallback {
        /**
         * 授权
         */
        void onConfirm();

        /**
         * 取消
         */
        void onCancel();
    }

    public DataPermissionDialog(Context context) {
        super(context);
    }

    public DataPermissionDialog setCallback(PermissionCallback callback) {
        this.callback = callback;
        return this;
    }

    public void setCreateMode(boolean createMode) {
        this.createMode = createMode;
    }

    public void setArchiveMode(boolean archiveMode) {
        this.archiveMode = archiveMode;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dlg_android_data_permission;
    }

    @Override
    public void bindView(final View v) {
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        TextView noticeView = v.findViewById(R.id.dlg_android_data_permission_notice);
        // On Android 13 or later with createMode false and archiveMode true, setNoticeText builds
        // the archive variant. With createMode true, or on an older release, archiveMode picks
        // between the two plain HTML notices.
        if (SdkVersion.isAtLeastAndroid13() && !createMode) {
            setNoticeText(noticeView, archiveMode);
        } else if (archiveMode) {
            noticeView.setText(Html.fromHtml(context.getString(R.string.dlg_android_data_permission_notice_archive)));
        } else {
            noticeView.setText(Html.fromHtml(context.getString(R.string.dlg_android_data_permission_notice)));
        }

        // onCancel runs before dismiss.
        v.findViewById(R.id.dlg_tk_two_btn_cancel).setOnClickListener(view -> {
            if (callback != null) {
                callback.onCancel();
            }
            dismiss();
        });

        View sureButton = v.findViewById(R.id.dlg_tk_two_btn_sure);
        sureButton.setBackgroundResource(R.drawable.icon_goto_authorize_2);
        sureButton.setOnClickListener(view -> {
            if (callback != null) {
                callback.onConfirm();
            }
            dismiss();
        });
    }

    /**
     * Appends, in this order, the HTML notice for the mode, a red underlined "如何创建？" span, and a
     * trailing usage string.
     */
    private void setNoticeText(TextView textView, boolean isArchiveMode) {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        Spanned spanned = isArchiveMode ?
                Html.fromHtml(context.getResources().getString(R.string.dlg_android_data_permission_notice_archive_create_13)) :
                Html.fromHtml(context.getResources().getString(R.string.dlg_android_data_permission_notice_create_13));
        ssb.append(spanned);

        SpannableString clickSpan = new SpannableString("如何创建？");
        LinkSpan linkSpan = new LinkSpan() {
            @Override
            public void onClick(View widget) {
            }

            @Override
            public void updateDrawState(@NonNull TextPaint textPaint) {
                textPaint.setColor(context.getResources().getColor(R.color.common_text_red));
                textPaint.setUnderlineText(true);
            }
        };
        clickSpan.setSpan(linkSpan, 0, clickSpan.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        ssb.append(clickSpan);

        ssb.append(context.getResources().getString(R.string.dlg_android_data_permission_notice_use_13));

        // LinkMovementMethod is needed for the span to receive taps.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setHintTextColor(context.getResources().getColor(android.R.color.transparent));
        textView.setText(ssb);
    }
}
