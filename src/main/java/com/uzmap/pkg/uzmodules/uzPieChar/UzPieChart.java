/*
 * Places pie chart views over the current window and lets script calls create, redraw, move, hide,
 * show and remove them. jsmethod_open gives each chart a new id and builds it from the call's
 * title, subtitle and elements. It stores the center, radius-derived size and fixed settings on
 * the chart, then inserts it into the window. Every other call looks a chart up by that id in
 * mViewMap and does nothing if it is missing. close and onClean take views out of the window and
 * out of the map, and setFrame reuses the stored values for any key it is not given.
 */
package com.uzmap.pkg.uzmodules.uzPieChar;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RelativeLayout;

import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;
import com.uzmap.pkg.uzkit.UZUtility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 饼形图
 * 
 */
public class UzPieChart extends UZModule {

	/**
	 * Id source for new charts: it is incremented before use, so the first chart gets 1, and it is
	 * never decremented, so ids are not handed out twice in this module.
	 */
	private int mViewId;
	/**缓存所有的view*/
	@SuppressLint("UseSparseArrays")
	private Map<Integer,PieChart> mViewMap = new HashMap<Integer,PieChart>();
	
	public UzPieChart(UZWebView webView) {
		super(webView);
	}
	
	public void jsmethod_open(UZModuleContext moduleContext) {    		
		mViewId++;
		// x and y default to 0 and 100 and are used as pixels without conversion, while a given
		// radius is converted from dip.
		int x=0,y=100,radius;
		x = moduleContext.optInt("x",x);
		y = moduleContext.optInt("y",y);
		if (moduleContext.isNull("radius")) {
			// Without a radius the chart takes a quarter of the screen width in pixels, e.g. 1080
			// px wide gives 270.
			radius = getScreenWidth()/4;
		}else {
			radius = UZUtility.dipToPix(moduleContext.optInt("radius"));
		}
        String fixedOn = moduleContext.optString("fixedOn");
        // fixed defaults to true and is forced back to true when fixedOn is absent, even if the
        // call passed false.
        boolean fixed = moduleContext.optBoolean("fixed", true);
        if (moduleContext.isNull("fixedOn")) {
        	fixed = true;
		}
        PieChart pieChart = getPieChart(moduleContext,mViewId,radius);
        pieChart.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				System.out.println("onClick");
			}
		});
        // Center and fixed settings are kept on the chart so setFrame can fall back on them and
        // reinsert it the same way.
        pieChart.setCenterX(x);
        pieChart.setCenterY(y);
        pieChart.setFixedOn(fixedOn);
        pieChart.setFixed(fixed);
        mViewMap.put(mViewId, pieChart);
        insertViewToCurWindow(pieChart, getLayoutParams(x, y, radius), fixedOn, fixed);
	}

	private PieChart getPieChart(UZModuleContext moduleContext,int id,int radius){
		String title = moduleContext.optString("title", "标题");
		String subTitle = moduleContext.optString("subTitle", "子标题");
		List<Element> elements = getElements(moduleContext);
		PieChart pieChart = new PieChart(mContext);
		// The chart receives all parameters and elements before init is called on it.
		pieChart.initParams(moduleContext, id,radius,title,subTitle,elements);
		pieChart.init();
		return pieChart;
	}
	
	private RelativeLayout.LayoutParams getLayoutParams(int x,int y,int radius){
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(radius*2, radius*2);
		// Negative offsets are allowed: the margins put the square's top-left at (x-r, y-r), so
		// (x, y) is its center; e.g. x=0, y=100, r=270 gives margins -270, -170 and a 540 px
		// square.
		layoutParams.setMargins(x-radius, y-radius, 0, 0);
		return layoutParams;
	}
	
	private List<Element> getElements(UZModuleContext moduleContext){
		List<Element> elements = new ArrayList<Element>();
		// A missing elements key yields an empty list rather than null.
		if (!moduleContext.isNull("elements")) {
			JSONArray elementsJson = moduleContext.optJSONArray("elements");
			for (int i = 0; i < elementsJson.length(); i++) {
				try {
					// A non-object entry throws here and is skipped by the outer catch, so the
					// list can be shorter than the array.
					JSONObject elementJson = elementsJson.getJSONObject(i);
					Element element = new Element();
					// Each field is parsed on its own, so one bad field only falls back (value 0,
					// color white, title empty) without dropping the element.
					try {
						int value = elementJson.getInt("value");
						element.setValue(value);
					} catch (JSONException e) {
						element.setValue(0);
						e.printStackTrace();
					}
					try {
						String colorStr = elementJson.getString("color");
						int color = UZUtility.parseCssColor(colorStr);
						element.setColor(color);
					} catch (JSONException e) {
						element.setColor(Color.WHITE);
						e.printStackTrace();
					}
					try {
						String title = elementJson.getString("title");
						element.setTitle(title);
					} catch (JSONException e) {
						element.setTitle("");
						e.printStackTrace();
					}
					String colorStr = elementJson.optString("titleColor","#FFFFFF");
					int color = UZUtility.parseCssColor(colorStr);
					element.setTitleColor(color);
					// With no default given, a missing titleSize is read as 0.
					int titleSize = elementJson.optInt("titleSize");
					element.setTitleSize(titleSize);
					elements.add(element);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return elements;
	}
	
	/**
	 * 加载数据
	 * @param moduleContext
	 */
	public void jsmethod_reloadData(UZModuleContext moduleContext) {
		if (!moduleContext.isNull("id")) {
			int id = moduleContext.optInt("id");
			PieChart pieChart = mViewMap.get(id);
			if (pieChart!=null) {
				pieChart.setElements(getElements(moduleContext));
				// Angles are recomputed from the new elements before invalidate asks for a redraw.
				pieChart.initElementAngle();
				pieChart.invalidate();
			}
		}
	}
	
	/**
	 * 调整饼图位置
	 * @param moduleContext
	 */
	public void jsmethod_setFrame(UZModuleContext moduleContext){
        if (!moduleContext.isNull("id")) {
			int id = moduleContext.optInt("id");
			PieChart pieChart = mViewMap.get(id);
			if (pieChart!=null) {
				int x,y;
				// Keys left out keep the chart's stored center or radius, so a call with only
				// radius resizes around the same center.
				if (moduleContext.isNull("x")) {
					x = pieChart.getCenterX();
				}else{
					x = moduleContext.optInt("x", 0);
				}
				if (moduleContext.isNull("y")) {
					y = pieChart.getCenterY();
				}else{
					y = moduleContext.optInt("y", 100);
				}
				int radius;
				if (moduleContext.isNull("radius")) {
					radius = pieChart.getRadius();
				}else{
					radius = UZUtility.dipToPix(moduleContext.optInt("radius"));
				}
				RelativeLayout.LayoutParams layoutParams = getLayoutParams(x, y, radius);
				pieChart.setCenterX(x);
				pieChart.setCenterY(y);
				pieChart.setRadius(radius);
				// The draw range is reset after the new radius is stored, then the view is removed
				// and inserted again with the new params and its original fixedOn and fixed.
				pieChart.resetDrawRange();
				removeViewFromCurWindow(pieChart);
				insertViewToCurWindow(pieChart, layoutParams, pieChart.getFixedOn(), pieChart.isFixed());
			}
		}
	}
	
	/**
	 * 关闭
	 * @param moduleContext
	 */
	public void jsmethod_close(UZModuleContext moduleContext) {    		
		if (moduleContext.isNull("id")) {
			// Without an id every chart is removed and the map emptied; with an id only that one
			// goes, and an unknown id is harmless.
			for (int  id : mViewMap.keySet()) {
				PieChart pieChart = mViewMap.get(id);
				if (pieChart!=null) {
					removeViewFromCurWindow(pieChart);
				}
			}
			mViewMap.clear();
		}else{
			int id = moduleContext.optInt("id");
			PieChart pieChart = mViewMap.get(id);
			if (pieChart!=null) {
				removeViewFromCurWindow(pieChart);
			}
			mViewMap.remove(id);
		}
	}
	
	/**
	 * 隐藏
	 * @param moduleContext
	 */
	public void jsmethod_hide(UZModuleContext moduleContext) {
		setPieChartVisibility(moduleContext, View.GONE);
	}
	
	/**
	 * 显示
	 * @param moduleContext
	 */
	public void jsmethod_show(UZModuleContext moduleContext) {    		
		setPieChartVisibility(moduleContext, View.VISIBLE);
	}
	
	/**
	 * 设置是否可见
	 * @param moduleContext
	 * @param type (View.VISIBLE;View.GONE;View.INVISIBLE)
	 */
	private void setPieChartVisibility(UZModuleContext moduleContext,int type){
    	// A missing or unknown id leaves every chart unchanged.
    	if (!moduleContext.isNull("id")) {
			int id = moduleContext.optInt("id");
			PieChart pieChart = mViewMap.get(id);
			if (pieChart!=null) {
				pieChart.setVisibility(type);
			}
		}
	}
	
	@Override
	protected void onClean() {    		
		super.onClean();
		// Same teardown as close without an id, run when the module is cleaned.
		for (int  id : mViewMap.keySet()) {
			PieChart pieChart = mViewMap.get(id);
			if (pieChart!=null) {
				removeViewFromCurWindow(pieChart);
			}
		}
		mViewMap.clear();
	}
	
	
	/**
	 * 获取屏幕宽度
	 * @return
	 */
	private int getScreenWidth(){
		DisplayMetrics metric = new DisplayMetrics();
		mContext.getWindowManager().getDefaultDisplay().getMetrics(metric);
		return metric.widthPixels;
	}
	
}
