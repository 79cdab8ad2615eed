/*
 * Integer IDs for the app's drawable resources, as taken by methods such as setImageResource; each
 * constant is unique within the app.
 */
package com.welsabex.screenlight;

public final class R$drawable {
	public static final int ic_enter=2130771968;
	public static final int ic_tile=2130771969;
	public static final int ripple=2130771970;
	public static final int selector_checkbox_button=2130771971;
	public static final int selector_press_effect=2130771972;
	public static final int shape_checkbox_button=2130771973;
	public static final int shape_checkbox_button_checked=2130771974;
}
