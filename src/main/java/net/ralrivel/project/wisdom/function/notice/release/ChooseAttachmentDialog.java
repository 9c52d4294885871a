/*
 * Shows a full-width dialog with four attachment-source buttons and a grid of the attachments
 * chosen so far. Button taps are only forwarded to an OnChooseListener, and the caller does the
 * actual picking. The caller then pushes the picked attachments back in through setData. That
 * first non-empty call builds the grid adapter, and later calls put the new batch in front of the
 * existing ones. Every add, and every removal raised by the adapter's item click, ends in
 * dataChange, which refreshes mTotalCount from the adapter and reports the count and list to the
 * OnChangedListener. Set the listeners before the first setData so that first change is reported.
 */
package net.ralrivel.project.wisdom.function.notice.release;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageButton;

import java.util.ArrayList;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.entity.NoticeAttachEntity;
import net.ralrivel.project.wisdom.function.notice.release.adapter.NoticeReleaseAttachmentListAdapter;

/**
 * 消息发布 选择附件弹出框
 */
public class ChooseAttachmentDialog extends Dialog implements View.OnClickListener {

    /**
     * May stay null; the four source buttons then do nothing when tapped.
     */
    private OnChooseListener mOnChooseListener;

    /**
     * Told the count and list after each change; while null, changes go unreported.
     */
    private OnChangedListener mOnChangedListener;

    private Context mContext;

    private ImageButton mIBtnAlbum;

    private ImageButton mIBtnPhotograph;

    private ImageButton mIBtnDatabase;

    private ImageButton mIBtnLocalFile;

    private GridView mGvAttachment;

    /**
     * Is the caller's own list from the first non-empty setData, so later additions and removals
     * change that same list object.
     */
    private ArrayList<NoticeAttachEntity> mData;

    private NoticeReleaseAttachmentListAdapter mAttachmentListAdapter;

    /**
     * Refreshed by dataChange from the adapter or overwritten by setTotalCount; stays 0 until the
     * adapter exists.
     */
    private int mTotalCount = 0;

    public ChooseAttachmentDialog(Context context) {
        super(context, R.style.common_dialog_style);
        this.mContext = context;
        init();
    }

    private void init() {
        LayoutInflater inflater = (LayoutInflater) this.mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.dialog_notice_choose_attachment, null);
        this.setContentView(view);
        this.mIBtnAlbum = (ImageButton) view.findViewById(R.id.dialog_notice_choose_attachment_album_ibtn);
        this.mIBtnPhotograph = (ImageButton) view.findViewById(R.id.dialog_notice_choose_attachment_photograph_ibtn);
        this.mIBtnDatabase = (ImageButton) view.findViewById(R.id.dialog_notice_choose_attachment_database_ibtn);
        this.mIBtnLocalFile = (ImageButton) view.findViewById(R.id.dialog_notice_choose_attachment_local_file_ibtn);
        this.mGvAttachment = (GridView) view.findViewById(R.id.dialog_notice_choose_attachment_gv);
        
        // The root view also routes here, so if its id is dialog_notice_choose_attachment_root, a
        // tap outside the buttons dismisses the dialog.
        view.setOnClickListener(this);
        this.mIBtnAlbum.setOnClickListener(this);
        this.mIBtnPhotograph.setOnClickListener(this);
        this.mIBtnDatabase.setOnClickListener(this);
        this.mIBtnLocalFile.setOnClickListener(this);

