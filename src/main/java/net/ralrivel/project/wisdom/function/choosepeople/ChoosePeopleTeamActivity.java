/*
 * Lets the user pick study groups for a notice's receivers. On creation it reads a
 * ChoosePeopleResultEntity from the intent, or starts a fresh one, then posts the current user's
 * id to the receiver lookup service while a loading dialog shows. The reply arrives on the
 * handler, which marks teams already in the result as checked and binds them to a
 * ChoosePeopleTeamsAdapter. Each check toggle from the adapter goes through resetResultList, which
 * edits the result's team list and recomputes the selected-people label. Tapping the header's
 * confirm button returns the result entity with result code 1304 and closes the page.
 */
package net.ralrivel.project.wisdom.function.choosepeople;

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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.dictionary.BooleanEnum;
import net.ralrivel.project.wisdom.entity.ChoosePeopleResultEntity;
import net.ralrivel.project.wisdom.entity.CommonChooseEntity;
import net.ralrivel.project.wisdom.entity.OrgsDataEntity;
import net.ralrivel.project.wisdom.entity.TeamEntity;
import net.ralrivel.project.wisdom.function.choosepeople.adapter.ChoosePeopleTeamsAdapter;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;
import net.ralrivel.project.wisdom.function.common.Vars;

/**
 * 选择学习组页面
 *
 */
public class ChoosePeopleTeamActivity extends SubFragmentActivity implements View.OnClickListener{

