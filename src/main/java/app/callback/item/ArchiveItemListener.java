package app.callback.item;

import app.social.comment.Comment;

/**
 * Callback pair for one Comment: whether it is praised, and a click on its praise.
 */
public interface ArchiveItemListener {

    boolean isPraised(Comment item);

    void onPraiseClick(Comment item);
}
