/*
 * Shows a full-screen popup listing organizations in a ListView, with a dimmed background that
 * closes it on tap. When a listener is set, tapping a row passes the row position to it, informs
 * the adapter of the position, redraws the list and dismisses the popup. showPopupWindow toggles
 * visibility and places the popup below the given view, using the same positioning rule as the
 * level popup.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.active;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.util.ArrayList;
import java.util.List;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.entity.OrganizationResult;
import net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.active.adapter.ActiveOrgPopAdapter;

/**
 * PopupWindow - 组织选择弹框
 *
 */
public class ActiveOrganizationPopWindow extends PopupWindow {

    //组织列表
    private ListView mListView;

    private View mContentView;
    private Context mContext;
    private ArrayList<String> mDatas;

    public interface OnChildClickListener {
        void onItemClick(int position);
    }
    /**
     * Receives the tapped row position, not an entity.
     */
    private OnChildClickListener mOnChildClickListener;
    public void setOnChildClickListener(OnChildClickListener onChildClickListener) {
        mOnChildClickListener = onChildClickListener;
    }
    /**
     * The organizations backing the list. When this is null or empty, no adapter is set and the
     * list stays blank.
     */
    private List<OrganizationResult> mOrgResultList;
    private ActiveOrgPopAdapter mAdapter;
    private String mOrgCode;
    /**
     * The orgCode argument is passed to the adapter together with the list.
     */
    public ActiveOrganizationPopWindow(Context mContext, ArrayList<String> datas,
                                       List<OrganizationResult> orgResultList, String orgCode) {
        super();
        this.mContext = mContext;
        this.mDatas = datas;
        this.mOrgResultList = orgResultList;
        this.mOrgCode = orgCode;

        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mContentView = inflater.inflate(R.layout.active_orgnazition_popwindow_item, null);
        mListView = (ListView) mContentView.findViewById(R.id.lv_active_hompage_orgnazition_popwindow);
        this.setContentView(mContentView);

        this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        this.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        //设置PopupWindow 可获得焦点
        this.setFocusable(true);
        //设置PopupWindow可点击区域外离开
        this.setOutsideTouchable(true);
        //设置更新
        this.update();
        // Since the window is full screen, a tap on the dimmed content area is what dismisses it.
        mContentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        //设置半透明背景
        this.setBackgroundDrawable(new ColorDrawable(0x4C000000));

        initData();
    }

    private void initData(){
        if(mOrgResultList == null || mOrgResultList.size() == 0){
            return;
        }
        if(mOrgResultList.isEmpty()){
            return;
        }
        // The list and orgCode are passed to the adapter as given.
        mAdapter=new ActiveOrgPopAdapter(mContext,mOrgResultList, mOrgCode);
        mListView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new ActiveOrgPopAdapter.OnItemClickListener() {
            @Override
            public void OnItemClick(int position) {
                // Without a listener, a tap has no effect here: no adapter update and no dismiss.
                if (mOnChildClickListener != null) {
                    mOnChildClickListener.onItemClick(position);
                    // The adapter is told the tapped position and redrawn before the popup closes.
                    mAdapter.clearSelection(position);
                    mAdapter.notifyDataSetChanged();
                    dismiss();
                }
            }
        });
    }

    /**
     * A second call while the popup is showing dismisses it.
     */
    public void showPopupWindow(View parent){
        if(!this.isShowing()){
            // On API 24 and above, the y position is the parent's top in the window plus its
            // height. This requires mContext to be an Activity.
            if(Build.VERSION.SDK_INT>=24) {
                int [] a=new int[2];
                parent.getLocationInWindow(a);
                this.showAtLocation(((Activity)mContext).getWindow().getDecorView(),Gravity.NO_GRAVITY,0,a[1] + parent.getHeight());

            }else{
                this.showAsDropDown(parent);
            }
        }else {
            this.dismiss();
        }
    }
}
