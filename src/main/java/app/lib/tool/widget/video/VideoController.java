package app.lib.tool.widget.video;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrivia.toca.R;

import app.image.ImageLoader;
import app.media.player.VideoPlayer;

/**
 * The layer over a VideoPlayer: the cover picture and a bottom bar with the play button. It is
 * shown while the video is stopped; while it plays in the inline player it hides when
 * unFullScreenHide is set.
 */
public class VideoController extends FrameLayout {

    public VideoPlayer player;
    public ImageView coverView;
    public LinearLayout controlBar;
    public TextView playView;

    /**
     * Height the player is given, in pixels (0 = the layout's).
     */
    public int forceHeight;
    public boolean fullScreen;
    /**
     * Show this layer in the inline (not full-screen) player.
     */
    public boolean showInMini = true;
    /**
     * Hide this layer while the video plays in the inline player.
     */
    public boolean unFullScreenHide;
    /**
     * The app the video belongs to; null when it stands alone.
     */
    public Object appInfo;

    public VideoController(Context context) {
        super(context);
        coverView = new ImageView(context);
        coverView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(coverView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        controlBar = new LinearLayout(context);
        controlBar.setGravity(Gravity.CENTER);
        playView = new TextView(context);
        playView.setText(R.string.video_play);
        playView.setTextColor(Color.WHITE);
        playView.setBackgroundResource(R.drawable.shape_video_play_bg);
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        playView.setPadding(padding * 2, padding, padding * 2, padding);
        controlBar.addView(playView);
        addView(controlBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        playView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (player != null) {
                    player.start();
                }
            }
        });
    }

    /**
     * Called by the player this layer is put on.
     */
    public void attach(VideoPlayer player) {
        this.player = player;
        onStopped();
    }

    public void setVideoForceHeight(int height) {
        this.forceHeight = height;
        requestLayout();
    }

    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
        if (player != null && player.isPlaying()) {
            onPlaying();
        } else {
            onStopped();
        }
    }

    public void setEntitySimpleAppInfoBean(Object appInfo) {
        this.appInfo = appInfo;
    }

    public void setShowInMini(boolean showInMini) {
        this.showInMini = showInMini;
    }

    public void setUnFullScreenHide(boolean unFullScreenHide) {
        this.unFullScreenHide = unFullScreenHide;
    }

    public void setControlBarPaddingBottom(int padding) {
        controlBar.setPadding(0, 0, 0, padding);
    }

    /**
     * The cover shown before and between plays.
     */
    public void setImage(String url) {
        ImageLoader.display(url, coverView, ImageLoader.getDefaultOptions());
    }

    /**
     * The video started: the cover goes; the layer goes too when it hides in the inline player.
     */
    public void onPlaying() {
        coverView.setVisibility(GONE);
        controlBar.setVisibility(GONE);
        setVisibility(!fullScreen && unFullScreenHide ? GONE : VISIBLE);
    }

    /**
     * The video is stopped (not started, paused or at its end): cover and play button show.
     */
    public void onStopped() {
        coverView.setVisibility(VISIBLE);
        controlBar.setVisibility(VISIBLE);
        setVisibility(fullScreen || showInMini ? VISIBLE : GONE);
    }
}
