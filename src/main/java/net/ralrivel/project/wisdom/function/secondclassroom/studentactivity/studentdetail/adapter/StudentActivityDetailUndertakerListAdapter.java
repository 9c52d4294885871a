/*
 * Shows the undertakers of an activity as a plain list of names, binding each string in the given
 * list to one TextView row. The list is read only and the adapter has no click handling.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.studentdetail.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import net.ralrivel.project.wisdom.R;

/**
 * 
 * 功能：学生端open课程详情 承办方列表适配器类
 *
 */
public class StudentActivityDetailUndertakerListAdapter extends RecyclerView.Adapter<StudentActivityDetailUndertakerListAdapter.UndertakerViewHolder> {

	private Context mContext;
    private List<String> mDatas;

	/**
	 * Keeps the caller's list by reference, and a null list is shown as empty by getItemCount.
	 */
	public StudentActivityDetailUndertakerListAdapter(Context context, List<String> data) {
		mContext = context;
        mDatas = data;
	}

	@Override
	public UndertakerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		UndertakerViewHolder holder = new UndertakerViewHolder(LayoutInflater.from(mContext).inflate(R.layout.student_activity_detail_undertaker_list_item, parent, false));
		return holder;
	}

	@Override
	public void onBindViewHolder(UndertakerViewHolder holder, int position) {
        String name = mDatas.get(position);
        // The string is set exactly as given, so formatting must happen before it is put in the
        // list.
        holder.itemName.setText(name);
	}

	@Override
	public int getItemCount() {
		return mDatas == null ? 0 : mDatas.size();
	}


	public List<String> getDatas() {
		return mDatas;
	}

	class UndertakerViewHolder extends RecyclerView.ViewHolder {
        TextView itemName;

		public UndertakerViewHolder(View itemView) {
			super(itemView);
            itemName = (TextView) itemView.findViewById(R.id.student_activity_detail_undertaker_list_item_name_tv);
		}

	}
}