        Window window = ChooseAttachmentDialog.this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Stretches the window to the full display width in pixels; the height is left as the
        // style and layout give it.
        lp.width = mContext.getResources().getDisplayMetrics().widthPixels;
        window.setAttributes(lp);

    }

    public void setOnChooseListener(OnChooseListener onChooseListener) {
        this.mOnChooseListener = onChooseListener;
    }

    public void setOnChangedListener(OnChangedListener onChangedListener) {
        this.mOnChangedListener = onChangedListener;
    }

    /**
     * 传递data时，
     * 如果data为空，不int adapter,
     * 如果data不为空，且mAttachmentListAdapter不为空,会继续addData
     * 如果data不为空，且mAttachmentListAdapter为空，会int adapter
     */
    public void setData(ArrayList<NoticeAttachEntity> data) {

        // Null or empty input returns at once, so no adapter is built and no change is reported.
        if (data == null || data.isEmpty()) {
            return;
        }

        // The first real batch creates the adapter over mData and wires removal; every later batch
        // takes the else branch.
        if (this.mAttachmentListAdapter == null) {
            this.mData = data;
            this.mAttachmentListAdapter = new NoticeReleaseAttachmentListAdapter(mContext, this.mData);
            this.mAttachmentListAdapter.setOnItemClickListener(new NoticeReleaseAttachmentListAdapter.OnItemClickListener() {

                @Override
                public void onItemClick(int position) {
                    // Relies on the adapter showing mData itself, so the clicked position indexes
                    // the same entry that is removed here.
                    ChooseAttachmentDialog.this.mData.remove(position);
                    ChooseAttachmentDialog.this.mAttachmentListAdapter.notifyDataSetChanged();
                    dataChange();
                }
            });
            this.mGvAttachment.setAdapter(mAttachmentListAdapter);
            // Reports the first batch too, so the listener sees the initial count.
            dataChange();
        } else {
            // New batches go to the front: with 2 shown and 3 added, the new ones take positions 0
            // to 2 and the old ones move to 3 and 4.
            mData.addAll(0, data);
            mAttachmentListAdapter.notifyDataSetChanged();
            dataChange();
        }

    }

    /**
     * 获取附件列表
     */
    public ArrayList<NoticeAttachEntity> getData() {
        // Null until setData has received a non-empty list.
        return this.mData;
    }

    /**
     * 获取全部附件大小
     */
    public long getTotalSize() {

        // Returns 0 both before any data arrives and after every attachment has been removed.
        if (this.mData == null || this.mData.isEmpty()) {
            return 0;
        }
        long size = 0;
        for (NoticeAttachEntity entity : this.mData) {
            // Summed in a long, so the total of many large attachments does not wrap as an int
            // would.
            size += entity.getAttachSize();
        }

        return size;
    }

    /**
     * 附件增减时，回调，处理数据
     */
    private void dataChange() {
        // Stays null while no adapter exists, which the OnChangedListener contract allows.
        ArrayList<NoticeAttachEntity> data = null;
        if (this.mAttachmentListAdapter != null) {
            data = this.mAttachmentListAdapter.getDatas();
            this.mTotalCount = this.mAttachmentListAdapter.getCount();
            // Clamps a negative adapter count to 0 before it is reported.
            if (this.mTotalCount <= 0) {
                this.mTotalCount = 0;
            }
        }

        if (this.mOnChangedListener != null) {
            this.mOnChangedListener.onChange(this.mTotalCount, data);
        }

    }

    /**
     * The next dataChange overwrites this value with the adapter's count.
     */
    public void setTotalCount(int totalCount) {
        this.mTotalCount = totalCount;
    }

    public int getTotalCount() {
        return this.mTotalCount;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_notice_choose_attachment_root:
                this.dismiss();
                break;
            case R.id.dialog_notice_choose_attachment_album_ibtn:
                if (this.mOnChooseListener != null) {
                    this.mOnChooseListener.doAlbum();
                }

                break;
            case R.id.dialog_notice_choose_attachment_photograph_ibtn:
                if (this.mOnChooseListener != null) {
                    this.mOnChooseListener.doPhotograph();
                }

                break;
            case R.id.dialog_notice_choose_attachment_database_ibtn:
                if (this.mOnChooseListener != null) {
                    this.mOnChooseListener.doDatabase();
                }

                break;
            case R.id.dialog_notice_choose_attachment_local_file_ibtn:
                if (this.mOnChooseListener != null) {
                    this.mOnChooseListener.doLocalFile();
                }

                break;
        }

    }

    /**
     * Exactly one method runs per button tap, and the dialog stays open afterwards.
     */
    public interface OnChooseListener {
        public void doAlbum();
        public void doPhotograph();
        public void doDatabase();
        public void doLocalFile();
    }

    public interface OnChangedListener {

        /**
         * 附件列表增减时回调
         * 附件适配器未初始化时，data为null
         */
        public void onChange(int totalcount, ArrayList<NoticeAttachEntity> data);
    }
}
