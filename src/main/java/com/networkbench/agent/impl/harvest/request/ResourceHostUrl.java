/*
 * Asks for the resource host, reusing ActionSelectedUrl behaviour with its own path and key.
 */
package com.networkbench.agent.impl.harvest.request;

public class ResourceHostUrl extends ActionSelectedUrl {
    public ResourceHostUrl(String baseUrl, boolean isSecure) {
        super(baseUrl, isSecure);
        setUrlKey("ResourceHostUrl");
    }

    @Override
    public String getRequestUrl() {
        return buildUrl("/getMobileResourceHost");
    }

}
