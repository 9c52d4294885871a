/*
 * Gives the notice image picker its own adapter type. Counts, attachment sizes and the
 * checked-item listener are all handled by the second-classroom album list adapter it extends.
 */
package net.ralrivel.project.wisdom.function.notice.release.adapter;

import android.content.Context;

import java.util.List;

import net.ralrivel.project.wisdom.function.secondclassroom.common.chooseimage.adapter.AlbumChooseAttachmentListAdapter;

/**
 * 通知选图片页的图片列表适配器，与第二课堂的图片列表相同
 */
public class NoticeAlbumChooseAttachmentListAdapter extends AlbumChooseAttachmentListAdapter {

    public NoticeAlbumChooseAttachmentListAdapter(Context context, List<String> datas, int totalCount, long selectedAttachTotalSize,
                                                  int itemLayoutId, OnItemCheckedListener listener) {
        // All six arguments are forwarded unchanged and in the same order.
        super(context, datas, totalCount, selectedAttachTotalSize, itemLayoutId, listener);
    }

}
