/*
 * Lays pages out from a single scroll offset in pixels: page i is centred at half the width plus i
 * times interval, minus offset. interval is measured from item 0 at the first non-empty layout;
 * until then scrolling returns 0, the scroll vector is null and the current page is 0. Both layout
 * and scrolling end in fill, which rebuilds every child near the screen from the offset.
 * onPageScrolled is sent on each scroll step, and onPageSelected through dispatchSelected after a
 * layout and when scrolling goes idle.
 */
package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.widget.pagerhelper;

import android.content.Context;
import android.graphics.PointF;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Lays equal-sized items out in one horizontal row, centred page by page: the current page sits
 * in the middle and its neighbours follow at one item width plus itemSpace. Reports the page being
 * scrolled over and, once the scroll settles on a page other than the last reported one, that page.
 * Subclasses may transform each item by its distance from the centre, in pages.
 */
public class ViewPagerLayoutManager extends RecyclerView.LayoutManager
        implements RecyclerView.SmoothScroller.ScrollVectorProvider {

    public interface OnPageChangeListener {
        void onPageScrolled(int position);

        void onPageSelected(int position);
    }

    private final int itemSpace;
    /**
     * Pixels scrolled from page 0; kept between 0 and (itemCount - 1) * interval, with 0 meaning
     * page 0 is centred.
     */
    private float offset;
    /**
     * Width of item 0 plus itemSpace, so every item is taken to be as wide as item 0; 0 means not
     * yet measured.
     */
    private int interval;
    /**
     * Position asked for by scrollToPosition, turned into an offset at the next layout and then
     * cleared.
     */
    private int pendingPosition = RecyclerView.NO_POSITION;
    /**
     * Last page reported through onPageSelected, so a page already reported is not reported again.
     */
    private int selectedPosition = RecyclerView.NO_POSITION;
    private OnPageChangeListener onPageChangeListener;

    public ViewPagerLayoutManager(Context context, int itemSpace) {
        this.itemSpace = itemSpace;
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        this.onPageChangeListener = listener;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT,
                RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean canScrollHorizontally() {
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (state.getItemCount() == 0) {
            removeAndRecycleAllViews(recycler);
            offset = 0;
            return;
        }
        // Measured only once, for example a 300 px item with itemSpace 20 gives interval 320.
        if (interval == 0) {
            View first = recycler.getViewForPosition(0);
            measureChildWithMargins(first, 0, 0);
            interval = getDecoratedMeasuredWidth(first) + itemSpace;
            recycler.recycleView(first);
        }
        if (pendingPosition != RecyclerView.NO_POSITION) {
            offset = pendingPosition * (float) interval;
            pendingPosition = RecyclerView.NO_POSITION;
        }
        // Clamping keeps a pending or stale offset in range: with 5 items and interval 320 the
        // maximum is 1280, so scrollToPosition(7) gives 2240, which becomes 1280 (page 4).
        offset = Math.max(0, Math.min(offset, maxOffset(state.getItemCount())));
        fill(recycler, state.getItemCount());
    }

    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);
        if (state.getItemCount() > 0) {
            dispatchSelected();
        }
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (getChildCount() == 0 || dx == 0 || interval == 0) {
            return 0;
        }
        float target = Math.max(0, Math.min(offset + dx, maxOffset(state.getItemCount())));
        // Returns only the distance actually moved so RecyclerView stops at the ends: offset 1270
        // with dx 30 clamps to 1280, consuming 10.
        int consumed = Math.round(target - offset);
        offset = target;
        fill(recycler, state.getItemCount());
        if (onPageChangeListener != null) {
            onPageChangeListener.onPageScrolled(getCurrentPosition());
        }
        return consumed;
    }

    @Override
    public void onScrollStateChanged(int state) {
        if (state == RecyclerView.SCROLL_STATE_IDLE) {
            dispatchSelected();
        }
    }

    @Override
    public void scrollToPosition(int position) {
        pendingPosition = position;
        requestLayout();
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext());
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }

    @Override
    public PointF computeScrollVectorForPosition(int targetPosition) {
        if (interval == 0) {
            return null;
        }
        float distance = targetPosition * (float) interval - offset;
        // Only the direction matters to the smooth scroller: -1, 0 or 1 along x.
        return new PointF(Math.signum(distance), 0);
    }

    /**
     * The page nearest the centre.
     */
    public int getCurrentPosition() {
        // Rounds to the nearest page: offset 480 with interval 320 is 1.5, which rounds to page 2.
        return interval == 0 ? 0 : Math.round(offset / interval);
    }

    /**
     * Called for each laid-out item with its distance from the centre in pages (0 at the centre,
     * negative on the left).
     */
    protected void transformItem(View item, float pageDistance) {
    }

    private float maxOffset(int itemCount) {
        return (itemCount - 1) * (float) interval;
    }

    private void dispatchSelected() {
        int position = getCurrentPosition();
        // With no listener set, selectedPosition is not updated either, so a page is reported once
        // a listener is present.
        if (position != selectedPosition && onPageChangeListener != null) {
            selectedPosition = position;
            onPageChangeListener.onPageSelected(position);
        }
    }

    private void fill(RecyclerView.Recycler recycler, int itemCount) {
        // Every child is scrapped and the visible ones re-added, so each call fully redoes the
        // layout.
        detachAndScrapAttachedViews(recycler);
        int centreX = getWidth() / 2;
        for (int i = 0; i < itemCount; i++) {
            float centre = centreX + i * (float) interval - offset;
            // Keeps items whose centre lies within one interval of the screen: on a 1080 px wide
            // view with interval 320, centres from -320 to 1400 are laid out.
            if (centre + interval < 0 || centre - interval > getWidth()) {
                continue;
            }
            View item = recycler.getViewForPosition(i);
            addView(item);
            measureChildWithMargins(item, 0, 0);
            int width = getDecoratedMeasuredWidth(item);
            int height = getDecoratedMeasuredHeight(item);
            int left = Math.round(centre - width / 2f);
            // Items are centred vertically in the parent.
            int top = (getHeight() - height) / 2;
            layoutDecorated(item, left, top, left + width, top + height);
            // Distance in pages from the middle: a centre at 860 with the middle at 540 and
            // interval 320 gives 1.0.
            transformItem(item, (centre - centreX) / interval);
        }
        // The scrap list is copied first because recycleView removes from it; views left in scrap
        // were not re-added and go to the pool.
        for (RecyclerView.ViewHolder holder : recycler.getScrapList().toArray(new RecyclerView.ViewHolder[0])) {
            recycler.recycleView(holder.itemView);
        }
    }
}
