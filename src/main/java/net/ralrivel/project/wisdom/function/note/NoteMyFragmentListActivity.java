/*
 * Shows a student's courses, grouped, for either the notes view or the questions view, as chosen
 * by the functionTag extra, and lets the student narrow the list to one term. onCreate sends two
 * async requests, one for the full grouped course list and one for the term list. Every reply
 * comes back through one Handler, which closes the loading dialog and switches on the request tag.
 * The term list is stored with an extra first entry: picking index 0 in the popup reloads the full
 * list, while any other pick clears mCourseGroupList, prepares one group named after the term and
 * asks for that term's courses. In the questions view, only classrooms with a non-empty course
 * version id are kept.
 */
package net.ralrivel.project.wisdom.function.note;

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

import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.entity.NoteClassroomListEntity;
import net.ralrivel.project.wisdom.entity.NoteListGroupEntity;
import net.ralrivel.project.wisdom.entity.NoteTeamListEntity;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.note.adapter.NoteMyFragmentListAdapter;
import net.ralrivel.project.wisdom.function.note.common.NoteMyFragmentTypePopupWindow;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;
import net.ralrivel.project.wisdom.function.common.Vars;

/**
 * 我的笔记和提问展示界面
 */
public class NoteMyFragmentListActivity extends SubFragmentActivity implements View.OnClickListener  {
    /**
     * 我的笔记功能点击标志
     */
    public final static int NOTE_FUNCTION = 1;
    /**
     * 我的提问功能点击标志
     */
    public final static int ASK_FUNCTION = 2;
    /**
     * “课程列表”组件
     */
    private ListView mCourseLv;
    /**
     * “全部”文字
     */
    private TextView mCourseTimeTypeTv;
    /**
     * “全部”点击弹出学期选择框按钮
     */
    private LinearLayout mCourseTimeSelectLl;
    /**
     * 向下标志箭头
     */
    private ImageView mCourseTermDownIv;
    /**
     * 向上标志箭头
     */
    private ImageView mCourseTermUpIv;
    /**
     * 我的笔记-课程列表-适配器
     */
    private NoteMyFragmentListAdapter mCourseListAdapter;
    /**
     * 返回按钮
     */
    private LinearLayout mBackLl;
    /**
     * 返回箭头图标
     */
    private ImageButton mBackButton;
    /**
     * 课程列表
     */
    private List<NoteListGroupEntity> mCourseGroupList;
    /**
     * 学期列表
     */
    private List<NoteTeamListEntity> mTeamList;
    /**
     * 课程ID列表
     */
    private ArrayList<String> mClassRoomIdList;
    /**
     * 课程标志
     */
    private int mCourseTag;
    /**
     * 我的笔记-课程列表-分组-实体
     */
    private NoteListGroupEntity mCourseListGroupEntity; 
    /**
     * “无数据”部分布局
     */
    private LinearLayout mCourseNoDataLl;
    /**
     * 弹出选框
     */
    private NoteMyFragmentTypePopupWindow mPopWindow;
    /**
     * 功能点标志
     */
    private int mFunctionTag;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(true, R.layout.activity_note_my_frag_list);

        setControlVisible(View.GONE,
                View.GONE,
                View.GONE,
                View.GONE,
                View.GONE,
                View.GONE);
        
