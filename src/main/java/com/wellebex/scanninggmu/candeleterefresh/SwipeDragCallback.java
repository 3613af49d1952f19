/*
 * Implements the ViewDragHelper callback for one SwipeBaseItem, reading its direction, showMode
 * and dragDistance on every call. The clamp methods keep whichever child is dragged between its
 * padding edge and dragDistance, and pin the cross axis to the padding. onViewPositionChanged
 * keeps the other child in step: in PullOut both views move by the same delta, while in LayDown
 * the bottom view is held in place and its drag moves the surface.
 */
package com.wellebex.scanninggmu.candeleterefresh;

import android.graphics.Rect;
import android.support.v4.widget.ViewDragHelper;
import android.view.View;

/**
 * Customized ViewDragCallback for the 4 drag directions and the 2 show modes.
 */
class SwipeDragCallback extends ViewDragHelper.Callback {

    final SwipeBaseItem item;

    SwipeDragCallback(SwipeBaseItem swipeLayout) {
        this.item = swipeLayout;
    }

    /**
     * Example for the surface with paddingLeft 0 and dragDistance 200: under Right a proposed left
     * of -250 becomes -200 and 30 becomes 0, so the surface only slides left; under Left it stays
     * between 0 and 200.
     */
    @Override
    public int clampViewPositionHorizontal(View child, int left, int dx) {
        if (child == item.getSurfaceView()) {
            switch (item.direction) {
                case Bottom:
                case Top:
                    left = item.getPaddingLeft();
                    break;
                case Right:
                    if (left > item.getPaddingLeft()) left = item.getPaddingLeft();
                    else if (left < item.getPaddingLeft() - item.dragDistance)
                        left = item.getPaddingLeft() - item.dragDistance;
                    break;
                case Left:
                    if (left < item.getPaddingLeft()) left = item.getPaddingLeft();
                    else if (left > item.getPaddingLeft() + item.dragDistance)
                        left = item.getPaddingLeft() + item.dragDistance;
                    break;
            }
        } else if (child == item.getBottomView()) {
            switch (item.direction) {
                case Bottom:
                case Top:
                    left = item.getPaddingLeft();
                    break;
                case Right:
                    // A PullOut bottom view under Right may not go left of measuredWidth minus
                    // dragDistance, e.g. 600 - 200 = 400. LayDown is left unclamped here because
                    // onViewPositionChanged lays the bottom view back down anyway.
                    if (item.showMode == ShowMode.PullOut) {
                        if (left < item.getMeasuredWidth() - item.dragDistance)
                            left = item.getMeasuredWidth() - item.dragDistance;
                    }
                    break;
                case Left:
                    if (item.showMode == ShowMode.PullOut) {
                        if (left > item.getPaddingLeft()) left = item.getPaddingLeft();
                    }
                    break;
            }
        }
        return left;
    }

    /**
     * Vertical counterpart: under Bottom the surface top stays between paddingTop - dragDistance
     * and paddingTop, and under Top between paddingTop and paddingTop + dragDistance.
     */
    @Override
    public int clampViewPositionVertical(View child, int top, int dy) {
        if (child == item.getSurfaceView()) {
            switch (item.direction) {
                case Left:
                case Right:
                    top = item.getPaddingTop();
                    break;
                case Bottom:
                    if (top < item.getPaddingTop() - item.dragDistance)
                        top = item.getPaddingTop() - item.dragDistance;
                    else if (top > item.getPaddingTop())
                        top = item.getPaddingTop();
                    break;
                case Top:
                    if (top < item.getPaddingTop()) top = item.getPaddingTop();
                    else if (top > item.getPaddingTop() + item.dragDistance)
                        top = item.getPaddingTop() + item.dragDistance;
                    break;
            }
        } else {
            switch (item.direction) {
                case Left:
                case Right:
                    top = item.getPaddingTop();
                    break;
                case Top:
                    if (item.showMode == ShowMode.PullOut) {
                        if (top > item.getPaddingTop()) top = item.getPaddingTop();
                    } else {
                        // In LayDown the limits test where the surface would land after dy, not
                        // the proposed bottom-view top; top is replaced only when the surface
                        // would cross a limit.
                        if (item.getSurfaceView().getTop() + dy < item.getPaddingTop())
                            top = item.getPaddingTop();
                        else if (item.getSurfaceView().getTop() + dy > item.getPaddingTop() + item.dragDistance)
                            top = item.getPaddingTop() + item.dragDistance;
                    }
                    break;
                case Bottom:
                    if (item.showMode == ShowMode.PullOut) {
                        if (top < item.getMeasuredHeight() - item.dragDistance)
                            top = item.getMeasuredHeight() - item.dragDistance;
                    } else {
                        if (item.getSurfaceView().getTop() + dy >= item.getPaddingTop())
                            top = item.getPaddingTop();
                        else if (item.getSurfaceView().getTop() + dy <= item.getPaddingTop() - item.dragDistance)
                            top = item.getPaddingTop() - item.dragDistance;
                    }
                    break;
            }
        }
        return top;
    }

