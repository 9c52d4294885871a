/*
 * Lets the user pick notice receivers inside one organization level. It asks the server for the
 * sub-organizations and users under a parent code, turns both into receiver entries, and shows
 * them in two lists on the second page of a title-switching view. Each entry is merged into a
 * temporary receiver tree held in AppContext, where it may take its checked state from an earlier
 * copy or from a checked parent org. Ticking a row walks that flat list by org and parent codes,
 * spreading the state to descendants and ancestors, and then recounts the selected users onto a
 * button. Confirming copies the temporary tree and the pending team and user lists into their
 * saved slots and clears the temporary data, while going back returns only the count.
 */
package net.ralrivel.project.wisdom.function.notice.release;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.corelib.widget.AdapterHeightLinearLayoutManager;
import net.ralrivel.project.corelib.widget.NavigationPagesView;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.common.adapter.DefaultNavigationPagesViewTitleAdapter;
import net.ralrivel.project.wisdom.dictionary.BooleanEnum;
import net.ralrivel.project.wisdom.dictionary.NoticeReceiveTypeEnum;
import net.ralrivel.project.wisdom.entity.ChooseReceiverResultEntity;
import net.ralrivel.project.wisdom.entity.NoticeChooseReceiverEntity;
import net.ralrivel.project.wisdom.entity.NoticeReceiverDataEntity;
import net.ralrivel.project.wisdom.entity.NoticeReceiverOrgsEntity;
import net.ralrivel.project.wisdom.entity.NoticeReceiverUsersEntity;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.notice.release.adapter.NoticeChooseReceiverDetailMemberListAdapter;
import net.ralrivel.project.wisdom.function.notice.release.adapter.NoticeChooseReceiverOrgDetailAdapter;
import net.ralrivel.project.wisdom.global.AppContext;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.global.UserManager;
import net.ralrivel.project.wisdom.function.common.Vars;

/**
 * 选日结果选择机构详细查看
 */
public class NoticeChooseReceiverOrgDetailActivity extends SubFragmentActivity implements View.OnClickListener {
    private NavigationPagesView mNpv;
    /**
     * Holds two titles: a fixed first one and the first-level org name passed in. Index 1 is the
     * page this screen fills.
     */
    private List<String> mListTitle;
    private DefaultNavigationPagesViewTitleAdapter mTitleAdapter;
    /**
     * Inflated content page holding both lists. It becomes navigation page 1 only after a
     * successful reply.
     */
    private ScrollView mLayout;
    private RecyclerView mOrgRecyclerView;
    private RecyclerView mMembersRecyclerView;
    private Button mBtnSelectedNum;
    private Button mBtnSure;

    private NoticeChooseReceiverOrgDetailAdapter mOrgAdapter;
    private NoticeChooseReceiverDetailMemberListAdapter mMemberAdapter;

    /**
     * 传递过来的参数
     */
    private String firstLevelOrgName;
    /**
     * Org code passed in as "parentCode". It is sent as the request's code and stamped as the
     * parent code of every entry built from the reply, which is how the tree methods link those
     * entries to this org.
     */
    private String mParentCode;
    private List<NoticeChooseReceiverEntity> mMemberList;

    /**
     * Selected-user count shown on the selected-number button and returned to the caller as
     * "totalNum". It is rebuilt from scratch by calculateCheckedTotalNum rather than adjusted on
     * each tick.
     */
    private int mTotalNum;
    private int parentChecked;

