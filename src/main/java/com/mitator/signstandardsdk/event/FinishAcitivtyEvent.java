package com.mitator.signstandardsdk.event;

/**
 * 结束签署流程中所有订阅了该事件的界面
 */
public class FinishAcitivtyEvent {
}
