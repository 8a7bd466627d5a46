/*
 * Single callback that delivers a BookCategory once it is ready.
 */
package app.callback.entity;

import app.story.book.BookCategory;

public interface EntityConsumer {

    void onEntityReady(BookCategory object);
}
