/*
 * Binds each reply to a row that shows a friendly reply time and one line made of the author's
 * name followed by the reply's HTML content. The name and content are merged through a string
 * resource, and the name prefix is colored. The rendered content is then put back in place of its
 * plain text so its formatting survives.
 */
package net.ralrivel.project.wisdom.function.study.discussion.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import net.ralrivel.project.corelib.utils.DateUtils;
import net.ralrivel.project.corelib.widget.URLImageParser;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.entity.DiscussionDetailReplyEntity;
import net.ralrivel.project.wisdom.global.AppContext;

class DiscussionCommentReplyListAdapter extends BaseAdapter {

    public interface OnItemClickListener {
        public void onItemClick(int position);
    }

    private Context mContext;
    private List<DiscussionDetailReplyEntity> mDatas;
    private OnItemClickListener mOnItemClickListener;

    public DiscussionCommentReplyListAdapter(Context context, List<DiscussionDetailReplyEntity> datas) {
        mContext = context;
        mDatas = datas;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // Only a fresh inflate creates a holder; a recycled view is expected to carry one in its
        // tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.study_discussion_comment_reply_list_item, parent, false);
            viewHolder = new ViewHolder();

            viewHolder.itemContainer = (LinearLayout) convertView.findViewById(R.id.study_discussion_comment_reply_list_item_container);
            viewHolder.itemNameContent = (TextView) convertView.findViewById(R.id.study_discussion_comment_reply_list_item_name_content);
            viewHolder.itemReplyTime = (TextView) convertView.findViewById(R.id.study_discussion_comment_reply_list_item_reply_time);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final DiscussionDetailReplyEntity data = mDatas.get(position);
        // DateUtils turns the reply time into relative, friendly text.
        String timeStr = DateUtils.getFriendlyTime(data.getReplyTime());
        viewHolder.itemReplyTime.setText(timeStr);

        URLImageParser p = new URLImageParser(mContext);
        p.setView(viewHolder.itemNameContent);
        CharSequence charSequence = AppContext.getInstance().fromHtml(data.getReplyContent(), p, null);
        // String.format calls toString on the rendered content, so any spans from fromHtml are
        // lost here; the replace below restores them.
        String name = String.format(mContext.getString(R.string.study_discussion_comment_reply_list_item_name_content), data.getChineseName(), charSequence);
        // Color the "name：" prefix
        SpannableStringBuilder styledText = new SpannableStringBuilder(name);
        // If the content is not found, contentStart is -1, the colon search then starts at -2 and
        // returns -1, so the colored span is empty in that case too.
        int contentStart = name.lastIndexOf(charSequence.toString());
        // The colour covers everything up to and including the last full-width colon "：" before
        // the reply content. For "Li：hi", this gives 2 and the span covers 0 to 3, which is "Li：".
        // If no "：" is found, the end is 0 and the span is empty.
        styledText.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.blue_4c98cf)), 0, name.lastIndexOf("：", contentStart - 1) + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Swaps the plain content for the spanned CharSequence so images and styles from the HTML
        // show again. The colored span ends before contentStart, so the swap leaves it intact.
        if (contentStart >= 0) {
            styledText.replace(contentStart, contentStart + charSequence.length(), charSequence);
        }
        viewHolder.itemNameContent.setText(styledText);


        return convertView;
    }

    class ViewHolder {
        LinearLayout itemContainer;
        TextView itemNameContent;
        TextView itemReplyTime;
    }

}
