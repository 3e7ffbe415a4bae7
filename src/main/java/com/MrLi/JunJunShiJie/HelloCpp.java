/*
 * Launch activity: it stores itself in the static context, then hands itself to the device helper,
 * the share helper and both ad classes, each ad getting its address from a string resource.
 */
package com.MrLi.JunJunShiJie;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.util.game.DeviceUtil;
import com.util.game.OpenEndAd;
import com.util.game.OpenMainAd;
import com.util.game.ShareSDKAndroid;
import com.zhangdong.tangguo.uc.R;

/**
 * The launcher activity. The native engine's own GL view is not in this repository:
 * this starts the Java side that the engine calls through com.util.game.
 */
public class HelloCpp extends Activity {

	/**
	 * Overwritten on every onCreate, so it holds the latest activity.
	 */
	public static Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		DeviceUtil.init(this);
		ShareSDKAndroid.init(this);
		OpenMainAd.init(this, getString(R.string.main_ad_url));
		OpenEndAd.init(this, getString(R.string.end_ad_url));
	}
}
