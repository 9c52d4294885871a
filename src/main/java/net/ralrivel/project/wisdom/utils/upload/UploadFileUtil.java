/*
 * Sends a file and string parameters as one multipart POST through a shared AsyncHttpClient, and
 * reports each outcome as a Message on the caller's Handler. Every public entry point funnels into
 * send. The entry points differ only in whether the body is unwrapped from a code/msg/data
 * envelope and whether upload progress is reported. Result messages keep what 0 unless detailCode
 * sets it, so callers tell results from progress by what and match requests by arg1.
 */
package net.ralrivel.project.wisdom.utils.upload;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONObject;

import java.io.File;
import java.io.FileNotFoundException;
import java.lang.reflect.Type;
import java.util.Map;

/**
 * 文件上传（multipart POST：文件字段 + 普通参数）。结果通过Handler返回：
 * arg1为请求码，arg2为0成功/服务器code/-1失败，obj为解析后的对象或错误信息；
 * HTTP错误时Bundle中"responseCode"为HTTP状态码，返回内容无法解析时为9999。
 * <ul>
 * <li>upload：返回 {"code":0,"msg":"","data":{...}}，data解析为对象</li>
 * <li>uploadForSimpleResponse、AsyncUpload：返回内容本身就是对象的JSON</li>
 * <li>AsyncUpload另外发送进度消息：what=2457，Bundle中currentSize、totalSize</li>
 * </ul>
 */
public class UploadFileUtil {

    /** 进度消息的what */
    public static final int PROGRESS_WHAT = 2457;

    private static UploadFileUtil instance;

    private AsyncHttpClient mClient;

    private Gson mGson = new Gson();

    private UploadFileUtil() {
        mClient = new AsyncHttpClient();
        // 60 * 1000 ms; because the client belongs to the singleton, this timeout applies to every
        // upload.
        mClient.setTimeout(60 * 1000);
    }

    public static UploadFileUtil getInstance() {
        if (instance == null) {
            instance = new UploadFileUtil();
        }
        return instance;
    }

    /**
     * @param fileKey 文件字段名
     * @param file    文件
     * @param params  其它参数
     * @param url     上传地址
     */
    public <T> void upload(String fileKey, File file, Map<String, String> params, String url, Handler handler, int msgWhat, Class<T> type) {
        send(fileKey, file, params, url, handler, msgWhat, type, true, false);
    }

    public <T> void upload(String fileKey, File file, Map<String, String> params, String url, Handler handler, int msgWhat, TypeToken<T> typeToken) {
        // The TypeToken overloads pass a full generic Type, so results such as a List of objects
        // can be parsed; the Class overloads suit non-generic targets.
        send(fileKey, file, params, url, handler, msgWhat, typeToken.getType(), true, false);
    }

    public <T> void uploadForSimpleResponse(String fileKey, File file, Map<String, String> params, String url, Handler handler, int msgWhat, Class<T> type) {
        send(fileKey, file, params, url, handler, msgWhat, type, false, false);
    }

    public <T> void uploadForSimpleResponse(String fileKey, File file, Map<String, String> params, String url, Handler handler, int msgWhat, TypeToken<T> typeToken) {
        send(fileKey, file, params, url, handler, msgWhat, typeToken.getType(), false, false);
    }

    /**
     * 带上传进度的上传
     */
    public <T> void AsyncUpload(String fileKey, File file, Map<String, String> params, String url, Handler handler, int msgWhat, Class<T> type) {
        send(fileKey, file, params, url, handler, msgWhat, type, false, true);
    }

    private void send(String fileKey, File file, Map<String, String> params, String url, final Handler handler,
                      final int msgWhat, final Type type, final boolean wrapped, final boolean withProgress) {
        RequestParams requestParams = new RequestParams();
        // Null params is allowed and sends only the file; each value is added as a plain string
        // part.
        if (params != null) {
            for (String key : params.keySet()) {
                requestParams.put(key, params.get(key));
            }
        }
        try {
            // A missing file is reported on the handler with arg2 -1 before any request is sent.
            requestParams.put(fileKey, file);
        } catch (FileNotFoundException e) {
            Message message = Message.obtain();
            message.arg1 = msgWhat;
            message.arg2 = -1;
            message.obj = e.getMessage();
            handler.sendMessage(message);
            return;
        }
        mClient.post(url, requestParams, new AsyncHttpResponseHandler() {

            // Each post gets its own response handler, so this flag is per request; it stops
            // progress messages once one has reported the full size.
            private boolean mProgressDone = false;

            @Override
            public void onProgress(long bytesWritten, long totalSize) {
                // An unknown total size (0 or negative) produces no progress messages.
                if (!withProgress || mProgressDone || totalSize <= 0) {
                    return;
                }
                mProgressDone = bytesWritten >= totalSize;
                Message message = Message.obtain();
                message.what = PROGRESS_WHAT;
                message.arg1 = msgWhat;
                message.arg2 = 0;
                Bundle bundle = new Bundle();
                // Both sizes are cast to int, so they stay exact only for bodies under 2 GB; the
                // min keeps currentSize from exceeding totalSize.
                bundle.putInt("currentSize", (int) Math.min(bytesWritten, totalSize));
                bundle.putInt("totalSize", (int) totalSize);
                message.setData(bundle);
                handler.sendMessage(message);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                Message message = Message.obtain();
                message.arg1 = msgWhat;
                Bundle bundle = new Bundle();
                try {
                    String json = new String(responseBody, "UTF-8");
                    if (wrapped) {
                        JSONObject jsonObject = new JSONObject(json);
                        // String.valueOf lets code arrive either as a number or as a string, e.g.
                        // 0 or "0"; a missing code throws JSONException and ends in the catch.
                        int code = Integer.parseInt(String.valueOf(jsonObject.get("code")));
                        message.arg2 = code;
                        if (code == 0) {
                            // isNull is also true for an absent key, so a success without data
                            // leaves obj null and handlers must accept a null result.
                            if (!jsonObject.isNull("data")) {
                                message.obj = mGson.fromJson(String.valueOf(jsonObject.get("data")), type);
                            }
                        } else {
                            // For a non-zero code, arg2 carries the server code and obj the msg
                            // text, or an empty string when msg is missing.
                            message.obj = jsonObject.optString("msg");
                        }
                        if (jsonObject.has("detailCode") && !jsonObject.isNull("detailCode")
                                && !"".equals(String.valueOf(jsonObject.get("detailCode")))) {
                            // A non-empty detailCode replaces what; a non-numeric value throws,
                            // and the whole result is then reported as a parse failure.
                            message.what = Integer.parseInt(String.valueOf(jsonObject.get("detailCode")));
                        }
                    } else {
                        message.arg2 = 0;
                        message.obj = mGson.fromJson(json, type);
                    }
                } catch (Exception e) {
                    // Decoding, JSON or Gson failures end here after a successful HTTP response,
                    // so 9999 marks an unparseable body rather than an HTTP status.
                    message.arg2 = -1;
                    message.obj = e.getMessage();
                    bundle.putInt("responseCode", 9999);
                }
                message.setData(bundle);
                handler.sendMessage(message);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Message message = Message.obtain();
                message.arg1 = msgWhat;
                message.arg2 = -1;
                // Failures put the HTTP status in responseCode and the error text in obj; the
                // response body is not read.
                message.obj = error == null ? "request fail" : error.toString();
                Bundle bundle = new Bundle();
                bundle.putInt("responseCode", statusCode);
                message.setData(bundle);
                handler.sendMessage(message);
            }
        });
    }
}
