/*
 * Gathers resource ids under one nested class per resource type, so callers write
 * Res.LayoutRes.layout_loading instead of reaching into R. Each nested class mirrors the R class
 * of that type, and every value is read straight from R, so a renamed or deleted resource breaks
 * the build here first.
 */
package app.buildinfo;

import com.ralrivia.toca.R;

/**
 * Aliases of R entries, one nested class per resource type. Each entry is the R entry of the same
 * name ({@code public static final int x = R.layout.x;}); entries are added as their users are
 * built.
 */
public final class Res {

    /**
     * Layout ids, for setContentView or a LayoutInflater; several share a name with an IdRes entry
     * but come from R.layout, so the two must not be swapped.
     */
    public static final class LayoutRes {
        public static final int fragment_home_header_layout_frame = R.layout.fragment_home_header_layout_frame;
        public static final int layout_bottom_view = R.layout.layout_bottom_view;
        public static final int layout_loading = R.layout.layout_loading;
        public static final int layout_recycleview = R.layout.layout_recycleview;
        public static final int layout_recycleview_pull = R.layout.layout_recycleview_pull;
        public static final int layout_viewpager = R.layout.layout_viewpager;
        public static final int fragment_picture = R.layout.fragment_picture;
        public static final int fragment_view_large_image = R.layout.fragment_view_large_image;
        public static final int layout_img = R.layout.layout_img;
    }

    /**
     * View and menu item ids from R.id, matched with findViewById or compared with a clicked
     * item's id.
     */
    public static final class IdRes {
        public static final int fragment_home_header_layout_frame = R.id.fragment_home_header_layout_frame;
        public static final int layout_recycleview = R.id.layout_recycleview;
        public static final int layout_recycleview_pull = R.id.layout_recycleview_pull;
        public static final int layout_viewpager = R.id.layout_viewpager;
        public static final int tab_widget = R.id.tab_widget;
        public static final int toolbar = R.id.toolbar;
        public static final int toolbar_title = R.id.toolbar_title;
        public static final int fragment_choice_photo_check = R.id.fragment_choice_photo_check;
        public static final int fragment_choice_photo_check_layout = R.id.fragment_choice_photo_check_layout;
        public static final int fragment_picture_index = R.id.fragment_picture_index;
        public static final int fragment_picture_save = R.id.fragment_picture_save;
        public static final int fragment_view_large_image_confirm = R.id.fragment_view_large_image_confirm;
        public static final int layout_actionbar_back = R.id.layout_actionbar_back;
        public static final int layout_img = R.id.layout_img;
        /**
         * An item id inside the menu resource of the same name in MenuRes, not the menu itself.
         */
        public static final int menu_choice_photo = R.id.menu_choice_photo;
    }

    /**
     * String ids, turned into text with Context.getString or passed to APIs that take a string id.
     */
    public static final class StringRes {
        public static final int dlg_sure = R.string.dlg_sure;
        public static final int dlg_wait_for_camera = R.string.dlg_wait_for_camera;
        public static final int text_camera = R.string.text_camera;
        public static final int text_select_pic_title = R.string.text_select_pic_title;
        public static final int text_view_large_image_confirm = R.string.text_view_large_image_confirm;
        public static final int toast_permission_storage_and_camera = R.string.toast_permission_storage_and_camera;
        public static final int toast_pic_save_fail = R.string.toast_pic_save_fail;
        public static final int toast_pic_save_success = R.string.toast_pic_save_success;
        public static final int toast_pic_save_success_2 = R.string.toast_pic_save_success_2;
        public static final int toast_sdcard_file_can_not_use = R.string.toast_sdcard_file_can_not_use;
    }

    public static final class DrawableRes {
        public static final int icon_toolbar_back = R.drawable.icon_toolbar_back;
    }

    /**
     * Color ids; the first two match the colors TabIndicator uses for the selected title and bar
     * and for the other titles.
     */
    public static final class ColorRes {
        public static final int color_tab_widget = R.color.color_tab_widget;
        public static final int color_text_hint = R.color.color_text_hint;
        public static final int color_transparent = R.color.color_transparent;
    }

    /**
     * A dimension id; Resources.getDimensionPixelSize turns it into pixels for the current
     * density.
     */
    public static final class DimenRes {
        public static final int common_line_large = R.dimen.common_line_large;
    }

    public static final class StyleRes {
        public static final int ActionBarTitle = R.style.ActionBarTitle;
    }

    /**
     * A menu resource, inflated into an options menu with a MenuInflater.
     */
    public static final class MenuRes {
        public static final int menu_choice_photo = R.menu.menu_choice_photo;
    }

    /**
     * Attribute sets of custom text views: each int[] is handed to obtainStyledAttributes, and
     * each int beside it is an index into that array for reading one attribute from the returned
     * TypedArray.
     */
    public static final class Styleable {
        /**
         * This is R's own array, not a copy, so writing into it would change what every
         * obtainStyledAttributes call with it sees.
         */
        public static final int[] DividerTextView = R.styleable.DividerTextView;
        /**
         * For example TypedArray.getColor(DividerTextView_lineColor, fallback) reads the lineColor
         * attribute; the index only fits the DividerTextView array.
         */
        public static final int DividerTextView_lineColor = R.styleable.DividerTextView_lineColor;
        public static final int DividerTextView_lineWidth = R.styleable.DividerTextView_lineWidth;
        public static final int DividerTextView_showStyle = R.styleable.DividerTextView_showStyle;
        public static final int[] RoundTextView = R.styleable.RoundTextView;
        /**
         * Index names are the styleable name, an underscore, then the attribute name, so this
         * attribute is itself called RoundTextView_Color_select.
         */
        public static final int RoundTextView_RoundTextView_Color = R.styleable.RoundTextView_RoundTextView_Color;
        public static final int RoundTextView_RoundTextView_Color_select = R.styleable.RoundTextView_RoundTextView_Color_select;
        public static final int[] SolidTextView = R.styleable.SolidTextView;
        public static final int SolidTextView_SolidTextView_color = R.styleable.SolidTextView_SolidTextView_color;
        public static final int SolidTextView_SolidTextView_radius = R.styleable.SolidTextView_SolidTextView_radius;
        public static final int[] StrokeTextView = R.styleable.StrokeTextView;
        public static final int StrokeTextView_StrokeTextView_color = R.styleable.StrokeTextView_StrokeTextView_color;
        public static final int StrokeTextView_StrokeTextView_radius = R.styleable.StrokeTextView_StrokeTextView_radius;
        public static final int StrokeTextView_StrokeTextView_width = R.styleable.StrokeTextView_StrokeTextView_width;
    }
}
