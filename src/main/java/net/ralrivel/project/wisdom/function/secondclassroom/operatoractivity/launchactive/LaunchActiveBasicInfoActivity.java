/*
 * Drives the basic-information step of launching an activity: the user picks problem tags from a
 * paged tag list, chooses who may apply (all members, a specified range or organizers) and toggles
 * whether there are sub-activities, then the combined JSON is posted and the next screen opens.
 * Tag pages and save results come back through handleMessage, which dispatches on msg.arg1 to
 * operationBasicRequest or operationSaveRequest. Earlier choices are kept in the shared DataHolder
 * singleton under string keys; nextStep and operationSaveRequest write them, and initDataHolder
 * reads them back to restore the screen. Tag selection uses checked value 1 for selected and 2 for
 * deselected, and both tag adapters are rebuilt or refreshed together so their states stay in
 * step.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.launchactive;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.corelib.utils.GsonUtils;
import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.corelib.widget.ListViewForScrollView;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.IActivityHandleMessage;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.entity.ActivityJsonIndex;
import net.ralrivel.project.wisdom.entity.ActivityJsonNext;
import net.ralrivel.project.wisdom.entity.ExtraActivityUserScopeData;
import net.ralrivel.project.wisdom.entity.LaunchActiveBasicInfoEntity;
import net.ralrivel.project.wisdom.entity.LaunchActiveBasicInfoUploadEntity;
import net.ralrivel.project.wisdom.entity.LaunchActiveBasicTagEntity;
import net.ralrivel.project.wisdom.entity.LaunchActiveJsonEntity;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.launchactive.adapter.DesignatedRangeAdapter;
import net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.launchactive.util.DataHolder;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.global.UserManager;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;
import net.ralrivel.project.wisdom.widget.flowlayout.FlowLayout;
import net.ralrivel.project.wisdom.widget.flowlayout.TagAdapter;
import net.ralrivel.project.wisdom.widget.flowlayout.TagFlowLayout;
import net.ralrivel.project.wisdom.function.common.Vars;

/**
 * 发起活动 基本信息页面
 */

public class LaunchActiveBasicInfoActivity extends SubFragmentActivity implements IActivityHandleMessage {

