/*
 * Lets the user pick notice receivers by organization. On creation it fetches the orgs and users
 * for the current user and builds one navigation page with an org list and a member list.
 * Selection state lives in the static mChoosePeopleResultEntity, seeded from the
 * "choosePeopleResultEntity" extra. Check callbacks from both adapters go through resetResultList,
 * which edits the entity's orgs and people lists, and initTotalNum then recounts and shows the
 * total. A 1307/1308 result can replace a selected org with people picked inside it, and the
 * confirm button returns the entity with result code 1302.
 */
package net.ralrivel.project.wisdom.function.choosepeople;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.corelib.widget.AdapterHeightLinearLayoutManager;
import net.ralrivel.project.corelib.widget.NavigationPagesView;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.common.adapter.DefaultNavigationPagesViewTitleAdapter;
import net.ralrivel.project.wisdom.dictionary.BooleanEnum;
import net.ralrivel.project.wisdom.entity.ChoosePeopleResultEntity;
import net.ralrivel.project.wisdom.entity.CommonChooseEntity;
import net.ralrivel.project.wisdom.entity.OrgEntity;
import net.ralrivel.project.wisdom.entity.OrgsDataEntity;
import net.ralrivel.project.wisdom.entity.PeopleEntity;
import net.ralrivel.project.wisdom.function.choosepeople.adapter.ChoosePeopleMembersAdapter;
import net.ralrivel.project.wisdom.function.choosepeople.adapter.ChoosePeopleOrgsAdapter;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.tenantmanager.TenantManager;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;
import net.ralrivel.project.wisdom.function.common.Vars;

/**
 * @Description: 选择人(选择组织页面)
 */