    /**
     * Receives the reply to the request sent by initData, on the thread that created the activity.
     * For that request, a non-zero arg2 means failure with a message string in obj, and zero means
     * obj is a NoticeReceiverDataEntity. Other arg1 values are ignored.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.arg1 == Vars.NOTICE_CHOOSE_RECEIVER_NEXT_LEVEL_ORG_AND_USER_REQUEST){
                if(msg.arg2 != 0){
                    String text = (String) msg.obj;
                    Toast.makeText(NoticeChooseReceiverOrgDetailActivity.this, text, Toast.LENGTH_SHORT).show();
                } else {
                    // Cleared here and recomputed from the tree at the end of this branch.
                    mTotalNum = 0;
                    NoticeReceiverDataEntity rdEntity = (NoticeReceiverDataEntity) msg.obj;
                    List<NoticeReceiverOrgsEntity> orgaList = rdEntity.getOrgaList();
                    List<NoticeReceiverUsersEntity> userList = rdEntity.getUserList();
                    final List<NoticeChooseReceiverEntity> orgResultDataList = new ArrayList<NoticeChooseReceiverEntity>();
                    final List<NoticeChooseReceiverEntity> userResultDataList = new ArrayList<NoticeChooseReceiverEntity>();

                    if (orgaList != null && !orgaList.isEmpty()){
                        // Each org becomes an Org-type entry keyed by its code.
                        for(NoticeReceiverOrgsEntity entity : orgaList){
                            NoticeChooseReceiverEntity receiver = new NoticeChooseReceiverEntity();
                            receiver.setId(entity.getId());
                            receiver.setOrgCode(entity.getCode());
                            receiver.setParentOrgCode(mParentCode);
                            receiver.setName(entity.getName());
                            receiver.setUserCount(entity.getUserCount());
                            // The Org type routes later ticks on this entry through the org-code
                            // branches of checkOrgReceiverTree.
                            receiver.setReceiveType(NoticeReceiveTypeEnum.Org.getValue());
                            // Marked as parent only when it has users: an org with userCount 3
                            // gets True, and one with 0 gets False.
                            receiver.setIsParent(entity.getUserCount() > 0 ? BooleanEnum.True.getValue() : BooleanEnum.False.getValue());

                            // Merging happens before the entry is shown, so a previously checked
                            // copy or a checked parent org already sets its initial checked state.
                            addOrgReceiverToTreeList(receiver);

                            orgResultDataList.add(receiver);
                        }
                    }
                    if(userList != null && !userList.isEmpty()){
                        for(NoticeReceiverUsersEntity usersEntity: userList){
                            NoticeChooseReceiverEntity receiver = new NoticeChooseReceiverEntity();
                            receiver.setId(usersEntity.getUserId());
                            receiver.setName(usersEntity.getRealName());
                            // A user counts as exactly one receiver in the totals.
                            receiver.setUserCount(1);
                            receiver.setImgUrl(usersEntity.getAvatar());
                            receiver.setParentOrgCode(mParentCode);
                            // Users get no org code, so the tree methods match them by id.
                            receiver.setReceiveType(NoticeReceiveTypeEnum.OrgUser.getValue());

                            addOrgReceiverToTreeList(receiver);

                            userResultDataList.add(receiver);
                        }
                    }
                    // The org list gets an adapter only when the reply has orgs. Otherwise
                    // mOrgAdapter stays null and the RecyclerView stays empty.
                    if(!orgResultDataList.isEmpty()){
                        mOrgAdapter = new NoticeChooseReceiverOrgDetailAdapter(NoticeChooseReceiverOrgDetailActivity.this,mNpv,orgResultDataList);
                        mOrgAdapter.setOnItemCheckedListener(new NoticeChooseReceiverOrgDetailAdapter.OnItemCheckedListener() {
                            @Override
                            public void onItemChecked(int position, boolean checked) {
                                // The position indexes the same list the adapter was built from,
                                // so this is the entry shown in that row.
                                NoticeChooseReceiverEntity receiver = orgResultDataList.get(position);
                                checkOrgReceiverTree(checked, receiver);
                            }
                        });
                        mOrgAdapter.setOnChangeListener(new NoticeChooseReceiverOrgDetailAdapter.OnChangeListener() {
                            @Override
                            public void onChanged() {
                                calculateCheckedTotalNum();
                            }
                        });
                        mOrgRecyclerView.setAdapter(mOrgAdapter);
                    }
                    // Same rule for users: no member adapter is created when the reply has no
                    // users.
                    if(!userResultDataList.isEmpty()) {
                        mMemberAdapter = new NoticeChooseReceiverDetailMemberListAdapter(NoticeChooseReceiverOrgDetailActivity.this,
                                userResultDataList, new NoticeChooseReceiverDetailMemberListAdapter.OnItemCheckedListener() {
                            @Override
                            public void OnItemChecked(int position, boolean checked) {
                                NoticeChooseReceiverEntity receiver = userResultDataList.get(position);
                                checkOrgReceiverTree(checked, receiver);
                            }
                        }
                        );
                        mMembersRecyclerView.setAdapter(mMemberAdapter);
                    }

                    // The content page is added only here, after a successful reply. On failure
                    // only a toast shows and page 1 gets no content.
                    mNpv.addContentView(mLayout, 1);
                    mNpv.setNavigationOnItemClick(new NavigationPagesView.NavigationOnItemClickListener() {
                        @Override
                        public void onItemClickListener(View view, int position, long id) {
                            // Expects content pages to be the default_navigation_pages_view_content
                            // layout: a ScrollView holding a LinearLayout with the org list first
                            // and the member list second. Other pages are skipped.
                            List<View> contentViewList = mNpv.getViewList();
                            // Runs on each title tap. For a ScrollView page it asks the org
                            // adapter to refresh and notifies the member adapter, so check states
                            // changed through the tree are redrawn.
                            if(contentViewList != null && !contentViewList.isEmpty()
                                    && contentViewList.get(position) instanceof ScrollView){
                                ScrollView scrollView = (ScrollView) contentViewList.get(position);
                                LinearLayout layout = (LinearLayout) scrollView.getChildAt(0);
                                RecyclerView rv = (RecyclerView) layout.getChildAt(0);
                                NoticeChooseReceiverOrgDetailAdapter adapter = (NoticeChooseReceiverOrgDetailAdapter) rv.getAdapter();
                                // Either adapter may be null when the reply had no orgs or no
                                // users, hence the checks.
                                if(adapter != null){
                                    adapter.refreshData();
                                }

                                RecyclerView memberRv = (RecyclerView) layout.getChildAt(1);
                                RecyclerView.Adapter memberAdapter = memberRv.getAdapter();
                                if(memberAdapter != null){
                                    memberAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                    });
                    // Counts the selection after every entry has been merged, so inherited checked
                    // states are included.
                    calculateCheckedTotalNum();
                }
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_choose_receiver_org_detail);
        setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.VISIBLE,
                View.GONE);
        mTitle.setText("选择接收人");

        // These extras come from the launching screen.
        firstLevelOrgName = getIntent().getStringExtra("firstLevelOrgName");
        mParentCode = getIntent().getStringExtra("parentCode");
        parentChecked = getIntent().getIntExtra("parentChecked",BooleanEnum.False.getValue());

        mNpv = (NavigationPagesView) findViewById(R.id.activity_notice_choose_receiver_org_detail_detail_npv_title);
        mListTitle = new ArrayList<>();
        mListTitle.add("选同事");
        mListTitle.add(firstLevelOrgName);
        mTitleAdapter = new DefaultNavigationPagesViewTitleAdapter(this, mListTitle);
        // Highlights the second title, the org being browsed.
        mTitleAdapter.setSelectIndex(1);
        mNpv.setNavigationAdapter(mTitleAdapter);
        // Page 0 is only an empty placeholder view.
        mNpv.addContentView(new LinearLayout(this), 0);

        // Inflated with no parent. NavigationPagesView hosts it once the data arrives.
        mLayout = (ScrollView) getLayoutInflater().inflate(R.layout.default_navigation_pages_view_content, null);
        mOrgRecyclerView = (RecyclerView) mLayout.findViewById(R.id.rv_parent);
        AdapterHeightLinearLayoutManager aLayoutManager = new AdapterHeightLinearLayoutManager(mOrgRecyclerView.getContext());
        mOrgRecyclerView.setLayoutManager(aLayoutManager);

        mMembersRecyclerView = (RecyclerView) mLayout.findViewById(R.id.rv_members);
        AdapterHeightLinearLayoutManager bLayoutManager = new AdapterHeightLinearLayoutManager(this);
        mMembersRecyclerView.setLayoutManager(bLayoutManager);

        mBtnSelectedNum = (Button) findViewById(R.id.activity_notice_choose_receiver_org_detail_selected_num_btn);
        mBtnSelectedNum.setOnClickListener(this);
        mBtnSure = (Button) findViewById(R.id.activity_notice_choose_receiver_org_detail_sure_btn);
        mBtnSure.setOnClickListener(this);

        // Runs last, because the handler fills views that must already be found above.
        initData();
    }

    private void initData(){
        Map<String, String> paramsMap = new HashMap<>();
        // Asks for the orgs and users directly under mParentCode.
        paramsMap.put("code", mParentCode);       //获取到orgCode
        // Requires a signed-in user, because getCurrentUser() is dereferenced directly. Its id is
        // sent as ignoreUserId.
        paramsMap.put("ignoreUserId", UserManager.getInstance().getCurrentUser().getUserId());
        // The call is asynchronous. The reply arrives in handler tagged with this request constant
        // and parsed as NoticeReceiverDataEntity.
        WisdomHttpUtil.sendAsyncPostRequest(Urls.FIND_NEXT_TEAM_ORG_USERS_URI, "1.0", paramsMap, handler, Vars.NOTICE_CHOOSE_RECEIVER_NEXT_LEVEL_ORG_AND_USER_REQUEST, NoticeReceiverDataEntity.class);
    }

    /**
     * Merges a freshly built entry into the temporary tree in AppContext and settles its checked
     * flag. A new entry takes checked from a checked parent org and is appended. If an equal
     * entry, as judged by the entity's equals, is already stored, the new object is not added: an
     * unchecked stored copy lets the parent decide, and a checked one makes the new entry checked.
     * The new object is the one the adapters show, so later ticks reach stored entries through org
     * codes and ids.
     */
    private void addOrgReceiverToTreeList(NoticeChooseReceiverEntity receiver){
        ArrayList<NoticeChooseReceiverEntity> mList = AppContext.getInstance().getTempReceiveOrgTreeList();
        if(mList == null){
            mList = new ArrayList<>();
            // No parent lookup happens here, since the list has nothing else in it yet.
            mList.add(receiver);
        } else {
            int index = mList.indexOf(receiver);
            if(index == -1) {
                isOrgParentChecked(receiver);
                mList.add(receiver);
            } else if(mList.get(index).getIsChecked() == BooleanEnum.False.getValue()){
                isOrgParentChecked(receiver);
            } else {
                receiver.setIsChecked(BooleanEnum.True.getValue());
            }
        }
        // Kept as the temp tree only; 确定 saves it into the saved tree.
        AppContext.getInstance().setTempReceiveOrgTreeList(mList);
    }
    /**
     * Sets receiver to checked when any entry whose org code equals the receiver's parent code is
     * checked. It never unchecks. It returns quietly for a null receiver or an empty tree.
     */
    private void isOrgParentChecked(NoticeChooseReceiverEntity receiver){
        ArrayList<NoticeChooseReceiverEntity> mList = AppContext.getInstance().getTempReceiveOrgTreeList();
        if(receiver == null || mList == null || mList.isEmpty()){
            return ;
        }
        for(NoticeChooseReceiverEntity re : mList){
            // Entries without an org code, such as users, never match here.
            if(receiver.getParentOrgCode().equals(re.getOrgCode())){
                if(re.getIsChecked() == BooleanEnum.True.getValue()){
                    receiver.setIsChecked(BooleanEnum.True.getValue());
                }
            }
        }
    }

