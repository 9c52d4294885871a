/*
 * A drop-down popup that lists float font sizes; choosing one sends that size to the registered
 * listener and closes the popup. The constructor inflates the list layout, sizes the popup to its
 * content, makes it focusable and closable by an outside touch, and binds the adapter through
 * initData. showPopupWindow opens the popup when it is hidden and closes it when it is showing.
 */
package net.ralrivel.project.wisdom.function.study;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.function.study.adapter.FontSizeAdapter;

/**
 * 字体大小PopupWindow弹出控件
 */
public class FontSizePopupWindow extends PopupWindow {

    private Context mContext;
    private View contentView;
    private FontSizeAdapter mFontSizeAdapter;
    private ListView mListView;

    /**
     * popupWindow的元素
     */
    private float[] mDatas;

    /**
     * 点击后的回调接口
     */
    private OnChildClickListener mOnChildClickListener;

    /**
     * 设置点击后的回调接口
     */
    public void setOnChildClickListener(OnChildClickListener onChildClickListener) {
        // The adapter callback reads this field at click time, so the listener can be set after
        // construction.
        this.mOnChildClickListener = onChildClickListener;
    }


    /**
     * 点击后调用的回调接口,使用者需要重写onItemClick方法 该方法是接口的唯一方法 用于回调通知
     */
    public interface OnChildClickListener {
        void onItemClick(float fontSize);
    }

    public FontSizePopupWindow(Activity context, float[] datas) {
        this.mContext = context;
        this.mDatas = datas;
        contentView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).
                inflate(R.layout.font_size_popupwindow, null);
        mListView = (ListView) contentView.findViewById(R.id.listview);
        int height = context.getWindowManager().getDefaultDisplay().getHeight();
        int width = context.getWindowManager().getDefaultDisplay().getWidth();
        this.setContentView(contentView);
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.update();
        // A background drawable is set so that outside touches can dismiss the popup; the colour
        // 0x00 makes it fully transparent.
        this.setBackgroundDrawable(new ColorDrawable(0x00));
        initData();
    }

    private void initData() {
        // With a null or empty array no adapter is created, so the list stays blank and
        // refreshData does nothing.
        if (mDatas == null || mDatas.length == 0) {
            return;
        }

        mFontSizeAdapter = new FontSizeAdapter(mContext, mDatas);
        mFontSizeAdapter.setOnItemClickListener(new FontSizeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // position indexes mDatas directly; for example, position 2 in {12, 14, 16}
                // reports 16. The popup closes even when no listener is set.
                if (mOnChildClickListener != null) {
                    mOnChildClickListener.onItemClick(mDatas[position]);
                }
                FontSizePopupWindow.this.dismiss();
            }
        });
        mListView.setAdapter(mFontSizeAdapter);
    }

    /**
     * popupWindow数据刷新方法
     */
    public void refreshData() {
        if (mFontSizeAdapter != null) {
            mFontSizeAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 弹出popupWindow的方法
     * parent View
     */
    public void showPopupWindow(View parent) {
        // Calling this while the popup is showing closes it, so the same trigger view can both
        // open and close it.
        if (!this.isShowing()) {
            this.showAsDropDown(parent, 0, 0);
        } else {
            this.dismiss();
        }
    }

}