        mClassRoomIdList = getIntent().getStringArrayListExtra("courseIdList");
        // Both tags default to 0 when the extra is missing. A functionTag of 0 matches neither
        // NOTE_FUNCTION nor ASK_FUNCTION, so a full-list reply with data then shows an empty but
        // visible list.
        mCourseTag = getIntent().getIntExtra("courseTag", 0);
        mFunctionTag = getIntent().getIntExtra("functionTag", 0);
        initView();
        // mCourseGroupList is created only here and never reassigned. The adapter and every reply
        // branch therefore work on this one list object, which is why later code clears it instead
        // of replacing it.
        mCourseGroupList = new ArrayList<NoteListGroupEntity>();
        // The two requests run at the same time and each one opens the loading dialog. Each reply
        // calls cancelLoadingDialog, whichever arrives first.
        initDataClassRoomListGroup();
        initDataTeamListAll();
    }


    /**
     * 控件初始化
     */
    private void initView() {
        mCourseLv = (ListView) this.findViewById(R.id.course_lv);
        mCourseTimeTypeTv = (TextView) this.findViewById(R.id.course_time_type_tv);
        mCourseTimeSelectLl = (LinearLayout) this.findViewById(R.id.course_time_select_ll);
        mCourseTermDownIv = (ImageView) this.findViewById(R.id.course_term_down_iv);
        mCourseTermUpIv = (ImageView) this.findViewById(R.id.course_term_up_iv);
        mCourseNoDataLl = (LinearLayout) this.findViewById(R.id.course_no_data_ll);
        mCourseTimeSelectLl.setOnClickListener(this);
        mBackLl  =  (LinearLayout) this.findViewById(R.id.back_ll);
        mBackLl.setOnClickListener(this);
        mBackButton = (ImageButton) this.findViewById(R.id.back_button);
    }

    /**
     * 找出所有课程列表
     */
    private void initDataClassRoomListGroup(){
        Map<String, String> params = new HashMap<String, String>();
        // The student id comes from the current user. The TypeToken makes the reply arrive in
        // msg.obj as a list of groups, each holding its own classroom list.
        params.put("studentId", userManager.getCurrentUser().getUserId());
        WisdomHttpUtil.sendAsyncPostRequest(
                Urls.CLASS_ROOM_LIST_GROUP_URI, "1.0", params, null, handler, Vars.CLASS_ROOM_LIST_GROUP_REQUREST, new TypeToken<List<NoteListGroupEntity>>(){});
        LoadingProgressDialog.showLoadingProgressDialog(this);
    }
    
    /**
     * 找出所有学期列表
     */
    private void initDataTeamListAll() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("studentId", userManager.getCurrentUser().getUserId());
        WisdomHttpUtil.sendAsyncPostRequest(
                Urls.TERM_LIST_ALL_URI, "1.0", params, null, handler, Vars.TEAM_LIST_ALL_REQUREST, new TypeToken<List<NoteTeamListEntity>>(){});
        LoadingProgressDialog.showLoadingProgressDialog(this);
    }
    
    /**
     * 根据学期ID找出课程列表
     */
    private void initDataClassRoomListByTerm(String termId) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("studentId", userManager.getCurrentUser().getUserId());
        // termId is the id of the term picked in the popup. This reply is a flat list of
        // classrooms, not groups, so the handler wraps it in mCourseListGroupEntity.
        params.put("termId", termId);
        WisdomHttpUtil.sendAsyncPostRequest(
                Urls.CLASS_ROOM_LIST_BY_TERM_URI, "1.0", params, null, handler, Vars.CLASS_ROOM_LIST_BY_TERM_REQUREST, new TypeToken<List<NoteClassroomListEntity>>(){});
        LoadingProgressDialog.showLoadingProgressDialog(this);
    }
    
    
    
    /**
     * Replies to all three requests arrive here; msg.arg1 is the tag passed with each request
     * (Vars.CLASS_ROOM_LIST_GROUP_REQUREST full course list, Vars.TEAM_LIST_ALL_REQUREST term list, Vars.CLASS_ROOM_LIST_BY_TERM_REQUREST one term's courses) and msg.arg2 is 0 on
     * success.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Cancelled before the switch, so the dialog closes on every reply, including early
            // returns and unknown tags.
            LoadingProgressDialog.cancelLoadingDialog();
            switch (msg.arg1) {
                //课程设置适配器
            case Vars.CLASS_ROOM_LIST_GROUP_REQUREST:
                if (msg.arg2 == 0) {
                    List<NoteListGroupEntity> courseEntity = (List<NoteListGroupEntity>) msg.obj;
                    // An empty or missing list returns before mCourseGroupList is cleared or a new
                    // adapter is set. Only the visibility changes, so the no-data layout shows
                    // instead of the list.
                    if(courseEntity == null || courseEntity.isEmpty()) {
                        mCourseLv.setVisibility(View.GONE);
                        mCourseNoDataLl.setVisibility(View.VISIBLE);
                        return;
                    }
                    mCourseLv.setVisibility(View.VISIBLE);
                    mCourseNoDataLl.setVisibility(View.GONE);
                    //把所有课程取来放到集合中
                    if(mCourseGroupList != null && !mCourseGroupList.isEmpty()) {
                        // Emptied on every successful full-list reply, so a group left over from
                        // an earlier term pick does not stay in the list.
                        mCourseGroupList.clear();
                    }
                    //如果是我的笔记，则直接添加
                    if(mFunctionTag == NOTE_FUNCTION) {
                        mCourseGroupList.addAll(courseEntity);
                        //如果是我的提问，则再加以筛选
                    } else if (mFunctionTag == ASK_FUNCTION) {
                        // Questions view: each group is rebuilt with only the classrooms whose
                        // courseVersionId is non-empty, copying the name, id and start date; a
                        // group with none left is dropped. For example, a group of three
                        // classrooms where one lacks a version id becomes a copy holding two, and
                        // the original group is left unchanged.
                        for(int i = 0; i < courseEntity.size(); i++) {
                            NoteListGroupEntity classRoomGroup = courseEntity.get(i);
                            List<NoteClassroomListEntity> classRoomEntity = new ArrayList<NoteClassroomListEntity>();
                            NoteListGroupEntity classroomEntity = new NoteListGroupEntity();
                            for(int j = 0;j < classRoomGroup.getClassroomList().size(); j++) {
                                NoteClassroomListEntity classroom = classRoomGroup.getClassroomList().get(j);
                                if(StringUtil.isNotEmpty(classroom.getCourseVersionId())) {
                                    classRoomEntity.add(classroom);
                                }
                            }
                            if(!classRoomEntity.isEmpty()) {
                                classroomEntity.setName(classRoomGroup.getName());
                                classroomEntity.setId(classRoomGroup.getId());
                                classroomEntity.setStartDate(classRoomGroup.getStartDate());
                                classroomEntity.setClassroomList(classRoomEntity);
                                mCourseGroupList.add(classroomEntity);
                            }
                        }
                        //如果课程列表没有，提示无数据
                        if(mCourseGroupList == null || mCourseGroupList.isEmpty()) {
                            mCourseLv.setVisibility(View.GONE);
                            mCourseNoDataLl.setVisibility(View.VISIBLE);
                        } else {
                            mCourseLv.setVisibility(View.VISIBLE);
                            mCourseNoDataLl.setVisibility(View.GONE);
                        }
                    }
                    // The adapter is created here; the term reply reuses it and just calls
                    // notifyDataSetChanged, or creates it if no full-list reply has.
                    mCourseListAdapter = new NoteMyFragmentListAdapter(NoteMyFragmentListActivity.this, mCourseGroupList, mCourseTag,mFunctionTag);
                    mCourseLv.setAdapter(mCourseListAdapter);
                }else {
                    String errorMsg = (String) msg.obj;
                    mCourseLv.setVisibility(View.GONE);
                    mCourseNoDataLl.setVisibility(View.VISIBLE);
                }
                break;
            case Vars.TEAM_LIST_ALL_REQUREST:
                if (msg.arg2 == 0) {
                    // Stored as received. On a null or empty reply the method returns before the
                    // entry below is added, so mTeamList then has no "全部" item.
                    mTeamList = (List<NoteTeamListEntity>) msg.obj;
                    if(mTeamList == null || mTeamList.isEmpty()) {
                        return;
                    }
                    NoteTeamListEntity entity = new NoteTeamListEntity();
                    entity.setName("全部");
                    // The entry inserted at index 0 has only a name and no term id. selectTerm
                    // treats index 0 as "all terms" and reloads the full list instead of asking by
                    // term id.
                    mTeamList.add(0, entity);
                } else {
                    String errorMsg = (String) msg.obj;
                   }
                break;
            case Vars.CLASS_ROOM_LIST_BY_TERM_REQUREST:
                //通过状态码判断是否请求成功
                if (msg.arg2 == 0) {
                    List<NoteClassroomListEntity> courseEntity = (List<NoteClassroomListEntity>) msg.obj;
                    // An empty reply returns before the adapter is notified. mCourseGroupList was
                    // already cleared in selectTerm, so only the no-data layout shows.
                    if(courseEntity == null || courseEntity.isEmpty()) {
                        mCourseLv.setVisibility(View.GONE);
                        mCourseNoDataLl.setVisibility(View.VISIBLE);
                        return;
                    }
                    mCourseLv.setVisibility(View.VISIBLE);
                    mCourseNoDataLl.setVisibility(View.GONE);
                    if(mFunctionTag == NOTE_FUNCTION) {
                        // mCourseListGroupEntity was created in selectTerm just before this
                        // request and carries the term name. mCourseGroupList was cleared there
                        // too, so the list ends up holding this single group.
                        mCourseListGroupEntity.setClassroomList(courseEntity);
                        if(mCourseGroupList != null) {
                            mCourseGroupList.add(mCourseListGroupEntity);
                        }
                    } else if(mFunctionTag == ASK_FUNCTION) {
                        // Same courseVersionId filter as the full-list reply. If no classroom
                        // passes, no group is added and the check below shows the no-data layout.
                        List<NoteClassroomListEntity> classroomList = new ArrayList<NoteClassroomListEntity>();
                        for(NoteClassroomListEntity classroom: courseEntity) {
                            if(StringUtil.isNotEmpty(classroom.getCourseVersionId())) {
                                classroomList.add(classroom);
                            }
                        }
                        if(mCourseGroupList != null && !classroomList.isEmpty()) {
                            mCourseListGroupEntity.setClassroomList(classroomList);
                            mCourseGroupList.add(mCourseListGroupEntity);
                        }
                    }

                    if(mCourseGroupList == null ||  mCourseGroupList.isEmpty()) {
                        mCourseLv.setVisibility(View.GONE);
                        mCourseNoDataLl.setVisibility(View.VISIBLE);
                    } else {
                        mCourseLv.setVisibility(View.VISIBLE);
                        mCourseNoDataLl.setVisibility(View.GONE);

                       }
                    // The adapter is still null if no full-list reply has reached adapter
                    // creation, for example after that reply failed or came back empty. Otherwise
                    // it was given this same mCourseGroupList object, so notifying it after the
                    // list was refilled is enough.
                    if (mCourseListAdapter == null) {
                        mCourseListAdapter = new NoteMyFragmentListAdapter(NoteMyFragmentListActivity.this, mCourseGroupList, mCourseTag,mFunctionTag);
                        mCourseLv.setAdapter(mCourseListAdapter);
                    } else {
                        mCourseListAdapter.notifyDataSetChanged();
                    }
                } else {
                    String errorMsg = (String) msg.obj;
                    mCourseLv.setVisibility(View.GONE);
                    mCourseNoDataLl.setVisibility(View.VISIBLE);
                }
                break;
            }
        }

    };
    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        // The base class gets every click first. Only the two views registered in initView are
        // handled here; back_ll closes the screen.
        super.onClick(v);
        switch (v.getId()) {
        //课程时间类型
        case R.id.course_time_select_ll:
            selectTerm();
            break;
            //返回部分
        case R.id.back_ll:
            finish();
            break;
        }
    }

    /**
     * 课程时间类型选择
     */
    private void selectTerm() {
        // A new popup is built on every tap from the current mTeamList, so it offers whatever the
        // last successful term reply stored.
        mPopWindow = new NoteMyFragmentTypePopupWindow(this, mTeamList);
        mPopWindow.showPopupWindow(mCourseTimeSelectLl);
        // The up arrow shows while the popup is open. The dismiss listener set below swaps back to
        // the down arrow.
        mCourseTermUpIv.setVisibility(View.VISIBLE);
        mCourseTermDownIv.setVisibility(View.GONE);
        //学期选择监听
        mPopWindow.setOnChildClickListener(new NoteMyFragmentTypePopupWindow.OnChildClickListener() {
            @Override
            public void onItemClick(int index) {
                // index is a position in mTeamList, where 0 is the "全部" entry added by the term
                // reply.
                mCourseTimeTypeTv.setText(mTeamList.get(index).getName());
                if(index == 0){
                    // The full-list reply clears mCourseGroupList itself and sets a new adapter,
                    // so nothing needs clearing here.
                    initDataClassRoomListGroup();
                } else {
                    String termId = mTeamList.get(index).getTermId();
                    if(mCourseGroupList != null && !mCourseGroupList.isEmpty()) {
                        // Cleared before the request, so the by-term reply appends its one group
                        // to an empty list.
                        mCourseGroupList.clear();
                    }
                    // This must be set before the request, because the by-term reply fills this
                    // entity's classroom list and adds it to mCourseGroupList. Only the name is
                    // set here, with no id or start date.
                    mCourseListGroupEntity = new NoteListGroupEntity();
                    mCourseListGroupEntity.setName(mTeamList.get(index).getName());
                    initDataClassRoomListByTerm(termId);
                }
                       }
        });	

        //防止箭头一直朝上
        mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
        	@Override
			public void onDismiss() {
        		mCourseTermUpIv.setVisibility(View.GONE);
        		mCourseTermDownIv.setVisibility(View.VISIBLE);
			}
        });
    }

}
