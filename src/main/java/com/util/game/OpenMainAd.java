/*
 * Builds a bottom-centered, content-sized banner from the beginad layout, with a web view loading
 * the given URL or, when offline, a bundled asset page. open() reveals it with no timer.
 * removeWebView hides the layout and destroys the web view, so the banner is not meant to be shown
 * again. As in OpenEndAd, open and removeWebView post to the UI thread through the activity stored
 * by init, which must have succeeded first. DeviceUtil.OpenMainAd adds a process-wide guard so
 * that open runs at most once.
 */
package com.util.game;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;

import com.zhangdong.tangguo.uc.R;

public class OpenMainAd {

	private static View frameLayout;
	
	private static WebView webView;
	
	private static Activity webview_activity = null;
	
	private static Button button;
	
	@SuppressLint("NewApi")
	public static void init(Activity activity, final String url) {
		// A null or empty URL leaves every field null, so no banner is created.
		if (url == null || url.compareTo("") == 0)
			return;
		
		boolean network = DeviceUtil.isNetworkConnected(activity);
		String app_open_url = url;

		if (!network) {
			app_open_url = "file:///android_asset/main.html";
		}
		
		webview_activity = activity;
		
		frameLayout = View.inflate(activity,
    			R.layout.beginad, null);
    
		FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(
		        FrameLayout.LayoutParams.WRAP_CONTENT,
		        FrameLayout.LayoutParams.WRAP_CONTENT);
		frameLayoutParams.bottomMargin = 0;
		// WRAP_CONTENT sizing with BOTTOM | CENTER_HORIZONTAL gravity makes this a banner along
		// the bottom edge, not a full-screen overlay.
		frameLayoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
		
		activity.addContentView(frameLayout, frameLayoutParams);
    
		frameLayout.setVisibility(View.INVISIBLE);
		
		webView = (WebView) webview_activity.findViewById(R.id.webView2);
		if(webView != null)
		{
			webView.getSettings().setBuiltInZoomControls(false);
			
			webView.getSettings().setTextSize(WebSettings.TextSize.SMALLEST);
			webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);

			webView.loadUrl(app_open_url);
			
			webView.setWebViewClient(new WebViewClient() {
				
			    public boolean shouldOverrideUrlLoading(WebView view, String url) {
			    	
			        // Returning true after loadUrl keeps link navigation inside the banner.
			        view.loadUrl(url);
			        return true;
			    }
			    
			    // 加载结束
			    public void onPageFinished(WebView view, String url) {
			    }

			});
			
			webView.setDownloadListener(new DownloadListener() {
				@Override
				public void onDownloadStart(String url, String userAgent,
				        String contentDisposition, String mimetype,
				        long contentLength) {

					Uri uri = Uri.parse(url);
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					webview_activity.startActivity(intent);
				}
			});
			
		}
		
		button = (Button) webview_activity.findViewById(R.id.button2);
		
		if(button != null) {
			button.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					removeWebView();
				}
			});
		}
		
	}
	
	public static void open() {
		webview_activity.runOnUiThread(new Runnable() {
			@SuppressLint("SetJavaScriptEnabled")
			public void run() {
				
				if (frameLayout != null) {

					frameLayout.setVisibility(View.VISIBLE);
					frameLayout.bringToFront();
					frameLayout.requestLayout();
					
					webView.setVisibility(View.VISIBLE);
				}
			}
		});
	}
	public static void removeWebView() {
		webview_activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if(webView != null) {

					frameLayout.setVisibility(View.INVISIBLE);
					// Destroys the web view instead of hiding it, which releases the loaded page.
					webView.destroy();
				}
				
			}
		});
	}
}
