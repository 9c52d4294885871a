/*
 * Builds the detail rows. Each entry of the title list becomes one mistakes_notebook_detail_item
 * row, and each row's ListView gets its own MistakesNotebookDetailContentAdapter over the one
 * shared content list. getItemCount follows only the title list, so the content list's size sets
 * how many entries every nested list shows.
 */
package net.ralrivel.project.wisdom.function.mine.mistakesnotebook.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import net.ralrivel.project.wisdom.R;

public class MistakesNotebookDetailAdapter extends RecyclerView.Adapter<MistakesNotebookDetailAdapter.MistakesNotebookDetailViewHolder> {
    private Context mContext;
    /**
     * Holds only the content adapter created by the most recent bind, because each bind replaces
     * it.
     */
    private MistakesNotebookDetailContentAdapter mistakesNotebookDetailContentAdapter;
    // 错题本内容列表项集合
    private List<String> mKariData;
    // 集合
    private List<String> mData;

    public MistakesNotebookDetailAdapter(Context context, List<String> data, List<String> kariData) {
        mContext = context;
        mData = data;
        mKariData = kariData;

    }

    @Override
    public MistakesNotebookDetailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(mContext).inflate(R.layout.mistakes_notebook_detail_item, parent, false);
        MistakesNotebookDetailViewHolder viewHodler = new MistakesNotebookDetailViewHolder(view);

        return viewHodler;
    }

    @Override
    public void onBindViewHolder(MistakesNotebookDetailViewHolder holder, int position) {
        holder.MistakesDetailTitle.setText(mData.get(position));
        // A fresh content adapter is built on every bind, including when a recycled row is
        // rebound, so the nested list reads the current content list. With 2 titles and 10
        // entries, this creates two adapters that show 20 nested entries in total.
        mistakesNotebookDetailContentAdapter = new MistakesNotebookDetailContentAdapter(mContext, mKariData);
        holder.MistakesDetailContentLv.setAdapter(mistakesNotebookDetailContentAdapter);
    }

    @Override
    public int getItemCount() {
        // A null title list counts as empty, which also means no content adapters get created.
        return mData == null ? 0 : mData.size();
    }

    /**
     * 添加显示的内容
     */
    public class MistakesNotebookDetailViewHolder extends RecyclerView.ViewHolder {
        private TextView MistakesDetailTitle;
        //添加listview
        private ListView MistakesDetailContentLv;

        public MistakesNotebookDetailViewHolder(View itemView) {
            super(itemView);
            MistakesDetailTitle = (TextView) itemView.findViewById(R.id.mistakes_detail_title);
            MistakesDetailContentLv = (ListView) itemView.findViewById(R.id.mistakes_notebook_detail_lv);

        }
    }
}
