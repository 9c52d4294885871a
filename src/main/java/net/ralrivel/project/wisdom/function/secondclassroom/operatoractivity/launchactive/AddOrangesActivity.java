/*
 * Lets the user pick activity organizers from a paged, searchable server list and hand the picks
 * back to the calling screen. onCreate reads earlier picks from the "checkList" JSON extra, then
 * getOrangesData posts a page request whose reply arrives in mHandler. The first page builds the
 * adapter through initAdapter, and later pages are appended to the same list. Row check boxes, the
 * select-all box and the confirm button all act on mEntity's organizer list and on mCheckList,
 * which collects selections across pages. Confirm writes the checked rows and mCheckList as JSON
 * into the result Intent and finishes.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.launchactive;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.corelib.utils.GsonUtils;
import net.ralrivel.project.corelib.widget.SearchEditText;
import net.ralrivel.project.corelib.widget.xrecyclerview.XRecyclerView;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.entity.AddOrangesEntity;
import net.ralrivel.project.wisdom.entity.AddOrangesInfoEntity;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.launchactive.adapter.AddOrangesAdapter;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;
import net.ralrivel.project.wisdom.function.common.Vars;

public class AddOrangesActivity extends SubFragmentActivity {
    private SearchEditText mSearchEditText;         // 搜索框
    private Button mConfirm;                        // 确认按钮
    private CheckBox mAllCheck;
    private boolean mIsAllCheck = true;             // 全选
    private XRecyclerView mRv;
    private AddOrangesEntity mEntity;
    /**
     * One-based page index sent as pageNo; it is reset to 1 for a fresh load and incremented just
     * before each load-more request.
     */
    private int mPageNo = 1;
    /**
     * Sent as the "name" filter; it stays empty until the user submits a search.
     */
    private String mSearchText = "";
    /**
     * Holds only the most recently appended page; mEntity keeps the accumulated rows.
     */
    private AddOrangesEntity mAddOrangesEntity;
    private boolean mIsAddMore = false;             // 加载更多的标志
    private List<AddOrangesInfoEntity> mCheckList = new ArrayList<AddOrangesInfoEntity>();              // 选中的活动组织者
    private List<AddOrangesInfoEntity> myNewEntity = new ArrayList<AddOrangesInfoEntity>();             // 自己维护的集合
    private List<AddOrangesInfoEntity> checkList = new ArrayList<AddOrangesInfoEntity>();               // 之前已选中的数据

    /**
     * Receives the reply posted by WisdomHttpUtil, with arg1 naming the request and arg2 of 0
     * treated as success; any other arg2 skips parsing but still dismisses the dialog.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                if (msg.arg2 == 0) {
                    switch (msg.arg1) {
                        case Vars.LAUNCH_ACTIVE_USER_ACTIVITY_ORGANIZERS_LIST_REQUEST:
                            // A load-more reply appends its rows to the existing list, so the
                            // adapter keeps its data object and only needs a refresh.
                            if(mIsAddMore){
                                mAddOrangesEntity =  (AddOrangesEntity) msg.obj;
                                mEntity.getActivityOrganizersList().addAll(mAddOrangesEntity.getActivityOrganizersList());
                                // After initAdapter, myNewEntity is the very list held by mEntity,
                                // so this identity check stops the same page from being appended
                                // twice to one list.
                                if(myNewEntity != mEntity.getActivityOrganizersList()){
                                    myNewEntity.addAll( mAddOrangesEntity.getActivityOrganizersList());
                                }
                                mAdapter.notifyDataSetChanged();
                            }else{
                                // A fresh load replaces mEntity and rebuilds the adapter, so
                                // earlier pages are dropped.
                                mEntity = (AddOrangesEntity) msg.obj;
                                initAdapter();
                            }
                            // Re-marks rows picked before the screen opened, using the entity's
                            // equals to match them; 1 means checked and 2 unchecked throughout
                            // this class. The whole accumulated list is rescanned on every reply.
                            if (checkList != null && checkList.size() > 0 && mEntity.getActivityOrganizersList().size() > 0) {
                                for (int i = 0; i < mEntity.getActivityOrganizersList().size(); i++) {
                                    if (checkList.contains(mEntity.getActivityOrganizersList().get(i))) {
                                        mEntity.getActivityOrganizersList().get(i).setChecked(1);
                                    }
                                }
                            }
                            break;

                        default:
                            break;
                    }
                }
            } catch (Exception e) {
                // Any failure while handling the reply, such as msg.obj not being an
                // AddOrangesEntity, shows msg.obj as toast text.
                e.printStackTrace();
                Toast.makeText(AddOrangesActivity.this, String.valueOf(msg.obj), Toast.LENGTH_SHORT).show();
            }
            // Pairs with the dialog shown in getOrangesData and runs whatever the outcome.
            LoadingProgressDialog.cancelLoadingDialog();
        }
    };
    private AddOrangesAdapter mAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_oranges);

        setControlVisible(View.GONE, View.VISIBLE, View.GONE,View.VISIBLE, View.GONE,View.GONE);
        setHeaderTitle(getResources().getString(R.string.add_oranges_activity_title));

        initView();

        //界面初始化时获取参数 mCheckList 如果有给这个集合赋值
        List<AddOrangesInfoEntity> tmp = GsonUtils.fromJson(getIntent().getStringExtra("checkList"), new TypeToken<List<AddOrangesInfoEntity>> (){});
        // Only a non-empty parse replaces mCheckList, so a missing extra leaves the empty list in
        // place.
        if(tmp != null && tmp.size()>0){
            mCheckList = tmp;
        }
        // The reply is delivered through mHandler, so it is handled only after onCreate returns
        // and checkList is already assigned below.
        getOrangesData(false);
        // checkList is parsed separately from mCheckList, so the two are distinct lists even when
        // they hold the same entries.
        if(getIntent().getStringExtra("checkList") != null){
            checkList = GsonUtils.fromJson(getIntent().getStringExtra("checkList"),new TypeToken<List<AddOrangesInfoEntity>>(){});
        }


    }
    /**
     *获取活动组织者数据
     */
    private void getOrangesData(boolean isLoadMore) {
        // For example, after the first page mPageNo is 1, and one load-more sends pageNo 2. A
        // fresh load also turns the no-more footer state back off.
        LoadingProgressDialog.showLoadingProgressDialog(AddOrangesActivity.this);
        Map<String, String> paramsMap = new HashMap<String, String>();
        if(isLoadMore){
            mPageNo++;
            mIsAddMore = true;
        }else {
            mPageNo = 1;
            mIsAddMore = false;
            mRv.setNoMore(false);
        }
        paramsMap.put("pageNo", String.valueOf(mPageNo));
        paramsMap.put("pageSize", String.valueOf(10)); //每页十条数据
        // No ids are excluded from the query.
        paramsMap.put("usedIds","");
        paramsMap.put("name",mSearchText);
        // The reply comes back to mHandler tagged with this request code and parsed as
        // AddOrangesEntity.
        WisdomHttpUtil.sendAsyncPostRequest(Urls.LAUNCH_ACTIVE_USER_ACTIVITY_ORGANIZERS_LIST_URI, "1.0", paramsMap, mHandler,
                Vars.LAUNCH_ACTIVE_USER_ACTIVITY_ORGANIZERS_LIST_REQUEST, AddOrangesEntity.class);
    }
    public void initView() {
        mSearchEditText = (SearchEditText) findViewById(R.id.et_add_orange_search);//搜索
        mConfirm = (Button) findViewById(R.id.btn_add_orange_confirm);     // 确认按钮
        mAllCheck = (CheckBox) findViewById(R.id.cb_add_orange_all_check); // 全选按钮
        mRv = (XRecyclerView) findViewById(R.id.rv_add_orange_list); //选择添加的活动组织者列表
        //确认选择
        mConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm does nothing until the first page has arrived.
                if(mEntity != null && mEntity.getActivityOrganizersList() != null) {
                    getCheckPersonData();
                }
            }
        });
        //搜索
        mSearchEditText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                // Both key down and key up reach this listener, so filtering on ACTION_DOWN sends
                // one request per Enter press.
                if (i == KeyEvent.KEYCODE_ENTER && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    //隐藏键盘
                    ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(AddOrangesActivity.this.getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                    mSearchText = mSearchEditText.getText().toString();
                    // A search restarts at page 1, and its reply replaces the list.
                    getOrangesData(false);
                }

                // Returning false lets the edit text handle the key as well.
                return false;
            }
        });

    }
    //获取选择的活动组织者
    private void getCheckPersonData(){
        // Copies only realName, id and telephone of the loaded rows whose flag is 1.
        List<AddOrangesInfoEntity> mlist = new ArrayList<AddOrangesInfoEntity>();
        for(int i = 0;i < mEntity.getActivityOrganizersList().size();i++){
            if(mEntity.getActivityOrganizersList().get(i).getChecked() == 1){
                AddOrangesInfoEntity entity = new AddOrangesInfoEntity();
                entity.setRealName(mEntity.getActivityOrganizersList().get(i).getRealName());
                entity.setId(mEntity.getActivityOrganizersList().get(i).getId());
                entity.setTelephone( mEntity.getActivityOrganizersList().get(i).getTelephone());
                mlist.add(entity);
            }
        }
        // Whether a result is returned depends on mCheckList, not mlist, so the "oranges" extra is
        // left out when no loaded row is checked.
        if(mCheckList.size()>0){
            Intent intent = new Intent();
            if(mlist.size()>0){
                intent.putExtra("oranges", GsonUtils.toJson(mlist));

            }
            // The caller's position extra is passed back unchanged so it can tell which slot the
            // result belongs to.
            intent.putExtra("position",getIntent().getStringExtra("position"));
            if(mCheckList.size()>0) {
                intent.putExtra("checkList", GsonUtils.toJson(mCheckList));
            }
            // The result code is 0 in every case where a result is set.
            setResult(0,intent);
            finish();
        }else{
            Toast.makeText(this,"请添加活动组织者",Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * 初始化adapter
     */
    private void initAdapter() {
        // Runs on every fresh load, so each search installs a new layout manager and adapter.
        mRv.setLayoutManager(new LinearLayoutManager(this));
        mRv.setPullRefreshEnabled(false);
        mRv.setLoadingMoreEnabled(true);
        mRv.setLoadingMoreProgressStyle(22); //加载更多的动画
        mAdapter = new AddOrangesAdapter(this, mEntity.getActivityOrganizersList());
        // myNewEntity is aliased to the adapter's list, so appends to one show in the other.
        myNewEntity = mEntity.getActivityOrganizersList();
        mRv.setAdapter(mAdapter);
        mAdapter.setAllNoteClickInterface(new AddOrangesAdapter.AdapterOnClickListener() {
            @Override
            public void checkBoxOnClick(int position, boolean checkBoxIsDown) {
                AddOrangesInfoEntity info = new AddOrangesInfoEntity();
                if(checkBoxIsDown){
                    info.setRealName(mEntity.getActivityOrganizersList().get(position).getRealName());
                    info.setId(mEntity.getActivityOrganizersList().get(position).getId());
                    info.setTelephone(mEntity.getActivityOrganizersList().get(position).getTelephone());
                    if(!mCheckList.contains(info)){
                        if(!mCheckList.contains(info)){ mCheckList.add(info); }
                        if(!myNewEntity.contains(info)){ myNewEntity.add(info); }
                    }
                }else {
                    if(checkList != null && checkList.size() > 0&& checkList.contains(myNewEntity.get(position))){
                        checkList.remove(myNewEntity.get(position));
                    }
                    if(mCheckList != null && mCheckList.size() > 0 ){
                        mCheckList.remove(myNewEntity.get(position));
                    }
                    for(int i=0;i <mEntity.getActivityOrganizersList().size();i++ ){
                        // Rows are matched by realName, not by id, so two rows sharing a name are
                        // both unchecked.
                        if(myNewEntity.get(position).getRealName().equals(mEntity.getActivityOrganizersList().get(i).getRealName())){
                            mEntity.getActivityOrganizersList().get(i).setChecked(2);
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }
            @Override
            public void mAdapterItemClick() {
            }
        });
        // The select-all listener is attached only when the first page has rows. It toggles the
        // row flags and adds or removes the rows in mCheckList. The flag starts true, so the first tap
        // checks all loaded rows.
        if(mEntity != null && mEntity.getActivityOrganizersList() != null && mEntity.getActivityOrganizersList().size() > 0 ) {
            // 全选
            mAllCheck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Select-all covers only the rows loaded so far, not pages that have not been
                    // fetched yet.
                    if(mIsAllCheck){
                        for(int i = 0; i < mEntity.getActivityOrganizersList().size();i ++){
                            mEntity.getActivityOrganizersList().get(i).setChecked(1);
                            AddOrangesInfoEntity info = new AddOrangesInfoEntity();
                            info.setRealName(mEntity.getActivityOrganizersList().get(i).getRealName());
                            info.setId(mEntity.getActivityOrganizersList().get(i).getId());
                            info.setTelephone(mEntity.getActivityOrganizersList().get(i).getTelephone());
                            if(!mCheckList.contains(info)){ mCheckList.add(info); }
                        }
                        mAdapter.notifyDataSetChanged();
                        mIsAllCheck = false;
                    }else{
                        for(int i = 0; i < mEntity.getActivityOrganizersList().size();i ++){
                            mEntity.getActivityOrganizersList().get(i).setChecked(2);
                            mCheckList.remove(mEntity.getActivityOrganizersList().get(i));
                        }
                        mAdapter.notifyDataSetChanged();
                        mIsAllCheck = true;
                    }
                }
            });

        }else {
            // When the first page is empty, a "no data" toast is shown and the select-all box gets
            // no listener.
            Toast.makeText(this, "暂无数据", Toast.LENGTH_SHORT).show();
        }
        // 加载更多
        mRv.setOnLoadMoreListener(new XRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The total comes from the first-page reply, because load-more never replaces
                // mEntity. With totalPageCount 3, once page 3 is loaded mPageNo is 3, so the next
                // pull shows no-more and keeps mPageNo at 3.
                if(mPageNo >= mEntity.getTotalPageCount()){
                    mPageNo = mEntity.getTotalPageCount();
                    mRv.setNoMore(true);
                }else{
                    // The loading footer is cleared right away; the new rows appear when mHandler
                    // refreshes the adapter.
                    mRv.loadMoreComplete();
                    getOrangesData(true);
                }
            }
        });
    }
}
