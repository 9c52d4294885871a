/*
 * Shows and edits the signed-in user's profile. On create it opens a loading dialog and posts a
 * profile fetch; the reply arrives in handler, which fills the text views. Rows such as nickname,
 * signature, gender, birthday, marriage, profession and area open a picker popup or a custom
 * dialog. Confirming one posts that field to Urls.UPDATE_USER_INFO_URL, and the reply reaches
 * updateHandler, or updateAreaHandler for the area. A nickname is first updated through a remote
 * profile manager on a worker thread and is only posted after that succeeds. An avatar change
 * chains startActivityForResult steps (permission check, album pick or camera capture, then
 * CropImageActivity), and onActivityResult routes each step by request code before loading the
 * cropped file into the picture view.
 */
package net.ralrivel.project.wisdom.function.persionalinformation;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.AlignmentSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.applib.controller.HXSDKHelper;
import com.easemob.chatuidemo.DemoHXSDKHelper;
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

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.corelib.widget.RoundedImageView;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.dictionary.GenderEnum;
import net.ralrivel.project.wisdom.dictionary.MarrageEnum;
import net.ralrivel.project.wisdom.dictionary.ProfessionalEnum;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.persionalinformation.datepickerdialog.DateTimePickDialogUtil;
import net.ralrivel.project.wisdom.function.persionalinformation.photo.CropImageActivity;
import net.ralrivel.project.wisdom.function.persionalinformation.photo.ModifyAvatarDialog;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.global.UserManager;
import net.ralrivel.project.wisdom.tenantmanager.TenantManager;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;
import net.ralrivel.project.wisdom.function.common.PermissionRequestCodes;
import net.ralrivel.project.wisdom.function.common.permissions.PermissionsActivity;
import net.ralrivel.project.wisdom.function.common.Vars;

/**
 * One onClick switch serves two groups of views: the row views found in initView, and the confirm
 * or cancel buttons inside dialogs inflated later, each of which registers this activity as its
 * listener. The switch therefore relies on view ids being distinct across the activity layout and
 * every dialog layout. The CompoundButton listener method is empty.
 */
