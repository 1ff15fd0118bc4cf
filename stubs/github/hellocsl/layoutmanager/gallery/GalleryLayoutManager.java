// Stand-in for GalleryLayoutManager (github.hellocsl:GalleryLayoutManager): a one-row gallery
// whose items snap to the centre. The first and last items can reach the centre; the item that
// settles there is reported to the OnItemSelectedListener, and the ItemTransformer is given each
// item's offset from the centre (0 = centred, -1/1 = one item width away).
package github.hellocsl.layoutmanager.gallery;

import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * This stub extends LinearLayoutManager, so LinearLayoutManager's public methods also work on it.
 * The library's GalleryLayoutManager is a RecyclerView.LayoutManager of its own, with its own
 * layout code; here the ends are padded by EdgeDecoration instead.
 */
public class GalleryLayoutManager extends LinearLayoutManager {
    public static final int HORIZONTAL = 0;

    private RecyclerView recyclerView;
    private OnItemSelectedListener onItemSelectedListener;
    private ItemTransformer itemTransformer;
    private int selectedPosition = RecyclerView.NO_POSITION;

    public GalleryLayoutManager(int orientation) {
        super(null, orientation, false);
    }

    public void attach(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.setLayoutManager(this);
        recyclerView.addItemDecoration(new EdgeDecoration());
        new LinearSnapHelper().attachToRecyclerView(recyclerView);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                transformItems();
            }

            @Override
            public void onScrollStateChanged(RecyclerView rv, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    dispatchSelection();
                }
            }
        });
    }

    public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }

    public void setItemTransformer(ItemTransformer itemTransformer) {
        this.itemTransformer = itemTransformer;
    }

    /**
     * New data: the centred item is reported again after the next layout, even at the same position.
     */
    @Override
    public void onItemsChanged(RecyclerView recyclerView) {
        selectedPosition = RecyclerView.NO_POSITION;
    }

    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);
        if (state.getItemCount() == 0) {
            selectedPosition = RecyclerView.NO_POSITION;
            return;
        }
        transformItems();
        if (recyclerView != null && recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
            recyclerView.post(this::dispatchSelection);
        }
    }

    /**
     * Scrolls so the item at position ends in the centre.
     */
    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
                return (boxStart + (boxEnd - boxStart) / 2) - (viewStart + (viewEnd - viewStart) / 2);
            }
        };
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }

    private void dispatchSelection() {
        View centre = findCentreView();
        if (centre == null) {
            return;
        }
        int position = getPosition(centre);
        if (position != selectedPosition) {
            selectedPosition = position;
            if (onItemSelectedListener != null) {
                onItemSelectedListener.onItemSelected(recyclerView, centre, position);
            }
        }
    }

    private View findCentreView() {
        View closest = null;
        float best = Float.MAX_VALUE;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            float distance = Math.abs(offsetFromCentre(child));
            if (distance < best) {
                best = distance;
                closest = child;
            }
        }
        return closest;
    }

    /**
     * The child's distance from the centre, in units of its own size.
     */
    private float offsetFromCentre(View child) {
        if (getOrientation() == HORIZONTAL) {
            float centre = (getDecoratedLeft(child) + getDecoratedRight(child)) / 2f;
            return (centre - getWidth() / 2f) / Math.max(1, child.getWidth());
        }
        float centre = (getDecoratedTop(child) + getDecoratedBottom(child)) / 2f;
        return (centre - getHeight() / 2f) / Math.max(1, child.getHeight());
    }

    private void transformItems() {
        if (itemTransformer == null) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            itemTransformer.transformItem(this, child, offsetFromCentre(child));
        }
    }

    /**
     * Room before the first and after the last item, so both can scroll to the centre.
     */
    private class EdgeDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);
            int count = state.getItemCount();
            if (position != 0 && position != count - 1) {
                return;
            }
            boolean horizontal = getOrientation() == HORIZONTAL;
            int size = horizontal ? view.getLayoutParams().width : view.getLayoutParams().height;
            if (size <= 0) {
                view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                size = horizontal ? view.getMeasuredWidth() : view.getMeasuredHeight();
            }
            int edge = Math.max(0, ((horizontal ? parent.getWidth() : parent.getHeight()) - size) / 2);
            if (horizontal) {
                outRect.left = position == 0 ? edge : 0;
                outRect.right = position == count - 1 ? edge : 0;
            } else {
                outRect.top = position == 0 ? edge : 0;
                outRect.bottom = position == count - 1 ? edge : 0;
            }
        }
    }

    public interface OnItemSelectedListener {
        void onItemSelected(RecyclerView recyclerView, View item, int position);
    }

    public interface ItemTransformer {
        void transformItem(GalleryLayoutManager layoutManager, View item, float fraction);
    }
}
