package app.base.core.widget.recycler;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Asked by the divider decoration whether the row at a position gets a divider.
 */
public interface DividerDecorationListener {

    boolean isDividerVisible(int position, RecyclerView parent);
}
