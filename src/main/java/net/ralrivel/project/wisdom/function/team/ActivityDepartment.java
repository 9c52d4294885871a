/*
 * Lists the members of the current user's organisation, fetched by an asynchronous POST whose
 * reply comes back to a Handler on the main thread. For each successful reply the handler strips
 * the current user from the list and installs a new DepartmentAdapter; a failed reply shows its
 * error text in a toast. Vertical drags on the list show or hide the search bar, and tapping that
 * bar opens the search screen.
 */
package net.ralrivel.project.wisdom.function.team;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.entity.DepartmentEntity;
import net.ralrivel.project.wisdom.function.common.SearchActivity;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.team.Adapter.DepartmentAdapter;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.global.UserManager;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;
import net.ralrivel.project.wisdom.function.common.Vars;

/**
 * 功能:我的院系
 */
public class ActivityDepartment extends SubFragmentActivity implements View.OnClickListener, View.OnTouchListener {
    private ListView mListView;

    private DepartmentAdapter mAdapter;
    private RelativeLayout mSearch;
    /**
     * Raw screen Y of the last ACTION_DOWN, or of the last ACTION_UP whose drag was under 60
     * pixels either way.
     */
    private int mLastMotionY;
    private UserManager mUserManager;

    /**
     * arg1 carries the request tag. arg2 is non-zero on failure, with an error string in obj; on
     * success obj holds the parsed List<DepartmentEntity>. The loading dialog is cancelled on
     * every message, whatever its tag.
     */
    private Handler hanlder = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LoadingProgressDialog.cancelLoadingDialog();
            //获取用户信息
            if (msg.arg1 == Vars.FIND_OTS_USERS_URI)
            //如果返回资源调取失败标示
            {
                if (msg.arg2 != 0) {
                    String ErrorMes = (String) msg.obj;
                    Toast.makeText(ActivityDepartment.this, ErrorMes, Toast.LENGTH_SHORT).show();
                } else {
                    List<DepartmentEntity> mList = (List<DepartmentEntity>) msg.obj;
                    // Removal goes through the iterator so the list can shrink while it is being
                    // walked; an entry is dropped when its user id equals the logged-in user's.
                    Iterator<DepartmentEntity> iterator = mList.iterator();
                    while (iterator.hasNext()) {
                        DepartmentEntity main = iterator.next();
                        //去除自己
                        if (main.getUserId().equals(mUserManager.getInstance().getCurrentUser().getUserId()))
                            iterator.remove();
                    }
                    // Each successful reply replaces the adapter, so a later reply overwrites the
                    // list built from an earlier one.
                    mAdapter = new DepartmentAdapter(ActivityDepartment.this, mList, mListView);
                    mListView.setAdapter(mAdapter);
                }


            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_department);
        setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.GONE);
        mUserManager = UserManager.getInstance();
        setHeaderTitle(mUserManager.getCurrentUser().getOrgaName());//获取当前登录用户的组织机构名称


        initView();
    }


    private void initView() {
        mListView = (ListView) findViewById(R.id.department_lv);
        mListView.setOnTouchListener(this);
        mSearch = (RelativeLayout) findViewById(R.id.my_department_search_rel);
        mSearch.setOnClickListener(this);
        // The dialog shown here is cancelled by the first message the handler receives.
        LoadingProgressDialog.showLoadingProgressDialog(this, getString(R.string.common_loading_dialog));

        Map<String, String> map = new HashMap<String, String>();
        map.put("orgaId", userManager.getCurrentUser().getOrgaId());
        map.put("roleType", userManager.getCurrentUser().getCurrentRoleCode() + "");
        // Vars.FIND_OTS_USERS_URI is the tag the handler checks in arg1. onResume sends the same request with the
        // same tag.
        WisdomHttpUtil.sendAsyncPostRequest(Urls.FIND_OTS_USERS_URI, "1.0", map, hanlder, Vars.FIND_OTS_USERS_URI, new TypeToken<List<DepartmentEntity>>() {
        });


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs every time the activity resumes, including the first time right after onCreate, so
        // the list is fetched again whenever the user returns to this screen.
        Map<String, String> map = new HashMap<String, String>();

        map.put("orgaId", userManager.getCurrentUser().getOrgaId());
        map.put("roleType", userManager.getCurrentUser().getCurrentRoleCode() + "");
        WisdomHttpUtil.sendAsyncPostRequest(Urls.FIND_OTS_USERS_URI, "1.0", map, hanlder, Vars.FIND_OTS_USERS_URI, new TypeToken<List<DepartmentEntity>>() {
        });

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.my_department_search_rel:// 点击搜索栏
                Intent intent = new Intent(this, SearchActivity.class);
                intent.putExtra("search_type", 5);
                startActivity(intent);
                break;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Stores where the finger went down; ACTION_MOVE is ignored, so only the distance
                // from down to up counts.
                mLastMotionY = (int) event.getRawY();
                break;

            case MotionEvent.ACTION_MOVE:
                break;

            case MotionEvent.ACTION_UP:
                int dy = (int) event.getRawY() - mLastMotionY;

                if (dy > 6 && dy < -6) {// 如果滑动距离小于一个值
                    return true;
                }

                // 下拉
                if (dy > 60) {
                    if (v.getId() == R.id.department_lv)
                        mSearch.setVisibility(View.VISIBLE);
                    break;
                }
                // 上拉
                if (dy < -60) {
                    if (v.getId() == R.id.department_lv)
                        mSearch.setVisibility(View.GONE);
                    break;
                }
                // Drags of 60 pixels or less either way fall through to here and reset the stored
                // Y to the release point.
                mLastMotionY = (int) event.getRawY();
                break;
            default:
                break;
        }
        // Returning false leaves the event to the ListView, so it still scrolls and receives
        // clicks.
        return false;
    }
}
