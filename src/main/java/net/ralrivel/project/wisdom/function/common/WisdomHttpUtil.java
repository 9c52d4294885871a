/*
 * Sends the app's signed API requests and file uploads, after first checking that a network is
 * present. Every request entry point follows the same path: checkNetworkStatus reports a missing
 * network either through the callback or as a Message and then stops. Otherwise getRequestParams
 * builds a fresh signed parameter map, and HttpUtil sends it to the root URL current at that
 * moment. In the Handler-based calls, the caller's Handler is wrapped in CommonRequestHandler. On
 * response code 9999 or 400–599, that wrapper asks for a new interface address, which
 * CommonResponseHandler saves and applies to HttpRootUrlManager. Uploads skip signing and only add
 * the tenant code.
 */
package net.ralrivel.project.wisdom.function.common;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.easemob.chatuidemo.domain.User;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.corelib.entity.CommonEntity;
import net.ralrivel.project.corelib.network.http.CommonServiceCallback;
import net.ralrivel.project.corelib.network.http.HttpMessage;
import net.ralrivel.project.corelib.network.http.HttpUtil;
import net.ralrivel.project.corelib.utils.AndroidUtils;
import net.ralrivel.project.corelib.utils.NetWorkUtils;
import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.entity.InterfaceAddressEntity;
import net.ralrivel.project.wisdom.global.Configs;
import net.ralrivel.project.wisdom.global.HttpRootUrlManager;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.global.UserManager;
import net.ralrivel.project.wisdom.global.WisdomApplication;
import net.ralrivel.project.wisdom.tenantmanager.TenantManager;
import net.ralrivel.project.wisdom.utils.PreferenceService;
import net.ralrivel.project.wisdom.utils.SignUtils;
import net.ralrivel.project.wisdom.utils.upload.UploadFileUtil;

/**
 * Only static members. Each send reads the root URL through getUrl at send time, so an address
 * applied by CommonResponseHandler takes effect on the next request.
 */
public class WisdomHttpUtil {
	
	/**
	 * Callback overloads with a Class result type. The shorter form passes null for ignoreParams,
	 * and that null goes on to SignUtils.sign.
	 */
	public static <T> void sendAsyncGetRequest(String apiName, String apiVersion,
			Map<String,String> params, CommonServiceCallback callback,Class<T> type) {
		sendAsyncGetRequest(apiName, apiVersion, params, null, callback,type);
	}
	
	public static <T> void sendAsyncGetRequest(String apiName, String apiVersion,
			Map<String,String> params, List<String> ignoreParams, CommonServiceCallback callback, Class<T> type) {
		// The network failure has already been passed to the callback's onFailure, so returning
		// here keeps HttpUtil from being called after that report.
		if(!checkNetworkStatus(apiName, callback)) {
			return;
		}
		// The map is built per call, so timestamp and sign are fresh for each request.
		Map<String,String> requestParams = getRequestParams(apiName, apiVersion, params, ignoreParams);
		HttpUtil.sendAsyncGetRequest(getUrl(), apiName, requestParams, callback, type);
	}
	
	public static <T> void sendAsyncPostRequest(String apiName, String apiVersion,
			Map<String,String> params, CommonServiceCallback callback,Class<T> type) {
		sendAsyncPostRequest(apiName, apiVersion, params, null, callback,type);
	}
	
	public static <T> void sendAsyncPostRequest(String apiName, String apiVersion,
			Map<String,String> params, List<String> ignoreParams, CommonServiceCallback callback,Class<T> type) {
		if(!checkNetworkStatus(apiName, callback)) {
			return;
		}
		Map<String,String> requestParams = getRequestParams(apiName, apiVersion, params, ignoreParams);
		HttpUtil.sendAsyncPostRequest(getUrl(), apiName, requestParams, callback, type);
	}
	
	/**
	 * The sync variants prepare parameters the same way as the async ones; only the HttpUtil
	 * method they call differs.
	 */
	public static <T> void sendSyncGetRequest(String apiName, String apiVersion,
			Map<String,String> params, CommonServiceCallback callback,Class<T> type) {
		sendSyncGetRequest(apiName,apiVersion,params, null, callback, type);
	}
	
