/*
 * Sends form-encoded GET and POST requests through one shared asynchronous client and one shared
 * synchronous client, and turns JSON replies of the form {code, data, detailCode, msg} into typed
 * objects. The sendRequest paths report results to a CommonServiceCallback as an HttpMessage plus
 * the decoded data object. The sendAsyncRequest and sendCommonAsyncRequest paths instead fill one
 * android.os.Message and send it to a caller's Handler: arg1 holds the caller's tag, arg2 holds a
 * status and obj holds the payload or error text. Every path copies the params map into
 * RequestParams, builds a response handler, and then dispatches through the get/post or
 * syncGet/syncPost wrappers.
 */
package net.ralrivel.project.corelib.network.http;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.BinaryHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;

import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.Map;

import net.ralrivel.project.corelib.config.LibConfigs;
import net.ralrivel.project.corelib.utils.GsonUtils;
import net.ralrivel.project.corelib.utils.StringUtil;

import org.apache.http.Header;
import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

/**
 * 网络请求接口
 */
public class HttpUtil {
	/**
	 * Request-type and mode constants share the values 1 and 2, so only the argument position
	 * tells them apart. Any request type other than GET is sent as POST, and any mode other than
	 * REQUEST_ASYNC runs synchronously.
	 */
	public static final int REQUEST_TYPE_GET = 1;
	public static final int REQUEST_TYPE_POST = 2;
	public static final int REQUEST_SYNC = 1;
	public static final int REQUEST_ASYNC = 2;
	private static final String TAG = "HttpUtil";
	/**
	 * Both clients are static and shared by every request in the process, so a header or setting
	 * changed through getClient or getSyncClient applies to all later calls.
	 */
	private static AsyncHttpClient client = new AsyncHttpClient();
	private static SyncHttpClient syncClient = new SyncHttpClient();
	
	static{
		// Timeouts are in milliseconds, so each client waits up to 20 seconds. They are set once,
		// when the class loads.
		client.setTimeout(20000);
		syncClient.setTimeout(20000);
	}

	/**
	 * With the async client, this returns as soon as the request is queued, and the callback fires
	 * later from the client's response handler.
	 */
	public static <T> void sendAsyncGetRequest(String router, String key,
			Map<String, String> params, CommonServiceCallback callback,
			final Class<T> claz) {
		sendRequest(REQUEST_TYPE_GET, REQUEST_ASYNC, router, key, params,
				callback, claz);
	}

	public static <T> void sendAsyncPostRequest(String router, String key,
			Map<String, String> params, CommonServiceCallback callback,
			final Class<T> claz) {
		sendRequest(REQUEST_TYPE_POST, REQUEST_ASYNC, router, key, params,
				callback, claz);
	}

	/**
	 * The sync variants run the request on the calling thread, so the callback has already run by
	 * the time this returns. They must not be called on the main thread.
	 */
	public static <T> void sendSyncGetRequest(String router, String key,
			Map<String, String> params, CommonServiceCallback callback,
			final Class<T> claz) {
		sendRequest(REQUEST_TYPE_GET, REQUEST_SYNC, router, key, params,
				callback, claz);
	}

	public static <T> void sendSyncPostRequest(String router, String key,
			Map<String, String> params, CommonServiceCallback callback,
			final Class<T> claz) {
		sendRequest(REQUEST_TYPE_POST, REQUEST_SYNC, router, key, params,
				callback, claz);
	}

