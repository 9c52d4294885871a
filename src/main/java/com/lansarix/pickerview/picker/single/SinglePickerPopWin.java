/*
 * A full-screen popup that shows a single-column PickerView of SingleModel rows, slides it up from
 * the bottom, and reports the chosen row's id and name on confirm. The constructor stores the
 * button texts, rows, preselected id and listener, then init inflates the layout, loads the picker
 * through initPickerViews and wires the clicks. While the popup is open, onPicked keeps
 * mSelectedId and mSelectedName in step with the picker. The confirm button passes those two
 * fields to OnPickCompletedListener and then starts the slide-down. dismiss() runs only when that
 * animation ends, and tapping cancel or contentView itself closes the same way without a callback.
 */
package com.lansarix.pickerview.picker.single;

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
import android.view.animation.Animation.AnimationListener;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.PopupWindow;

import com.lansarix.pickerview.picker.common.model.PickerItem;
import com.lansarix.pickerview.picker.common.view.PickerView;
import com.lansarix.pickerview.picker.single.model.SingleModel;

import java.util.ArrayList;
import java.util.List;

import net.ralrivel.project.wisdom.R;

/***
 * 单行数据选择器
 */
public class SinglePickerPopWin extends PopupWindow implements View.OnClickListener, PickerView.OnPickedListener {
  /**
   * 定制当前实现者类的单行文本数据请求码为1
   */
  private static final int REQUEST_CODE_SINGLE = 1;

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
  private PickerView singlePickerV;

  /**
   * Set true at the end of the first data load; after that, initPickerViews returns early when
   * asked for the id that is already selected.
   */
  private boolean isInit = false;

  private OnPickCompletedListener mListener;

  /**
   * 默认选中行唯一ID
   */
  private String mSelectedId;
  /**
   * 默认选中行对应的数据名称
   */
  private String mSelectedName;

  public interface OnPickCompletedListener {
    /**
     * 选择完成后的监听回调函数
     * @param id 选定行对应的唯一ID
     * @param name 选在行对应的数据名称
     */
    void onPickCompleted(String id, String name);
  }

  /**
   * The rows the picker shows; it must hold at least one element when initPickerViews runs,
   * because element 0 is read when no row matches the wanted id.
   */
  private List<SingleModel> mSingleList = null;

  /**
   * 单项选择器构造函数。
   * 要求调用方实例化OnPickCompletedListener接口，实现选定回调onPickCompleted(String id, String name)函数，确定时得到选中"域"唯一标识以及选中行对应的数据名称。
   * @param context 当前应用程序环境的Context
   * @param cancelBtnTxt 取消按钮显示文本
   * @param confirmBtnTxt 确定按钮显示文本
   * @param selectedId 默认被选中行的唯一ID。如果不需要初始化默认选中行，传null即可。
   * @param singleList 当前PopWindow要展示的待选"域"行集合，非空必传
   * @param listener 选择完成后触发的监听
   */
  public SinglePickerPopWin(Context context, String cancelBtnTxt, String confirmBtnTxt, String selectedId, List<SingleModel> singleList,
                            OnPickCompletedListener listener) {
    this.mContext = context;
    this.cancelBtnTxt = cancelBtnTxt;
    this.confirmBtnTxt = confirmBtnTxt;
    this.mListener = listener;
    this.mSelectedId = selectedId;
    this.mSingleList = singleList;
    init();
  }

  @SuppressLint("InflateParams")
  private void init() {
    this.contentView = LayoutInflater.from(mContext).inflate(R.layout.layout_single_picker, null);

    this.cancelBtn = (Button) contentView.findViewById(com.easemob.chatuidemo.R.id.btn_cancel);
    this.confirmBtn = (Button) contentView.findViewById(R.id.btn_confirm);

    this.singlePickerV = (PickerView) contentView.findViewById(R.id.picker_single);
    this.pickerContainerV = contentView.findViewById(R.id.container_picker);

    // 非空判断并按需更新
    if (cancelBtnTxt != null && !"".equals(cancelBtnTxt)) {
      cancelBtn.setText(cancelBtnTxt);
    }
    if (confirmBtnTxt != null && !"".equals(confirmBtnTxt)) {
      confirmBtn.setText(confirmBtnTxt);
    }

    // This runs before the picker's listener is attached below, so any pick callback fired while
    // data and selection are being set does not reach onPicked.
    initPickerViews(mSelectedId);

    // 绑定监听事件
    cancelBtn.setOnClickListener(this);
    confirmBtn.setOnClickListener(this);
    contentView.setOnClickListener(this);
    singlePickerV.setOnPickedListener(this);
    singlePickerV.setRequestCode(REQUEST_CODE_SINGLE);

    this.setTouchable(true);
    this.setFocusable(true);
    this.setBackgroundDrawable(new BitmapDrawable());
    this.setAnimationStyle(R.style.FadeInPopWin);
    this.setContentView(contentView);
    this.setWidth(LayoutParams.MATCH_PARENT);
    // Full-screen size lets taps on contentView itself reach onClick, which treats them like
    // cancel.
    this.setHeight(LayoutParams.MATCH_PARENT);
  }

