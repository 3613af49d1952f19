/*
 * Turns a two-dimensional array of DataElement cells into ListView rows. Each row is a horizontal
 * LinearLayout with two children: the first holds column 0 between two borders, and the second
 * holds the remaining columns, each followed by a border. The second child is scrolled to offsetX
 * so all rows pan together. A cell is a single TextView or, when its element has sub-elements, a
 * vertical stack of TextViews. getView builds rows through createView, getBorder and cached layout
 * params, reuses a recycled row only when its column count and cell shapes match, then binds text,
 * color, size and background to each cell.
 */
package com.wellebex.hybrid.widget.listview;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 数据适配器
 */
public class DataAdapter extends BaseAdapter
{
	/**
	 * One table cell: its text, colors, size and alignment. A non-null dataElements array turns it
	 * into a stacked cell whose sub-elements are shown top to bottom.
	 */
	public static class DataElement 
	{
		/**
		 * Text shown when no content is given.
		 */
		String content="--";
		
		/**
		 * Zero means unset; setCellBgColor then falls back to bgResId and finally to a transparent
		 * background.
		 */
		protected int bgColor=0;
		protected int bgResId=0;
		
		/**
		 * Zero or less leaves the adapter-wide size, or the view's default, in place; a positive
		 * value overrides it.
		 */
		float textSize=0;
		/**
		 * Passed straight to setTextColor, so the no-argument and content-only constructors leave
		 * it 0, a fully transparent ARGB color.
		 */
		int color;
		int gravity=Gravity.CENTER;
		
		/**
		 * When non-null, createView builds a vertical LinearLayout with one TextView per entry
		 * instead of a single TextView.
		 */
		DataElement[] dataElements=null;
		
		public DataElement()
		{
		}
		
		public DataElement(String content) 
		{
			this.content=content;
		}
		
		public DataElement(String content, float textSize) 
		{
			this(content);
			this.textSize=textSize;
		}
		
		public DataElement(String content, float textSize,int color) 
		{
			// Chains through the (content, color) constructor, then sets the size, so all three
			// fields end up set.
			this(content,color);
			this.textSize=textSize;
		}
		
		public DataElement(String content,int color) 
		{
			this(content);
			this.color=color;
		}

		public int getBgColor() 
		{
			return bgColor;
		}

		public int getBgResId() 
		{
			return bgResId;
		}

		public int getColor() 
		{
			return color;
		}

		public String getContent() 
		{
			return content;
		}
		
		public DataElement[] getDataElementList()
		{
			return dataElements;
		}
		
		public float getTextSize() 
		{
			return textSize;
		}

		/**
		 * 设置背景色
		 * @param bgColor
		 */
		public void setBgColor(int bgColor) 
		{
			this.bgColor = bgColor;
		}

		/**
		 * 设置背景图片
		 * @param bgResId
		 */
		public void setBgResId(int bgResId) 
		{
			this.bgResId = bgResId;
		}

		/**
		 * 设置字体颜色
		 * @param color
		 */
		public void setColor(int color) 
		{
			this.color = color;
		}

		/**
		 * 设置内容
		 * @param content
		 */
		public void setContent(String content) 
		{
			this.content = content;
		}
		
		public void setDataElementList(DataElement[] dataElements)
		{
			this.dataElements=dataElements;
		}
		
		/**
		 * 重力
		 * @param gravity
		 */
		public void setGravity(int gravity)
		{
			this.gravity=gravity;
		}

		/**
		 * 设置字体大小
		 * @param textSize
		 */
		public void setTextSize(float textSize) 
		{
			this.textSize = textSize;
		}
	}
	
	/**
	 * 拖动容器ID
	 */
	private final static int DragID= 0xff999fff;
	
	/**
	 * One inner array per row; its length is that row's column count, which getView compares from
	 * row to row.
	 */
	DataElement[][] mContent;
	Context mContext;

	private int mBorderColor=0;
	private int mBorderResId=0;
	private int mBorderWidth=1;
	
