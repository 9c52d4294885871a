/*
 * Shows a full-width dialog listing SingleModel entries, lets the user highlight one row, and
 * hands that row's id and name to a SaveCallBack when the save button is pressed. The constructor
 * builds everything through init, so the list, the adapter, the window width and the list height
 * are fixed once the dialog is created. A row tap stores the pick in two fields and tells
 * LaunchActiveHomeListviewAdapter which position to color, and the save click reads those fields.
 * A tap on the root view itself dismisses the dialog.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.launchactive.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.lansarix.pickerview.picker.single.model.SingleModel;

import java.util.List;

import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.launchactive.dialog.adapter.LaunchActiveHomeListviewAdapter;

/**
 * 选择活动类型 —— 首页发布活动
 */
public class LaunchActiveHomeDialog extends Dialog implements View.OnClickListener {

    /**
     * Shared with the adapter as the same list, so a row tap can index straight into it by the
     * clicked position.
     */
    List<SingleModel> dataList;
    private ListView mRoleTypeRv;
    private Button mSaveBtn;
    private LaunchActiveHomeListviewAdapter mRoleTypeListAdapter;
    private Context mContext;
    /**
     * Null until setSaveCallBack is called, and while it is null the save button does nothing.
     */
    private SaveCallBack mSaveCallBack;
    /**
     * Both stay null until a row is tapped, so saving before any tap passes a null id and a null
     * name.
     */
    private String mCurrentActivityRoleId;
    private String mCurrentRoleName;

    public LaunchActiveHomeDialog(Context context, List<SingleModel> dataList) {
        super(context, R.style.common_dialog_style);
        this.mContext = context;
        this.dataList = dataList;
        init();
    }

    public void setSaveCallBack(SaveCallBack saveCallBack) {
        this.mSaveCallBack = saveCallBack;
    }

    private void init() {
        LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.item_launch_active_home_dialog, null);
        setContentView(view);
        mRoleTypeRv = view.findViewById(R.id.rv_launch_active_dialog);
        mSaveBtn= view.findViewById(R.id.btn_launch_active_save_btn);
        mSaveBtn.setOnClickListener(this);
        mRoleTypeListAdapter = new LaunchActiveHomeListviewAdapter(mContext, dataList);
        mRoleTypeRv.setAdapter(mRoleTypeListAdapter);
        Window dialogWindow = this.getWindow();
        // The context must be an Activity, because any other Context fails this cast.
        Display display = ((Activity) mContext).getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Makes the dialog as wide as the default display; the height comes from the layout.
        lp.width = display.getWidth();
        //listview最多显示三个条目的高度
        ViewGroup.LayoutParams params = mRoleTypeRv.getLayoutParams();
        // This must stay after setAdapter, because the measuring method returns 0 while the list
        // has no adapter.
        params.height = getTotalHeightofListView(mRoleTypeRv);
        mRoleTypeRv.setLayoutParams(params);
        dialogWindow.setAttributes(lp);
        mRoleTypeRv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked position maps straight to dataList because the adapter shows that
                // same list in order.
                mCurrentActivityRoleId = dataList.get(position).getId();
                mCurrentRoleName = dataList.get(position).getName();
                mRoleTypeListAdapter.setPosition(position);
                // Redraws the rows so that getView recolors each one against the new selected
                // position.
                mRoleTypeListAdapter.notifyDataSetChanged();
            }
        });
        // The list and the button handle their own clicks, so this fires only for taps on the root
        // view outside them.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Null or empty text is ignored, and the button keeps its current label.
     */
    public void setButtonTxt(String txt) {
        if (StringUtil.isEmpty(txt)) {
            return;
        }
        mSaveBtn.setText(txt);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_launch_active_save_btn: //保存按钮
                if (mSaveCallBack != null) {
                    // Sends the last tapped row, or two nulls if no row was tapped.
                    mSaveCallBack.onSave(mCurrentActivityRoleId, mCurrentRoleName);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 设置listView的显示高度
     */
    public int getTotalHeightofListView(ListView listView) {
        // The height is the last row's measured height times the row count, capped at three. With
        // five rows whose last row measures 48 px the result is 144, with two such rows it is 96,
        // and with no rows or no adapter it is 0.
        ListAdapter mAdapter = listView.getAdapter();
        int totalHeight = 0;
        if (mAdapter == null) {
            return 0;
        }
        for (int i = 0; i < mAdapter.getCount(); i++) {
            // Each row is inflated fresh and measured with no size limit, so its natural height is
            // used.
            View mView = mAdapter.getView(i, null, listView);
            mView.measure(
                    View.MeasureSpec.makeMeasureSpec(0,
                            View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0,
                            View.MeasureSpec.UNSPECIFIED));
            // Each pass overwrites totalHeight, so only the final row's height counts.
            if (mAdapter.getCount() >= 3) {
                totalHeight = mView.getMeasuredHeight() * 3;
            } else if (mAdapter.getCount() == 2) {
                totalHeight = mView.getMeasuredHeight() * (mAdapter.getCount());
            } else if (mAdapter.getCount() == 1) {
                totalHeight = mView.getMeasuredHeight() * (mAdapter.getCount());
            }
        }

        return totalHeight;
    }

    /**
     * Receives the id and name of the highlighted row when save is pressed.
     */
    public interface SaveCallBack {
        void onSave(String activityRoleId, String activityRoleName);
    }
}
