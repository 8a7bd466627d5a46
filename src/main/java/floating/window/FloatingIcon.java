/*
 * Abstract floating icon window that is 44 dp square, placed at an x offset equal to its own size
 * in pixels and a y of half the shorter screen side. A click calls open() when canShow accepts the
 * context; otherwise it hands off to the subclass's onIconClick.
 */
package floating.window;

import android.content.Context;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;

import com.ralrivia.toca.R;

import core.app.base.utils.ScreenUtil;
import tool.floating.core.FloatingWindow;
import tool.floating.core.FloatingWindow.FloatingCallback;

/**
 * 悬浮图标
 */
public abstract class FloatingIcon extends FloatingWindow {

    /**
     * Set in initLayoutParams to the icon size in pixels and reused as the x position in
     * updateLayoutParams.
     */
    public int windowX;

    public FloatingIcon(Context context, Handler handler, FloatingCallback callback) {
        super(context, handler, callback);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.tk_floating_floating_icon;
    }

    @Override
    public void initLayoutParams() {
        int size = ScreenUtil.dp2px(44.0F);
        windowX = size;
        layoutParams.width = size;
        layoutParams.height = size;
    }

    @Override
    public void updateLayoutParams() {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // 纵向位置取宽高较小值的一半
        int size = Math.min(dm.heightPixels, dm.widthPixels);
        layoutParams.x = windowX;
        // E.g. a 1080×2400 screen gives min 1080, so y = 540 in either orientation.
        layoutParams.y = size / 2;
    }

    @Override
    public void bindViews(View contentView) {
        contentView.findViewById(R.id.tk_floating_floating_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The branch is decided on every click, so the outcome follows the current canShow
                // result.
                if (canShow(context)) open();
                else onIconClick();
            }
        });
    }

    public abstract void onIconClick();
}
