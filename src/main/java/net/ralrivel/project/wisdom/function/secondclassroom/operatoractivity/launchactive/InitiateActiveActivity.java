/*
 * Screen for arranging the sub-activities of one activity before moving on to the award step. Each
 * list entry holds one arrangement (times, place, organisers, participant roles) that is edited
 * through InitiateActiveAdapter. Setup comes from intent extras and, when present, from a list
 * cached in DataHolder under "activeData". Otherwise the server supplies participant defaults that
 * become a new entry. The adapter calls back through InitiateInterface to open the location and
 * organiser pickers, whose results return in onActivityResult, and to save or delete entries with
 * asynchronous posts. Replies reach mHandler, which updates the entry at mItemPosition, re-caches
 * the list and, in mode 2, opens LaunchActiveAwardActivity.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.launchactive;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.corelib.entity.CommonEntity;
import net.ralrivel.project.corelib.utils.DateUtils;
import net.ralrivel.project.corelib.utils.GsonUtils;
import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.entity.AddOrangesInfoEntity;
import net.ralrivel.project.wisdom.entity.InitiateActivePersonEntity;
import net.ralrivel.project.wisdom.entity.InitiateActiveUploadEntity;
import net.ralrivel.project.wisdom.entity.InitiateAddActiveEntity;
import net.ralrivel.project.wisdom.entity.InitiateJoinerInitEntity;
import net.ralrivel.project.wisdom.entity.InitiateJoinerUploadEntity;
import net.ralrivel.project.wisdom.entity.InitiateLocationUploadEntity;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.launchactive.adapter.InitiateActiveAdapter;
import net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.launchactive.util.DataHolder;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;
import net.ralrivel.project.wisdom.function.common.Vars;

/**
 * 发起活动页面
 */
