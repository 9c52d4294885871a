/*
 * Shows a list of ShowLocalDeleteEntity items, each as an image loaded by Glide with a checkbox
 * that mirrors the entity's flag. Rows reuse their views through a holder stored as the view's
 * tag.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.showlocale.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.List;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.entity.ShowLocalDeleteEntity;

public class ShowLocalDeleteAdapter extends BaseAdapter {
    List<ShowLocalDeleteEntity> list;
    Context context;

    public ShowLocalDeleteAdapter(List<ShowLocalDeleteEntity> list, Context context) {
        this.list = list;
        this.context = context;
    }

    /**
     * 添加数据
     */
    public void addData(List<ShowLocalDeleteEntity> newDatas) {
        // Appends to the very list passed to the constructor, so the caller's list grows too, then
        // redraws.
        list.addAll(newDatas);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ShowLocalDeleteViewHolder viewHolder;
        // Child views are inflated and looked up only for a new row, because a recycled row
        // already carries its holder in the tag.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.show_locale_delete_item, null);
            viewHolder = new ShowLocalDeleteViewHolder();
            viewHolder.img = (ImageView) convertView.findViewById(R.id.iv_show_locale);
            viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.cb_iv_show_locale_checkbox);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ShowLocalDeleteViewHolder) convertView.getTag();
        }
        // thumbnail(0.1f) shows a tenth-size version first while the full image loads.
        Glide.with(context).load(list.get(position).getUrl())
                .centerCrop()
                .thumbnail(0.1f)
                .placeholder(R.mipmap.activity_default).into(viewHolder.img);
        // The checkbox only displays getBlo(). This adapter sets no listener on it, so it shows
        // the entity's state as of the last bind.
        viewHolder.checkBox.setChecked(list.get(position).getBlo());
        return convertView;
    }

    public class ShowLocalDeleteViewHolder {
        ImageView img;
        public CheckBox checkBox;


    }
}
