/*
 * Shows at most one camera CaptureView for this module at a time. jsmethod_open records this
 * module in Constans and removes and pauses any view it already shows. It then places a new view
 * at x, y with width and height as given, unconverted, and resumes it. close removes and pauses
 * the view. onClean pauses it and clears Constans only if it still holds this module, so a module
 * opened later stays registered.
 */
package com.uzmap.pkg.uzmodules.uzScannerView;

import android.util.DisplayMetrics;
import android.widget.RelativeLayout;

import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.annotation.UzJavascriptMethod;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;
import com.uzmap.pkg.uzmodules.uzScannerView.Zxing.CaptureView;

public class UzScannerView extends UZModule {

	public UzScannerView(UZWebView webView) {
		super(webView);
	}

	private CaptureView view;
	private float density;

	@UzJavascriptMethod
	public void jsmethod_open(UZModuleContext moduleContext) {
		Constans.setScannerView(this);
		if (view != null) {
			removeViewFromCurWindow(view);
			view.onPause();
			view = null;
		}
		DisplayMetrics metric = new DisplayMetrics();
		mContext.getWindowManager().getDefaultDisplay().getMetrics(metric);
		density = metric.density;

		int x = moduleContext.optInt("x");
		int y = moduleContext.optInt("y");
		int width = moduleContext.optInt("width");
		int height = moduleContext.optInt("height");

		// The widget info and the whole call context are handed to the view, which reads its own
		// options from them.
		view = new CaptureView(mContext, getWidgetInfo(), moduleContext);

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				width, height);
		params.setMargins(x, y, 0, 0);
		insertViewToCurWindow(view, params);
		view.onResume();
	}

	@UzJavascriptMethod
	public void jsmethod_close(UZModuleContext moduleContext) {
		if (view != null) {
			removeViewFromCurWindow(view);
			view.onPause();
			view = null;
		}
	}

	@Override
	protected void onClean() {
		if (view != null) {
			view.onPause();
			view = null;
		}
		if (Constans.getScannerView() == this) {
			Constans.setScannerView(null);
		}
		super.onClean();
	}
}
