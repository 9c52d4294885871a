/*
 * Lists organizations in a popup, one row per OrganizationResult showing its name, with the
 * current choice colored blue and the rest gray. The current choice is the row whose org code
 * equals the code given to the constructor, or the first row when that code is empty. A row click
 * reports only its position to the OnItemClickListener, using the position kept in the row
 * layout's tag. clearSelection writes a position to the app preference store.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.active.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.entity.OrganizationResult;
import net.ralrivel.project.wisdom.global.AppContext;
import net.ralrivel.project.wisdom.utils.PreferenceService;

public class ActiveOrgPopAdapter extends BaseAdapter implements View.OnClickListener {

    private List<OrganizationResult> mData;
    private Context mContext;
    private OnItemClickListener mOnItemClickListener;
    /**
     * Code of the highlighted organization; an empty string means the first row is highlighted
     * instead. getView calls equals on it when it is not empty, so it must be non-null.
     */
    private String mOrgCode;
    protected AppContext mAppContext;
    protected PreferenceService mPreference;
    private int selectedPosition;

    public class MyViewHolder {
        private TextView mTypeNameTv;
        private LinearLayout mTypeLl;
    }

    public interface OnItemClickListener {
        /**
         * Receives the clicked row's position, not the entity, so the caller looks the item up
         * itself.
         */
        void OnItemClick(int position);
    }

    public ActiveOrgPopAdapter(Context context, List<OrganizationResult> datas, String orgCode) {
        this.mContext = context;
        this.mData = datas;
        this.mOrgCode = orgCode;
        mAppContext = AppContext.getInstance();
        mPreference = mAppContext.getPreference();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_active_hompage_pop_type:
                // The tag is the Integer position set in getView, and it is read only for the row
                // layout's id.
                int i = (int) v.getTag();
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.OnItemClick(i);
                }
                break;
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Keeps the position in a field and saves it through PreferenceService under the key
     * "mselectedPotion".
     */
    public void clearSelection(int position) {
        selectedPosition = position;
        mPreference.save("mselectedPotion" , selectedPosition);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyViewHolder holder = null;
        // A recycled view without a holder tag is discarded and a fresh row is inflated, so holder
        // is never null below.
        if (convertView == null || (MyViewHolder) convertView.getTag() == null) {
            holder = new MyViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.active_type_listview_item, parent, false);
            holder.mTypeNameTv = (TextView) convertView.findViewById(R.id.tv_active_hompage_pop_name);
            holder.mTypeLl = (LinearLayout) convertView.findViewById(R.id.ll_active_hompage_pop_type);
            convertView.setTag(holder);
        } else {
            holder = (MyViewHolder) convertView.getTag();
        }
        // Every path sets a color, so a reused row never keeps another row's highlight. For
        // example, with mOrgCode empty, position 0 is blue and positions 1 and up are gray.
        if(!"".equals(mOrgCode)){
            if(mOrgCode.equals(mData.get(position).getOrgCode())){
                holder.mTypeNameTv.setTextColor(mContext.getResources().getColor(R.color.blue_1B9EFC));
            }else{
                holder.mTypeNameTv.setTextColor(mContext.getResources().getColor(R.color.gray_666666));
            }
        }else {
            if(position == 0){
                holder.mTypeNameTv.setTextColor(mContext.getResources().getColor(R.color.blue_1B9EFC));
            }else{
                holder.mTypeNameTv.setTextColor(mContext.getResources().getColor(R.color.gray_666666));
            }
        }
        holder.mTypeLl.setOnClickListener(this);
        // onClick reads this position back from the tag, and it is reset on every bind because
        // rows are reused.
        holder.mTypeLl.setTag(position);
        holder.mTypeNameTv.setText(mData.get(position).getName());
        return convertView;
    }

}
