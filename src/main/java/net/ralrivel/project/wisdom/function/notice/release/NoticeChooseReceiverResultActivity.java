/*
 * Shows the receivers chosen for a notice in two lists, orgs and teaching teams in one and users
 * in the other, and lets each tap remove an entry before confirming. initData builds both lists
 * from shared AppContext state: the checked entries of the temporary org tree that no kept org
 * covers, plus the temporary team and user lists of the choose-receiver result. Each tap subtracts
 * from mTotalNum, records the entry in mDeleteReceiverList and refreshes the title and empty view
 * through checkData. On confirm, onClick repeats the tree walk to uncheck deleted entries and
 * prunes the temporary team and user lists. saveAndClearTempReceiver then copies the temporary
 * lists into the kept ones and clears the temporary state, and a result code chosen by sourceType
 * is returned.
 */
package net.ralrivel.project.wisdom.function.notice.release;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import net.ralrivel.project.corelib.widget.AdapterHeightLinearLayoutManager;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.dictionary.BooleanEnum;
import net.ralrivel.project.wisdom.dictionary.NoticeReceiveTypeEnum;
import net.ralrivel.project.wisdom.entity.ChooseReceiverResultEntity;
import net.ralrivel.project.wisdom.entity.NoticeChooseReceiverEntity;
import net.ralrivel.project.wisdom.function.notice.release.adapter.NoticeChooseReceiverResultOrgTeamAdapter;
import net.ralrivel.project.wisdom.function.notice.release.adapter.NoticeChooseReceiverResultUserAdapter;
import net.ralrivel.project.wisdom.global.AppContext;

public class NoticeChooseReceiverResultActivity extends SubFragmentActivity implements View.OnClickListener{

    /**教学班/用户**/
    private RecyclerView mOrgTeamRecyclerView;
    private RecyclerView mUserRecyclerView;
    
    /**待删除接收人/临时教学班/临时用户**/
    private ArrayList<NoticeChooseReceiverEntity> mDeleteReceiverList;
    /**
     * These hold the lists stored in the choose-receiver result itself, not copies, so onClick
     * prunes the stored lists in place.
     */
    private ArrayList<NoticeChooseReceiverEntity> mTempReceiveTeamList;
    private ArrayList<NoticeChooseReceiverEntity> mTempReceiveUserList;
    
    private NoticeChooseReceiverResultOrgTeamAdapter mResultOrgTeamAdapter;
    private NoticeChooseReceiverResultUserAdapter mResultUserAdapter;
    /**
     * Count read from the "totalNum" extra; taps lower it, and checkData clamps it at 0 before
     * showing it in the title.
     */
    private int mTotalNum;
    private ScrollView mOrgTeamSv;
    private TextView mNoData;
    private Button mSureBtn;
    
