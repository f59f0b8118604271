/*
 * Turns a Retrofit response body into the target type in two passes. The raw text is read and
 * logged, then first parsed as a generic HttpResult only to check its code. Only a code of 0
 * triggers a second parse of the same text into mType. Any other code hands back the generic
 * HttpResult cast to T, so callers must be ready to receive that shape on failure.
 */
package com.mitator.signstandardsdk.http.factory;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.parser.ParserConfig;
import com.mitator.signstandardsdk.base.http.retrofit.HttpResult;
import com.mitator.signstandardsdk.utils.LogUtil;

import java.io.IOException;
import java.lang.reflect.Type;
import java.nio.charset.Charset;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

import retrofit2.Converter;

/**
 * @Description String转化实体类的转化器
 */
public class MyFastJsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    private static final Feature[] EMPTY_SERIALIZER_FEATURES = new Feature[0];
    private Type mType;//String转化后的实体类
    private ParserConfig config;
    private int featureValues;
    private Feature[] features;

    MyFastJsonResponseBodyConverter(Type type, ParserConfig config, int featureValues, Feature... features) {
        mType = type;
        this.config = config;
        this.featureValues = featureValues;
        this.features = features;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        try {
            String charStr = transBody(value);
            LogUtil.loge("okhttp", charStr);
            // The anonymous TypeReference subclass captures the full generic type
            // HttpResult<Object, Object> for the first, shape-only parse.
            Type type = new TypeReference<HttpResult<Object, Object>>() {
            }.getType();
            HttpResult commonResponse = JSON.parseObject(charStr, type);
            //code为0时按目标类型解析，否则直接返回通用结果
            if (commonResponse.getCode() == 0) {
                return JSON.parseObject(charStr, mType);
            } else {
                // This cast is unchecked, so a non-zero result reaches the caller as an HttpResult
                // whatever T is.
                return (T) commonResponse;
            }

        } catch (Exception e) {

        } finally {
            // The body is closed in every case, including after a successful parse.
            value.close();
        }
        // Reached only when reading or parsing throws; the caller then receives null.
        return null;
    }


    private String transBody(ResponseBody responseBody) {
        try {
            Charset UTF8 = Charset.forName("UTF-8");
            Charset charset = UTF8;
            MediaType contentType = responseBody.contentType();
            if (contentType != null) {
                charset = contentType.charset();
            }
            BufferedSource source = responseBody.source();
            // request(Long.MAX_VALUE) pulls the whole body into the buffer. Reading from a clone
            // returns the text while leaving the buffer itself unread.
            source.request(Long.MAX_VALUE);
            Buffer buffer = source.buffer();
            return buffer.clone().readString(charset);
        } catch (Exception e) {
            e.printStackTrace();

        }
        return null;
    }

}
