/*
 * Robolectric tests of DeviceUtil's device queries, URL opening, payment results, exit and alert,
 * and of ShareSDKAndroid's share, plus helpers that AdTest and PaidTest reuse. Several calls take
 * effect after they return, so tests poll with waitFor for a started activity, a dialog or a log
 * line. Payments go through pay, which builds the Hashtable the engine passes to GoPay and waits
 * for the pay SDK's log line before results are read.
 */
package com.util.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.MrLi.JunJunShiJie.HelloCpp;
import com.zhangdong.tangguo.uc.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.security.Permission;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class DeviceUtilTest {

	/**
	 * One check that waitFor repeats; a subclass may idle the main looper inside it, as AdTest
	 * does.
	 */
	static abstract class Until {
		abstract boolean done();
	}

	/** Waits, at most 10 s, for what a background thread of the code does. */
	static void waitFor(Until until) throws InterruptedException {
		// Up to 1000 checks 10 ms apart; the assertTrue then checks once more and fails the test
		// if the condition never held.
		for (int n = 0; n < 1000 && !until.done(); n++) {
			Thread.sleep(10);
		}
		assertTrue(until.done());
	}

	/**
	 * Matches a substring of any captured message under any tag.
	 */
	static boolean logged(final String text) {
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			if (item.msg.contains(text)) {
				return true;
			}
		}
		return false;
	}

	/** GoPay as the engine calls it; returns when the pay SDK has answered. */
	static void pay(String amount, String isReward) throws InterruptedException {
		Hashtable<String, String> cpInfo = new Hashtable<String, String>();
		cpInfo.put("amount", amount);
		cpInfo.put("is_reward", isReward);
		// Clearing first means the wait and the later logged checks see only this payment's lines;
		// the SDK logs its answer after calling DeviceUtil's listener.
		ShadowLog.clear();
		DeviceUtil.GoPay(cpInfo);
		waitFor(new Until() {
			boolean done() {
				return logged("pay answered");
			}
		});
	}

	private HelloCpp activity;

	@Before
	public void start() {
		activity = Robolectric.buildActivity(HelloCpp.class).setup().get();
	}

	private Intent waitForStarted() throws InterruptedException {
		waitFor(new Until() {
			boolean done() {
				return shadowOf(activity).peekNextStartedActivity() != null;
			}
		});
		// peek only looks, so getNextStartedActivity is what consumes the intent for the
		// assertions.
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void versionIsTheManifests() {
		assertEquals(1, DeviceUtil.getVersionCode());
		assertEquals("1.0", DeviceUtil.getVersionName());
	}

	/**
	 * Forty different ANDROID_ID values must give forty different ids, each 32 uppercase hex
	 * digits and the same on a second call.
	 */
	@Test
	public void deviceIdIsThirtyTwoHexDigitsAndDiffersByAndroidId() {
		Set<String> ids = new HashSet<String>();
		for (int n = 0; n < 40; n++) {
			Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "android" + n);
			String id = DeviceUtil.getDeviceId();
			assertTrue(id, id.matches("[0-9A-F]{32}"));
			assertEquals(id, DeviceUtil.getDeviceId());
			ids.add(id);
		}
		assertEquals(40, ids.size());
	}

	/**
	 * Without READ_PHONE_STATE a 15-digit id is still produced; once the permission is granted,
	 * the TelephonyManager's device id comes back unchanged.
	 */
	@Test
	public void czyDeviceIdIsTheImeiElseFifteenDigits() {
		assertTrue(DeviceUtil.getDeviceId_czy().matches("[0-9]{15}"));
		shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("861234567890123");
		assertEquals("861234567890123", DeviceUtil.getDeviceId_czy());
	}

	@Test
	public void storagePathsAreTheMountedCardAndTheApk() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		assertEquals(Environment.getExternalStorageDirectory().getAbsolutePath(), DeviceUtil.getSDPath());
		// Unmounted storage gives null rather than a path.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		assertNull(DeviceUtil.getSDPath());
		assertEquals(activity.getApplicationInfo().sourceDir, DeviceUtil.getAPKPath());
	}

	@Test
	public void networkNeedsAnAvailableActiveNetwork() {
		// Robolectric's default active network counts as connected; a disconnected or null active
		// network, or a null context, gives false without throwing.
		assertTrue(DeviceUtil.isNetworkConnected(activity));
		ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, false, NetworkInfo.State.DISCONNECTED));
		assertFalse(DeviceUtil.isNetworkConnected(activity));
		shadowOf(manager).setActiveNetworkInfo(null);
		assertFalse(DeviceUtil.isNetworkConnected(activity));
		assertFalse(DeviceUtil.isNetworkConnected(null));
	}

	@Test
	public void openUrlViewsTheAddress() throws Exception {
		DeviceUtil.openURL("http://games.example/page");
		Intent intent = waitForStarted();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("http://games.example/page", intent.getDataString());
	}

	@Test
	public void goPayPicksThePackageAndUnpaidReportsOnlyTheRequest() throws Exception {
		// Amount 12 with is_reward 0 gives GetZs 240, no gold and GetMoney 12; because the pay SDK
		// answers unpaid, only onChargeRequest is logged.
		pay("12", "0");
		assertEquals(240, DeviceUtil.GetZs());
		assertEquals(0, DeviceUtil.GetGold());
		assertEquals(12, DeviceUtil.GetMoney());
		assertEquals(0, DeviceUtil.GetIs_Reward());
		assertTrue(logged("onChargeRequest"));
		assertFalse(logged("onChargeSuccess"));
	}

	@Test
	public void rewardPackagesGiveDiamondsAndGold() throws Exception {
		// Reward amount 2 gives GetZs 400 and GetGold 8000, while reward amount 6 gives 200 and no
		// gold.
		pay("2", "1");
		assertEquals(400, DeviceUtil.GetZs());
		assertEquals(8000, DeviceUtil.GetGold());
		assertEquals(1, DeviceUtil.GetIs_Reward());
		pay("6", "1");
		assertEquals(200, DeviceUtil.GetZs());
		assertEquals(0, DeviceUtil.GetGold());
	}

	@Test
	public void exitEndsTheProcessWithStatusZero() {
		final int[] status = { -1 };
		// This manager records the exit code and throws so the JVM keeps running; its empty
		// checkPermission lets every other check pass, including the removal in finally.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission permission) {
			}

			@Override
			public void checkExit(int code) {
				status[0] = code;
				throw new SecurityException("exit");
			}
		});
		try {
			DeviceUtil.exit();
			// Reached only if exit returned without calling System.exit.
			fail();
		} catch (SecurityException e) {
			assertEquals(0, status[0]);
		} finally {
			System.setSecurityManager(null);
		}
	}

	@Test
	public void ccAlertShowsTheIllegalNameMessageWithOk() throws Exception {
		// The dialog shows after CCAlert returns, so the test waits for ShadowAlertDialog to
		// record it.
		DeviceUtil.CCAlert();
		waitFor(new Until() {
			boolean done() {
				return ShadowAlertDialog.getLatestAlertDialog() != null;
			}
		});
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("名字含有非法字符，请重新输入!", shadowOf(dialog).getMessage());
		assertEquals("OK", dialog.getButton(AlertDialog.BUTTON_NEUTRAL).getText());
	}

	@Test
	public void shareOpensTheShareSheetWithTextImageAndTitle() throws Exception {
		// The chooser must carry the app name as its title and wrap an ACTION_SEND holding the
		// text, with the image path turned into a file Uri as EXTRA_STREAM.
		ShareSDKAndroid.OneKeyShared("my score", "/sdcard/shot.png");
		Intent chooser = waitForStarted();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals(activity.getString(R.string.app_name), chooser.getCharSequenceExtra(Intent.EXTRA_TITLE));
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("my score", send.getStringExtra(Intent.EXTRA_TEXT));
		assertEquals(Uri.fromFile(new File("/sdcard/shot.png")), send.getParcelableExtra(Intent.EXTRA_STREAM));
	}
}
