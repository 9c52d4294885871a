/*
 * Loads one user's profile and shows gender, birthday, area, marriage and profession, and lets the
 * signed-in user change those fields through picker pop-ups. onCreate builds a request from the
 * intent extras and posts it asynchronously, and the reply comes back on the main thread through
 * handler. handler decides whether the profile belongs to the signed-in user and fills the views.
 * If it belongs to someone else, it hides the arrow images and makes the field views unclickable,
 * so onClick never sees taps on them. Each picker posts an update whose reply goes to
 * updateHandler, while the area picker also depends on mProvinceList arriving through mHandler.
 */
package net.ralrivel.project.wisdom.function.persionalinformation;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chatuidemo.domain.User;
import com.google.gson.reflect.TypeToken;
import com.lansarix.pickerview.loop.date.DatePickerPopWin;
import com.lansarix.pickerview.picker.area.ProvincePickerPopWin;
import com.lansarix.pickerview.picker.area.model.ProvinceModel;
import com.lansarix.pickerview.picker.area.utils.ProvinceInfoParserTask;
import com.lansarix.pickerview.picker.area.utils.ProvinceInfoUtils;
import com.lansarix.pickerview.picker.single.SinglePickerPopWin;
import com.lansarix.pickerview.picker.single.model.SingleModel;
import com.lansarix.pickerview.utils.DateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.dictionary.GenderEnum;
import net.ralrivel.project.wisdom.dictionary.MarrageEnum;
import net.ralrivel.project.wisdom.dictionary.ProfessionalEnum;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.global.UserManager;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;
import net.ralrivel.project.wisdom.function.common.Vars;

/*
 * 个人联系信息页*/
public class ContactInformationActivity extends SubFragmentActivity implements View.OnClickListener {

    private ImageView mBack;// 返回图片

    private TextView mSex;// 性别TextView
    private TextView mBirthday;// 生日TextView
    private TextView mArea;// 地址TextView
    private TextView mMarriage;// 婚否TextView
    private TextView mProfession;// 职业TextView
    private TextView mData;// 资料标题TextView

