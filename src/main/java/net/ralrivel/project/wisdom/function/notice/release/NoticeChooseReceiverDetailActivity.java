/*
 * Shows every individual receiver implied by the current selection of organisations, study teams
 * and single users, all pre-checked, and returns the ones still checked. selectedReceivers merges
 * the "receiverUsers" extra with the shared result held by AppContext; initData sends the org
 * codes and team ids to the server, and the handler builds the list from the returned users plus
 * the singly chosen ones. The confirm button returns result code 1208 with a "receiverUsers"
 * extra, and totalNum keeps the count shown in numTxt.
 */
package net.ralrivel.project.wisdom.function.notice.release;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.corelib.utils.GsonUtils;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.dictionary.BooleanEnum;
import net.ralrivel.project.wisdom.dictionary.NoticeReceiveTypeEnum;
import net.ralrivel.project.wisdom.entity.ChooseReceiverResultEntity;
import net.ralrivel.project.wisdom.entity.NoticeChooseReceiverEntity;
import net.ralrivel.project.wisdom.entity.NoticeReceiverUsersDataEntity;
import net.ralrivel.project.wisdom.entity.NoticeReceiverUsersEntity;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.notice.release.adapter.NoticeChooseReceiverStudyGroupListAdapter;
import net.ralrivel.project.wisdom.global.AppContext;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.function.common.Vars;

/**
 * <b>功能描述：</b>已选择的接收人
 */
