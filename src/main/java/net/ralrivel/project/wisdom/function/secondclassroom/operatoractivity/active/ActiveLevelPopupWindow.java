/*
 * Shows a full-screen popup that lists activity organization levels in a RecyclerView and lets the
 * user pick an organization under a level. Tapping a level with code "000" fills in one local "全部"
 * child. Any other level posts an async request, and the reply comes back through the handler,
 * which attaches the returned organizations as that level's children and refreshes the shared
 * adapter. Tapping a child passes it to the registered listener and then dismisses the popup. The
 * adapter and the level list it holds are the state shared between the tap handling and the reply
 * handling.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.active;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.entity.ActivityOrgLevelEntity;
import net.ralrivel.project.wisdom.entity.ActivityOrgLevelResultEntity;
import net.ralrivel.project.wisdom.entity.ActivityOrgLevelResultListEntity;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.active.adapter.ActiveLevelAdapter;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;
import net.ralrivel.project.wisdom.function.common.Vars;

public class ActiveLevelPopupWindow extends PopupWindow {
    private View             mContentView;
    private RecyclerView     mLevelRv;
    private Context          mContext;
    private ActiveLevelAdapter mAdapter;
    /**
     * Receives the child the user picked. It is called before the popup dismisses itself.
     */
    public interface OnItemChildClickListener {
        void onItemClick(ActivityOrgLevelResultEntity childeEntity);
    }
    private OnItemChildClickListener mOnItemChildClickListener;
    /**
     * The level list given to the constructor and handed to the adapter. If it is null or empty,
     * no adapter is ever created.
     */
    private List<ActivityOrgLevelResultListEntity> mDataList;
    public void setOnItemChildClickListener(OnItemChildClickListener onItemChildClickListener) {
        mOnItemChildClickListener = onItemChildClickListener;
    }

    public ActiveLevelPopupWindow(Context mContext, List<ActivityOrgLevelResultListEntity> dataList) {
        super();
        this.mContext = mContext;
        this.mDataList = dataList;
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null root, so the popup size comes only from the setWidth/setHeight
        // calls below.
        mContentView = inflater.inflate(R.layout.active_level_popwindow_item, null);
        mLevelRv = (RecyclerView) mContentView.findViewById(R.id.rv_active_homepage_popwindow);
        mLevelRv.setLayoutManager(new LinearLayoutManager(mContext));
        this.setContentView(mContentView);

        // The popup covers the whole screen. Taps on the dimmed area land on the content view, not
        // outside the window.
        this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        this.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        //设置PopupWindow 可获得焦点
        this.setFocusable(true);
        //设置PopupWindow可点击区域外离开
        this.setOutsideTouchable(true);
        //设置更新
        this.update();
        // Because the window fills the screen, this click on the content view, rather than
        // outside-touch, is what closes it on a tap of the dimmed area.
        mContentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        //设置半透明背景
        this.setBackgroundDrawable(new ColorDrawable(0x4C000000));
        // This must run after mLevelRv is looked up, because it sets the adapter on it.
        initData();
    }

    private void initData(){
        // Leaves mAdapter null, which loadOrgChildDataResult checks before touching it.
        if(mDataList == null || mDataList.size() == 0){
            Toast.makeText(mContext,"暂无级别",Toast.LENGTH_SHORT).show();
            return;
        }
        mAdapter=new ActiveLevelAdapter(mContext,mDataList);
        mLevelRv.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new ActiveLevelAdapter.OnItemClickListener() {
            @Override
            public void onItemChildClick(ActivityOrgLevelResultEntity childeEntity) {
                if (mOnItemChildClickListener != null) {
                    mOnItemChildClickListener.onItemClick(childeEntity);
                }
                dismiss();
            }

            @Override
            public void onItemClick(ActivityOrgLevelResultListEntity parentEntity) {
                // Null parents and levels with an empty code are ignored without feedback.
                if (parentEntity == null) return;

                final String orgLevelCode = parentEntity.getActivityOrgLevelCode();
                if (StringUtil.isEmpty(orgLevelCode)) return;

                // The "000" level needs no request. Its child list is replaced on every tap with a
                // single "全部" entry that carries the parent's code and name.
                if ("000".equals(orgLevelCode)) {
                    ActivityOrgLevelResultEntity child = new ActivityOrgLevelResultEntity();
                    child.setName("全部");
                    child.setId("000");
                    child.setActivityOrgLevelCode(parentEntity.getActivityOrgLevelCode());
                    child.setActivityOrgLevelName(parentEntity.getActivityOrgLevelName());
                    List<ActivityOrgLevelResultEntity> childList = new ArrayList<ActivityOrgLevelResultEntity>();
                    childList.add(child);
                    parentEntity.setChildList(childList);
                    mAdapter.notifyDataSetChanged();
                } else {
                    loadOrgChildData(orgLevelCode, parentEntity.getActivityOrgLevelName());
                }
            }
        });
    }

    /**
     * Acts as a toggle: a call while the popup is showing dismisses it instead.
     */
    public void showPopupWindow(View parent){
        if(!this.isShowing()){
            // From API 24 the position is computed by hand. The y value is the parent's top in the
            // window plus its height, so for example top 200 and height 48 places the popup at
            // 248. This branch requires mContext to be an Activity because of the cast.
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

    /**
     * 根据级别编码查询该级别下组织列表
     * @param activityOrgLevelCode
     * @param activityOrgLevelName
     */
    private void loadOrgChildData(String activityOrgLevelCode, String activityOrgLevelName) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("activityOrgLevelCode", activityOrgLevelCode);
        params.put("activityOrgLevelName", activityOrgLevelName);

        // This dialog stays up until loadOrgChildDataResult cancels it.
        LoadingProgressDialog.showLoadingProgressDialog(mContext);
        // Vars.EXTRA_ACTIVITY_CONDITIONLEVELORGLIST_REQUEST must match the case in handler, or the result is never delivered.
        WisdomHttpUtil.sendAsyncPostRequest(Urls.EXTRA_ACTIVITY_CONDITIONLEVELORGLIST_URI,
                "2.0", params, handler, Vars.EXTRA_ACTIVITY_CONDITIONLEVELORGLIST_REQUEST, ActivityOrgLevelEntity.class);
    }

    /**
     * 根据级别编码查询该级别下组织列表异步请求后处理
     * @param msg
     */
    private void loadOrgChildDataResult(Message msg) {
        // The dialog is cancelled first, so every exit path below closes it.
        LoadingProgressDialog.cancelLoadingDialog();
        // A nonzero arg2 is treated as failure and gets the same toast as an empty result.
        if (msg.arg2 != 0) {
            Toast.makeText(mContext, "该级别下无组织单位", Toast.LENGTH_SHORT).show();
            return;
        }

        try {
            ActivityOrgLevelEntity entity = (ActivityOrgLevelEntity) msg.obj;
            if (entity == null) {
                Toast.makeText(mContext, "该级别下无组织单位", Toast.LENGTH_SHORT).show();
                return;
            }
            List<ActivityOrgLevelResultEntity> resultList = entity.getActivityOrgResultList();
            if (resultList == null || resultList.isEmpty()) {
                Toast.makeText(mContext, "该级别下无组织单位", Toast.LENGTH_SHORT).show();
                return;
            }

            Bundle data = msg.getData();
            // The level is identified from the request params carried back in the message Bundle,
            // not from a field. Each reply therefore updates the level it was asked for.
            HashMap<String, String> params = (HashMap<String, String>) data.get("params");
            if (params == null || params.isEmpty()) return;
            String parentOrgLevelCode = params.get("activityOrgLevelCode");
            String parentOrgLevelName = params.get("activityOrgLevelName");
            if (StringUtil.isEmpty(parentOrgLevelCode)) return;

            // Stamping the parent's code and name on each child matches the synthetic "000" child,
            // so the selected child carries its level.
            for (ActivityOrgLevelResultEntity child : resultList) {
                child.setActivityOrgLevelCode(parentOrgLevelCode);
                child.setActivityOrgLevelName(parentOrgLevelName);
            }
            if(mAdapter == null) return;
            List<ActivityOrgLevelResultListEntity> levelList = mAdapter.getDataList();
            if (levelList == null || levelList.isEmpty()) return;
            // Only the first level whose code matches receives the list.
            for (ActivityOrgLevelResultListEntity parent : levelList) {
                if (parentOrgLevelCode.equals(parent.getActivityOrgLevelCode())) {
                    parent.setChildList(resultList);
                    break;
                }
            }
            mAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Created with the no-argument constructor, so the handler uses the Looper of the thread that
     * builds the popup. It routes replies by arg1.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.arg1) {
                case Vars.EXTRA_ACTIVITY_CONDITIONLEVELORGLIST_REQUEST:
                    loadOrgChildDataResult(msg);
                    break;
                default:
                    break;
            }
        }
    };
}
