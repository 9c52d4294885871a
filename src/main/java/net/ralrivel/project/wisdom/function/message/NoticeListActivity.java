package net.ralrivel.project.wisdom.function.message;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chatuidemo.domain.User;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.corelib.widget.AdapterHeightLinearLayoutManager;
import net.ralrivel.project.corelib.widget.PullToRefreshRecyclerView;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.dictionary.ReleaseReceiveTypeEnum;
import net.ralrivel.project.wisdom.dictionary.RoleTypeEnum;
import net.ralrivel.project.wisdom.entity.NoticeEntity;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.message.adapter.NoticeListAdapter;
import net.ralrivel.project.wisdom.function.notice.voice.VoiceMediaPlayer;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.global.UserManager;
import net.ralrivel.project.wisdom.tenantmanager.TenantManager;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;
import net.ralrivel.project.wisdom.function.common.Vars;

/**
 * 描述：通知列表
 */
public class NoticeListActivity extends SubFragmentActivity implements View.OnClickListener, PullToRefreshRecyclerView.OnHeaderRefreshListener, PullToRefreshRecyclerView.OnFooterRefreshListener  {
    private NoticeListAdapter mAdapter;
    /**
     * 状态,0:正常,1:下拉刷新,2:上拉加载
     */
    private int pullState = 0;

    private PullToRefreshRecyclerView mNoticeLv;

    private LinearLayoutManager stuReceivedLayoutManager;

    private RecyclerView stuReceivedRecyclerView;

    private LinearLayout mNoDataLlay;
    private TextView mNoData;

    /**
     * 代表区分教师与学生消息中心的角色类型
     */
    private int releaseReceiveType = ReleaseReceiveTypeEnum.Release.getValue();
    /**
     * 代表当前用户的角色类型
     */
    private int mRoleType = 0;

    /**
     * 当前登录用户
     */
    private User mUserInfo;

    private static int PULL_DOWN = 1;

    private static int PULL_UP = 2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_list);

        setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.VISIBLE);
        setHeaderTitle(TenantManager.getInstance().getCurrentTenant().getNoticeAlias() + getString(R.string.notice_list));

        mUserInfo = UserManager.getInstance().getCurrentUser();
        mRoleType = mUserInfo.getRoleCode();

        mNoticeLv = (PullToRefreshRecyclerView) findViewById(R.id.message_center_fragment_received_pullToRefreshRecyclerView);
        mNoticeLv.setOnHeaderRefreshListener(this);
        mNoticeLv.setOnFooterRefreshListener(this);

        AdapterHeightLinearLayoutManager bottomLinearLayoutManager = new AdapterHeightLinearLayoutManager(NoticeListActivity.this);
        bottomLinearLayoutManager.setOrientation(AdapterHeightLinearLayoutManager.VERTICAL);

        this.stuReceivedLayoutManager = new LinearLayoutManager(this);
        this.stuReceivedLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        stuReceivedRecyclerView = (RecyclerView) findViewById(R.id.message_center_fragment_received_recyclerView);
        stuReceivedRecyclerView.setLayoutManager(stuReceivedLayoutManager);

        mNoDataLlay = (LinearLayout) findViewById(R.id.notice_no_data_llay);
        mNoData = (TextView) findViewById(R.id.notice_no_data);
        mNoData.setText(appContext.getNoticeString(R.string.message_notice_no_data, appContext.getNoticeAlias()));
    }


    protected void onResume() {
        super.onResume();
        initStuReceived();
    }

    private void initStuReceived() {
        Map<String, String> map = new HashMap<String, String>();
        LoadingProgressDialog.showLoadingProgressDialog(this);
        map.put("userId", mUserInfo.getUserId());
        WisdomHttpUtil.sendAsyncPostRequest(Urls.FIND_UNREAD_NOTICE_LIST, "2.0", map, this.updateHandler, Vars.NOTICE_FIND_UN_READ_COUNT_REQUEST, new TypeToken<List<NoticeEntity>>(){});
    }

    private Handler updateHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String str;
            LoadingProgressDialog.cancelLoadingDialog();
            switch (msg.arg1) {
                case Vars.NOTICE_FIND_UN_READ_COUNT_REQUEST:
                    if (msg.arg2 == 0) {
                        List<NoticeEntity> messageList = (List<NoticeEntity>) msg.obj;
                        if (null != mNoticeLv && pullState != 0) {
                            mNoticeLv.onRefreshComplete();
                        }
                        if(messageList != null && !messageList.isEmpty()) {
                            mNoDataLlay.setVisibility(View.GONE);
                            mNoticeLv.setVisibility(View.VISIBLE);
                            mAdapter = new NoticeListAdapter(NoticeListActivity.this, messageList);
                            mNoticeLv.setAdapter(mAdapter);
                        }else {
                            mNoDataLlay.setVisibility(View.VISIBLE);
                            mNoticeLv.setVisibility(View.GONE);
                        }

                    } else {
                        str = (String) msg.obj;
                        Toast.makeText(NoticeListActivity.this, str, Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    };

    private boolean isStudent() {
        return this.mRoleType == RoleTypeEnum.Student.getValue();
    }

    @Override
    public void onFooterRefresh(PullToRefreshRecyclerView view) {
        LoadingProgressDialog.showLoadingProgressDialog(this);
        pullState = PULL_UP;
        Map<String, String> map = new HashMap<String, String>();
        map.put("userId", mUserInfo.getUserId());
        WisdomHttpUtil.sendAsyncPostRequest(Urls.FIND_UNREAD_NOTICE_LIST, "2.0", map, this.updateHandler, Vars.NOTICE_FIND_UN_READ_COUNT_REQUEST, new TypeToken<List<NoticeEntity>>(){});
    }

    @Override
    public void onHeaderRefresh(PullToRefreshRecyclerView view) {
        LoadingProgressDialog.showLoadingProgressDialog(this);
        pullState = PULL_DOWN;
        Map<String, String> map = new HashMap<String, String>();
        map.put("userId", mUserInfo.getUserId());
        WisdomHttpUtil.sendAsyncPostRequest(Urls.FIND_UNREAD_NOTICE_LIST, "2.0", map, this.updateHandler, Vars.NOTICE_FIND_UN_READ_COUNT_REQUEST, new TypeToken<List<NoticeEntity>>(){});
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        VoiceMediaPlayer.releasePausedMediaResources(this);
    }
}
