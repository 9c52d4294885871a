/*
 * Renders one classroom per row with the course name, a formatted teacher line and a rounded
 * course image loaded by Glide. Each bind stores the row position as the tag of its clickable
 * RelativeLayout and registers the adapter itself as the click listener. onClick reads that
 * position back and hands the matching entry to the OnItemClickListener, if one has been set.
 */
package net.ralrivel.project.wisdom.function.note.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.entity.NoteClassroomListEntity;
import net.ralrivel.project.wisdom.widget.RoundTransform;

public class NoteMyFragmentListDetailsAdapter extends BaseAdapter implements
		View.OnClickListener {
	private Context mContext;
	private List<NoteClassroomListEntity> mList;

	private OnItemClickListener mOnItemClickListener;

	public void setOnItemClickListener (OnItemClickListener listener) {
		this.mOnItemClickListener = listener;
	}

	/**
	 * 回调接口
	 *
	 */
	public interface OnItemClickListener {
		void onItemClick(NoteClassroomListEntity data);
	}

	public NoteMyFragmentListDetailsAdapter(Context context, List<NoteClassroomListEntity> list) {
		mContext = context;
		mList = list;
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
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
		// The holder is stored on the row's root view while the position tag goes on the inner
		// RelativeLayout, so the two tags are kept apart.
		if (convertView != null && (ViewHolder) convertView.getTag() != null) {
			holder = (ViewHolder) convertView.getTag();
			view = convertView;
		} else {
			holder = new ViewHolder();
			view = LayoutInflater.from(mContext).inflate(R.layout.course_list_details_item, parent, false);
			holder.mCourseIv = (ImageView) view.findViewById(R.id.course_iv);
			holder.mCourseNameTv = (TextView) view.findViewById(R.id.course_name_tv);
			holder.mCourseTeacherNameTv = (TextView) view.findViewById(R.id.course_teacher_name_tv);
			holder.mCourseDetailsRl = (RelativeLayout) view.findViewById(R.id.course_details_rl);
			view.setTag(holder);
		}

		// 为各控件绑定值
		NoteClassroomListEntity courseListData = mList.get(position);
		holder.mCourseDetailsRl.setOnClickListener(this);
		// The position is rewritten on each bind, so a recycled row reports its current item, not
		// the one it first showed.
		holder.mCourseDetailsRl.setTag(position);
		String str = String.format(mContext.getResources().getString(R.string.teacher_name), courseListData.getTeacherName());
		holder.mCourseTeacherNameTv.setText(str);
		holder.mCourseNameTv.setText(courseListData.getCourseName());

		String iconUrl;
		// The mobile image URL is used whenever it is non-null, even if it is empty; only a null
		// mobile URL falls back to the web URL.
		if (courseListData.getMobileImageUrl()!=null){
			iconUrl = courseListData.getMobileImageUrl();
		}else {
			iconUrl = courseListData.getWebImageUrl();
		}

		//圆角 画图
		RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(mContext.getResources(),
				BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.default_course));
		//如果想要图的四角是圆角的，设置Antialias
		drawable.getPaint().setAntiAlias(true);
		drawable.setCornerRadius(15);

		// If iconUrl fails to load, Glide shows the default course bitmap with 15-pixel rounded
		// corners. Loaded images pass through RoundTransform built with 5.
		Glide.with(mContext)
				.load(iconUrl)
				.error(drawable)
				.transform(new RoundTransform(mContext, 5))
				.into(holder.mCourseIv);

		return view;
	}

	@Override
	public void onClick(View v) {
		int vID = v.getId();
		if (vID == R.id.course_details_rl) {
			// Unboxes the Integer stored at bind time. The listener is optional, so a click with
			// none set does nothing.
			int index = (int) v.getTag();

			if (mOnItemClickListener != null) {
				mOnItemClickListener.onItemClick(mList.get(index));
			}
		}
	}

	private class ViewHolder {
		private ImageView mCourseIv;
		private RelativeLayout mCourseDetailsRl;
		private TextView mCourseNameTv, mCourseTeacherNameTv;
	}
}
