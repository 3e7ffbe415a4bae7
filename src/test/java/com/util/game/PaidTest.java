/*
 * Checks one paid order: with SDKCore answering paid, pay must reach DeviceUtil.paySuccess, and
 * TalkingData must log onChargeSuccess. Afterwards the thread that called paySuccess is still
 * alive and the main looper still has queued work.
 */
package com.util.game;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import cn.uc.paysdk.SDKCore;

import com.MrLi.JunJunShiJie.HelloCpp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** A paid order: the native engine's paySuccess is a shadow here, so DeviceUtil is instrumented. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.util.game", shadows = PaidTest.ShadowDeviceUtil.class)
public class PaidTest {

	@Implements(DeviceUtil.class)
	public static class ShadowDeviceUtil {
		/**
		 * Static so the test can read it after pay returns; it is set on whichever thread calls
		 * paySuccess.
		 */
		static Thread payThread;

		@Implementation
		protected static void paySuccess() {
			payThread = Thread.currentThread();
		}
	}

	@Test
	public void paidOrderReachesTheEngineAndReportsTheCharge() throws Exception {
		Robolectric.buildActivity(HelloCpp.class).setup();
		// paid is static in SDKCore, so finally resets it and later tests get unpaid answers
		// again.
		SDKCore.setPaidForTests(true);
		try {
			DeviceUtilTest.pay("30", "0");
		} finally {
			SDKCore.setPaidForTests(false);
		}
		assertNotNull(ShadowDeviceUtil.payThread);
		assertTrue(DeviceUtilTest.logged("onChargeSuccess"));
		assertFalse(shadowOf(getMainLooper()).isIdle());
		assertTrue(ShadowDeviceUtil.payThread.isAlive());
	}
}
