/*
 * Shows a list of upload-work entities, each with its attachment name, a type label and an icon
 * picked from the works type. Two optional listeners receive positions: one for taps on the top
 * area of a row and one for taps on its delete icon. Both click handlers are wired once per holder
 * in its constructor. They read the position from view tags that onBindViewHolder refreshes on
 * every bind, so they report the row currently shown. The list is held by reference: addData
 * appends to it and resetData replaces it, and both are followed by a full redraw.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.teamsignup.teamcreate.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.dictionary.FileTypeEnum;
import net.ralrivel.project.wisdom.entity.TeamCreateUploadWorksEntity;

/**
 * adapter of upload works view
 */

public class UploadWorksListAdapter extends RecyclerView.Adapter<UploadWorksListAdapter.UploadWorksViewHolder> {

    private Context mContext;
    private List<TeamCreateUploadWorksEntity> mData;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.mOnItemClickListener = onItemClickListener;
    }
    private OnItemClickListener mOnItemClickListener;

    public void setOnDeleteClickListener(OnDeleteClickListener onDeleteClickListener){
        this.mOnDeleteClickListener = onDeleteClickListener;
    }

    private OnDeleteClickListener mOnDeleteClickListener;

    public UploadWorksListAdapter(Context context,List<TeamCreateUploadWorksEntity> data) {
        this.mContext = context;
        // The list is stored as given, and addData needs it to be non-null because it appends into
        // it.
        this.mData = data;



    }

    public void addData(List<TeamCreateUploadWorksEntity> data){
        // A null batch is skipped, but the list is still redrawn.
        if (data != null){
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void resetData(List<TeamCreateUploadWorksEntity> data){
        this.mData = data;
        notifyDataSetChanged();
    }

    public List<TeamCreateUploadWorksEntity> getData() {
        return mData;
    }

    @Override
    public UploadWorksViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.team_create_upload_works_item, parent, false);
        UploadWorksViewHolder uploadWorksViewHolder = new UploadWorksViewHolder(view);
        return uploadWorksViewHolder;
    }

    @Override
    public void onBindViewHolder(UploadWorksViewHolder holder, final  int position) {
        holder.workName.setText(mData.get(position).getAttachmentName());
        // The type label is hidden for names shorter than 36 characters and shown otherwise; for
        // example, a 20-character name hides it and a 40-character name shows it. Visibility is
        // set in both branches because holders are reused.
        if (mData.get(position).getAttachmentName().length() < 36 ){
            holder.workType.setVisibility(View.GONE);
        }else {
            holder.workType.setVisibility(View.VISIBLE);
        }

        holder.workType.setText(mData.get(position).getWorksType());
        // The works type is compared against the FileTypeEnum labels to choose an icon. Jpeg, Jpg
        // and Png share the image icon, Mp4 and Flv share the video icon, and Rar and Zip share
        // the zip/rar icon, while Pdf, Ppt, Txt and Wav each have their own.
        if (mData.get(position).getWorksType().equals(FileTypeEnum.Jpeg.getLabel()) || mData.get(position).getWorksType().equals(FileTypeEnum.Jpg.getLabel()) || mData.get(position).getWorksType().equals(FileTypeEnum.Png.getLabel())) {
            setWorkTypeImg(holder,R.mipmap.res_app_team_upload_works_img);
        }else if (mData.get(position).getWorksType().equals(FileTypeEnum.Pdf.getLabel())){
            setWorkTypeImg(holder,R.mipmap.res_app_team_upload_works_pdf);
        }else if (mData.get(position).getWorksType().equals(FileTypeEnum.Ppt.getLabel())){
            setWorkTypeImg(holder,R.mipmap.res_app_team_upload_works_ppt);
        }else if (mData.get(position).getWorksType().equals(FileTypeEnum.Txt.getLabel())){
            setWorkTypeImg(holder,R.mipmap.res_app_team_upload_works_txt);
        }else if (mData.get(position).getWorksType().equals(FileTypeEnum.Mp4.getLabel()) || mData.get(position).getWorksType().equals(FileTypeEnum.Flv.getLabel())){
            setWorkTypeImg(holder,R.mipmap.res_app_team_upload_works_video);
        }else if (mData.get(position).getWorksType().equals(FileTypeEnum.Wav.getLabel())){
            setWorkTypeImg(holder,R.mipmap.res_app_team_upload_works_voice);
        }else if (mData.get(position).getWorksType().equals(FileTypeEnum.Rar.getLabel())){
            setWorkTypeImg(holder,R.mipmap.res_app_team_upload_works_zip_rar);
        }else if (mData.get(position).getWorksType().equals(FileTypeEnum.Zip.getLabel())){
            setWorkTypeImg(holder,R.mipmap.res_app_team_upload_works_zip_rar);
        }
        // Both tags are refreshed on each bind because the constructor's click handlers read them
        // instead of a captured position.
        holder.workDeleteIv.setTag(position);
        holder.workTopRl.setTag(position);
    }

    private void setWorkTypeImg(UploadWorksViewHolder holder,int workTypeImgId){
        // The icon is applied as the view's background, not as its image source.
        holder.workTypeIv.setBackgroundResource(workTypeImgId);
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    public class UploadWorksViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout workTopRl;
        private TextView workName;
        private ImageView workTypeIv;
        private TextView workType;
        private ImageView workDeleteIv;

        public UploadWorksViewHolder(View itemView) {
            super(itemView);
            workTopRl = (RelativeLayout) itemView.findViewById(R.id.rl_item_upload_works_top);
            workName = (TextView) itemView.findViewById(R.id.tv_item_upload_works);
            workTypeIv = (ImageView) itemView.findViewById(R.id.iv_item_upload_works);
            workType = (TextView) itemView.findViewById(R.id.tv_item_upload_works_type);
            workDeleteIv = (ImageView) itemView.findViewById(R.id.tv_item_upload_works_delete);
            // Does nothing when no delete listener is set; otherwise it hands the listener the
            // position stored on the delete icon at bind time.
            workDeleteIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int nowPosition = (int) workDeleteIv.getTag();
                    if (mOnDeleteClickListener != null) {
                        mOnDeleteClickListener.setOnDeleteClickListener(nowPosition);
                    }
                }
            });
            workTopRl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int nowPosition = (int) workTopRl.getTag();
                    if (null != mOnItemClickListener) {
                        mOnItemClickListener.setOnItemClickListener(nowPosition);
                    }
                }
            });
        }
    }

    /**
     * Called with the adapter position of a row whose top area was tapped.
     */
    public interface OnItemClickListener {
        void setOnItemClickListener(int position);

    }

    /**
     * Called with the adapter position of a row whose delete icon was tapped.
     */
    public interface OnDeleteClickListener {
        void setOnDeleteClickListener(int position);
    }

}
