/*
 * An editor for the free-text explanation of why the student cannot reach school on time, opened
 * for a result by DoNotGetToSchoolOnTimeActivity. onCreate fills the input from the
 * "reasonExplain" extra, and a text watcher limits the input to 200 characters. The right header
 * button returns the text as the "explain" extra with RESULT_OK. The left button closes the screen
 * with no result.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.freshman.donotgettoschoolontime;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.IActivityHandleMessage;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;

public class ReasonExplainActivity extends SubFragmentActivity implements IActivityHandleMessage {
	
	@BindView(R.id.et_do_not_get_to_school_reason_explain_input)
    EditText mExplainInputEt;
	private String mReasonExplain;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_do_not_get_to_school_on_time_reason_explain);
        setHeaderTitle(getString(R.string.freshman_person_do_not_get_to_school_reason_explain));
        setControlVisible(View.GONE, View.GONE, View.VISIBLE, View.VISIBLE, View.GONE, View.VISIBLE);
        ButterKnife.bind(this);
        // The left button is wired here and again by the @OnClick binding, and either path reaches
        // onClick.
        mLeftBtn.setOnClickListener(this);
        mLeftBtn.setText(getResources().getString(R.string.organizer_common_cancel_btn));
        mRightBtn.setOnClickListener(this);
        mRightBtn.setText(getResources().getString(R.string.save));
        mRightBtn.setTextColor(getResources().getColor(R.color.blue_1B9EFC));
        initCreateView();
        // The extra is missing when the caller had no text; the input then starts empty.
        mReasonExplain = getIntent().getStringExtra("reasonExplain");
        mExplainInputEt.setText(mReasonExplain);
     loadData(); 
    }
    
    private void loadData(){
    	
    }
    
    private void initCreateView(){
    	mExplainInputEt.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}

			@Override
			public void afterTextChanged(Editable s) {
				
				// Runs after every edit, so pasted text longer than 200 characters is cut at once.
				worksDescriptionInputLimit(s,200);
			}
		});
    	
    }
    
    @Override
    public void handleMessage(Message message, Activity activity) {
        
    }

    @Override
    @OnClick(R.id.base_header_left_btn)
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.base_header_left_btn:
            	finish();
                break;
            // This id has no @OnClick binding here; the case is reached through the listener set
            // on mRightBtn in onCreate.
            case R.id.base_header_right_btn:
            	saveOnClick();
            	break;
        }
    }
    
    /**
     * 情况说明保存
     */
    private void saveOnClick(){
    	
    	// An empty explanation is rejected with a toast, and the screen stays open.
    	if(StringUtil.isEmpty(mExplainInputEt.getText().toString())){
    		Toast.makeText(this, "请输入情况说明", Toast.LENGTH_SHORT).show();
    		return;
    	}
    	String explain = mExplainInputEt.getText().toString();
		// The extra is added to the launching intent and sent back; the caller reads "explain"
		// only when the result is RESULT_OK.
		Intent returnIntent = getIntent();
		returnIntent.putExtra("explain", explain);
		setResult(Activity.RESULT_OK, returnIntent);
		finish();
	}
	
	/** 
	 * 方法功能说明：文本框输入字数限制，超出时截断并保留光标位置
	 * 
	 * @param e 文本框内容
	 * @param num 限制个数
	 */
	private void worksDescriptionInputLimit(Editable e ,int num){
    	Editable selectable = mExplainInputEt.getText();
		// Only runs when the limit is exceeded; setText below calls this watcher again, but the
		// length is then exactly num, so it stops there.
		if (selectable.length()>num) {//超过限制
			Toast.makeText(this, getString(R.string.launch_active_most_200), Toast.LENGTH_SHORT).show();
			// The cursor end is saved before setText, because replacing the text resets the
			// selection.
			int selEndIndex = Selection.getSelectionEnd(selectable);
	    		String str = selectable.toString(); 
				//截取新字符串 
				String newStr = str.substring(0,num);
				mExplainInputEt.setText(newStr);
				selectable = mExplainInputEt.getText();    
				//新字符串的长度 
				int newLen = selectable.length();    
				//旧光标位置超出新字符串长度时移到末尾    
				if (selEndIndex > newLen) {     
				// For example, 205 characters with the cursor at 203 are cut to 200, so the cursor
				// moves to 200; a cursor at 50 stays at 50.
				selEndIndex = selectable.length();   
				}    
				//设置新光标所在的位置 
				Selection.setSelection(selectable, selEndIndex); 
    	}
	}
	
}
