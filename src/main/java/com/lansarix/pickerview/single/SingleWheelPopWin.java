/*
 * A full-screen popup that shows a generic list on a non-looping WheelView drawn by the caller's
 * adapter, slides it up from the bottom, and on confirm reports the last position and item the
 * wheel announced. init fills and styles the wheel, picks a starting row from the list size and
 * wires the listeners. The wheel's item-selected listener writes mCurrentPosition and
 * mCurrentData, and onClick reads them when confirm is tapped. Showing and dismissing animate only
 * the picker container, and dismiss() runs after the 400 ms slide-down; cancel, or a tap on
 * contentView itself, skips the callback.
 */
package com.lansarix.pickerview.single;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.PopupWindow;

import com.lansarix.pickerview.single.adapter.BaseWheelAdapter;
import com.lansarix.pickerview.single.view.WheelView;

import java.util.List;

import net.ralrivel.project.wisdom.R;

/**
 * 单列列表滚轮样式
 */
public class SingleWheelPopWin<T> extends PopupWindow implements View.OnClickListener {
  private Context mContext;

  private View contentView;
  private Button cancelBtn;
  private Button confirmBtn;

  /**
   * 自定义取消按钮文本内容
   */
  private String cancelBtnTxt;
  /**
   * 自定义确认按钮文本内容
   */
  private String confirmBtnTxt;

  private View pickerContainerV;
  private WheelView wheelView;

  private OnCompletedListener mListener;

  /**
   * These start at 0 and null and change only through the wheel's item-selected listener; confirm
   * sends them as they stand.
   */
  private int mCurrentPosition;

  private T mCurrentData;

  /**
   * 数据集合
   */
  private List<T> mDataList;

  /**
   * 数据适配器
   */
  private BaseWheelAdapter baseWheelAdapter;

  /**
   * The interface declares its own T, but the field and constructor use the raw type, so the
   * compiler does not tie it to the popup's T.
   */
  public interface OnCompletedListener<T> {
    /**
     * 选择完成后的监听回调函数
     * @param position 选中位置
     * @param data 选中数据
     */
    void onCompleted(int position, T data);
  }

  /**
   * 单列列表构造函数。要求调用方实例化OnCompletedListener接口，实现选定回调 onCompleted(int position, T data)函数
   * @param context 当前应用程序环境的Context
   * @param cancelBtnTxt 取消按钮显示文本
   * @param confirmBtnTxt 确定按钮显示文本
   * @param dataList 数据集合
   * @param baseWheelAdapter 适配器
   * @param listener 选定结果监听者
   */
  public SingleWheelPopWin(Context context, String cancelBtnTxt, String confirmBtnTxt, List<T> dataList, BaseWheelAdapter<T> baseWheelAdapter, OnCompletedListener listener) {
    this.mContext = context;
    this.cancelBtnTxt = cancelBtnTxt;
    this.confirmBtnTxt = confirmBtnTxt;

    mDataList = dataList;
    this.baseWheelAdapter = baseWheelAdapter;
    mListener = listener;
    init();
  }

