/*
 * RecyclerView adapter that lists people with an avatar, name, student number, phone and a
 * checkbox, and tracks which ones are selected. Selection lives in each entity's checked field,
 * where 1 means selected and any other value means not selected. A checkbox click flips that field
 * and reports the position and the box's new state to the listener set through
 * setAllNoteClickInterface. It then redraws the whole list from the fields. That listener has to
 * be registered before any checkbox can be clicked.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.launchactive.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.entity.AddOrangesInfoEntity;

public class AddOrangesAdapter extends RecyclerView.Adapter<AddOrangesAdapter.AddOrangeViewHolder> {
    /**
     * Held by reference, so toggles change the caller's entities directly.
     */
    private List<AddOrangesInfoEntity> mEntity;
    private Context mContext;
    private AdapterOnClickListener mAdapterClickInterface;

    public AddOrangesAdapter(Context context, List<AddOrangesInfoEntity> entity) {
        this.mContext = context;
        mEntity = entity;
    }

    //接口
    public interface AdapterOnClickListener {
        void checkBoxOnClick(int position, boolean ischeck);
        void mAdapterItemClick();
    }

    /**
     * Stores a single listener; a later call replaces the earlier one.
     */
    public void setAllNoteClickInterface(AdapterOnClickListener onClickListener) {
        mAdapterClickInterface = onClickListener;
    }

    @Override
    public AddOrangeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_activity_add_oranges, parent, false);
        AddOrangeViewHolder addOrangeViewHolder = new AddOrangeViewHolder(view);
        return addOrangeViewHolder;//返回上面的holder
    }

    @Override
    public void onBindViewHolder(final AddOrangeViewHolder holder, final int position) {
        AddOrangesInfoEntity mAddOrangesInfoEntity = mEntity.get(position);
        // The listener captures this bind's position. Every notifyDataSetChanged rebinds the rows
        // and installs a fresh listener, so the captured position stays in step with the row.
        holder.mCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 切换选中状态：1 为选中，2 为未选中
                if (mEntity.get(position).getChecked() == 1) {
                    mEntity.get(position).setChecked(2);
                } else {
                    mEntity.get(position).setChecked(1);
                }
                // A CheckBox toggles itself before its OnClickListener runs, so isChecked() is
                // already the new state. For example, an entity with checked 1 is set to 2 and
                // reports false.
                mAdapterClickInterface.checkBoxOnClick(position, holder.mCheckBox.isChecked());
                // Redraws every row so the boxes are set again from the checked fields rather than
                // left in their toggled state.
                notifyDataSetChanged();
            }
        });
        // Any value other than 1, including 2 or an unset value, shows as unchecked.
        if (mEntity.get(position).getChecked() == 1) {
            holder.mCheckBox.setChecked(true);
        } else {
            holder.mCheckBox.setChecked(false);
        }
        // Loads the avatar cropped to a circle and falls back to the default avatar when loading
        // fails.
        Glide.with(mContext).load(mAddOrangesInfoEntity.getHeadImagePath()).bitmapTransform(new CropCircleTransformation(mContext)).error(R.mipmap.default_avatar_blue).into(holder.mHeader);//设置头像
        // Each of the three text rows is hidden only when its value is null. An empty string still
        // shows the row, with just the label.
        if (mAddOrangesInfoEntity.getTelephone() != null) {
            holder.mPhoneNumber.setVisibility(View.VISIBLE);
            holder.mPhoneNumber.setText("联系方式：" + mAddOrangesInfoEntity.getTelephone());//电话
        } else {
            holder.mPhoneNumber.setVisibility(View.GONE);
        }
        if (mAddOrangesInfoEntity.getStudentNo() != null) {
            holder.mStudentId.setVisibility(View.VISIBLE);
            holder.mStudentId.setText("学号：" + mAddOrangesInfoEntity.getStudentNo());//学号
        } else {
            holder.mStudentId.setVisibility(View.GONE);
        }
        if (mAddOrangesInfoEntity.getRealName() != null) {
            holder.mName.setVisibility(View.VISIBLE);
            holder.mName.setText(mAddOrangesInfoEntity.getRealName());//名字
        } else {
            holder.mName.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // Returns 0 for both a null list and an empty list.
        return (mEntity != null && mEntity.size() > 0) ? mEntity.size() : 0;
    }

    class AddOrangeViewHolder extends RecyclerView.ViewHolder {
        TextView mName, mStudentId, mPhoneNumber;//名称/学号/电话
        ImageView mHeader;//头像
        CheckBox mCheckBox;
        LinearLayout mLayoutParent;
        public AddOrangeViewHolder(View itemView) {
            super(itemView);
            mCheckBox = (CheckBox) itemView.findViewById(R.id.cb_item_add_orange_check);
            mHeader = (ImageView) itemView.findViewById(R.id.iv_item_add_orange_img);
            mName = (TextView) itemView.findViewById(R.id.tv_item_add_orange_name);
            mStudentId = (TextView) itemView.findViewById(R.id.tv_item_add_orange_student_id);
            mPhoneNumber = (TextView) itemView.findViewById(R.id.tv_item_add_orange_phone);
            mLayoutParent = (LinearLayout) itemView.findViewById(R.id.ll_item_add_orange_layout);
        }
    }
}
