/*
 * Shows the payment types as a row of selectable labels built from SingleModel items. Each label
 * is styled as selected or unselected from the model's isCheck flag. Taps report the label text
 * and index to a listener. The adapter never changes isCheck itself, so the owner updates the
 * models and refreshes the list to move the highlight.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.freshman.dean.departmentpayment.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lansarix.pickerview.picker.single.model.SingleModel;

import java.util.List;

import net.ralrivel.project.wisdom.R;

/**
 * 缴费分析中缴费类型列表adapter
 * */

public class ExpensesTypeAdapter extends RecyclerView.Adapter<ExpensesTypeAdapter.MyViewHolder>{

    private Context mContext;
    /**
     * Each model supplies the label (getName) and the selection flag (isCheck). They are only read
     * here.
     */
    private List<SingleModel> mData;
    private OnItemClickListener mOnItemClickListener;

    public ExpensesTypeAdapter(Context context, List<SingleModel> data){
        this.mContext = context;
        this.mData = data;
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        this.mOnItemClickListener = listener;
    }

    public void setData(List<SingleModel> data){this.mData = data;}

    public List<SingleModel> getData(){return mData;}

    public class MyViewHolder extends RecyclerView.ViewHolder{

        private TextView expenseTypeTv;

        public MyViewHolder(View view){
            super(view);
            expenseTypeTv = (TextView) view.findViewById(R.id.tv_payment_horizontal_item);
            // One listener per holder, created once. A recycled holder can show a different
            // position after each bind, so the handler finds its row through the view tag rather
            // than a captured index.
            expenseTypeTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The tag is the boxed Integer written in onBindViewHolder, and the cast
                    // unboxes it.
                    int position = (int) expenseTypeTv.getTag();
                    if(mOnItemClickListener != null){
                        // Taps do nothing while no listener is set. The listener receives both the
                        // name and the index.
                        mOnItemClickListener.onItemClick(mData.get(position).getName(),position);
                    }
                }
            });
        }
    }

    @Override
    public ExpensesTypeAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.department_payment_horizontal_list_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        holder.expenseTypeTv.setText(mData.get(position).getName());
        // Both branches set the background and the text colour, so a recycled view never keeps the
        // previous row's selected look.
        if(mData.get(position).isCheck()){
            holder.expenseTypeTv.setBackgroundResource(R.drawable.expense_type_selected_bg);
            holder.expenseTypeTv.setTextColor(mContext.getResources().getColor(R.color.blue_1B9EFC));
        }else{
            holder.expenseTypeTv.setBackgroundResource(R.drawable.not_arrived_on_time_bg);
            holder.expenseTypeTv.setTextColor(mContext.getResources().getColor(R.color.gray_999999));
        }
        // The click handler reads this tag, so it must be rewritten on every bind to match the
        // position the holder now shows.
        holder.expenseTypeTv.setTag(position);
    }

    @Override
    public int getItemCount() {
        // A null list gives zero labels.
        return mData == null? 0:mData.size();
    }

    public interface OnItemClickListener{
        void onItemClick(String name, int position);
    }
}