    /**
     * 判断是否选中，进行响应的处理方法
     * @param checked
     */
    private void checkOrgReceiverTree(boolean checked, NoticeChooseReceiverEntity receiver){
        // Applies a tick on one row to the whole temporary tree. Orgs spread the state down to
        // descendants and up to ancestors, while users spread it only upward.
        ArrayList<NoticeChooseReceiverEntity> mList = AppContext.getInstance().getTempReceiveOrgTreeList();
        if(mList == null || mList.isEmpty()){
            return ;
        }
        // Sorts the shared list in place by parent code, so every entry needs a non-null parent
        // code. The counting pass sorts the same way again.
        Collections.sort(mList, new Comparator<NoticeChooseReceiverEntity>() {
            @Override
            public int compare(NoticeChooseReceiverEntity lhs, NoticeChooseReceiverEntity rhs) {
                return lhs.getParentOrgCode().compareTo(rhs.getParentOrgCode());
            }
        });

        if(receiver.getReceiveType() == NoticeReceiveTypeEnum.Org.getValue()){
            if(checked){
                //选中该标签下的所有子节点，
                for(NoticeChooseReceiverEntity re : mList){
                    // Every entry carrying the same org code gets the new state, not just the
                    // first one.
                    if(!receiver.getOrgCode().equals(re.getOrgCode())){
                        continue;
                    }
                    // The ticked entry is marked before the upward pass. That pass reads the
                    // entry's siblings, the ticked one included, to decide whether the parent
                    // becomes checked.
                    re.setIsChecked(BooleanEnum.True.getValue());
                }
                //向下递归
                checkChildReceiverForChecked(receiver.getOrgCode());
                //向上递归
                checkParentOrgReceiverForChecked(receiver.getParentOrgCode());

                // The list is the object fetched from AppContext, so setting it back stores the
                // same reference. The recount then reflects all cascaded changes.
                AppContext.getInstance().setTempReceiveOrgTreeList(mList);
                calculateCheckedTotalNum();
            } else{
                //不选择机构下所有的节点
                for(NoticeChooseReceiverEntity re : mList){
                    if(!receiver.getOrgCode().equals(re.getOrgCode())){
                        continue;
                    }
                    re.setIsChecked(BooleanEnum.False.getValue());
                }
                //向下递归
                checkChildReceiverForUnChecked(receiver.getOrgCode());
                //向上递归
                checkParentOrgReceiverForUnChecked(receiver.getParentOrgCode());

                AppContext.getInstance().setTempReceiveOrgTreeList(mList);
                calculateCheckedTotalNum();
            }
        } else if(receiver.getReceiveType() == NoticeReceiveTypeEnum.OrgUser.getValue()){
            if(checked){
                for (NoticeChooseReceiverEntity re : mList){
                    // Users carry no org code and are matched by id instead.
                    if(!receiver.getId().equals(re.getId())){
                        continue;
                    }
                    re.setIsChecked(BooleanEnum.True.getValue());
                }
                //向上递归
                checkParentOrgReceiverForChecked(receiver.getParentOrgCode());

                AppContext.getInstance().setTempReceiveOrgTreeList(mList);
                calculateCheckedTotalNum();
            } else {
                for (NoticeChooseReceiverEntity re : mList){
                    if(!receiver.getId().equals(re.getId())){
                        continue;
                    }
                    re.setIsChecked(BooleanEnum.False.getValue());
                }
                //向上递归
                checkParentOrgReceiverForUnChecked(receiver.getParentOrgCode());
                AppContext.getInstance().setTempReceiveOrgTreeList(mList);
                calculateCheckedTotalNum();
            }
        }
    }