public class NoticeChooseReceiverDetailActivity extends SubFragmentActivity implements View.OnClickListener {
    private RecyclerView mRecyclerView;
    /**
     * Null until the server reply arrives; onClick treats that as nothing selected.
     */
    private NoticeChooseReceiverStudyGroupListAdapter mAdapter;
    private TextView numTxt;
    /**
     * Number of checked rows shown in numTxt, set to the list size when the adapter is built and
     * then moved by one per toggle.
     */
    private int totalNum = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutInflater().inflate(R.layout.activity_notice_choose_receiver_detail, null));
        //初始化ActionBar
        setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.VISIBLE, View.GONE);
        mRightImageBtn.setImageResource(R.mipmap.blue_sure);
        mRightImageBtn.setOnClickListener(this);
        mTitle.setText("已选择接收人");

        initView();
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.activity_notice_choose_receiver_detail_RecyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);

        numTxt = (TextView) findViewById(R.id.activity_notice_choose_receiver_detail_num_txt);
    }

    /** 已选的接收人：机构、学习组和单独选的人，加上调用方传来的 receiverUsers */
    private List<NoticeChooseReceiverEntity> selectedReceivers() {
        // The caller's list comes first, then the org, team and user lists of the shared result;
        // nothing is deduplicated, so an entity present in both sources appears twice.
        List<NoticeChooseReceiverEntity> list = new ArrayList<NoticeChooseReceiverEntity>();
        List<NoticeChooseReceiverEntity> passed = (List<NoticeChooseReceiverEntity>) getIntent().getSerializableExtra("receiverUsers");
        if (passed != null) {
            list.addAll(passed);
        }
        ChooseReceiverResultEntity result = AppContext.getInstance().getChooseReceiverResult();
        if (result != null) {
            // Any of the three lists may be null and is then skipped.
            for (List<NoticeChooseReceiverEntity> part : Arrays.asList(result.getReceiveOrgList(), result.getReceiveTeamList(), result.getReceiveUserList())) {
                if (part != null) {
                    list.addAll(part);
                }
            }
        }
        return list;
    }

    private void initData() {
        List<NoticeChooseReceiverEntity> chooseReceiverList = selectedReceivers();
        List<String> orgIds = new ArrayList<>();
        List<String> teamIds = new ArrayList<>();
        // Only orgs and study teams go to the server, orgs by org code and teams by id; single
        // users (OrgUser) are added locally in the handler instead.
        for (NoticeChooseReceiverEntity entity : chooseReceiverList) {
            if (entity.getReceiveType() == NoticeReceiveTypeEnum.Org.getValue()) {
                orgIds.add(entity.getOrgCode());
            }
            if (entity.getReceiveType() == NoticeReceiveTypeEnum.StudyTeam.getValue()) {
                teamIds.add(entity.getId());
            }
        }
        Map<String, String> params = new HashMap<>();
        // Both id lists are sent as JSON strings, e.g. two chosen teams become a JSON array of
        // their two ids under "teamIds".
        params.put("teamIds", GsonUtils.toJson(teamIds));
        params.put("orgaCodes", GsonUtils.toJson(orgIds));
        // The request code passed here is the one the handler matches on msg.arg1.
        WisdomHttpUtil.sendAsyncPostRequest(Urls.TEAM_FIND_ALL_CHILDREN_URI, "1.0", params, handler,
                Vars.TEAM_FIND_ALL_CHILDREN_REQUEST, NoticeReceiverUsersDataEntity.class);

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        //确定选中结果
        if (v.getId() == R.id.base_header_right_image_btn) {
            ArrayList<NoticeReceiverUsersEntity> array = new ArrayList<>();
            // Before the reply has built the adapter, originArray is null and the click ends with
            // the hint below.
            List<NoticeReceiverUsersEntity> originArray = mAdapter == null ? null : mAdapter.getDatas();
            if (originArray != null && !originArray.isEmpty()) {
                for (NoticeReceiverUsersEntity entity : originArray) {
                    // Rows are kept unless marked False, so any other flag value counts as
                    // checked.
                    if (entity.getIsChecked() == BooleanEnum.False.getValue()) {
                        continue;
                    }
                    array.add(entity);
                }
            }
            //如果未选接收人
            if (array.isEmpty()) {
                Toast.makeText(this, "请选择接收人！", Toast.LENGTH_LONG).show();
                return;
            }
            Intent data = new Intent();
            data.putExtra("receiverUsers", array);
            // 1208 is a custom result code, not RESULT_OK, so the caller has to check for this
            // value.
            setResult(1208, data);
            finish();
        }
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // msg.arg1 identifies the request; other values are ignored.
            switch (msg.arg1) {
                case Vars.TEAM_FIND_ALL_CHILDREN_REQUEST:
                    // A non-zero arg2 marks a failure, and obj then holds the error text to show.
                    if (msg.arg2 != 0) {
                        String errorMsg = (String) msg.obj;
                        Toast.makeText(NoticeChooseReceiverDetailActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
                    } else {
                        NoticeReceiverUsersDataEntity dataEntity = (NoticeReceiverUsersDataEntity) msg.obj;
                        List<NoticeReceiverUsersEntity> userList = dataEntity.getUserList();
                        // A missing or empty user list is replaced by a new list so the single
                        // users can still be appended below.
                        if (null == userList || userList.isEmpty())
                            userList = new ArrayList<>();
                        if (userList != null && !userList.isEmpty()) {
                            for (NoticeReceiverUsersEntity entity : userList) {
                                // Every user found through an org or team starts checked.
                                entity.setIsChecked(BooleanEnum.True.getValue());
                            }
                        }
                        List<NoticeChooseReceiverEntity> chooseReceiverList = selectedReceivers();
                        for (NoticeChooseReceiverEntity entity : chooseReceiverList) {
                            // Individually chosen users become rows appended after the server's
                            // users, also checked; they are not compared against the server list,
                            // so a user found both ways is listed twice.
                            if (entity.getReceiveType() == NoticeReceiveTypeEnum.OrgUser.getValue()) {
                                NoticeReceiverUsersEntity user = new NoticeReceiverUsersEntity();
                                user.setUserId(entity.getId());
                                user.setAvatar(entity.getImgUrl());
                                user.setRealName(entity.getName());
                                user.setIsChecked(BooleanEnum.True.getValue());
                                userList.add(user);
                            }
                        }
                        mAdapter = new NoticeChooseReceiverStudyGroupListAdapter(NoticeChooseReceiverDetailActivity.this,
                                userList, new NoticeChooseReceiverStudyGroupListAdapter.OnItemCheckedListener() {
                            @Override
                            public void OnItemChecked(int position, boolean isChecked) {
                                // Adjusts the count by one per toggle instead of recounting, e.g.
                                // with 7 rows all checked, unchecking one shows 已选择6人.
                                totalNum = isChecked ? totalNum + 1 : totalNum - 1;
                                numTxt.setText("已选择" + totalNum + "人");
                            }
                        });
                        mRecyclerView.setAdapter(mAdapter);
                        // All rows start checked, so the first count is the list size: 5 server
                        // users plus 2 single users give 已选择7人.
                        totalNum = userList.size();
                        numTxt.setText("已选择" + totalNum + "人");
                    }

                    break;
            }
        }
    };

}
