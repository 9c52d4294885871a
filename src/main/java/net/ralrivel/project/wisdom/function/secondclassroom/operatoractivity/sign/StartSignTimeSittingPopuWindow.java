/*
 * Popup that lists the given time strings below an anchor view and reports which one is tapped.
 * The constructor inflates the layout, sizes the window to full width and content height, makes it
 * focusable and dismissible by outside touches, and binds the adapter. A tap forwards the position
 * to the listener set through setOnChildClickListener and then closes the window, and
 * showPopupWindow toggles between showing and dismissing.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.sign;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.util.ArrayList;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.sign.adapter.SignTimingPopAdapter;

/**
 * Function: 选择签到时间弹窗. <br/>
 *
 */
public class StartSignTimeSittingPopuWindow extends PopupWindow {

    /**
     * 上下文对象
     */
    private Context mContext;

    /**
     * 数据
     */
    private ArrayList<String> mDatas;

    /**
     * 适配器
     */
    private SignTimingPopAdapter mAdapter;

    /**
     * 菜单内容View
     */
    private View mContentView;

    /**
     * 定时签到选择ListView
     */
    private ListView mTimingLv;

    /**
     * Must be set before the user taps a row, because the click handler calls the listener without
     * a null check.
     */
    public void setOnChildClickListener(OnChildClickListener onChildClickListener) {
        this.mOnChildClickListener = onChildClickListener;
    }

    public interface OnChildClickListener {
        void onItemClick(int position);
    }

    private OnChildClickListener mOnChildClickListener;

    @SuppressWarnings("deprecation")
    public StartSignTimeSittingPopuWindow(Context context, ArrayList<String> data) {
        super();
        this.mContext = context;
        this.mDatas = data;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mContentView = inflater.inflate(R.layout.item_sign_time_setting_pop, null);
        mTimingLv = (ListView) mContentView.findViewById(R.id.lv_start_sign_timing);
        setContentView(mContentView);
        setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);

        // 动画效果
        this.setAnimationStyle(R.style.sign_timing_anim);
        // 设置底层View按键事件无效
        this.setFocusable(true);
        // 设置可以触动
        this.setOutsideTouchable(true);
        this.update();
        // 设置半透明背景
        ColorDrawable colorDrawable = new ColorDrawable(0x4c000000);
        setBackgroundDrawable(colorDrawable);
        initData();

    }

    private void initData() {
        // With null or empty data no adapter is attached, so the popup shows an empty list and no
        // tap can reach the listener.
        if (mDatas == null || mDatas.size() == 0) {
            return;
        }
        mAdapter = new SignTimingPopAdapter(mContext, mDatas);
        mTimingLv.setAdapter(mAdapter);
        // 适配器设置点击监听
        mAdapter.setOnItemClickListener(new SignTimingPopAdapter.OnItemClickListener() {
            @Override
            public void OnItemClick(int position) {
                mOnChildClickListener.onItemClick(position);
                // The window closes after every pick, so each opening yields at most one chosen
                // position.
                dismiss();
            }
        });
    }

    /**
     * 显示popupWindow
     *
     * @param parent
     */
    public void showPopupWindow(View parent) {
        // A second call while the popup is showing closes it instead of showing it again.
        if (!this.isShowing()) {
            this.showAsDropDown(parent, 0, 0);
        } else {
            this.dismiss();
        }
    }

}
