/*
 * Reads the file named by the calls system property, creates one module per class name and invokes
 * its jsmethod_ methods, printing each call and then every view in the window. It calls onClean on
 * all modules at the end.
 */
package com.uzmap.pkg.uzcore.uzmodule;

import android.view.View;

import com.uzmap.pkg.uzcore.ModuleTest;
import com.uzmap.pkg.uzcore.UZWebView;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;

/** Plays the engine: runs the calls in the file -Dcalls names, one "module method json" a line. */
public class Example extends ModuleTest {

	@Test
	public void run() throws Exception {
		Map<String, UZModule> modules = new LinkedHashMap<String, UZModule>();
		for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")))) {
			// A limit of three pieces lets the JSON keep its spaces; blank lines and one-word
			// lines are skipped.
			String[] call = line.trim().split(" ", 3);
			if (call.length < 2) {
				continue;
			}
			// Each class gets one instance, reused by later lines; a LinkedHashMap keeps first-use
			// order for onClean.
			if (!modules.containsKey(call[0])) {
				// The name must be fully qualified, and the class needs a public constructor
				// taking a UZWebView.
				modules.put(call[0], (UZModule) Class.forName(call[0])
						.getConstructor(UZWebView.class).newInstance(window));
			}
			UZModule module = modules.get(call[0]);
			System.out.println("> " + line);
			// "open" resolves to jsmethod_open; when no JSON is given, "{}" is used.
			module.getClass().getMethod("jsmethod_" + call[1], UZModuleContext.class)
					.invoke(module, new UZModuleContext(call.length > 2 ? call[2] : "{}"));
			print();
		}
		System.out.println("> onClean");
		for (UZModule module : modules.values()) {
			module.onClean();
		}
		print();
	}

	private void print() {
		for (int i = 0; i < window.getChildCount(); i++) {
			View view = window.getChildAt(i);
			System.out.println("  " + view.getClass().getSimpleName() + " " + frame(i).replace(',', ' ')
					+ (view.getVisibility() == View.VISIBLE ? " visible" : " gone"));
		}
	}
}
