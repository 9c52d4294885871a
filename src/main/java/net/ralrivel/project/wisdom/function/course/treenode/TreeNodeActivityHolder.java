/*
 * Builds and drives one row of a course activity tree. createNodeView inflates the row and sets
 * its icon, status texts, score and badges from the activity type and study state, and it keeps
 * each child view in a field. refreshActivity later rewrites the progress parts of those same
 * views from a newer entity, so it relies on createNodeView having run first on this holder.
 * clickTreeNode routes a tap by activity type: an activity that hasn't started only shows a toast,
 * while the others open the matching screen. Video, e-text and web page taps also post a
 * start-study request, and the hosting context must be a CourseActivity1, which runs the web page
 * timer and receives the homework result.
 */
package net.ralrivel.project.wisdom.function.course.treenode;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import net.ralrivel.project.corelib.entity.CommonEntity;
import net.ralrivel.project.corelib.utils.AndroidUtils;
import net.ralrivel.project.corelib.utils.OpenTypeUtils;
import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.corelib.widget.treeview.model.TreeNode;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.dictionary.ActivityStudyStateEnum;
import net.ralrivel.project.wisdom.dictionary.BooleanEnum;
import net.ralrivel.project.wisdom.dictionary.FileTypeEnum;
import net.ralrivel.project.wisdom.dictionary.InteractionActivityTypeEnum;
import net.ralrivel.project.wisdom.entity.ActivityNodeEntity;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.course.CourseActivity1;
import net.ralrivel.project.wisdom.function.course.DocumentPreviewActivity;
import net.ralrivel.project.wisdom.function.course.OffLineActivity;
import net.ralrivel.project.wisdom.function.course.VideoPlayActivity;
import net.ralrivel.project.wisdom.function.course.homework.HomeworkDetailActivity;
import net.ralrivel.project.wisdom.function.note.NotePreviewFileActivity;
import net.ralrivel.project.wisdom.function.study.ExamGuideActivity;
import net.ralrivel.project.wisdom.function.study.discussion.DiscussionCommentActivity;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.global.UserManager;
import net.ralrivel.project.wisdom.global.WisdomApplication;
import net.ralrivel.project.wisdom.function.common.Vars;

public class TreeNodeActivityHolder extends TreeNode.BaseNodeViewHolder<ActivityNodeEntity> {
	
	/**
	 * Root of the row built by the last createNodeView call; getCurrentNodeView returns it, and it
	 * is null before that call.
	 */
	private View mView;
	private ImageView mIvActivityType;// 活动类型 图标
	private TextView mTvActivityName;// 活动名称
	private ImageView mIvAttended;// 是否 开启活动参与度
	private TextView mTvAssessable;// 是否做为评估
	private TextView mIvTaglabel;// 标签
	private TextView mTvOtherText1;// 其他1
	private TextView mTvOtherText2;// 其他2
	private TextView mTvScore;//分数
	/**
	 * Entity of the last click or refresh. It is set at the start of clickTreeNode and
	 * refreshActivity and read by the branches that follow.
	 */
	private ActivityNodeEntity mCurrentActivityNodeEntity;
	private Context mContext;
	private CourseActivity1 mCourseActivity;
	/**
	 * Term tag given to the constructor. Only the value 1 turns on video length recording in
	 * clickTreeNode, and the tag is passed as currentTermTag to the exam, discussion and homework
	 * screens.
	 */
	private int mCurrentTermTag;
	
	/**
	 * 
	 * @param context
	 * @param currentTermTag 当前期
	 */
	public TreeNodeActivityHolder(Context context, int currentTermTag) {
		super(context);
		mContext = context;
		// The cast throws ClassCastException unless the context is a CourseActivity1. That
		// activity is used later for startTimer and startActivityForResult.
		mCourseActivity = (CourseActivity1)context;
		mCurrentTermTag = currentTermTag;
	}
	
	@Override
	public View getCurrentNodeView()
	{
		return mView;
	}

