/*
 * A full-width dialog with one text field and confirm and cancel buttons, which hands the entered
 * text to callbacks set by the caller. The constructor inflates the layout and wires the listeners
 * through init, so callers register SaveCallBack and CancleCallBack after constructing it. Tapping
 * the inflated root view dismisses the dialog, while confirm and cancel only invoke their
 * callbacks and leave dismissing to the caller.
 */
package net.ralrivel.project.wisdom.function.teacher.interview.common;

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
 * 新建/编辑分类弹框
 */
public class NewProblemDialog extends Dialog implements View.OnClickListener {
    private Context mContext;

    private TextView mConfirmTv;
    private TextView mCancelTv;
    EditText content;
    /**
     * Holds the text read on the last confirm tap and stays null until confirm has been pressed;
     * cancel passes this stored value rather than reading the field again.
     */
    String data;
    //点击保存的回调
    private SaveCallBack mSaveCallBack;
    //点击取消的回调
    private CancleCallBack mCancleCallBack;

    public NewProblemDialog(Context context) {
        super(context, R.style.common_dialog_style);
        this.mContext = context;
        init();
    }

    public void setSaveCallBack(SaveCallBack onClickListener) {
        this.mSaveCallBack = onClickListener;
    }

    public void setCancleCallBack(CancleCallBack onClickListener) {
        this.mCancleCallBack = onClickListener;
    }

    /*
     * 主体内容初始化方法
     */
    private void init() {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
        // The view is inflated with a null parent, so the root's layout params from XML are not
        // applied; the width is set on the window below instead.
        View view = inflater.inflate(R.layout.dialog_new_create_problem_classify, null);
        setContentView(view);

        mConfirmTv = (TextView) findViewById(R.id.dialog_new_create_classify_confirm_tv);
        mCancelTv = (TextView) findViewById(R.id.dialog_new_create_classify_cancle_tv);
        content = (EditText) findViewById(R.id.dialog_new_create_classify_et);
        mCancelTv.setOnClickListener(this);
        mConfirmTv.setOnClickListener(this);

        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Sets the window width to the full screen width in pixels, for example 1080 on a
        // 1080-pixel-wide display; the height is left as the dialog style gives it.
        lp.width = mContext.getResources().getDisplayMetrics().widthPixels;
        dialogWindow.setAttributes(lp);

        // The listener sits on the whole inflated root, so any tap that reaches it without being
        // consumed by a child, such as the two buttons, closes the dialog.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //也就是点击空白消失
                dismiss();
            }
        });
    }




    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_new_create_classify_confirm_tv:
				data = content.getText().toString();
				// Empty input still reaches onSave, as an empty string; nothing happens if no save
				// callback was set.
				if (mSaveCallBack!=null){
					mSaveCallBack.onSave(data);
				}
                break;
            case R.id.dialog_new_create_classify_cancle_tv:
                if (mCancleCallBack != null) {
                    mCancleCallBack.onCancle(data);
                }
                break;
        }
    }

    public interface SaveCallBack {
        void onSave(String name);
    }

    public interface CancleCallBack {
        void onCancle(String name);
    }
}
