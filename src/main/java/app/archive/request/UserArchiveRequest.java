/*
 * Builds the upload of a user's archive record. The setters turn numbers and flags into the
 * strings that params carries, and setArchiveKey picks between adding a new record and updating an
 * existing one. The constructor fixes source to "0".
 */
package app.archive.request;

import android.text.TextUtils;

import base.net.request.ApiRequest;

public class UserArchiveRequest extends ApiRequest<String> {

    public UserArchiveRequest() {
        params.source = "0";
    }

    public void setVersionCode(int versionCode){
        // Code 0 is sent as 1. Any other value, negatives included, passes through unchanged, so 3
        // becomes "3".
        params.versionCode = String.valueOf(versionCode == 0 ? 1 : versionCode);
    }

    public void setVersionName(String version){
        // Null or empty version names are sent as "1.0".
        params.versionName = TextUtils.isEmpty(version) ? "1.0" : version;
    }

    public void setDescription(String desc){
        params.description = desc;
    }

    public void setArchiveKey(String key){
        // A non-empty key names an existing record, which is stored in recordId and selects the
        // update method; an empty or null key selects add. This class sets no method until this
        // method or setAddAndShare is called.
        if(!TextUtils.isEmpty(key)){
            params.recordId = key;
            setMethod("v3.archive.updateUserArchive");
        }else {
            setMethod("v3.archive.addUserArchive");
        }
    }

    public void setArchiveName(String name) {
        params.archiveName = name;
    }

    public void setFileSize(long size) {
        params.archiveSize = String.valueOf(size);
    }

    public void setArchiveScope(String scope) {
        params.archiveType = scope;
    }

    public void setFileUrl(String url) {
        params.archiveUrl = url;
    }

    public void setShare(boolean isPublic) {
        // True is sent as "1" and false as "0".
        params.isShare = isPublic ? "1":"0";
    }

    public void setBuildingSlot(int index) {
        params.buildingSlot = String.valueOf(index);
    }

    public void setHumanSlot(int index) {
        params.humanSlot = String.valueOf(index);
    }

    public void setPackageName(String name){
        params.packageName = name;
    }

    /**
     * Only true changes the method; false keeps whatever setArchiveKey chose. A later setArchiveKey
     * call overrides this, so order matters.
     */
    public void setAddAndShare(boolean yes) {
        if(yes){
            setMethod("v4.archive.addAndShare");
        }

    }
}