	@Override
	public View createNodeView(TreeNode node, ActivityNodeEntity value) {
		// Inflated without a parent. Each lookup below stores a child view in a field so that
		// refreshActivity and setTextState can change the same views later; another createNodeView
		// call on this holder replaces them.
		View contentView = View.inflate(mContext, R.layout.online_study_activity_node_layout, null);
		mIvActivityType = (ImageView) contentView.findViewById(R.id.iv_activity_type_icon);
		mTvActivityName = (TextView) contentView.findViewById(R.id.tv_activity_name);
		mIvAttended = (ImageView) contentView.findViewById(R.id.iv_attended);
		mTvAssessable = (TextView) contentView.findViewById(R.id.tv_assessable);
		mIvTaglabel = (TextView) contentView.findViewById(R.id.iv_taglabel);
		mTvOtherText1 = (TextView) contentView.findViewById(R.id.tv_other_text1);
		mTvOtherText2 = (TextView) contentView.findViewById(R.id.tv_other_text2);
		mTvScore = (TextView) contentView.findViewById(R.id.tv_score);

		// The cast needs the icon's parent in the layout to be a RelativeLayout. The left margin
		// grows by 10dp per tree level, so level 2 gives 2 × dip2px(10) pixels; right and bottom
		// are reset to 0 and the top margin is kept.
		RelativeLayout.LayoutParams logoParams = (RelativeLayout.LayoutParams) mIvActivityType.getLayoutParams();		
		//根据层级设置左侧图标的间隔
		logoParams.setMargins(value.getLevel() * AndroidUtils.dip2px(mContext, 10),
				logoParams.topMargin, 0, 0);
		
		// Joins the two names with a colon, so a null name shows as the text null rather than
		// failing.
		mTvActivityName.setText(value.getActivityName() + ":" + value.getCourseActivityName());

		// Any exception in the type-specific setup below is printed and swallowed. The row is
		// still returned, possibly with only some of its views filled in.
		try
		{
			
			// 视频
			if(value.getActivityType() == InteractionActivityTypeEnum.GVideo.getValue()) {
				
				// Each type shows its normal icon only when studying equals Processing. Any other
				// state, Finished included, gets the _close variant, although setTextState still
				// gives Finished the normal text color.
				mIvActivityType.setImageResource(ActivityStudyStateEnum.Processing.getValue() == value.getStudying() ? 
						R.mipmap.online_study_activity_video : R.mipmap.online_study_activity_video_close);
				
				// 已播时长
				if(value.getLength() >= value.getActualLength())
				{
					// When the watched length is at or above the full length, the full-length
					// label is shown on both sides, so progress never reads past the total; with a
					// watched length of 12 and a full length of 10, the label for 10 appears
					// twice.
					mTvOtherText1.setText("已播时长：" + value.getActualLengthMinuLabel() + " / " + value.getActualLengthMinuLabel());
				}
				else
				{
					// Otherwise the watched label is shown over the full-length label.
					mTvOtherText1.setText("已播时长：" + value.getLengthMinuLabel() + " / " + value.getActualLengthMinuLabel());
				}
				
				// 截止时间
				if(value.getNeedEndTime() == 1)
				{
					// Only a needEndTime of 1 shows the deadline. If formatting the end time
					// throws, the catch below absorbs it and the rest of the setup is skipped.
					mTvOtherText2.setText("截止时间：" + getDatetime(value.getEndTime()));
				}
				else
				{
					// Only the video branch touches the second text line; the other types leave it
					// as inflated.
					mTvOtherText2.setVisibility(View.GONE);
				}
				
			}
			
			// 电子文本
			else if(value.getActivityType()==InteractionActivityTypeEnum.Etext.getValue()) {
				// E-text and web page rows have no progress line, so the first text line is
				// removed with GONE.
				mIvActivityType.setImageResource(ActivityStudyStateEnum.Processing.getValue() == value.getStudying() ? 
						R.mipmap.online_study_activity_text : R.mipmap.online_study_activity_text_close);
				// 已播时长 无
				mTvOtherText1.setVisibility(View.GONE);
				
			} 
			
			// 网页
			else if(value.getActivityType()==InteractionActivityTypeEnum.Webpage.getValue()) {
				mIvActivityType.setImageResource(ActivityStudyStateEnum.Processing.getValue() == value.getStudying() ? 
						R.mipmap.online_study_activity_web : R.mipmap.online_study_activity_web_close);
				// 已播时长 无
				mTvOtherText1.setVisibility(View.GONE);
			} 
			
			// 考试
			else if (value.getActivityType()==InteractionActivityTypeEnum.Exam3.getValue() 
					|| value.getActivityType()==InteractionActivityTypeEnum.OnlineExam.getValue()
					|| value.getActivityType()==InteractionActivityTypeEnum.OnlineWork.getValue()
					|| value.getActivityType()==InteractionActivityTypeEnum.SimulationExam.getValue()) {
				// All four exam-like types share the exam icon, the deadline in the first text
				// line and the score rule below.
				mIvActivityType.setImageResource(ActivityStudyStateEnum.Processing.getValue() == value.getStudying() ? 
						R.mipmap.online_study_activity_online_exam : R.mipmap.online_study_activity_online_exam_close);
				
				if(value.getNeedEndTime() == 1)
				{
					mTvOtherText1.setText("截止时间：" + getDatetime(value.getEndTime()));
				}
				else
				{
					mTvOtherText1.setVisibility(View.GONE);
				}
				
				
				// 显示分数
				mTvScore.setVisibility((3==value.getStatus()) ? View.VISIBLE : View.INVISIBLE );
				// The score text is set whatever the status. Only status 3 makes it visible, and
				// other statuses use INVISIBLE, which keeps its layout space, unlike GONE.
				mTvScore.setText(value.getScore() + "分");
			}
			// 线下
			else if(value.getActivityType()==InteractionActivityTypeEnum.OfflineActivity.getValue()) {
				// Offline rows show the deadline in the first line like exams, but their score
				// depends on attendance rather than status.
				mIvActivityType.setImageResource(ActivityStudyStateEnum.Processing.getValue() == value.getStudying() ? 
						R.mipmap.online_study_activity_offline_acitiviy : R.mipmap.online_study_activity_offline_acitiviy_close);
				
				// 截止时间
				if(value.getNeedEndTime() == 1)
				{
					mTvOtherText1.setText("截止时间：" + getDatetime(value.getEndTime()));
				}
				else
				{
					mTvOtherText1.setVisibility(View.GONE);
				}
				
				// 显示分数
				mTvScore.setVisibility((value.getAttended()==BooleanEnum.True.getValue()) ? View.VISIBLE : View.GONE );
				// The score appears only when attended is True; otherwise it is removed with GONE.
				mTvScore.setText(value.getScore() + "分");
			}
			// 讨论
			else if(value.getActivityType()==InteractionActivityTypeEnum.Discuss.getValue()) {
				// The reply count set below subtracts invalid replies from all replies, so 5
				// replies with 2 invalid show 3.
				mIvActivityType.setImageResource(ActivityStudyStateEnum.Processing.getValue() == value.getStudying() ? 
						R.mipmap.online_study_activity_discuss : R.mipmap.online_study_activity_discuss_close);
				
				// 我的回复次数（所有回复-无效回复）
				mTvOtherText1.setText( "我的回复：" + (value.getDiscussNum() - value.getDiscussInvalidNum()));
				
			} 
			// 作业
			else if(value.getActivityType()==InteractionActivityTypeEnum.HomeWork.getValue()) {
				// Homework shows a deadline in the first line when needEndTime is 1, and its score
				// view is driven by status.
				mIvActivityType.setImageResource(ActivityStudyStateEnum.Processing.getValue() == value.getStudying() ? 
						R.mipmap.online_study_activity_homework : R.mipmap.online_study_activity_homework_close);
				
				// 截止时间
				if(value.getNeedEndTime() == 1)
				{
					mTvOtherText1.setText("截止时间：" + getDatetime(value.getEndTime()));
				}
				else
				{
					mTvOtherText1.setVisibility(View.GONE);
				}
				
				// 3：未评阅
				// 4：已评阅
				if(value.getStatus() == 3)
				{
					// Statuses 3 and 4 are the only ones handled. Status 3 shows the not-reviewed
					// text and status 4 shows the score; for any other status the score view keeps
					// the visibility it was inflated with.
					mTvScore.setVisibility(View.VISIBLE);
					mTvScore.setText("未评阅");
	            }
	            else if(value.getStatus() == 4)
	            {
	            	mTvScore.setVisibility(View.VISIBLE);
		            mTvScore.setText(value.getScore() + "分");
	            }
			}
			// 设置内容的文字颜色
			setTextState(value.getStudying());
			// 设置活动参与度
			if(value.getActivityType() == InteractionActivityTypeEnum.GVideo.getValue()) {
				// 视频类型，根据 finish 来判断
				mIvAttended.setVisibility(value.getFinish()==BooleanEnum.True.getValue() ? View.VISIBLE : View.GONE);
			}
			else
			{
				// 非视频类型都是 根据 attended 来判断
				mIvAttended.setVisibility(value.getAttended()==BooleanEnum.True.getValue() ? View.VISIBLE : View.GONE);
			}
			
			// 是否做为评估
			mTvAssessable.setVisibility((1==value.getAssessable()) ? View.VISIBLE : View.GONE );
			
			// 设置标签
			if((value.getTagLabels() == null)
					|| (value.getTagLabels().size() <= 0)
					|| StringUtil.isEmpty(value.getTagLabels().get(0)))
			{
				// Only the first tag label is ever shown. A null or empty list, or a blank first
				// entry, hides the badge with GONE.
				mIvTaglabel.setVisibility(View.GONE);
			}
			else
			{
				mIvTaglabel.setText(value.getTagLabels().get(0));
			}

		} 
		catch (Exception e)
		{
			e.printStackTrace();
		}
		// The root is stored after the try, so getCurrentNodeView still works when the setup threw
		// partway through.
		mView = contentView;
		return contentView;
	}
	
