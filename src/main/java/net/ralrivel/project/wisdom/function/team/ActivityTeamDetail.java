/*
 * Shows the current user's team on a two-tab navigation view and fills the second page from an
 * async server reply. onCreate sets the titles to the tenant's main organization name and the
 * user's organization name and selects the second. It puts an empty placeholder on page 0 and
 * posts a request with the user's organization code and user id. The shared handler receives the
 * reply on the thread that created it. It closes the loading dialog, then shows a toast on error,
 * a no-data layout when both lists are empty, or two RecyclerViews of sub-organizations and
 * members.
 */
package net.ralrivel.project.wisdom.function.team;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.corelib.widget.AdapterHeightLinearLayoutManager;
import net.ralrivel.project.corelib.widget.NavigationPagesView;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.common.adapter.DefaultNavigationPagesViewTitleAdapter;
import net.ralrivel.project.wisdom.entity.AppOrganizationEntity;
import net.ralrivel.project.wisdom.entity.StudyTeamEntity;
import net.ralrivel.project.wisdom.function.common.SearchActivity;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.team.Adapter.TeamMemberAdapter;
import net.ralrivel.project.wisdom.function.team.Adapter.TeamOrgAdapter;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.tenantmanager.TenantManager;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;
import net.ralrivel.project.wisdom.function.common.Vars;

