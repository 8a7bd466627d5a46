package app.buildinfo;

import com.ralrivia.toca.R;

/**
 * Aliases of R entries, one nested class per resource type. Each entry is the R entry of the same
 * name ({@code public static final int x = R.layout.x;}); entries are added as their users are
 * built.
 */
public final class Res {

    public static final class LayoutRes {
        public static final int fragment_home_header_layout_frame = R.layout.fragment_home_header_layout_frame;
        public static final int layout_bottom_view = R.layout.layout_bottom_view;
        public static final int layout_loading = R.layout.layout_loading;
        public static final int layout_recycleview = R.layout.layout_recycleview;
        public static final int layout_recycleview_pull = R.layout.layout_recycleview_pull;
        public static final int layout_viewpager = R.layout.layout_viewpager;
    }

    public static final class IdRes {
        public static final int fragment_home_header_layout_frame = R.id.fragment_home_header_layout_frame;
        public static final int layout_recycleview = R.id.layout_recycleview;
        public static final int layout_recycleview_pull = R.id.layout_recycleview_pull;
        public static final int layout_viewpager = R.id.layout_viewpager;
        public static final int tab_widget = R.id.tab_widget;
        public static final int toolbar = R.id.toolbar;
        public static final int toolbar_title = R.id.toolbar_title;
    }

    public static final class StringRes {
    }

    public static final class DrawableRes {
        public static final int icon_toolbar_back = R.drawable.icon_toolbar_back;
    }

    public static final class ColorRes {
        public static final int color_tab_widget = R.color.color_tab_widget;
        public static final int color_text_hint = R.color.color_text_hint;
    }

    public static final class DimenRes {
        public static final int common_line_large = R.dimen.common_line_large;
    }

    public static final class StyleRes {
        public static final int ActionBarTitle = R.style.ActionBarTitle;
    }

    public static final class MenuRes {
    }

    public static final class Styleable {
    }
}
