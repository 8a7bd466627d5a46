/*
 * Single callback that receives one Comment to consume.
 */
package app.callback.item;

import app.social.comment.Comment;

public interface ArchiveItemConsumer {

    void consume(Comment item);
}
