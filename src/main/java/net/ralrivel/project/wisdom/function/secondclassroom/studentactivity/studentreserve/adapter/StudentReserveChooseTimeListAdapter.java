/*
 * Shows a list of time strings, one text row per entry, reading each string from the list given at
 * construction at bind time. The list is held by reference, so changes made by its owner appear
 * after the adapter is notified.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.studentreserve.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import net.ralrivel.project.wisdom.R;

public class StudentReserveChooseTimeListAdapter extends RecyclerView.Adapter<StudentReserveChooseTimeListAdapter.TimeViewHolder> {

    private List<String> mDatas;

    private Context mContext;

	public StudentReserveChooseTimeListAdapter(Context context, List<String> datas) {
		mContext = context;
		mDatas = datas;
	}

	@Override
	public TimeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Inflating with the parent and false lets the row take its layout params from the
		// RecyclerView without attaching it a second time.
		View view = LayoutInflater.from(mContext).inflate(R.layout.student_reserve_choose_time_list_item, parent, false);
		TimeViewHolder holder = new TimeViewHolder(view);
		return holder;
	}

	@Override
	public void onBindViewHolder(TimeViewHolder holder, int position) {
		String time = mDatas.get(position);
        holder.itemTime.setText(time);
	}

	@Override
	public int getItemCount() {
		// A null list counts as empty, so the adapter can be built before any data arrives and
		// onBindViewHolder is then never called.
		return mDatas == null ? 0 : mDatas.size();
	}

	class TimeViewHolder extends RecyclerView.ViewHolder {

		TextView itemTime;

		public TimeViewHolder(View item) {
			super(item);
			itemTime = (TextView) item.findViewById(R.id.student_reserve_choose_time_list_item_time_tv);
		}
	}
}
