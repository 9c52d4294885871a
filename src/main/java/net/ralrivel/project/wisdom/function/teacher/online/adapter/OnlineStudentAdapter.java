/*
 * Binds a list of roll-call entries to RecyclerView grid cells, one cell per entry showing avatar,
 * name, class and a formatted student number. Online entries get darker text than the rest, and
 * avatars load through Picasso with the same default picture as placeholder and error image. The
 * list is held by reference and can be swapped through resetDataList, and item count treats a null
 * list as empty.
 */
package net.ralrivel.project.wisdom.function.teacher.online.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import net.ralrivel.project.corelib.widget.RoundedImageView;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.dictionary.BooleanEnum;
import net.ralrivel.project.wisdom.entity.TeacherRollCallHistoryDetailList;

public class OnlineStudentAdapter extends RecyclerView.Adapter<OnlineStudentAdapter.ViewHolder> {

    /**
     * Shared by reference with the caller; a null list gives zero items, so onBindViewHolder is
     * never asked for a position.
     */
    private List<TeacherRollCallHistoryDetailList> mList;
    private Context mContext;

    public OnlineStudentAdapter(List<TeacherRollCallHistoryDetailList> entityList,
                                Context context) {
        this.mList = entityList;
        this.mContext = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.online_student_gridview_item, parent,
                false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        TeacherRollCallHistoryDetailList entity = mList.get(position);
        holder.onlineStudentNameTv.setText(entity.getRealName());
        holder.onlineStudentClassTv.setText(entity.getKlassName());
        // The string resource is used as a format pattern with the student number as its single
        // argument.
        holder.onlineStudentSnoTv.setText(String.format(mContext.getString(R.string.student_number),
                entity.getStudentNo()));
        // Both branches set all three text colors, so a recycled cell never keeps the color of the
        // entry it showed before; online entries get a dark name with lighter class and number,
        // all others one light gray.
        if (entity.getIsOnline() == BooleanEnum.True.getValue()) {
            holder.onlineStudentNameTv.setTextColor(mContext.getResources().getColor(R.color.gray_333333));
            holder.onlineStudentClassTv.setTextColor(mContext.getResources().getColor(R.color.gray_999999));
            holder.onlineStudentSnoTv.setTextColor(mContext.getResources().getColor(R.color.gray_999999));
        } else {
            holder.onlineStudentNameTv.setTextColor(mContext.getResources().getColor(R.color.gray_CCCCCC));
            holder.onlineStudentClassTv.setTextColor(mContext.getResources().getColor(R.color.gray_CCCCCC));
            holder.onlineStudentSnoTv.setTextColor(mContext.getResources().getColor(R.color.gray_CCCCCC));
        }
        String imageUrl =  entity.getImageUrl();
        // Picasso rejects an empty path but accepts null and then shows the placeholder, so blank
        // or whitespace-only URLs are turned into null here.
        if (imageUrl != null && imageUrl.trim().isEmpty()) {
            imageUrl = null;
        }

        Picasso.with(mContext).load(imageUrl).error(R.mipmap.default_avatar_blue).placeholder(R.mipmap.default_avatar_blue).into(holder.onlineStudentHeadIv);
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Only the reference is replaced and no notify method is called here, so the grid shows the
     * new rows once the caller notifies this adapter.
     */
    public void resetDataList(ArrayList<TeacherRollCallHistoryDetailList> dataList) {
        mList = dataList;
    }


    /**
     * Caches the four child views of one cell, looked up once per inflated layout so each bind
     * skips findViewById.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        RoundedImageView onlineStudentHeadIv;
        TextView onlineStudentNameTv;
        TextView onlineStudentClassTv;
        TextView onlineStudentSnoTv;


        public ViewHolder(View view) {
            super(view);

            onlineStudentHeadIv = (RoundedImageView) view.findViewById(R.id.online_student_head_iv);
            onlineStudentNameTv = (TextView) view.findViewById(R.id.online_student_name_tv);
            onlineStudentClassTv = (TextView) view.findViewById(R.id.online_student_class_tv);
            onlineStudentSnoTv = (TextView) view.findViewById(R.id.online_student_sno_tv);

        }
    }
}
