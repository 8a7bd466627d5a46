package tool.floating.core;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;

import com.garnorio.tools.tk.floating.widget.GamePluginFWLayout;

/**
 * A window of the floating tool, added straight to the WindowManager over other apps (it needs the
 * overlay permission). The layout of getLayoutRes() has a GamePluginFWLayout as its root, which
 * also lets a movable window be dragged (moveBy).
 */
public abstract class FloatingWindow {

    /**
     * Told when the window hands over to the other window: open() (the icon opens the panel) and
     * close() (the panel goes back to the icon).
     */
    public interface FloatingCallback {
        void onCallback(int cmd, int arg);
    }

    public static final int CMD_OPEN = 1;
    public static final int CMD_CLOSE = 2;

    public Context context;
    public Handler handler;
    public FloatingCallback callback;
    public WindowManager windowManager;
    public WindowManager.LayoutParams layoutParams;
    public GamePluginFWLayout floatingView;
    /**
     * True while floatingView is added to the window manager.
     */
    public boolean showing;

    public FloatingWindow(Context context, Handler handler, FloatingCallback callback) {
        this.context = context;
        this.handler = handler;
        this.callback = callback;
        this.windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        layoutParams = new WindowManager.LayoutParams();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        }
        layoutParams.format = PixelFormat.RGBA_8888;
        // Not focusable: key input and the back key stay with the app below (see
        // FloatingMainWindow.onHideSoftInput/onShowSoftInput for the search box).
        layoutParams.flags = WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        // x and y are absolute positions from the top left corner (moveBy).
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        floatingView = (GamePluginFWLayout) LayoutInflater.from(context).inflate(getLayoutRes(), null);
        initFloatingView(floatingView);
        initLayoutParams();
        bindViews(floatingView);
        floatingView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                checkOrientation();
            }
        });
    }

    public abstract int getLayoutRes();

    public abstract void bindViews(View contentView);

    /**
     * Size and position when the window is built.
     */
    public void initLayoutParams() {
    }

    /**
     * Size and position each time the window is shown.
     */
    public void updateLayoutParams() {
    }

    /**
     * Whether the window may be shown now; a window that may not closes in portrait
     * (checkOrientation).
     */
    public boolean canShow(Context context) {
        return true;
    }

    /**
     * A fixed window (a panel that cannot be dragged) closes when the screen turns portrait while
     * it may not be shown; a movable one (the icon) stays.
     */
    public boolean shouldCheckOrientation() {
        return !floatingView.canMove;
    }

    public void initFloatingView(GamePluginFWLayout view) {
        view.setFwBaseView(this);
    }

    /**
     * Adds the window, or lays it out again when it is already shown.
     */
    public void show() {
        updateLayoutParams();
        if (showing) {
            updateViewLayout();
            return;
        }
        windowManager.addView(floatingView, layoutParams);
        showing = true;
    }

    /**
     * Removes the window; show() adds it again.
     */
    public void hide() {
        if (!showing) {
            return;
        }
        showing = false;
        windowManager.removeView(floatingView);
    }

    /**
     * Hides this window and tells the callback to show the other one.
     */
    public void open() {
        hide();
        if (callback != null) {
            callback.onCallback(CMD_OPEN, 0);
        }
    }

    public void close() {
        hide();
        if (callback != null) {
            callback.onCallback(CMD_CLOSE, 0);
        }
    }

    /**
     * Pushes changed layoutParams to the shown window.
     */
    public void updateViewLayout() {
        if (showing) {
            windowManager.updateViewLayout(floatingView, layoutParams);
        }
    }

    /**
     * Puts the window at (x, y) on the screen; GamePluginFWLayout calls it while dragging.
     */
    public void moveBy(int x, int y) {
        layoutParams.x = x;
        layoutParams.y = y;
        updateViewLayout();
    }

    public void checkOrientation() {
        if (!showing || !shouldCheckOrientation() || canShow(context)) {
            return;
        }
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        if (dm.widthPixels < dm.heightPixels) {
            close();
        }
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    /**
     * Removes the window for good.
     */
    public void onDestroy() {
        hide();
    }
}
