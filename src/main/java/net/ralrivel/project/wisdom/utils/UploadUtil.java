/*
 * Sends one local file plus string form fields to a server as a multipart/form-data POST and
 * reports the outcome to a Handler as a Message whose arg1 is mVarValue, arg2 the result code and
 * obj the data or error text. Two transports sit side by side: Apache HttpClient with
 * MultipartEntityBuilder (both upload overloads and the private httpSend methods) and a
 * hand-written multipart body over HttpURLConnection (both uploadAttach overloads). Most paths
 * expect a JSON envelope with "code", "data" and "msg": code 0 means success and data is decoded
 * by GsonUtils into the caller's Class or TypeToken, while any other code passes msg back. The
 * request and the reply reading run synchronously on the calling thread, and the Message is sent
 * from a finally block once the outcome is known. The public uploadAudio, uploadImage and
 * uploadFile methods only choose a MIME type and which private sender to call.
 */
package net.ralrivel.project.wisdom.utils;

import android.os.Handler;
import android.os.Message;

import com.google.gson.reflect.TypeToken;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.Iterator;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import net.ralrivel.project.corelib.utils.GsonUtils;
import net.ralrivel.project.corelib.utils.StringUtil;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文件上传辅助类,上传结果通过 Handler 以 Message 的形式返回,
 * arg1 为来源标识, arg2 为处理结果, obj 为返回的数据或错误信息.
 */
public class UploadUtil {
	/**
	 * Receives every result Message; sendMessage queues it on this handler's looper, so the
	 * handler code may run on a different thread from the upload.
	 */
	private Handler mHandler;
	/**
	 * The URL that upload and uploadAttach post to. The httpSend methods post to their own url
	 * argument instead.
	 */
	private String mUrl;
	/**
	 * Copied into arg1 of each Message so one handler shared by several uploads can tell whose
	 * result arrived.
	 */
	private int mVarValue; // 处理消息的来源标识
	/**
	 * These constants are passed as the type argument of the httpSend methods; the TypeToken
	 * variant of httpSendInputStreamMultipart sets it as the file part's content type.
	 */
	private static final String MIMETYPE_IMAGE = "image/jpeg";
	private static final String MIMETYPE_AUDIO = "audio/basic";
	private static final String MIMETYPE_TEXT = "text/plain";

	/**
	 * url is the target only of upload and uploadAttach; the other public methods take their own
	 * url per call.
	 */
	public UploadUtil(String url, Handler handler, int varValue) {
		mUrl = url;
		mHandler = handler;
		mVarValue = varValue;
	}

	/**
	 * 上传文件和参数
	 * 
	 * @param imgFile
	 * @param params
	 * @param tt
	 */
	public <T> void upload(File imgFile, Map<String, String> params, final TypeToken<T> tt) {
		// Builds a multipart body with the file under part name "file" and each params entry as a
		// text part, posts it to mUrl with a new DefaultHttpClient, then decodes the JSON reply's
		// data with tt.
		HttpClient client = new DefaultHttpClient();
		HttpPost post = new HttpPost(mUrl);
		InputStream in = null;
		BufferedReader br = null;
		HttpResponse response = null;
		MultipartEntityBuilder builder = MultipartEntityBuilder.create();

		// UTF-8 charset for the multipart encoding, so non-ASCII field names and file names in
		// part headers are written as UTF-8.
		builder.setCharset(Charset.forName("utf-8"));
		// Browser-compatible mode keeps the part headers close to what a web browser's form
		// submission carries.
		builder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);

		// addBinaryBody with a File gives the part content type application/octet-stream and uses
		// the file's own name as the filename.
		builder.addBinaryBody("file", imgFile);

		// 设置其它参数
		if (params != null && !params.isEmpty()) {
			// Each key is visited once and its current value looked up; an empty or null map adds
			// no text parts and only the file is sent.
			for (String key : params.keySet()) {
				builder.addTextBody(key, params.get(key));
			}
		}

		post.setEntity(builder.build());

