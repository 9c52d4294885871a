/*
 * Lists the current student's classrooms in groups and offers a popup to narrow the list to one
 * term. On creation it sends two asynchronous POST requests, one for the grouped classroom list
 * and one for all terms. Every reply comes back to a single Handler, which uses the request code
 * in msg.arg1 to choose a case and then updates either the list or the empty-state view. The term
 * list gets an extra first entry, and picking that entry in the popup requests the grouped list
 * again. Picking any other term clears the current groups, creates one group named after that term
 * and requests that term's classrooms. Each successful list reply builds a new CourseListAdapter
 * over the group list, together with the id list and tag from the launching intent.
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
import net.ralrivel.project.wisdom.function.course.adapter.CourseListAdapter;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;
import net.ralrivel.project.wisdom.function.common.Vars;

/**
 * 课程列表Activity
 */
public class CourseListActivity extends SubFragmentActivity implements View.OnClickListener {
    /**
     * 返回按钮主布局
     */
    private LinearLayout mBackLl;
    /**
     * 返回按钮
     */
    private ImageButton mBackButton;
    /**
     * 课程列表
     */
    private ListView mCourseLv;
    /**
     * 课程学期选择布局
     */
    private LinearLayout mCourseTimeSelectLl;
    /**
     * 课程学期类型
     */
    private TextView mCourseTimeTypeTv;
    /**
     * 课程学期向下箭头
     */
    private ImageView mCourseTermDownIv;
    /**
     * The up arrow is visible only while the term popup is open, and the popup's dismiss listener
     * swaps back to the down arrow.
     */
    private ImageView mCourseTermUpIv;
    /**
     * 没有课程
     */
    private LinearLayout mCourseNoDataLl;

    /**
     * 学期选择弹窗
     */
    private CourseTypePopupWindow mPopWindow;
    /**
     * Terms from the all-terms reply, with the added 全部 entry at index 0. The field stays null
     * until that reply arrives, and popup indexes are looked up in it directly.
     */
    private List<TeamListEntity> mTeamList;
    /**
     * The groups shown in the list. A grouped reply replaces it outright, and a by-term reply
     * appends the single group built by selectTerm after the list was cleared there.
     */
    private List<CourseListGroupEntity> mCourseGroupList;
    private CourseListAdapter mCourseListAdapter;
    /**
     * Classroom ids from the courseIdList intent extra, or null if that extra was not supplied;
     * they are only passed on to each new adapter.
     */
    private ArrayList<String> mClassRoomIdList;
    /**
     * Tag from the courseTag extra, 0 when absent, and passed on to the adapter.
     */
    private int mCourseTag ;
    /**
     * The group selectTerm creates for a chosen term. The by-term reply fills in its classroom
     * list, so that reply depends on this field being set first.
     */
    private CourseListGroupEntity mCourseListGroupEntity;

