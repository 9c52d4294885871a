/*
 * Binds a list of strings to rows of a score statistics item layout, one string per row.
 */
package net.ralrivel.project.wisdom.function.course.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import net.ralrivel.project.wisdom.R;

public class StudyReportScoreStatisticsAdapter extends BaseAdapter{

	private Context mContext;
	private List<String> mList;


	public StudyReportScoreStatisticsAdapter(List<String> list, Context context)
	{
		mList = list;
		mContext = context;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so no rows are shown.
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int i) {
		return mList.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {

		ViewHolder vh;
		// A recycled row is reused when it already holds a holder; otherwise the item layout is
		// inflated and its four text views are cached in the tag.
		if (view != null && (ViewHolder)view.getTag()!=null) {

			vh = (ViewHolder)view.getTag();
		} else {
			vh = new ViewHolder();
			view = LayoutInflater.from(mContext).inflate(R.layout.study_report_score_statistics_listview_item, viewGroup, false);
			vh.courseInteractionActivityTypeTv = (TextView)view.findViewById(R.id.course_interaction_activity_type_tv);
			vh.courseInteractionRequireTv = (TextView)view.findViewById(R.id.course_interaction_require_tv);
			vh.courseInteractionPartInCountTv = (TextView)view.findViewById(R.id.course_interaction_part_in_count_tv);
			vh.courseInteractionCompleteTv = (TextView)view.findViewById(R.id.course_interaction_complete_tv);
			view.setTag(vh);
		}

		// Only the completion view receives the row's string; the other three views keep what the
		// layout gives them.
		vh.courseInteractionCompleteTv.setText(mList.get(i));
		return view;
	}

	class ViewHolder{
		TextView courseInteractionActivityTypeTv;
		TextView courseInteractionRequireTv;
		TextView courseInteractionPartInCountTv;
		TextView courseInteractionCompleteTv;
	}

}
