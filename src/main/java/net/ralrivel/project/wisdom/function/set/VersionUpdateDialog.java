/*
 * Shows a dialog announcing a new app version, filled from the ApkVersionEntity given at
 * construction with its version code, size in megabytes and summary text. The view is built in
 * onCreate. Clicks on the confirm and close buttons are passed to an optional OnChooseListener,
 * and the dialog does nothing else on either button, so dismissing it is left to the listener.
 */
package net.ralrivel.project.wisdom.function.set;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.entity.ApkVersionEntity;

/**
 * @类功能说明：新版本更新提示框
 */
public class VersionUpdateDialog extends Dialog implements android.view.View.OnClickListener {

    private Context mContext;
    /**
     * 确认和取消键接口
     */
    private OnChooseListener mOnChooseListener;
    /**
     * 版本信息
     */
    private ApkVersionEntity mApkVersionEntity;

    /**
     * May be set at any time before a click; with no listener both buttons do nothing.
     */
    public void setOnChooseListener(OnChooseListener onChooseListener) {
        this.mOnChooseListener = onChooseListener;
    }

    public VersionUpdateDialog(Context context, ApkVersionEntity apkVersionEntity) {
        super(context);
        this.mContext = context;
        this.mApkVersionEntity = apkVersionEntity;
    }

    public VersionUpdateDialog(Context context, int theme, ApkVersionEntity apkVersionEntity) {
        super(context, theme);
        this.mContext = context;
        this.mApkVersionEntity = apkVersionEntity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, since findViewById only finds views in the
        // current content.
        setContentView(R.layout.new_version_update_dialog);
        initView();
    }

    /**
     * 初始化
     */
    private void initView() {
        Button sureBt = (Button) findViewById(R.id.update_sure_bt);
        sureBt.setOnClickListener(this);
        ImageButton cannelBt = (ImageButton) findViewById(R.id.update_cannel_bt);
        cannelBt.setOnClickListener(this);

        TextView versionTxt = (TextView) findViewById(R.id.new_version_txt);
        // The version code follows a V prefix; for example, 12 becomes 最新版本： V12.
        String versionStr = "最新版本： V" + mApkVersionEntity.getVersionCode();
        versionTxt.setText(versionStr);

        TextView sizeTxt = (TextView) findViewById(R.id.new_version_size_txt);
        // Converts bytes to megabytes and prints the result without rounding. For example, a size
        // of 5242880 gives 5.0 and the text 新版本大小： 5.0M. A null size throws NullPointerException.
        float apkSize = (float) (mApkVersionEntity.getSize().longValue() / 1024.0 / 1024.0);
        String sizeStr = "新版本大小： " + apkSize + "M";
        sizeTxt.setText(sizeStr);
        TextView summaryTxt = (TextView) findViewById(R.id.new_version_content_txt);
        summaryTxt.setText(mApkVersionEntity.getSummary());

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.update_sure_bt) {
            if (mOnChooseListener != null) {
                mOnChooseListener.update();
            }
        } else if (v.getId() == R.id.update_cannel_bt) {
            if (mOnChooseListener != null) {
                mOnChooseListener.close();
            }
        }
    }

    /**
     * 确认和取消键接口
     */

    public interface OnChooseListener {
        /**
         * 更新操作
         */
        void update();

        /**
         * 取消更新操作
         */
        void close();
    }

}
