package com.ralrivia.base.helper.download;

import java.io.File;

/**
 * A downloaded (or downloading) APK as handed to the download listeners.
 */
public class VSDownloadFileBean {

    /**
     * Local APK file.
     */
    public File file;

    /**
     * Package the APK installs.
     */
    public String packageName;
}
