package app.ui.callback;

import core.callback.FragmentCreator;

/**
 * The same factory, under the name ServiceComponent.switchFragment takes.
 */
public interface FragmentProvider extends FragmentCreator {
}
