/*
 * Base class for alert dialogs whose body comes from a subclass layout. The final onCreate
 * inflates getLayoutRes, installs it as the content, then calls bindViews, so subclasses supply
 * only a layout id and a binding step. contentView is assigned just before bindViews, so the
 * button helpers called from there look up views in the inflated layout through ViewBuilder. The
 * cancel and confirm helpers fill in default text and fall back to dismissing when no listener is
 * given. Each dialog owns a Handler whose messages are cleared on dismiss.
 */
package app.floating.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.appcompat.app.AppCompatDialog;

import com.ralrivia.base.app.BaseApplication;
import com.ralrivia.toca.R;

import core.app.base.utils.ScreenUtil;
import app.common.lib.utils.DialogHandler;
import app.common.lib.utils.ThreadUtils;
import app.common.lib.utils.ViewBuilder;

/**
 * 基础弹窗
 */
public abstract class BaseAlertDialog extends AlertDialog {

    public Context context;
    public Handler handler;
    public View contentView;
    public TextView sureButton;
    public TextView cancelButton;

    public BaseAlertDialog(Context context) {
        this(context, R.style.dialog_alert);
    }

    public BaseAlertDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        // The handler is built with this dialog and is passed to ThreadUtils.removeAllMessages in
        // dismiss.
        handler = new DialogHandler(this);
    }

    /**
     * Does nothing for a null dialog or one that is not showing.
     */
    public static void dismissIfShowing(AppCompatDialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated without a parent, so the inflater does not apply the layout_ attributes of the
        // root element.
        contentView = getLayoutInflater().inflate(getLayoutRes(), null);
        setContentView(contentView);
        bindViews(contentView);
    }

    /**
     * Screen width minus the common margin on both sides; e.g. a 1080 px screen with a 32 px
     * margin gives 1016.
     */
    public int getContentWidth() {
        int margin = context.getResources().getDimensionPixelSize(R.dimen.common_margin);
        return ScreenUtil.getScreenWidth() - margin * 2;
    }

    /**
     * Empty hook for subclasses.
     */
    public void handleMessage(Message msg) {
    }

    public abstract int getLayoutRes();

    public abstract void bindViews(View contentView);

    /**
     * With null text and a null listener, the button gets the default cancel string and dismisses
     * on click.
     */
    public void showCancelButton() {
        setCancelButton(null, null);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        ThreadUtils.removeAllMessages(handler);
    }

    public void setCancelButton(CharSequence text, final View.OnClickListener listener) {
        createCancelButton(text, listener, 0);
    }

    /**
     * Null or empty text falls back to dlg_cancel. A non-null listener replaces the dismissal
     * entirely, so that listener must dismiss the dialog itself if it should close.
     */
    public void createCancelButton(CharSequence text, final View.OnClickListener listener, int style) {
        if (TextUtils.isEmpty(text)) {
            text = BaseApplication.instance.getString(R.string.dlg_cancel);
        }
        cancelButton = createTextButton(R.id.dlg_close, text, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                } else {
                    dismiss();
                }
            }
        }, style);
    }

    /**
     * The cast throws ClassCastException if the view with that id is not an ImageView; no click
     * listener is attached.
     */
    public ImageView getImageButton(int buttonId) {
        return (ImageView) createButtonView(buttonId, 0, null);
    }

    public void showSureButton() {
        setSureButton(null, null);
    }

    public void setSureButton(CharSequence text, final View.OnClickListener listener) {
        createSureButton(text, listener, 0);
    }

    /**
     * Same rules as createCancelButton, but with the dlg_sure id and dlg_sure string.
     */
    public void createSureButton(CharSequence text, final View.OnClickListener listener, int style) {
        if (TextUtils.isEmpty(text)) {
            text = BaseApplication.instance.getString(R.string.dlg_sure);
        }
        sureButton = createTextButton(R.id.dlg_sure, text, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                } else {
                    dismiss();
                }
            }
        }, style);
    }

    public TextView addButton(@IdRes int buttonId, CharSequence text) {
        return addButtonWithListener(buttonId, text, null);
    }

    /**
     * The listener is passed through unchanged, with no dismiss fallback, so a null listener sets
     * no click action here.
     */
    public TextView addButtonWithListener(@IdRes int buttonId, CharSequence text, final View.OnClickListener listener) {
        return createTextButton(buttonId, text, listener, 0);
    }

    /**
     * Empty text keeps whatever text the layout already has; the view must be a TextView or the
     * cast throws.
     */
    public TextView createTextButton(@IdRes int buttonId, CharSequence text, final View.OnClickListener listener, int style) {
        TextView button = (TextView) createButtonView(buttonId, style, listener);
        if (!TextUtils.isEmpty(text)) {
            button.setText(text);
        }
        return button;
    }

    /**
     * Reuses the button path with no listener, only to set the text of the title view.
     */
    public TextView createTitleView(CharSequence text) {
        return createTextButton(R.id.dlg_title, text, null, 0);
    }

    public View getButtonView(@IdRes int buttonId, int style) {
        return createButtonView(buttonId, style, null);
    }

    /**
     * Every lookup in this class goes through here, with contentView as the root.
     */
    public View createButtonView(@IdRes int buttonId, int style, View.OnClickListener listener) {
        return new ViewBuilder.Builder().setRootView(contentView).setViewId(buttonId).setStyle(style).setOnClickListener(listener).build();
    }

    public View getButtonViewWithListener(@IdRes int buttonId, View.OnClickListener listener) {
        return createButtonView(buttonId, 0, listener);
    }

    /**
     * A non-Activity context always shows the dialog; an Activity context shows it only while that
     * Activity is not finishing. Returns this either way.
     */
    public BaseAlertDialog showIfAlive() {
        if (!(context instanceof Activity)) {
            show();
        } else if (!((Activity) context).isFinishing()) {
            show();
        }
        return this;
    }

    /**
     * Callback that receives both the dialog and the clicked view.
     */
    public interface OnDialogClickListener {

        void onDialogClick(BaseAlertDialog dialog, View view);
    }
}