		/******* 处理传回来的结果 *******/
		try {
			// If execute throws, response stays null, so the status check below throws and the
			// outer catch reports arg2 -1 with that exception's message.
			response = client.execute(post);
		} catch (IOException e) {
			e.printStackTrace();
		}
		final Message message = new Message();
		message.arg1 = mVarValue;
		try {
			// Only HTTP 200 is parsed; any other status gives arg2 -1 and obj "request fail".
			if (response.getStatusLine().getStatusCode() == 200) {
				in = response.getEntity().getContent();
				// No charset is given, so the reader uses the platform default, which is UTF-8 on
				// Android.
				br = new BufferedReader(new InputStreamReader(in));
				StringBuffer sb = new StringBuffer();
				String line = "";

				// 1:对返回来的流进行遍历
				while ((line = br.readLine()) != null) {
					// readLine strips line breaks, so lines are joined without them; JSON allows
					// raw line breaks only as whitespace between tokens, so the joined text parses
					// the same.
					sb.append(line);

				}
				// 2.0 转换JSON
				JSONObject jsonObject = new JSONObject(sb.toString());
				// 3.0 判断 请求结果为 0 成功
				int code = Integer.parseInt(String.valueOf(jsonObject.get("code")));
				// code is read through String.valueOf and parseInt, so both 0 and "0" give 0; a
				// missing or non-numeric code throws and ends in the outer catch with arg2 -1.
				if (code == 0) {
					try {
						// A JSON null data becomes the text "null", which is not empty, so it is
						// still handed to GsonUtils; a missing data key throws inside this try and
						// is reported as -1.
						message.arg2 = code; // 返回处理结果
						// 4.0 Gson 解析
						if (StringUtil.isNotEmpty(String.valueOf(jsonObject.get("data")))) {
							Object object = GsonUtils.fromJson(jsonObject.get("data").toString(), tt);
							message.obj = object; // 返回的数据
						}
					} catch (Exception e) {
						e.printStackTrace();
						// A decoding failure overrides the success code, so the handler sees -1
						// and the exception text even though the server said 0.
						message.arg2 = -1;
						message.obj = e.getMessage();
					}

				} else {
					message.arg2 = code; // 返回处理结果
					// A non-zero server code goes through unchanged as arg2 with the server's msg
					// as obj; if msg is absent, get throws and the outer catch turns this into -1.
					message.obj = jsonObject.get("msg");

				}

			} else {
				message.arg2 = -1;
				message.obj = "request fail";

			}
		} catch (Exception e) {
			message.arg2 = -1;
			message.obj = e.getMessage();

		} finally {
			// Sent before the streams are closed; the Message already holds its result, and being
			// in finally it is reached for any exception caught by the try above.
			mHandler.sendMessage(message);
			try {
				if (in != null) {
					in.close();
				}

				// Closing the reader also closes its wrapped stream, so after the explicit close
				// of in this second close has nothing left to release.
				if (br != null) {
					br.close();
				}

			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
	}

	/**
	 * 上传文件和参数
	 * 
	 * @param imgFile
	 * @param params
	 * @param tclass
	 */
	public <T> void upload(File imgFile, Map<String, String> params, final Class<T> tclass) {
		// Same flow as the TypeToken overload except that the file part is named "uploadFile", the
		// request Content-Type header is set from the entity, and data is decoded with tclass.
		HttpClient client = new DefaultHttpClient();
		HttpPost post = new HttpPost(mUrl);
		InputStream in = null;
		BufferedReader br = null;
		HttpResponse response = null;
		MultipartEntityBuilder builder = MultipartEntityBuilder.create();

		builder.setCharset(Charset.forName("utf-8"));
		builder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);

		// FileBody built from only a File gets content type application/octet-stream and the
		// file's name as filename.
		builder.addPart("uploadFile", new FileBody(imgFile));

		// 设置其它参数
		if (params != null && !params.isEmpty()) {
			for (String key : params.keySet()) {
				builder.addTextBody(key, params.get(key));
			}
		}

		post.setEntity(builder.build());

		/******* 处理传回来的结果 *******/
		try {
			// Copies the entity's Content-Type, which carries the generated multipart boundary,
			// onto the request headers before sending.
			post.setHeader(post.getEntity().getContentType());
			response = client.execute(post);
		} catch (IOException e) {
			e.printStackTrace();
		}
		final Message message = new Message();
		message.arg1 = mVarValue;
		try {
			if (response.getStatusLine().getStatusCode() == 200) {
				in = response.getEntity().getContent();
				br = new BufferedReader(new InputStreamReader(in));
				StringBuffer sb = new StringBuffer();
				String line = "";

				// 1:对返回来的流进行遍历
				while ((line = br.readLine()) != null) {
					sb.append(line);

				}
				// 2.0 转换JSON
				JSONObject jsonObject = new JSONObject(sb.toString());
				// 3.0 判断 请求结果为 0 成功
				int code = Integer.parseInt(String.valueOf(jsonObject.get("code")));
				if (code == 0) {
					try {
						message.arg2 = code; // 返回处理结果
						// 4.0 Gson 解析
						if (StringUtil.isNotEmpty(String.valueOf(jsonObject.get("data")))) {
							// The only step that differs from the TypeToken overload's reply
							// handling: the data text is decoded into tclass.
							Object object = GsonUtils.fromJson(jsonObject.get("data").toString(), tclass);
							message.obj = object; // 返回的数据
						}
					} catch (Exception e) {
						e.printStackTrace();
						message.arg2 = -1;
						message.obj = e.getMessage();
					}

				} else {
					message.arg2 = code; // 返回处理结果
					message.obj = jsonObject.get("msg");

				}

			} else {
				message.arg2 = -1;
				message.obj = "request fail";

			}
		} catch (Exception e) {
			message.arg2 = -1;
			message.obj = e.getMessage();

		} finally {
			mHandler.sendMessage(message);
			try {
				if (in != null) {
					in.close();
				}

				if (br != null) {
					br.close();
				}

			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
	}

	/**
	 * 上传附件
	 * 
	 * @param file
	 * @param params
	 * @param tclass
	 */
	public <T> void uploadAttach(File file, Map<String, String> params, final Class<T> tclass) {
		// Writes the multipart body by hand over HttpURLConnection, with the file part named
		// "uploadFile", and sends the Message only after every stream is closed.
		final String itemName = "uploadFile";
		HttpURLConnection conn = null;
		DataOutputStream out = null;
		BufferedInputStream bis = null;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		final Message message = new Message();
		message.arg1 = mVarValue;
		try {
			// 初始化
			URL url = null;
			url = new URL(mUrl);

			// Nothing is sent yet; request properties must be set before connect() and
			// getOutputStream() below, or the connection rejects them.
			conn = (HttpURLConnection) url.openConnection();
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setUseCaches(false);

			// 初始化参数
			conn.setRequestProperty("Charset", "utf-8");
			conn.setRequestProperty("Connection", "Keep-Alive");
			conn.setRequestProperty("Accept", "*/*");
			conn.setRequestProperty("Cache-Control", "no-cache");
			// The boundary is the single character "#", so every delimiter written below is "--#"
			// and the closing one is "--#--"; changing it here means changing each writeBytes that
			// writes it.
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=#");
			conn.setRequestProperty("User-Agent", "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1; SV1; .NET CLR 2.0.50727; .NET CLR 3.0.04506.30)");

			// 开始连接
			conn.connect();
			// Every byte written to out from here on is the request body, so the parts must be
			// written in multipart order: field parts, file part, closing delimiter.
			out = new DataOutputStream(conn.getOutputStream());
			// 设置其它参数
			if (params != null && !params.isEmpty()) {
				for (Map.Entry<String, String> entity : params.entrySet()) {
					String itemKey = entity.getKey();
					String itemValue = params.get(itemKey);

					// Each field part is written as delimiter, Content-Disposition line, blank
					// line, value, CRLF.
					out.writeBytes("--" + "#" + "\r\n");
					out.writeBytes("Content-Disposition: form-data; name=\"" + itemKey + "\"" + "\r\n");
					out.writeBytes("\r\n");
					// writeBytes emits one byte per char (its low eight bits), so the value is
					// URL-encoded to ASCII first, e.g. "a b" becomes "a+b" and "中" becomes
					// "%E4%B8%AD"; a null value throws here and the upload is reported as -1.
					out.writeBytes(URLEncoder.encode(itemValue.toString(), "utf-8"));
					out.writeBytes("\r\n");
				}
			}

			// 取得文件数据
			byte[] fileDataBytes = getContentBytes(file);
			// Keeps only the last path segment for the filename header, e.g. "/sdcard/pics/b.jpg"
			// gives "b.jpg".
			String filename = file.getAbsolutePath();
			// An unreadable file (null) or an empty one (zero bytes) writes no file part, and the
			// request still goes out with just the fields and the closing delimiter.
			if (fileDataBytes != null && fileDataBytes.length > 0) {
				out.writeBytes("--" + "#" + "\r\n");
				out.writeBytes("Content-Disposition: form-data; name=\"" + itemName + "\"; filename=\"" + filename.substring(filename.lastIndexOf(File.separatorChar) + 1) + "\"" + "\r\n");
				out.writeBytes("\r\n");
				out.write(fileDataBytes);
				out.writeBytes("\r\n");
			}

			// The trailing "--" after the boundary marks the end of the multipart body.
			out.writeBytes("--" + "#" + "--" + "\r\n");
			out.flush();

			// 读取返回信息
			byte[] bufferOut = new byte[1024];
			int nReaded = 0;
			// getResponseCode completes the request and blocks until the server's status line is
			// read.
			int code = conn.getResponseCode();
			// On any status other than 200 nothing is read and responseStr stays empty, so the
			// JSON step is skipped and the message reports the failure.
			if (code == HttpURLConnection.HTTP_OK) {
				bis = new BufferedInputStream(conn.getInputStream());
				// Reads the reply in 1024-byte chunks into baos until the stream reports end of
				// data.
				while ((nReaded = bis.read(bufferOut)) != -1) {
					baos.write(bufferOut, 0, nReaded);
					baos.flush();
				}
			} else {
				message.arg2 = -1;
				message.obj = "request fail";
			}
			// The collected bytes are decoded as UTF-8 regardless of any charset the server
			// declares.
			String responseStr = new String(baos.toByteArray(), "utf-8");
			
			if (StringUtil.isNotEmpty(responseStr)) {
				// 2.0 转换JSON
				JSONObject jsonObject = new JSONObject(responseStr);
				// 3.0 判断 请求结果为 0 成功
				int code2 = Integer.parseInt(String.valueOf(jsonObject.get("code")));
				// The envelope is handled as in upload: 0 decodes data into tclass, any other code
				// passes msg as obj.
				if (code2 == 0) {
					try {
						message.arg2 = code2; // 返回处理结果
						// 4.0 Gson 解析
						if (StringUtil.isNotEmpty(String.valueOf(jsonObject.get("data")))) {
							Object object = GsonUtils.fromJson(jsonObject.get("data").toString(),
									tclass);
							message.obj = object; // 返回的数据
						}
					} catch (Exception e) {
						e.printStackTrace();
						message.arg2 = -1;
						message.obj = e.getMessage();
					}

				} else {
					message.arg2 = code2; // 返回处理结果
					message.obj = jsonObject.get("msg");

				}
			}

		} catch (Exception e) {
			// Unlike upload, this catch sets only arg2, so obj keeps whatever was stored earlier,
			// either null or "request fail".
			e.printStackTrace();
			message.arg2 = -1;
		} finally {
			try {
				if (out != null) {
					out.close();
				}
				if (bis != null) {
					bis.close();
				}
				baos.close();
				// If new URL threw, conn is still null and this call throws; the catch below
				// records -1 and the Message is still sent after it.
				conn.disconnect();
			} catch (Exception e2) {
				e2.printStackTrace();
				message.arg2 = -1;
			}
			// Sent after the cleanup so a close failure can still change arg2 before the handler
			// sees it.
			mHandler.sendMessage(message);
		}

	}

	/**
	 * 上传附件,支持 gzip 压缩的返回数据
	 * 
	 * @param file
	 * @param params
	 * @param tt
	 */
	public <T> void uploadAttach(File file, Map<String, String> params, final TypeToken<T> tt) {
		// Same as the Class overload except that it asks for a compressed reply, unpacks a gzip
		// response, reads the file with getContent and decodes data with tt.
		final String itemName = "uploadFile";
		HttpURLConnection conn = null;
		DataOutputStream out = null;
		InputStream bis = null;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		final Message message = new Message();
		message.arg1 = mVarValue;
		try {
			// 初始化
			URL url = null;
			url = new URL(mUrl);
			conn = (HttpURLConnection) url.openConnection();
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setUseCaches(false);

			// 初始化参数
			conn.setRequestProperty("Charset", "utf-8");
			conn.setRequestProperty("Connection", "Keep-Alive");
			conn.setRequestProperty("Accept", "*/*");
			// With Accept-Encoding set by hand, HttpURLConnection leaves the reply body
			// compressed, so the code below has to unpack it.
			conn.setRequestProperty("Accept-Encoding", "gzip, deflate");
			conn.setRequestProperty("Cache-Control", "no-cache");

			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=#");
			conn.setRequestProperty("User-Agent", "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1; SV1; .NET CLR 2.0.50727; .NET CLR 3.0.04506.30)");

			// 开始连接
			conn.connect();
			out = new DataOutputStream(conn.getOutputStream());
			// 设置其它参数
			if (params != null && !params.isEmpty()) {
				for (Map.Entry<String, String> entity : params.entrySet()) {
					String itemKey = entity.getKey();
					String itemValue = params.get(itemKey);

					out.writeBytes("--" + "#" + "\r\n");
					out.writeBytes("Content-Disposition: form-data; name=\"" + itemKey + "\"" + "\r\n");
					out.writeBytes("\r\n");
					out.writeBytes(URLEncoder.encode(itemValue.toString(), "utf-8"));
					out.writeBytes("\r\n");
				}
			}

			// 取得文件数据
			byte[] fileDataBytes = getContent(file);
			String filename = file.getAbsolutePath();
			if (fileDataBytes != null && fileDataBytes.length > 0) {
				out.writeBytes("--" + "#" + "\r\n");
				out.writeBytes("Content-Disposition: form-data; name=\"" + itemName + "\"; filename=\"" + filename.substring(filename.lastIndexOf(File.separatorChar) + 1) + "\"" + "\r\n");
				out.writeBytes("\r\n");
				out.write(fileDataBytes);
				out.writeBytes("\r\n");
			}

			out.writeBytes("--" + "#" + "--" + "\r\n");
			out.flush();

			// 读取返回信息
			byte[] bufferOut = new byte[1024];
			int nReaded = 0;
			int code = conn.getResponseCode();
			if (code == HttpURLConnection.HTTP_OK) {
				bis = new BufferedInputStream(conn.getInputStream());
				// 返回数据经过 gzip 压缩时需要解压
				if (conn.getHeaderField("Content-Encoding") != null && conn.getHeaderField("Content-Encoding").equals("gzip")) {
					// bis now points at the gzip wrapper, so the close in finally closes it
					// together with the buffered stream underneath.
					bis = new GZIPInputStream(bis);
				}

				while ((nReaded = bis.read(bufferOut)) != -1) {
					baos.write(bufferOut, 0, nReaded);
					baos.flush();
				}
			} else {
				message.arg2 = -1;
				message.obj = "request fail";
			}
			String responseStr = new String(baos.toByteArray(), "utf-8");
			if (StringUtil.isNotEmpty(responseStr)) {
				// 2.0 转换JSON
				JSONObject jsonObject = new JSONObject(responseStr);
				// 3.0 判断 请求结果为 0 成功
				int code2 = Integer.parseInt(String.valueOf(jsonObject.get("code")));
				if (code2 == 0) {
					try {
						// As in the Class overload, a decoding failure overrides this 0 with -1
						// and the exception text.
						message.arg2 = code2; // 返回处理结果
						// 4.0 Gson 解析
						if (StringUtil.isNotEmpty(String.valueOf(jsonObject.get("data")))) {
							Object object = GsonUtils.fromJson(jsonObject.get("data").toString(), tt);
							message.obj = object; // 返回的数据
						}
					} catch (Exception e) {
						e.printStackTrace();
						message.arg2 = -1;
						message.obj = e.getMessage();
					}

				} else {
					message.arg2 = code2; // 返回处理结果
					message.obj = jsonObject.get("msg");

				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			message.arg2 = -1;
		} finally {
			try {
				if (out != null) {
					out.close();
				}
				if (bis != null) {
					bis.close();
				}
				baos.close();
				conn.disconnect();
			} catch (Exception e2) {
				e2.printStackTrace();
				message.arg2 = -1;
			}
			mHandler.sendMessage(message);
		}

	}

	/**
	 * 获取上传文件的字节数组
	 * 
	 * @param formFile
	 * @return
	 * @throws IOException
	 */
	private byte[] getContent(File formFile) throws IOException {
		// Reads the whole file into one array sized from File.length(); returns null when the size
		// exceeds an int or the file cannot be opened.
		byte[] data = null;
		FileInputStream fStream = null;
		try {
			long size = formFile.length();
			// A byte array cannot hold more than Integer.MAX_VALUE bytes, so larger files give
			// null and uploadAttach then writes no file part.
			if (size > Integer.MAX_VALUE) {
				System.out.println("file too big...");
				return null;
			}
			// For a missing file, length() is 0 but this line throws before the array is made, the
			// catch below prints it, and data stays null.
			fStream = new FileInputStream(formFile);
			data = new byte[(int) size];
			int bytesRead;
			int offset = 0;
			// read may return fewer bytes than asked, so it is repeated until the array is full or
			// read returns -1; e.g. 3000 bytes may arrive as 1024, 1024 and 952, ending with
			// offset 3000.
			while (offset < data.length && (bytesRead = fStream.read(data, offset, data.length - offset)) >= 0) {
				offset += bytesRead;
			}
			// A short read is detected when offset falls below the expected length before end of
			// file.
			if (offset != data.length) {
				throw new IOException("Could not completely read file " + formFile.getName());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The finally close is the only place an IOException can leave this method, since the
			// catch above takes every exception in the body.
			if (fStream != null)
				fStream.close();
		}
		return data;
	}

	/**
	 * 获取上传文件的字节数组
	 * 
	 * @param file
	 * @return
	 */
	private byte[] getContentBytes(File file) {
		// Reads the file in 1024-byte chunks into a growing buffer and returns all of it, or null
		// when the file cannot be opened or read.
		InputStream is;
		try {
			is = new FileInputStream(file);
			ByteArrayOutputStream bytestream = new ByteArrayOutputStream(1024);
			byte[] b = new byte[1024];
			int n;
			while ((n = is.read(b)) != -1) {
				bytestream.write(b, 0, n);

			}
			is.close();
			// ByteArrayOutputStream.close has no effect, so toByteArray still returns the full
			// contents afterwards.
			bytestream.close();

			return bytestream.toByteArray();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		// Reached only after a caught exception; uploadAttach treats null as "no file part".
		return null;

	}

	/**
	 * 传输音频文件
	 * 
	 * @param fielName
	 * @param imgFile
	 * @param params
	 */
	public <T> void uploadAudio(String fielName, File imgFile, Map<String, String> params, String url, final Class<T> tclass) {
		// Delegates with the audio MIME type; the url argument is used instead of mUrl, and
		// fielName becomes the file part's name.
		httpSendInputStreamMultipart(fielName, MIMETYPE_AUDIO, imgFile, params, url, tclass);
	}

	/**
	 * 传输音频文件
	 * 
	 * @param fielName
	 * @param imgFile
	 * @param params
	 */
	public <T> void uploadAudio(String fielName, File imgFile, Map<String, String> params, String url, final TypeToken<T> tt) {
		// TypeToken form of the audio upload; the reply's data is decoded with tt.
		httpSendInputStreamMultipart(fielName, MIMETYPE_AUDIO, imgFile, params, url, tt);
	}
	
	/**
	 * 传输图片文件
	 * 
	 * @param fielName
	 * @param imgFile
	 * @param params
	 */
	public <T> void uploadImage(String fielName, File imgFile, Map<String, String> params, String url, final Class<T> tclass) {
		// Delegates with the image MIME type to the envelope-parsing sender, decoding data into
		// tclass.
		httpSendInputStreamMultipart(fielName, MIMETYPE_IMAGE, imgFile, params, url, tclass);
	}
	
	/**
	 * 传输图片附件文件
	 * 
	 * @param fielName
	 * @param imgFile
	 * @param params
	 */
	public <T> void uploadImageAttachment(String fielName, File imgFile, Map<String, String> params, String url, final Class<T> tclass) {
		// Uses the second sender, which decodes the whole reply body into tclass instead of
		// reading a code/data/msg envelope.
		httpSendInputStreamMultipart2(fielName, MIMETYPE_IMAGE, imgFile, params, url, tclass);
	}
	
	/**
	 * 传输图片文件
	 * 
	 * @param fielName
	 * @param imgFile
	 * @param params
	 */
	public <T> void uploadImage(String fielName, File imgFile, Map<String, String> params, String url, final TypeToken<T> tt) {
		// TypeToken form of the image upload; this path passes the image MIME type on to the file
		// part.
		httpSendInputStreamMultipart(fielName, MIMETYPE_IMAGE, imgFile, params, url, tt);
	}
	
	/**
	 * 传输文件
	 * 
	 * @param fielName
	 * @param imgFile
	 * @param params
	 */
	public <T> void uploadFile(String fielName, File imgFile, Map<String, String> params, String url, final Class<T> tclass) {
		// Sends any file with the plain-text MIME type and parses the code/data/msg envelope.
		httpSendInputStreamMultipart(fielName, MIMETYPE_TEXT, imgFile, params, url, tclass);
	}
	
	/**
	 * 传输文件
	 * 
	 * @param fielName
	 * @param imgFile
	 * @param params
	 */
	public <T> void uploadFileAttachment(String fielName, File imgFile, Map<String, String> params, String url, final Class<T> tclass) {
		// Like uploadImageAttachment but with the plain-text MIME type; the whole reply body is
		// decoded into tclass.
		httpSendInputStreamMultipart2(fielName, MIMETYPE_TEXT, imgFile, params, url, tclass);
	}

	/**
	 * 传输文件
	 * 
	 * @param fielName
	 * @param imgFile
	 * @param params
	 */
	public <T> void uploadFile(String fielName, File imgFile, Map<String, String> params, String url, final TypeToken<T> tt) {
		// TypeToken form of uploadFile; the plain-text MIME type is set on the file part.
		httpSendInputStreamMultipart(fielName, MIMETYPE_TEXT, imgFile, params, url, tt);
	}

	/**
	 * 传输文件(包括图片,音频等的推送)
	 */
	private <T> void httpSendInputStreamMultipart(String fielName, String type, File imgFile, Map<String, String> params, String url, final Class<T> tclass) {

		// Unlike upload, the request is built and sent inside the try, so a failed execute lands
		// in a catch and obj carries that exception's message.
		final Message message = new Message();
		message.arg1 = mVarValue;
		HttpResponse response = null;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();

		try {
			HttpClient client = new DefaultHttpClient();
			HttpPost httpPost = new HttpPost(url);

			MultipartEntityBuilder builder = MultipartEntityBuilder.create();

			builder.setCharset(Charset.forName("utf-8"));

			builder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);

			// FileBody without a type gives the part content type application/octet-stream and the
			// file's own name as filename.
			FileBody body = new FileBody(imgFile);
			builder.addPart(fielName, body);

			// 设置其它参数
			if (params != null && !params.isEmpty()) {
				Iterator iter = params.entrySet().iterator();
				while (iter.hasNext()) {
					Map.Entry entry = (Map.Entry) iter.next();
					// The raw iterator needs casts; each value must be a String, and each entry
					// becomes a separate text part named by its key.
					StringBody parameter = new StringBody((String) entry.getValue());
					builder.addPart(entry.getKey().toString(), parameter);
				}
			}

			httpPost.setEntity(builder.build());

			response = client.execute(httpPost);// 返回了一个response

			if (response.getStatusLine().getStatusCode() == 200) {
				InputStream in = response.getEntity().getContent();
				BufferedReader br = new BufferedReader(new InputStreamReader(in));

				String line = "";
				StringBuffer result = new StringBuffer();

				// 1:对返回来的流进行遍历
				while ((line = br.readLine()) != null) {
					result.append(line);

				}

				// 2.0 转换JSON
				JSONObject jsonObject = new JSONObject(result.toString());
				// 3.0 判断 请求结果为 0 成功
				int code = Integer.parseInt(String.valueOf(jsonObject.get("code")));
				if (code == 0) {
					try {
						message.arg2 = code; // 返回处理结果
						// 4.0 Gson 解析
						if (StringUtil.isNotEmpty(String.valueOf(jsonObject.get("data")))) {
							Object object = GsonUtils.fromJson(jsonObject.get("data").toString(), tclass);
							message.obj = object; // 返回的数据
						}
					} catch (Exception e) {
						e.printStackTrace();
						message.arg2 = -1;
						message.obj = e.getMessage();
					}

				} else {
					message.arg2 = code; // 返回处理结果
					message.obj = jsonObject.get("msg");

				}
			} else {
				// A non-200 status records -1 with obj left null, so the handler gets no error
				// text here.
				message.arg2 = -1;
			}

		} catch (UnsupportedEncodingException e) {
			// Every catch branch below records -1 and the exception message the same way.
			e.printStackTrace();
			message.arg2 = -1;
			message.obj = e.getMessage();
		} catch (IOException e) {
			e.printStackTrace();
			message.arg2 = -1;
			message.obj = e.getMessage();
		} catch (JSONException e) {
			e.printStackTrace();
			message.arg2 = -1;
			message.obj = e.getMessage();
		} catch (Exception e) {
			e.printStackTrace();
			message.arg2 = -1;
			message.obj = e.getMessage();
		} finally {
			// The finally ensures the handler hears back for any exception the try catches.
			mHandler.sendMessage(message);
		}
	}
	
	
	
	/**
	 * 传输文件(包括图片,音频等的推送),回复的是文件,质询附件
	 */
	private <T> void httpSendInputStreamMultipart2(String fielName, String type, File imgFile, Map<String, String> params, String url, final Class<T> tclass) {

		// Shares its request building with httpSendInputStreamMultipart; only the reply handling
		// differs.
		final Message message = new Message();
		message.arg1 = mVarValue;
		HttpResponse response = null;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();

		try {
			HttpClient client = new DefaultHttpClient();
			HttpPost httpPost = new HttpPost(url);

			MultipartEntityBuilder builder = MultipartEntityBuilder.create();

			builder.setCharset(Charset.forName("utf-8"));

			builder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);

			FileBody body = new FileBody(imgFile);
			builder.addPart(fielName, body);

			// 设置其它参数
			if (params != null && !params.isEmpty()) {
				Iterator iter = params.entrySet().iterator();
				while (iter.hasNext()) {
					Map.Entry entry = (Map.Entry) iter.next();
					StringBody parameter = new StringBody((String) entry.getValue());
					builder.addPart(entry.getKey().toString(), parameter);
				}
			}

			httpPost.setEntity(builder.build());

			response = client.execute(httpPost);// 返回了一个response

			if (response.getStatusLine().getStatusCode() == 200) {
				InputStream in = response.getEntity().getContent();
				BufferedReader br = new BufferedReader(new InputStreamReader(in));

				String line = "";
				StringBuffer result = new StringBuffer();

				// 1:对返回来的流进行遍历
				while ((line = br.readLine()) != null) {
					result.append(line);

				}

				// 2.0 转换JSON
				String result2 = result.toString();
				// toString never returns null, so this test only catches an empty body, which is
				// reported as -1 with no obj.
				if (result2 != null && !"".equals(result2)) {
					try {
						// 0 is set before decoding and replaced by -1 and the exception text if
						// GsonUtils throws.
						message.arg2 = 0; // 返回处理结果
						// 4.0 Gson 解析
						Object object = GsonUtils.fromJson(result2, tclass);
						message.obj = object; // 返回的数据
					} catch (Exception e) {
						e.printStackTrace();
						message.arg2 = -1;
						message.obj = e.getMessage();
					}
				} else {
					message.arg2 = -1;
				}

			} else {
				// Non-200 gives -1 with obj left null.
				message.arg2 = -1;
			}

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			message.arg2 = -1;
			message.obj = e.getMessage();
		} catch (IOException e) {
			e.printStackTrace();
			message.arg2 = -1;
			message.obj = e.getMessage();
		} catch (Exception e) {
			e.printStackTrace();
			message.arg2 = -1;
			message.obj = e.getMessage();
		} finally {
			// Sent on every path the try reaches, including the catch branches.
			mHandler.sendMessage(message);
		}
	}

	/**
	 * 传输文件(包括图片,音频等的推送)
	 */
	private <T> void httpSendInputStreamMultipart(String fielName, String type, File imgFile, Map<String, String> params, String url, final TypeToken<T> tt) {

		// As in the Class overload, any other exception is reported as a failure (arg2 -1).
		final Message message = new Message();
		// Same flow as the Class variant, except that the file part is tagged with the given MIME
		// type and data is decoded with tt.
		message.arg1 = mVarValue;
		HttpResponse response = null;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();

		try {
			HttpClient client = new DefaultHttpClient();
			HttpPost httpPost = new HttpPost(url);

			MultipartEntityBuilder builder = MultipartEntityBuilder.create();

			builder.setCharset(Charset.forName("utf-8"));

			builder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);

			// The type argument becomes the file part's content type, e.g. "image/jpeg" for
			// uploadImage.
			FileBody body = new FileBody(imgFile, type);
			builder.addPart(fielName, body);

			// 设置其它参数
			if (params != null && !params.isEmpty()) {
				Iterator iter = params.entrySet().iterator();
				while (iter.hasNext()) {
					Map.Entry entry = (Map.Entry) iter.next();
					StringBody parameter = new StringBody((String) entry.getValue());
					builder.addPart(entry.getKey().toString(), parameter);
				}
			}

			httpPost.setEntity(builder.build());

			response = client.execute(httpPost);// 返回了一个response

			if (response.getStatusLine().getStatusCode() == 200) {
				InputStream in = response.getEntity().getContent();
				BufferedReader br = new BufferedReader(new InputStreamReader(in));

				String line = "";
				StringBuffer result = new StringBuffer();

				// 1:对返回来的流进行遍历
				while ((line = br.readLine()) != null) {
					result.append(line);

				}

				// 2.0 转换JSON
				JSONObject jsonObject = new JSONObject(result.toString());
				// 3.0 判断 请求结果为 0 成功
				int code = Integer.parseInt(String.valueOf(jsonObject.get("code")));
				if (code == 0) {
					try {
						message.arg2 = code; // 返回处理结果
						// 4.0 Gson 解析
						if (StringUtil.isNotEmpty(String.valueOf(jsonObject.get("data")))) {
							// data is decoded with the TypeToken, so generic targets such as lists
							// keep their element type.
							Object object = GsonUtils.fromJson(jsonObject.get("data").toString(), tt);
							message.obj = object; // 返回的数据
						}
					} catch (Exception e) {
						e.printStackTrace();
						message.arg2 = -1;
						message.obj = e.getMessage();
					}

				} else {
					message.arg2 = code; // 返回处理结果
					message.obj = jsonObject.get("msg");

				}
			} else {
				// A non-200 status gives -1 with obj left null, as in the Class variant.
				message.arg2 = -1;
			}

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			message.arg2 = -1;
			message.obj = e.getMessage();
		} catch (IOException e) {
			e.printStackTrace();
			message.arg2 = -1;
			message.obj = e.getMessage();
		} catch (JSONException e) {
			e.printStackTrace();
			message.arg2 = -1;
			message.obj = e.getMessage();
		} catch (Exception e) {
			e.printStackTrace();
			message.arg2 = -1;
			message.obj = e.getMessage();
		} finally {
			// The single send point for this method, reached after the try or any of its catch
			// branches.
			mHandler.sendMessage(message);
		}
	}

}