    /**
     * Walks upward from pOrgCode, unchecking each ancestor present in the tree whether or not its
     * other children are still checked. Example: unticking a user under "0101" unchecks the "0101"
     * entry, then that entry's parent, and so on until a code has no entry in the list.
     */
    private void checkParentOrgReceiverForUnChecked(String pOrgCode){
        //递归还原parentOrgCode对应的entity为未选中，并且向上递归
        ArrayList<NoticeChooseReceiverEntity> mList = AppContext.getInstance().getTempReceiveOrgTreeList();
        if(mList == null || mList.isEmpty()){
            return ;
        }

        NoticeChooseReceiverEntity receiverEntity = null;
        // When several entries share this org code, the loop keeps the last one.
        for(NoticeChooseReceiverEntity ce : mList){
            if(pOrgCode.equals(ce.getOrgCode())){
                receiverEntity = ce;
            }
        }
        if(receiverEntity != null){
            int index = mList.indexOf(receiverEntity);
            if(index == -1) {
                return ;
            }
            mList.get(index).setIsChecked(BooleanEnum.False.getValue());
            // Recursion stops once a parent code has no matching entry.
            checkParentOrgReceiverForUnChecked(receiverEntity.getParentOrgCode());
        }
        AppContext.getInstance().setTempReceiveOrgTreeList(mList);
    }
    /**
     * Checks the org pOrgCode only when every loaded entry directly under it is checked, then
     * repeats one level up. Example: org A with child X checked and child Y unchecked stays
     * unchecked. Once Y is ticked, both are checked, so A becomes checked and A's own parent is
     * tested next. Only children present in the temporary tree are considered.
     */
    private void checkParentOrgReceiverForChecked(String pOrgCode){
        ArrayList<NoticeChooseReceiverEntity> mList = AppContext.getInstance().getTempReceiveOrgTreeList();
        if(mList == null || mList.isEmpty()){
            return ;
        }
        boolean isUncheckedEntity = false;
        NoticeChooseReceiverEntity receiverEntity = null;
        // One pass both looks for an unchecked direct child and finds the entry for pOrgCode
        // itself.
        for(NoticeChooseReceiverEntity re : mList){
            if(re.getParentOrgCode().equals(pOrgCode)){
                if(re.getIsChecked() == BooleanEnum.False.getValue()){
                    isUncheckedEntity = true;
                }
            }

            if(pOrgCode.equals(re.getOrgCode())){
                receiverEntity = re;
            }
        }
        //该机构下存在未选中的子机构或者同事，则不向上递归
        if(isUncheckedEntity){
            return ;
        }
        //该机构下所有的机构和同事全是选中状态，则将该机构选中,并且向上递归
        if(receiverEntity != null){
            int index = mList.indexOf(receiverEntity);
            if(index == -1) {
                return ;
            }
            mList.get(index).setIsChecked(BooleanEnum.True.getValue());

            checkParentOrgReceiverForChecked(receiverEntity.getParentOrgCode());
        }
        // Reached only when no unchecked direct child was found.
        AppContext.getInstance().setTempReceiveOrgTreeList(mList);
    }
    /**
     * Works depth-first. It unchecks every entry whose parent code is childOrgCode and, for org
     * entries, their descendants too, while users end the descent. Nothing above childOrgCode is
     * touched.
     */
    private void checkChildReceiverForUnChecked(String childOrgCode){
        ArrayList<NoticeChooseReceiverEntity> mList = AppContext.getInstance().getTempReceiveOrgTreeList();
        if(mList == null || mList.isEmpty()){
            return ;
        }
        for(NoticeChooseReceiverEntity re : mList){
            if(!childOrgCode.equals(re.getParentOrgCode())){
                continue;
            }
            re.setIsChecked(BooleanEnum.False.getValue());
            if(re.getReceiveType() == NoticeReceiveTypeEnum.Org.getValue()){
                checkChildReceiverForUnChecked(re.getOrgCode());
            }
        }
        AppContext.getInstance().setTempReceiveOrgTreeList(mList);
    }
    /**
     * Mirror of the unchecking descent: sets every descendant of childOrgCode to checked.
     */
    private void checkChildReceiverForChecked(String childOrgCode){
        ArrayList<NoticeChooseReceiverEntity> mList = AppContext.getInstance().getTempReceiveOrgTreeList();
        if(mList == null || mList.isEmpty()){
            return ;
        }
        // Only flags change during the loop, never the list's structure, so recursing over the
        // same list mid-iteration does not disturb the iterator.
        for(NoticeChooseReceiverEntity re : mList){
            if(!childOrgCode.equals(re.getParentOrgCode())){
                continue;
            }
            re.setIsChecked(BooleanEnum.True.getValue());
            if(re.getReceiveType() == NoticeReceiveTypeEnum.Org.getValue()){
                checkChildReceiverForChecked(re.getOrgCode());
            }
        }
        AppContext.getInstance().setTempReceiveOrgTreeList(mList);
    }