    private ChoosePeopleTeamsAdapter mAdapter;
    private RecyclerView mRecyclerView;
    /**
     * Held in a static field, so the value belongs to the class rather than one page; onCreate
     * replaces it on every creation, and the handler and resetResultList both read and edit it.
     */
    private static ChoosePeopleResultEntity mChoosePeopleResultEntity;
    private TextView numTxt;
    /**
     * Sum of userCount over the selected teams; resetResultList rebuilds it from zero on each
     * toggle rather than adjusting it.
     */
    private int totalNum=0;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = getLayoutInflater().inflate(R.layout.activity_choose_people_team, null);
        setContentView(view);
        setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE,View.VISIBLE,View.GONE);
        mRightImageBtn.setImageResource(R.mipmap.blue_sure);
        mRightImageBtn.setOnClickListener(this);
        mTitle.setText("选择学习组");
        mRecyclerView = (RecyclerView) findViewById(R.id.activity_choose_people_team_RecyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        numTxt=(TextView) findViewById(R.id.activity_choose_people_team_num_txt);
        // The caller may pass an earlier selection under this key, the same key onClick uses to
        // hand the result back, so a page opened with its own earlier output starts with those
        // teams checked.
        mChoosePeopleResultEntity = (ChoosePeopleResultEntity)getIntent().getSerializableExtra("choosePeopleResultEntity");
        if(mChoosePeopleResultEntity == null){
            mChoosePeopleResultEntity = new ChoosePeopleResultEntity();
        }
        initData();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // The dialog is closed at the top of handleMessage, for both success and failure replies.
        LoadingProgressDialog.showLoadingProgressDialog(this);
        Map<String, String> params = new HashMap<String, String>();
        if (userManager.getCurrentUser() != null) {
            params.put("userId", userManager.getCurrentUser().getUserId());
            // Vars.NOTICE_CHOOSE_RECEIVER_REQUEST tags this request; handleMessage matches it on msg.arg1, so both values must
            // change together.
            WisdomHttpUtil.sendAsyncPostRequest(Urls.NOTICE_FIND_RECEIVER_FOR_SEND_NOTICE_URI, "1.0", params, handler,
                    Vars.NOTICE_CHOOSE_RECEIVER_REQUEST, OrgsDataEntity.class);
        }
    }
    /**
     * Created on the activity's thread, so the list is bound on the UI thread; msg.arg1 carries
     * the request tag, msg.arg2 is zero on success, and msg.obj holds either the parsed
     * OrgsDataEntity or an error string.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LoadingProgressDialog.cancelLoadingDialog();
            switch (msg.arg1) {
                case Vars.NOTICE_CHOOSE_RECEIVER_REQUEST:
                    // A non-zero arg2 means failure, and obj is then the message text shown in the
                    // toast.
                    if (msg.arg2 != 0) {
                        String failResult = (String) msg.obj;
                        Toast.makeText(ChoosePeopleTeamActivity.this, failResult, Toast.LENGTH_SHORT).show();
                    } else {
                        OrgsDataEntity orgsDataEntity = (OrgsDataEntity) msg.obj;
                        List<TeamEntity> teams = orgsDataEntity.getTeamList();
                        final List<TeamEntity> teamResultDataList = new ArrayList<TeamEntity>();
                        // A missing or empty team list shows the empty-state layout and leaves the
                        // RecyclerView without an adapter.
                        if (teams == null || teams.isEmpty()) {
                            showNoDataLayout(null);
                            return;
                        }
                        //判断是否有已选数据
                        boolean isHaveResult = true;
                        // Earlier choices are matched through contains, so TeamEntity's equals
                        // decides whether a fetched team counts as already selected, not its
                        // position.
                        ArrayList<TeamEntity> tempTeams = mChoosePeopleResultEntity.getTeams();
                        if (tempTeams == null || tempTeams.isEmpty()) {
                            isHaveResult = false;
                        }
                        if(teams != null && !teams.isEmpty()) {
                            for (TeamEntity teamEntity : teams) {
                                // The member count is copied into userCount because
                                // resetResultList totals userCount when it builds the label.
                                teamEntity.setUserCount(teamEntity.getMemberCount());
                                if(isHaveResult && tempTeams != null && !tempTeams.isEmpty()&& tempTeams.contains(teamEntity)) {//判断是否已选中
                                    // A preselected team starts checked and is also marked
                                    // unavailable.
                                    teamEntity.setIsChecked(BooleanEnum.True.getValue());
                                    teamEntity.setIsAvailable(false);
                                } else {
                                    teamEntity.setIsChecked(BooleanEnum.False.getValue());
                                }
                                teamResultDataList.add(teamEntity);
                            }
                        }
                        if (!teamResultDataList.isEmpty()) {
                            mAdapter = new ChoosePeopleTeamsAdapter(ChoosePeopleTeamActivity.this, teamResultDataList, new ChoosePeopleTeamsAdapter.OnItemCheckedListener() {

                                @Override
                                public void OnItemChecked(int position, boolean isChecked) {
                                    // The adapter reports a position in teamResultDataList, the
                                    // same list it was given, so the index maps straight to the
                                    // toggled team.
                                    TeamEntity teamEntity = teamResultDataList.get(position);
                                    resetResultList(isChecked, teamEntity);
                                }
                            });
                            mRecyclerView.setAdapter(mAdapter);
                        }
                    }
                    break;
            }
        }
    };
    /**
     *
     * 重置结果集
     */

    private void resetResultList(boolean isChecked ,CommonChooseEntity entity) {
        // The result's team list is edited in place when it exists and created on first use;
        // setTeams stores it back so the new list is kept.
        ArrayList<TeamEntity> tepmTeams = mChoosePeopleResultEntity.getTeams();
        if (tepmTeams == null) {
            tepmTeams = new ArrayList<TeamEntity>();
        }
        // The contains guards keep each team at most once: a repeated check adds nothing, and
        // unchecking a team that is not in the list removes nothing.
        if (isChecked && !tepmTeams.contains(entity)) {
            tepmTeams.add((TeamEntity)entity);
        }
        if (!isChecked && tepmTeams.contains(entity)) {
            tepmTeams.remove(entity);
        }
        mChoosePeopleResultEntity.setTeams(tepmTeams);
        // Example: with two teams selected of 12 and 7 users, totalNum becomes 19 and the label
        // reads 已选择19人.
        totalNum=0;
        if (tepmTeams!=null && !tepmTeams.isEmpty()) {
            for(TeamEntity team:tepmTeams){
                totalNum+=team.getUserCount();
            }
        }
        numTxt.setText("已选择"+totalNum+"人");
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.base_header_right_image_btn:
                Intent intent= new Intent();
                intent.putExtra("choosePeopleResultEntity", mChoosePeopleResultEntity);
                // The caller receives 1304 as the result code in onActivityResult, with the
                // updated selection under choosePeopleResultEntity.
                setResult(1304, intent);
                finish();
                break;
        }
    }


}
