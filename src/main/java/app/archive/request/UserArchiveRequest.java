package app.archive.request;

import android.text.TextUtils;

import base.net.request.ApiRequest;

/**
 * Builds the add or update user-archive call. The source is always sent as "0".
 */
public class UserArchiveRequest extends ApiRequest<String> {

    public UserArchiveRequest() {
        params.source = "0";
    }

    public void setVersionCode(int mode){
        // Mode 0 is sent as 1. Any other value, negatives included, passes through unchanged, so 3
        // becomes "3".
        final int gameMode = mode == 0 ? 1 : mode;
        params.versionCode = String.valueOf(gameMode);
    }

    public void setVersionName(String version){
        // A null or empty version falls back to "1.0".
        final String v = TextUtils.isEmpty(version) ? "1.0" : version;
        params.versionName = v;
    }

    public void setFileName(String desc){
        params.description = desc;
    }

    /**
     * A non-empty name switches to update and is sent as recordId. Null or empty adds a new
     * archive, but any recordId set earlier stays in params.
     */
    public void setArchiveKey(String name){
        if(!TextUtils.isEmpty(name)){
            params.recordId = name;
            setMethod("v3.archive.updateUserArchive");
        }else {
            setMethod("v3.archive.addUserArchive");
        }
    }

    public void setSavePath(String key) {
        params.archiveName = key;
    }

    public void setFileSize(long timestamp) {
        params.archiveSize = String.valueOf(timestamp);
    }

    public void setArchiveScope(String label) {
        params.archiveType = label;
    }

    public void setFileUrl(String body) {
        params.archiveUrl = body;
    }

    public void setDownloading(boolean isPublic) {
        params.isShare = isPublic ? "1":"0";
    }

    public void setStartIndex(int status) {
        params.buildingSlot = String.valueOf(status);
    }

    public void setEndIndex(int count) {
        params.humanSlot = String.valueOf(count);
    }

    public void setPackageName(String name){
        params.packageName = name;
    }

    /**
     * Only true changes the method; false keeps whatever saveArchive chose. A later saveArchive
     * call overrides this, so order matters.
     */
    public void setDownloadingWithoutArchive(boolean yes) {
        if(yes){
            setMethod("v4.archive.addAndShare");
        }

    }
}