public class ChoosePeopleOrgActivity extends SubFragmentActivity implements View.OnClickListener {
    private TextView numTxt;
    private NavigationPagesView mNpv;
    private DefaultNavigationPagesViewTitleAdapter mTitleAdapter;
    private ChoosePeopleOrgsAdapter mOrgAdapter;
    private ChoosePeopleMembersAdapter mMemberAdapter;
    private RecyclerView mOrgRecyclerView;
    private RecyclerView mMembersRecyclerView;
    private List<String> mListTitle;
    /**
     * Number of selected people: the sum of userCount over selected orgs plus the count of
     * selected people, rebuilt from scratch by initTotalNum.
     */
    private int  totalNum;
    /**
     * The current user's org code; each user fetched for the member list gets it as its code, so
     * people can later be matched to an org by code.
     */
    private String parentCode;
    /**
     * Static, so one selection is shared by every instance of this activity; each onCreate
     * replaces it with the incoming extra or a new entity.
     */
    private static ChoosePeopleResultEntity mChoosePeopleResultEntity ;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_people_org);
        setControlVisible(View.GONE, 0, View.GONE, 0, 0, View.GONE);
        mRightImageBtn.setImageResource(R.mipmap.blue_sure);
        mRightImageBtn.setOnClickListener(this);
        mTitle.setText("选择人");
        parentCode =userManager.getCurrentUser().getOrgaCode();
        mNpv = (NavigationPagesView) findViewById(R.id.activity_choose_people_org_npv_title);
        numTxt = (TextView) findViewById(R.id.activity_choose_people_org_num_txt);
        String mainOrgName = TenantManager.getInstance().getCurrentTenant().getMainOrgName();
        String userOrgName = userManager.getCurrentUser().getOrgaName();
        // Title 0 is the main org and title 1 the user's own org; index 1 is selected, and the
        // handler adds the real content at page 1, while page 0 only gets an empty LinearLayout.
        mListTitle = new ArrayList<>();
        mListTitle.add(mainOrgName);//总台
        mListTitle.add(userOrgName);//当前人所属组织
        mTitleAdapter = new DefaultNavigationPagesViewTitleAdapter(this,
                mListTitle);
        mTitleAdapter.setSelectIndex(1);
        mNpv.setNavigationAdapter(mTitleAdapter);
        mNpv.addContentView(new LinearLayout(this), 0);

        // A missing extra gives an empty entity, so the handler and callbacks always have an
        // entity to read, though its lists may still be null.
        mChoosePeopleResultEntity = (ChoosePeopleResultEntity) getIntent().getSerializableExtra("choosePeopleResultEntity");
        if (mChoosePeopleResultEntity == null) {
            mChoosePeopleResultEntity = new ChoosePeopleResultEntity();
        }
        initData();
    }


    /**
     * 初始化数据
     */
    private void initData() {
        LoadingProgressDialog.showLoadingProgressDialog(this);
        Map<String, String> params = new HashMap<String, String>();
        if(userManager.getCurrentUser()!=null){
            // The reply reaches the handler below tagged with NOTICE_CHOOSE_RECEIVER_REQUEST in
            // arg1.
            params.put("userId", userManager.getCurrentUser().getUserId());
            // Vars.NOTICE_CHOOSE_RECEIVER_REQUEST is the tag returned in msg.arg1 and matched in the handler. The reply is
            // parsed as OrgsDataEntity.
            WisdomHttpUtil.sendAsyncPostRequest(Urls.NOTICE_FIND_RECEIVER_FOR_SEND_NOTICE_URI, "1.0", params, handler, Vars.NOTICE_CHOOSE_RECEIVER_REQUEST, OrgsDataEntity.class);
        }
    }

    /**
     * Created on the main thread, so replies are handled there; arg1 names the request, and a
     * nonzero arg2 means failure with the message string in obj.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The loading dialog is closed before the result is checked, so it also closes on
            // failure.
            LoadingProgressDialog.cancelLoadingDialog();
            switch (msg.arg1) {
                case Vars.NOTICE_CHOOSE_RECEIVER_REQUEST:
                    if (msg.arg2 != 0) {
                        String responseMsg = (String) msg.obj;
                        Toast.makeText(ChoosePeopleOrgActivity.this, responseMsg, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Shows totalNum as it stands before any recount (0 on first load);
                    // initTotalNum at the end of this case replaces it.
                    numTxt.setText("已选择" + totalNum + "人");
                    OrgsDataEntity orgsDataEntity = (OrgsDataEntity) msg.obj;
                    List<OrgEntity> orgList = orgsDataEntity.getOrgaList();
                    List<PeopleEntity> userList = orgsDataEntity.getUserList();
                    final List<OrgEntity> orgResultDataList = new ArrayList<OrgEntity>();
                    final List<PeopleEntity> userResultDataList = new ArrayList<PeopleEntity>();
                    ScrollView v = (ScrollView) getLayoutInflater().inflate(R.layout.choose_people_navigation_pages_view_content, null);
                    mOrgRecyclerView = (RecyclerView) v.findViewById(R.id.rv_orgs);
                    AdapterHeightLinearLayoutManager orgsLm;
                    orgsLm = new AdapterHeightLinearLayoutManager(mOrgRecyclerView.getContext());
                    mOrgRecyclerView.setLayoutManager(orgsLm);
                    mMembersRecyclerView = (RecyclerView) v.findViewById(R.id.rv_members);
                    AdapterHeightLinearLayoutManager membersLm;
                    membersLm = new AdapterHeightLinearLayoutManager(mMembersRecyclerView.getContext());
                    mMembersRecyclerView.setLayoutManager(membersLm);
                    // isHasOrg decides how orgs are pre-checked: by the selected orgs if there are
                    // any, otherwise by the selected people.
                    ArrayList<OrgEntity>  mOrgs= mChoosePeopleResultEntity.getOrgs();//已选组织
                    boolean isHasOrg=false;
                    if(null!=mOrgs&&!mOrgs.isEmpty()){
                        isHasOrg=true;
                    }
                    if(!(null == orgList || orgList.isEmpty())){
                        for (OrgEntity orgEntity : orgList) {
                            // isParent is True when userCount is above 0 and leaf equals either
                            // BooleanEnum value; e.g. leaf False with 3 users gives True, and leaf
                            // True with 0 users gives False.
                            orgEntity.setIsParent(orgEntity.getLeaf()==BooleanEnum.False.getValue()&&orgEntity.getUserCount()>0||orgEntity.getLeaf()==BooleanEnum.True.getValue()&&orgEntity.getUserCount()>0 ? BooleanEnum.True.getValue() : BooleanEnum.False.getValue());
                            //1.如果已经选了组织，只判断所选的组织，不判断所选的教师  2. 如果没选过组织,如果选过教师，判断教师是否在组织里。
                            if(isHasOrg){//已选组织中有这个组织时选中
                                // Matching goes through OrgEntity's equals; a selected org is
                                // shown checked and is set not available.
                                if(null != mOrgs && !mOrgs.isEmpty() && mOrgs.contains(orgEntity)) {
                                    orgEntity.setIsChecked(BooleanEnum.True.getValue());
                                    orgEntity.setIsAvailable(false);
                                }
                            }else{ //如果没选过组织，判断之前选的人中有没有属于这个组织的
                                ArrayList<PeopleEntity> mPeople = mChoosePeopleResultEntity.getPeople();//已选人
                                if(!isHasOrg && null != mPeople && !mPeople.isEmpty()){
                                    boolean isHasTeahcer=false;
                                    for(PeopleEntity people:mPeople){
                                        // A selected person's code holds an org code, so one
                                        // person with code "A01" marks org "A01" as checked and
                                        // not available.
                                        if(orgEntity.getCode().equals(people.getCode())){
                                            isHasTeahcer=true;
                                        }
                                    }
                                    if(isHasTeahcer){
                                        orgEntity.setIsChecked(BooleanEnum.True.getValue());
                                        orgEntity.setIsAvailable(false);
                                    }
                                }
                            }
                            orgResultDataList.add(orgEntity);
                        }
                    }

                    ArrayList<PeopleEntity>  mPeople = mChoosePeopleResultEntity.getPeople();//已选人
                    boolean isHasPerson=false;
                    if(null!=mPeople&&!mPeople.isEmpty()){
                        isHasPerson=true;
                    }
                    if(!(null == userList || userList.isEmpty())){
                        for (PeopleEntity userEntity : userList) {
                            // Each direct member counts as one person, and giving it parentCode
                            // lets org checks and unchecks find it by code.
                            userEntity.setUserCount(1);//每个人计为1人
                            userEntity.setCode(parentCode);//默认人的组织为上级组织
                            //判断之前选人列表中有无这个教师，有的话初始化选中状态
                            if(isHasPerson&&null != mPeople && !mPeople.isEmpty() && mPeople.contains(userEntity)){
                                userEntity.setIsChecked(BooleanEnum.True.getValue());
                            }else{
                                userEntity.setIsChecked(BooleanEnum.False.getValue());
                            }
                            userResultDataList.add(userEntity);
                        }
                    }
                    // An adapter is only built for a non-empty list, so mOrgAdapter can stay null,
                    // which onActivityResult checks for.
                    if(!orgResultDataList.isEmpty()){
                        mOrgAdapter = new ChoosePeopleOrgsAdapter(ChoosePeopleOrgActivity.this, mNpv, orgResultDataList, new ChoosePeopleOrgsAdapter.OnItemCheckedListener() {
                            @Override
                            public void OnItemChecked(int pos, boolean checked) {
                                // pos indexes the list handed to the adapter, which is the same
                                // final list captured here.
                                OrgEntity org = orgResultDataList.get(pos);
                                resetResultList(checked,true,org);
                            }
                        },numTxt,totalNum,mChoosePeopleResultEntity);
                        mOrgRecyclerView.setAdapter(mOrgAdapter);
                    }
                    if(!userResultDataList.isEmpty()){
                        mMemberAdapter = new ChoosePeopleMembersAdapter(ChoosePeopleOrgActivity.this, userResultDataList,
                                new ChoosePeopleMembersAdapter.OnItemCheckedListener() {
                                    @Override
                                    public void OnItemChecked(int pos, boolean checked) {
                                        PeopleEntity user = userResultDataList.get(pos);
                                        resetResultList(checked,false,user);
                                    }
                                });
                        mMembersRecyclerView.setAdapter(mMemberAdapter);
                    }
                    // Page 1 matches the title index selected in onCreate.
                    mNpv.addContentView(v, 1);
                    // Recounts from the incoming selection, so pre-selected orgs and people show
                    // in the total straight after loading.
                    initTotalNum();
                    break;
            }
        }
    };

    /**
     * Applies one check change to the shared entity and then recounts. For an org, checking drops
     * selected people whose code equals the org's code and appends the org, while unchecking
     * removes the org and those people. For a person, it adds or removes by equals.
     */
    private void resetResultList(boolean checked,boolean isOrgTag,CommonChooseEntity entity){
        if(isOrgTag){//如果是组织

                ArrayList<OrgEntity> orgs = mChoosePeopleResultEntity.getOrgs();
                 if(orgs == null) {
                    orgs = new ArrayList<OrgEntity>();
                }
                // Example: people [p1 code A, p2 code B]; checking org A leaves [p2] and adds A,
                // so p1 is counted through A's userCount rather than twice.
                if (checked)  {
                    //选中时，把老列表组织的人去掉，否则会重复
                    ArrayList<PeopleEntity> people = mChoosePeopleResultEntity.getPeople();
                    if(null != people && !people.isEmpty()){
                        Iterator<PeopleEntity> iterator = people.iterator();
                        while (iterator.hasNext()) {
                            PeopleEntity p = iterator.next();
                            if (p.getCode().equals(entity.getCode())) {//判断是否是当前组织下的人
                                iterator.remove();//使用迭代器的删除方法删除
                            }
                        }
                    }
                    orgs.add((OrgEntity) entity);

                }
                // Unchecking first removes the org, so the next condition also holds and the org's
                // people are dropped too.
                if (!checked && orgs.contains(entity)) orgs.remove(entity);
                //如果取消了组织，把该组织下已选的人去掉
                if (!checked && !orgs.contains(entity)) {
                    ArrayList<PeopleEntity> people = mChoosePeopleResultEntity.getPeople();
                    if(null!=people&&!people.isEmpty()){
                        Iterator<PeopleEntity> iterator = people.iterator();
                        while (iterator.hasNext()) {
                            PeopleEntity p = iterator.next();
                            if (p.getCode().equals(entity.getCode())) {//判断是否是当前组织下的人
                                iterator.remove();//使用迭代器的删除方法删除
                            }
                        }
                        //重新设置选中人集合
                        mChoosePeopleResultEntity.setPeople(people);
                    }
                }
                // Needed because orgs may be the new list made above rather than the entity's own.
                mChoosePeopleResultEntity.setOrgs(orgs);

            //初始化总数统计
            initTotalNum();
        }else{//如果是人
            ArrayList<PeopleEntity> people = mChoosePeopleResultEntity.getPeople();//已选人
            if(people == null) {//集合为空
                people = new ArrayList<PeopleEntity>();
            }
            // The contains guard keeps each person in the list at most once.
            if (checked && !people.contains(entity)) people.add((PeopleEntity) entity);
            if (!checked && people.contains(entity)) people.remove(entity);
            mChoosePeopleResultEntity.setPeople(people);
            //初始化总数统计
            initTotalNum();
        }
    }

    /**
     * Example: selected orgs with userCount 5 and 3 plus 2 selected people give "已选择10人".
     */
    private void initTotalNum(){
        totalNum = 0;
        ArrayList<OrgEntity> orgs = mChoosePeopleResultEntity.getOrgs();//已选组织
        if(null != orgs && !orgs.isEmpty()){
            for (OrgEntity orgEntity : orgs) {
                //遍历每一个组织的人数
                totalNum += orgEntity.getUserCount();
            }
        }
        ArrayList<PeopleEntity> people = mChoosePeopleResultEntity.getPeople();//已选人
        if(null != people && !people.isEmpty()){//加上已选人数
            totalNum+= people.size();
        }
        numTxt.setText("已选择" + totalNum + "人");
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.base_header_right_image_btn:

                /*** 确定关闭页面*/
                Intent intent = new Intent();
                intent.putExtra("choosePeopleResultEntity",mChoosePeopleResultEntity);
                // Hands the selection back to the caller under result code 1302 and closes.
                setResult(1302, intent);
                finish();
                break;
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a 1307 request answered with 1308 changes anything; other results are ignored here.
        if (requestCode == 1307 && resultCode == 1308) {
            // True means every person in that org stayed checked, so the selection is left as it
            // is and the org stays selected.
            boolean isBack = data.getBooleanExtra("checkedResult",false);//已选中全部人员状态
            String orgaCode = data.getStringExtra("orgCode");//上级组织CODE

            ChoosePeopleResultEntity choosePeopleResultEntity = (ChoosePeopleResultEntity) data.getSerializableExtra("choosePeopleResultEntity");
            // The child's chosen people replace the selected people, and then the org itself
            // is dropped. The org is then counted through its individual people instead of its
            // userCount.
            if(!isBack){//添加所选人员，并移除该组织
                ArrayList<PeopleEntity> people = mChoosePeopleResultEntity.getPeople();//已选人
                if(choosePeopleResultEntity!=null){
                    //直接添加
                    if (people == null) {
                        people = new ArrayList<PeopleEntity>();
                    }
                    ArrayList<PeopleEntity> childrenPeople = choosePeopleResultEntity.getPeople();//下级页面已选人

                    // An empty or missing list from the child keeps the current people.
                    if (childrenPeople != null && !childrenPeople.isEmpty()) {
                        // The child started from this selection and returns it with the org's
                        // people replaced, so it is taken as it is.
                        people = childrenPeople;
                    }
                    mChoosePeopleResultEntity.setPeople(people);
                }

                // Every selected org whose code equals orgaCode is removed; e.g. org A with
                // userCount 5 replaced by 2 of its people makes the total 2 instead of 5.
                ArrayList<OrgEntity> orgs= mChoosePeopleResultEntity.getOrgs();
                if(null!=orgs&&!orgs.isEmpty()){
                    //从已选组织中移除该组织
                    Iterator<OrgEntity> iterator = orgs.iterator();
                    while (iterator.hasNext()) {
                        OrgEntity p = iterator.next();
                        if (p.getCode().equals(orgaCode)) {//判断是否是该组织
                            iterator.remove();//使用迭代器的删除方法删除
                        }

                    }
                }
                //刷新已选结果
                initTotalNum();

            }
            // Gives the org adapter the updated entity in both the all-checked and partly-checked
            // cases.
            if (mOrgAdapter != null) {
                mOrgAdapter.resetChoosePeopleResultEntity(mChoosePeopleResultEntity);
            }
        }
    }

}
