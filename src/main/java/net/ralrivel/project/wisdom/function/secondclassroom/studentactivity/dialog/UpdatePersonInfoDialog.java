/*
 * Full-width dialog with a title, supplementary text and an edit field for changing one piece of
 * personal info. The constructor stores title and supplement before init puts them into the views.
 * Confirm copies the field text into data and passes it to SaveCallBack. Cancel passes the current
 * data to CancleCallBack, which is the last confirmed text or null if confirm was never pressed.
 * Neither button dismisses; a tap on the root view does.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import net.ralrivel.project.wisdom.R;

public class UpdatePersonInfoDialog extends Dialog implements View.OnClickListener {
    private Context mContext;

    private TextView mTitleTv;
    private TextView mSupplementTv;
    private TextView mConfirmTv;
    private TextView mCancelTv;

    EditText mContentEt;
    /**
     * data is only assigned on confirm and is never written back into the field.
     */
    String title, supplement, data;
    private SaveCallBack mSaveCallBack;
    private CancleCallBack mCancleCallBack;

    public void setSaveCallBack(SaveCallBack saveCallBack) {
        mSaveCallBack = saveCallBack;
    }

    public void setCancleCallBack(CancleCallBack cancleCallBack) {
        mCancleCallBack = cancleCallBack;
    }

    public interface SaveCallBack {
        void onSave(String data);
    }

    public interface CancleCallBack {
        void onCancle(String data);
    }

    /**
     * title and supplement must be assigned before init, because init copies them into the views.
     */
    public UpdatePersonInfoDialog(Context context, String title, String supplement) {
        super(context, R.style.common_dialog_style);
        mContext = context;
        this.title = title;
        this.supplement = supplement;
        init();
    }

    private void init() {
        LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.dialog_update_person_info, null);
        setContentView(view);
        // Dialog.findViewById finds these only because setContentView has already run.
        mTitleTv = (TextView) findViewById(R.id.dialog_update_person_info_name);
        mSupplementTv = (TextView) findViewById(R.id.dialog_update_person_info_supplement);
        mConfirmTv = (TextView) findViewById(R.id.dialog_update_person_info_confirm_tv);
        mCancelTv = (TextView) findViewById(R.id.dialog_update_person_info_cancle_tv);
        mContentEt = (EditText) findViewById(R.id.dialog_update_person_info_et);
        mCancelTv.setOnClickListener(this);
        mConfirmTv.setOnClickListener(this);
        mTitleTv.setText(title);
        mSupplementTv.setText(supplement);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        DisplayMetrics d = mContext.getResources().getDisplayMetrics(); // 获取屏幕尺寸
        layoutParams.width = d.widthPixels; // 宽度
        dialogWindow.setAttributes(layoutParams);

        // Only a tap on the root view itself closes the dialog; the buttons leave it open.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UpdatePersonInfoDialog.this.dismiss();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_update_person_info_cancle_tv:
                // Sends data rather than the field text: null before any confirm, otherwise the
                // last confirmed value.
                if (mCancleCallBack != null) {
                    mCancleCallBack.onCancle(data);
                }
                break;
            case R.id.dialog_update_person_info_confirm_tv:
                // Stored so that a later cancel reports this confirmed text.
                data = mContentEt.getText().toString();
                if (mSaveCallBack != null) {
                    mSaveCallBack.onSave(data);
                }
                break;
        }
    }
}
