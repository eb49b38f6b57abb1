// Stand-in for the Shanyan one-key login SDK's ShanYanUIConfig: keeps the look of the auth page as
// the Builder was given it (setting name -> value, and the custom views); nothing is drawn from it.
package com.chuanglan.shanyan_sdk.tool;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.chuanglan.shanyan_sdk.listener.ShanYanCustomInterface;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ShanYanUIConfig {

    /**
     * This config is read only by toString for a log line. In Shanyan's SDK, the config styles the
     * auth page it draws.
     */
    private final Map<String, Object> settings;
    private final List<List<Object>> customViews;

    private ShanYanUIConfig(Builder builder) {
        settings = new LinkedHashMap<>(builder.settings);
        customViews = new ArrayList<>(builder.customViews);
    }

    @Override
    public String toString() {
        return "ShanYanUIConfig" + settings + ", " + customViews.size() + " custom views";
    }

    public static class Builder {

        private final Map<String, Object> settings = new LinkedHashMap<>();
        private final List<List<Object>> customViews = new ArrayList<>();

        private Builder set(String name, Object... values) {
            settings.put(name, values.length == 1 ? values[0] : Arrays.asList(values));
            return this;
        }

        public Builder setDialogTheme(boolean isDialog, int width, int height, int offsetX, int offsetY,
                                      boolean isBottom) {
            return set("dialogTheme", isDialog, width, height, offsetX, offsetY, isBottom);
        }

        public Builder setAuthBGImgPath(Drawable drawable) {
            return set("authBGImg", drawable);
        }

        public Builder setNavText(String text) {
            return set("navText", text);
        }

        public Builder setNavReturnImgPath(Drawable drawable) {
            return set("navReturnImg", drawable);
        }

        public Builder setNavReturnBtnOffsetRightX(int x) {
            return set("navReturnBtnOffsetRightX", x);
        }

        public Builder setNavReturnBtnWidth(int width) {
            return set("navReturnBtnWidth", width);
        }

        public Builder setNavReturnBtnHeight(int height) {
            return set("navReturnBtnHeight", height);
        }

        /**
         * The view is never shown and its listener is never called. In Shanyan's SDK, the view is
         * placed on the auth page and a tap on it calls the listener.
         */
        public Builder addCustomView(View view, boolean onNav, boolean finishPage, ShanYanCustomInterface listener) {
            customViews.add(Arrays.asList(view, onNav, finishPage, listener));
            return this;
        }

        public Builder setLogoHidden(boolean hidden) {
            return set("logoHidden", hidden);
        }

        public Builder setNumFieldOffsetY(int y) {
            return set("numFieldOffsetY", y);
        }

        public Builder setNumberBold(boolean bold) {
            return set("numberBold", bold);
        }

        public Builder setNumberSize(int size) {
            return set("numberSize", size);
        }

        public Builder setSloganOffsetY(int y) {
            return set("sloganOffsetY", y);
        }

        public Builder setSloganTextSize(int size) {
            return set("sloganTextSize", size);
        }

        public Builder setLogBtnOffsetY(int y) {
            return set("logBtnOffsetY", y);
        }

        public Builder setLogBtnWidth(int width) {
            return set("logBtnWidth", width);
        }

        public Builder setLogBtnText(String text) {
            return set("logBtnText", text);
        }

        public Builder setLogBtnTextSize(int size) {
            return set("logBtnTextSize", size);
        }

        public Builder setLogBtnImgPath(Drawable drawable) {
            return set("logBtnImg", drawable);
        }

        public Builder setCheckedImgPath(Drawable drawable) {
            return set("checkedImg", drawable);
        }

        public Builder setUncheckedImgPath(Drawable drawable) {
            return set("uncheckedImg", drawable);
        }

        public Builder setCheckBoxWH(int width, int height) {
            return set("checkBoxWH", width, height);
        }

        public Builder setPrivacyOffsetX(int x) {
            return set("privacyOffsetX", x);
        }

        public Builder setcheckBoxOffsetXY(int x, int y) {
            return set("checkBoxOffsetXY", x, y);
        }

        public Builder setPrivacyOffsetBottomY(int y) {
            return set("privacyOffsetBottomY", y);
        }

        public Builder setPrivacyOffsetGravityLeft(boolean left) {
            return set("privacyOffsetGravityLeft", left);
        }

        public Builder setPrivacyTextSize(int size) {
            return set("privacyTextSize", size);
        }

        public Builder setOperatorPrivacyAtLast(boolean atLast) {
            return set("operatorPrivacyAtLast", atLast);
        }

        public Builder setPrivacySmhHidden(boolean hidden) {
            return set("privacySmhHidden", hidden);
        }

        public Builder setAppPrivacyColor(int baseColor, int linkColor) {
            return set("appPrivacyColor", baseColor, linkColor);
        }

        public Builder setAppPrivacyOne(String name, String url) {
            return set("appPrivacyOne", name, url);
        }

        public Builder setAppPrivacyTwo(String name, String url) {
            return set("appPrivacyTwo", name, url);
        }

        public Builder setPrivacyText(String before, String separator1, String separator2, String separator3,
                                      String after) {
            return set("privacyText", before, separator1, separator2, separator3, after);
        }

        /**
         * Gives a config that only copies the builder's settings and views; nothing is checked or
         * drawn from them.
         */
        public ShanYanUIConfig build() {
            return new ShanYanUIConfig(this);
        }
    }
}
