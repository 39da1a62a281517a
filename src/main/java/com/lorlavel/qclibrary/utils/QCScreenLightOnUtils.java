package com.lorlavel.qclibrary.utils;

import android.content.Context;
import android.os.PowerManager;

/**
 * 
 * @description 保持屏幕常亮工具类
 *
 */
public class QCScreenLightOnUtils {
	/**
	 * Only one lock is held at a time; calling startScreenOn twice replaces the reference, and the
	 * earlier lock can no longer be released here.
	 */
	static PowerManager.WakeLock wakeLock;
	
	/**
	 * 点亮onCreate方法中启动
	 * @param context
	 */
	public static void startScreenOn(Context context){
		// The context must be able to supply the power service; a fresh SCREEN_BRIGHT wake lock
		// keeps the screen on and bright until it is released.
		PowerManager pm= (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK,"屏幕不待机");
		wakeLock.acquire();
	}
	
	
	/**
	 * 放置在onDestroy方法中执行关闭
	 */
	public static void closeScreenOn(){
		// Guards the case where startScreenOn was never called; the reference is kept after
		// release, so a second call releases the same lock again.
		if(wakeLock!=null){
			wakeLock.release();
		}
	}
}
