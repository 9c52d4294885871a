/*
 * Lists certificate levels, where each row shows the student count and level name and a two-column
 * grid of that level's users, drawn by an AwardApplicationGvAdapter. A tap on a grid's add cell is
 * turned into the outer row position and passed to the listener set through
 * setClickOnItemListener. The adapter keeps the level list it was given, and getData returns that
 * same list.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.certificateaward.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.entity.CertificateLevelEntity;
import net.ralrivel.project.wisdom.entity.CertificateUserListEntity;
import net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.certificateaward.NoScrollGridView;

public class AwardApplicationAdapter extends BaseAdapter {

    private Context mContext;

    private List<CertificateLevelEntity> mCertificateLevelData;

    /**
     * Holds the grid adapter of the row bound most recently; every getView replaces it.
     */
    private AwardApplicationGvAdapter mGvAdapter;

    /**
     * User list of the row bound most recently; every getView replaces it.
     */
    private List<CertificateUserListEntity> mCertificateUserListData;

    private OnItemClickListener onItemClickListener;
    
    private boolean mFlag;

    public List<CertificateLevelEntity> getData() {
        return mCertificateLevelData;
    }

    public AwardApplicationAdapter(Context context, List<CertificateLevelEntity> data) {
        this.mContext = context;
        this.mCertificateLevelData = data;
    }
    
    public AwardApplicationAdapter(Context context, List<CertificateLevelEntity> data, boolean flag) {
        this.mContext = context;
        this.mCertificateLevelData = data;
        this.mFlag = flag;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows.
        return mCertificateLevelData == null ? 0 : mCertificateLevelData.size();
    }
    
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Object getItem(int position) {
        return mCertificateLevelData.get(position);
    }
 
    private class MyCertificateAwardViewHolder {

        TextView numberTv;

        TextView certificateTv;

        NoScrollGridView certificateGv;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyCertificateAwardViewHolder myViewHolder = null;
        if (convertView == null) {

            myViewHolder = new MyCertificateAwardViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.certificate_listview_item, parent, false);
            myViewHolder.numberTv = (TextView) convertView.findViewById(R.id.tv_certificate_award_list_number);
            myViewHolder.certificateTv = (TextView) convertView.findViewById(R.id.tv_certificate_award_list_certificate);
            myViewHolder.certificateGv = (NoScrollGridView) convertView.findViewById(R.id.gv_certificate_award);
            convertView.setTag(myViewHolder);
        } else {
            myViewHolder = (MyCertificateAwardViewHolder) convertView.getTag();
        }

        // Rows are recycled, so the grid is tagged again with this row's position on every bind,
        // which keeps the add callback's lookup pointing at the row on screen now.
        myViewHolder.certificateGv.setTag(Integer.valueOf(position));

        myViewHolder.numberTv.setText( mCertificateLevelData.get(position).getStudentNum()+"");
        myViewHolder.certificateTv.setText(mCertificateLevelData.get(position).getCertificateLevelName());

           if(mCertificateLevelData.size() > position && !mCertificateLevelData.isEmpty() && mCertificateLevelData != null) {
               mCertificateUserListData = mCertificateLevelData.get(position).getUserList();
           } else {
               mCertificateUserListData = new ArrayList<CertificateUserListEntity>();
           }
           
        int stuNum = mCertificateLevelData.get(position).getStudentNum();
        // A new grid adapter is made on every bind. The student count is passed as its limit, and
        // the grid hides its add cell once the user count equals that limit.
        mGvAdapter = new AwardApplicationGvAdapter(mContext, mCertificateUserListData, stuNum);
        myViewHolder.certificateGv.setNumColumns(2);

        myViewHolder.certificateGv.setAdapter(mGvAdapter);

        final MyCertificateAwardViewHolder finalHolder = myViewHolder;
        mGvAdapter.setOnAddClickListener(new AwardApplicationGvAdapter.OnAddClickListener() {
            @Override
            public void setAddonclicklistener(int position) {
                // 回传的是外层列表的位置，而不是表格内的位置
                int mPosition = (int) finalHolder.certificateGv.getTag();

                if (onItemClickListener != null) {
                    onItemClickListener.setOnClickItemListener(mPosition);
                }
            }

        });


        return convertView;
    }



    /**
     * The listener receives the outer row position, not a position inside the grid.
     */
    public void setClickOnItemListener(OnItemClickListener listener) {

        this.onItemClickListener = listener;
    }

    public interface OnItemClickListener {

        void setOnClickItemListener(int position);
    }
}