    /**
     * Recounts the total from scratch. It adds checked tree entries that no already-counted org
     * covers, plus every entry in the pending team and user lists of the choose-receiver result,
     * then writes the number onto the selected-number button.
     */
    private void calculateCheckedTotalNum(){
        mTotalNum = 0;
        ArrayList<NoticeChooseReceiverEntity> mList = appContext.getTempReceiveOrgTreeList();
        if(mList != null && !mList.isEmpty()){
            // Sorting by parent code places a parent org ahead of its children when child codes
            // extend the parent's. Every counted org is remembered.
            Collections.sort(mList, new Comparator<NoticeChooseReceiverEntity>() {
                @Override
                public int compare(NoticeChooseReceiverEntity lhs, NoticeChooseReceiverEntity rhs) {
                    return lhs.getParentOrgCode().compareTo(rhs.getParentOrgCode());
                }
            });

            //被选中的机构或班级
            List<NoticeChooseReceiverEntity> parentTeams = new ArrayList<>();
            for(NoticeChooseReceiverEntity receiver : mList){
                if(receiver.getIsChecked() == BooleanEnum.False.getValue()){
                    continue;
                }
                //判断是否已经选择了其父辈元素
                // A substring test, so it relies on a descendant's parent code containing the
                // ancestor's org code. Example: org "0101" under "01", 10 users, and its
                // checked user under "0101" with 1 user. The org sorts first and adds 10, then
                // the user is skipped, so the total is 10.
                if(NoticeChooseReceiverResultActivity.coveringOrg(receiver, parentTeams) != null){
                    continue;
                }
                // Both kinds add their userCount, but only orgs are remembered, so entries under
                // them are skipped later.
                if(receiver.getReceiveType() == NoticeReceiveTypeEnum.OrgUser.getValue()){
                    //添加同事:
                    mTotalNum = mTotalNum + receiver.getUserCount();
                } else {
                    //添加机构
                    mTotalNum = mTotalNum + receiver.getUserCount();
                    parentTeams.add(receiver);
                }
            }
        }
        //处理 选择上级组织
        ChooseReceiverResultEntity ccEntity = appContext.getChooseReceiverResult();
        if(ccEntity != null){
            ArrayList<NoticeChooseReceiverEntity> tempTeamList = ccEntity.getTempReceiveTeamList();
            if(tempTeamList != null && !tempTeamList.isEmpty()){
                for(NoticeChooseReceiverEntity receiver : tempTeamList){
                    mTotalNum = mTotalNum + receiver.getUserCount();
                }
            }
            //处理 选择上级 进行计算
            ArrayList<NoticeChooseReceiverEntity> tempUserList = ccEntity.getTempReceiveUserList();
            if(tempUserList != null && !tempUserList.isEmpty()){
                for(NoticeChooseReceiverEntity receiver : tempUserList){
                    mTotalNum = mTotalNum + receiver.getUserCount();
                }
            }
        }
        // Fills the resource's format with the total.
        mBtnSelectedNum.setText(String.format(getString(R.string.notice_choose_receiver_selected_num), mTotalNum));
    }

