/*
 * Lists file paths in a RecyclerView and lets the user toggle files of supported types into a
 * selection. Each bind reads the file's size once. It shows a type icon, the name and that size,
 * and sets a row click listener. The listener checks the extension, a count limit and a 20 MB byte
 * budget before a file is added. It keeps a running byte total and reports the row position and
 * new state to an optional listener. The row's highlight and check box always come from the
 * selection list, which the caller reads through getSelectedFile.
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

import net.ralrivel.project.corelib.utils.FileSizeUtil;
import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.dictionary.FileTypeEnum;

public class HomeworkDataBaseChooseFileListAdapter extends RecyclerView.Adapter<HomeworkDataBaseChooseFileListAdapter.ViewHolder> {
    private Context mContext;
    private int mTotalCount = 0;
    /**
     * Running total of chosen bytes, using the sizes read when each row was bound.
     */
    private long mTotalSize = 0;
    private long mSelectedAttachTotalSize;
    private OnItemCheckedListener mOnItemCheckedListener;
    /**
     * Paths shown, one row per entry; getItemCount returns its size.
     */
    private ArrayList<String> mDatas;
    /**
     * Attachments already chosen elsewhere; this count is added to mSelectedData.size() in the
     * count limit.
     */
    private int mAttachTotalNum;
    /**
     * Chosen paths, created empty for each adapter; each bind rebuilds a row's selected look from
     * this list.
     */
    private ArrayList<String> mSelectedData;

    public HomeworkDataBaseChooseFileListAdapter(Context context, ArrayList<String> data, int totalCount, long mSelectedAttachTotalSize, int attachTotalNum, OnItemCheckedListener listener) {
        mContext = context;
        mDatas = data;
        mTotalCount = totalCount;
        this.mSelectedAttachTotalSize = mSelectedAttachTotalSize;
        this.mAttachTotalNum = attachTotalNum;
        this.mOnItemCheckedListener = listener;
        mSelectedData = new ArrayList<>();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent is passed so
        // the layout params are built against it.
        ViewHolder holder = new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.notice_database_choose_file_list_item, viewGroup, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final String item = mDatas.get(position);
        // The size is read once per bind. It is used both for the size label and, through
        // finalFileSize, by the click listener; a failed read shows and counts as 0 bytes.
        long fileSize = 0;
        //计算附件本身大小fileSize
        try {
            fileSize = FileSizeUtil.getFileSize(item);
        } catch (Exception e) {
            e.printStackTrace();
            fileSize = 0;
        }

        final long finalFileSize = fileSize;
        holder.itemContainer.setOnClickListener(new View.OnClickListener() {
            // The path is lower-cased when the listener is built, so an upper-case file name is
            // still compared in lower case.
            String path = mDatas.get(position).toLowerCase();

            @Override
            public void onClick(View v) {
                // Only the thirteen listed types can be toggled; any other file gets a toast,
                // keeps its state and does not reach the listener.
                if (!(path.endsWith(FileTypeEnum.Jpg.getExt())
                        || path.endsWith(FileTypeEnum.Jpeg.getExt())
                        || path.endsWith(FileTypeEnum.Png.getExt())
                        || path.endsWith(FileTypeEnum.Doc.getExt())
                        || path.endsWith(FileTypeEnum.Docx.getExt())
                        || path.endsWith(FileTypeEnum.Ppt.getExt())
                        || path.endsWith(FileTypeEnum.Pptx.getExt())
                        || path.endsWith(FileTypeEnum.Xls.getExt())
                        || path.endsWith(FileTypeEnum.Xlsx.getExt())
                        || path.endsWith(FileTypeEnum.Txt.getExt())
                        || path.endsWith(FileTypeEnum.Pdf.getExt())
                        || path.endsWith(FileTypeEnum.Rar.getExt())
                        || path.endsWith(FileTypeEnum.Zip.getExt()))) {
                    Toast.makeText(mContext, "该文件不支持选择", Toast.LENGTH_SHORT).show();
                } else {
                    boolean selected = true;
                    //已经选择过该文件
                    if (mSelectedData.contains(item)) {
                        mSelectedData.remove(item);
                        holder.itemContainer.setSelected(false);
                        holder.itemCheckBox.setChecked(false);
                        mTotalSize = mTotalSize - finalFileSize;
                        selected = false;

                    } else {// 未选择该文件
                        // Example: totalCount 5 with 2 attachments already chosen; after three
                        // picks 3 + 2 >= 5, so a fourth is refused.
                        if (mSelectedData.size() + mAttachTotalNum >= mTotalCount) {
                            Toast.makeText(mContext, "最多只能选择" + mTotalCount + "个文件！", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        //判断文件总大小+已选择的附件总大小是否超过20M上限
                        long differenceSize = 20971520L - mSelectedAttachTotalSize;
                        // The budget is 20971520 = 20 × 1024 × 1024 bytes minus the bytes already
                        // attached. It is compared with the total after this file's size is
                        // added. A rejection returns before the listener is called.
                        if (mTotalSize + finalFileSize > differenceSize) {
                            // Example: 18 MB already attached leaves 2097152 bytes, so a 3 MB file
                            // fails even with nothing chosen. The toast reports the whole
                            // remaining budget.
                            Toast.makeText(mContext, "附件总大小不能超过20M,还能选择" + FileSizeUtil.FormetFileSize(differenceSize) + "！", Toast.LENGTH_SHORT).show();
                            return;
                        }

                        mSelectedData.add(item);
                        holder.itemContainer.setSelected(true);
                        holder.itemCheckBox.setChecked(true);
                        mTotalSize = mTotalSize + finalFileSize;
                        selected = true;
                    }

                    if (mOnItemCheckedListener != null) {
                        // The listener gets the position captured at bind time together with the
                        // new state.
                        mOnItemCheckedListener.OnItemChecked(position, selected);
                    }
                }
            }
        });
        // The text after the last dot, lower-cased, picks the icon; a path with no dot gives the
        // whole string.
        String ext = item.substring(item.lastIndexOf(".") + 1).toLowerCase();
        FileTypeEnum fte = FileTypeEnum.parseFromLabel(ext);
        // A type that is not found, or has image id 0, falls back to default_img.
        if (fte != null && fte.getImgId() != 0) {
            holder.itemAttachmentTypeImg.setImageResource(fte.getImgId());
        } else {
            holder.itemAttachmentTypeImg.setImageResource(R.mipmap.default_img);
        }
        // Only the part after the last slash is shown; a path with no slash is shown whole, and an
        // empty path shows nothing.
        holder.itemName.setText(StringUtil.isNotEmpty(item) ? item.substring(item.lastIndexOf("/") + 1) : "");
        holder.itemSize.setText(FileSizeUtil.FormetFileSize(fileSize));
        // Restores the highlight and check mark from mSelectedData, so a reused holder does not
        // keep another row's state.
        if (mSelectedData.contains(item)) {
            holder.itemContainer.setSelected(true);
            holder.itemCheckBox.setChecked(true);
        } else {
            holder.itemContainer.setSelected(false);
            holder.itemCheckBox.setChecked(false);
        }
    }

    /**
     * Returns the live list, so later toggles still change what the caller holds.
     */
    public ArrayList<String> getSelectedFile() {
        return mSelectedData;
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    /**
     * Finds the row's views once per holder, so binds do not search the layout again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout itemContainer;
        CheckBox itemCheckBox;
        ImageView itemAttachmentTypeImg;
        TextView itemName;
        TextView itemSize;

        public ViewHolder(View view) {
            super(view);
            itemContainer = (RelativeLayout) view.findViewById(R.id.notice_database_choose_file_list_item_container);
            itemCheckBox = (CheckBox) view.findViewById(R.id.notice_database_choose_file_list_item_CheckBox);
            itemAttachmentTypeImg = (ImageView) view.findViewById(R.id.notice_database_choose_file_list_item_attachment_type_img);
            itemName = (TextView) view.findViewById(R.id.notice_database_choose_file_list_item_name);
            itemSize = (TextView) view.findViewById(R.id.notice_database_choose_file_list_item_size);
        }

    }

    /**
     * Called after each accepted select or deselect; refused and unsupported taps do not call it.
     */
    public interface OnItemCheckedListener {
        void OnItemChecked(int position, boolean isSelected);
    }
}
