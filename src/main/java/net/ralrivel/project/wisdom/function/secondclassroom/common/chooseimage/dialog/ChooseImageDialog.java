/*
 * A dialog that lets the user choose to take a photo, pick from the album or cancel. The
 * constructor inflates the layout, makes the dialog itself the click handler of all three buttons,
 * and widens the window to the screen width. For photo or album, onClick calls the matching
 * listener method if one is set and then dismisses. Cancel only dismisses.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.common.chooseimage.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import net.ralrivel.project.wisdom.R;

/**
 * 功能说明: 选择图片来源（拍照或相册）的对话框<br/>
 */
public class ChooseImageDialog extends Dialog implements View.OnClickListener {
    private Context mContext;

    /**
     * "拍照"
     */
    private Button mPhotographBtn;

    /**
     * "从相册选择"
     */
    private Button mAlbumBtn;

    /**
     * "取消"
     */
    private Button mCancelBtn;

    /**
     * 回调
     */
    private OnChooseListener mOnChooseListener;

    public ChooseImageDialog(Context context) {
        // The dialog style comes from a resource. The content is set up in init right away, so the
        // dialog is ready to show after construction.
        super(context, R.style.common_dialog_style);

        mContext = context;

        // init reads mContext, so mContext must be assigned before this call.
        init();

    }


    /**
     * 初始化方法
     */
    private void init() {

        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The view is inflated with no parent, so its root layout params are not used. The window
        // width is set explicitly below instead.
        View dialogStyleView = inflater.inflate(R.layout.dialog_common_choose_image, null);
        setContentView(dialogStyleView);

        mPhotographBtn = (Button) dialogStyleView.findViewById(R.id.photograph_btn);
        mAlbumBtn = (Button) dialogStyleView.findViewById(R.id.album_btn);
        mCancelBtn = (Button) dialogStyleView.findViewById(R.id.cancel_btn);

        mPhotographBtn.setOnClickListener(this);
        mAlbumBtn.setOnClickListener(this);
        mCancelBtn.setOnClickListener(this);

        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Width becomes the full display width in pixels. Height keeps whatever the window
        // attributes already had.
        lp.width = mContext.getResources().getDisplayMetrics().widthPixels; // 宽度
        dialogWindow.setAttributes(lp);

    }

    public void setOnChooseListener(OnChooseListener onChooseListener) {
        mOnChooseListener = onChooseListener;
    }

    @Override
    public void onClick(View v) {
        // The button ids are the only cases. A click from any other view does nothing.
        switch (v.getId()){
            case R.id.photograph_btn : {
                if (mOnChooseListener != null) {
                    mOnChooseListener.doPhotograph();
                }
                // The callback runs before dismiss, so the listener is still called while the
                // dialog is showing.
                dismiss();
                break;
            }
            case R.id.album_btn: {
                if (mOnChooseListener != null) {
                    mOnChooseListener.doAlbum();
                }
                dismiss();
                break;
            }
            case R.id.cancel_btn : {
                dismiss();
                break;
            }
        }
    }

    /**
     * 功能说明: 选择回调<br/>
     */
    public interface OnChooseListener {

        /**
         * 执行拍照
         */
        void doPhotograph();

        /**
         * 执行相册选择
         */
        void doAlbum();
    }
}
