/*
 * Backs a list of source version types, where each row shows an entity's name. A row is drawn with
 * its container selected and blue text when the entity's select flag is set, and gray text
 * otherwise. getView inflates a row once, keeps a ViewHolder in the view's tag for reuse, and
 * passes the row's entity to the holder's update. setSourceTypes must run before the list is
 * shown, because getCount reads the list without a null check.
 */
package net.ralrivel.project.wisdom.function.teacher.weclass.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.entity.SourceTypeEntity;

/**
 * 资源页面版本种类适配器
 */
public class SourceTypeAdapter extends BaseAdapter {
	/**
	 * Holds the holder most recently bound by getView, which is what getViewHolder returns; it
	 * changes with each row drawn.
	 */
	public ViewHolder viewHolder = null;
	private List<SourceTypeEntity> mSourceTypeEntities;
	private Context context;
	private int currentSelectedPosition = -1;

	public SourceTypeAdapter(Context context) {
		this.context = context;
	}

	public void setSourceTypes(List<SourceTypeEntity> mSourceTypeEntities) {
		this.mSourceTypeEntities = mSourceTypeEntities;
	}

	public ViewHolder getViewHolder() {
		return viewHolder;
	}

	@Override
	public int getCount() {
		return mSourceTypeEntities.size();
	}

	@Override
	public Object getItem(int position) {
		return mSourceTypeEntities.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_gv_source_type, null);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.update(position, mSourceTypeEntities.get(position));
		return viewHolder.itemView;
	}

	/**
	 * Stores the index and calls notifyDataSetChanged so that every visible row is bound again
	 * through update.
	 */
	public void setCurrentPosition(int i){
		currentSelectedPosition=i;
		notifyDataSetChanged();
	}
	public class ViewHolder {
		final View itemView;
		private TextView textView;
		private LinearLayout container;

		public ViewHolder(View itemView) {
			this.itemView = itemView;
			container = (LinearLayout) itemView.findViewById(R.id.container);
			this.itemView.setTag(this);
			textView = (TextView) itemView.findViewById(R.id.tv_item_gv_version);
		}

		/**
		 * The highlight follows the entity's select flag, so callers change the selection by
		 * setting that flag and redrawing.
		 */
		public void update(int position, SourceTypeEntity Entity) {
			textView.setText(Entity.getName());
			if (Entity.isSelect()) {
				container.setSelected(true);
				textView.setTextColor(ContextCompat.getColor(context,R.color.blue_3f88ff));
			} else {
				container.setSelected(false);
				textView.setTextColor(ContextCompat.getColor(context,R.color.gray_555555));
			}
		}
	}
}
