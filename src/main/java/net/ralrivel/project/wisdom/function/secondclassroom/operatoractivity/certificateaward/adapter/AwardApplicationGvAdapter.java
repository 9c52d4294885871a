/*
 * Grid of users for one certificate level: one cell per user with student number, name, avatar and
 * delete button, plus a trailing add cell while the user count differs from stuNum. Delete removes
 * the user from the list passed in and redraws the grid, and add reports the add cell's position
 * to OnAddClickListener. Avatars load asynchronously, and each image view is tagged with its URL
 * so that a late result for a recycled cell is dropped.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.certificateaward.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.corelib.widget.NewAsyncImageLoader;
import net.ralrivel.project.corelib.widget.RoundedImageView;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.entity.CertificateUserListEntity;
import net.ralrivel.project.wisdom.global.WisdomApplication;

public class AwardApplicationGvAdapter extends BaseAdapter {

    private Context mContext;

    private List<CertificateUserListEntity> mCertificateListData;

    /**
     * View type of a cell that shows one user.
     */
    private static final int TYPE1 = 0;

    /**
     * View type of the trailing add cell.
     */
    private static final int TYPE2 = 1;

    private int mCurrentType = 0;
    
    /**
     * User quota for the level; it stays 0 when the two-argument constructor is used.
     */
    private int stuNum;

    private OnAddClickListener onAddClickListener;

    public void setOnAddClickListener(OnAddClickListener listener) {
        this.onAddClickListener = listener;
    }
    public AwardApplicationGvAdapter(Context context, List<CertificateUserListEntity>  list) {
        this.mContext = context;
        this.mCertificateListData = list;
    }
    
    public AwardApplicationGvAdapter(Context context, List<CertificateUserListEntity>  list, int studentNum) {
        this.mContext = context;
        this.mCertificateListData = list;
        stuNum = studentNum;
    }

    @Override
    public int getCount() {


        // A null list gives a single add cell. With stuNum 3, two users give 3 cells (two users
        // and the add cell), while three users give 3 cells and no add cell. With stuNum 0 and an
        // empty list the sizes match, so there are 0 cells.
        if(mCertificateListData == null){
            return 1;
        }
        // 人数已满时不再显示添加项
        if(stuNum == mCertificateListData.size()){
            return  mCertificateListData.size();
        }
        return mCertificateListData == null ? 1 : 1 + mCertificateListData.size();


    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Object getItem(int position) {
        return mCertificateListData.get(position);
    }
    
    @Override
    public int getItemViewType(int position) {

        // If the list is null or empty, every position is the add cell; positions inside the list
        // are user cells, and the position just past the end is the add cell.
        if (mCertificateListData == null || mCertificateListData.isEmpty()||mCertificateListData.size() == 0) {
            mCurrentType = TYPE2;
        } else if (position < mCertificateListData.size()) {
            mCurrentType = TYPE1;
        } else {
            mCurrentType = TYPE2;
        }

        return mCurrentType;

    }
    
    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {

        MyCertificateAwardGvViewHolder myViewHolder = null;
        

        int type = getItemViewType(position);

        switch (type) {
        case TYPE1:

            // A recycled view is reused only if it carries a user holder. Add-cell views set no
            // tag, so they are inflated fresh here.
            if (convertView == null || (MyCertificateAwardGvViewHolder) convertView.getTag() == null) {
                myViewHolder = new MyCertificateAwardGvViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.award_application_item, viewGroup, false);
                myViewHolder.nameTv = (TextView) convertView.findViewById(R.id.tv_award_application_gv_name);
                myViewHolder.numberTv = (TextView) convertView.findViewById(R.id.tv_award_application_gv_number);
                myViewHolder.deleteIv = (ImageView) convertView.findViewById(R.id.iv_award_application_delete);
                myViewHolder.addIv = (ImageView) convertView.findViewById(R.id.iv_award_application_add);
                myViewHolder.headIv = (RoundedImageView) convertView.findViewById(R.id.riv_award_application_head);
                
                convertView.setTag(myViewHolder);

            } else {
                myViewHolder = (MyCertificateAwardGvViewHolder) convertView.getTag();
            }

            if (myViewHolder.numberTv != null) {
                myViewHolder.numberTv.setText(mCertificateListData.get(position).getStudentNo());
                myViewHolder.nameTv.setText(mCertificateListData.get(position).getRealName());
                myViewHolder.deleteIv.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Removes the entity from the list given to the constructor, so anyone
                        // holding that same list sees the removal. notifyDataSetChanged rebinds
                        // the cells, which refreshes the positions captured by these listeners.
                        mCertificateListData.remove(mCertificateListData.get(position));
                        notifyDataSetChanged();
                    }
                });
                
                String imageUrl = mCertificateListData.get(position).getImageUrl();
                if (StringUtil.isNotEmpty(imageUrl)) {
                    //为ImageView设置一个Tag,保证异步加载图片时不会乱序
                    myViewHolder.headIv.setTag(imageUrl);
                    NewAsyncImageLoader.getInstance().loadDrawable(
                            WisdomApplication.getInstance(),
                            imageUrl, myViewHolder.headIv, mContext.getResources().getDrawable(
                                    R.mipmap.default_avatar_blue),
                            new NewAsyncImageLoader.ImageCallback() {
                                @Override
                                public void imageLoaded(Drawable imageDrawable, String imageUrl, ImageView imageView) {
                                    // The result is applied only if the view still carries the URL
                                    // it was requested for, so a recycled cell keeps its newer
                                    // image.
                                    if (imageDrawable != null && imageUrl.equals(imageView.getTag())) {
                                        imageView.setImageDrawable(imageDrawable);
                                    }
                                }
                            });
                } else {
                    // Clearing the tag makes any pending load for the previous URL fail the tag
                    // check, so the default avatar stays.
                    myViewHolder.headIv.setTag(null);
                    myViewHolder.headIv.setImageResource(R.mipmap.default_avatar_blue);
                }

            }

            break;
        case TYPE2:
            // The add cell is inflated fresh on every call and never reuses convertView.
            MyCtificateAwardGvViewHolder2 viewHolder2 = new MyCtificateAwardGvViewHolder2();

            convertView = LayoutInflater.from(mContext).inflate(R.layout.award_application2_item, viewGroup, false);
            viewHolder2.addImg = (ImageView) convertView.findViewById(R.id.iv_award_application2_add);
            // The click handler reads the position from this tag.
            viewHolder2.addImg.setTag(position);

            viewHolder2.addImg.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    int mPosition = (int) v.getTag();

                    if (onAddClickListener != null) {
                        onAddClickListener.setAddonclicklistener(mPosition);
                    }
                }
            });

            break;

        }
        
        return convertView;
    }
    private class MyCertificateAwardGvViewHolder {

        ImageView addIv;

        TextView nameTv;

        TextView numberTv;

        ImageView deleteIv;
        
        RoundedImageView headIv;
    }

    class MyCtificateAwardGvViewHolder2 {

        ImageView addImg;
    }

    public interface OnAddClickListener {

        void setAddonclicklistener(int position);
    }
}
