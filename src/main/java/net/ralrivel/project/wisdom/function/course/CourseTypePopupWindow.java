/*
 * Shows a full-window, dimmed popup listing TeamListEntity items through CourseTimeTypeAdapter.
 * The constructor inflates the layout, sets the popup flags and builds the list. Tapping an item
 * passes its position to the registered OnChildClickListener and closes the popup. Tapping
 * elsewhere on the root view also closes it. showPopupWindow acts as a toggle: it shows the popup
 * below the anchor, or closes it if it is already showing.
 */
package net.ralrivel.project.wisdom.function.course;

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

import java.util.List;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.entity.TeamListEntity;
import net.ralrivel.project.wisdom.function.course.adapter.CourseTimeTypeAdapter;

public class CourseTypePopupWindow extends PopupWindow  {
    private int mRoleType;
    private Context mContext;
    private List<TeamListEntity> mDatas;
    private ListView mListView;
    private View contentView;
    private CourseTimeTypeAdapter mCourseTimeTypeAdapter;
    public CourseTypePopupWindow(Activity context, List<TeamListEntity> datas,int roleType) {
        mContext = context;
        mDatas = datas;
        this.mRoleType = roleType;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.course_time_select_dialog, null);
        mListView = (ListView) contentView.findViewById(R.id.course_time_lv);
        int h = context.getWindowManager().getDefaultDisplay().getHeight();
        int w = context.getWindowManager().getDefaultDisplay().getWidth();
        setContentView(contentView);
        // Both sizes are MATCH_PARENT, so the popup fills the area it is shown in. The translucent
        // background dims that area, and the root click listener turns any tap outside the list
        // into a dismiss.
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setTouchable(true);
        update();
        // ARGB colour: black with alpha 0x4C, so the content behind stays visible.
        ColorDrawable dw = new ColorDrawable(0x4C000000);
        this.setBackgroundDrawable(dw);
        setOutsideTouchable(true);
        initData();
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }
    private OnChildClickListener mOnChildClickListener;
    public void setOnChildClickListener(OnChildClickListener mOnChildClickListener) {
        this.mOnChildClickListener = mOnChildClickListener;
    }
    private void initData() {

        // With null or empty data the list gets no adapter, so it stays blank and no item callback
        // can fire.
        if (mDatas==null || mDatas.size() == 0){

        }else{
            mCourseTimeTypeAdapter = new CourseTimeTypeAdapter(mContext,mDatas,mRoleType);
            mListView.setAdapter(mCourseTimeTypeAdapter);
            mCourseTimeTypeAdapter.setOnItemClickListener(new CourseTimeTypeAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // The listener field is read at tap time. setOnChildClickListener may
                    // therefore be called after construction, as long as it is called before the
                    // first tap.
                    mOnChildClickListener.onItemClick(position);
                    dismiss();
                }
            });
        }
    }

    public interface OnChildClickListener {
        void onItemClick(int position);
    }
    public void showPopupWindow(View parent) {
        if (!this.isShowing()) {
            // 以下拉方式显示popupwindow
            if(Build.VERSION.SDK_INT>=24) {
                int[] location = new int[2];
                parent.getLocationInWindow(location);
                // On API 24 and later the popup is placed by coordinates. y is the anchor's top in
                // the window plus its height; for example, top 200 and height 96 give y 296. This
                // opens the popup just under the anchor at x 0.
                this.showAtLocation(((Activity) mContext).getWindow().getDecorView(), Gravity.NO_GRAVITY, 0, location[1] + parent.getHeight());
            }else{
                this.showAsDropDown(parent);
            }
        } else {
            this.dismiss();
        }
    }


    public void refreshData(){

    }

}