	public static <T> void sendSyncGetRequest(String apiName, String apiVersion,
			Map<String,String> params, List<String> ignoreParams, CommonServiceCallback callback,Class<T> type) {
		if(!checkNetworkStatus(apiName, callback)) {
			return;
		}
		Map<String,String> requestParams = getRequestParams(apiName, apiVersion, params, ignoreParams);
		HttpUtil.sendSyncGetRequest(getUrl(), apiName, requestParams, callback,type);
	}
	
	public static <T> void sendSyncPostRequest(String apiName, String apiVersion,
			Map<String,String> params, CommonServiceCallback callback,Class<T> type) {
		sendSyncPostRequest(apiName,apiVersion,params,null,callback, type);
	}
	
	public static <T> void sendSyncPostRequest(String apiName, String apiVersion,
			Map<String,String> params, List<String> ignoreParams, CommonServiceCallback callback,Class<T> type) {
		if(!checkNetworkStatus(apiName, callback)) {
			return;
		}
		Map<String,String> requestParams = getRequestParams(apiName, apiVersion, params, ignoreParams);
		HttpUtil.sendSyncPostRequest(getUrl(), apiName, requestParams, callback, type);
	}
	
	/**
	 * TypeToken overloads let Gson describe generic results such as lists, which a plain Class
	 * cannot carry.
	 */
	public static <T> void sendAsyncGetRequest(String apiName, String apiVersion,
			Map<String,String> params, CommonServiceCallback callback,TypeToken<T> typeToken) {
		sendAsyncGetRequest(apiName, apiVersion, params, null, callback,typeToken);
	}
	
	public static <T> void sendAsyncGetRequest(String apiName, String apiVersion,
			Map<String,String> params, List<String> ignoreParams, CommonServiceCallback callback,TypeToken<T> typeToken) {
		if(!checkNetworkStatus(apiName, callback)) {
			return;
		}
		Map<String,String> requestParams = getRequestParams(apiName, apiVersion, params, ignoreParams);
		HttpUtil.sendAsyncGetRequest(getUrl(), apiName, requestParams, callback, typeToken);
	}
	
	public static <T> void sendAsyncPostRequest(String apiName, String apiVersion,
			Map<String,String> params, CommonServiceCallback callback,TypeToken<T> typeToken) {
		sendAsyncPostRequest(apiName, apiVersion, params, null, callback,typeToken);
	}
	
	public static <T> void sendAsyncPostRequest(String apiName, String apiVersion,
			Map<String,String> params, List<String> ignoreParams, CommonServiceCallback callback,TypeToken<T> typeToken) {
		if(!checkNetworkStatus(apiName, callback)) {
			return;
		}
		Map<String,String> requestParams = getRequestParams(apiName, apiVersion, params, ignoreParams);
		HttpUtil.sendAsyncPostRequest(getUrl(), apiName, requestParams, callback, typeToken);
	}
	
	public static <T> void sendSyncGetRequest(String apiName, String apiVersion,
			Map<String,String> params, CommonServiceCallback callback,TypeToken<T> typeToken) {
		sendSyncGetRequest(apiName,apiVersion,params, null, callback, typeToken);
	}
	
	public static <T> void sendSyncGetRequest(String apiName, String apiVersion,
			Map<String,String> params, List<String> ignoreParams, CommonServiceCallback callback,TypeToken<T> typeToken) {
		if(!checkNetworkStatus(apiName, callback)) {
			return;
		}
		Map<String,String> requestParams = getRequestParams(apiName, apiVersion, params, ignoreParams);
		HttpUtil.sendSyncGetRequest(getUrl(), apiName, requestParams, callback,typeToken);
	}
	
	public static <T> void sendSyncPostRequest(String apiName, String apiVersion,
			Map<String,String> params, CommonServiceCallback callback,TypeToken<T> typeToken) {
		sendSyncPostRequest(apiName,apiVersion,params,null,callback, typeToken);
	}
	
