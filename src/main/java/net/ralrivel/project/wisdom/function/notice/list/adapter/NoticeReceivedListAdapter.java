/*
 * Binds a list of received notices to swipeable rows and turns taps on those rows into sign,
 * delete and open-detail actions. onBindViewHolder fills each row from a NoticeEntity and stores
 * the row's index as a tag on its clickable views; the adapter itself is the click listener, and
 * onClick reads that tag back to find the entity. Sign and delete requests are sent asynchronously
 * with the handler as reply target, and the affected row is kept in mPosition because replies
 * carry no index. The handler then updates the entity, the unread counter in NotifationManager and
 * the list, and opens the detail page after a successful sign.
 */
package net.ralrivel.project.wisdom.function.notice.list.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.corelib.entity.CommonEntity;
import net.ralrivel.project.corelib.utils.AndroidUtils;
import net.ralrivel.project.corelib.utils.DateUtils;
import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.corelib.widget.NewAsyncImageLoader;
import net.ralrivel.project.corelib.widget.RoundedImageView;
import net.ralrivel.project.corelib.widget.dialog.NewConfirmAlertDialog;
import net.ralrivel.project.corelib.widget.swipe.CustomSwipeLayout;
import net.ralrivel.project.corelib.widget.xrecyclerview.XRecyclerView;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.dictionary.BooleanEnum;
import net.ralrivel.project.wisdom.dictionary.NoticeContentTypeEnum;
import net.ralrivel.project.wisdom.entity.NoticeEntity;
import net.ralrivel.project.wisdom.entity.NoticeUnReadDataEntity;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.notice.list.NoticeReceivedDetailActivity;
import net.ralrivel.project.wisdom.function.notice.voice.VoicePlayListener;
import net.ralrivel.project.wisdom.global.AppContext;
import net.ralrivel.project.wisdom.global.Configs;
import net.ralrivel.project.wisdom.global.HttpRootUrlManager;
import net.ralrivel.project.wisdom.global.NotifationManager;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.global.UserManager;
import net.ralrivel.project.wisdom.global.WisdomApplication;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;
import net.ralrivel.project.wisdom.function.common.Vars;

/**
 * Serves as the single View.OnClickListener for the content area, delete button and sign area of
 * every row; onClick tells them apart by view id.
 */
