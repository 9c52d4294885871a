/*
 * Shows a full-screen popup with a single-column picker of SingleModel items, so the user can
 * choose one and confirm or cancel. The constructor stores its arguments and calls init, which
 * inflates the layout, fills the picker and registers this class as click and pick listener.
 * mSelectedId and mSelectedName are the shared selection state: initPickerViews sets the starting
 * item and onPicked updates it as the user scrolls. Confirming passes the current pair to
 * OnPickCompletedListener. Every close runs a slide-down animation that calls dismiss() when it
 * ends.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.freshman.donotgettoschoolontime.popwindow;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.PopupWindow;

import com.lansarix.pickerview.picker.common.model.PickerItem;
import com.lansarix.pickerview.picker.single.model.SingleModel;

import java.util.ArrayList;
import java.util.List;

import net.ralrivel.project.wisdom.R;

/**
 * Acts as its own click listener for the buttons and background, and as the picker's pick
 * listener.
 */
public class ReasonPopWindow extends PopupWindow implements View.OnClickListener,ReasonPickerView.OnPickedListener {

    private Context mContext;

    // 选择器布局对象
    private View pickerContainerV;
    // 容器对象
    private View contentView;

    // 选择器
    /**   一条数据单项选择器 */
    private ReasonPickerView singlePickerV;

    // 按钮
    private Button cancelBtn;
    private Button confirmBtn;


    // 单项选择器
    /**   单项选择器 */
    private List<SingleModel> mSingleList = null;

    // 已选项ID
    /**   单项选择器已选择项的ID */

    private String mSelectedId;
    /**   单项选择器已选择项的名称 */
    private String mSelectedName;

    // 标识id

    /**   单项选择器的id */

    private static final int REQUEST_CODE_SINGLE = 1;


    // 初始化标记
    private boolean isInit = false;

    // 按钮文字
    private String cancelBtnTxt;
    private String confirmBtnTxt;

    // 监听
    private OnPickCompletedListener mListener;

    /**
     * 构造方法
     *
     * @param mContext      上下文
     * @param cancelBtnTxt  取消按钮文字
     * @param confirmBtnTxt 确认按钮文字
     * @param mSelectedId   默认选中项的ID
     * @param mSingleList   数据集合
     * @param mListener     选择完成监听
     */
    public ReasonPopWindow(Context mContext, String cancelBtnTxt, String confirmBtnTxt, String mSelectedId, List<SingleModel> mSingleList, OnPickCompletedListener mListener) {
        this.mContext = mContext;
        this.cancelBtnTxt = cancelBtnTxt;
        this.confirmBtnTxt = confirmBtnTxt;
        this.mListener = mListener;
        this.mSelectedId = mSelectedId;
        this.mSingleList = mSingleList;
        // Called last, because init reads the text, id and list fields assigned just above.
        init();
    }

    @SuppressLint("InflateParams")
    private void init() {
        contentView = LayoutInflater.from(mContext).inflate(R.layout
            .layout_reson_picker, null);
        cancelBtn = (Button) contentView.findViewById(R.id.btn_do_not_get_to_school_btn_cancel);
        confirmBtn = (Button) contentView.findViewById(R.id.btn_do_not_get_to_school_confirm);
        singlePickerV = (ReasonPickerView) contentView.findViewById(R.id.do_not_get_to_school_picker_single);
        pickerContainerV = contentView.findViewById(R.id.ll_do_not_get_to_school_container_picker);
        // A null or empty label leaves the text defined in the layout.
        if (cancelBtnTxt != null && !"".equals(cancelBtnTxt)) {
            cancelBtn.setText(cancelBtnTxt);
        }
        if (confirmBtnTxt != null && !"".equals(confirmBtnTxt)) {
            confirmBtn.setText(confirmBtnTxt);
        }
        // 初始化视图
        initPickerViews(mSelectedId);
        // 初始化事件
        cancelBtn.setOnClickListener(this);
        confirmBtn.setOnClickListener(this);
        // The window is MATCH_PARENT in both directions, so contentView covers the screen and a
        // tap outside the buttons reaches this listener and closes the popup.
        contentView.setOnClickListener(this);
        singlePickerV.setOnPickedListener(this);
        // Must match REQUEST_CODE_SINGLE for onPicked to record the selection.
        singlePickerV.setRequestCode(REQUEST_CODE_SINGLE);

        // 设置可触摸
        setTouchable(true);
        // 设置可聚焦
        setFocusable(true);
        // 透明背景,点击外围可以回退
        setBackgroundDrawable(new BitmapDrawable());
        // 设置动画
        setAnimationStyle(R.style.FadeInPopWin);
        // 设置view
        setContentView(contentView);
        // 设置宽和高填充屏幕
        setWidth(LayoutParams.MATCH_PARENT);
        setHeight(LayoutParams.MATCH_PARENT);
    }

