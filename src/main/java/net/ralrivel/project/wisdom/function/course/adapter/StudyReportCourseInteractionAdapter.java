/*
 * Fills each list row with a classroom activity's name, a horizontal bar and a count label. It
 * turns the per-type totals and attendance counts from two maps into a bar length and a label
 * position. getView looks up both counts by the activity's type, derives a ratio into mPercent,
 * and then calls the two layout helpers. The helpers read the shared fields mVh and mPercent
 * instead of taking them as arguments, so they only work when getView calls them after those
 * fields hold the current row's values.
 */
package net.ralrivel.project.wisdom.function.course.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.entity.ClassroomActivityListEntity;
import net.ralrivel.project.wisdom.utils.ScreenUtils;
import net.ralrivel.project.wisdom.widget.HistogramView;

public class StudyReportCourseInteractionAdapter extends BaseAdapter{

	private Context mContext;
	private List<ClassroomActivityListEntity> mList;
	private ViewHolder mVh = null;
	/**
	 * Keyed by activity type, with the number of activities of that type as the value, which
	 * becomes the bar's denominator.
	 */
	private Map<Integer,Integer> mInteractionNumMap;
	/**
	 * Keyed by activity type, with the attended count as the value, which is both the bar's
	 * numerator and the label's text.
	 */
	private Map<Integer,Integer> mInteractionAttendNumMap;
	private int mActivityNum;
	private int mActivityAttendNum;
	private double mPercent;