	public static <T> void sendSyncPostRequest(String apiName, String apiVersion,
			Map<String,String> params, List<String> ignoreParams, CommonServiceCallback callback,TypeToken<T> typeToken) {
		if(!checkNetworkStatus(apiName, callback)) {
			return;
		}
		Map<String,String> requestParams = getRequestParams(apiName, apiVersion, params, ignoreParams);
		HttpUtil.sendSyncPostRequest(getUrl(), apiName, requestParams, callback, typeToken);
	}
	
	/**
	 * callback is used with no null check, so callers of the callback overloads must pass a
	 * non-null callback. The failure has code -1 and the localized network-error text.
	 */
	private static boolean checkNetworkStatus(String apiName, final CommonServiceCallback callback) {
		Context context = WisdomApplication.getInstance();
		if(!NetWorkUtils.checkNetworkStatus(context)) {
			HttpMessage message = new HttpMessage();
			message.code = -1;
			message.message = context.getString(R.string.common_network_error);
			callback.onFailure(apiName,message);
			return false;
		}else {
			return true;
		}
	}
	
	/**
	 * Handler overloads: the result arrives as a Message on the caller's Handler. msgWhat is
	 * passed through so the caller can tell its requests apart. Here T must extend CommonEntity.
	 */
	public static <T extends CommonEntity> void sendAsyncGetRequest(String apiName, String apiVersion,
			Map<String, String> params, Handler handler, int msgWhat, Class<T> cls) {
		sendAsyncGetRequest(apiName, apiVersion, params, null, handler,msgWhat, cls);
	}
	
	public static <T extends CommonEntity> void sendAsyncGetRequest(String apiName, String apiVersion,
			Map<String,String> params, List<String> ignoreParams, Handler handler, int msgWhat, Class<T> cls) {
		// 1 = GET
		sendAsyncRequest(1, apiName, apiVersion, params, ignoreParams, handler, msgWhat, cls);
	}
	
	public static <T extends CommonEntity> void sendAsyncPostRequest(String apiName, String apiVersion,
			Map<String,String> params, Handler handler, int msgWhat, Class<T> cls) {
		sendAsyncPostRequest(apiName, apiVersion, params, null, handler, msgWhat, cls);
	}
	
	public static <T extends CommonEntity> void sendAsyncPostRequest(String apiName, String apiVersion,
			Map<String,String> params, List<String> ignoreParams, Handler handler, int msgWhat, Class<T> cls) {
		// 2 = POST
		sendAsyncRequest(2, apiName, apiVersion, params, ignoreParams, handler, msgWhat, cls);
	}
	
	/**
	 * Unlike the Class overloads above, the TypeToken Handler overloads do not bound T to
	 * CommonEntity.
	 */
	public static <T> void sendAsyncGetRequest(String apiName, String apiVersion,
			Map<String, String> params, Handler handler, int msgWhat, TypeToken<T> typeToken) {
		sendAsyncGetRequest(apiName, apiVersion, params, null, handler,msgWhat, typeToken);
	}
	
	public static <T> void sendAsyncGetRequest(String apiName, String apiVersion,
			Map<String,String> params, List<String> ignoreParams, Handler handler, int msgWhat,TypeToken<T> typeToken) {
		sendAsyncRequest(1, apiName, apiVersion, params, ignoreParams, handler, msgWhat, typeToken);
	}
	
	
	public static <T> void sendAsyncPostRequest(String apiName, String apiVersion,
			Map<String,String> params, Handler handler, int msgWhat, TypeToken<T> typeToken) {
		sendAsyncPostRequest(apiName, apiVersion, params, null, handler, msgWhat, typeToken);
	}
	
	public static <T> void sendAsyncPostRequest(String apiName, String apiVersion,
			Map<String,String> params, List<String> ignoreParams, Handler handler, int msgWhat,TypeToken<T> typeToken) {
		sendAsyncRequest(2, apiName, apiVersion, params, ignoreParams, handler, msgWhat, typeToken);
	}
	
