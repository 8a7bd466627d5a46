/*
 * A BasePlayer that chooses between an HLS and an MP4 source and percent-encodes the file name of
 * http(s) URLs before passing them to the base player. It also coordinates horizontal scrolling
 * with its parent. playUrl checks the m3u8 address on a background executor, then posts the chosen
 * setDataSource call to the view's thread. Touch events go through a TouchHelper and a
 * GestureDetector. onDown stores the player's global visible bounds, and onScroll uses them
 * through checkEdgeScroll to decide whether the parent may intercept the drag.
 */
package com.ralrivia.tool.widget.video;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.core.base.helper.Logger;
import app.base.common.player.gesture.GestureCallback;
import app.base.common.player.gesture.TouchHelper;
import app.base.common.player.UrlChecker;
import app.base.common.player.task.TaskExecutor;
import app.plugin.player.BasePlayer;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

public class VideoPlayerPlus extends BasePlayer implements GestureCallback, GestureDetector.OnGestureListener {

    /**
     * The posted runnables read these fields when they run, not when they are posted, so a newer
     * playUrl call made meanwhile changes which URL gets loaded.
     */
    public String m3u8Url = "";
    public String mp4Url = "";
    public TouchHelper touchHelper = new TouchHelper().bind(this);
    public GestureDetector gestureDetector;
    public TextView textView;

    // 判断子view在父容器中的范围
    public Rect visibleRect;

    public VideoPlayerPlus(Context context) {
        this(context, null);
    }


    public VideoPlayerPlus(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onInit() {
        super.onInit();
        // onDown is only reached through this detector, so visibleRect is always set before
        // checkEdgeScroll uses it.
        gestureDetector = new GestureDetector(this);
        visibleRect = new Rect();
    }

    @Override
    public void setDataSource(String url, Map<String, String> extras) {
        // Only the last path segment of an http(s) URL is percent-encoded; the host, directories
        // and query stay as given. For example, ".../my clip.mp4" becomes ".../my%20clip.mp4",
        // because URLEncoder turns a space into "+" and that is then replaced with "%20". A "%"
        // is kept, so an already encoded name stays as it is.
        if(url.startsWith("https://") || url.startsWith("http://")){
            // end is the index of the first '?' or, with no query, the string length.
            // lastIndexOf("/", end) then finds the slash just before the file name.
            int end = url.indexOf('?') < 0 ? url.length() : url.indexOf('?');
            String videoName = url.substring(url.lastIndexOf("/", end)+1, end);
            try {
                videoName = URLEncoder.encode(videoName, "UTF-8");
                videoName = videoName.replace("+", "%20").replace("%25", "%");
                url = url.substring(0, url.lastIndexOf("/", end)) + "/" + videoName + url.substring(end);
            } catch (UnsupportedEncodingException e) {
                // If encoding fails, url is never reassigned, so the original string reaches the
                // base player unchanged.
                e.printStackTrace();
            }
        }
        super.setDataSource(url, extras);
    }

    public void playUrl(final String mp4Url, final String m3u8Url, final Map<String, String> headers){
        this.m3u8Url = m3u8Url;
        this.mp4Url = mp4Url;
        // A null or empty m3u8Url plays the MP4 directly on the calling thread, with no network
        // check.
        if(TextUtils.isEmpty(m3u8Url)){
            Logger.debug("VideoPlayer", "mMp4Url: " + this.mp4Url);
            setDataSource(this.mp4Url, headers);
        }else{
            Logger.debug("VideoPlayer", "mM3u8Url: " + this.m3u8Url);
            Logger.debug("VideoPlayer", "mMp4Url: " + this.mp4Url);
            // The status check runs off the calling thread. Only a code of exactly 200 selects
            // HLS; any other code falls back to MP4. post() moves setDataSource back onto the
            // view's thread.
            TaskExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    long start = System.currentTimeMillis();
                    final int code = UrlChecker.getHttpCode(VideoPlayerPlus.this.m3u8Url);
                    Logger.debug("VideoPlayer", "checkUrlHttpCode spend times:" + (System.currentTimeMillis() - start));
                    Logger.debug("VideoPlayer", "checkUrlHttpCode code: " + code);
                    if(code != 200){
                        post(new Runnable() {

                            @Override
                            public void run() {
                                setDataSource(VideoPlayerPlus.this.mp4Url, headers);
                            }
                        });

                    }else{
                        post(new Runnable() {

                            @Override
                            public void run() {
                                setDataSource(VideoPlayerPlus.this.m3u8Url, headers);
                            }
                        });

                    }
                }
            });
        }
    }

    @Override
    public boolean isScrollLocked() {
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The detector sees every event first, so onDown and onScroll run even when the base
        // player ends up intercepting.
        boolean gestureHandled = gestureDetector != null && gestureDetector.onTouchEvent(ev);
        boolean intercepted;
        try {
            touchHelper.handleTouch(ev);
            intercepted = super.onInterceptTouchEvent(ev);
        } catch (Exception e) {
            e.printStackTrace();
            intercepted = false;
        }
        // The event is intercepted only when the base player would intercept and the detector
        // reports it handled. Among this class's listener callbacks, only onScroll can return
        // true, and only when checkEdgeScroll passes.
        return intercepted && gestureHandled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled;
        try {
            touchHelper.handleTouch(event);
            handled = super.onTouchEvent(event);
        } catch (Exception e) {
            e.printStackTrace();
            // A failure inside the helper or the base player leaves the event unconsumed instead
            // of crashing the touch dispatch.
            handled = false;
        }
        return handled;
    }

    @Override
    public int getCurrentItem() {
        return 0;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Capturing the bounds at the start of each gesture gives checkEdgeScroll the player's
        // on-screen area at press time. Returning false means the detector does not claim the
        // down.
        getGlobalVisibleRect(visibleRect);
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    // 是否边界滑动
    private boolean checkEdgeScroll(float disX){

        // Checks the last child inside the player's first child, and only when that first child is
        // a ViewGroup. It returns true (keep the scroll) when that item is hidden, its visible
        // right edge differs from the player's, or it is clipped horizontally; otherwise only when
        // disX < 0. GestureDetector's distanceX is previous minus current X, so a negative value
        // means the finger moves right. Example: player right 1080, item visible 880–1080 and
        // width 200; distanceX 12 gives false, -12 gives true.
        int childCount = getChildCount();
        if( childCount <=  0){
            return false;
        }
        View child = getChildAt(0);
        if(child instanceof ViewGroup){
            ViewGroup parent = (ViewGroup) child;
            int contentCount = parent.getChildCount();
            if(contentCount <= 0){
                return false;
            }
            contentCount = contentCount - 1;
            if(contentCount < 0){
                return false;
            }
            View contentChild = parent.getChildAt(contentCount);
            // 其中一个子view在父容器中不可见
            if(!contentChild.isShown()){
                return true;
            }

            Rect r = new Rect();
            contentChild.getGlobalVisibleRect(r);
            // 在视图显示范围内，并且完全展示出来
            if(r.right != visibleRect.right
                    || ((r.right - r.left) != contentChild.getWidth())){
                return true;
            }

            return disX < 0;
        }

        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if(checkEdgeScroll(distanceX)){
            // true stops ancestors from intercepting the rest of this gesture; false lets the
            // parent take over the drag.
            getParent().requestDisallowInterceptTouchEvent(true);
            return true;
        }else{
            getParent().requestDisallowInterceptTouchEvent(false);
            return false;
        }
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }
}
