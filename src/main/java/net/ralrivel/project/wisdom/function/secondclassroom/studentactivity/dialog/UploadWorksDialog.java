/*
 * Shows a bottom-anchored dialog with album, local-file, photograph and cancel buttons, all set up
 * in the constructor. The caller registers an OnChooseClickListener. Each button click forwards to
 * the matching callback when a listener is set, then dismisses the dialog. The local-file button
 * is shown or removed according to the flag passed at construction.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import net.ralrivel.project.wisdom.R;

public class UploadWorksDialog extends Dialog implements View.OnClickListener {

    private Context mContext;
    private Button mAlbumBtn;   //相册
    private Button mLocalFileBtn;   //本地文件
    private Button mPhotographBtn;  //拍照
    private Button mCancelBtn;  //取消
    private OnChooseClickListener mOnChooseClickListener;
    /**
     * Read once by initView during construction, so changing it later would not change the
     * button's visibility.
     */
    private boolean showLocalFileflag;
    
    public UploadWorksDialog(Context context, boolean flag) {
        super(context, R.style.common_dialog_style);
        mContext = context;
        showLocalFileflag = flag;
        init();
    }

    /**
     * 设置选择监听
     * @param onChooseClickListener
     */
    public void setOnChooseClickListener(OnChooseClickListener onChooseClickListener) {
        mOnChooseClickListener = onChooseClickListener;
    }

    /**
     * Order matters: the content view must be set before initView looks up the buttons, and
     * initView must run before initOnClick, or the listeners would be attached to null references.
     */
    private void init() {
        View view = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.dialog_team_create_choose_attachment, null);
        setContentView(view);

        initView();
        initOnClick();

        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        mContext.getResources().getDisplayMetrics();
        // With bottom gravity the y offset is measured up from the bottom edge, so the dialog sits
        // 20 pixels above it.
        lp.y = 20;
        window.setAttributes(lp);
    }

    /**
     * 初始化View
     */
    private void initView() {
        mAlbumBtn = (Button) findViewById(R.id.ask_album_btn);
        mLocalFileBtn = (Button) findViewById(R.id.ask_local_file_btn);
        mPhotographBtn = (Button) findViewById(R.id.ask_photograph_btn);
        mCancelBtn = (Button) findViewById(R.id.ask_cancel_btn);
        if(showLocalFileflag){
            mLocalFileBtn.setVisibility(View.VISIBLE);
        }else {
            // GONE rather than INVISIBLE, so the other buttons close up with no empty slot.
            mLocalFileBtn.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化Click
     */
    private void initOnClick() {
        mAlbumBtn.setOnClickListener(this);
        mPhotographBtn.setOnClickListener(this);
        mLocalFileBtn.setOnClickListener(this);
        mCancelBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ask_album_btn) {
            if (null != mOnChooseClickListener) {
                mOnChooseClickListener.onAlbum();
            }
            dismiss();
        }
        if (v.getId() == R.id.ask_local_file_btn) {
            if (null != mOnChooseClickListener) {
                mOnChooseClickListener.onLocalFile();
            }
            dismiss();
        }
        if (v.getId() == R.id.ask_photograph_btn) {
            if (null != mOnChooseClickListener) {
                mOnChooseClickListener.onPhotograph();
            }
            dismiss();
        }

        if (v.getId() == R.id.ask_cancel_btn) {
            if (null != mOnChooseClickListener) {
                mOnChooseClickListener.onCancel();
            }
            dismiss();
        }
    }

    public interface OnChooseClickListener {
        void onAlbum();
        void onLocalFile();
        void onPhotograph();
        void onCancel();
    }
}
