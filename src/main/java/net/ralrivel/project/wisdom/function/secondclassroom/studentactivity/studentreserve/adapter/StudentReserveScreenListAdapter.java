/*
 * Shows the screening options for a reservation, each row a checkbox with a start-to-end time and
 * a place name; a tap anywhere on the row container toggles it. Checked state lives in the
 * StudentReserveScreenEntity objects, so it survives recycling and getSelectedData can read it
 * back. The click rule groups rows by place id: every row of the tapped place flips and all others
 * are cleared, so checks stay within one place.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.studentreserve.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.entity.StudentReserveScreenEntity;

public class StudentReserveScreenListAdapter extends RecyclerView.Adapter<StudentReserveScreenListAdapter.StudentReserveScreenViewHolder> implements View.OnClickListener {

    private List<StudentReserveScreenEntity> mDatas;

    private Context mContext;

	private OnItemClickListener mOnItemClickListener;

	public StudentReserveScreenListAdapter(Context context, List<StudentReserveScreenEntity> datas) {
		mContext = context;
		mDatas = datas;
	}

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		mOnItemClickListener = onItemClickListener;
	}

	@Override
	public StudentReserveScreenViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(mContext).inflate(R.layout.student_reserve_screen_list_item, parent, false);
		StudentReserveScreenViewHolder holder = new StudentReserveScreenViewHolder(view);
		return holder;
	}

	@Override
	public void onBindViewHolder(StudentReserveScreenViewHolder holder, int position) {
		StudentReserveScreenEntity screenEntity = mDatas.get(position);
        holder.itemContainer.setOnClickListener(this);
        // The tag carries the position to onClick and is set on each bind because holders are
        // reused for other positions.
        holder.itemContainer.setTag(position);
        holder.itemCb.setChecked(screenEntity.isChecked());
        holder.itemTime.setText(String.format(mContext.getString(R.string.student_reserve_time), screenEntity.getStartDate(), screenEntity.getEndDate()));
        holder.itemLocation.setText(String.format(mContext.getString(R.string.student_reserve_location), screenEntity.getPlaceName()));
	}

	@Override
	public int getItemCount() {
		return mDatas == null ? 0 : mDatas.size();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.student_reserve_screen_list_item_container) {
			int position = (int) v.getTag();
			StudentReserveScreenEntity screenEntityV = mDatas.get(position);
			// Toggle entries of the same place and uncheck all others
			for (StudentReserveScreenEntity screenEntity : mDatas) {
				// equals is called on the tapped row's place id, so that id must be non-null. With
				// places A, A, B and the first row tapped, both A rows flip and B is cleared.
				if(screenEntityV.getPlaceId().equals(screenEntity.getPlaceId())) {
					screenEntity.setChecked(!screenEntity.isChecked());
				} else {
					if(screenEntity.isChecked()) {
						screenEntity.setChecked(false);
					}
				}

			}
			// A full refresh is needed because rows other than the tapped one may have changed
			// their checked state.
			notifyDataSetChanged();
		}
	}

	/**
	 * Returns the last checked entity in list order, or null when the list is null, empty or has
	 * nothing checked. If several rows of one place are checked, only the last is returned.
	 */
	public StudentReserveScreenEntity getSelectedData() {
		if (mDatas != null && !mDatas.isEmpty()) {
			StudentReserveScreenEntity selectedData = null;
			for (StudentReserveScreenEntity data : mDatas) {
				if(data.isChecked()) {
					selectedData = data;
				}
			}
			return selectedData;
		}
		return null;
	}

	/**
	 * Returns the live list given at construction, not a copy made here.
	 */
	public List<StudentReserveScreenEntity> getDatas() {
		return mDatas;
	}

	public interface OnItemClickListener {
        void onItemClick(StudentReserveScreenEntity studentReserveEntity);
    }

    class StudentReserveScreenViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout itemContainer;
		CheckBox itemCb;
		TextView itemTime;
		TextView itemLocation;

        public StudentReserveScreenViewHolder(View item) {
            super(item);
            itemContainer = (RelativeLayout) item.findViewById(R.id.student_reserve_screen_list_item_container);
            itemCb = (CheckBox) item.findViewById(R.id.student_reserve_screen_list_item_cb);
            itemTime = (TextView) item.findViewById(R.id.student_reserve_screen_list_item_time_tv);
            itemLocation = (TextView) item.findViewById(R.id.student_reserve_screen_list_item_location_tv);
        }
    }
}
