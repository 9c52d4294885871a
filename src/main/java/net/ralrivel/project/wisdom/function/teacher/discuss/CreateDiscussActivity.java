/*
 * Collects a discussion's title, content and anonymity choice and posts it to the server, either
 * only saved or opened at once. onCreate reads the classroom and classroom-record IDs from the
 * launching Intent and wires the views. Each button click goes through saveDiscuss, which checks
 * the title, shows a loading dialog and sends the form asynchronously. The reply arrives on the
 * activity handler in handleMessage, which closes the dialog and passes a matching reply to
 * saveDataHandle, where success closes the screen and failure shows the returned message.
 */
package net.ralrivel.project.wisdom.function.teacher.discuss;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import java.util.HashMap;
import java.util.Map;

import net.ralrivel.project.corelib.entity.CommonEntity;
import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.IActivityHandleMessage;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.dictionary.BooleanEnum;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.utils.MaxTextLengthInputFilter;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;
import net.ralrivel.project.wisdom.function.common.Vars;

/**
 * 创建讨论页面
 */
public class CreateDiscussActivity extends SubFragmentActivity implements View.OnClickListener,IActivityHandleMessage{
    private EditText mTitleEt;
    private EditText mContentEt;
    private TextView mCountTv;
    private ToggleButton mAnonymousBtn;
    private Button mSaveBtn;
    private Button mStartBtn;
    
