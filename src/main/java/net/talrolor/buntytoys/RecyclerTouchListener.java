/*
 * Turns raw touches on a RecyclerView into row-level click and long-click callbacks. A
 * GestureDetector decides when a tap or a long press has happened. clickableUnder then decides
 * whether a tap belongs to a clickable view inside the row rather than to the row itself.
 */
package net.talrolor.buntytoys;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * Reports taps and long presses on RecyclerView rows; never consumes the touch, and a tap on a
 * clickable view inside a row is left to that view alone.
 */
public class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {
    private GestureDetector gestureDetector;
    private ClickListener clickListener;

    public RecyclerTouchListener(Context context, final RecyclerView recyclerView, final ClickListener clickListener) {
        this.clickListener = clickListener;
        // The detector keeps its own state across events, so it must see the down and the up of
        // one gesture in order.
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Returning true makes gestureDetector.onTouchEvent report true for the up event
                // of a tap. That is when onInterceptTouchEvent fires onClick.
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                // The long press is reported by the detector after its own delay, so the row is
                // found again from the press position at that moment.
                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (child != null && clickListener != null) {
                    clickListener.onLongClick(child, recyclerView.getChildAdapterPosition(child));
                }
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        View child = rv.findChildViewUnder(e.getX(), e.getY());
        // The checks short-circuit, so the detector only receives events that land on a row while
        // a listener is set. A gesture that starts in a gap between rows is never seen. The
        // row-local point is the touch minus the row's left and top; a touch at y 130 on a row
        // whose top is 100 gives y 30.
        if (child != null && clickListener != null && gestureDetector.onTouchEvent(e)
                && !clickableUnder(child, e.getX() - child.getLeft(), e.getY() - child.getTop())) {
            clickListener.onClick(child, rv.getChildAdapterPosition(child));
        }
        // Always returning false lets the RecyclerView and the row's own views keep getting every
        // event, so scrolling and inner buttons still work.
        return false;
    }

    /**
     * x and y are relative to view's own top-left corner. Each level of recursion subtracts the
     * child's left and top to move one level down.
     */
    private boolean clickableUnder(View view, float x, float y) {
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Walks from the last child to the first, so the child drawn on top is tested first.
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View c = group.getChildAt(i);
                // Right and bottom edges are exclusive, so a point on a shared edge counts for
                // only one child. A child that is not VISIBLE never blocks the tap, even if it is
                // clickable.
                if (c.getVisibility() == View.VISIBLE && x >= c.getLeft() && x < c.getRight()
                        && y >= c.getTop() && y < c.getBottom()
                        && (c.isClickable() || clickableUnder(c, x - c.getLeft(), y - c.getTop()))) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
