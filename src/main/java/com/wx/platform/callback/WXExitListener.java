/*
 * Exit outcome, with a third path that hands the exit confirmation to the game.
 */
package com.wx.platform.callback;

public interface WXExitListener {
    void onExitSuccess();

    void onExitFailure(String error);

    /**
     * 渠道没有退出界面时由游戏自己确认退出
     */
    void onGameExit();
}
