package net.ralrivel.project.wisdom.function.notice.voice;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * 
 * 功能描述： 上传、下载工具类
 *
 */
public class UploadUtils {
	
    private URL url = null;
    /** 默认的保存语音消息的目录*/
    private String defaultVoiceDir = Environment.getExternalStorageDirectory() + "/voice/";
    private Context context;
    private Handler handler;
    private String saveVoiceDir;
    /** 语音时长*/
	private int length;
    
    /**
     * 
     * <p>
     * 从服务器下载语音到默认的目录(mnt/sdcard/voice)下
     * </p>
     *
     * @param handler			
     * @param context
     */
    public UploadUtils(Handler handler, Context context) {
    	this.context = context;
    	this.handler = handler;
    	saveVoiceDir = defaultVoiceDir;
    }
    
    /**
     * <p>
     * 功能描述：从服务器下载语音到默认的目录(mnt/sdcard/voice)下
     * </p>
     *
     * @param handler	
     * @param context
     * @param length	语音时长
     */
    public UploadUtils(Handler handler, Context context, int length) {
    	this.context = context;
    	this.handler = handler;
    	saveVoiceDir = defaultVoiceDir;
    	this.length = length;
    }
    
    /**
     *<p>
     *功能描述：从服务器下载语音到指定的目录下
     *</p>
     *
     *<p>
     *路径的结尾需带"/"，例：/storage/sdcard1/voice/
     *</p>
     *
     *@param handler
     *@param context
     *@param dir        指定保存下载语音的目录
     */
    public UploadUtils(Handler handler, Context context, String dir) {
    	this.context = context;
    	this.handler = handler;
    	this.saveVoiceDir = dir;
    }
    
    /**
     *<p>
     *功能描述：从服务器下载语音到指定的目录下
     *</p>
     *
     *<p>
     *路径的结尾需带"/"，例：/storage/sdcard1/voice/
     *</p>
     *
     *@param handler
     *@param context
     *@param dir                     指定保存下载语音的目录
     *@param length					          语音时长
     */
    public UploadUtils(Handler handler, Context context, String dir, int length) {
    	this.context = context;
    	this.handler = handler;
    	this.saveVoiceDir = dir;
    	this.length = length;
    }
    
    /**
     *<p>
     *功能描述：播放服务器语音
     *</p>
     *
     *@param URL        语音的地址
     *@param fileName   语音的名字
     *@param image      点击的语音背景
     */
    public void playVoice(final String URL, final String fileName, final ImageView image){
    	new Thread() {
			@Override
			public void run() {
				Message msg = new Message();
				msg.arg1 = 9999;
				try {
					if(URL != null && !URL.equals("")) {
    					/*从服务器下载语音*/
    					int result = downfile(URL, saveVoiceDir, fileName);
    					msg.arg2 = 0;
						msg.obj = image;
						Bundle data = new Bundle();
						data.putInt("result", result);
						data.putInt("length", length);
						data.putString("voiceName", fileName);
						msg.setData(data);
					}
				} catch (Exception e) {
					msg.arg2 = -1;
					e.printStackTrace();
				} finally {
					handler.sendMessage(msg);
				}
			}
		}.start();
	}
    
    /**
     *<p>
     *功能描述：从服务器下载语音
     *</p>
     *
     *@param URL       语音URL的地址
     *@param dirPath	 语音保存的目录
     *@param fileName  语音的名字
     */
    public void downLoad(final String URL, final String dirPath, final String fileName) {
    	new Thread() {
			@Override
			public void run() {
				Message msg = new Message();
				msg.arg1 = 9999;
				try {
					if(URL != null && !URL.equals("")) {
    					int result = downfile(URL, dirPath, fileName);
    					msg.arg2 = 0;
						Bundle data = new Bundle();
						data.putInt("result", result);
						data.putString("voiceName", fileName);
						msg.setData(data);
					}
				} catch (Exception e) {
					msg.arg2 = -1;
					e.printStackTrace();
				} finally {
					handler.sendMessage(msg);
				}
			}
		}.start();
    }
    
	/**
	 *<p>
	 *功能描述：从服务器下载语音的具体实现
	 *</p>
	 *
	 *@param URL       语音URL的地址
	 *@param dirPath	 语音保存的目录
	 *@param fileName  语音的名字
	 *
	 *@return 0：下载语音成功； -1：下载语音失败；1：要下载的语音文件已经存在
	 */
	public int downfile(String URL, String dirPath, String fileName) {
		int success = -1;
		/*检测SD卡上是否有了下载后的音频文件*/
		boolean filexist = isFileExist(dirPath + fileName);
		if (filexist) {
			success = 1;
		} else {
			/*取真从网络读取的音频文件数据流*/
			File file = null;
			InputStream input = null;
			try {
				input = getInputStream(URL);
				/*写数据到SD中的具体实现*/
				file = write2SDFromInput(dirPath, fileName, input);
			} catch (IOException e) {
				success = -1;
				e.printStackTrace();
			} finally {
				if (input != null) {
					try {
						input.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			if (file != null) {
				success = 0;
			}
		}
		return success;
	
	}

    /**
     *<p>
     *功能描述：写数据到SD卡上的具体实现
     *</p>
     *
     *@param dirPath	 语音保存的目录
     *@param fileName  语音的名字
	 *@param input     输入的流
     *@return          写入的文件，创建或写入文件失败时为null
     */
	private File write2SDFromInput(String dirPath, String fileName, InputStream input) {
		File file = null;
		OutputStream output = null;
		/*创建手机目录中的音频文件*/
		try {
			creatSDDir(dirPath);
			file = creatSDFile(dirPath + fileName);
			output = new FileOutputStream(file);
			byte[] buffer = new byte[1024];
			int temp = -1;
			while ((temp = input.read(buffer)) != -1) {
				output.write(buffer , 0 , temp);
			}
			output.flush();
		} catch (Exception e) {
			e.printStackTrace();
			if (file != null) {
				file.delete();
			}
			file = null;
		}finally{
			try {
				output.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return file;
	}

    /**
     *<p>
     *功能描述：请求网络连接的实现
     *</p>
     *
     *@param urlStr      返回一个这个URL的输入流
     *@return            输入流
     */
	private InputStream getInputStream(String urlStr) throws IOException {
		InputStream inputStream = null;
		try {
			url = new URL(urlStr);
			HttpURLConnection urlConn = (HttpURLConnection) url.openConnection();
			inputStream = urlConn.getInputStream();
		} catch (MalformedURLException e) {
			e.printStackTrace();
			throw e;
		}
		return inputStream;
	}
 
    /**
     *<p>
     *功能描述：创建文件
     *</p>
     *
     *@param path      文件路径
     *@return          文件
     */
	private File creatSDFile(String path) throws IOException {
		File file = new File(path);
		file.createNewFile();
		return file;
	}
 
    /**
     *<p>
     *功能描述：创建文件夹
     *</p>
     *
     *@param dir      文件夹的路径
     *@return          文件
     */
	private File creatSDDir(String dir) {
		File dirFile = new File(dir);
		dirFile.mkdir();		
		return dirFile;
	}
 
    /**
     *<p>
     *功能描述：判断文件是否存在
     *</p>
     *
     *@param fileName      文件的路径
     *@return          true：存在  false：不存在
     */
	private boolean isFileExist(String fileName) {
		File file = new File(fileName);
		return file.exists();
	}
}
