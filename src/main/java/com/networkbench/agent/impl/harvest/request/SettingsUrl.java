/*
 * Endpoint whose request URL is the host string exactly as given, so the caller must pass a full
 * URL; the response body is stored but not parsed.
 */
package com.networkbench.agent.impl.harvest.request;

import com.networkbench.agent.impl.harvest.HarvestResponse;
import com.networkbench.com.google.gson.Gson;
import com.networkbench.com.google.gson.GsonBuilder;
import com.networkbench.com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Map;

public class SettingsUrl extends HarvestUrl {
    public SettingsUrl(String baseUrl, boolean isSecure) {
        super(baseUrl, isSecure);
    }

    @Override
    public String getRequestUrl() {
        return host;
    }

    @Override
    public HarvestResponse processResponse(String responseBody, HarvestResponse response) {
        response.setResponseBody(responseBody);
        return super.processResponse(responseBody,response);
    }

    private Map<String, Object> parseJsonMap(String json) {
        Gson gson = new GsonBuilder().create();
        // The anonymous TypeToken subclass keeps the generic type at runtime, so Gson builds a Map
        // of String to Object.
        Type mapType = new TypeToken<Map<String, Object>>() {}.getType();
        return gson.fromJson(json, mapType);
    }


}
