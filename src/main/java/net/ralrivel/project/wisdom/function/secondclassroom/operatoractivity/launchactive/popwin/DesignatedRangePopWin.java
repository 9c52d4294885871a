/*
 * Shows a full-screen popup with a single-column PickerView of LaunchActiveCategoryListEntity
 * items and preselects the entry whose id matches the id given to the constructor. The selection
 * lives in four fields. initPickerViews seeds them when the window is built, onPicked overwrites
 * them each time the picker reports a pick, and the confirm button passes them to
 * OnPickCompletedListener. showPopWin slides the picker container up from the bottom, and
 * dismissPopWin slides it down and closes the window only when that animation ends. The cancel
 * button and taps on the background content view close the popup without reporting anything.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.launchactive.popwin;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.PopupWindow;

import com.lansarix.pickerview.picker.common.model.PickerItem;
import com.lansarix.pickerview.picker.common.view.PickerView;

import java.util.ArrayList;
import java.util.List;

import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.entity.LaunchActiveCategoryListEntity;

/**
 * 指定范围选择弹窗
 */

public class DesignatedRangePopWin extends PopupWindow implements View.OnClickListener, PickerView.OnPickedListener {
    /**
     * The picker is given this code, and onPicked acts only on events that carry it.
     */
    private static final int REQUEST_CODE_SINGLE = 1;
    /**
     * False until initPickerViews has run once.
     */
    private boolean isInit = false;
    private List<LaunchActiveCategoryListEntity> mSingleList = null;
    private Button cancelBtn;
    private Button confirmBtn;
    private View contentView;
    private View pickerContainerV;
    private PickerView singlePickerV;
    private Context mContext;
    private String cancelBtnTxt;
    private String confirmBtnTxt;
    private String mSelectedId;
    private String mSelectedName;
    private String mSelectedCode;
    private OnPickCompletedListener mListener;
    private LaunchActiveCategoryListEntity singleModel;


    /**
     * The constructor builds the whole window, so every argument is used right away;
     * currSelectedId picks the preselected entry by its id.
     */
    public DesignatedRangePopWin(Context context, String cancelBtnTxt, String confirmBtnTxt, String currSelectedId, List<LaunchActiveCategoryListEntity> singleList, OnPickCompletedListener listener) {
        this.mContext = context;
        this.cancelBtnTxt = cancelBtnTxt;
        this.confirmBtnTxt = confirmBtnTxt;
        this.mListener = listener;
        this.mSelectedId = currSelectedId;
        this.mSingleList = singleList;
        init();
    }

