/*
 * Lists note groups as rows, each showing the group name above a nested ListViewForScrollView of
 * its classrooms. The nested list is fed by a new NoteMyFragmentListDetailsAdapter. Which screen a
 * classroom tap opens depends on the function tag given to the constructor. NOTE_FUNCTION opens
 * the all-notes list with the classroom's course and term details, and ASK_FUNCTION opens the
 * question list. The course tag is passed unchanged to the note list.
 */
package net.ralrivel.project.wisdom.function.note.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import net.ralrivel.project.corelib.widget.ListViewForScrollView;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.entity.NoteClassroomListEntity;
import net.ralrivel.project.wisdom.entity.NoteListGroupEntity;
import net.ralrivel.project.wisdom.function.course.interlocution.InterlocutionListActivity;
import net.ralrivel.project.wisdom.function.note.NoteAllNoteListActivity;

public class NoteMyFragmentListAdapter extends BaseAdapter {
	public static final int CURRENT_COURSE_TAG = 1;		// 当前学期标记
	public static final int NO_CURRENT_COURSE_TAG = 2;	// 非当前学期标记

	public static final int NOTE_FUNCTION = 1;	// 笔记功能
	public static final int ASK_FUNCTION = 2;	// 疑问功能
	/**
	 * mFunctionTag is expected to be NOTE_FUNCTION or ASK_FUNCTION, since the click handler builds
	 * an intent only for those two values. mCourseTag is only forwarded as the courseTag extra.
	 */
	private int mCourseTag, mFunctionTag;
	private Context mContext;
	private List<NoteListGroupEntity> mList;

	public NoteMyFragmentListAdapter(Context context, List<NoteListGroupEntity> list, int courseTag, int functionTag) {
		mContext = context;
		mList = list;
		mCourseTag = courseTag;
		mFunctionTag = functionTag;
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		// Unlike getCount, this assumes a non-null list.
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		ViewHolder holder;
		// A recycled row is reused only when it carries a ViewHolder tag; otherwise a new row is
		// inflated and tagged.
		if (convertView != null && (ViewHolder) convertView.getTag() != null) {
			view = convertView;
			holder = (ViewHolder) view.getTag();
		} else {
			holder = new ViewHolder();
			view = LayoutInflater.from(mContext).inflate(R.layout.note_course_list_item, parent, false);
			holder.mCourseTermNameTv = (TextView) view.findViewById(R.id.course_term_name_tv);
			holder.mCourseDetailsLv = (ListViewForScrollView) view.findViewById(R.id.course_details_lv);
			view.setTag(holder);
		}
		// 为各控件绑定值
		NoteListGroupEntity data = mList.get(position);
		holder.mCourseTermNameTv.setText(data.getName());
		// A new details adapter and listener are built on every bind, so a recycled row never
		// keeps the previous group's classrooms or click target.
		NoteMyFragmentListDetailsAdapter adapter = new NoteMyFragmentListDetailsAdapter(mContext, data.getClassroomList());
		holder.mCourseDetailsLv.setAdapter(adapter);

		adapter.setOnItemClickListener(new NoteMyFragmentListDetailsAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(NoteClassroomListEntity data) {
				Intent in = null;
				// 笔记功能
				if (mFunctionTag == NOTE_FUNCTION) {
					in = new Intent(mContext, NoteAllNoteListActivity.class);
					in.putExtra("classroomId", data.getClassroomId());        // 课堂id
					in.putExtra("courseName", data.getCourseName());        // 课程名称
					in.putExtra("courseId", data.getCourseId());        // 课程id
					in.putExtra("courseVersionId", data.getCourseVersionId());    // 课程版本id
					in.putExtra("teacherName", data.getTeacherName());    // 老师姓名
					in.putExtra("courseImg", data.getImageUrl());        // 课程图片
					in.putExtra("gradeScore", data.getGradeScore());    // 平均分
					in.putExtra("gradeNum", data.getGradeNum());        // 评分人数
					in.putExtra("currentTerm", data.getCurrentTerm());    // 当前学期true当前学期false非当前学期（标记）
					in.putExtra("termId", data.getTermId());    // 学期id
					in.putExtra("courseTag", mCourseTag);       // 是否是当前学期标记字段
					// 疑问功能
				} else if (mFunctionTag == ASK_FUNCTION) {
					in = new Intent(mContext, InterlocutionListActivity.class);
					// The question screen receives only the classroom id and course version id,
					// not the note-list extras.
					in.putExtra("classroomId", data.getClassroomId());
					in.putExtra("courseVersionId", data.getCourseVersionId());
				}
				mContext.startActivity(in);
			}
		});

		return view;
	}

	private class ViewHolder {
		private TextView mCourseTermNameTv;
		private ListViewForScrollView mCourseDetailsLv;
	}
}
