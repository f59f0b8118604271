package com.pelnerex.ai.audiorecordlib.activity;

/**
 * 横屏试录入口：与 TestActivity 相同，屏幕方向由清单固定为横屏
 */
public class TestLandScapeActivity extends TestActivity {
}
