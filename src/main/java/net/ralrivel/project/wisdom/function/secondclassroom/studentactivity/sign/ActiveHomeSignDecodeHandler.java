/*
 * Decodes camera frames for QR codes on the looper this handler runs on, and reports the outcome
 * to the handler of ActiveHomeQrcodeFragment. A decode message carries the frame bytes in obj, the
 * width in arg1 and the height in arg2; a quit message stops the current thread's looper.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.sign;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zbar.lib.ZbarManager;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.sign.activehomepagesign.fragment.ActiveHomeQrcodeFragment;

final class ActiveHomeSignDecodeHandler extends Handler {

	ActiveHomeQrcodeFragment fragment = null;

	ActiveHomeSignDecodeHandler(ActiveHomeQrcodeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {

		if (msg.what == R.id.decode) {
			decode((byte[]) msg.obj, msg.arg1, msg.arg2);
		} else if (msg.what == R.id.quit) {
			Looper.myLooper().quit();
		}

	}

	private void decode(byte[] data, int width, int height) {

		// 由于相机默认是是裁剪图，这里我们需要将图片旋转90度
		byte[] rotatedData = new byte[data.length];
		for (int y = 0; y < height; y++) {
			// Rotates the frame 90 degrees clockwise: pixel (x, y) moves to row x, column
			// height-1-y of a frame that is height wide. With width 4 and height 2, (0,0) lands at
			// index 1 and (3,1) at index 6. Bytes past width*height stay zero.
			for (int x = 0; x < width; x++)
				rotatedData[x * height + height - y - 1] = data[x + y * width];
		}
		// 这里因为旋转了90度，所以高度和宽度必须要调换
		ZbarManager manager = new ZbarManager();
		// The crop box comes from the fragment's current scan window.
		String result = manager.decode(rotatedData, height, width, true,
				fragment.getX(), fragment.getY(), fragment.getCropWidth(), fragment.getCropHeight());

		// 二维码扫描成功
		if (result != null && fragment.getHandler() != null) {
			Message m = new Message();
			m.obj = result;
			m.what = R.id.decode_succeeded;
			fragment.getHandler().sendMessage(m);
		} else {
			// 二维码扫描失败
			if (fragment.getHandler() != null)
				fragment.getHandler().sendEmptyMessage(R.id.decode_failed);
		}
	}

}