	public StudyReportCourseInteractionAdapter(Context context,List<ClassroomActivityListEntity> classroomActivityListEntities,Map<Integer,Integer> interactionNumMap,Map<Integer,Integer> interactionAttendNumMap)
	{
		mContext = context;
		mList = classroomActivityListEntities;
		mInteractionNumMap=interactionNumMap;
		mInteractionAttendNumMap=interactionAttendNumMap;
	}
	@Override
	public int getCount() {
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


			// A recycled row is reused only when it carries a holder from an earlier inflate;
			// otherwise the item layout is inflated and its three views are cached in a new holder
			// stored as the tag.
			if (view != null && (mVh=(ViewHolder)view.getTag())!=null) {

				mVh = (ViewHolder) view.getTag() ;
			} else {
				mVh = new ViewHolder();
				view = LayoutInflater.from(mContext).inflate(R.layout.study_report_online_study_listview_item, viewGroup, false);
				mVh.studyReportOnlineStudyTv=(TextView)view.findViewById(R.id.study_report_online_study_tv);
				mVh.studyReportOnlineStudyHv=(HistogramView)view.findViewById(R.id.study_report_online_study_hv);
				mVh.studyReportOnlineStudyNumTv = (TextView) view.findViewById(R.id.study_report_online_study_num_tv);
				view.setTag(mVh);


		}
		final ClassroomActivityListEntity classroomActivityListEntity =mList.get(i);

		mVh.studyReportOnlineStudyTv.setText(classroomActivityListEntity.getName());
		// 每一行单独计算,避免沿用上一行的数值
		mActivityNum = 0;
		mActivityAttendNum = 0;
		// A type missing from either map, or a null or empty map, leaves that count at 0.
		if (mInteractionNumMap!=null&&!mInteractionNumMap.isEmpty()){
			Integer activityNum=mInteractionNumMap.get(classroomActivityListEntity.getType());
			if (activityNum!=null){
				mActivityNum = activityNum;
			}
		}
		if (mInteractionAttendNumMap!=null&&!mInteractionAttendNumMap.isEmpty()){
			Integer activityAttenNum=mInteractionAttendNumMap.get(classroomActivityListEntity.getType());
			if (activityAttenNum!=null){
				mActivityAttendNum = activityAttenNum;
			}
		}
		// The label is hidden when nobody attended, though its text is still set below.
		if (mActivityAttendNum==0){
			mVh.studyReportOnlineStudyNumTv.setVisibility(View.GONE);
		}else {
			mVh.studyReportOnlineStudyNumTv.setVisibility(View.VISIBLE);
		}
		// A zero total skips the division and collapses the bar to width 0 instead.
		if (mActivityNum!=0){
			// The ratio is capped at 0.99, otherwise reduced by 0.01 and kept at 0 or above. For
			// example, 3 of 4 gives 0.74, and 5 of 4 gives 0.99.
			if (mActivityAttendNum>mActivityNum){
				mPercent=0.99;
			}else {
				mPercent=Math.max(0,(double)mActivityAttendNum/mActivityNum-0.01);
			}
			mVh.studyReportOnlineStudyNumTv.setText(String.valueOf(mActivityAttendNum));
			mVh.studyReportOnlineStudyHv.setProgress(mPercent);
			// This must run after mPercent is set, because the helper sizes the bar as
			// mPercent*785 px, so 0.74 gives 580 px.
			setRelativeLayoutParamsView(mVh.studyReportOnlineStudyHv);
			mVh.studyReportOnlineStudyHv.setOrientation(0);
			mVh.studyReportOnlineStudyHv.setRateBackgroundColor(mContext.getResources().getColor(R.color.gray_58B1B2));
			// The text is already set above, so the helper measures the new number when placing
			// the label; 785 matches the bar's scale so the label follows the bar's end.
			setRelativeLayoutParamsText(mVh.studyReportOnlineStudyNumTv, mPercent,785);
			mVh.studyReportOnlineStudyHv.setAnim(true);
		}else {
			mPercent=0;
			mVh.studyReportOnlineStudyNumTv.setText(String.valueOf(mActivityAttendNum));
			mVh.studyReportOnlineStudyHv.setProgress(mPercent);
			// Writing width 0 onto the existing params also clears a bar width left over on a
			// recycled row.
			ViewGroup.LayoutParams params = mVh.studyReportOnlineStudyHv.getLayoutParams();
			params.width = 0;
			mVh.studyReportOnlineStudyHv.setLayoutParams(params);
		}


		return view;
	}
	/*
	设置view的布局参数和view自身的一些属性
	 */
	private void setRelativeLayoutParamsView(View view){
		/*
		设置高度以及边距
		 */
		RelativeLayout.LayoutParams params= new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		// New params replace the layout's own on every call: 90 px tall, 190 px from the left and
		// 40 px from the top.
		params.height=90;
		params.setMargins(190,40,0,0);

		view.setLayoutParams(params);
		/*
		设置自身的宽度
		 */
		RelativeLayout.LayoutParams paramHistogramView = (RelativeLayout.LayoutParams) view.getLayoutParams();
		// This reads mPercent and mVh rather than the argument, so they must belong to the row
		// being bound; 0.99 gives 777 px.
		paramHistogramView.width= (int) (mPercent*785);
		mVh.studyReportOnlineStudyHv.setLayoutParams(paramHistogramView);
	 	mVh.studyReportOnlineStudyHv.setBackgroundDrawable( mContext.getResources().getDrawable(R.drawable.histogram_view_bg));
		Log.e("tag","view.getWidth()的值是"+((int)((double)mActivityAttendNum/mActivityNum)-(0.01)));

	}
	/*
	让textView显示在view之上,并且设置textView的margin
	 */

	private void setRelativeLayoutParamsText(View view,double percent ,int barWidth ){
		/*
		高度为屏幕高度的6%
		 */
		RelativeLayout.LayoutParams params= new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,(int) (ScreenUtils.getScreenHeight(mContext)*0.06));
		// Unspecified specs give the text's natural size, which the margins below subtract.
		view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED));
	  	// The label's right edge sits 20 px left of the bar end, which is barWidth*percent plus 18% of
	  	// the screen width. For example, 785*0.74 + 1080*0.18 = 775, minus the label width and 20.
	  	// The top margin centres the label within 170 px.
	  	params.setMargins((int)(barWidth*percent+ScreenUtils.getScreenWidth(mContext)*0.18)-view.getMeasuredWidth()-20,(170-view.getMeasuredHeight())/2,0,0);
		view.setLayoutParams(params);
	}

	class ViewHolder{
		TextView studyReportOnlineStudyTv;
		HistogramView studyReportOnlineStudyHv;
		TextView studyReportOnlineStudyNumTv;
	}


}