	/**
	 * 异步请求返回handler方式
	 * 
	 * @param requestType
	 *            请求类型，post get
	 * @param router
	 *            协议路由
	 * @param responseHandler
	 *            返回handler
	 * @param responseType
	 *            TypeToken<List<DemoBean>> token = new
	 *            TypeToken<List<DemoBean>>(){}; List<DemoBean> receiveBean =
	 *            gson.fromJson(jsonString, token.getType()); 反系列化json时使用
	 */
	public static <T> void sendCommonAsyncRequest(int requestType,
			String router, int what, Map<String, String> params,
			final Handler responseHandler, final TypeToken<T> responseType) {
		// Unlike the other paths, the whole response body is deserialized with responseType, not
		// just its data field. On success arg2 keeps the new Message's default of 0, and obj holds
		// the entity.
		RequestParams requestParams = new RequestParams();
		if (params != null && !params.isEmpty()) {
			for (String key : params.keySet()) {
				requestParams.put(key, params.get(key));
			}
		}

		// This single Message is captured by the handler and sent once, from either onSuccess or
		// onFailure. arg1 carries the caller's what value so the Handler can tell replies apart.
		final Message message = new Message();
		message.arg1 = what;
		AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				// With no Handler there is nowhere to deliver the result, so the reply is dropped.
				if(responseHandler == null) return;
				try {
					String jsonString = new String(responseBody, "UTF-8");
					message.obj = getEntityByTypeToken(responseType, jsonString);
				} catch (Exception e) {
					// A decode error is reported as arg2 -1 with the exception text in obj. The
					// finally block makes sure the message is sent on both the success and the
					// error path.
					message.arg2 = -1;
					message.obj = e.getMessage();
				} finally {
					responseHandler.sendMessage(message);
				}

			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				if(responseHandler == null) return;
				// On HTTP failure only arg2 is set to -1, and obj stays null, so the receiver gets
				// no error text.
				message.arg2 = -1;
				responseHandler.sendMessage(message);
			}
		};
		if (requestType == REQUEST_TYPE_GET) {
			get(router, requestParams, handler);
		} else {
			post(router, requestParams, handler);
		}
	}

	/**
	 * The body must be a JSON object with "code" and "detailCode" keys. For example,
	 * {"code":0,"data":{"id":1},"detailCode":""} yields message.code 0 and obj decoded from
	 * {"id":1} as claz. detailCode is left unset because its value is empty. Then
	 * callback.onSuccess is called.
	 */
	public static <T> void sendRequest(int requestType, int async,
			final String url, final String method, Map<String, String> params,
			final CommonServiceCallback callback, final Class<T> claz) {

		RequestParams requestParams = new RequestParams();

		if (params != null && !params.isEmpty()) {
			for (String key : params.keySet()) {
				requestParams.put(key, params.get(key));
			}
		}

		AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				HttpMessage message = new HttpMessage();
				try {
					String jsonString = new String(responseBody, "UTF-8");
					// An empty body counts as a failure and is passed to onFailure with a freshly
					// created HttpMessage whose fields are never set.
					if ("".equals(jsonString) ) {
						callback.onFailure(method, message);
					} else {
						JSONObject object = new JSONObject(jsonString);
						// The code value goes through String.valueOf, so both the JSON number 0
						// and the JSON string "0" parse to 0.
						message.code = Integer.parseInt(String.valueOf(object
								.get("code")));
						message.message = new String(responseBody);
						Object obj = null;
						// Data is decoded only when code is 0 and data is present and not JSON
						// null. For a nonzero code, onSuccess still runs, but obj is null.
						if (message.code == 0 && !object.isNull("data")
								) {
						    String data =String.valueOf(object.get("data"));
						    if ( StringUtil.isNotEmpty( data)) {
						        obj = getEntityByClass(claz,
                                        data );						        
                            }
						}
						// JSONObject.get throws when the key is absent, so a body without
						// "detailCode" falls into the catch below and is reported through
						// onFailure, even when code is 0.
						Object code = object.get("detailCode");
						if (code != null
								&& !"".equals(String.valueOf(code)))
							message.detailCode = Integer.parseInt(String.valueOf(code));

						callback.onSuccess(method, params, message, obj);
					}
				} catch (Exception e) {
					// Any parse or decode exception, including a non-numeric code, sends the
					// partly filled message to onFailure.
					callback.onFailure(method, message);
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				HttpMessage message = new HttpMessage();
				// Transport and HTTP errors are all reported as code 99. The message text is the
				// raw error body when there is one, and otherwise the throwable's description.
				message.code = 99;
				message.message = ((responseBody == null) || responseBody.length <= 0) ? error
						.toString() : new String(responseBody);
				callback.onFailure(method, message);
			}
		};
		// The type and mode select one of four wrappers. The sync pair uses syncClient, and the
		// async pair uses the shared client.
		if (requestType == REQUEST_TYPE_GET) {
			if (async == REQUEST_ASYNC) {
				get(url, requestParams, handler);
			} else {
				syncGet(url, requestParams, handler);
			}
		} else {
			if (async == REQUEST_ASYNC) {
				post(url, requestParams, handler);
			} else {
				syncPost(url, requestParams, handler);
			}
		}
	}

	/**
	 * 带包装复合对象参数的,必须采用该对象才能转换
	 */
	public static <T> void sendAsyncGetRequest(String router, String key,
			Map<String, String> params, CommonServiceCallback callback,
			final TypeToken<T> typeToken) {
		sendRequest(REQUEST_TYPE_GET, REQUEST_ASYNC, router, key, params,
				callback, typeToken);
	}

	/**
	 * 带包装复合对象参数的,必须采用该对象才能转换
	 */
	public static <T> void sendAsyncPostRequest(String router, String key,
			Map<String, String> params, CommonServiceCallback callback,
			final TypeToken<T> typeToken) {
		sendRequest(REQUEST_TYPE_POST, REQUEST_ASYNC, router, key, params,
				callback, typeToken);
	}

	/**
	 * 带包装复合对象参数的,必须采用该对象才能转换
	 */
	public static <T> void sendSyncGetRequest(String router, String key,
			Map<String, String> params, CommonServiceCallback callback,
			final TypeToken<T> typeToken) {
		sendRequest(REQUEST_TYPE_GET, REQUEST_SYNC, router, key, params,
				callback, typeToken);
	}

	/**
	 * 带包装复合对象参数的,必须采用该对象才能转换
	 */
	public static <T> void sendSyncPostRequest(String router, String key,
			Map<String, String> params, CommonServiceCallback callback,
			final TypeToken<T> typeToken) {
		sendRequest(REQUEST_TYPE_POST, REQUEST_SYNC, router, key, params,
				callback, typeToken);
	}

	/**
	 * This mirrors the Class-based sendRequest step for step. The only difference is that data is
	 * decoded with a TypeToken, so generic targets such as lists keep their element type.
	 */
	public static <T> void sendRequest(int requestType, int async,
			final String url, final String method, Map<String, String> params,
			final CommonServiceCallback callback, final TypeToken<T> typeToken) {

		RequestParams requestParams = new RequestParams();

		if (params != null && !params.isEmpty()) {
			for (String key : params.keySet()) {
				requestParams.put(key, params.get(key));
			}
		}

		AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				HttpMessage message = new HttpMessage();
				try {
					String jsonString = new String(responseBody, "UTF-8");
					if ("".equals(jsonString) ) {
						callback.onFailure(method, message);
					} else {
						JSONObject object = new JSONObject(jsonString);
						message.code = Integer.parseInt(String.valueOf(object
								.get("code")));
						message.message = new String(responseBody);
						Object obj = null;
						if (message.code == 0 && !object.isNull("data")
								) {
						    String data =String.valueOf(object.get("data"));
						    if ( StringUtil.isNotEmpty( data)) {
						        // With a String TypeToken, the raw text of the data field is
						        // returned as is, without passing through Gson.
						        obj = getEntityByTypeToken(typeToken,
                                        data );						        
                            }
						}
						Object code = object.get("detailCode");
						if (code != null
								&& !"".equals(String.valueOf(code)))
							message.detailCode = Integer.parseInt(String.valueOf(code));

						callback.onSuccess(method, params, message, obj);
					}
				} catch (Exception e) {
					callback.onFailure(method, message);
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				HttpMessage message = new HttpMessage();
				message.code = 99;
				message.message = ((responseBody == null) || responseBody.length <= 0) ? error
						.toString() : new String(responseBody);
				callback.onFailure(method, message);
			}
		};
		if (requestType == REQUEST_TYPE_GET) {
			if (async == REQUEST_ASYNC) {
				get(url, requestParams, handler);
			} else {
				syncGet(url, requestParams, handler);
			}
		} else {
			if (async == REQUEST_ASYNC) {
				post(url, requestParams, handler);
			} else {
				syncPost(url, requestParams, handler);
			}
		}
	}

	/**
	 * 带包装复合对象参数的,必须采用该对象才能转换
	 * 
	 * @param requestType
	 * @param router
	 * @param responseHandler
	 */
	public static <T> void sendAsyncRequest(int requestType, String router,
			int what, Map<String, String> params, final Handler responseHandler,
			final TypeToken<T> responseType) {
		RequestParams requestParams = new RequestParams();
		if (params != null && !params.isEmpty()) {
			for (String key : params.keySet()) {
				requestParams.put(key, params.get(key));
			}
		}

		// Message.obtain takes the message from Android's pool. It is sent exactly once, from
		// whichever of the callbacks below runs.
		final Message message = Message.obtain();
		message.arg1 = what;
		AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				// The Bundle is created up front so the finally block can always attach it, even
				// when parsing fails partway through.
				if(responseHandler == null) return;
				Bundle bundle = new Bundle();
				try {
					String jsonString = new String(responseBody, "UTF-8");
					if ("".equals(jsonString) ) {
						message.arg2 = -1;
						message.obj = message;
					} else {
						JSONObject jsonObject = new JSONObject(jsonString);
						// If code is missing or not numeric, the outer catch runs before params is
						// stored. In that case the Bundle carries only responseCode 9999.
						int code = Integer.parseInt(String.valueOf(jsonObject
								.get("code")));
						// params is copied into a HashMap (or left null) before it is stored in
						// the Bundle, so any Map type can be passed.
						bundle.putSerializable("params",
								params == null ? null : new HashMap<String, String>(params));
						// Example: {"code":3,"msg":"denied","detailCode":""} gives arg2 3 and obj
						// "denied", and leaves what at its default.
						// {"code":0,"data":[...],"detailCode":7} gives arg2 0, obj as the decoded
						// data and what 7.
						if (code == 0) {// code=0不报错
							try {
								message.arg2 = 0;
								// If data is absent, JSON null or empty, arg2 stays 0 and obj
								// stays null, so receivers must accept a success with no payload.
								if (!jsonObject.isNull("data")
										) {							    
		                            String data =String.valueOf(jsonObject.get("data"));
		                            if ( StringUtil.isNotEmpty( data)) {
		                                message.obj = getEntityByTypeToken(responseType,
		                                                data );                             
		                            }
								}
							} catch (Exception e) {
								e.printStackTrace();
								message.arg2 = -1;
								message.obj = e.getMessage();
							}
						} else {
							// For a nonzero code, the server's code is passed through unchanged in
							// arg2, and obj holds the raw "msg" value, which is not converted to a
							// String.
							message.arg2 = code;
							message.obj = jsonObject.get("msg");
						}

						// detailCode is delivered in message.what, not arg1, so receivers read the
						// caller tag from arg1 and the server's detail code from what.
						Object object = jsonObject.get("detailCode");
						if (object != null
								&& !"".equals(String.valueOf(object))) {
							message.what = Integer
									.parseInt(String.valueOf(object));
						}
					}
				} catch (Exception e) {
					// This outer catch overrides any arg2 and obj set earlier. A missing
					// detailCode key therefore turns a code-0 reply into arg2 -1 with responseCode
					// 9999 in the Bundle.
					message.arg2 = -1;
					message.obj = e.getMessage();
					bundle.putInt("responseCode", 9999);// 返回数据解析失败
				} finally {
					message.setData(bundle);
					responseHandler.sendMessage(message);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				if(responseHandler == null) return;
				try {
					Bundle bundle = new Bundle();
					// The HTTP status is attached before the body is parsed, so it reaches the
					// receiver even if the parsing below throws.
					bundle.putInt("responseCode", statusCode);
					message.setData(bundle);
					// With no body, the two timeout exception types become a fixed user-facing
					// retry message, and any other error becomes its toString text.
					if (responseBody == null || responseBody.length == 0) {
						message.arg2 = -1;
						message.obj = (error instanceof ConnectTimeoutException || error instanceof SocketTimeoutException) ? "网络状况不佳,请稍后重试!"
								: error.toString();
					} else {
						// A non-empty error body is expected to be JSON with "code" and "msg". Its
						// code goes into arg2 in place of -1.
						String jsonString = new String(responseBody, "UTF-8");
						JSONObject jsonObject = new JSONObject(jsonString);
						message.arg2 = Integer.parseInt(String
								.valueOf(jsonObject.get("code")));
						message.obj = String.valueOf(jsonObject.get("msg"));
					}
				} catch (Exception e) {
					e.printStackTrace();
					message.arg2 = -1;
					message.obj = e.getMessage();
				} finally {
					responseHandler.sendMessage(message);
				}
			}
		};
		if (requestType == REQUEST_TYPE_GET) {
			get(router, requestParams, handler);
		} else {
			post(router, requestParams, handler);
		}
	}

	/**
	 * 按Class转换返回数据
	 * 
	 * @param requestType
	 * @param router
	 * @param responseHandler
	 */
	public static <T> void sendAsyncRequest(int requestType, String router,
			int what, Map<String, String> params, final Handler responseHandler,
			final Class<T> claz) {
		// This is the Class-based counterpart of the TypeToken sendAsyncRequest above, with the
		// same Bundle, arg2, obj and what layout.
		RequestParams requestParams = new RequestParams();
		if (params != null && !params.isEmpty()) {
			for (String key : params.keySet()) {
				requestParams.put(key, params.get(key));
			}
		}

		final Message message = Message.obtain();
		message.arg1 = what;
		AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				if(responseHandler == null) return;
				Bundle bundle = new Bundle();
				try {
					String jsonString = new String(responseBody, "UTF-8");
					if ("".equals(jsonString) ) {
						message.arg2 = -1;
						message.obj = message;
					} else {
						JSONObject jsonObject = new JSONObject(jsonString);
						int code = Integer.parseInt(String.valueOf(jsonObject
								.get("code")));
						bundle.putSerializable("params",
								params == null ? null : new HashMap<String, String>(params));
						if (code == 0) {// code=0不报错
							try {
								message.arg2 = 0;
								if (!jsonObject.isNull("data")
										) {
	                                String data =String.valueOf(jsonObject.get("data"));
	                                if ( StringUtil.isNotEmpty( data)) {
	                                    message.obj = getEntityByClass(claz,
	                                                    data );                             
	                                }
								}
							} catch (Exception e) {
								e.printStackTrace();
								message.arg2 = -1;
								message.obj = e.getMessage();
							}
						} else {
							message.arg2 = code;
							message.obj = jsonObject.get("msg");
						}

						Object object = jsonObject.get("detailCode");
						if (object != null
								&& !"".equals(String.valueOf(object))) {
							message.what = Integer
									.parseInt(String.valueOf(object));
						}
					}
				} catch (Exception e) {
					message.arg2 = -1;
					message.obj = e.getMessage();
					bundle.putInt("responseCode", 9999);// 返回数据解析失败
				} finally {
					message.setData(bundle);
					responseHandler.sendMessage(message);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				if(responseHandler == null) return;
				try {
					Bundle bundle = new Bundle();
					bundle.putInt("responseCode", statusCode);
					message.setData(bundle);
					if (responseBody == null || responseBody.length == 0) {
						message.arg2 = -1;
						message.obj = (error instanceof ConnectTimeoutException || error instanceof SocketTimeoutException) ? "网络状况不佳,请稍后重试!"
								: error.toString();
					} else {
						String jsonString = new String(responseBody, "UTF-8");
						JSONObject jsonObject = new JSONObject(jsonString);
						message.arg2 = Integer.parseInt(String
								.valueOf(jsonObject.get("code")));
						message.obj = String.valueOf(jsonObject.get("msg"));
					}
				} catch (Exception e) {
					e.printStackTrace();
					message.arg2 = -1;
					message.obj = e.getMessage();
				} finally {
					responseHandler.sendMessage(message);
				}
			}
		};
		if (requestType == REQUEST_TYPE_GET) {
			get(router, requestParams, handler);
		} else {
			post(router, requestParams, handler);
		}
	}

	/**
	 * 返回原始字符串,通过同步客户端发送
	 * 
	 * @param requestType
	 * @param router
	 * @param responseHandler
	 */
	public static void sendAsyncRequest(int requestType, String router,
			Map<String, String> params, final Handler responseHandler) {
		RequestParams requestParams = new RequestParams();
		if (params != null && !params.isEmpty()) {
			for (String key : params.keySet()) {
				requestParams.put(key, params.get(key));
			}
		}

		// Despite the method's name, the request is dispatched through syncGet or syncPost below.
		// The calling thread therefore blocks until the response arrives, and the message is sent
		// from that thread.
		final Message msg = Message.obtain();
		AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				if(responseHandler == null) return;
				try {
					String jsonString = new String(responseBody, "UTF-8");
					if ("".equals(jsonString) ) {
						msg.arg2 = -1;
						msg.obj = msg;
					} else {
						// No JSON parsing happens on this path. obj is the whole body decoded as
						// UTF-8, and arg2 0 marks success.
						msg.arg2 = 0;
						msg.obj = jsonString;
					}
				} catch (Exception e) {
					msg.arg2 = -1;
					msg.obj = e.getMessage();
				} finally {
					responseHandler.sendMessage(msg);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				if(responseHandler == null) return;
				try {
					Bundle bundle = new Bundle();
					bundle.putInt("responseCode", statusCode);
					msg.setData(bundle);
					// On failure, arg2 is always -1. obj is the error body text when there is one,
					// and the throwable's description otherwise.
					msg.arg2 = -1;
					if (responseBody == null || responseBody.length == 0) {
						msg.obj = error.toString();
					} else {
						msg.obj = new String(responseBody, "UTF-8");
					}
				} catch (Exception e) {
					e.printStackTrace();
					msg.arg2 = -1;
					msg.obj = e.getMessage();
				} finally {
					responseHandler.sendMessage(msg);
				}

			}
		};
		// Any requestType other than GET is sent as a synchronous POST.
		if (requestType == REQUEST_TYPE_GET) {
			syncGet(router, requestParams, handler);
		} else {
			syncPost(router, requestParams, handler);
		}
	}

	/**
	 * The content-type header is added to the shared client only after the request has been handed
	 * off.
	 */
	public static void get(String url, AsyncHttpResponseHandler responseHandler) {
		client.get(url, responseHandler);
		client.addHeader("content-type",
				"application/x-www-form-urlencoded;charset=utf8");
	}

	public static void get(String url, RequestParams params,
			AsyncHttpResponseHandler responseHandler) {
		// Logging joins url and params directly, with no separator between them.
		if (LibConfigs.printOutUrl) {
			System.out.println(TAG + ":url=" + url + params);
		}
		client.get(url, params, responseHandler);
		client.addHeader("content-type",
				"application/x-www-form-urlencoded;charset=utf8");
	}

	public static void get(String url, JsonHttpResponseHandler responseHandler) {
		client.get(url, responseHandler);
		client.addHeader("content-type",
				"application/x-www-form-urlencoded;charset=utf8");
	}

	public static void get(String url, RequestParams params,
			JsonHttpResponseHandler responseHandler) {
		client.get(url, params, responseHandler);
		client.addHeader("content-type",
				"application/x-www-form-urlencoded;charset=utf8");
	}

	public static void get(String url, BinaryHttpResponseHandler responseHandler) {
		client.get(url, responseHandler);
		client.addHeader("content-type",
				"application/x-www-form-urlencoded;charset=utf8");
	}

	public static void post(String url, RequestParams params,
			AsyncHttpResponseHandler responseHandler) {
		if (LibConfigs.printOutUrl) {
			// The string is passed through getUrl so that the logged POST line shows a '?' between
			// the route and the params. The request itself is sent to url unchanged.
			System.out.println(TAG + ":url=" + getUrl(url + params));
		}
		client.post(url, params, responseHandler);
		client.addHeader("content-type",
				"application/x-www-form-urlencoded;charset=utf8");
	}

	/**
	 * This exposes the shared asynchronous client, so any change made to it affects every request
	 * this class sends.
	 */
	public static AsyncHttpClient getClient() {
		return client;
	}

	/**
	 * The syncGet and syncPost wrappers add no header and do no logging, unlike the async get and
	 * post.
	 */
	public static void syncGet(String url,
			AsyncHttpResponseHandler responseHandler) {
		syncClient.get(url, responseHandler);
	}

	public static void syncGet(String url, RequestParams params,
			AsyncHttpResponseHandler responseHandler) {
		syncClient.get(url, params, responseHandler);
	}

	public static void syncGet(String url,
			JsonHttpResponseHandler responseHandler) {
		syncClient.get(url, responseHandler);
	}

	public static void syncGet(String url, RequestParams params,
			JsonHttpResponseHandler responseHandler) {
		syncClient.get(url, params, responseHandler);
	}

	public static void syncGet(String url,
			BinaryHttpResponseHandler responseHandler) {
		syncClient.get(url, responseHandler);
	}

	public static void syncPost(String url, RequestParams params,
			AsyncHttpResponseHandler responseHandler) {
		syncClient.post(url, params, responseHandler);
	}

	public static AsyncHttpClient getSyncClient() {
		return syncClient;
	}

	/**
	 * A String target skips Gson and returns the text unchanged, so plain string data needs no
	 * JSON quoting. Any other type goes to GsonUtils.
	 */
	private static <T> T getEntityByTypeToken(TypeToken<T> typeToken,
			String json) {
		if (typeToken.getType() == String.class) {
			return (T) json;
		} else {
			return GsonUtils.fromJson(json, typeToken);
		}
	}

	/**
	 * This is the Class-based twin of getEntityByTypeToken, with the same String shortcut.
	 */
	private static <T> T getEntityByClass(Class<T> clazz, String json) {
		if (clazz == String.class) {
			return (T) json;
		} else {
			return GsonUtils.fromJson(json, clazz);
		}
	}

	// 在"router"之后补上缺少的"?",仅用于打印
	private static String getUrl(String local) {
		// Only the first occurrence of "router" is considered. A string that does not contain it
		// is returned as is.
		String router = "router";
		int i = local.indexOf(router);
		if (i == -1)
			return local;
		// j points just past "router". If nothing follows it, there is nowhere to insert a '?', so
		// the string is returned unchanged.
		int j = i + router.length();
		if (j >= local.length())
			return local;
		String substring = local.substring(j, j + 1);
		if (substring.equals("?"))
			return local;
		return local.substring(0, j) + "?" + local.substring(j);
	}
}
