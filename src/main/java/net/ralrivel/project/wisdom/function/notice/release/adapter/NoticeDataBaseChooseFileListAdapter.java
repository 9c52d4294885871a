/*
 * Lists file paths as checkable rows showing a type icon, the file name and the size. Selection is
 * held to two limits: a maximum number of files, and a 20 MB attachment budget reduced by whatever
 * was attached before this screen. Tapping a row toggles the path in mSelectedData and adjusts the
 * running byte total mTotalSize. A tap that would break either limit shows a toast and changes
 * nothing. Binding redraws the checked state from mSelectedData, so selection survives view
 * recycling. After each successful toggle, OnItemCheckedListener gets the row position and the new
 * state, and getSelectedFile hands back the selected paths.
 */
package net.ralrivel.project.wisdom.function.notice.release.adapter;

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

import net.ralrivel.project.corelib.utils.FileSizeUtil;
import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.dictionary.FileTypeEnum;

public class NoticeDataBaseChooseFileListAdapter extends RecyclerView.Adapter<NoticeDataBaseChooseFileListAdapter.ViewHolder> {

    private Context mContext;
    private ArrayList<String> mDatas;
    /**
     * Optional. While it is null, toggles still happen silently.
     */
    private OnItemCheckedListener mOnItemCheckedListener;

    //记录全局选择已经选过的文件集合
    private ArrayList<String> mSelectedData;

    //记录全局最多能选择几个文件
    private int mTotalCount = 0;

    //记录已选择文件的总大小
    private long mTotalSize = 0;

    //本页面之前已经选择了的文件的总大小
    private long mSelectedAttachTotalSize;

    public interface OnItemCheckedListener {
        void OnItemChecked(int position, boolean isChecked);
    }

