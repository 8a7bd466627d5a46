/*
 * Single callback that delivers a BookObject once it has loaded.
 */
package app.callback.entity;

import app.story.book.BookObject;

public interface EntityListener {

    void onEntityLoaded(BookObject object);
}
