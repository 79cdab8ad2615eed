/*
 * Resource ID of the one XML resource of this type.
 */
package com.welsabex.screenlight;

public final class R$xml {
	public static final int sc=2131165184;
}
