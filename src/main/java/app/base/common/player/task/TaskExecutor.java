package app.base.common.player.task;

import app.lib.base.helper.thread.BackgroundExecutor;

/**
 * The player's name for the shared background pool.
 */
public class TaskExecutor extends BackgroundExecutor {
}
