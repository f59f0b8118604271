/*
 * Endpoint for reporting transaction span data, registered under the key "TransactionSpanUrl".
 */
package com.networkbench.agent.impl.harvest.request;

import com.networkbench.agent.impl.NBSAgent;
import com.networkbench.agent.impl.harvest.HarvestResponse;
import com.networkbench.agent.impl.util.AgentConfig;

public class TransactionSpanUrl extends HarvestUrl {

    public TransactionSpanUrl(String baseUrl, boolean isSecure) {
        super(baseUrl, isSecure);
        setUrlKey("TransactionSpanUrl");
    }

    @Override
    public String getRequestUrl() {
        return buildSpanUrl();
    }

    private String buildSpanUrl() {
        // Uses the task data version, not the HTTP data version that the other data endpoints here
        // put in their query.
        return buildUrl("/reportSpanData?version=" + NBSAgent.getTaskDataVersion() + "&token=" + AgentConfig.getInstance().getToken());
    }

    @Override
    public HarvestResponse processResponse(String responseBody, HarvestResponse response) {
        // The body is stored, then logged at debug before parsing; a parse failure is logged with
        // its exception, and the response still goes back through the base method.
        response.setResponseBody(responseBody);
        try {
            logger.debug("TransactionSpanUrl response body is:" + responseBody);
            response.parseResult(responseBody);
        } catch (Exception e) {
            logger.debug("error parseResult in TransactionSpanUrl", e);
        }
        return super.processResponse(responseBody, response);
    }
}
