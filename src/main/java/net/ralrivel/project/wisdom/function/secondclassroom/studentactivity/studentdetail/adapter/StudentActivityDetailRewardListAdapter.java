/*
 * Shows the rewards of an activity, one row per ActiveCertificateEntity, with the certificate
 * level name and the number of students formatted into a string resource. The adapter only reads
 * the list it was given and has no click handling.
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
import net.ralrivel.project.wisdom.entity.ActiveCertificateEntity;

/**
 * 
 * 功能：学生端open课程详情 奖励列表适配器类
 *
 */
public class StudentActivityDetailRewardListAdapter extends RecyclerView.Adapter<StudentActivityDetailRewardListAdapter.RewardViewHolder> {

	private Context mContext;
    private List<ActiveCertificateEntity> mDatas;

	/**
	 * The list is kept by reference and not copied. A null list gives zero rows, so
	 * onBindViewHolder is never called with it.
	 */
	public StudentActivityDetailRewardListAdapter(Context context, List<ActiveCertificateEntity> data) {
		mContext = context;
        mDatas = data;
	}

	@Override
	public RewardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		RewardViewHolder holder = new RewardViewHolder(LayoutInflater.from(mContext).inflate(R.layout.student_activity_detail_reward_list_item, parent, false));
		return holder;
	}

	@Override
	public void onBindViewHolder(RewardViewHolder holder, int position) {
        ActiveCertificateEntity entity = mDatas.get(position);
        holder.itemName.setText(entity.getCertificateLevelName());
        // The student count is inserted into the format string from resources, so the resource
        // decides where the number appears.
        holder.itemNum.setText(String.format(mContext.getString(R.string.student_activity_detail_reward_student_num), entity.getStudentNum()));
	}

	@Override
	public int getItemCount() {
		return mDatas == null ? 0 : mDatas.size();
	}


	public List<ActiveCertificateEntity> getDatas() {
		return mDatas;
	}

	class RewardViewHolder extends RecyclerView.ViewHolder {
        TextView itemName;
        TextView itemNum;

		public RewardViewHolder(View itemView) {
			super(itemView);
            itemName = (TextView) itemView.findViewById(R.id.student_activity_detail_reward_list_item_name_tv);
            itemNum = (TextView) itemView.findViewById(R.id.student_activity_detail_reward_list_item_num_tv);
		}

	}
}
