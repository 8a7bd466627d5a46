/*
 * Builds the v3.clientversion.checkUpdates call that returns an UpdateBean; it sets no parameters
 * and is sent without token or login.
 */
package app.archive.request;

import app.main.base.bean.version.update.UpdateBean;
import base.net.request.ApiRequest;

public class ClientUpdateCheckRequest extends ApiRequest<UpdateBean> {


    @Override
    public String getMethod() {
        return "v3.clientversion.checkUpdates";
    }

    @Override
    public boolean requiresLogin() {
        return false;
    }

    @Override
    public boolean requiresToken() {
        return false;
    }
}
