/*
 * Backs the dialog's ListView with one text row per SingleModel that shows its name, and colors
 * the row at selectPosition blue and every other row gray.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.launchactive.dialog.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lansarix.pickerview.picker.single.model.SingleModel;

import java.util.List;

import net.ralrivel.project.wisdom.R;

public class LaunchActiveHomeListviewAdapter extends BaseAdapter {
	private Context mCotext;
	private List<SingleModel> mData;
	/**
	 * No position equals -1, so no row is highlighted until setPosition is called.
	 */
	private int selectPosition = -1;

	/**
	 * 构造函数
	 */
	public LaunchActiveHomeListviewAdapter(Context context, List<SingleModel> mData) {
		this.mCotext = context;
		this.mData = mData;
	}

	/**
	 * Only stores the index; the caller must call notifyDataSetChanged before the colors change.
	 */
	public void setPosition(int position) {
		selectPosition = position;
	}

	@Override
	public int getCount() {
		// A null list counts as empty.
		return mData == null ? 0 : mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position itself serves as the item id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row view is inflated on every call, so convertView is never reused.
		View view = LayoutInflater.from(mCotext).inflate(R.layout.role_type_list_item, parent, false);
		TextView itemTv = view.findViewById(R.id.role_type_list_item_tv);
		itemTv.setText(mData.get(position).getName());
		//根据选中位置设置文字颜色
		if (selectPosition == position) {
			itemTv.setTextColor(mCotext.getResources().getColor(R.color.blue_1B9EFC));
		} else {
			itemTv.setTextColor(mCotext.getResources().getColor(R.color.gray_666666));
		}

		return view;
	}
}