    //课堂ID
    private String mClassRoomId;
    //课堂记录ID
    private String mClassroomRecordId;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE,View.GONE);
        setContentView(R.layout.activity_create_discuss);
        // Both IDs are read once here and sent with every save; an empty record ID makes the start
        // button show a hint instead of saving, while the save button sends whatever was read.
        mClassRoomId = getIntent().getStringExtra("classroomId");
        mClassroomRecordId = getIntent().getStringExtra("classroomRecordId");
        setHeaderTitle(getString(R.string.create_discuss_title));
        initView();
    }
    
    private void initView(){
        mTitleEt = (EditText)findViewById(R.id.discuss_title_et);//讨论标题
        mContentEt = (EditText)findViewById(R.id.discuss_content_et);//讨论内容
        mCountTv = (TextView)findViewById(R.id.discuss_count_tv);
        mAnonymousBtn = (ToggleButton)findViewById(R.id.discuss_anonymous_btn);
        mSaveBtn = (Button)findViewById(R.id.discuss_save_btn);
        mSaveBtn.setOnClickListener(this);
        mStartBtn = (Button)findViewById(R.id.discuss_start_btn);
        mStartBtn.setOnClickListener(this);
        //设置最大输入字符数 -- 50
        mTitleEt.setFilters(new InputFilter[]{new MaxTextLengthInputFilter(50, this)});
        // Runs on every edit of the content field, refreshing the character count label and
        // trimming the text when it grows past totalNum.
        mContentEt.addTextChangedListener(new TextWatcher() {
            //最大字数
            private int totalNum = 1500;
            private int selectionStart;
            private int selectionEnd;
            private CharSequence word;
            
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                   word = s;
            }
            
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                
            }
            
            @Override
            public void afterTextChanged(Editable s) {
                //设置最大字符数 -- 1500
                int number = s.length();
                number = number < 0 ? 0 : number;
                //输入的字数
                if(number>=0){
                    // The label shows the current length, so typing 12 characters shows 12 in the
                    // discuss_content_num format.
                    mCountTv.setText(String.format(getString(R.string.discuss_content_num), number));
                }
                selectionStart = mContentEt.getSelectionStart();
                selectionEnd = mContentEt.getSelectionEnd();
                // Only when the text is longer than 1500 characters, the character just before the
                // cursor is deleted and s is written back, with the cursor moved to the old
                // selection end; for example, a 1501st character typed at the end is removed,
                // leaving 1500.
                if (word.length() > totalNum) {  
                    s.delete(selectionStart - 1, selectionEnd);  
                    int tempSelection = selectionEnd;  
                    mContentEt.setText(s);  
                    mContentEt.setSelection(tempSelection);  
                }
            }
        });
        // Applies the same 1500 limit as totalNum through the input filter, so the two numbers
        // have to stay equal for the count and the trimming to agree.
        mContentEt.setFilters(new InputFilter[]{new MaxTextLengthInputFilter(1500, this)});
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        //保存
        if(v.getId() == R.id.discuss_save_btn){
            saveDiscuss(BooleanEnum.False.getValue());
        }
        //立即开启
        if(v.getId() == R.id.discuss_start_btn){
            // Opening at once needs a classroom record ID; without one a hint is shown and nothing
            // is sent.
            if(StringUtil.isEmpty(mClassroomRecordId)){
                Toast.makeText(this, getString(R.string.course_common_no_start), Toast.LENGTH_SHORT).show();
            }else{
                saveDiscuss(BooleanEnum.True.getValue());
            }
        }
    }
    
    /**
     * 保存讨论
     * @param published 是否立即开启
     */
    private void saveDiscuss(int published){
        String title =mTitleEt.getText().toString();
        // An empty title stops here with a hint, before the loading dialog is shown, so no dialog
        // is left open; empty content is allowed.
        if(StringUtil.isEmpty(title)){
            Toast.makeText(this, getString(R.string.create_discuss_title_tip), Toast.LENGTH_SHORT).show();
            return;
        }
        String remark = mContentEt.getText().toString();
        // The toggle state is sent as the numeric BooleanEnum value, converted to text like every
        // other parameter.
        int anonymous = mAnonymousBtn.isChecked()?BooleanEnum.True.getValue():BooleanEnum.False.getValue();
        // The dialog stays up until handleMessage cancels it when the reply arrives.
        LoadingProgressDialog.showLoadingProgressDialog(CreateDiscussActivity.this);
        Map<String, String> requestParams = new HashMap<String, String>();
        requestParams.put("userId", getCurrentUserId());
        requestParams.put("classroomId", mClassRoomId);
        requestParams.put("classroomRecordId", mClassroomRecordId);
        requestParams.put("name", title);
        requestParams.put("remark", remark);
        requestParams.put("anonymous", String.valueOf(anonymous));
        requestParams.put("published", String.valueOf(published));
        // Vars.TASKDESIGN_DISCUSS_SAVE_REQUEST tags this request so that handleMessage can route the reply to saveDataHandle.
        WisdomHttpUtil.sendAsyncPostRequest(
                Urls.TASKDESIGN_DISCUSS_SAVE_URI, "1.0",
                requestParams, this.getActivityHandler(this),
                Vars.TASKDESIGN_DISCUSS_SAVE_REQUEST,
                CommonEntity.class);
    }

    @Override
    public void handleMessage(Message msg, Activity act) {
        // The dialog is cancelled before the request code is checked, so any reply on this handler
        // closes it.
        LoadingProgressDialog.cancelLoadingDialog();
        // The reply is matched by the request code Vars.TASKDESIGN_DISCUSS_SAVE_REQUEST, which must stay equal to the one passed
        // in saveDiscuss.
        if(msg.arg1 == Vars.TASKDESIGN_DISCUSS_SAVE_REQUEST){
            saveDataHandle(msg);
        }
    }
    
    /**
     * 处理保存讨论的结果
     * @param msg 请求结果消息
     */
    private void saveDataHandle(Message msg){
        // A nonzero arg2 is treated as failure, and obj is shown as the error text; zero means the
        // save succeeded.
        if (msg.arg2 != 0) {
            Toast.makeText(CreateDiscussActivity.this, (String) msg.obj,
                    Toast.LENGTH_SHORT).show();
        } else {
            try {
                Toast.makeText(CreateDiscussActivity.this, getString(R.string.create_discuss_success_tip),
                        Toast.LENGTH_SHORT).show();
                // On success the screen closes after the toast, returning the user to whatever
                // started this activity.
                finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    
}
