// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.github.CymChad): a RecyclerView touch
// listener that turns a tap into an item click, or into a child click when it lands on a view the
// holder registered with addOnClickListener.
package com.chad.library.adapter.base.listener;

import android.graphics.Rect;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public abstract class SimpleClickListener implements RecyclerView.OnItemTouchListener {
    private GestureDetectorCompat gestureDetector;
    private RecyclerView recyclerView;

    /**
     * This stub reports taps only; the library's listener also declares long-click callbacks for
     * items and for child views.
     */
    public abstract void onItemClick(BaseQuickAdapter adapter, View view, int position);

    public abstract void onItemChildClick(BaseQuickAdapter adapter, View view, int position);

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        if (recyclerView == null) {
            recyclerView = rv;
            gestureDetector = new GestureDetectorCompat(rv.getContext(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent ev) {
                    return dispatchTap(ev);
                }
            });
        }
        gestureDetector.onTouchEvent(e);
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    private boolean dispatchTap(MotionEvent e) {
        View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
        if (child == null || !(recyclerView.getChildViewHolder(child) instanceof BaseViewHolder)) {
            return false;
        }
        BaseViewHolder holder = (BaseViewHolder) recyclerView.getChildViewHolder(child);
        int position = holder.getAdapterPosition();
        BaseQuickAdapter adapter = (BaseQuickAdapter) recyclerView.getAdapter();
        // A tap on the footer row passes this check and reaches onItemClick with a position equal
        // to the data size; the library skips header and footer rows.
        if (position == RecyclerView.NO_POSITION || adapter == null) {
            return false;
        }
        for (Integer id : holder.getChildClickViewIds()) {
            View childView = child.findViewById(id);
            if (childView != null && childView.isShown() && contains(childView, e.getX(), e.getY())) {
                onItemChildClick(adapter, childView, position);
                return true;
            }
        }
        onItemClick(adapter, child, position);
        return true;
    }

    /**
     * Whether (x, y), in the RecyclerView's coordinates, lies inside view.
     */
    private boolean contains(View view, float x, float y) {
        Rect rect = new Rect();
        view.getDrawingRect(rect);
        recyclerView.offsetDescendantRectToMyCoords(view, rect);
        return rect.contains((int) x, (int) y);
    }
}