    /**
     * Stays null until mHandler receives a parse result with what 256, and the area picker opens
     * only while it is non-null.
     */
    private ArrayList<ProvinceModel> mProvinceList = null;// 地址数据集合
    private String province = null;
    private String city = null;
    private String county = null;
    private ImageView mNameImageNext;// 名字图片
    private ImageView mSexImageNext;// 性别图片
    private ImageView mAreaImageNext;// 地址图片
    private ImageView mMarriageImageNext;// 婚否图片
    private ImageView mBirthDayImageNext;// 生日图片
    private ImageView mProfessionalImageNext;// 职业图片
    private TextView mNameContent;// 名字TextView
    /**
     * Read from the signed-in user in onCreate, and handler's display logic branches on whether it
     * equals 2.
     */
    private int roleType;// 用户角色
    /**
     * Per-instance dialog for the initial load, dismissed by handler; the update pickers use
     * LoadingProgressDialog's static show and cancel methods instead.
     */
    private LoadingProgressDialog mloadingProgressDialog;
    /**
     * Each of these three extras may be null, and only the non-null ones go into the request map.
     */
    private String mUserId;// 从上个界面传过来的userId
    private String mMobile;// 从上个界面传过来的mobile
    private String mGetUserName;// 从上个界面传过来的userName
    private TextView mUserName;// 用户名字TextView
    /**
     * Profile returned by the info request, assigned by handler on success and null until then.
     */
    private User entity;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(true, getLayoutInflater().inflate(R.layout.activity_contact_information, null));
        setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.GONE);

        // Shown before the request is sent so that handler's dismiss, which runs on every reply,
        // always has a showing dialog to close.
        mloadingProgressDialog = new LoadingProgressDialog(this, getString(R.string.common_loading_dialog));
        mloadingProgressDialog.show();
        roleType = userManager.getCurrentUser().getRoleCode();

        mUserId = getIntent().getStringExtra("userId");
        mMobile = getIntent().getStringExtra("mobile");
        mGetUserName = getIntent().getStringExtra("username");

        // Request keys are added only for non-null extras, e.g. an intent with just "mobile"
        // yields a map holding only {"mobile": value}.
        Map<String, String> map = new HashMap<String, String>();
        if (mUserId != null) {
            map.put("userId", mUserId);
        }
        if (mMobile != null) {
            map.put("mobile", mMobile);
        }
        if (mGetUserName != null) {
            map.put("userName", mGetUserName);
        }

        // The token Vars.USER_INFORMATION_REQUEST comes back in msg.arg1 and is what handler checks. The reply is parsed
        // into a User through the TypeToken.
        WisdomHttpUtil.sendAsyncPostRequest(Urls.USER_INFORMATION_URL, "2.0", map, handler,
                Vars.USER_INFORMATION_REQUEST, new TypeToken<User>() {
                });

        // Runs after the request is sent but before any reply can be handled, because handler was
        // created on the main thread and its messages wait until onCreate returns, so the views
        // are bound in time.
        iniaView();
    }

    // 渲染UI
    @SuppressWarnings("unused")
    private void iniaView() {
        // Binds the layout views; only the back image and the five field text views get this
        // activity as click listener, while the name text and arrow images stay passive.
        mBack = (ImageView) findViewById(R.id.contact_information_back_iv);
        mBack.setOnClickListener(this);

        mUserName = (TextView) findViewById(R.id.contact_information_txt);

        mSex = (TextView) findViewById(R.id.sex_contact_information_txt);
        mSex.setOnClickListener(this);

        mBirthday = (TextView) findViewById(R.id.birthday_contact_information_txt);
        mBirthday.setOnClickListener(this);

        mArea = (TextView) findViewById(R.id.area_contact_information_txt);
        mArea.setOnClickListener(this);

        mMarriage = (TextView) findViewById(R.id.marriage_contact_information_txt);
        mMarriage.setOnClickListener(this);

        mProfession = (TextView) findViewById(R.id.professional_contact_information_txt);
        mProfession.setOnClickListener(this);

        mNameImageNext = (ImageView) findViewById(R.id.name_img);
        mSexImageNext = (ImageView) findViewById(R.id.sex_img);
        mBirthDayImageNext = (ImageView) findViewById(R.id.birthday_img);
        mProfessionalImageNext = (ImageView) findViewById(R.id.professional_img);
        mMarriageImageNext = (ImageView) findViewById(R.id.marriage_img);
        mAreaImageNext = (ImageView) findViewById(R.id.region_img);

        mData = (TextView) findViewById(R.id.data_txt);

        mNameContent = (TextView) findViewById(R.id.contact_information_name_txt);

    }

    // 接收地址数据解析结果
    private Handler mHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            // 256 is the message code this callback expects from ProvinceInfoParserTask; obj is
            // cast straight to the province list, and other codes are ignored.
            switch (msg.what) {
                case 256:
                    mProvinceList = (ArrayList<ProvinceModel>) msg.obj;
                    break;

                default:
                    break;
            }

            // Returning false lets the Handler's own handleMessage run after this callback as
            // well.
            return false;
        }
    });
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Dismissed before the token check, so any message ends the loading state even if it
            // carries another token.
            mloadingProgressDialog.dismiss();
            // Only replies tagged Vars.USER_INFORMATION_REQUEST, the token passed in onCreate, are handled here. A
            // non-zero arg2 means failure, and obj then holds a String; on success obj is the
            // User.
            if (msg.arg1 == Vars.USER_INFORMATION_REQUEST) {
                // On failure only a toast is shown, and the field views keep whatever text the
                // layout gave them.
                if (msg.arg2 != 0) {
                    String message = (String) msg.obj;
                    Toast.makeText(ContactInformationActivity.this, "获取信息失败", Toast.LENGTH_SHORT).show();
                } else {
                    entity= (User) msg.obj;
                    User user=userManager.getCurrentUser();
                    // Profiles are told apart by username here: a different username makes every
                    // field read-only and sets the title to "个人资料", while a match keeps them
                    // editable under "我的资料".
                    if (!user.getUsername().equals(entity.getUsername())) {
                        mNameImageNext.setVisibility(View.GONE);
                        mSexImageNext.setVisibility(View.GONE);
                        mBirthDayImageNext.setVisibility(View.GONE);
                        mAreaImageNext.setVisibility(View.GONE);
                        mProfessionalImageNext.setVisibility(View.GONE);
                        mMarriageImageNext.setVisibility(View.GONE);

                        mBirthday.setClickable(false);
                        mSex.setClickable(false);
                        mArea.setClickable(false);
                        mProfession.setClickable(false);
                        mMarriage.setClickable(false);

                        mData.setText("个人资料");
                    }else{
                        mData.setText("我的资料");
                    }

                    // Both branches fill gender, birthday, marriage, profession and area the same
                    // way; they differ only in how the name row is handled.
                    if (roleType == 2) {
                        // For role 2 the signed-in user sees their real name, while another user's
                        // profile shows the nickname if non-empty and otherwise the real name.
                        if(user.getUsername().equals(entity.getUsername())){
                            mUserName.setText(entity.getRealName());
                        }else{
                            mUserName.setText(StringUtil.isNotEmpty(entity.getNick())?entity.getNick():entity.getRealName());
                        }
                        // Only 1 and 2 are mapped through GenderEnum, and any other value, e.g. 0
                        // or 3, shows "保密"; the gender picker uses the same keys, with 3 as "保密".
                        if (entity.getGender()==1||entity.getGender()==2) {
                            mSex.setText(GenderEnum.parse(entity.getGender()).getLabel());
                        }else{
                            mSex.setText("保密");
                        }
                        // The birthday is turned into text by concatenating it with an empty
                        // string, and a null value shows "保密".
                        if(entity.getBirthday()!=null&& !(entity.getBirthday()+"").isEmpty()){
                            mBirthday.setText(entity.getBirthday()+"");
                        }else{
                            mBirthday.setText("保密");
                        }
                        // Both 0 and 3 show "保密", and only other values are looked up in
                        // MarrageEnum, matching the marriage picker where 1 is married and 2
                        // unmarried.
                        if (entity.getMarriage()==3||entity.getMarriage()==0) {
                            mMarriage.setText("保密");
                        }else{
                            mMarriage.setText(MarrageEnum.parse(entity.getMarriage()).getLabel());
                        }
                        // A profession of 0 shows an empty label, and any other value, 1 to 11 in
                        // the picker, is looked up in ProfessionalEnum.
                        if (entity.getProfession()==0) {
                            mProfession.setText("");
                        }else{
                            mProfession.setText(ProfessionalEnum.parse(entity.getProfession()).getLabel());
                        }
                        // The area appears only when a province name is present, joined with
                        // dashes, e.g. province "A", city "B", county "C" gives "A-B-C".
                        if(entity.getProvinceName()!=null&&!entity.getProvinceName().isEmpty()){
                            mArea.setText(entity.getProvinceName()+"-"+entity.getCityName()+"-"+entity.getCountyName());
                        }else{
                            mArea.setText("");
                        }

                    } else {
                        // Outside role 2 the check compares userId rather than username, and the
                        // name row with its caption is shown only for the signed-in user's own
                        // profile.
                        if (entity.getUserId().equals(UserManager.getInstance().getCurrentUser().getUserId())) {
                            mUserName.setVisibility(View.VISIBLE);
                            mNameContent.setVisibility(View.VISIBLE);
                            mUserName.setText(entity.getRealName());
                        }else{
                            mUserName.setVisibility(View.GONE);
                            mNameContent.setVisibility(View.GONE);
                        }
                        if (entity.getGender()==1||entity.getGender()==2) {
                            mSex.setText(GenderEnum.parse(entity.getGender()).getLabel());
                        }else{
                            mSex.setText("保密");
                        }
                        if(entity.getBirthday()!=null&& !(entity.getBirthday()+"").isEmpty()){
                            mBirthday.setText(entity.getBirthday()+"");
                        }else{
                            mBirthday.setText("保密");
                        }
                        if (entity.getMarriage()==3||entity.getMarriage()==0) {
                            mMarriage.setText("保密");
                        }else{
                            mMarriage.setText(MarrageEnum.parse(entity.getMarriage()).getLabel());
                        }
                        if (entity.getProfession()==0) {
                            mProfession.setText("");
                        }else{
                            mProfession.setText(ProfessionalEnum.parse(entity.getProfession()).getLabel());
                        }
                        if(entity.getProvinceName()!=null&&!entity.getProvinceName().isEmpty()){
                            mArea.setText(entity.getProvinceName()+"-"+entity.getCityName()+"-"+entity.getCountyName());
                        }else{
                            mArea.setText("");
                        }
                    }
                }
            }
        }
    };

    // 点击监听
    @Override
    public void onClick(View v) {
        // The base class gets the click first, then the view id picks the action, and a field id
        // only arrives here when handler left that view clickable.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.contact_information_back_iv:
                finish();
                break;

            case R.id.sex_contact_information_txt:
                // Keys are the codes sent to the server as "gender", and the "3" passed to the
                // picker is the key of the "保密" entry.
                List<SingleModel> list = new ArrayList<SingleModel>();
                list.add(new SingleModel("1", "男"));
                list.add(new SingleModel("2", "女"));
                list.add(new SingleModel("3", "保密"));
                SinglePickerPopWin build = new SinglePickerPopWin(ContactInformationActivity.this, "取消",
                        "确定", "3", list, new SinglePickerPopWin.OnPickCompletedListener() {

                    @Override
                    public void onPickCompleted(String key, String obj) {
                        // Shown through the static helper so that updateHandler's
                        // cancelLoadingDialog closes it when the reply arrives.
                        LoadingProgressDialog.showLoadingProgressDialog(ContactInformationActivity.this, getString(R.string.common_loading_dialog));
                        Map<String, String> map = new HashMap<String, String>();
                        User user = userManager.getCurrentUser();
                        // The userId is added only when a current user exists, but the request is
                        // sent either way with the picked gender key.
                        if (user != null) {
                            map.put("userId", user.getUserId());
                        }

                        map.put("gender", key);
                        WisdomHttpUtil.sendAsyncPostRequest(Urls.UPDATE_USER_INFO_URL, "1.0", map,
                                updateHandler, Vars.UPDATE_USER_INFO_REQUEST, new TypeToken<User>() {
                                }
                        );
                        // The label changes right after the request is sent, without waiting for
                        // the reply, so a failed save leaves the new text on screen with only a
                        // toast.
                        mSex.setText(obj);
                    }
                });
                build.showPopWin(ContactInformationActivity.this);

                break;

            case R.id.birthday_contact_information_txt:

                DatePickerPopWin pickerPopWin = new DatePickerPopWin.Builder(
                        ContactInformationActivity.this, new DatePickerPopWin.OnDatePickedListener() {

                    @Override
                    public void onDatePickCompleted(int year, int month, int day, String dateDesc) {
                        // The picked date text is shown first and then sent unchanged as
                        // "birthday", with its own version string "3.0" and replies going to
                        // updateHandler.
                        mBirthday.setText(dateDesc);
                        Map<String, String> map = new HashMap<String, String>();
                        User user = UserManager.getInstance().getCurrentUser();
                        map.put("userId", user.getUserId());
                        map.put("birthday", dateDesc);
                        // No loading dialog is shown for this save.
                        WisdomHttpUtil.sendAsyncPostRequest(Urls.UPDATE_USER_INFO_URL, "3.0", map,
                                updateHandler, Vars.UPDATE_USER_INFO_REQUEST, new TypeToken<User>() {
                                }
                        );
                    }
                }).textConfirm("确定") // text of confirm button
                        .textCancel("取消") // text of cancel button
                        .btnTextSize(16) // button text size
                        .viewTextSize(25) // pick view text size
                        .colorCancel(Color.parseColor("#999999")) // color of cancel button
                        .colorConfirm(Color.parseColor("#009900")) // color of confirm button
                        .minYear(1900) // min year in loop
                        .maxYear(2200)
                        .dateChose(DateUtils.date2String(DateUtils.DEFAULT_DATE_FORMAT, new Date())) // date chose when init popwindow
                        .build();
                pickerPopWin.showPopWin(ContactInformationActivity.this);


                break;
            case R.id.area_contact_information_txt:
                // Each tap starts a fresh parse whose result arrives later through mHandler, so
                // the check below only sees a list that an earlier parse has already delivered.
                new ProvinceInfoParserTask(this, mHandler).execute();
                if (mProvinceList != null) {
                    ProvincePickerPopWin popWin = new ProvincePickerPopWin(this, "取消",
                            "确定", province, city, county, mProvinceList,
                            new ProvincePickerPopWin.OnAddressPickCompletedListener() {


                                @Override
                                public void onAddressPickCompleted(String province,
                                                                   String provinceKey, String city, String cityKey, String county, String countyKey) {
                                    // The update sends the province, city and county keys rather
                                    // than their names, and shows no loading dialog, though
                                    // updateHandler still calls cancel.
                                    Map<String, String> map = new HashMap<String, String>();
                                    map.put("userId", userManager.getCurrentUser().getUserId());
                                    map.put("provinceId", provinceKey);
                                    map.put("cityId", cityKey);
                                    map.put("countyId", countyKey);

                                    WisdomHttpUtil.sendAsyncPostRequest(Urls.UPDATE_USER_INFO_URL, "1.0", map,
                                            updateHandler, Vars.UPDATE_USER_INFO_REQUEST, new TypeToken<User>() {
                                            }
                                    );
                                    // The label is rebuilt by looking the three keys up in
                                    // mProvinceList instead of reusing the name strings the
                                    // listener received.
                                    mArea.setText(ProvinceInfoUtils.matchAddress(ContactInformationActivity.this,
                                            provinceKey, cityKey, countyKey, mProvinceList)
                                    );
                                    ProvinceInfoUtils.matchAddress(ContactInformationActivity.this,
                                            provinceKey, cityKey, countyKey, mProvinceList
                                    );
                                }
                            });
                    popWin.showPopWin(ContactInformationActivity.this);
                }

                break;

            case R.id.marriage_contact_information_txt:

                // Keys 1 to 3 line up with handler's display rule, where 3 is shown as "保密" and 1
                // and 2 go through MarrageEnum.
                List<SingleModel> marriageList = new ArrayList<SingleModel>();
                marriageList.add(new SingleModel("1", "已婚"));
                marriageList.add(new SingleModel("2", "未婚"));
                marriageList.add(new SingleModel("3", "保密"));
                SinglePickerPopWin marriage = new SinglePickerPopWin(ContactInformationActivity.this, "取消",
                        "确定", "3", marriageList, new SinglePickerPopWin.OnPickCompletedListener() {

                    @Override
                    public void onPickCompleted(String key, String obj) {
                        LoadingProgressDialog.showLoadingProgressDialog(ContactInformationActivity.this, getString(R.string.common_loading_dialog));

                        LoadingProgressDialog.showLoadingProgressDialog(ContactInformationActivity.this, getString(R.string.common_loading_dialog));
                        Map<String, String> map = new HashMap<String, String>();

                        // The current user is read at pick time, and the picked key is sent as
                        // "marriage" to the same update URL used by gender and profession.
                        map.put("userId", userManager.getCurrentUser().getUserId());
                        map.put("marriage", key);
                        WisdomHttpUtil.sendAsyncPostRequest(Urls.UPDATE_USER_INFO_URL, "1.0", map,
                                updateHandler, Vars.UPDATE_USER_INFO_REQUEST, new TypeToken<User>() {
                                }
                        );
                        // As with gender, the label shows the picked text before the server
                        // answers.
                        mMarriage.setText(obj);
                    }
                });
                marriage.showPopWin(ContactInformationActivity.this);
                break;

            case R.id.professional_contact_information_txt:

                // Keys "1" to "11" are sent as "profession" and later mapped back by
                // ProfessionalEnum in handler, and "1" is the key passed to the picker.
                List<SingleModel> professionalList = new ArrayList<SingleModel>();
                professionalList.add(new SingleModel("1", "计算机/互联网/通信/电子"));
                professionalList.add(new SingleModel("2", "会计/金融/银行/保险"));
                professionalList.add(new SingleModel("3", "贸易/消费/制造/营运"));
                professionalList.add(new SingleModel("4", "制药/医疗"));
                professionalList.add(new SingleModel("5", "广告/媒体"));
                professionalList.add(new SingleModel("6", "房地产/建筑"));
                professionalList.add(new SingleModel("7", "专业服务/教育/培训"));
                professionalList.add(new SingleModel("8", "服务业"));
                professionalList.add(new SingleModel("9", "物流/运输"));
                professionalList.add(new SingleModel("10", "能源/原材料"));
                professionalList.add(new SingleModel("11", "政府/非盈利机构/其他"));

                SinglePickerPopWin professional = new SinglePickerPopWin(ContactInformationActivity.this, "取消",
                        "确定", "1", professionalList, new SinglePickerPopWin.OnPickCompletedListener() {

                    @Override
                    public void onPickCompleted(String key, String obj) {
                        LoadingProgressDialog.showLoadingProgressDialog(ContactInformationActivity.this, getString(R.string.common_loading_dialog));
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("userId", userManager.getCurrentUser().getUserId());
                        map.put("profession", key);
                        WisdomHttpUtil.sendAsyncPostRequest(Urls.UPDATE_USER_INFO_URL, "1.0", map,
                                updateHandler, Vars.UPDATE_USER_INFO_REQUEST, new TypeToken<User>() {
                                }
                        );
                        // The label updates at once, and only a failure reply in updateHandler
                        // gives feedback, as a toast.
                        mProfession.setText(obj);
                    }
                });
                professional.showPopWin(ContactInformationActivity.this);


                break;

            default:
                break;
        }
    }

    /**
     * Handles replies to the profile updates. It cancels the shared loading dialog for every
     * message, but shows the failure toast only for token Vars.UPDATE_USER_INFO_REQUEST with a non-zero arg2.
     */
    private Handler updateHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LoadingProgressDialog.cancelLoadingDialog();

            // On success nothing is redrawn, since each picker has already set its label; obj is
            // not used on this path.
            if (msg.arg1 == Vars.UPDATE_USER_INFO_REQUEST) {
                if (msg.arg2 != 0) {
                    String message = (String) msg.obj;
                    // The toast is the only failure response, so the field keeps the value the
                    // user picked even though the server rejected it.
                    Toast.makeText(ContactInformationActivity.this, "更改信息失败", Toast.LENGTH_SHORT).show();
                }
            }
        }
    };



}
