package core.callback;

import app.ui.list.ServiceComponent;

/**
 * Makes a page the first time it is needed (see ServiceComponent.replaceFragment).
 */
public interface FragmentCreator {

    ServiceComponent create();
}
