/*
 * Loads the users of one teaching team, named by the "teamId" extra, and lets the user tick them
 * as notice receivers. initData posts an async request, and its reply comes back to the handler
 * tagged Vars.NOTICE_FIND_TEAM_USERS_REQUEST. On success the handler builds the adapter, whose
 * check callback updates the count label and adds or removes a one-user receiver entity in
 * receiveTeamUserList. The header's right button sends that list to
 * NoticeChooseReceiverDetailActivity under request 1211. When that activity answers 1208, its
 * "receiverUsers" extra is passed back to this activity's caller with result 1212.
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.dictionary.NoticeReceiveTypeEnum;
import net.ralrivel.project.wisdom.entity.NoticeChooseReceiverEntity;
import net.ralrivel.project.wisdom.entity.NoticeReceiverUsersEntity;
import net.ralrivel.project.wisdom.entity.NoticeTeamUsersDataEntity;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.notice.release.adapter.NoticeChooseReceiverStudyGroupListAdapter;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.function.common.Vars;

public class NoticeChooseReceiverStudyGroupDetailActivity extends SubFragmentActivity implements View.OnClickListener{
   
    private RecyclerView mRecyclerView;
    private NoticeChooseReceiverStudyGroupListAdapter mAdapter;
    private int totalNum = 0;
    
    private TextView numTxt;
    
    private String teamId;
    
    /**
     * Built in a field initializer, so it binds to the looper of the thread that constructs the
     * activity. arg2 of 0 means obj holds the parsed team users; any other value means obj is a
     * message string.
     */
    private Handler handler = new Handler(){
        public void handleMessage(Message msg) {
            super.handleMessage(msg); 
            if(msg.arg1 == Vars.NOTICE_FIND_TEAM_USERS_REQUEST){
                if(msg.arg2 == 0){
                    NoticeTeamUsersDataEntity entity = (NoticeTeamUsersDataEntity) msg.obj;
                    final List<NoticeReceiverUsersEntity> datas = entity.getTeamUserList();
                    // A null or empty user list sets no adapter, so the list stays blank and
                    // nothing can be ticked.
                    if(datas != null && !datas.isEmpty()){
                        mAdapter = new NoticeChooseReceiverStudyGroupListAdapter(NoticeChooseReceiverStudyGroupDetailActivity.this, datas, new NoticeChooseReceiverStudyGroupListAdapter.OnItemCheckedListener() {
                            
                            @Override
                            public void OnItemChecked(int position, boolean isChecked) {
                                NoticeReceiverUsersEntity user = mAdapter.getDatas().get(position);
                                // The count moves by one per tick or untick, is not bounded, and
                                // starts at 0 on each launch.
                                totalNum = isChecked ? totalNum + 1 : totalNum - 1;
                                numTxt.setText("已选择"+ totalNum + "人");
                                // A new entity is built on every callback, so contains and remove
                                // in resetResultList find an earlier one only when equals treats
                                // them as equal.
                                NoticeChooseReceiverEntity noticeChooseReceiverEntity = new NoticeChooseReceiverEntity();
                                noticeChooseReceiverEntity.setId(user.getUserId());
                                noticeChooseReceiverEntity.setName(user.getRealName());
                                noticeChooseReceiverEntity.setUserCount(1);
                                noticeChooseReceiverEntity.setReceiveType(NoticeReceiveTypeEnum.OrgUser.getValue());
                                resetResultList(isChecked, noticeChooseReceiverEntity);
                            }
                        });
                        mRecyclerView.setAdapter(mAdapter);
                    }
                } else {
                    String resultInfo = (String) msg.obj;
                    // A duration of 0 is Toast.LENGTH_SHORT.
                    Toast.makeText(NoticeChooseReceiverStudyGroupDetailActivity.this, resultInfo, 0).show();
                }
            } 
        };
    };
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
         setContentView(getLayoutInflater().inflate(R.layout.activity_notice_choose_receiver_study_group, null), false, true);
         setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.VISIBLE, View.GONE);
         mRightImageBtn.setImageResource(R.mipmap.next);
         mRightImageBtn.setOnClickListener(this);
         mTitle.setText("选择接收人");
         // A missing extra gives null, which is still sent as the "teamId" parameter.
         teamId = getIntent().getStringExtra("teamId");
         initView();
         initData();
    }
    
    private void initView(){
        mRecyclerView = (RecyclerView) findViewById(R.id.activity_notice_choose_receiver_study_group_recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        numTxt = (TextView) findViewById(R.id.activity_notice_choose_receiver_study_group_num_txt);
        numTxt.setText("已选择"+ totalNum + "人");
    }
    
    private void initData(){
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("teamId", teamId);
        // The tag Vars.NOTICE_FIND_TEAM_USERS_REQUEST must match the arg1 check in the handler.
        WisdomHttpUtil.sendAsyncPostRequest(Urls.TEAM_FIND_TEAM_USERS_URI, "1.0",
                paramMap, handler, Vars.NOTICE_FIND_TEAM_USERS_REQUEST, NoticeTeamUsersDataEntity.class);
    }
    
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.base_header_right_image_btn) {
            Intent intent = new Intent(this, NoticeChooseReceiverDetailActivity.class);
            // The list goes as a Serializable extra, so its entities must be serializable; the
            // cast holds because the field is always an ArrayList.
            intent.putExtra("receiverUsers", (ArrayList<NoticeChooseReceiverEntity>) receiveTeamUserList);
            startActivityForResult(intent, 1211);
        }
    }
    
    /**
     * Initialized when the activity is constructed, so it is never null when the adapter callbacks
     * use it.
     */
    private List<NoticeChooseReceiverEntity> receiveTeamUserList = new ArrayList<NoticeChooseReceiverEntity>();
    /**
     * 重置结果集结构（教学班/学生）
     * @param isChecked true为是添加，false为移除
     * @param noticeChooseReceiverEntity 重置对象
     */
    private void resetResultList(boolean isChecked, NoticeChooseReceiverEntity noticeChooseReceiverEntity){
        // Adding skips an entry already present by equals, and removing does nothing when none
        // matches, so each user appears at most once.
        if(isChecked){
            if(!receiveTeamUserList.contains(noticeChooseReceiverEntity)){
                receiveTeamUserList.add(noticeChooseReceiverEntity);
            }
        }else{
            if(receiveTeamUserList.contains(noticeChooseReceiverEntity)){
                receiveTeamUserList.remove(noticeChooseReceiverEntity);
            }
        }
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == 1211){
            // Any other result leaves this screen open. On 1208 the returned Intent must be
            // present, since its extra is read directly.
            if(resultCode == 1208){
                Intent intent = new Intent();
                intent.putExtra("receiverUsers", data.getSerializableExtra("receiverUsers"));
                setResult(1212, intent);
                this.finish();
            }
        }
    }
}