  private void init() {
    this.contentView = LayoutInflater.from(mContext).inflate(R.layout.layout_wheel, null);

    cancelBtn = (Button)contentView.findViewById(com.easemob.chatuidemo.R.id.btn_cancel);
    confirmBtn = (Button)contentView.findViewById(R.id.btn_confirm);

    wheelView = (WheelView)contentView.findViewById(R.id.wheel_view);

    //设置滚轮显示的item个数
    wheelView.setWheelSize(5);
    //设置填充的滚轮数据源
    wheelView.setWheelData(mDataList);
    //设置适配器
    wheelView.setWheelAdapter(baseWheelAdapter);
    //设置滚轮的样式
    wheelView.setSkin(WheelView.Skin.Holo);
    //设置滚轮是否循环滚动
    wheelView.setLoop(false);
    //设置滚轮单击可选中项
    wheelView.setWheelClickable(true);
    //设置wheelview默认选中位置
    if (null != mDataList && mDataList.size() > 0) {
      // The starting row depends on list size: 3 items select index 1, 1 or 2 items select 0, and
      // 4 or more select 2, so 7 items start on the third. An empty or null list gets no selection
      // call.
      if ((mDataList.size() == 3) ) {
        wheelView.setSelection(1);
      } else if ((mDataList.size() == 1) || (mDataList.size() == 2) ) {
        wheelView.setSelection(0);
      } else {
        wheelView.setSelection(2);
      }
    }

    WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
    //设置选中项的背景色
    style.backgroundColor = Color.WHITE;
    //设置边线的颜色
    style.holoBorderColor= mContext.getResources().getColor(R.color.gray_DDDDDD);
    //设置未选中项的字体颜色
    style.textColor= Color.DKGRAY;
    //设置选中项的字体颜色
    style.selectedTextColor = mContext.getResources().getColor(R.color.blue_1B9EFC);
    //设置字体大小(sp)
    style.textSize = 20;
    //设置WheelViewStyle
    wheelView.setStyle(style);

    //清除动画
    wheelView.setAnimation(null);

    // showPopWin and dismissPopWin animate this container, so it must be found here before either
    // runs.
    this.pickerContainerV = contentView.findViewById(R.id.container_picker);

    // 非空判断并按需更新
    if (cancelBtnTxt != null && !"".equals(cancelBtnTxt)) {
      cancelBtn.setText(cancelBtnTxt);
    }
    if (confirmBtnTxt != null && !"".equals(confirmBtnTxt)) {
      confirmBtn.setText(confirmBtnTxt);
    }

    // 绑定监听事件
    cancelBtn.setOnClickListener(this);
    confirmBtn.setOnClickListener(this);
    contentView.setOnClickListener(this);

    // This is the only place that writes mCurrentPosition and mCurrentData.
    wheelView.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener<T>() {
      @Override
      public void onItemSelected(int position, T data) {
        mCurrentPosition = position;
        mCurrentData = data;
      }
    });

    this.setTouchable(true);
    this.setFocusable(true);
    this.setBackgroundDrawable(new BitmapDrawable());
    this.setAnimationStyle(R.style.FadeInPopWin);
    this.setContentView(contentView);
    this.setWidth(LayoutParams.MATCH_PARENT);
    this.setHeight(LayoutParams.MATCH_PARENT);
  }

  /**
   * 显示选择器
   * @param activity Activity
   */
  public void showPopWin(Activity activity) {
    // 非空检测
    if (activity == null) {
      return;
    }

    // 基于指定相对于自身的方向进行动画切换
    TranslateAnimation translateAnim = new TranslateAnimation(
        Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
        Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);

    // 平移显示
    this.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);

    // 开始动画
    translateAnim.setDuration(400L);
    translateAnim.setInterpolator(new AccelerateDecelerateInterpolator());
    // The container starts one own height below its place and rises to it over 400 ms.
    pickerContainerV.startAnimation(translateAnim);
  }

  /**
   * 取消显示选择器
   */
  public void dismissPopWin() {
    // 基于指定相对于自身的方向进行动画切换
    TranslateAnimation transAnimDismiss = new TranslateAnimation(
        Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
        Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1);

    // 开始动画
    transAnimDismiss.setDuration(400L);
    transAnimDismiss.setInterpolator(new AccelerateInterpolator());
    transAnimDismiss.setAnimationListener(new AnimationListener() {
      @Override
      public void onAnimationStart(Animation animation) {
      }

      @Override
      public void onAnimationRepeat(Animation animation) {
      }

      @Override
      public void onAnimationEnd(Animation animation) {
        dismiss();
      }
    });
    // dismiss() is deferred to onAnimationEnd, so the window stays up until the slide-down
    // finishes.
    pickerContainerV.startAnimation(transAnimDismiss);
  }

  @Override
  public void onClick(View v) {
    if (v == contentView || v == cancelBtn) {
      dismissPopWin();
    } else if (v == confirmBtn) {
      if (mListener != null) {
        // Sends whatever the wheel last reported, or 0 and null if it never reported; with a null
        // listener, the popup just closes.
        mListener.onCompleted(mCurrentPosition, mCurrentData);
      }
      dismissPopWin();
    }
  }

}