    /**
     * 获取适配器对象
     *
     * @param context
     * @param datas
     * @param totalCount
     * @param selectedAttachTotalSize
     * @param onItemCheckedListener
     */
    public NoticeDataBaseChooseFileListAdapter(Context context, ArrayList<String> datas, int totalCount,
                                               long selectedAttachTotalSize, OnItemCheckedListener onItemCheckedListener) {
        mContext = context;
        mDatas = datas;
        mTotalCount = totalCount;
        mSelectedAttachTotalSize = selectedAttachTotalSize;
        mOnItemCheckedListener = onItemCheckedListener;

        // Each adapter starts with an empty selection. Earlier choices count only through
        // selectedAttachTotalSize.
        mSelectedData = new ArrayList<String>();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        ViewHolder viewHolder = new ViewHolder(LayoutInflater.from(mContext).inflate(
                R.layout.notice_database_choose_file_list_item, parent, false));
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final String item = mDatas.get(position);

        //获取文件的大小
        long size = 0;
        // The size is read once per bind. If FileSizeUtil throws, the row shows and counts as zero
        // bytes.
        try {
            size = FileSizeUtil.getFileSize(item);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Copied to a final local so the anonymous click listener can capture it.
        final long finalSize = size;

        // A new listener is attached on every bind, replacing the one from the holder's previous
        // row. It captures this row's path, position and size.
        holder.itemContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //条目被选中，如果之前没有选过，则选中，计算选中数，否则取消勾选
                boolean isChecked = true;
                // Deselecting needs no checks, since removing a file cannot break either limit.
                if (mSelectedData.contains(item)) {
                    mSelectedData.remove(item);
                    holder.itemContainer.setSelected(false);
                    holder.itemCheckBox.setChecked(false);

                    mTotalSize = mTotalSize - finalSize;
                    isChecked = false;
                } else {
                    // The count limit is checked first. With mTotalCount of 3 and three paths
                    // already held, a fourth tap shows the toast and returns.
                    if (mSelectedData.size() >= mTotalCount) {
                        Toast.makeText(mContext, "最多只能选择" + mTotalCount + "个文件！", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // 附件总大小上限20M
                    long surplus = 20971520L -
                            mSelectedAttachTotalSize;
                    // The running total of files already picked plus this file's own size is
                    // compared with the budget.
                    if (mTotalSize + finalSize > surplus) {
                        // 20971520 is 20 × 1024 × 1024. Example: with 15 MB attached earlier,
                        // surplus is 5 MB, and with 4 MB already picked here a 2 MB file makes 6
                        // MB. That exceeds 5 MB, so this toast reports the 5 MB surplus and the
                        // tap is dropped.
                        Toast.makeText(mContext, "附件总大小不能超过20M,还能选择" + FileSizeUtil.FormetFileSize(surplus) + "！", Toast.LENGTH_SHORT).show();
                        return;

                    }
                    // The selection and the total change only after both checks pass, so a refused
                    // tap leaves the state untouched.
                    mSelectedData.add(item);
                    holder.itemContainer.setSelected(true);
                    holder.itemCheckBox.setChecked(true);

                    mTotalSize = mTotalSize + finalSize;
                    isChecked = true;
                }
                // Reached only after a real toggle, since refused taps returned earlier. The
                // position is the one captured at bind.
                if (mOnItemCheckedListener != null) {
                    //false表示没有选中，true表示选中
                    mOnItemCheckedListener.OnItemChecked(position, isChecked);

                }
            }
        });

        //附件子项类型:文档,视频,图片
        String fileType = item.substring(item.lastIndexOf(".") + 1).toLowerCase();
        // The extension is what follows the last dot, lowercased, e.g. "/a/Report.PDF" gives
        // "pdf". With no dot, lastIndexOf is -1 and the whole path is looked up instead.
        FileTypeEnum fileTypeEnum = FileTypeEnum.parseFromLabel(fileType);
        // Falls back to the default image when the label matches no enum entry or its entry has
        // image id 0.
        if (fileTypeEnum != null && fileTypeEnum.getImgId() != 0) {
            holder.itemAttachmentTypeImg.setImageResource(fileTypeEnum.getImgId());
        } else {
            //默认图片
            holder.itemAttachmentTypeImg.setImageResource(R.mipmap.default_img);
        }

        // The name is the part after the last slash, e.g. "/a/Report.PDF" shows "Report.PDF". A
        // path without a slash is shown whole.
        String fileName = StringUtil.isNotEmpty(item) ? item.substring(item.lastIndexOf("/") + 1) : "";
        //文件全称
        holder.itemName.setText(fileName);
        //文件大小
        holder.itemSize.setText(FileSizeUtil.FormetFileSize(finalSize));

        // Sets both views on every bind so a recycled holder doesn't keep another row's selection.
        if(mSelectedData.contains(item)){
            holder.itemContainer.setSelected(true);
            holder.itemCheckBox.setChecked(true);
        }else {
            holder.itemContainer.setSelected(false);
            holder.itemCheckBox.setChecked(false);
        }
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout itemContainer;// 整个条目容器
        CheckBox itemCheckBox;
        ImageView itemAttachmentTypeImg; //附件类型：文档,图片,视频
        TextView itemName;//附件名称
        TextView itemSize;//文件大小

        public ViewHolder(View itemView) {
            super(itemView);
            itemContainer = (RelativeLayout) itemView.findViewById(R.id.notice_database_choose_file_list_item_container);
            itemCheckBox = (CheckBox) itemView.findViewById(R.id.notice_database_choose_file_list_item_CheckBox);
            itemAttachmentTypeImg = (ImageView) itemView.findViewById(R.id.notice_database_choose_file_list_item_attachment_type_img);
            itemName = (TextView) itemView.findViewById(R.id.notice_database_choose_file_list_item_name);
            itemSize = (TextView) itemView.findViewById(R.id.notice_database_choose_file_list_item_size);
        }
    }

    /**
     * 获取已选择的文件列表
     * @return
     */
    public ArrayList<String> getSelectedFile() {
        // Returns the live list, so later taps keep changing what the caller holds.
        return mSelectedData;
    }
}
