/*
 * Binds study-note entries to RecyclerView rows. Each row shows the author's avatar, name, time
 * and content, an optional course-path line, an optional anchor time and a share marker. A delete
 * control appears only on the current user's own notes. Data arrives through the constructor,
 * addAll or resetData and is read in onBindViewHolder. Clicks on a row or its delete control go to
 * the AllNoteOnClickListener set by setAllNoteClickInterface.
 */
package net.ralrivel.project.wisdom.function.note.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.corelib.widget.NewAsyncImageLoader;
import net.ralrivel.project.corelib.widget.RoundedImageView;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.entity.StudyNoteItemEntity;
import net.ralrivel.project.wisdom.function.note.common.NoteDateTimeUtils;
import net.ralrivel.project.wisdom.global.UserManager;
import net.ralrivel.project.wisdom.global.WisdomApplication;

public class NoteAllNoteListAdapter extends RecyclerView.Adapter<NoteAllNoteListAdapter.AllNoteListViewHolder> {

	/**
	 * Null until a list is supplied; getItemCount treats null as zero rows.
	 */
	private List<StudyNoteItemEntity> mDataList;
	private Context mContext;
	private AllNoteOnClickListener mAllNoteClickInterface;

	public NoteAllNoteListAdapter(Context mContext, List<StudyNoteItemEntity> mList) {
		this.mContext = mContext;
		this.mDataList = mList;
	}

	public NoteAllNoteListAdapter(Context mContext) {
		this.mContext = mContext;
	}
	/**
	 * Appends into the stored list itself, which may be the list the caller handed to the
	 * constructor or resetData. Neither this method nor resetData notifies the RecyclerView, so
	 * the caller must trigger a refresh.
	 */
	public void addAll(List<StudyNoteItemEntity> itemEntity){
		if(mDataList == null){
			mDataList = new ArrayList<StudyNoteItemEntity>();
		}
		mDataList.addAll(itemEntity);
	}
	public void resetData(List<StudyNoteItemEntity> itemEntity){
		mDataList = itemEntity;
	}

	/**
	 * Must be set before any row or delete control is clicked, because both click handlers call it
	 * without a null check.
	 */
	public void setAllNoteClickInterface(AllNoteOnClickListener listener) {
		mAllNoteClickInterface = listener;
	}

