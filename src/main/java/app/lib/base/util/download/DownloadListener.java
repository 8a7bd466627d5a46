package app.lib.base.util.download;

import com.ralrivia.base.helper.download.VSDownloadFileBean;

/**
 * Events of an APK download; called on the main thread.
 */
public interface DownloadListener {

    void onDownloadStart(VSDownloadFileBean downloadBean);

    void onDownloadPause(VSDownloadFileBean downloadBean);

    void onDownloadError(VSDownloadFileBean downloadBean, String error);

    void onDownloadCancel(VSDownloadFileBean downloadBean);

    void onDownloadProgress(VSDownloadFileBean downloadBean);

    /**
     * The downloaded APK should be installed now (right after {@link #onDownloadFinish}).
     */
    void install(VSDownloadFileBean downloadBean);

    void onDownloadFinish(VSDownloadFileBean downloadBean);
}
