package app.ui.list;

/**
 * A page that can be hosted inside another page: a pager tab or a list header.
 */
public abstract class HeaderFragment extends ServiceComponent {
}
