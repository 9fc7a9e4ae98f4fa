/*
 * Shared keys, layout and championship codes, and date formats. MOTOGP and WSBK are the codes
 * stored first in a widget's settings string.
 */
package com.talralin.apps.gpracing.widget;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class RaceConstants {
	public static final String WIDGET_LAYOUT_ID = "WIDGET_LAYOUT_ID";
	public static final String WIDGET_LAYOUT_TYPE = "WIDGET_LAYOUT_TYPE";
	public static final String CHAMPIONSHIP = "CHAMPIONSHIP";
	public static final String USE_GRAY_SCALE = "USE_GRAY_SCALE";
	public static final int LAYOUT_STANDARD = 1;
	public static final int LAYOUT_MEDIUM = 2;
	public static final int LAYOUT_SMALL = 3;
	public static final int MOTOGP = 1;
	public static final int WSBK = 2;
	/**
	 * Both formats use Locale.ENGLISH, so month abbreviations parse and print the same on any
	 * device locale.
	 */
	public static final SimpleDateFormat INPUT_FORMATTER = new SimpleDateFormat(
			"dd MMM yyyy HH:mm z", Locale.ENGLISH);
	public static final SimpleDateFormat OUTPUT_FORMATTER = new SimpleDateFormat(
			"dd MMM HH:mm", Locale.ENGLISH);
}
