/*
 * Builds the v3.melonModule.insert call. The constructor copies the user id from LoginManager into
 * params.userId once, so the request carries the id that was current when the object was created,
 * not when it is sent.
 */
package app.archive.request;

import base.model.result.update.AppUpdateBean;
import app.client.base.manager.login.LoginManager;
import base.net.request.ApiRequest;

public class MelonInsertRequest extends ApiRequest<String> {

    public MelonInsertRequest(){
        params.userId = LoginManager.getInstance().getUserId();
    }

    @Override
    public String getMethod() {
        return "v3.melonModule.insert";
    }

    public void setName(String name) {

    }

    public void setMode(int mode) {

    }

    public void setSeed(String seed) {

    }

    public void setDescription(String desc) {

    }

    public void setArtist(String artist) {

    }

    public void setPayload(AppUpdateBean payload) {
    }

    public void setGameConfig(String gameConfig) {

    }

    public void setDuration(long duration) {

    }
}
