/*
 * Holds styling values for buttons, the toolbar and the title: colour strings, integer sizes and
 * mode numbers, plus two nested groups for a risk view and a batch-sign view, with defaults filled
 * in by field initializers. Top-level setters store exactly what they are given. The colour
 * setters of the two nested classes instead replace a null or empty string with TRANSPARENT, so
 * those colours stay non-empty when changed through setters. The nested classes are inner,
 * non-static classes, so each instance is bound to an enclosing TtdStyle, and the outer object's
 * initializers create the two default instances.
 */
package com.mitator.signstandardsdk.http.bean;

import android.text.TextUtils;

public class TtdStyle {
    /**
     * Package-private fallback that the nested colour setters store in place of a null or empty
     * colour string.
     */
    static final String TRANSPARENT = "#00000000";

    private String btnBgColorEnable = "#2E6BE6";

    /**
     * Unlike btnBgColorEnable, this field, the gradient colours and btnTextColor below have no
     * default and stay null until set; their setters do not substitute TRANSPARENT.
     */
    private String btnBgColorDisable;

    /**
     * margin and radius get defaults here, while btnTextSize has none and stays 0 until set.
     */
    private int margin = -10;

    private int radius = 22;

    private String btnBgEnableFromColor;

    private String btnBgEnableEndColor;

    private String btnBgDisableFromColor;

    private String btnBgDisableEndColor;

    private String btnTextColor;

    private int btnTextSize;

    private String toolbarColor = "#FFFFFF";

    private String titleColor = "#222222";

    /**
     * Created by the outer instance's initializer, which supplies the enclosing TtdStyle that an
     * inner class needs; the setter stores whatever it is given, null included.
     */
    private RiskViewStyle riskViewStyle = new RiskViewStyle();

    private BatchSignStyle batchSignStyle = new BatchSignStyle();

    public String getBtnBgColorEnable() {
        return btnBgColorEnable;
    }

    public void setBtnBgColorEnable(String btnBgColorEnable) {
        this.btnBgColorEnable = btnBgColorEnable;
    }

    public String getBtnBgColorDisable() {
        return btnBgColorDisable;
    }

    public void setBtnBgColorDisable(String btnBgColorDisable) {
        this.btnBgColorDisable = btnBgColorDisable;
    }

    public int getMargin() {
        return margin;
    }

    public void setMargin(int margin) {
        this.margin = margin;
    }

