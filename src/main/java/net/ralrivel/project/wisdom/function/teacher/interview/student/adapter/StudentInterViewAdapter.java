/*
 * A RecyclerView adapter that lists interview entries with user name, organisation and avatar.
 * Tapping a row opens StudentInterViewDetailActivity with the entry's id, the adapter-wide
 * talkType and the entry's own type. addAll and clearData change the held list in place and
 * refresh every row.
 */
package net.ralrivel.project.wisdom.function.teacher.interview.student.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.List;

import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.corelib.widget.RoundedImageView;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.entity.InterViewPersonalInfoEntity;
import net.ralrivel.project.wisdom.function.teacher.interview.student.StudentInterViewDetailActivity;

public class StudentInterViewAdapter extends RecyclerView.Adapter<StudentInterViewAdapter.TeamRecruitViewHolder> {
	
	/**
	 * The caller's list by reference; addAll and clearData mutate it, so it must be non-null for
	 * them.
	 */
	private List<InterViewPersonalInfoEntity> mData;
	private Context mContext;
	private int exitingRecruit;
	/**
	 * One value shared by all rows and read at tap time, so changing it through setTalkType
	 * affects later taps even without rebinding.
	 */
	private int talkType;
	
	public StudentInterViewAdapter(Context context, List<InterViewPersonalInfoEntity> data) {
		super();
		mContext = context;
		this.mData = data;
	}
	
	public void addAll(List<InterViewPersonalInfoEntity> team) {
		mData.addAll(team);
		notifyDataSetChanged();
	}
	
	public void clearData() {
		mData.clear();
		notifyDataSetChanged();
	}

	@Override
	public TeamRecruitViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(mContext).inflate(R.layout.interview_teacher_list_home_item, parent, false);
		TeamRecruitViewHolder viewHolder = new TeamRecruitViewHolder(view);
		return viewHolder;
	}

	@Override
	public void onBindViewHolder(TeamRecruitViewHolder holder, final int position) {
		
		holder.name.setText(mData.get(position).getUserName());
		holder.college.setText(mData.get(position).getOrgName());
		// With a URL, Picasso loads it and falls back to the default avatar on error. Without one,
		// any pending load for this recycled view is cancelled first so it cannot overwrite the
		// default image.
		if (!StringUtil.isEmpty(mData.get(position).getImageUrl())) {
			Picasso.with(mContext)
				.load(mData.get(position).getImageUrl())
				.error(R.mipmap.default_avatar_blue)
				.into(holder.headImg);
		} else {
			Picasso.with(mContext).cancelRequest(holder.headImg);
			holder.headImg.setImageResource(R.mipmap.default_avatar_blue);
		}
		// The listener is replaced on each bind so the row always points at its current entry.
		holder.topLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext,StudentInterViewDetailActivity.class);
				// Uses the position captured when the row was bound to pick the entry at tap time.
				intent.putExtra("talkId", mData.get(position).getId());
				intent.putExtra("talkType", talkType);
				intent.putExtra("launchType", mData.get(position).getType());
				mContext.startActivity(intent);
			}
		});
	}
	
	/**
	 * Does not refresh rows, which is not needed because the value is read only when a row is
	 * tapped.
	 */
	public void setTalkType(int type) {
		this.talkType = type;
	}
	
	@Override
	public int getItemCount() {
		// A null list counts as zero rows.
		return mData == null ? 0 : mData.size();
	}
	
	/**
	 * Caches the row's avatar, text views and tappable container once per inflated row.
	 */
	public class TeamRecruitViewHolder extends RecyclerView.ViewHolder {
		
		private RoundedImageView headImg;
		private TextView name;
		private TextView college;
        private RelativeLayout topLayout;
		
		public TeamRecruitViewHolder(View view) {
			super(view);
			headImg = (RoundedImageView)view.findViewById(R.id.student_teacher_interview_teacher_home_img);
			name = (TextView)view.findViewById(R.id.student_teacher_interview_teacher_home_name);
			college = (TextView)view.findViewById(R.id.student_teacher_interview_teacher_home_college);
			topLayout = (RelativeLayout)view.findViewById(R.id.student_teacher_interview_teacher_top_home_layout);
		}
		
	}

}
