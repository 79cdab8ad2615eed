/*
 * Mipmap ID for ic_launcher, the logo LightActivity draws on screen.
 */
package com.welsabex.screenlight;

public final class R$mipmap {
	public static final int ic_launcher=2130968576;
}