    // 是否有附属活动
    private ImageView mHasChildIv;
    /**
     * Only one of these three range buttons is highlighted at a time, through allMember, range or
     * organizers.
     */
    private Button mAllMemberBtn;
    private Button mOrganizerBtn;
    private Button mRangeBtn;
    /**
     * Shows the currently selected tags, each with a delete icon wired in getSelectedTagView.
     */
    private TagFlowLayout mSelectedProblemTfl;
    private TagFlowLayout mAllProblemTfl;
    private TextView mAddRangeTv;
    private TextView mChangeTagTv;
    private RelativeLayout mAddRangeRl;
    // 问题标签列表(选中的)
    private TagAdapter mSelectedTagAdapter;
    // 问题标签列表(所有的)
    private TagAdapter mAllTagAdapter;
    /**
     * Wraps mHomeEntity and mJsonNextEntity; nextStep serializes it into uploadStr.
     */
    private LaunchActiveJsonEntity mUploadEntity;
    /**
     * Taken from the "homeEntity" intent extra; its start and end times are forwarded to the next
     * screen, and if it is absent the getter calls throw inside operationSaveRequest's catch
     * block, so no screen opens.
     */
    private ActivityJsonIndex mHomeEntity;
    /**
     * Collects the grade rule, apply range, scope list, sub-activity flag and joined tag codes
     * that nextStep sends.
     */
    private ActivityJsonNext mJsonNextEntity;
    // 上传参数
    private String uploadStr;
    // 接口所需参数
    private String mActivityId = "";
    /**
     * Filled from the "title" intent extra in initDataHolder and only forwarded to the next
     * screen.
     */
    private String mTitle = "";
    private String mScoreModel;
    /**
     * 1 means the sub-activity toggle is on, 2 off; the default 2 matches the initial off image
     * and isCheck being true.
     */
    private int hasSubActivity = 2;
    // 判断之前是否填写过该表 有填写则回显
    List<LaunchActiveBasicTagEntity> tags;
    /**
     * 0 until a range is chosen; 1 is all members, 2 a specified range, 3 organizers.
     */
    private int applyrange;
    private ListViewForScrollView mRangeLv;
    // 指定范围adapter
    private DesignatedRangeAdapter mAdapter;
    /**
     * Kept parallel with mDesignatedRangeList: each result from DesignatedRangeActivity appends
     * one entry to each.
     */
    private List<ExtraActivityUserScopeData> activityUserScopeList;
    private ExtraActivityUserScopeData mUserScopeData;
    private List<String> mDesignatedRangeList;
    // 页数
    private int mPageNo;
    /**
     * Page number reported by the last tag response; 0 means no response yet, so the first request
     * asks for page 1.
     */
    private int loadPagerCount;
    /**
     * True while the toggle is off, meaning the next tap turns it on.
     */
    boolean isCheck = true;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // initView must run before initDataHolder because the restore code sets images and
        // highlights on views that initView looks up, and initData must run first so
        // mDesignatedRangeList already exists if nothing is restored.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launch_active_basic_info);
        setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.VISIBLE);
        setHeaderTitle(getString(R.string.basic_infomation));
        // onClick routes the base_header_right_btn id to nextStep.
        getRightBtn().setText(getString(R.string.the_next_step));
        getRightBtn().setTextColor(getResources().getColor(R.color.blue_1B9EFC));
        initView();
        initData();
        // 加载问题分类标签
        loadProblemClassify();
        // 判断之前是否填写过 选中则回显
        initDataHolder();


    }

    /**
     * Looks up the views, registers this activity as their click listener and reads the intent
     * extras.
     */
    private void initView() {
        mHasChildIv = (ImageView) findViewById(R.id.iv_launch_active_has_child);
        mAllMemberBtn = (Button) findViewById(R.id.btn_launch_active_all_member);
        mOrganizerBtn = (Button) findViewById(R.id.btn_launch_active_organizer);
        mRangeBtn = (Button) findViewById(R.id.btn_launch_active_range);
        mRangeLv = (ListViewForScrollView) findViewById(R.id.lv_launch_active_range);
        mAddRangeTv = (TextView) findViewById(R.id.tv_launch_active_basic_add_range);
        mAddRangeRl = (RelativeLayout) findViewById(R.id.rl_launch_active_basic_add_range);
        // 选中的问题分类
        mSelectedProblemTfl = (TagFlowLayout) findViewById(R.id.tfl_launch_active_basic_problem_selected);
        mAllProblemTfl = (TagFlowLayout) findViewById(R.id.tfl_launch_active_basic_problem_all);
        mChangeTagTv = (TextView) findViewById(R.id.tv_launch_active_change_classify);
        mHasChildIv.setOnClickListener(this);
        mAllMemberBtn.setOnClickListener(this);
        mOrganizerBtn.setOnClickListener(this);
        mRangeBtn.setOnClickListener(this);
        mAddRangeTv.setOnClickListener(this);
        mChangeTagTv.setOnClickListener(this);
        // Starts empty so onActivityResult can append even when initDataHolder restores nothing.
        activityUserScopeList = new ArrayList<>();
        mJsonNextEntity = new ActivityJsonNext();
        mUploadEntity = new LaunchActiveJsonEntity();
        mHomeEntity = (ActivityJsonIndex) getIntent().getSerializableExtra("homeEntity");
        // 评分模型
        mScoreModel = (String) getIntent().getSerializableExtra("mScoreModel");
        // 设置评分规则
        mJsonNextEntity.setGradeRuleId(mScoreModel);
    }

    private void initData() {
        mDesignatedRangeList = new ArrayList<>();
    }

    /**
     * Restores what was saved by nextStep and operationSaveRequest on an earlier pass; tags may
     * stay null when nothing was saved, and then no selected tags are echoed.
     */
    private void initDataHolder() {
        // 从DataHolder中读取之前填写的数据
        tags = (List<LaunchActiveBasicTagEntity>) DataHolder.getInstance().get("tags");
        // A stored activity id makes saveOrUpDate send an update instead of a new save.
        mActivityId = (String) DataHolder.getInstance().get("activityId");
        mTitle = getIntent().getStringExtra("title");
        // 判断是否选中 已经有子活动
        if (DataHolder.getInstance().get("hasSubActivity") != null) {
            // Restoring 1 also sets isCheck to false so the next tap turns the toggle off again.
            hasSubActivity = (int) DataHolder.getInstance().get("hasSubActivity");
            if (hasSubActivity == 1) {
                mHasChildIv.setImageResource(R.mipmap.toggle_button_on);
                isCheck = false;
            } else {
                mHasChildIv.setImageResource(R.mipmap.toggle_button_off);
            }
        }
        // 判断选择的范围
        if (DataHolder.getInstance().get("applyrange") != null) {
            applyrange = (int) DataHolder.getInstance().get("applyrange");
            // A restored 0 leaves every range button in its default look.
            if (applyrange != 0) {
                if (applyrange == 1) {
                    // 所有人
                    allMember();
                }
                if (applyrange == 2) {
                    // 指定范围
                    range();
                    // 指定范围列表
                    if (DataHolder.getInstance().get("activityUserScopeList") != null) {
                        // The restored lists replace the empty ones, and the adapter is built over
                        // them, so later results from onActivityResult append to these same lists.
                        activityUserScopeList = (List<ExtraActivityUserScopeData>) DataHolder.getInstance().get("activityUserScopeList");
                    }
                    if (DataHolder.getInstance().get("mDesignatedRangeList") != null) {
                        mDesignatedRangeList = (List<String>) DataHolder.getInstance().get("mDesignatedRangeList");
                    }
                    mAdapter = new DesignatedRangeAdapter(this, mDesignatedRangeList, activityUserScopeList);
                    mRangeLv.setAdapter(mAdapter);
                }
                if (applyrange == 3) {
                    // 组织者
                    organizers();
                }

            }
        }

    }

    /**
     * 加载问题标签
     */
    private void loadProblemClassify() {
        // The dialog shown here is cancelled in handleMessage when any response arrives.
        LoadingProgressDialog.showLoadingProgressDialog(this);
        Map<String, String> map = new HashMap<String, String>();
        // The two branches send the same request and differ only in page number: first call page
        // 1, later calls whatever page the last response reported, e.g. a response with pageNo 3
        // makes the next "change batch" tap send pageNo "3" with pageSize "8".
        if (loadPagerCount == 0) {
            mPageNo = 1;
            map.put("pageSize", "8");
            map.put("pageNo", String.valueOf(mPageNo));
            WisdomHttpUtil.sendAsyncPostRequest(Urls.LAUNCH_ACTIVE_OPERATION_LIST_TAG_PAGING_URI, "1.0", map, this.getActivityHandler(this), Vars.LAUNCH_ACTIVE_OPERATION_BASIC_NEXT_REQUEST, LaunchActiveBasicInfoEntity.class);
        } else {
            mPageNo = loadPagerCount;
            map.put("pageSize", "8");
            map.put("pageNo", String.valueOf(mPageNo));
            WisdomHttpUtil.sendAsyncPostRequest(Urls.LAUNCH_ACTIVE_OPERATION_LIST_TAG_PAGING_URI, "1.0", map, this.getActivityHandler(this), Vars.LAUNCH_ACTIVE_OPERATION_BASIC_NEXT_REQUEST, LaunchActiveBasicInfoEntity.class);
        }

    }

    @Override
    public void handleMessage(Message msg, Activity activity) {
        // The loading dialog is cancelled for every response, including failures, before
        // dispatching.
        LoadingProgressDialog.cancelLoadingDialog();
        // arg1 names the request that answered; both handlers read arg2 as the status, with
        // nonzero meaning failure.
        switch (msg.arg1) {
            case Vars.LAUNCH_ACTIVE_OPERATION_BASIC_NEXT_REQUEST:
                // 获取问题标签集合
                operationBasicRequest(msg);
                break;
            case Vars.LAUNCH_ACTIVE_OPERATION_SAVE_REQUEST:
                // 保存基本信息
                operationSaveRequest(msg);
                break;
        }
    }

    private void operationBasicRequest(Message msg) {
        if (msg.arg2 != 0) {
            // On failure msg.obj holds the text shown in the toast.
            Toast.makeText(this, (String) msg.obj, Toast.LENGTH_SHORT).show();
        } else {
            try {
                LaunchActiveBasicInfoEntity t = (LaunchActiveBasicInfoEntity) msg.obj;
                if (!StringUtil.isEmpty(String.valueOf(t.getPageNo()))) {
                    // Remembered so the next loadProblemClassify call asks for this page number.
                    loadPagerCount = t.getPageNo();
                }
                // 回显判断
                if (mSelectedTagAdapter == null && tags != null && !tags.isEmpty()) {
                    if (mSelectedTagAdapter == null) {
                        List<LaunchActiveBasicTagEntity> mSelectedTags = new ArrayList<LaunchActiveBasicTagEntity>();
                        mSelectedTags.addAll(tags);
                        mSelectedTagAdapter = new TagAdapter<LaunchActiveBasicTagEntity>(mSelectedTags) {
                            @Override
                            public View getView(FlowLayout parent, int position, LaunchActiveBasicTagEntity data) {
                                return getSelectedTagView(parent, position, data);
                            }
                        };
                        mSelectedProblemTfl.setAdapter(mSelectedTagAdapter);
                    }
                }
                final List<LaunchActiveBasicTagEntity> alltags = t.getTaglist();
                if (alltags != null && !alltags.isEmpty()) {
                    // Marks page tags as selected by name: with selected [A, B] and a page of [B,
                    // C, D], only B gets checked 1 and C and D keep the state they came with.
                    if (mSelectedTagAdapter != null) {
                        List<LaunchActiveBasicTagEntity> regions = mSelectedTagAdapter.getDataList();
                        // 进行标签填充
                        if (regions != null && !regions.isEmpty()) {
                            for (int i = 0; i < alltags.size(); i++) {
                                for (int j = 0; j < regions.size(); j++) {
                                    if (regions.get(j).getName().equals(alltags.get(i).getName())) {
                                        alltags.get(i).setChecked(1);
                                    }

                                }


                            }
                        }
                    }

                    // A new adapter is built for every page, replacing the previous page's tags,
                    // and the click listener is attached again to use it.
                    mAllTagAdapter = new TagAdapter<LaunchActiveBasicTagEntity>(alltags) {
                        @Override
                        public View getView(FlowLayout parent, int position, LaunchActiveBasicTagEntity data) {
                            return getTagView(parent, position, data);
                        }
                    };
                    mAllProblemTfl.setAdapter(mAllTagAdapter);
                    mAllProblemTfl.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                        @Override
                        public boolean onTagClick(View view, int position, FlowLayout parent) {
                            // Works on the current page's list; returning false when it is empty
                            // leaves the click unhandled.
                            List<LaunchActiveBasicTagEntity> regions = mAllTagAdapter.getDataList();
                            if (regions != null && !regions.isEmpty()) {
                                LaunchActiveBasicTagEntity data = regions.get(position);
                                // Only checked value 1 counts as selected, so any other value from
                                // the server is treated as deselected and the click adds the tag.
                                if (data.getChecked() == 1) {
                                    // 取消选中
                                    if (mSelectedTagAdapter != null) {
                                        List<LaunchActiveBasicTagEntity> selectGroup = mSelectedTagAdapter.getDataList();
                                        if (selectGroup != null && !selectGroup.isEmpty()) {
                                            Iterator<LaunchActiveBasicTagEntity> item = selectGroup.iterator();
                                            while (item.hasNext()) {
                                                LaunchActiveBasicTagEntity it = item.next();
                                                // Removal matches by code, so every selected entry
                                                // with this tag's code is dropped.
                                                if (it.getCode().equals(data.getCode())) {
                                                    item.remove();
                                                    selectGroup.remove(it);
                                                }
                                            }
                                        }
                                        mSelectedTagAdapter.resetData(selectGroup);
                                        mSelectedTagAdapter.notifyDataChanged();
                                    }
                                } else {
                                    // The first selection made without restored tags creates the
                                    // selected adapter here.
                                    if (mSelectedTagAdapter == null) {
                                        List<LaunchActiveBasicTagEntity> selectGroup = new ArrayList<LaunchActiveBasicTagEntity>();
                                        selectGroup.add(data);
                                        mSelectedTagAdapter = new TagAdapter<LaunchActiveBasicTagEntity>(selectGroup) {
                                            @Override
                                            public View getView(FlowLayout parent, int position, LaunchActiveBasicTagEntity data) {
                                                return getSelectedTagView(parent, position, data);
                                            }
                                        };
                                        mSelectedProblemTfl.setAdapter(mSelectedTagAdapter);
                                    } else {
                                        List<LaunchActiveBasicTagEntity> selectGroup = mSelectedTagAdapter.getDataList();
                                        selectGroup.add(data);
                                        mSelectedTagAdapter.resetData(selectGroup);
                                        mSelectedTagAdapter.notifyDataChanged();
                                    }
                                }
                                // The state is flipped only after the selected list was updated,
                                // because the branch above read the old state.
                                if (data.getChecked() == 1) {
                                    // 反选
                                    data.setChecked(2);
                                } else {
                                    data.setChecked(1);
                                }
                                // 反选
                                mAllTagAdapter.resetData(regions);
                                mAllTagAdapter.notifyDataChanged();
                                // Returning true marks the click as handled.
                                return true;
                            }
                            return false;
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * On success the returned activity id is kept both in the field and in DataHolder, so pressing
     * next again later updates that activity instead of creating another.
     */
    private void operationSaveRequest(Message msg) {
        if (msg.arg2 != 0) {
            Toast.makeText(this, (String) msg.obj, Toast.LENGTH_SHORT).show();
        } else {
            try {
                LaunchActiveBasicInfoUploadEntity t = (LaunchActiveBasicInfoUploadEntity) msg.obj;
                mActivityId = t.getActivityId();
                DataHolder.getInstance().save("activityId", mActivityId);
                // The next screen gets the times from mHomeEntity, the identifiers returned by the
                // server, the sub-activity flag and the title.
                Intent intent = new Intent(this, InitiateActiveActivity.class);
                intent.putExtra("endTime", mHomeEntity.getEndTime());
                intent.putExtra("startTime", mHomeEntity.getStartTime());
                intent.putExtra("activityId", t.getActivityId());
                intent.putExtra("categoryCode", t.getCategoryCode());
                intent.putExtra("orgLevelCode", t.getOrgLevelCode());
                intent.putExtra("hasSubActivity", hasSubActivity);
                intent.putExtra("title", mTitle);
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 问题标签视图
     */
    private View getTagView(FlowLayout parent, int position, LaunchActiveBasicTagEntity data) {
        // Selected tags (checked 1) get the highlighted background and text color; every other
        // value gets the plain gray look.
        final View view = LayoutInflater.from(this).inflate(R.layout.launch_interview_all_problem_item2, parent, false);
        final TextView contentTv = (TextView) view.findViewById(R.id.launch_interview_all_problem_content_tv);
        if (data.getChecked() == 1) {
            contentTv.setBackgroundResource(R.drawable.team_recruit_member_skill_bg);
            contentTv.setTextColor(getResources().getColor(R.color.team_recruit_sills_selected));
        } else {
            contentTv.setBackgroundResource(R.drawable.launch_active_all_active_bg);
            contentTv.setTextColor(getResources().getColor(R.color.gray_777777));
        }
        contentTv.setText(data.getName());
        return view;
    }

    /**
     * Builds a selected-tag view whose delete icon undoes a selection from both sides.
     */
    private View getSelectedTagView(FlowLayout parent, int position, final LaunchActiveBasicTagEntity data) {
        final View view = LayoutInflater.from(this).inflate(R.layout.launch_interview_selected_problem_item2, parent, false);
        TextView contentTv = (TextView) view.findViewById(R.id.launch_interview_selected_problem_content_tv);
        ImageView deleteIv = (ImageView) view.findViewById(R.id.launch_interview_delete_iv);
        contentTv.setText(data.getName());
        deleteIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mAllTagAdapter != null) {
                    List<LaunchActiveBasicTagEntity> regions = mAllTagAdapter.getDataList();
                    if (regions != null && !regions.isEmpty()) {
                        // Every tag on the current page with the same code is set to 2; a selected
                        // tag from another page is only removed from the selected list below.
                        for (LaunchActiveBasicTagEntity tag : regions) {
                            if (tag.getCode().equals(data.getCode())) {
                                tag.setChecked(2);
                            }
                        }
                    }
                    mAllTagAdapter.resetData(regions);
                    mAllTagAdapter.notifyDataChanged();
                }
                if (mSelectedTagAdapter != null) {
                    List<LaunchActiveBasicTagEntity> regions = mSelectedTagAdapter.getDataList();
                    if (regions != null && !regions.isEmpty()) {
                        Iterator<LaunchActiveBasicTagEntity> tags = regions.iterator();
                        while (tags.hasNext()) {
                            LaunchActiveBasicTagEntity tag = tags.next();
                            if (tag.getCode().equals(data.getCode())) {
                                tags.remove();
                                regions.remove(tag);
                            }
                        }
                    }
                    // Both adapters are refreshed so the page view and the selected view show the
                    // same state.
                    mSelectedTagAdapter.resetData(regions);
                    mSelectedTagAdapter.notifyDataChanged();
                }
            }
        });
        return view;
    }

    // 所有人点击效果
    private void allMember() {
        // Highlights all members and hides the range list and its add row, which only the
        // specified-range choice shows.
        mAllMemberBtn.setBackgroundResource(R.drawable.launch_active_basic_enroll_range_bg);
        mAllMemberBtn.setTextColor(getResources().getColor(R.color.gray_1b9efc));
        mOrganizerBtn.setBackgroundResource(R.drawable.common_btn_gray_bg);
        mOrganizerBtn.setTextColor(getResources().getColor(R.color.gray_999999));
        mRangeBtn.setBackgroundResource(R.drawable.common_btn_gray_bg);
        mRangeBtn.setTextColor(getResources().getColor(R.color.gray_999999));
        mRangeLv.setVisibility(View.GONE);
        mAddRangeRl.setVisibility(View.GONE);
    }

    // 组织者点击效果
    private void organizers() {
        // Highlights organizers and hides the range list and add row, like allMember.
        mOrganizerBtn.setBackgroundResource(R.drawable.launch_active_basic_enroll_range_bg);
        mOrganizerBtn.setTextColor(getResources().getColor(R.color.gray_1b9efc));
        mAllMemberBtn.setBackgroundResource(R.drawable.common_btn_gray_bg);
        mAllMemberBtn.setTextColor(getResources().getColor(R.color.gray_999999));
        mRangeBtn.setBackgroundResource(R.drawable.common_btn_gray_bg);
        mRangeBtn.setTextColor(getResources().getColor(R.color.gray_999999));
        mRangeLv.setVisibility(View.GONE);
        mAddRangeRl.setVisibility(View.GONE);
    }

    // 指定范围点击效果
    private void range() {
        // Highlights the specified range and is the only choice that shows the range list and the
        // add row.
        mRangeBtn.setBackgroundResource(R.drawable.launch_active_basic_enroll_range_bg);
        mRangeBtn.setTextColor(getResources().getColor(R.color.gray_1b9efc));
        mOrganizerBtn.setBackgroundResource(R.drawable.common_btn_gray_bg);
        mOrganizerBtn.setTextColor(getResources().getColor(R.color.gray_999999));
        mAllMemberBtn.setBackgroundResource(R.drawable.common_btn_gray_bg);
        mAllMemberBtn.setTextColor(getResources().getColor(R.color.gray_999999));
        mRangeLv.setVisibility(View.VISIBLE);
        mAddRangeRl.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.base_header_right_btn:
                // 下一步
                nextStep();
                break;
            case R.id.iv_launch_active_has_child:
                List<String> listData = null;
                // A non-empty "activeData" list in DataHolder locks the toggle, so taps then
                // change nothing.
                if (DataHolder.getInstance().get("activeData") != null) {
                    listData = (List<String>) DataHolder.getInstance().get("activeData");
                }
                // 已有子活动数据时不能切换
                if (listData == null || !(listData.size() > 0)) {
                    // 切换是否有附属活动
                    if (isCheck) {
                        mHasChildIv.setImageResource(R.mipmap.toggle_button_on);
                        isCheck = false;
                        hasSubActivity = 1;

                    } else {
                        mHasChildIv.setImageResource(R.mipmap.toggle_button_off);
                        isCheck = true;
                        hasSubActivity = 2;
                    }
                }

                break;
            case R.id.btn_launch_active_all_member:
                // 所有人
                allMember();
                // The value set after each highlight is the same one initDataHolder maps back to
                // that highlight.
                applyrange = 1;
                break;
            case R.id.btn_launch_active_organizer:
                organizers();
                //组织者
                applyrange = 3;
                break;
            case R.id.btn_launch_active_range:
                // 指定范围
                range();
                applyrange = 2;
                break;
            case R.id.tv_launch_active_basic_add_range:
                // 添加指定范围
                startActivityForResult(new Intent(this, DesignatedRangeActivity.class), 99);
                break;
            case R.id.tv_launch_active_change_classify:
                // 换一批问题分类
                loadProblemClassify();
                break;
        }

    }

    // 跳转到下一页
    private void nextStep() {
        // These are copied into the entity before the tag check, so it always holds the current
        // choices even when the step stops.
        mJsonNextEntity.setApplyrange(applyrange);
        mJsonNextEntity.setActivityUserScopeList(activityUserScopeList);
        mJsonNextEntity.setHasSubActivity(hasSubActivity);
        // At least one selected tag is required; otherwise only the toast at the end is shown and
        // nothing is saved or sent.
        if (mSelectedTagAdapter != null && mSelectedTagAdapter.getDataList().size() > 0) {
            // 调用下一步接口 加载数据
            String tagString = "";
            for (int i = 0; i < mSelectedTagAdapter.getDataList().size(); i++) {
                LaunchActiveBasicTagEntity t = (LaunchActiveBasicTagEntity) mSelectedTagAdapter.getDataList().get(i);
                // 存储dataHolder
                DataHolder.getInstance().save("tags", mSelectedTagAdapter.getDataList());
                tagString += t.getCode() + ",";
            }
            // Trims the trailing comma, e.g. codes "a" and "b" build "a,b," and end as "a,b"; the
            // size check above keeps the string from being empty here.
            tagString = tagString.substring(0, tagString.length() - 1);
            mJsonNextEntity.setTags(tagString);
            // The scope lists are stored only when non-empty, leaving any earlier saved copy in
            // place otherwise.
            if (activityUserScopeList != null && activityUserScopeList.size() > 0) {
                DataHolder.getInstance().save("activityUserScopeList", activityUserScopeList);
            }
            if (mDesignatedRangeList != null && mDesignatedRangeList.size() > 0) {
                DataHolder.getInstance().save("mDesignatedRangeList", mDesignatedRangeList);
            }
            // The flags and selections are saved before the request is sent, so they persist even
            // if the save later fails.
            DataHolder.getInstance().save("hasSubActivity", hasSubActivity);
            DataHolder.getInstance().save("applyrange", applyrange);
            mUploadEntity.setActivityJsonNext(mJsonNextEntity);
            mUploadEntity.setActivityJsonIndex(mHomeEntity);
            // uploadStr is built before any request because saveOrUpDate posts it as the
            // activityJson parameter.
            uploadStr = GsonUtils.toJson(mUploadEntity);
            LoadingProgressDialog.showLoadingProgressDialog(LaunchActiveBasicInfoActivity.this);
            Map<String, String> map = new HashMap<String, String>();
            // A specified range needs at least one scope entry; otherwise the dialog shown above
            // is closed again and the user is asked to pick one.
            if (applyrange == 2) {
                if (mJsonNextEntity.getActivityUserScopeList().size() > 0) {
                    saveOrUpDate(map);
                } else {
                    LoadingProgressDialog.cancelLoadingDialog();
                    Toast.makeText(this, "请选择指定范围", Toast.LENGTH_SHORT).show();
                }
            } else {
                saveOrUpDate(map);
            }
        } else {
            Toast.makeText(this, getString(R.string.launch_active_select_sign), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Posts a new save while no activity id is known, otherwise an update carrying the id; both
     * answer with the same arg1, so operationSaveRequest handles either.
     */
    private void saveOrUpDate(Map<String, String> map) {
        if (StringUtil.isEmpty(mActivityId)) {
            map.put("userId", UserManager.getInstance().getCurrentUser().getUserId());
            map.put("activityJson", uploadStr);
            WisdomHttpUtil.sendAsyncPostRequest(Urls.LAUNCH_ACTIVE_OPERATION_SAVE_URI, "1.0", map, this.getActivityHandler(this), Vars.LAUNCH_ACTIVE_OPERATION_SAVE_REQUEST, LaunchActiveBasicInfoUploadEntity.class);
        } else {
            map.put("userId", UserManager.getInstance().getCurrentUser().getUserId());
            map.put("activityJson", uploadStr);
            map.put("activityId", mActivityId);
            WisdomHttpUtil.sendAsyncPostRequest(Urls.LAUNCH_ACTIVE_OPERATION_UPDATE_URI, "1.0", map, this.getActivityHandler(this), Vars.LAUNCH_ACTIVE_OPERATION_SAVE_REQUEST, LaunchActiveBasicInfoUploadEntity.class);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 99:
                if (resultCode == 100) {
                    mUserScopeData = (ExtraActivityUserScopeData) data.getSerializableExtra("mUserScopeData");
                    activityUserScopeList.add(mUserScopeData);
                    String enrollRange = data.getStringExtra("enrollRange");
                    mDesignatedRangeList.add(enrollRange);
                    mAdapter = new DesignatedRangeAdapter(this, mDesignatedRangeList, activityUserScopeList);
                    mRangeLv.setAdapter(mAdapter);
                }
                break;
        }
    }
}
