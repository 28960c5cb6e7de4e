// Stand-in for the carrier one-key sign-in SDK (RichAuth, an outside service not rebuilt here): the
// auth page config. Only the auth content view is used; the other settings are accepted and ignored.
package com.rich.oauth.core;

import android.view.View;

public class UIConfigBuild {

    private final View mAuthContentView;

    private UIConfigBuild(Builder builder) {
        mAuthContentView = builder.mAuthContentView;
    }

    View getAuthContentView() {
        return mAuthContentView;
    }

    public static class Builder {
        private View mAuthContentView;

        public Builder setAuthContentView(View view) {
            mAuthContentView = view;
            return this;
        }

        // 以下样式设置替身不使用
        public Builder setStatusBar(int color, boolean lightMode) { return this; }
        public Builder setFitsSystemWindows(boolean fits) { return this; }
        public Builder setNumberColor(int color) { return this; }
        public Builder setNumberSize(int size, boolean bold) { return this; }
        public Builder setNumberOffsetX(int x) { return this; }
        public Builder setNumFieldOffsetY(int y) { return this; }
        public Builder setLoginBtnBg(int resId) { return this; }
        public Builder setLoginBtnText(String text) { return this; }
        public Builder setLoginBtnTextSize(int size) { return this; }
        public Builder setLoginBtnTextBold(boolean bold) { return this; }
        public Builder setLoginBtnWidth(int width) { return this; }
        public Builder setLoginBtnHight(int height) { return this; }
        public Builder setLoginBtnTextColor(int color) { return this; }
        public Builder setLogBtnOffsetY(int y) { return this; }
        public Builder setLogBtnMarginLeft(int margin) { return this; }
        public Builder setLogBtnMarginRight(int margin) { return this; }
        public Builder setProtocolSelected(boolean selected) { return this; }
        public Builder setCheckTipText(String text) { return this; }
        public Builder setProtocol(String name, String url) { return this; }
        public Builder setSecondProtocol(String name, String url) { return this; }
        public Builder setPrivacyContentText(String text) { return this; }
        public Builder setPrivacyBookSymbol(boolean symbol) { return this; }
        public Builder setPrivacyAnimationBoolean(boolean animation) { return this; }
        public Builder setPrivacyColor(int clauseColor, int baseColor) { return this; }
        public Builder setPrivacyOffsetY(int y) { return this; }
        public Builder setPrivacyMarginLeft(int margin) { return this; }
        public Builder setPrivacyMarginRight(int margin) { return this; }
        public Builder setPrivacyTextSize(int size) { return this; }
        public Builder setClauseBaseColor(int color) { return this; }
        public Builder setClauseColor(int color) { return this; }
        public Builder setIsGravityCenter(boolean center) { return this; }
        public Builder setCheckBoxLocation(int location) { return this; }
        public Builder setCheckBoxImageWidth(int width) { return this; }
        public Builder setCheckBoxImageheight(int height) { return this; }
        public Builder setPrivacyNavBgColor(int color) { return this; }
        public Builder setPrivacyNavTextColor(int color) { return this; }
        public Builder setPrivacyNavTextSize(int size) { return this; }
        public Builder setPrivacyNavReturnBackClauseLayoutResID(int resId) { return this; }
        public Builder setAuthPageWindowMode(boolean windowMode) { return this; }
        public Builder setAuthPageWindowWith(int width) { return this; }
        public Builder setAuthPageWindowHight(int height) { return this; }
        public Builder setAuthPageWindowOffsetX(int x) { return this; }
        public Builder setAuthPageWindowOffsetY(int y) { return this; }
        public Builder setAuthPageWindowThemeId(int themeId) { return this; }
        public Builder setAuthPageWindowBottom(int bottom) { return this; }
        public Builder setBackButton(boolean show) { return this; }
        public Builder setAuthPageActIn(String enterAnim, String exitAnim) { return this; }
        public Builder setAuthPageActOut(String enterAnim, String exitAnim) { return this; }
        public Builder setAutoClosAuthPage(boolean autoClose) { return this; }
        public Builder setAppLanguageType(int type) { return this; }
        public UIConfigBuild build() {
            return new UIConfigBuild(this);
        }
    }
}
