package base.request;

import base.net.request.PageRequest;

/**
 * A paged request whose method name is given by {@link #getAction()}.
 */
public abstract class ListRequest<T> extends PageRequest<T> {

    public abstract String getAction();

    @Override
    public String getMethod() {
        return getAction();
    }
}
