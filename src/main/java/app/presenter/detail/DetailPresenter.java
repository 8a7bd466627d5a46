/*
 * ListView of BookCategory items that adds no methods of its own.
 */
package app.presenter.detail;

import app.story.book.BookCategory;

import base.mvp.view.ListView;

public interface DetailPresenter extends ListView<BookCategory> {
}
