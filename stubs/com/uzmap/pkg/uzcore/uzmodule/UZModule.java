// Stand-in for the app engine: a module made for one page, inserting views into its window.
package com.uzmap.pkg.uzcore.uzmodule;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

import com.uzmap.pkg.uzcore.UZWebView;

public class UZModule {

	protected Activity mContext;
	private UZWebView mWebView;

	public UZModule(UZWebView webView) {
		mWebView = webView;
		mContext = (Activity) webView.getContext();
	}

	public void insertViewToCurWindow(View view, RelativeLayout.LayoutParams params) {
		mWebView.addView(view, params);
	}

	/**
	 * In this stub fixedOn and fixed are ignored, so the view lands in the same window as with the
	 * two-argument form.
	 */
	public void insertViewToCurWindow(View view, RelativeLayout.LayoutParams params, String fixedOn, boolean fixed) {
		insertViewToCurWindow(view, params);
	}

	public void removeViewFromCurWindow(View view) {
		mWebView.removeView(view);
	}

	public UZWidgetInfo getWidgetInfo() {
		return new UZWidgetInfo();
	}

	protected void onClean() {
	}
}
