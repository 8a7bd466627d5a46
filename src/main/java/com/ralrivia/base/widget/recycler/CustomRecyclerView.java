package com.ralrivia.base.widget.recycler;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ConcatAdapter;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.base.core.widget.recycler.DividerDecorationListener;

/**
 * RecyclerView with header and footer views and item dividers.
 * <p>
 * The adapter given to setAdapter is shown between the headers and the footers inside one
 * ConcatAdapter, which is what getAdapter() returns: its item count and positions are those of the
 * whole list, while the given adapter keeps its own positions and its notify calls.
 * <p>
 * Dividers: the horizontal drawable is a line of the divider height under each row, the vertical
 * drawable a gap of the divider width between columns. Header and footer rows get none, and a
 * DividerDecorationListener can refuse the divider of a row.
 */
public class CustomRecyclerView extends RecyclerView {

    private final ViewListAdapter headerAdapter = new ViewListAdapter();
    private final ViewListAdapter footerAdapter = new ViewListAdapter();
    private final ConcatAdapter concatAdapter = new ConcatAdapter(headerAdapter, footerAdapter);
    @SuppressWarnings("rawtypes")
    private Adapter dataAdapter;

    private Drawable verticalDrawable;
    private Drawable horizontalDrawable;
    private int dividerHeight;
    private int dividerWidth;
    private DividerDecorationListener dividerListener;

    public CustomRecyclerView(Context context) {
        super(context);
        addItemDecoration(new DividerDecoration());
    }

    public CustomRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addItemDecoration(new DividerDecoration());
    }

    public CustomRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        addItemDecoration(new DividerDecoration());
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    @Override
    public void setAdapter(Adapter adapter) {
        if (dataAdapter != null) {
            concatAdapter.removeAdapter(dataAdapter);
        }
        dataAdapter = adapter;
        if (adapter != null) {
            // Between the headers (index 0) and the footers.
            concatAdapter.addAdapter(1, adapter);
        }
        if (super.getAdapter() != concatAdapter) {
            super.setAdapter(concatAdapter);
        }
    }

    @Override
    public void setLayoutManager(LayoutManager layout) {
        if (layout instanceof GridLayoutManager) {
            // Header and footer rows take the whole width of a grid.
            final GridLayoutManager grid = (GridLayoutManager) layout;
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return toDataPosition(position) >= 0 ? 1 : grid.getSpanCount();
                }
            });
        }
        super.setLayoutManager(layout);
    }

    public void addHeaderView(View view) {
        headerAdapter.add(view);
    }

    public void addHeader(View view) {
        addHeaderView(view);
    }

    public void addFooterView(View view) {
        footerAdapter.add(view);
    }

    public void setVerticalDrawable(Drawable drawable) {
        verticalDrawable = drawable;
        invalidateItemDecorations();
    }

    public void setHorizontalDrawable(Drawable drawable) {
        horizontalDrawable = drawable;
        invalidateItemDecorations();
    }

    /**
     * Height of the horizontal divider in dp.
     */
    public void setDividerHeight(float dp) {
        setDividerHeightPx(dpToPx(dp));
    }

    public void setDividerHeightPx(int px) {
        dividerHeight = px;
        invalidateItemDecorations();
    }

    /**
     * Width of the vertical divider in dp.
     */
    public void setDividerWidth(float dp) {
        dividerWidth = dpToPx(dp);
        invalidateItemDecorations();
    }

    public void setOnDividerDecorationListener(DividerDecorationListener listener) {
        dividerListener = listener;
        invalidateItemDecorations();
    }

    private int dpToPx(float dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Position in the data adapter of a whole-list position, or -1 for a header or footer row.
     */
    private int toDataPosition(int position) {
        int dataPosition = position - headerAdapter.getItemCount();
        int dataCount = dataAdapter != null ? dataAdapter.getItemCount() : 0;
        return position >= 0 && dataPosition >= 0 && dataPosition < dataCount ? dataPosition : -1;
    }

    private boolean hasDivider(View child) {
        int position = toDataPosition(getChildAdapterPosition(child));
        return position >= 0 && (dividerListener == null || dividerListener.isDividerVisible(position, this));
    }

    /**
     * Draws the dividers and reserves their room around each data row.
     */
    private class DividerDecoration extends ItemDecoration {

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull State state) {
            if (!hasDivider(view)) {
                return;
            }
            if (horizontalDrawable != null) {
                outRect.bottom = dividerHeight;
            }
            if (verticalDrawable != null) {
                LayoutManager layout = getLayoutManager();
                if (layout instanceof GridLayoutManager) {
                    // Splits the gap between neighbouring columns so all cells keep one width.
                    int spans = ((GridLayoutManager) layout).getSpanCount();
                    int column = ((GridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex();
                    outRect.left = column * dividerWidth / spans;
                    outRect.right = dividerWidth - (column + 1) * dividerWidth / spans;
                } else if (layout instanceof LinearLayoutManager
                        && ((LinearLayoutManager) layout).getOrientation() == HORIZONTAL) {
                    outRect.right = dividerWidth;
                }
            }
        }

        @Override
        public void onDraw(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull State state) {
            LayoutManager layout = getLayoutManager();
            if (layout == null) {
                return;
            }
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (!hasDivider(child)) {
                    continue;
                }
                int dx = (int) child.getTranslationX();
                int dy = (int) child.getTranslationY();
                int left = layout.getDecoratedLeft(child) + dx;
                int right = layout.getDecoratedRight(child) + dx;
                int top = child.getTop() + dy;
                int bottom = child.getBottom() + dy;
                if (horizontalDrawable != null && layout.getDecoratedBottom(child) > child.getBottom()) {
                    horizontalDrawable.setBounds(left, bottom, right, layout.getDecoratedBottom(child) + dy);
                    horizontalDrawable.draw(canvas);
                }
                if (verticalDrawable != null) {
                    if (left < child.getLeft() + dx) {
                        verticalDrawable.setBounds(left, top, child.getLeft() + dx, bottom);
                        verticalDrawable.draw(canvas);
                    }
                    if (right > child.getRight() + dx) {
                        verticalDrawable.setBounds(child.getRight() + dx, top, right, bottom);
                        verticalDrawable.draw(canvas);
                    }
                }
            }
        }
    }

    /**
     * Shows a list of fixed views, one row each. Each view sits in a full-width frame, so a view
     * set to GONE leaves an empty row of no height.
     */
    private static class ViewListAdapter extends Adapter<ViewHolder> {

        private final List<View> views = new ArrayList<>();

        void add(View view) {
            views.add(view);
            notifyItemInserted(views.size() - 1);
        }

        @Override
        public int getItemCount() {
            return views.size();
        }

        @Override
        public int getItemViewType(int position) {
            // One view type per view, so a row is never bound to another row's view.
            return position;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = views.get(viewType);
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            FrameLayout frame = new FrameLayout(parent.getContext());
            frame.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            frame.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new ViewHolder(frame) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        }
    }
}
