/*
 * Holds the logged-in user and derives display names and role checks from it. setCurrentUser
 * persists the user under "last_login_user". The name methods choose which part of a name to show
 * from the current user's role code, so they expect a current user to be set.
 */
package net.ralrivel.project.wisdom.global;

import android.util.Log;

import com.easemob.chatuidemo.domain.InviteMessage;
import com.easemob.chatuidemo.domain.User;

import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.wisdom.dictionary.RoleTypeEnum;

public class UserManager {
	private static UserManager instance;
	
	private User currentUser = null;
	public  static UserManager getInstance() {
		if(instance == null)
			instance = new UserManager();
		return instance;
	}
	private UserManager(){
		
	
	}


	public User getCurrentUser() {
		synchronized (this) {
			return currentUser;
		}
	}
	/**
	 * A null user is saved as an empty string, which clears the stored last login.
	 */
	public void setCurrentUser(User currentUser) {
		synchronized (this) {
			this.currentUser = currentUser;
			if(currentUser==null){
				AppContext.getInstance().getPreference().save("last_login_user", "");
			}else{
				AppContext.getInstance().getPreference().save("last_login_user", currentUser);
			}
				
		}
	}

	/**
	 * Teachers and admins always see the real name; everyone else sees the nickname, else the real
	 * name, else the user name.
	 */
	public  String getShowName(User user) {
		if(user == null){
			return null;
		}
		
		if(currentUser.getRoleCode()==RoleTypeEnum.Teacher.getValue()
				||currentUser.getRoleCode()==RoleTypeEnum.Admin.getValue()){
			return user.getRealName();
		}else{
			if (StringUtil.isEmpty(user.getNick())) {
				if(StringUtil.isEmpty( user.getRealName())){
					return user.getUsername();
				}else{
					return user.getRealName();
				}
			}else {
				Log.e("ACE", "getNick==="+user.getNick());
				return user.getNick();
			}
		}
	}
	
	/**
	 * Splits at the first '#': teachers and admins get the part before it and others the part
	 * after, so "abc#xyz" becomes "abc" or "xyz". Names without '#' pass through unchanged, and a
	 * null or empty name yields null.
	 */
	public  String getShowName(String rawName) {
		if(!StringUtil.isEmpty(rawName)){
			if(rawName.contains("#")){
				if(currentUser.getRoleCode()==RoleTypeEnum.Teacher.getValue()
						||currentUser.getRoleCode()==RoleTypeEnum.Admin.getValue()){
					rawName = rawName.substring(0, rawName.indexOf("#"));
				}else{
					rawName = rawName.substring(rawName.indexOf("#")+1,rawName.length());
				}
			}
		}else{
			rawName = null;
		}
		
		return rawName;
	}
	
	/**
	 * A null message gives an empty string; teachers and admins see the real name, and others see
	 * the nickname or, if that is empty, the real name.
	 */
	public  String getShowName(InviteMessage message) {
		if(message == null){
			return "";
		}
		if(currentUser.getRoleCode()==RoleTypeEnum.Teacher.getValue()
				||currentUser.getRoleCode()==RoleTypeEnum.Admin.getValue()){
			return message.getRealName();
		}else{
			if(StringUtil.isEmpty(message.getNick())){
				return message.getRealName();
			}else{
				return message.getNick();
			}
		}
	}
	
	/**
	 * Returns an empty string when nobody is logged in.
	 */
	public String getCurrentUserId() {
		this.currentUser = getCurrentUser();
		if(this.currentUser == null){
			return "";
		}
		return this.currentUser.getUserId();
	}
	
	/**
	 * These role checks use the dynamic role type rather than the role code the name methods use,
	 * and they need a current user.
	 */
	public boolean isStudent() {
		this.currentUser = getCurrentUser();
		return this.currentUser.getDynamicRoleType() == RoleTypeEnum.Student.getValue();
	}
	
	public boolean isTeacher() {
		this.currentUser = getCurrentUser();
		return this.currentUser.getDynamicRoleType() == RoleTypeEnum.Teacher.getValue();
	}

	public boolean isAdmin() {
		this.currentUser = getCurrentUser();
		return this.currentUser.getDynamicRoleType() == RoleTypeEnum.Admin.getValue();
	}
	
}
