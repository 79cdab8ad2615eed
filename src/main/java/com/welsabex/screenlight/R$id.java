/*
 * View IDs for findViewById: AboutActivity reads list, spd, spd1 to spd3, tv_app_name and tv_exit,
 * and each of its rows reads tv_title and img_enter.
 */
package com.welsabex.screenlight;

public final class R$id {
	public static final int bottom_line=2130837504;
	public static final int img_app=2130837505;
	public static final int img_enter=2130837506;
	public static final int list=2130837507;
	public static final int spd=2130837508;
	public static final int spd1=2130837509;
	public static final int spd2=2130837510;
	public static final int spd3=2130837511;
	public static final int tv_app_name=2130837512;
	public static final int tv_exit=2130837513;
	public static final int tv_title=2130837514;
}
