/*
 * Application class whose startup is inherited from WXApplication.
 */
package com.jallara.cmnative;

import com.wx.platform.WXApplication;

public class MainApplication extends WXApplication {

	@Override
	public void onCreate() {
		super.onCreate();
	}
	
}
