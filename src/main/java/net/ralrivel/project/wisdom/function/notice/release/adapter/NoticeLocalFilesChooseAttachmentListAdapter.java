/*
 * Shows a list of local file paths, each with its file name, formatted size and a type icon, and
 * lets the user tick files to attach. Tapping a row toggles its path in an internal selection list
 * and adjusts a running byte total. Adding is refused with a toast when the count limit is already
 * reached, or when the new total would pass what is left of the 20 MB cap after the attachments
 * chosen earlier. After each successful toggle the listener is told whether the row is now
 * selected, and the caller reads the chosen paths through getSelectedData.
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
import java.util.List;

import net.ralrivel.project.corelib.utils.FileSizeUtil;
import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.dictionary.FileTypeEnum;

/**
 * 本地文件查找界面——列表adapter
 * @className：NoticeLocalFilesChooseAttachmentListAdapter
 */
public class NoticeLocalFilesChooseAttachmentListAdapter extends RecyclerView.Adapter<NoticeLocalFilesChooseAttachmentListAdapter.ViewHolder>{

    private Context mContext;
    private List<String> mDatas;
    /**
     * Paths ticked in this list, in the order they were ticked; it is also the source for
     * restoring each row's checked look when the row is rebound.
     */
    private ArrayList<String> mSelectedData = new ArrayList<String>();
    private OnItemCheckedListener mOnItemCheckedListener;
    /**
     * Kept equal to the sum of the selected paths' sizes by adding or subtracting each row's size,
     * as measured at bind time, on every toggle.
     */
    private long mTotalSize = 0;//记录添加附件的总大小
    /**
     * Compared with the selection count before each add, so with a value of 0 every add is
     * refused.
     */
    private int mTotalCount = 0;//最多可以添加几个文件为附件
    /**
     * Bytes already taken by attachments chosen elsewhere; they are subtracted from the 20 MB cap
     * to give the room left for this list.
     */
    private long mSelectedAttachTotalSize;//已经选择的附件总大小
    
