/*
 * Style IDs for the app's two themes, AppTheme and LightTheme.
 */
package com.welsabex.screenlight;

public final class R$style {
	public static final int AppTheme=2131099648;
	public static final int LightTheme=2131099649;
}
