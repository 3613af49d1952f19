package com.wellebex.scanninggmu.candeleterefresh;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.HashSet;
import java.util.Set;

/**
 * Adapter base for lists whose rows are {@link SwipeBaseItem}s. It keeps which rows are open
 * (selectedPositions in Multiple mode, openPosition in Single mode) and the row items it has
 * handed out, so the others can be closed when one opens.
 */
public abstract class SwipeItemGroup extends BaseAdapter {

    public SwipeMode mode = SwipeMode.Single;

    public Set<Integer> selectedPositions = new HashSet<Integer>();

    public int openPosition = -1;

    /** Every swipe item of a row created so far; rows are recycled, so this stays small. */
    protected Set<SwipeBaseItem> openItems = new HashSet<SwipeBaseItem>();

    public void closeAllExcept(SwipeBaseItem exclude) {
        for (SwipeBaseItem item : openItems) {
            if (item != exclude) {
                item.collapse();
            }
        }
    }

    /** Id of the SwipeBaseItem inside the row at this position. */
    public abstract int getSwipeItemId(int position);

    public abstract View createConvertView(int position, ViewGroup parent);

    public abstract void bindItemData(int position, View convertView);

    /** Called once for a new row view: attach the swipe listeners. */
    public abstract void bindSwipeItem(View convertView, int position);

    /** Called for a recycled row view: move its listeners to the new position. */
    public abstract void updateConvertView(View convertView, int position);

    public abstract boolean isItemSelected(int position);
}
