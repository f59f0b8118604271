/*
 * Endpoint for uploading mobile metric data, registered under the key "CollectorDataUrl", with the
 * HTTP data version and token in the query.
 */
package com.networkbench.agent.impl.harvest.request;

import com.networkbench.agent.impl.NBSAgent;
import com.networkbench.agent.impl.harvest.HarvestResponse;
import com.networkbench.agent.impl.util.AgentConfig;

public class MobileDataUrl extends HarvestUrl {

    public MobileDataUrl(String baseUrl,boolean isSecure) {
        super(baseUrl,isSecure);
        setUrlKey("CollectorDataUrl");
    }

    @Override
    public String getRequestUrl() {
        return  buildUrl("/uploadMobileData?version=" + NBSAgent.getHttpDataVersion() + "&token=" + AgentConfig.getInstance().getToken());
    }

    @Override
    public HarvestResponse processResponse(String responseBody, HarvestResponse response) {
        response.setResponseBody(responseBody);
        try {
            // Parse errors are swallowed without logging, so the caller gets the response with its
            // body set and any fields parsing did not reach left as they were.
            response.parseResult(responseBody);
        }catch (Exception e){}


        return super.processResponse(responseBody,response);
    }
}
