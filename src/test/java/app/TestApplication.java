package app;

import com.ralrivia.base.app.BaseApplication;

import org.json.JSONObject;

import app.client.base.manager.login.LoginManager;
import app.lib.base.request.header.HeaderHelper;
import app.ui.list.ServiceComponent;
import net.client.HttpClient;

/**
 * The app's base Application for tests of parts that do not need the whole app; it sends the
 * signed-in user's token the way the app's Application does.
 */
public class TestApplication extends BaseApplication {
    @Override
    public ServiceComponent createServiceComponent() {
        return null;
    }

    @Override
    public void initNetwork() {
        super.initNetwork();
        HttpClient.getInstance().setHeaderInjector(builder -> {
            if (LoginManager.getInstance().isLoggedIn()) {
                builder.addHeader("X-Client-User", new JSONObject(java.util.Collections.singletonMap(
                        "authorization_token", LoginManager.getInstance().getToken())).toString());
            }
            HeaderHelper.addHeaders(this, builder);
        });
    }
}
