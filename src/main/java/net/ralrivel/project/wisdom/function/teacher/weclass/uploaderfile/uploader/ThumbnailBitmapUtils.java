/*
 * Builds thumbnails for images and videos, cropped to a requested width and height, and can save a
 * video's thumbnail as a PNG in the app cache. Image thumbnails are first decoded with a sample
 * size to limit memory and then center-cropped. Video thumbnails come from a platform frame grab
 * that is cropped the same way. getVideoThumbnailPath chains getVideoThumbnail with a file write
 * and returns the saved path.
 */
package net.ralrivel.project.wisdom.function.teacher.weclass.uploaderfile.uploader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import net.ralrivel.project.wisdom.entity.LocalWeikeEntity;

/**
 * 
 * 功能：制作缩略图 用android.media.ThumbnailUtils 提供的获取缩略图的方法 获取的缩略图都是正方形的，因此在UI上统一了，都是正方形 因此制作缩略图是用一个正方形的工具类制作
 */
public class ThumbnailBitmapUtils {

	// 打印用的日志
	private static String TAG = "=ThumbnailBitmapUtils=";

	// 该文件夹的目的是临时文件夹，用来存储制作的缩略图的
	private static final String TEMP_FOLDER_NAME = "/ImageTempFolder/";

	/**
	 * 获得定比例的缩略图，最后按指定宽高裁剪
	 * 
	 * @param filePath
	 *            图片文件的路径
	 * @return 指定大小的缩略图
	 */
	public static Bitmap getImageThumbnail(String filePath, int width, int height) {
		Bitmap bitmap = null;
		BitmapFactory.Options options = new BitmapFactory.Options();
		// This first decode only fills options with the image dimensions and allocates no pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, options);
		options.inJustDecodeBounds = false;
		int h = options.outHeight;
		int w = options.outWidth;
		// These are integer ratios of source size to target size. The smaller ratio is kept so
		// that neither side shrinks below the target. Example: a 4000x3000 image with a 400x400
		// target gives 10 and 7, so 7 is chosen, and the decoder rounds it down to a power of two,
		// 4.
		int beWidth = w / width;
		int beHeight = h / height;
		int bel;
		if (beWidth < beHeight) {
			bel = beWidth;
		} else {
			bel = beHeight;
		}
		// When the source is smaller than the target in some dimension, that ratio is 0. The
		// sample size is then clamped to 1, which decodes at full size.
		if (bel <= 0) {
			bel = 1;
		}
		options.inSampleSize = bel;

		// 按采样率解码图片
		bitmap = BitmapFactory.decodeFile(filePath, options);

		// 裁剪
		return ThumbnailUtils.extractThumbnail(bitmap, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
	}

	/**
	 * 获取视频的缩略图 先通过ThumbnailUtils来创建一个视频的缩略图，然后再利用ThumbnailUtils来生成指定大小的缩略图。
	 * 如果想要的缩略图的宽和高都小于MICRO_KIND，则类型要使用MICRO_KIND作为kind的值，这样会节省内存。
	 * 
	 * @param videoPath
	 *            视频的路径
	 * @param width
	 *            指定输出视频缩略图的宽度
	 * @param height
	 *            指定输出视频缩略图的高度度
	 * @param kind
	 *            参照MediaStore.Images.Thumbnails类中的常量MINI_KIND和MICRO_KIND。 其中，MINI_KIND: 512 x
	 *            384，MICRO_KIND: 96 x 96
	 * @return 指定大小的视频缩略图
	 */
	public static Bitmap getVideoThumbnail(String videoPath, int width, int height, int kind) {

		// OPTIONS_RECYCLE_INPUT frees the intermediate frame after cropping, so only the returned
		// bitmap stays in memory.
		return ThumbnailUtils.extractThumbnail(ThumbnailUtils.createVideoThumbnail(videoPath, kind), width, height,
				ThumbnailUtils.OPTIONS_RECYCLE_INPUT);

	}

	/**
	 * 保存视频的缩略图
	 * @return 缩略图的存储路径，失败时为null
	 */
	public static String getVideoThumbnailPath(final Context context, final LocalWeikeEntity lWeikeEntity, int width, int height) {
		Bitmap bitmap = null;
		
		//默认的处理
		if(width <= 0){
			// A width or height of zero or less falls back to 480x320.
			width = 480;
		}
		
		if(height <= 0){
			height = 320;
		}
		
		bitmap = getVideoThumbnail(lWeikeEntity.getVideoPath(), width,
				height, MediaStore.Images.Thumbnails.MINI_KIND);
		
		//如果bitmap 为空，那么就是无法生成缩略图
        if(bitmap == null){
        	// A null bitmap means no frame could be extracted from the video path.
        	return null;
        }

        //如果存储文件的文件夹不存在，那么就创建
        String videoTempFolder = context.getCacheDir().getAbsolutePath() + TEMP_FOLDER_NAME;
        File folder = new File(videoTempFolder);
        if (!folder.exists()) {
        	folder.mkdirs();
        }
        
        //如果存在同名文件，那么还是删除吧
        String fileName = videoTempFolder + lWeikeEntity.getWeikeCreatTime() + ".png";
        // The file name is keyed by the weike creation time, so each weike has one thumbnail file,
        // which is replaced on every call.
        File file = new File(fileName);
        if (file.exists()) {
        	file.delete();
        }
        
        // A failure here is only logged. The FileOutputStream below creates the file itself if it
        // can.
        try {
            file.createNewFile();
        } catch (Exception e1) {
            e1.printStackTrace();
            Log.e(TAG, "=saveVideoThumbnail=" + e1.getMessage());
        }
        
        try {
            //开始将bitmap 写到存储空间
        	FileOutputStream stream = new FileOutputStream(file);
        	// PNG is lossless, so the encoder ignores the quality value of 100.
        	bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        	stream.flush();
        	stream.close();
        	
        	return fileName;
        
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        
        // This is reached only when opening or writing the stream throws. The caller then gets
        // null, the same result as when no frame could be produced.
        return null;
	}

}
