/*
 * Plugs fastjson into Retrofit. Each response body goes to a MyFastJsonResponseBodyConverter for
 * the requested type, and each request body to a MyFastJsonRequestBodyConverter. Both use
 * fastjson's global parser or serializer config with no features beyond the defaults. The
 * annotations and Retrofit instance passed in are not consulted, so every endpoint gets the same
 * conversion.
 */
package com.mitator.authentication.http.framework;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.parser.ParserConfig;
import com.alibaba.fastjson.serializer.SerializeConfig;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * 用 fastjson 转换请求体与返回报文的 Converter.Factory
 */
public class MyJsonConvertFactory extends Converter.Factory {

    public static MyJsonConvertFactory create() {
        return new MyJsonConvertFactory();
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // Uses the default parser features with an empty extra list, and builds a new converter on
        // every lookup.
        return new MyFastJsonResponseBodyConverter<>(type, ParserConfig.getGlobalInstance(), JSON.DEFAULT_PARSER_FEATURE, new Feature[0]);
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        return new MyFastJsonRequestBodyConverter<>(SerializeConfig.getGlobalInstance(), new SerializerFeature[0]);
    }
}