	/**
	 * Handles a tap on a row; an activity type outside the seven branches does nothing. Each
	 * branch first turns away an UnStart activity with a toast and returns before any request or
	 * screen launch.
	 */
	public void clickTreeNode(TreeNode node, ActivityNodeEntity value)
	{
		// Stored first so that each branch and any later refresh work on the tapped entity.
		mCurrentActivityNodeEntity = value;
		
		// 视频
		if(mCurrentActivityNodeEntity.getActivityType() == InteractionActivityTypeEnum.GVideo.getValue()) {
			// 未开始学习
            if (value.getStudying() == ActivityStudyStateEnum.UnStart.getValue()) {
                Toast.makeText(WisdomApplication.getInstance(), mContext.getString(R.string.activity_no_begin),Toast.LENGTH_SHORT).show();
                return;
            }
			// 发送开始学习请求
			Map<String, String> params = new HashMap<>();
			// The start-study request is built from the current user and this activity's ids, and
			// it is posted before the player opens. The code doesn't wait on any reply, and that
			// reply is typed as CommonEntity.
			params.put("userId", UserManager.getInstance().getCurrentUser().getUserId());
			params.put("courseVersionId", mCurrentActivityNodeEntity.getCourseVersionId());
			params.put("courseActivityId",mCurrentActivityNodeEntity.getCourseActivityId());
			WisdomHttpUtil.sendAsyncPostRequest(Urls.STUDY_ACTIVITY_VIDEO_STARTSTUDY,
					"1.0", params,
					null, Vars.STUDY_ACTIVITY_VIDEO_STARTSTUDY_REQUREST, CommonEntity.class);
			
			// The player receives the media url, the ids that place this activity in its
			// classroom, term, course and topic, and the stored watched length. Study notes and
			// video questions are always turned on.
			Intent intent = new Intent(mContext, VideoPlayActivity.class);
			intent.putExtra("url", mCurrentActivityNodeEntity.getUrl());
			intent.putExtra("targetId", mCurrentActivityNodeEntity.getTargetId());
			intent.putExtra("taskName", mCurrentActivityNodeEntity.getActivityName());
			// Length recording is requested only when the term tag is 1.
			intent.putExtra("needRecordVideoLength", mCurrentTermTag == 1 ? true : false);
			intent.putExtra("classroomId",  mCurrentActivityNodeEntity.getClassRoomId());
			intent.putExtra("termId",  mCurrentActivityNodeEntity.getTermId());
			intent.putExtra("courseId",  mCurrentActivityNodeEntity.getCourseId());
			intent.putExtra("courseVersionId", mCurrentActivityNodeEntity.getCourseVersionId());
			intent.putExtra("courseTopicCode", mCurrentActivityNodeEntity.getCourseTopicCode());
			intent.putExtra("courseActivityId",  mCurrentActivityNodeEntity.getCourseActivityId());
			intent.putExtra("needStudyNote", true);
			intent.putExtra("videoDragControlled", mCurrentActivityNodeEntity.getVideoDragControlled());
			intent.putExtra("watchLength", mCurrentActivityNodeEntity.getLength());
			intent.putExtra("loadVideoQuestion", true);
			mContext.startActivity(intent);
		}
		// 电子文本
		else if(mCurrentActivityNodeEntity.getActivityType()==InteractionActivityTypeEnum.Etext.getValue()) {
			// 未开始学习
            if (value.getStudying() == ActivityStudyStateEnum.UnStart.getValue()) {
                Toast.makeText(WisdomApplication.getInstance(), mContext.getString(R.string.activity_no_begin),Toast.LENGTH_SHORT).show();
                return;
            }
            
            // An empty url skips opening any screen, but the start-study request below is still
            // sent.
            if(!StringUtil.isEmpty(mCurrentActivityNodeEntity.getUrl()))
            {
            	// 获取文件类型 传递到  NotePreviewFileActivity  页面中进行打开文件
            	String resourceType = mCurrentActivityNodeEntity.getUrl().substring(mCurrentActivityNodeEntity.getUrl().lastIndexOf(".") + 1);
            	// The extension is everything after the last dot, so .../notes.pdf gives pdf. A
            	// url with no dot makes lastIndexOf return -1, and the whole url becomes the
            	// extension. The temp name joins temp_, a yyyy-MM-dd HH:mm:ss timestamp and that
            	// extension.
            	String fileName = "temp_" + getDatetime(new Date()) + "." + resourceType;
            	
            	// fileType stays -1 unless the extension equals one of the eight FileTypeEnum
            	// labels. Each branch stores the same converted value, so the chain ends with the
            	// result of one convertResourceStirng2Int call.
            	int fileType = -1;
            	if(convertResourceStirng2Int(resourceType) == FileTypeEnum.Doc.getValue())
            	{
            		fileType = convertResourceStirng2Int(resourceType);
            	}
            	else if(convertResourceStirng2Int(resourceType) == FileTypeEnum.Docx.getValue())
            	{
            		fileType = convertResourceStirng2Int(resourceType);
            	}
            	else if(convertResourceStirng2Int(resourceType) == FileTypeEnum.Ppt.getValue())
            	{
            		fileType = convertResourceStirng2Int(resourceType);
            	}
            	else if(convertResourceStirng2Int(resourceType) == FileTypeEnum.Pptx.getValue())
            	{
            		fileType = convertResourceStirng2Int(resourceType);
            	}
            	else if(convertResourceStirng2Int(resourceType) == FileTypeEnum.Xls.getValue())
            	{
            		fileType = convertResourceStirng2Int(resourceType);
            	}
            	else if(convertResourceStirng2Int(resourceType) == FileTypeEnum.Xlsx.getValue())
            	{
            		fileType = convertResourceStirng2Int(resourceType);
            	}
            	else if(convertResourceStirng2Int(resourceType) == FileTypeEnum.Txt.getValue())
            	{
            		fileType = convertResourceStirng2Int(resourceType);
            	}
            	else if(convertResourceStirng2Int(resourceType) == FileTypeEnum.Pdf.getValue())
            	{
            		fileType = convertResourceStirng2Int(resourceType);
            	}
            	
            	if(fileType == FileTypeEnum.Doc.getValue()
            			|| fileType == FileTypeEnum.Docx.getValue()
            			|| fileType == FileTypeEnum.Ppt.getValue()
            			|| fileType == FileTypeEnum.Pptx.getValue()
            			|| fileType == FileTypeEnum.Xls.getValue()
            			|| fileType == FileTypeEnum.Xlsx.getValue()
            			|| fileType == FileTypeEnum.Txt.getValue()
            			|| fileType == FileTypeEnum.Pdf.getValue())
            	{
            		// A recognized type opens the in-app file previewer with the type, the temp
            		// name, the url and the course ids, and study notes are turned on.
            		Intent intent = new Intent(mContext, NotePreviewFileActivity.class);
            		intent.putExtra("fileType", fileType);
            		intent.putExtra("fileName", fileName);
            		intent.putExtra("fileUrl", mCurrentActivityNodeEntity.getUrl());
                	intent.putExtra("classroomId",  mCurrentActivityNodeEntity.getClassRoomId());
                	intent.putExtra("termId",  mCurrentActivityNodeEntity.getTermId());
                	intent.putExtra("courseId",  mCurrentActivityNodeEntity.getCourseId());
                	intent.putExtra("courseVersionId", mCurrentActivityNodeEntity.getCourseVersionId());
                	intent.putExtra("courseTopicCode", mCurrentActivityNodeEntity.getCourseTopicCode());
                	intent.putExtra("courseActivityId",  mCurrentActivityNodeEntity.getCourseActivityId());
                	intent.putExtra("needStudyNote", true);
            		mContext.startActivity(intent);
            		
            	}
            	else
            	{
            		// Any other extension lands here, and only the task name is passed.
            		Intent intent = new Intent(mContext, DocumentPreviewActivity.class);
            		intent.putExtra("taskName", mCurrentActivityNodeEntity.getActivityName());
            		mContext.startActivity(intent);
            	}
            }

			// 发送开始学习请求
			Map<String, String> params = new HashMap<>();
			params.put("userId", UserManager.getInstance().getCurrentUser().getUserId());
			params.put("courseVersionId", mCurrentActivityNodeEntity.getCourseVersionId());
			params.put("courseActivityId",mCurrentActivityNodeEntity.getCourseActivityId());
			// Sent after any screen launch, and whether or not the url was empty. Its reply is
			// typed as a plain String.
			WisdomHttpUtil.sendAsyncPostRequest(Urls.STUDY_ACTIVITY_ETEXT_STARTSTUDY, "1.0",
					params, null, Vars.STUDY_ACTIVITY_ETEXT_STARTSTUDY_REQUREST, new TypeToken<String>(){});
		} 
		// 网页
		else if(mCurrentActivityNodeEntity.getActivityType()==InteractionActivityTypeEnum.Webpage.getValue()) {
			// 未开始学习
            if (value.getStudying() == ActivityStudyStateEnum.UnStart.getValue()) {
                Toast.makeText(WisdomApplication.getInstance(), mContext.getString(R.string.activity_no_begin),Toast.LENGTH_SHORT).show();
                return;
            }
			// 访问地址
            try{
            	// If opening the page throws, DocumentPreviewActivity is started instead with no
            	// extras, and the start request and timer below still follow.
            	OpenTypeUtils.openWebpage(mContext, mCurrentActivityNodeEntity.getUrl());
            }catch (Exception e) {
            	Intent intent = new Intent(mContext, DocumentPreviewActivity.class);
            	mContext.startActivity(intent);
            }

            // 发送开始学习请求
            Map<String, String> params = new HashMap<>();
			params.put("userId", UserManager.getInstance().getCurrentUser().getUserId());
			params.put("courseVersionId", mCurrentActivityNodeEntity.getCourseVersionId());
			params.put("courseActivityId",mCurrentActivityNodeEntity.getCourseActivityId());
			// After the request, the host activity's timer is started. Of all the types, only web
			// pages do this.
			WisdomHttpUtil.sendAsyncPostRequest(Urls.STUDY_ACTIVITY_WEBPAGE_STARTSTUDY, "1.0",
					params, null, Vars.STUDY_ACTIVITY_WEBPAGE_STARTSTUDY_REQUREST, new TypeToken<String>(){});
			//开始计时
			mCourseActivity.startTimer();
		} 
		// 考试
		else if (mCurrentActivityNodeEntity.getActivityType()==InteractionActivityTypeEnum.Exam3.getValue()
				|| value.getActivityType()==InteractionActivityTypeEnum.OnlineExam.getValue()
				|| value.getActivityType()==InteractionActivityTypeEnum.OnlineWork.getValue()
				|| value.getActivityType()==InteractionActivityTypeEnum.SimulationExam.getValue()) {
			// 未开始学习
            if (value.getStudying() == ActivityStudyStateEnum.UnStart.getValue()) {
                Toast.makeText(WisdomApplication.getInstance(), mContext.getString(R.string.activity_no_begin),Toast.LENGTH_SHORT).show();
                return;
            }
            //待批阅,老师还未批阅点击的时候提示
            if (value.getStatus() == 2) {
                // Status 2 blocks entry with a toast saying the teacher hasn't reviewed it yet.
                // The first type test reads mCurrentActivityNodeEntity and the rest read value,
                // which are the same object here.
                Toast.makeText(WisdomApplication.getInstance(), "老师还未评阅，请耐心等待!",Toast.LENGTH_SHORT).show();
                return;
            }
            
			// The exam guide receives the activity type as studyType, plus the question count,
			// time limit, attempt limit, answer-viewing flags, current score and term tag.
			Intent intent = new Intent(mContext, ExamGuideActivity.class);
			intent.putExtra("studyType", mCurrentActivityNodeEntity.getActivityType());
			intent.putExtra("courseVersionId", mCurrentActivityNodeEntity.getCourseVersionId());
			intent.putExtra("courseActivityId", mCurrentActivityNodeEntity.getCourseActivityId());
			intent.putExtra("examNum", mCurrentActivityNodeEntity.getExamNum());
			intent.putExtra("limitedTime", mCurrentActivityNodeEntity.getLimitedTime());
			intent.putExtra("examMaxTimes", mCurrentActivityNodeEntity.getExamMaxTimes());
			intent.putExtra("watchedAnswerCouldExam", mCurrentActivityNodeEntity.getWatchedAnswerCouldExam());
			intent.putExtra("watchedAnswer", mCurrentActivityNodeEntity.getWatchedAnswer());
			intent.putExtra("showAnswerable", mCurrentActivityNodeEntity.getShowAnswerable());
			intent.putExtra("score", mCurrentActivityNodeEntity.getScore());
			intent.putExtra("currentTermTag",mCurrentTermTag);
			mContext.startActivity(intent);
		} 
		// 线下
		else if(mCurrentActivityNodeEntity.getActivityType()==InteractionActivityTypeEnum.OfflineActivity.getValue()) {
			// 未开始学习
            if (value.getStudying() == ActivityStudyStateEnum.UnStart.getValue()) {
                Toast.makeText(WisdomApplication.getInstance(), mContext.getString(R.string.activity_no_begin),Toast.LENGTH_SHORT).show();
                return;
            }
			// The offline screen receives only the ids, the score and the attended flag.
			Intent intent = new Intent(mContext, OffLineActivity.class);
			intent.putExtra("courseActivityId", mCurrentActivityNodeEntity.getCourseActivityId());
			intent.putExtra("courseVersionId", mCurrentActivityNodeEntity.getCourseVersionId());
			intent.putExtra("score",mCurrentActivityNodeEntity.getScore());
			intent.putExtra("attended",mCurrentActivityNodeEntity.getAttended());
			mContext.startActivity(intent);
		} 
		// 讨论
		else if(mCurrentActivityNodeEntity.getActivityType()==InteractionActivityTypeEnum.Discuss.getValue()) {
			// 未开始学习
            if (value.getStudying() == ActivityStudyStateEnum.UnStart.getValue()) {
                Toast.makeText(WisdomApplication.getInstance(), mContext.getString(R.string.activity_no_begin),Toast.LENGTH_SHORT).show();
                return;
            }
			// Besides the ids, the discussion screen receives the study state and the term tag.
			Intent intent = new Intent(mContext, DiscussionCommentActivity.class);
			intent.putExtra("courseActivityId", mCurrentActivityNodeEntity.getCourseActivityId());
			intent.putExtra("activityName", value.getActivityName());
			intent.putExtra("courseVersionId", mCurrentActivityNodeEntity.getCourseVersionId());
			intent.putExtra("studying", mCurrentActivityNodeEntity.getStudying());
			intent.putExtra("currentTermTag", mCurrentTermTag);
			intent.putExtra("classroomId", mCurrentActivityNodeEntity.getClassRoomId());
			intent.putExtra("termId", mCurrentActivityNodeEntity.getTermId());
			intent.putExtra("courseId", mCurrentActivityNodeEntity.getCourseId());
			intent.putExtra("courseTopicCode", mCurrentActivityNodeEntity.getCourseTopicCode());
			mContext.startActivity(intent);
		} 
		// 作业
		else if(mCurrentActivityNodeEntity.getActivityType()==InteractionActivityTypeEnum.HomeWork.getValue()) {
			// 未开始学习
            if (value.getStudying() == ActivityStudyStateEnum.UnStart.getValue()) {
                Toast.makeText(WisdomApplication.getInstance(), mContext.getString(R.string.activity_no_begin),Toast.LENGTH_SHORT).show();
                return;
            }
			// The homework screen receives the submitted count and the submit limit along with the
			// ids and the study state.
			Intent intent = new Intent(mContext, HomeworkDetailActivity.class);
			intent.putExtra("classroomId",  mCurrentActivityNodeEntity.getClassRoomId());
			intent.putExtra("termId",  mCurrentActivityNodeEntity.getTermId());
			intent.putExtra("courseId",  mCurrentActivityNodeEntity.getCourseId());
			intent.putExtra("courseVersionId", mCurrentActivityNodeEntity.getCourseVersionId());
			intent.putExtra("courseTopicCode", mCurrentActivityNodeEntity.getCourseTopicCode());
			intent.putExtra("courseActivityId",  mCurrentActivityNodeEntity.getCourseActivityId());
			intent.putExtra("submittedNum", mCurrentActivityNodeEntity.getHomeworkSubmittedNum());
			intent.putExtra("submitTimesLimit", mCurrentActivityNodeEntity.getHomeworkSubmitTimesLimit());
			intent.putExtra("studying", mCurrentActivityNodeEntity.getStudying());
			intent.putExtra("currentTermTag", mCurrentTermTag);
			// Started through the host activity with request code 3, so the result returns to
			// CourseActivity1 and not to this holder.
			mCourseActivity.startActivityForResult(intent, 3);
		}
	}
	