    /**
     * Computes the count from the saved org list instead of the temporary tree, plus the pending
     * user and team lists. With no result entity it returns after zeroing mTotalNum and leaves the
     * button text as it was.
     */
    private void resetSelectedNum(){
        mTotalNum = 0;
        ChooseReceiverResultEntity result = appContext.getChooseReceiverResult();
        if(result == null){
            return ;
        }
        ArrayList<NoticeChooseReceiverEntity> orgList = result.getReceiveOrgList();
        if(orgList != null && !orgList.isEmpty()){
            for(NoticeChooseReceiverEntity receiver : orgList){
                mTotalNum = mTotalNum + receiver.getUserCount();
            }
        }
        //处理 选择上级对同事进行计算
        ArrayList<NoticeChooseReceiverEntity> tempUserList = result.getTempReceiveUserList();
        if(tempUserList != null && !tempUserList.isEmpty()){
            for(NoticeChooseReceiverEntity receiver : tempUserList){
                mTotalNum = mTotalNum + receiver.getUserCount();
            }
        }
        //处理 选择上级对Team组织进行计算
        ArrayList<NoticeChooseReceiverEntity> tempTeamList = result.getTempReceiveTeamList();
        if(tempTeamList != null && !tempTeamList.isEmpty()){
            for(NoticeChooseReceiverEntity receiver : tempTeamList){
                mTotalNum = mTotalNum + receiver.getUserCount();
            }
        }
        mBtnSelectedNum.setText(String.format(getString(R.string.notice_choose_receiver_selected_num), mTotalNum));
    }

