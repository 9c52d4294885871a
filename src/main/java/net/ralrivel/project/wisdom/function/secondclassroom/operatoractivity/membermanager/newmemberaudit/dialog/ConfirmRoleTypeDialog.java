/*
 * Builds a cancelable, screen-wide dialog that lists role types and passes the chosen one on when
 * the pass button is tapped. The constructor builds the view through init. setData installs a
 * fresh RoleTypeListAdapter whose row clicks record the role id and name in fields, and onClick
 * hands the recorded id to the PassCallBack. The list shows no rows until setData has run, and the
 * pass button sends whatever id was last recorded.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.membermanager.newmemberaudit.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import java.util.List;

import net.ralrivel.project.corelib.widget.AdapterHeightLinearLayoutManager;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.entity.RoleTypeEntity;
import net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.membermanager.dialog.adapter.RoleTypeListAdapter;

/**
 * 审核通过时确认角色类型的对话框
 */
public class ConfirmRoleTypeDialog extends Dialog implements View.OnClickListener {

    /** 上下文*/
    private Context mContext;

    /** 角色类型列表*/
    private RecyclerView mRoleTypeRv;

    /** 角色列表适配器*/
    private RoleTypeListAdapter mRoleTypeListAdapter;

    /** 通过按钮*/
    private Button mPassBtn;

    /** 该成员的角色类型id*/
    private String mCurrentRoleId;


    /** 该成员的角色类型名称*/
    private String mCurrentRoleName;

    /** 通过回调接口*/
    private PassCallBack mPassCallBack;

    /**
     * 构造函数
     * @param context
     */
    public ConfirmRoleTypeDialog(Context context){
        super(context, R.style.common_dialog_style);
        this.mContext = context;
        // init reads mContext, so it runs only after that field is set.
        init();
    }

    /**
     * 设置回调接口
     * @param passCallBack
     */
    public void setPassCallBack(PassCallBack passCallBack){
        this.mPassCallBack = passCallBack;
    }

    private void init(){
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.dialog_new_member_review_confirm_role_type, null);
        setContentView(view);

        mRoleTypeRv = (RecyclerView) view.findViewById(R.id.role_type_rv);
        mRoleTypeRv.setLayoutManager(new AdapterHeightLinearLayoutManager(mContext));
        mPassBtn = (Button) view.findViewById(R.id.pass_btn);
        mPassBtn.setOnClickListener(this);

        // 设置对话框宽度为屏幕宽度
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics d = mContext.getResources().getDisplayMetrics();
        // The width equals the display width in pixels, for example 1080 on a 1080-pixel-wide
        // screen, so the window is as wide as the screen.
        lp.width = (int) (d.widthPixels);
        dialogWindow.setAttributes(lp);

        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    /**
     * 设置数据
     * @param datas
     */
    public void setData(List<RoleTypeEntity> datas){
        // Each call builds a new adapter, but mCurrentRoleId and mCurrentRoleName are not cleared,
        // so a choice made on earlier data is kept until a row is tapped again.
        mRoleTypeListAdapter = new RoleTypeListAdapter(mContext, datas);
        mRoleTypeListAdapter.setOnItemClickListener(new RoleTypeListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(String roleTypeId, String roleTypeName) {
                mCurrentRoleId = roleTypeId;
                mCurrentRoleName = roleTypeName;
            }
        });
        mRoleTypeRv.setAdapter(mRoleTypeListAdapter);
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.pass_btn){
            // 通过按钮的点击监听事件
            if(mPassCallBack != null){
                // The id is null if no row has been tapped since the dialog was created, and the
                // dialog is not dismissed here.
                mPassCallBack.onPass(mCurrentRoleId);
            }
        }
    }

    /**
     * 通过回调接口
     */
    public interface PassCallBack {
        /**
         * 通过的回调事件
         * @param roleId
         */
        public void onPass(String roleId);
    }
}
