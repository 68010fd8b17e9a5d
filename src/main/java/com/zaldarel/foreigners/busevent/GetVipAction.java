/*
 * A single event value marking a successful VIP claim, which shows its view.
 */
package com.zaldarel.foreigners.busevent;

public enum GetVipAction {
	// VIP领取成功后，显示该模块
	SHOW_SUCCESS_VIEW_ACTION
}
