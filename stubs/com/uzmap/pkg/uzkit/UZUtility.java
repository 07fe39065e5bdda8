// Stand-in for the app engine: its unit and colour helpers.
package com.uzmap.pkg.uzkit;

import android.content.res.Resources;
import android.graphics.Color;

public class UZUtility {

	public static int dipToPix(int dp) {
		return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
	}

	public static int parseCssColor(String color) {
		return Color.parseColor(color);
	}
}
