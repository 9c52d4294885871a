/*
 * Drives a RecyclerView list of received notices. Each row shows the publisher avatar, author,
 * title, send time and an attachment icon, then either text content or a playable voice clip, and
 * a sign state. The adapter is itself the click listener for the row container and the sign-state
 * area, and it reads the bound position back from each view's tag. A sign request stores its
 * position in mPosition and posts an async request whose reply is handled by the handler. Other
 * row taps mark the notice read, drop it from the list and open the detail screen.
 */
package net.ralrivel.project.wisdom.function.message.adapter;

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
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.dictionary.BooleanEnum;
import net.ralrivel.project.wisdom.dictionary.NoticeContentTypeEnum;
import net.ralrivel.project.wisdom.entity.NoticeEntity;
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
 *
 * 类名称: NoticeListAdapter.java
 * 包名称: net.ralrivel.project.wisdom.function.message.adapter
 * 描述:  消息中心 -> 通知RecyclerView.Adapter
 */
public class NoticeListAdapter extends RecyclerView.Adapter<NoticeListAdapter.ReceivedViewHolder> implements View.OnClickListener {

    private Context mContext;

    /**
     * Kept by reference, not copied: onClick and the handler remove items from this same list, and
     * getDatas hands it back to callers.
     */
    private List<NoticeEntity> mDatas;// 数据

    /**
     * Position of the notice whose request is in flight. It is written just before a sign request
     * is sent and read when the handler gets the reply, so the list must not shift between the
     * two.
     */
    private int mPosition = 0;

    /**
     * Stores both arguments as given; the adapter and the caller then share one list.
     */
    public NoticeListAdapter(Context context, List<NoticeEntity> datas) {
        mContext = context;
        mDatas = datas;
    }

