/*
 * Supplies title views for a horizontal list, one TextView per string in the list given at
 * construction. The last entry is drawn in the selected color, the first in gray and the rest in
 * black. Selecting an entry trims the shared list back to that entry and refreshes the views, so
 * the list behaves like a breadcrumb trail.
 */
package net.ralrivel.project.wisdom.common.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import net.ralrivel.project.corelib.widget.HorizontailListViewBaseAdapter;
import net.ralrivel.project.wisdom.R;

public class DefaultNavigationPagesViewTitleAdapter extends HorizontailListViewBaseAdapter {
    
	/** 上下文 */
    private Context mContext;
    
    /** 选中的位置 */
    private int selectIndex = -1;
    
    Bitmap iconBitmap;
    
    private LayoutInflater mInflater;
    
    private List<String> mDataList;
    
    public DefaultNavigationPagesViewTitleAdapter(Context context, List<String> dataList) {
    	mContext = context;
    	mDataList = dataList;
    	mInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount()  {
        return mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the string; the text is read from getDataList() or from
        // the list passed in.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public List<String> getDataList() {
    	return mDataList;
    }
    
    @Override  
    public View getView(int position, View convertView, ViewGroup parent) {
    	//如果缓存convertView为空，则需要创建View  
    	ViewHolder holder = null;
    	View view = null;
        // A recycled row is reused as is; the ViewHolder stored in its tag saves another
        // findViewById call.
        if(convertView == null) {
        	holder = new ViewHolder();
	    	view = mInflater.inflate(R.layout.navigation_pages_view_item, null);
	    	holder.mTitle = (TextView) view.findViewById(R.id.tv_title);
	    	view.setTag(holder);
        } else {
        	holder = (ViewHolder) convertView.getTag();
        	view = convertView;
        }
        
	    // The last-item test runs first, so in a single-entry list (size 1, position 0) the entry
	    // gets the selected color rather than gray.
	    if(position == mDataList.size() - 1) {
	    	//列表的最后一项使用选中的字体颜色
	    	holder.mTitle.setTextColor(mContext.getResources().getColor(R.color.navigation_pages_view_title_item_selected_color));
	    } else if(position == 0) {
	    	//列表的第一项使用灰色字体
	    	holder.mTitle.setTextColor(mContext.getResources().getColor(android.R.color.darker_gray));
	    } else {
	    	holder.mTitle.setTextColor(mContext.getResources().getColor(android.R.color.black));
	    }
	    
	    holder.mTitle.setText(mDataList.get(position));
        return view; 
    }
    
    @Override
    public void setSelectIndex(int i){
    	selectIndex=i;
		//移除选中项之后的所有项
		for(int j = mDataList.size()-1; j != i; j--) {
			mDataList.remove(j);
		}
		notifyDataSetChanged();
    }

    private static class ViewHolder {  
    	private TextView mTitle;
    }
      
}
