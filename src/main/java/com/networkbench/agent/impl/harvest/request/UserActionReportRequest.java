/*
 * Describes the user action report endpoint in the same way: path /reportUser with version and
 * token query parameters, and a response handler that stores the raw JSON as the result message
 * before parsing it.
 */
package com.networkbench.agent.impl.harvest.request;

import com.networkbench.agent.impl.NBSAgent;
import com.networkbench.agent.impl.harvest.HarvestResponse;
import com.networkbench.agent.impl.util.AgentConfig;

public class UserActionReportRequest extends HarvestUrl {
    public UserActionReportRequest(String baseUrl, boolean isSecure) {
        super(baseUrl, isSecure);
        setUrlKey("UserActionUrl");
    }

    @Override
    public String getRequestUrl() {
        return buildUrl("/reportUser?version=" + NBSAgent.getHttpDataVersion() + "&token=" + AgentConfig.getInstance().getToken());
    }

    @Override
    public HarvestResponse processResponse(String responseJson, HarvestResponse response) {
        response.setResultMessage(responseJson);

        // A parse exception is dropped silently, so the parent handler still runs on the same
        // response.
        try {
            response.parseResult(responseJson);
        } catch (Exception e) {
        }

        return super.processResponse(responseJson, response);
    }
}
