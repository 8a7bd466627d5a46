/*
 * Header for a game page that shows a static banner and, when the config carries a trial notice, a
 * video. onFinishInflate must run before setConfig: it looks up the child views and builds a
 * non-fullscreen VideoController sized from the screen width. setConfig hides the frame, video and
 * cover when there is no config or banner; otherwise it shows cover and frame, loads the banner
 * image, and shows the video only when a notice is present. Ten taps on the title view turn on
 * debug mode.
 */
package com.ralrivia.tool.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ralrivia.toca.R;
import com.ralrivia.tool.app.App;

import app.image.ImageLoader;
import core.app.base.utils.ScreenUtil;
import app.lib.tool.widget.video.VideoController;
import app.game.trial.TrialConfig;
import app.media.player.VideoPlayer;

/**
 * 游戏header
 */
public class GameHeaderLayout extends ConstraintLayout {
    /**
     * Counts taps on the title view toward the debug switch and is reset to 0 after each tenth
     * tap.
     */
    public int clickCount = 0;
    public VideoPlayer videoView;
    public ImageView coverView;
    public VideoController videoController;
    public View frameLayout;
    public View marginView;

    public GameHeaderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        frameLayout = findViewById(R.id.layout_game_header_frame);
        videoView = findViewById(R.id.layout_game_header_video);
        coverView = findViewById(R.id.layout_game_header_cover);
        marginView = findViewById(R.id.layout_game_header_margin);
        videoView.setPlayerType(111);
        videoController = new VideoController(getContext());
        // The video height keeps a 660 to 1080 ratio to the screen width, e.g. 1080 px wide gives
        // 660 px and 720 px gives 440 px.
        videoController.setVideoForceHeight(ScreenUtil.getScreenWidth()*660/1080);
        videoController.setFullScreen(false);
        videoController.setEntitySimpleAppInfoBean(null);
        videoController.setShowInMini(true);
        videoController.setUnFullScreenHide(true);
        videoController.setControlBarPaddingBottom(ScreenUtil.dpToPx(15));
        videoView.setController(videoController);

        // 添加十次点击逻辑，打开debug功能
        findViewById(R.id.layout_game_header_tt).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clickCount++;
                if(clickCount>=10){
                    App.getAppInstance().setDebugMode(true);
                    clickCount = 0;
                }
            }
        });
    }

    public void setConfig(TrialConfig config){
        if(null==config || !config.hasStaticBanner()){
            frameLayout.setVisibility(GONE);
            videoView.setVisibility(GONE);
            coverView.setVisibility(GONE);
            // The margin view becomes INVISIBLE rather than GONE, so it still takes up its space
            // when there is no banner; when the banner is shown it is removed from the layout.
            marginView.setVisibility(INVISIBLE);
        } else {
            marginView.setVisibility(GONE);
            coverView.setVisibility(VISIBLE);
            frameLayout.setVisibility(VISIBLE);
            if(config.hasTrialNotice()){
                // The same banner URL given to the cover view is also passed to the controller's
                // image.
                videoController.setImage(config.staticBannerUrl);
                videoView.setVisibility(VISIBLE);
                videoView.setDataSource(config.trialNotice, null);
            } else {
                videoView.setVisibility(GONE);
            }
            ImageLoader.display(config.staticBannerUrl, coverView, ImageLoader.getDefaultOptions());
        }
    }
}
