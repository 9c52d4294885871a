/*
 * Member list for the receiver picker. It reuses the org-user adapter's rows and check handling
 * and adds appending of later pages.
 */
package net.ralrivel.project.wisdom.function.notice.release.adapter;

import android.content.Context;

import java.util.List;

import net.ralrivel.project.wisdom.entity.NoticeChooseReceiverEntity;

/**
 * 选择接收人页的成员列表：每行头像、姓名和勾选框，可分页追加
 */
public class NoticeChooseReceiverDetailMemberListAdapter extends NoticeChooseReceiverOrgUsersListAdapter {

    public NoticeChooseReceiverDetailMemberListAdapter(Context context, List<NoticeChooseReceiverEntity> list, OnItemCheckedListener onItemCheckedListener) {
        super(context, list, onItemCheckedListener);
    }

    /**
     * 追加一页成员到同一列表，位置与调用方持有的列表保持一致
     */
    public void addDataList(List<NoticeChooseReceiverEntity> list) {
        // The count taken before addAll is the first new position. With 20 rows and a page of 10,
        // positions 20 to 29 are notified and the existing rows are not rebound.
        int start = getItemCount();
        getDatas().addAll(list);
        notifyItemRangeInserted(start, list.size());
    }

}
