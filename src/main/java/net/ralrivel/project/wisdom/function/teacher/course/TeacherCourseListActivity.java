/*
 * Shows the courses a teacher gives in one term and lets the teacher switch terms. onCreate reads
 * the termId and currentTermName extras, binds the views, then sends two async POST requests: the
 * course list for this teacher and term, and the list of terms. Both replies come back through
 * handleMessage, which routes on msg.arg1 (the request code passed when sending); msg.arg2 == 0
 * marks success, and msg.obj then holds the parsed list, otherwise a reason string. The term list
 * is kept in mTeamList and fed to the popup, and picking an entry replaces mTermId and requests
 * the course list again.
 */
package net.ralrivel.project.wisdom.function.teacher.course;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.IActivityHandleMessage;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.dictionary.RoleTypeEnum;
import net.ralrivel.project.wisdom.entity.TeacherCourseListEntity;
import net.ralrivel.project.wisdom.entity.TeamListEntity;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.course.CourseTypePopupWindow;
import net.ralrivel.project.wisdom.function.teacher.course.adapter.TeacherCourseListAdapter;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;
import net.ralrivel.project.wisdom.function.common.Vars;

/**
 * 教师端课程列表页Activity
 *
 */
public class TeacherCourseListActivity extends SubFragmentActivity implements View.OnClickListener, IActivityHandleMessage {

    private ListView mCourseLv;
    private TextView mCourseTimeTypeTv;
    private LinearLayout mCourseTimeSelectLl;
    private ImageView mCourseTermDownIv;
    private ImageView mCourseTermUpIv;
    private CourseTypePopupWindow mPopWindow;
    private LinearLayout mCourseNoDataLl;
    
    private TeacherCourseListAdapter mTeacherCourseListAdapter;
    private List<TeamListEntity> mTeamList;
    