	@Override
	public AllNoteListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_note_all_list_note, parent, false);
		AllNoteListViewHolder holder = new AllNoteListViewHolder(itemView);
		return holder;
	}

	@Override
	public void onBindViewHolder(AllNoteListViewHolder holder, int position) {
		final StudyNoteItemEntity itemData = mDataList.get(position);
		if (StringUtil.isNotEmpty(itemData.getImagePath())) {
			final String originImageUrl = itemData.getImagePath();
			// The tag records which URL this recycled view expects. The callback applies the
			// drawable only while the tag still matches, and the default avatar if that load failed.
			holder.mHeaderImg.setTag(originImageUrl);
			NewAsyncImageLoader.getInstance().loadDrawable(WisdomApplication.getInstance(), originImageUrl,
					holder.mHeaderImg, mContext.getResources().getDrawable(R.mipmap.default_avatar_blue), new NewAsyncImageLoader.ImageCallback() {
						@Override
						public void imageLoaded(Drawable drawable, String imageUrl, ImageView imageView) {
							if (drawable != null && imageUrl.equals(imageView.getTag())) {
								imageView.setImageDrawable(drawable);
							} else if (imageUrl.equals(imageView.getTag())) {
								imageView.setImageResource(R.mipmap.default_avatar_blue);
							}
						}
					});
		} else {
			// Clearing the tag means a late image callback for this recycled view's previous URL
			// no longer matches, so it cannot replace the default avatar.
			holder.mHeaderImg.setTag(null);
			holder.mHeaderImg.setImageResource(R.mipmap.default_avatar_blue);
		}

		holder.mCreatTime.setText(itemData.getCreateTime());
		holder.mNoteContent.setText(itemData.getContent());
		holder.mNoteCreater.setText(itemData.getRealName());
		// The note's user id is compared with equals, so every entry needs a non-null user id, and
		// UserManager must hold a current user.
		if (itemData.getUserId().equals(UserManager.getInstance().getCurrentUser().getUserId())) {
			// Each visibility in this method is set in both branches because holders are recycled
			// and would otherwise keep the previous row's state.
			holder.mDeleteNote.setVisibility(View.VISIBLE);
			holder.mDeleteNote.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mAllNoteClickInterface.noteAdapterDeleteNote(itemData.getId());
				}
			});
		} else {
			holder.mDeleteNote.setVisibility(View.GONE);
		}

		if (itemData.getCourseTopicPathData() != null) {
			// Each name level is used only when all higher levels exist, and the activity name is
			// then appended. For chapter "C1", section null, subsection "S3" and activity "A", the
			// path becomes "C1/A". With no names and no activity, the path stays null.
			String path = null;
			if (itemData.getCourseTopicPathData().getChapterName() != null) {
				path = itemData.getCourseTopicPathData().getChapterName();
			}
			if (itemData.getCourseTopicPathData().getChapterName() != null && itemData.getCourseTopicPathData().getSectionName() != null) {
				path = itemData.getCourseTopicPathData().getChapterName() + "/" + itemData.getCourseTopicPathData().getSectionName();
			}
			if (itemData.getCourseTopicPathData().getChapterName() != null && itemData.getCourseTopicPathData().getSectionName() != null && itemData.getCourseTopicPathData().getSubsectionName() != null) {
				path = itemData.getCourseTopicPathData().getChapterName() + "/" + itemData.getCourseTopicPathData().getSectionName() + "/" + itemData.getCourseTopicPathData().getSubsectionName();
			}
			if (itemData.getCourseActivityName() != null) {
				path = path == null ? itemData.getCourseActivityName() : path + "/" + itemData.getCourseActivityName();
			}
			holder.mNotePath.setVisibility(View.VISIBLE);
			holder.mNotePath.setText(path);
		} else {
			holder.mNotePath.setVisibility(View.GONE);
		}

		// Only an anchor flag of exactly 1 shows the anchor row, with getAnchor formatted by
		// NoteDateTimeUtils.secToTime.
		if (itemData.getAnchorFlag() == 1) {
			holder.mStationaryPoint.setVisibility(View.VISIBLE);
			holder.mStationaryPointTime.setText(NoteDateTimeUtils.secToTime(itemData.getAnchor()));
		} else {
			holder.mStationaryPoint.setVisibility(View.GONE);
		}

		// The row listener passes the note id as whichPosition and the author's user id as
		// noteUserId.
		holder.mParentLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mAllNoteClickInterface.noteAdapterItemClick(itemData.getId(), itemData.getUserId());
			}
		});

		// A shared value of 1 shows the share icon; any other value hides it.
		if (itemData.getShared() == 1) {
			holder.mIsShare.setVisibility(View.VISIBLE);
		} else {
			holder.mIsShare.setVisibility(View.GONE);
		}
	}

	@Override
	public int getItemCount() {
		return mDataList == null ? 0 : mDataList.size();
	}

	class AllNoteListViewHolder extends RecyclerView.ViewHolder {

		TextView mStationaryPointTime;
		RoundedImageView mHeaderImg;
		TextView mNoteCreater;
		TextView mNotePath;
		TextView mCreatTime;
		TextView mNoteContent;
		RelativeLayout mStationaryPoint;
		LinearLayout mDeleteNote;
		ImageView mIsShare;
		RelativeLayout mParentLayout;

		public AllNoteListViewHolder(View view) {
			super(view);
			mStationaryPointTime = (TextView) view.findViewById(R.id.tv_item_all_note_list_stationary_point_time);
			mNotePath = (TextView) view.findViewById(R.id.tv_item_all_note_list_path);
			mStationaryPoint = (RelativeLayout) view.findViewById(R.id.rl_item_all_note_list_stationary_point);
			mHeaderImg = (RoundedImageView) view.findViewById(R.id.iv_item_all_note_list_header_img);
			mNoteCreater = (TextView) view.findViewById(R.id.tv_item_all_note_list_creater);
			mNoteContent = (TextView) view.findViewById(R.id.tv_item_all_note_list_content);
			mCreatTime = (TextView) view.findViewById(R.id.tv_item_all_note_list_time);
			mDeleteNote = (LinearLayout) view.findViewById(R.id.ll_item_all_note_list_delete);
			mIsShare = (ImageView) view.findViewById(R.id.iv_item_all_note_list_share);
			mParentLayout = (RelativeLayout) view.findViewById(R.id.iv_item_all_note_list_item_parent);
		}

	}

	/**
	 * Implemented by the host screen to receive row and delete clicks; both calls pass the note's
	 * id string.
	 */
	public interface AllNoteOnClickListener {
		void noteAdapterItemClick(String whichPosition, String noteUserId);
		void noteAdapterDeleteNote(String noteId);
	}

}
