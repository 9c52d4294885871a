/*
 * Static helpers that read device, SIM, app and network details on Android. Only getIMEI uses the
 * shared static Context, which init stores; the other methods take a Context or Activity as an
 * argument. getUUID keeps a generated identifier in SharedPreferences, so it stays stable across
 * calls, and getScreenPixel packs the display metrics into the nested PhoneScreen value type.
 */
package net.ralrivel.project.wisdom.entity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.Random;
import java.util.UUID;

public class PhoneInfoEntity {
	private static int CODE_FOR_READ_PHONE_STATE  = 1001;
	public static String FACUTURERNAME = "ZTE";

	/**
	 * Set only by init and read only by getIMEI; init must run before getIMEI is called.
	 */
	private static Context context;
	public static void init(Context context){
		PhoneInfoEntity.context  = context;
	}
	
	/**
	 * Builds a 15-character string of decimal digits from java.util.Random, used by getIMEI as a
	 * fallback value.
	 */
	private static String getRandomImei(){
		StringBuffer imei = new StringBuffer(); 
		Random rd = new Random();
		for(int i=0;i<15;i++){
			// Java's % keeps the sign of the dividend, so the remainder ranges from -9 to 9 and
			// abs folds it into 0..9; for example nextInt() = -37 gives -7, which becomes 7.
			imei.append(Math.abs(rd.nextInt() % 10));
		}
		
		return imei.toString();
		
	}
	
	/**
	 * @param context
	 * @param defaultImsi
	 *            默认值
	 * @return
	 */
	 	public static String getIMSI(Context context, String defaultImsi) {
	        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	        String subscriberId = tm.getSubscriberId();
	        // Both null and an empty subscriber id fall back to the caller's default, so the
	        // default is returned whenever no id is reported.
	        if (subscriberId == null || subscriberId.equals("")) {
	            return defaultImsi;
	        }
	        return subscriberId;
	    }
	 	
		/**
		 * 获取设备IMEI，取不到TelephonyManager时返回随机生成的值
		 */
		public static String getIMEI(){
			 String imei = null;
			 TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			 // The random fallback is taken only when no TelephonyManager is returned; whatever
			 // getDeviceId gives back, null included, is returned as is.
			 if(tm != null){
				 imei = tm.getDeviceId(); 
			 }else{
				 imei = getRandomImei();
			 }
			 
			return imei;
			
		}
		
		 /**
	     * 您的SIM卡由此运营商服务
	     * 
	     * @param context
	     * @return
	     */
	    public static String getMobileOps(Context context) {
	        String provider = null;
	        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	        String iNumeric = tm.getSimOperator();
	        // Matches the numeric operator code exactly: three codes map to the first name, one
	        // code each to the second and third, and any other code, an empty string included,
	        // leaves provider null.
	        if (iNumeric != null) {
	            if (iNumeric.equals("46000") || iNumeric.equals("46002") || iNumeric.equals("46007")) {
	                provider = "中国移动";
	            } else if (iNumeric.equals("46001")) {
	                provider = "中国联通";
	            } else if (iNumeric.equals("46003")) {
	                provider = "中国电信";
	            }
	        }
	        return provider;
	    }
		
