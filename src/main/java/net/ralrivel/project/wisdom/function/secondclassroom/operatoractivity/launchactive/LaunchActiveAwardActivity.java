/*
 * Lets the user set up the award part of an activity being launched or edited, or switch the award
 * off. On creation it restores earlier choices from the shared DataHolder store. It then posts a
 * request for the award levels allowed for the category and organisation level passed in the
 * Intent, and the reply fills the list adapter and the parallel code, score and name arrays in
 * mAwardLeverEntity. The header's next button checks the name, date, per-level student counts and
 * score template, saves through the save or update endpoint, and opens the review screen on
 * success. Every reply comes back through handleMessage keyed by msg.arg1, and each branch treats
 * a non-zero msg.arg2 as failure with the error text in msg.obj.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.launchactive;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.google.gson.reflect.TypeToken;
import com.lansarix.pickerview.loop.date.DatePickerPopWin;
import com.lansarix.pickerview.utils.DateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.corelib.entity.CommonEntity;
import net.ralrivel.project.corelib.utils.GsonUtils;
import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.corelib.widget.ListViewForScrollView;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.IActivityHandleMessage;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.dictionary.BooleanEnum;
import net.ralrivel.project.wisdom.entity.LaunchActiveAwardLeverEntity;
import net.ralrivel.project.wisdom.entity.LaunchActiveCertificateLeverEntity;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.launchactive.adapter.LaunchActiveAwardSettingAdapter;
import net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.launchactive.util.DataHolder;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.global.UserManager;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;
import net.ralrivel.project.wisdom.function.common.Vars;

/**
 * @ClassName: LaunchActiveAwardActivity.java
 * @Description:  发起活动（修改）奖励界面
 */

public class LaunchActiveAwardActivity extends SubFragmentActivity implements IActivityHandleMessage {
    /**活动id*/
    private String mActivityId;
    /**
     * Both codes come from the Intent and are sent as the filter for the award-level query in
     * initData.
     */
    private String mCategoryCode;
    private String mOrgLevelCode;
    
    /**活动奖项等级信息*/
    private LaunchActiveAwardLeverEntity mAwardLeverEntity;
    
    //奖项等级列表（返回）
    private List<LaunchActiveCertificateLeverEntity> data;
    //每项奖项人数
    private HashMap<Integer, String> mStuNum;

    //是否有奖励
    private ToggleButton mSetAwardToggleBtn;
    /**
     * Container of the award fields; it is hidden whenever the award is switched off ("2").
     */
    private LinearLayout mHasAwardLl;
    private RelativeLayout mAwardTimeRl;
    private EditText mAwardNameEt;
    private TextView mAwardTimeTv;
    //奖项设置ListView
    private ListViewForScrollView mAwardSettingLv;
    private LaunchActiveAwardSettingAdapter mAdapter;
    //积分模型
    private RelativeLayout mModelRl;

    /**是否有证书*/
    private String hasCertificate="1";
    /**模板id*/
    private String templeteId;
    
