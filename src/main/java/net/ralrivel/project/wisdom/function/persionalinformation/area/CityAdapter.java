/*
 * Binds a list of area entities to rows that show each area's name. A tap on a row's container
 * becomes an OnItemClickListener call carrying that row's position. The activity sets the listener
 * and reads the tapped entity from the same list by that position.
 */
package net.ralrivel.project.wisdom.function.persionalinformation.area;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.entity.AppAreaEntity;

public class CityAdapter extends BaseAdapter implements View.OnClickListener {
	private List<AppAreaEntity> mEntityList;
	private Context mContext;
	
	/**
	 * 外面传过来的整个listview
	 */
	private ListView mListView;
    private AdapterView.OnItemClickListener mOnItemClickListener;
	/**
	 * 构造方法
	 * 
	 * @param context
	 *            上下文
	 * @param list
	 *            数据对象
	 */
	public CityAdapter(Context context, List<AppAreaEntity> list,
			ListView listView) {
		mContext = context;
		mEntityList = list;
		mListView = listView;
	}

	// 得到视图的大小
	@Override
	public int getCount() {
		return mEntityList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, like the id of 0 passed on from onClick.
		return position;
	}

	// 重写getView方法
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AppAreaEntity entity = mEntityList.get(position);
		ViewHolder viewHolder;
		// A recycled row is reused only when it carries a ViewHolder tag; otherwise a new row is
		// inflated and its holder stored as the tag.
		if ((convertView != null) && ((ViewHolder) convertView.getTag() != null)) {
			viewHolder = (ViewHolder) convertView.getTag();
		} else {
			viewHolder = new ViewHolder();
			convertView = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.persional_city_list_item, null);
			viewHolder.cityContainer = (LinearLayout) convertView.findViewById(R.id.city_container);
			viewHolder.city = (TextView) convertView.findViewById(R.id.city_txt);
			// 将ViewHolder与convertView绑定
			convertView.setTag(viewHolder);
		}
		// Set on every bind, not only on inflate, because a recycled row may now show another
		// index; onClick reads it back.
		viewHolder.cityContainer.setTag(position);
		viewHolder.cityContainer.setOnClickListener(this);
		viewHolder.city.setText(entity.getName());
		return convertView;
	}

	
	/** 注册一个ViewHolder， 类似于缓存 */
	public static class ViewHolder {
		LinearLayout cityContainer;
		TextView city;
	}

	
	/** 按钮的事件 */
	@Override
	public void onClick(View v) {
		// Unboxes the position stored in getView; for the row at index 4 the listener gets
		// position 4, a null parent and id 0.
		int position = (Integer)v.getTag();
		if (mOnItemClickListener != null) {
			mOnItemClickListener.onItemClick(null, v, position, 0);
		}
	}

	/** 暴露按钮事件，供外面构造数据 */
	public void setOnItemClickListener(
			AdapterView.OnItemClickListener onItemClickListener) {
		// Only one listener is held; a later call replaces the earlier one, and with none set taps
		// are ignored.
		mOnItemClickListener = onItemClickListener;
	}

	public List<AppAreaEntity> getList() {
		return mEntityList;
	}

	private TextView findViewById(int resId) {
		return null;
	}
	
	
}
