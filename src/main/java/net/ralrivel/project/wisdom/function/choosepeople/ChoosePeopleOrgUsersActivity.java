/*
 * Lists the people of one org, given by the "parentOrgCode" extra, and lets the user check or
 * uncheck them before returning to the org page. If the incoming selection has no person carrying
 * this org's code, everyone starts checked; otherwise only people already in the selection are
 * checked. totalNum is kept up to date from the load and the adapter's check callbacks. On
 * confirm, a partial choice replaces this org's people in the selection, and the result goes back
 * with code 1308 and the "checkedResult", "orgCode" and "choosePeopleResultEntity" extras.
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

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.dictionary.BooleanEnum;
import net.ralrivel.project.wisdom.entity.ChoosePeopleResultEntity;
import net.ralrivel.project.wisdom.entity.PeopleEntity;
import net.ralrivel.project.wisdom.function.choosepeople.adapter.ChoosePeopleOrgUsersAdapter;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;
import net.ralrivel.project.wisdom.function.common.Vars;

/**
 * @Description: 选择人(组织下人员页面)
 */
public class ChoosePeopleOrgUsersActivity extends SubFragmentActivity implements View.OnClickListener {
    private RecyclerView mRecyclerView;
    private ChoosePeopleOrgUsersAdapter mAdapter;
    private String parentOrgCode;
    private TextView numTxt ;
    /**
     * Count of checked people: raised once for each person checked while loading, then moved by
     * one on each check callback.
     */
    private  int totalNum = 0;
    private ChoosePeopleResultEntity mChoosePeopleResultEntity;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View v = getLayoutInflater().inflate(R.layout.activity_choose_people_org_users, null);
        setContentView(v);
        setControlVisible(View.GONE, 0, View.GONE, 0, 0, View.GONE);
        // Sent as the request's orgaCode and stamped on every fetched person as its code.
        parentOrgCode = getIntent().getStringExtra("parentOrgCode");
        mChoosePeopleResultEntity = (ChoosePeopleResultEntity) getIntent().getSerializableExtra("choosePeopleResultEntity");
        if (mChoosePeopleResultEntity == null) {
            mChoosePeopleResultEntity = new ChoosePeopleResultEntity();
        }
        mRightImageBtn.setImageResource(R.mipmap.blue_sure);
        mRightImageBtn.setOnClickListener(this);
        mTitle.setText("选择人");
        initView();
        initData();
    }

    private void initView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.activity_choose_people_org_users_RecyclerView);
        LinearLayoutManager lm = new LinearLayoutManager(this);
        lm.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(lm);
        numTxt = (TextView)findViewById(R.id.activity_choose_people_org_users_num_txt);
    }

    /**
     * 初始化数据  parentCode
     */
    private void initData() {
        LoadingProgressDialog.showLoadingProgressDialog(this);
        Map<String, String> params = new HashMap<String, String>();
        // The reply reaches the handler tagged with NOTICE_FIND_ALL_TEACHER_UNDER_ORG_REQUEST.
        params.put("orgaCode", parentOrgCode);
        // Vars.NOTICE_FIND_ALL_TEACHER_UNDER_ORG_REQUEST is the tag matched in the handler. The reply is parsed as a list of PeopleEntity.
        WisdomHttpUtil.sendAsyncPostRequest(Urls.NOTICE_FIND_ALL_TEACHER_UNDER_ORG_URI, "1.0", params, handler, Vars.NOTICE_FIND_ALL_TEACHER_UNDER_ORG_REQUEST, new TypeToken<List<PeopleEntity>>() {
        });
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The dialog is closed before the outcome is checked, so it also closes when the
            // request fails.
            LoadingProgressDialog.cancelLoadingDialog();
            switch (msg.arg1) {
                case Vars.NOTICE_FIND_ALL_TEACHER_UNDER_ORG_REQUEST:
                    if (msg.arg2 != 0) {
                        String responseMsg = (String) msg.obj;
                        Toast.makeText(ChoosePeopleOrgUsersActivity.this, responseMsg, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    List<PeopleEntity> peopleDataList = (List<PeopleEntity>) msg.obj;
                    List<PeopleEntity> resultDataList = new ArrayList<PeopleEntity>();
                    ArrayList<PeopleEntity> mPeople=null;
                    // True once any selected person carries this org's code, which means the org
                    // was narrowed to individual people earlier.
                    boolean isHasOrg=false;
                    if( mChoosePeopleResultEntity != null){
                         mPeople =mChoosePeopleResultEntity.getPeople();
                        if(null!=mPeople && !mPeople.isEmpty()){
                            for(PeopleEntity p:mPeople){
                                //判断已选的人中是否有属于该组织的
                                if(parentOrgCode.equals(p.getCode())){
                                    isHasOrg=true;
                                }
                            }
                        }
                    }
                    if (peopleDataList != null && !peopleDataList.isEmpty()) {
                        for (PeopleEntity entity : peopleDataList) {
                            entity.setUserCount(1);
                            // The stamped code is what the confirm step and the org page compare
                            // with parentOrgCode.
                            entity.setCode(parentOrgCode);//默认人的组织为上级组织
                            //判断之前选人列表中有无这个教师，有的话初始化选中状态
                            //1.已选的人中没有属于该组织的，默认全部选中
                            //2.否则到已选列表中去判断
                            if(!isHasOrg){
                                entity.setIsChecked(BooleanEnum.True.getValue());
                                totalNum++;
                            }else {
                                if(null != mPeople && !mPeople.isEmpty() && mPeople.contains(entity)){
                                    entity.setIsChecked(BooleanEnum.True.getValue());
                                    totalNum++;
                                }else{
                                    entity.setIsChecked(BooleanEnum.False.getValue());
                                }
                            }
                            resultDataList.add(entity);
                        }

                       // Created only for a non-empty list; otherwise mAdapter stays null and the
                       // count text is not set.
                       mAdapter = new ChoosePeopleOrgUsersAdapter(ChoosePeopleOrgUsersActivity.this,resultDataList,new ChoosePeopleOrgUsersAdapter.OnItemCheckedListener() {
                            @Override
                            public void OnItemChecked(int pos, boolean checked) {
                                   // The callback only adjusts the count; on confirm, check state
                                   // is read back from each entity's isChecked in the adapter
                                   // data.
                                   totalNum = checked?totalNum+1:totalNum-1;
                                   numTxt.setText("已选择" + totalNum + "人");
                            }
                        });
                        mRecyclerView.setAdapter(mAdapter);
                        numTxt.setText("已选择" + totalNum + "人");
                    }
                    break;
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.base_header_right_image_btn:
                // 列表未加载时按没有选择处理
                List<PeopleEntity> allOrgs = mAdapter != null ? mAdapter.getDatas() : new ArrayList<PeopleEntity>();
                List<PeopleEntity> checkedOrgs = new ArrayList<PeopleEntity>();
                for (PeopleEntity entity : allOrgs) {
                    // Any value other than False counts as checked.
                    if (entity.getIsChecked() == BooleanEnum.False.getValue()) continue;
                    checkedOrgs.add(entity);
                }
                // With nothing checked the page stays open after the toast.
                if (checkedOrgs.isEmpty()) {
                    Toast.makeText(this,"请选择人！",Toast.LENGTH_LONG).show();
                    return;
                }
                // When all are checked the selection is left as it is and only isBack true is
                // returned, so the org page keeps the whole org.
                boolean isBack = true;//已选中全部人员状态
                if(checkedOrgs.size()<allOrgs.size()) {
                    isBack = false;
                    ArrayList<PeopleEntity> mPeople=null;
                     if(mChoosePeopleResultEntity!=null){
                         mPeople =mChoosePeopleResultEntity.getPeople();
                     }
                    if(mPeople == null) {
                        mPeople = new ArrayList<PeopleEntity>();
                    }
                        // This org's people are replaced by the ones checked now; each carries
                        // parentOrgCode as its code.
                        for (int i = mPeople.size() - 1; i >= 0; i--){
                            if (parentOrgCode.equals(mPeople.get(i).getCode())) mPeople.remove(i);
                        }
                        for (PeopleEntity entity : checkedOrgs){
                            // Skips people already in the list by equals, so no one is added
                            // twice.
                            if(null!=mPeople&&!mPeople.isEmpty()&&mPeople.contains(entity)) continue;
                            mPeople.add(entity);
                        }
                        mChoosePeopleResultEntity.setPeople(mPeople);
                }

                /*** 确定关闭页面*/
                Intent intent = new Intent();
                intent.putExtra("checkedResult",isBack);
                intent.putExtra("orgCode",parentOrgCode);
                intent.putExtra("choosePeopleResultEntity",mChoosePeopleResultEntity);
                // Result code 1308 with these three extras is what the org page's 1307 handler
                // reads.
                setResult(1308, intent);
                finish();
                break;
        }
    }


}