  /**
   * 初始化各选择器，加载显示数据，动态匹配选中
   * 现有操作项则无法改变"默认选中"状态值
   * 否则，只当"默认选中"状态值变更时才重新加载数据
   * @param selectedSingleId 单条目选项默认选中
   */
  private void initPickerViews(String selectedSingleId) {
    // Once isInit is true, equals is called on mSelectedId, so this check relies on it not being
    // null.
    if (isInit && this.mSelectedId.equals(selectedSingleId)) {
      return;
    }

    int count = getCount();
    // 加载数据处理
    List<PickerItem> pickerDatas = new ArrayList<>();
    SingleModel singleModel = null;
    int indexSelectedSingle = -1;
    // Null rows are skipped and not shown. When several rows share the wanted id, the last one
    // wins: ids a, b, b with b wanted gives index 2.
    for (int index = 0; index < count; ++index) {
      singleModel = mSingleList.get(index);
      if (singleModel == null) {
        continue;
      }

      pickerDatas.add(singleModel);

      // Row ids must be non-null here; a null selectedSingleId matches no row and falls through to
      // the first-row default below.
      if (singleModel.id.equals(selectedSingleId)) {
        // 默认选中单域开始匹配"域"
        this.mSelectedId = singleModel.id;
        this.mSelectedName = singleModel.name;

        indexSelectedSingle = index;
      }
    }

    // 若默认选中域不成功，则默认选中 排第一 的域
    if (indexSelectedSingle == -1) {
      // When nothing matched, row 0 is selected; if that row is null, the id and name keep their
      // earlier values.
      singleModel = mSingleList.get(0);
      if (singleModel != null) {
        // 默认选中行数据信息同步
        this.mSelectedId = singleModel.id;
        this.mSelectedName = singleModel.name;
      }

      indexSelectedSingle = 0;
    }

    // 选中域显示
    singlePickerV.setData(pickerDatas);
    // The index is the row's position in mSingleList, counted as the loop saw it.
    singlePickerV.setSelected(indexSelectedSingle);

    isInit = true;
  }

  /**
   * 获取待选"域"行项个数
   */
  private int getCount() {
    // A null list counts as zero rows, so the loop body never runs.
    return mSingleList == null ? 0 : mSingleList.size();
  }

  /**
   * 显示选择器.
   * @param activity 当前调用方界面的实例对象，即从哪个Acitivty逻辑调用了当前类。<br />
   * 注意：只有针对性才能完成正确精准展示，接收者进行setContentView后，获取到的window才会有decorView以及有效的windowToken，否则传入一个随机无状态的Activity无法加载出正确位置UI。<br />
   */
  public void showPopWin(Activity activity) {
    // 非空检测
    if (activity == null) {
      // Without an activity there is no decor view to anchor the popup to, so nothing is shown.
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
    // Only the picker container moves here. It starts one full own height below its place (Y from
    // 1 to 0, relative to itself) and rises over 400 ms.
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
    // The window stays up while the container slides one own height down over 400 ms; only then
    // does onAnimationEnd call dismiss().
    pickerContainerV.startAnimation(transAnimDismiss);
  }

  @Override
  public void onPicked(int requestCode, PickerItem selectData) {
    switch (requestCode) {
      case REQUEST_CODE_SINGLE:
        // The cast holds because every item given to the picker was a SingleModel, and this
        // request code is the one set on it in init.
        SingleModel singleModel = (SingleModel) selectData;
        this.mSelectedId = singleModel.id;
        this.mSelectedName = singleModel.name;
        break;
      default:
        break;
    }
  }

  @Override
  public void onClick(View v) {
    if (v == contentView || v == cancelBtn) {
      dismissPopWin();
    } else if (v == confirmBtn) {
      if (mListener != null) {
        // Reports the latest id and name set by initPickerViews or onPicked; with a null listener,
        // the popup just closes.
        mListener.onPickCompleted(mSelectedId, mSelectedName);
      }

      dismissPopWin();
    }
  }

}
