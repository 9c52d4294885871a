/*
 * Receives one request's outcome: success with its params and response values, or failure with an
 * error text.
 */
package net.ralrivel.project.corelib.network.http;

import java.util.Map;

/**
 * 服务请求回调，response[0]为返回的数据列表
 */
public interface ServiceCallback {

	void onSuccess(String ioRequest, Map<String, String> requestParameMap, Object... response);

	void onFailure(String ioRequest, String errorMessage);

}