    @Override
    public ReceivedViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout; viewType is ignored.
        return new ReceivedViewHolder(
                LayoutInflater.from(mContext).inflate(
                        R.layout.notice_not_received_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ReceivedViewHolder holder, int position) {
        // Each field below is set on both branches of its condition, because a recycled holder
        // still carries whatever the previous item left in it.
        NoticeEntity entity = mDatas.get(position);
        // 设置内容容器的点击事件
        holder.itemContentContainer.setOnClickListener(this);
        // The Integer tag is how onClick finds the entity; it holds the position as it was at bind
        // time.
        holder.itemContentContainer.setTag(position);
        // 设置头像
        if (StringUtil.isNotEmpty(entity.getAvatar())) {
            StringBuilder sb = new StringBuilder();
            // The full URL is the current file-server root followed by the thumbnail path derived
            // from the avatar value.
            sb.append(HttpRootUrlManager.getInstance().getCurrentSfsRootHttpUrl()).append(AppContext.getInstance().getThumbPath(entity.getAvatar()));
            // The URL tag marks which image this view is waiting for. If the holder is rebound
            // before the load finishes, the tag changes and the late callback is ignored.
            holder.itemReleaseAvatar.setTag(sb.toString());
            NewAsyncImageLoader.getInstance().loadDrawable(WisdomApplication.getInstance(), sb.toString(), holder.itemReleaseAvatar,
                    mContext.getResources().getDrawable(R.mipmap.default_avatar_blue),
                    new NewAsyncImageLoader.ImageCallback() {
                        @Override
                        public void imageLoaded(Drawable drawable, String url, ImageView imageView) {
                            // On a failed load the placeholder passed above stays in place.
                            if (drawable == null) {
                                return;
                            }
                            // Drops results for URLs the view no longer shows, e.g. a recycled row
                            // now tagged with another publisher's avatar.
                            if (url.equals(imageView.getTag())) {
                                imageView.setImageDrawable(drawable);
                            }
                        }
                    });
        } else {// 初始化显示默认头像
            // A null tag makes any pending callback's url.equals(null) false, so an old avatar
            // cannot overwrite the default.
            holder.itemReleaseAvatar.setTag(null);
            holder.itemReleaseAvatar.setImageResource(R.mipmap.default_avatar_blue);
        }
        // 设置发布人真实姓名
        holder.itemReleaseRealName.setText(entity.getAuthor());
        // 设置标题
        holder.itemTitle.setText(entity.getTitle());
        // 设置发布时间
        holder.itemSendTime.setText(DateUtils.date2String("MM/dd HH:mm", entity.getCreateTime()));
        // 设置标题右侧附件图标
        if(entity.getAttachCount() == 0){
            // Clears an icon that a recycled row may still show.
            holder.itemTitle.setCompoundDrawables(null,null,null,null);
        }else {
            Drawable attachDrawable= mContext.getResources().getDrawable(R.mipmap.attachment);
            // setCompoundDrawables draws nothing without bounds, so the icon is sized here to a
            // 20dp square, converted to pixels for this screen.
            attachDrawable.setBounds(0, 0, AndroidUtils.dip2px(mContext, 20), AndroidUtils.dip2px(mContext, 20));
            holder.itemTitle.setCompoundDrawables(null,null, attachDrawable,null);
            holder.itemTitle.setCompoundDrawablePadding(AndroidUtils.dip2px(mContext, 10));
        }
        // 设置内容
        if (entity.getContentType() == NoticeContentTypeEnum.Text.getValue()) {
            holder.itemContent.setVisibility(View.VISIBLE);
            holder.itemVoiceParent.setVisibility(View.GONE);
            // 设置内容
            holder.itemContent.setText(entity.getContent());
        } else {
            holder.itemContent.setVisibility(View.GONE);
            holder.itemVoiceParent.setVisibility(View.VISIBLE);
            // 设置语音时长
            holder.itemVoiceTime.setText(String.valueOf(entity.getVoiceLength()) + "\"");
            // A new listener replaces the previous one on every bind. It gets the save folder, the
            // file-server root joined with the clip's path, the length and the icon view it will
            // use.
            holder.itemVoiceParent.setOnClickListener(new VoicePlayListener(mContext, Configs.VOICE_DOWNLOAD_SAVE_PATH, HttpRootUrlManager.getInstance().getCurrentSfsRootHttpUrl() + entity.getUrl(), entity.getVoiceLength(), holder.itemVoiceImg));
        }
        // 设置签收信息状态
        if (entity.getNeedSign() == BooleanEnum.True.getValue()) {
            holder.itemSignStateParent.setVisibility(View.VISIBLE);
            holder.itemDivideLine.setVisibility(View.VISIBLE);
            if (entity.getSignFlag() == BooleanEnum.True.getValue()) {
                holder.itemDetailContentParent.setVisibility(View.VISIBLE);
                // Removing the listener and clickability matters because this holder may earlier
                // have been bound to an unsigned notice.
                holder.itemSignStateParent.setOnClickListener(null);
                holder.itemSignStateParent.setClickable(false);
                holder.itemSignState.setText("已签收");
                holder.itemSignState.setTextColor(mContext.getResources().getColor(R.color.gray));
            } else {
                holder.itemDetailContentParent.setVisibility(View.GONE);
                holder.itemSignStateParent.setOnClickListener(this);
                // The tag lets onClick resolve the position for the sign-area branch.
                holder.itemSignStateParent.setTag(position);
                holder.itemSignState.setText("点击签收并查看");
                holder.itemSignState.setTextColor(mContext.getResources().getColor(R.color.common_bg_txt_color));
            }
        } else {
            holder.itemSignStateParent.setVisibility(View.GONE);
            holder.itemDivideLine.setVisibility(View.GONE);
            holder.itemDetailContentParent.setVisibility(View.VISIBLE);
        }

        // Read notices are dimmed (grey title, light grey time and content); unread ones use black
        // and grey.
        if (entity.getReadFlag() == BooleanEnum.True.getValue()) {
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
        return mDatas.size();
    }

    @Override
    public void onClick(View view) {
        // Both views that register this listener carry an Integer position tag, so the cast holds
        // for every click routed here.
        int position = (Integer) view.getTag();
        final NoticeEntity entity = mDatas.get(position);

        // Row tap: an unsigned notice that needs signing goes through the same sign request as the
        // sign area. Any other notice is opened at once.
        if (view.getId() == R.id.notice_not_received_list_item_content_container_rel) {// 点击了 -> 列表Item

            // 需要签收，但是没有签收
            if (entity.getNeedSign() == BooleanEnum.True.getValue() && entity.getSignFlag() == BooleanEnum.False.getValue()) {
                // Saved for the handler, which uses it to find this entity when the reply arrives.
                mPosition = position;
                LoadingProgressDialog.showLoadingProgressDialog(mContext, "执行操作中,请稍后...");
                // 签收
                Map<String, String> noticeSignMap = new HashMap<String, String>();
                // The notice id and the current user's id form the request body.
                noticeSignMap.put("noticeId", mDatas.get(position).getResId());
                noticeSignMap.put("userId", UserManager.getInstance().getCurrentUser().getUserId());
                // The request code Vars.NOTICE_SIGN_REQUEST must match the handler's case for the reply to be
                // processed.
                WisdomHttpUtil.sendAsyncPostRequest(Urls.NOTICE_SIGN_URI, "1.0", noticeSignMap, handler, Vars.NOTICE_SIGN_REQUEST, CommonEntity.class);
            } else {// 无需签收 或 已经签收
                // Only an unread notice lowers the shared unread count, and the count is clamped
                // at zero, e.g. 0 becomes -1 and is stored as 0.
                if (entity.getReadFlag() == BooleanEnum.False.getValue()) {
                    entity.setReadFlag(BooleanEnum.True.getValue());
                    // 更新未读通知数量
                    NotifationManager notifationManager = NotifationManager.getInstance();
                    int unReadCount = notifationManager.getNoticeUnReadCount();
                    unReadCount--;
                    notifationManager.setNoticeUnReadCount(unReadCount >= 0 ? unReadCount : 0);
                }
                // 将Item移除
                mDatas.remove(position);
                this.notifyItemRemoved(position);
                this.notifyDataSetChanged();
                // 跳转到明细页面
                Intent intent = new Intent(mContext, NoticeReceivedDetailActivity.class);
                intent.putExtra("noticeId", entity.getResId());
                mContext.startActivity(intent);
            }
        }

        // This is a separate check rather than an else: the two ids differ, so a click runs at
        // most one branch.
        if (view.getId() == R.id.notice_not_received_list_item_sign_state_parent) {// 点击了 -> 签收信息
            mPosition = position;
            LoadingProgressDialog.showLoadingProgressDialog(mContext, "执行操作中,请稍后...");
            // 签收
            Map<String, String> noticeSignMap = new HashMap<String, String>();
            noticeSignMap.put("noticeId", mDatas.get(position).getResId());
            noticeSignMap.put("userId", UserManager.getInstance().getCurrentUser().getUserId());
            WisdomHttpUtil.sendAsyncPostRequest(Urls.NOTICE_SIGN_URI, "1.0", noticeSignMap, handler, Vars.NOTICE_SIGN_REQUEST, CommonEntity.class);
        }
    }

    // 内容容器的点击事件
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * A Handler built with no arguments posts to the looper of the thread that creates the
     * adapter. The async reply sets arg1 to the request code and arg2 to a result where nonzero
     * means failure, with obj then holding the message to show.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The loading dialog is dismissed for every reply, whatever its code or outcome,
            // matching the one shown before each request.
            LoadingProgressDialog.cancelLoadingDialog();
            switch (msg.arg1) {
                case Vars.NOTICE_SIGN_REQUEST:// 签收通知
                    if (msg.arg2 != 0) {
                        String message = (String) msg.obj;
                        Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                    } else {
                        // On a successful sign the notice stays in the list. It is marked read if
                        // needed, then marked signed, and rebound so the row shows its content and
                        // the grey "已签收" label. After that the detail screen opens.
                        NoticeEntity entity = mDatas.get(mPosition);
                        if (entity.getReadFlag() == BooleanEnum.False.getValue()) {
                            entity.setReadFlag(BooleanEnum.True.getValue());
                            // 更新未读通知数量
                            NotifationManager notifationManager = NotifationManager.getInstance();
                            int unReadCount = notifationManager.getNoticeUnReadCount();
                            unReadCount--;
                            notifationManager.setNoticeUnReadCount(unReadCount >= 0 ? unReadCount : 0);
                        }
                        entity.setSignFlag(BooleanEnum.True.getValue());
                        // notifyItemChanged re-runs onBindViewHolder for this row only, applying
                        // the new flags.
                        NoticeListAdapter.this.notifyItemChanged(mPosition);

                        Intent intent = new Intent(mContext, NoticeReceivedDetailActivity.class);
                        intent.putExtra("noticeId", entity.getResId());
                        mContext.startActivity(intent);
                    }
                    break;
                case Vars.NOTICE_READ_REQUEST:// 通知阅读
                    if (msg.arg2 != 0) {
                        String message = (String) msg.obj;
                        Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                    } else {
                        // The count drops only when the notice was still unread, so a repeated
                        // reply for the same notice does not lower it twice.
                        NoticeEntity entity = mDatas.get(mPosition);
                        // 通知阅读，更新通知数量
                        if (entity.getReadFlag() == BooleanEnum.False.getValue()) {
                            NotifationManager notifationManager = NotifationManager.getInstance();
                            int unReadCount = notifationManager.getNoticeUnReadCount();
                            unReadCount--;
                            notifationManager.setNoticeUnReadCount(unReadCount < 0 ? 0 : unReadCount);
                        }
                        // The flag is set before the item is removed, while mPosition still
                        // indexes this notice.
                        mDatas.get(mPosition).setReadFlag(BooleanEnum.True.getValue());
                        // 跳转到明细页面
                        Intent intent = new Intent(mContext, NoticeReceivedDetailActivity.class);
                        intent.putExtra("noticeId", mDatas.get(mPosition).getResId());
                        mContext.startActivity(intent);
                        // 更新列表
                        mDatas.remove(mPosition);
                        NoticeListAdapter.this.notifyItemRemoved(mPosition);
                        NoticeListAdapter.this.notifyDataSetChanged();
                    }
                    break;
                case Vars.NOTICE_DELETE_REQUEST:// 删除通知
                    if (msg.arg2 != 0) {
                        String message = (String) msg.obj;
                        Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                    } else {
                        notifyItemRemoved(mPosition);
                        notifyDataSetChanged();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Looks up each child view once per inflated row, so binding avoids repeated findViewById
     * calls.
     */
    class ReceivedViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout itemContentContainer;// Content容器
        RoundedImageView itemReleaseAvatar;// 头像
        TextView itemReleaseRealName;// 发布人真实姓名
        TextView itemTitle;// 标题
        TextView itemSendTime;// 发布时间

        LinearLayout itemDetailContentParent;// Content的父容器
        TextView itemContent;// 内容

        RelativeLayout itemVoiceParent;// 语音父容器
        ImageView itemVoiceImg;// 语音图标
        TextView itemVoiceTime;// 语音时长（秒）

        LinearLayout itemSignStateParent;// 签收父容器
        TextView itemSignState;// 签收状态

        /**
         * The divider is shown or hidden together with the sign area.
         */
        View itemDivideLine;// 横线

        public ReceivedViewHolder(View itemView) {
            super(itemView);
            itemContentContainer = (RelativeLayout) itemView.findViewById(R.id.notice_not_received_list_item_content_container_rel);

            itemReleaseAvatar = (RoundedImageView) itemView.findViewById(R.id.notice_not_received_list_item_release_avatar);
            itemReleaseRealName = (TextView) itemView.findViewById(R.id.notice_not_received_list_item_release_realname);
            itemTitle = (TextView) itemView.findViewById(R.id.notice_not_received_list_item_title);
            itemSendTime = (TextView) itemView.findViewById(R.id.notice_not_received_list_item_send_time);

            itemDetailContentParent = (LinearLayout) itemView.findViewById(R.id.notice_not_received_list_item_detail_content_parent);
            itemContent = (TextView) itemView.findViewById(R.id.notice_not_received_list_item_content);

            itemVoiceParent = (RelativeLayout) itemView.findViewById(R.id.notice_not_received_list_item_voice_parent);
            itemVoiceImg = (ImageView) itemView.findViewById(R.id.notice_not_received_list_item_voice_img);
            itemVoiceTime = (TextView) itemView.findViewById(R.id.notice_not_received_list_item_voice_time);

            itemSignStateParent = (LinearLayout) itemView.findViewById(R.id.notice_not_received_list_item_sign_state_parent);
            itemSignState = (TextView) itemView.findViewById(R.id.notice_not_received_list_item_sign_state);

            itemDivideLine = itemView.findViewById(R.id.notice_not_received_list_item_divide_line);
        }
    }

    /**
     * This is the same list the adapter renders, so a caller that changes it must notify the
     * adapter itself.
     */
    public List<NoticeEntity> getDatas() {
        return mDatas;
    }
}
