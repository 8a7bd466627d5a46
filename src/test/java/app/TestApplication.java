package app;

import com.ralrivia.base.app.BaseApplication;

import app.ui.list.ServiceComponent;

/**
 * The app's base Application for tests of parts that do not need the whole app.
 */
public class TestApplication extends BaseApplication {
    @Override
    public ServiceComponent createServiceComponent() {
        return null;
    }
}
