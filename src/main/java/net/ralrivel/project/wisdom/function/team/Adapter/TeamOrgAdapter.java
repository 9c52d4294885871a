/*
 * Lists organization units in a RecyclerView and lets the user drill down one level per tap inside
 * a NavigationPagesView. A tap shows a loading dialog, appends the unit's name to the navigation
 * titles and posts an asynchronous request for that unit's contents, excluding the current user;
 * the holder's Handler receives the reply. On success a page is appended holding either a no-data
 * layout or two lists, a new TeamOrgAdapter for sub-units and a TeamMemberAdapter for users, so
 * every new page repeats the same drill-down. On failure the error is toasted and the title the
 * tap added is removed.
 */
package net.ralrivel.project.wisdom.function.team.Adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.corelib.widget.AdapterHeightLinearLayoutManager;
import net.ralrivel.project.corelib.widget.NavigationPagesView;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.common.adapter.DefaultNavigationPagesViewTitleAdapter;
import net.ralrivel.project.wisdom.entity.AppOrganizationEntity;
import net.ralrivel.project.wisdom.entity.StudyTeamEntity;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.global.UserManager;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;
import net.ralrivel.project.wisdom.function.common.Vars;

public class TeamOrgAdapter extends RecyclerView.Adapter<TeamOrgAdapter.ViewHolder> {
	private List<AppOrganizationEntity> mListData;
	private Context mContext;
	private NavigationPagesView mNavigationPageView;
	private LoadingProgressDialog mLoadingProgressDialog;
	/**
	 * Latest successful reply; every holder's handler writes it, so it holds whichever response
	 * arrived last across all rows.
	 */
	private StudyTeamEntity mEntity;
	public TeamOrgAdapter(Context context,
			NavigationPagesView navigationPageView,
			List<AppOrganizationEntity> data) {
		this.mContext = context;
		this.mListData = data;
		this.mNavigationPageView = navigationPageView;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = View.inflate(mContext, R.layout.team_list_item_team, null);
		ViewHolder holder = new ViewHolder(view);
		return holder;
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		AppOrganizationEntity team = mListData.get(position);
		// Appending "" turns the name into a String, so a null name shows as the text "null".
		holder.mTvTeamName.setText(team.getName() + "");
	}

	@Override
	public int getItemCount() {
		return mListData.size();
	}

	public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
		public TextView mTvTeamName;
		public TextView mTvTeamNum;

		ViewHolder(View itemView) {
			super(itemView);
			itemView.setOnClickListener(this);
			mTvTeamName = (TextView) itemView.findViewById(R.id.tv_team_name);
			mTvTeamNum = (TextView) itemView.findViewById(R.id.tv_member_num);
		}

