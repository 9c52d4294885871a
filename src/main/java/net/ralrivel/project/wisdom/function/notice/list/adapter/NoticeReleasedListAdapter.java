/*
 * Binds sent notices to swipeable rows. Each row shows the title, the send time, either text or a
 * voice clip with its length, an attachment marker, and how many recipients have not yet signed or
 * read. The row container, the sign-state area and the delete button share one click handler,
 * which reads the row position from each view's tag. Container taps go to the optional item
 * listener, sign-state taps open NoticeSignReadActivity, and delete asks for confirmation before
 * posting a delete request. The Handler receives the response, and on success removes the entry at
 * mPosition and rebinds the whole list. onClick(position, viewId) repeats the same dispatch for
 * callers that pass the position and view id directly.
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
import net.ralrivel.project.corelib.widget.dialog.ConfirmAlertDialog;
import net.ralrivel.project.corelib.widget.dialog.NewConfirmAlertDialog;
import net.ralrivel.project.corelib.widget.swipe.CustomSwipeLayout;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.dictionary.BooleanEnum;
import net.ralrivel.project.wisdom.dictionary.NoticeContentTypeEnum;
import net.ralrivel.project.wisdom.entity.NoticeEntity;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.notice.list.NoticeSignReadActivity;
import net.ralrivel.project.wisdom.function.notice.voice.VoicePlayListener;
import net.ralrivel.project.wisdom.global.AppContext;
import net.ralrivel.project.wisdom.global.Configs;
import net.ralrivel.project.wisdom.global.HttpRootUrlManager;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.global.UserManager;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;
import net.ralrivel.project.wisdom.function.common.Vars;

/**
 * 通知公告管理>已发公告>列表item适配器
 */
public class NoticeReleasedListAdapter extends RecyclerView.Adapter<NoticeReleasedListAdapter.ReleasedViewHolder> implements View.OnClickListener {
    // item点击监听器，点击时触发
    public interface OnItemClickListener {
        /**
         * Receives the bind-time position of a tapped row container.
         */
        void onItemClick(int position);
    }
    
    // item触摸监听器，触摸时触发
    public interface OnItemTouchListener {
        void onItemTouch(int position, int viewId);
    }
    // item布局内的视图控件
    class ReleasedViewHolder extends RecyclerView.ViewHolder {
        CustomSwipeLayout itemSwipeLayout;
        RelativeLayout itemContainer;
        TextView itemTitle;
        TextView itemSendTime;
        TextView itemContent;
        RelativeLayout itemVoiceParent;
        ImageView itemVoiceImg;
        TextView itemVoiceTime;
        RelativeLayout itemSignStateParent;
        TextView itemSignState;
        LinearLayout itemDelete;

        /**
         * Finds all child views once for each inflated row, including the swipe layout and the
         * delete button inside it.
         */
        public ReleasedViewHolder(View itemView) {
            super(itemView);
            itemSwipeLayout = (CustomSwipeLayout) itemView.findViewById(R.id.notice_released_list_item_swipelayout);
            itemContainer = (RelativeLayout) itemView.findViewById(R.id.notice_released_list_item_container);
            itemTitle = (TextView) itemView.findViewById(R.id.notice_released_list_item_title);
            itemSendTime = (TextView) itemView.findViewById(R.id.notice_released_list_item_send_time);
            itemContent = (TextView) itemView.findViewById(R.id.notice_released_list_item_content);
            itemVoiceParent = (RelativeLayout) itemView.findViewById(R.id.notice_released_list_item_voice_parent);
            itemVoiceImg = (ImageView) itemView.findViewById(R.id.notice_released_list_item_voice_img);
            itemVoiceTime = (TextView) itemView.findViewById(R.id.notice_released_list_item_voice_time);
            itemSignStateParent = (RelativeLayout) itemView.findViewById(R.id.notice_released_list_item_sign_state_parent);
            itemSignState = (TextView) itemView.findViewById(R.id.notice_released_list_item_sign_state);
            itemDelete = (LinearLayout) itemView.findViewById(R.id.notice_released_list_item_delete);
        }
    }

    // 上下文
    private Context mContext;
    // 数据
    private List<NoticeEntity> mDatas;
    // 点击事件监听器
    private OnItemClickListener mOnItemClickListener;
    // 触摸事件监听器
    private OnItemTouchListener mOnItemTouchListener;
    
    /**
     * No listeners are set here, and the item click listener stays null until
     * setOnItemClickListener is called. Taps on the container are ignored while it is null.
     */
    public NoticeReleasedListAdapter(Context context, List<NoticeEntity> datas) {
        this.mContext = context;
        this.mDatas = datas;
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }
    
    public void setOnItemTouchListener(OnItemTouchListener mOnItemTouchListener) {
        this.mOnItemTouchListener = mOnItemTouchListener;
    }



    /**
     * Replaces the list reference without notifying the adapter. The caller must refresh the
     * adapter afterwards, because row tags and getItemCount refer to whichever list is current.
     */
    public void resetData(List<NoticeEntity> datas) {
        this.mDatas = datas;
    }
    
