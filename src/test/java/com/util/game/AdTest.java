/*
 * Robolectric tests of the two ad overlays, reached through DeviceUtil and through OpenMainAd and
 * OpenEndAd directly. The end ad sits in the frame around webView1 and the main ad in the frame
 * around webView2. Each test starts a fresh HelloCpp with both ads hidden. Calls made through
 * DeviceUtil show their effect only later on the main looper, so those tests poll while idling it.
 */
package com.util.game;

import static android.os.Looper.getMainLooper;
import static com.util.game.DeviceUtilTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.MrLi.JunJunShiJie.HelloCpp;
import com.zhangdong.tangguo.uc.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AdTest {

	private HelloCpp activity;

	@Before
	public void start() {
		// is_open is static and would carry over from an earlier test, so it is reset before the
		// activity starts.
		DeviceUtil.is_open = false;
		activity = Robolectric.buildActivity(HelloCpp.class).setup().get();
	}

	/**
	 * The ad code shows, hides and sizes the WebView's parent frame, so the tests inspect that
	 * frame.
	 */
	private View frame(int webViewId) {
		return (View) activity.findViewById(webViewId).getParent();
	}

	/**
	 * Idling the main looper on each poll runs whatever another thread posted there before the
	 * view is checked.
	 */
	private static void waitForVisibility(final View view, final int visibility) throws InterruptedException {
		waitFor(new DeviceUtilTest.Until() {
			boolean done() {
				shadowOf(getMainLooper()).idle();
				return view.getVisibility() == visibility;
			}
		});
	}

	@Test
	public void mainAdOpensOnceAtTheBottomAndRemoveMainAdDestroysIt() throws Exception {
		View frame = frame(R.id.webView2);
		DeviceUtil.OpenMainAd();
		waitForVisibility(frame, View.VISIBLE);
		assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, frame.getLayoutParams().height);
		DeviceUtil.RemoveMainAd();
		waitForVisibility(frame, View.INVISIBLE);
		assertTrue(shadowOf((WebView) activity.findViewById(R.id.webView2)).wasDestroyCalled());
		DeviceUtil.OpenMainAd();
		// With no change to wait for, a 200 ms sleep plus an idle gives a late call time to land
		// before the test checks that the ad stayed hidden.
		Thread.sleep(200);
		shadowOf(getMainLooper()).idle();
		assertEquals(View.INVISIBLE, frame.getVisibility());
	}

	@Test
	public void closeButtonsHideTheAdsAndDestroyTheMainOne() {
		OpenMainAd.open();
		OpenEndAd.open();
		assertEquals(View.VISIBLE, frame(R.id.webView1).getVisibility());
		activity.findViewById(R.id.button1).performClick();
		activity.findViewById(R.id.button2).performClick();
		assertEquals(View.INVISIBLE, frame(R.id.webView1).getVisibility());
		assertEquals(View.INVISIBLE, frame(R.id.webView2).getVisibility());
		assertTrue(shadowOf((WebView) activity.findViewById(R.id.webView2)).wasDestroyCalled());
	}

	/**
	 * The hide is due 4000 ms after the open: at 3990 ms of looper time the ad still shows, and 10
	 * ms more hides it.
	 */
	@Test
	public void endAdShowsFullScreenAndHidesAfterFourSeconds() throws Exception {
		View frame = frame(R.id.webView1);
		DeviceUtil.openAd();
		waitForVisibility(frame, View.VISIBLE);
		assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, frame.getLayoutParams().height);
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(3990));
		assertEquals(View.VISIBLE, frame.getVisibility());
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(10));
		assertEquals(View.INVISIBLE, frame.getVisibility());
	}

	@Test
	public void adsLoadTheirAddressOnlineTheBundledPageOfflineAndNothingWithoutAddress() {
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		int views = content.getChildCount();
		// An empty or null address must add no view to the content layout.
		OpenEndAd.init(activity, "");
		OpenMainAd.init(activity, null);
		assertEquals(views, content.getChildCount());
		OpenEndAd.init(activity, "http://ads.example/end");
		assertEquals("http://ads.example/end", shadowOf(OpenEndAd.webView).getLastLoadedUrl());
		// With no active network, init loads the bundled asset page instead of the given address.
		shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		OpenEndAd.init(activity, "http://ads.example/end");
		assertEquals("file:///android_asset/end.html", shadowOf(OpenEndAd.webView).getLastLoadedUrl());
		OpenMainAd.init(activity, "http://ads.example/main");
		WebView main = (WebView) activity.findViewById(R.id.webView2);
		assertEquals("file:///android_asset/main.html", shadowOf(main).getLastLoadedUrl());
	}

	@Test
	public void adLinksLoadInTheAdAndDownloadsOpenAView() {
		for (int id : new int[] { R.id.webView1, R.id.webView2 }) {
			WebView webView = (WebView) activity.findViewById(id);
			// Returning true from shouldOverrideUrlLoading, with the URL then loaded in the same
			// WebView, keeps ad links inside the ad; a download becomes an ACTION_VIEW intent for
			// its address.
			assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "http://ads.example/next"));
			assertEquals("http://ads.example/next", shadowOf(webView).getLastLoadedUrl());
			shadowOf(webView).getDownloadListener().onDownloadStart("http://ads.example/game.apk", "", "", "", 1);
			Intent intent = shadowOf(activity).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, intent.getAction());
			assertEquals("http://ads.example/game.apk", intent.getDataString());
		}
	}
}
