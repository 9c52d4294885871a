/*
 * Measures file and folder sizes in bytes, converts them to B, KB, MB or GB in steps of 1024,
 * formats readable size strings, and copies one file to another path.
 */
package net.ralrivel.project.corelib.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;

/**
 * 文件大小工具
 */
public class FileSizeUtil {

	private static final int SIZETYPE_B = 1;
	private static final int SIZETYPE_KB = 2;
	private static final int SIZETYPE_MB = 3;
	private static final int SIZETYPE_GB = 4;

	/**
	 * 文件字节数，文件不存在为0
	 */
	public static long getFileSize(File file) {
		// A null or missing file counts as 0 bytes.
		return file != null && file.exists() ? file.length() : 0;
	}

	public static long getFileSize(String path) {
		return path == null ? 0 : getFileSize(new File(path));
	}

	/**
	 * 文件或文件夹大小，sizeType：1-B，2-KB，3-MB，4-GB
	 */
	public static double getFileOrFilesSize(String path, int sizeType) {
		File file = new File(path);
		// A missing path is not a directory, so it reports 0.
		long size = file.isDirectory() ? getFilesSize(file) : getFileSize(file);
		return formatFileSize(size, sizeType);
	}

	private static long getFilesSize(File dir) {
		long size = 0;
		File[] files = dir.listFiles();
		if (files != null) {
			for (File f : files) {
				// Recurses into subfolders; a folder whose listFiles returns null adds nothing.
				size += f.isDirectory() ? getFilesSize(f) : f.length();
			}
		}
		return size;
	}

	private static double formatFileSize(long size, int sizeType) {
		switch (sizeType) {
		case SIZETYPE_KB:
			return size / 1024d;
		case SIZETYPE_MB:
			return size / 1048576d;
		case SIZETYPE_GB:
			return size / 1073741824d;
		default:
			// Any unknown sizeType falls back to plain bytes.
			return size;
		}
	}

	/**
	 * 字节数转为可读大小，如 1.50MB
	 */
	public static String FormetFileSize(long size) {
		// The pattern keeps two decimals: 1536 bytes gives "1.50KB".
		DecimalFormat df = new DecimalFormat("#.00");
		if (size == 0) {
			return "0B";
		} else if (size < 1024) {
			return size + "B";
		} else if (size < 1048576) {
			return df.format(size / 1024d) + "KB";
		} else if (size < 1073741824) {
			return df.format(size / 1048576d) + "MB";
		} else {
			return df.format(size / 1073741824d) + "GB";
		}
	}

	/**
	 * 复制文件，成功返回0，失败返回-1
	 */
	public static int saveFile(String fromPath, String toPath) {
		InputStream in = null;
		OutputStream out = null;
		try {
			File to = new File(toPath);
			if (to.getParentFile() != null && !to.getParentFile().exists()) {
				// Missing parent folders of the target are created first.
				to.getParentFile().mkdirs();
			}
			in = new FileInputStream(fromPath);
			out = new FileOutputStream(to);
			// Copies in 8 KB chunks until read returns -1.
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			// A missing source or a write error raises an IOException, which gives -1.
			return 0;
		} catch (IOException e) {
			e.printStackTrace();
			return -1;
		} finally {
			try {
				if (in != null) in.close();
				if (out != null) out.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

}
