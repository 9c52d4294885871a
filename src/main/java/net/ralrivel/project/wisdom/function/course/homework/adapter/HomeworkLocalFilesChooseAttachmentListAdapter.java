/*
 * Lists local file paths as choosable attachments and keeps a running selection across binds. Each
 * bind reads the file size once and draws the name, the formatted size and a type icon. It also
 * installs a click handler that adds or removes the path from mSelectedData and moves mTotalSize
 * up or down by the same size. An addition is refused when it would pass the file-count cap or the
 * 20 MB budget left over by attachments counted at construction. The listener hears only about
 * toggles that went through, and each bind ends by reapplying check state from the list because
 * rows are recycled.
 */
package net.ralrivel.project.wisdom.function.course.homework.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import net.ralrivel.project.corelib.utils.FileSizeUtil;
import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.dictionary.FileTypeEnum;

public class HomeworkLocalFilesChooseAttachmentListAdapter extends RecyclerView.Adapter<HomeworkLocalFilesChooseAttachmentListAdapter.ViewHolder> {
    private Context                                                        mContext;
    /**
     * Paths picked on this screen, in click order; membership is by string equality, so repeated
     * paths in mDatas share one selection state.
     */
    private ArrayList<String>                                              mSelectedData                  = new ArrayList<>();
    private List<String>                                                   mDatas;
    /**
     * Bytes of the paths in mSelectedData; compared against 20 MB minus mSelectedAttachTotalSize,
     * not against the full 20 MB.
     */
    private long                                                           mTotalSize                     = 0;                     //用来判断是否超过20M
    private int                                                            mTotalCount                    = 0;                     //最多可选择的文件数
    /**
     * Bytes attached before this screen opened; fixed for the adapter's life and only used to
     * shrink the remaining budget.
     */
    private long mSelectedAttachTotalSize                                 ;                     //已经选中的大小
    private int                                                            mAttachTotalNum                = 0;                     //已经选中的总数
    private OnItemCheckedListener                                          mOnItemCheckedListener;

