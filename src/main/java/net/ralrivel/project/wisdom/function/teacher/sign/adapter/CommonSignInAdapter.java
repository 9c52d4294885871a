/*
 * Binds student roll-call entries into rows showing avatar, name, class and student number, plus a
 * status label picked by the type fixed at construction. The adapter is itself the click listener
 * for the status label. It stores the row position as that view's tag when binding, and onClick
 * reads it back to pass the entry and view to the optional listener.
 */
package net.ralrivel.project.wisdom.function.teacher.sign.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import net.ralrivel.project.corelib.utils.StringUtil;

import java.util.List;

import net.ralrivel.project.corelib.widget.RoundedImageView;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.entity.TeacherRollCallHistoryDetailList;

public class CommonSignInAdapter extends RecyclerView.Adapter<CommonSignInAdapter.SignInViewHolder> implements View.OnClickListener {
    private List<TeacherRollCallHistoryDetailList> mDataList;
    private Context mContext;
    private OnItemClickListener mOnItemClickListener;
    /**
     * Fixed per adapter. Values 1, 2, 3 and 4 select the already-signed-in, absent, late and leave
     * labels, and any other value leaves the label's text untouched.
     */
    private int mType;

    public void setOnClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public CommonSignInAdapter(List<TeacherRollCallHistoryDetailList> list, Context context, int type) {
        mDataList = list;
        mContext = context;
        mType = type;
    }

    @Override
    public SignInViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SignInViewHolder(LayoutInflater.from(mContext).inflate(R.layout.sign_in_listview_item, parent, false));
    }

    @Override
    public void onBindViewHolder(SignInViewHolder viewHolder, final int position) {
        // The tag is reset on every bind because holders are recycled. onClick reads it back as
        // the entry's position.
        viewHolder.signInStudentDetailsTv.setTag(position);
        viewHolder.signInStudentDetailsTv.setOnClickListener(this);
        TeacherRollCallHistoryDetailList item = mDataList.get(position);
        viewHolder.signInStudentNameTv.setText(item.getRealName());
        viewHolder.signInStudentClassTv.setText(item.getKlassName());
        viewHolder.signInStudentNumberTv.setText(item.getStudentNo());
        // Because mType never changes after construction, every row of one adapter shows the same
        // label.
        if (mType == 1) {
            viewHolder.signInStudentDetailsTv.setText(mContext.getString(R.string.already_sign_in));
        } else if (mType == 2) {
            viewHolder.signInStudentDetailsTv.setText(mContext.getString(R.string.absence_sign_in));
        } else if (mType == 3) {
            viewHolder.signInStudentDetailsTv.setText(mContext.getString(R.string.late_sign_in));
        } else if (mType == 4) {
            viewHolder.signInStudentDetailsTv.setText(mContext.getString(R.string.leave_sign_in));
        }

        String imageUrl = item.getImageUrl();
        // An empty URL becomes a null load, so Picasso shows the placeholder avatar. A failed
        // download shows the same image through error().
        Picasso.with(mContext).load(StringUtil.isEmpty(imageUrl) ? null : imageUrl)
                .error(R.mipmap.default_avatar_blue)
                .placeholder(R.mipmap.default_avatar_blue)
                .into(viewHolder.signInStudentHeadIv);
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty instead of failing.
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, which RecyclerView uses only when stable ids are turned
        // on.
        return position;
    }


    class SignInViewHolder extends RecyclerView.ViewHolder {
        RoundedImageView signInStudentHeadIv;
        TextView signInStudentNameTv;
        TextView signInStudentClassTv;
        TextView signInStudentNumberTv;
        TextView signInStudentDetailsTv;
        public SignInViewHolder(View itemView) {
            super(itemView);
            signInStudentHeadIv = (RoundedImageView) itemView.findViewById(R.id.sign_in_student_head_iv);
            signInStudentNameTv = (TextView) itemView.findViewById(R.id.sign_in_student_name_tv);
            signInStudentClassTv = (TextView) itemView.findViewById(R.id.sign_in_student_class_tv);
            signInStudentNumberTv = (TextView) itemView.findViewById(R.id.sign_in_student_number_tv);
            signInStudentDetailsTv = (TextView) itemView.findViewById(R.id.sign_in_student_details_tv);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sign_in_student_details_tv:
                // This is the position from the row's last bind. It indexes mDataList directly.
                int position = (Integer) v.getTag();
                if (mOnItemClickListener != null) {
                    // Without a registered listener, taps on the label do nothing.
                    mOnItemClickListener.onItemOnClick(mDataList.get(position), v);
                }
                break;

            default:
                break;
        }
    }

    public interface OnItemClickListener {
        void onItemOnClick(TeacherRollCallHistoryDetailList entity, View view);
    }
}
