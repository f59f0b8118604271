// Part of the app's server stand-in: one request, its fields gathered from the query, a form body
// or a JSON body (the app posts both ways).
package com.wellebex.hyjj.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public class Req {

    public final String method;
    public final String path;
    /** The request's own headers. */
    public final Map<String, String> headers = new LinkedHashMap<>();
    /** Every field sent (query, form or top-level JSON values), as strings. */
    public final Map<String, String> params = new LinkedHashMap<>();
    /** The JSON body, or an empty object. */
    public final JsonObject json;
    /** The raw body (for multipart uploads). */
    public final byte[] body;

    Req(HttpExchange exchange) throws IOException {
        method = exchange.getRequestMethod();
        path = exchange.getRequestURI().getPath();
        for (Map.Entry<String, java.util.List<String>> e : exchange.getRequestHeaders().entrySet()) {
            headers.put(e.getKey().toLowerCase(), e.getValue().isEmpty() ? "" : e.getValue().get(0));
        }
        try (InputStream in = exchange.getRequestBody()) {
            body = in.readAllBytes();
        }
        params.putAll(parseQuery(exchange.getRequestURI().getRawQuery()));
        String type = headers.getOrDefault("content-type", "");
        String text = new String(body, StandardCharsets.UTF_8).trim();
        JsonObject parsed = new JsonObject();
        if (type.startsWith("application/x-www-form-urlencoded")) {
            params.putAll(parseQuery(text));
        } else if (text.startsWith("{")) {
            parsed = JsonParser.parseString(text).getAsJsonObject();
            for (Map.Entry<String, JsonElement> e : parsed.entrySet()) {
                if (e.getValue().isJsonPrimitive()) {
                    params.put(e.getKey(), e.getValue().getAsString());
                }
            }
        }
        json = parsed;
    }

    /** A field's value, or null. */
    public String param(String name) {
        return params.get(name);
    }

    /** The session token the app sends as the field "token". */
    public String token() {
        return param("token");
    }

    static Map<String, String> parseQuery(String query) {
        Map<String, String> map = new LinkedHashMap<>();
        if (query == null || query.isEmpty()) {
            return map;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            try {
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                map.put(key, value);
            } catch (UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
        return map;
    }
}
