/*
 * Robolectric check that starting HelloCpp points HelloCpp.context at that activity and leaves
 * both ad WebViews hidden, each having loaded its bundled asset page.
 */
package com.MrLi.JunJunShiJie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;

import com.zhangdong.tangguo.uc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HelloCppTest {

	@Test
	public void startSetsTheContextAndAddsBothAdsHidden() {
		HelloCpp activity = Robolectric.buildActivity(HelloCpp.class).setup().get();
		assertSame(activity, HelloCpp.context);
		assertHiddenAd(activity, R.id.webView1, "file:///android_asset/end.html");
		assertHiddenAd(activity, R.id.webView2, "file:///android_asset/main.html");
	}

	private static void assertHiddenAd(HelloCpp activity, int id, String page) {
		WebView webView = (WebView) activity.findViewById(id);
		// Visibility is read on the WebView's parent, the frame the ad code shows and hides, not
		// on the WebView itself.
		assertEquals(View.INVISIBLE, ((View) webView.getParent()).getVisibility());
		assertEquals(page, shadowOf(webView).getLastLoadedUrl());
	}
}
