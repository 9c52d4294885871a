/*
 * Shows a student's study reports as a list of course groups, with a term picker for narrowing it
 * down. onCreate sends two async POSTs, one for all course groups and one for the term list. Both
 * replies, and any later per-term reply, come back to the shared handler, which tells them apart
 * by msg.arg1. Choosing a term clears mCourseGroupList and builds a new mCourseListGroupEntity
 * named after that term. When the per-term reply arrives, its classroom list is attached to that
 * group, the group is added to the list, and the adapter is rebuilt.
 */
package net.ralrivel.project.wisdom.function.course;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.dictionary.RoleTypeEnum;
import net.ralrivel.project.wisdom.entity.ClassroomListEntity;
import net.ralrivel.project.wisdom.entity.CourseListGroupEntity;
import net.ralrivel.project.wisdom.entity.TeamListEntity;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.course.adapter.StudyReportAdapter;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.global.WisdomApplication;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;
import net.ralrivel.project.wisdom.function.common.Vars;

public class StudyReportActivity extends SubFragmentActivity implements View.OnClickListener {

    private ImageButton mBackButton;

    private ListView mCourseLv;
    private LinearLayout mCourseTimeSelectLl;
    private TextView mCourseTimeTypeTv;
    private LinearLayout mCourseNoDataLl; // 无数据时显示
    private ImageView mCourseTermUpIv;
    private ImageView mCourseTermDownIv;

    /**
     * A new popup is created on every tap of the term selector, so it always reflects the current
     * mTeamList.
     */
    private CourseTypePopupWindow mPopWindow;

    /**
     * Replaced by the all-courses reply. On a term choice it is cleared and then refilled with one
     * group.
     */
    private List<CourseListGroupEntity> mCourseGroupList;// 课程列表list
    private StudyReportAdapter mCourseListAdapter;// 课程列表适配器
    /**
     * Null until the term-list reply arrives. When that reply is non-empty, index 0 holds a local
     * "全部" entry, which selectTerm treats as the all-courses choice.
     */
    private List<TeamListEntity> mTeamList;

    /**
     * Created in selectTerm before the per-term request is sent. The handler later fills its
     * classroom list.
     */
    private CourseListGroupEntity mCourseListGroupEntity;

    /**
     * Handles the replies to all three requests. arg1 is the request id. arg2 is 0 on success, in
     * which case obj holds the parsed list; otherwise obj holds an error text. Every reply cancels
     * the loading dialog first, whatever its id.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            LoadingProgressDialog.cancelLoadingDialog();
            switch (msg.arg1) {
            case Vars.CLASS_ROOM_LIST_GROUP_REQUREST: // 全部课程学习报告

                if (msg.arg2 == 0) {
                    // The element type comes from the TypeToken passed in
                    // initDataClassRoomListGroup.
                    mCourseGroupList = (List<CourseListGroupEntity>) msg.obj;
                    if (mCourseGroupList != null && !mCourseGroupList.isEmpty()) {

                        mCourseLv.setVisibility(View.VISIBLE);
                        mCourseNoDataLl.setVisibility(View.GONE);

                        // A new adapter is built on every reply, so the previous one is dropped.
                        mCourseListAdapter = new StudyReportAdapter(StudyReportActivity.this, mCourseGroupList);
                        mCourseLv.setAdapter(mCourseListAdapter);
                    } else {

                        mCourseLv.setVisibility(View.GONE);
                        mCourseNoDataLl.setVisibility(View.VISIBLE);
                    }
                } else {

                    String showMsg = (String) msg.obj;
                    Toast.makeText(WisdomApplication.getInstance(), showMsg, Toast.LENGTH_SHORT).show();
                    mCourseLv.setVisibility(View.GONE);
                    mCourseNoDataLl.setVisibility(View.VISIBLE);
                }

                break;
            case Vars.TEAM_LIST_ALL_REQUREST: // 学期列表

                if (msg.arg2 == 0) {

                    mTeamList = (List<TeamListEntity>) msg.obj;
                    if (mTeamList != null && !mTeamList.isEmpty()) {

                        // A placeholder with only a name and no termId. With two terms from the
                        // server, the list becomes three entries and "全部" sits at index 0.
                        TeamListEntity entity = new TeamListEntity();
                        entity.setName("全部");
                        // This only happens when the reply is non-empty, so an empty or null reply
                        // leaves mTeamList without the "全部" entry.
                        mTeamList.add(0, entity);
                    }

                } else {

                    String showMsg = (String) msg.obj;
                    Toast.makeText(WisdomApplication.getInstance(), showMsg, Toast.LENGTH_SHORT).show();
                }

                break;
            case Vars.CLASS_ROOM_LIST_BY_TERM_REQUREST: // 某学期的课程学习报告

                if (msg.arg2 == 0) {

                    // The list type matches the TypeToken used in initDataClassRoomListByTerm.
                    List<ClassroomListEntity> classRoomlist = (List<ClassroomListEntity>) msg.obj;
                    if (classRoomlist != null && !classRoomlist.isEmpty()) {

                        mCourseLv.setVisibility(View.VISIBLE);
                        mCourseNoDataLl.setVisibility(View.GONE);
                        // This relies on selectTerm having assigned mCourseListGroupEntity before
                        // it sent the request.
                        mCourseListGroupEntity.setClassroomList(classRoomlist);
                        if (mCourseGroupList == null) {
                            mCourseGroupList = new ArrayList<CourseListGroupEntity>();
                        }
                        // A new adapter is built on this list, since an earlier adapter may hold
                        // another list or none may exist yet.
                        mCourseGroupList.add(mCourseListGroupEntity);
                        mCourseListAdapter = new StudyReportAdapter(StudyReportActivity.this, mCourseGroupList);
                        mCourseLv.setAdapter(mCourseListAdapter);
                    } else {

                        // For a term with no classrooms, the group is not added and the no-data
                        // view is shown instead.
                        mCourseLv.setVisibility(View.GONE);
                        mCourseNoDataLl.setVisibility(View.VISIBLE);
                    }
                } else {

                    String showMsg = (String) msg.obj;
                    Toast.makeText(WisdomApplication.getInstance(), showMsg, Toast.LENGTH_SHORT).show();
                }

                break;

            default:
                break;
            }
        };
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_list);
        setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.GONE);
        setHeaderTitle(getString(R.string.study_report));
        initView();
        // Both requests go out back to back. Their replies may arrive in either order, since the
        // handler matches each one by arg1.
        initDataClassRoomListGroup();

        initDataTeamListAll();
    }

    /**
     * 初始化View
     */
    private void initView() {
        mCourseLv = (ListView) findViewById(R.id.course_lv);
        mCourseTimeTypeTv = (TextView) findViewById(R.id.course_time_type_tv);
        mCourseTimeSelectLl = (LinearLayout) findViewById(R.id.course_time_select_ll);
        mCourseTermDownIv = (ImageView) findViewById(R.id.course_term_down_iv);
        mCourseTermUpIv = (ImageView) findViewById(R.id.course_term_up_iv);
        mCourseNoDataLl = (LinearLayout) findViewById(R.id.course_no_data_ll);

        mCourseTimeSelectLl.setOnClickListener(this);

        // 返回按钮
        mBackButton = (ImageButton) findViewById(R.id.back_button);
        mBackButton.setOnClickListener(this);
        mBackButton.setVisibility(View.GONE);
    }