		@Override
		public void onClick(View v) {
			// 组织架构的code
			int myPost = getPosition();
			// A holder with no adapter position is no longer bound to a row, so nothing is
			// requested and no title is added.
			if (myPost == RecyclerView.NO_POSITION) {
				return;
			}
			String code = mListData.get(myPost).getCode();
			LoadingProgressDialog.showLoadingProgressDialog(mContext, mContext.getString(R.string.common_loading_dialog));
			Map<String, String> params = new HashMap<String, String>();
			params.put("code", code);
			// 过滤自己
			params.put("ignoreUserId", UserManager.getInstance().getCurrentUser().getUserId());
			// Sends the unit code and the current user's id as ignoreUserId; TEAM_ID_REQUEST
			// passed here is the value the handler's switch checks in arg1.
			WisdomHttpUtil.sendAsyncPostRequest(Urls.FIND_NEXT_TEAM_ORG_USERS_URI, "1.0", params, handler, Vars.TEAM_ID_REQUEST, StudyTeamEntity.class);
	        // The tapped row's title is added to the navigation titles right away and is taken
	        // back out again if the request fails.
	        DefaultNavigationPagesViewTitleAdapter da = (DefaultNavigationPagesViewTitleAdapter) mNavigationPageView.getNavigationAdapter();
	        TextView tv = (TextView) v.findViewById(R.id.tv_team_name);
	        da.getDataList().add(tv.getText().toString());
	        da.notifyDataSetChanged();
			
		}
		 /**
		  * Created with the default constructor, so it runs on the looper of the thread that built
		  * the holder; every reply, success or failure, first closes the loading dialog.
		  */
		 private Handler handler = new Handler() {
		        @Override
		        public void handleMessage(Message msg) {
		        	LoadingProgressDialog.cancelLoadingDialog();
		        	
		            super.handleMessage(msg);
		            switch (msg.arg1) {
		            case Vars.TEAM_ID_REQUEST:
		                // A non-zero arg2 marks a failed request, with the error text carried in
		                // obj.
		                if (msg.arg2 != 0) {

		                    String errMessage = (String) msg.obj;
		                    Toast.makeText(mContext, errMessage, Toast.LENGTH_SHORT).show();
		                    DefaultNavigationPagesViewTitleAdapter da = (DefaultNavigationPagesViewTitleAdapter) mNavigationPageView.getNavigationAdapter();
		                    // Drops the last title, the one the tap appended, so the title bar
		                    // again matches the pages shown.
		                    da.getDataList().remove(da.getDataList().size() - 1);
		                    da.notifyDataSetChanged();
		                } else {
		                    mEntity = (StudyTeamEntity) msg.obj;
		                    // When the unit has neither sub-units nor users, a no-data page is
		                    // appended so the tap still opens a page.
		                    if(mEntity.getOrgaList().isEmpty() && mEntity.getUserList().isEmpty()){
			                    RelativeLayout view = (RelativeLayout) View.inflate(mContext,
			                            R.layout.layout_no_data, null);
			                    // Pages are inserted at getPageCount, which places the new page
			                    // after all existing ones.
			                    mNavigationPageView.addContentView(view, mNavigationPageView.getPageCount());
		                    }else{
			                    ScrollView scrollView = (ScrollView) View.inflate(mContext,
			                            R.layout.default_navigation_pages_view_content, null);
			                    RecyclerView orgRecyclerView = (RecyclerView) scrollView.findViewById(R.id.rv_parent);
		                    	orgRecyclerView.setLayoutManager(new AdapterHeightLinearLayoutManager(orgRecyclerView.getContext()));
		                        // Sub-units are copied field by field (name, user count, code,
		                        // leaf) into new entities for the child adapter; a null or empty
		                        // list gives that adapter an empty list.
		                        List<AppOrganizationEntity> copyList = new ArrayList<AppOrganizationEntity>();
		                        List<AppOrganizationEntity> teams = mEntity.getOrgaList();
		                    	if(teams != null && !teams.isEmpty()){
			                        for(AppOrganizationEntity team : teams){
			                        	AppOrganizationEntity teamEntity = new AppOrganizationEntity();
			                        	teamEntity.setName(team.getName());
			                        	teamEntity.setUserCount(team.getUserCount());
			                        	teamEntity.setCode(team.getCode());
			                        	teamEntity.setLeaf(team.getLeaf());
			                        	copyList.add(teamEntity);
			                        }
		                    	}
		                        // The child adapter gets the same NavigationPagesView, so taps on
		                        // the new page append further pages and titles to it.
		                        orgRecyclerView.setAdapter(new TeamOrgAdapter(mContext,mNavigationPageView, copyList));
			                    RecyclerView recyclerView = (RecyclerView) scrollView.findViewById(R.id.rv_members);
		                    	recyclerView.setLayoutManager(new AdapterHeightLinearLayoutManager(mContext));
		                        recyclerView.setAdapter(new TeamMemberAdapter(mContext, mEntity.getUserList()));

			                    mNavigationPageView.addContentView(scrollView, mNavigationPageView.getPageCount());

		                    }
		                }

		            	break;

		            default:
		            }
		        }
		        
		    };

	}

}
