/*
 * Shows honor certificate entries in a RecyclerView, each row holding a rounded certificate image
 * and its name. The adapter keeps the caller's list by reference, so addData appends to that same
 * list and getData returns it. Images load asynchronously through NewAsyncImageLoader. The
 * ImageView tag records the URL a row currently expects, and the callback draws only while its URL
 * still matches, so a recycled row does not take a late image from an earlier binding. Taps on the
 * image pass that row's entry to an optional listener.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.myhonor;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.corelib.widget.NewAsyncImageLoader;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.entity.TeamOrPersonHonorEntity;
import net.ralrivel.project.wisdom.global.WisdomApplication;
import net.ralrivel.project.wisdom.widget.CutRoundImageView;

/**
 * 我的荣誉图片列表Adapter
 */

public class MyHonorAdapter extends RecyclerView.Adapter<MyHonorAdapter.MyHonorViewHolder> {
    /**
     * Supplies the inflater and the resources for the default image.
     */
    private Context mContext;
    private List<TeamOrPersonHonorEntity.ActivityTaskMyHonorResultListBean> mData;
    /**
     * Optional; while it is null, taps on an image do nothing.
     */
    private onItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(onItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public MyHonorAdapter(Context context, List<TeamOrPersonHonorEntity.ActivityTaskMyHonorResultListBean> data) {
        mContext = context;
        mData = data;
    }

    /**
     * Appends in place and rebinds every row, so the list given to the constructor must be
     * non-null and modifiable; only getItemCount tolerates a null list.
     */
    public void addData(List<TeamOrPersonHonorEntity.ActivityTaskMyHonorResultListBean> data) {
        mData.addAll(data);
        notifyDataSetChanged();
    }

    public List<TeamOrPersonHonorEntity.ActivityTaskMyHonorResultListBean> getData() {
        return mData;
    }

    @Override
    public MyHonorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.team_or_personal_honor_item, parent, false);
        MyHonorViewHolder myHonorViewHolder = new MyHonorViewHolder(itemView);
        return myHonorViewHolder;
    }

    @Override
    public void onBindViewHolder(MyHonorViewHolder holder, final int position) {
        //设置图片显示
        final String certificateUrl = mData.get(position).getCertificateUrl();
        if (StringUtil.isNotEmpty(certificateUrl)) {
            // The tag is set before the load starts so the callback can tell whether this view
            // still belongs to this URL.
            holder.mHonorIv.setTag(certificateUrl);

            // The default drawable serves as the placeholder while the load is pending.
            NewAsyncImageLoader.getInstance().loadDrawable(WisdomApplication.getInstance(),certificateUrl,
                    holder.mHonorIv, mContext.getResources().getDrawable(R.mipmap.activity_default),
                    new NewAsyncImageLoader.ImageCallback() {
                        @Override
                        public void imageLoaded(Drawable drawable, String iamgeUrl, ImageView imageView) {
                            // The image is drawn only if it arrived and the view is still tagged
                            // with this URL. If it did not arrive, the default image is shown instead.
                            if (drawable != null && iamgeUrl.equals(imageView.getTag())) {
                                imageView.setImageBitmap(CutRoundImageView.toRoundCornerImage(
                                        CutRoundImageView.drawable2Bitmap(drawable), 10));
                            } else if (iamgeUrl.equals(imageView.getTag())) {
                                // A failed load for the current URL decodes the default resource
                                // and rounds it with radius 20.
                                imageView.setImageBitmap(CutRoundImageView.toRoundCornerImage(
                                        BitmapFactory.decodeResource(mContext.getResources(),
                                        R.mipmap.activity_default), 20));
                            }
                        }
                    });
        } else {
            // Clearing the tag makes any load still pending for this recycled view fail the equals
            // check, so that load cannot overwrite the default image.
            holder.mHonorIv.setTag(null);
            holder.mHonorIv.setImageBitmap(CutRoundImageView.toRoundCornerImage(BitmapFactory.decodeResource(
                            mContext.getResources(), R.mipmap.activity_default), 10));
        }

        //设置文字显示
        holder.mHonorTv.setText(mData.get(position).getCertificateName());

        //设置图片点击事件
        holder.mHonorIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    // position is fixed when the row is bound, so the click passes whatever entry
                    // sits at that index when the tap happens.
                    mOnItemClickListener.onItemClickListener(mData.get(position));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mData == null ? 0 : mData.size();
    }

    //自定义RecyclerView的ViewHolder
    public class MyHonorViewHolder extends RecyclerView.ViewHolder {
        ImageView mHonorIv;
        TextView mHonorTv;

        public MyHonorViewHolder(View itemView) {
            super(itemView);
            mHonorIv = (ImageView) itemView.findViewById(R.id.iv_team_or_personal_honor_img);
            mHonorTv = (TextView) itemView.findViewById(R.id.tv_team_or_personal_honor);
        }
    }

    //自定义Item点击监听接口
    public interface onItemClickListener {
        void onItemClickListener(TeamOrPersonHonorEntity.ActivityTaskMyHonorResultListBean activityTaskMyHonorResultListBean);
    }
}
