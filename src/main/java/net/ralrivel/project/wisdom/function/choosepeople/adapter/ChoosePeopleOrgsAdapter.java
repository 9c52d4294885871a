/*
 * Shows a list of organizations and lets the user pick them, drill into their sub-organizations
 * and members, or open a full user list for one organization. Rows are bound by onBindViewHolder,
 * and every tap goes through the single onClick. Drilling in appends a breadcrumb title and a new
 * page to the NavigationPagesView, then fills that page's two lists from an asynchronous POST. The
 * nested adapters built there share the same navigation view, count label and
 * ChoosePeopleResultEntity, so a selection made at any depth updates one result object. After each
 * change initTotalNum recounts that object and updates the label.
 */
package net.ralrivel.project.wisdom.function.choosepeople.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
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
import net.ralrivel.project.wisdom.common.adapter.DefaultNavigationPagesViewTitleAdapter;
import net.ralrivel.project.wisdom.dictionary.BooleanEnum;
import net.ralrivel.project.wisdom.entity.ChoosePeopleResultEntity;
import net.ralrivel.project.wisdom.entity.CommonChooseEntity;
import net.ralrivel.project.wisdom.entity.OrgEntity;
import net.ralrivel.project.wisdom.entity.OrgsDataEntity;
import net.ralrivel.project.wisdom.entity.PeopleEntity;
import net.ralrivel.project.wisdom.function.choosepeople.ChoosePeopleOrgUsersActivity;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.global.UserManager;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;
import net.ralrivel.project.wisdom.function.common.Vars;

public class ChoosePeopleOrgsAdapter extends RecyclerView.Adapter<ChoosePeopleOrgsAdapter.ViewHolder> implements View.OnClickListener {
    private Context mContext;

    private List<OrgEntity> mDatas;

    private NavigationPagesView mNavigationPageView;

    /**
     * Called after a row's checked state flips; the adapters built for deeper levels get one that
     * forwards to the parent adapter's resetResultList.
     */
    private OnItemCheckedListener mOnItemCheckedListener;

    private TextView mNumTxt;

    /**
     * Number of people in the current selection, rebuilt from scratch by initTotalNum and passed
     * to nested adapters as their starting value.
     */
    private int mTotalNum = 0;

    /**
     * Selection result shared with nested adapters and sent to the user-list activity;
     * resetResultList and initTotalNum read and write it.
     */
    private ChoosePeopleResultEntity mChoosePeopleResultEntity;

    public ChoosePeopleOrgsAdapter(Context context, NavigationPagesView navigationPageView, List<OrgEntity> orgList, OnItemCheckedListener onItemCheckedListener,
                                   TextView numTxt, int totalNum, ChoosePeopleResultEntity choosePeopleResultEntity) {
        mContext = context;
        mNavigationPageView = navigationPageView;
        mDatas = orgList;
        mOnItemCheckedListener = onItemCheckedListener;
        mNumTxt = numTxt;
        mTotalNum = totalNum;
        mChoosePeopleResultEntity = choosePeopleResultEntity;
    }

