/*
 * Shows a full-screen-width dialog listing role types in a RecyclerView, remembers which row the
 * user taps, and passes that role id to a SaveCallBack when the save button is pressed. The
 * constructor builds the views, and setData must be called afterwards to install the adapter. The
 * adapter's item-click callback is the only place the chosen id and name change. setSaveCallBack
 * and setButtonTxt can be called any time before the save button is tapped.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.membermanager.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import java.util.List;

import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.corelib.widget.AdapterHeightLinearLayoutManager;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.entity.RoleTypeEntity;
import net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.membermanager.dialog.adapter.RoleTypeListAdapter;

public class ChooseRoleTypeDialog extends Dialog implements View.OnClickListener {
    private Context mContext;

    private RecyclerView mRoleTypeRv;
    private RoleTypeListAdapter mRoleTypeListAdapter;
    private Button mSaveBtn;

    private SaveCallBack mSaveCallBack;

    /**
     * The chosen role id and name stay null until a row is tapped. setData does not clear them, so
     * after a new list is set the previous choice is kept until the next tap.
     */
    private String mCurrentRoleId;
    private String mCurrentRoleName;

    public ChooseRoleTypeDialog(Context context) {
        super(context, R.style.common_dialog_style);
        mContext = context;

        init();
    }

    public void setSaveCallBack(SaveCallBack callBack) {
        mSaveCallBack = callBack;
    }

    private void init() {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.dialog_member_manager_choose_role_type, null);
        this.setContentView(v);

        mRoleTypeRv = (RecyclerView) v.findViewById(R.id.role_type_rv);
        mRoleTypeRv.setLayoutManager(new AdapterHeightLinearLayoutManager(mContext));

        mSaveBtn = (Button) v.findViewById(R.id.save_btn);
        mSaveBtn.setOnClickListener(this);

        // The window is stretched to the full display width in pixels, for example 1080 on a
        // 1080-pixel-wide screen. The height is left unchanged.
        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        int width = mContext.getResources().getDisplayMetrics().widthPixels;
        attributes.width = width;
        window.setAttributes(attributes);
    }

    public void setData(List<RoleTypeEntity> roleTypeList) {
        // Each call builds a new adapter and listener, which replace the previous ones.
        mRoleTypeListAdapter = new RoleTypeListAdapter(mContext, roleTypeList);
        mRoleTypeListAdapter.setOnItemClickListener(new RoleTypeListAdapter.OnItemClickListener
                () {
            @Override
            public void onItemClick(String id, String label) {
                mCurrentRoleId = id;
                mCurrentRoleName = label;
            }
        });
        mRoleTypeRv.setAdapter(mRoleTypeListAdapter);
    }

    public void setButtonTxt(String txt) {
        // Null or empty text keeps the button's current label.
        if(StringUtil.isEmpty(txt)) {
            return;
        }

        mSaveBtn.setText(txt);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.save_btn:
                // With no callback the tap does nothing. Otherwise the callback receives
                // mCurrentRoleId, which is null if no row has been tapped yet.
                if (mSaveCallBack != null) {
                    mSaveCallBack.onSave(mCurrentRoleId);
                }
                break;
        }
    }

    public interface SaveCallBack {
        void onSave(String roleId);

    }
}
