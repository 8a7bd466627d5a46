/*
 * Handles liking a comment. praise() sends the user to login if needed and rejects comments
 * already recorded locally as praised. Otherwise it sends a request; on success it updates the
 * comment, records it in a local store and notifies every registered listener. The singleton
 * itself implements the listener interface, and its onPraised passes each event on to the
 * listeners list.
 */
package e.a.b.h.praise;

import android.app.Activity;

import com.ralrivia.base.app.BaseApplication;
import com.ralrivia.toca.R;

import net.response.ApiResponse;
import app.client.base.manager.login.LoginManager;
import net.callback.ResponseCallback;
import app.modules.base.utils.ToastManager;
import app.social.comment.Comment;
import app.archive.request.CommentZanRequest;
import app.archive.store.CommentPraiseDao;
import app.archive.listener.PathCallback;
import e.a.b.g.login.LoginFragment;

import java.util.ArrayList;
import java.util.List;

public class PraiseManager implements PathCallback {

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

    /**
     * Kept in registration order; addListener skips a listener already present by equals.
     */
    public List<PathCallback> listeners = new ArrayList<>();

    public PraiseManager() {
    }

    public void addListener(PathCallback listener) {
        if (listeners.contains(listener)) return;
        listeners.add(listener);
    }

    public boolean isPraised(Comment comment) {
        // Checks only the local praised record, not the server.
        return CommentPraiseDao.hasPraised(BaseApplication.appContext, comment.id);
    }

    public void praise(Activity context, final Comment comment) {
        if (!LoginManager.getInstance().isLogin()) {
            LoginFragment.launch(context);
            return;
        }
        if (isPraised(comment)) {
            ToastManager.getInstance().showToast(R.string.toast_game_plugin_praised);
            return;
        }
        CommentZanRequest request = new CommentZanRequest();
        request.setCommentId(comment.id);
        request.setCallback(new ResponseCallback<String>() {
            @Override
            public void onFailure(ApiResponse<String> response) {
                ToastManager.getInstance().showToast(R.string.toast_game_plugin_praise_fail);
            }

            @Override
            public void onSuccess(ApiResponse<String> response) {
                // Changes the passed-in comment object in place, so anything holding it sees the
                // new count.
                comment.hidden = 1;
                comment.praiseCount++;
                ToastManager.getInstance().showToast(R.string.toast_game_plugin_praise_success);
                // Records the id locally, so a later isPraised call blocks a second request for
                // the same comment.
                CommentPraiseDao.addPraise(BaseApplication.appContext, comment.id);
                PraiseManager.this.onPraised(comment.id);
            }
        });
        request.execute();
    }

    public void removeListener(PathCallback listener) {
        listeners.remove(listener);
    }

    @Override
    public void onPraised(String id) {
        // Each listener's exception is caught and printed, so one failing listener does not stop
        // the rest.
        for (PathCallback listener : listeners) {
            try {
                listener.onPraised(id);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }
}
