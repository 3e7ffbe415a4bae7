/*
 * Shows the one-key share UI with the given text and image path, on a new worker thread that
 * prepares its own Looper. sContext defaults to HelloCpp.context until init replaces it.
 */
package com.util.game;

import android.content.Context;
import android.os.Looper;
import android.util.Log;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.MrLi.JunJunShiJie.HelloCpp;
import com.zhangdong.tangguo.uc.R;

public class ShareSDKAndroid {

	private static Context sContext = HelloCpp.context;

	public static void init(Context context) {
		sContext = context;
	}

	public static void OneKeyShared(final String content,final String image_path) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				Looper.prepare();
				OnekeyShare oks = new OnekeyShare();
				// The notification uses this app's icon and the app_name string from the pay SDK
				// integration resources.
				oks.setNotification(R.drawable.iconuc, sContext.getString(cn.uc.paysdk.integration.R.string.app_name));
				 
				Log.i("xxxx","share text : " + content);
				 
				oks.setText(content);
				
				oks.setImagePath(image_path);	
				
				Log.i("xxxx","image path : "+image_path);
				// A failure in show is logged and swallowed, so the caller is never told whether
				// sharing started.
				try {
					// 启动分享GUI
					  oks.show(sContext);
				} catch (Exception e) {
					  e.printStackTrace();
					  Log.e("error",e.toString());
				}
				Log.i("xxxx","share end!");
				
				Looper.myLooper().quit();
				Looper.loop();
			}
		}).start();
	}
}
