/*
 * Shows the camera preview on a SurfaceView and decodes preview frames with ZXing until one yields
 * a code, whose text goes to the page as {"content": text}. The preview starts only when the
 * camera is open (onResume) and the surface exists (surfaceCreated), whichever of the two happens
 * second. Each frame is requested one at a time: a failed decode asks for the next frame, and a
 * success stops further requests. onPause stops the preview and releases the camera.
 */
package com.uzmap.pkg.uzmodules.uzScannerView.Zxing;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;
import com.uzmap.pkg.uzcore.uzmodule.UZWidgetInfo;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the camera's preview and decodes its frames until a code is found.
 */
public class CaptureView extends SurfaceView implements SurfaceHolder.Callback, Camera.PreviewCallback {

	private UZModuleContext moduleContext;
	private Camera camera;
	/**
	 * Set while the surface exists, so that onResume knows whether it can start the preview at
	 * once.
	 */
	private boolean hasSurface;
	private MultiFormatReader reader = new MultiFormatReader();

	public CaptureView(Context context, UZWidgetInfo widgetInfo, UZModuleContext moduleContext) {
		super(context);
		this.moduleContext = moduleContext;
		getHolder().addCallback(this);
	}

	public void onResume() {
		camera = Camera.open();
		if (hasSurface) {
			startPreview();
		}
	}

	public void onPause() {
		if (camera != null) {
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	private void startPreview() {
		try {
			camera.setPreviewDisplay(getHolder());
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}
		camera.startPreview();
		// A one-shot callback delivers only the next frame; onPreviewFrame has to re-arm it to
		// keep scanning.
		camera.setOneShotPreviewCallback(this);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		hasSurface = true;
		if (camera != null) {
			startPreview();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		Camera.Size size = camera.getParameters().getPreviewSize();
		// Only the first width * height bytes are read, as luminance, which is the Y plane of an
		// NV21 frame; false means no horizontal flip.
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height,
				0, 0, size.width, size.height, false);
		try {
			String text = reader.decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
			JSONObject ret = new JSONObject();
			ret.put("content", text);
			moduleContext.success(ret, false);
		} catch (ReaderException e) {
			// No code was found in this frame, so the callback is armed for the next one.
			camera.setOneShotPreviewCallback(this);
		} catch (JSONException e) {
			e.printStackTrace();
		} finally {
			// Clears the reader's state so that each frame decodes independently.
			reader.reset();
		}
	}
}
