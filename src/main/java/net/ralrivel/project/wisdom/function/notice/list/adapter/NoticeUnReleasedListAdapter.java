/*
 * Shows unreleased notices in a RecyclerView and deletes one, with its files, after the user
 * confirms. onBindViewHolder fills each row with the title, creation time and a state label and
 * colour from ReleaseStateEnum. It also stores the row's position as a tag on the row container
 * and on the delete button. The adapter is the click listener for both views, tells them apart by
 * view id and reads the position back from the tag. On confirm it removes the notice's voice file,
 * attachment folder, receiver records and database row, then reports the position to the delete
 * listener.
 */
package net.ralrivel.project.wisdom.function.notice.list.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.List;

import net.ralrivel.project.corelib.utils.DateUtils;
import net.ralrivel.project.corelib.widget.dialog.NewConfirmAlertDialog;
import net.ralrivel.project.corelib.widget.swipe.CustomSwipeLayout;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.db.dao.NoticeDao;
import net.ralrivel.project.wisdom.db.dao.NoticeUserDao;
import net.ralrivel.project.wisdom.dictionary.NoticeContentTypeEnum;
import net.ralrivel.project.wisdom.dictionary.ReleaseStateEnum;
import net.ralrivel.project.wisdom.entity.NoticeEntity;
import net.ralrivel.project.wisdom.global.Configs;

/**
 * 通知列表（未发布）适配器
 */
public class NoticeUnReleasedListAdapter extends RecyclerView.Adapter<NoticeUnReleasedListAdapter.UnReleasedViewHolder> implements View.OnClickListener {

    /**
     * Used to inflate rows, read colours and build the DAOs, the dialog and the toast.
     */
    private Context mContext;

    /**
     * Kept by reference; getDatas hands back this same list.
     */
    private List<NoticeEntity> mDatas;

    private OnItemClickListener mOnItemClickListener;

    private OnItemDeleteClickListener mOnItemDeleteClickListener;

    /**
     * 构造函数
     * @param context       上下文
     * @param datas         数据集合
     * @param itemListener  点击item事件监听器
     * @param deleteListener  点击删除事件监听器
     */
    public NoticeUnReleasedListAdapter(Context context, List<NoticeEntity> datas, OnItemClickListener itemListener, OnItemDeleteClickListener deleteListener){
        // Either listener may be null; onClick checks each one before calling it.
        this.mContext = context;
        this.mDatas = datas;
        this.mOnItemClickListener = itemListener;
        this.mOnItemDeleteClickListener = deleteListener;
    }

    /**
     * 重置数据
     * @param datas 数据集合
     */
    public void resetData(List<NoticeEntity> datas){
        // Replaces the list reference and rebinds every row, because notifyDataSetChanged gives no
        // detail about what changed.
        this.mDatas = datas;
        notifyDataSetChanged();
    }

    /**
     * 重写onCreateViewHolder
     * @param parent    parent
     * @param viewType  type
     * @return viewHolder
     */
    @Override
    public UnReleasedViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // The parent is passed so the item root's layout params apply, and attachToRoot is false
        // because RecyclerView adds the view itself.
        UnReleasedViewHolder viewHolder = new UnReleasedViewHolder(LayoutInflater.from(mContext).inflate(R.layout.notice_unreleased_list_item,parent,false));

