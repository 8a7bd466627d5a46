/*
 * Abstract VideoPlayer subclass whose two constructors pass straight through to VideoPlayer, the
 * second with layout attributes.
 */
package app.plugin.player;

import android.content.Context;
import android.util.AttributeSet;

import app.media.player.VideoPlayer;

/**
 * Base of the players used from XML.
 */
public abstract class BasePlayer extends VideoPlayer {

    public BasePlayer(Context context) {
        super(context);
    }

    public BasePlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