    /**
     * Only this adapter's reference changes; adapters already built for deeper pages keep the
     * object they were given.
     */
    public void resetChoosePeopleResultEntity(ChoosePeopleResultEntity choosePeopleResultEntity) {
        mChoosePeopleResultEntity = choosePeopleResultEntity;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder = new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.choose_org_list_item, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        OrgEntity data = mDatas.get(position);
        holder.itemContainer.setOnClickListener(this);
        // The adapter position is stored in each clickable view's tag, because one onClick serves
        // all rows and uses the tag to find the OrgEntity.
        holder.itemContainer.setTag(position);
        holder.itemName.setText(data.getName());
        holder.itemArrowParent.setOnClickListener(this);
        holder.itemArrowParent.setTag(position);
        holder.itemShowAllParent.setOnClickListener(this);
        holder.itemShowAllParent.setTag(position);

        // The checkbox only mirrors the entity flag; the tap that toggles it is handled on the
        // container.
        holder.itemCheckBox.setChecked(data.getIsChecked() == BooleanEnum.True.getValue());
        // A parent org shows the drill-in arrow while available and the show-all link once
        // unavailable, which onClick sets when the row is checked. Example: check a parent org,
        // isAvailable becomes false, and the row rebinds with the arrow gone and show-all visible.
        holder.itemArrowParent.setVisibility(data.getIsParent() == BooleanEnum.True.getValue() && data.isAvailable() ? View.VISIBLE : View.GONE);
        holder.itemShowAllParent.setVisibility(data.getIsParent() == BooleanEnum.True.getValue() && !data.isAvailable() ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    @Override
    public void onClick(View v) {
        // This is the position stored at bind time, not one re-read from the holder.
        final int position = (Integer) v.getTag();
        final OrgEntity org = mDatas.get(position);
        if (v.getId() == R.id.choose_org_list_item_arrow_parent) {
            // The loading dialog is dismissed in the response handler for both success and error
            // replies.
            LoadingProgressDialog.showLoadingProgressDialog(mContext);
            DefaultNavigationPagesViewTitleAdapter navigationAdapter = (DefaultNavigationPagesViewTitleAdapter) mNavigationPageView.getNavigationAdapter();
            // The breadcrumb title is added before the request is sent, and the page is attached
            // at the end of this branch, so both exist while the data is still loading.
            navigationAdapter.getDataList().add(org.getName());
            navigationAdapter.notifyDataSetChanged();

            ScrollView view = (ScrollView) View.inflate(mContext, R.layout.choose_people_navigation_pages_view_content, null);
            final RecyclerView orgListView = (RecyclerView) view.findViewById(R.id.rv_orgs);
            // Both nested lists use AdapterHeightLinearLayoutManager inside a ScrollView page.
            AdapterHeightLinearLayoutManager orgListViewLayoutManage = new AdapterHeightLinearLayoutManager(orgListView.getContext());
            orgListView.setLayoutManager(orgListViewLayoutManage);

            final RecyclerView userListView = (RecyclerView) view.findViewById(R.id.rv_members);
            AdapterHeightLinearLayoutManager userListViewLayoutManage = new AdapterHeightLinearLayoutManager(userListView.getContext());
            userListView.setLayoutManager(userListViewLayoutManage);

            Map<String, String> requestParamMap = new HashMap<>();
            requestParamMap.put("code", org.getCode());
            // The request asks for the clicked org's children by its code and passes the current
            // user's id as ignoreUserId.
            requestParamMap.put("ignoreUserId", UserManager.getInstance().getCurrentUser().getUserId());
            // Vars.NOTICE_CHOOSE_RECEIVER_NEXT_LEVEL_ORG_AND_USER_REQUEST is the request id echoed back in arg1; arg2 == 0 means success
            WisdomHttpUtil.sendAsyncPostRequest(Urls.FIND_NEXT_TEAM_ORG_USERS_URI, "1.0", requestParamMap, new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    LoadingProgressDialog.cancelLoadingDialog();
                    if (msg.arg1 == Vars.NOTICE_CHOOSE_RECEIVER_NEXT_LEVEL_ORG_AND_USER_REQUEST) {
                        // On error msg.obj holds a message string, not an OrgsDataEntity, so the
                        // handler shows the toast and returns before casting.
                        if (msg.arg2 != 0) {
                            String errorMessage = (String) msg.obj;
                            Toast.makeText(mContext, errorMessage, Toast.LENGTH_SHORT).show();
                            return;
                        }

                        OrgsDataEntity dataEntity = (OrgsDataEntity) msg.obj;
                        List<OrgEntity> orgResultDataList = dataEntity.getOrgaList();
                        List<PeopleEntity> userResultDataList = dataEntity.getUserList();

                        List<OrgEntity> orgDataList = new ArrayList<OrgEntity>();
                        List<PeopleEntity> userDataList = new ArrayList<PeopleEntity>();

                        if (orgResultDataList != null && !orgResultDataList.isEmpty()) {
                            for (OrgEntity orgResultListEntity : orgResultDataList) {
                                // A child org is a parent only when it has users and its leaf
                                // value equals either the True or the False value. An org with
                                // userCount 0 never gets the arrow or the show-all link.
                                orgResultListEntity.setIsParent(
                                        (orgResultListEntity.getLeaf() == BooleanEnum.False.getValue() && orgResultListEntity.getUserCount() > 0 || orgResultListEntity.getLeaf() == BooleanEnum.True.getValue() && orgResultListEntity.getUserCount() > 0) ?
                                                BooleanEnum.True.getValue() : BooleanEnum.False.getValue());
                                orgDataList.add(orgResultListEntity);
                            }
                        }
                        if (userResultDataList != null && !userResultDataList.isEmpty()) {
                            for (PeopleEntity userResultListEntity : userResultDataList) {
                                // Each member counts as one person in initTotalNum and is stamped
                                // with the clicked org's code. resetResultList compares that code,
                                // so checking or unchecking the org later removes these individual
                                // picks.
                                userResultListEntity.setUserCount(1);
                                userResultListEntity.setCode(org.getCode());
                                userDataList.add(userResultListEntity);
                            }
                        }

                        // An empty result leaves that list without an adapter, so it shows no
                        // rows.
                        if (!orgDataList.isEmpty()) {
                            final List<OrgEntity> subOrgResultDataList = orgDataList;
                            // Checks in the nested adapter are routed back to this adapter's
                            // resetResultList, which updates this adapter's
                            // mChoosePeopleResultEntity; the same object is passed down, so every
                            // level writes to one result.
                            ChoosePeopleOrgsAdapter orgListViewAdapter = new ChoosePeopleOrgsAdapter(mContext, mNavigationPageView, orgDataList, new OnItemCheckedListener() {
                                @Override
                                public void OnItemChecked(int position, boolean isChecked) {
                                    OrgEntity subOrg = subOrgResultDataList.get(position);
                                    resetResultList(isChecked, true, subOrg);
                                }
                            }, mNumTxt, mTotalNum, mChoosePeopleResultEntity);
                            orgListView.setAdapter(orgListViewAdapter);
                        }

                        if (!userDataList.isEmpty()) {
                            final List<PeopleEntity> subUserResultDataList = userDataList;
                            ChoosePeopleMembersAdapter userListViewAdapter = new ChoosePeopleMembersAdapter(mContext, userDataList, new ChoosePeopleMembersAdapter.OnItemCheckedListener() {
                                @Override
                                public void OnItemChecked(int position, boolean isChecked) {
                                    PeopleEntity people = subUserResultDataList.get(position);
                                    resetResultList(isChecked, false, people);
                                }
                            });
                            userListView.setAdapter(userListViewAdapter);
                        }

                    }

                }
            }, Vars.NOTICE_CHOOSE_RECEIVER_NEXT_LEVEL_ORG_AND_USER_REQUEST, OrgsDataEntity.class);

            // The page is appended at index getPageCount(), after the existing pages.
            mNavigationPageView.addContentView(
                    view,
                    mNavigationPageView.getPageCount()
            );

        }

        if (v.getId() == R.id.choose_org_list_item_container) {
            // An org with no users cannot be selected; the tap only shows a hint.
            if (org.getUserCount() == 0) {
                Toast.makeText(mContext, mContext.getString(R.string.notice_choose_org_receiver_tip), Toast.LENGTH_SHORT).show();
                return;
            }

            // Toggles the flag, and the availability flag always becomes the opposite of checked,
            // which decides the arrow or show-all link on the next bind.
            org.setIsChecked(org.getIsChecked() == BooleanEnum.True.getValue() ? BooleanEnum.False.getValue() : BooleanEnum.True.getValue());
            org.setIsAvailable(org.getIsChecked() != BooleanEnum.True.getValue());

            // Rebinds just this row so the checkbox and link visibility pick up the new flags.
            notifyItemChanged(position);

            // The listener may be null, in which case only the entity and the row change.
            if (mOnItemCheckedListener != null) {
                mOnItemCheckedListener.OnItemChecked(position, org.getIsChecked() == BooleanEnum.True.getValue());
            }
        }

        if (v.getId() == R.id.choose_org_list_item_show_all_parent) {
            Intent intent = new Intent(mContext, ChoosePeopleOrgUsersActivity.class);
            intent.putExtra("parentOrgCode", org.getCode());
            // mContext must be an Activity for the cast below; the result comes back to that
            // Activity with request code 1307.
            intent.putExtra("choosePeopleResultEntity", mChoosePeopleResultEntity);
            ((Activity) mContext).startActivityForResult(intent, 1307);
        }

    }

