/*
 * Shows one day's reserved time paragraphs, each as a start-to-end text with a cancel button that
 * is hidden once the paragraph is overdue. A cancel tap looks up the entity by the position stored
 * in the button's tag and passes it to the OnItemClickListener.
 * StudentReserveHistoryDateListAdapter sets that listener to forward cancels to its own listener.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.studentreserve.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.util.List;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.dictionary.BooleanEnum;
import net.ralrivel.project.wisdom.entity.ReserveTimeParagraphEntity;

public class StudentReserveHistoryTimeParagraphListAdapter extends RecyclerView.Adapter<StudentReserveHistoryTimeParagraphListAdapter.TimeParagraphViewHolder> implements View.OnClickListener {

    private List<ReserveTimeParagraphEntity> mDatas;

    private Context mContext;

	private OnItemClickListener mOnItemClickListener;

	public StudentReserveHistoryTimeParagraphListAdapter(Context context, List<ReserveTimeParagraphEntity> datas) {
		mContext = context;
		mDatas = datas;
	}

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		mOnItemClickListener = onItemClickListener;
	}

	@Override
	public TimeParagraphViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(mContext).inflate(R.layout.student_reserve_history_time_paragraph_list_item, parent, false);
		TimeParagraphViewHolder holder = new TimeParagraphViewHolder(view);
		return holder;
	}

	@Override
	public void onBindViewHolder(TimeParagraphViewHolder holder, int position) {
		ReserveTimeParagraphEntity timeParagraph = mDatas.get(position);
        // The format string takes the start time and then the end time as its two arguments.
        holder.itemTime.setText(String.format(mContext.getString(R.string.student_reserve_history_time_paragraph), timeParagraph.getStartTime(), timeParagraph.getEndTime()));
		holder.itemCancelBtn.setOnClickListener(this);
		holder.itemCancelBtn.setTag(position);
		// Only the value equal to BooleanEnum.True hides the button; any other overdue value
		// leaves cancel visible.
		holder.itemCancelBtn.setVisibility(timeParagraph.getOverdue() == BooleanEnum.True.getValue() ? View.GONE : View.VISIBLE);
		// The cancel text view is hidden on every bind, so only the button ever shows in this
		// list.
		holder.itemCancelTv.setVisibility(View.GONE);
	}

	@Override
	public int getItemCount() {
		return mDatas == null ? 0 : mDatas.size();
	}

	/**
	 * Returns the live list given at construction, not a copy made here.
	 */
	public List<ReserveTimeParagraphEntity> getDatas() {
		return mDatas;
	}

	@Override
	public void onClick(View v) {
		// Only the cancel button registers this listener, and its tag holds the row position set
		// in onBindViewHolder.
		if (v.getId() == R.id.student_reserve_history_time_paragraph_list_item_cancel_btn) {
			int position = (int) v.getTag();
			ReserveTimeParagraphEntity timeParagraphEntity = mDatas.get(position);
			if (mOnItemClickListener != null) {
				mOnItemClickListener.onItemClick(timeParagraphEntity);
			}
		}
	}

	public interface OnItemClickListener {
        void onItemClick(ReserveTimeParagraphEntity timeParagraphEntity);
    }

    class TimeParagraphViewHolder extends RecyclerView.ViewHolder {

        TextView itemTime;
		Button itemCancelBtn;
		TextView itemCancelTv;


        public TimeParagraphViewHolder(View item) {
            super(item);
            itemTime = (TextView) item.findViewById(R.id.student_reserve_history_time_paragraph_list_item_time_tv);
			itemCancelBtn = (Button) item.findViewById(R.id.student_reserve_history_time_paragraph_list_item_cancel_btn);
			itemCancelTv = (TextView) item.findViewById(R.id.student_reserve_history_time_paragraph_list_item_cancel_tv);
        }
    }
}
