/*
 * Binds HomeMenuEnum entries to menu rows whose name text carries the entry's icon above it, and
 * reports a tap as the entry's integer value. getView caches the container and name views in a
 * ViewHolder tag and writes the position on the container. onClick reads that position back
 * against the same list, which getDatas also returns.
 */
package net.ralrivel.project.wisdom.function.home.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.dictionary.HomeMenuEnum;

/**
 * 首页菜单列表适配器
 */
public class HomeMenuListAdapter extends BaseAdapter implements View.OnClickListener {

	private List<HomeMenuEnum> mDatas;
	private Context mContext;
	private OnItemClickListener mOnItemClickListener;
	/**
	 * Keeps the caller's list by reference; a null list means zero rows.
	 */
	public HomeMenuListAdapter(Context context, List<HomeMenuEnum> datas) {

		mContext = context;
		mDatas = datas;
	}

	public void setOnItemClickListener(OnItemClickListener listener) {

		this.mOnItemClickListener = listener;
	}

	@Override
	public int getCount() {

		return mDatas == null ? 0 : mDatas.size();
	}

	@Override
	public Object getItem(int position) {

		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// The entry is read before the view is prepared; a null entry gives an empty name and no
		// icon.
		HomeMenuEnum menu = (HomeMenuEnum) mDatas.get(position);
		ViewHolder holder;
		if (convertView != null && (ViewHolder) convertView.getTag() != null) {
			holder = (ViewHolder) convertView.getTag();
		}
		else {
			holder = new ViewHolder();
			// The row is inflated with a null parent, so the inflater does not apply the root's
			// layout_ attributes from XML.
			convertView = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.home_menu_list_item, null);
			holder.itemContainer = (RelativeLayout) convertView.findViewById(R.id.home_menu_list_item_container);
			holder.itemName = (TextView) convertView.findViewById(R.id.home_menu_list_item_name);
			convertView.setTag(holder);
		}
		holder.itemContainer.setOnClickListener(this);
		holder.itemContainer.setTag(position);
		holder.itemName.setText(menu == null ? "" : menu.getLabel());
		// Passing null as the top drawable also clears any icon left over from a recycled row.
		Drawable top = menu == null ? null : mContext.getResources().getDrawable(menu.getImgId());
		holder.itemName.setCompoundDrawablesWithIntrinsicBounds(null, top, null, null);
		return convertView;
	}

	@Override
	public void onClick(View v) {

		// Unboxes the position that getView stored on the container.
		int position = (Integer) v.getTag();
		if (v.getId() == R.id.home_menu_list_item_container) {
			HomeMenuEnum menu = mDatas.get(position);
			if (mOnItemClickListener != null && menu != null) {
				mOnItemClickListener.onItemClick(menu.getValue());
			}
		}
	}

	/**
	 * Returns the live list held by the adapter, not a copy.
	 */
	public List<HomeMenuEnum> getDatas() {

		return mDatas;
	}

	class ViewHolder {

		RelativeLayout itemContainer;
		TextView itemName;
	}

	/**
	 * Receives getValue() of the tapped entry, only when a listener is set and the entry is not
	 * null.
	 */
	public interface OnItemClickListener {

		void onItemClick(int typeId);
	}
}
