/*
 * Base for each upload endpoint: it keeps the collector host and a scheme flag, turns a subclass
 * path into a full URL, and offers hooks a caller can run around a connection. Subclasses supply
 * getRequestUrl and may set a urlKey or override processResponse, whose default returns the given
 * response as is.
 */
package com.networkbench.agent.impl.harvest.request;

import com.networkbench.agent.impl.harvest.HarvestResponse;
import com.networkbench.agent.impl.logging.AgentLog;
import com.networkbench.agent.impl.logging.AgentLogManager;
import com.networkbench.agent.impl.util.AgentConfig;
import com.networkbench.agent.impl.util.StringUtil;

import java.net.HttpURLConnection;

public abstract class HarvestUrl {
    private boolean secure;
    protected String host;
    private String urlKey;
    protected final AgentLog logger = AgentLogManager.getAgentLog();

    public HarvestUrl(String baseUrl, boolean isSecure){
        this.host = baseUrl;
        this.secure = isSecure;
    }

    protected String buildUrl(String path){
        if(path.startsWith("http")){
            return host + path;
        }else {
            return secure ? "https://" + host + path : "http://" + host + path;
        }
    }

    /**
     * Sets the SymmetryKey header only when SM4 is enabled in AgentConfig and InitMobileUrl holds
     * a non-empty key, and returns the same connection so calls can be chained.
     */
    public HttpURLConnection addSymmetryKeyHeader(HttpURLConnection urlConnection){
        if (AgentConfig.getInstance().sm4Enabled) {
            logger.debug("SM4_SECRET_VALUE:<redacted>");
            if (!StringUtil.isEmpty(InitMobileUrl.sm4SecretValue)) {
                String keyValue = stripKeyPrefix(InitMobileUrl.sm4SecretValue);
                logger.debug("format secret value:<redacted>");
                urlConnection.setRequestProperty("SymmetryKey", keyValue);
            }
        }
        return urlConnection;
    }

    // Removes a leading "04" from the key value.
    private  String stripKeyPrefix(String secretKey) {
        if (secretKey.startsWith("04")) {
            return secretKey.substring(2);
        }
        return secretKey;
    }

    public void setUrlKey(String urlKey) {
        this.urlKey = urlKey;
    }

    public String getUrlKey() {
        return this.urlKey;
    }

    public void onDelay(long duration) {
    }

    public void onConnected(HttpURLConnection urlConnection) {

    }

    public HarvestResponse processResponse(String responseBody, HarvestResponse response) {
        return response;
    }

    public abstract String getRequestUrl();
}
