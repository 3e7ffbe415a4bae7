/*
 * Static helpers that the game's native layer calls for device and app info, purchases, ads,
 * dialogs and exit. They share sContext, which defaults to HelloCpp.context until init replaces
 * it, and the Handler made in init. GoPay writes price, is_reward, Zs and Gold into static fields,
 * and the Get* methods read them back. A confirmed payment calls the native paySuccess. Most UI
 * and SDK entry points start a new thread and give it its own Looper, so they can be called from
 * threads that have none.
 */
package com.util.game;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import cn.uc.gamesdk.sa.UCGameSdk;
import cn.uc.gamesdk.sa.iface.open.UCCallbackListener;
import cn.uc.paysdk.SDKCore;
import cn.uc.paysdk.face.commons.Response;
import cn.uc.paysdk.face.commons.SDKCallbackListener;
import cn.uc.paysdk.face.commons.SDKError;

import com.MrLi.JunJunShiJie.HelloCpp;
import com.tendcloud.tenddata.TDGAVirtualCurrency;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Hashtable;
import java.util.Random;

public class DeviceUtil {
	/**
	 * Created by init on the calling thread. Runnables posted to it from the pay callback run on
	 * that thread's Looper.
	 */
	static Handler handler;
	/**
	 * Read once when the class initialises, so it holds whatever HelloCpp.context is at that
	 * moment. Later methods use the value passed to init if init has run.
	 */
	static Context sContext = HelloCpp.context;
	
	/**
	 * GoPay overwrites Gold, price and is_reward, and the getters below return them to the caller.
	 */
	public static int Gold = 0;
	public static int price = 0;
	public static int is_reward = 0;
	
	/**
	 * Kept between purchases: a price that GoPay does not map leaves the previous purchase's Zs
	 * and Gold in place.
	 */
	static int Zs = 0;
	public static int i = 0;
	public static int bigStage = 0;
	public static int smallStage = 0;
	
	/**
	 * Set once by OpenMainAd() and cleared by nothing in this class, so the main ad can be opened
	 * at most once per process.
	 */
	static boolean is_open = false;
	
	public static void init(Context context) {
		sContext = context;
		// new Handler() binds to the calling thread's Looper, so init must be called on a thread
		// that already has one, such as the main thread.
		handler = new Handler();
	}
	
