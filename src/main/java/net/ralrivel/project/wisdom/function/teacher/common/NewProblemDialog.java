/*
 * Shows a dialog as wide as the screen, with one text field and confirm and cancel buttons, and
 * passes text to whichever callbacks the caller has set. The constructor inflates the layout and
 * wires the buttons at once, so the setters can be called any time before a tap. Neither button
 * dismisses the dialog here; the only dismiss in this class is a tap that reaches the layout root,
 * so a callback that wants the dialog closed must dismiss it itself.
 */
package net.ralrivel.project.wisdom.function.teacher.common;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import net.ralrivel.project.wisdom.R;

/**
 * 问题分类窗口
 */
public class NewProblemDialog extends Dialog implements View.OnClickListener {

    private Context mContext;
    private TextView mConfirmTv, mCancelTv;
    EditText content;
    /**
     * Holds the text captured by the most recent confirm tap. It stays null until the first
     * confirm, and it is also what the cancel callback receives.
     */
    String data;
    private CancleCallBack mCancleCallBack;
    private SaveCallBack mSaveCallBack;

    public NewProblemDialog(Context context) {
        super(context, R.style.common_dialog_style);
        mContext = context;
        init();
    }

    public void setSaveCallBack(SaveCallBack callBack) {
        this.mSaveCallBack = callBack;
    }

    public void setCancleCallBack(CancleCallBack callBack) {
        this.mCancleCallBack = callBack;
    }

    private void init() {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, so the window width is set explicitly below rather than taken
        // from the layout root.
        View mContainerView = inflater.inflate(R.layout.dialog_new_create_problem_classify, null);
        setContentView(mContainerView);
        mConfirmTv = (TextView) findViewById(R.id.dialog_new_create_classify_confirm_tv);
        mCancelTv = (TextView) findViewById(R.id.dialog_new_create_classify_cancle_tv);
        content = (EditText) findViewById(R.id.dialog_new_create_classify_et);
        mCancelTv.setOnClickListener(this);
        mConfirmTv.setOnClickListener(this);

        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Stretches the window to the display's full pixel width; the height stays as the existing
        // window attributes give it.
        int screenWidth = mContext.getResources().getDisplayMetrics().widthPixels;
        params.width = screenWidth;
        window.setAttributes(params);
        // A click that reaches the root view closes the dialog without calling either callback.
        mContainerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.dialog_new_create_classify_cancle_tv:
                if(mCancleCallBack != null) {
                    // Passes the text saved by the last confirm, not what the field holds now;
                    // before any confirm this is null.
                    mCancleCallBack.onCancle(data);
                }
                break;
            // Reads the field again on each confirm and stores it in data before notifying, so a
            // later cancel reports this same value.
            case R.id.dialog_new_create_classify_confirm_tv:
                //获得输入的标签
                data = content.getText().toString();
                if(mSaveCallBack != null) {
                    mSaveCallBack.onSave(data);
                }
                break;
        }
    }

    public interface CancleCallBack {
        void onCancle(String data);
    }

    public interface SaveCallBack {
        void onSave(String data);
    }
}
