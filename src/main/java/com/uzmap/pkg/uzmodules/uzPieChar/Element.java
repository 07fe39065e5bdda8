/*
 * Holds one pie slice's weight, fill colour and label text, colour and size; PieChart reads these
 * package-private fields directly.
 */
package com.uzmap.pkg.uzmodules.uzPieChar;

/**
 * 饼形图的一块
 */
public class Element {

	/**
	 * Weight relative to the sum of all elements' values; the slice's sweep angle is proportional
	 * to it.
	 */
	int value;
	int color;
	String title;
	int titleColor;
	int titleSize;

	public void setValue(int value) {
		this.value = value;
	}

	public void setColor(int color) {
		this.color = color;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTitleColor(int titleColor) {
		this.titleColor = titleColor;
	}

	public void setTitleSize(int titleSize) {
		this.titleSize = titleSize;
	}
}