    public NoticeLocalFilesChooseAttachmentListAdapter(Context context, List<String> datas,int totalCount,long selectedAttachTotalSize,OnItemCheckedListener onItemCheckedListener){
        this.mContext = context;
        this.mDatas = datas;
        this.mTotalCount=totalCount;
        this.mSelectedAttachTotalSize = selectedAttachTotalSize;
        this.mOnItemCheckedListener=onItemCheckedListener;
    }
    
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 绑定ViewHolder的Layout
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.notice_local_files_choose_attachment_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final String item = mDatas.get(position);
        long finalSize = 0;
        // A size lookup that throws leaves the size at 0, so the row shows a zero size and adds
        // nothing to mTotalSize when ticked.
        try {
            finalSize = FileSizeUtil.getFileSize(item);
        } catch (Exception e) {
            e.printStackTrace();
        }
        final long finalSize1 = finalSize;//记录文件大小
        holder.itemContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //判断是否已经被选中，如果选中removeItem，没选中addItem
                //addItem要判断当前总数
                boolean status = false;
                // Selection is keyed by the path string, so equal paths in mDatas count as one
                // selected entry.
                if (mSelectedData.contains(item)) {
                    mSelectedData.remove(item);
                    holder.itemContainer.setSelected(false);
                    holder.itemCheckBox.setChecked(false);
                    mTotalSize = mTotalSize-finalSize1;
                    status = false;
                } else {
                    // The count check runs before the size check, so at the limit the count toast
                    // is shown even when the file would also exceed the size.
                    if (mSelectedData.size() >= mTotalCount) {
                        Toast.makeText(mContext, "最多只能选择" + mTotalCount + "个文件！", Toast.LENGTH_SHORT).show();
                        return ;
                    }else{
                        // 20971520 is 20 × 1024 × 1024 bytes. Example: with 5 MB already attached,
                        // 15 MB remain; if 12 MB are ticked here, a 4 MB file gives 16 MB > 15 MB
                        // and is refused, while a 3 MB file gives exactly 15 MB and is accepted.
                        long remainAttachSize =20971520L-mSelectedAttachTotalSize;//附件总大小上限20M
                        if(mTotalSize + finalSize1 > remainAttachSize){
                            Toast.makeText(mContext, "附件总大小不能超过20M,还能选择"+ FileSizeUtil.FormetFileSize(remainAttachSize) + "！", Toast.LENGTH_SHORT).show();
                            return ;
                        }
                    }
                    mSelectedData.add(item);
                    holder.itemContainer.setSelected(true);
                    holder.itemCheckBox.setChecked(true);
                    mTotalSize = mTotalSize+finalSize1;
                    status = true;
                }
                // Refused adds return before this point, so the listener only hears about real
                // changes.
                if(mOnItemCheckedListener!=null){
                    mOnItemCheckedListener.OnItemChecked(status);
                }
            }
        });
        // The shown name is the text after the last slash; a path with no slash is shown whole,
        // because lastIndexOf returns -1 and substring then starts at 0.
        holder.itemName.setText(StringUtil.isNotEmpty(item)?item.substring(item.lastIndexOf("/")+1):"");
        holder.itemSize.setText(FileSizeUtil.FormetFileSize(finalSize));
        
        if(StringUtil.isNotEmpty(item)){
            // The extension is the lowercased text after the last dot, e.g. /sdcard/a/Report.PDF
            // gives pdf; a path with no dot passes the whole lowercased path.
            FileTypeEnum fte= FileTypeEnum.parseFromLabel(item.substring(item.lastIndexOf(".")+1).toLowerCase());
            if (fte != null) {
                int imgId = fte.getImgId();
                // An enum entry whose image id is 0 falls back to the default icon.
                holder.itemAttachmentTypeImg.setImageResource(imgId==0?R.mipmap.default_img:imgId);
            } else {
                holder.itemAttachmentTypeImg.setImageResource(R.mipmap.default_img);
            }
        }else {
            holder.itemAttachmentTypeImg.setImageResource(R.mipmap.default_img);
        }
        //恢复选中状态
        if(mSelectedData.contains(item)){
            // Holders are recycled, so the checked look must be set from mSelectedData on every
            // bind; otherwise a reused row would keep the previous file's state.
            holder.itemContainer.setSelected(true);
            holder.itemCheckBox.setChecked(true);
        }else{
            holder.itemContainer.setSelected(false);
            holder.itemCheckBox.setChecked(false);
        }
    }
    
    @Override
    public int getItemCount() {
        return mDatas.size();
    }
    
    /**
     * Caches the row's container, checkbox, type icon, name and size views, looked up once when
     * the row view is inflated.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout itemContainer;
        CheckBox itemCheckBox;
        ImageView itemAttachmentTypeImg;
        TextView itemName;
        TextView itemSize;

        public ViewHolder(View view) {
            super(view);
            itemContainer = (RelativeLayout)view.findViewById(R.id.notice_local_files_choose_attachment_list_item_container);
            itemCheckBox = (CheckBox)view.findViewById(R.id.notice_local_files_choose_attachment_list_item_CheckBox);
            itemAttachmentTypeImg = (ImageView)view.findViewById(R.id.notice_local_files_choose_attachment_list_item_attachment_type_img);
            itemName = (TextView)view.findViewById(R.id.notice_local_files_choose_attachment_list_item_name);
            itemSize = (TextView)view.findViewById(R.id.notice_local_files_choose_attachment_list_item_size);
        }
    }
    
    /**
     * Returns the adapter's own list rather than a copy, so later toggles show up in it and
     * changes the caller makes alter the selection.
     */
    public ArrayList<String> getSelectedData(){
        return mSelectedData;
    }
    
    public interface OnItemCheckedListener{
        void OnItemChecked(boolean isSelected);
    }
}
