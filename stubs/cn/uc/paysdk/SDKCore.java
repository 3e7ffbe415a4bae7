// Stand-in for the UC pay SDK (billing, not in this repository). It answers unpaid;
// only a test's own call to setPaidForTests makes it answer a paid order.
package cn.uc.paysdk;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import cn.uc.paysdk.face.commons.Response;
import cn.uc.paysdk.face.commons.SDKCallbackListener;
import cn.uc.paysdk.face.commons.SDKError;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public class SDKCore {

	private static boolean paid = false;

	public static void setPaidForTests(boolean paid) {
		SDKCore.paid = paid;
	}

	public static void pay(Activity activity, Intent intent, SDKCallbackListener listener) throws JSONException {
		if (paid) {
			JSONObject data = new JSONObject();
			data.put("CP_ORDER_ID", intent.getStringExtra("cp_order_id"));
			data.put("PAY_MONEY", intent.getStringExtra("order_amount"));
			data.put("PRO_NAME", intent.getStringExtra("product_name"));
			data.put("TRADE_ID", UUID.randomUUID().toString());
			data.put("PAY_TYPE", "stand-in");
			data.put("ORDER_STATUS", "S");
			data.put("ORDER_FINISH_TIME", String.valueOf(System.currentTimeMillis()));
			listener.onSuccessful(0, new Response(101, data.toString()));
		} else {
			listener.onErrorResponse(new SDKError("unpaid"));
		}
		Log.i("SDKCore", "pay answered: " + (paid ? "paid " : "unpaid ") + intent.getStringExtra("product_name"));
	}
}
