package com.fenvatia.cc.bank.card.controler;

/**
 * 批量识别测试
 */
public interface DemoPresenter {
	void setDemoView(DemoView demoView);

	void startTest();

	boolean isRecorgnize();
}
