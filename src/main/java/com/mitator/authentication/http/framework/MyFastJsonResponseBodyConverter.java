/*
 * Retrofit response converter that reads the whole response body as text and parses it with
 * fastjson into the target type, using the parser config, feature bit mask and feature list given
 * at construction. Any failure in reading or parsing makes convert return null instead of
 * throwing, and the body is closed in every case.
 */
package com.mitator.authentication.http.framework;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.parser.ParserConfig;

import java.io.IOException;
import java.lang.reflect.Type;
import java.nio.charset.Charset;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

import retrofit2.Converter;

public class MyFastJsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    /**
     * Shared empty array used when no feature list was supplied, so parseObject never receives
     * null features.
     */
    private final static Feature[] emptyFeatures = new Feature[0];

    private Type mType;

    private Feature[] features;

    private ParserConfig config;
    private int featureValues;

    MyFastJsonResponseBodyConverter(Type type, ParserConfig config,
                                    int featureValues, Feature... features) {
        this.mType = type;
        this.config = config;
        this.featureValues = featureValues;
        this.features = features;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        try {
            String json = transBody(value);
            return (T) JSON.parseObject(
                    json,
                    mType,
                    this.config,
                    this.featureValues,
                    this.features != null ? this.features : emptyFeatures
            );

        } catch (Exception e) {
            return null;
        } finally {
            value.close();
        }
    }

    private String transBody(ResponseBody body) {
        try {
            Charset UTF8 = Charset.forName("UTF-8");
            MediaType contentType = body.contentType();
            Charset charset = UTF8;
            // The response's declared charset wins; without a Content-Type or a charset in it,
            // UTF-8 is used.
            if (contentType != null) {
                charset = contentType.charset(UTF8);
            }

            BufferedSource source = body.source();
            // Asks the source to buffer the entire body; reading from a clone of the buffer then
            // leaves the original bytes in place.
            source.request(Long.MAX_VALUE);
            Buffer buffer = source.buffer();
            Buffer clone = buffer.clone();
            return clone.readString(charset);
        } catch (Exception e) {
            e.printStackTrace();

        }
        return null;
    }
}
