/*
 * Non-movable panel window that hosts a tab bar and a content layout. It takes one third of the
 * landscape width and the full landscape height. Tab clicks, archive selection and
 * resume/stop/destroy events are forwarded to contentLayout once bindViews has set it. The window
 * switches its focus flags to show or hide the soft keyboard.
 */
package floating.window;

import android.content.Context;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import com.ralrivia.toca.R;
import com.ralrivia.tool.widget.MainTabLayout;
import com.garnorio.tools.tk.floating.widget.main.TkFloatingMainContentLayout;

import app.archive.listener.ItemSelectListener;
import app.download.task.Archive;
import app.base.buildinfo.widget.holder.ClickListenerHolder;
import app.ui.callback.ItemActionListener;
import app.common.lib.utils.InputMethodUtils;
import tool.floating.core.FloatingWindow.FloatingCallback;
import app.floating.callback.LifecycleListener;
import app.floating.callback.ViewClickHandler;
import app.floating.list.BasePluginChecker;

/**
 * 主窗口
 */
public class FloatingMainWindow extends BasePluginChecker implements ClickListenerHolder, ItemSelectListener, LifecycleListener, ViewClickHandler {

    /**
     * Tab positions; TAB_FIRST is selected when the views are bound.
     */
    public static final int TAB_FIRST = 0;
    public static final int TAB_SECOND = 1;
    public static final int TAB_THIRD = 2;
    public static final int TAB_FOURTH = 3;

    public MainTabLayout tabLayout;
    public TkFloatingMainContentLayout contentLayout;

    public FloatingMainWindow(Context context, Handler handler, FloatingCallback callback) {
        super(context, handler, callback);
        floatingView.setCanMove(false);
        initFloatingView(floatingView);
    }

    /**
     * Release is the same as destroying the window.
     */
    public void release() {
        onDestroy();
    }

    @Override
    public void onHideSoftInput(View view) {
        // 窗口不可获取焦点
        layoutParams.flags = WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        updateViewLayout();
        InputMethodUtils.instance.hideSoftInput(view);
    }

    @Override
    public void onShowSoftInput(View view) {
        // 让视图获取焦点，窗口可获取焦点
        view.setFocusableInTouchMode(true);
        view.setFocusable(true);
        view.requestFocus();
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        updateViewLayout();
        InputMethodUtils.instance.showSoftInput(view);
    }

    @Override
    public void updateLayoutParams() {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        // Swaps so that width is the longer side. E.g. a portrait 1080×2400 screen becomes
        // 2400×1080, giving a window 800 px wide and 1080 px high.
        if (width < height) {
            int temp = width;
            //noinspection SuspiciousNameCombination
            width = height;
            height = temp;
        }
        layoutParams.width = width / 3;
        layoutParams.height = height;
    }

    @Override
    public void onResume() {
        // contentLayout is null until bindViews runs, so each forwarded event is guarded.
        if (contentLayout != null) {
            contentLayout.onResume();
        }
    }

    @Override
    public void onSelect(Archive item) {
        if (contentLayout != null) {
            contentLayout.onSelect(item);
        }
    }

    @Override
    public void onStop() {
        if (contentLayout != null) {
            contentLayout.onStop();
        }
    }

    @Override
    public void onDestroy() {
        // The superclass is torn down first, then the content layout.
        super.onDestroy();
        if (contentLayout != null) {
            contentLayout.onDestroy();
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.tk_floating_main_layout;
    }

    @Override
    public void bindViews(View contentView) {
        tabLayout = contentView.findViewById(R.id.tk_floating_main_layout_tab);
        contentLayout = contentView.findViewById(R.id.tk_floating_main_layout_content);
        // Registers this window as the content layout's soft-input listener, so onShowSoftInput
        // and onHideSoftInput can be triggered from the content.
        contentLayout.setOnSoftListener(this);
        tabLayout.setOnItemClickListener(new ItemActionListener<Integer>() {

            @Override
            public void onItemClick(View itemView, int position, Integer item) {
                contentLayout.onItemClick(itemView, position, item);
            }
        });
        // Tab clicks are forwarded with their position and item to contentLayout.onItemClick.
        tabLayout.setSelectView(TAB_FIRST);
        contentView.findViewById(R.id.tk_floating_main_layout_close).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                close();
            }
        });
    }

    @Override
    public void initLayoutParams() {
        // Unlike updateLayoutParams, there is no swap here: in portrait 1080×2400 this gives
        // 360×2400 until updateLayoutParams runs.
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        layoutParams.width = dm.widthPixels / 3;
        layoutParams.height = dm.heightPixels;
    }
}
