/*
 * Shows a list of department contacts as recycled rows, each with an avatar, a display name and an
 * activation label. getView fills one row and tags its container with the row position. onClick
 * reads that position back, opens ActivityContactDetail with the row's username, and then calls
 * any listener given to setOnItemClickListener. The shown name and the activation label both
 * depend on the signed-in user's role, read from UserManager.
 */
package net.ralrivel.project.wisdom.function.team.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.chatuidemo.domain.User;

import java.util.List;

import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.dictionary.RoleTypeEnum;
import net.ralrivel.project.wisdom.entity.DepartmentEntity;
import net.ralrivel.project.wisdom.function.team.ActivityContactDetail;
import net.ralrivel.project.wisdom.global.AppContext;
import net.ralrivel.project.wisdom.global.UserManager;
import net.ralrivel.project.wisdom.utils.UserUtils;

public class DepartmentAdapter extends BaseAdapter implements View.OnClickListener {
    private Context mContext;
    private List<DepartmentEntity> mEntityList;
    private ListView mListView;
    /**
     * Holds the row that the latest getView call bound; onClick does not use it and looks its row
     * up by position instead.
     */
    private DepartmentEntity entity;
    /**
     * Optional; when null, a row click only launches the detail screen.
     */
    private AdapterView.OnItemClickListener mOnItemClickListener;
    private UserManager mUserManger;

    public DepartmentAdapter(Context pContext, List<DepartmentEntity> pEntityList, ListView pListView) {
        mContext = pContext;
        mEntityList = pEntityList;
        mListView = pListView;
    }

    @Override
    public int getCount() {
        // The count comes straight from the list the caller passed in, so changes to that list
        // appear once the adapter is notified.
        return mEntityList.size();
    }

    @Override
    public Object getItem(int arg0) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so a row's id changes when earlier rows are inserted or
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        entity = mEntityList.get(position);
        ViewHolder holder;
        // A recycled view without a holder tag is treated as if no view were given and is inflated
        // again, so the else branch only runs when a tag is present.
        if (convertView == null || (ViewHolder) convertView.getTag() == null) {
            holder = new ViewHolder();
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.department_list_item, null);
            holder.departmentContainer = (RelativeLayout) convertView.findViewById(R.id.item_department_rel);
            holder.departmentTxt = (TextView) convertView.findViewById(R.id.item_department_txt);
            holder.departMentAvt = (ImageView) convertView.findViewById(R.id.item_department_img);
            holder.activationTxt = (TextView)convertView.findViewById(R.id.item_activation_txt);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The position is tagged again on every bind because a recycled container still carries
        // the tag of the row it showed before.
        holder.departmentContainer.setTag(position);
        holder.departmentContainer.setOnClickListener(this);        
        UserUtils.setUserAvatar(mContext,holder.departMentAvt,AppContext.getInstance().getThumbPath(entity.getAvatar()));
        holder.departmentTxt.setText(getShowName(entity));
        // State 1 hides the label. Any other state shows it unless the signed-in user is a
        // Student. For example, a teacher viewing a state-0 entry sees the label, but a student
        // viewing the same entry does not.
        if(entity.getState() != 1){
            if(mUserManger.getInstance().getCurrentUser().getRoleCode() == RoleTypeEnum.Student.getValue()){
            	holder.activationTxt.setVisibility(View.GONE);
            }else{
            	holder.activationTxt.setVisibility(View.VISIBLE);
            }       	            
        }else{
        	holder.activationTxt.setVisibility(View.GONE);
        }    
                
        return convertView;

    }

    @Override
    public void onClick(View v) {
        // Reads back the row index that getView stored on the container.
        int position = (Integer) v.getTag();

        DepartmentEntity entity = mEntityList.get(position);

        // Only the row container has this listener, so every row click opens the detail screen for
        // that entry's username.
        if (v.getId() == R.id.item_department_rel) {

            Intent intent = new Intent(mContext, ActivityContactDetail.class);
            intent.putExtra("username", entity.getUsername());
            mContext.startActivity(intent);
        }

        // The listener gets null for the AdapterView and 0 for the id, so it should rely only on
        // the position and the view.
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(null, v, position, 0);
        }

    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener pOnItemClickListener) {
        mOnItemClickListener = pOnItemClickListener;
    }

    /**
     * Returns the adapter's own list, so changes made through it change what the adapter shows.
     */
    public List<DepartmentEntity> getList() {
        return mEntityList;
    }

    public static class ViewHolder {
        RelativeLayout departmentContainer;
        TextView departmentTxt;
        ImageView departMentAvt;
        TextView activationTxt;
    }
    
    /**
     * Returns null for a null entity. Teachers and admins always see the real name. Everyone else
     * sees the nick, or the real name when the nick is empty; for example, a student viewing an
     * entry with an empty nick gets the real name.
     */
    public String getShowName(DepartmentEntity entity){
    	if(entity == null){
    		return null;
    	}
    	User user = UserManager.getInstance().getCurrentUser();
    	if(user.getRoleCode() == RoleTypeEnum.Teacher.getValue() || user.getRoleCode() == RoleTypeEnum.Admin.getValue()){
    		return entity.getRealName();
    	}
    	if(StringUtil.isEmpty(entity.getNick())){
    		return entity.getRealName();
    	}
    	
    	return entity.getNick();
    }

    private TextView findViewById(int id_text) {

        return null;
    }

}
