/*
 * Feeds a ListView with a discussion thread. Entries whose layout type is 1 get a subject row
 * showing the activity name plus the entry name, a start date and an HTML remark in a WebView. All
 * other entries get a comment row with avatar, name, HTML content, date, reply count and reply
 * button. getView asks getItemViewType which row to build, and each builder reuses convertView
 * through its own holder kept in the view's tag. Reply taps come back through onClick, which reads
 * the row position from the tapped view's tag and hands that entity to the registered
 * OnItemClickListener.
 */
package net.ralrivel.project.wisdom.function.study.discussion.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lansarix.pickerview.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

import net.ralrivel.project.corelib.utils.DateUtils;
import net.ralrivel.project.corelib.widget.ListViewForScrollView;
import net.ralrivel.project.corelib.widget.NewAsyncImageLoader;
import net.ralrivel.project.corelib.widget.RoundedImageView;
import net.ralrivel.project.corelib.widget.URLImageParser;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.dictionary.BooleanEnum;
import net.ralrivel.project.wisdom.entity.DiscussListEntity;
import net.ralrivel.project.wisdom.global.AppContext;
import net.ralrivel.project.wisdom.global.WisdomApplication;

public class DiscussionCommentListAdapter extends BaseAdapter implements View.OnClickListener {
    private Context mContext;
    private List<DiscussListEntity> mData;
    private OnItemClickListener mOnItemClickListener;
    /**
     * Row type ids returned by getItemViewType; they must lie in 0 to getViewTypeCount() minus
     * one, so 0 and 1 with a count of 2.
     */
    private int CONTENT_TYPE = 0;
    private int COMMENT_TYPE = 1;
    private String mActivityName;
    private String mResourceId;
    private String mAssementId;

    /**
     * Stores the caller's list itself, so later addDataList calls append into that same list
     * object.
     */
    public DiscussionCommentListAdapter(Context context, List<DiscussListEntity> listData, String activityName) {
        mContext = context;
        mData = listData;
        mActivityName = activityName;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }


    /**
     * Appends to the held list in place; when no list is held yet, the given list becomes mData.
     * Passing null while a list is held throws from addAll.
     */
    public void addDataList(List<DiscussListEntity> discussionList) {
        if (mData != null) {
            mData.addAll(discussionList);
        } else {
            mData = discussionList;
        }
        notifyDataSetChanged();
    }

    public void setDataList(List<DiscussListEntity> discussionList) {
        // Keep the subject item at the top and replace the comments after it
        if (mData != null && mData.size() >= 1) {
            // subList is a view on the old list, so it is copied into a new ArrayList before items
            // are added. Example: [subject, c1, c2] with [c3] gives [subject, c3]. With a null or
            // empty mData the new list is used as is, and no subject row is kept.
            mData = new ArrayList<>(mData.subList(0, 1));
            mData.addAll(discussionList);
        } else {
            mData = discussionList;
        }
        notifyDataSetChanged();
    }

    public void setDataId(String resourceId, String assementId) {
        mResourceId = resourceId;
        mAssementId = assementId;
    }


    @Override
    public int getCount() {
        // A null list counts as empty, so the ListView shows no rows.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Layout type 1 marks the subject entry; any other value gives a comment row.
        return mData.get(position).getLayoutType() == 1 ? CONTENT_TYPE : COMMENT_TYPE;
    }

    @Override
    public int getViewTypeCount() {
        // Must match the number of row types so the ListView keeps a separate recycle pool for
        // each and only hands back a convertView of the same type.
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        DiscussListEntity discussionListEntity = mData.get(position);
        return type == CONTENT_TYPE ? getContent(convertView, discussionListEntity) : getComment(convertView, discussionListEntity, position);
    }

    private View getContent(View convertView, DiscussListEntity discussionListEntity) {
        ViewHolder1 holder;
        // A view with no holder in its tag is inflated anew; otherwise the cached views are reused
        // without more findViewById calls.
        if (convertView == null || (ViewHolder1) convertView.getTag() == null) {
            holder = new ViewHolder1();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.study_discussion_comment_list_subject_item, null);
            holder.mTvName = (TextView) convertView.findViewById(R.id.activity_discussion_name_tv);
            holder.mTvDate = (TextView) convertView.findViewById(R.id.activity_discussion_date_tv);
            holder.mWvContent = (WebView) convertView.findViewById(R.id.discussion_comment_wv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder1) convertView.getTag();
        }
        holder.mTvName.setText(mActivityName + ":" + discussionListEntity.getName());
        String startTime = discussionListEntity.getStartTime();
        if (startTime != null && !startTime.isEmpty()) {
            // The date is formatted to year-month-day only when startTime has text.
            holder.mTvDate.setText(DateUtils.formatTime(startTime, "yyyy-MM-dd"));
        }


        WebSettings setting = holder.mWvContent.getSettings();
        // SINGLE_COLUMN fits the HTML to the view's width. JavaScript stays off, and a plain
        // WebViewClient keeps link loads inside this WebView instead of passing them to another
        // app.
        setting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        setting.setJavaScriptEnabled(false);
        holder.mWvContent.setWebViewClient(new WebViewClient());
        // The remark is loaded only when it has text.
        if (StringUtil.isNotEmpty(discussionListEntity.getRemark())) {
            // Shrink images so they fit the width of the view
            String html = "<style>img{max-width:100% !important;height:auto !important;}</style>" + discussionListEntity.getRemark();
            // The charset is given as the encoding argument.
            holder.mWvContent.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
        }

