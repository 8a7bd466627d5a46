package app.common.lib.presenter.registry;

import app.presenter.single.SecondSingleton;

/**
 * Another name of SecondSingleton; getInstance() returns the same shared hub.
 */
public class ListenerRegistry extends SecondSingleton {
}
