package com.google.zxing.client;

import com.google.zxing.BarcodeFormat;

import java.util.Collection;
import java.util.EnumSet;

/**
 * The barcode formats the scanner decodes.
 */
public final class DecodeFormatManager {
	/**
	 * Holds QR_CODE alone, so no other barcode format is in the set.
	 */
	public static final Collection<BarcodeFormat> QR_CODE_FORMATS = EnumSet.of(BarcodeFormat.QR_CODE);
}
