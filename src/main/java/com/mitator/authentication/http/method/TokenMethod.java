/*
 * execute() fetches the token synchronously and blocks the calling thread, so this must not run on
 * Android's main thread.
 */
package com.mitator.authentication.http.method;

import com.mitator.authentication.http.api.TokenApi;
import com.mitator.authentication.http.framework.HttpResult;
import com.mitator.authentication.http.retrofitclient.TokenRetrofitClient;

import java.util.HashMap;

public class TokenMethod {

    /**
     * @return 同步获取的token，失败时为null
     */
    public static String getToken() {
        String accessToken = null;
        try {
            HttpResult result = TokenRetrofitClient.getInstance()
                    .createService(TokenApi.class)
                    .getAccessToken()
                    .execute()
                    .body();
            // A null body or data, a bean that is not a HashMap, or a network failure all throw
            // and make the method return null.
            accessToken = (String) ((HashMap) result.getData().getBean()).get("access_token");

        } catch (Exception e) {
            return null;
        }
        return accessToken;
    }
}