    @Override
    public void onClick(View v){
        // The base class handles the click first.
        super.onClick(v);
        switch (v.getId()){
            // Back returns the current count without saving, so the temporary selection stays in
            // AppContext.
            case R.id.base_back_ll:
                Intent intent = new Intent();
                intent.putExtra("totalNum", mTotalNum);
                setResult(1214, intent);
                finish();
                break;
            case R.id.activity_notice_choose_receiver_org_detail_selected_num_btn:
                // Opening the selected list needs at least one receiver.
                if (mTotalNum <= 0) {
                    Toast.makeText(this, "请先选择接收人!", Toast.LENGTH_LONG).show();
                    return;
                }
                Intent selectedListIntent = new Intent(this, NoticeChooseReceiverResultActivity.class);
                selectedListIntent.putExtra("totalNum", mTotalNum);
                selectedListIntent.putExtra("sourceType", NoticeChooseReceiverResultActivity.SECOND_SOURCE_TYPE);
                // Request 1223 is matched in onActivityResult.
                startActivityForResult(selectedListIntent, 1223);
                break;
            case R.id.activity_notice_choose_receiver_org_detail_sure_btn:
                // Saving runs before finishing. mTotalNum is not recomputed after the temporary
                // data is cleared, so the count returned is the one last shown.
                saveAndClearTempReceiver();
                Intent i = new Intent();
                i.putExtra("totalNum", mTotalNum);
                setResult(1214, i);
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Promotes the temporary selection to the saved one, then clears the temporary data. Lists are
     * copied with ArrayList.clone, so the saved lists are separate list objects that share the
     * same entry objects.
     */
    private void saveAndClearTempReceiver(){
        AppContext appContext = AppContext.getInstance();
        //处理选择组织
        ArrayList<NoticeChooseReceiverEntity> tempOrgList = appContext.getTempReceiveOrgTreeList();
        if(tempOrgList != null && !tempOrgList.isEmpty()){
            // An empty or missing temporary tree leaves the earlier saved tree untouched. This
            // differs from the team and user lists below, which are set to null when empty.
            appContext.setReceiveOrgTreeList((ArrayList<NoticeChooseReceiverEntity>) tempOrgList.clone());
        }
        ChooseReceiverResultEntity ccEntity = appContext.getChooseReceiverResult();
        if(ccEntity != null){
            //处理选择上级
            ArrayList<NoticeChooseReceiverEntity> tempTeamList = ccEntity.getTempReceiveTeamList();
            if(tempTeamList != null && !tempTeamList.isEmpty()) {
                ccEntity.setReceiveTeamList((ArrayList<NoticeChooseReceiverEntity>) tempTeamList.clone());
            } else {
                ccEntity.setReceiveTeamList(null);
            }
            //处理选择同事
            ArrayList<NoticeChooseReceiverEntity> tempUserList = ccEntity.getTempReceiveUserList();
            if(tempUserList != null && !tempUserList.isEmpty()){
                ccEntity.setReceiveUserList((ArrayList<NoticeChooseReceiverEntity>) tempUserList.clone());
            } else {
                ccEntity.setReceiveUserList(null);
            }
        }
        // Clearing runs only after every copy is made.
        appContext.clearNoticeTempReceiver();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a 1224 reply from the selected-list screen closes this page too, passing 1214 with
        // no totalNum extra. Any other reply leaves the page open.
        if(requestCode == 1223){
            if(resultCode == 1224){
                Intent i = new Intent();
                setResult(1214,i);
                finish();
            }
        }
    }
}
