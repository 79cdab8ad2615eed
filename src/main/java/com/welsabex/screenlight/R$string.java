/*
 * String IDs for getString; gzh_update and has_copy take one format argument, which AboutActivity
 * fills in, and app_name starts the version label.
 */
package com.welsabex.screenlight;

public final class R$string {
	public static final int app_name=2131034112;
	public static final int exit=2131034113;
	public static final int gzh_update=2131034114;
	public static final int has_copy=2131034115;
	public static final int item_grade=2131034116;
	public static final int item_guide_tips=2131034117;
	public static final int item_gzh=2131034118;
	public static final int item_site=2131034119;
	public static final int item_update=2131034120;
	public static final int item_wpeng=2131034121;
	public static final int no_store=2131034122;
}
