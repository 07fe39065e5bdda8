/*
 * Gives each Robolectric test a fresh Activity whose content view is a UZWebView, into which
 * modules insert their views. call() builds a module context that records every success result in
 * answers, in order. frame() reads back where a child view was placed.
 */
package com.uzmap.pkg.uzcore;

import android.app.Activity;
import android.view.ViewGroup.MarginLayoutParams;

import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A page's window for a module under test, and the callbacks its calls answer. */
@RunWith(RobolectricTestRunner.class)
public abstract class ModuleTest {

	protected UZWebView window;
	protected List<JSONObject> answers = new ArrayList<JSONObject>();

	@Before
	public void setUpWindow() {
		Activity activity = Robolectric.setupActivity(Activity.class);
		window = new UZWebView(activity);
		activity.setContentView(window);
	}

	protected String frame(int index) {
		// The cast requires MarginLayoutParams, which RelativeLayout.LayoutParams extends.
		MarginLayoutParams p = (MarginLayoutParams) window.getChildAt(index).getLayoutParams();
		// Formatted as left,top,width,height, for example "40,40,120,120".
		return p.leftMargin + "," + p.topMargin + "," + p.width + "," + p.height;
	}

	protected UZModuleContext call(String json) throws Exception {
		return new UZModuleContext(json) {
			@Override
			public void success(JSONObject ret, boolean delete) {
				answers.add(ret);
			}
		};
	}
}
