/*
 * Supplies share-dialog texts from the current tenant and checks whether particular share-target
 * apps are installed; each check passes a fixed package name to isAppInstalled.
 */
package net.ralrivel.project.wisdom.global;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import net.ralrivel.project.wisdom.tenantmanager.TenantManager;

public class ShareManager {
	private static ShareManager instance;
	
	/**
	 * Lazily creates a shared instance; the constructor is public, so separate instances can also
	 * be made.
	 */
	public  static ShareManager getInstance() {
		if(instance == null)
			instance = new ShareManager();
		return instance;
	}
	public ShareManager(){
		
	}
	
	public String getDialogTitle() {
		return TenantManager.getInstance().getCurrentTenant().getShareDialogTitle();
	}
	public String getDialogContent() {
		return TenantManager.getInstance().getCurrentTenant().getShareDialogContent();
	}
	public boolean isWeixinAvilible(Context context) {
		return isAppInstalled(context, "com.tencent.mm");
	}
	public boolean isQQClientAvailable(Context context) {
		return isAppInstalled(context, "com.tencent.mobileqq");
	}
	public boolean isSinaWeiboAvailable(Context context) {
		return isAppInstalled(context, "com.sina.weibo");
	}
	
	/**
	 * Reports installed only when the package manager returns info for the package name; a missing
	 * package or any other throwable yields false.
	 */
	private boolean isAppInstalled(Context context,String uri) { 
		try{
			PackageManager pm = context.getPackageManager(); 
			boolean installed =false; 
			try { 
				PackageInfo info = pm.getPackageInfo(uri, 0);
				if(info != null){
					installed = true;
				}
			} catch (PackageManager.NameNotFoundException e) { 
			   e.printStackTrace();
			   installed = false; 
			} 
			return installed; 
		}catch (Throwable e) {
			return false;
		}
	} 
}
