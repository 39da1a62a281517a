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
	 * One reference-counted lock is shared by every startScreenOn; each call acquires it once more,
	 * and each closeScreenOn releases one of those holds.
	 */
	static PowerManager.WakeLock wakeLock;
	
	/**
	 * 点亮onCreate方法中启动
	 * @param context
	 */
	public static void startScreenOn(Context context){
		// The context must be able to supply the power service; the SCREEN_BRIGHT wake lock keeps
		// the screen on and bright until every hold is released.
		if(wakeLock==null){
			PowerManager pm= (PowerManager) context.getSystemService(Context.POWER_SERVICE);
			wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK,"屏幕不待机");
		}
		wakeLock.acquire();
	}
	
	
	/**
	 * 放置在onDestroy方法中执行关闭
	 */
	public static void closeScreenOn(){
		// Guards the case where startScreenOn was never called, and a close with no hold left.
		if(wakeLock!=null && wakeLock.isHeld()){
			wakeLock.release();
		}
	}
}
