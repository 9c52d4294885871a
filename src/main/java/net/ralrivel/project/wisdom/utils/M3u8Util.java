/*
 * Turns an M3U8 playlist into a list of segment addresses and checks whether a downloaded
 * playlist's segments are all on disk. The playlist text comes either from an HTTP response
 * fetched by the blocking getResponseFromUrl or from a local file. Lines starting with '#' and
 * blank lines are skipped, and relative '.ts' entries are resolved against a base.
 * checkLocalTsForM3u8 parses a local playlist against its own directory and tests each resulting
 * path.
 */
package net.ralrivel.project.wisdom.utils;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import net.ralrivel.project.corelib.utils.StringUtil;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class M3u8Util {

    /**
     * Put in Message.arg1 by the threaded getResponseFromUrl so a Handler can tell these results
     * apart from its other messages.
     */
    public static final int HTTP_VAR = 0x888888;

    /**
     * Used in finally blocks, where the stream may never have been opened; a close failure is only
     * printed.
     */
    private static void closeQuietly(InputStream is) {
        if (is != null) {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns null when the request fails, the status is not 200, or reading throws. Otherwise it
     * returns the list, which is empty if the playlist has no usable lines.
     */
    public static ArrayList<String> m3u8ParserForHttpUrl(String url) {
        ArrayList<String> urlList = new ArrayList<String>();

        HttpResponse response = getResponseFromUrl(url);

        if (response != null) {
            InputStream is = null;
            try {
                is = response.getEntity().getContent();
                BufferedReader reader = new BufferedReader(new InputStreamReader(is));
                String line;
                while ((line = reader.readLine()) != null) {
                    if (!line.startsWith("#")) {
                        if (line.length() > 0) {
                            if (line.startsWith("http")) {
                                urlList.add(line);
                            } else {
                                String tsName = url.substring(url.lastIndexOf("/") + 1);
                                // Relative lines without '.ts' are dropped, while absolute lines
                                // are kept whatever their extension.
                                if (line.contains(".ts")) {
                                    String str = url.replace(tsName, line);
                                    urlList.add(str);
                                }
                            }
                        }
                    }
                }
                is.close();
                return urlList;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            } finally {
                closeQuietly(is);
            }
        }

        return null;
    }

    /**
     * Uses the same line rules, but reads the playlist from the local file at path and resolves
     * relative lines against url. Returns null for an empty path or a missing or directory path;
     * an IOException while reading returns the entries gathered so far.
     */
    public static ArrayList<String> m3u8ParserForHttpUrl(String path, String url) {
        ArrayList<String> urlList = new ArrayList<String>();

        if (StringUtil.isEmpty(path)) {
            return null;
        } else {
            File file = new File(path);
            InputStream is = null;
            try {
                if (!file.isDirectory() && file.exists()) {
                    is = new FileInputStream(file);
                    InputStreamReader inputStreamReader = new InputStreamReader(is);
                    BufferedReader reader = new BufferedReader(inputStreamReader);
                    String line;
                    while ((line = reader.readLine()) != null) {
                        if (!line.startsWith("#")) {
                            if (line.length() > 0) {
                                if (line.startsWith("http")) {
                                    urlList.add(line);
                                } else {
                                    String tsName = url.substring(url.lastIndexOf("/") + 1);
                                    if (line.contains(".ts")) {
                                        String str = url.replace(tsName, line);
                                        urlList.add(str);
                                    }
                                }
                            }
                        }
                    }
                    is.close();
                } else {
                    Log.d("M3u8Util", "The File doesn't not exist.");
                    return null;
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                closeQuietly(is);
            }
        }
        return urlList;
    }

    private static ArrayList<String> m3u8ParserForLocalUrl(String path, String url) {
        ArrayList<String> urlList = new ArrayList<String>();

        if (StringUtil.isEmpty(path)) {
            return null;
        } else {
            File file = new File(path);
            InputStream is = null;
            try {
                if (!file.isDirectory() && file.exists()) {
                    is = new FileInputStream(file);
                    InputStreamReader inputStreamReader = new InputStreamReader(is);
                    BufferedReader reader = new BufferedReader(inputStreamReader);
                    String line;
                    // Adding the trailing slash once lets both branches join with plain
                    // concatenation.
                    if (!url.endsWith("/")) {
                        url += "/";
                    }
                    while ((line = reader.readLine()) != null) {
                        if (!line.startsWith("#")) {
                            if (line.length() > 0) {
                                if (line.startsWith("http")) {
                                    String tsName = line.substring(line.lastIndexOf("/") + 1);
                                    urlList.add(url + tsName);
                                } else {
                                    if (line.contains(".ts")) {
                                        urlList.add(url + line);
                                    }
                                }
                            }
                        }
                    }
                    is.close();
                } else {
                    Log.d("M3u8Util", "The File doesn't not exist.");
                    return null;
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                closeQuietly(is);
            }
        }
        return urlList;
    }


    /**
     * Returns at once; the request runs on a new thread. The handler then gets one message whose
     * obj is the HttpResponse (null if execute threw) and whose arg2 is -1 when an exception was
     * caught.
     */
    public static void getResponseFromUrl(final String url, final Handler handler) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                Message message = new Message();
                message.arg1 = HTTP_VAR;

                HttpResponse response = null;

                try {
                    HttpClient httpclient = new DefaultHttpClient();
                    HttpGet request = new HttpGet(url);
                    Log.v("URI : ", request.getURI().toString());
                    response = httpclient.execute(request);
                    if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                        message.arg2 = 0;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    message.arg2 = -1;
                } finally {
                    message.obj = response;
                    handler.sendMessage(message);
                }
            }
        }
        ).start();
    }


    /**
     * Blocks the calling thread and returns the response only for status 200; any other status or
     * any exception gives null. On Android it must not run on the main thread, where network calls
     * throw NetworkOnMainThreadException.
     */
    public static HttpResponse getResponseFromUrl(String url) {
        HttpResponse response = null;

        try {
            HttpClient httpclient = new DefaultHttpClient();
            HttpGet request = new HttpGet(url);
            Log.v("URI : ", request.getURI().toString());
            response = httpclient.execute(request);
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                return response;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * 根据本地M3u8文件和真正的本地目录次序来判断是否已经下载所有的文件
     *
     * @param path 本地m3u8文件地址
     */
    public static boolean checkLocalTsForM3u8(String path) {
        File file = new File(path);
        if (!file.exists()) {
            return false;
        }

        // The base is the playlist's parent directory, e.g. /sdcard/v/index.m3u8 gives /sdcard/v.
        // The path must contain '/', or lastIndexOf returns -1 and substring throws.
        ArrayList<String> tsLocal = M3u8Util.m3u8ParserForLocalUrl(path, path.substring(0, path.lastIndexOf("/")));

        if (tsLocal == null || tsLocal.isEmpty()) {
            return false;
        }

        // Returns false at the first missing segment, so true means every listed segment exists.
        for (String strTs : tsLocal) {
            File fileTs = new File(strTs);
            if (!fileTs.exists()) {
                return false;
            }
        }

        return true;
    }

}
