/*
 * Holds the views of one received-notice row, looked up once in the constructor so that binding
 * code can set text, images and visibility without searching the view tree again. All fields are
 * public and assigned only in the constructor, and code outside this class reads and changes them
 * directly. The row carries a text part and a voice part, so binding code has to pick which one
 * shows.
 */
package net.ralrivel.project.wisdom.function.notice.list.adapter.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.ralrivel.project.corelib.widget.RoundedImageView;
import net.ralrivel.project.corelib.widget.swipe.CustomSwipeLayout;
import net.ralrivel.project.wisdom.R;

/**
 * 收到的通知列表行（notice_received_list_item）的控件
 */
public class ReceivedViewHolder extends RecyclerView.ViewHolder {
    // Item图层
    public CustomSwipeLayout itemSwipeLayout;

    // Item内容容器
    public RelativeLayout itemContentContainer;

    // 发布者头像
    public RoundedImageView itemReleaseAvatar;

    // 发布者姓名
    public TextView itemReleaseRealName;

    // 标题
    public TextView itemTitle;

    // 发布时间
    public TextView itemSendTime;

    // 详情内容父容器
    public LinearLayout itemDetailContentParent;

    // 文字通知内容展示
    public TextView itemContent;

    // 语音通知内容展示
    public RelativeLayout itemVoiceParent;

    // 语音通知--播放图标
    public ImageView itemVoiceImg;

    // 语音通知--语音长度
    public TextView itemVoiceTime;

    // 签收状态父容器
    public LinearLayout itemSignStateParent;

    // 签收状态
    public TextView itemSignState;

    // 删除
    public LinearLayout itemDelete;

    // 分隔线
    public View itemDivideLine;

    /**
     * itemView must be inflated from the layout that defines these notice_received_list_item_*
     * ids. findViewById returns null for an id the layout lacks, and casting null does not throw,
     * so such a field silently stays null until it is used.
     */
    public ReceivedViewHolder(View itemView) {
        super(itemView);
        // Each cast must match the widget type the layout declares for that id, or construction
        // throws ClassCastException and the row cannot be created.
        itemSwipeLayout = (CustomSwipeLayout) itemView.findViewById(R.id.notice_received_list_item_swipelayout);
        itemContentContainer = (RelativeLayout) itemView.findViewById(R.id.notice_received_list_item_content_container);
        itemReleaseAvatar = (RoundedImageView) itemView.findViewById(R.id.notice_received_list_item_release_avatar);
        itemReleaseRealName = (TextView) itemView.findViewById(R.id.notice_received_list_item_release_realname);
        itemTitle = (TextView) itemView.findViewById(R.id.notice_received_list_item_title);
        itemSendTime = (TextView) itemView.findViewById(R.id.notice_received_list_item_send_time);
        itemDetailContentParent = (LinearLayout) itemView.findViewById(R.id.notice_received_list_item_detail_content_parent);
        // Text content and the voice block below share one parent container, so binding code can
        // toggle them for text or voice notices.
        itemContent = (TextView) itemView.findViewById(R.id.notice_received_list_item_content);
        itemVoiceParent = (RelativeLayout) itemView.findViewById(R.id.notice_received_list_item_voice_parent);
        itemVoiceImg = (ImageView) itemView.findViewById(R.id.notice_received_list_item_voice_img);
        itemVoiceTime = (TextView) itemView.findViewById(R.id.notice_received_list_item_voice_time);
        itemSignStateParent = (LinearLayout) itemView.findViewById(R.id.notice_received_list_item_sign_state_parent);
        itemSignState = (TextView) itemView.findViewById(R.id.notice_received_list_item_sign_state);
        itemDelete = (LinearLayout) itemView.findViewById(R.id.notice_received_list_item_delete);
        // The divider is kept as a plain View without a cast, so any widget type in the layout
        // works for it.
        itemDivideLine = itemView.findViewById(R.id.notice_received_list_item_divide_line);
    }
}
