/*
 * Retrofit converter factory that turns every response body into the requested Java type with
 * fastjson.
 */
package com.mitator.signstandardsdk.http.factory;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.parser.ParserConfig;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * 用 fastjson 解析返回报文的 Converter.Factory
 */
public class MyFastJsonConvertFactory extends Converter.Factory {


    public static MyFastJsonConvertFactory create() {
        return new MyFastJsonConvertFactory();
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // Builds the same kind of converter whatever the return type or annotations. It uses
        // fastjson's global parser config and default parser features, and passes an empty array
        // of extra features.
        return new MyFastJsonResponseBodyConverter<>(type, ParserConfig.getGlobalInstance(), JSON.DEFAULT_PARSER_FEATURE, new Feature[0]);
    }
}
