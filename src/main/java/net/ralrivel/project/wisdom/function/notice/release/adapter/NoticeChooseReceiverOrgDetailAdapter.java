/*
 * Shows one level of an organization tree as checkable rows for picking notice receivers, and
 * opens a sub-organization by loading its child orgs and members into a new page of a
 * NavigationPagesView. Check state lives in two places: the isChecked value of each row entity,
 * and a tree list held by AppContext that every instance of this adapter reads and rewrites. A row
 * tap toggles its entity and reports to the OnItemCheckedListener. For levels opened here, the
 * adapter that created the level answers with its own checkOrgReceiverTree, which spreads the
 * change down to loaded descendants and up to ancestors in the tree list. Pages copy states back
 * from the tree list through refreshData when their navigation title is tapped, and change events
 * pass from nested adapters up to the root OnChangeListener.
 */
package net.ralrivel.project.wisdom.function.notice.release.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.CompoundButtonCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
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
import net.ralrivel.project.wisdom.common.adapter.DefaultNavigationPagesViewTitleAdapter;
import net.ralrivel.project.wisdom.dictionary.BooleanEnum;
import net.ralrivel.project.wisdom.dictionary.NoticeReceiveTypeEnum;
import net.ralrivel.project.wisdom.entity.ChooseReceiverResultEntity;
import net.ralrivel.project.wisdom.entity.NoticeChooseReceiverEntity;
import net.ralrivel.project.wisdom.entity.NoticeReceiverDataEntity;
import net.ralrivel.project.wisdom.entity.NoticeReceiverOrgsEntity;
import net.ralrivel.project.wisdom.entity.NoticeReceiverUsersEntity;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.global.AppContext;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.global.UserManager;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;
import net.ralrivel.project.wisdom.function.common.Vars;

/**
 * 选择消息接收者组织机构树的adapter
 */
public class NoticeChooseReceiverOrgDetailAdapter extends RecyclerView.Adapter<NoticeChooseReceiverOrgDetailAdapter.ViewHolder> implements View.OnClickListener {
    /**
     * Used to inflate rows and the drill-down page, and to show toasts and the loading dialog.
     */
    private Context mContext;
    /**
     * Rows of this level. Their entities are toggled in place and matched against the AppContext
     * tree list by equals; a null list shows as empty.
     */
    private List<NoticeChooseReceiverEntity> mDatas;
    /**
     * Handed to every nested adapter that loadChildData creates, so each drill-down at any depth
     * adds its title and page to the same view.
     */
    private NavigationPagesView mNavigationPageView;
    /**
     * Told of each row toggle. For levels opened by loadChildData this leads to the creating
     * adapter's checkOrgReceiverTree.
     */
    private OnItemCheckedListener mOnItemCheckedListener;
    /**
     * Fired by resetSelectedNum, after each child-load reply, and when a nested adapter forwards
     * its own onChanged.
     */
    private OnChangeListener mOnChangeListener;

    /**
     * The list is kept by reference, so toggles in onClick change the caller's entities as well.
     */
    public NoticeChooseReceiverOrgDetailAdapter(Context mContext,NavigationPagesView navigationPageView, List<NoticeChooseReceiverEntity> mDatas) {
        this.mContext = mContext;
        this.mNavigationPageView = navigationPageView;
        this.mDatas = mDatas;
    }


    /**
     * With no listener set, a tap changes only the row entity and the tree list cascade never
     * runs.
     */
    public void setOnItemCheckedListener(OnItemCheckedListener listener) {
        mOnItemCheckedListener = listener;
    }

    public void setOnChangeListener(OnChangeListener listener) {
        mOnChangeListener = listener;
    }

