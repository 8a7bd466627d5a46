/*
 * Supplies a LinearLayoutManager-based layout for BaseListFragment and starts paging from the
 * scroll position. createLayoutManager reuses an existing manager, builds a GridLayoutManager when
 * getGridColumns() is positive, and otherwise a linear manager whose layout and prefetch passes
 * catch exceptions and whose smooth scroll has a capped duration. onListScrolled asks for the next
 * page once the adapter's last item is completely visible and more pages exist.
 */
package app.ui.list;

import android.graphics.PointF;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import app.client.base.list.presenter.ListPresenter;

public abstract class LinearListFragment<Presenter extends ListPresenter, T> extends BaseListFragment<Presenter, T, LinearLayoutManager> {

    @Override
    public LinearLayoutManager createLayoutManager() {
        // Reuses the manager already stored in layoutManager if one exists.
        if (layoutManager != null) {
            return layoutManager;
        }
        if (getGridColumns() > 0) {
            // GridLayoutManager extends LinearLayoutManager, so it fits the Manager type.
            // getGridColumns() is the span count; getOrientation() gives the orientation.
            return new GridLayoutManager(getContext(), getGridColumns(), getOrientation(), false) {
                @Override
                public void smoothScrollToPosition(RecyclerView view, RecyclerView.State state, int position) {
                    super.smoothScrollToPosition(view, state, position);
                }
            };
        } else {
            // The orientation defaults to vertical.
            return new LinearLayoutManager(getContext(), getOrientation(), false) {
                @Override
                public void collectAdjacentPrefetchPositions(int dx, int dy, RecyclerView.State state, LayoutPrefetchRegistry registry) {
                    // Exceptions from the framework's prefetch and layout passes are caught, so
                    // that pass is skipped instead of propagating.
                    try {
                        super.collectAdjacentPrefetchPositions(dx, dy, state, registry);
                    } catch (Exception e) {
                        //ignore
                    }
                }

                @Override
                public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
                    try {
                        super.onLayoutChildren(recycler, state);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void smoothScrollToPosition(RecyclerView view, RecyclerView.State state, int position) {
                    LinearSmoothScroller linearSmoothScroller =
                            new LinearSmoothScroller(activity) {
                                @Override
                                public int calculateTimeForScrolling(int dx) {
                                    // The distance used for timing is capped at 3000 pixels.
                                    // Example: a dx of 12000 is timed as 3000, while a dx of 800
                                    // stays 800.
                                    int value = Math.min(3000, dx);
                                    return super.calculateTimeForScrolling(value);
                                }

                                @Override
                                public PointF computeScrollVectorForPosition(int targetPosition) {
                                    // The scroll direction comes from the fragment's layoutManager
                                    // field.
                                    return layoutManager.computeScrollVectorForPosition(targetPosition);
                                }
                            };
                    // Started with startSmoothScroll in place of the default scroller; the state
                    // argument is not used.
                    linearSmoothScroller.setTargetPosition(position);
                    startSmoothScroll(linearSmoothScroller);
                }

                @Override
                public boolean supportsPredictiveItemAnimations() {
                    return false;
                }
            };
        }
    }

    @Override
    public int getGridColumns() {
        // Zero keeps the plain linear manager; a subclass returning a positive span count gets a
        // grid.
        return 0;
    }

    @Override
    public void scrollToOffset(int position, int offset) {
        // Needs the layout manager that onViewCreated creates.
        layoutManager.scrollToPositionWithOffset(position, offset);
    }

    @Override
    public void onListScrolled(RecyclerView view, int dx, int dy) {
        if (items.size() < 10) {//列表满一页才能加载下一页
            return;
        }
        // Example: with an adapter count of 30, paging starts only once position 29 is completely
        // visible and the last load reported more pages; loadMore then ignores repeats while
        // loadingMore is set.
        if (hasMore && layoutManager.findLastCompletelyVisibleItemPosition() == view.getAdapter().getItemCount() - 1) {
            loadMore();
        }
    }

    @Override
    public int getOrientation() {
        return RecyclerView.VERTICAL;
    }
}