	private int mColumnWidth;
	/**
	 * Leading columns treated as fixed. Binding of the scrolling part starts at this index, and
	 * sameShape checks this many cells in the fixed part, while getView only ever puts content[0]
	 * there.
	 */
	private int mFixColumnCount = 1;
	/**
	 * Visible width set through setWidth and read by getMaxLength.
	 */
	private int mMeasuredWidth;
	private int mRowHeight=40;
	private int mTotalColumn;
	
	/**
	 * Horizontal scroll applied to every row's scrolling part on each getView call.
	 */
	private int offsetX=0;
	/**
	 * Adapter-wide size; -1 means unset, so cells keep the TextView default unless they set their
	 * own.
	 */
	private float textSize=-1;	
	
	private int top=0;
	private int bottom=0;
	private int left=0;
	private int right=0;
	private TextUtils.TruncateAt mTruncateAt=TruncateAt.MARQUEE;
		
	private LinearLayout.LayoutParams layoutParams;
	private LinearLayout.LayoutParams fixedLayoutParams;
	/**
	 * Cached width of the scrolling part. Null makes getDragLayoutparams compute it again, which
	 * getView forces when the column count changes.
	 */
	private LinearLayout.LayoutParams dragLayoutParams;
	
	private int padding;
	
	/**
	 * These point at the parts of the row last handled by getView and are overwritten on each
	 * call.
	 */
	LinearLayout dragLayout=null;
	LinearLayout fixedLayout=null;
	
	/**
	 * Column count of the previously bound row.
	 */
	int preIndex=0;
	
	public DataAdapter(Context context,int totalColumn)
	{
		mContext=context;
		this.mTotalColumn=totalColumn;
		// Borders start black; setBorderColor or setBorderResId replace this.
		mBorderColor=context.getResources().getColor(android.R.color.black);
		// The column width is still 0 here, so initLayoutParams uses its 120 pixel default.
		initLayoutParams();
	}
	
	/**
	 * 创建组件
	 * @param dataElement
	 * @return
	 */
	private View createView(DataElement dataElement)
	{
		View childView;
		DataElement[] childDataElementList=dataElement.getDataElementList();
		
		// A stacked cell: sub-cells get weight 1 in a vertical layout, so they share the row
		// height equally. For example, three sub-cells in a 40 pixel row get about 13 pixels each.
		if(childDataElementList!=null)
		{
			LinearLayout layout=new LinearLayout(mContext);
			layout.setLayoutParams(new LinearLayout.LayoutParams(mColumnWidth, LayoutParams.MATCH_PARENT));
			layout.setOrientation(LinearLayout.VERTICAL);
			layout.setGravity(Gravity.CENTER);
			
			for (int i = 0; i < childDataElementList.length; i++) 
			{
				LinearLayout.LayoutParams childLayoutParams=new LinearLayout.LayoutParams(mColumnWidth, LayoutParams.MATCH_PARENT,1);
				TextView item=new TextView(mContext);
				
				item.setEllipsize(mTruncateAt);
				item.setLayoutParams(childLayoutParams);
				item.setGravity(childDataElementList[i].gravity);
				setCellBgColor(item, childDataElementList[i]);
				
				item.setSingleLine(true);
				item.setOnClickListener(mItemOnClickListener);
				// The adapter-wide size is applied first and the cell's own size second, so a
				// positive cell size wins.
				if(textSize>0){
					item.setTextSize(textSize);
				}
				
				if(childDataElementList[i].textSize>0){
					item.setTextSize(childDataElementList[i].textSize);
				}

				layout.addView(item);	
			}
			childView=layout;
		}else{
			TextView item=new TextView(mContext);
			childView=item;
			// Plain cells share the one layoutParams object, so width changes made to it by
			// setWidthPadding reach every plain cell holding it.
			item.setLayoutParams(layoutParams);
			
			item.setSingleLine(true);
			item.setGravity(dataElement.gravity);
			if(textSize>0){
				item.setTextSize(textSize);
			}
			
			if(dataElement.textSize>0){
				item.setTextSize(dataElement.textSize);
			}
			
			// Clicks go through mItemOnClickListener so they count as clicks on the whole row.
			item.setOnClickListener(mItemOnClickListener);
			item.setClickable(true);
			item.setFocusable(true);
			item.setEllipsize(mTruncateAt);
			setCellBgColor(item, dataElement);
		}
		
		return childView;
	}
	
