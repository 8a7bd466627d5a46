package app.buildinfo;

/**
 * Aliases of R entries, one nested class per resource type. Each entry is the R entry of the same
 * name ({@code public static final int x = R.layout.x;}); entries are added as their users are
 * built.
 */
public final class Res {

    public static final class LayoutRes {
    }

    public static final class IdRes {
    }

    public static final class StringRes {
    }

    public static final class DrawableRes {
    }

    public static final class ColorRes {
    }

    public static final class DimenRes {
    }

    public static final class StyleRes {
    }

    public static final class MenuRes {
    }

    public static final class Styleable {
    }
}
