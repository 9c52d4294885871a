/*
 * A list adapter that shows a list of enum entries, one row each, with the entry's label and
 * image. A tap on a row's container becomes a callback that carries the entry's int value. getView
 * either inflates a row or reuses a recycled one, keeping a view holder in the row's tag. It also
 * stores the row position in the container's tag, so the shared onClick handler can map the tapped
 * view back to its list entry. Taps are dropped until a listener is set with
 * setOnItemClickListener.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.active.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.dictionary.ActiveDetailOperatorShowTypeEnum;

/**
 * Function       活动详情-管理者Adapter
 */
public class ActiveDetailOperatorAdapter extends BaseAdapter implements View.OnClickListener
{
     private List<ActiveDetailOperatorShowTypeEnum> mList;
     private Context mContext;
     private OnItemClickListener mOnItemClickListener;

     public ActiveDetailOperatorAdapter(Context context, List<ActiveDetailOperatorShowTypeEnum> list)
     {
          this.mContext = context;
          this.mList = list;
     }

     public interface OnItemClickListener
     {
          void onItemClick(int type);
     }

     public void setOnItemClickListener(OnItemClickListener onItemClickListener)
     {
          mOnItemClickListener = onItemClickListener;
     }

     @Override
     public int getCount()
     {
          // A null list reports zero rows. getItem and getView index the list directly, so they
          // rely on a non-null list whenever the count is above zero.
          return mList == null ? 0 : mList.size();
     }

     @Override
     public Object getItem(int position)
     {
          return mList.get(position);
     }

     @Override
     public long getItemId(int position)
     {
          // The id is just the position, so ids are not stable if the list is reordered or
          // changed.
          return position;
     }

     @Override
     public void onClick(View v)
     {
          switch (v.getId())
          {
          case R.id.rl_active_detail_operator_menber_manager:
          {
               // The tag is the Integer stored by getView. For example, a tap on the third row
               // unboxes 2 and reports mList.get(2).getValue().
               int position = (int) v.getTag();
               if (mOnItemClickListener != null)
               {
                    mOnItemClickListener.onItemClick(mList.get(position).getValue());
               }
          }
               break;
          default:
               break;
          }
     }

     @Override
     public View getView(int position, View convertView, ViewGroup parent)
     {
          MyDetailOperatorGroupViewHolder holder = null;
          // A recycled view is reused only when its tag holds this adapter's holder type. Anything
          // else, including a null view, leads to a fresh inflate.
          if (convertView == null || !(convertView.getTag() instanceof MyDetailOperatorGroupViewHolder) || (MyDetailOperatorGroupViewHolder) convertView.getTag() == null)
          {
               holder = new MyDetailOperatorGroupViewHolder();
               LayoutInflater inflater = LayoutInflater.from(mContext);
               // Passing the parent with false gives the row the parent's layout params without
               // attaching it, since the AdapterView attaches rows itself.
               convertView = inflater.inflate(R.layout.active_detail_operator_item, parent, false);
               holder.itemContainerRl = (RelativeLayout) convertView.findViewById(R.id.rl_active_detail_operator_menber_manager);
               // All row containers share this adapter as their click handler. The position tag is
               // what tells the rows apart in onClick.
               holder.itemContainerRl.setOnClickListener(this);
               // The row position is stored here when a row is first inflated, and again on every
               // bind below.
               holder.itemContainerRl.setTag(position);
               holder.textView = (TextView) convertView.findViewById(R.id.tv_active_detail_operator_menber_manager);
               holder.imageView = (ImageView)convertView.findViewById(R.id.iv_active_detail_operator_menber_manager);
               // The holder is stored on the row view, so the reuse branch can skip the
               // findViewById lookups.
               convertView.setTag(holder);
          }
          else
          {
               holder = (MyDetailOperatorGroupViewHolder) convertView.getTag();
          }

          holder.textView.setText(mList.get(position).getLabel());
          holder.imageView.setImageResource(mList.get(position).getImgId());
          // A recycled row may have shown another position. Re-tagging on every bind keeps onClick
          // reporting the entry now displayed.
          holder.itemContainerRl.setTag(position);
          return convertView;
     }

     /**
      * Caches a row's three child views so that binding only sets text, image and tag.
      */
     class MyDetailOperatorGroupViewHolder
     {
          TextView textView;
          ImageView imageView;
          RelativeLayout itemContainerRl;
     }
}
