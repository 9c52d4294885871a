/*
 * Lists reservation history grouped by date; each row shows the date converted from one pattern to
 * another and a nested vertical RecyclerView of that day's time paragraphs. A new
 * StudentReserveHistoryTimeParagraphListAdapter is built on every bind. Its cancel clicks are
 * passed on to this adapter's OnItemClickListener, so the owner registers one listener for all
 * days.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.studentreserve.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import net.ralrivel.project.corelib.utils.DateUtils;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.entity.ReserveHistoryEntity;
import net.ralrivel.project.wisdom.entity.ReserveTimeParagraphEntity;

public class StudentReserveHistoryDateListAdapter extends RecyclerView.Adapter<StudentReserveHistoryDateListAdapter.StudentReserveScreenViewHolder> {

    private List<ReserveHistoryEntity> mDatas;

    private Context mContext;

	private StudentReserveHistoryDateListAdapter.OnItemClickListener mOnItemClickListener;

	public StudentReserveHistoryDateListAdapter(Context context, List<ReserveHistoryEntity> datas) {
		mContext = context;
		mDatas = datas;
	}

	public void setOnItemClickListener(StudentReserveHistoryDateListAdapter.OnItemClickListener onItemClickListener) {
		mOnItemClickListener = onItemClickListener;
	}

	@Override
	public StudentReserveScreenViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(mContext).inflate(R.layout.student_reserve_history_date_list_item, parent, false);
		StudentReserveScreenViewHolder holder = new StudentReserveScreenViewHolder(view);
		return holder;
	}

	@Override
	public void onBindViewHolder(StudentReserveScreenViewHolder holder, int position) {
		ReserveHistoryEntity screenEntity = mDatas.get(position);
        // The date string is parsed with DEFAULT_DATE_FORMAT2 and printed with
        // DEFAULT_DATE_FORMAT, so it is expected in the first pattern.
        holder.itemDate.setText(DateUtils.formatDate(DateUtils.String2Date(screenEntity.getDate(), DateUtils.DEFAULT_DATE_FORMAT2), DateUtils.DEFAULT_DATE_FORMAT));
        final List<ReserveTimeParagraphEntity> timeParagraphEntities = screenEntity.getTimeParagraphList();
        if(timeParagraphEntities != null&& !timeParagraphEntities.isEmpty()) {
            StudentReserveHistoryTimeParagraphListAdapter adapter = new StudentReserveHistoryTimeParagraphListAdapter(mContext, timeParagraphEntities);
            adapter.setOnItemClickListener(new StudentReserveHistoryTimeParagraphListAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(ReserveTimeParagraphEntity timeParagraphEntity) {
                    // The outer listener is read at click time rather than at bind time, so
                    // setting it after the rows are bound still takes effect.
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(timeParagraphEntity);
                    }
                }
            });
            holder.itemTimeRv.setAdapter(adapter);
        } else {
            // Clearing the nested adapter for days with no paragraphs keeps a recycled holder from
            // showing another day's times.
            holder.itemTimeRv.setAdapter(null);
        }

	}

	@Override
	public int getItemCount() {
		return mDatas == null ? 0 : mDatas.size();
	}

	/**
	 * Returns the live list given at construction, so callers that change it must notify the
	 * adapter.
	 */
	public List<ReserveHistoryEntity> getDatas() {
		return mDatas;
	}

	public interface OnItemClickListener {
        void onItemClick(ReserveTimeParagraphEntity timeParagraphEntity);
    }

    class StudentReserveScreenViewHolder extends RecyclerView.ViewHolder {

        TextView itemDate;

        RecyclerView itemTimeRv;


        public StudentReserveScreenViewHolder(View item) {
            super(item);
            itemDate = (TextView) item.findViewById(R.id.student_reserve_history_date_list_item_date_tv);
            itemTimeRv = (RecyclerView) item.findViewById(R.id.student_reserve_history_date_list_item_time_rv);
            // Each nested list gets its own layout manager once per holder, because one layout
            // manager cannot serve two RecyclerViews; later binds only swap the adapter.
            itemTimeRv.setLayoutManager(new LinearLayoutManager(mContext));
        }
    }
}
