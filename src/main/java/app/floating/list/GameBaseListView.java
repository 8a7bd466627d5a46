/*
 * Fills in the base list's view ids and notice icons with fixed resources, including the swipe
 * layout id, so pull-to-refresh gets wired; among the abstract members only createAdapter is left
 * for a subclass.
 */
package app.floating.list;

import com.ralrivia.toca.R;

import net.core.TaskStatus;

public abstract class GameBaseListView<Bean extends TaskStatus> extends BaseListView<Bean> {

    @Override
    public int getLoadingId() {
        return R.id.game_plugin_loading_layout_loading;
    }

    @Override
    public int getFailIcon() {
        return R.drawable.icon_tk_floating_loading_fail;
    }

    @Override
    public int getEmptyIcon() {
        return R.drawable.icon_tk_floating_loading_none;
    }

    @Override
    public int getNoticeId() {
        return R.id.game_plugin_loading_layout_notice;
    }

    @Override
    public int getListId() {
        return R.id.layout_recycleview;
    }

    @Override
    public int getSwipeId() {
        return R.id.tk_floating_swipe_list;
    }
}