		/**
		 * @param context
		 * @return
		 */
		 	public static String getModel(Context context) {
			 TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			 return Build.MODEL;
		 	}
		 	public static String getFrimware(Context context){
		 		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		        return Build.VERSION.RELEASE;
		 	}
		 	/**
		 	 * 获取手机型号
		 	 * 
		 	 */
		 	public static String getMobileModel() {
		        String mobileModel = "";
		        try {
		            // Reads the static MODEL field through reflection; for a static field,
		            // Field.get ignores the instance passed in, and any exception leaves the empty
		            // string as the result.
		            mobileModel = (String) Build.class.getField("MODEL").get(new Build());
		        } catch (Exception e) {
		        }

		        return mobileModel;
		    }
		 	/**
		 	 * 获取手机厂商名称
		 	 * 
		 	 */
		 	public static String getMobileFacturer(){
		 		return Build.MANUFACTURER;
		 	}
		    /**
		     * 获取版本号
		     * @param context
		     * @param packageName
		     * @return
		     */
			public static String getVersionCode(Context context, String packageName) {
			        PackageInfo packageInfo = null;
			        try {
			            // Flag 0 asks for the basic package info only.
			            packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
			        } catch (PackageManager.NameNotFoundException e) {
			            // A package that is not installed gives null instead of a version string.
			            return null;
			        }
			        // Turns the int versionCode into its decimal text; for example, 42 becomes
			        // "42".
			        return packageInfo.versionCode + "";
		    }
		    /**
		     * 获取设备唯一标识
		     */
		    public static String getUUID(Context context){
		    	String DEVICE_UUID = "deviceUUID";
		        String uniqueID;
		        // Mode 0 is Context.MODE_PRIVATE, and the preferences file and the key share the
		        // name "deviceUUID".
		        SharedPreferences settings = context.getSharedPreferences(DEVICE_UUID, 0);

		        // "0" is the default when no value is stored yet, and the check below treats it as
		        // missing.
		        uniqueID = settings.getString(DEVICE_UUID, "0");

		        // A new random UUID is made only when nothing usable is stored, so later calls
		        // return the saved value as long as that preference stays in place.
		        if (uniqueID == null || uniqueID.equals("0") || uniqueID.length() == 0) {
		            uniqueID = UUID.randomUUID().toString();
		            SharedPreferences.Editor editor = settings.edit();
		            editor.putString(DEVICE_UUID, uniqueID);
		            // commit writes synchronously, so the new id is saved before it is returned.
		            editor.commit();
		        }
		        return uniqueID;
		    }
		   //获取手机的网络运营商信息
		    private String getSimOperator(Context context) {
		        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		        return manager.getSimOperator();
		    }
		 	
		 	
		 	
		 	/**
		 	 * 获取手机分辨率
		 	 * @param activity
		 	 * @return
		 	 */
		 	public static PhoneScreen getScreenPixel(Activity activity){
		 		DisplayMetrics dm = new DisplayMetrics();
                // getMetrics fills dm in place; width and height are pixel counts of the default
                // display.
                activity.getWindowManager().getDefaultDisplay().getMetrics(dm);	
                int width = dm.widthPixels;
                int height = dm.heightPixels;
                float density = dm.density;
                int densityDpi = dm.densityDpi;
                // The constructor takes height before width, and this call passes them in that
                // order.
                return new PhoneScreen(height,width,density,densityDpi);
		 	}
		 	
		 	public  static class PhoneScreen{
	        	int width;
	        	int height;
	        	float density ;
	        	int densityDpi ;
	        	/**
	        	 * The arguments come in the order height, width, density, densityDpi, which is
	        	 * easy to swap by mistake because both of the first two are ints.
	        	 */
	        	public PhoneScreen(int height,int width, float density, int densityDpi ){
	        		this.height = height;
	        		this.width = width;
	        		this.density = density;
	        		this.densityDpi = densityDpi;
	        	}
	        	public int getHeight(){
	        		return height;
	        	}
	        	
	        	public int getWidth(){
	        		return width;
	        	}
	        	public float getDensity(){
	        		return density;
	        	}
	        	private int getDensityDpi(){
	        		return densityDpi;
	        	}
	        }
		 	
		 	 /**
	     * 获取手机的 非127.0.0.1的IP
	     *
	     * @return
	     */
	    public static String getLocalIpAddress() {
	        try {
	            // Interfaces and their addresses are walked in the order the enumerations give
	            // them, and the first match wins.
	            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
	                NetworkInterface intf = en.nextElement();
	                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
	                    InetAddress inetAddress = enumIpAddr.nextElement();
	                    // Loopback addresses and all IPv6 addresses are skipped, so only a
	                    // non-loopback IPv4 address can be returned.
	                    if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address) {
	                        return inetAddress.getHostAddress().toString();
	                    }
	                }
	            }
	        } catch (SocketException e) {
	            // On a SocketException the error is logged and the method falls through to return
	            // null.
	            Log.e("here", e.toString());
	        }
	        // null is also returned when no interface has a non-loopback IPv4 address.
	        return null;
	    }
	    
		 	/**
		 	 * 获取双卡
		 	 * 
		 	 */
		 	private static String getShuangKa(){
		 		return null;

		 	}
 }