	/**
	 * Updates an already built row from a newer entity. The attended icon is updated for every
	 * type, plus the score, reply count or watched length for homework, discussion, exam and
	 * video. Icons, colors, deadlines and tags are left alone. It uses the views stored by
	 * createNodeView, so calling it on a fresh holder dereferences null fields, and since there is
	 * no try here, exceptions propagate to the caller.
	 */
	public void refreshActivity(ActivityNodeEntity value)
	{
		mCurrentActivityNodeEntity = value;
		
		// 设置活动参与度
		if(value.getActivityType() == InteractionActivityTypeEnum.GVideo.getValue()) {
			// 视频类型，根据 finish 来判断
			mIvAttended.setVisibility(value.getFinish()==BooleanEnum.True.getValue() ? View.VISIBLE : View.GONE);
		}
		else
		{
			// 非视频类型都是 根据 attended 来判断
			mIvAttended.setVisibility(value.getAttended()==BooleanEnum.True.getValue() ? View.VISIBLE : View.GONE);
		}
		
		// 作业
		if(value.getActivityType()==InteractionActivityTypeEnum.HomeWork.getValue()) {
			// Same status 3 and 4 rule as in createNodeView; other statuses leave the score view
			// as it was.
			if(value.getStatus() == 3)
			{
				mTvScore.setVisibility(View.VISIBLE);
				mTvScore.setText("未评阅");
            }
            else if(value.getStatus() == 4)
            {
            	mTvScore.setVisibility(View.VISIBLE);
	            mTvScore.setText(value.getScore() + "分");
            }
		} 
		// 讨论
		else if(value.getActivityType()==InteractionActivityTypeEnum.Discuss.getValue()) {
			// 我的回复次数（所有回复-无效回复）
			mTvOtherText1.setText( "我的回复：" + (value.getDiscussNum() - value.getDiscussInvalidNum()));
		} 
		// 考试
		else if (value.getActivityType()==InteractionActivityTypeEnum.Exam3.getValue()
				|| value.getActivityType()==InteractionActivityTypeEnum.OnlineExam.getValue()
				|| value.getActivityType()==InteractionActivityTypeEnum.OnlineWork.getValue()
				|| value.getActivityType()==InteractionActivityTypeEnum.SimulationExam.getValue()) {
			// 显示分数
			mTvScore.setVisibility((3==value.getStatus()) ? View.VISIBLE : View.INVISIBLE );
			// Same rule as in createNodeView: visible only at status 3, otherwise INVISIBLE.
			mTvScore.setText(value.getScore() + "分");
		} 
		// 视频
		else if(value.getActivityType() == InteractionActivityTypeEnum.GVideo.getValue()) {
			
			// 已播时长
			if(value.getLength() >= value.getActualLength())
			{
				// Same capping as in createNodeView: a watched length at or above the full length
				// shows the full label twice.
				mTvOtherText1.setText("已播时长：" + value.getActualLengthMinuLabel() + " / " + value.getActualLengthMinuLabel());
			}
			else
			{
				mTvOtherText1.setText("已播时长：" + value.getLengthMinuLabel() + " / " + value.getActualLengthMinuLabel());
			}
		}
		
		// Asks the view from getView() to lay out again so that the changed visibility and text
		// lengths are measured anew.
		getView().requestLayout();
	}