        return viewHolder;
    }

    /**
     * 重写onBindViewHolder
     * @param holder    holder
     * @param position  position
     */
    @Override
    public void onBindViewHolder(UnReleasedViewHolder holder, int position) {
        // The position indexes mDatas directly, so the list must not change size without a notify
        // call.
        NoticeEntity notice = mDatas.get(position);

        holder.itemSwipeLayout.SimulateScroll(1);

        holder.itemContainer.setOnClickListener(this);
        // The tag is set again on every bind because holders are recycled between positions;
        // onClick casts it back to Integer.
        holder.itemContainer.setTag(position);
        holder.itemTitle.setText(notice.getTitle());
        // The time view shows the notice's creation time in DateUtils's 24-hour date-time pattern.
        holder.itemModifyTime.setText(DateUtils.date2String(DateUtils.YMDHMS_24HOUR_DATE_FORMAT, notice.getCreateTime()));
        int state = notice.getReleaseState();
        // The state is parsed once for the label text and again for the colour resource id.
        holder.itemReleaseState.setText(ReleaseStateEnum.parse(state).getLabel());
        holder.itemReleaseState.setTextColor(mContext.getResources().getColor(ReleaseStateEnum.parse(state).getTxtColor()));
        holder.itemDelete.setOnClickListener(this);
        holder.itemDelete.setTag(position);
    }

    /**
     * 重写getItemCount
     * @return  mData's size
     */
    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    /**
     * click item
     * @param v view
     */
    @Override
    public void onClick(final View v) {
        // Both clickable views get an Integer tag in onBindViewHolder, which is what makes this
        // cast work.
        final int position = (Integer) v.getTag();
        if(v.getId() == R.id.notice_unreleased_list_item_container){
            if(mOnItemClickListener != null){
                mOnItemClickListener.onItemClick(position);
            }
        }
        if(v.getId() == R.id.notice_unreleased_list_item_delete){
            String txt = "确定要删除吗";
            final NewConfirmAlertDialog newConfirmAlertDialog = new NewConfirmAlertDialog(mContext, txt + "？",
                    "确定", "取消");
            newConfirmAlertDialog.setConfirmButtonTextColor(R.color.royalblue);
            newConfirmAlertDialog.setCancelButtonTextColor(R.color.gray);
            newConfirmAlertDialog.showDialog(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The lookup, file deletes and DAO calls share one try, so any exception shows
                    // the failure toast and skips the listener call.
                    try
                    {
                        // The position captured at click time is used to look up the row's id when
                        // the user confirms.
                        String noticeId = mDatas.get(position).getId();
                        NoticeDao noticeDao = new NoticeDao(mContext);
                        // Cleanup runs only if the notice is found as unreleased; if it is not,
                        // nothing is deleted but the listener is still told.
                        NoticeEntity notice = noticeDao.findUnReleasedNotice(noticeId);
                        if(notice != null){
                            // A voice notice keeps its recording in the voice save path under the
                            // file name held as the notice URL, so that file is removed first.
                            if(notice.getContentType() == NoticeContentTypeEnum.Voice.getValue()){//若是语音，则删除本地保存的音频文件
                                File file = new File(Configs.VOICE_LOCAL_SAVE_PATH + notice.getUrl());
                                if(file.exists()){
                                    file.delete();
                                }
                            }
                            //删除附件相关目录
                            String localRootPath = Configs.NOTICE_FILE_LOCAL_SAVE_PATH + noticeId + "/";
                            // Attachments sit in a folder named by the notice id under the notice
                            // file save path, for example NOTICE_FILE_LOCAL_SAVE_PATH + "42/".
                            File file = new File(localRootPath);
                            if(file.exists()){
                                deleteDir(file);
                            }
                            //删除接收人记录
                            NoticeUserDao noticeUserDao = new NoticeUserDao(mContext);
                            // Receiver rows are removed before the notice row itself.
                            noticeUserDao.deleteReceiversByNoticeId(noticeId);
                            //删除未发布的通知记录
                            noticeDao.delete(noticeId);
                        }
                        // The adapter never removes the entry from mDatas, so the listener has to
                        // refresh the list, for example through resetData.
                        if(mOnItemDeleteClickListener != null){
                            mOnItemDeleteClickListener.onItemDeleteClick(position);
                        }
                    }
                    catch (Exception e){
                        e.printStackTrace();
                        Toast.makeText(mContext, "删除失败, 请稍后重试！", Toast.LENGTH_LONG).show();
                    }
                    // Runs after both success and failure, so the dialog always closes.
                    newConfirmAlertDialog.dismiss();
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    newConfirmAlertDialog.dismiss();
                }
            });
        }
    }

    /**
     * 删除文件或目录及其下所有内容
     * @param dir 文件或目录
     */
    private void deleteDir(File dir){
        // listFiles returns null for a plain file, so a file falls straight through to delete.
        // Children go first because File.delete cannot remove a directory that is not empty.
        File[] children = dir.listFiles();
        if(children != null){
            for(File child : children){
                deleteDir(child);
            }
        }
        dir.delete();
    }

    /**
     * 通知数据集合
     * @return data
     */
    public List<NoticeEntity> getDatas(){
        return mDatas;
    }

    /**
     * UnReleasedView控件声明
     */
    class UnReleasedViewHolder extends RecyclerView.ViewHolder{

        CustomSwipeLayout itemSwipeLayout;

        RelativeLayout itemContainer;

        TextView itemTitle;

        TextView itemModifyTime;

        TextView itemReleaseState;

        LinearLayout itemDelete;

        /**
         * Each view is looked up once per inflated row and then reused on every bind.
         */
        public UnReleasedViewHolder(View itemView) {
            super(itemView);
            itemSwipeLayout = (CustomSwipeLayout) itemView.findViewById(R.id.notice_unreleased_list_item_swipelayout);
            itemContainer = (RelativeLayout) itemView.findViewById(R.id.notice_unreleased_list_item_container);
            itemTitle = (TextView) itemView.findViewById(R.id.notice_unreleased_list_item_title);
            itemModifyTime = (TextView) itemView.findViewById(R.id.notice_unreleased_list_item_modify_time);
            itemReleaseState = (TextView) itemView.findViewById(R.id.notice_unreleased_list_item_release_state);
            itemDelete = (LinearLayout) itemView.findViewById(R.id.notice_unreleased_list_item_delete);
        }
    }

    /**
     * Gets the position of the tapped row.
     */
    public interface OnItemClickListener{
        void onItemClick(int position);
    }

    /**
     * Called after the confirmed delete has run, with the deleted row's position.
     */
    public interface OnItemDeleteClickListener{
        void onItemDeleteClick(int position);
    }
}