    /**
     * The counters start from the caller's values and mSelectedData starts empty, so the caps
     * apply to old attachments plus new picks.
     */
    public HomeworkLocalFilesChooseAttachmentListAdapter(Context context,
                                                         List<String> datas,
                                                         int allFilesCount,
                                                         long selectedAttachTotalSize,
                                                         int attachTotalNum,
                                                         OnItemCheckedListener onItemCheckedListener) {
        mContext = context;
        // The list is held by reference; getItemCount and binds read it directly.
        mDatas = datas;
        mTotalCount = allFilesCount;
        mSelectedAttachTotalSize = selectedAttachTotalSize;
        mAttachTotalNum = attachTotalNum;
        mOnItemCheckedListener = onItemCheckedListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.notice_local_files_choose_attachment_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final String item = mDatas.get(position);
        long fileSize;
        try {
            // Read on every bind; if the lookup throws, the file counts as zero bytes toward the
            // budget and its size is formatted from zero.
            fileSize = FileSizeUtil.getFileSize(item);
        } catch (Exception e) {
            e.printStackTrace();
            fileSize = 0L;
        }
        // The click listener needs an effectively final copy; it adds this exact value on select
        // and subtracts it on deselect.
        final long finalSize = fileSize;
        holder.itemContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stays true only on the add path; both refusals return before the listener is
                // called.
                boolean checked = true;
                if (mSelectedData.contains(item)) {
                    mSelectedData.remove(item);
                    holder.itemContainer.setSelected(false);
                    holder.itemCheckBox.setChecked(false);
                    mTotalSize -= finalSize;
                    checked = false;
                } else {
                    //超过了最大选择数量
                    if (mSelectedData.size() + mAttachTotalNum >= mTotalCount) {
                        // Example: cap 5 with 3 already attached lets 2 be picked; the third click
                        // sees 2 + 3 >= 5 and is refused.
                        Toast.makeText(mContext, "最多只能选择" + mTotalCount + "个文件！", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // 超过作业附件限制大小（20M）
                    long remainingSize = 20971520L - mSelectedAttachTotalSize;
                    // 20971520 bytes is 20 × 1024 × 1024. With 5 MB already attached,
                    // remainingSize is 15 MB, and selection is refused when it would take
                    // mTotalSize past it.
                    if (mTotalSize + finalSize > remainingSize) {
                        Toast.makeText(mContext, "附件总大小不能超过20M,还能选择" + FileSizeUtil.FormetFileSize(remainingSize) + "！", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The view state and total change only after both limits pass, so a refusal
                    // leaves the row unchecked.
                    mSelectedData.add(item);
                    holder.itemContainer.setSelected(true);
                    holder.itemCheckBox.setChecked(true);
                    mTotalSize += finalSize;
                }
                if (mOnItemCheckedListener != null) {
                    // Only the direction is reported; callers read getSelectedData for the paths
                    // themselves.
                    mOnItemCheckedListener.OnItemChecked(checked);
                }
            }
        });
        // Takes the text after the last '/'. When there is no '/', lastIndexOf gives -1 and the
        // whole path is shown.
        holder.itemName.setText(StringUtil.isNotEmpty(item) ? item.substring(item.lastIndexOf("/") + 1) : "");
        holder.itemSize.setText(FileSizeUtil.FormetFileSize(finalSize));
        FileTypeEnum fte;
        if (StringUtil.isNotEmpty(item)) {
            //附件类型图片
            String attachmentType = item.substring(item.lastIndexOf(".") + 1).toLowerCase();
            fte = FileTypeEnum.parseFromLabel(attachmentType);
            if (fte != null) {
                int imgId = fte.getImgId();
                // An enum entry whose image id is 0 falls back to the default icon, like an
                // unknown type.
                holder.itemAttachmentTypeImg.setImageResource(imgId == 0 ? R.mipmap.default_img : imgId);
            } else {
                holder.itemAttachmentTypeImg.setImageResource(R.mipmap.default_img);
            }
        } else {
            holder.itemAttachmentTypeImg.setImageResource(R.mipmap.default_img);
        }

        //处理滚动停不同位置
        if (mSelectedData.contains(item)) {
            // Needed because a recycled holder may carry another row's checked state.
            holder.itemContainer.setSelected(true);
            holder.itemCheckBox.setChecked(true);
        } else {
            holder.itemContainer.setSelected(false);
            holder.itemCheckBox.setChecked(false);
        }
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    /**
     * Caches the row's five views once per inflation so binds avoid repeated lookups.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout itemContainer;
        CheckBox       itemCheckBox;
        ImageView      itemAttachmentTypeImg;
        TextView       itemName, itemSize;

        public ViewHolder(View itemView) {
            super(itemView);
            itemContainer = (RelativeLayout) itemView.findViewById(R.id.notice_local_files_choose_attachment_list_item_container);
            itemCheckBox = (CheckBox) itemView.findViewById(R.id.notice_local_files_choose_attachment_list_item_CheckBox);
            itemAttachmentTypeImg = (ImageView) itemView.findViewById(R.id.notice_local_files_choose_attachment_list_item_attachment_type_img);
            itemName = (TextView) itemView.findViewById(R.id.notice_local_files_choose_attachment_list_item_name);
            itemSize = (TextView) itemView.findViewById(R.id.notice_local_files_choose_attachment_list_item_size);
        }
    }

    /**
     * Returns the adapter's own list, so later clicks keep changing what the caller holds.
     */
    public ArrayList<String> getSelectedData() {
        return mSelectedData;
    }

    /**
     * 处理item check的回调
     */
    public interface OnItemCheckedListener {
        /**
         * item选中或取消选中
         * @param isChecked
         */
        void OnItemChecked(boolean isChecked);
    }
}
