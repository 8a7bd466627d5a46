/*
 * A LinearLayout that lets the user drag the FloatingWindow it is attached to.
 * onInterceptTouchEvent watches touches aimed at children and takes over the gesture once the
 * finger has moved past touchSlop. onTouchEvent then turns raw screen coordinates into offsets for
 * the window's moveBy. Both methods share downX, downY, windowTop and moving, so the DOWN recorded
 * in one is what later MOVE events in the other measure against. While canMove is false, both
 * defer entirely to LinearLayout.
 */
package com.garnorio.tools.tk.floating.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import tool.floating.core.FloatingWindow;

public class GamePluginFWLayout extends LinearLayout {

    public FloatingWindow fwBaseView;
    public boolean moving = false;
    public float downX;
    public float downY;
    public int windowTop;
    /**
     * About 5 dp in pixels, truncated: at density 2.0 it is 10 px, so a drag only starts after
     * more than 10 px on either axis.
     */
    public int touchSlop;
    public boolean canMove = true;

    public GamePluginFWLayout(Context context) {
        super(context);
        touchSlop = (int) (getResources().getDisplayMetrics().density * 5);
    }

    public GamePluginFWLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = (int) (getResources().getDisplayMetrics().density * 5);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if(!canMove){
            return super.onInterceptTouchEvent(ev);
        }
        int action = ev.getAction();
        // Once the slop is crossed, every further MOVE is claimed at once. The framework then
        // sends the child a CANCEL and routes the rest of the gesture to onTouchEvent.
        if(action ==  MotionEvent.ACTION_MOVE && moving){
            return true;
        }else{
            switch (action){
                case MotionEvent.ACTION_DOWN:
                    downX = ev.getX();
                    downY = ev.getY();
                    Rect frame = new Rect();
                    getWindowVisibleDisplayFrame(frame);
                    // The top of the visible display frame is subtracted from raw Y later, so
                    // vertical offsets are relative to that frame rather than the whole screen.
                    windowTop = frame.top;
                    moving = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    float curX = ev.getX();
                    float curY = ev.getY();
                    int disX = (int) Math.abs(curX - downX);
                    int disY = (int) Math.abs(curY - downY);
                    if(disY > touchSlop  || disX > touchSlop){
                        moving = true;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    moving = false;
                    break;
                case MotionEvent.ACTION_CANCEL:
                    moving = false;
                    break;
            }
            return moving;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(!canMove){
            return super.onTouchEvent(event);
        }
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                Rect frame = new Rect();
                getWindowVisibleDisplayFrame(frame);
                windowTop = frame.top;
                // When the layout itself gets the DOWN because no child consumed it, dragging
                // starts at once without waiting for the slop.
                moving = true;
                break;
            case MotionEvent.ACTION_MOVE:
                if(moving){
                    // Raw finger position minus the touch point inside the view. For example,
                    // downX 20 and rawX 300 give moveX 280; downY 15, rawY 500 and windowTop 60
                    // give moveY 425.
                    int moveX = (int) (event.getRawX() - downX);
                    int moveY = (int) (event.getRawY() - downY - windowTop);
                    if(fwBaseView != null){
                        fwBaseView.moveBy(moveX, moveY);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            // UP and CANCEL apply one last move for the final finger position. moving stays set
            // here and is reassigned by the next ACTION_DOWN.
            case MotionEvent.ACTION_CANCEL:
                if(moving){
                    int moveX = (int) (event.getRawX() - downX);
                    int moveY = (int) (event.getRawY() - downY - windowTop);
                    if(fwBaseView != null){
                        fwBaseView.moveBy(moveX, moveY);
                    }
                }
                break;
        }
        // Returning true for every action keeps this layout receiving the rest of each gesture
        // whose DOWN it got.
        return true;
    }

    public void setCanMove(boolean canMove) {
        this.canMove = canMove;
    }

    public void setFwBaseView(FloatingWindow fwBaseView) {
        this.fwBaseView = fwBaseView;
    }
}