	/**
	 * 获取版本号
	 * @return 当前应用的版本号
	 */
	public static int getVersionCode() {
		ApplicationInfo applicationInfo = sContext.getApplicationInfo();
        // Returned unchanged when the package lookup throws, so callers get 1 instead of an
        // exception.
        int versionCode = 1;
        try {
            PackageInfo packageInfo = sContext.getPackageManager().getPackageInfo(applicationInfo.packageName, 0);
            versionCode = packageInfo.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionCode;
	}
	
	/**
	 * 获取设备号
	 * @return 当前设备的唯一号
	 */
	public static String getDeviceId() {
		// Gathers five device values, each inside its own try, so a missing permission or missing
		// hardware leaves only that part null instead of aborting the whole method.
		String i_ret = null;
        
        try {
        	TelephonyManager telephony_manager = (TelephonyManager)sContext.getSystemService(Context.TELEPHONY_SERVICE);
        	i_ret = telephony_manager.getDeviceId();
        }
        catch (Throwable i_err)
        {
        }
        
        String l_ret = null;
        
        // Each digit is the field's length modulo 10, so a MODEL of "Nexus 5" (7 characters) adds
        // the digit 7. With the prefix, the result is always 15 characters.
        try {
            // "35" followed by one digit for each of 13 build fields
            l_ret = "35"+
                        Build.BOARD.length()%10
                        +Build.BRAND.length()%10
                        +Build.CPU_ABI.length()%10
                        +Build.DEVICE.length()%10
                        + Build.DISPLAY.length()%10
                        + Build.HOST.length()%10
                            + Build.ID.length()%10
                        +Build.MANUFACTURER.length()%10
                        + Build.MODEL.length()%10
                        + Build.PRODUCT.length()%10
                        + Build.TAGS.length()%10
                        + Build.TYPE.length()%10
                        + Build.USER.length()%10;
        } catch (Throwable i_err) {}
        
        String a_ret = null;
        
        try {
        	a_ret = Settings.Secure.getString(sContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        catch (Throwable i_err){ }
        
        String w_ret = null;
        
        try {
        	WifiManager wifi_manager = (WifiManager) sContext.getSystemService(Context.WIFI_SERVICE);
        	w_ret = wifi_manager.getConnectionInfo().getMacAddress();
        }
        catch (Throwable i_err)	{ }
        
        String b_ret = null;
        
        try {
        	b_ret = BluetoothAdapter.getDefaultAdapter().getAddress();
        }
        catch (Throwable i_err) {	}
        
        String r_ret = null;
        
        try {
            // Concatenating a null String yields the text "null". A source that failed therefore
            // still adds a fixed piece, which keeps the hash deterministic for that device.
            r_ret = i_ret + l_ret + a_ret + w_ret + b_ret;
        }
        catch (Throwable i_err) {	}
        
        MessageDigest m_digest = null;
        
        try {
        	m_digest = MessageDigest.getInstance("MD5");
        }
        catch (NoSuchAlgorithmException e) {
        	e.printStackTrace();
        }
        
        m_digest.update(r_ret.getBytes(), 0,  r_ret.length());
        byte m_digestValue[] = m_digest.digest();
        String r = new String();
        // Hex-encodes the 16 MD5 bytes. Values below 0x10 get a leading "0" so every byte gives
        // exactly two digits: 0x0A becomes "0a", then "0A" after toUpperCase. The result is always
        // 32 characters.
        for(int i=0; i<m_digestValue.length; i++) {
        	int value = m_digestValue[i]&0xFF;
        	if( value<0x10 )
        		r += "0";
            r += Integer.toHexString(value);
        }
        
        return r.toUpperCase();
     }

	public static String getDeviceId_czy() {

		String i_ret = null;

		try {
			TelephonyManager tel = (TelephonyManager) sContext
				.getSystemService(Context.TELEPHONY_SERVICE);
			i_ret = tel.getDeviceId();
		} catch (Throwable i_err) {
		}
			// Runs only when no telephony ID was obtained, whether because of an exception or a
			// null return.
			if (i_ret == null) {
				// Seeded with the current time, so the fallback differs from call to call and is
				// not stable for a device.
				Random random = new Random(System.currentTimeMillis());
				
				String millis = String.valueOf(System.currentTimeMillis());
				// Loops until the absolute value has exactly 9 digits, for example 123456789. The
				// first 6 digits of the current millis are then appended, giving a 15-character
				// ID.
				for (;;) {
					i_ret = String.valueOf(Math.abs(random.nextInt()));
					if( i_ret.length() == 9 ) {
						break;
					}
				}

				i_ret = i_ret + millis.substring(0, 6);
			}
			return i_ret;
			}
        
	/**
	 * 获取sd卡路径
	 */
	public static String getSDPath() {
		String sdPath = null;
		// sdPath stays null when external storage is not mounted, and null is returned.
		boolean isSDCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
		if (isSDCardExist) {
			File file = Environment.getExternalStorageDirectory();
			sdPath = file.getAbsolutePath();
		}
		// Drops one trailing slash, so "/sdcard/" is returned as "/sdcard".
		if (sdPath != null && sdPath.substring(sdPath.length() - 1).equals("/")) {
			sdPath = sdPath.substring(0, sdPath.length() - 1);
		}
		return sdPath;
	}
	
	public static String getAPKPath() {
		ApplicationInfo applicationInfo = sContext.getApplicationInfo();
		return applicationInfo.sourceDir;
	}
	
	private static void installApk(String apk_file_name) {
		File apkfile = new File(apk_file_name);
		// Returns silently when the file is missing, without starting the installer or ending the
		// process.
		if (!apkfile.exists()) {
			return;
		}

		Intent i = new Intent(Intent.ACTION_VIEW);
		// FLAG_ACTIVITY_NEW_TASK is required because sContext need not be an Activity.
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.setDataAndType(Uri.parse("file://" + apk_file_name),"application/vnd.android.package-archive");
		sContext.startActivity(i);
		// Ends this app's process right after handing the APK to the installer.
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	/**
	 * 获取应用版本号
	 */
	public static String getVersionName() {
		// Returns an empty string if the package lookup throws.
		String versionName = "";
		try {
			PackageManager pkm = sContext.getPackageManager();
			PackageInfo packInfo = pkm.getPackageInfo(sContext.getPackageName(), 0);
			versionName = packInfo.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return versionName;
	}
	
	public static void openURL(final String url) {

		new Thread(new Runnable() {
			
			@Override
			public void run() {
				// prepare() gives the new worker thread a Looper of its own.
				Looper.prepare();
				Uri uri = Uri.parse(url);
				Intent it = new Intent(Intent.ACTION_VIEW, uri);
				sContext.startActivity(it);
				Looper.myLooper().quit();
				Looper.loop();
			}
		}).start();
	}

	public static void GoPay(final Hashtable<String, String> cpInfo) {
		
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				// The Looper prepared here is kept running by loop() at the end, so this worker
				// thread stays alive after pay() returns.
				Looper.prepare();

				// cpInfo must hold integer strings under "amount" and "is_reward". parseInt throws
				// on a missing or non-numeric value, which ends this thread before any payment
				// starts.
				DeviceUtil.price = Integer.parseInt(cpInfo.get("amount"));
				DeviceUtil.is_reward = Integer.parseInt(cpInfo.get("is_reward"));
				String PRODUCT_NAME = "20钻石";
				if (DeviceUtil.is_reward == 0) {
					// Normal purchases map price to Zs: 1, 2, 6 and 12 give twenty times the
					// price, 20 gives 500 and 30 gives 800. Any other price keeps the default name
					// and leaves Zs and Gold unchanged.
					switch (price) {
					case 1:
						PRODUCT_NAME = "20钻石";
						Zs = 20;
						Gold = 0;
						break;
					case 2:
						PRODUCT_NAME = "40钻石";
						Zs = 40;
						Gold = 0;
						break;
					case 6:
						PRODUCT_NAME = "120钻石";
						Zs = 120;
						Gold = 0;
						break;
					case 12:
						PRODUCT_NAME = "240钻石";
						Zs = 240;
						Gold = 0;
						break;
					case 20:
						PRODUCT_NAME = "500钻石";
						Zs = 500;
						Gold = 0;
						break;
					case 30:
						PRODUCT_NAME = "800钻石";
						Zs = 800;
						Gold = 0;
						break;
					}
				} else {
					// Reward purchases handle only prices 2 and 6. Price 2 sets Zs 400 and Gold
					// 8000 while keeping the default product name.
					if (price == 2) {
						Zs = 400;
						Gold = 8000;
					}else if(price ==6){
						PRODUCT_NAME = "200钻石";
						Zs = 200;
						Gold = 0;
					}
				}
				Intent payIntent = new Intent();
				// cp_order_id and order_id come from two separate currentTimeMillis calls and can
				// differ. Only order_id links the analytics charge request to its success call.
				payIntent.putExtra("cp_order_id",System.currentTimeMillis() + "");
				payIntent.putExtra("app_name", "钻石");
				payIntent.putExtra("product_name", PRODUCT_NAME);
				payIntent.putExtra("order_amount", String.valueOf(price));
				
				final String order_id = String.valueOf(System.currentTimeMillis());
				TDGAVirtualCurrency.onChargeRequest(order_id,"1",price,"CNY",Zs,"uc");

				try {
					// The cast needs sContext to be an Activity. A ClassCastException here is
					// caught below, and then no payment window opens.
					SDKCore.pay((Activity) sContext, payIntent,
							new SDKCallbackListener() {

						@Override
						public void onSuccessful(int code, Response response) {
							if (response.getType() == 100) {
							} else if (response.getType() == 101) {
								response.setMessage("00");

								// getString throws JSONException when a key is missing. A missing
								// CP_ORDER_ID, TRADE_ID, PAY_MONEY, PAY_TYPE or ORDER_STATUS skips
								// paySuccess. A missing ORDER_FINISH_TIME or PRO_NAME throws only
								// after paySuccess and onChargeSuccess have run.
								try {
									String dataStr = response.getData();
									if (dataStr != null) {

										JSONObject data = new JSONObject(dataStr);
										String cpOrderId = data.getString("CP_ORDER_ID");
										String tradeId = data.getString("TRADE_ID");
										String payMoney = data.getString("PAY_MONEY");
										String payType = data.getString("PAY_TYPE");
										String orderStatus = data.getString("ORDER_STATUS");
										// The reward is granted only for response type 101 with
										// non-null data. Type 100 and error responses never reach
										// this call.
										paySuccess();
										TDGAVirtualCurrency.onChargeSuccess(order_id);
										final String finishtime = data.getString("ORDER_FINISH_TIME");
										final String proName = data.getString("PRO_NAME");
									}
									handler.post(new Runnable() {
										public void run() {
										}
									});
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						}

						public void onErrorResponse(SDKError error) {
							String errorMsg = error.getMessage();
							if (TextUtils.isEmpty(errorMsg)) {
							}
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
				Looper.loop();
			}
		}).start();
	}
	
	public static void exit() {
		UCGameSdk.defaultSdk().exit(new UCCallbackListener<String>() {

            @Override
            public void callback(int arg0, String arg1) {

                // Ends the process in the callback, whatever code and message the SDK passes.
                System.exit(0);
            }
      });
	}
	
	public static void openAd() {

		new Thread(new Runnable() {
			
			@Override
			public void run() {
				Looper.prepare();

				// Needs OpenEndAd.init to have run first, because open() posts its work through
				// the activity that init stored.
				OpenEndAd.open();
				Looper.loop();
			}
		}).start();
	}
	
	public static void OpenMainAd() {
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				Looper.prepare();
				// Because is_open stays true after the first call, later calls, including calls
				// after RemoveMainAd, do nothing.
				if (!is_open) {
					is_open = true;
					OpenMainAd.open();
				}
				Looper.loop();
			}
		}).start();
	}
	
	public static void RemoveMainAd() {
		
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				Looper.prepare();
				
				// OpenMainAd.removeWebView destroys the banner's web view. Together with is_open,
				// this means it is never shown again through this class.
				OpenMainAd.removeWebView();
				
				Looper.loop();
			}
		}).start();
		
	}
	
	public static int GetGold() {
		// Returns the value from the most recent GoPay, or 0 if GoPay has not run.
		return Gold;
	}
	
	public static int GetZs() {
		return Zs;
	}
	
	public static int GetIs_Reward() {
		return is_reward;
	}
	
	public static int GetMoney() {
		return price;
	}
	
	public static void alert(String message) {
		// Builds the dialog on sContext and shows it on the calling thread, which needs a Looper.
		// CCAlert below provides one.
		AlertDialog.Builder bld = new AlertDialog.Builder(sContext);
		bld.setMessage(message);
		bld.setNeutralButton("OK", null);
		bld.create().show();
	}
	
	public static void CCAlert() {
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				Looper.prepare();
				alert("名字含有非法字符，请重新输入!");
				Looper.loop();
			}
		}).start();
	}
	
	public static void setBigStage(int num) {
		// Stores the value shifted by one, so an input of 0 is stored as 1. setSmallStage stores
		// its value unchanged.
		bigStage = num+1;
	}
	
	public static void setSmallStage(int num) {
		smallStage = num;
	}
	
	/**
	 * Implemented in native code. It is called on the thread where the pay SDK delivers its
	 * success callback.
	 */
	public static native void paySuccess();
	
	/**
	 * Returns false for a null context or when there is no active network. Otherwise it returns
	 * the active network's isAvailable().
	 */
	public static boolean isNetworkConnected(Context context) {  
	    if (context != null) {  
	        ConnectivityManager mConnectivityManager = (ConnectivityManager) context  
	                .getSystemService(Context.CONNECTIVITY_SERVICE);  
	        NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();  
	        if (mNetworkInfo != null) {  
	            return mNetworkInfo.isAvailable();  
	        }  
	    }  
	    return false;  
	}  
}
