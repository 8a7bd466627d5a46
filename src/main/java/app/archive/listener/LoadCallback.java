/*
 * Callback for loading a game config: a start signal, then the GameConfig with its typed task.
 */
package app.archive.listener;

import app.download.task.ConfigTask;
import app.game.config.GameConfig;

public interface LoadCallback<T extends ConfigTask> {

    void onStart();

    void onLoaded(GameConfig config, T supportable);
}
