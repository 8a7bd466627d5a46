/*
 * Builds the v4.gachaDefaultConfig.queryById call returning a TrialConfig, sent without token or
 * login; the constructor fixes recordId to the constant "3", and no setter here changes it.
 */
package app.archive.request;

import app.game.trial.TrialConfig;

import base.net.request.ApiRequest;

public class GachaConfigRequest extends ApiRequest<TrialConfig>  {

    public GachaConfigRequest(){
        params.recordId = "3";
    }

    @Override
    public String getMethod() {
        return "v4.gachaDefaultConfig.queryById";
    }

    @Override
    public boolean requiresToken() {
        return false;
    }

    @Override
    public boolean requiresLogin() {
        return false;
    }
}
