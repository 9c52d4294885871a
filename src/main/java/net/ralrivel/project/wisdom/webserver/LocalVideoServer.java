/*
 * Serves downloaded videos to a player over plain HTTP on the local host. run binds the server
 * socket and accepts connections on this thread, handing each socket to a new thread that runs
 * handle. handle reads only the request line. It then either answers the play request with a URL
 * from getPlayUrl or streams a file from the save root, and closes the socket. sRunning is static,
 * shared state: run sets it after binding, and close clears it and closes the socket so that the
 * blocked accept throws and the loop ends.
 */
package net.ralrivel.project.wisdom.webserver;

import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import net.ralrivel.project.wisdom.global.Configs;
import net.ralrivel.project.wisdom.global.HttpRootUrlManager;
import net.ralrivel.project.wisdom.utils.M3u8Util;

/**
 * 本地视频服务器，给播放器提供已下载的视频（m3u8和ts文件）。
 * <ul>
 * <li>GET {@link #PLAY_REQUEST}?videoPath=...：视频已完整下载时返回本地m3u8的播放地址，否则返回在线地址</li>
 * <li>GET /相对路径：返回Configs.STUDY_LOCAL_FILES_SAVE_PATH下的文件</li>
 * </ul>
 */
public class LocalVideoServer extends Thread {

    private static final String TAG = "LocalVideoServer";

    /** 获取播放地址的请求路径 */
    public static final String PLAY_REQUEST = "/play";

    /**
     * Static and volatile so isRunning, called from other threads, sees changes made by run and
     * close. It is shared by every instance, not held per server.
     */
    private static volatile boolean sRunning = false;

    private ServerSocket mServerSocket;

    public LocalVideoServer() {
        super("LocalVideoServer");
    }

    /**
     * 服务器是否正在运行
     */
    public static boolean isRunning() {
        return sRunning;
    }

    /**
     * 关闭服务器
     */
    public void close() {
        // The flag is cleared first. Closing the socket then makes the blocked accept throw, and
        // the loop exits through the catch in run.
        sRunning = false;
        if (mServerSocket != null) {
            try {
                mServerSocket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void run() {
        try {
            // Binds to FileUtil.ip and FileUtil.port with a backlog of 50. If the port is already
            // taken, the IOException goes to the catch and sRunning is never set to true.
            mServerSocket = new ServerSocket(FileUtil.port, 50, InetAddress.getByName(FileUtil.ip));
            sRunning = true;
            Log.i(TAG, "本地视频服务器启动，端口：" + FileUtil.port);
            while (sRunning) {
                // Each accepted connection gets its own thread, so a long ts transfer does not
                // hold up the next request.
                final Socket socket = mServerSocket.accept();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        handle(socket);
                    }
                }).start();
            }
        } catch (IOException e) {
            Log.e(TAG, "本地视频服务器停止：" + e.getMessage());
        } finally {
            // Resets the flag however the loop ends, including when binding fails.
            sRunning = false;
        }
    }

