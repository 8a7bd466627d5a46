/*
 * Floating side panel with a tab bar and a content area. bindViews sizes the window, sends tab
 * taps to the content layout and installs close and orientation handlers. refresh, onSelect,
 * update and onDestroy forward to the content layout behind null checks, because that view is
 * found only in bindViews. Back presses and outside touches do not close it; the close button, a
 * switch to portrait while no game is active, and onDestroy do.
 */
package app.floating.main;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;

import com.ralrivia.toca.R;
import com.ralrivia.tool.widget.MainTabLayout;
import com.garnorio.tools.tk.floating.widget.main.TkFloatingMainContentLayout;

import app.archive.listener.ItemSelectListener;
import app.download.task.Archive;
import app.floating.callback.LifecycleListener;
import app.floating.dialog.FloatingDialog;
import app.floating.plugin.FloatingManager;
import app.base.buildinfo.widget.holder.ClickListenerHolder;
import app.ui.callback.ItemActionListener;

public class FloatingMainDialog extends FloatingDialog implements LifecycleListener, ItemSelectListener, ClickListenerHolder {

    /**
     * 角标编号
     */
    public static final int TAB_0 = 0;
    public static final int TAB_1 = 1;
    public static final int TAB_2 = 2;
    public static final int TAB_3 = 3;

    /**
     * 标签
     */
    public MainTabLayout tabLayout;
    /**
     * Assigned in bindViews and null before that, hence the guards in the forwarding methods.
     */
    public TkFloatingMainContentLayout contentLayout;

    public FloatingMainDialog(Context context) {
        super(context);
        // Together these stop back presses and taps outside the panel from closing it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void refresh() {
        if (contentLayout != null) {
            contentLayout.refresh();
        }
    }

    @Override
    public void onSelect(Archive entity) {
        if (contentLayout != null) {
            contentLayout.onSelect(entity);
        }
    }

    @Override
    public void update() {
        if (contentLayout != null) {
            contentLayout.update();
        }
    }

    @Override
    public void onDestroy() {
        // Dismisses first, then lets the content layout release its own state.
        dismiss();
        if (contentLayout != null) {
            contentLayout.onDestroy();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void bindViews(View view) {
        // 校准位置
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Zero offsets with LEFT gravity and full height pin the panel to the left edge, top to
        // bottom.
        params.x = 0;
        params.y = 0;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        // The panel takes a third of the screen width, by integer division: a width of 1920 px
        // gives 640, and 1000 gives 333.
        params.width = metrics.widthPixels / 3;
        params.gravity = Gravity.LEFT;
        // The assignment replaces every other window flag. FLAG_NOT_TOUCH_MODAL lets touches
        // outside the panel reach the windows behind it.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;

        tabLayout = view.findViewById(R.id.tk_floating_main_layout_tab);
        contentLayout = view.findViewById(R.id.tk_floating_main_layout_content);

        // 绑定
        tabLayout.setOnItemClickListener(new ItemActionListener<Integer>() {
            @Override
            public void onItemClick(View view, int pos, Integer data) {
                // Each tab tap is passed unchanged to the content layout along with its position
                // and data.
                contentLayout.onItemClick(view, pos, data);
            }
        });

        // 添加选中
        tabLayout.setSelectView(TAB_0);
        // 关闭
        view.findViewById(R.id.tk_floating_main_layout_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes the dialog without calling onDestroy, so the content layout is not torn
                // down here.
                dismiss();
            }
        });
        // 竖屏时关闭
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // With the game running the panel may stay open in any orientation.
                if (FloatingManager.getInstance().isGameActive()) {
                    return;
                }
                DisplayMetrics size = context.getResources().getDisplayMetrics();
                // Portrait means width below height: a 1080x2340 screen closes the panel, while a
                // square one keeps it. The check reruns on every global layout pass.
                if (size.widthPixels < size.heightPixels) {
                    dismiss();
                }
            }
        });
    }

    @Override
    public int getLayoutRes() {
        return R.layout.tk_floating_main_layout;
    }
}