    /**
     * Applies one check or uncheck to the shared result and then recounts. Checking an org adds it
     * and drops members whose code equals the org's, so they are not counted twice. Example:
     * member p stamped with org A's code is selected (total 1), then A with userCount 5 is
     * checked, p is removed, orgs becomes [A] and the total is 5.
     */
    private void resetResultList(boolean isChecked, boolean isOrg, CommonChooseEntity orgOrUser) {
        if (isOrg) {
            ArrayList<OrgEntity> orgs = mChoosePeopleResultEntity.getOrgs();
            // A missing list is replaced by a new one, which is written back into the result at
            // the end of this branch.
            if (orgs == null) {
                orgs = new ArrayList<>();
            }

            if (isChecked) {
                if (!orgs.contains(orgOrUser)) {
                    ArrayList<PeopleEntity> people = mChoosePeopleResultEntity.getPeople();
                    if (people == null || people.isEmpty()) {
                        //do nothing
                    } else {
                        Iterator<PeopleEntity> peopleIterator = people.iterator();
                        while (peopleIterator.hasNext()) {
                            PeopleEntity userData = peopleIterator.next();
                            if (userData.getCode().equals(orgOrUser.getCode())) {
                                peopleIterator.remove();
                            }
                        }
                    }
                }
                orgs.add((OrgEntity) orgOrUser);
            }

            // When unchecked, the org is removed and the next block also runs, clearing members
            // picked under its code.
            if (!isChecked && orgs.contains(orgOrUser)) orgs.remove(orgOrUser);

            if (!isChecked && !orgs.contains(orgOrUser)) {//如果机构取消勾选，那么其下用户全部清除
                ArrayList<PeopleEntity> people = mChoosePeopleResultEntity.getPeople();
                if (people == null || people.isEmpty()) {
                    //do nothing
                } else {
                    Iterator<PeopleEntity> peopleIterator = people.iterator();
                    while (peopleIterator.hasNext()) {
                        PeopleEntity userData = peopleIterator.next();
                        if (userData.getCode().equals(orgOrUser.getCode())) {
                            peopleIterator.remove();
                        }
                    }
                    // The list was already changed in place; setting it again keeps the result
                    // holding this same list.
                    mChoosePeopleResultEntity.setPeople(people);
                }
            }

            mChoosePeopleResultEntity.setOrgs(orgs);
        } else {
            ArrayList<PeopleEntity> people = mChoosePeopleResultEntity.getPeople();
            if (people == null) {
                people = new ArrayList<>();
            }
            // A person is added only if absent and removed only if present, so repeated toggles
            // leave at most one entry.
            if (isChecked && !people.contains(orgOrUser))
                people.add((PeopleEntity) orgOrUser);

            if (!isChecked && people.contains(orgOrUser)) people.remove(orgOrUser);

            mChoosePeopleResultEntity.setPeople(people);
        }

        // The count is rebuilt after every change rather than adjusted by a delta.
        initTotalNum();

    }

