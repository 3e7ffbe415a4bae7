/*
 * Builds a full-screen overlay from the endad layout, hidden, with a web view that loads the given
 * URL or, when offline, a bundled asset page. open() shows the overlay and hides it again after a
 * delay or on a button tap. open() and removeWebView post their work to the UI thread through the
 * activity that init stored, so both need init to have succeeded first. Links open in the same web
 * view, and downloads are handed to an external viewer.
 */
package com.util.game;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.zhangdong.tangguo.uc.R;

public class OpenEndAd {

    static View frameLayout;

	static WebView webView;

    private static Activity webview_activity = null;
    
    private static Button button;
	
	public static void init(Activity activity, final String url) {
		// A null or empty URL returns before any field is set, so no overlay exists.
		if (url == null || url.compareTo("") == 0)
			return;
		
		boolean network = DeviceUtil.isNetworkConnected(activity);
		String app_open_url = url;

		if (!network) {
			app_open_url = "file:///android_asset/end.html";
		}
		
		webview_activity = activity;
		
		frameLayout = View.inflate(activity,
    			R.layout.endad, null);
    
		// findViewById on the activity can find webView1 and button1 only after the inflated
		// layout has been added here.
		activity.addContentView(frameLayout,new ViewGroup.LayoutParams(
    			ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
    
		frameLayout.setVisibility(View.INVISIBLE);
		
		webView = (WebView) webview_activity.findViewById(R.id.webView1);
		if(webView != null)
		{
			webView.getSettings().setBuiltInZoomControls(false);
			
			webView.getSettings().setTextSize(WebSettings.TextSize.SMALLEST);
			webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);

			webView.loadUrl(app_open_url);
			
			webView.setWebViewClient(new WebViewClient() {
				
			    public boolean shouldOverrideUrlLoading(WebView view, String url) {
			    	
			        view.loadUrl(url);
			        // Loading the URL and returning true keeps every navigation inside this web
			        // view.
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
		webView.setVisibility(View.INVISIBLE);
		
		button = (Button) webview_activity.findViewById(R.id.button1);
		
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
					
					 // The Handler is created inside the UI-thread runnable, so the hide runs on
					 // the UI thread 4000 ms (4 seconds) later. Every call to open schedules its
					 // own hide.
					 new Handler().postDelayed(new Runnable() { 
						  
					     @Override 
					     public void run() { 
					           
					    	 removeWebView();
					     } 
					  }, 4000); 
					
				}
			}
		});
	}
	
	public static void removeWebView() {
		webview_activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if(webView != null) {

					// Only hides the views. The page stays loaded, so open can show it again.
					frameLayout.setVisibility(View.INVISIBLE);
					webView.setVisibility(View.INVISIBLE);
				}
				
			}
		});
	}
}
