package com.wellebex.scanninggmu.candeleterefresh;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import com.wellebex.scanninggmu.SwipeItemAttrs;

import java.util.ArrayList;
import java.util.List;

/**
 * A list row of two children: the bottom view (first child, e.g. a delete button) and the surface
 * (second child). Dragging the surface away from the drag_edge reveals the bottom view; on release
 * it settles open or closed. A tap that is no drag clicks the row in its AdapterView.
 */
public class SwipeBaseItem extends FrameLayout {

    private final ViewDragHelper dragHelper;
    SwipeDirection direction;
    ShowMode showMode;
    /** How far the surface moves when open: the bottom view's size less the swipe offset. */
    int dragDistance;
    private final float horizontalSwipeOffset;
    private final float verticalSwipeOffset;
    final List<SwipeListener> listeners = new ArrayList<SwipeListener>();
    private ItemAction itemAction;
    /** The state last told to the listeners. */
    private SwipeState state = SwipeState.Close;
    private float downX, downY;

    public SwipeBaseItem(Context context) {
        this(context, null);
    }

    public SwipeBaseItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeBaseItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        dragHelper = ViewDragHelper.create(this, new SwipeDragCallback(this));
        TypedArray a = context.obtainStyledAttributes(attrs, SwipeItemAttrs.SwipeItem);
        direction = SwipeDirection.values()[a.getInt(SwipeItemAttrs.SwipeItem_drag_edge,
                SwipeDirection.Right.ordinal())];
        showMode = ShowMode.values()[a.getInt(SwipeItemAttrs.SwipeItem_show_mode,
                ShowMode.PullOut.ordinal())];
        horizontalSwipeOffset = a.getDimension(SwipeItemAttrs.SwipeItem_horizontalSwipeOffset, 0);
        verticalSwipeOffset = a.getDimension(SwipeItemAttrs.SwipeItem_verticalSwipeOffset, 0);
        a.recycle();
    }

    public View getBottomView() {
        return getChildAt(0);
    }

    public View getSurfaceView() {
        return getChildAt(1);
    }

    public ShowMode getShowMode() {
        return showMode;
    }

    public void addSwipeListener(SwipeListener listener) {
        listeners.add(listener);
    }

    /** The action runs after every layout, e.g. to restore a recycled row's open state. */
    public void setItemAction(ItemAction action) {
        itemAction = action;
    }

    private boolean horizontal() {
        return direction == SwipeDirection.Left || direction == SwipeDirection.Right;
    }

    /** Where the surface lies when closed or open. */
    private Rect surfaceRect(boolean open) {
        int l = getPaddingLeft(), t = getPaddingTop();
        if (open) {
            switch (direction) {
                case Left: l += dragDistance; break;
                case Right: l -= dragDistance; break;
                case Top: t += dragDistance; break;
                default: t -= dragDistance; break;
            }
        }
        return new Rect(l, t, l + getMeasuredWidth(), t + getMeasuredHeight());
    }

    /** PullOut: the bottom view lies beside the surface at the drag edge. */
    private Rect bottomPullOut(Rect s) {
        int w = getBottomView().getMeasuredWidth(), h = getBottomView().getMeasuredHeight();
        switch (direction) {
            case Left: return new Rect(s.left - w, s.top, s.left, s.bottom);
            case Right: return new Rect(s.right, s.top, s.right + w, s.bottom);
            case Top: return new Rect(s.left, s.top - h, s.right, s.top);
            default: return new Rect(s.left, s.bottom, s.right, s.bottom + h);
        }
    }

    /** LayDown: the bottom view stays under the surface, against the drag edge. */
    Rect computeBottomLayDown(SwipeDirection dir) {
        int w = getBottomView().getMeasuredWidth(), h = getBottomView().getMeasuredHeight();
        Rect r = new Rect(getPaddingLeft(), getPaddingTop(), getMeasuredWidth() - getPaddingRight(),
                getMeasuredHeight() - getPaddingBottom());
        switch (dir) {
            case Left: r.right = r.left + w; break;
            case Right: r.left = r.right - w; break;
            case Top: r.bottom = r.top + h; break;
            default: r.top = r.bottom - h; break;
        }
        return r;
    }

    private void layoutAt(boolean open) {
        Rect s = surfaceRect(open);
        getSurfaceView().layout(s.left, s.top, s.right, s.bottom);
        Rect b = showMode == ShowMode.PullOut ? bottomPullOut(s) : computeBottomLayDown(direction);
        getBottomView().layout(b.left, b.top, b.right, b.bottom);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        dragDistance = horizontal()
                ? getBottomView().getMeasuredWidth() - (int) horizontalSwipeOffset
                : getBottomView().getMeasuredHeight() - (int) verticalSwipeOffset;
        layoutAt(false);
        state = SwipeState.Close;
        if (itemAction != null) {
            itemAction.perform(this);
        }
    }

    SwipeState getOpenStatus() {
        int l = getSurfaceView().getLeft(), t = getSurfaceView().getTop();
        if (l == getPaddingLeft() && t == getPaddingTop()) {
            return SwipeState.Close;
        }
        Rect open = surfaceRect(true);
        return l == open.left && t == open.top ? SwipeState.Open : SwipeState.Middle;
    }

    /**
     * Tells the listeners of a surface move from (surfaceLeft, surfaceTop) by (dx, dy): a close
     * starting from open, the move, and reaching open or closed.
     */
    void dispatchSwipeEvent(int surfaceLeft, int surfaceTop, int dx, int dy) {
        SwipeState now = getOpenStatus();
        for (SwipeListener l : listeners) {
            if (state == SwipeState.Open && now != SwipeState.Open) {
                l.onStartClose(this);
            }
            l.onPositionChanged(this, dx, dy);
            if (now != state && now == SwipeState.Open) {
                l.onOpened(this);
            } else if (now != state && now == SwipeState.Close) {
                l.onClosed(this);
            }
        }
        state = now;
    }

    private void moveTo(boolean open, boolean smooth, boolean notify) {
        View surface = getSurfaceView();
        Rect s = surfaceRect(open);
        if (smooth) {
            // The drag callback follows the settling surface and tells the listeners.
            dragHelper.smoothSlideViewTo(surface, s.left, s.top);
        } else {
            int fromLeft = surface.getLeft(), fromTop = surface.getTop();
            layoutAt(open);
            if (notify) {
                dispatchSwipeEvent(fromLeft, fromTop, s.left - fromLeft, s.top - fromTop);
            } else {
                state = open ? SwipeState.Open : SwipeState.Close;
            }
        }
        invalidate();
    }

    public void open(boolean smooth, boolean notify) {
        moveTo(true, smooth, notify);
    }

    public void close(boolean smooth, boolean notify) {
        moveTo(false, smooth, notify);
    }

    public void collapse() {
        close(true, true);
    }

    /** Settles open when flung toward open, or when released past half the distance. */
    void processSurfaceRelease(float xvel, float yvel) {
        View s = getSurfaceView();
        float velocity;
        int moved;
        switch (direction) {
            case Left: velocity = xvel; moved = s.getLeft() - getPaddingLeft(); break;
            case Right: velocity = -xvel; moved = getPaddingLeft() - s.getLeft(); break;
            case Top: velocity = yvel; moved = s.getTop() - getPaddingTop(); break;
            default: velocity = -yvel; moved = getPaddingTop() - s.getTop(); break;
        }
        moveTo(velocity > 0 || (velocity == 0 && moved > dragDistance / 2), true, true);
    }

    // The surface follows a drag of the bottom view in both show modes, so it decides alike.
    void processBottomPullOutRelease(float xvel, float yvel) {
        processSurfaceRelease(xvel, yvel);
    }

    void processBottomLayDownRelease(float xvel, float yvel) {
        processSurfaceRelease(xvel, yvel);
    }

    @Override
    public void computeScroll() {
        if (dragHelper.continueSettling(true)) {
            postInvalidateOnAnimation();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        Rect surface = new Rect();
        getSurfaceView().getHitRect(surface);
        // A press on the surface is the row's; it must not reach the bottom view lying under it.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN
                && surface.contains((int) ev.getX(), (int) ev.getY())) {
            return true;
        }
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        dragHelper.processTouchEvent(event);
        int action = event.getActionMasked();
        float movedX = Math.abs(event.getX() - downX), movedY = Math.abs(event.getY() - downY);
        if (action == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
        } else if (dragHelper.getViewDragState() == ViewDragHelper.STATE_DRAGGING
                && (horizontal() ? movedX : movedY) > dragHelper.getTouchSlop()) {
            // A drag along the swipe axis belongs to the row, not to the list's scrolling.
            getParent().requestDisallowInterceptTouchEvent(true);
        } else if (action == MotionEvent.ACTION_UP && movedX < dragHelper.getTouchSlop()
                && movedY < dragHelper.getTouchSlop() && getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) getParent();
            int position = list.getPositionForView(this);
            list.performItemClick(this, position, list.getItemIdAtPosition(position));
        }
        return true;
    }
}
