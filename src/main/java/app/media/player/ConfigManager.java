package app.media.player;

/**
 * Keeps the player of the shown page (the one that last got a video) so that the page can pause
 * and release it, and leave its full screen on back.
 */
public class ConfigManager {

    private static final ConfigManager instance = new ConfigManager();

    public VideoPlayer player;

    public static ConfigManager getInstance() {
        return instance;
    }

    public void setPlayer(VideoPlayer player) {
        this.player = player;
    }

    /**
     * True when back is taken by the player: a full-screen player goes back to its inline size.
     */
    public boolean isInterceptEnabled() {
        if (player != null && player.isFullScreen()) {
            player.controller.setFullScreen(false);
            return true;
        }
        return false;
    }

    public void pause() {
        if (player != null) {
            player.pause();
        }
    }

    /**
     * Stops the player and forgets it.
     */
    public void release() {
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