public class ActivityTeamDetail extends SubFragmentActivity implements View.OnClickListener {
    /**
     * Wraps mListTitle, so index 0 is the tenant's main organization and index 1 is the user's own
     * organization.
     */
    private DefaultNavigationPagesViewTitleAdapter mTitleAdapter;
    private NavigationPagesView mNpv;
    private List<String> mListTitle;
    /**
     * Rebuilt from each successful reply and handed to TeamOrgAdapter.
     */
    private List<AppOrganizationEntity> mTeamParentList;
    private RecyclerView mRvParent;
    private TeamOrgAdapter mTeamParentAdapter;
    private LoadingProgressDialog mLoadingProgressDialog;
    private RecyclerView mRvMembers;
    private TeamMemberAdapter mTeamMemberAdapter;
    private int mLastMotionY;
    private RelativeLayout mSearchRel;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_team_detail);
        this.setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.GONE);
        // 设置顶部中间显示文本
        this.setHeaderTitle(TenantManager.getInstance().getCurrentTenant().getOrgAlias());

        mNpv = (NavigationPagesView) findViewById(R.id.npv_title);
        mSearchRel = (RelativeLayout)findViewById(R.id.team_detail_search_rel);
        mSearchRel.setOnClickListener(this);

        String maxOrgName = TenantManager.getInstance().getCurrentTenant().getMainOrgName();
        String minOrgName = userManager.getCurrentUser().getOrgaName();
        mListTitle = new ArrayList<>();
        mListTitle.add(maxOrgName);
        mListTitle.add(minOrgName);
        mTitleAdapter = new DefaultNavigationPagesViewTitleAdapter(mNpv.getContext(), mListTitle);
        // Selects index 1, the user's own organization, which is the page the handler later fills.
        mTitleAdapter.setSelectIndex(1);
        mNpv.setNavigationAdapter(mTitleAdapter);

        LinearLayout linearLayout = new LinearLayout(this);
        // Fills slot 0 with an empty view so the reply's page can be added at slot 1 beside it.
        mNpv.addContentView(linearLayout, 0);

        String userId = userManager.getCurrentUser().getUserId();
        String orgCode = userManager.getCurrentUser().getOrgaCode();
        LoadingProgressDialog.showLoadingProgressDialog(this, this.getString(R.string.common_loading_dialog));
        // Sends the user's organization code as "code" and the user's own id as "ignoreUserId".
        Map<String, String> param = new HashMap();
        param.put("ignoreUserId", userId);
        param.put("code", orgCode);
        LoadingProgressDialog.showLoadingProgressDialog(this, this.getString(R.string.common_loading_dialog));
        // The reply comes back through handler with arg1 set to Vars.TEAM_ID_REQUEST; the body is
        // mapped to StudyTeamEntity and the error text is passed as a String.
        WisdomHttpUtil.sendAsyncPostRequest(Urls.FIND_NEXT_TEAM_ORG_USERS_URI, "1.0", param,
                handler, Vars.TEAM_ID_REQUEST, StudyTeamEntity.class);


    }
    @Override
    public void onClick(View v) {
        // Lets the base class handle its own controls before this class checks for the search
        // tile.
        super.onClick(v);
        switch (v.getId()){
            case R.id.team_detail_search_rel:
                Intent mIntent = new Intent(this, SearchActivity.class);
                // SearchActivity reads "search_type" to decide what to search; this screen passes
                // 4.
                mIntent.putExtra("search_type", 4);
                startActivity(mIntent);
                break;
            default:
                break;
        }

    }

    /**
     * Created while the activity is constructed, so the no-argument Handler binds to that thread's
     * looper and the UI work below runs on it.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Closes the dialog before any branch, so it goes away on both failure and success.
            LoadingProgressDialog.cancelLoadingDialog();
            super.handleMessage(msg);
            // Ignores messages whose arg1 belongs to another request.
            if (msg.arg1 == Vars.TEAM_ID_REQUEST) {
                // A non-zero arg2 marks a failed request; obj then carries the error text shown in
                // the toast.
                if (msg.arg2 != 0) {
                    String mErrorInfo = (String) msg.obj;
                    Toast.makeText(ActivityTeamDetail.this, mErrorInfo, Toast.LENGTH_SHORT).show();
                } else {
                    StudyTeamEntity responseEntity = (StudyTeamEntity) msg.obj;
                    //机构列表、人员都不存在的时候，显示空页面
                    if ((responseEntity.getOrgaList() == null || responseEntity.getOrgaList().isEmpty())
                        && (responseEntity.getUserList() == null || responseEntity.getUserList().isEmpty())) {
                        // Inflated with no parent and added at slot 1, so the selected tab shows
                        // the empty state.
                        RelativeLayout mNoDataRel = (RelativeLayout)getLayoutInflater().inflate(R.layout.layout_no_data,null);
                        mNpv.addContentView(mNoDataRel, 1);
                    } else {
                        // One inflated ScrollView holds both lists, rv_parent for organizations
                        // and rv_members for people.
                        ScrollView scrollView = (ScrollView) getLayoutInflater().inflate(R.layout.default_navigation_pages_view_content, null);
                        mRvParent = (RecyclerView) scrollView.findViewById(R.id.rv_parent);
                        AdapterHeightLinearLayoutManager teamParentHeightLinearLayoutManager = new AdapterHeightLinearLayoutManager(mRvParent.getContext());
                        mRvParent.setLayoutManager(teamParentHeightLinearLayoutManager);
                        // A new list on every reply, so entries from an earlier reply are not
                        // kept.
                        mTeamParentList = new ArrayList<AppOrganizationEntity>();
                        //伪装成全新的实体
                        List<AppOrganizationEntity> orgaList = responseEntity.getOrgaList();
                        if (orgaList != null && !orgaList.isEmpty()) {
                            AppOrganizationEntity temp;
                            // Copies only name, userCount and code into fresh entities. For
                            // example, two organizations in the reply give two new entries, and
                            // every other field keeps its default.
                            for (AppOrganizationEntity entity : orgaList) {
                                temp = new AppOrganizationEntity();
                                temp.setName(entity.getName());
                                temp.setUserCount(entity.getUserCount());
                                temp.setCode(entity.getCode());
                                mTeamParentList.add(temp);
                            }
                        }

                        // Receives mNpv along with the list, so the adapter can work with the
                        // navigation view directly.
                        mTeamParentAdapter = new TeamOrgAdapter(mRvParent.getContext(), mNpv, mTeamParentList);
                        mRvParent.setAdapter(mTeamParentAdapter);

                        mRvMembers = (RecyclerView) scrollView.findViewById(R.id.rv_members);
                        AdapterHeightLinearLayoutManager membersHeightLinearLayoutManager = new AdapterHeightLinearLayoutManager(mRvMembers.getContext());
                        mRvMembers.setLayoutManager(membersHeightLinearLayoutManager);
                        // Uses the reply's user list as returned, with no copy.
                        mTeamMemberAdapter = new TeamMemberAdapter(ActivityTeamDetail.this, responseEntity.getUserList());
                        mRvMembers.setAdapter(mTeamMemberAdapter);

                        // Slot 1 matches the tab selected in onCreate, so the filled page appears
                        // under it.
                        mNpv.addContentView(scrollView, 1);
                    }
                }
            }
        }
    };
}
