package com.uzmap.pkg.uzmodules.uzScannerView;

/**
 * Holds the most recently opened scanner module, until it is cleaned, for code that cannot reach it
 * directly.
 */
public class Constans {
	private static UzScannerView scannerView;

	public static UzScannerView getScannerView() {
		return scannerView;
	}

	public static void setScannerView(UzScannerView scannerView) {
		Constans.scannerView = scannerView;
	}

}
