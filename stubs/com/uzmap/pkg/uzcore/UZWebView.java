// Stand-in for the app engine: the page a module is made for, and its window.
package com.uzmap.pkg.uzcore;

import android.app.Activity;
import android.widget.RelativeLayout;

public class UZWebView extends RelativeLayout {

	public UZWebView(Activity activity) {
		super(activity);
	}
}