public class NoticeReceivedListAdapter extends RecyclerView.Adapter<NoticeReceivedListAdapter.ReceivedViewHolder> implements
        View.OnClickListener {
    private Context mContext;

    /**
     * Held by reference: successful deletes remove entries from the same list the caller passed
     * in, and getDatas returns that same list.
     */
    private List<NoticeEntity> mDatas;

    private OnItemClickListener mOnItemClickListener;

    // 网络返回数据时传递的消息中没有序号，因此对执行操作的位置进行记录
    private int mPosition = 0;

    /**
     * Used to refresh one row after its read or sign state changes; after a delete the whole list
     * is refreshed through this adapter's own notifyDataSetChanged instead.
     */
    private XRecyclerView mXRecyclerView;

    public interface OnItemClickListener {
        void onItemClick(int posiotion);
    }

    public NoticeReceivedListAdapter(Context context, XRecyclerView xRecyclerView, List<NoticeEntity> datas) {
        this.mContext = context;
        this.mXRecyclerView = xRecyclerView;
        this.mDatas = datas;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    /**
     * Replaces the list without any notify call, so the caller has to trigger a refresh; until
     * rows are rebound, their tags and mPosition still hold indexes into the old list.
     */
    public void resetData(List<NoticeEntity> Datas) {
        this.mDatas = Datas;
    }

    /**
     * 展示内容的ViewHolder
     */
    class ReceivedViewHolder extends RecyclerView.ViewHolder {
        // Item图层
        CustomSwipeLayout itemSwipeLayout;

        // Item内容容器
        RelativeLayout itemContentContainer;

        // 发布者头像
        RoundedImageView itemReleaseAvatar;

        // 发布者姓名
        TextView itemReleaseRealName;

        // 标题
        TextView itemTitle;

        // 发布时间
        TextView itemSendTime;

        // 详情内容父容器
        LinearLayout itemDetailContentParent;

        // 文字通知内容展示
        TextView itemContent;

        // 语音通知内容展示
        RelativeLayout itemVoiceParent;

        // 语音通知--播放图标
        ImageView itemVoiceImg;

        // 语音通知--语音长度
        TextView itemVoiceTime;

        // 签收状态父容器
        LinearLayout itemSignStateParent;

        // 签收状态
        TextView itemSignState;

        // 删除
        LinearLayout itemDelete;

        // 分隔线
        View itemDivideLine;

        /**
         * Every child view is looked up once here, so binding only sets values on these stored
         * references.
         */
        public ReceivedViewHolder(View itemView) {
            super(itemView);
            itemSwipeLayout = (CustomSwipeLayout) itemView.findViewById(R.id.notice_received_list_item_swipelayout);
            itemContentContainer = (RelativeLayout) itemView
                    .findViewById(R.id.notice_received_list_item_content_container);
            itemReleaseAvatar = (RoundedImageView) itemView.findViewById(R.id.notice_received_list_item_release_avatar);
            itemReleaseRealName = (TextView) itemView.findViewById(R.id.notice_received_list_item_release_realname);
            itemTitle = (TextView) itemView.findViewById(R.id.notice_received_list_item_title);
            itemSendTime = (TextView) itemView.findViewById(R.id.notice_received_list_item_send_time);
            itemDetailContentParent = (LinearLayout) itemView
                    .findViewById(R.id.notice_received_list_item_detail_content_parent);
            itemContent = (TextView) itemView.findViewById(R.id.notice_received_list_item_content);
            itemVoiceParent = (RelativeLayout) itemView.findViewById(R.id.notice_received_list_item_voice_parent);
            itemVoiceImg = (ImageView) itemView.findViewById(R.id.notice_received_list_item_voice_img);
            itemVoiceTime = (TextView) itemView.findViewById(R.id.notice_received_list_item_voice_time);
            itemSignStateParent = (LinearLayout) itemView
                    .findViewById(R.id.notice_received_list_item_sign_state_parent);
            itemSignState = (TextView) itemView.findViewById(R.id.notice_received_list_item_sign_state);
            itemDelete = (LinearLayout) itemView.findViewById(R.id.notice_received_list_item_delete);
            itemDivideLine = itemView.findViewById(R.id.notice_received_list_item_divide_line);
        }
    }

    @Override
    public ReceivedViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the item view itself; the parent is
        // still passed so the layout's root layout params take effect.
        ReceivedViewHolder itemholder = new ReceivedViewHolder(LayoutInflater.from(mContext).inflate(
                R.layout.notice_received_list_item, parent, false));
        return itemholder;
    }

    @Override
    public void onBindViewHolder(ReceivedViewHolder holder, int position) {
        // Each visible property below is set in both branches of its condition, because a recycled
        // holder still shows whatever the previously bound notice left on it.
        NoticeEntity item = mDatas.get(position);

        holder.itemSwipeLayout.SimulateScroll(1);
        holder.itemContentContainer.setOnClickListener(this);
        // The tag is the index at bind time; onClick casts it back to int, and rebinding refreshes
        // it whenever the row's position changes.
        holder.itemContentContainer.setTag(position);

        // 显示发布者的真实头像
        if (StringUtil.isNotEmpty(item.getSenderThumb())) {
            // The thumb path is appended to the current file-server root with no separator added
            // between them.
            String url = HttpRootUrlManager.getInstance().getCurrentSfsRootHttpUrl() + item.getSenderThumb();
            // This URL tag lets the callback detect recycling: if the holder has since been bound
            // to another notice, its tag no longer equals this URL and the late image is dropped.
            holder.itemReleaseAvatar.setTag(url);
            NewAsyncImageLoader.getInstance().loadDrawable(WisdomApplication.getInstance(), url,
                    holder.itemReleaseAvatar,
                    mContext.getResources().getDrawable(R.mipmap.default_avatar_blue),
                    new NewAsyncImageLoader.ImageCallback() {
                        /**
                         * 用于对特定图片进行用户自定义的下载后操作。
                         * @param drawable 下载获取到的图片信息，
                         * @param url 图片的地址
                         * @param imageView 显示图片的控件
                         */
                        public void imageLoaded(final Drawable drawable, final String url, final ImageView imageView) {
                            if (null != drawable && url.equals(imageView.getTag())) {
                                imageView.setImageDrawable(drawable);
                            }
                        }
                    });
        } else {
            // Clearing the tag makes any load still running for this view's earlier URL fail the
            // tag comparison, so it cannot replace the default avatar.
            holder.itemReleaseAvatar.setTag(null);
            holder.itemReleaseAvatar.setImageResource(R.mipmap.default_avatar_blue);
        }

        holder.itemReleaseRealName.setText(item.getAuthor());
        holder.itemTitle.setText(item.getTitle());
        // Month and day followed by 24-hour time, with no year shown.
        holder.itemSendTime.setText(DateUtils.date2String("MM/dd HH:mm", item.getCreateTime()));

        // 如果附件数量为0，则不显示附件标识图标；否则显示
        if (item.getAttachCount() == 0) {
            // Clearing here removes an attachment icon left over from a recycled row.
            holder.itemTitle.setCompoundDrawables(null, null, null, null);
        } else {
            Drawable pic = mContext.getResources().getDrawable(R.mipmap.attachment);
            // setCompoundDrawables draws only drawables whose bounds are set, hence this call: a
            // 20dp square icon at the title's end, 10dp from the text, converted to pixels for the
            // screen.
            pic.setBounds(0, 0, AndroidUtils.dip2px(mContext, 20), AndroidUtils.dip2px(mContext, 20));
            holder.itemTitle.setCompoundDrawables(null, null, pic, null);
            holder.itemTitle.setCompoundDrawablePadding(AndroidUtils.dip2px(mContext, 10));
        }

        // 根据通知内容的不同类型，用不同的展示方式(文字格式和语音格式)
        if (item.getContentType() == NoticeContentTypeEnum.Text.getValue()) {
            // 内容类型为文字类型
            holder.itemContent.setVisibility(View.VISIBLE);
            holder.itemVoiceParent.setVisibility(View.GONE);
            holder.itemContent.setText(item.getContent());
        } else {
            // 内容类型为语音类型
            holder.itemContent.setVisibility(View.GONE);
            // Every content type other than Text lands in this branch and is shown as voice.
            holder.itemVoiceParent.setVisibility(View.VISIBLE);
            // Example: a voice length of 12 is shown as 12 followed by a double quote mark.
            holder.itemVoiceTime.setText(String.valueOf(item.getVoiceLength()) + "\"");
            // A new listener is attached on each bind with this notice's full voice URL, its
            // length and this row's play icon, replacing the one bound for the previous notice.
            holder.itemVoiceParent.setOnClickListener(new VoicePlayListener(mContext,
                    Configs.VOICE_DOWNLOAD_SAVE_PATH, HttpRootUrlManager.getInstance().getCurrentSfsRootHttpUrl()
                            + item.getUrl(), item.getVoiceLength(), holder.itemVoiceImg));
        }

        holder.itemDelete.setOnClickListener(this);
        // Tagged with the same index as the content area so onClick resolves the delete to this
        // notice.
        holder.itemDelete.setTag(position);

        // 根据是否需要签收来做不同显示
        if (item.getNeedSign() == BooleanEnum.True.getValue()) {
            // 需要展示签收状态
            holder.itemSignStateParent.setVisibility(View.VISIBLE);
            // The divider is shown and hidden together with the sign area.
            holder.itemDivideLine.setVisibility(View.VISIBLE);

            if (item.getSignFlag() == BooleanEnum.True.getValue()) {
                // 已签收
                holder.itemDetailContentParent.setVisibility(View.VISIBLE);
                // Once signed, the sign area stops taking clicks, so the listener left from an
                // earlier unsigned bind is not triggered.
                holder.itemSignStateParent.setClickable(false);
                holder.itemSignState.setText("已签收");
                holder.itemSignState.setTextColor(mContext.getResources().getColor(R.color.gray));
            } else {
                // 未签收
                holder.itemDetailContentParent.setVisibility(View.GONE);
                // The content stays hidden until signing succeeds; the handler then sets the sign
                // flag and refreshes the row, which takes the signed branch above.
                holder.itemSignStateParent.setOnClickListener(this);
                holder.itemSignStateParent.setClickable(true);
                holder.itemSignStateParent.setTag(position);
                holder.itemSignState.setText("点击签收并查看");
                holder.itemSignState.setTextColor(mContext.getResources()
                        .getColor(R.color.common_bg_txt_color));
            }

        } else {
            // 不展示签收状态
            holder.itemDetailContentParent.setVisibility(View.VISIBLE);
            // Notices that need no signature show their content directly, with no sign area or
            // divider.
            holder.itemSignStateParent.setVisibility(View.GONE);
            holder.itemDivideLine.setVisibility(View.GONE);
        }

        // 根据通知是否已读，进行判断，已读为灰色文字，未读为黑色文字
        if (item.getReadFlag() == BooleanEnum.True.getValue()) {
            // Read notices use lighter colors than unread ones for title, time and text.
            holder.itemTitle.setTextColor(mContext.getResources().getColor(R.color.gray));
            holder.itemSendTime.setTextColor(mContext.getResources().getColor(R.color.lightgray));
            holder.itemContent.setTextColor(mContext.getResources().getColor(R.color.lightgray));
        } else {
            holder.itemTitle.setTextColor(mContext.getResources().getColor(R.color.black));
            holder.itemSendTime.setTextColor(mContext.getResources().getColor(R.color.gray));
            holder.itemContent.setTextColor(mContext.getResources().getColor(R.color.gray));
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty so the view shows no rows.
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public void onClick(View v) {
        // 获取Item的tag
        final int position = (int) v.getTag();
        // All three handled views carry an Integer tag from onBindViewHolder, which is what makes
        // the int cast on the previous line valid.
        final NoticeEntity item = mDatas.get(position);

        // 删除操作
        if (v.getId() == R.id.notice_received_list_item_delete) {
            // Recorded before the dialog opens so a sign or delete sent from either button finds
            // this row when its reply reaches the handler.
            mPosition = position;

            // 判断，如果通知需要被签收，但是还没有签收，则弹出提示
            if (item.getNeedSign() == BooleanEnum.True.getValue()
                    && item.getSignFlag() == BooleanEnum.False.getValue()) {
                // The prompt comes from a string resource filled with the notice alias twice.
                String receive = AppContext.getInstance().getNoticeString(R.string.message_notice_massage,
                        AppContext.getInstance().getNoticeAlias(), AppContext.getInstance().getNoticeAlias());
                // The confirm button signs the notice instead of deleting it; only the cancel
                // button deletes, so this dialog has no way to back out.
                final NewConfirmAlertDialog unsignedDignDialog = new NewConfirmAlertDialog(mContext, receive, "立即签收",
                        "删除");

                unsignedDignDialog.setConfirmButtonTextColor(R.color.royalblue);
                unsignedDignDialog.setCancelButtonTextColor(R.color.gray);

                // 确认按钮执行签收，取消按钮执行删除
                unsignedDignDialog.showDialog(new View.OnClickListener() {
                    @Override
                    public void onClick(View v1) {
                        LoadingProgressDialog.showLoadingProgressDialog(mContext, "执行操作中,请稍后...");

                        Map<String, String> params1 = new HashMap<String, String>();
                        // The entity is looked up again at tap time, using the index captured when
                        // the dialog was opened.
                        params1.put("noticeId", mDatas.get(position).getResId());
                        params1.put("userId", UserManager.getInstance().getCurrentUser().getUserId());
                        // The request code passed here returns as msg.arg1 and picks the handler
                        // case; the reply body is decoded as CommonEntity.
                        WisdomHttpUtil.sendAsyncPostRequest(Urls.NOTICE_SIGN_URI, "1.0", params1, handler, Vars.NOTICE_SIGN_REQUEST, CommonEntity.class);
                        // The dialog is closed right after sending; the loading dialog stays until
                        // the handler receives the reply.
                        unsignedDignDialog.dismiss();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v2) {
                        LoadingProgressDialog.showLoadingProgressDialog(mContext, "执行操作中,请稍后...");
                        Map<String, String> params2 = new HashMap<String, String>();
                        params2.put("noticeId", mDatas.get(position).getResId());
                        params2.put("userId", UserManager.getInstance().getCurrentUser().getUserId());
                        WisdomHttpUtil.sendAsyncPostRequest(Urls.NOTICE_DELETE_URI, "1.0", params2, handler, Vars.NOTICE_DELETE_REQUEST, CommonEntity.class);
                        unsignedDignDialog.dismiss();
                    }
                });
            } else {
                // Notices that need no signature, or are already signed, get a plain delete
                // confirmation.
                final NewConfirmAlertDialog unsignedDignDialog = new NewConfirmAlertDialog(mContext, "确定要删除吗？",
                        "确定", "取消");
                unsignedDignDialog.setConfirmButtonTextColor(R.color.royalblue);
                unsignedDignDialog.setCancelButtonTextColor(R.color.gray);

                unsignedDignDialog.showDialog(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Set again at confirm time, matching the assignment made when the delete
                        // button was tapped.
                        mPosition = position;
                        LoadingProgressDialog.showLoadingProgressDialog(mContext, "执行操作中,请稍后...");
                        Map<String, String> params3 = new HashMap<String, String>();
                        params3.put("noticeId", mDatas.get(position).getResId());
                        params3.put("userId", UserManager.getInstance().getCurrentUser().getUserId());
                        WisdomHttpUtil.sendAsyncPostRequest(Urls.NOTICE_DELETE_URI, "1.0", params3, handler, Vars.NOTICE_DELETE_REQUEST, CommonEntity.class);
                        unsignedDignDialog.dismiss();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cancel only closes the dialog; no request is sent and mPosition keeps
                        // the value set above.
                        unsignedDignDialog.dismiss();
                    }
                });
            }
        }

        // 查看通知详情内容
        if (v.getId() == R.id.notice_received_list_item_content_container) {
            // Tapping an unsigned notice that needs signing first signs it; the detail page opens
            // only from the handler once signing succeeds.
            if (item.getNeedSign() == BooleanEnum.True.getValue()
                    && item.getSignFlag() == BooleanEnum.False.getValue()) {
                // 需要签收但还未签收的通知，先执行签收，成功后再跳转到详情页
                mPosition = position;

                LoadingProgressDialog.showLoadingProgressDialog(mContext, "执行操作中,请稍后...");

                Map<String, String> params = new HashMap<String, String>();
                params.put("noticeId", item.getResId());
                params.put("userId", UserManager.getInstance().getCurrentUser().getUserId());
                WisdomHttpUtil.sendAsyncPostRequest(Urls.NOTICE_SIGN_URI, "1.0", params, handler, Vars.NOTICE_SIGN_REQUEST, CommonEntity.class);
            } else {
                if (item.getReadFlag() == BooleanEnum.False.getValue()) {
                    // Marked read locally before opening details; this path sends no request to
                    // the server.
                    item.setReadFlag(BooleanEnum.True.getValue());

                    NotifationManager notifationManager = NotifationManager.getInstance();
                    int count = notifationManager.getNoticeUnReadCount();
                    // Example: a count of 3 becomes 2, while a count of 0 stays 0 instead of going
                    // to -1.
                    notifationManager.setNoticeUnReadCount((count - 1) < 0 ? 0 : (count - 1));
                }

                mPosition = position;
                // Refreshes the row so it is redrawn in the read colors before the detail page
                // covers it.
                mXRecyclerView.notifyItemChanged(mPosition);
                Intent intent = new Intent(mContext, NoticeReceivedDetailActivity.class);
                // The detail page receives only the notice id, under the key noticeId.
                intent.putExtra("noticeId", item.getResId());
                mContext.startActivity(intent);
            }
        }

        // 执行签收操作,并展示签收后的内容
        if (v.getId() == R.id.notice_received_list_item_sign_state_parent) {
            // Same sign request as the content area; a successful reply also opens the detail
            // page.
            mPosition = position;

            LoadingProgressDialog.showLoadingProgressDialog(mContext, "执行操作中,请稍后...");

            Map<String, String> params = new HashMap<String, String>();
            params.put("noticeId", item.getResId());
            params.put("userId", UserManager.getInstance().getCurrentUser().getUserId());
            WisdomHttpUtil.sendAsyncPostRequest(Urls.NOTICE_SIGN_URI, "1.0", params, handler, Vars.NOTICE_SIGN_REQUEST, CommonEntity.class);
        }
    }

    /**
     * 处理网络请求返回的消息，arg2为0表示成功
     */
    private Handler handler = new Handler() {
        // Built with the no-argument Handler constructor, so it is bound to the Looper of the
        // thread that creates the adapter and replies run on that thread, where views can be
        // touched.
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The loading dialog is closed on every reply, success or failure, matching the show
            // call made before each request.
            LoadingProgressDialog.cancelLoadingDialog();

            // arg1 carries the request code and arg2 the status, 0 meaning success; obj holds the
            // decoded entity on success and the error text on failure.
            switch (msg.arg1) {
            // 签收接口回传
            case Vars.NOTICE_SIGN_REQUEST:
                if (msg.arg2 == 0) {
                    // mPosition must still point at the row that sent the request; every click
                    // path overwrites it.
                    NoticeEntity item = mDatas.get(mPosition);
                    if (item.getReadFlag() == BooleanEnum.False.getValue()) {
                        item.setReadFlag(BooleanEnum.True.getValue());

                        NotifationManager notifationManager = NotifationManager.getInstance();
                        int count = notifationManager.getNoticeUnReadCount();
                        // Signing counts as reading, so an unread notice also lowers the unread
                        // tally, clamped at 0.
                        notifationManager.setNoticeUnReadCount((count - 1) < 0 ? 0 : (count - 1));
                    }

                    // 点击签收，则手动改变实体类中的签收状态的属性值
                    item.setSignFlag(BooleanEnum.True.getValue());
                    // Rebinding the row with the new sign flag shows its content and the gray
                    // signed label.
                    mXRecyclerView.notifyItemChanged(mPosition);

                    Intent intent = new Intent(mContext, NoticeReceivedDetailActivity.class);
                    intent.putExtra("noticeId", item.getResId());
                    mContext.startActivity(intent);
                } else {
                    // On failure the description from obj is shown as a short toast and the entity
                    // is left unchanged.
                    String desc = (String) msg.obj;
                    Toast.makeText(mContext, desc, Toast.LENGTH_SHORT).show();
                }
                break;
            // 删除接口回传
            case Vars.NOTICE_DELETE_REQUEST:
                if (msg.arg2 == 0) {
                    // Removes from the shared list; notifyDataSetChanged then rebinds rows so each
                    // tag gets its shifted index, e.g. after removing index 2 the row that was at
                    // 3 is retagged as 2.
                    mDatas.remove(mPosition);
                    notifyDataSetChanged();
                } else {
                    String desc = (String) msg.obj;
                    Toast.makeText(mContext, desc, Toast.LENGTH_SHORT).show();
                }
                break;

            case Vars.NOTICE_READ_REQUEST:
                if (msg.arg2 == 0) {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("userId", UserManager.getInstance().getCurrentUser().getUserId());
                    // On success a fresh unread count is requested with version 2.1, and the row
                    // update and navigation happen in the next case when that reply arrives.
                    WisdomHttpUtil.sendAsyncPostRequest(Urls.NOTICE_FIND_UN_READ_COUNT_URI, "2.1", params,
                            handler, Vars.NOTICE_FIND_UN_READ_COUNT_REQUEST, NoticeUnReadDataEntity.class);
                } else {
                    String desc = (String) msg.obj;
                    Toast.makeText(mContext, desc, Toast.LENGTH_SHORT).show();
                }
                break;

            // 获取未读通知数量接口回传
            case Vars.NOTICE_FIND_UN_READ_COUNT_REQUEST:
                if (msg.arg2 == 0) {
                    // A successful reply whose obj is null does nothing beyond closing the loading
                    // dialog.
                    NoticeUnReadDataEntity data = (NoticeUnReadDataEntity) msg.obj;

                    if (data != null) {
                        int noticeCount = data.getUnreadNoticeCount();
                        int unreadPushMessageCount = data.getUnreadPushMessageCount();
                        // Counts from the server replace the local tally instead of decrementing
                        // it, and the push-message count is updated at the same time.
                        NotifationManager.getInstance().setNoticeUnReadCount(noticeCount);
                        NotifationManager.getInstance().setUnreadPushMessageCount(unreadPushMessageCount);

                        // Marks the row at mPosition as read, refreshes it and opens its detail
                        // page, the same final steps as a sign reply.
                        mDatas.get(mPosition).setReadFlag(BooleanEnum.True.getValue());
                        mXRecyclerView.notifyItemChanged(mPosition);
                        Intent intent = new Intent(mContext, NoticeReceivedDetailActivity.class);
                        intent.putExtra("noticeId", mDatas.get(mPosition).getResId());
                        mContext.startActivity(intent);
                    }
                } else {
                    String desc = (String) msg.obj;
                    Toast.makeText(mContext, desc, Toast.LENGTH_SHORT).show();
                }
                break;
            }

        };
    };

    /**
     * Returns the live list, including any removals made by delete replies.
     */
    public List<NoticeEntity> getDatas() {
        return mDatas;
    }
}
