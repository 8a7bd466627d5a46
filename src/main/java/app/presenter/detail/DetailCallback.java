/*
 * ListView of BookCategory items that declares no members of its own.
 */
package app.presenter.detail;

import app.story.book.BookCategory;

import base.mvp.view.ListView;

public interface DetailCallback extends ListView<BookCategory> {
}
