/*
 * Shows a classroom session's offline and online students in a two-column grid, with a keyword
 * search and a class picker. Each onStart sends an async request for the online list, and the
 * reply arrives in handleMessage keyed by arg1, with a non-zero arg2 marking failure. A successful
 * reply is merged into mAllStudentList with offline students first, each tagged with an online
 * flag. doDataFilter then narrows that list by mKeyWord into the adapter. The header's right
 * button fetches the class list for OnlineStudentDialog, whose onSave stores the chosen class id
 * and sends the online-list request again.
 */
package net.ralrivel.project.wisdom.function.teacher.online;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.corelib.widget.SearchEditText;
import net.ralrivel.project.corelib.widget.xrecyclerview.XRecyclerView;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.IActivityHandleMessage;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.dictionary.BooleanEnum;
import net.ralrivel.project.wisdom.entity.ClassroomListKlassEntity;
import net.ralrivel.project.wisdom.entity.GetOnlineEntity;
import net.ralrivel.project.wisdom.entity.TeacherRollCallHistoryDetailList;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.teacher.online.adapter.OnlineStudentAdapter;
import net.ralrivel.project.wisdom.function.teacher.online.dialog.OnlineStudentDialog;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;
import net.ralrivel.project.wisdom.function.common.Vars;

/**
 * Receives network replies through IActivityHandleMessage and the class choice through the
 * dialog's SaveCallBack.
 */
