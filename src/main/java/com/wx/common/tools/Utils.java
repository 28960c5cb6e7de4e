/*
 * Exposes the channel plugin's OAID through an instance method.
 */
package com.wx.common.tools;

import com.wx.plugin.ChannelPlugin;

public class Utils {
    /**
     * 获取oaid
     */
    public String getOAID() {
        return ChannelPlugin.getInstance().getOaid();
    }
}
