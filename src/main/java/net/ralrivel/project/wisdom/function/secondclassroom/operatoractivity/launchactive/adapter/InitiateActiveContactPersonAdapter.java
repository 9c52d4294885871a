/*
 * ListView adapter that lists contact persons by name and phone number, each with a delete area.
 * It never removes anything itself. A delete click passes the row's position and the live list to
 * the OrangeInterface callback, which decides what to do. Neither setData nor the click calls
 * notifyDataSetChanged, so the caller has to refresh the list after changing the data.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.launchactive.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.entity.InitiateActivePersonEntity;

public class InitiateActiveContactPersonAdapter extends BaseAdapter {
    private List<InitiateActivePersonEntity> mPersonEntities;
    private Context mContext;

    /**
     * Declared without a modifier, so only code in this package can implement it.
     */
    interface OrangeInterface {
        void deleteOrange(int position, List<InitiateActivePersonEntity> mInitiateActivePersonEntities);
    }

    private OrangeInterface mOrangeInterface;

    /**
     * Has to be set before any delete area is clicked, because the click calls it directly.
     */
    public void setmOrangeInterface(OrangeInterface orangeInterface) {
        mOrangeInterface = orangeInterface;
    }


    public InitiateActiveContactPersonAdapter(Context context) {
        this.mContext = context;
    }


    //设置联系人数据
    public void setData(List<InitiateActivePersonEntity> list) {
        // Only swaps the reference; no redraw happens until the caller notifies the adapter.
        this.mPersonEntities = list;
    }


    @Override
    public int getCount() {
        // Returns 0 when no list has been set or it is empty.
        return (mPersonEntities != null && mPersonEntities.size() > 0) ? mPersonEntities.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mPersonEntities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // 声明变量
        ContactPersonViewHolder viewHolder;
        // Standard holder reuse: the view lookups run once per inflated view.
        if (convertView == null) {
            // 给变量赋值
            viewHolder = new ContactPersonViewHolder();
            // 给convertView赋值
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_initiate_activity_contact_person, parent, false);
            viewHolder.personName = (TextView) convertView.findViewById(R.id.tv_initiate_item_contact_person_name);
            viewHolder.phoneNumber = (TextView) convertView.findViewById(R.id.tv_initiate_item_contact_person_phone);
            viewHolder.deleteContactPerson = (LinearLayout) convertView.findViewById(R.id.ll_initiate_item_contact_person_delete);
            //保存数据
            convertView.setTag(viewHolder);
        } else {
            // 赋值
            viewHolder = (ContactPersonViewHolder) convertView.getTag();
        }
        viewHolder.personName.setText(mPersonEntities.get(position).getName());
        viewHolder.phoneNumber.setText(mPersonEntities.get(position).getPhoneNumber());
        // Re-set on each bind, so a recycled view reports the position it shows now.
        viewHolder.deleteContactPerson.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hands over the adapter's own list, so removing from it inside the callback
                // changes what this adapter shows.
                mOrangeInterface.deleteOrange(position, mPersonEntities);
            }
        });
        return convertView;
    }

    class ContactPersonViewHolder {
        TextView personName;
        TextView phoneNumber;
        LinearLayout deleteContactPerson;
    }

}
