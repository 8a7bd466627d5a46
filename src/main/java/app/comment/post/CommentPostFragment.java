/*
 * Shows the comments of one item as a list and lets the user post and praise comments. Pages are
 * loaded through openDetail with excludeId, which onCreate reads from the saved bundle before any
 * load. commitComment sends a post request, and its callback puts the returned comment at the top
 * of the list and clears the page's input bar. The praise listener is registered in onStart and
 * removed in onStop, so onPraised redraws the list only while the fragment is started.
 */
package app.comment.post;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.ralrivia.toca.R;
import com.ralrivia.tool.app.App;

import app.archive.detail.ArchiveDetailCommentFragment;
import app.client.base.list.presenter.ListPresenter;
import app.modules.base.helper.DialogManager;
import app.client.base.manager.login.LoginManager;
import net.response.ApiResponse;
import net.callback.ResponseCallback;
import app.modules.base.utils.ToastManager;
import app.archive.listener.PathCallback;
import e.a.b.h.praise.PraiseManager;
import app.social.comment.Comment;
import app.presenter.archive.comment.ArchiveItemPresenter;
import app.archive.request.CommentListRequest;
import app.archive.request.CommentPostRequest;
import app.tracking.TrackingEvents;
import e.a.b.g.login.LoginFragment;

/**
 * Comment list for one archive item. It posts new comments, praises existing ones and refreshes
 * when a praise is reported.
 */
public class CommentPostFragment extends ListPresenter<ArchiveItemPresenter, Comment> implements PathCallback {

    /**
     * Read in onCreate under the key "exclude_id", with "" when the key is missing. The same value
     * is sent as the user id of list requests and as the exclude id of post requests.
     */
    public String excludeId;

    /**
     * 加入新评论
     *
     * @param comment 评论
     */
    private void prependComment(Comment comment) {
        // Inserting at index 0 shows the new comment above the loaded ones without reloading.
        // updateEmptyState runs after the redraw so the empty view is hidden when this is the
        // first comment.
        presenter.getItems().add(0, comment);
        presenter.notifyChanged();
        updateEmptyState();
    }

    @Override
    public void openDetail(int pos) {
        // Each page is requested by position, and its result goes to the list callback inherited
        // from ListPresenter.
        CommentListRequest request = new CommentListRequest();
        request.setPosition(pos);
        request.setCallback(callback);
        request.setUserId(excludeId);
        request.execute();
    }

    /**
     * 提交评论
     *
     * @param comment 评论内容
     */
    public void commitComment(String comment) {
        TrackingEvents.trackCommitComment();
        // Logged-out users only get the login screen. No loading dialog is shown on this path, so
        // there is nothing to dismiss.
        if (!LoginManager.getInstance().isLoggedIn()) {
            LoginFragment.launch(activity);
            return;
        }
        // 弹窗提示
        showLoading(App.getAppInstance().getString(R.string.dlg_loading_commit_comment));
        CommentPostRequest request = new CommentPostRequest();
        request.setContent(comment);
        request.setExcludeId(excludeId);
        request.setCallback(new ResponseCallback<Comment>() {
            @Override
            public void onComplete(ApiResponse<Comment> response) {
                // Closes the dialog opened by showLoading above. The static accessor reaches the
                // fragment's activity from inside the anonymous callback.
                DialogManager.getInstance().dismissLoading(getActivity(CommentPostFragment.this));
            }

            @Override
            public void onError(ApiResponse<Comment> response) {
                ToastManager.getInstance().showToast(response.message);
            }

            @Override
            public void onSuccess(ApiResponse<Comment> response) {
                Comment res = response.results;
                // A createTime below 1, such as 0, is replaced with the device's current time in
                // milliseconds, so the new row still has a time.
                if (res.createTime < 1L) {
                    res.createTime = System.currentTimeMillis();
                }
                res.icon = "";
                // The author name comes from the logged-in account, which commitComment has
                // already required.
                res.nickName = LoginManager.getInstance().getNickName();

                ToastManager.getInstance().showToast(R.string.toast_loading_commit_comment_success);
                // Routed through the static helper because prependComment is private to the
                // fragment.
                addComment(CommentPostFragment.this, res);
                // The posted text leaves the page's input bar, so it is not sent again.
                ((ArchiveDetailCommentFragment) view).detailInput.clearInput();
            }
        });
        request.execute();
    }

    @Override
    public void onStart() {
        super.onStart();
        PraiseManager.getInstance().addListener(this);
    }

    /**
     * @param comment 评论
     */
    public void praiseComment(Comment comment) {
        // A null comment returns before tracking, so no praise event is logged and no request is
        // sent.
        if (comment == null) {
            return;
        }

        TrackingEvents.trackPraiseComment();
        PraiseManager.getInstance().praise(activity, comment);
    }

    @Override
    public void onStop() {
        super.onStop();
        PraiseManager.getInstance().removeListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        excludeId = savedInstanceState.getString("exclude_id", "");
    }

    public static void addComment(CommentPostFragment fragment, Comment comment) {
        fragment.prependComment(comment);
    }

    public static Activity getActivity(CommentPostFragment fragment) {
        return fragment.activity;
    }

    @Override
    public void onPraised(String id) {
        // An empty id is ignored; any other id only triggers a redraw.
        if (TextUtils.isEmpty(id)) {
            return;
        }
        // The whole list is redrawn, not only the praised row.
        presenter.notifyChanged();
    }
}
