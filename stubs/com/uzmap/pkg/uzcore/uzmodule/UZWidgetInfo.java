// Stand-in for the app engine: the widget a module runs in.
package com.uzmap.pkg.uzcore.uzmodule;

public class UZWidgetInfo {
}
