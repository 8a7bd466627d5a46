package app.common.lib.presenter.registry;

import app.presenter.single.AppLifecycleHub;

/**
 * Another name of AppLifecycleHub; getInstance() returns the same shared hub.
 */
public class ListenerRegistry extends AppLifecycleHub {
}