    /**
     * 初始化选择器
     *
     * @param selectedId 指定id
     */
    private void initPickerViews(String selectedId) {
        // On the first call isInit is false, so the picker is always built once.
        if (!isInit || !mSelectedId.equals(selectedId)) {
            // 选项个数
            int count = getCount();
            // 当前选中位置，-1 表示未找到指定id
            int curIndex = -1;

            // 选项数据
            List<PickerItem> singleData = new ArrayList<>();
            // 初始化单项
            SingleModel sm;
            // Null entries are not added to singleData, and curIndex is i in mSingleList.
            for (int i = 0; i < count; i++) {
                sm = mSingleList.get(i);
                if (sm != null) {
                    singleData.add(sm);
                    // For ids a, b, c and selectedId b, curIndex becomes 1 and the id and name
                    // come from b.
                    if (sm.id.equals(selectedId)) {
                        curIndex = i;
                        mSelectedId = sm.id;
                        mSelectedName = sm.name;
                    }
                }
            }
            // 未找到指定id时默认选中第一项
            if (curIndex == -1) {
                curIndex = 0;
                // For an empty list index 0 is still passed to the picker, the id stays as given
                // and the name stays null.
                sm = count > 0 ? mSingleList.get(0) : null;
                if (sm != null) {
                    mSelectedId = sm.id;
                    mSelectedName = sm.name;
                }
            }
            singlePickerV.setData(singleData);
            singlePickerV.setSelected(curIndex);
            singlePickerV.setTextColor(R.color.blue_1B9EFC);
        }
        isInit = true;
    }

    /**
     * 获取选项数量
     *
     * @return 选项个数，数据为空时返回0
     */
    private int getCount() {
        return mSingleList == null ? 0 : mSingleList.size();
    }

    /**
     * 显示 PopWin
     *
     * @param activity 依赖的Activity
     */
    public void showPopWin(Activity activity) {
        if (null != activity) {

            // The Y offset moves from one full height of the picker container below its place to
            // 0, so the picker slides up over 400 ms.
            TranslateAnimation trans = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF,
                    0f, Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF,
                    0f);

            // Anchored to the decor view at the bottom with no offset; the animation starts only
            // after the window is shown.
            showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM,
                    0, 0);
            trans.setDuration(400);
            trans.setInterpolator(new AccelerateDecelerateInterpolator());
            pickerContainerV.startAnimation(trans);
        }
    }

    /**
     * 关闭 PopWin
     */
    public void dismissPopWin() {


        // The reverse of the show animation: Y goes from 0 to one full height down.
        TranslateAnimation trans = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f);

        trans.setDuration(400);
        trans.setInterpolator(new AccelerateInterpolator());
        trans.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The window stays open while the picker slides out and closes only here, 400 ms
                // after the close starts.
                dismiss();
            }
        });
        pickerContainerV.startAnimation(trans);

    }

    @Override
    public void onPicked(int requestCode, PickerItem selectedItem) {
        switch (requestCode) {
            case REQUEST_CODE_SINGLE:
                // The cast holds because setData got SingleModel items as PickerItem.
                SingleModel sm = (SingleModel) selectedItem;
                mSelectedId = sm.id;
                mSelectedName = sm.name;
                break;


            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {

        // Tapping the background or cancel closes the window without calling the listener.
        if (v == contentView || v == cancelBtn) {
            dismissPopWin();
            return;
        }

        if (v == confirmBtn) {

            if (null != mListener) {
                // Sends the last id and name from initPickerViews or onPicked before the close
                // animation starts.
                mListener.onPickCompleted(mSelectedId, mSelectedName);

            }

            dismissPopWin();
            return;
        }
    }



    /**
     * Receives the confirmed id and name; a null listener only skips the callback.
     */
    public interface OnPickCompletedListener {
        void onPickCompleted(String id, String name);

    }
}