    @Override
    public NoticeChooseReceiverOrgDetailAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.notice_choose_receiver_detail_org_list_item, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(NoticeChooseReceiverOrgDetailAdapter.ViewHolder holder, int position) {
        NoticeChooseReceiverEntity entity = mDatas.get(position);
        // The position is stored as a tag so the shared onClick can find the row. It is set again
        // on every bind, so a recycled view always carries its current position.
        holder.itemContainer.setOnClickListener(this);
        holder.itemContainer.setTag(position);
        holder.itemName.setText(entity.getName());
        holder.itemNum.setText(String.valueOf(entity.getUserCount()));
        holder.itemArrowParent.setOnClickListener(this);
        holder.itemArrowParent.setTag(position);
        holder.itemCheckBox.setChecked((entity.getIsChecked() == BooleanEnum.True.getValue()));
        // A zero-user row can become checked only through a cascade or by inheriting from its
        // parent, because onClick refuses to toggle it; such a row gets the gray mark. Other rows
        // get back the original drawable, which a recycled row needs after it has shown the gray
        // one.
        if (entity.getIsChecked() == BooleanEnum.True.getValue() && entity.getUserCount() == 0) {
            holder.itemCheckBox.setButtonDrawable(R.mipmap.checked_gray);
        } else {
            holder.itemCheckBox.setButtonDrawable(holder.defaultButton);
        }
        // The arrow shows only for org rows flagged as parents. loadChildData sets that flag from
        // the user count, so an org with 5 users shows the arrow and one with 0 hides it.
        // INVISIBLE keeps the arrow's space in the layout.
        int visibility = (entity.getIsParent() == BooleanEnum.True.getValue() && entity.getReceiveType() == NoticeReceiveTypeEnum.Org.getValue () ? View.VISIBLE : View.INVISIBLE);
        holder.itemArrowParent.setVisibility(visibility);

    }


    @Override
    public int getItemCount() {
        return (mDatas == null) ? 0 : mDatas.size();
    }


