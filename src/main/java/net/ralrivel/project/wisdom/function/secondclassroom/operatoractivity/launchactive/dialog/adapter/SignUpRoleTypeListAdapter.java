/*
 * Backs a RecyclerView of SingleModel rows and keeps the selection in each model's check flag, not
 * in the adapter. Binding shows the name, colors checked rows blue and the rest gray, and tags the
 * text view with the model's id. A click reads that tag back, checks the matching models and
 * clears the others, notifies the listener and redraws every row. getDatas returns the same list,
 * so callers can read the check flags after the user picks.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.launchactive.dialog.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lansarix.pickerview.picker.single.model.SingleModel;

import java.util.List;

import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.wisdom.R;

public class SignUpRoleTypeListAdapter extends RecyclerView.Adapter<SignUpRoleTypeListAdapter.RoleTypeViewHolder> implements View.OnClickListener {
    private Context mContext;
    private List<SingleModel> mDatas;
    private OnItemClickListener mOnItemClickListener;

    public SignUpRoleTypeListAdapter(Context context, List<SingleModel> datas) {
        this.mContext = context;
        this.mDatas = datas;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    @Override
    public RoleTypeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RoleTypeViewHolder holder = new RoleTypeViewHolder(LayoutInflater.from(mContext).inflate(R.layout.role_type_list_item, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(RoleTypeViewHolder holder, int position) {
        SingleModel entity = mDatas.get(position);
        holder.itemTv.setText(entity.getName());
        // The id travels on the tag so that onClick can find the model without knowing the
        // position.
        holder.itemTv.setTag(entity.getId());
        holder.itemTv.setOnClickListener(this);
        // The color follows the model's flag, so a list that arrives with a model already checked
        // shows that selection on first bind.
        holder.itemTv.setTextColor(entity.isCheck() ? Color.parseColor("#1B9EFC") : Color.parseColor("#838383"));
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.role_type_list_item_tv) {
            // A row whose model id is null or empty is ignored, and every flag stays as it was.
            String tag = (String) v.getTag();
            if (StringUtil.isEmpty(tag)) {
                return;
            }
            // Every model whose id equals the tag is checked and reported, so duplicate ids each
            // fire the listener. With ids a, b, a and tag a, the first and third models are
            // checked and onItemClick runs twice.
            for (SingleModel entity : mDatas) {
                if (!tag.equals(entity.getId())) {
                    entity.setCheck(false);
                } else {
                    entity.setCheck(true);
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(entity.getId(), entity.getName());
                    }
                }
            }
            // Redraws all rows, because the flags of rows that were not clicked may have changed
            // too.
            notifyDataSetChanged();
        }
    }

    class RoleTypeViewHolder extends RecyclerView.ViewHolder {
        TextView itemTv;

        public RoleTypeViewHolder(View itemView) {
            super(itemView);
            itemTv = itemView.findViewById(R.id.role_type_list_item_tv);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(String id, String name);
    }
    public List<SingleModel> getDatas() {
        return mDatas;
    }
}
