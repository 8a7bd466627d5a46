package app.download.praise;

import android.app.Activity;

import com.ralrivia.base.app.BaseApplication;
import com.ralrivia.toca.R;

import app.archive.hub.ArchiveIdEventHub;
import app.archive.request.ShareZanRequest;
import app.archive.store.ArchivePraisePrefs;
import app.client.base.manager.login.LoginManager;
import net.response.ApiResponse;
import net.callback.ResponseCallback;
import app.modules.base.utils.ToastManager;
import app.download.task.Archive;
import e.a.b.g.login.LoginFragment;

public class PraiseManager {
    public static volatile PraiseManager instance;

    public static final PraiseManager getInstance() {
        if (instance == null) {
            synchronized (PraiseManager.class) {
                if (instance == null) {
                    instance = new PraiseManager();
                }
            }
        }
        return instance;
    }

    public boolean isPraised(Archive archive) {
        return ArchivePraisePrefs.hasPraised(
                BaseApplication.appContext,
                archive.archiveKey);
    }

    public void praise(
            final Activity activity,
            final Archive archive) {
        if (!LoginManager.getInstance().isLoggedIn()) {
            LoginFragment.launch(activity);
            return;
        }
        // 已经赞过，直接提示
        if (isPraised(archive)) {
            ToastManager.getInstance().show(R.string.toast_game_plugin_praised);
            return;
        }
        // 请求点赞接口
        ShareZanRequest request = new ShareZanRequest();
        request.setCallback(
                new ResponseCallback<String>() {
                    @Override
                    public void onFailure(ApiResponse<String> response) {
                        ToastManager.getInstance().show(R.string.toast_game_plugin_praise_fail);
                    }

                    @Override
                    public void onSuccess(ApiResponse<String> response) {
                        ToastManager.getInstance().show(R.string.toast_game_plugin_praise_success);
                        // 记录点赞数和已赞状态，并发送通知
                        ArchivePraisePrefs.getInstance().setPraiseCount(
                                archive.archiveKey,
                                archive.zanCount + 1);
                        ArchivePraisePrefs.addPraise(BaseApplication.appContext, archive.archiveKey);
                        ArchiveIdEventHub.getInstance().onPraised(archive.getResolvedId());
                    }
                });
        request.setShareId(archive.archiveKey);
        request.send();
    }
}
