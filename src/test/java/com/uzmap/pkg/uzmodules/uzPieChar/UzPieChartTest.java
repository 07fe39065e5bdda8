/*
 * Drives the pie chart module through its page methods and checks the id replies, the view frames
 * and the pixel colours of the drawn pie.
 */
package com.uzmap.pkg.uzmodules.uzPieChar;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import com.uzmap.pkg.uzcore.ModuleTest;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * xhdpi sets the density to 2; native graphics mode lets the pixel checks see real drawing.
 */
@Config(qualifiers = "xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UzPieChartTest extends ModuleTest {

	/**
	 * Red has weight 1 of 4, so it is the 90-degree wedge from twelve to three o'clock; blue fills
	 * the rest.
	 */
	static final String RED_QUARTER = "{x:100,y:100,radius:30,elements:[{value:1,color:'#ff0000'},{value:3,color:'#0000ff'}]}";
	UzPieChart pie;

	@Before
	public void setUp() {
		pie = new UzPieChart(window);
	}

	/**
	 * Renders the child at index into a 200x200 bitmap; 0 means a transparent pixel with nothing
	 * drawn.
	 */
	int pixel(int index, int x, int y) {
		Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
		window.getChildAt(index).draw(new Canvas(bitmap));
		return bitmap.getPixel(x, y);
	}

	@Test
	public void open() throws Exception {
		pie.jsmethod_open(call(RED_QUARTER));
		pie.jsmethod_open(call("{}"));
		// Ids start at 1 and go up with each open.
		assertEquals("[{\"id\":1}, {\"id\":2}]", answers.toString());
		// The asserted frame is x and y minus twice the radius, with a side of four times the
		// radius: 100 - 60 = 40 and 4 * 30 = 120.
		assertEquals("40,40,120,120", frame(0));
		assertEquals(window.getResources().getDisplayMetrics().widthPixels / 4 * 2, window.getChildAt(1).getLayoutParams().width);
		// In the 120 square with centre (60,60), (80,30) lies in the upper-right quarter (red) and
		// (30,90) in the lower-left (blue).
		assertEquals(Color.RED, pixel(0, 80, 30));
		assertEquals(Color.BLUE, pixel(0, 30, 90));
	}

	@Test
	public void reloadData() throws Exception {
		pie.jsmethod_open(call(RED_QUARTER));
		pie.jsmethod_reloadData(call("{id:1,elements:[{value:3,color:'#ff0000'},{value:1,color:'#0000ff'}]}"));
		assertEquals(Color.RED, pixel(0, 30, 90));
		// At 3:1, red spans 270 degrees from the top clockwise, leaving the upper-left quarter to
		// blue.
		assertEquals(Color.BLUE, pixel(0, 30, 30));
	}

	@Test
	public void setFrame() throws Exception {
		pie.jsmethod_open(call(RED_QUARTER));
		pie.jsmethod_setFrame(call("{id:1,x:50}"));
		assertEquals("-10,40,120,120", frame(0));
		pie.jsmethod_setFrame(call("{id:1,y:70}"));
		assertEquals("-10,10,120,120", frame(0));
		pie.jsmethod_setFrame(call("{id:1,radius:20}"));
		// A radius of 20 gives side 80, so the left of 10 is 50 - 40; x and y keep their earlier
		// values.
		assertEquals("10,30,80,80", frame(0));
		assertEquals(Color.RED, pixel(0, 60, 20));
		// (100,20) lies outside the 80-pixel view, so nothing is drawn there.
		assertEquals(0, pixel(0, 100, 20));
	}

	@Test
	public void hideAndShow() throws Exception {
		pie.jsmethod_open(call(RED_QUARTER));
		pie.jsmethod_hide(call("{id:1}"));
		assertEquals(View.GONE, window.getChildAt(0).getVisibility());
		pie.jsmethod_show(call("{id:1}"));
		assertEquals(View.VISIBLE, window.getChildAt(0).getVisibility());
	}

	@Test
	public void close() throws Exception {
		pie.jsmethod_open(call(RED_QUARTER));
		pie.jsmethod_open(call(RED_QUARTER));
		pie.jsmethod_close(call("{id:1}"));
		assertEquals(1, window.getChildCount());
		// A close without an id is expected to remove every remaining view.
		pie.jsmethod_close(call("{}"));
		assertEquals(0, window.getChildCount());
	}

	@Test
	public void onClean() throws Exception {
		pie.jsmethod_open(call(RED_QUARTER));
		pie.onClean();
		assertEquals(0, window.getChildCount());
	}

	@Test
	public void elementRules() throws Exception {
		// The bare number and the entry without a value add no visible wedge; the two equal halves
		// put red on the right and blue on the left.
		pie.jsmethod_open(call("{x:100,y:100,radius:30,elements:[5,{color:'#00ff00'},{value:1,color:'#ff0000'},{value:1,color:'#0000ff'}]}"));
		pie.jsmethod_open(call("{x:100,y:100,radius:30}"));
		assertEquals(Color.RED, pixel(0, 90, 60));
		assertEquals(Color.BLUE, pixel(0, 30, 60));
		// The second chart has no elements, so its angle sum is zero and no wedge appears.
		assertEquals(0, pixel(1, 90, 60));
	}
}
