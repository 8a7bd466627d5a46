/*
 * Base for overlay dialogs: it binds cancel and sure buttons to overridable hooks, dismisses on
 * taps outside or on the content, and runs as a system overlay window. setContentView installs the
 * tap and window setup, then on every layout pass closes the dialog in portrait unless a subclass
 * turns that check off or the game is active. Subclasses supply getLayoutRes and bindViews and may
 * override onSureClick and onCancelClick.
 */
package app.floating.dialog;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;

import app.floating.plugin.FloatingManager;

public abstract class FloatingDialog extends BaseAlertDialog {

    public View.OnClickListener cancelListener;
    public View.OnClickListener sureListener;

    public FloatingDialog(Context context) {
        super(context);
        setCancelable(true);
    }

    public void setCancelListener(View.OnClickListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    /**
     * Cancel dismisses first, then runs onCancelClick; the view is found on contentView, so this
     * must run after the content is set.
     */
    public void bindCancelButton(int viewId) {
        View view = contentView.findViewById(viewId);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissDialog();
                onCancelClick(view);
            }
        });
    }

    /**
     * Sure does not dismiss by itself; a subclass or the sure listener must close the dialog.
     */
    public void bindSureButton(int viewId) {
        View view = contentView.findViewById(viewId);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onSureClick(view);

            }
        });
    }

    public void setSureListener(View.OnClickListener sureListener) {
        this.sureListener = sureListener;
    }

    public void onSureClick(View v) {
        if (sureListener != null) {
            sureListener.onClick(v);
        }
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        try {
            final View.OnClickListener dismissListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            };
            //获取透明层，给透明层添加点击事件
            View parentView = (View) view.getParent();//父View
            // A tap on the surrounding layer or on the content itself closes the dialog;
            // subclasses can replace the content listener.
            parentView.setOnClickListener(dismissListener);
            view.setOnClickListener(dismissListener);

            WindowManager.LayoutParams wmLayoutParams = getWindow().getAttributes();
            // Below Android O, devices whose Build.DEVICE contains "vivo" get TYPE_SYSTEM_ALERT.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Android O and later accept only TYPE_APPLICATION_OVERLAY for overlay windows.
                wmLayoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            } else if (!Build.DEVICE.toLowerCase().contains("vivo")) {
                wmLayoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
            } else {
                wmLayoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
            }
        } catch (Exception e) {
            // Any failure here, such as a missing parent, is logged and skipped, and the layout
            // listener below is still added.
            e.printStackTrace();
        }
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (shouldCheckOrientation() && !FloatingManager.getInstance().isGameActive()) {
                    DisplayMetrics dm = context.getResources().getDisplayMetrics();
                    // Equal width and height count as landscape; e.g. 1080 by 1920 is portrait and
                    // closes the dialog.
                    boolean isLandscape = dm.widthPixels >= dm.heightPixels;
                    if (!isLandscape) {
                        dismiss();
                    }
                }
            }
        });
    }

    /**
     * 取消按钮回调
     */
    public void onCancelClick(View v) {
        if (cancelListener != null) {
            cancelListener.onClick(v);
        }
    }

    /**
     * 取消按钮弹窗消失调用
     */
    public void dismissDialog() {
        dismiss();
    }

    /**
     * 是否在竖屏时自动关闭弹窗
     */
    public boolean shouldCheckOrientation() {
        return true;
    }

}
