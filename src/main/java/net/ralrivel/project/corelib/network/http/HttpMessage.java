package net.ralrivel.project.corelib.network.http;

/**
 * 网络请求返回信息：code为服务端返回码（0成功，99网络/HTTP错误，-1无网络），message为原始返回内容或错误信息
 */
public class HttpMessage {

	/** 返回码 */
	public int code;

	/** 返回内容或错误信息 */
	public String message;

	/** 服务端详细返回码 */
	public int detailCode;

}
