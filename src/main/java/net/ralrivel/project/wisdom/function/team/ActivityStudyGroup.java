/*
 * Lists the teams the app server returns for the current user id, and reloads them each time the
 * screen resumes. Tapping a team opens either its detail page or its group chat. When the team's
 * open state is 2, the detail page opens at once. For any other open state, the chat group is
 * fetched from the chat server on a worker thread and passed to groupHandler. groupHandler opens
 * the chat only if the current user's lowercased username is in the group's member list, and the
 * detail page otherwise. handler stores the reply in mEntity, and the list click listener reads
 * teams from it by position.
 */
package net.ralrivel.project.wisdom.function.team;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.exceptions.HyphenateException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.entity.AppTeamEntity;
import net.ralrivel.project.wisdom.entity.GroupDataEntity;
import net.ralrivel.project.wisdom.entity.StudyTeamEntity;
import net.ralrivel.project.wisdom.function.chat.ChatActivity;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.team.Adapter.TeamStudyGroupAdapter;
import net.ralrivel.project.wisdom.global.AppContext;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.global.UserManager;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;
import net.ralrivel.project.wisdom.function.common.Vars;

public class ActivityStudyGroup extends SubFragmentActivity {
    private ListView mLvStudyGroup;
    /**
     * Holds the last successful team-list reply. The click listener looks up the tapped team by
     * position here, so this must always match what the adapter shows.
     */
    private StudyTeamEntity mEntity;

    public EMGroup group;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_study_group);
        setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.GONE);
        setHeaderTitle("学习组");
        mLvStudyGroup = (ListView) findViewById(R.id.lv_study_group);
    }

    private void initData() {
        // With no signed-in user, userId stays null and the request is still sent with a null
        // value.
        String userId = null;
        if (userManager != null && userManager.getCurrentUser() != null) {
            userId = userManager.getCurrentUser().getUserId();
        }
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("userId", userId);
        // The dialog opens before the request; handler dismisses it on every reply carrying this
        // request code.
        LoadingProgressDialog.showLoadingProgressDialog(ActivityStudyGroup.this, getString(R.string.common_loading_dialog));
        WisdomHttpUtil.sendAsyncPostRequest(Urls.TEAM_FIND_MY_TEAM,
                "1.0", paramMap, handler, Vars.TEAM_ID_REQUEST, StudyTeamEntity.class);
    }

    /**
     * Created on the main thread, so the reply is handled there. A failure shows the server's
     * error text. On success, a null or empty team list hides the ListView and shows the base
     * class's no-data layout; otherwise a new adapter and click listener are attached.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LoadingProgressDialog.cancelLoadingDialog();
            // Vars.TEAM_ID_REQUEST must match the request code passed in initData. A nonzero arg2 carries an
            // error text in msg.obj.
            if (msg.arg1 == Vars.TEAM_ID_REQUEST) {
                if (msg.arg2 != 0) {
                    String errorMsg = (String) msg.obj;
                    Toast.makeText(ActivityStudyGroup.this, errorMsg, Toast.LENGTH_SHORT).show();
                } else {
                    mEntity = (StudyTeamEntity) msg.obj;
                    List<AppTeamEntity> list = mEntity.getTeamList();
                    if (list == null || list.isEmpty()) {
                        mLvStudyGroup.setVisibility(View.GONE);
                        showNoDataLayout(null);
                    } else {
                        TeamStudyGroupAdapter mAdapter = new TeamStudyGroupAdapter(ActivityStudyGroup.this, mEntity.getTeamList());
                        mLvStudyGroup.setAdapter(mAdapter);
                        mLvStudyGroup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // The team is read from mEntity at click time, using the same list
                                // the adapter was built from.
                                AppTeamEntity team = mEntity.getTeamList().get(position);
                                final String teamId = team.getId();//组id
                                final String teamName = team.getName();//组名字
                                final int memberCount = team.getMemberCount();//成员数量
                                final String groupId = team.getGroupId();//组的id
                                final int openState = team.getOpenState();//开放状态
                                final boolean isCloseGroupChat = team.isCloseGroupChat();//闭环状态
                                Intent intent = null;
                                // Open state 2 skips the chat-server lookup and goes straight to
                                // the detail page; every other value needs the group's member list
                                // to decide.
                                if (openState != 2) {
                                    // The server lookup runs on the app's worker executor, away
                                    // from the main thread.
                                    AppContext.getInstance().executeThread(new Runnable() {

                                        @Override
                                        public void run() {
                                            EMGroup group = null;
                                            try {
                                                // A HyphenateException is only logged; group stays
                                                // null, so groupHandler falls back to the detail
                                                // page.
                                                group = EMClient.getInstance().groupManager().getGroupFromServer(groupId);
                                            } catch (HyphenateException e) {
                                                e.printStackTrace();
                                            }
                                            GroupDataEntity data = new GroupDataEntity();
                                            data.setTeamId(teamId);
                                            data.setTeamName(teamName);
                                            data.setMemberCount(memberCount);
                                            data.setGroupId(groupId);
                                            data.setOpenState(openState);
                                            data.setGroup(group);
                                            // The worker does not start activities itself. It
                                            // packs the team values into a GroupDataEntity and
                                            // posts it to groupHandler, which starts the activity
                                            // on the main thread.
                                            Message msg = new Message();
                                            msg.obj=data;
                                            groupHandler.sendMessage(msg);
                                        }
                                    });
                                } else {
                                    intent = new Intent(ActivityStudyGroup.this, StudyGroupDetailDataActivity.class);
                                    intent.putExtra("teamId", teamId);
                                    intent.putExtra("teamName", teamName);
                                    intent.putExtra("memberCount", memberCount);
                                    intent.putExtra("groupId", groupId);
                                    intent.putExtra("openState", openState);
                                    startActivity(intent);
                                }
                            }
                        });
                    }
                }
            }
        }
    };

    /**
     * Created on the main thread, so starting activities here is allowed; a message with no
     * GroupDataEntity is ignored.
     */
    Handler groupHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            GroupDataEntity data= (GroupDataEntity) msg.obj;
            if(data==null){
                return;
            }
            EMGroup group=data.getGroup();
            // Without a group there is nothing to check membership against, so the tap opens the
            // team detail page.
            List<String> list;
            Intent intent = null;
            // A null group yields a null list, which the condition below treats like a non-member.
            list = group == null ? null : group.getMembers();
            if (group == null || list == null || list.isEmpty()
                    || !list.contains(UserManager.getInstance().getCurrentUser().getUsername().toLowerCase())) {
                intent = new Intent(ActivityStudyGroup.this, StudyGroupDetailDataActivity.class);
            } else {
                intent = new Intent(ActivityStudyGroup.this, ChatActivity.class);
                // it is group chat
                intent.putExtra("chatType", 2);
            }
            // Both targets get the same five extras, taken from the values copied on the worker
            // thread.
            intent.putExtra("teamId", data.getTeamId());
            intent.putExtra("teamName", data.getTeamName());
            intent.putExtra("memberCount", data.getMemberCount());
            intent.putExtra("groupId", data.getGroupId());
            intent.putExtra("openState", data.getOpenState());
            startActivity(intent);
        }
    };
    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here means team changes made on other screens appear on return; each reply
        // installs a new adapter and click listener.
        initData();
    }
}