    /**
     * Sums getUserCount over the selected orgs and people, each person counting 1 as set when
     * loaded, then writes the label. Example: orgs with 5 and 3 users plus 2 people gives 10. A
     * null or empty list adds nothing.
     */
    private void initTotalNum() {
        mTotalNum = 0;

        ArrayList<OrgEntity> orgs = mChoosePeopleResultEntity.getOrgs();
        if (!(orgs == null || orgs.isEmpty())) {
            Iterator<OrgEntity> orgIterator = orgs.iterator();
            while (orgIterator.hasNext()) {
                mTotalNum += orgIterator.next().getUserCount();
            }
        }

        ArrayList<PeopleEntity> people = mChoosePeopleResultEntity.getPeople();
        if (!(people == null || people.isEmpty())) {
            Iterator<PeopleEntity> peopleIterator = people.iterator();
            while (peopleIterator.hasNext()) {
                mTotalNum += peopleIterator.next().getUserCount();
            }
        }

        mNumTxt.setText("已选择" + mTotalNum + "人");

    }

    /**
     * Holds the row's views, looked up once by id when the row is inflated.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout itemContainer;
        CheckBox itemCheckBox;
        TextView itemName;
        LinearLayout itemArrowParent;
        ImageView itemArrow;
        LinearLayout itemShowAllParent;

        public ViewHolder(View itemView) {
            super(itemView);
            itemContainer = (LinearLayout) itemView.findViewById(R.id.choose_org_list_item_container);
            itemCheckBox = (CheckBox) itemView.findViewById(R.id.choose_org_list_item_CheckBox);
            itemName = (TextView) itemView.findViewById(R.id.choose_org_list_item_name);
            itemArrowParent = (LinearLayout) itemView.findViewById(R.id.choose_org_list_item_arrow_parent);
            itemArrow = (ImageView) itemView.findViewById(R.id.choose_org_list_item_arrow);
            itemShowAllParent = (LinearLayout) itemView.findViewById(R.id.choose_org_list_item_show_all_parent);
        }
    }

    /**
     * Receives the row position and its new checked state after a tap on the row container.
     */
    public interface OnItemCheckedListener {
        void OnItemChecked(int position, boolean isChecked);
    }
}
