/*
 * ListView of Comment items that declares no members of its own.
 */
package app.presenter.archive.comment;

import app.social.comment.Comment;

import base.mvp.view.ListView;

public interface ArchiveItemPresenter extends ListView<Comment> {
}