	/**
	 * Processing and Finished give the name and both text lines the normal font color. Any other
	 * state gives them the closed color, and only then are the assessable and tag badges restyled
	 * as well, so an active row keeps the badges' inflated look.
	 */
	private void setTextState(int studyState) {
        if (studyState == ActivityStudyStateEnum.Processing.getValue()
                || studyState == ActivityStudyStateEnum.Finished.getValue()) {
            mTvActivityName.setTextColor(mContext.getResources().getColor(R.color.online_study_activity_font_color));
            mTvOtherText1.setTextColor(mContext.getResources().getColor(R.color.online_study_activity_font_color));
            mTvOtherText2.setTextColor(mContext.getResources().getColor(R.color.online_study_activity_font_color));
        } else {
            mTvActivityName.setTextColor(mContext.getResources().getColor(R.color.online_study_activity_font_close_color));
            mTvOtherText1.setTextColor(mContext.getResources().getColor(R.color.online_study_activity_font_close_color));
            mTvOtherText2.setTextColor(mContext.getResources().getColor(R.color.online_study_activity_font_close_color));
            
            // The badge restyling happens only in this branch; no branch puts the normal badge
            // style back on a reused view.
            mTvAssessable.setBackgroundResource(R.drawable.online_study_assessable_close_selector);
    		mTvAssessable.setTextColor(mContext.getResources().getColor(R.color.online_study_activity_font_close_color));
    		mIvTaglabel.setBackgroundResource(R.drawable.online_study_assessable_close_selector);
    		mIvTaglabel.setTextColor(mContext.getResources().getColor(R.color.online_study_activity_font_close_color));
        }
    }
	