public class InitiateActiveActivity extends SubFragmentActivity {
    private ListView mLv;
    private LinearLayout mAddLayoutParent;
    private TextView mIsAddActive;
    /**
     * Place id from the latest location-picker result, sent back to that picker when it is opened
     * again; empty until the first result.
     */
    private String mPlaceId ="";
    /**
     * Task id from the latest location result; save and delete use the copy stored on each entry
     * through setActiveTaskId, not this field.
     */
    private String mTaskId ="";
    private String mActiveId ="";
    private String mCategoryCode;
    private String mOrgLevelCode;
    private String mActiveStartTime;
    private String mActiveEndTime;
    private String mActiveTitle;
    private InitiateActiveAdapter mAdapter;
    private List<InitiateAddActiveEntity> mData;
    /**
     * Index of the entry whose save or delete reply is awaited; mHandler reads it when that reply
     * arrives.
     */
    private int mItemPosition;
    /**
     * Entry awaiting deletion, held as an object so the reply handler can remove it with
     * remove(Object) rather than by index.
     */
    private InitiateAddActiveEntity mDeleteItem;
    private String mActivityTitle;
    private int mIsHaveChildActive = -1; // -1 默认1有 0无 2 有，但不需要添加
    /**
     * Organisers for the entry being edited: rebuilt in goOranges and replaced by the picker's
     * returned list in onActivityResult.
     */
    private List<AddOrangesInfoEntity> mCheckList = new ArrayList<AddOrangesInfoEntity>();
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launch_initiate_activity);
        setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.VISIBLE);
        setHeaderTitle(this.getResources().getString(R.string.initiate_active_activity_title));
        getRightBtn().setText(this.getResources().getString(R.string.initiate_active_activity_btn_text));
        getRightBtn().setTextColor(getResources().getColor(R.color.blue_1B9EFC));
        initView();
    }

    public void initView(){
        mLv = (ListView)findViewById(R.id.lv_activity_initiate_activity_add_activity);
        mAddLayoutParent = (LinearLayout)findViewById(R.id.ll_activity_initiate_activity_add_activity);
        mIsAddActive = (TextView)findViewById(R.id.tv_activity_initiate_activity_add_activity);
        // Each extra is copied only when present, so mActiveId keeps its empty default and the
        // other strings stay null when the launcher omits them.
        if(getIntent().getStringExtra("title")!=null){
            mActiveTitle = getIntent().getStringExtra("title");
        }
        if(getIntent().getStringExtra("activityId") !=null) {
            mActiveId =getIntent().getStringExtra("activityId");
        }
        if(getIntent().getStringExtra("categoryCode") !=null) {
            mCategoryCode =getIntent().getStringExtra("categoryCode");
        }

        if(getIntent().getStringExtra("orgLevelCode") !=null) {
            mOrgLevelCode =getIntent().getStringExtra("orgLevelCode");
        }
        if(getIntent().getStringExtra("startTime") !=null){
            mActiveStartTime  = getIntent().getStringExtra("startTime") ;
        }

        if(getIntent().getStringExtra("endTime") !=null ){
            mActiveEndTime =   getIntent().getStringExtra("endTime") ;
        }

        if(!StringUtil.isEmpty(String.valueOf(getIntent().getIntExtra("hasSubActivity",0)))){
            // Here 1 shows the add-sub-activity row and any other value, including 0 and 2, hides
            // it. These reads default to 1, so a missing extra means mode 1.
            if(1 == getIntent().getIntExtra("hasSubActivity",1)) {
                mAddLayoutParent.setVisibility(View.VISIBLE);
            } else {
                mAddLayoutParent.setVisibility(View.GONE);
            }
            mIsHaveChildActive = getIntent().getIntExtra("hasSubActivity",1);
        }

        initOnClick();
        // A list cached by an earlier save is reused instead of asking the server again; in mode 1
        // every cached entry gets its header shown.
        if(DataHolder.getInstance().get("activeData")!=null){
            // 跨类传递数据
            mData = (List<InitiateAddActiveEntity>)DataHolder.getInstance().get("activeData");
            // An empty cached list builds no adapter. The right button then falls to the all-saved
            // check, which stays false on an empty list and shows the unsaved toast.
            if(mData.size()>0){
                if(mIsHaveChildActive ==  1){
                    for(int i = 0;i<mData.size();i++){
                        mData.get(i).setShowActiveHeader(true);
                    }
                }
                initAdapter();
            }

        } else {
            // Mode 2 hides the add row, so its single entry's defaults are fetched at once; other
            // modes wait for a tap on that row.
            if(mIsHaveChildActive ==  2){
                initActiveData();
            }
        }
    }

    /**
     * Builds one new entry from the server's participant defaults, appends it and rebuilds the
     * adapter over the whole list. Example: two cached entries plus one tap give three, and the
     * new one opens in its editing layout.
     */
    private void initAdapterData(List<InitiateJoinerInitEntity> datas){
        InitiateAddActiveEntity addEntity = new InitiateAddActiveEntity();
        addEntity.setActiveLayoutState(true);
        // In mode 2 the entry takes its title and times from the intent and shows no header; other
        // modes show a header and mark the entry as having a child task.
        if(mIsHaveChildActive == 2) {
            addEntity.setShowActiveHeader(false);
            addEntity.setHaveChildTask(false);
            addEntity.setActiveTitle(mActiveTitle);
            setActiveTimes(addEntity);
        } else {
            addEntity.setHaveChildTask(true);
            addEntity.setShowActiveHeader(true);
        }
        addEntity.setJoinerInitEntities(datas);
        if(mData!=null&& mData.size()>0){
            mData.add(addEntity);
        } else {
            mData = new ArrayList<InitiateAddActiveEntity>();
            mData.add(addEntity);
        }
        initAdapter();
    }

    /**
     * Creates a fresh adapter on every call, so callers can append to mData and call this instead
     * of notifying. The callback and the time range are attached again on each build.
     */
    private void initAdapter(){
        mAdapter = new InitiateActiveAdapter(InitiateActiveActivity.this,mData);
        mLv.setAdapter(mAdapter);
        mAdapter.setInitiateInterface(new InitiateActiveAdapter.InitiateInterface() {
            @Override
            public void deleteItem(int position) {
                // 删除活动：已保存的需请求服务器删除
                if(!mData.isEmpty()){
                    // Entries already saved on the server are removed only after the server
                    // confirms; unsaved ones are dropped locally at once.
                    if(mData.get(position).isUpload()){
                        deleteActiveInfo(position);
                    } else {
                        mData.remove(position);
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void sendActiveInfo(List<InitiateJoinerUploadEntity> joinerDatas, InitiateLocationUploadEntity locationEntity, InitiateActiveUploadEntity activeEntity,int position) {
                activeEntity.setActivityId(mActiveId);
                // The task id is the one stored on the entry when the location picker returned for
                // it.
                activeEntity.setTaskId(mData.get(position).getActiveTaskId());
                uploadActiveInfo(joinerDatas,locationEntity,activeEntity,position);
            }

            @Override
            public void goActiveLocation(int position) {
                // Request code 1. The position travels as a string and comes back the same way,
                // and onActivityResult parses it.
                Intent mIntent = new Intent(InitiateActiveActivity.this,LaunchActiveSelectAddressActivity.class);
                mIntent.putExtra("position", String.valueOf(position));
                mIntent.putExtra("placeId", mPlaceId);
                mIntent.putExtra("startTime", mActiveStartTime);
                mIntent.putExtra("endTime", mActiveEndTime);
                mIntent.putExtra("activityId", mActiveId);
                startActivityForResult(mIntent,1);
            }

            @Override
            public void goOranges(int position) {
                Intent mIntent = new Intent(InitiateActiveActivity.this,AddOrangesActivity.class);
                // mCheckList is one list for the whole page, not one per entry, so it is refilled
                // from this entry's organisers to let the picker start from them. Uses request
                // code 0.
                mCheckList = new ArrayList<AddOrangesInfoEntity>();
                for(int i = 0; mData.get(position).getPersonEntities() != null && i<mData.get(position).getPersonEntities().size();i++){
                    AddOrangesInfoEntity info = new AddOrangesInfoEntity();
                    info.setRealName(mData.get(position).getPersonEntities().get(i).getName());
                    info.setTelephone(mData.get(position).getPersonEntities().get(i).getPhoneNumber());
                    info.setId(mData.get(position).getPersonEntities().get(i).getId());
                    mCheckList.add(info);
                }
                if(mCheckList.size()>0){
                    mIntent.putExtra("checkList",GsonUtils.toJson(mCheckList));
                }
                mIntent.putExtra("position", String.valueOf(position));
                startActivityForResult(mIntent,0);
            }

            @Override
            public void deleteOranges(int position) {
                // The adapter has already removed the organiser from its entry's own list, which
                // goOranges refills mCheckList from, so the shared list is not indexed here.
            }

            @Override
            public void saveActiveInfo(int position) {
                mAdapter.checkActivityInfo(position);
            }
        });
        // The time range is passed to the adapter only when both bounds are non-null and
        // non-empty.
        if(mActiveStartTime!=null && !"".equals(mActiveStartTime) && mActiveEndTime!=null && !"".equals(mActiveEndTime)) {
            mAdapter.setActiveTime(mActiveStartTime, mActiveEndTime);
        }
    }

    /**
     * Splits the intent's start and end strings, both parsed with pattern yyyy-MM-dd HH:mm, into a
     * padded date and an hour-only time. Minutes are dropped, so a start of 9:45 becomes 09:00.
     * Calendar months are zero-based, hence the +1, and single digits get a leading zero, so month
     * 3 and day 7 give 03 and 07.
     */
    private void setActiveTimes(InitiateAddActiveEntity addEntity){
        // 判断开始时间
        Calendar calendar1 = Calendar.getInstance();
        calendar1.setTime(DateUtils.String2Date(mActiveStartTime, "yyyy-MM-dd HH:mm"));
        String hour = String.valueOf(calendar1.get(Calendar.HOUR_OF_DAY));
        String year = String.valueOf(calendar1.get(Calendar.YEAR));
        String month = String.valueOf(calendar1.get(Calendar.MONTH) + 1);
        String day = String.valueOf(calendar1.get(Calendar.DATE));
        if (1== hour.length()){
            addEntity.setActiveStartTime("0"+hour +":00");
        } else {
            addEntity.setActiveStartTime(hour +":00");
        }

        if(1==month.length()){
            month = "0" + month;
        }
        if(1==day.length()){
            day = "0" + day;
        }
        addEntity.setActiveStartDate(year+"-"+month +"-"+day);

        // The full value is parsed and formatted again with the same pattern, so the stored string
        // takes that pattern's layout.
        addEntity.setActiveStartAllTimes(DateUtils.date2String("yyyy-MM-dd HH:mm", DateUtils.String2Date(mActiveStartTime, "yyyy-MM-dd HH:mm")));

        // 判断结束时间
        Calendar calendar2 = Calendar.getInstance();
        calendar2.setTime(DateUtils.String2Date(mActiveEndTime, "yyyy-MM-dd HH:mm"));
        String hour2 = String.valueOf(calendar2.get(Calendar.HOUR_OF_DAY));
        String year2 = String.valueOf(calendar2.get(Calendar.YEAR));
        String month2 = String.valueOf(calendar2.get(Calendar.MONTH) + 1);
        String day2 = String.valueOf(calendar2.get(Calendar.DATE));
        if (1== hour2.length()){
            addEntity.setActiveEndTime("0"+hour2 +":00");
        } else {
            addEntity.setActiveEndTime(hour2 +":00");
        }

        if(1==month2.length()){
            month2 = "0" + month2;
        }
        if(1==day2.length()){
            day2 = "0" + day2;
        }

        addEntity.setActiveEndDate(year2+"-"+month2 +"-"+day2);
        // The end value is built the same way as the start: hour-only time, padded date, and the
        // full string re-formatted.
        addEntity.setActiveEndAllTimes(DateUtils.date2String("yyyy-MM-dd HH:mm", DateUtils.String2Date(mActiveEndTime, "yyyy-MM-dd HH:mm")));
    }

    /**
     * Records which entry is saving, then posts the task, a one-element place list, the
     * participant roles and the organiser ids as JSON strings. The reply is handled under
     * LAUNCH_ACTIVE_TASKSAVE_REQUEST.
     */
    private void uploadActiveInfo(List<InitiateJoinerUploadEntity> joinerDatas,InitiateLocationUploadEntity locationEntity,InitiateActiveUploadEntity activeEntity,int position){
        mItemPosition = position;
        mActivityTitle = activeEntity.getName();
        LoadingProgressDialog.showLoadingProgressDialog(InitiateActiveActivity.this);
        List<Object> mPersonData = new ArrayList<Object>();
        // Only organiser ids are sent, forming a JSON array of ids.
        for(int i = 0;i<mData.get(position).getPersonEntities().size();i++){
            mPersonData.add(mData.get(position).getPersonEntities().get(i).getId());
        }
        List<InitiateLocationUploadEntity> placeData = new ArrayList<InitiateLocationUploadEntity>();
        placeData.add(locationEntity);
        Map<String,String> params = new HashMap<>();
        params.put("userId",this.getCurrentUserId());
        params.put("taskJson",GsonUtils.toJson(activeEntity));
        params.put("placeJson",GsonUtils.toJson(placeData));
        params.put("roleParticipants",GsonUtils.toJson(joinerDatas));
        params.put("userSponsorJson",GsonUtils.toJson(mPersonData));
        WisdomHttpUtil.sendAsyncPostRequest(Urls.LAUNCH_ACTIVE_TASKSAVE_URI, "1.0", params, mHandler, Vars.LAUNCH_ACTIVE_TASKSAVE_REQUEST, CommonEntity.class);
    }

    private void deleteActiveInfo(int position){
        // Shares the position slot with uploadActiveInfo. The entry held in mDeleteItem is removed
        // only when the success reply arrives.
        mItemPosition = position;
        mDeleteItem = mData.get(position);
        Map<String,String> params = new HashMap<>();
        // The server deletes by the task id stored on the entry.
        params.put("taskId",mData.get(position).getActiveTaskId());
        WisdomHttpUtil.sendAsyncPostRequest(Urls.LAUNCH_ACTIVE_TASKREMOVE_URI, "1.0", params, mHandler, Vars.LAUNCH_ACTIVE_TASKREMOVE_REQUEST, CommonEntity.class);
    }

    private void initOnClick(){
        mIsAddActive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap fetches fresh participant defaults and appends one more entry when the
                // reply arrives.
                initActiveData();
            }
        });

        getRightBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Mode 2 with an adapter hands its only entry to the adapter's check; the save
                // reply handler then opens the award page itself.
                if(mIsHaveChildActive != -1 && mIsHaveChildActive == 2 && mAdapter != null){
                    mAdapter.checkActivityInfo(0);
                } else {
                    // 所有子活动都已保存才可进入下一步
                    boolean isChecked = false;
                    // isChecked ends true only if every entry is uploaded. For saved, saved,
                    // unsaved, the loop stops at the third with false; a null or empty list leaves
                    // it false.
                    for(int i = 0; mData != null && i<mData.size();i++){
                        isChecked =  mData.get(i).isUpload();
                        if(!isChecked){
                            break;
                        }
                    }
                    if(isChecked){
                        // 下一步
                        Intent intent = new Intent(InitiateActiveActivity.this, LaunchActiveAwardActivity.class);
                        intent.putExtra("activityId", mActiveId);
                        intent.putExtra("categoryCode", mCategoryCode);
                        intent.putExtra("orgLevelCode", mOrgLevelCode);
                        startActivity(intent);
                    } else {
                        Toast.makeText(InitiateActiveActivity.this,"有未保存的子活动",Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    private void  initActiveData(){
        LoadingProgressDialog.showLoadingProgressDialog(InitiateActiveActivity.this);
        Map<String,String> params = new HashMap<>();
        params.put("activityId",mActiveId);
        // The reply is parsed as a list of InitiateJoinerInitEntity and arrives under
        // LAUNCH_ACTIVE_TASKGET_REQUEST.
        WisdomHttpUtil.sendAsyncPostRequest(Urls.LAUNCH_ACTIVE_TASKADD_URI, "1.0", params, mHandler, Vars.LAUNCH_ACTIVE_TASKGET_REQUEST,  new TypeToken<List<InitiateJoinerInitEntity>>(){});
    }


    /**
     * Stores the whole list under "activeData" so a later instance of this page can restore it in
     * initView. Both branches end with mData stored under that key.
     */
    private void saveActiveInfoAndCheck(){
        // 缓存活动数据
        if(DataHolder.getInstance().get("activeData")!=null){
            // 跨类传递数据
            DataHolder.getInstance().remove("activeData");
            DataHolder.getInstance().save("activeData", mData);
        } else {
            DataHolder.getInstance().save("activeData", mData);
        }
    }

    /**
     * Dispatches on arg2, where 0 is success and any other value shows obj as a message, and then
     * on arg1, the request code given when posting. An exception in any branch also shows obj, and
     * the loading dialog is closed after every message.
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                switch (msg.arg2) {
                    case 0:
                        switch (msg.arg1) {
                            case Vars.LAUNCH_ACTIVE_TASKGET_REQUEST: // 获取初始化参与人和负责人人数信息

                                // A success reply for this request builds one new entry and
                                // rebuilds the list.
                                List<InitiateJoinerInitEntity> initiateJoinerInitEntities =(List<InitiateJoinerInitEntity>) msg.obj;
                                initAdapterData(initiateJoinerInitEntities);
                                break;
                            case Vars.LAUNCH_ACTIVE_TASKSAVE_REQUEST: // 保存当前活动所有数据
                                Toast.makeText(InitiateActiveActivity.this,"活动安排保存成功",Toast.LENGTH_SHORT).show();
                                // Mode 1 collapses the saved entry's editing layout. Every mode
                                // then marks it uploaded and re-caches the list, so the right
                                // button's all-saved check can pass.
                                if(mIsHaveChildActive == 1){
                                    mData.get(mItemPosition).setActiveLayoutState(false);
                                    mAdapter.notifyDataSetChanged();
                                }
                                mData.get(mItemPosition).setUpload(true);
                                saveActiveInfoAndCheck();
                                // In mode 2 a successful save moves straight to the award step
                                // with the same three extras the right button sends.
                                if(mIsHaveChildActive == 2){
                                    Intent mIntent = new Intent(InitiateActiveActivity.this,LaunchActiveAwardActivity.class);
                                    mIntent.putExtra("activityId",mActiveId);
                                    mIntent.putExtra("categoryCode", mCategoryCode);
                                    mIntent.putExtra("orgLevelCode", mOrgLevelCode);
                                    startActivity(mIntent);

                                }
                                break;
                            case Vars.LAUNCH_ACTIVE_TASKREMOVE_REQUEST: // 删除活动安排其中一项
                                Toast.makeText(InitiateActiveActivity.this,"删除成功",Toast.LENGTH_SHORT).show();
                                // Removed by object, matching the entry captured when the delete
                                // was sent.
                                mData.remove(mDeleteItem);
                                mAdapter.notifyDataSetChanged();
                                break;
                        }
                        break;
                    default:
                        // A non-zero arg2 shows obj as text, whatever request it answers.
                        Toast.makeText(InitiateActiveActivity.this,String.valueOf(msg.obj),Toast.LENGTH_SHORT).show();
                        break;
                }
            }catch (Exception e){
                e.printStackTrace();
                Toast.makeText(InitiateActiveActivity.this, String.valueOf(msg.obj),Toast.LENGTH_SHORT).show();
            }
            LoadingProgressDialog.cancelLoadingDialog();
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result without a data intent is ignored for both request codes.
        if (data != null) {
            switch (requestCode) {
                case 0:
                    List<InitiateActivePersonEntity> mMsp = new ArrayList<>();
                    // Without a returned checkList, the list built in goOranges is converted back
                    // unchanged.
                    if (data.getStringExtra("checkList") != null) {
                        mCheckList = GsonUtils.fromJson(data.getStringExtra("checkList"), new TypeToken<List<AddOrangesInfoEntity>>() {
                        });
                    }
                    // Each picked organiser becomes a person entity with name, phone and id.
                    for (int i = 0; i < mCheckList.size(); i++) {
                        InitiateActivePersonEntity personEntity = new InitiateActivePersonEntity();
                        personEntity.setName(mCheckList.get(i).getRealName());
                        personEntity.setPhoneNumber(mCheckList.get(i).getTelephone());
                        personEntity.setId(mCheckList.get(i).getId());
                        mMsp.add(personEntity);

                    }
                    // The position string sent by goOranges comes back as an extra and goes to the
                    // adapter unparsed.
                    mAdapter.getContactPersonData(mMsp,data.getStringExtra("position"));
                    break;
                case 1:
                    mPlaceId = data.getStringExtra("placeId");
                    mTaskId = data.getStringExtra("taskId");
                    // The returned task id is stored on the entry, where save and delete read it;
                    // the position is parsed from the string sent in goActiveLocation.
                    mData.get(Integer.valueOf(data.getStringExtra("position"))).setActiveTaskId(data.getStringExtra("taskId"));
                    // The adapter receives the place id, name, time and date for the entry at this
                    // position.
                    mAdapter.getActiveLocation(mPlaceId,data.getStringExtra("locationName"),data.getStringExtra("locationTime"),data.getStringExtra("locationDate"),data.getStringExtra("position"));
                    break;
            }
        }
    }
}