	/**
	 * Uploads go straight to the given url with no getRequestParams call. So there is no appKey,
	 * timestamp or sign; only tenantCode is added.
	 */
	public static <T> void asyncUpload(String url, Handler handler, int msgWhat,
			String fileKey, File file, Map<String, String> params,Class<T> type){
		if(!checkNetworkStatus(msgWhat, handler)) {
			return;
		}
		// This writes into the caller's own map. A null or empty map gets no tenantCode at all;
		// for example, an empty map is sent empty.
		if(params != null && !params.isEmpty()) {
		    params.put("tenantCode", getCurrentTenantCode());
		}
		UploadFileUtil.getInstance().upload(fileKey,file,params,url,new CommonRequestHandler(handler),msgWhat, type);
	}
	
	public static <T> void asyncUpload(String url, Handler handler, int msgWhat,
			String fileKey, File file, Map<String, String> params,TypeToken<T> typeToken){
		if(!checkNetworkStatus(msgWhat, handler)) {
			return;
		}
		if(params != null && !params.isEmpty()) {
		    params.put("tenantCode", getCurrentTenantCode());
		}
		UploadFileUtil.getInstance().upload(fileKey,file,params,url,new CommonRequestHandler(handler),msgWhat,typeToken);
	}
	
	
	/**
	 * Same as asyncUpload, but it routes through uploadForSimpleResponse.
	 */
	public static <T> void asyncSimpleUpload(String url, Handler handler, int msgWhat,
			String fileKey, File file, Map<String, String> params,Class<T> type){
		if(!checkNetworkStatus(msgWhat, handler)) {
			return;
		}
		if(params != null && !params.isEmpty()) {
		    params.put("tenantCode", getCurrentTenantCode());
		}
		UploadFileUtil.getInstance().uploadForSimpleResponse(fileKey,file,params,url,new CommonRequestHandler(handler),msgWhat, type);
	}
	
	public static <T> void asyncSimpleUpload(String url, Handler handler, int msgWhat,
			String fileKey, File file, Map<String, String> params,TypeToken<T> typeToken){
		if(!checkNetworkStatus(msgWhat, handler)) {
			return;
		}
		if(params != null && !params.isEmpty()) {
		    params.put("tenantCode", getCurrentTenantCode());
		}
		UploadFileUtil.getInstance().uploadForSimpleResponse(fileKey,file,params,url,new CommonRequestHandler(handler),msgWhat,typeToken);
	}
	
	/**
	 * Only a Class overload exists for this variant; it routes through UploadFileUtil.AsyncUpload.
	 */
	public static <T> void asyncUploadWithProgress(String url, Handler handler, int msgWhat,
			String fileKey, File file, Map<String, String> params,Class<T> type){
		if(!checkNetworkStatus(msgWhat, handler)) {
			return;
		}
		if(params != null && !params.isEmpty()) {
		    params.put("tenantCode", getCurrentTenantCode());
		}
		UploadFileUtil.getInstance().AsyncUpload(fileKey,file,params,url,new CommonRequestHandler(handler),msgWhat,type);
	}
	
	/**
	 * method is 1 for GET and 2 for POST. The public Handler entry points do no network check of
	 * their own and rely on this one.
	 */
	private static <T extends CommonEntity> void sendAsyncRequest(int method, String apiName, String apiVersion, 
			Map<String,String> params,List<String> ignoreParams, Handler handler, int msgWhat, Class<T> cls) {
		if(!checkNetworkStatus(msgWhat, handler)) {
			return;
		}
		Map<String,String> requestParams = getRequestParams(apiName, apiVersion, params, ignoreParams);
		// Wrapping the handler means the response passes through CommonRequestHandler's error
		// check before the caller sees it.
		HttpUtil.sendAsyncRequest(method, getUrl(), msgWhat, requestParams, new CommonRequestHandler(handler), cls);
	}
	
