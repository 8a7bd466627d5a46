package net.callback;

/**
 * A listener handed the answers of another request's callback.
 */
public abstract class ResultListener<T> extends ResponseCallback<T> {
}
