/*
 * Orders files so that directories come before regular files, then sorts each group by name
 * without regard to case.
 */
package net.ralrivel.project.wisdom.function.filepicker.utils;

import java.io.File;
import java.util.Comparator;

/**
 * Filename comparator
 * 
 */
public class FileComparator implements Comparator<File> {
	@Override
	public int compare(File lhs, File rhs) {
		if(lhs == rhs){
			return 0;
		}
		if(lhs.isDirectory() && rhs.isFile()){
			return -1;
		}
		if(lhs.isFile() && rhs.isDirectory()){
			return 1;
		}
		return lhs.getName().compareToIgnoreCase(rhs.getName()); //忽略大小写比较
	}
}