    /**
     * ViewDragHelper uses these ranges for its touch-slop check and settle timing; zero on both
     * axes would stop it from capturing drags that start on a clickable child.
     */
    @Override
    public int getViewHorizontalDragRange(View child) {
        return item.dragDistance;
    }

    @Override
    public int getViewVerticalDragRange(View child) {
        return item.dragDistance;
    }

    @Override
    public boolean tryCaptureView(View child, int pointerId) {
        return child == item.getSurfaceView() || child == item.getBottomView();
    }

    @Override
    public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
        // Read on entry, so this is the surface position before any relayout below, though already
        // moved if the surface itself was dragged.
        int evLeft = item.getSurfaceView().getLeft(), evTop = item.getSurfaceView().getTop();
        if (changedView == item.getSurfaceView()) {
            // The bottom view follows only along the swipe axis, matching the clamps that pin the
            // other axis.
            if (item.showMode == ShowMode.PullOut) {
                if (item.direction == SwipeDirection.Left || item.direction == SwipeDirection.Right)
                    item.getBottomView().offsetLeftAndRight(dx);
                else item.getBottomView().offsetTopAndBottom(dy);
            }
        } else if (changedView == item.getBottomView()) {
            if (item.showMode == ShowMode.PullOut) {
                item.getSurfaceView().offsetLeftAndRight(dx);
                item.getSurfaceView().offsetTopAndBottom(dy);
            } else {
                // LayDown keeps the bottom view fixed by laying it back at its computed rect,
                // undoing ViewDragHelper's move, and hands the delta to the surface.
                Rect rect = item.computeBottomLayDown(item.direction);
                item.getBottomView().layout(rect.left, rect.top, rect.right, rect.bottom);

                left = item.getSurfaceView().getLeft() + dx;
                top = item.getSurfaceView().getTop() + dy;

                // Only the closed-side edge is enforced, with no dragDistance bound. For example,
                // direction Left with surface left 10 and dx -30 gives -20, which becomes
                // paddingLeft 0.
                if (item.direction == SwipeDirection.Left && left < item.getPaddingLeft())
                    left = item.getPaddingLeft();
                else if (item.direction == SwipeDirection.Right && left > item.getPaddingLeft())
                    left = item.getPaddingLeft();
                else if (item.direction == SwipeDirection.Top && top < item.getPaddingTop())
                    top = item.getPaddingTop();
                else if (item.direction == SwipeDirection.Bottom && top > item.getPaddingTop())
                    top = item.getPaddingTop();
                item.getSurfaceView().layout(left, top, left + item.getMeasuredWidth(), top + item.getMeasuredHeight());
            }
        }
        // Listeners hear of the move only after both views are in place.
        item.dispatchSwipeEvent(evLeft, evTop, dx, dy);
        item.invalidate();
    }

    @Override
    public void onViewReleased(View releasedChild, float xvel, float yvel) {
        super.onViewReleased(releasedChild, xvel, yvel);

        // Every listener gets onRelease before the item processes the release.
        for (SwipeListener l : item.listeners) {
            l.onRelease(item, xvel, yvel);
        }
        if (releasedChild == item.getSurfaceView()) {
            item.processSurfaceRelease(xvel, yvel);
        } else if (releasedChild == item.getBottomView()) {
            if (item.getShowMode() == ShowMode.PullOut) {
                item.processBottomPullOutRelease(xvel, yvel);
            } else if (item.getShowMode() == ShowMode.LayDown) {
                item.processBottomLayDownRelease(xvel, yvel);
            }
        }
        item.invalidate();
    }
}
