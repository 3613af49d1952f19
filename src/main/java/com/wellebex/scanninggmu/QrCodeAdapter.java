/*
 * List adapter showing ResultInfo rows whose swipe item reveals a trash button. getView builds a
 * new row with createConvertView and bindSwipeItem, or repoints a recycled row's listeners with
 * updateConvertView, and then always fills the row with bindItemData. The swipe listeners record
 * open rows in selectedPosition or selectedPositions, depending on viewMode, and
 * RestoreSwipeListener reads that back through isItemSelected. A trash click reaches deleteItem
 * through DeleteClickListener and is forwarded to the DeleteCallback, which must be set
 * beforehand.
 */
package com.wellebex.scanninggmu;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.scanninggmu.candeleterefresh.SwipeBaseItem;
import com.wellebex.scanninggmu.candeleterefresh.SwipeItemGroup;
import com.wellebex.scanninggmu.candeleterefresh.SwipeMode;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class QrCodeAdapter extends SwipeItemGroup {
	public static final String TAG = QrCodeAdapter.class.getName();

	private ArrayList<ResultInfo> items = new ArrayList<ResultInfo>();

	private View.OnClickListener clickListener = new DeleteClickListener(this);

	private Context context;

	private DeleteCallback deleteCallback;

	private LayoutInflater inflater;

	private Activity activity;

	private Handler handler;

	public QrCodeAdapter(Context context, Activity activity, Handler handler) {
		this.context = context;
		this.activity = activity;
		this.handler = handler;
		inflater = (LayoutInflater) this.context.getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
	}

	// 是否为多选模式, multiple or single mode
	public SwipeMode viewMode = SwipeMode.Single;

	/**
	 * Sentinel for single mode meaning no row is selected.
	 */
	final public int noPosition = -1;

	/**
	 * 如果现在是多选模式，那么position需要添加到selectedPositions中去,否则设为selectedPosition<br>
	 * single mode
	 */

	protected int selectedPosition = noPosition;

	/**
	 * Used only in Multiple mode, where it holds the position of every open row.
	 */
	protected Set<Integer> selectedPositions = new HashSet<Integer>();

	/**
	 * 关闭其它被打开的item,当不是多选模式时可用
	 * 
	 * @param exclude
	 *            去除不需要关闭的item
	 */
	void closeOtherItems(SwipeBaseItem exclude) {
		// Every swipe item bound in bindSwipeItem is added to openItems, so this collapses each
		// created row except the one passed in.
		for (SwipeBaseItem item : openItems) {
			if (item != exclude)
				item.collapse();
		}
	}

	final void deleteItem(int position) {
		// Throws NullPointerException if setDeleteCallback was never called.
		deleteCallback.onDeleteItem(position);
	}

	/**
	 * 为swipe_type对应的item返回id
	 * 
	 * @param swipe_type
	 *            type index
	 * @return the item id in layout
	 */
	@Override
	public int getSwipeItemId(int swipe_type) {
		// The argument is ignored: every row uses the same swipe item id, which is also the key
		// for its ItemViewTag.
		return ResourceIds.CanDeleteRefreshLvSwipeItem;
	}

	/**
	 * 创建convertView
	 * 
	 * @param position
	 *            item position
	 * @return a new view
	 */
	@Override
	public View createConvertView(int position, ViewGroup parent) {
		return inflater.inflate(LayoutIds.scanninggum_qrcode_lv_item, parent,
				false);
	}

	@Override
	public void bindItemData(int position, View convertView) {
		SwipeBaseItem swipeItem = (SwipeBaseItem) convertView
				.findViewById(ResourceIds.CanDeleteRefreshLvSwipeItem);
		LinearLayout trash_bg = (LinearLayout) convertView
				.findViewById(ResourceIds.CanDeleteRefreshLvSwipeItemTrashLL);
		ImageView trash = (ImageView) convertView
				.findViewById(ResourceIds.CanDeleteRefreshLvSwipeItemTrashIv);

		TextView tv = (TextView) convertView
				.findViewById(ResourceIds.OrCodeTv);

		trash_bg.setOnClickListener(clickListener);
		trash.setOnClickListener(clickListener);

		// Both trash views are tagged with the item's title, which DeleteClickListener parses as
		// the position to delete, so a non-numeric title shows the not-found toast.
		if (items != null) {
			ResultInfo info = items.get(position);
			trash_bg.setTag(info.title);
			trash.setTag(info.title);
			tv.setText(info.content);
		}
	}

	/**
	 * 绑定相应的swipe listener and action
	 */
	@Override
	public void bindSwipeItem(View convertView, int position) {
		int swipe_type = getSwipeItemId(position);

		RestoreSwipeListener itemActionListener = new RestoreSwipeListener(
				this, position);
		SwipeBaseItem swipeItem = (SwipeBaseItem) convertView
				.findViewById(swipe_type);
		if (swipeItem == null) {
			throw new IllegalStateException("没有找到当前操作的Item视图");
		}

		SwipeSelectListener clickListener = new SwipeSelectListener(this,
				position);
		swipeItem.addSwipeListener(clickListener);
		swipeItem.setItemAction(itemActionListener);
		swipeItem
				.setTag(swipe_type, new ItemViewTag(this, position, clickListener,
						itemActionListener));
		// Added once per newly created row, since recycled rows skip this method.
		openItems.add(swipeItem);
	}

	public void setDeleteCallback(DeleteCallback deleteCallback) {
		this.deleteCallback = deleteCallback;
	}

	public void setItems(ArrayList<ResultInfo> items) {
		this.items = items;
	}

	/**
	 * 更新swipe type 对应的convertView
	 */
	@Override
	public void updateConvertView(View convertView, int position) {
		int swipe_type = getSwipeItemId(position);
		SwipeBaseItem swipeItem = (SwipeBaseItem) convertView
				.findViewById(swipe_type);
		if (swipeItem == null) {
			throw new IllegalStateException("没有找到当前操作的Item视");
		}
		// The tag is present because getView runs bindSwipeItem on every row view it creates,
		// before any reuse.
		ItemViewTag tag = (ItemViewTag) swipeItem.getTag(swipe_type);
		tag.swipeListener.setPosition(position);
		tag.restoreListener.setPosition(position);
		tag.position = position;
		Log.d(TAG, "updateConvertView=" + position);
	}

	/**
	 * 如果位置被选中则返回true,否则返回false; 多选模式下，会检查被选中的item中是否包含position,<br>
	 * 否则判断selectedPosition是否等于position
	 */
	@Override
	public boolean isItemSelected(int position) {
		// For example, in Single mode with selectedPosition 2, only position 2 returns true; in
		// Multiple mode each opened position counts.
		return viewMode == SwipeMode.Multiple ? selectedPositions
				.contains(position) : selectedPosition == position;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are list positions, so they change when earlier items are removed.
		return position;
	}

	/**
	 * 不应该覆盖此方法，设置加载的view请实现createConvertView(position, parent)，如果你想更新view请实现updateConvertView函数
	 */
	@Override
	final public View getView(int position, View convertView,
			ViewGroup parent) {
		if (convertView == null) {
			convertView = createConvertView(position, parent);
			bindSwipeItem(convertView, position);
		} else {
			// Recycled views keep their listener objects, and only their stored positions are
			// updated.
			updateConvertView(convertView, position);
		}
		// Runs for new and recycled views alike, so the text and delete tags match the current
		// position.
		bindItemData(position, convertView);
		return convertView;
	}

}
