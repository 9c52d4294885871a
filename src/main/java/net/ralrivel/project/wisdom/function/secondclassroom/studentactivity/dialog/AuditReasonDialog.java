/*
 * Full-width dialog for choosing and/or typing an audit reason. The caller fills the reason list
 * with setData and registers an OnClickListener. The typed text is capped at 30 characters. Sure
 * joins the typed text and the list's selected entry through getReason and passes the result to
 * onSure; if both are empty, it shows a toast instead. Cancel dismisses, while Sure leaves the
 * dialog open.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.corelib.widget.AdapterHeightLinearLayoutManager;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.entity.DefaultMessageResultEntity;
import net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.dialog.adapter.AuditReasonListAdapter;

public class AuditReasonDialog extends Dialog implements View.OnClickListener {
    private Context mContext;
    /**
     * 理由列表
     */
    private RecyclerView mReasonRv;

    private EditText mReasonEt;

    private Button mCancelBtn;
    private Button mSureBtn;

    /**
     * Null until setData runs; onClick then treats the list selection as absent.
     */
    private AuditReasonListAdapter mAuditReasonListAdapter;

    public AuditReasonDialog(Context context) {
        super(context, R.style.common_dialog_style);
        mContext = context;
        init();
    }

    /**
     * Optional; when unset, Sure only validates and sends nothing.
     */
    private OnClickListener mOnClickListener;

    public void setOnClickListener(OnClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }

    private void init() {
        LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.dialog_audit_reason, null);
        setContentView(view);
        mReasonRv = (RecyclerView) view.findViewById(R.id.audit_reason_rv);
        mReasonRv.setLayoutManager(new AdapterHeightLinearLayoutManager(mContext));
        mReasonEt = (EditText) view.findViewById(R.id.audit_reason_et);
        mReasonEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            // Input longer than 30 characters is cut back to its first 30 and the cursor moves to
            // the end, so a pasted 35-character text keeps 30. setText fires this watcher again,
            // but the length is then 30, so it stops.
            @Override
            public void afterTextChanged(Editable editable) {
                if (!TextUtils.isEmpty(editable)) {
                    if (editable.length() > 30) {
                        Toast.makeText(mContext, "最多输入30字！", Toast.LENGTH_SHORT).show();
                        mReasonEt.setText(editable.subSequence(0, 30));
                        mReasonEt.setSelection(30);
                    }
                }
            }
        });
        mCancelBtn = (Button) view.findViewById(R.id.audit_reason_cancel_btn);
        mSureBtn = (Button) view.findViewById(R.id.audit_reason_sure_btn);
        mCancelBtn.setOnClickListener(this);
        mSureBtn.setOnClickListener(this);
        // The window is stretched to the full screen width in pixels, and ADJUST_PAN pans it so
        // the focused field stays visible when the keyboard opens.
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        DisplayMetrics d = mContext.getResources().getDisplayMetrics(); // 获取屏幕尺寸
        layoutParams.width = d.widthPixels; // 宽度
        dialogWindow.setAttributes(layoutParams);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    /**
     * Each call builds a new adapter, so any earlier selection is dropped.
     */
    public void setData(List<DefaultMessageResultEntity> data) {
        mAuditReasonListAdapter = new AuditReasonListAdapter(mContext, data);
        mReasonRv.setAdapter(mAuditReasonListAdapter);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.audit_reason_cancel_btn) {
            this.dismiss();
        }
        if (v.getId() == R.id.audit_reason_sure_btn) {
            boolean isValid = false;

            String reasonStr = mReasonEt.getText().toString();

            DefaultMessageResultEntity selectedData = null;
            if (mAuditReasonListAdapter != null) {
                selectedData = mAuditReasonListAdapter.getSelectedData();
            }

            // getReason runs before validation; when both parts are empty it yields "" and that
            // value is not sent.
            String auditReason = getReason(reasonStr, selectedData);
            if (StringUtil.isEmpty(reasonStr) && selectedData == null) {
                Toast.makeText(mContext, "请至少选择一个或输入一个原因！", Toast.LENGTH_SHORT).show();
            } else {
                isValid = true;
            }
            // Sure never dismisses the dialog itself.
            if (mOnClickListener != null && isValid) {
                mOnClickListener.onSure(auditReason);
            }
        }
    }

    /**
     * Joins the typed text, then the selected message, with a comma and skips a missing part. For
     * example, "late" plus a selected "Incomplete" gives "late,Incomplete", a selection alone
     * gives just its message, and both empty give "".
     */
    private String getReason(String reasonStr, DefaultMessageResultEntity selectedData) {
        StringBuilder sb = new StringBuilder();
        if (!StringUtil.isEmpty(reasonStr) || selectedData != null) {
            List<String> reasonList = new ArrayList<>();
            if (StringUtil.isNotEmpty(reasonStr)) {
                reasonList.add(reasonStr);
            }
            if (selectedData != null) {
                reasonList.add(selectedData.getMessage());
            }
            // isFirst turns true after the first append, so a comma goes before every later item.
            boolean isFirst = false;
            for (String item : reasonList) {
                if (isFirst) {
                    sb.append(",");
                }
                sb.append(item);
                isFirst = true;
            }
        }
        return sb.toString();
    }

    /**
     * Receives the combined reason string once Sure passes validation.
     */
    public interface OnClickListener {
        /**
         * 确定
         */
        void onSure(String reason);
    }
}
