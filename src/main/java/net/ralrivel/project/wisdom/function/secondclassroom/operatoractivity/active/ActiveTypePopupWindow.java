/*
 * Shows a full-screen popup with a list of text options, built from the list given to the
 * constructor. A tap on an option is reported through OnChildClickListener; the adapter is then
 * told the position, the list is redrawn and the popup closes. showPopupWindow works as a toggle,
 * opening the popup below a given view or closing it if it is already open.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.active;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.util.ArrayList;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.active.adapter.ActiveTypePopAdapter;

public class ActiveTypePopupWindow extends PopupWindow {

    private Context mContext;
    private View mContentView;
    private ListView mListView;
    private ArrayList<String> mDatas;
    private ActiveTypePopAdapter mAdapter;
    private OnChildClickListener mOnChildClickListener;

    public void setOnChildClickListener(OnChildClickListener onChildClickListener) {
        mOnChildClickListener = onChildClickListener;
    }

    /**
     * The context must be an Activity for showPopupWindow on API 24 and higher, where it is cast
     * to read the window's decor view.
     */
    public ActiveTypePopupWindow(Context context, ArrayList<String> datas) {
        mContext = context;
        mDatas = datas;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mContentView = inflater.inflate(R.layout.active_type_popwindow_item, null);
        mListView = (ListView) mContentView.findViewById(R.id.lv_active_hompage_popwindow);
        setContentView(mContentView);
        //设置窗口的宽高
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        //设置窗口的可获得焦点
        setFocusable(true);
        //设置窗口可在外部触摸取消
        setOutsideTouchable(true);
        // update() applies the size, focus and outside-touch settings made above to the popup.
        update();
        // A tap on the content view that does not land on a list row closes the popup.
        mContentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setBackgroundDrawable(new ColorDrawable(Color.parseColor("#4C000000")));
        initData();
    }

    private void initData() {
        // With a null or empty option list, no adapter is set and the popup shows an empty list.
        if (mDatas == null || mDatas.size() == 0)
            return;
        mAdapter = new ActiveTypePopAdapter(mContext, mDatas);
        mListView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new ActiveTypePopAdapter.OnItemClickListener() {
            @Override
            public void OnItemClick(int position) {
                // If no listener is set, a tap on an option does nothing and the popup stays open.
                if (null != mOnChildClickListener) {
                    mOnChildClickListener.onItemClick(position);
                    mAdapter.clearSelection(position);
                    mAdapter.notifyDataSetChanged();
                    dismiss();
                }
            }
        });
    }

    public void showPopupWindow(View parent) {
        // When the popup is already showing, calling this again closes it.
        if (!this.isShowing()) {
            // On API 24 and higher, the popup is placed at an absolute y just under the parent
            // view, taken from its position in the window; a parent at y 200 that is 48 pixels
            // tall puts the popup at y 248. Older versions use showAsDropDown.
            if (Build.VERSION.SDK_INT >= 24) {
                int[] outLoc = new int[2];
                parent.getLocationInWindow(outLoc);
                showAtLocation(((Activity) mContext).getWindow().getDecorView(), Gravity.NO_GRAVITY, 0, outLoc[1] + parent.getHeight());
            } else {
                showAsDropDown(parent);
            }
        } else {
            dismiss();
        }
    }

    public interface OnChildClickListener {
        void onItemClick(int position);
    }
}
