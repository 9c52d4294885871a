/*
 * Full-width dialog that lists role types to pick from when signing up. setData installs a
 * SignUpRoleTypeListAdapter whose item clicks record the chosen RoleTypeEntity in mRoleTypeData.
 * The save button passes that entity to the OnSaveListener without closing the dialog. A tap on
 * the root view dismisses it. setButtonTxt can relabel the save button.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import java.util.List;

import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.entity.RoleTypeEntity;
import net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.dialog.adapter.SignUpRoleTypeListAdapter;

/**
 * 报名时选择角色 Dialog
 */
public class SignUpChooseRoleTypeDialog extends Dialog implements View.OnClickListener {
    private Context mContext;

    private RecyclerView mRoleTypeRv;

    private Button mSaveBtn;

    private SignUpRoleTypeListAdapter mRoleTypeListAdapter;

    /**
     * Last non-null entity reported by an item click. It is null until one is clicked and is not
     * reset by setData, so an earlier choice can still be sent after a new list is installed.
     */
    private RoleTypeEntity mRoleTypeData;

    public SignUpChooseRoleTypeDialog(Context context) {
        super(context, R.style.common_dialog_style);
        mContext = context;
        init();
    }

    private OnSaveListener mOnSaveListener;

    public void setOnSaveListener(OnSaveListener onSaveListener) {
        mOnSaveListener = onSaveListener;
    }

    private void init() {
        LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.dialog_member_manager_choose_role_type, null);
        setContentView(view);
        mRoleTypeRv = (RecyclerView) view.findViewById(R.id.role_type_rv);
        mRoleTypeRv.setLayoutManager(new LinearLayoutManager(mContext));
        mSaveBtn = (Button) view.findViewById(R.id.save_btn);
        mSaveBtn.setOnClickListener(this);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        DisplayMetrics d = mContext.getResources().getDisplayMetrics(); // 获取屏幕尺寸
        layoutParams.width = d.widthPixels; // 宽度
        dialogWindow.setAttributes(layoutParams);
        // A tap on the root view itself closes the dialog; taps on child views that handle their
        // own clicks do not reach it.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SignUpChooseRoleTypeDialog.this.dismiss();
            }
        });
    }

    public void setData(List<RoleTypeEntity> data) {
        mRoleTypeListAdapter = new SignUpRoleTypeListAdapter(mContext, data);
        mRoleTypeListAdapter.setOnItemClickListener(new SignUpRoleTypeListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RoleTypeEntity entity) {
                // Null entities are ignored, so the previous choice is kept.
                if (entity == null) {
                    return;
                }
                mRoleTypeData = entity;
            }
        });
        mRoleTypeRv.setAdapter(mRoleTypeListAdapter);
    }

    public void setButtonTxt(String buttonTxt) {
        // Text that StringUtil.isEmpty treats as empty keeps the layout's label.
        if (StringUtil.isEmpty(buttonTxt)) {
            return;
        }
        mSaveBtn.setText(buttonTxt);
    }

    @Override
    public void onClick(View v) {
        // Save passes mRoleTypeData even when no role was picked, so the listener can get null,
        // and the dialog stays open.
        if (v.getId() == R.id.save_btn) {
            if (mOnSaveListener != null) {
                mOnSaveListener.onSaveClick(mRoleTypeData);
            }
        }

    }

    /**
     * Receives the selected role type, or null if none was clicked.
     */
    public interface OnSaveListener {
        /**
         * 保存
         */
        void onSaveClick(RoleTypeEntity data);
    }
}
