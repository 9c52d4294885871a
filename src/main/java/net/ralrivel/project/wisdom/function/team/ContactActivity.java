/*
 * Shows the device's phone contacts in a letter-indexed list, with a status for each number that a
 * ContactDataProvider returns for the numbers the device holds. On create, a per-user
 * SharedPreferences flag decides between two panels: a sync prompt panel, or the list panel with a
 * sync started at once. The sync button runs the same sync after a confirm dialog. When the
 * provider's callback reports false, the flag is recorded and the returned status list is kept in
 * contactStatusList. initData then reads device contacts on a worker thread, merges the status by
 * phone number and posts the result to a Handler that refreshes the SortAdapter; tapping an entry
 * opens a detail screen for same-group contacts or a dial/SMS chooser otherwise.
 */
package net.ralrivel.project.wisdom.function.team;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.ralrivel.project.corelib.widget.dialog.NewConfirmAlertDialog;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.entity.ContactEntity;
import net.ralrivel.project.wisdom.function.team.contact.ContactDataProvider;
import net.ralrivel.project.wisdom.global.AppContext;
import net.ralrivel.project.wisdom.global.UserManager;
import net.ralrivel.project.wisdom.global.WisdomApplication;
import net.ralrivel.project.wisdom.utils.PreferenceService;
import net.ralrivel.project.wisdom.widget.dialog.FourBtnConfirmDialog;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;
import net.ralrivel.project.wisdom.widget.sortlistview.CharacterParser;
import net.ralrivel.project.wisdom.widget.sortlistview.PinyinComparator;
import net.ralrivel.project.wisdom.widget.sortlistview.SideBar;
import net.ralrivel.project.wisdom.widget.sortlistview.SortAdapter;

/**
 * 手机联系人
 *
 */
public class ContactActivity extends SubFragmentActivity implements AdapterView.OnItemClickListener, View.OnClickListener {

    /**
     * Same object as this activity, set in onCreate before initViews so that the helpers created
     * there can use it.
     */
    private Context context;
    protected PreferenceService preference;

    /**
     * Overlay TextView handed to the SideBar, which shows the letter being touched in it.
     */
    private TextView dialog;
    private SideBar sideBar;
    /**
     * One adapter per instance of this activity, released with it.
     */
    private SortAdapter adapter;
    private ListView sortListView;

    private PinyinComparator pinyinComparator;
    private CharacterParser characterParser;
    /**
     * Static backing list handed to the adapter. It is shared across instances.
     */
    private static List<ContactEntity> sourceDataList = new ArrayList<>();
    private TextView noticeTipTv;
    private Dialog operatorDialog;           //打电话，发短信

    private SyncContactsConfirmDialogUtil syncContactsConfirmDialogUtil;
    private FourBtnConfirmDialog fourBtnDialog;
    private FrameLayout mFrameLayout;
    private Button mSycBtn;
    private LinearLayout mContactLin;