	/**
	 * 获得拖动区域的布局参数
	 * @param num
	 * @return
	 */
	private LayoutParams getDragLayoutparams(int num)
	{
		if(dragLayoutParams==null){
			// The width covers num-1 columns, each with its trailing border, less a quarter of the
			// padding per column. For example, width 120, border 1, padding 0 and five columns
			// give 121*4 = 484 pixels. The value stays cached until getView clears it.
			dragLayoutParams=new LinearLayout.LayoutParams((mColumnWidth+mBorderWidth-padding/4)*(num-1), LayoutParams.MATCH_PARENT);
		}
		return dragLayoutParams;
	}
	
	/**
	 * 初始化layout参数
	 */
	private void initLayoutParams()
	{
		// Falls back to 120 pixels when no positive width was set.
		if(mColumnWidth<=0){
			mColumnWidth=120;
		}
		layoutParams=new LinearLayout.LayoutParams(mColumnWidth, LayoutParams.MATCH_PARENT,1);
		// Two extra border widths, because the fixed cell is flanked by a border on each side.
		fixedLayoutParams=new LinearLayout.LayoutParams(mColumnWidth+mBorderWidth*2, LayoutParams.MATCH_PARENT);
	}
	
	private void setCellBgColor(TextView textView,DataElement dataElement)
	{
		// A color wins over a resource. The transparent fallback clears any background left on a
		// recycled view.
		if(dataElement.bgColor!=0){
			textView.setBackgroundColor(dataElement.bgColor);
		}else if(dataElement.bgResId!=0){
			textView.setBackgroundResource(dataElement.bgResId);
		}else {
			textView.setBackgroundColor(Color.TRANSPARENT);
		}
	}
	
	private void applyTextSize(TextView textView, DataElement dataElement)
	{
		// The cell's own size overrides the adapter-wide size; when neither is set, the size is kept.
		if(dataElement.textSize>0){
			textView.setTextSize(dataElement.textSize);
		}else if(textSize>0){
			textView.setTextSize(textSize);
		}
	}
	
	private boolean sameShape(View row, DataElement[] content)
	{
		// Relies on the row layout built by getView: child 0 is the fixed part and child 1 the
		// scrolling part.
		LinearLayout fixed=(LinearLayout) ((LinearLayout) row).getChildAt(0);
		LinearLayout drag=(LinearLayout) ((LinearLayout) row).getChildAt(1);
		for (int i = 0; i < content.length; i++) {
			// In the fixed part the cell sits at index 1, after the leading border. In the
			// scrolling part each cell is followed by a border, so cell k is at index 2k.
			View cell=i<mFixColumnCount?fixed.getChildAt(1):drag.getChildAt((i-mFixColumnCount)*2);
			DataElement[] subs=content[i].getDataElementList();
			// The shapes differ when a stacked view meets a plain element or a different sub-cell
			// count, or when a plain view meets a stacked element.
			if(cell instanceof LinearLayout?subs==null||((LinearLayout) cell).getChildCount()!=subs.length:subs!=null){
				return false;
			}
		}
		return true;
	}
	
	/**
	 * 获得分割符
	 * @return
	 */
	protected View getBorder()
	{
		View view=new View(mContext);
		view.setLayoutParams(new LinearLayout.LayoutParams(mBorderWidth, LayoutParams.MATCH_PARENT));
		// A resource takes priority over a color; with neither set, the divider has no background.
		if(mBorderResId!=0){
			view.setBackgroundResource(mBorderResId);
		}else if(mBorderColor!=0){
			view.setBackgroundColor(mBorderColor);
		}
		return view;
	}
	