	private static <T> void sendAsyncRequest(int method, String apiName, String apiVersion, 
			Map<String,String> params,List<String> ignoreParams, Handler handler, int msgWhat, TypeToken<T> typeToken) {
		if(!checkNetworkStatus(msgWhat, handler)) {
			return;
		}
		Map<String,String> requestParams = getRequestParams(apiName, apiVersion, params, ignoreParams);
		HttpUtil.sendAsyncRequest(method, getUrl(), msgWhat, requestParams, new CommonRequestHandler(handler), typeToken);
	}
	
	/**
	 * The failure message carries msgWhat in arg1, not in what, so what stays 0. arg2 is -1 and
	 * obj holds the error text. A null handler is allowed, and then the failure goes unreported.
	 */
	private static boolean checkNetworkStatus(int msgWhat,Handler handler) {
		Context context = WisdomApplication.getInstance();
		if(!NetWorkUtils.checkNetworkStatus(context)) {
			Message message = new Message();
			message.arg1 = msgWhat;
			message.arg2 = -1;
			message.obj = context.getString(R.string.common_network_error);
			if(handler != null) {
				handler.sendMessage(message);
			}
			return false;
		}else {
			return true;
		}
	}

	/**
	 * The result always holds the caller's entries plus the eight common keys and a sign. The
	 * caller's map is copied and never modified.
	 */
	private static Map<String,String>getRequestParams(String apiName, String apiVersion, 
			Map<String,String> params, List<String> ignoreParams){
		Map<String,String> requestParams = new HashMap<String, String>();
		if(params != null && !params.isEmpty() ) {
			Iterator<String> it = params.keySet().iterator();
			String key = null;
			String value = null;
			while(it.hasNext()) {
				key = it.next();
				value = params.get(key);
				// A null value is sent as an empty string. For example, {"page": null} becomes
				// {"page": ""}, so a null never reaches the signing step.
				value = value == null ? "" : value;
				requestParams.put(key, value);
			}
		}
		// These puts run after the copy, so a caller key with the same name is overwritten. For
		// example, a caller's "v" is replaced by apiVersion.
		requestParams.put("appKey", Configs.APP_KEY);
		requestParams.put("method", apiName);
		requestParams.put("format", Configs.FORMAT);
		requestParams.put("v", apiVersion);
		// Unix time in seconds. For example, 12345678 ms becomes "12345".
		requestParams.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
		requestParams.put("tenantCode", getCurrentTenantCode());
		requestParams.put("deviceId", AndroidUtils.getDeviceId(WisdomApplication.getInstance()));
		requestParams.put("anonymousId",getAnonymousId(apiName));
		// sign is computed last, over every entry above. Any key added after this line would not
		// be covered by the signature.
		requestParams.put("sign", SignUtils.sign(requestParams, ignoreParams, Configs.SECRET_KEY));
		return requestParams;
	}
	
	/**
	 * Returns an empty string when apiName is empty or when no user is logged in.
	 */
	private static String getAnonymousId(String apiName){
		String anonymousId = "";
		if(StringUtil.isNotEmpty(apiName)){
			// This is a substring match, so any apiName that contains either URI gets the fixed
			// all-zero id instead of the user's id.
			if(apiName.contains(Urls.LOGIN_URI)||apiName.contains(Urls.APP_GETCURRENTVERSION_URI)){
				anonymousId="00000000-0000-0000-0000-000000000000";
			}else{
				User user = UserManager.getInstance().getCurrentUser();
				if(user!=null){
					anonymousId=user.getUserId();
				}
			}
		}
		return anonymousId;
	}
	
	/**
	 * Sits between HttpUtil and the caller's Handler. Its no-argument Handler constructor binds it
	 * to the Looper of the thread that creates it, so requests must start on a thread that has
	 * one.
	 */
	private static class CommonRequestHandler extends Handler {
		
		private Handler sHandler;
		