    /**
     * 加载全部课程学习报告
     */
    private void initDataClassRoomListGroup() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("studentId", userManager.getCurrentUser().getUserId());
        // The reply reaches handler tagged with CLASS_ROOM_LIST_GROUP_REQUREST. The TypeToken
        // tells the utility which list type to parse it into.
        WisdomHttpUtil.sendAsyncPostRequest(Urls.CLASS_ROOM_LIST_GROUP_URI, "1.0", params, null,
                handler, Vars.CLASS_ROOM_LIST_GROUP_REQUREST, new TypeToken<List<CourseListGroupEntity>>() {
                });
        // The dialog is shown after the request is queued and is cancelled in handleMessage when
        // any reply arrives.
        LoadingProgressDialog.showLoadingProgressDialog(this);
    }

    /**
     * 加载全部课程学期列表
     */
    private void initDataTeamListAll() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("studentId", userManager.getCurrentUser().getUserId());
        WisdomHttpUtil.sendAsyncPostRequest(Urls.TERM_LIST_ALL_URI, "1.0", params, null, handler,
                Vars.TEAM_LIST_ALL_REQUREST, new TypeToken<List<TeamListEntity>>() {
                });
        LoadingProgressDialog.showLoadingProgressDialog(this);
    }

    /**
     * 加载某个学期的课程学习报告
     */
    private void initDataClassRoomListByTerm(String termId) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("studentId", userManager.getCurrentUser().getUserId());
        // termId comes from the chosen TeamListEntity. It is never taken from index 0, because
        // that entry leads to the all-courses request instead.
        params.put("termId", termId);
        WisdomHttpUtil.sendAsyncPostRequest(Urls.CLASS_ROOM_LIST_BY_TERM_URI, "1.0", params, null,
                handler, Vars.CLASS_ROOM_LIST_BY_TERM_REQUREST, new TypeToken<List<ClassroomListEntity>>() {
                });
        LoadingProgressDialog.showLoadingProgressDialog(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        // The base-class onClick runs before the ids handled here.
        super.onClick(v);
        
        switch (v.getId()) {
        case R.id.back_button:

            finish();

            break;
        case R.id.course_time_select_ll: // 选择学期

            selectTerm();

            break;

        default:
            break;
        }
    }

    /**
     * 选择学期处理
     */
    private void selectTerm() {

        // mTeamList is passed as it stands, which is still null if the term-list reply has not
        // arrived yet.
        mPopWindow = new CourseTypePopupWindow(this, mTeamList, RoleTypeEnum.Student.getValue());
        mPopWindow.showPopupWindow(mCourseTimeSelectLl);
        // The up arrow shows while the popup is open. The dismiss listener below switches back to
        // the down arrow.
        mCourseTermUpIv.setVisibility(View.VISIBLE);
        mCourseTermDownIv.setVisibility(View.GONE);

        mPopWindow.setOnChildClickListener(new CourseTypePopupWindow.OnChildClickListener() {

            @Override
            public void onItemClick(int position) {

                // position indexes mTeamList including the "全部" entry, so position 1 is the first
                // term returned by the server.
                mCourseTimeTypeTv.setText(mTeamList.get(position).getName());
                if (position == 0) { // 全部，表示全部课程

                    // The all-courses reply replaces mCourseGroupList outright, so nothing has to
                    // be cleared here.
                    initDataClassRoomListGroup();
                } else {

                    String termId = mTeamList.get(position).getTermId();
                    if (mCourseGroupList != null && !mCourseGroupList.isEmpty()) {

                        // Cleared in place, so the current adapter's list empties until the term
                        // reply builds a new adapter.
                        mCourseGroupList.clear();
                    }

                    // A fresh group named after the chosen term. Its classroom list is filled only
                    // when the Vars.CLASS_ROOM_LIST_BY_TERM_REQUREST reply arrives, so this must be assigned before the request
                    // is sent.
                    mCourseListGroupEntity = new CourseListGroupEntity();
                    mCourseListGroupEntity.setName(mTeamList.get(position).getName());
                    initDataClassRoomListByTerm(termId);
                }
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