	public int getBorderColor()
	{
		return mBorderColor;
	}
	
	public int getBorderResId()
	{
		return mBorderResId;
	}

	public int getBorderWidth() 
	{
		return mBorderWidth;
	}

	/**
	 * 获得内容
	 * @param position
	 * @return
	 */
	protected DataElement[] getContent(int position)
	{
		DataElement[] strings=null;
		// Out-of-range positions and missing data yield null, which getView turns into an
		// exception.
		if(mContent!=null&&position>=0&&mContent.length>position){
			strings=mContent[position];
		}
		return strings;
	}
	
	@Override
	public int getCount() 
	{
		return mContent==null?0:mContent.length;
	}
	
	@Override
	public Object getItem(int position) 
	{
		// Rows are not exposed as objects; callers read them through getContent.
		return null;
	}
	
	@Override
	public long getItemId(int position) 
	{
		return position;
	}

	public int getMaxLength()
	{
		// Returns how much wider the full table is than the measured width, otherwise 0. For
		// example, five 120 pixel columns, border 1, width 400 and no side padding give
		// 600+7*1-400 = 207.
		return mTotalColumn*mColumnWidth>mMeasuredWidth?(mTotalColumn*mColumnWidth+(mTotalColumn+2)*mBorderWidth-mMeasuredWidth+right+left):0;
	}
	
	public int getOffsetX()
	{
		return offsetX;
	}

	public int getRowHeight() 
	{
		return mRowHeight;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// This default only matters when the row is missing, and a missing row throws below.
		int fileds = 2;
		DataElement[] content;
		
		try{
			content=getContent(position);
			if(content!=null){
				fileds=content.length;
			}
		}catch (ArrayIndexOutOfBoundsException e) {
			e.printStackTrace();
			throw new RuntimeException("the sortMap size error");
		}
		
		/* 若上一次滚动的项数和当前项数据项不一致，则将清除  */
		if (fileds != preIndex) 
		{
			// 清空所有的布局
			dragLayoutParams = null;
			// Dropping the recycled row forces a fresh build whose scrolling width is computed for
			// the new column count.
			convertView = null;
		}
		// Stored before the null check, so the next row compares against this count even if this
		// call throws.
		preIndex=fileds;
		
		if (content==null)
		{
			throw new RuntimeException("no fileds has been set!!");
		}
		
		LinearLayout multipleLayout = null;
		// The tag is always the Integer column count set below, so a recycled row is reused only
		// when it was built for the same number of columns and the same plain or stacked cells.
		if (convertView == null || ((Integer)convertView.getTag()).intValue()!=preIndex || !sameShape(convertView, content)) 
		{
			// 添加多个布局
			multipleLayout = new LinearLayout(mContext);
			// The tag records the column count that is checked on reuse.
			multipleLayout.setTag(preIndex);
			AbsListView.LayoutParams tempLayoutParams=new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, mRowHeight);
			multipleLayout.setLayoutParams(tempLayoutParams);
			// Padding from setPadding is applied both on build and on reuse.
			multipleLayout.setPadding(left, top, right, bottom);
			multipleLayout.setGravity(Gravity.CENTER_VERTICAL);
			
			fixedLayout = new LinearLayout(mContext);
			fixedLayout.setLayoutParams(fixedLayoutParams);

			TextView fixedTextView = new TextView(mContext);
			fixedTextView.setEllipsize(TruncateAt.END);
			fixedTextView.setLayoutParams(layoutParams);
			fixedTextView.setSingleLine(true);
			fixedTextView.setGravity(content[0].gravity);
			fixedTextView.setOnClickListener(mItemOnClickListener);
			setCellBgColor(fixedTextView,content[0]);
			
			fixedLayout.addView(getBorder());
			fixedLayout.addView(createView(content[0]));
			fixedLayout.addView(getBorder());

			dragLayout=new LinearLayout(mContext);
			dragLayout.setId(DragID);
			// Uses the cached width, so every row built at this column count shares the same
			// params object.
			dragLayout.setLayoutParams(getDragLayoutparams(content.length));

			// Columns from mFixColumnCount onward go into the scrolling part, each followed by a
			// border.
			for (int i = this.mFixColumnCount; i < content.length; i++) {
				dragLayout.addView(createView(content[i]));
				dragLayout.addView(getBorder());
			}
			multipleLayout.addView(fixedLayout);
			multipleLayout.addView(dragLayout);
			
		}else {
			multipleLayout=(LinearLayout) convertView;
			multipleLayout.setPadding(left, top, right, bottom);
		}
		
