package com.mitator.authentication.utils;

/**
 * 报文加解密，与签署 SDK 的密钥、向量算法相同
 */
public class AESUtils extends com.mitator.signstandardsdk.utils.AESUtils {
}
