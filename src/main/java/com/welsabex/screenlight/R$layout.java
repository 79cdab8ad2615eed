/*
 * Layout IDs: about is AboutActivity's content view, item each row.
 */
package com.welsabex.screenlight;

public final class R$layout {
	public static final int about=2130903040;
	public static final int item=2130903041;
}
