/*
 * Receives the result of one tagged request: success with params, message and parsed result, or
 * failure with the message.
 */
package net.ralrivel.project.corelib.network.http;

import java.util.Map;

/**
 * HttpUtil请求回调，requestTag为发起请求时传入的标识
 */
public interface CommonServiceCallback {

	void onSuccess(String requestTag, Map<String, String> requestParams, HttpMessage message, Object result);

	void onFailure(String requestTag, HttpMessage message);

}
