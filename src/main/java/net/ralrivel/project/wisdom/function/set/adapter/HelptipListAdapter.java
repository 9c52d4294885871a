/*
 * Binds a list of help tips to RecyclerView rows, each showing a title in a TextView and the tip's
 * content rendered as HTML in a WebView.
 */
package net.ralrivel.project.wisdom.function.set.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import java.util.List;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.entity.HelpTipEntity;

/**
 * @类功能说明：帮助提示列表适配器
 */
public class HelptipListAdapter extends RecyclerView.Adapter<HelptipListAdapter.ViewHolder>{
    private Context mContext;
    private List<HelpTipEntity> mDatas;
    /**
     * Keeps the caller's list itself, so later changes to it appear only after the adapter is
     * notified.
     */
    public HelptipListAdapter(Context context, List<HelpTipEntity> datas) {
        this.mContext = context;
        this.mDatas = datas;
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext)
                .inflate(R.layout.help_tip_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        HelpTipEntity entity = mDatas.get(position);
        holder.itemTitle.setText(entity.getTitle());
        // Content is loaded as UTF-8 HTML with no base URL, so relative links or images in it have
        // nothing to resolve against.
        holder.itemWebView.loadDataWithBaseURL(null, entity.getContent(), "text/html", "UTF-8", null);

    }

    @Override
    public int getItemCount() {
        // A null list throws here.
        return mDatas.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        TextView itemTitle;
        WebView  itemWebView;
        public ViewHolder(View view) {
            super(view);
            itemTitle=(TextView)view.findViewById(R.id.help_tip_list_item_title);
            itemWebView=(WebView)view.findViewById(R.id.help_tip_list_item_webView);
            //自适应屏幕
            WebSettings webSettings = itemWebView.getSettings();
            // Set once per holder; recycled holders keep this setting across binds.
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        }
    }
}
