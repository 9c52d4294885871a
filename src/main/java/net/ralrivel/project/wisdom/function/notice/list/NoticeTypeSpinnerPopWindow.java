/*
 * Provides a focusable popup that shows a vertical list of notice type labels used for filtering.
 * The constructor builds the view, setData fills the list, and each tap is forwarded as a position
 * to the registered OnItemSelectListener.
 */
package net.ralrivel.project.wisdom.function.notice.list;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import java.util.List;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.function.notice.list.adapter.NoticeTypeSpinnerAdapter;

/**
 * 描述：公告筛选PopupWindow
 */
public class NoticeTypeSpinnerPopWindow extends PopupWindow implements AdapterView.OnItemClickListener {
    private Context mContext;
    private RecyclerView mRecyclerView;
    /**
     * Optional; while it is null, taps are ignored.
     */
    private OnItemSelectListener mOnItemSelectListener;

    public NoticeTypeSpinnerPopWindow(Context context) {
        super(context);
        this.mContext = context;
        init();
    }

    public void setOnItemSelectListener(OnItemSelectListener onItemSelectListener) {
        mOnItemSelectListener = onItemSelectListener;
    }

    private void init() {
        View rootView = LayoutInflater.from(mContext).inflate(R.layout.spinner_notice_type_list, null);
        this.setContentView(rootView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        setFocusable(true);
        // A transparent ColorDrawable gives the popup a background without a visible color; on
        // many platform versions a PopupWindow without one does not close on outside touches.
        setBackgroundDrawable(new ColorDrawable(0));
        mRecyclerView=(RecyclerView)rootView.findViewById(R.id.spinner_notice_type_recyclerView);
        LinearLayoutManager manager=new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
    }

    /**
     * Each call builds a new adapter and replaces the previous list. Taps on this RecyclerView
     * path notify the listener but do not dismiss the popup, so the caller must close it.
     */
    public void setData(List<String> datas) {
        NoticeTypeSpinnerAdapter adapter=new NoticeTypeSpinnerAdapter(mContext,datas, new NoticeTypeSpinnerAdapter.OnItemClickListener() {
            @Override
            public void OnItemClick(int postion) {
                if(mOnItemSelectListener!=null){
                    mOnItemSelectListener.onItemClick(postion);
                }
            }
        });
        mRecyclerView.setAdapter(adapter);
    }

    /**
     * Unlike the RecyclerView path set up in setData, this AdapterView callback also dismisses the
     * popup after notifying the listener.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (mOnItemSelectListener != null) {
            mOnItemSelectListener.onItemClick(position);
        }

        dismiss();
    }

    public interface OnItemSelectListener {
        void onItemClick(int postion);
    }
}
