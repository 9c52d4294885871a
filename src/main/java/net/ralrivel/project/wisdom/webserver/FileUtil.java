/*
 * Maps a video path to where its downloaded m3u8 is stored: a folder named after the file without
 * its extension, under the save root. It also holds the host and port that the local server binds
 * to and puts into play URLs.
 */
package net.ralrivel.project.wisdom.webserver;

import net.ralrivel.project.wisdom.global.Configs;

/**
 * 本地视频服务器的地址，以及已下载视频在本地的位置：
 * Configs.STUDY_LOCAL_FILES_SAVE_PATH + 文件名(不含后缀) + "/" + 文件名
 */
public class FileUtil {

    /** 本地视频服务器地址（本机） */
    public static String ip = "localhost";

    /** 本地视频服务器端口 */
    public static int port = 18095;

    /**
     * 已下载视频m3u8文件相对于Configs.STUDY_LOCAL_FILES_SAVE_PATH的路径，例如"a/b/c.m3u8"为"c/c.m3u8"
     */
    public static String getLocalRelativePath(String videoPath) {
        // For "a/b/c.m3u8": name is "c.m3u8", dot is 1, dirName is "c", and the result is
        // "c/c.m3u8". A path with no "/" is taken whole, because lastIndexOf returns -1. A name
        // with no dot uses the whole name as the folder.
        String name = videoPath.substring(videoPath.lastIndexOf("/") + 1);
        int dot = name.lastIndexOf(".");
        String dirName = dot < 0 ? name : name.substring(0, dot);
        return dirName + "/" + name;
    }

    /**
     * 已下载视频m3u8文件的本地全路径
     */
    public static String getLocalFullPath(String videoPath) {
        return Configs.STUDY_LOCAL_FILES_SAVE_PATH + getLocalRelativePath(videoPath);
    }
}