        return convertView;
    }


    private View getComment(View convertView, DiscussListEntity discussionListEntity, int position) {
        ViewHolder2 holder;
        if (convertView == null || (ViewHolder2) convertView.getTag() == null) {
            holder = new ViewHolder2();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.study_discussion_comment_list_item, null);
            holder.itemContainer = (RelativeLayout) convertView.findViewById(R.id.study_discussion_comment_list_item_container);
            holder.itemAvatar = (RoundedImageView) convertView.findViewById(R.id.study_discussion_comment_list_item_avatar);
            holder.itemIdentity = (ImageView) convertView.findViewById(R.id.study_discussion_comment_list_item_identity);
            holder.itemName = (TextView) convertView.findViewById(R.id.study_discussion_comment_list_item_name);
            holder.itemContent = (TextView) convertView.findViewById(R.id.study_discussion_comment_list_item_content);
            holder.itemDate = (TextView) convertView.findViewById(R.id.study_discussion_comment_list_item_date);
            holder.itemEditBtn = (ImageButton) convertView.findViewById(R.id.study_discussion_comment_list_item_edit_btn);
            holder.itemDeleteBtn = (ImageButton) convertView.findViewById(R.id.study_discussion_comment_list_item_delete_btn);
            holder.itemReplyNumber = (TextView) convertView.findViewById(R.id.study_discussion_comment_list_item_reply_textview);
            holder.itemReplyBtn = (LinearLayout) convertView.findViewById(R.id.study_discussion_comment_list_item_reply_btn);
            holder.invalidContentIv = (ImageView) convertView.findViewById(R.id.invalid_content_iv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder2) convertView.getTag();
        }
        // Both tags hold the row position so onClick can map a tap back to its entity in mData.
        // They are set on every bind because the view may have served another row.
        holder.itemContainer.setTag(position);
        holder.itemReplyBtn.setTag(position);
        holder.itemReplyNumber.setText(String.valueOf(discussionListEntity.getReplyNum()));
        holder.itemName.setText(discussionListEntity.getRealName());
        // A new URLImageParser tied to this row's content TextView goes to fromHtml with the
        // comment's HTML, so each bind gets a parser for its own view.
        URLImageParser p = new URLImageParser(mContext);
        p.setView(holder.itemContent);
        CharSequence charSequence = AppContext.getInstance().fromHtml(discussionListEntity.getContent(), p, null);
        holder.itemContent.setText(charSequence);
        // The creation time is shown as given, with no formatting.
        holder.itemDate.setText(discussionListEntity.getCreateTime());


        // Only entries whose valid flag equals BooleanEnum.True's value get a working reply
        // button. For the others the listener is removed and the invalid-content marker is shown,
        // so a recycled row drops the previous entry's listener.
        if (discussionListEntity.getValid() == BooleanEnum.True.getValue()) {
            holder.itemReplyBtn.setOnClickListener(this);
            holder.invalidContentIv.setVisibility(View.GONE);

        } else {
            holder.itemReplyBtn.setOnClickListener(null);
            holder.invalidContentIv.setVisibility(View.VISIBLE);
        }


        String imgUrl = discussionListEntity.getImageUrl();
        if (StringUtil.isNotEmpty(imgUrl)) {
            NewAsyncImageLoader.getInstance().loadDrawable(WisdomApplication.getInstance(), imgUrl, holder.itemAvatar, mContext.getResources().getDrawable(R.mipmap.default_avatar_blue), new NewAsyncImageLoader.ImageCallback() {
                @Override
                public void imageLoaded(Drawable imageDrawable, String imageUrl, ImageView imageView) {
                    // The loaded drawable is applied only when it is not null and the view's tag
                    // still equals the requested URL; in every other case the default avatar is
                    // set.
                    if (imageDrawable != null && imageUrl.equals(imageView.getTag())) {
                        imageView.setImageDrawable(imageDrawable);
                    } else {
                        imageView.setImageResource(R.mipmap.default_avatar_blue);
                    }
                }
            });
        } else {
            holder.itemAvatar.setImageResource(R.mipmap.default_avatar_blue);
        }
        return convertView;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.study_discussion_comment_list_item_reply_btn || v.getId() == R.id.study_discussion_comment_list_item_container) {
            // The tag holds the row position set in getComment. The entity at that position is
            // passed on, and nothing happens when no listener is registered.
            int position = (int) v.getTag();
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(mData.get(position));
            }
        }
    }

    public interface OnItemClickListener {
        public void onItemClick(DiscussListEntity discussionListEntity);
    }

    /**
     * Holds the subject row's views; getContent fills in only the name, the date and the content
     * WebView.
     */
    class ViewHolder1 {
        private TextView mPostsTotal;
        private TextView mTvName;
        private TextView mTvDate;
        private WebView mWebView;
        private ImageView mTvPicture;
        private WebView mWvContent;
    }

    /**
     * Holds the comment row's views, found once when getComment inflates the row.
     */
    class ViewHolder2 {
        RelativeLayout itemContainer;
        RoundedImageView itemAvatar;
        ImageView itemIdentity;
        TextView itemName;
        TextView itemContent;
        TextView itemDate;
        ImageButton itemEditBtn;
        ImageButton itemDeleteBtn;
        TextView itemReplyNumber;
        LinearLayout itemReplyBtn;
        ListViewForScrollView itemReplyRc;
        ImageView invalidContentIv;
    }
}