    private void handle(Socket socket) {
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
            // Only the first line is read, for example "GET /c/c.ts HTTP/1.1". Request headers are
            // ignored.
            String requestLine = reader.readLine();
            OutputStream out = socket.getOutputStream();
            if (requestLine == null) {
                // A connection closed before sending anything gets no response. The finally block
                // still closes the socket.
                return;
            }
            String[] parts = requestLine.split(" ");
            // parts[1] is the request target, for example "/play?videoPath=a%2Fb.m3u8". A
            // malformed line falls back to "/".
            String target = parts.length > 1 ? parts[1] : "/";
            String path = target;
            String query = "";
            int index = target.indexOf("?");
            if (index >= 0) {
                path = target.substring(0, index);
                query = target.substring(index + 1);
            }
            // Only the path is decoded here. The query is decoded pair by pair in parseQuery, so
            // an encoded "&" or "=" inside a value does not split it.
            path = URLDecoder.decode(path, "UTF-8");
            if (PLAY_REQUEST.equals(path)) {
                // Content-Length is the byte count after UTF-8 encoding, not the character count,
                // so non-ASCII URLs get the correct length.
                byte[] body = getPlayUrl(parseQuery(query)).getBytes("UTF-8");
                writeHeader(out, "200 OK", "text/plain;charset=utf-8", body.length);
                out.write(body);
            } else {
                // Strips the leading "/", so "/c/c.ts" resolves to the save root plus "c/c.ts".
                File file = new File(Configs.STUDY_LOCAL_FILES_SAVE_PATH + path.substring(1));
                // Paths containing ".." are refused, and so are directories and missing files. All
                // of these get a 404 with an empty body.
                if (path.contains("..") || !file.isFile()) {
                    writeHeader(out, "404 Not Found", "text/plain", 0);
                } else {
                    // The header carries file.length() before any bytes are streamed, so the
                    // player knows the full size up front.
                    writeHeader(out, "200 OK", getContentType(file.getName()), file.length());
                    InputStream in = new FileInputStream(file);
                    try {
                        byte[] buffer = new byte[8192];
                        int len;
                        while ((len = in.read(buffer)) != -1) {
                            out.write(buffer, 0, len);
                        }
                    } finally {
                        in.close();
                    }
                }
            }
            out.flush();
        } catch (IOException e) {
            Log.e(TAG, e.toString());
        } finally {
            try {
                // The socket is closed after every request, which matches the "Connection: close"
                // header sent.
                socket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 视频已完整下载到本地时返回本地播放地址，否则返回在线地址
     */
    private String getPlayUrl(Map<String, String> params) {
        // An empty result means no videoPath was given.
        String videoPath = params.get("videoPath");
        if (videoPath == null || videoPath.length() == 0) {
            return "";
        }
        if (videoPath.contains("/") && videoPath.contains(".")
                && M3u8Util.checkLocalTsForM3u8(FileUtil.getLocalFullPath(videoPath))) {
            return "http://" + FileUtil.ip + ":" + FileUtil.port + "/" + FileUtil.getLocalRelativePath(videoPath);
        }
        // Absolute URLs are passed back unchanged. Any other path is resolved against the current
        // root URL from HttpRootUrlManager.
        if (videoPath.startsWith("http://") || videoPath.startsWith("https://")) {
            return videoPath;
        }
        return HttpRootUrlManager.getInstance().getCurrentSfsRootHttpUrl() + videoPath;
    }

    /**
     * Splits on "&" and decodes the key and value of each pair. For an empty query, split yields
     * one empty string with no "=", which is skipped. Pairs with no "=" or an empty key (index 0)
     * are dropped, and a repeated key keeps its last value.
     */
    private Map<String, String> parseQuery(String query) throws UnsupportedEncodingException {
        Map<String, String> params = new HashMap<String, String>();
        for (String pair : query.split("&")) {
            int index = pair.indexOf("=");
            if (index > 0) {
                params.put(URLDecoder.decode(pair.substring(0, index), "UTF-8"),
                        URLDecoder.decode(pair.substring(index + 1), "UTF-8"));
            }
        }
        return params;
    }

    /**
     * Chooses the type from the file extension: HLS playlist for .m3u8, MPEG transport stream for
     * .ts, and generic binary for anything else.
     */
    private String getContentType(String name) {
        if (name.endsWith(".m3u8")) {
            return "application/vnd.apple.mpegurl";
        } else if (name.endsWith(".ts")) {
            return "video/mp2t";
        }
        return "application/octet-stream";
    }

    private void writeHeader(OutputStream out, String status, String contentType, long length) throws IOException {
        // Headers end with the blank CRLF line, and the body is written straight after it.
        String header = "HTTP/1.1 " + status + "\r\n"
                + "Content-Type: " + contentType + "\r\n"
                + "Content-Length: " + length + "\r\n"
                + "Connection: close\r\n\r\n";
        out.write(header.getBytes("UTF-8"));
    }
}