    /**
     * Built on the main thread during construction, so replies are handled there. msg.arg1 holds
     * the request code and msg.arg2 is non-zero on failure, in which case msg.obj is a description
     * string; otherwise msg.obj is the parsed list.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Closes the loading dialog on every reply, whichever of the pending requests it
            // answers.
            LoadingProgressDialog.cancelLoadingDialog();
            switch (msg.arg1) {
                case Vars.CLASS_ROOM_LIST_BY_TERM_REQUREST:  //班级列表
                    // On a failed by-term request the empty-state layout replaces the list.
                    if (msg.arg2 != 0) {
                        String desc = (String) msg.obj;
                        mCourseLv.setVisibility(View.GONE);
                        mCourseNoDataLl.setVisibility(View.VISIBLE);
                        break;
                    }
                    List<ClassroomListEntity> classRoomListByTerm = (List<ClassroomListEntity>) msg.obj;
                    // An empty by-term result shows the empty-state view, and the group list
                    // cleared in selectTerm stays empty.
                    if (classRoomListByTerm == null || classRoomListByTerm.isEmpty()) {
                        mCourseLv.setVisibility(View.GONE);
                        mCourseNoDataLl.setVisibility(View.VISIBLE);
                    }
                    else {
                        mCourseLv.setVisibility(View.VISIBLE);
                        mCourseNoDataLl.setVisibility(View.GONE);

                        // The by-term result is wrapped in the group entity created in selectTerm
                        // and appended to the group list cleared there. A new adapter is built on
                        // that list, so no earlier group-list reply is needed.
                        mCourseListGroupEntity.setClassroomList(classRoomListByTerm);
                        if (mCourseGroupList == null) {
                            mCourseGroupList = new ArrayList<CourseListGroupEntity>();
                        }
                        mCourseGroupList.add(mCourseListGroupEntity);
                        mCourseListAdapter = new CourseListAdapter(CourseListActivity.this, mCourseGroupList, mClassRoomIdList, mCourseTag);
                        mCourseLv.setAdapter(mCourseListAdapter);
                    }
                    break;
                case Vars.CLASS_ROOM_LIST_GROUP_REQUREST:  //班级分组列表
                    if (msg.arg2 != 0) {
                        String desc = (String) msg.obj;
                        mCourseLv.setVisibility(View.GONE);
                        mCourseNoDataLl.setVisibility(View.VISIBLE);
                        break;
                    }
                    // Taken as the new group list even when it is null or empty, so a later
                    // by-term selection finds nothing left to clear.
                    mCourseGroupList = (List<CourseListGroupEntity>) msg.obj;
                    if (mCourseGroupList == null || mCourseGroupList.isEmpty()) {
                        mCourseLv.setVisibility(View.GONE);
                        mCourseNoDataLl.setVisibility(View.VISIBLE);
                    }
                    else {
                        mCourseLv.setVisibility(View.VISIBLE);
                        mCourseNoDataLl.setVisibility(View.GONE);

                        mCourseListAdapter = new CourseListAdapter(CourseListActivity.this, mCourseGroupList, mClassRoomIdList, mCourseTag);
                        mCourseLv.setAdapter(mCourseListAdapter);
                    }
                    break;

                case Vars.TEAM_LIST_ALL_REQUREST:  //所有学期
                    if (msg.arg2 != 0) {
                        String desc = (String) msg.obj;
                        break;
                    }
                    mTeamList = (List<TeamListEntity>) msg.obj;
                    // A missing or empty term list is stored as it came, and no leading entry is
                    // added.
                    if (mTeamList == null || mTeamList.isEmpty()) {
                        return;
                    }
                    // Inserts a term that has only the name 全部 at index 0. selectTerm treats index
                    // 0 as a request for the grouped list, so real terms start at index 1; for
                    // example, picking index 2 requests the second term from the server.
                    TeamListEntity teamListEntity = new TeamListEntity();
                    teamListEntity.setName("全部");
                    mTeamList.add(0, teamListEntity);
                    break;

            }
        }

    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(true, R.layout.activity_course_list);
        setControlVisible(View.GONE, View.GONE, View.GONE, View.GONE, View.GONE, View.GONE);
        // getStringArrayListExtra returns null when the extra is missing, and that null is passed
        // on to the adapter unchanged.
        mClassRoomIdList=getIntent().getStringArrayListExtra("courseIdList");
        mCourseTag = getIntent().getIntExtra("courseTag", 0);
        initView();

        // Both requests go out at once and their replies can arrive in either order, since each
        // handler case updates only its own fields.
        initDataClassRoomListGroup();
        initDataTeamListAll();
    }

    private void initView() {
        mCourseLv = (ListView) findViewById(R.id.course_lv);
        mCourseTimeTypeTv = (TextView) findViewById(R.id.course_time_type_tv);
        mCourseTimeSelectLl = (LinearLayout) findViewById(R.id.course_time_select_ll);
        mCourseTermDownIv = (ImageView) findViewById(R.id.course_term_down_iv);
        mCourseTermUpIv = (ImageView) findViewById(R.id.course_term_up_iv);
        mCourseNoDataLl = (LinearLayout) findViewById(R.id.course_no_data_ll);
        mCourseTimeSelectLl.setOnClickListener(this);
        mBackLl = (LinearLayout) findViewById(R.id.back_ll);
        mBackLl.setOnClickListener(this);
        mBackButton = (ImageButton) findViewById(R.id.back_button);
    }

    private void initDataClassRoomListGroup() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("studentId", getCurrentUserId());
        // The reply comes back to handler under CLASS_ROOM_LIST_GROUP_REQUREST, which selects the
        // grouped-list case.
        WisdomHttpUtil.sendAsyncPostRequest(Urls.CLASS_ROOM_LIST_GROUP_URI, "1.0", params, null, handler,
                Vars.CLASS_ROOM_LIST_GROUP_REQUREST, new TypeToken<List<CourseListGroupEntity>>() {
                }
        );
        LoadingProgressDialog.showLoadingProgressDialog(this);
    }

    /**
     * 课程学期所有列表
     */
    private void initDataTeamListAll() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("studentId", getCurrentUserId());
        // The reply is routed to the TEAM_LIST_ALL_REQUREST case, which fills mTeamList for the
        // popup.
        WisdomHttpUtil.sendAsyncPostRequest(Urls.TERM_LIST_ALL_URI, "1.0", params, null, handler,
                Vars.TEAM_LIST_ALL_REQUREST, new TypeToken<List<TeamListEntity>>() {
                }
        );
        LoadingProgressDialog.showLoadingProgressDialog(this);
    }

    /**
     * 课程学期列表下对应的课程列表
     */
    private void initDataClassRoomListByTerm(String termId) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("studentId", getCurrentUserId());
        params.put("termId", termId);
        // The term id limits the result to one term, and the reply goes to the by-term case, which
        // fills mCourseListGroupEntity.
        WisdomHttpUtil.sendAsyncPostRequest(Urls.CLASS_ROOM_LIST_BY_TERM_URI, "1.0", params, null, handler,
                Vars.CLASS_ROOM_LIST_BY_TERM_REQUREST, new TypeToken<List<ClassroomListEntity>>() {
                }
        );
        LoadingProgressDialog.showLoadingProgressDialog(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.back_ll:
                finish();
                break;
            case R.id.course_time_select_ll:
                selectTerm();
                break;
            default:
                break;
        }

    }

    /**
     * 选择学期
     */
    private void selectTerm() {
        // A new popup is built on every tap from the current mTeamList, so terms that loaded after
        // an earlier tap appear the next time.
        mPopWindow = new CourseTypePopupWindow(this, mTeamList, RoleTypeEnum.Student.getValue());
        mPopWindow.showPopupWindow(mCourseTimeSelectLl);
        // The arrow points up while the popup is open.
        mCourseTermUpIv.setVisibility(View.VISIBLE);
        mCourseTermDownIv.setVisibility(View.GONE);
        mPopWindow.setOnChildClickListener(new CourseTypePopupWindow.OnChildClickListener() {
            @Override
            public void onItemClick(int index) {
                // The header text shows the chosen entry's name, including 全部 for index 0.
                mCourseTimeTypeTv.setText(mTeamList.get(index).getName());
                if (index == 0) {
                    // Index 0 is the inserted 全部 entry, so the full grouped list is fetched again
                    // instead of a single term.
                    initDataClassRoomListGroup();
                }
                else {
                    String termId = mTeamList.get(index).getTermId();
                    if (mCourseGroupList != null && !mCourseGroupList.isEmpty()) {
                        // Emptied before the by-term request so its reply leaves only the chosen
                        // term's group in the list.
                        mCourseGroupList.clear();
                    }
                    // A fresh group named after the chosen term, which the by-term reply fills
                    // with classrooms and adds to the list.
                    mCourseListGroupEntity = new CourseListGroupEntity();
                    mCourseListGroupEntity.setName(mTeamList.get(index).getName());
                    initDataClassRoomListByTerm(termId);
                }
            }
        });
        mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                mCourseTermUpIv.setVisibility(View.GONE);   // 改变显示的图片
                mCourseTermDownIv.setVisibility(View.VISIBLE);
            }
        });
    }
}
