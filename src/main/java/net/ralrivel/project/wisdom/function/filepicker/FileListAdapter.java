/*
 * RecyclerView adapter for a file picker's directory listing. A file row shows its size and a
 * checkbox, and a folder row shows an item count and no checkbox. Selection is kept in
 * mSelectedData as absolute paths. A click on a file toggles its path, up to mMaxNum paths, and
 * each click that is not stopped by that limit, on a file or a folder, is passed to
 * onItemClickListener. setListData swaps the listed directory but keeps the selected paths, so
 * files chosen earlier stay checked.
 */
package net.ralrivel.project.wisdom.function.filepicker;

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

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.List;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.function.filepicker.utils.FileUtils;

public class FileListAdapter extends RecyclerView.Adapter<FileListAdapter.PathViewHolder> {

    private Context mContext;

    /**
     * May be null, which getItemCount treats as an empty list.
     */
    private List<File> mListData;

    private ArrayList<String> mSelectedData = new ArrayList<>();

    private FileFilter mFileFilter;

    private long mFilterFileSize;

    /**
     * An icon id of 0 means the built-in mipmap is used instead.
     */
    private int mFolderIconId, mFileIconId, mMaxNum;

    /**
     * mIsGreater and mFilterFileSize are only passed on to FileUtils.getFileList when a folder's
     * contents are counted.
     */
    private boolean mIsGreater;

    public OnItemClickListener onItemClickListener;

    public FileListAdapter(Context context, List<File> listData, FileFilter fileFilter, int maxNum, boolean isGreater, long filterFileSize, int folderIconId, int fileIconId) {
        this.mContext = context;
        this.mListData = listData;
        this.mFileFilter = fileFilter;
        this.mMaxNum = maxNum;
        this.mIsGreater = isGreater;
        this.mFilterFileSize = filterFileSize;
        this.mFolderIconId = folderIconId;
        this.mFileIconId = fileIconId;
    }

    @Override
    public PathViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PathViewHolder(LayoutInflater.from(mContext).inflate(R.layout.file_list_item, parent, false));
    }

    @Override
    public int getItemCount() {
        return mListData == null ? 0 : mListData.size();
    }

    @Override
    public void onBindViewHolder(final PathViewHolder holder, int position) {
        final File file = mListData.get(position);
        if (file.isFile()) {
            if (mFileIconId == 0) {
                holder.ivType.setBackgroundResource(R.mipmap.file_style_blue);
            } else {
                holder.ivType.setBackgroundResource(mFileIconId);
            }
            holder.tvName.setText(file.getName());
            holder.tvDetail.setText(mContext.getString(R.string.file_size) + " " + FileUtils.getReadableFileSize(file.length()));
            holder.cbChoose.setVisibility(View.VISIBLE);
        } else {
            if (mFolderIconId == 0) {
                holder.ivType.setBackgroundResource(R.mipmap.folder_style_yellow);
            } else {
                holder.ivType.setBackgroundResource(mFolderIconId);
            }
            holder.tvName.setText(file.getName());
            // Lists the folder on every bind just to show its count; a null result shows 0.
            List<File> fileList = FileUtils.getFileList(file.getAbsolutePath(), mFileFilter, mIsGreater, mFilterFileSize);
            holder.tvDetail.setText(String.format(mContext.getString(R.string.item_length), (fileList == null ? 0 : fileList.size())));
            holder.cbChoose.setVisibility(View.GONE);
        }

        // A new listener is set on each bind, so a recycled row always acts on the file it
        // currently shows.
        holder.rlContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stays false for folders and for deselection, so the callback's flag is true only
                // when a file has just been added.
                boolean isSelected = false;
                if (file.isFile()) {
                    String selected = file.getAbsolutePath();
                    if (mSelectedData.contains(selected)) {
                        mSelectedData.remove(selected);
                        holder.cbChoose.setChecked(false);
                    } else {
                        // With mMaxNum 3 and three paths chosen, a fourth file shows the limit in
                        // a Toast and returns before the callback; an mMaxNum of 0 blocks every
                        // file.
                        if (mSelectedData.size() >= mMaxNum) {
                            String forMat = "最多只能选择" + mMaxNum + "个文件！";
                            Toast.makeText(mContext, forMat, Toast.LENGTH_SHORT).show();
                            return;
                        } else {
                            isSelected = true;
                            mSelectedData.add(selected);
                            holder.cbChoose.setChecked(true);
                        }
                    }
                }

                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(file, isSelected);
                }
            }
        });

        // Recycled rows carry the old checkbox state, so it is reset from the selected paths on
        // every bind.
        if (mSelectedData.contains(file.getAbsolutePath())) {
            holder.cbChoose.setChecked(true);
        } else {
            holder.cbChoose.setChecked(false);
        }
    }

    class PathViewHolder extends RecyclerView.ViewHolder {

        private ImageView ivType;

        private RelativeLayout rlContainer;

        private TextView tvName;

        private TextView tvDetail;

        private CheckBox cbChoose;

        public PathViewHolder(View itemView) {
            super(itemView);
            ivType = (ImageView) itemView.findViewById(R.id.iv_type);
            rlContainer = (RelativeLayout) itemView.findViewById(R.id.rl_container);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvDetail = (TextView) itemView.findViewById(R.id.tv_detail);
            cbChoose = (CheckBox) itemView.findViewById(R.id.cb_choose);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(File file, boolean isSelect);
    }

    /**
     * The new list replaces the old one and every row is bound again; mSelectedData is not
     * cleared.
     */
    public void setListData(List<File> listData) {
        this.mListData = listData;
        notifyDataSetChanged();
    }
}