		fixedLayout = (LinearLayout) multipleLayout.getChildAt(0);
		dragLayout=(LinearLayout) multipleLayout.getChildAt(1);
		// Aligns this row with the current horizontal offset, so recycled rows scroll in step with
		// the others.
		dragLayout.scrollTo(offsetX,0);

		// 设置内容
		int temp1 = 0;
		// Walks the fixed part's children and skips the plain border Views, which are neither
		// TextView nor LinearLayout. temp1 counts the columns bound so far.
		for (int i = 0; i < fixedLayout.getChildCount() && temp1 < content.length; i++) 
		{
			if(fixedLayout.getChildAt(i)instanceof TextView){
				
				TextView textView = (TextView) fixedLayout.getChildAt(i);
				textView.setText(content[temp1].getContent());
				textView.setTextColor(content[temp1].getColor());
				applyTextSize(textView, content[temp1]);
				setCellBgColor(textView,content[temp1]);
				
				temp1++;
			}else if(fixedLayout.getChildCount()!=0&&fixedLayout.getChildAt(i)instanceof LinearLayout){
				LinearLayout childView=(LinearLayout) fixedLayout.getChildAt(i);
				
				for (int j = 0; j < childView.getChildCount(); j++) {
					TextView item = (TextView) childView.getChildAt(j);
					// Sub-cells are bound by index j, and sameShape ensured that the sub-cell
					// count matches the element's sub-elements.
					item.setText(content[temp1].dataElements[j].getContent());
					applyTextSize(item, content[temp1].dataElements[j]);
					item.setTextColor(content[temp1].dataElements[j].getColor());
					setCellBgColor(item,content[temp1].dataElements[j]);
				}
				temp1++;
			}
		}