    /**
     * Holds the row views, found once when the row is inflated.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout itemContainer;
        CheckBox itemCheckBox;
        TextView itemName;
        TextView itemNum;
        LinearLayout itemArrowParent;
        ImageView itemArrow;
        Drawable defaultButton;


        public ViewHolder(View itemView) {
            super(itemView);
            itemContainer = (RelativeLayout) itemView.findViewById(R.id.notice_choose_receiver_detail_org_list_item_container);
            itemCheckBox = (CheckBox) itemView.findViewById(R.id.notice_choose_receiver_detail_org_list_item_CheckBox);
            // Read before any bind changes the button, so onBindViewHolder can put it back on
            // recycled rows.
            defaultButton = CompoundButtonCompat.getButtonDrawable(itemCheckBox);
            itemName = (TextView) itemView.findViewById(R.id.notice_choose_receiver_detail_org_list_item_name);
            itemNum = (TextView) itemView.findViewById(R.id.notice_choose_receiver_detail_org_list_item_num);
            itemArrowParent = (LinearLayout) itemView.findViewById(R.id.notice_choose_receiver_detail_org_list_item_arrow_parent);
            itemArrow = (ImageView) itemView.findViewById(R.id.notice_choose_receiver_detail_org_list_item_arrow);
        }

    }

    @Override
    public void onClick(View v) {
        // The row container and the arrow parent both carry the position as an Integer tag, so a
        // click on either lands here.
        int position = (int) v.getTag();
        NoticeChooseReceiverEntity entity = mDatas.get(position);
        // The arrow opens the next level and leaves this row's check as it is.
        if (v.getId() == R.id.notice_choose_receiver_detail_org_list_item_arrow_parent) {
            loadChildData(entity);
        }
        if (v.getId() == R.id.notice_choose_receiver_detail_org_list_item_container) {

            // An org without users cannot be toggled by hand. A toast is shown and nothing else
            // changes.
            if (entity.getUserCount() == 0) {
                Toast.makeText(mContext,
                        mContext.getString(R.string.notice_choose_org_receiver_tip),
                        Toast.LENGTH_SHORT).show();
                return;

            }
            // Any value other than True becomes True, and True becomes False.
            entity.setIsChecked((entity.getIsChecked() == BooleanEnum.True.getValue()) ? BooleanEnum.False.getValue() : BooleanEnum.True.getValue());
            // Only this row is redrawn. Rows changed by the cascade that follows are not redrawn
            // here; they update on refreshData.
            notifyItemChanged(position);
            if (mOnItemCheckedListener != null) {
                mOnItemCheckedListener.onItemChecked(position, (entity.getIsChecked() == BooleanEnum.True.getValue()));
            }
        }
    }


    /**
     * Adds the title and an empty page at once. The page's two lists fill only when the server
     * replies.
     */
    private void loadChildData(final NoticeChooseReceiverEntity entity) {
        // Closed by the handler on any reply message.
        LoadingProgressDialog.showLoadingProgressDialog(mContext);
        // The navigation adapter must be a DefaultNavigationPagesViewTitleAdapter. The org name is
        // appended as the new breadcrumb title.
        DefaultNavigationPagesViewTitleAdapter titleAdapter = (DefaultNavigationPagesViewTitleAdapter) mNavigationPageView.getNavigationAdapter();
        titleAdapter.getDataList().add(entity.getName());
        titleAdapter.notifyDataSetChanged();
        // The page layout holds the child org list (rv_orgs) and the member list (rv_members).
        ScrollView scrollView = (ScrollView) View.inflate(mContext, R.layout.notice_choose_receiver_navigation_pages_view_content, null);
        final RecyclerView subOrgRecyclerView = (RecyclerView) scrollView.findViewById(R.id.rv_orgs);
        subOrgRecyclerView.setLayoutManager(new AdapterHeightLinearLayoutManager(subOrgRecyclerView.getContext()));
        final RecyclerView subUserRecyclerView = (RecyclerView) scrollView.findViewById(R.id.rv_members);
        subUserRecyclerView.setLayoutManager(new AdapterHeightLinearLayoutManager(subUserRecyclerView.getContext()));
        // Asks for the children of this org by its code and sends the current user's id as
        // ignoreUserId.
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("code", entity.getOrgCode());
        paramsMap.put("ignoreUserId", UserManager.getInstance().getCurrentUser().getUserId());
        // A Handler made with no arguments binds to the calling thread's looper. Reached from
        // onClick, that is the UI thread, so handleMessage may touch views.
        WisdomHttpUtil.sendAsyncPostRequest(Urls.FIND_NEXT_TEAM_ORG_USERS_URI, "1.0", paramsMap, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // This runs before the arg1 check, so every message closes the dialog.
                LoadingProgressDialog.cancelLoadingDialog();
                // Only replies tagged with this request code are read. An arg2 other than 0 means
                // failure, and then obj holds the error text.
                if (msg.arg1 == Vars.NOTICE_CHOOSE_RECEIVER_NEXT_LEVEL_ORG_AND_USER_REQUEST) {
                    if (msg.arg2 != 0) {
                        String errorMsg = (String) msg.obj;
                        Toast.makeText(mContext, errorMsg, Toast.LENGTH_SHORT).show();
                    } else {
                        // On success obj is cast to NoticeReceiverDataEntity, the same class that
                        // is passed as the request's last argument.
                        NoticeReceiverDataEntity dataEntity = (NoticeReceiverDataEntity) msg.obj;
                        List<NoticeReceiverOrgsEntity> orgsList = dataEntity.getOrgaList();
                        List<NoticeReceiverUsersEntity> usersList = dataEntity.getUserList();
                        final List<NoticeChooseReceiverEntity> subOrgResultDataList = new ArrayList<NoticeChooseReceiverEntity>();
                        final List<NoticeChooseReceiverEntity> subUserResultDataList = new ArrayList<NoticeChooseReceiverEntity>();
                        // Each child org takes this org's code as its parent code, which links it
                        // into the tree list for the cascade methods.
                        if (orgsList != null && !orgsList.isEmpty()) {
                            for (NoticeReceiverOrgsEntity orgsEntity : orgsList) {
                                NoticeChooseReceiverEntity chooseReceiverEntity = new NoticeChooseReceiverEntity();
                                chooseReceiverEntity.setId(orgsEntity.getId());
                                chooseReceiverEntity.setOrgCode(orgsEntity.getCode());
                                chooseReceiverEntity.setParentOrgCode(entity.getOrgCode());
                                chooseReceiverEntity.setName(orgsEntity.getName());
                                chooseReceiverEntity.setUserCount(orgsEntity.getUserCount());
                                // An org counts as a parent when it has users: 3 users gives True
                                // and shows the arrow, 0 gives False and hides it.
                                chooseReceiverEntity.setIsParent((orgsEntity.getUserCount() > 0 ? BooleanEnum.True.getValue() : BooleanEnum.False.getValue()));
                                chooseReceiverEntity.setReceiveType(NoticeReceiveTypeEnum.Org.getValue());
                                // The entity is registered in the tree list before it is shown, so
                                // it picks up a stored check or inherits its parent's check.
                                addOrgReceiverToTreeList(chooseReceiverEntity);
                                subOrgResultDataList.add(chooseReceiverEntity);
                            }
                        }
                        if (usersList != null && !usersList.isEmpty()) {
                            // Members use their user id as id and get no org code. Cascades reach
                            // them by parent code, and checkOrgReceiverTree matches them by id.
                            for (NoticeReceiverUsersEntity usersEntity : usersList) {
                                NoticeChooseReceiverEntity chooseReceiverEntity = new NoticeChooseReceiverEntity();
                                chooseReceiverEntity.setId(usersEntity.getUserId());
                                chooseReceiverEntity.setName(usersEntity.getRealName());
                                // Each member counts as a single user.
                                chooseReceiverEntity.setUserCount(1);
                                chooseReceiverEntity.setImgUrl(usersEntity.getAvatar());
                                chooseReceiverEntity.setParentOrgCode(entity.getOrgCode());
                                chooseReceiverEntity.setReceiveType(NoticeReceiveTypeEnum.OrgUser.getValue());
                                addOrgReceiverToTreeList(chooseReceiverEntity);
                                subUserResultDataList.add(chooseReceiverEntity);
                            }

                        }


                        // An empty section gets no adapter. The navigation listener checks for a
                        // null adapter before it refreshes.
                        if (!subOrgResultDataList.isEmpty()) {
                            NoticeChooseReceiverOrgDetailAdapter orgDetailAdapter = new NoticeChooseReceiverOrgDetailAdapter(mContext, mNavigationPageView, subOrgResultDataList);
                            // The nested adapter reports toggles back to this adapter. Its
                            // position indexes subOrgResultDataList, the list the nested adapter
                            // shows, so the lookup finds the tapped entity.
                            orgDetailAdapter.setOnItemCheckedListener(new OnItemCheckedListener() {
                                @Override
                                public void onItemChecked(int position, boolean isChecked) {
                                    NoticeChooseReceiverEntity entity = subOrgResultDataList.get(position);
                                    checkOrgReceiverTree(isChecked, entity);

                                }
                            });
                            // Passes the nested adapter's change events up to this adapter's
                            // listener, so events from any depth reach the root.
                            orgDetailAdapter.setOnChangeListener(new OnChangeListener() {
                                @Override
                                public void onChanged() {
                                    if (mOnChangeListener != null) {
                                        mOnChangeListener.onChanged();
                                    }
                                }
                            });
                            subOrgRecyclerView.setAdapter(orgDetailAdapter);
                        }
                        if (!subUserResultDataList.isEmpty()) {
                            // Member toggles go through the same tree update as org toggles.
                            NoticeChooseReceiverDetailMemberListAdapter memberListAdapter = new NoticeChooseReceiverDetailMemberListAdapter(mContext, subUserResultDataList, new NoticeChooseReceiverDetailMemberListAdapter.OnItemCheckedListener() {
                                @Override
                                public void OnItemChecked(int position, boolean isChecked) {
                                    NoticeChooseReceiverEntity entity = subUserResultDataList.get(position);
                                    checkOrgReceiverTree(isChecked, entity);
                                }
                            });
                            subUserRecyclerView.setAdapter(memberListAdapter);
                        }
                    }
                }
                // Fires after every reply, including errors and messages with a different arg1.
                if (mOnChangeListener != null) {
                    mOnChangeListener.onChanged();
                }
            }
        }, Vars.NOTICE_CHOOSE_RECEIVER_NEXT_LEVEL_ORG_AND_USER_REQUEST, NoticeReceiverDataEntity.class);
        // The page is added right after the request is sent, so it shows empty until the reply
        // fills its lists. It goes in at the index given by the current page count.
        mNavigationPageView.addContentView(scrollView, mNavigationPageView.getPageCount());
        // Set again on every drill-down. Tapping a title refreshes that page's lists from the tree
        // list, so states changed on deeper pages show on the earlier page.
        mNavigationPageView.setNavigationOnItemClick(new NavigationPagesView.NavigationOnItemClickListener() {
            @Override
            public void onItemClickListener(View view, int position, long id) {

                List<View> viewList = mNavigationPageView.getViewList();
                // The position is used directly as an index into the view list. Pages that are not
                // a ScrollView are skipped.
                if (viewList == null || viewList.isEmpty() || !(viewList.get(position) instanceof ScrollView)) {
                    return;
                }
                // Relies on the page layout: a ScrollView, then a LinearLayout holding the org
                // list at child 0 and the member list at child 1. Other pages are skipped.
                ScrollView scrollView = (ScrollView) viewList.get(position);
                LinearLayout linearLayout = (LinearLayout) scrollView.getChildAt(0);
                RecyclerView rvOrgs = (RecyclerView) linearLayout.getChildAt(0);
                RecyclerView rvMember = (RecyclerView) linearLayout.getChildAt(1);
                NoticeChooseReceiverOrgDetailAdapter adapter = (NoticeChooseReceiverOrgDetailAdapter) rvOrgs.getAdapter();
                if (adapter != null) adapter.refreshData();
                if (rvMember.getAdapter() != null) rvMember.getAdapter().notifyDataSetChanged();

            }
        });

    }

    /**
     * 更新数据状态
     */
    public void refreshData() {
        // Rows are matched to the tree list through the entity's equals. A match takes the check
        // state of its tree list entry. A null or empty tree list leaves the rows and
        // the display untouched.
        ArrayList<NoticeChooseReceiverEntity> receiveOrgTreeList = AppContext.getInstance().getTempReceiveOrgTreeList();
        if (receiveOrgTreeList == null || receiveOrgTreeList.isEmpty()) {
            return;
        }
        // Only the check state is copied; names and counts keep the row's own values.
        for (NoticeChooseReceiverEntity entity : mDatas) {
            int index = receiveOrgTreeList.indexOf(entity);
            if (index != -1) {
                NoticeChooseReceiverEntity temp = receiveOrgTreeList.get(index);
                entity.setIsChecked(temp.getIsChecked());

            }
        }
        // All rows are redrawn, since any of them may have changed.
        notifyDataSetChanged();
    }

    /**
     * Adds the entity to the tree list, or, if an equal one is already there, takes over its
     * check. A new entity, or a stored unchecked one, takes its check from its parent in the temp
     * list. The list is then stored as the temp tree only.
     */
    private void addOrgReceiverToTreeList(NoticeChooseReceiverEntity entity) {
        ArrayList<NoticeChooseReceiverEntity> orgResultList = AppContext.getInstance().getTempReceiveOrgTreeList();
        // With no list yet, the entity becomes the first entry and keeps its own state, since
        // there is nothing to inherit from.
        if (orgResultList == null) {
            orgResultList = new ArrayList<>();
            orgResultList.add(entity);
        } else {
            // indexOf uses equals, so an entry stored on an earlier visit to the same level can
            // match the new entity.
            int index = orgResultList.indexOf(entity);
            if (index == -1) {
                this.isOrgParentChecked(entity);
                orgResultList.add(entity);
            } else {
                // The stored entry stays in the list and only the new row entity is adjusted.
                // Later cascades update the stored entry, and refreshData copies its state back to
                // the row.
                NoticeChooseReceiverEntity temp = orgResultList.get(index);
                if (temp.getIsChecked() == BooleanEnum.False.getValue()) {
                    this.isOrgParentChecked(entity);
                } else {
                    entity.setIsChecked(BooleanEnum.True.getValue());
                }
            }
        }
        // Stores back the same list object, or the new list when there was none.
        AppContext.getInstance().setTempReceiveOrgTreeList(orgResultList);//缓存到temp
    }

    /**
     * 设置新增的item的选中状态
     *
     * @param entity 新增的item
     */
    private void isOrgParentChecked(NoticeChooseReceiverEntity entity) {
        ArrayList<NoticeChooseReceiverEntity> orgResultList = AppContext.getInstance().getTempReceiveOrgTreeList();
        // A null entity or an empty list leaves the entity's state unchanged.
        if (entity == null || orgResultList == null || orgResultList.isEmpty()) {
            return;
        }
        for (NoticeChooseReceiverEntity orgEntity : orgResultList) {
            // This only ever sets True. The entity's parent code must be non-null, since equals is
            // called on it, and entries with no org code, such as members, never match. Example: a
            // child of org A becomes checked when A is checked in the list.
            if (entity.getParentOrgCode().equals(orgEntity.getOrgCode()) && orgEntity.getIsChecked() == BooleanEnum.True.getValue()) {
                entity.setIsChecked(BooleanEnum.True.getValue());
            }
        }
    }


    //组织机构树逐层开始check

    private void checkOrgReceiverTree(boolean isChecked, NoticeChooseReceiverEntity entity) {
        // Applies a toggle to the tree list: the matching entries take the new state, the change
        // spreads to loaded descendants and up to ancestors, and the change listener fires.
        ArrayList<NoticeChooseReceiverEntity> orgResultList = AppContext.getInstance().getTempReceiveOrgTreeList();
        if (orgResultList == null || orgResultList.isEmpty()) {
            return;
        }
        // Orders the entries by parent code, so every entry needs a non-null parent code for
        // compareTo. The list is sorted in place, so its order changes for every reader of the
        // tree list.
        Collections.sort(orgResultList, new Comparator<NoticeChooseReceiverEntity>() {
            @Override
            public int compare(NoticeChooseReceiverEntity o1, NoticeChooseReceiverEntity o2) {
                return o1.getParentOrgCode().compareTo(o2.getParentOrgCode());
            }
        });
        // Org entries are matched by org code, so every entry with that code changes, not only the
        // tapped one.
        if (entity.getReceiveType() == NoticeReceiveTypeEnum.Org.getValue()) {
            if (isChecked) {
                for (NoticeChooseReceiverEntity orgEntity : orgResultList) {
                    if (entity.getOrgCode().equals(orgEntity.getOrgCode())) {
                        orgEntity.setIsChecked(BooleanEnum.True.getValue());
                    }
                }
                // Checking an org checks every loaded descendant, then checks ancestors level by
                // level for as long as all their children are checked.
                this.checkChildReceiverForChecked(entity.getOrgCode());
                this.checkParentOrgReceiverForChecked(entity.getParentOrgCode());
                AppContext.getInstance().setTempReceiveOrgTreeList(orgResultList);
                resetSelectedNum();

            } else {
                for (NoticeChooseReceiverEntity orgEntity : orgResultList) {
                    if (entity.getOrgCode().equals(orgEntity.getOrgCode())) {
                        orgEntity.setIsChecked(BooleanEnum.False.getValue());
                    }
                }
                // Unchecking an org clears every loaded descendant and every ancestor, so no
                // parent stays checked above an unchecked child.
                this.checkChildReceiverForUnChecked(entity.getOrgCode());
                this.checkParentOrgReceiverForUnChecked(entity.getParentOrgCode());
                AppContext.getInstance().setTempReceiveOrgTreeList(orgResultList);
                resetSelectedNum();
            }
        } else if (entity.getReceiveType() == NoticeReceiveTypeEnum.OrgUser.getValue()) {
            if (isChecked) {
                for (NoticeChooseReceiverEntity userEntity : orgResultList) {
                    if (entity.getId().equals(userEntity.getId())) {
                        userEntity.setIsChecked(BooleanEnum.True.getValue());
                    }
                }
                this.checkParentOrgReceiverForChecked(entity.getParentOrgCode());
                AppContext.getInstance().setTempReceiveOrgTreeList(orgResultList);
                resetSelectedNum();
            } else {
                for (NoticeChooseReceiverEntity userEntity : orgResultList) {
                    if (entity.getId().equals(userEntity.getId())) {
                        userEntity.setIsChecked(BooleanEnum.False.getValue());
                    }
                }
                this.checkParentOrgReceiverForUnChecked(entity.getParentOrgCode());
                AppContext.getInstance().setTempReceiveOrgTreeList(orgResultList);
                resetSelectedNum();
            }
        }
    }

    //取消选中时，将父节点置为未选中，再向上递归
    private void checkParentOrgReceiverForUnChecked(String parentOrgCode) {
        ArrayList<NoticeChooseReceiverEntity> orgResultList = AppContext.getInstance().getTempReceiveOrgTreeList();
        if (orgResultList == null || orgResultList.isEmpty()) {
            return;
        }
        // When several entries share the code, the last one found is used.
        NoticeChooseReceiverEntity orgEntity = null;
        for (NoticeChooseReceiverEntity entity : orgResultList) {
            // The code must be non-null, since equals is called on it.
            if (parentOrgCode.equals(entity.getOrgCode())) {
                orgEntity = entity;
            }
        }
        if (orgEntity == null) {
            return;
        }
        // indexOf uses equals, so the entry updated is the first one equal to the match, which may
        // be a different object from the match.
        int index = orgResultList.indexOf(orgEntity);
        if (index == -1) {
            return;
        }
        orgResultList.get(index).setIsChecked(BooleanEnum.False.getValue());
        // The recursion climbs one level per call and stops when no entry has the code. Example:
        // for a member under B under A, B and then A are cleared, and the search for A's parent
        // code finds nothing.
        checkParentOrgReceiverForUnChecked(orgEntity.getParentOrgCode());//递归一层一层向上直到所有父节点为未选中
        AppContext.getInstance().setTempReceiveOrgTreeList(orgResultList);
    }

    //父节点下所有子节点均已选中时，将父节点置为选中，再向上递归
    private void checkParentOrgReceiverForChecked(String parentCode) {
        ArrayList<NoticeChooseReceiverEntity> orgResultList = AppContext.getInstance().getTempReceiveOrgTreeList();
        if (orgResultList == null || orgResultList.isEmpty()) {
            return;
        }
        // Becomes true when any entry under parentCode is still unchecked; the parent is then left
        // as it is.
        boolean isAllSubmitAdded = false;
        NoticeChooseReceiverEntity orgEntity = null;
        for (NoticeChooseReceiverEntity entity : orgResultList) {
            // Only the False value counts as unchecked, so any other value does not block the
            // parent. Every entry needs a non-null parent code.
            if (entity.getParentOrgCode().equals(parentCode) && entity.getIsChecked() == BooleanEnum.False.getValue()) {
                isAllSubmitAdded = true;
            }
            if (parentCode.equals(entity.getOrgCode())) {
                orgEntity = entity;
            }
        }
        // Example: parent P with child A checked and child B unchecked stops here. Once B is
        // checked too, P is checked and the same test runs for P's parent.
        if (isAllSubmitAdded) {
            return;
        }
        if (orgEntity != null) {
            int index = orgResultList.indexOf(orgEntity);
            if (index == -1) {
                return;
            }
            orgResultList.get(index).setIsChecked(BooleanEnum.True.getValue());
            this.checkParentOrgReceiverForChecked(orgEntity.getParentOrgCode());
            AppContext.getInstance().setTempReceiveOrgTreeList(orgResultList);
        }
    }

    //组织结构未选中时
    private void checkChildReceiverForUnChecked(String parentCode) {
        ArrayList<NoticeChooseReceiverEntity> orgResultList = AppContext.getInstance().getTempReceiveOrgTreeList();
        if (orgResultList == null || orgResultList.isEmpty()) {
            return;
        }
        // Every entry whose parent code matches is cleared, members included. Org entries recurse
        // into their own children, so every loaded level below is cleared; levels not loaded yet
        // are not in the list.
        for (NoticeChooseReceiverEntity entity : orgResultList) {
            if (parentCode.equals(entity.getParentOrgCode())) {
                entity.setIsChecked(BooleanEnum.False.getValue());
                if (entity.getReceiveType() == NoticeReceiveTypeEnum.Org.getValue()) {
                    this.checkChildReceiverForUnChecked(entity.getOrgCode());
                }
            }
        }
        AppContext.getInstance().setTempReceiveOrgTreeList(orgResultList);
    }

    //组织结构已选中时
    private void checkChildReceiverForChecked(String parentCode) {
        ArrayList<NoticeChooseReceiverEntity> orgResultList = AppContext.getInstance().getTempReceiveOrgTreeList();
        if (orgResultList == null || orgResultList.isEmpty()) {
            return;
        }
        // The same walk as the unchecked variant, but setting True. Levels loaded later inherit
        // the check through addOrgReceiverToTreeList.
        for (NoticeChooseReceiverEntity entity : orgResultList) {
            if (parentCode.equals(entity.getParentOrgCode())) {
                entity.setIsChecked(BooleanEnum.True.getValue());
                if (entity.getReceiveType() == NoticeReceiveTypeEnum.Org.getValue()) {
                    this.checkChildReceiverForChecked(entity.getOrgCode());
                }
            }
        }
        AppContext.getInstance().setTempReceiveOrgTreeList(orgResultList);
    }

    /**
     * A checked entity is appended to the org or user result list. An unchecked one is appended to
     * the matching invert list and removed from the plain list.
     */
    private void resetResultList(boolean isChecked, NoticeChooseReceiverEntity entity) {
        ChooseReceiverResultEntity chooseReceiverResult = AppContext.getInstance().getChooseReceiverResult();
        // A new result object is stored only by the branches that handle the entity's receive
        // type.
        if (chooseReceiverResult == null) {
            chooseReceiverResult = new ChooseReceiverResultEntity();
        }
        if (entity.getReceiveType() == NoticeReceiveTypeEnum.Org.getValue()) {
            ArrayList<NoticeChooseReceiverEntity> orgResultList = chooseReceiverResult.getReceiveOrgList();
            ArrayList<NoticeChooseReceiverEntity> invertOrgResultList = chooseReceiverResult.getReceiveInvertOrgList();
            if (isChecked) {
                if (orgResultList == null) {
                    orgResultList = new ArrayList<>();
                }
                orgResultList.add(entity);
                chooseReceiverResult.setReceiveOrgList(orgResultList);
                AppContext.getInstance().setChooseReceiverResult(chooseReceiverResult);
                resetSelectedNum();
                // Returns after notifying, so the final resetSelectedNum does not run a second
                // time for checked entities.
                return;
            } else {
                if (invertOrgResultList == null) {
                    invertOrgResultList = new ArrayList<>();
                }
                invertOrgResultList.add(entity);
                chooseReceiverResult.setReceiveInvertOrgList(invertOrgResultList);
                AppContext.getInstance().setChooseReceiverResult(chooseReceiverResult);
                // With no plain list there is nothing to remove, and this return skips the change
                // notification.
                if (orgResultList == null) return;
                orgResultList.remove(entity);
            }

        }
        // Student entries share the user lists with org members.
        if (entity.getReceiveType() == NoticeReceiveTypeEnum.OrgUser.getValue() || entity.getReceiveType() == NoticeReceiveTypeEnum.Student.getValue()) {
            ArrayList<NoticeChooseReceiverEntity> userResultList = chooseReceiverResult.getReceiveUserList();
            ArrayList<NoticeChooseReceiverEntity> invertUserRestultList = chooseReceiverResult.getReceiveInvertUserList();
            if (isChecked) {
                if (userResultList == null) {
                    userResultList = new ArrayList<>();
                }
                userResultList.add(entity);
                chooseReceiverResult.setReceiveUserList(userResultList);
                AppContext.getInstance().setChooseReceiverResult(chooseReceiverResult);
                resetSelectedNum();
                return;
            } else {
                if (invertUserRestultList == null) {
                    invertUserRestultList = new ArrayList<>();
                }
                invertUserRestultList.add(entity);
                chooseReceiverResult.setReceiveInvertUserList(invertUserRestultList);
                AppContext.getInstance().setChooseReceiverResult(chooseReceiverResult);
                if (userResultList == null) return;
                userResultList.remove(entity);
            }
        }
        // Reached after an unchecked entity is removed from a plain list, and for types that match
        // neither branch and change nothing.
        resetSelectedNum();

    }

    /**
     * Only forwards to the change listener; nothing is counted here.
     */
    private void resetSelectedNum() {
        if (mOnChangeListener != null) {
            mOnChangeListener.onChanged();
        }
    }

    /**
     * Called by onClick with the row's position and its new state.
     */
    public interface OnItemCheckedListener {
        public void onItemChecked(int position, boolean isChecked);
    }

    /**
     * Signals that the tree list or a loaded page has changed.
     */
    public interface OnChangeListener {
        public void onChanged();
    }


}
