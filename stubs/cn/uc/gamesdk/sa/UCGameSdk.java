// Stand-in for the UC game SDK (a sign-in service, not in this repository): only what DeviceUtil calls.
package cn.uc.gamesdk.sa;

import cn.uc.gamesdk.sa.iface.open.UCCallbackListener;

public class UCGameSdk {

	private static final UCGameSdk sdk = new UCGameSdk();

	public static UCGameSdk defaultSdk() {
		return sdk;
	}

	/** Answers at once that the player leaves the game. */
	public void exit(UCCallbackListener<String> listener) {
		listener.callback(0, "exit");
	}
}