		// The scrolling part starts at the first non-fixed column, the same way it was filled.
		int temp2 = mFixColumnCount;
		for (int i = 0; temp2 < content.length&&i < dragLayout.getChildCount(); i++) 
		{
			if(dragLayout.getChildAt(i)instanceof TextView){
				TextView item = (TextView) dragLayout.getChildAt(i);
				item.setText(content[temp2].getContent());
				applyTextSize(item, content[temp2]);
				item.setTextColor(content[temp2].getColor());
				setCellBgColor(item,content[temp2]);
				
				temp2++;
			}else if(dragLayout.getChildCount()!=0&&dragLayout.getChildAt(i)instanceof LinearLayout){
				LinearLayout childView=(LinearLayout) dragLayout.getChildAt(i);
				
				for (int j = 0; j < childView.getChildCount(); j++) {
					TextView item = (TextView) childView.getChildAt(j);
					item.setText(content[temp2].dataElements[j].getContent());
					applyTextSize(item, content[temp2].dataElements[j]);
					item.setTextColor(content[temp2].dataElements[j].getColor());
					
					setCellBgColor(item,content[temp2].dataElements[j]);
				}
				temp2++;
			}
		}
		return multipleLayout;
	}
	
	public void setBorderColor(int borderColor) 
	{
		this.mBorderColor=borderColor;
	}
	
	public void setBorderResId(int borderResId) 
	{
		this.mBorderResId=borderResId;
	}
	
	public void setBorderWidth(int width) 
	{
		this.mBorderWidth=width;
	}
	
	/**
	 * 平均列宽，使用像素
	 * @param width
	 */
	public void setColumnWidth(int width)
	{
		// Rebuilds the plain-cell params without weight and the fixed params from the current
		// border width, so setBorderWidth must come first for the fixed width to include it. The
		// cached scrolling width is not cleared here.
		this.mColumnWidth=width;
		
		layoutParams=new LinearLayout.LayoutParams(mColumnWidth, LayoutParams.MATCH_PARENT);
		fixedLayoutParams=new LinearLayout.LayoutParams(mColumnWidth+mBorderWidth*2, LayoutParams.MATCH_PARENT);
	}
	
	/**
	 * set item text string
	 * @param content
	 */
	public void setDatas(DataElement[][] content)
	{
		// The array is stored as given, and no change notification is sent here.
		this.mContent = content;
	}
	
	public void setDatas(String[][] content) 
	{
		// A null or empty array leaves the previous data in place.
		if(content!=null&&content.length>0){
			this.mContent=new DataElement[content.length][];	
			for (int i = 0; i < content.length; i++) 
			{
				DataElement[] dataElements=new DataElement[content[i].length];
				
				mContent[i]=dataElements;
				for (int j = 0; j < dataElements.length; j++) {
					// Each string becomes a cell with black text and every other field at its
					// default.
					dataElements[j]=new DataElement(content[i][j],mContext.getResources().getColor(android.R.color.black));
				}
			}
		}
	}
	
	/**
	 * 横向偏移量
	 * @param offsetX
	 */
	public void setOffsetX(int offsetX)
	{
		// Takes effect as getView binds rows.
		this.offsetX=offsetX;
	}
	
	/**
	 * 边距
	 * @param top
	 * @param bottom
	 * @param left
	 * @param right
	 */
	public void setPadding(int top,int bottom,int left, int right) 
	{
		this.top=top;
		this.bottom=bottom;
		this.left=left;
		this.right=right;
	}
	
	/**
	 * set row:item height
	 * @param rowHeight
	 */
	public void setRowHeight(int rowHeight)
	{
		this.mRowHeight = rowHeight;
	}
	
	/**
	 * 字体大小
	 * @param textSize
	 */
	public void setTextSize(float textSize) 
	{
		this.textSize = textSize;
	}
	
	/**
	 * 设置省略号位置
	 * @param truncateAt
	 */
	public void setTruncateAt(TruncateAt truncateAt) 
	{
		this.mTruncateAt = truncateAt;
	}
	
	public void setWidth(int width) 
	{
		// Only read by getMaxLength.
		this.mMeasuredWidth = width;
	}
	
	public void setWidthPadding(int padding) 
	{
		// Stored for getDragLayoutparams, which subtracts a quarter of it per column.
		this.padding=padding;
		
		if(layoutParams!=null){
			// Each call subtracts padding/4+1 again. For example, padding 8 takes 3 pixels off
			// each width, and a second call takes 3 more.
			layoutParams.width=layoutParams.width-padding/4-1;
		}
		
		if(layoutParams!=null){
			fixedLayoutParams.width=fixedLayoutParams.width-padding/4-1;
		}
		
		if(dragLayoutParams!=null){
			dragLayoutParams.width=dragLayoutParams.width-padding/4-1;
		}
		
	}

	/**
	 * A cell click is an item click of its row, so it reaches the list's OnItemClickListener
	 * (HybridListView.setOnItemClickListener). Stacked cells sit one level deeper than plain ones.
	 */
	private View.OnClickListener mItemOnClickListener=new View.OnClickListener() 
	{
		@Override
		public void onClick(View view) 
		{
			View multipleLayout=view;
			// Climbs from the cell to the row, the view directly inside the ListView, because
			// getPositionForView expects that row.
			while(!(multipleLayout.getParent() instanceof ListView)){
				multipleLayout=(View) multipleLayout.getParent();
			}
			ListView listView=(ListView)multipleLayout.getParent();
			int position=listView.getPositionForView(multipleLayout);
			// The item id passed is the position itself, as getItemId returns it.
			listView.performItemClick(multipleLayout, position, getItemId(position));
		}
	};

}
