/*
 * Holds chart data nested as in the reply. Its fields have getters only and no setters or
 * constructor, so they are filled only by reflective parsing.
 */
package com.wellebex.hyjj.network.bean;

import java.io.Serializable;

/**
 * Monthly figures for a bar chart: per month (sYearMonth) one value (fValue).
 */
public class BarChartBean implements Serializable {

    public static class StFinDateBean implements Serializable {

        public static class VtDateValueBean implements Serializable {
            private String sYearMonth;
            /**
             * A month with no value keeps the default 0.0.
             */
            private double fValue;

            public String getSYearMonth() {
                return sYearMonth;
            }

            public double getFValue() {
                return fValue;
            }
        }
    }
}
