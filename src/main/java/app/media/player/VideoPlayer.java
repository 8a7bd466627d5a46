package app.media.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.VideoView;

import app.lib.tool.widget.video.VideoController;

import java.util.Map;

/**
 * An inline video player: the system VideoView with a VideoController laid over it. A tap on
 * the playing video pauses it; the controller starts it again. The player that last got a source
 * is the one ConfigManager pauses and releases.
 */
public class VideoPlayer extends FrameLayout {

    public int playerType;
    public VideoView videoView;
    public VideoController controller;
    public String url;

    public VideoPlayer(Context context) {
        this(context, null);
    }

    public VideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        onInit();
    }

    /**
     * Runs at the end of construction; subclasses set up their own parts here.
     */
    public void onInit() {
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (controller != null) {
                    controller.onStopped();
                }
            }
        });
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isPlaying()) {
                    pause();
                }
            }
        });
    }

    /**
     * The decoder to use; only the system MediaPlayer exists here, so the type is only kept.
     */
    public void setPlayerType(int playerType) {
        this.playerType = playerType;
    }

    /**
     * Puts the controller over the video in place of the previous one.
     */
    public void setController(VideoController controller) {
        if (this.controller != null) {
            removeView(this.controller);
        }
        this.controller = controller;
        controller.attach(this);
        addView(controller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Sets the video (played when the controller is tapped); headers go with the HTTP request and
     * may be null.
     */
    public void setDataSource(String url, Map<String, String> headers) {
        this.url = url;
        videoView.setVideoURI(Uri.parse(url), headers);
        ConfigManager.getInstance().setPlayer(this);
        if (controller != null) {
            controller.onStopped();
        }
    }

    public void start() {
        videoView.start();
        if (controller != null) {
            controller.onPlaying();
        }
    }

    public void pause() {
        videoView.pause();
        if (controller != null) {
            controller.onStopped();
        }
    }

    public boolean isPlaying() {
        return videoView.isPlaying();
    }

    /**
     * Stops playing and frees the decoder.
     */
    public void release() {
        videoView.stopPlayback();
        if (controller != null) {
            controller.onStopped();
        }
    }

    public boolean isFullScreen() {
        return controller != null && controller.fullScreen;
    }

    /**
     * The controller's forced height wins over the layout's height.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (controller != null && controller.forceHeight > 0) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(controller.forceHeight, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
