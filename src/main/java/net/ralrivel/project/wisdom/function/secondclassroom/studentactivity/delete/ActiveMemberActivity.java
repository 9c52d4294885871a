/*
 * Lists the members of one task. onCreate reads the taskId from the intent and requests the first
 * page. Pressing the keyboard's search action requests a page filtered by the typed text. Both
 * requests deliver their reply to the same handler. The handler closes the loading dialog, then
 * either toasts the error text or builds a new adapter from the returned page. Tapping a row opens
 * MemberAuditDetailActivity for that member within the same task.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.delete;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.corelib.widget.RoundedImageView;
import net.ralrivel.project.corelib.widget.SearchEditText;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.entity.MemberDataEntity;
import net.ralrivel.project.wisdom.entity.MemberEntity;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.membermanager.common.MemberAuditDetailActivity;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;
import net.ralrivel.project.wisdom.function.common.Vars;

public class ActiveMemberActivity extends SubFragmentActivity {
    @BindView(R.id.search_et)
    SearchEditText mSearchEt;

    @BindView(R.id.member_rv)
    RecyclerView mMemberRv;

    /**
     * Comes from the "taskId" intent extra. It is sent with every request and forwarded to the
     * detail screen, and is null if the extra is absent.
     */
    private String taskId;

    //当前页数
    private int mCurrentPageNo = 1;
    //总页数
    private int mTotalPages;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.active_member_activity);
        // Read before initData so the first request already carries it.
        taskId = getIntent().getStringExtra("taskId");
        ButterKnife.bind(this);
        this.setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.GONE);
        this.setHeaderTitle("成员管理");

        initData();

        mSearchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is consumed. Returning false for any other action leaves
                // the editor's default handling in place.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //点击搜索时需要做的点击事件
                    searchMember(mSearchEt.getText().toString());
                    return true;
                }
                return false;
            }
        });

        // The adapter itself is only attached later, in the handler, once a reply arrives.
        mMemberRv.setLayoutManager(new LinearLayoutManager(this));
    }

    /**
     * 初始化数据
     */
    private void initData() {
        LoadingProgressDialog.showLoadingProgressDialog(this);
        Map<String, String> map = new HashMap<String, String>();

        map.put("taskId", taskId);
        // The page size is fixed at 5, so with mCurrentPageNo at 1 the request asks for the first
        // five members.
        map.put("pageSize", String.valueOf(5));
        map.put("pageNo", String.valueOf(mCurrentPageNo));
        WisdomHttpUtil.sendAsyncPostRequest(Urls.EXTRA_ACTIVITY_USERLIST_URI, "1.0", map, handler, Vars.EXTRA_ACTIVITY_USERLIST_REQUREST, MemberEntity.class);

    }

    /**
     * 根据关键字搜索成员
     */
    private void searchMember(String searchContent) {
        LoadingProgressDialog.showLoadingProgressDialog(this);
        Map<String, String> map = new HashMap<String, String>();
        map.put("taskId", taskId);
        map.put("searchValue", searchContent);
        map.put("pageSize", String.valueOf(5));
        map.put("pageNo", String.valueOf(mCurrentPageNo));
        // Apart from adding searchValue, this differs from initData only in its request code and
        // in passing a TypeToken instead of a class. The handler never reads msg.what, so both
        // replies take the same path.
        WisdomHttpUtil.sendAsyncPostRequest(Urls.EXTRA_ACTIVITY_USERLIST_URI, "1.0", map, handler, Vars.EXTRA_ACTIVITY_USERLIST_REQUREST_SEARCH, new TypeToken<MemberEntity>() {
        });
    }

    /**
     * A Handler built without a Looper binds to the thread creating the activity, so the UI work
     * below runs on the main thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Dismissed before the branch so the dialog closes on success and failure alike.
            LoadingProgressDialog.cancelLoadingDialog();
            // A non-zero arg2 marks a failure; in that case msg.obj is expected to hold the
            // message text rather than a MemberEntity.
            if (msg.arg2 != 0) {
                Toast.makeText(ActiveMemberActivity.this, (CharSequence) msg.obj, Toast.LENGTH_LONG).show();
            } else {
                MemberEntity entity = (MemberEntity) msg.obj;
                List<MemberDataEntity> data = entity.getPaginateData();


                // Each reply builds a fresh adapter, so a search result replaces the shown list
                // instead of being appended to it.
                final BaseQuickAdapter adapter = new BaseQuickAdapter<MemberDataEntity, BaseViewHolder>(R.layout.active_member_item, data) {
                    @Override
                    protected void convert(BaseViewHolder helper, MemberDataEntity item) {
                        helper.setText(R.id.member_manager_list_item_name_tv, item.getRealName());
                        helper.setText(R.id.member_manager_list_item_school_no_tv, item.getStudentNo());
                        helper.setText(R.id.member_manager_list_item_role_type_name_tv, item.getRoleTypeLabel());
                        TextView roleTypeName = helper.getView(R.id.member_manager_list_item_role_type_name_tv);
                        // A roleType of 1 gets the organizer background; every other value gets
                        // the shared other background.
                        roleTypeName.setBackgroundResource(item.getRoleType() == 1 ? R.drawable.common_member_manager_list_item_role_type_organizer_bg : R.drawable.common_member_manager_list_item_role_type_other_bg);

                        // Glide loads the avatar URL into the row's RoundedImageView with a
                        // cross-fade; mContext is the adapter's context.
                        Glide.with(mContext).load(item.getImageUrl())
                                .crossFade()
                                .into((RoundedImageView) helper.getView(R.id.member_manager_list_item_avatar));

                    }
                };

                // The listener completes, fails and then ends loading in one pass, leaving the
                // footer in its end state; no further page is requested.
                adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                    @Override
                    public void onLoadMoreRequested() {
                        adapter.loadMoreComplete();
                        adapter.loadMoreFail();
                        adapter.loadMoreEnd();
                    }
                }, mMemberRv);
                //默认启用上拉加载更多
                adapter.setEnableLoadMore(true);

                //不足一页数据量时禁用上拉加载,仅当分页时可用
                adapter.disableLoadMoreIfNotFullPage();

                adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        // The clicked row's userId and this screen's taskId are the only extras
                        // handed to the detail screen.
                        startActivity(new Intent(ActiveMemberActivity.this, MemberAuditDetailActivity.class)
                                .putExtra("userId", ((MemberDataEntity) adapter.getItem(position)).getUserId())
                                .putExtra("taskId", taskId));
                    }
                });
                mMemberRv.setAdapter(adapter);
            }
        }
    };
}