public class OnlineStudentActivity extends SubFragmentActivity implements IActivityHandleMessage, OnlineStudentDialog.SaveCallBack {
    private String mClassroomRecordId;
    private String mClassroomId;
    private LinearLayout mOnlineStudentNoDataLl;
    private XRecyclerView mOnlineStudentRv;
    private int mStudentCount;
    private SearchEditText mSearchEt;
    private List<ClassroomListKlassEntity> mClassroomListKlassList;
    private OnlineStudentAdapter mAdapter;
    /**
     * The unfiltered merge of the last successful reply; the search filter always reads from here,
     * never from the adapter.
     */
    private List<TeacherRollCallHistoryDetailList> mAllStudentList;
    /**
     * Updated on every keystroke, but the grid is filtered only on the Search key or after new
     * data arrives.
     */
    private String mKeyWord;
    /**
     * Null until a class is chosen in the dialog, so the first request sends a null klassId; the
     * "全部" entry sets it to "".
     */
    private String mKlassId;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_student2);
        setControlVisible(View.GONE, View.VISIBLE, View.GONE,
                View.VISIBLE, View.VISIBLE, View.GONE);
        mRightImageBtn.setImageResource(R.mipmap.online_student);
        mRightImageBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initDataClassroomListKlass();
            }
        });

        mClassroomRecordId = getIntent().getStringExtra("classroomRecordId");
        mClassroomId = getIntent().getStringExtra("classroomId");
        mStudentCount = getIntent().getIntExtra("studentCount",0);
        // Shows 0 online out of the studentCount extra until the first reply replaces both
        // numbers.
        setHeaderTitle(String.format(getString(R.string.online_student_count_and_total_count),0,mStudentCount));
        initView();
    }

    /**
     * 初始化view
     */
    private void initView() {
        mOnlineStudentNoDataLl = (LinearLayout) findViewById(R.id.online_student_no_data_ll);
        mOnlineStudentRv = (XRecyclerView) findViewById(R.id.online_student_rv);
        mOnlineStudentRv.setLayoutManager(new GridLayoutManager(this,2));
        // With pull-to-refresh and load-more off, data arrives only through onStart and class
        // selection.
        mOnlineStudentRv.setPullRefreshEnabled(false);
        mOnlineStudentRv.setLoadingMoreEnabled(false);
        mOnlineStudentRv.setLoadingMoreProgressStyle(22);
        mSearchEt = (SearchEditText) findViewById(R.id.online_student_search_et);
        mSearchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if(actionId == EditorInfo.IME_ACTION_SEARCH){//判断是否是“Search”键
                    doDataFilter();
                    // Returning true consumes the Search action after filtering; other editor
                    // actions fall through to default handling.
                    return true;
                }
                return false;
            }
        });

        mSearchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only records the text; filtering waits for the Search key so the list is not
                // rebuilt on each character.
                mKeyWord = s.toString();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every onStart, so returning to this screen reloads the list with the current
        // mKlassId.
        initDataGetOnlineCount();
    }

    /**
     * 获取在线人数
     */
    private void initDataGetOnlineCount() {
        Map<String,String> params = new HashMap<>();
        params.put("classroomRecordId",mClassroomRecordId);
        params.put("classroomId",mClassroomId);
        params.put("klassId",mKlassId);
        // The request code Vars.COMMON_GETONLINELIST_REQUEST is matched against arg1 in handleMessage.
        WisdomHttpUtil.sendAsyncPostRequest(Urls.COMMON_GETONLINELIST_URI, "1.0", params,
                getActivityHandler(this), Vars.COMMON_GETONLINELIST_REQUEST,GetOnlineEntity.class);
        // The loading dialog is shown after the request is queued; handleMessage cancels it for
        // any reply.
        LoadingProgressDialog.showLoadingProgressDialog(this);
    }

    /**
     * 获取课堂的班级列表
     */
    private void initDataClassroomListKlass() {
        Map<String,String> params = new HashMap<>();
        params.put("classroomId",mClassroomId);
        WisdomHttpUtil.sendAsyncPostRequest(Urls.CLASSROOM_LISTKLASS_URI, "1.0", params,
                getActivityHandler(this), Vars.CLASSROOM_LISTKLASS_REQUEST,new TypeToken<List<ClassroomListKlassEntity>>() {});
        LoadingProgressDialog.showLoadingProgressDialog(this);
    }

    @Override
    public void handleMessage(Message message, Activity activity) {
        // The dialog is cancelled before dispatch, so it closes even for an unrecognized request
        // code.
        LoadingProgressDialog.cancelLoadingDialog();
        switch (message.arg1){
            case Vars.COMMON_GETONLINELIST_REQUEST:
                getOnlineListHandle(message);
                break;
            case Vars.CLASSROOM_LISTKLASS_REQUEST:
                classroomListKlassHandle(message);
                break;
            default:break;
        }
    }

    /**
     * 获取在线人数回调
     * @param message
     */
    private void getOnlineListHandle(Message message) {
        // On failure only the empty view is shown; mAllStudentList keeps its earlier contents.
        if(message.arg2 != 0){
            mOnlineStudentNoDataLl.setVisibility(View.VISIBLE);
            mOnlineStudentRv.setVisibility(View.GONE);
        }else {
            try {
                // A wrong object type throws ClassCastException, which the catch below prints.
                GetOnlineEntity entity = (GetOnlineEntity) message.obj;
                if(entity==null){
                    mOnlineStudentNoDataLl.setVisibility(View.VISIBLE);
                    mOnlineStudentRv.setVisibility(View.GONE);
                    return;
                }
                //在线学生
                List<TeacherRollCallHistoryDetailList> onlineList = entity.getOnlineList();
                //不在线学生
                List<TeacherRollCallHistoryDetailList> offlineList = entity.getOfflineList();
                //更新头部数目
                setHeaderTitle(String.format(getString(R.string.online_student_count_and_total_count),entity.getOnlineCount(),entity.getStudentCount()));

                if((onlineList==null || onlineList.isEmpty()) && (offlineList==null || offlineList.isEmpty())){
                    mOnlineStudentNoDataLl.setVisibility(View.VISIBLE);
                    mOnlineStudentRv.setVisibility(View.GONE);
                }else {
                    mOnlineStudentNoDataLl.setVisibility(View.GONE);
                    mOnlineStudentRv.setVisibility(View.VISIBLE);
                    //添加列表的学生
                    if(mAllStudentList==null){
                        // The master list is created on first use and cleared on later replies, so
                        // entries from earlier fetches do not pile up.
                        mAllStudentList = new ArrayList<>();
                    }else {
                        mAllStudentList.clear();
                    }
                    // Offline students go in first. With 2 offline and 3 online, positions 0–1 are
                    // offline and 2–4 are online, and filtering keeps that order.
                    if(offlineList!=null && !offlineList.isEmpty()){
                        for (TeacherRollCallHistoryDetailList l : offlineList){
                            // The flag is written onto the entity itself, so the adapter can tell
                            // the two groups apart in the merged list.
                            l.setIsOnline(BooleanEnum.False.getValue());
                            mAllStudentList.add(l);
                        }
                    }
                    if(onlineList!=null && !onlineList.isEmpty()){
                        for (TeacherRollCallHistoryDetailList l : onlineList){
                            l.setIsOnline(BooleanEnum.True.getValue());
                            mAllStudentList.add(l);
                        }
                    }
                    // Reapplies the current keyword so a refresh does not discard an active
                    // search.
                    doDataFilter();
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }
    /**
     * 过滤查询
     */
    private void doDataFilter() {
        //有数据时才过滤
        if(mAllStudentList!=null && !mAllStudentList.isEmpty()){

            // Only reached when the master list has entries; otherwise the method returns and the
            // grid keeps what it showed.
            List<TeacherRollCallHistoryDetailList> yetDataList = new ArrayList<>();
            // An empty or null keyword copies every student.
            if(StringUtil.isEmpty(mKeyWord)){
                yetDataList.addAll(new ArrayList<>(mAllStudentList));
            }else {
                // Each student is matched by case-sensitive substring on real name, then class
                // name, then student number. The continue statements add a student once, even when
                // keyword "12" appears in both the class name and the number.
                for(TeacherRollCallHistoryDetailList yetEntity : mAllStudentList){
                    //真实名字
                    String realName = yetEntity.getRealName();
                    //班级名字
                    String klassName = yetEntity.getKlassName();
                    //学号
                    String studentNo = yetEntity.getStudentNo();
                    if(StringUtil.isNotEmpty(realName)){
                        if(realName.contains(mKeyWord)){
                            yetDataList.add(yetEntity);
                            continue;
                        }
                    }
                    if(StringUtil.isNotEmpty(klassName)){
                        if(klassName.contains(mKeyWord)){
                            yetDataList.add(yetEntity);
                            continue;
                        }
                    }
                    if(StringUtil.isNotEmpty(studentNo)){
                        if(studentNo.contains(mKeyWord)){
                            yetDataList.add(yetEntity);
                        }
                    }
                }
            }
            // No matches shows the empty view instead of an empty grid.
            if(yetDataList.isEmpty()){
                mOnlineStudentNoDataLl.setVisibility(View.VISIBLE);
                mOnlineStudentRv.setVisibility(View.GONE);
            }else {
                mOnlineStudentNoDataLl.setVisibility(View.GONE);
                mOnlineStudentRv.setVisibility(View.VISIBLE);
                if(mAdapter==null){
                    // The adapter gets its own list, so clearing mAllStudentList on a later reply
                    // does not change the rows shown.
                    mAdapter = new OnlineStudentAdapter(new ArrayList<>(yetDataList),this);
                    mOnlineStudentRv.setAdapter(mAdapter);
                }else {
                    // Replaces the adapter's rows in full, then redraws them all.
                    mAdapter.resetDataList(new ArrayList<>(yetDataList));
                    mAdapter.notifyDataSetChanged();
                }
            }
        }
    }
    /**
     * 获取班级列表回调
     * @param message
     */
    private void classroomListKlassHandle(Message message) {
        // On failure, obj holds the error text to show; no dialog is opened.
        if(message.arg2 != 0){
            String errorMessage = (String) message.obj;
            Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT).show();

        }else {
            try {
                mClassroomListKlassList = (List<ClassroomListKlassEntity>) message.obj;
                // A "全部" entry with an empty id is put at index 0 only when the list has entries;
                // choosing it sends "" as klassId.
                if(mClassroomListKlassList!=null && !mClassroomListKlassList.isEmpty()){
                    ClassroomListKlassEntity entity = new ClassroomListKlassEntity();
                    entity.setId("");
                    entity.setName("全部");
                    mClassroomListKlassList.add(0,entity);
                }
                // A new dialog is built on every tap, from the freshly fetched list.
                final OnlineStudentDialog dialog = new OnlineStudentDialog(this);
                dialog.setData(mClassroomListKlassList);
                dialog.show();
                dialog.setSaveCallBack(this);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onSave(String id, String name) {
        // The class id is stored before the new fetch so that request carries it, and the reply
        // reapplies the current keyword.
        mKlassId = id;
        initDataGetOnlineCount();
    }
}