    /**
     * Picks the result code on confirm: FIRST_SOURCE_TYPE gives 1222 and SECOND_SOURCE_TYPE gives
     * 1224; any other value sets no result code.
     */
    private int sourceType;
    public static int FIRST_SOURCE_TYPE = 1;
    public static int SECOND_SOURCE_TYPE = 2;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutInflater().inflate(R.layout.activity_notice_choose_receiver_result, null));
        setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.GONE);
        // Defaults to 0 when the caller passes no count, and sourceType defaults to
        // FIRST_SOURCE_TYPE.
        mTotalNum = getIntent().getIntExtra("totalNum", 0);
        sourceType = getIntent().getIntExtra("sourceType", FIRST_SOURCE_TYPE);
        mTitle.setText(String.format(getString(R.string.notice_choose_receiver_selected_num), mTotalNum));
        initView();
        initData();
    }
    
    private void initView(){
        mOrgTeamSv = (ScrollView) findViewById(R.id.activity_notice_choose_receiver_result_org_team_sv);
        mNoData = (TextView) findViewById(R.id.activity_notice_choose_receiver_result_no_data);
        mOrgTeamRecyclerView = (RecyclerView) findViewById(R.id.activity_notice_choose_receiver_result_org_team_RecyclerView);
        mOrgTeamRecyclerView.setLayoutManager(new AdapterHeightLinearLayoutManager(this));
        mUserRecyclerView = (RecyclerView) findViewById(R.id.activity_notice_choose_receiver_result_user_RecyclerView);
        mUserRecyclerView.setLayoutManager(new AdapterHeightLinearLayoutManager(this));
        mSureBtn = (Button) findViewById(R.id.activity_notice_choose_receiver_result_sure_btn);
        mSureBtn.setOnClickListener(this);
    }
    
    private void initData(){
        // Final because the click listeners capture them, and the adapters are given these same
        // list objects, so removing an entry here and calling notifyDataSetChanged keeps the view
        // in step.
        final List<NoticeChooseReceiverEntity> resultReceiveOrgTeamList = new ArrayList<NoticeChooseReceiverEntity>();
        final List<NoticeChooseReceiverEntity> resultReceiveUserList = new ArrayList<NoticeChooseReceiverEntity>();
        
        //组织架构
        ArrayList<NoticeChooseReceiverEntity> tempReceiveOrgTreeList = appContext.getTempReceiveOrgTreeList();
        if(tempReceiveOrgTreeList != null && !tempReceiveOrgTreeList.isEmpty()){
            // Sorts the shared AppContext list in place by parent code, so every entry needs a
            // non-null parent code. The skip below compares against every kept org, which the sort
            // places ahead of their descendants.
            Collections.sort(tempReceiveOrgTreeList, new Comparator<NoticeChooseReceiverEntity>() {
                public int compare(NoticeChooseReceiverEntity lhs, NoticeChooseReceiverEntity rhs) {
                    return lhs.getParentOrgCode().compareTo(rhs.getParentOrgCode());
                }
            });
            // Orgs kept so far in walk order; coveringOrg checks each later entry against them.
            List<NoticeChooseReceiverEntity> cacheEntities = new ArrayList<NoticeChooseReceiverEntity>();
            for(NoticeChooseReceiverEntity entity : tempReceiveOrgTreeList){
                if(entity.getIsChecked() == BooleanEnum.False.getValue()){
                    continue;
                }
                // Hides entries whose parent code contains the code of a kept org, since
                // selecting that org already covers them.
                if(coveringOrg(entity, cacheEntities) != null){
                    continue;
                }
                // User entries are listed but never added to cacheEntities, so they hide nothing
                // below them.
                if(entity.getReceiveType() == NoticeReceiveTypeEnum.OrgUser.getValue()){
                    resultReceiveUserList.add(entity);
                    continue;
                }
                // Orgs with no users are not listed. They are still kept below, so their
                // descendants stay hidden.
                if(entity.getUserCount() > 0){
                    resultReceiveOrgTeamList.add(entity);
                }
                cacheEntities.add(entity);
            }
        }
        
        //已选择教学班/用户
        ChooseReceiverResultEntity chooseReceiverResultEntity = appContext.getChooseReceiverResult();
        // When no result is stored, only the org tree feeds the lists, and the temp list fields
        // stay null.
        if(chooseReceiverResultEntity != null){
            mTempReceiveTeamList = chooseReceiverResultEntity.getTempReceiveTeamList();
            if(mTempReceiveTeamList != null && !mTempReceiveTeamList.isEmpty()){
                // Teams are appended after the tree orgs, so they take the last adapter positions.
                resultReceiveOrgTeamList.addAll(mTempReceiveTeamList);
            }
            mTempReceiveUserList = chooseReceiverResultEntity.getTempReceiveUserList();
            if(mTempReceiveUserList != null && !mTempReceiveUserList.isEmpty()){
                resultReceiveUserList.addAll(mTempReceiveUserList);
            }
        }

        if(!resultReceiveOrgTeamList.isEmpty()){
            mResultOrgTeamAdapter = new NoticeChooseReceiverResultOrgTeamAdapter(this, resultReceiveOrgTeamList);
            mResultOrgTeamAdapter.setOnItemClickListener(new NoticeChooseReceiverResultOrgTeamAdapter.OnItemClickListener() {
                public void OnItemClick(int position) {
                    // The position indexes the same list the adapter shows, so it is read before
                    // that list shrinks.
                    NoticeChooseReceiverEntity entity = resultReceiveOrgTeamList.get(position);
                    // Only Org and StudyTeam entries lower the count; for example, with 30
                    // selected, removing an org with 12 users leaves 18, and an entry of another
                    // type is removed with the count unchanged.
                    if(entity.getReceiveType() == NoticeReceiveTypeEnum.Org.getValue()){
                        mTotalNum = mTotalNum - entity.getUserCount();
                    }
                    if(entity.getReceiveType() == NoticeReceiveTypeEnum.StudyTeam.getValue()){
                        mTotalNum = mTotalNum - entity.getUserCount();
                    }
                    if(mDeleteReceiverList == null){
                        mDeleteReceiverList = new ArrayList<NoticeChooseReceiverEntity>();
                    }
                    mDeleteReceiverList.add(entity);
                    // Removal goes by equals and drops the first matching entry.
                    resultReceiveOrgTeamList.remove(entity);
                    mResultOrgTeamAdapter.notifyDataSetChanged();
                    checkData(resultReceiveOrgTeamList, resultReceiveUserList);
                }
            });
            mOrgTeamRecyclerView.setAdapter(mResultOrgTeamAdapter);
        }
        
        if(!resultReceiveUserList.isEmpty()){
            mResultUserAdapter = new NoticeChooseReceiverResultUserAdapter(this, resultReceiveUserList);
            mResultUserAdapter.setOnItemClickListener(new NoticeChooseReceiverResultUserAdapter.OnItemClickListener() {
                public void OnItemClick(int position) {
                    NoticeChooseReceiverEntity entity = resultReceiveUserList.get(position);
                    // Each removed user subtracts its own user count, whatever its receive type.
                    mTotalNum = mTotalNum - entity.getUserCount();
                    if(mDeleteReceiverList == null){
                        mDeleteReceiverList = new ArrayList<NoticeChooseReceiverEntity>();
                    }
                    mDeleteReceiverList.add(entity);
                    resultReceiveUserList.remove(entity);
                    mResultUserAdapter.notifyDataSetChanged();
                    checkData(resultReceiveOrgTeamList, resultReceiveUserList);
                }
            });
            mUserRecyclerView.setAdapter(mResultUserAdapter);
        }
        
        // Runs once even when both lists are empty and no adapter was set, so the empty view shows
        // at start.
        checkData(resultReceiveOrgTeamList, resultReceiveUserList);
    }
    
    /**
     * Clamps mTotalNum, rewrites the title, and shows mNoData instead of mOrgTeamSv only when both
     * lists are null or empty. For example, 5 minus a removed count of 8 gives -3, which is stored
     * and shown as 0.
     */
    private void checkData(List<NoticeChooseReceiverEntity> resultReceiveOrgTeamList, List<NoticeChooseReceiverEntity> resultReceiveUserList){
        mTotalNum = (mTotalNum > 0)? mTotalNum : 0;
        mTitle.setText(String.format(getString(R.string.notice_choose_receiver_selected_num), mTotalNum));
        if((resultReceiveOrgTeamList == null || resultReceiveOrgTeamList.isEmpty())
            && (resultReceiveUserList == null || resultReceiveUserList.isEmpty())){
            mOrgTeamSv.setVisibility(View.GONE);
            mNoData.setVisibility(View.VISIBLE);
        }else{
            mOrgTeamSv.setVisibility(View.VISIBLE);
            mNoData.setVisibility(View.GONE);
        }
    }
    
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.activity_notice_choose_receiver_result_sure_btn) {
            // The tree and temp lists are touched only when something was deleted; otherwise the
            // flow goes straight to saving.
            if(mDeleteReceiverList != null && !mDeleteReceiverList.isEmpty()){
                //组织架构
                ArrayList<NoticeChooseReceiverEntity> tempReceiveOrgTreeList = appContext.getTempReceiveOrgTreeList();
                if(tempReceiveOrgTreeList != null && !tempReceiveOrgTreeList.isEmpty()){
                    // Sorting again keeps the walk in the same order as initData, so cacheEntities
                    // reaches the same kept orgs.
                    Collections.sort(tempReceiveOrgTreeList, new Comparator<NoticeChooseReceiverEntity>() {
                        public int compare(NoticeChooseReceiverEntity lhs, NoticeChooseReceiverEntity rhs) {
                            return lhs.getParentOrgCode().compareTo(rhs.getParentOrgCode());
                        }
                    });
                    List<NoticeChooseReceiverEntity> cacheEntities = new ArrayList<NoticeChooseReceiverEntity>();
                    for(NoticeChooseReceiverEntity entity : tempReceiveOrgTreeList){
                        if(entity.getIsChecked() == BooleanEnum.False.getValue()){
                            continue;
                        }
                        // Entries that were tapped away are unchecked, together with the entries
                        // they hid; matching uses contains, i.e. equals. cacheEntities follows the
                        // same walk as in initData.
                        NoticeChooseReceiverEntity cacheEntity = coveringOrg(entity, cacheEntities);
                        if(cacheEntity != null){
                            if(mDeleteReceiverList.contains(cacheEntity)){
                                entity.setIsChecked(BooleanEnum.False.getValue());
                            }
                            continue;
                        }
                        // An entry that was itself tapped away is unchecked but still added to
                        // cacheEntities below, so entries it hid are unchecked too.
                        if(mDeleteReceiverList.contains(entity)){
                            entity.setIsChecked(BooleanEnum.False.getValue());
                        }
                        if(entity.getReceiveType() == NoticeReceiveTypeEnum.OrgUser.getValue()){
                            continue;
                        }
                        cacheEntities.add(entity);
                    }
                }
                //已选择教学班/用户
                if(mTempReceiveTeamList != null && !mTempReceiveTeamList.isEmpty()){
                    // Removal goes through the iterator so the list can shrink while it is being
                    // walked.
                    Iterator<NoticeChooseReceiverEntity> tempReceiveTeamListIterator = mTempReceiveTeamList.iterator();
                    while (tempReceiveTeamListIterator.hasNext()) {
                        NoticeChooseReceiverEntity entity = tempReceiveTeamListIterator.next();
                        if(mDeleteReceiverList.contains(entity)){
                            tempReceiveTeamListIterator.remove();
                        }
                    }
                    // A new result entity is made when none is stored, and the pruned list is
                    // written back into it.
                    ChooseReceiverResultEntity chooseReceiverResultEntity = appContext.getChooseReceiverResult();
                    if(chooseReceiverResultEntity == null){
                        chooseReceiverResultEntity = new ChooseReceiverResultEntity();
                    }
                    chooseReceiverResultEntity.setTempReceiveTeamList(mTempReceiveTeamList);
                    appContext.setChooseReceiverResult(chooseReceiverResultEntity);
                }
                if(mTempReceiveUserList != null && !mTempReceiveUserList.isEmpty()){
                    Iterator<NoticeChooseReceiverEntity> tempReceiveUserListIterator = mTempReceiveUserList.iterator();
                    while (tempReceiveUserListIterator.hasNext()) {
                        NoticeChooseReceiverEntity entity = tempReceiveUserListIterator.next();
                        if(mDeleteReceiverList.contains(entity)){
                            tempReceiveUserListIterator.remove();
                        }
                    }
                    ChooseReceiverResultEntity chooseReceiverResultEntity = appContext.getChooseReceiverResult();
                    if(chooseReceiverResultEntity == null){
                        chooseReceiverResultEntity = new ChooseReceiverResultEntity();
                    }
                    chooseReceiverResultEntity.setTempReceiveUserList(mTempReceiveUserList);
                    appContext.setChooseReceiverResult(chooseReceiverResultEntity);
                }
                // The list is dropped after use, so the next confirm with no taps skips this
                // block.
                mDeleteReceiverList.clear();
                mDeleteReceiverList = null;
            }
            // Runs whether or not anything was deleted, so confirming always copies the temporary
            // selection into the kept one.
            saveAndClearTempReceiver();
            if(sourceType == FIRST_SOURCE_TYPE){
                setResult(1222);
            }
            if(sourceType == SECOND_SOURCE_TYPE){
                setResult(1224);
            }
            finish();
        }
    }
    
    /** The kept org whose code the entry's parent code contains, or null. */
    static NoticeChooseReceiverEntity coveringOrg(NoticeChooseReceiverEntity entity, List<NoticeChooseReceiverEntity> orgs){
        // The first kept org in list order wins, and an empty list gives null. The entry's parent
        // code and each org code must be non-null, since String.contains throws on a null
        // argument. Example: a kept org with code "A01" covers an entry whose parent code is
        // "A01B02".
        for(NoticeChooseReceiverEntity org : orgs){
            if(entity.getParentOrgCode().contains(org.getOrgCode())){
                return org;
            }
        }
        return null;
    }
    
    /**
     * 获得已选择的接收人，并对临时接收人对象清空
     */
    private void saveAndClearTempReceiver(){
        // This local instance shadows the inherited appContext field for the rest of the method.
        AppContext appContext = AppContext.getInstance();
        //组织架构
        ArrayList<NoticeChooseReceiverEntity> receiveOrgTreeList;
        ArrayList<NoticeChooseReceiverEntity> tempReceiveOrgTreeList = appContext.getTempReceiveOrgTreeList();
        if(tempReceiveOrgTreeList != null && !tempReceiveOrgTreeList.isEmpty()){
            // ArrayList.clone copies the list but shares the entity objects, so flags set on tree
            // entries stay visible through the kept copy.
            receiveOrgTreeList = (ArrayList<NoticeChooseReceiverEntity>) tempReceiveOrgTreeList.clone();
            // When the temporary tree is null or empty, the kept tree is left as it was.
            appContext.setReceiveOrgTreeList(receiveOrgTreeList);
        }
        //教学班/用户
        ChooseReceiverResultEntity chooseReceiverResultEntity = appContext.getChooseReceiverResult();
        ArrayList<NoticeChooseReceiverEntity> receiveTeamList;
        ArrayList<NoticeChooseReceiverEntity> receiveUserList;
        if(chooseReceiverResultEntity != null){
            ArrayList<NoticeChooseReceiverEntity> tempReceiveTeamList = chooseReceiverResultEntity.getTempReceiveTeamList();
            if(tempReceiveTeamList != null && !tempReceiveTeamList.isEmpty()){
                receiveTeamList = (ArrayList<NoticeChooseReceiverEntity>) tempReceiveTeamList.clone();
                chooseReceiverResultEntity.setReceiveTeamList(receiveTeamList);
            }else{
                // An empty or missing temporary list sets the kept list to null rather than
                // leaving an older value.
                chooseReceiverResultEntity.setReceiveTeamList(null);
            }
            ArrayList<NoticeChooseReceiverEntity> tempReceiveUserList = chooseReceiverResultEntity.getTempReceiveUserList();
            if(tempReceiveUserList != null && !tempReceiveUserList.isEmpty()){
                receiveUserList = (ArrayList<NoticeChooseReceiverEntity>) tempReceiveUserList.clone();
                chooseReceiverResultEntity.setReceiveUserList(receiveUserList);
            }else{
                chooseReceiverResultEntity.setReceiveUserList(null);
            }
        }

        //清空临时接收人对象
        appContext.clearNoticeTempReceiver();
    }
    
}
