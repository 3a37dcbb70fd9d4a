// Stand-in for JVerification's JVerifyUIConfig: looks of the one-tap sign-in page. The stand-in shows no
// such page, so the builder only accepts the settings.
package cn.jiguang.verifysdk.api;

import android.view.View;

public class JVerifyUIConfig {
    public static class Builder {
        public Builder setSloganTextColor(int color) { return this; }
        public Builder setSloganBottomOffsetY(int dp) { return this; }
        public Builder setLogoOffsetY(int dp) { return this; }
        public Builder setLogoImgPath(String name) { return this; }
        public Builder setNumFieldOffsetY(int dp) { return this; }
        public Builder setNumberColor(int color) { return this; }
        public Builder setNavTransparent(boolean transparent) { return this; }
        public Builder setNavReturnImgPath(String name) { return this; }
        public Builder setNavReturnBtnWidth(int dp) { return this; }
        public Builder setNavReturnBtnHeight(int dp) { return this; }
        public Builder setCheckedImgPath(String name) { return this; }
        public Builder setLogBtnImgPath(String name) { return this; }
        public Builder setLogBtnText(String text) { return this; }
        public Builder setLogBtnTextColor(int color) { return this; }
        public Builder setLogBtnOffsetY(int dp) { return this; }
        public Builder setLogBtnWidth(int dp) { return this; }
        public Builder setLogBtnHeight(int dp) { return this; }
        public Builder setAppPrivacyColor(int baseColor, int linkColor) { return this; }
        public Builder setAppPrivacyOne(String name, String url) { return this; }
        public Builder setAppPrivacyTwo(String name, String url) { return this; }
        public Builder setPrivacyState(boolean checked) { return this; }
        public Builder setPrivacyCheckboxHidden(boolean hidden) { return this; }
        public Builder setPrivacyTextCenterGravity(boolean center) { return this; }
        public Builder setPrivacyTextSize(int sp) { return this; }
        public Builder setPrivacyOffsetY(int dp) { return this; }
        public Builder addCustomView(View view, boolean finishPage, JVerifyUIClickCallback callback) { return this; }

        /**
         * Returns an empty config. The real JVerification config carries the builder's settings,
         * and those settings style the sign-in page.
         */
        public JVerifyUIConfig build() {
            return new JVerifyUIConfig();
        }
    }
}
