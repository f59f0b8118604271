/*
 * Retrofit request converter that serializes a value to JSON bytes with fastjson and wraps them in
 * a JSON request body. The SerializeConfig and the feature list given at construction are each
 * applied only when non-null, which gives four serialization paths.
 */
package com.mitator.authentication.http.framework;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializeConfig;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Converter;

public class MyFastJsonRequestBodyConverter<T> implements Converter<T, RequestBody> {
    private static final MediaType MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8");

    private SerializeConfig serializeConfig;

    private SerializerFeature[] serializerFeatures;

    /**
     * Package-private, so instances are made within this package; a varargs call with no features
     * passes an empty array rather than null, so the features branch is still taken.
     */
    MyFastJsonRequestBodyConverter(SerializeConfig config, SerializerFeature... features) {
        this.serializeConfig = config;
        this.serializerFeatures = features;
    }

    @Override
    public RequestBody convert(T value) throws IOException {
        SerializeConfig config = this.serializeConfig;
        byte[] content;

        if (config != null) {
            SerializerFeature[] features = this.serializerFeatures;
            if (features != null) {
                content = JSON.toJSONBytes(value, config, features);
            } else {
                content = JSON.toJSONBytes(value, config);
            }
        } else {
            SerializerFeature[] features = this.serializerFeatures;
            if (features != null) {
                content = JSON.toJSONBytes(value, features);
            } else {
                content = JSON.toJSONBytes(value);
            }
        }

        // The Content-Type is always application/json with charset UTF-8, whatever the value is.
        return RequestBody.create(MEDIA_TYPE, content);
    }
}