		public CommonRequestHandler(Handler handler) {
			sHandler = handler;
		}
		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Bundle data = msg.getData();
			// With no Bundle the code stays -1. A Bundle without "responseCode" makes getInt
			// return 0. Both cases fall through to plain forwarding.
			int responseCode = -1;
			if(data != null){
				responseCode = data.getInt("responseCode");
			}
			Message message = Message.obtain();
			// Server unreachable or failing: refresh the interface address, then report a network error
			if(responseCode == 9999||(responseCode >= 400 && responseCode <= 599)){
				Map<String,String> params = new HashMap<String, String>();
				params.put("tenantCode", getCurrentTenantCode());
				// POST (method 2) to the interface-address root, sending only tenantCode. The
				// reply goes to CommonResponseHandler, which sends the caller a second message.
				HttpUtil.sendCommonAsyncRequest(2, HttpRootUrlManager.getInstance()
						.getInterfaceAddressAppRootHttp(), 0, params, new CommonResponseHandler(sHandler),
						new TypeToken<InterfaceAddressEntity>(){});
				// Uses the same arg2 of -1 as a failed network check, so callers can handle both
				// in one branch.
				message.arg2 = -1;
				message.obj = "网络访问错误！";
			} else {
				message.arg2 = msg.arg2;
				message.obj = msg.obj;
			}
			// what, arg1 and the Bundle are copied in both branches, so the caller can still match
			// the reply to its msgWhat. The Message is obtained even when sHandler is null, but it
			// is then never sent.
			if(sHandler != null) {
				message.what = msg.what;
				message.arg1 = msg.arg1;
				message.setData(msg.getData());
				sHandler.sendMessage(message);
			}
		}
	}
	
	/**
	 * Handles the interface-address reply. It saves the new provider and file URLs, updates
	 * HttpRootUrlManager, and then notifies the caller's Handler.
	 */
	private static class CommonResponseHandler extends Handler {
		
		private Handler sHandler;
		
		public CommonResponseHandler(Handler handler) {
			sHandler = handler;
		}
		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			try{
				// A wrong obj type throws ClassCastException, which the catch below swallows. A
				// null obj skips the update.
				InterfaceAddressEntity addressEntity = (InterfaceAddressEntity) msg.obj;
				if(addressEntity != null){
					PreferenceService ps = new PreferenceService((WisdomApplication.getInstance()));
					String providerUrl = addressEntity.getProviderUrl();
					String fileUrl = addressEntity.getFileUrl();
					// The URLs are saved to preferences first and then applied in memory, so both
					// stores hold the same values afterwards.
					ps.save("providerUrl", providerUrl);
					ps.save("fileUrl", fileUrl);
					HttpRootUrlManager m = HttpRootUrlManager.getInstance();
					// Later requests read these values through getUrl and the upload root.
					m.updateAppRootHttp(providerUrl);
					m.updateUploadHttp(fileUrl);
				}
			}catch(Exception e){
				e.printStackTrace();
			}finally{
				// Runs whether the update succeeded, threw, or got a null entity. This message
				// sets only arg2 and obj, so what and arg1 are 0 and it carries no Bundle.
				if(sHandler != null) {
					Message message = Message.obtain();
					message.arg2 = -1;
					message.obj = "网络访问错误！";
					sHandler.sendMessage(message);
				}
			}
		}
	}
	
	/**
	 * Returns a new list on each call, holding field names in the form the ignoreParams arguments
	 * take.
	 */
	private static List<String> getIgnoreParamList(){
		List<String> ignoreParams = new ArrayList<String>();
		ignoreParams.add("attachments");
		ignoreParams.add("title");
		ignoreParams.add("author");
		ignoreParams.add("location");
		ignoreParams.add("content");
		ignoreParams.add("keyWord");
		ignoreParams.add("nickName");
		ignoreParams.add("signature");
		ignoreParams.add("avatar");
		ignoreParams.add("contentTxt");
		ignoreParams.add("comment");
		return ignoreParams;
	}
	
	/**
	 * Read on each call, so a tenant switch affects the next request and the next upload.
	 */
	private static String getCurrentTenantCode() {
		return TenantManager.getInstance().getCurrentTenantCode();
	}
	
	/**
	 * Reads the current root each time, picking up any address applied by CommonResponseHandler.
	 */
	private static String getUrl() {
		return HttpRootUrlManager.getInstance().getCurrentAppRootHttpUrl();
	}
}
