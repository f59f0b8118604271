package com.wellebex.hyjj.network.bean;

import java.io.Serializable;

/**
 * One point of an income line (LineChartManager.showLineChart takes a list of them).
 */
public class IncomeBean implements Serializable {
}