    //添加项目到奖项
    //奖项等级编码数组
    private String[] certificateLevelCodes;
    //参与人数数组
    private String[] studentNums;
    //分数数组
    private String[] scores;
    //奖项等级名称数组
    private String[] certificateLevelNames;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launch_active_award);
        setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.VISIBLE);
        setHeaderTitle(getString(R.string.active_reward));
        getRightBtn().setText(getString(R.string.the_next_step));
        getRightBtn().setTextColor(getResources().getColor(R.color.blue_1B9EFC));
        // initView must run first: through initIntent it reads the codes that initData sends, and
        // it creates mAwardLeverEntity, which the award-level reply later fills.
        initView();
        initData();

    }

    private void initView(){
         mAwardTimeRl = (RelativeLayout) findViewById(R.id.rl_launch_active_award_time);
         mAwardTimeTv = (TextView) findViewById(R.id.tv_award_time);
         mAwardNameEt = (EditText) findViewById(R.id.et_launch_active_award_name);
         mSetAwardToggleBtn = (ToggleButton) findViewById(R.id.toggle_btn_launch_active_award);
         mHasAwardLl = (LinearLayout) findViewById(R.id.ll_launch_active_has_award);
         mAwardSettingLv = (ListViewForScrollView) findViewById(R.id.lv_award_setting);
         mModelRl = (RelativeLayout) findViewById(R.id.rl_launch_active_award_model);

        initAwardNameEt();

        mAwardTimeRl.setOnClickListener(this);
        mSetAwardToggleBtn.setOnClickListener(this);
        mModelRl.setOnClickListener(this);

        // The award is on by default; initIntent, called just below, turns it off when the stored
        // hasCertificate is "2".
        mSetAwardToggleBtn.setChecked(true);

        // Created before the award-level request is sent, because SetToListView writes the level
        // arrays into it when the reply arrives.
        mAwardLeverEntity = new LaunchActiveAwardLeverEntity();
        initIntent();//添加控件值
    }

    /**
     * Reads the Intent codes and restores name, date, template and counts from DataHolder, where
     * saveRewardHave stored them, so a revisit shows the earlier entries.
     */
    private void initIntent() {
        mActivityId = getIntent().getStringExtra("activityId");
        mCategoryCode = getIntent().getStringExtra("categoryCode");
        mOrgLevelCode = getIntent().getStringExtra("orgLevelCode");
        //直接点击下一步
        if(DataHolder.getInstance().get("hasCertificate")!=null){
            hasCertificate=(String) DataHolder.getInstance().get("hasCertificate");
            // A stored "2" means the award was switched off, so the fields are hidden and the
            // switch is unchecked.
            if(hasCertificate.equals("2")){//无奖励
                mHasAwardLl.setVisibility(View.GONE);
                mSetAwardToggleBtn.setChecked(false);
            }else{
                String certificateName=(String) DataHolder.getInstance().get("certificateName");
                mAwardNameEt.setText(certificateName);

                String rewardTime=(String) DataHolder.getInstance().get("rewardTime");
                mAwardTimeTv.setText(rewardTime);

                templeteId=(String) DataHolder.getInstance().get("templeteId");//获取模板id

                // The adapter does not exist yet, so these restored counts are only pushed into it
                // once the level list arrives in rewardLeverRequest.
                mStuNum=(HashMap<Integer, String>) DataHolder.getInstance().get("mStuNum");//获取参与人数
               }

        }

    }

    /**获取该机构下的奖项等级*/
    private void initData() {
       // The dialog is closed in handleMessage, which cancels it for every reply.
       LoadingProgressDialog.showLoadingProgressDialog(LaunchActiveAwardActivity.this);
       Map<String, String> mSaveData=new HashMap<String,String>();
       mSaveData.put("categoryCode",mCategoryCode);
       mSaveData.put("orgLevelCode",mOrgLevelCode);
       // The reply is parsed into a List of LaunchActiveCertificateLeverEntity through the
       // TypeToken and is routed to rewardLeverRequest.
       WisdomHttpUtil.sendAsyncPostRequest(Urls.LAUNCH_ACTIVE_REWARD_LIST_CERTIFICATE_LEVEL_URI, "1.0", mSaveData, getActivityHandler(this),Vars.LAUNCH_ACTIVE_REWARD_LIST_CERTIFICATE_LEVEL_REQUEST,
             new TypeToken<List<LaunchActiveCertificateLeverEntity>>(){});

    }


    /**
     * 是否设置奖励
     * */
    private void isSetAward() {
        // Called from the click listener after the toggle has already flipped, so isChecked gives
        // the newly chosen state.
        boolean isSetAward=mSetAwardToggleBtn.isChecked();
        int flag= isSetAward? BooleanEnum.True.getValue(): BooleanEnum.False.getValue();
        if(flag==1){ //有奖励
            hasCertificate="1";
            mHasAwardLl.setVisibility(View.VISIBLE);
            // Removing and then saving replaces the stored flag, which initIntent reads on the
            // next visit.
            DataHolder.getInstance().remove("hasCertificate");
            DataHolder.getInstance().save("hasCertificate",hasCertificate);

        }else{//无奖励
            hasCertificate="2";

            Map<String, String> mSaveData=new HashMap<String,String>();
            mSaveData.put("activityId",mActivityId);
            DataHolder.getInstance().remove("hasCertificate");//点击无奖励修改，获取hasCertificate
            DataHolder.getInstance().save("hasCertificate",hasCertificate);
            LoadingProgressDialog.cancelLoadingDialog();
            // Switching off posts the no-award change at once, without the next button; if that
            // request fails, handleMessage turns the switch back on and restores "1".
            WisdomHttpUtil.sendAsyncPostRequest(Urls.LAUNCH_ACTIVE_REWARD_UPDATE_NO_REWARD_URI, "1.0", mSaveData, getActivityHandler(this),Vars.LAUNCH_ACTIVE_REWARD_UPDATE_NO_REWARD_REQUEST, CommonEntity.class);//无奖励修改
        }


    }

    /**
     * 保存
     * */
    private void saveReward(){
        // "1" sends the full award settings; any other value only opens the review screen, because
        // the no-award state was already posted when the switch went off.
        if(hasCertificate.equals("1")){//有奖励时保存
            saveRewardHave();
        }else{//无奖励时保存
            saveRewardNo();
        }
    }

    /**
     * 有奖励时  保存
     * */
    private void saveRewardHave(){

        // Counts come from the adapter map keyed by row index 0 to size-1, and blank entries
        // become "0"; for example {0:"3",1:"",2:"2"} gives ["3","0","2"].
        List<String> list = new ArrayList<String>();
        if (mAdapter != null) {
            mStuNum = mAdapter.getMap();
            for (int i = 0; i < mStuNum.size(); i++) {//设置参与人数成功的个数（调用提交数据时必须设置为0）

                   if(mStuNum.get(i).equals("")){
                    list.add("0");
                    }else{
                    list.add(mStuNum.get(i));
                      }


            }
        }
        // The counts are summed, and the save goes ahead only if the total is above zero, that is,
        // if at least one level has a positive count; in the example above the total is 5.
        int TotalNum=0;
        for (int index = 0; index < list.size(); index++) {
            String num=list.get(index);
            if (!StringUtil.isEmpty(num)) {
                int number=Integer.parseInt(num);
                TotalNum = TotalNum + number;
            }
            // studentNums was sized to the number of award levels in SetToListView, so index i
            // holds the count for level i.
            studentNums[index]=list.get(index);
        }
        if(TotalNum>0){
            mAwardLeverEntity.setStudentNums(studentNums);

        Map<String, String> mSaveData=new HashMap<String,String>();

        // The checks run in the order name, date, level entity, then template; the first one that
        // fails shows its toast and returns without sending anything.
        if (StringUtil.isEmpty(mAwardNameEt.getText().toString())) {
            Toast.makeText(LaunchActiveAwardActivity.this,getString(R.string.launch_active_input_award_name),Toast.LENGTH_SHORT).show();//请输入奖项名称
            return;
        }

        if (StringUtil.isEmpty(mAwardTimeTv.getText().toString())) {
            Toast.makeText(LaunchActiveAwardActivity.this, getString(R.string.launch_active_select_award_time), Toast.LENGTH_SHORT).show();//请选择奖项时间
            return;
        }


        if (mAwardLeverEntity==null) {
            Toast.makeText(LaunchActiveAwardActivity.this,getString(R.string.launch_active_input_award_level),Toast.LENGTH_SHORT).show();//请输入奖项等级
            return;
        }

        if (StringUtil.isEmpty(templeteId)) {
            Toast.makeText(LaunchActiveAwardActivity.this, getString(R.string.launch_active_select_award_model), Toast.LENGTH_SHORT).show();//请选择积分模板
            return;
        }

        // The entries are stored before the request is sent, so initIntent can restore them when
        // the screen is opened again.
        DataHolder.getInstance().save("certificateName",mAwardNameEt.getText().toString());
        DataHolder.getInstance().save("rewardTime",mAwardTimeTv.getText().toString());
        DataHolder.getInstance().save("mStuNum",mStuNum);
        DataHolder.getInstance().save("hasCertificate",hasCertificate);


        mSaveData.put("certificateName",mAwardNameEt.getText().toString());//活动奖项名称
        // The picker puts only a date into the text view, so " 00:00:00" is appended to send a
        // date-time.
        mSaveData.put("rewardTime",mAwardTimeTv.getText().toString()+" 00:00:00");
        // The JSON holds the level codes, names, scores and student counts as parallel arrays,
        // with index i describing one level.
        mSaveData.put("certificateLevelInfoJson", GsonUtils.toJson(mAwardLeverEntity));
        mSaveData.put("templeteId",templeteId);//模板ID
        mSaveData.put("activityId",mActivityId);
        mSaveData.put("userId", UserManager.getInstance().getCurrentUser().getUserId());

        LoadingProgressDialog.cancelLoadingDialog();

        // This class only reads "firstSave": without it the save endpoint is used and
        // hasCertificate is included; with it the update endpoint is used. Both replies arrive as
        // LAUNCH_ACTIVE_REWARD_SAVE_REQUEST.
        if(DataHolder.getInstance().get("firstSave")==null){
            mSaveData.put("hasCertificate",hasCertificate);
            WisdomHttpUtil.sendAsyncPostRequest(Urls.LAUNCH_ACTIVE_REWARD_SAVE_URI, "1.0", mSaveData, getActivityHandler(LaunchActiveAwardActivity.this),Vars.LAUNCH_ACTIVE_REWARD_SAVE_REQUEST, CommonEntity.class);//保存
        }else{
            WisdomHttpUtil.sendAsyncPostRequest(Urls.LAUNCH_ACTIVE_REWARD_UPDATE_URI, "1.0", mSaveData, getActivityHandler(LaunchActiveAwardActivity.this),Vars.LAUNCH_ACTIVE_REWARD_SAVE_REQUEST, CommonEntity.class);//修改
        }
       }else{//都为0
            Toast.makeText(this,"至少设置一个奖项人数且人数大于0",Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * 无奖励时  保存
     * */
    private void saveRewardNo(){
       //无奖励时  直接跳转到预览界面
       Intent intent =new Intent(LaunchActiveAwardActivity.this,LaunchActiveReviewActivity.class);
       // The extra "2" tells the review screen that there is no award; nothing is posted from
       // here.
       intent.putExtra("activityId",mActivityId);
       intent.putExtra("hasCertificate","2");
       startActivity(intent);
    }

    @Override
    public void handleMessage(Message msg, Activity context) {
        // Every reply closes the loading dialog before its branch runs.
        LoadingProgressDialog.cancelLoadingDialog();
        int arg1 = msg.arg1;
        switch (arg1) {
            case Vars.LAUNCH_ACTIVE_REWARD_LIST_CERTIFICATE_LEVEL_REQUEST:  //获得该机构下的奖项等级
                rewardLeverRequest(msg);
                break;
            case Vars.LAUNCH_ACTIVE_REWARD_SAVE_REQUEST:  //保存
                saveRewardRequest(msg);
                break;
            // Reply to the automatic no-award save made when the org has no award levels. On
            // success the switch is locked off so an award cannot be chosen.
            case Vars.LAUNCH_ACTIVE_REWARD_UPDATE_REQUEST:
                if (msg.arg2 != 0) {
                    Toast.makeText(this, (String) msg.obj, Toast.LENGTH_SHORT).show();
                    break;
                }
                hasCertificate="2";
                Toast.makeText(this,getString(R.string.launch_active_no_match_award),Toast.LENGTH_SHORT).show();//无匹配的奖项
                mHasAwardLl.setVisibility(View.GONE);
                if(mSetAwardToggleBtn.isChecked()==true){//无匹配奖项时，无法设置有奖励
                    mSetAwardToggleBtn.setChecked(false);
                    mSetAwardToggleBtn.setClickable(false);
                }
                break;
            // Reply to switching the award off. On failure the award choice is switched back on.
            case Vars.LAUNCH_ACTIVE_REWARD_UPDATE_NO_REWARD_REQUEST:
                if (msg.arg2 != 0) {
                    Toast.makeText(this, (String) msg.obj, Toast.LENGTH_SHORT).show();
                    hasCertificate="1";
                    mSetAwardToggleBtn.setChecked(true);
                    // The stored flag is reset to "1" as well, so a later visit restores the award
                    // as switched on.
                    DataHolder.getInstance().remove("hasCertificate");
                    DataHolder.getInstance().save("hasCertificate",hasCertificate);
                    break;
                }
                Toast.makeText(this,getString(R.string.launch_active_set_no_award),Toast.LENGTH_SHORT).show();//设置无奖励
                mHasAwardLl.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

   /**
    * On error it shows the message. An empty or null list triggers an automatic no-award save
    * whose reply comes back as LAUNCH_ACTIVE_REWARD_UPDATE_REQUEST and locks the switch off.
    * Otherwise it builds the adapter and the level arrays.
    */
   private void rewardLeverRequest(Message msg) {
       int resultFlag = msg.arg2;
       if (resultFlag != 0) {
           String mErrorMessage = (String) msg.obj;
           Toast.makeText(LaunchActiveAwardActivity.this, mErrorMessage,Toast.LENGTH_SHORT).show();
           return;
       }else{

           try {
               data = (List<LaunchActiveCertificateLeverEntity>) msg.obj;
               if(data==null||data.size()==0){
                   Map<String, String> mSaveData=new HashMap<String,String>();
                   mSaveData.put("activityId",mActivityId);
                   // Sent to the save endpoint but tagged with the update request code, so
                   // handleMessage handles the reply in its no-matching-award branch.
                   mSaveData.put("hasCertificate","2");
                   LoadingProgressDialog.cancelLoadingDialog();
                   //获取到的null
                   WisdomHttpUtil.sendAsyncPostRequest(Urls.LAUNCH_ACTIVE_REWARD_SAVE_URI, "1.0", mSaveData, getActivityHandler(LaunchActiveAwardActivity.this),Vars.LAUNCH_ACTIVE_REWARD_UPDATE_REQUEST, CommonEntity.class);
                   return;
               }
               if (data != null && data.size() > 0) {
                   mAdapter = new LaunchActiveAwardSettingAdapter(LaunchActiveAwardActivity.this, data);
                   mAwardSettingLv.setAdapter(mAdapter);
                   // Counts restored by initIntent are applied only now, once the adapter exists.
                   if(mStuNum!=null){
                       mAdapter.setMap(mStuNum);
                   }
               }

               SetToListView(data);
           }catch (Exception e){
               e.printStackTrace();
           }
       }
   }

    /**
     * All four arrays are sized to the number of levels, so with 3 levels each has length 3. The
     * values are read from the field data, which is the list the caller passes. studentNums is
     * left empty here and is filled at save time.
     */
    private void SetToListView(List list) {
        certificateLevelCodes = new String[list.size()];
        studentNums = new String[list.size()];
        scores = new String[list.size()];
        certificateLevelNames = new String[list.size()];

        for (int i = 0; i < list.size(); i++) {
            certificateLevelCodes[i] = data.get(i).getCertificateLevelCode();
            // The score is turned into a string, so the JSON carries every array as strings.
            scores[i] = data.get(i).getScore() + "";
            certificateLevelNames[i] = data.get(i).getCertificateLevelName();
        }
        mAwardLeverEntity.setCertificateLevelCodes(certificateLevelCodes);
        mAwardLeverEntity.setScores(scores);
        mAwardLeverEntity.setCertificateLevelNames(certificateLevelNames);

    }

    /**保存奖项设置信息返回*/
    private void saveRewardRequest(Message msg) {
        // On success it shows a toast and opens the review screen with hasCertificate "1". This
        // activity is not finished, so going back returns to it.
        int resultFlag = msg.arg2;
        if (resultFlag != 0) {
            String mErrorMessage = (String) msg.obj;
            Toast.makeText(LaunchActiveAwardActivity.this,mErrorMessage,Toast.LENGTH_SHORT).show();
        }else{

            try {
                Toast.makeText(LaunchActiveAwardActivity.this, getString(R.string.launch_active_save_success), Toast.LENGTH_SHORT).show();

                Intent intent =new Intent(LaunchActiveAwardActivity.this,LaunchActiveReviewActivity.class);
                intent.putExtra("activityId",mActivityId);
                intent.putExtra("hasCertificate","1");
                startActivity(intent);

           }catch (Exception e){
                e.printStackTrace();
          }

      }
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {

            // The header's right button carries the next-step label set in onCreate, and it
            // triggers the save.
            case R.id.base_header_right_btn:
                saveReward();
                break;

            case R.id.rl_launch_active_award_model://积分模型
                Intent intent = new Intent(LaunchActiveAwardActivity.this, LaunchActiveScoreModelActivity.class);
                // Request code 2304 is matched in onActivityResult to read the chosen template.
                startActivityForResult(intent, 2304);
                break;

           case R.id.rl_launch_active_award_time:
               // The picker opens on today's date and allows years 1900 to 2200; the picked
               // dateDesc text is what saveRewardHave checks and sends.
               new DatePickerPopWin.Builder(LaunchActiveAwardActivity.this, new DatePickerPopWin.OnDatePickedListener() {
                   @Override
                   public void onDatePickCompleted(int year, int month, int day, String dateDesc) {
                       mAwardTimeTv.setText(dateDesc);
                   }
               }).textConfirm(getString(R.string.infomation_new_sure)).
                       textCancel(getString(R.string.infomation_new_cancle)).btnTextSize(16).viewTextSize(25).
                       colorCancel(Color.parseColor("#999999")).
                       colorConfirm(Color.parseColor("#009900")).minYear(1900).maxYear(2200).
                       dateChose(DateUtils.date2String(DateUtils.DEFAULT_DATE_FORMAT, new Date())).build().showPopWin(LaunchActiveAwardActivity.this);
               break;

            case R.id.toggle_btn_launch_active_award://设置奖励
                isSetAward();
                break;


        }

    }

     /**编辑模板回调结果。*/
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a 2304 result with RESULT_OK is handled; after a cancel the earlier templeteId
        // stays. The id is also stored in DataHolder so a revisit restores it.
        if (requestCode == 2304 && resultCode == RESULT_OK) {//编辑模板返回
            templeteId = data.getStringExtra("scoreModel");
            DataHolder.getInstance().save("templeteId",templeteId);//获得模板id
        }
    }


    private void initAwardNameEt(){

        // Limits the name to 20 characters. Calling setText inside onTextChanged fires the watcher
        // again, but the text is then 20 long, so the branch does not repeat.
        mAwardNameEt.addTextChangedListener(new TextWatcher() {

            public void onTextChanged(CharSequence s, int start, int before, int count) {

                Editable editable = mAwardNameEt.getText();//返回et的值
                int len = editable.length();
                if(len>20)
                {
                    Toast.makeText(LaunchActiveAwardActivity.this,getString(R.string.launch_active_most_20),Toast.LENGTH_SHORT).show();//最多输入20个字符
                    // The cursor is read before setText, because setText moves it.
                    int selEndIndex = Selection.getSelectionEnd(editable);
                    String str = editable.toString();
                    //截取新字符串
                    String newStr = str.substring(0,20);
                    mAwardNameEt.setText(newStr);
                    editable = mAwardNameEt.getText();
                    //新字符串的长度
                    int newLen = editable.length();
                    //旧光标位置超过字符串长度
                    if(selEndIndex > newLen)
                    {

                        // Keeps the cursor within the text: if a 21st character was typed at the
                        // end, the cursor at 21 is clamped to 20.
                        selEndIndex = editable.length();
                    }
                    //设置新光标所在的位置
                    Selection.setSelection(editable, selEndIndex);

                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void afterTextChanged(Editable s) {

            }
        });

    }


}
