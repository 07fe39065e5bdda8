/*
 * Drives the scanner module under Robolectric's shadow camera: opening, feeding preview frames by
 * hand, reopening, closing and cleaning up.
 */
package com.uzmap.pkg.uzmodules.uzScannerView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.uzmap.pkg.uzcore.ModuleTest;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

public class UzScannerViewTest extends ModuleTest {

	UzScannerView scanner;

	@Before
	public void setUp() {
		scanner = new UzScannerView(window);
	}

	ShadowCamera openScanner() throws Exception {
		scanner.jsmethod_open(call("{x:10,y:20,width:300,height:200}"));
		// Reads CaptureView's private camera field through reflection to reach its shadow.
		return shadowOf((Camera) ReflectionHelpers.getField(window.getChildAt(0), "camera"));
	}

	@Test
	public void open() throws Exception {
		ShadowCamera camera = openScanner();
		SurfaceView view = (SurfaceView) window.getChildAt(0);
		assertEquals("10,20,300,200", frame(0));
		// The fake surface holder creates no surface by itself, so the preview waits until
		// surfaceCreated is called by hand.
		assertFalse(camera.isPreviewing());
		for (SurfaceHolder.Callback callback : shadowOf(view).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceCreated(view.getHolder());
		}
		assertTrue(camera.isPreviewing());
		// 640 * 480 * 3 / 2 bytes is one 640x480 YUV 4:2:0 frame: a 307200-byte Y plane plus half
		// that again for chroma.
		byte[] frame = new byte[640 * 480 * 3 / 2];
		Arrays.fill(frame, (byte) 255);
		camera.invokePreviewCallback(frame);
		// An all-white frame holds no code, so nothing is answered and the callback is armed
		// again.
		assertTrue(answers.isEmpty());
		BitMatrix code = new QRCodeWriter().encode("uzmap", BarcodeFormat.QR_CODE, 200, 200);
		for (int y = 0; y < 200; y++) {
			for (int x = 0; x < 200; x++) {
				// Writes the QR into the top-left 200x200 of the Y plane, with a row stride of
				// 640; the second frame is delivered only because the failed decode re-armed the
				// callback.
				frame[y * 640 + x] = (byte) (code.get(x, y) ? 0 : 255);
			}
		}
		camera.invokePreviewCallback(frame);
		assertEquals("[{\"content\":\"uzmap\"}]", answers.toString());
	}

	@Test
	public void openAgain() throws Exception {
		ShadowCamera first = openScanner();
		openScanner();
		assertEquals(1, window.getChildCount());
		assertTrue(first.isReleased());
	}

	@Test
	public void close() throws Exception {
		// Closing before any open must not throw.
		scanner.jsmethod_close(call("{}"));
		ShadowCamera camera = openScanner();
		scanner.jsmethod_close(call("{}"));
		assertEquals(0, window.getChildCount());
		assertTrue(camera.isReleased());
	}

	@Test
	public void onClean() throws Exception {
		ShadowCamera camera = openScanner();
		scanner.onClean();
		assertTrue(camera.isReleased());
	}
}
