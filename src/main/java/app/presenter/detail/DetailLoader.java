/*
 * ListView of BookCategory items, with no members beyond ListView.
 */
package app.presenter.detail;

import app.story.book.BookCategory;

import base.mvp.view.ListView;

public interface DetailLoader extends ListView<BookCategory> {
}
