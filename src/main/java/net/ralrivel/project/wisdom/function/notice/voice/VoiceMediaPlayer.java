/*
 * Tracks one voice clip as the current resource and keeps paused clips in a static map keyed by
 * voice name, so this state is shared by every caller in the process. playOrPause compares the
 * requested clip's name with the current one and then pauses it, switches to it, or resumes it.
 * Paused clips are parked in the map so a later click can resume them. releasePausedMediaResources
 * is meant to run when a screen is destroyed, freeing the parked clips that belong to it.
 */
package net.ralrivel.project.wisdom.function.notice.voice;

import android.content.Context;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 语音播放器
 */
public class VoiceMediaPlayer {
	/** 当前播放资源*/
	private static VoiceMediaResource currentMediaResource;
	
	/** 暂停播放资源的语音Map，key值是语音名字*/
	private static Map<String, VoiceMediaResource> pausedMediaResourceMap = new HashMap<String, VoiceMediaResource>();
	
	/**
	 * 
	 * <p>
	 * 功能描述：根据当前的资源，判断播放或者暂停
	 * </p>
	 *
	 * @param resource  要播放的语音资源
	 * @throws IllegalStateException
	 * @throws IOException
	 */
	public static void playOrPause(VoiceMediaResource resource) throws IllegalStateException,
		IOException{
		//当前播放语音的名字，currentMediaResource为null，赋值为空
		String currentVoiceName = currentMediaResource == null? "" : currentMediaResource.getVoiceName();
		// 要播放的语音的名字
		String newVoiceName = resource.getVoiceName();
		// 当前有正在播放的语音且该语音就是要播放的语音
		if(currentMediaResource != null && currentMediaResource.isPlaying() && currentVoiceName.equals(newVoiceName)) {
			// The same clip is playing, so this click pauses it. Storing it under its name lets
			// the next click find it in the map through the else branch and resume it.
			currentMediaResource.pause();
			//将暂停的语音保存到Map
			pausedMediaResourceMap.put(newVoiceName, currentMediaResource);
		}
		// 当前有正在播放的资源但是该资源不是要播放的语音
		else if(currentMediaResource != null && currentMediaResource.isPlaying() && !currentVoiceName.equals(newVoiceName)) {
			// A different clip is playing, so it is paused and parked under its own name before
			// the switch.
			currentMediaResource.pause();
			//将暂停的语音保存到Map
			pausedMediaResourceMap.put(currentMediaResource.getVoiceName(), currentMediaResource);
			// Removing rather than getting keeps a resumed clip from being both current and
			// parked. For example, if clip A plays while B sits paused, clicking B parks A and
			// resumes the parked B instead of the fresh resource.
			VoiceMediaResource paused = pausedMediaResourceMap.remove(newVoiceName);
			currentMediaResource = paused != null ? paused : resource;
			currentMediaResource.play();
		} else {
			//检测Map中是否有暂停的语音是要播放的语音
			VoiceMediaResource mr = pausedMediaResourceMap.get(newVoiceName);
			// 有暂停且是要播放的语音
			if(mr != null) {
				// Nothing is playing here, so a parked clip of this name is resumed and then
				// dropped from the map.
				currentMediaResource = mr;
				currentMediaResource.play();
				//清除Map中已经播放的语音
				pausedMediaResourceMap.remove(resource.getVoiceName());
			}
			// 没有暂停的语音，即第一次播放该语音
			else {
				// The clip is being played for the first time. The previous current resource is
				// overwritten and is not put into the map.
				currentMediaResource = resource;
				resource.play();
			}
		}
		
	}
	
	/**
	 * 
	 * <p>
	 * 功能描述：暂停当前正在播放的资源
	 * </p>
	 *
	 */
	public static void pauseCurrentMediaResource() {
		// This pause does not park the clip in the map. A later playOrPause for the same name
		// therefore reaches the else branch and plays the resource passed in.
		if(currentMediaResource != null && currentMediaResource.isPlaying()) {
			currentMediaResource.pause();
		}
	}

	/**
	 * 
	 * <p>
	 * 功能描述：释放该界面上暂停的语音，界面销毁时调用
	 * </p>
	 *
	 * @param context  要销毁的界面
	 */
	public static void releasePausedMediaResources(Context context) {
		// Removal goes through the iterator so that entries can be deleted while the values are
		// traversed.
		Iterator<VoiceMediaResource> iterator = pausedMediaResourceMap.values().iterator();
		while(iterator.hasNext()) {
			VoiceMediaResource resource = iterator.next();
			// Only clips tied to the given context are released. Clips of other screens stay
			// parked.
			if(resource.isShownIn(context)) {
				resource.release();
				iterator.remove();
			}
		}
	}

}