    public int getRadius() {
        return radius;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public String getBtnBgEnableFromColor() {
        return btnBgEnableFromColor;
    }

    public void setBtnBgEnableFromColor(String btnBgEnableFromColor) {
        this.btnBgEnableFromColor = btnBgEnableFromColor;
    }

    public String getBtnBgEnableEndColor() {
        return btnBgEnableEndColor;
    }

    public void setBtnBgEnableEndColor(String btnBgEnableEndColor) {
        this.btnBgEnableEndColor = btnBgEnableEndColor;
    }

    public String getBtnBgDisableFromColor() {
        return btnBgDisableFromColor;
    }

    public void setBtnBgDisableFromColor(String btnBgDisableFromColor) {
        this.btnBgDisableFromColor = btnBgDisableFromColor;
    }

    public String getBtnBgDisableEndColor() {
        return btnBgDisableEndColor;
    }

    public void setBtnBgDisableEndColor(String btnBgDisableEndColor) {
        this.btnBgDisableEndColor = btnBgDisableEndColor;
    }

    public String getBtnTextColor() {
        return btnTextColor;
    }

    public void setBtnTextColor(String btnTextColor) {
        this.btnTextColor = btnTextColor;
    }

    public int getBtnTextSize() {
        return btnTextSize;
    }

    public void setBtnTextSize(int btnTextSize) {
        this.btnTextSize = btnTextSize;
    }

    public String getToolbarColor() {
        return toolbarColor;
    }

    public void setToolbarColor(String toolbarColor) {
        this.toolbarColor = toolbarColor;
    }

    public String getTitleColor() {
        return titleColor;
    }

    public void setTitleColor(String titleColor) {
        this.titleColor = titleColor;
    }

    public RiskViewStyle getRiskViewStyle() {
        return riskViewStyle;
    }

    public void setRiskViewStyle(RiskViewStyle riskViewStyle) {
        this.riskViewStyle = riskViewStyle;
    }

    public BatchSignStyle getBatchSignStyle() {
        return batchSignStyle;
    }

    public void setBatchSignStyle(BatchSignStyle batchSignStyle) {
        this.batchSignStyle = batchSignStyle;
    }

    /**
     * Inner class: code outside TtdStyle must write outer.new RiskViewStyle() to create one,
     * because each instance holds a reference to its enclosing TtdStyle.
     */
    public class RiskViewStyle {
        /**
         * model is a plain int starting at 0, and no range is enforced here.
         */
        private int model = 0;

        /**
         * 是否需要自动滚动开关
         */
        private boolean autoScroll = true;

        /**
         * 点亮状态的颜色
         */
        private String checkedColor = "#D72B34";

        private String normalColor = "#E0E0E0";

        public int getModel() {
            return model;
        }

        public void setModel(int model) {
            this.model = model;
        }

        public String getCheckedColor() {
            return checkedColor;
        }

        public void setCheckedColor(String checkedColor) {
            // TextUtils.isEmpty is true for both null and "", so either input stores TRANSPARENT;
            // for example, setCheckedColor("") leaves getCheckedColor() returning "#00000000".
            if (TextUtils.isEmpty(checkedColor)) {
                checkedColor = TRANSPARENT;
            }
            this.checkedColor = checkedColor;
        }

        public String getNormalColor() {
            return normalColor;
        }

        public void setNormalColor(String normalColor) {
            // Same substitution as setCheckedColor: null or empty becomes TRANSPARENT.
            if (TextUtils.isEmpty(normalColor)) {
                normalColor = TRANSPARENT;
            }
            this.normalColor = normalColor;
        }

        public boolean isAutoScroll() {
            return autoScroll;
        }

        public void setAutoScroll(boolean autoScroll) {
            this.autoScroll = autoScroll;
        }
    }

    /**
     * Inner class like RiskViewStyle. Its six colour fields start with non-empty defaults, and
     * each colour setter swaps null or empty input for TRANSPARENT.
     */
    public class BatchSignStyle {
        /**
         * stateViewModel and fileNameModel are plain ints starting at 0 and accept any value.
         */
        private int stateViewModel = 0;

        private int fileNameModel = 0;

        private String unSureBgColor = "#19FF9900";

        /**
         * sureBgColor and signedBgColor share the same default, as do sureTextColor and
         * signedTextColor, but each is stored and set separately.
         */
        private String sureBgColor = "#1938C99C";

        private String signedBgColor = "#1938C99C";

        private String unSureTextColor = "#FF9900";

        private String sureTextColor = "#38C99C";

        private String signedTextColor = "#38C99C";

        public int getStateViewModel() {
            return stateViewModel;
        }

        public void setStateViewModel(int stateViewModel) {
            this.stateViewModel = stateViewModel;
        }

        public int getFileNameModel() {
            return fileNameModel;
        }

        public void setFileNameModel(int fileNameModel) {
            this.fileNameModel = fileNameModel;
        }

        public String getUnSureBgColor() {
            return unSureBgColor;
        }

        public void setUnSureBgColor(String unSureBgColor) {
            // Null or empty input is stored as TRANSPARENT rather than left empty, so the getter
            // returns a non-empty string.
            if (TextUtils.isEmpty(unSureBgColor)) {
                unSureBgColor = TRANSPARENT;
            }
            this.unSureBgColor = unSureBgColor;
        }

        public String getSureBgColor() {
            return sureBgColor;
        }

        public void setSureBgColor(String sureBgColor) {
            if (TextUtils.isEmpty(sureBgColor)) {
                sureBgColor = TRANSPARENT;
            }
            this.sureBgColor = sureBgColor;
        }

        public String getSignedBgColor() {
            return signedBgColor;
        }

        public void setSignedBgColor(String signedBgColor) {
            if (TextUtils.isEmpty(signedBgColor)) {
                signedBgColor = TRANSPARENT;
            }
            this.signedBgColor = signedBgColor;
        }

        public String getUnSureTextColor() {
            return unSureTextColor;
        }

        public void setUnSureTextColor(String unSureTextColor) {
            if (TextUtils.isEmpty(unSureTextColor)) {
                unSureTextColor = TRANSPARENT;
            }
            this.unSureTextColor = unSureTextColor;
        }

        public String getSureTextColor() {
            return sureTextColor;
        }

        public void setSureTextColor(String sureTextColor) {
            if (TextUtils.isEmpty(sureTextColor)) {
                sureTextColor = TRANSPARENT;
            }
            this.sureTextColor = sureTextColor;
        }

        public String getSignedTextColor() {
            return signedTextColor;
        }

        public void setSignedTextColor(String signedTextColor) {
            if (TextUtils.isEmpty(signedTextColor)) {
                signedTextColor = TRANSPARENT;
            }
            this.signedTextColor = signedTextColor;
        }
    }
}