    /**
     * Status records from ContactDataProvider, set in the sync callbacks just before initData
     * runs; initData does nothing while this is null or empty.
     */
    private List<ContactEntity> contactStatusList = null;
    /**
     * Created lazily by initSync or the sync button and then reused, so its callback is replaced
     * on each sync.
     */
    private ContactDataProvider contactDataProvider;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_phone_contact);
        setHeaderTitle("手机联系人");
        setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.GONE);
        mRightImageBtn.setBackgroundResource(R.mipmap.search_white);

        //获取重要用户信息
        appContext = AppContext.getInstance();
        // preference must be set before initData, which writes the status record count through it.
        preference = appContext.getPreference();
        // initViews runs first because it creates the adapter that the Handler later updates, and
        // it may start a sync that fills contactStatusList.
        initViews();
        initData();
    }

    private void initData() {
        if(null != contactStatusList && !contactStatusList.isEmpty()){
            ArrayList<ContactEntity> statusDataList = (ArrayList<ContactEntity>) contactStatusList;
            preference.save("syncContactsConfirmDialog_size", ""+statusDataList.size());
            // Keyed by phone number so each device entry, whose spaces findDeviceContacts strips,
            // can look up its status record.
            final HashMap<String, ContactEntity> statusMap = extractMap(statusDataList);
            // Created here, so the Handler binds to the looper of the thread calling initData; the
            // worker only posts to it and never touches the adapter itself.
            final GetLocalContactEntitiesHandler getLocalContactEntitiesHandler = new GetLocalContactEntitiesHandler();
            new Thread(){
                //工作线程
                @Override
                public void run() {
                    super.run();
                    Message msg = Message.obtain(getLocalContactEntitiesHandler);
                    // Contact reading and avatar decoding happen here, off the thread that owns
                    // the Handler.
                    List<ContactEntity> localContactEntities = findDeviceContacts(ContactActivity.this);
                    if (!localContactEntities.isEmpty()){
                        setStatusForContactList(localContactEntities, statusMap);
                        // arg1 carries the outcome: 1 with the merged list in obj, 0 when no named
                        // contacts were read.
                        msg.arg1 = 1;
                        msg.obj = localContactEntities;
                    }else{
                        msg.arg1 = 0;
                    }
                    msg.sendToTarget();
                }

                // Copies status, same-group flag, user id and username onto each device entry from
                // the status record with the same phone number.
                private void setStatusForContactList(List<ContactEntity> localContactEntities, Map<String, ContactEntity> statusMap){
                    for(int i = 0; i < localContactEntities.size(); i++){
                        ContactEntity local = localContactEntities.get(i);
                        local.setStatus(statusMap.get(local.getPhoneNumber()).getStatus());
                        // 是否同组
                        local.setSameGroup(statusMap.get(local.getPhoneNumber()).getSameGroup());
                        // 帳號
                        local.setUserId(statusMap.get(local.getPhoneNumber()).getUserId());
                        // 姓名
                        local.setUsername(statusMap.get(local.getPhoneNumber()).getUsername());
                    }
                }
            }.start();
        }
    }

    /**
     * Collects the device's phone numbers with spaces removed into a set, so a number stored under
     * several contacts appears once; a failing query is caught and yields whatever was read so
     * far, possibly nothing.
     */
    private Set<String> findContactMobileNos(){
        Set<String> numberSet = new HashSet<String>();
        ContentResolver resolver = context.getContentResolver();
        Cursor phoneCursor = null;
        try {
            // 获取手机联系人 
            phoneCursor = resolver.query(Phone.CONTENT_URI,new String[] { Phone.NUMBER }, null, null, null);
            // moveToFirst returns false for an empty result, which leaves the set empty.
            if(phoneCursor.moveToFirst()){  
                do{
                    ContactEntity contactEntity = new ContactEntity();
                    // 得到手机号码 
                    String phoneNumber = phoneCursor.getString(0).replace(" ",""); 
                    numberSet.add(phoneNumber);
                }while(phoneCursor.moveToNext());
            }    
        }catch(Exception e){
           e.printStackTrace();
        }finally{
            if(phoneCursor != null ){
              phoneCursor.close();
            }
        }

        return numberSet;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Indexes records by phone number; when two records share a number, the later one replaces the
     * earlier.
     */
    private HashMap<String, ContactEntity> extractMap(ArrayList<ContactEntity> records) {
        HashMap<String, ContactEntity> statusMap = new HashMap<>(records.size());
        for(ContactEntity record : records) {
            statusMap.put(record.getPhoneNumber(), record);
        }
        return statusMap;
    }

    private void initViews() {
        //实例化汉字转拼音类
        characterParser = CharacterParser.getInstance();

        mFrameLayout = (FrameLayout) findViewById(R.id.contact_frame);
        mContactLin = (LinearLayout) findViewById(R.id.contact_lin);
        mSycBtn = (Button) findViewById(R.id.btn_sync_contact_start);
        mSycBtn.setOnClickListener(this);

        pinyinComparator = new PinyinComparator();

        sideBar = (SideBar) findViewById(R.id.sidrbar);
        dialog = (TextView) findViewById(R.id.dialog);
        sideBar.setTextView(dialog);

        //设置右侧触摸监听
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                //该字母首次出现的位置
                int position = adapter.getPositionForSection(s.charAt(0));
                // A result of -1 means no position was found for that letter, and the list is left
                // where it is.
                if (position != -1) {
                    sortListView.setSelection(position);
                }

            }
        });

        sortListView = (ListView) findViewById(R.id.lv_contacts);
        if(null == syncContactsConfirmDialogUtil){
            syncContactsConfirmDialogUtil = new SyncContactsConfirmDialogUtil(context);
        }
        // loadData must run before needPopupConfirmDialog, which reads the synchronized flag that
        // loadData fetches.
        syncContactsConfirmDialogUtil.loadData();
        // The prompt panel shows while a popup is still needed; otherwise the list panel is shown
        // and a sync starts straight away.
        if(syncContactsConfirmDialogUtil.needPopupConfirmDialog()){
            mFrameLayout.setVisibility(View.GONE);
            mContactLin.setVisibility(View.VISIBLE);
        }else{
            mFrameLayout.setVisibility(View.VISIBLE);
            mContactLin.setVisibility(View.GONE);
            initSync();
        }

        sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //这里要利用adapter.getItem(position)来获取当前position所对应的对象
                Toast.makeText(getApplication(), ((ContactEntity) parent.getAdapter().getItem(position)).getName(), Toast.LENGTH_SHORT).show();
            }
        });

        // The adapter starts over the static sourceDataList and later receives the merged list
        // through updateListView.
        adapter = new SortAdapter(this, sourceDataList);
        sortListView.setAdapter(adapter);
        //设置item点击监听
        sortListView.setOnItemClickListener(this);

        noticeTipTv = (TextView) findViewById(R.id.notice_tip);
        noticeTipTv.setText(appContext.getNoticeString(R.string.study_contact_notice_tip, appContext.getNoticeAlias()));

    }

    /**
     * Same sync as the confirm path in onClick, but with no dialog, and nothing happens when the
     * device has no numbers.
     */
    private void initSync(){
        Set<String> contactNos = findContactMobileNos();
        if(null != contactNos && !contactNos.isEmpty()){
            if(null == contactDataProvider){
                contactDataProvider = new ContactDataProvider(context);
            }
            contactDataProvider.setPrepareDataSuccessCallBack(new ContactDataProvider.PrepareDataSuccessCallBack() {

                @Override
                public void onPrepareDataSuccess(boolean result) {
                    LoadingProgressDialog.cancelLoadingDialog();

                    // Only a false result records the synchronized flag, stores the provider's
                    // status list and fills the list through initData.
                    if(!result){
                        Date confirmDate = new Date();
                        // Reloads the preferences so the editor used by recordPopupConfirmInfo is
                        // a fresh one.
                        syncContactsConfirmDialogUtil.loadData();
                        syncContactsConfirmDialogUtil.recordPopupConfirmInfo(SyncContactsConfirmDialogUtil.CONFIRM_FLAG_YESNOW, confirmDate);

                        contactStatusList = contactDataProvider.getContactStatusList();
                        initData();
                    }
                }
            });
            // Results arrive only through the callback set above, so it has to be registered
            // before this call.
            contactDataProvider.syncContactBusinessData(contactNos);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        final ContactEntity contact = (ContactEntity) parent.getAdapter().getItem(position);
        // Only contacts marked as same group (value 1) open the detail screen, with their user id
        // and username passed as extras.
        if (contact.getSameGroup() == 1) {
            Intent intent = new Intent(context, ActivityContactDetail.class);
            intent.putExtra("userId", contact.getUserId());
            intent.putExtra("username", contact.getUsername());
            startActivity(intent);
        } else {
            // Other contacts get a full-screen dialog offering to dial or text the entry's number.
            View view_dialog = LayoutInflater.from(this).inflate(R.layout.dialog_contact_operator, null);
            operatorDialog = new Dialog(this, R.style.ChooseAttachmentDialog);
            operatorDialog.setCancelable(true);
            operatorDialog.show();
            operatorDialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            operatorDialog.setContentView(view_dialog);

            view_dialog.findViewById(R.id.dialog_contact_operator_dial).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // ACTION_DIAL opens the dialer with the number filled in, without placing the
                    // call.
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + contact.getPhoneNumber()));
                    // resolveActivity returns null when no app handles the intent; then a toast is
                    // shown and the dialog stays open.
                    if (intent.resolveActivity(context.getPackageManager()) != null) {
                        startActivity(intent);
                        operatorDialog.dismiss();
                    } else {
                        Toast.makeText(context, "设备不支持打电话", Toast.LENGTH_LONG).show();
                    }
                }
            });

            operatorDialog.getWindow().findViewById(R.id.dialog_contact_operator_sms).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An smsto: URI with ACTION_VIEW opens a messaging app addressed to the
                    // number, with an empty body.
                    Uri smsToUri = Uri.parse("smsto:" + contact.getPhoneNumber());
                    Intent intent = new Intent(Intent.ACTION_VIEW, smsToUri);
                    intent.putExtra("sms_body", "");
                    if (intent.resolveActivity(context.getPackageManager()) != null) {
                        startActivity(intent);
                        operatorDialog.dismiss();
                    } else {
                        Toast.makeText(context, "设备不支持发短信", Toast.LENGTH_LONG).show();
                    }
                }
            });


        }

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Sync button: asks for confirmation, then reads the device numbers and asks the
            // provider for their status.
            case R.id.btn_sync_contact_start:
                final NewConfirmAlertDialog dialog = new NewConfirmAlertDialog(context, "同步手机联系人到学起，寻找一起学习的小伙伴吧~","立即同步", "暂不同步");
                dialog.setConfirmButtonTextColor(R.color.royalblue);
                dialog.setCancelButtonTextColor(R.color.gray);
                dialog.showDialog(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The loading dialog covers the provider round trip and is cancelled in
                        // the callback, or right away if the device has no numbers.
                        LoadingProgressDialog.showLoadingProgressDialog(context);
                        Set<String> contactNos = findContactMobileNos();
                        if(null != contactNos && !contactNos.isEmpty()){
                            if(null == contactDataProvider){
                                contactDataProvider = new ContactDataProvider(context);
                            }
                            contactDataProvider.setPrepareDataSuccessCallBack(new ContactDataProvider.PrepareDataSuccessCallBack() {

                                @Override
                                public void onPrepareDataSuccess(boolean result) {
                                    LoadingProgressDialog.cancelLoadingDialog();

                                    if(!result){
                                        Date confirmDate = new Date();
                                        syncContactsConfirmDialogUtil.loadData();
                                        syncContactsConfirmDialogUtil.recordPopupConfirmInfo(SyncContactsConfirmDialogUtil.CONFIRM_FLAG_YESNOW, confirmDate);

                                        contactStatusList = contactDataProvider.getContactStatusList();

                                        // Switches from the prompt panel to the list panel before
                                        // the list is filled.
                                        mFrameLayout.setVisibility(View.VISIBLE);
                                        mContactLin.setVisibility(View.GONE);
                                        initData();
                                    }
                                }
                            });
                            contactDataProvider.syncContactBusinessData(contactNos);
                        }else{
                            LoadingProgressDialog.cancelLoadingDialog();
                            Toast.makeText(context, "手机中无联系人！", Toast.LENGTH_LONG).show();
                        }
                        // The confirm dialog closes at once; the sync result arrives later through
                        // the callback.
                        dialog.dismiss();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * Runs on the looper it was bound to in initData and hands the worker's merged list to the
     * adapter.
     */
    class GetLocalContactEntitiesHandler extends Handler{
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.arg1 == 1){
                List<ContactEntity> localContactEntities = (List<ContactEntity>) msg.obj;
                adapter.updateListView(localContactEntities);
            }else{
                Toast.makeText(context, "读取手机联系人出错！", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 获取库Phon表字段
     */
    private static final String PHONES_PROJECTION[] = new String[]{Phone.DISPLAY_NAME, "sort_key", Phone.NUMBER, Phone.PHOTO_ID, Phone.CONTACT_ID};

    /**
     * 联系人显示名称
     **/
    private static final int PHONES_DISPLAY_NAME_INDEX = 0;

    /**
     * 电话号码
     **/
    private static final int PHONES_NUMBER_INDEX = 2;

    /**
     * 头像ID
     **/
    private static final int PHONES_PHOTO_ID_INDEX = 3;

    /**
     * 联系人的ID
     **/
    private static final int PHONES_CONTACT_ID_INDEX = 4;

    /**
     * Returns one entry per phone-number row of the contacts provider, ordered by sort_key, so a
     * contact with two numbers yields two entries. Rows without a display name are dropped, and a
     * failure partway through returns the entries gathered so far.
     */
    public static List<ContactEntity> findDeviceContacts(Activity activity) {
        List<ContactEntity> deviceContacts = new ArrayList<>();
        ContentResolver resolver = activity.getContentResolver();
        Cursor phoneCursor = null;
        try {
            // 获取手机联系人 
            phoneCursor = resolver.query(Phone.CONTENT_URI, PHONES_PROJECTION, null, null,"sort_key");

            if(phoneCursor.moveToFirst()){
                do {
                    ContactEntity contactEntity = new ContactEntity();
                    // 得到联系人名称、排序键和手机号码 
                    String userName = phoneCursor.getString(PHONES_DISPLAY_NAME_INDEX);
                    String userNameSortKey = getSortKey(phoneCursor.getString(1));
                    String userPhoneNumber = phoneCursor.getString(PHONES_NUMBER_INDEX);
                    Long contactPhotoId = phoneCursor.getLong(PHONES_PHOTO_ID_INDEX);
                    Long contactId = phoneCursor.getLong(PHONES_CONTACT_ID_INDEX);

                    // 得到联系人头像 
                    Bitmap contactPhoto = null;
                    // A photo id above zero means the contact has a stored photo; it is fetched by
                    // contact id and rounded with a corner radius of 13, otherwise the default
                    // avatar is used.
                    if (contactPhotoId > 0) {
                        Uri uri = ContentUris.withAppendedId(Contacts.CONTENT_URI, contactId);
                        InputStream input = Contacts.openContactPhotoInputStream(resolver, uri);
                        contactPhoto = BitmapFactory.decodeStream(input);
                        BitmapDrawable bDraw = new BitmapDrawable(activity.getResources(), getRoundedCornerBitmap(contactPhoto, 13.0f));
                        contactEntity.setAvatar(bDraw);
                    } else {
                        Drawable drawable = activity.getResources().getDrawable(R.mipmap.default_avatar_blue);
                        contactEntity.setAvatar(drawable);
                    }

                    contactEntity.setName(userName);
                    contactEntity.setSortKey(userNameSortKey);
                    // Spaces are stripped so the number matches the status map keys, e.g. "12 34
                    // 56" becomes "123456".
                    contactEntity.setPhoneNumber(userPhoneNumber.replace(" ",""));

                    if (null != userName) {
                        deviceContacts.add(contactEntity);
                    }
                } while (phoneCursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (phoneCursor != null) {
                phoneCursor.close();
            }
        }
        return deviceContacts;
    }

    private static String getSortKey(String sortKeyString) {
        // Upper-cases the first character of the provider's sort key and keeps it only if it is A
        // to Z: "li si" gives "L", while "9 lives" gives "#".
        String key = sortKeyString.substring(0, 1).toUpperCase();
        if (key.matches("[A-Z]")) {
            return key;
        }
        return "#";      //获取sort key的首个字符，如果是英文字母就直接返回，否则返回#。
    }

    /**
     * 设置圆角图片
     *
     * @param bitmap 原始Bitmap
     * @param pixels 圆角弧度,arc
     * @return Bitmap
     */
    public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, float pixels) {
        // The output is a same-size ARGB_8888 bitmap, so the corners outside the rounded rectangle
        // can stay transparent.
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),
                bitmap.getHeight(), Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        final int color = 0xff424242;
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        final RectF rectF = new RectF(rect);

        paint.setAntiAlias(true);
        // Clears the canvas to fully transparent before the mask is drawn.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        canvas.drawRoundRect(rectF, pixels, pixels, paint);
        // The rounded rectangle serves as a mask: with SRC_IN, source pixels are kept only where
        // the mask is opaque, so only the mask's alpha matters and its grey never shows.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }

    /**
     * Keeps a per-user flag in a SharedPreferences file named by spPrefix plus the current user
     * id, e.g. user "u1" uses "syncContactsConfirmDialog_u1".
     */
    class SyncContactsConfirmDialogUtil{

        private final String spPrefix = "syncContactsConfirmDialog_";

        private String spKey;

        public static final String CONFIRM_FLAG_YESNOW = "yesnow";

        private Context context;
        private SharedPreferences syncContactsConfirmDialogSP;
        private SharedPreferences.Editor editor;
        private String uid;
        private int appVersion;
        private final String spPrefixSize = "syncContactsConfirmDialog_size";

        public SyncContactsConfirmDialogUtil(Context context){
            this.context = context;
            uid = UserManager.getInstance().getCurrentUser().getUserId();
            spKey = spPrefix + uid;
        }

        public void loadData(){
            // Re-reads the file and opens a fresh editor; it must be called before
            // recordPopupConfirmInfo, which writes through that editor.
            syncContactsConfirmDialogSP = this.context.getSharedPreferences(spKey, Context.MODE_PRIVATE);
            editor = syncContactsConfirmDialogSP.edit();
            haveSynchronizedContact = syncContactsConfirmDialogSP.getBoolean(HAVE_SYNCHRONIZED_CONTACT, false);
        }

        private String answerFlag;

        private Date lastAnswerDate = null;

        private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

        private final String HAVE_SYNCHRONIZED_CONTACT = "have_synchronized_contact";

        private boolean haveSynchronizedContact;

        public boolean isHaveSynchronizedContact(){
            return this.haveSynchronizedContact;
        }

        /**
         * Returns false once the synchronized flag is set or the stored answer equals the yes-now
         * flag; otherwise it compares the installed version code with appVersion, and returns true
         * if the package lookup fails.
         */
        public boolean needPopupConfirmDialog(){
            if(haveSynchronizedContact){
                return false;
            }

            if(CONFIRM_FLAG_YESNOW.equals(answerFlag)){
                return false;
            }

            try {
                int appVersionName = context.getPackageManager().getPackageInfo(WisdomApplication.getInstance().getPackageName(), 0).versionCode;
                return appVersionName != appVersion;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            return true;
        }

        /**
         * Counts whole days from the given date to the start of today by integer division: a date
         * 30 hours before today's midnight gives 1, one 6 hours before gives 0.
         */
        private long pastDaysFromNow(Date date){
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);

            long nowTimeInMillis = calendar.getTimeInMillis();
            long oldDateInMillis = date.getTime();
            long pastDays = (nowTimeInMillis - oldDateInMillis) / (24 * 60 * 60 * 1000);
            return pastDays;
        }

        public void recordPopupConfirmInfo(String answerFlag, Date confirmDate){
            // Stores true only for the yes-now answer and false for any other; commit writes to
            // disk synchronously.
            editor.putBoolean(HAVE_SYNCHRONIZED_CONTACT, CONFIRM_FLAG_YESNOW.equals(answerFlag) ? true : false);
            editor.commit();
        }
    }
}
