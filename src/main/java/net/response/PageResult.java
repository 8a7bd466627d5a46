package net.response;

import java.util.List;

/**
 * One page of a list as handed to the list views.
 */
public class PageResult<T> {

    public List<T> list;
}
