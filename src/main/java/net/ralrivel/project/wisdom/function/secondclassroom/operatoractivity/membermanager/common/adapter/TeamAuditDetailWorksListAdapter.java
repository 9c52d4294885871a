/*
 * Lists the attachments of a team work as RecyclerView rows, each with the file name and an icon.
 * For images (Jpg, Jpeg, Png, matched by extension or label) the row loads a thumbnail from the
 * attachment path through the async image loader. Other types show the icon that FileTypeEnum maps
 * to them, or a generic image. Clicks on any row come back to this adapter, which uses the row's
 * tagged position to pass the matching entity to the OnItemClickListener.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.membermanager.common.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.ralrivel.project.corelib.widget.NewAsyncImageLoader;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.dictionary.FileTypeEnum;
import net.ralrivel.project.wisdom.entity.ActivityTeamWorkDetailAttachmentResultEntity;
import net.ralrivel.project.wisdom.global.WisdomApplication;

public class TeamAuditDetailWorksListAdapter extends RecyclerView.Adapter<TeamAuditDetailWorksListAdapter.AttachViewHolder> implements View.OnClickListener{

    private Context mContext;
    /**
     * The list is the caller's own object and is never copied. A null list counts as empty.
     */
    private List<ActivityTeamWorkDetailAttachmentResultEntity> mDataList;

    /**
     * Only one listener is stored, and a new call replaces the old one. Row clicks are dropped
     * while it is null.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {mOnItemClickListener = listener;}
    private OnItemClickListener mOnItemClickListener;
    public interface OnItemClickListener {

        void onItemClick(ActivityTeamWorkDetailAttachmentResultEntity item);
    }

    public TeamAuditDetailWorksListAdapter(Context context, List<ActivityTeamWorkDetailAttachmentResultEntity> dataList) {
        mContext = context;
        mDataList = dataList;
    }

    /**
     * A null backing list is replaced with a new ArrayList before the append. The adapter is not
     * notified here, so the caller must trigger a refresh.
     */
    public void addAll(List<ActivityTeamWorkDetailAttachmentResultEntity> list) {
        if (mDataList == null) {
            mDataList =new ArrayList<ActivityTeamWorkDetailAttachmentResultEntity>();
        }

        mDataList.addAll(list);
    }

    /**
     * Replaces the reference as given, including null, and leaves notification to the caller.
     */
    public void resetData(List<ActivityTeamWorkDetailAttachmentResultEntity> dataList) {
        mDataList = dataList;
    }

    @Override
    public AttachViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.team_audit_detail_works_attach_list_item, parent,
                false);
        return new AttachViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final AttachViewHolder holder, int position) {
        final ActivityTeamWorkDetailAttachmentResultEntity item = mDataList.get(position);
        // Every row shares this adapter as its click listener. The position tag set next is what
        // onClick later reads.
        holder.itemContainer.setOnClickListener(this);
        holder.itemContainer.setTag(position);
        holder.itemNameTv.setText(item.getAttachmentName());
        String ext = item.getAttachmentExt();
        // An attachment counts as an image when its ext equals the extension or the label of Jpg,
        // Jpeg or Png. Because equals is called on the enum side, a null ext is simply not an
        // image.
        if (FileTypeEnum.Jpg.getExt().equals(ext) || FileTypeEnum.Jpeg.getExt().equals(ext) || FileTypeEnum.Png.getExt().equals
                (ext) || FileTypeEnum.Jpg.getLabel().equals(ext) || FileTypeEnum.Jpeg.getLabel().equals
                (ext) || FileTypeEnum.Png.getLabel().equals(ext)){
            NewAsyncImageLoader.getInstance().loadDrawable(WisdomApplication.getInstance(), item
                    .getAttachmentPath(), holder.itemImageIv, mContext.getResources().getDrawable(R.mipmap
                    .attach_default_img), new NewAsyncImageLoader.ImageCallback() {
                @Override
                public void imageLoaded(Drawable imageDrawable, String imageUrl, ImageView imageView) {
                    // The loaded drawable is used only when it is non-null and the URL equals the
                    // view's current tag. Any other outcome shows attach_default_img, so a row
                    // reused for another item does not show the wrong thumbnail.
                    if (imageDrawable != null && imageUrl.equals(imageView.getTag())){
                        imageView.setImageDrawable(imageDrawable);
                    } else {
                        imageView.setImageResource(R.mipmap.attach_default_img);
                    }
                }
            });
        } else {
            // The type is resolved by extension first, and by label only when that fails.
            FileTypeEnum fte = FileTypeEnum.parseFromExt(ext);
            if (fte == null) {
                fte = FileTypeEnum.parseFromLabel(ext);
            }

            // An icon id of 0 is treated as no icon, so such types fall back to default_img, as
            // unknown types do.
            if (fte != null && fte.getExtImgId() != 0) {
                holder.itemImageIv.setImageResource(fte.getExtImgId());
            } else {
                holder.itemImageIv.setImageResource(R.mipmap.default_img);
            }
        }

    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows instead of throwing.
        return mDataList == null ? 0 : mDataList.size();
    }

    /**
     * Holds the row container, icon and name views, looked up once per inflated row.
     */
    class AttachViewHolder extends RecyclerView.ViewHolder {

        LinearLayout itemContainer;
        ImageView itemImageIv;
        TextView itemNameTv;

        public AttachViewHolder(View itemView) {
            super(itemView);
            itemContainer = (LinearLayout) itemView.findViewById(R.id.ll_team_audit_detail_works_attach_list_item_container);
            itemImageIv = (ImageView) itemView.findViewById(R.id.iv_team_audit_detail_works_attach_list_item_image);
            itemNameTv = (TextView) itemView.findViewById(R.id.tv_team_audit_detail_works_attach_list_item_name);
        }
    }

    @Override
    public void onClick(View v) {
        // Reads back the position that onBindViewHolder stored on this row container.
        int position = (Integer)v.getTag();
        switch (v.getId()) {
            case R.id.ll_team_audit_detail_works_attach_list_item_container:
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(mDataList.get(position));
                }
                break;

            default:
                break;
        }

    }

    /**
     * Gives out the backing list itself, so any edits a caller makes to it change what the adapter
     * shows.
     */
    public List<ActivityTeamWorkDetailAttachmentResultEntity> getDataList(){
        return mDataList;
    }
}
