/*
 * Supplies the rows of the search screen's tool button grid. setItems turns a JSON array of
 * objects with title, action and icon into SelectToolItem entries. getView inflates a row for each
 * entry, loads the icon PNG from the assets, scales it to a fixed height and hides the divider on
 * the last button.
 */
package com.wellebex.keyboardgmu.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellebex.quotewidget.utils.QWResUtil;

import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 股票搜索页功能按钮列表适配器
 *
 */
public class SelectToolAdapter extends BaseAdapter {
	/**
	 * 上下文
	 */
	private Context context;
	
	/**
	 * 要显示的数据集
	 */
	private ArrayList<SelectToolItem> items = new ArrayList<SelectToolItem>();
	
	public SelectToolAdapter(Context context) {
		super();
		this.context = context;
	}
	
	/**
	 * 根据屏幕密度、设定高度，拉伸位图尺寸；
	 * @param map
	 * @return
	 */
	private Bitmap scaleIcon(Bitmap map) {
		Bitmap bitmap = null;
		if (map == null) {
			return map;
		}
		int orgWidth = map.getWidth();
		int orgHeight = map.getHeight();
		bitmap = map;
		 
		 int newHeight = (int) (28 * context.getResources().getDisplayMetrics().density);// 新的高
		 float ratio = (newHeight * 1.0f) / (orgHeight * 1.0f);// 尺寸缩放比例
		 if (ratio != 1.0f) {
			 int newWidth = (int)(orgWidth * ratio);
			 
			 if (newWidth <= 0) {
				 newWidth = 1;//防止宽度为负数
			 }
			 
			 bitmap = Bitmap.createScaledBitmap(map, newWidth, newHeight, true);
		}
		 
		return bitmap;
	}
	
	/**
	 * 根据按钮标志读取其对应的图片。
	 * @param icon
	 * @return
	 */
	private Bitmap loadIcon(String icon) {
		Bitmap bitmap = null;
		
		BitmapFactory.Options options = new BitmapFactory.Options();  
        options.inPreferredConfig = Bitmap.Config.ARGB_4444;   
        InputStream is = null;
        
		try {
			is = context.getApplicationContext().getAssets()
					.open(String.format("gmu/gmu_icon/%s.png", icon));
			
			bitmap = BitmapFactory.decodeStream(is, null,options);
		} catch (Exception e) {
			e.printStackTrace();
		}
		finally{
			if(is != null){
				try {
					is.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		
		return bitmap;
	}
	
	/**
	 * 设置数据列表
	 * @param jsonArray
	 */
	public void setItems(JSONArray jsonArray){
		if (jsonArray != null){
			int length = jsonArray.length();
			
			if (length != 0){
				try {
					for (int i = 0; i < length; i++){
						Object arrayObj = jsonArray.getJSONObject(i);
						
						if(arrayObj instanceof JSONObject){
							JSONObject obj = jsonArray.getJSONObject(i);
							SelectToolItem item = new SelectToolItem(this);
							
							if (obj.has("title")) {
								item.title = obj.getString("title");
							}
							
							if (obj.has("action")) {
								item.action = obj.getString("action");
							}
							
							if (obj.has("icon")) {
								item.icon = obj.getString("icon");
							}
							
							items.add(item);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		
		if (items != null
				&& items.size() != 0) {
			notifyDataSetChanged();
		}
	}
	
	@Override
	public int getCount() {
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		Object obj = null;
		
		// Positions outside 0..count-1 yield null.
		if (position <= getCount() -1 && position > -1) {
			obj = items.get(position);
		}
		
		return obj;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call, and convertView is not used.
		View view = View.inflate(context, QWResUtil.getLayout(context, "hlkb_select_tool_item"), null);
		ImageView icon = (ImageView)view.findViewById(QWResUtil.getID(context, "icon"));
		TextView title = (TextView)view.findViewById(QWResUtil.getID(context, "title"));
		View divider = view.findViewById(QWResUtil.getID(context, "didver"));
				
		// If no icon loads, the ImageView keeps whatever the layout gives it.
		Bitmap bitmap = loadIcon(items.get(position).icon);
		if (bitmap != null) {
			icon.setImageBitmap(scaleIcon(bitmap));
		}
		
		title.setText(items.get(position).title);
		
		if (position == getCount() - 1) {
			divider.setVisibility(View.GONE);
		} else {
			divider.setVisibility(View.VISIBLE);
		}
		return view;
	}
}
