/*
 * Handles clicks on a voice message. The file name is the last segment of the URL, and the file is
 * looked up in the save directory. A local copy is played at once. Otherwise a loading dialog is
 * shown and UploadUtils downloads the file on a background thread, then posts the outcome to
 * downloadHandler, which plays it. Playback goes through VoiceMediaPlayer.playOrPause, so clicking
 * the same clip while it plays pauses it.
 */
package net.ralrivel.project.wisdom.function.notice.voice;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;

import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;

/**
 * 
 * 功能描述： 语音播放监听器
 *
 */
public class VoicePlayListener implements View.OnClickListener {
	/** 语音对应的URL */
	private String voicePath;
	/** 语音的时长*/
	private int voiceLength;
	/** 要控制的ImageView*/
	private ImageView imageView;
	/** 上下文　*/
	private Context context;
	/** 默认的保存路径*/
	private String defaultVoiceDir = Environment.getExternalStorageDirectory() + "/voice/";
	/** 保存语音的目录*/
	private String saveVoiceDir;
	
	/**
	 * 
	 * <p>
	 * 功能描述：构造器
	 * </p>
	 *
	 * @param context					Activity
	 * @param voiceUrl					voiceUrl
	 * @param voiceTimeLength			语音时长
	 * @param imageView					要控制的ImageView
	 */
	public VoicePlayListener(Context context, String voiceUrl, int voiceTimeLength, ImageView imageView) {
		// The default directory is a voice folder under external storage. Paths are built by plain
		// concatenation, so any directory must end with "/".
		this.context = context;
		voicePath = voiceUrl;
		voiceLength = voiceTimeLength;
		this.imageView = imageView;
		saveVoiceDir = defaultVoiceDir;
	}
	
	/**
	 * 
	 * <p>
	 * 功能描述：下载完成的回调函数，下载成功就播放
	 * </p>
	 *
	 */
	private final Handler downloadHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The dialog is cancelled before any branch, so it closes on every outcome.
			LoadingProgressDialog.cancelLoadingDialog();
			if (msg.arg1 == 9999) {
				if (msg.arg2 >= 0) {
					ImageView image = (ImageView)msg.obj;
					int result = msg.getData().getInt("result");
					if(result != -1) {
						int timeLength = msg.getData().getInt("length");
						String voiceName = msg.getData().getString("voiceName");
						play(voiceName, timeLength, image);
					} else {
						Toast.makeText(context, "语音加载失败，请稍后重试！", Toast.LENGTH_SHORT).show();
					}
				} else {
					// A negative arg2 is read as an error with the message text in obj.
					String errorMessage = (String)msg.obj;
					Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();
				}
			}
		}
	};
	
	/**
	 * 
	 * <p>
	 * 功能描述：语音播放监听器
	 * </p>
	 *
	 * @param saveVoiceDir      	  语音保存的绝对路径
	 * @param context                   当前上下文
	 * @param voiceUrl                  voiceUrl
	 * @param voiceTimeLength           语音时长
	 * @param imageView                 要控制的ImageView
	 */
	public VoicePlayListener(Context context, String saveVoiceDir, String voiceUrl,
			int voiceTimeLength, ImageView imageView) {
		this.context = context;
		// saveVoiceDir must end with a separator, because file names are appended to it directly.
		this.saveVoiceDir = saveVoiceDir;
		voicePath = voiceUrl;
		voiceLength = voiceTimeLength;
		this.imageView = imageView;
	}

	@Override
	public void onClick(View view) {
		playVoice(voicePath, voiceLength, imageView);
	}
	
	/**
	 * 
	 * <p>
	 * 功能描述：本地语音存在就播放，不存在就下载
	 * </p>
	 *
	 * @param voiceUrl 	voiceUrl
	 * @param timeLength 	语音时长
	 * @param volume 	要控制的ImageView
	 */
    private void playVoice(String voiceUrl, int timeLength, ImageView volume) {
    	// An empty or null URL is rejected before any name parsing or download is attempted.
    	if (voiceUrl == null || voiceUrl.equals("")) {
    		Toast.makeText(context, "语音加载失败，请稍后重试！", Toast.LENGTH_SHORT).show();
    		return;
    	}
    	// 分离文件名,从voiceUrl中分离文件名
    	String fileName = voiceUrl.substring(voiceUrl.lastIndexOf("/") + 1);
    	// 判断本地语音文件是否存在
    	File file = new File(saveVoiceDir + fileName);
		// The name is everything after the last "/". For example, a URL ending in "/msg/b.amr"
		// gives "b.amr", which is looked for at saveVoiceDir + "b.amr".
		if (file.exists()) {
			// 播放本地语音文件
			play(fileName, timeLength, volume);
		} else {
			// 下载语音文件并播放
			LoadingProgressDialog.showLoadingProgressDialog(context, "语音加载中，请稍后...");
			// 从服务器下载语音文件
			UploadUtils uploadUtils = new UploadUtils(downloadHandler, context, saveVoiceDir, timeLength);
			if(voiceUrl != null && !voiceUrl.equals("")) {
				uploadUtils.playVoice(voiceUrl, fileName, volume);
    		}
		}
	}
    
    /**
     * 
     * <p>
     * 功能描述：播放音频文件
     * </p>
     *
     * @param voiceName    音频文件名字
     * @param timeLength   语音时长
     * @param volume       ImageView
     */
    private void play(String voiceName, int timeLength, ImageView volume) {
    	VoiceMediaResource resource = null;
    	// 判断该音频文件是否存在,存在才播放
    	File file = new File(saveVoiceDir + voiceName);
		// Playback happens only when the file is on disk. If a download left no file, nothing
		// plays and no message is shown.
		if (file.exists()) {
			resource = new VoiceMediaResource(saveVoiceDir, voiceName, volume);
			try {
				// Playback errors, such as a file the player cannot open, are caught and reported
				// to the user with the same toast.
				VoiceMediaPlayer.playOrPause(resource);
			} catch (IllegalStateException e) {
				e.printStackTrace();
				Toast.makeText(context, "语音加载失败，请稍后重试！", Toast.LENGTH_SHORT).show();
			} catch (IOException e) {
				e.printStackTrace();
				Toast.makeText(context, "语音加载失败，请稍后重试！", Toast.LENGTH_SHORT).show();
			}
		}
    }
}
