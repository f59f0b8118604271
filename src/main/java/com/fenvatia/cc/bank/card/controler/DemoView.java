package com.fenvatia.cc.bank.card.controler;

import android.content.Context;

/**
 * 批量识别测试的界面
 */
public interface DemoView {
	Context getActiviti();

	void setMessage(String message);
}