public class PersionalInformationActivity extends SubFragmentActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    /**
     * Tag passed to Log.i for the picked and cropped image paths logged in onActivityResult.
     */
    private String TAG = "PersonalCenterActivity";
    private RoundedImageView mHead;
    private ImageView mPhotoImg;
    private TextView mUserName;
    private TextView mNickName;
    private TextView mHongXinNumber;
    private TextView mPhoneNumber;
    private TextView mSex;
    private TextView mBirthday;
    private TextView mArea;
    private TextView mSignal;
    private RadioButton mMan;
    private RadioButton mWoman;
    private RelativeLayout mHeadImg;
    private Button mSure;
    private Spinner spinner;
    private TextView mHongxinText;
    //更改性别标志  
    private boolean isUpdateGender = false;
    //更改婚姻标志
    private boolean isUpdateMarrage = false;
    /**
     * Each dialog field keeps the most recently built instance. updateHandler dismisses
     * mNickNameDialog on every reply, onKeyDown dismisses the first non-null one, and the confirm
     * branches in onClick dismiss or read the dialog whose button was tapped. A dialog's builder
     * method must therefore run before its buttons can reach onClick.
     */
    private AlertDialog mNickNameDialog;
    private AlertDialog mPhoneNumberDialog;
    private AlertDialog mSignalDialog;
    private AlertDialog mSexDialog;
    private AlertDialog birthdayDialog;
    private AlertDialog dialog;
    private AlertDialog mMarriageDialog;
    private AlertDialog mProfessionalDialog;
    /**
     * Both flags are cleared when doSexDialog or professionalDialog builds its dialog, and
     * sexRadioButton sets createSexDialog back to true after a choice.
     */
    private boolean createSexDialog = true;
    private boolean createProfessionalDialog = true;
    /**
     * View inflated by doSexDialog. sexRadioButton and checkSexText look up the radio group and
     * buttons inside it, so they need doSexDialog to have run first, or root is null.
     */
    private View root;
    /**
     * View inflated by marriageDialog and read the same way by marrageRadioButton and
     * checkMarriageText.
     */
    private View marrageRoot;
    private TextView mMarriage;
    private String mGenderTxt;
    private String mMarrageTxt;
    private String mNickNameContent;
    private EditText nickNameEt;
    private EditText signalEt;
    private EditText phoneNumberEt;
    private ArrayAdapter<String> adapter;
    private View professionalRoot;

    /**
     * Nine profession labels used by the spinner in professionalDialog. A selected position p
     * shows PROFESSION_LABELS[p] and stores p + 1 as the profession code, so position 3 shows the
     * fourth label and sends 4. The popup picker in onClick builds its own eleven-entry list
     * instead of reading this array.
     */
    private static final String[] PROFESSION_LABELS = new String[] { "计算机/互联网/通信/电子", "会计/金融/银行/保险",
            "贸易/消费/制造/营运", "制药/医疗", "广告/媒体", "房地产/建筑", "专业服务/教育/培训", "能源/原材料",
            "政府/非盈利机构/其他" };

    private int showYear;
    /**
     * Holds GenderEnum.getValue() as text once sexRadioButton sees a checked button. It stays null
     * until then and keeps its last value when nothing is checked; the sex confirm branch posts it
     * as the gender parameter.
     */
    private String gender = null;//用户传过去性别
    /**
     * Same pattern for MarrageEnum: set by marrageRadioButton and posted as the marriage parameter
     * by the marriage confirm branch.
     */
    private String marrageNum = null;//用户传过去婚姻编号
    /**
     * One-based code from the spinner (position plus one), posted as text by the professional
     * confirm branch; the field default is 0.
     */
    private int profession;
    /**
     * Signature text taken from the dialog on confirm. It is cleared to null when the input fails
     * the character check or the update fails. While it is non-empty, every successful reply in
     * updateHandler writes it to the signature view and to the cached user.
     */
    private String signalName;
    private EditText nameEt;
    /**
     * Profile last delivered to handler. iniaData declares a local of the same name, so the
     * request built there does not read this field.
     */
    private User entity;
    private int checkedId;
    private TextView mProfessional;
    /**
     * User parsed from the most recent successful update reply.
     */
    private User updateEntity;
    private static final File FILE_SDCARD = Environment.getExternalStorageDirectory();
    private static final File FILE_LOCAL = new File(FILE_SDCARD, "wisdom/headerImg/");
    /**
     * Camera captures are written here, under the external storage root at
     * wisdom/headerImg/images/screenshots. doPhotograph creates the folders on demand, and the
     * FLAG_CHOOSE_PHONE result rebuilds the file path from this folder.
     */
    public static final File FILE_PIC_SCREENSHOT = new File(FILE_LOCAL, "images/screenshots");
    /**
     * Name of the pending camera file: the current time in milliseconds followed by .png. Being
     * static, it outlives a recreated activity in the same process. onCreate restores it from the
     * saved state only while it is empty, so the camera result can still find its file.
     */
    private static String localTempImageFileName = "";

    /**
     * These request codes must stay distinct from each other and from the two permission
     * request codes.
     */
    private static final int FLAG_CHOOSE_IMG = 5;
    private static final int FLAG_CHOOSE_PHONE = 6;
    /**
     * Crop step shared by the album and camera paths; its result carries the cropped file path.
     */
    private static final int FLAG_MODIFY_FINISH = 7;
    private static final int REQUEST_CODE_PERMISSIONS_CAMERA_EXTERNAL_STORAGE = 0x9023;
    /**
     * Province tree delivered by ProvinceInfoParserTask through mHandler. It is null until a task
     * has posted, and the area popup is only built once it is set.
     */
    private ArrayList<ProvinceModel> mProvinceList = null;
    /**
     * Starting province, city and county passed to ProvincePickerPopWin as its initial selection;
     * this class only reads them.
     */
    private String mProvince = null;
    private String mCity = null;
    private String mCounty = null;
    /**
     * Receives the parsed province list. The callback returns false, so Handler.handleMessage
     * still runs after it.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(final Message msg) {
            // Only what 256 carries the list, cast from obj; other messages leave the field
            // unchanged.
            if (msg.what == 256) {
                mProvinceList = (ArrayList<ProvinceModel>) msg.obj;
            }
            return false;
        }
    });
    /**
     * Names read from the extras of the request 1000 result in onActivityResult.
     */
    private String mProvinceName;
    private String mCityName;
    private String mCountyName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The restore happens only when the static name is empty, so a name still held in memory
        // wins over the saved copy.
        if (savedInstanceState != null && StringUtil.isEmpty(localTempImageFileName)) {
            localTempImageFileName = savedInstanceState.getString("localTempImageFileName", "");
        }
        setContentView(R.layout.persional_information);
        setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.GONE);
        setHeaderTitle(R.string.persionla_information);
        // This loading dialog stays up until handler receives a message. With no current user,
        // iniaData sends nothing, so no reply arrives to close it.
        LoadingProgressDialog.showLoadingProgressDialog(this, getString(R.string.common_loading_dialog));
        // initView must run before iniaData, since iniaData and all three reply handlers write to
        // the views it looks up.
        initView();
        iniaData();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the pending camera file name so the FLAG_CHOOSE_PHONE result can rebuild its path
        // after the process is recreated.
        outState.putString("localTempImageFileName", localTempImageFileName);
    }

    private void iniaData() {
        TenantManager.getInstance().getCurrentTenantCode();
        // When the current tenant's showHongXinNumber() returns true, both the number and its
        // caption are set to GONE.
        if (TenantManager.getInstance().getCurrentTenant().showHongXinNumber()) {
            mHongXinNumber.setVisibility(View.GONE);
            mHongxinText.setVisibility(View.GONE);
        }
        Map<String, String> params = new HashMap<String, String>();
        // The fetch needs a signed-in user. Both the id and the user name go into the form
        // parameters, and the reply is parsed into a User through the Gson TypeToken. This request
        // passes version "2.0", while every update request below passes "1.0".
        User entity = userManager.getCurrentUser();
        if (entity != null) {
            params.put("userId", entity.getUserId());
            params.put("userName", entity.getUsername());
            // Vars.USER_INFORMATION_REQUEST is the tag the fetch handler matches in arg1.
            WisdomHttpUtil.sendAsyncPostRequest(Urls.USER_INFORMATION_URL, "2.0", params,
                    handler, Vars.USER_INFORMATION_REQUEST, new TypeToken<User>() {
                    });
        }
    }

    /**
     * Handles the profile fetch started in iniaData. It cancels the loading dialog opened in
     * onCreate before checking the tag. Only arg1 Vars.USER_INFORMATION_REQUEST is processed, and arg2 0 is success.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The dialog is cancelled before the tag check, so any message that reaches this
            // handler closes the loading dialog.
            LoadingProgressDialog.cancelLoadingDialog();
            if (msg.arg1 == Vars.USER_INFORMATION_REQUEST) {
                switch (msg.arg2) {
                    case 0:
                        // On success obj is the User parsed through the TypeToken. It replaces the
                        // entity field, and each text view is filled from it, with placeholder
                        // texts for empty values.
                        entity = (User) msg.obj;
                        if (StringUtil.isNotEmpty(entity.getAvatar())) {

                        }
                        mUserName.setText(entity.getRealName());
                        if (StringUtil.isEmpty(entity.getSiganature())) {
                            mSignal.setText("好懒哟，什么都没有写呢！");
                        } else {
                            mSignal.setText(entity.getSiganature());
                        }
                        // Gender values 0 and 3 both show the secret label; any other value is
                        // shown by its GenderEnum label.
                        if (entity.getGender() == 3 || entity.getGender() == 0) {
                            mSex.setText("保密");
                        } else {
                            mSex.setText(GenderEnum.parse(entity.getGender()).getLabel());
                        }
                        mNickName.setText(entity.getNick());

                        mHongXinNumber.setText(entity.getXqNo());

                        mPhoneNumber.setText(entity.getMobile());

                        // The birthday is shown through string concatenation. A null value is
                        // caught by the first test, and a value whose text is empty by the second.
                        if (entity.getBirthday() == null || ("" + entity.getBirthday()).isEmpty()) {
                            mBirthday.setText("保密");
                        } else {
                            mBirthday.setText(entity.getBirthday() + "");
                        }

                        // Marriage follows the gender rule: 0 and 3 show the secret label, other
                        // values their MarrageEnum label.
                        if (entity.getMarriage() == 3 || entity.getMarriage() == 0) {
                            mMarriage.setText("保密");
                        } else {
                            mMarriage.setText(MarrageEnum.parse(entity.getMarriage()).getLabel());
                        }
                        // Profession 0 means none chosen and shows a prompt; other codes show
                        // their ProfessionalEnum label.
                        if (entity.getProfession() == 0) {
                            mProfessional.setText("请选择您的职业");
                        } else {
                            mProfessional.setText(ProfessionalEnum.parse(entity.getProfession()).getLabel());
                        }
                        // A null or empty province name shows a prompt. Otherwise province, city
                        // and county are joined with hyphens and cut to ten characters.
                        if (entity.getProvinceName() == null || entity.getProvinceName().isEmpty()) {
                            mArea.setText("请选择您所在的省市自治区");
                        } else {
                            String address = entity.getProvinceName() + "-" + entity.getCityName() + "-"
                                    + entity.getCountyName();
                            // For example, province ABCD, city EFG and county HIJ join to
                            // ABCD-EFG-HIJ, twelve characters, which becomes ABCD-EFG-H followed
                            // by three dots.
                            if (address.length() > 10) {
                                address = address.substring(0, 10) + "...";
                            }
                            mArea.setText(address);
                        }
                        break;
                    // Any non-zero arg2 is treated as a failure and shows a fixed toast.
                    default:
                        String message = (String) msg.obj;
                        Toast.makeText(PersionalInformationActivity.this, "获取个人信息", Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        }
    };
    /**
     * Shared reply handler for nickname, signature, gender, marriage, profession and birthday
     * updates. Only arg1 Vars.UPDATE_USER_INFO_REQUEST reaches the switch.
     */
    private Handler updateHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // These steps run for every reply, before the tag check. The loading dialog is
            // cancelled and the nickname dialog, if one was ever built, is dismissed, even when
            // the update failed or concerned another field.
            LoadingProgressDialog.cancelLoadingDialog();
            if (mNickNameDialog != null) {
                mNickNameDialog.dismiss();
            }
            if (msg.arg1 == Vars.UPDATE_USER_INFO_REQUEST) {
                switch (msg.arg2) {
                    case 0:
                        // This runs for every successful update with this tag, not only nickname
                        // ones. The nickname view is rewritten with the last submitted nickname,
                        // once one has been submitted.
                        if (mNickNameContent != null) {
                            mNickName.setText(mNickNameContent);
                        }
                        // The parsed reply is stored, but the views below are filled from the
                        // values this activity submitted, not from this object.
                        updateEntity = (User) msg.obj;

                        // signalName is not cleared on success. Once a signature has been saved,
                        // each later successful update of another field repeats these steps: it
                        // dismisses mSignalDialog again and rewrites the same signature.
                        if (StringUtil.isNotEmpty(signalName)) {
                            mSignalDialog.dismiss();
                            mSignal.setText(signalName);
                            userManager.getCurrentUser().setSiganature(signalName);
                        }
                        break;

                    default:
                        // Clearing the draft on failure stops a later success for another field
                        // from displaying a signature the server never accepted.
                        signalName = null;
                        String message = (String) msg.obj;
                        Toast.makeText(PersionalInformationActivity.this, "更改信息失败", Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        }
    };

    /**
     * Looks up the activity's views and makes this activity the click listener of each editable
     * row; mHongxinText, mMan and mWoman get no listener. Must run before any reply handler
     * touches these fields.
     */
    private void initView() {
        mPhotoImg = (ImageView) findViewById(R.id.personal_information_picture_img);
        mPhotoImg.setOnClickListener(this);
        mUserName = (TextView) findViewById(R.id.name_infronation_txt);
        mUserName.setOnClickListener(this);
        mNickName = (TextView) findViewById(R.id.nickname_information_txt);
        mNickName.setOnClickListener(this);
        mHongXinNumber = (TextView) findViewById(R.id.hongxinnumber_information_txt);
        mHongXinNumber.setOnClickListener(this);
        mHongxinText = (TextView) findViewById(R.id.hongxinnumber_txt);
        mSignal = (TextView) findViewById(R.id.signature_information_txt);
        mSignal.setOnClickListener(this);

        mPhoneNumber = (TextView) findViewById(R.id.phone_information_txt);
        mPhoneNumber.setOnClickListener(this);

        mSex = (TextView) findViewById(R.id.sex_information_txt);
        mSex.setOnClickListener(this);

        mBirthday = (TextView) findViewById(R.id.birthday_information_txt);
        mBirthday.setOnClickListener(this);

        mArea = (TextView) findViewById(R.id.area_information_txt);
        mArea.setOnClickListener(this);
        // sexRadioButton looks up these same ids inside the sex dialog view; here they are
        // resolved against the activity layout instead.
        mMan = (RadioButton) findViewById(R.id.persional_information_man_rb);
        mWoman = (RadioButton) findViewById(R.id.persional_information_woman_rb);
        mMarriage = (TextView) findViewById(R.id.marriage_information_txt);
        mMarriage.setOnClickListener(this);
        mHeadImg = (RelativeLayout) findViewById(R.id.personal_information_picture_img_rel);
        mHeadImg.setOnClickListener(this);
        // The profession text view carries the region_information_txt id, and onClick opens the
        // profession picker under that id.
        mProfessional = (TextView) findViewById(R.id.region_information_txt);
        mProfessional.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Map<String, String> params;
        // The base class sees every click first; the switch below then dispatches by view id.
        super.onClick(v);
        switch (v.getId()) {
            // Both the picture view and its surrounding layout open the avatar chooser.
            case R.id.personal_information_picture_img:
                choosePicture();
                break;

            case R.id.nickname_information_txt:
                changeNickNameDialog();
                break;
            case R.id.signature_information_txt:
                signUpdateDialog();
                break;
            case R.id.sex_information_txt:
                // Gender picker with codes 1, 2 and 3, with 3 preselected. On pick, the label is
                // shown at once and the code goes to the server as gender. The view is not rolled
                // back if updateHandler later reports failure. With no current user the request is
                // still sent, just without userId.
                List<SingleModel> sexList = new ArrayList<>();
                sexList.add(new SingleModel("1", "男"));
                sexList.add(new SingleModel("2", "女"));
                sexList.add(new SingleModel("3", "保密"));
                SinglePickerPopWin sex = new SinglePickerPopWin(this, "取消", "确定", "3", sexList,
                        new SinglePickerPopWin.OnPickCompletedListener() {

                            @Override
                            public void onPickCompleted(String strValue, String label) {
                                LoadingProgressDialog.showLoadingProgressDialog(PersionalInformationActivity.this,
                                        getString(R.string.common_loading_dialog));
                                Map<String, String> params = new HashMap<String, String>();
                                User myEntity = userManager.getCurrentUser();
                                if (myEntity != null) {
                                    params.put("userId", myEntity.getUserId());
                                }
                                params.put("gender", strValue);
                                WisdomHttpUtil.sendAsyncPostRequest(Urls.UPDATE_USER_INFO_URL,
                                        "1.0", params, updateHandler, Vars.UPDATE_USER_INFO_REQUEST,
                                        new TypeToken<User>() {
                                        });
                                mSex.setText(label);
                            }
                        });
                sex.showPopWin(this);
                break;

            // Birthday picker with years 1900 to 2200 and today's date preselected, formatted with
            // DateUtils.DEFAULT_DATE_FORMAT. No loading dialog is opened for this request, though
            // updateHandler still cancels one when the reply arrives.
            case R.id.birthday_information_txt:
                DatePickerPopWin pickerPopWin = new DatePickerPopWin.Builder(PersionalInformationActivity.this,
                        new DatePickerPopWin.OnDatePickedListener() {
                            @Override
                            public void onDatePickCompleted(int year, int month, int day, String dateDesc) {
                                // dateDesc is both displayed and posted, so the picker's
                                // description format is exactly what the server receives as the
                                // birthday.
                                mBirthday.setText(dateDesc);

                                Map<String, String> params = new HashMap<String, String>();
                                params.put("userId", UserManager.getInstance().getCurrentUser().getUserId());
                                params.put("birthday", dateDesc);
                                WisdomHttpUtil.sendAsyncPostRequest(Urls.UPDATE_USER_INFO_URL,
                                        "1.0", params, updateHandler,
                                        Vars.UPDATE_USER_INFO_REQUEST,
                                        new TypeToken<User>() {
                                        });

                            }
                        }).textConfirm("确定") //text of confirm button 
                        .textCancel("取消") //text of cancel button 
                        .btnTextSize(16) // button text size 
                        .viewTextSize(25) // pick view text size 
                        .colorCancel(Color.parseColor("#999999")) //color of cancel button 
                        .colorConfirm(Color.parseColor("#009900")) //color of confirm button 
                        .minYear(1900) //min year in loop 
                        .maxYear(2200) // max year in loop 
                        .dateChose(DateUtils.date2String(DateUtils.DEFAULT_DATE_FORMAT, new Date())) // date chose when init popwindow 
                        .build();
                pickerPopWin.showPopWin(PersionalInformationActivity.this);
                break;

            case R.id.area_information_txt:

                // A new parse task starts on every tap. Its result can only be handled by mHandler
                // after onClick returns on the main thread. A tap therefore shows the popup only
                // if an earlier task has already delivered the list.
                new ProvinceInfoParserTask(this, mHandler).execute();

                if (mProvinceList != null) {
                    ProvincePickerPopWin pop = new ProvincePickerPopWin(PersionalInformationActivity.this, "取消", "确定",
                            mProvince, mCity, mCounty, mProvinceList,
                            new ProvincePickerPopWin.OnAddressPickCompletedListener() {
                                @Override
                                public void onAddressPickCompleted(String provinceName, String provinceCode,
                                        String cityName, String cityCode, String countyName, String countyCode) {
                                    Map<String, String> params = new HashMap<String, String>();
                                    params.put("userId", userManager.getCurrentUser().getUserId());
                                    params.put("provinceId", provinceCode);
                                    params.put("cityId", cityCode);
                                    params.put("countyId", countyCode);
                                    // Area updates reply to updateAreaHandler rather than
                                    // updateHandler, so they leave the nickname and signature
                                    // views alone. The province, city and county codes are sent,
                                    // and the matched names are shown without waiting for the
                                    // reply.
                                    WisdomHttpUtil.sendAsyncPostRequest(Urls.UPDATE_USER_INFO_URL,
                                            "1.0", params, updateAreaHandler, Vars.UPDATE_USER_INFO_REQUEST,
                                            new TypeToken<User>() {
                                            });

                                    mArea.setText(ProvinceInfoUtils.matchAddress(PersionalInformationActivity.this,
                                            provinceCode, cityCode, countyCode, mProvinceList));

                                    ProvinceInfoUtils.matchAddress(PersionalInformationActivity.this,
                                            provinceCode, cityCode, countyCode, mProvinceList);
                                }
                            });
                    pop.showPopWin(PersionalInformationActivity.this);
                }
                break;
            case R.id.marriage_information_txt:

                // Marriage picker with codes 1, 2 and 3, with 3 preselected. As with the gender
                // picker, the label is shown immediately and the code is posted as marriage;
                // userId is read here without a null check.
                List<SingleModel> marriageList = new ArrayList<>();
                marriageList.add(new SingleModel("1", "已婚"));
                marriageList.add(new SingleModel("2", "未婚"));
                marriageList.add(new SingleModel("3", "保密"));
                SinglePickerPopWin marriage = new SinglePickerPopWin(PersionalInformationActivity.this, "取消", "确定",
                        "3", marriageList, new SinglePickerPopWin.OnPickCompletedListener() {

                    @Override
                    public void onPickCompleted(String strValue, String label) {
                        LoadingProgressDialog.showLoadingProgressDialog(PersionalInformationActivity.this,
                                getString(R.string.common_loading_dialog));
                        Map<String, String> params = new HashMap<String, String>();
                        User myEntity = userManager.getCurrentUser();

                        LoadingProgressDialog.showLoadingProgressDialog(PersionalInformationActivity.this,
                                getString(R.string.common_loading_dialog));
                        params.put("userId", userManager.getCurrentUser().getUserId());
                        params.put("marriage", strValue);
                        WisdomHttpUtil.sendAsyncPostRequest(Urls.UPDATE_USER_INFO_URL,
                                "1.0", params, updateHandler, Vars.UPDATE_USER_INFO_REQUEST, new TypeToken<User>() {
                                });
                        mMarriage.setText(label);
                    }
                });
                marriage.showPopWin(PersionalInformationActivity.this);
                break;

            case R.id.region_information_txt:
                // Profession picker with eleven codes, 1 to 11, with 1 preselected. The picked
                // code is posted as profession and its label is shown at once.
                List<SingleModel> professionalList = new ArrayList<>();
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

                SinglePickerPopWin professional = new SinglePickerPopWin(PersionalInformationActivity.this, "取消", "确定",
                        "1", professionalList, new SinglePickerPopWin.OnPickCompletedListener() {

                    @Override
                    public void onPickCompleted(String strValue, String label) {
                        LoadingProgressDialog.showLoadingProgressDialog(PersionalInformationActivity.this,
                                getString(R.string.common_loading_dialog));
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("userId", userManager.getCurrentUser().getUserId());
                        params.put("profession", strValue);
                        WisdomHttpUtil.sendAsyncPostRequest(Urls.UPDATE_USER_INFO_URL,
                                "1.0", params, updateHandler, Vars.UPDATE_USER_INFO_REQUEST, new TypeToken<User>() {
                                });
                        mProfessional.setText(label);
                    }
                });
                professional.showPopWin(PersionalInformationActivity.this);
                break;
            case R.id.persional_information_sex_sure_bt:
                // The sex dialog's confirm button routes back here. The dialog is dismissed,
                // sexRadioButton copies the checked choice into gender and the row text, and
                // gender is then posted. If no button was checked, gender keeps its previous
                // value.
                mSexDialog.dismiss();
                sexRadioButton();

                LoadingProgressDialog.showLoadingProgressDialog(PersionalInformationActivity.this,
                        getString(R.string.common_loading_dialog));

                params = new HashMap<String, String>();
                User myEntity = userManager.getCurrentUser();
                if (myEntity != null) {
                    params.put("userId", myEntity.getUserId());
                }
                params.put("gender", gender);
                WisdomHttpUtil.sendAsyncPostRequest(Urls.UPDATE_USER_INFO_URL, "1.0", params,
                        updateHandler, Vars.UPDATE_USER_INFO_REQUEST, new TypeToken<User>() {
                        });
                break;

            case R.id.personal_information_picture_img_rel:
                choosePicture();
                break;
            case R.id.persional_information_marrage_sure_bt:
                marrageRadioButton();
                // If nothing was checked, mMarrageTxt is still empty or null, so
                // marrageRadioButton left the row blank and the secret label is put back here.
                // marrageNum is then posted with whatever value it already had.
                if (StringUtil.isEmpty(mMarrageTxt)) {
                    mMarriage.setText("保密");
                }
                LoadingProgressDialog.showLoadingProgressDialog(PersionalInformationActivity.this,
                        getString(R.string.common_loading_dialog));
                params = new HashMap<String, String>();
                params.put("userId", userManager.getCurrentUser().getUserId());
                params.put("marriage", marrageNum);
                WisdomHttpUtil.sendAsyncPostRequest(Urls.UPDATE_USER_INFO_URL, "1.0", params,
                        updateHandler, Vars.UPDATE_USER_INFO_REQUEST, new TypeToken<User>() {
                        });
                break;
            case R.id.update_nickname_sure_bt:

                // The submitted nickname is kept in mNickNameContent so updateHandler can show it
                // on success. The text is taken as typed, with no emptiness or character check.
                mNickNameContent = nickNameEt.getText().toString();
                mSure.setBackgroundResource(R.color.transparent_pray);
                LoadingProgressDialog.showLoadingProgressDialog(this, getString(R.string.common_loading_dialog));
                // updateRemoteNick updates the remote profile first and only posts to the server
                // when that call succeeds.
                updateRemoteNick(mNickNameContent);
                break;
            case R.id.update_nickname_cancel_bt:
                mNickNameDialog.dismiss();
                break;
            case R.id.update_signal_sure_bt:
                signalName = signalEt.getText().toString();
                // The pattern must match the whole text. For example, abc(1) passes, while a b
                // fails on the space and an emoji fails because it lies outside every allowed
                // range. An empty text also fails, since + needs one character, but the emptiness
                // test below decides first and shows its own prompt.
                Pattern pattern = Pattern.compile("^[\\u4e00-\\u9fa5a-zA-Z\\(\\)\\（\\）\\d\\\\]+$");
                // 只允许汉字、大小写字母、数字、中英文括号和反斜杠
                Matcher matcher = pattern.matcher(signalName);
                Boolean isValid = matcher.matches();

                if (StringUtil.isNotEmpty(this.signalName)) {
                    if (isValid) {
                        LoadingProgressDialog.showLoadingProgressDialog(this, getString(R.string.common_loading_dialog));
                        params = new HashMap<String, String>();
                        params.put("userId", userManager.getCurrentUser().getUserId());
                        params.put("signature", signalName);
                        // This overload takes a list naming the signature field in addition to the
                        // form parameters; the nickname update builds the same kind of list.
                        List<String> header = new ArrayList<String>(1);
                        header.add("signature");

                        WisdomHttpUtil.sendAsyncPostRequest(Urls.UPDATE_USER_INFO_URL, "1.0",
                                params, header, updateHandler, Vars.UPDATE_USER_INFO_REQUEST, new TypeToken<User>() {
                                });

                    } else {
                        // Rejected input clears the draft so updateHandler will not display it.
                        signalName = null;
                        Toast.makeText(PersionalInformationActivity.this, "不能输入非法的字符！", Toast.LENGTH_LONG).show();

                    }
                } else {
                    Toast.makeText(PersionalInformationActivity.this, "请输入签名", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.update_name_signal_cancel_bt:
                mSignalDialog.dismiss();
                break;
            // Posts the code last chosen in the spinner of professionalDialog; profession is 0 if
            // onItemSelected never ran.
            case R.id.professional_sure_bt:
                mProfessionalDialog.dismiss();
                LoadingProgressDialog.showLoadingProgressDialog(PersionalInformationActivity.this,
                        getString(R.string.common_loading_dialog));
                params = new HashMap<String, String>();
                params.put("userId", userManager.getCurrentUser().getUserId());
                params.put("profession", profession + "");
                WisdomHttpUtil.sendAsyncPostRequest(Urls.UPDATE_USER_INFO_URL, "1.0", params,
                        updateHandler, Vars.UPDATE_USER_INFO_REQUEST, new TypeToken<User>() {
                        });
                break;
            default:
                break;
        }
    }

    private Handler updateAreaHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // On success an area reply only cancels the loading dialog. On failure obj is shown as
            // the toast text, unlike the fixed message in updateHandler.
            LoadingProgressDialog.cancelLoadingDialog();
            if (msg.arg1 == Vars.UPDATE_USER_INFO_REQUEST) {
                switch (msg.arg2) {
                    case 0:
                        break;
                    default:
                        String message = (String) msg.obj;
                        Toast.makeText(PersionalInformationActivity.this, message, Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        }
    };

    private void birthdayDialog() {
        // Opens the date dialog helper with mBirthday as the view it works on.
        DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil(PersionalInformationActivity.this);
        dateTimePicKDialog.dateTimePicKDialog(mBirthday);
    }

    private void professionalDialog() {

        // The dialog is built fresh on every call, and the inflated view replaces
        // professionalRoot.
        createProfessionalDialog = false;
        professionalRoot = LayoutInflater.from(this).inflate(R.layout.persional_information_professional_dialog, null);
        mProfessionalDialog = new AlertDialog.Builder(this).create();
        mProfessionalDialog.setView(professionalRoot, 0, 0, 0, 0);
        mProfessionalDialog.show();
        // setCancelable(false) stops outside touches and the back key from cancelling the dialog.
        // The key listener then dismisses it on back itself and consumes the key, so back still
        // closes it while outside touches do not.
        mProfessionalDialog.setCancelable(false);
        mProfessionalDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dialog.dismiss();
                    return true;
                }
                return false;
            }
        });
        spinner = (Spinner) professionalRoot.findViewById(R.id.professional_sp);

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {// 为下拉列表定义一个监听器，
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Stores the label for display and the one-based code; for example, position 0
                // gives the first label and code 1.
                mProfessional.setText(PROFESSION_LABELS[position]);
                profession = position + 1;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        Button professionalBt = (Button) professionalRoot.findViewById(R.id.professional_sure_bt);
        professionalBt.setOnClickListener(this);

        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, PROFESSION_LABELS);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // 将adapter 添加到spinner中  
        spinner.setAdapter(adapter);
    }

    private void marriageDialog() {

        // Rebuilt on each call. marrageRoot is overwritten, so marrageRadioButton always reads the
        // buttons of the latest dialog; the back key is handled as in professionalDialog.
        marrageRoot = LayoutInflater.from(this).inflate(R.layout.persional_information_marrage_dialog, null);
        mMarriageDialog = new AlertDialog.Builder(this).create();
        mMarriageDialog.setView(marrageRoot, 0, 0, 0, 0);
        mMarriageDialog.show();
        mMarriageDialog.setCancelable(false);
        mMarriageDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dialog.dismiss();
                    return true;
                }
                return false;
            }
        });
        Button marrageSure = (Button) marrageRoot.findViewById(R.id.persional_information_marrage_sure_bt);
        marrageSure.setOnClickListener(this);
    }

    private void marrageRadioButton() {
        // Reads the checked radio button of the marriage dialog and turns its text into a code
        // through MarrageEnum.parse, so the button texts in the layout must match the enum labels.
        RadioGroup radioGroup = (RadioGroup) marrageRoot.findViewById(R.id.marrage_radioGroup);
        RadioButton marrageBtn = (RadioButton) marrageRoot.findViewById(R.id.persional_information_unmarrage_rb);
        RadioButton marrageFinishBtn = (RadioButton) marrageRoot.findViewById(R.id.persional_information_marragefinish_rb);
        RadioButton secretBtn = (RadioButton) marrageRoot.findViewById(R.id.persional_information_secret_rb);
        int checkedId = radioGroup.getCheckedRadioButtonId();
        // With no button checked none of the branches runs, and mMarrageTxt and marrageNum keep
        // their earlier values.
        if (checkedId == R.id.persional_information_unmarrage_rb) {
            mMarrageTxt = marrageBtn.getText().toString();
            marrageNum = MarrageEnum.parse(mMarrageTxt).getValue() + "";
        } else if (checkedId == R.id.persional_information_marragefinish_rb) {
            mMarrageTxt = marrageFinishBtn.getText().toString();
            marrageNum = MarrageEnum.parse(mMarrageTxt).getValue() + "";
        } else if (checkedId == R.id.persional_information_secret_rb) {
            mMarrageTxt = secretBtn.getText().toString();
            marrageNum = MarrageEnum.parse(mMarrageTxt).getValue() + "";
        }
        // Shows the chosen label, marks marriage as changed and closes the dialog; the request
        // itself is sent by the caller.
        mMarriage.setText(mMarrageTxt);
        isUpdateMarrage = true;
        mMarriageDialog.dismiss();
    }

    private void doSexDialog() {
        // LayoutInflater是用来找layout文件夹下的xml布局文件,并且实例化
        createSexDialog = false;
        // Same build pattern as marriageDialog: root is replaced on each call and createSexDialog
        // is cleared.
        root = LayoutInflater.from(this).inflate(R.layout.persional_information_sex_dialog, null);
        mSexDialog = new AlertDialog.Builder(this).create();
        mSexDialog.setView(root, 0, 0, 0, 0);
        mSexDialog.show();
        mSexDialog.setCancelable(false);
        mSexDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dialog.dismiss();
                    return true;
                }
                return false;
            }
        });
        Button sexSure = (Button) root.findViewById(R.id.persional_information_sex_sure_bt);
        sexSure.setOnClickListener(this);
    }

    private void sexRadioButton() {
        // Mirror of marrageRadioButton for the sex dialog. The checked button's text is parsed by
        // GenderEnum to fill gender, the row text is updated and the dialog closed, and
        // createSexDialog is set back to true.
        RadioGroup radioGroup = (RadioGroup) root.findViewById(R.id.radioGroup);
        RadioButton manBtn = (RadioButton) root.findViewById(R.id.persional_information_man_rb);
        RadioButton womenBtn = (RadioButton) root.findViewById(R.id.persional_information_woman_rb);
        RadioButton secretBtn = (RadioButton) root.findViewById(R.id.persional_information_sex_secret_the_rb);
        int checkedId = radioGroup.getCheckedRadioButtonId();
        if (checkedId == R.id.persional_information_man_rb) {
            mGenderTxt = manBtn.getText().toString();
            gender = GenderEnum.parse(mGenderTxt).getValue() + "";
        } else if (checkedId == R.id.persional_information_woman_rb) {
            mGenderTxt = womenBtn.getText().toString();
            gender = GenderEnum.parse(mGenderTxt).getValue() + "";
        } else if (checkedId == R.id.persional_information_sex_secret_the_rb) {
            mGenderTxt = secretBtn.getText().toString();
            gender = GenderEnum.parse(mGenderTxt).getValue() + "";
        }
        mSex.setText(mGenderTxt);
        isUpdateGender = true;
        createSexDialog = true;
        mSexDialog.dismiss();
    }

    private void checkSexText(TextView sexTxt) {
        // Checks the radio button whose text equals the row text. Any other non-null text,
        // including a placeholder, selects the secret button, and a null text clears the group.
        // Needs root from doSexDialog.
        RadioGroup radioGroup = (RadioGroup) root.findViewById(R.id.radioGroup);
        RadioButton manBtn = (RadioButton) root.findViewById(R.id.persional_information_man_rb);
        RadioButton womenBtn = (RadioButton) root.findViewById(R.id.persional_information_woman_rb);
        RadioButton secretBtn = (RadioButton) root.findViewById(R.id.persional_information_sex_secret_the_rb);
        if (sexTxt.getText() != null) {
            if (sexTxt.getText().equals(manBtn.getText())) {
                radioGroup.check(R.id.persional_information_man_rb);
            } else if (sexTxt.getText().equals(womenBtn.getText())) {
                radioGroup.check(R.id.persional_information_woman_rb);
            } else {
                radioGroup.check(R.id.persional_information_sex_secret_the_rb);
            }
        } else {
            radioGroup.clearCheck();
        }
    }

    private void checkMarriageText(TextView marrageTxt) {
        // Same matching for the marriage dialog, against marrageRoot: the first two buttons are
        // matched by text, and anything else selects the secret button.
        RadioGroup radioGroup = (RadioGroup) marrageRoot.findViewById(R.id.marrage_radioGroup);
        RadioButton marrageBtn = (RadioButton) marrageRoot.findViewById(R.id.persional_information_unmarrage_rb);
        RadioButton marrageFinishBtn = (RadioButton) marrageRoot.findViewById(R.id.persional_information_marragefinish_rb);
        RadioButton secretBtn = (RadioButton) marrageRoot.findViewById(R.id.persional_information_secret_rb);
        if (marrageTxt.getText() != null) {
            if (marrageTxt.getText().equals(marrageBtn.getText())) {
                radioGroup.check(R.id.persional_information_unmarrage_rb);
            } else if (marrageTxt.getText().equals(marrageFinishBtn.getText())) {
                radioGroup.check(R.id.persional_information_marragefinish_rb);
            } else {
                radioGroup.check(R.id.persional_information_secret_rb);
            }
        } else {
            radioGroup.clearCheck();
        }
    }

    private void signUpdateDialog() {
        // LayoutInflater是用来找layout文件夹下的xml布局文件,并且实例化
        View sign = LayoutInflater.from(this).inflate(R.layout.persional_formation_signal_dialog, null);
        // Both buttons route to onClick. Each call builds a new dialog and replaces signalEt and
        // mSignalDialog, so the confirm branch reads the text of the dialog shown last.
        Button signSure = (Button) sign.findViewById(R.id.update_signal_sure_bt);
        signSure.setOnClickListener(this);
        Button signCancel = (Button) sign.findViewById(R.id.update_name_signal_cancel_bt);
        signCancel.setOnClickListener(this);

        signalEt = (EditText) sign.findViewById(R.id.persional_information_update_signal_et);

        mSignalDialog = new AlertDialog.Builder(this).create();
        mSignalDialog.setView(sign, 0, 0, 0, 0);
        mSignalDialog.show();
        // As in the other dialogs, cancelling is turned off and the key listener below restores
        // closing on back.
        mSignalDialog.setCancelable(false);
        mSignalDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dialog.dismiss();
                    return true;
                }
                return false;
            }
        });
    }

    private void changeNickNameDialog() {
        // LayoutInflater是用来找layout文件夹下的xml布局文件,并且实例化
        View nick = LayoutInflater.from(this).inflate(R.layout.persional_formation_nickname_dialog, null);
        // mSure is kept so the confirm branch in onClick can change its background; nickNameEt is
        // read there for the submitted text.
        mSure = (Button) nick.findViewById(R.id.update_nickname_sure_bt);
        mSure.setOnClickListener(this);
        Button nickCancel = (Button) nick.findViewById(R.id.update_nickname_cancel_bt);
        nickCancel.setOnClickListener(this);

        nickNameEt = (EditText) nick.findViewById(R.id.persional_information_update_nickname_et);

        mNickNameDialog = new AlertDialog.Builder(this).create();
        mNickNameDialog.setView(nick, 0, 0, 0, 0);
        mNickNameDialog.show();
        mNickNameDialog.setCancelable(false);
        mNickNameDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dialog.dismiss();
                    return true;
                }
                return false;
            }
        });
    }

    private void choosePicture() {
        // Each option closes the chooser first and then checks permissions; a granted check starts
        // the album pick or camera capture at once.
        ModifyAvatarDialog modifyAvatarDialog = new ModifyAvatarDialog(this) {
            @Override
            public void doGoToImg() {
                this.dismiss();
                checkPermissionsForAlbum();
            }

            @Override
            public void doGoToPhone() {
                this.dismiss();
                checkPermissionsForPhotograph();
            }
        };

        // The title is centred and sized 25 in dip units, with both spans covering the whole
        // string.
        AlignmentSpan.Standard center = new AlignmentSpan.Standard(Layout.Alignment.ALIGN_CENTER);
        AbsoluteSizeSpan titleSizeSpan = new AbsoluteSizeSpan(25, true);

        SpannableStringBuilder title = new SpannableStringBuilder();
        String chooseTitle = getString(R.string.gl_choose_title);
        title.append(chooseTitle);
        title.setSpan(center, 0, chooseTitle.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        title.setSpan(titleSizeSpan, 0, chooseTitle.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        modifyAvatarDialog.setTitle(title);
        modifyAvatarDialog.show();
    }

    /**
     * 检查权限
     */
    private void checkPermissionsForAlbum() {
        // A true return starts the album at once. Otherwise the action is retried from
        // onActivityResult under the album permission request code.
        if (checkPermissions(PermissionRequestCodes.PERSONALINFORMATION_ALBUM_PERMISSIONS_REQUEST_CODE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            chooseFromAlbum();
        }
    }

    /**
     * 检查权限
     */
    private void checkPermissionsForPhotograph() {
        // Camera capture needs the camera and storage permissions. A deferred start comes back
        // under the photograph permission request code.
        if (checkPermissions(PermissionRequestCodes.PERSONALINFORMATION_PHOTOGRAPH_PERMISSIONS_REQUEST_CODE, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            doPhotograph();
        }
    }

    /**
     * 从相册选择图片
     */
    private void chooseFromAlbum() {
        // Asks any gallery app for one image; the reply comes back under FLAG_CHOOSE_IMG.
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, FLAG_CHOOSE_IMG);
    }

    /**
     * 通过拍照获取图片
     */
    private void doPhotograph() {
        // Nothing happens unless external storage is mounted, since the capture is written to a
        // file there.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            try {
                localTempImageFileName = "";
                // A fresh name is made for each capture, for example 1234.png for a time of 1234
                // ms, and stored statically for the result step.
                localTempImageFileName = String.valueOf(new Date().getTime()) + ".png";
                File picDir = FILE_PIC_SCREENSHOT;
                if (!picDir.exists()) {
                    picDir.mkdirs();
                }
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                File f = new File(picDir, localTempImageFileName);
                Uri localTempImgUri = null;
                // From Android N on, a file URI handed to another app throws, so the camera gets a
                // FileProvider content URI instead. Its authority, the package name plus
                // .fileprovider, must match a provider declared for the app. Older versions use
                // the file URI directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    localTempImgUri = FileProvider.getUriForFile(this, getApplicationInfo().packageName + ".fileprovider", f);
                } else {
                    localTempImgUri = Uri.fromFile(f);
                }
                // EXTRA_OUTPUT makes the camera write the full image to that file, which is why
                // the result step reads the file rather than the returned intent.
                intent.putExtra(MediaStore.EXTRA_SCREEN_ORIENTATION, 0);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, localTempImgUri);
                startActivityForResult(intent, FLAG_CHOOSE_PHONE);
            } catch (ActivityNotFoundException e) {
                // With no camera app the exception is only printed, and no result arrives.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request 1000 equals CONSULT_DOC_PICTURE, while CONSULT_DOC_CAMERA is matched as the
        // result code. The three names come from the extras and are shown with the same
        // ten-character cut used in handler; only the province name is copied to the cached user.
        if (requestCode == 1000 && resultCode == CONSULT_DOC_CAMERA) {
            mProvinceName = data.getStringExtra("provinceName");
            mCityName = data.getStringExtra("cityName");
            mCountyName = data.getStringExtra("countyName");

            String address = mProvinceName + "-" + mCityName + "-" + mCountyName;
            if (address.length() > 10) {
                address = address.substring(0, 10) + "...";
            }
            mArea.setText(address);
            userManager.getCurrentUser().setProvinceName(mProvinceName);
        }

        // Album result: a URI without an authority is treated as a plain file path; otherwise the
        // path is read from the media store's DATA column. Both cases go on to CropImageActivity
        // with that path.
        if (requestCode == FLAG_CHOOSE_IMG && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                Uri originalUri = data.getData();
                if (TextUtils.isEmpty(originalUri.getAuthority())) {
                    Log.i(TAG, "path=" + originalUri.getPath());
                    //兼容某些图库选择图片返回的照片路径为文件路径
                    Intent intent = new Intent(this, CropImageActivity.class);
                    intent.putExtra("path", originalUri.getPath());
                    startActivityForResult(intent, FLAG_MODIFY_FINISH);
                } else {
                    //处理新版图库新版返回的content图片路径
                    String[] proj = { MediaStore.Images.Media.DATA };
                    Cursor cursor = getContentResolver().query(originalUri, proj, null, null, null);
                    if (cursor == null) {
                        Toast.makeText(this, "图片没找到", Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                        // An empty cursor or a missing DATA column closes the cursor and reports
                        // the image as not found.
                        if (!cursor.moveToFirst() || index < 0) {
                            cursor.close();
                            Toast.makeText(this, "图片没找到", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // The cursor is closed on both the error path and the success path before
                        // the crop activity starts.
                        String path = cursor.getString(index);
                        cursor.close();
                        Log.i(TAG, "path=" + path);
                        Intent intent = new Intent(this, CropImageActivity.class);
                        intent.putExtra("path", path);
                        startActivityForResult(intent, FLAG_MODIFY_FINISH);
                    }
                }
            }
        } else if (requestCode == FLAG_CHOOSE_PHONE && resultCode == Activity.RESULT_OK) {
            // The camera result carries no path, so the file is rebuilt from FILE_PIC_SCREENSHOT
            // and the static name saved by doPhotograph.
            File temp = new File(FILE_PIC_SCREENSHOT, localTempImageFileName);
            Intent intent = new Intent(this, CropImageActivity.class);
            intent.putExtra("path", temp.getAbsolutePath());
            startActivityForResult(intent, FLAG_MODIFY_FINISH);
        } else if (requestCode == FLAG_MODIFY_FINISH && resultCode == Activity.RESULT_OK) {
            //从剪切图片返回的数据
            if (data != null) {
                // CropImageActivity returns the cropped file's location in the path extra; a null
                // result intent is ignored.
                String path = data.getStringExtra("path");
                Log.i(TAG, "截取到的图片路径是 = " + path);
                // decodeFile returns null when the file cannot be decoded, which leaves the
                // picture view empty.
                Bitmap bitmap = BitmapFactory.decodeFile(path);
                mPhotoImg.setImageBitmap(bitmap);
            }
        } else if (requestCode == PermissionRequestCodes.PERSONALINFORMATION_ALBUM_PERMISSIONS_REQUEST_CODE && resultCode == PermissionsActivity.PERMISSIONS_GRANTED) {
            // Permission results come back from PermissionsActivity. Only PERMISSIONS_GRANTED
            // retries the album pick or the camera; any other result code ends the flow with no
            // message.
            chooseFromAlbum();
        } else if (requestCode == PermissionRequestCodes.PERSONALINFORMATION_PHOTOGRAPH_PERMISSIONS_REQUEST_CODE && resultCode == PermissionsActivity.PERMISSIONS_GRANTED) {
            doPhotograph();
        }
    }

    private void updateRemoteNick(final String nickName) {
        // The profile manager call runs on a new thread, and view work and the server request go
        // back to the main thread through runOnUiThread.
        new Thread(new Runnable() {

            @Override
            public void run() {
                boolean updatenick = ((DemoHXSDKHelper) HXSDKHelper.getInstance()).getUserProfileManager()
                        .updateParseNickName(nickName);
                // On failure the loading dialog is cancelled and a toast shown. The server is not
                // contacted, so updateHandler does not run and the nickname dialog stays open.
                if (!updatenick) {
                    LoadingProgressDialog.cancelLoadingDialog();
                    runOnUiThread(new Runnable() {

                        public void run() {
                            // A duration of 0 is Toast.LENGTH_SHORT.
                            Toast.makeText(PersionalInformationActivity.this,
                                    PersionalInformationActivity.this.getString(R.string.toast_updatenick_fail), 0)
                                    .show();
                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {

                        public void run() {
                            Map<String, String> params = new HashMap<String, String>();
                            params.put("userId", userManager.getCurrentUser().getUserId());
                            params.put("nickName", nickName);
                            List<String> header = new ArrayList<String>(1);
                            header.add("nickName");
                            // On success the nickname is posted with a header list naming the
                            // field. The reply goes to updateHandler, which shows mNickNameContent
                            // and closes the nickname dialog.
                            WisdomHttpUtil.sendAsyncPostRequest(Urls.UPDATE_USER_INFO_URL, "1.0",
                                    params, header, updateHandler, Vars.UPDATE_USER_INFO_REQUEST, new TypeToken<User>() {
                                    });
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Required by CompoundButton.OnCheckedChangeListener; the body is empty.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back dismisses only the first non-null dialog in this order, then always finishes the
        // activity and consumes the key. The fields are never reset to null, so once a nickname
        // dialog has been built, it is the one dismissed here even when another dialog is showing.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mNickNameDialog != null) {
                mNickNameDialog.dismiss();
            } else if (mSignalDialog != null) {
                mSignalDialog.dismiss();
            } else if (mSexDialog != null) {
                mSexDialog.dismiss();
            } else if (mProfessionalDialog != null) {
                mProfessionalDialog.dismiss();
            } else if (mMarriageDialog != null) {
                mMarriageDialog.dismiss();
            }

            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);

    }

    /**
     * CONSULT_DOC_PICTURE has the same value as the literal request code 1000 tested in
     * onActivityResult, where CONSULT_DOC_CAMERA is compared against the result code.
     */
    public static final int CONSULT_DOC_PICTURE = 1000;
    public static final int CONSULT_DOC_CAMERA = 1001;
}