	/**
	 * Maps an extension to its FileTypeEnum value by comparing it with each label using equals, so
	 * the case must match exactly. Unknown or null input returns -1.
	 */
	private int convertResourceStirng2Int(String value)
	{
		int valueInt = -1;
		if(FileTypeEnum.Doc.getLabel().equals(value)) {
			valueInt = FileTypeEnum.Doc.getValue();
		}
		else if(FileTypeEnum.Docx.getLabel().equals(value)) {
			valueInt = FileTypeEnum.Docx.getValue();
		}
		else if(FileTypeEnum.Ppt.getLabel().equals(value)) {
			valueInt = FileTypeEnum.Ppt.getValue();
		}
		else if(FileTypeEnum.Pptx.getLabel().equals(value)) {
			valueInt = FileTypeEnum.Pptx.getValue();
		}
		else if(FileTypeEnum.Xls.getLabel().equals(value)) {
			valueInt = FileTypeEnum.Xls.getValue();
		}
		else if(FileTypeEnum.Xlsx.getLabel().equals(value)) {
			valueInt = FileTypeEnum.Xlsx.getValue();
		}
		else if(FileTypeEnum.Txt.getLabel().equals(value)) {
			valueInt = FileTypeEnum.Txt.getValue();
		}
		else if(FileTypeEnum.Pdf.getLabel().equals(value)) {
			valueInt = FileTypeEnum.Pdf.getValue();
		}
		return valueInt;
	}
	
	/**
	 * Formats with the pattern yyyy-MM-dd HH:mm:ss in the default time zone. A new formatter is
	 * made on each call, so no SimpleDateFormat instance, which isn't thread-safe, is shared
	 * between calls.
	 */
	public static String getDatetime(Date d) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	  	return format.format(d);
	}
}
