/*
 * Callers must choose one of the two modes explicitly, since no default is defined here.
 */
package com.mitator.signstandardsdk;

/**
 * 签署面板模板：HAND 手写签名，AUTO 使用用户已存的签名图片自动签名
 */
public enum PanelSignModel {
    HAND,
    AUTO
}