    @SuppressLint("InflateParams")
    private void init() {
        contentView = LayoutInflater.from(mContext).inflate(R.layout.layout_single_picker, null);

        cancelBtn = (Button) contentView.findViewById(R.id.btn_cancel);
        confirmBtn = (Button) contentView.findViewById(R.id.btn_confirm);
        singlePickerV = (PickerView) contentView.findViewById(R.id.picker_single);
        pickerContainerV = contentView.findViewById(R.id.container_picker);

        // A null or empty label keeps the text set in the layout.
        if (cancelBtnTxt != null && !"".equals(cancelBtnTxt)) {
            cancelBtn.setText(cancelBtnTxt);
        }
        if (confirmBtnTxt != null && !"".equals(confirmBtnTxt)) {
            confirmBtn.setText(confirmBtnTxt);
        }

        initPickerViews(mSelectedId);

        cancelBtn.setOnClickListener(this);
        confirmBtn.setOnClickListener(this);
        contentView.setOnClickListener(this);
        singlePickerV.setOnPickedListener(this);
        // Must match the case in onPicked, or this picker's picks would be ignored.
        singlePickerV.setRequestCode(REQUEST_CODE_SINGLE);

        // -----pop window-----
        this.setTouchable(true);
        this.setFocusable(true);
        this.setBackgroundDrawable(new BitmapDrawable());
        this.setAnimationStyle(R.style.FadeInPopWin);
        this.setContentView(contentView);
        // Filling the parent in both directions makes the content view cover the screen, so taps
        // outside the picker land on it and close the popup.
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * The currentName parameter is compared with each entry's getId, not with its name.
     */
    private void initPickerViews(String currentName) {
        // This method is only called from init, where isInit is still false, so the body always
        // runs there.
        if (!isInit || !this.mSelectedId.equals(currentName)) {
            int total = getCount();

            List<PickerItem> singleData = new ArrayList<>();
            int defIndex1 = 0;
            // Null entries are left out of the picker data. A non-null entry whose id equals
            // currentName supplies the index, id and name; with ids x, y, z and currentName y,
            // defIndex1 ends as 1.
            for (int i = 0; i < total; i++) {
                LaunchActiveCategoryListEntity singleModel = mSingleList.get(i);
                if (singleModel != null) {
                    singleData.add(singleModel);
                    if (!StringUtil.isEmpty(singleModel.getId()) &&
                            (singleModel.getId().equals(currentName))) {
                        defIndex1 = i;
                        mSelectedId = singleModel.getId();
                        mSelectedName = singleModel.getName();
                    }
                }
            }
            // This runs with no match and also with a match at index 0. The id, name, code and
            // model all come from the first entry, which is the one shown selected.
            if (defIndex1 == 0) {
                LaunchActiveCategoryListEntity singleModel = mSingleList.get(0);
                if (singleModel != null) {
                    mSelectedId = singleModel.getId();
                    mSelectedName = singleModel.getName();
                    mSelectedCode = singleModel.getCode();
                    this.singleModel = singleModel;
                }
            }

            singlePickerV.setData(singleData);
            // mSelectedCode and singleModel are set here only for index 0; otherwise onPicked fills them.
            singlePickerV.setSelected(defIndex1);

        }
        isInit = true;
    }

    private int getCount() {
        // A null list counts as zero entries.
        return mSingleList == null ? 0 : mSingleList.size();
    }

    /**
     * Show pop win
     */
    public void showPopWin(Activity activity) {
        // A null activity shows nothing. Otherwise the popup is placed at the bottom of the decor
        // view, and the container slides up one full height of its own into place over 400 ms.
        if (null != activity) {
            TranslateAnimation trans = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f
            );

            showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
            trans.setDuration(400);
            trans.setInterpolator(new AccelerateDecelerateInterpolator());
            pickerContainerV.startAnimation(trans);
        }

    }

    /**
     * Close pop win
     */
    public void dismissPopWin() {
        // Moves the container from its place down by its own height, which is the reverse of the
        // show animation.
        TranslateAnimation trans = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f
        );

        trans.setDuration(400);
        trans.setInterpolator(new AccelerateInterpolator());
        trans.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Dismissing only at the end keeps the window up while the slide-out plays, and
                // dismissing earlier would cut the animation off.
                dismiss();

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        pickerContainerV.startAnimation(trans);

    }

    @Override
    public void onPicked(int requestCode, PickerItem selectedItem) {
        switch (requestCode) {
            case REQUEST_CODE_SINGLE:
                // The cast holds because initPickerViews fills the picker only with
                // LaunchActiveCategoryListEntity objects.
                singleModel = (LaunchActiveCategoryListEntity) selectedItem;
                mSelectedId = singleModel.getId();
                mSelectedName = singleModel.getName();
                mSelectedCode = singleModel.getCode();
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Cancel and background taps close the popup without calling the listener.
        if (v == contentView || v == cancelBtn) {
            dismissPopWin();
        } else if (v == confirmBtn) {
            // Confirm reports the current fields, then closes with the same slide-out.
            if (mListener != null) {
                // If onPicked never fired, id, name and, for index 0, code and singleModel come
                // from initPickerViews.
                mListener.onPickCompleted(mSelectedId, mSelectedName, mSelectedCode, singleModel);
            }
            dismissPopWin();
        }

    }


    /**
     * Receives the id, name, code and entity of the chosen entry when confirm is pressed.
     */
    public interface OnPickCompletedListener {
        void onPickCompleted(String id, String name, String code, LaunchActiveCategoryListEntity singleModel);
    }
}