    @Override
    public ReleasedViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ReleasedViewHolder(LayoutInflater.from(mContext).inflate(R.layout.notice_released_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ReleasedViewHolder holder, int position) {
        NoticeEntity data = mDatas.get(position);
        holder.itemSwipeLayout.SimulateScroll(1);
        // 点击事件
        holder.itemContainer.setOnClickListener(this);
        // Each of the three clickable views gets the same position tag, so one shared onClick can
        // tell the row from the tag and the action from the view id.
        holder.itemContainer.setTag(position);

        holder.itemSignStateParent.setOnClickListener(this);
        holder.itemSignStateParent.setTag(position);
        // 公告标题
        holder.itemTitle.setText(data.getTitle());
        // 发布时间
        holder.itemSendTime.setText(DateUtils.date2String("MM-dd HH:mm", data.getCreateTime()));
        // The attachment icon is cleared when there are no attachments. Without this, a recycled
        // row would keep the icon of the notice it showed before.
        if(data.getAttachCount() == 0) {
            holder.itemTitle.setCompoundDrawables(null, null, null, null);
        } else {
            Drawable imgLight = mContext.getResources().getDrawable(R.mipmap.attachment);
            // setCompoundDrawables draws nothing useful without bounds, so the icon is sized here
            // to a 20dp square, converted to pixels.
            imgLight.setBounds(0, 0, AndroidUtils.dip2px(mContext, 20.0F), AndroidUtils.dip2px(mContext, 20.0F));
            holder.itemTitle.setCompoundDrawables(null, null, imgLight, null);
            // Puts 10dp between the title text and the icon on its right.
            holder.itemTitle.setCompoundDrawablePadding(AndroidUtils.dip2px(mContext, 10.0F)); 
        }
        // 根据公告文本内容类型，控制语音或文本内容控件的显示状态
        if(data.getContentType() == NoticeContentTypeEnum.Text.getValue()) {
            // 显示文本
            holder.itemContent.setVisibility(View.VISIBLE);
            // Both views get their visibility set in each branch, because a recycled row may still
            // hold the other content type.
            holder.itemVoiceParent.setVisibility(View.GONE);
            // 公告内容
            holder.itemContent.setText(data.getContent());
        } else {
            // 显示语音
            holder.itemContent.setVisibility(View.GONE);
            // Any content type other than Text is treated as voice. The length is shown with a
            // trailing double quote, so 12 is displayed as 12".
            holder.itemVoiceParent.setVisibility(View.VISIBLE);
            // 语音时长
            holder.itemVoiceTime.setText(String.valueOf(data.getVoiceLength()) + "\"");
            // 播放点击事件
            holder.itemVoiceParent.setOnClickListener(new VoicePlayListener(mContext, Configs.VOICE_DOWNLOAD_SAVE_PATH, HttpRootUrlManager.getInstance().getCurrentSfsRootHttpUrl() + data.getUrl(), data.getVoiceLength(), holder.itemVoiceImg));
        }
        // 删除公告
        holder.itemDelete.setOnClickListener(this);
        // The delete button carries the same position tag. onClick keeps it in mPosition for the
        // Handler.
        holder.itemDelete.setTag(position);
        
        // 签收/阅读状态显示
        int unsignCount = data.getSendNum() - data.getSignNum();
        // The counts are sendNum minus signNum and sendNum minus readNum. For example, 10 sent and
        // 7 signed gives 3 unsigned. A result of 0 or less selects the all-signed or all-read
        // text.
        int unreadCount = data.getSendNum() - data.getReadNum();
        // When needSign equals BooleanEnum.True's value, the sign counts are shown. Otherwise the
        // read counts are used. The format strings receive the remaining count as their argument.
        holder.itemSignState.setText(data.getNeedSign() == BooleanEnum.True.getValue() ?
                (unsignCount > 0 ?
                String.format(mContext.getResources().getString(R.string.notice_received_list_item_unsign_num), unsignCount) :
                        mContext.getResources().getString(R.string.notice_received_list_item_all_sign)) :
                        (unreadCount > 0 ?
                                String.format(mContext.getResources().getString(R.string.notice_received_list_item_unread_num), unreadCount) :
                                        mContext.getResources().getString(R.string.notice_received_list_item_all_read)));
    }
    /**
     * Holds the index of the most recent delete tap. The Handler removes whatever index it holds
     * when a delete response arrives.
     */
    private  int mPosition;
    
    /**
     * Created with the no-argument constructor, the Handler is bound to the Looper of the thread
     * that builds the adapter. Responses are therefore handled on that thread, where touching the
     * list and the views is expected.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The loading dialog is cancelled for every message before arg1 is checked for the
            // request type.
            LoadingProgressDialog.cancelLoadingDialog();
            switch (msg.arg1) {
                // 删除公告回调
                case Vars.NOTICE_DELETE_REQUEST:
                    // A non-zero arg2 is treated as failure, with msg.obj read as the error text
                    // shown in a toast.
                    if (msg.arg2 != 0) {
                        String errorMessage = (String) msg.obj;
                        Toast.makeText(mContext, errorMessage, Toast.LENGTH_SHORT).show();
                    } else {
                        mDatas.remove(mPosition);
                        // notifyDataSetChanged rebinds every row. This resets the position tags,
                        // which would otherwise point at indices that shifted after the removal.
                        NoticeReleasedListAdapter.this.notifyDataSetChanged();
                    }
                    break;
            }
        }
    };
    
    @Override
    public int getItemCount() {
        // The list must be non-null, because size() is called without a check.
        return mDatas.size();
    }
    @Override
    public void onClick(View view) {
        // The tag is read before the id checks. Every view that gets this listener had an Integer
        // position tag set in onBindViewHolder.
        final int position = (int) view.getTag();
        if (view.getId() == R.id.notice_released_list_item_delete) {
            // The index is saved before the dialog opens, so the Handler can remove that entry
            // once the server confirms.
            mPosition=position;
           final NewConfirmAlertDialog newConfirmAlertDialog=new NewConfirmAlertDialog(mContext,"确定要删除吗？","确定","取消");
            newConfirmAlertDialog.setConfirmButtonTextColor(R.color.royalblue);
           newConfirmAlertDialog.setCancelButtonTextColor(R.color.gray);
           newConfirmAlertDialog.showDialog(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // The request identifies the notice by resId and the acting user by the
                    // current user's id. Position is the value captured at the tap.
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("resId", mDatas.get(position).getResId());
                    params.put("userId", UserManager.getInstance().getCurrentUser().getUserId());
                    // Posts with version "1.0" and expects a CommonEntity response. The handler
                    // and NOTICE_DELETE_REQUEST are passed along, and that code is the case the
                    // Handler checks in arg1.
                    WisdomHttpUtil.sendAsyncPostRequest(Urls.NOTICE_DELETE_URI, "1.0", params,
                    		handler, Vars.NOTICE_DELETE_REQUEST, CommonEntity.class);
                    // The dialog is dismissed right after the request is sent. The list changes
                    // only when the response reaches the Handler.
                    newConfirmAlertDialog.dismiss();
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                   newConfirmAlertDialog.dismiss();
                }
            });
        }
      
        
        // The ids are distinct, so at most one of these checks matches a given view.
        if (view.getId() == R.id.notice_released_list_item_container) {
            if (mOnItemClickListener != null)
                mOnItemClickListener.onItemClick(position);
        }

        if (view.getId() == R.id.notice_released_list_item_sign_state_parent) {
            // Passes needSign and resId of the notice at the tapped position so
            // NoticeSignReadActivity can show its sign or read details.
            Intent itent = new Intent(mContext, NoticeSignReadActivity.class);
            itent.putExtra("needSign", mDatas.get(position).getNeedSign());
            itent.putExtra("resId", mDatas.get(position).getResId());
            mContext.startActivity(itent);
        }
     
    }
    
    /**
     * Does the same dispatch as onClick(View), but takes the position and the view id as arguments
     * instead of reading a tag.
     */
    public void onClick(final int position,int viewId) {

        int id=viewId;
        if (id == R.id.notice_released_list_item_delete) {
            mPosition=position;
            
            // The confirm dialog's first argument is the message_notice_delete string, filled with
            // the app's notice alias.
            final ConfirmAlertDialog dialog=new ConfirmAlertDialog(mContext,
                    AppContext.getInstance().getNoticeString(R.string.message_notice_delete,
                    		AppContext.getInstance().getNoticeAlias()),"确定要删除吗？","确定","取消");
            dialog.showDialog(new View.OnClickListener() {
                
                @Override
                public void onClick(View arg0) {
                    Map<String, String> params = new HashMap<String, String>();
                    // Reads the notice through mPosition rather than the captured position.
                    // mPosition is set to the same value just above.
                    params.put("resId", mDatas.get(mPosition).getResId());
                    params.put("userId", UserManager.getInstance().getCurrentUser().getUserId());
                    WisdomHttpUtil.sendAsyncPostRequest(Urls.NOTICE_DELETE_URI, "1.0", params,
                    		handler, Vars.NOTICE_DELETE_REQUEST, CommonEntity.class);
                    dialog.dismiss();
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    dialog.dismiss();
                }
            });
        }
      
        
        if (viewId == R.id.notice_released_list_item_container) {
            if (mOnItemClickListener != null)
                mOnItemClickListener.onItemClick(position);
        }

        if (viewId == R.id.notice_released_list_item_sign_state_parent) {
            Intent itent = new Intent(mContext, NoticeSignReadActivity.class);
            itent.putExtra("needSign", mDatas.get(position).getNeedSign());
            itent.putExtra("resId", mDatas.get(position).getResId());
            mContext.startActivity(itent);
        }
     
    }
    /**
     * 通知内容列表
     * @return noticeContentList
     */
    public List<NoticeEntity> getDatas() {
        // Returns the adapter's live list, not a copy. Changing it changes what the adapter binds.
        return mDatas;
    }

   
}
