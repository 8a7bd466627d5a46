/*
 * Each startDownload call builds a VSDownloadFileBean for the update's APK, enables DownloadConfig
 * and hands the url to HttpDownloader. Start, progress, failure and completion are wrapped as
 * Event objects and posted through BaseApplication, so every registered listener receives them on
 * the main thread. Clearing DownloadConfig's enabled flag cancels the transfer through
 * isCancelled, and the failure that follows is reported as a cancel, not an error.
 * DownloadHelper.init must have run first.
 */
package app.lib.base.util.download;

import com.ralrivia.base.app.BaseApplication;
import com.ralrivia.base.helper.download.VSDownloadFileBean;

import app.base.listener.DownloadProgressListener;
import app.core.base.helper.HttpDownloader;
import app.lib.tool.settings.DownloadConfig;
import app.main.base.bean.version.update.UpdateBean;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Downloads the update APK and tells the listeners (on the main thread); a finished download is
 * handed to install().
 */
public class DownloadManager {

    private static final DownloadManager instance = new DownloadManager();

    /**
     * Copy-on-write, so listeners can be added or removed from any thread, even during dispatch,
     * while post's loop works on a snapshot.
     */
    private final List<DownloadListener> listeners = new CopyOnWriteArrayList<>();

    public static DownloadManager getInstance() {
        return instance;
    }

    public void addListener(DownloadListener listener) {
        // Duplicates are ignored, so one listener gets each event once.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(DownloadListener listener) {
        listeners.remove(listener);
    }

    /**
     * Downloads the APK of the update (resuming a partial file of the same version), then reports
     * onDownloadFinish and install.
     */
    public void startDownload(UpdateBean updateBean) {
        final VSDownloadFileBean bean = new VSDownloadFileBean();
        bean.packageName = updateBean.packageName;
        // For example, package a.b at versionCode 12 gives a.b_12.apk, so a later start for the
        // same version reuses the same file.
        bean.file = new File(DownloadHelper.getDownloadDir(), updateBean.packageName + "_" + updateBean.versionCode + ".apk");
        // Set before the transfer, because isCancelled reads this flag and a false value left by
        // an earlier cancel would stop this download at once.
        DownloadConfig.getInstance().setEnabled(true);
        post(new Event() {
            @Override
            public void send(DownloadListener listener) {
                listener.onDownloadStart(bean);
            }
        });
        // already complete from an earlier run
        if (updateBean.fileSize > 0 && bean.file.length() >= updateBean.fileSize) {
            // A fileSize of 0 or less skips this check; with fileSize 1000 and a 1000-byte file,
            // finish runs without any transfer.
            finish(bean);
            return;
        }
        HttpDownloader.download(updateBean.downloadUrl, bean.file, new DownloadProgressListener() {
            @Override
            public void onProgress(long offset, long length, boolean finished) {
                // The finishing call goes to finish instead of producing a last progress event.
                if (finished) {
                    finish(bean);
                } else {
                    post(new Event() {
                        @Override
                        public void send(DownloadListener listener) {
                            listener.onDownloadProgress(bean);
                        }
                    });
                }
            }

            @Override
            public boolean isCancelled() {
                return !DownloadConfig.getInstance().isEnabled();
            }

            @Override
            public void onFail() {
                // Read when the failure happens, not later on the main thread, so re-enabling the
                // flag in between cannot turn a cancel into an error.
                final boolean cancelled = isCancelled();
                post(new Event() {
                    @Override
                    public void send(DownloadListener listener) {
                        if (cancelled) {
                            listener.onDownloadCancel(bean);
                        } else {
                            listener.onDownloadError(bean, "download failed");
                        }
                    }
                });
            }
        });
    }

    private void finish(final VSDownloadFileBean bean) {
        post(new Event() {
            @Override
            public void send(DownloadListener listener) {
                listener.onDownloadFinish(bean);
                // Posted in the same runnable, so each listener gets install right after
                // onDownloadFinish.
                listener.install(bean);
            }
        });
    }

    /**
     * Sends the event to every listener on the main thread.
     */
    private void post(final Event event) {
        BaseApplication.instance.post(new Runnable() {
            @Override
            public void run() {
                for (DownloadListener listener : listeners) {
                    event.send(listener);
                }
            }
        });
    }

    private interface Event {
        void send(DownloadListener listener);
    }
}
