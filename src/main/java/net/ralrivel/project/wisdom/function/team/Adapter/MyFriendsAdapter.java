/*
 * Shows the signed-in user's friends as recycled rows, each with an avatar, a name, an activation
 * label and a teacher badge. getView fills one row and tags its container with the row position.
 * onClick reads that position back, opens ActivityContactDetail for that friend's username, and
 * then calls any listener given to setOnItemClickListener. Unlike the department list, the row's
 * label and badge depend on the friend's own data, not on the viewer's role.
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
import net.ralrivel.project.wisdom.function.team.ActivityContactDetail;
import net.ralrivel.project.wisdom.global.AppContext;
import net.ralrivel.project.wisdom.global.UserManager;
import net.ralrivel.project.wisdom.utils.UserUtils;

public class MyFriendsAdapter extends BaseAdapter implements View.OnClickListener {
    private Context mContext;
    private List<User> mEntityList;
    private ListView mListView;
    /**
     * Holds the friend that the latest getView call bound; onClick looks its friend up by position
     * instead.
     */
    private User entity;
    /**
     * Optional; when null, a row click only launches the detail screen.
     */
    private AdapterView.OnItemClickListener mOnItemClickListener;

    public MyFriendsAdapter(Context pContext, List<User> pEntityList, ListView pListView) {
        mContext = pContext;
        mEntityList = pEntityList;
        mListView = pListView;
    }

    @Override
    public int getCount() {
        // The count comes straight from the caller's list, so edits to that list appear once the
        // adapter is notified.
        return mEntityList.size();
    }

    @Override
    public Object getItem(int arg0) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so a friend's id changes when earlier rows are inserted or
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        entity = mEntityList.get(position);
        ViewHolder holder;
        // A recycled view without a holder tag is inflated again, so the else branch only runs
        // when a tag is present.
        if (convertView == null || (ViewHolder) convertView.getTag() == null) {
            holder = new ViewHolder();
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.my_friends_list_item, null);
            holder.myFriendContainer = (RelativeLayout) convertView.findViewById(R.id.item_my_friends_rel);
            holder.myFriendmentTxt = (TextView) convertView.findViewById(R.id.item_my_friends_txt);
            holder.myFriendMentAvt = (ImageView) convertView.findViewById(R.id.item_my_friends_img);
            holder.activationTxt = (TextView)convertView.findViewById(R.id.item_activation_txt);
            holder.teacher = (ImageView)convertView.findViewById(R.id.tv_teacher_img);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The position is tagged again on every bind because a recycled container keeps the tag of
        // the friend it showed before.
        holder.myFriendContainer.setTag(position);
        holder.myFriendContainer.setOnClickListener(this);        
        UserUtils.setUserAvatar(mContext,holder.myFriendMentAvt,AppContext.getInstance().getThumbPath(entity.getAvatar()));
        // The row shows the nick, or the real name when the nick is empty, whatever role the
        // viewer has.
        holder.myFriendmentTxt.setText(StringUtil.isEmpty(entity.getNick()) ? entity.getRealName():entity.getNick());
        // The activation label appears for any state other than 1, whoever is viewing.
        if(entity.getState() != 1){
            holder.activationTxt.setVisibility(View.VISIBLE);
        }else{
        	holder.activationTxt.setVisibility(View.GONE);
        }   
        
        // The badge depends on the friend's role: a friend whose role code equals Teacher's value
        // gets the badge, and any other role hides it.
        if(entity.getRoleCode() == RoleTypeEnum.Teacher.getValue()){
        	holder.teacher.setVisibility(View.VISIBLE);
        }else{
        	holder.teacher.setVisibility(View.GONE);
        }
          
                
        return convertView;

    }

    @Override
    public void onClick(View v) {
        // Reads back the row index that getView stored on the container.
        int position = (Integer) v.getTag();

        User entity = mEntityList.get(position);

        // Only the row container has this listener, so each row click opens the detail screen for
        // that friend's username.
        if (v.getId() == R.id.item_my_friends_rel) {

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
     * Returns the adapter's own list, so changes made through it change the rows shown.
     */
    public List<User> getList() {
        return mEntityList;
    }

    public static class ViewHolder {
        RelativeLayout myFriendContainer;
        TextView myFriendmentTxt;
        ImageView myFriendMentAvt;
        TextView activationTxt;
        ImageView teacher;
    }
    
    /**
     * Returns null for a null user. When the signed-in user is a teacher or admin, the real name
     * is returned. Otherwise the nick is returned, or the real name when the nick is empty.
     */
    public String getShowName(User user){
    	if(user == null){
    		return null;
    	}
    	User temp = UserManager.getInstance().getCurrentUser();
    	if(temp.getRoleCode() == RoleTypeEnum.Teacher.getValue() || temp.getRoleCode() == RoleTypeEnum.Admin.getValue()){
    		return user.getRealName();
    	}
    	if(StringUtil.isEmpty(user.getNick())){
    		return user.getRealName();
    	}
    	
    	return user.getNick();
    }

    private TextView findViewById(int id_text) {

        return null;
    }

}
