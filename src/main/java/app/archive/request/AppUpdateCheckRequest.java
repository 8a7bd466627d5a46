/*
 * Builds the paged v3.app.checkUpdates call, sent without token or login, that asks whether an app
 * installed on the device has a newer release.
 */
package app.archive.request;

import android.content.pm.PackageInfo;

import base.model.result.update.AppUpdateBean;
import base.net.request.PageRequest;
import app.modules.base.utils.PackageUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppUpdateCheckRequest extends PageRequest<AppUpdateBean> {

    public AppUpdateCheckRequest(String pkg){
        setPackageName(pkg);
    }

    /**
     * Reads the installed package's name, versionName and versionCode into one JSON object. If the
     * package is not installed, or any put throws, appVersions is still set but holds an empty
     * array, so the server gets no version entry.
     */
    public void setPackageName(String name){
        params.packageName = name;
        JSONArray array = new JSONArray();
        PackageInfo info = PackageUtils.getPackageInfo(name);
        if(info != null){
            try {
                JSONObject object = new JSONObject();
                object.put("package_name",info.packageName);
                object.put("version_name",info.versionName);
                object.put("version_code",info.versionCode);
                array.put(object);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        params.appVersions = array;
    }

    @Override
    public String getMethod() {
        return "v3.app.checkUpdates";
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
