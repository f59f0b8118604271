/*
 * Supplies params as the request's parameters and turns the response body into a JSONObject, with
 * a cache entry taken from the response headers; deliverResponse then hands that object to the
 * listener.
 */
package cn.com.brivotia.mobile.android.net;

import cn.com.brivotia.volley.NetworkResponse;
import cn.com.brivotia.volley.ParseError;
import cn.com.brivotia.volley.Request;
import cn.com.brivotia.volley.Response;
import cn.com.brivotia.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 以表单参数提交、以JSON对象解析响应的请求。
 */
public class CustomJsonObjectRequest extends Request<JSONObject> {

    private final Map<String, String> params;
    private final Response.Listener<JSONObject> listener;

    public CustomJsonObjectRequest(int method, String url, Map<String, String> params,
                                   Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        // The map is kept by reference, not copied, so later changes to it show up whenever the
        // parameters are read.
        this.params = params;
        this.listener = listener;
    }

    @Override
    protected Map<String, String> getParams() {
        return params;
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            // The body is always decoded as UTF-8, whatever charset the headers declare.
            String json = new String(response.data, "UTF-8");
            return Response.success(new JSONObject(json), HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        } catch (JSONException e) {
            // Malformed JSON becomes a ParseError result instead of a thrown exception.
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(JSONObject response) {
        listener.onResponse(response);
    }
}
