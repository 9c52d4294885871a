/*
 * Supplies a ListView with rows of the mistakes_notebook_detail_content_item layout and writes one
 * string from the list into the three text views of each row. getView inflates a row only when no
 * view is offered for reuse. It keeps the row's text views in a holder stored as the view's tag,
 * so recycled rows skip the findViewById lookups.
 */
package net.ralrivel.project.wisdom.function.mine.mistakesnotebook.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import net.ralrivel.project.wisdom.R;

public class MistakesNotebookDetailContentAdapter extends BaseAdapter {
    private Context mContext;
    private List<String> mData;

    @Override
    public int getCount() {
        // A null list counts as empty, while getItem has no such check and reads the list
        // directly.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    public MistakesNotebookDetailContentAdapter(Context context, List<String> data) {
        mContext = context;
        mData = data;

    }

    @Override
    public long getItemId(int position) {
        // The row's position doubles as its id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MistakesNotebookDetailContentViewHolder viewHolder;
        View view;
        // A null convertView means the ListView has no row to reuse, so a new one is inflated
        // using parent for layout params but without attaching it.
        if (convertView == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.mistakes_notebook_detail_content_item, parent, false);
            viewHolder = new MistakesNotebookDetailContentViewHolder();
            viewHolder.mistakesDetailKnowledge = (TextView) view.findViewById(R.id.mistakes_notebook_detail_content_knowledge);
            viewHolder.mistakesDetailDifficult = (TextView) view.findViewById(R.id.mistakes_notebook_detail_content_difficult);
            viewHolder.mistakesDetailAnalyze = (TextView) view.findViewById(R.id.mistakes_notebook_detail_content_analyze);
            view.setTag(viewHolder);
        } else {

            view = convertView;
            // A reused view is one this method returned earlier, so its tag holds the holder set
            // in the branch above.
            viewHolder = (MistakesNotebookDetailContentViewHolder) view.getTag();
        }

        // All three fields get the same string for the position. For example, position 2 writes
        // mData.get(2) into the knowledge, difficulty and analysis views.
        viewHolder.mistakesDetailKnowledge.setText(mData.get(position));
        viewHolder.mistakesDetailDifficult.setText(mData.get(position));
        viewHolder.mistakesDetailAnalyze.setText(mData.get(position));
        return view;
    }

    /**
     * A plain holder for a row's three text views, created once for each inflated row.
     */
    public class MistakesNotebookDetailContentViewHolder {
        private TextView mistakesDetailKnowledge;
        private TextView mistakesDetailDifficult;
        private TextView mistakesDetailAnalyze;

    }
}
