/*
 * Describes the user profile endpoint: path /setUserProfile with version and token query
 * parameters, and a response handler that stores the body as the result message and attempts a
 * parse.
 */
package com.networkbench.agent.impl.harvest.request;

import com.networkbench.agent.impl.NBSAgent;
import com.networkbench.agent.impl.harvest.HarvestResponse;
import com.networkbench.agent.impl.util.AgentConfig;

public class UserProfileRequest extends HarvestUrl {
    public UserProfileRequest(String baseUrl, boolean isSecure) {
        super(baseUrl, isSecure);
        setUrlKey("UserProfileUrl");
    }

    @Override
    public String getRequestUrl() {
        return buildUrl("/setUserProfile?version=" + NBSAgent.getHttpDataVersion() + "&token=" + AgentConfig.getInstance().getToken());
    }

    @Override
    public HarvestResponse processResponse(String responseBody, HarvestResponse response) {
        response.setResultMessage(responseBody);

        // Parse errors are ignored without logging, and the response still goes on to the parent
        // handler.
        try {
            response.parseResult(responseBody);
        } catch (Exception e) {}

        return super.processResponse(responseBody, response);
    }
}
