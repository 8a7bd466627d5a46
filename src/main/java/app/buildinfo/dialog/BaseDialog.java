package app.buildinfo.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/**
 * Base of the in-app dialogs. The layout of getLayoutId() is the whole dialog: the window has no
 * title and a transparent background, so the layout draws its own panel.
 */
public abstract class BaseDialog extends Dialog {

    public Context context;

    /**
     * Set to false before the dialog is shown to keep outside taps from closing it.
     */
    public boolean canceledOnTouchOutside = true;

    public View.OnClickListener cancelClickListener;
    public View.OnClickListener confirmClickListener;

    public BaseDialog(Context context) {
        super(context);
        this.context = context;
    }

    public abstract int getLayoutId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Only turns outside taps off; setCanceledOnTouchOutside(true) would also make the dialog
        // cancelable again.
        if (!canceledOnTouchOutside) {
            setCanceledOnTouchOutside(false);
        }
        setContentView(getLayoutId());
        View root = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        bindView(root);
        bindViews(root);
    }

    /**
     * Called once after the layout is set; root is the layout's root view.
     */
    public void bindView(View root) {
    }

    /**
     * Same moment as bindView, right after it.
     */
    public void bindViews(View root) {
    }

    /**
     * A click on viewId closes the dialog, then calls the cancel listener.
     */
    public void bindCancel(int viewId) {
        findViewById(viewId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (cancelClickListener != null) {
                    cancelClickListener.onClick(v);
                }
            }
        });
    }

    /**
     * A click on viewId calls submit.
     */
    public void bindSubmit(int viewId) {
        findViewById(viewId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit(v);
            }
        });
    }

    public void bindCommit(int viewId) {
        bindSubmit(viewId);
    }

    /**
     * Closes the dialog, then calls the confirm listener. Subclasses check their input first and
     * call super.submit when it is valid.
     */
    public void submit(View v) {
        dismiss();
        if (confirmClickListener != null) {
            confirmClickListener.onClick(v);
        }
    }

    public void setCancelClickListener(View.OnClickListener listener) {
        this.cancelClickListener = listener;
    }

    public void setCancelListener(View.OnClickListener listener) {
        setCancelClickListener(listener);
    }

    public void setOnCancelListener(View.OnClickListener listener) {
        setCancelClickListener(listener);
    }

    public void setConfirmClickListener(View.OnClickListener listener) {
        this.confirmClickListener = listener;
    }
}
