package net.ralrivel.project.wisdom.function.filepicker.utils;

import java.io.File;
import java.io.FileFilter;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * 文件工具类
 */
public class FileUtils {

	public FileUtils() {
    }

	/**
	 * get file list by directory path
	 * 
	 * @param path
	 * @return
	 */
    public static List<File> getFileListByDirPath(String path, FileFilter filter) {
    	File directory = new File(path);
    	// listFiles returns null when the path is not a readable directory; callers then get an
    	// empty list instead of null.
    	File[] files = directory.listFiles(filter);

    	List<File> result = new ArrayList<>();
    	if(files == null){
    		return new ArrayList<>();
    	}
        for (int i = 0; i < files.length; i++){
        	result.add(files[i]);
        }
        // Directories first, then names without regard to case.
        Collections.sort(result, new FileComparator()); //排序
        return result;
    }

	/**
	 * cut the last segment of path
	 * 
	 * @return
	 */
	public static String cutLastSegmentOfPath(String localPath) {
		// "/sdcard/a.txt" gives "/sdcard". A path with no "/" makes lastIndexOf return -1 and
		// substring throw.
		return localPath.substring(0, localPath.lastIndexOf("/"));
	}


	/**
	 * 文件长度格式化，格式化后的长度带单位
	 * @param length 文件长度
	 * @return
	 */
	public static String getReadableFileSize(long length) {
		if (length <= 0) {
			return "0";
		}
		final String[] units = new String[] { "B", "KB", "MB", "GB", "TB" };
		// Number of whole 1024 steps, e.g. 1536 gives 1, so the value is 1.5 KB. The "#" pattern
		// keeps no decimals and prints it as "2 KB".
		int digitGroups = (int) (Math.log10(length) / Math.log10(1024));
		return new DecimalFormat("#").format(length / Math.pow(1024, digitGroups)) + " " + units[digitGroups];
	}
	/**
	 * get file's length
	 * 
	 * @return
	 */
	public static long getFileLength(File file) {
		if(!isFile(file)){
			// -1 marks a null, missing or non-regular file.
			return -1;
		}
		return file.length();
	}

	/**
	 * whether the file exists and is a regular file
	 * 
	 * @return
	 */
	public static boolean isFile(File file) {
		if(file != null && file.exists()&& file.isFile()){
			return true;
		}
		return false;
	}

	/**
	 * 获取需要显示的文件列表
	 * @param path 路径
	 * @param filter 文件过滤
	 * @param isGreater 为true时只保留不小于指定大小的文件，否则只保留不大于指定大小的文件
	 * @param filterSize 过滤的文件大小
     * @return
     */
	public static List<File> getFileList(String path, FileFilter filter, boolean isGreater, long filterSize){
		List<File> fileList = getFileListByDirPath(path, filter);
		for (Iterator<File> it = fileList.iterator(); it.hasNext();) {
			File f = it.next();
			// Directories are never removed by the size filter.
			if(!f.isFile()){
				continue;
			}
			long l = getFileLength(f);
			// Both bounds are inclusive: a file exactly filterSize long is kept either way. With
			// isGreater false and filterSize 0, every non-empty file is removed.
			if(isGreater){ //移除小于指定大小的文件
				if(l < filterSize){
					it.remove();
				}
			}else{ //移除大于指定大小的文件
				if(l > filterSize){
					it.remove();
				}
			}
		}
		return fileList;
	}
}
