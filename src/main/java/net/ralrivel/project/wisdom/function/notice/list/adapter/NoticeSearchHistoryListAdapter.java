/*
 * Shows search-history strings as rows and hands the tapped string, not its position, to the
 * listener. Each row container stores its position as a tag at bind time. onClick turns that tag
 * back into the string. A null list counts as zero rows.
 */
package net.ralrivel.project.wisdom.function.notice.list.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import net.ralrivel.project.wisdom.R;

/**
 * 通知公告搜索>历史搜索词列表>item 适配器
 */
public class NoticeSearchHistoryListAdapter extends RecyclerView.Adapter<NoticeSearchHistoryListAdapter.NoticeSearchHistoryViewHolder> implements View.OnClickListener {
    /**
     * Receives the text of the tapped history entry.
     */
    public interface OnItemClickListener {
        void OnItemClick(String str);
    }

    // item布局内的视图控件
    class NoticeSearchHistoryViewHolder extends RecyclerView.ViewHolder {
        LinearLayout itemLinearLayout;
        TextView itemTxt;

        public NoticeSearchHistoryViewHolder(View itemView) {
            super(itemView);
            itemLinearLayout = (LinearLayout) itemView.findViewById(R.id.notice_search_history_list_item_linearlayout);
            itemTxt = (TextView) itemView.findViewById(R.id.notice_search_history_list_item_txt);
        }
    }

    // 上下文
    private Context mContext;
    // 数据
    private List<String> mDatas;
    // 点击事件监听器
    private OnItemClickListener mOnItemClickListener;

    /**
     * The list is kept by reference and may be null. The listener may also be null, and taps are
     * then ignored.
     */
    public NoticeSearchHistoryListAdapter(Context context, List<String> datas, OnItemClickListener onItemClickListener) {
        this.mContext = context;
        this.mDatas = datas;
        this.mOnItemClickListener = onItemClickListener;
    }

    @Override
    public NoticeSearchHistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new NoticeSearchHistoryViewHolder(LayoutInflater.from(mContext).inflate(R.layout.notice_search_history_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(NoticeSearchHistoryViewHolder holder, int position) {
        // 点击事件
        holder.itemLinearLayout.setOnClickListener(this);
        // The tag holds the bind-time position, and onClick uses it to look the string up in the
        // current list.
        holder.itemLinearLayout.setTag(position);
        // 文本
        holder.itemTxt.setText(mDatas.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list is reported as zero rows, so the view binds nothing until data is supplied.
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public void onClick(View view) {
        // The tag is unboxed to an int. Only the row containers set here carry this listener.
        int position = (int) view.getTag();
        if (view.getId() == R.id.notice_search_history_list_item_linearlayout) {
            if (mOnItemClickListener != null)
                mOnItemClickListener.OnItemClick(mDatas.get(position));
        }
    }

    @Override
    public long getItemId(int position) {
        // Ids are simply positions, so the same string gets a new id if the list is reordered.
        return position;
    }
}
