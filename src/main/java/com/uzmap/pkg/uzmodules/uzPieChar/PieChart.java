/*
 * Draws a pie chart of Element slices inside a square of side twice the radius, with the slices
 * starting at twelve o'clock and running clockwise. initParams must come before init. init turns
 * the element values into sweep angles, sets the drawing square and reports the view's id to the
 * page. onDraw then paints the wedges, then each slice's label at two thirds of the radius along
 * the slice's middle, then the title and subtitle at the centre. The center, fixedOn and fixed
 * fields are only stored here for the caller and take no part in drawing.
 */
package com.uzmap.pkg.uzmodules.uzPieChar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 饼形图的view
 */
public class PieChart extends View {

	private UZModuleContext moduleContext;
	private int id;
	private int radius;
	private int centerX;
	private int centerY;
	private String title;
	private String subTitle;
	private String fixedOn;
	private boolean fixed;
	private List<Element> elements;
	private float[] sweepAngles;
	private RectF drawRange = new RectF();
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public PieChart(Context context) {
		super(context);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public void initParams(UZModuleContext moduleContext, int id, int radius, String title, String subTitle, List<Element> elements) {
		this.moduleContext = moduleContext;
		this.id = id;
		this.radius = radius;
		this.title = title;
		this.subTitle = subTitle;
		this.elements = elements;
	}

	/**
	 * Angles and the drawing square must exist before the first onDraw, because onDraw reads
	 * sweepAngles without a null check; only then is the page told {"id": id}.
	 */
	public void init() {
		initElementAngle();
		resetDrawRange();
		try {
			JSONObject ret = new JSONObject();
			ret.put("id", id);
			moduleContext.success(ret, false);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Replaces the list only; the drawn angles follow it after initElementAngle runs again.
	 */
	public void setElements(List<Element> elements) {
		this.elements = elements;
	}

	/**
	 * Values 1 and 3 sum to 4 and give sweeps of 90 and 270 degrees; a zero sum leaves every angle
	 * at 0, so no wedge is drawn.
	 */
	public void initElementAngle() {
		int sum = 0;
		for (Element element : elements) {
			sum += element.value;
		}
		sweepAngles = new float[elements.size()];
		// Testing sum here keeps the division from producing Infinity or NaN angles.
		for (int i = 0; i < sweepAngles.length && sum != 0; i++) {
			sweepAngles[i] = 360f * elements.get(i).value / sum;
		}
	}

	public void resetDrawRange() {
		// The square sits at the view's own origin, so the view must be at least 2 * radius wide
		// and high to show the whole pie.
		drawRange.set(0, 0, radius * 2, radius * 2);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Canvas angles run clockwise from three o'clock, so -90 starts the first wedge at the
		// top.
		float start = -90;
		for (int i = 0; i < sweepAngles.length; i++) {
			paint.setColor(elements.get(i).color);
			canvas.drawArc(drawRange, start, sweepAngles[i], true, paint);
			start += sweepAngles[i];
		}
		// After the first loop start has grown by the full sweep, which is 360 when the sum is
		// non-zero, so the labels line up with their wedges again; labels come after the wedges so
		// that no wedge covers them.
		for (int i = 0; i < sweepAngles.length; i++) {
			Element element = elements.get(i);
			// With radius 30 and a 90-degree slice starting at 270, the middle is 315 degrees and
			// the label lands at about (44.1, 15.9).
			double middle = Math.toRadians(start + sweepAngles[i] / 2);
			paint.setColor(element.titleColor);
			paint.setTextSize(element.titleSize);
			canvas.drawText(element.title, radius + (float) Math.cos(middle) * radius * 2 / 3,
					radius + (float) Math.sin(middle) * radius * 2 / 3, paint);
			start += sweepAngles[i];
		}
		paint.setColor(Color.BLACK);
		// The text size is one sixth of the radius, and the subtitle sits one fifth of the radius
		// below the centre: for radius 30, size 5 and y 36.
		paint.setTextSize(radius / 6f);
		canvas.drawText(title, radius, radius, paint);
		canvas.drawText(subTitle, radius, radius + radius / 5f, paint);
	}

	public int getCenterX() {
		return centerX;
	}

	public void setCenterX(int centerX) {
		this.centerX = centerX;
	}

	public int getCenterY() {
		return centerY;
	}

	public void setCenterY(int centerY) {
		this.centerY = centerY;
	}

	public int getRadius() {
		return radius;
	}

	public void setRadius(int radius) {
		// The drawing square keeps its old size until resetDrawRange is called.
		this.radius = radius;
	}

	public String getFixedOn() {
		return fixedOn;
	}

	public void setFixedOn(String fixedOn) {
		this.fixedOn = fixedOn;
	}

	public boolean isFixed() {
		return fixed;
	}

	public void setFixed(boolean fixed) {
		this.fixed = fixed;
	}
}
