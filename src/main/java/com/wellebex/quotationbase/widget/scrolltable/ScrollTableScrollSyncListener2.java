package com.wellebex.quotationbase.widget.scrolltable;

/**
 * Keeps two horizontal scroll views at the same offset. Whichever one moved, the other follows,
 * and events from any other sender are ignored.
 */
class ScrollTableScrollSyncListener2 implements QwScrollTableHorizontalScrollView.IScrollListener {
	final QwScrollTableListWidget listWidget;
	final QwScrollTableHorizontalScrollView firstScrollView;
	final QwScrollTableHorizontalScrollView secondScrollView;
	
	ScrollTableScrollSyncListener2(QwScrollTableListWidget listWidget, QwScrollTableHorizontalScrollView firstScrollView, QwScrollTableHorizontalScrollView secondScrollView){
		this.listWidget = listWidget;
		this.firstScrollView = firstScrollView;
		this.secondScrollView = secondScrollView;
	}
	
	@Override
	public void onScrollChanged(QwScrollTableHorizontalScrollView sender, int scrollX, int scrollY, int oldScrollX, int oldScrollY){
		if(sender == firstScrollView){
			// The echo back ends here, because the sender is already at this offset.
			secondScrollView.scrollTo(scrollX, scrollY);
		}else{
			if(sender == secondScrollView){
				firstScrollView.scrollTo(scrollX, scrollY);
			}
		}
	}

}
