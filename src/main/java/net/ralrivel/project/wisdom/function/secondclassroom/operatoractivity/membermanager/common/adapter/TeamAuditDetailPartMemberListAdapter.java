/*
 * Shows the avatar of each team member in an AdapterView list. Rows are built with the view-holder
 * pattern. An avatar with a non-empty URL is fetched through the shared async image loader, with
 * the blue default avatar as placeholder, and an empty URL shows that default at once. The view's
 * tag carries the requested URL, so callbacks that arrive late for a recycled row are ignored.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.membermanager.common.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.List;

import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.corelib.widget.NewAsyncImageLoader;
import net.ralrivel.project.corelib.widget.RoundedImageView;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.entity.ActivityTeamUserResultEntity;
import net.ralrivel.project.wisdom.global.WisdomApplication;

/**
 * 成员Adapter
 */
public class TeamAuditDetailPartMemberListAdapter extends BaseAdapter {

    private Context mContext;

    /** 数据集 */
    private List<ActivityTeamUserResultEntity> mDatas;


    /** 
     * 
     * 构造方法
     * @param mContext Context对象
     * @param mDatas 数据
     */
    public TeamAuditDetailPartMemberListAdapter(Context mContext,List<ActivityTeamUserResultEntity> mDatas) {
        super();
        this.mContext = mContext;
        this.mDatas = mDatas;
    }

    @Override
    public int getCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        // No null or range check is made here, so a null list throws.
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it does not stay stable if the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        final ActivityTeamUserResultEntity item = mDatas.get(position);


        // A recycled view is reused only when it carries a ViewHolder tag. Otherwise a fresh row
        // is inflated without a parent and tagged with a new holder.
        if (null == convertView || null == (ViewHolder) convertView.getTag()) {

            holder = new ViewHolder();
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.team_audit_detail_part_member_list_item, null);
            holder.itemAvatar = (RoundedImageView) convertView.findViewById(R.id.team_audit_detail_part_member_list_item_avatar_iv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        String imagePath = item.getImageUrl();
        /**如果图片地址为空，则加载默认图片，反之亦然，先加载缓存的图片，接着启动异步线程*/
        holder.itemAvatar.setTag(imagePath);
        if (StringUtil.isNotEmpty(imagePath))
        {   
            holder.itemAvatar.setTag(imagePath);
            NewAsyncImageLoader imageLoader = NewAsyncImageLoader.getInstance();
            imageLoader.loadDrawable(WisdomApplication.getInstance(), imagePath, holder.itemAvatar, mContext.getResources().getDrawable(R.mipmap.default_avatar_blue), new NewAsyncImageLoader.ImageCallback() {

                @Override
                public void imageLoaded(Drawable imageDrawable, String imageUrl, ImageView imageView) {
                    // A failed or stale load leaves the placeholder from loadDrawable in place and
                    // does not reset it.
                    if (imageDrawable != null && imageUrl.equals(imageView.getTag()))
                    {
                        imageView.setImageDrawable(imageDrawable);
                    }
                }
            });
        } else
        {
            holder.itemAvatar.setImageResource(R.mipmap.default_avatar_blue);
        }
        
        convertView.setClickable(false);
        return convertView;
    }

    /**
     * Caches the avatar view so findViewById runs once per inflated row.
     */
    class  ViewHolder{
        RoundedImageView itemAvatar;
    }

}