    private String mTermId;
    private String mCurrentTermName;
    private ImageButton mBackButton;
    
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(true, R.layout.activity_teacher_course_list);
        setControlVisible(View.GONE, View.GONE, View.GONE, View.GONE, View.GONE, View.GONE);
        // getStringExtra returns null when the extra is missing, and that null is then sent as
        // termId in the request map.
        mTermId = getIntent().getStringExtra("termId");
        mCurrentTermName = getIntent().getStringExtra("currentTermName");
        // Starts as an empty list so that opening the term popup before the term reply arrives
        // passes an empty list rather than null.
        mTeamList = new ArrayList<TeamListEntity>();
        // The views must be bound before any reply can arrive, because the reply handlers write to
        // mCourseLv and mCourseNoDataLl.
        initView();
        initDataListByTeacherTerm();
        initDataTeamListAll();
    }
    
    /**
     * 初始化控件
     */
    private void initView() {
        mCourseLv = (ListView) findViewById(R.id.course_lv);
        mCourseTimeTypeTv = (TextView) findViewById(R.id.course_time_type_tv);
        mCourseTimeSelectLl = (LinearLayout) findViewById(R.id.course_time_select_ll);
        mCourseTermDownIv = (ImageView) findViewById(R.id.course_term_down_iv);
        mCourseTermUpIv = (ImageView) findViewById(R.id.course_term_up_iv);
        mCourseNoDataLl = (LinearLayout) findViewById(R.id.course_no_data_ll);
        mCourseTimeSelectLl.setOnClickListener(this);
        
        mBackButton = (ImageButton) findViewById(R.id.back_button);
        mBackButton.setOnClickListener(this);
        
        mCourseTimeTypeTv.setText(mCurrentTermName);
    }
    
    /**
     * Requests the courses for the current user as teacher in term mTermId; the reply is handled
     * by listByTeacherTermHandle. Called from onCreate, from onRestart and after a term is picked
     * in the popup.
     */
    private void initDataListByTeacherTerm() {
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("teacherId", getCurrentUserId());
        paramMap.put("termId", mTermId);
        // The TypeToken gives the list type the response body is parsed into before it reaches
        // msg.obj.
        WisdomHttpUtil.sendAsyncPostRequest(Urls.CLASSROOM_LISTBYTEACHERTERM_URI, "1.0", paramMap, this.getActivityHandler(this), Vars.CLASSROOM_LISTBYTEACHERTERM_REQUEST, new TypeToken<List<TeacherCourseListEntity>>(){});
        // The dialog is shown after the request is sent and is cancelled at the top of
        // handleMessage.
        LoadingProgressDialog.showLoadingProgressDialog(this);
    }
    
    private void initDataTeamListAll() {
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("studentId", getCurrentUserId());
        // The term list is requested with the current user id sent as studentId. Its code pairs
        // with the Vars.TEAM_LIST_ALL_REQUREST case in handleMessage, and no loading dialog is shown for it.
        WisdomHttpUtil.sendAsyncPostRequest(Urls.TERM_LIST_ALL_URI, "1.0", paramMap, this.getActivityHandler(this), Vars.TEAM_LIST_ALL_REQUREST, new TypeToken<List<TeamListEntity>>(){});
    }
    
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // The back button closes this screen.
            case R.id.back_button:
                this.finish();
                break;
            // The term bar opens the term popup.
            case R.id.course_time_select_ll:
                selectTerm();
                break;
            default:
                break;
        }
    }
    
    /**
     * Reloads both lists whenever the activity comes back to the foreground, for example after
     * returning from a classroom opened from this list. It uses the current mTermId, so a term
     * picked in the popup is kept.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        initDataListByTeacherTerm();
        initDataTeamListAll();
    }

    @Override
    public void handleMessage(Message msg, Activity activity) {
        // The loading dialog is cancelled on every reply, whatever its request code, before the
        // reply is routed.
        LoadingProgressDialog.cancelLoadingDialog();
        switch (msg.arg1) {
            case Vars.CLASSROOM_LISTBYTEACHERTERM_REQUEST:
                listByTeacherTermHandle(msg);
                break;
            case Vars.TEAM_LIST_ALL_REQUREST:
                teamListAll(msg);
            default:
                break;
        }
        
    }
    
    /**
     * On success with a null or empty list, and on failure, the no-data panel is shown and the
     * list hidden. Otherwise the received list is shown through a new adapter.
     */
    @SuppressWarnings("unchecked")
    private void listByTeacherTermHandle(Message msg) {
        if (msg.arg2 == 0) {
            List<TeacherCourseListEntity> data = (List<TeacherCourseListEntity>) msg.obj;
            if (null == data || data.isEmpty()) {
                mCourseNoDataLl.setVisibility(View.VISIBLE);
                mCourseLv.setVisibility(View.GONE);
                return;
            }
            mCourseNoDataLl.setVisibility(View.GONE);
            mCourseLv.setVisibility(View.VISIBLE);
            // A fresh adapter replaces any previous one on each successful load. A non-null
            // mTeacherCourseListAdapter is what teamListAll checks to tell whether a course list
            // has already been shown.
            mTeacherCourseListAdapter = new TeacherCourseListAdapter(this, data);
            mCourseLv.setAdapter(mTeacherCourseListAdapter);
        } else {
            String reason = (String) msg.obj;
            mCourseNoDataLl.setVisibility(View.VISIBLE);
            mCourseLv.setVisibility(View.GONE);
        }
    }
    
    @SuppressWarnings("unchecked")
    private void teamListAll(Message msg) {
        if (msg.arg2 == 0) {
            // A successful reply replaces the cached term list that selectTerm passes to the popup
            // and that onItemClick indexes into.
            mTeamList = (List<TeamListEntity>) msg.obj;
        } else {
            String reason = (String) msg.obj;
            // A failed term list shows the no-data panel only while no course list has been shown.
            if (null == mTeacherCourseListAdapter) {
                mCourseNoDataLl.setVisibility(View.VISIBLE);
                mCourseLv.setVisibility(View.GONE);
            }
        }
    }
    
    /**
     * 选择学年学期
     */
    private void selectTerm() {
        // A new popup is built on every open, over the current mTeamList and the teacher role
        // value.
        mPopWindow = new CourseTypePopupWindow(this, mTeamList, RoleTypeEnum.Teacher.getValue());
        mPopWindow.showPopupWindow(mCourseTimeSelectLl);
        // The up arrow shows while the popup is open; the dismiss listener below switches back to
        // the down arrow.
        mCourseTermUpIv.setVisibility(View.VISIBLE);
        mCourseTermDownIv.setVisibility(View.GONE);
        mPopWindow.setOnChildClickListener(new CourseTypePopupWindow.OnChildClickListener() {
            
            @Override
            public void onItemClick(int position) {
                // position indexes mTeamList, the same list the popup was built from, so the
                // picked row maps to the term at that index.
                mCourseTimeTypeTv.setText(mTeamList.get(position).getName());
                mTermId = mTeamList.get(position).getTermId();
                // Only the course list is reloaded for the new term; the term list stays as it is.
                initDataListByTeacherTerm();
            }
        });
        mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            
            @Override
            public void onDismiss() {
                mCourseTermUpIv.setVisibility(View.GONE);
                mCourseTermDownIv.setVisibility(View.VISIBLE);
            }
        });
    }

}
