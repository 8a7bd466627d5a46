package app.callback.item;

import app.social.comment.Comment;

/**
 * Callback pair for one Comment: a boolean check and a chosen notice.
 */
public interface ArchiveItemListener {

    boolean accept(Comment item);

    void onItemChosen(Comment item);
}
