/*
 * Shows the attachment list of a submitted work as a RecyclerView, one row per attachment with its
 * name and an icon. Image attachments get a thumbnail loaded from the attachment path through the
 * shared async image loader, and other files get a type icon looked up in FileTypeEnum. The
 * adapter acts as the click listener for every row. It reads the row index back from the view tag
 * and hands the matching entity to the registered OnItemClickListener.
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
import net.ralrivel.project.wisdom.entity.SingUpWorkAttachmentResultEntity;
import net.ralrivel.project.wisdom.global.WisdomApplication;

public class MemberAuditDetailWorksListAdapter extends RecyclerView.Adapter<MemberAuditDetailWorksListAdapter.AttachViewHolder> implements View.OnClickListener{

    private Context mContext;
    /**
     * Holds the caller's list by reference without copying it, so changes the caller makes to that
     * list show up here. It may be null, which counts as empty.
     */
    private List<SingUpWorkAttachmentResultEntity> mDataList;

    /**
     * At most one listener is kept, and a later call replaces it. With none set, row clicks do
     * nothing.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {

        void onItemClick(SingUpWorkAttachmentResultEntity item);
    }

    public MemberAuditDetailWorksListAdapter(Context context, List<SingUpWorkAttachmentResultEntity> dataList) {
        mContext = context;
        mDataList = dataList;
    }

    /**
     * Creates a backing list when none exists, then appends. No notify call is made, so the
     * RecyclerView only redraws once the caller notifies the adapter.
     */
    public void addAll(List<SingUpWorkAttachmentResultEntity> list) {
        if (mDataList == null) {
            mDataList =new ArrayList<>();
        }

        mDataList.addAll(list);
    }

    /**
     * Swaps in the given list reference, null included. The caller must still notify the adapter.
     */
    public void resetData(List<SingUpWorkAttachmentResultEntity> dataList) {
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
        final SingUpWorkAttachmentResultEntity item = mDataList.get(position);
        // The one adapter instance listens on every row, and the position stored as the tag is how
        // onClick finds the item.
        holder.itemContainer.setOnClickListener(this);
        holder.itemContainer.setTag(position);
        holder.itemNameTv.setText(item.getAttachmentName());
        String ext = item.getAttachmentExt();
        // The extension string is compared against both the extension and the label of Jpg, Jpeg
        // and Png. Equals is called on the enum values, so a null ext just fails every test and
        // falls through to the icon branch.
        if (FileTypeEnum.Jpg.getExt().equals(ext) || FileTypeEnum.Jpeg.getExt().equals(ext) || FileTypeEnum.Png.getExt().equals
                (ext) || FileTypeEnum.Jpg.getLabel().equals(ext) || FileTypeEnum.Jpeg.getLabel().equals
                (ext) || FileTypeEnum.Png.getLabel().equals(ext)){
            NewAsyncImageLoader.getInstance().loadDrawable(WisdomApplication.getInstance(), item
                    .getAttachmentPath(), holder.itemImageIv, mContext.getResources().getDrawable(R.mipmap
                    .attach_default_img), new NewAsyncImageLoader.ImageCallback() {
                @Override
                public void imageLoaded(Drawable imageDrawable, String imageUrl, ImageView imageView) {
                    // The thumbnail is applied only if it loaded and the URL still matches the
                    // view's tag. Otherwise the default attachment image is set, so a recycled row
                    // does not keep another item's picture.
                    if (imageDrawable != null && imageUrl.equals(imageView.getTag())){
                        imageView.setImageDrawable(imageDrawable);
                    } else {
                        imageView.setImageResource(R.mipmap.attach_default_img);
                    }
                }
            });
        } else {
            // The lookup tries the extension first, then the label.
            FileTypeEnum fte = FileTypeEnum.parseFromExt(ext);
            if (fte == null) {
                fte = FileTypeEnum.parseFromLabel(ext);
            }

            // Unknown types and types whose icon id is 0 both get default_img.
            if (fte != null && fte.getExtImgId() != 0) {
                holder.itemImageIv.setImageResource(fte.getExtImgId());
            } else {
                holder.itemImageIv.setImageResource(R.mipmap.default_img);
            }
        }

    }

    @Override
    public int getItemCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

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
        // The tag is the adapter position written during the last bind of this row.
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
     * Returns the live backing list, not a copy.
     */
    public List<SingUpWorkAttachmentResultEntity> getDataList(){
        return mDataList;
    }
}
