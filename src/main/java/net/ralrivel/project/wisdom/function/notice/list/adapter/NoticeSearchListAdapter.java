/*
 * Shows a list of received notices in a RecyclerView and turns taps into delete, sign and open
 * actions. Binding stores each row's position as the tag on its clickable views, and onClick reads
 * that tag back to find the entity. For a server action, onClick copies the position into
 * mPosition and posts an async request whose reply arrives at the handler. The handler reads the
 * request kind from msg.arg1 and the outcome from msg.arg2, where 0 means success. It then removes
 * the row, or marks it signed or read and opens NoticeReceivedDetailActivity. mPosition is the
 * only link between a request and its reply, so it holds the row of the request started last.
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
import android.widget.Toast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.corelib.entity.CommonEntity;
import net.ralrivel.project.corelib.utils.DateUtils;
import net.ralrivel.project.corelib.widget.NewAsyncImageLoader;
import net.ralrivel.project.corelib.widget.dialog.ConfirmAlertDialog;
import net.ralrivel.project.corelib.widget.xrecyclerview.XRecyclerView;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.dictionary.BooleanEnum;
import net.ralrivel.project.wisdom.dictionary.NoticeContentTypeEnum;
import net.ralrivel.project.wisdom.entity.NoticeEntity;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.notice.list.NoticeReceivedDetailActivity;
import net.ralrivel.project.wisdom.function.notice.list.adapter.viewholder.ReceivedViewHolder;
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

public class NoticeSearchListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    /**
     * Used for inflation, resources, dialogs, toasts and starting the detail activity.
     */
    private Context               mContext;
    private XRecyclerView         mXRecyclerView;

    /**
     * The list object passed in is held as is, not copied, so the handler's removals are visible
     * to whoever else holds it, including callers of getDatas.
     */
    private List<NoticeEntity>    mDatas;

    /**
     * Index of the row whose delete or sign request is in flight; set just before sending and read
     * by the handler when the reply comes back.
     */
    private int mPosition = 0;


    public NoticeSearchListAdapter(Context context, XRecyclerView view, List<NoticeEntity> datas) {
        this.mContext = context;
        this.mXRecyclerView = view;
        this.mDatas = datas;
    }

    /**
     * Swaps in the new list reference and rebinds every visible row, which also refreshes the
     * position tags.
     */
    public void resetData(List<NoticeEntity> datas) {
        this.mDatas = datas;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same received-notice layout; viewType is not consulted.
        return new ReceivedViewHolder(LayoutInflater.from(mContext)
                .inflate(R.layout.notice_received_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates ReceivedViewHolder
        // instances.
        bindReceivedViewHolder((ReceivedViewHolder) holder, position);
    }

    private void bindReceivedViewHolder(ReceivedViewHolder holder, int position) {
        NoticeEntity entity = mDatas.get(position);
        holder.itemContentContainer.setOnClickListener(this);
        // onClick reads this tag to find the entity, so it must be rebound whenever rows shift.
        holder.itemContentContainer.setTag(position);
        // 发布人头像
        NewAsyncImageLoader.getInstance()
                .loadDrawable(
                        WisdomApplication.getInstance(),
                        HttpRootUrlManager.getInstance().getCurrentSfsRootHttpUrl() + entity.getAvatar(),
                        holder.itemReleaseAvatar,
                        mContext.getResources().getDrawable(R.mipmap.default_avatar_blue),
                        new NewAsyncImageLoader.ImageCallback() {

                            @Override
                            public void imageLoaded(Drawable imageDrawable, String imageUrl,
                                                    ImageView imageView) {
                                // The drawable is applied only while the view's tag still equals
                                // the requested URL, so a late load for a row the view no longer
                                // shows is dropped.
                                if (imageDrawable != null && imageUrl.equals(imageView.getTag())) {
                                    imageView.setImageDrawable(imageDrawable);
                                }
                            }
                        });
        //发布人
        holder.itemReleaseRealName.setText(entity.getAuthor());
        // 通知标题
        holder.itemTitle.setText(entity.getTitle());
        // 通知发布日期
        holder.itemSendTime.setText(DateUtils.date2String("MM/dd", entity.getCreateTime()));
        // 通知内容
        if (entity.getContentType() == NoticeContentTypeEnum.Text.getValue()) {
            // Any content type other than Text falls to the voice branch below.
            holder.itemContent.setVisibility(View.VISIBLE);
            holder.itemVoiceParent.setVisibility(View.GONE);
            holder.itemContent.setText(entity.getContent());
        } else {
            // 语音内容处理
            holder.itemContent.setVisibility(View.GONE);
            holder.itemVoiceParent.setVisibility(View.VISIBLE);
            // The voice length is followed by a double quote mark, so a length of 12 shows as 12".
            holder.itemVoiceTime.setText(String.valueOf(entity.getVoiceLength()) + "\"");
            // A fresh VoicePlayListener is attached on every bind, built from the current root URL
            // plus the entity's relative path.
            holder.itemVoiceParent
                    .setOnClickListener(new VoicePlayListener(
                            mContext,
                            Configs.VOICE_DOWNLOAD_SAVE_PATH,
                            HttpRootUrlManager.getInstance().getCurrentSfsRootHttpUrl()
                                    + entity.getUrl(), entity.getVoiceLength(), holder.itemVoiceImg));
        }
        // 删除按钮处理
        holder.itemDelete.setOnClickListener(this);
        // The delete button shares this adapter as listener and is told apart in onClick by its
        // view id.
        holder.itemDelete.setTag(position);

        // The sign strip and divider appear only for notices that need signing; for those, the
        // detail content stays hidden until the notice is signed.
        if (entity.getNeedSign() == BooleanEnum.True.getValue()) {
            holder.itemSignStateParent.setVisibility(View.VISIBLE);
            holder.itemDivideLine.setVisibility(View.VISIBLE);
            // 显示通知签收状态
            if (entity.getSignFlag() == BooleanEnum.True.getValue()) {
                holder.itemDetailContentParent.setVisibility(View.VISIBLE);
                // 已经签收，不让点击
                holder.itemSignStateParent.setClickable(false);
                // Once signed, the strip is shown in gray and made unclickable, so it triggers no
                // further sign request.
                holder.itemSignState.setText("已签收");
                holder.itemSignState.setTextColor(mContext.getResources().getColor(R.color.gray));
            } else {
                holder.itemDetailContentParent.setVisibility(View.GONE);
                // When unsigned, the strip becomes a click target tagged with its position;
                // onClick sends a sign request for it.
                holder.itemSignStateParent.setOnClickListener(this);
                holder.itemSignStateParent.setClickable(true);
                holder.itemSignStateParent.setTag(position);
                holder.itemSignState.setText("点击签收并查看");
                holder.itemSignState.setTextColor(mContext.getResources().getColor(R.color.common_bg_txt_color));
            }
        } else {
            // A notice with no signing step shows its content at once and hides the sign strip.
            holder.itemSignStateParent.setVisibility(View.GONE);
            holder.itemDivideLine.setVisibility(View.GONE);
            holder.itemDetailContentParent.setVisibility(View.VISIBLE);
        }
        //显示已阅读/未阅读状态
        if (entity.getReadFlag() == BooleanEnum.True.getValue()) {
            // Read notices use the lighter gray pair of colors, and unread notices use black and
            // gray, so the read flag is visible at a glance.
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
    public long getItemId(int i) {
        // The id is just the position, so an id does not follow its notice when rows are removed.
        return i;
    }

    @Override
    public void onClick(View view) {
        // Every view this adapter listens to carries an Integer position tag; a view without one
        // would make the unboxing throw.
        final int position = (Integer) view.getTag();
        // Delete only shows a confirmation first; the request goes out from the confirm button.
        if (view.getId() == R.id.notice_received_list_item_delete) {
            String string = AppContext.getInstance().getNoticeString(R.string.message_notice_delete,
                    AppContext.getInstance().getNoticeAlias());
            final ConfirmAlertDialog dialog = new ConfirmAlertDialog(mContext, string, "确定要删除吗？", "确定", "取消");
            dialog.showDialog(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The position is copied into mPosition only on confirm, so cancelling leaves
                    // any earlier value untouched.
                    mPosition = position;
                    // The loading dialog is closed by the handler when the reply arrives.
                    LoadingProgressDialog.showLoadingProgressDialog(mContext, "执行操作中,请稍后...");
                    Map<String, String> params = new HashMap<String, String>();
                    params.put(
                            "noticeId",
                            mDatas.get(position).getResId());
                    params.put("userId", UserManager.getInstance().getCurrentUser()
                            .getUserId());
                    // The reply reaches handler with arg1 Vars.NOTICE_DELETE_REQUEST and is handled by the delete
                    // case.
                    WisdomHttpUtil.sendAsyncPostRequest(Urls.NOTICE_DELETE_URI,
                            "1.0", params, handler,
                            Vars.NOTICE_DELETE_REQUEST, CommonEntity.class);
                    dialog.dismiss();
                }
            }, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

        }
        // A tap on the row body either signs first, when signing is required and not yet done, or
        // opens the detail directly.
        if (view.getId() == R.id.notice_received_list_item_content_container) {
            NoticeEntity entity = mDatas.get(position);
            // 如果还未签收，需签收后显示内容
            if (entity.getNeedSign() == BooleanEnum.True.getValue()
                    && entity.getSignFlag() == BooleanEnum.False.getValue()) {
                mPosition = position;
                //显示加载动画
                LoadingProgressDialog.showLoadingProgressDialog(mContext, "执行操作中,请稍后...");
                Map<String, String> params = new HashMap<String, String>();
                params.put("noticeId", entity.getResId());
                params.put("userId", UserManager.getInstance().getCurrentUser()
                        .getUserId());
                WisdomHttpUtil.sendAsyncPostRequest(Urls.NOTICE_SIGN_URI,
                        "1.0", params, handler, Vars.NOTICE_SIGN_REQUEST,
                        CommonEntity.class);
            }
            // 若不需要签收或者已经签收，直接显示通知内容
            else {
                // Opening an unread notice marks it read locally and lowers the global unread
                // count, clamped at zero. For example, 3 becomes 2, and 0 stays 0 instead of going
                // to -1.
                if (entity.getReadFlag() == BooleanEnum.False.getValue()) {
                    entity.setReadFlag(BooleanEnum.True.getValue());
                    NotifationManager instance = NotifationManager.getInstance();
                    instance.setNoticeUnReadCount((instance.getNoticeUnReadCount() - 1) >= 0 ?
                            (instance.getNoticeUnReadCount() - 1) : 0);
                }
                // Redraws the rows so the read colors update.
                notifyDataSetChanged();
                Intent intent = new Intent(mContext, NoticeReceivedDetailActivity.class);
                intent.putExtra("noticeId", entity.getResId());
                mContext.startActivity(intent);
            }
        }
        // A tap on the sign strip sends the same sign request as the row body, without showing a
        // loading dialog; the reply takes the same handler path.
        if(view .getId() == R.id.notice_received_list_item_sign_state_parent) {
            mPosition = position;
            Map<String, String> params = new HashMap<String, String>();
            params.put("noticeId", mDatas.get(position).getResId());
            params.put("userId", UserManager.getInstance().getCurrentUser()
                    .getUserId());
            WisdomHttpUtil.sendAsyncPostRequest(Urls.NOTICE_SIGN_URI,
                    "1.0", params, handler, Vars.NOTICE_SIGN_REQUEST,
                    CommonEntity.class);
        }
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<NoticeEntity> getDatas() {
        return mDatas;
    }

    public interface OnItemClickListener {
        public void onItemClick(int position);
    }

    /**
     * A Handler made with the no-argument constructor is bound to the looper of the thread that
     * creates the adapter, so replies are handled on that thread.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The dialog is cancelled for every reply, whether or not one was shown.
            LoadingProgressDialog.cancelLoadingDialog();
            switch (msg.arg1) {
                // 删除通知
                case Vars.NOTICE_DELETE_REQUEST:
                    // A nonzero arg2 means failure, and obj then carries the error text shown in
                    // the toast.
                    if (msg.arg2 == 0) {
                        mDatas.remove(mPosition);
                        // notifyItemRemoved animates the removal. notifyItemRangeChanged then
                        // rebinds the rows that moved up, so their position tags match again. For
                        // example, removing index 2 from 5 items leaves 4, and rows 2 and 3 are
                        // rebound.
                        notifyItemRemoved(mPosition);
                        notifyItemRangeChanged(mPosition, mDatas.size() - mPosition);
                    } else {
                        String errorMessage = (String) msg.obj;
                        Toast.makeText(mContext, errorMessage, Toast.LENGTH_SHORT)
                                .show();
                    }
                    break;
                // 签收通知
                case Vars.NOTICE_SIGN_REQUEST:
                    if (msg.arg2 == 0) {
                        // A successful sign applies the same read bookkeeping as opening a notice,
                        // sets the signed flag, redraws and opens the detail.
                        NoticeEntity entity = mDatas.get(mPosition);
                        if (entity.getReadFlag() == BooleanEnum.False.getValue()) {
                            entity.setReadFlag(BooleanEnum.True.getValue());
                            NotifationManager instance = NotifationManager.getInstance();
                            instance.setNoticeUnReadCount((instance.getNoticeUnReadCount() - 1) >= 0 ?
                                    (instance.getNoticeUnReadCount() - 1) : 0);
                        }
                        entity.setSignFlag(BooleanEnum.True.getValue());
                        notifyDataSetChanged();
                        Intent intent = new Intent(mContext, NoticeReceivedDetailActivity.class);
                        intent.putExtra("noticeId", entity.getResId());
                        mContext.startActivity(intent);
                    } else {
                        String errorMessage = (String) msg.obj;
                        Toast.makeText(mContext, errorMessage, Toast.LENGTH_SHORT)
                                .show();
                    }
                    break;
                // 阅读通知
                case Vars.NOTICE_READ_REQUEST:
                    // The read reply marks the entity read and opens its detail but leaves the
                    // global unread count unchanged.
                    if (msg.arg2 == 0) {
                        NoticeEntity entity = mDatas.get(mPosition);
                        entity.setReadFlag(BooleanEnum.True.getValue());
                        notifyDataSetChanged();

                        Intent intent = new Intent(mContext, NoticeReceivedDetailActivity.class);
                        intent.putExtra("noticeId", mDatas.get(mPosition).getResId());
                        mContext.startActivity(intent);
                    } else {
                        String errorMessage = (String) msg.obj;
                        Toast.makeText(mContext, errorMessage, Toast.LENGTH_SHORT)
                                .show();
                    }
                    break;
            }
        }
    };
}
