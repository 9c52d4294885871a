/*
 * Drop-down popup that lists DiscussionRangeTypeEnum options and reports the chosen option's
 * value. The constructor inflates a list layout, sizes the window to its content and builds a
 * RangeAdapter over the given list; tapping a row passes that entry's getValue() to the registered
 * OnChildClickListener and closes the popup. showPopupWindow toggles it below an anchor view.
 */
package net.ralrivel.project.wisdom.function.study.discussion;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.util.List;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.dictionary.DiscussionRangeTypeEnum;
import net.ralrivel.project.wisdom.function.study.discussion.adapter.RangeAdapter;

public class RangePopupWindow extends PopupWindow {

    private Context mContext;
    private View contentView;
    private ListView mListView;
    private List<DiscussionRangeTypeEnum> mDatas;
    private RangeAdapter mRangeAdapter;
    private OnChildClickListener mOnChildClickListener;

    /**
     * Receives the tapped entry's getValue(), not its position.
     */
    public interface OnChildClickListener {
        void onItemClick(int checkedId);
    }

    /**
     * Can be called after construction, since the listener is read at click time.
     */
    public void setOnChildClickListener(OnChildClickListener onChildClickListener) {
        mOnChildClickListener = onChildClickListener;
    }

    public RangePopupWindow(Activity context, List<DiscussionRangeTypeEnum> datas) {
        super();
        mContext = context;
        mDatas = datas;
        // 加载布局View
        contentView = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.font_size_popupwindow, null);
        mListView = (ListView) contentView.findViewById(R.id.listview);

        // 获取屏幕宽高
        int height = context.getWindowManager().getDefaultDisplay().getHeight();
        int width = context.getWindowManager().getDefaultDisplay().getWidth();

        // 设置加载进来的布局
        setContentView(contentView);

        // 设置布局的大小
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        // 点击其他位置可以关闭PopupWindow
        setFocusable(true);

        // Make Inactive Items Outside Of PopupWindow
        setOutsideTouchable(true);

        // 刷新状态
        update();
        // 设置背景图
        this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        initData();
    }

    private void initData() {
        // With a null or empty list no adapter is created, so the popup shows an empty list and
        // refreshData does nothing.
        if (mDatas == null || mDatas.size() == 0) {
            return;
        }

        mRangeAdapter = new RangeAdapter(mContext, mDatas);

        mRangeAdapter.setOnItemClickListener(new RangeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int index) {
                if (mOnChildClickListener != null) {
                    // index is the adapter position and maps straight into mDatas; the popup
                    // dismisses even when no listener is set.
                    mOnChildClickListener.onItemClick(mDatas.get(index).getValue());
                }
                dismiss();
            }
        });
        mListView.setAdapter(mRangeAdapter);
    }

    /**
     * Only redraws; mDatas still refers to the list passed to the constructor, so changes the
     * caller makes to that list show after this call.
     */
    public void refreshData() {
        if (mRangeAdapter != null) {
            mRangeAdapter.notifyDataSetChanged();
        }
    }

    public void showPopupWindow(View parent) {
        // Calling this while the popup is showing closes it instead, so one control can open and
        // close it; it opens directly under parent with no offset.
        if (!this.isShowing()) {
            showAsDropDown(parent, 0, 0);
        } else {
            this.dismiss();
        }
    }
}
