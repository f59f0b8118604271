/*
 * Endpoint for reporting log task data; the response is kept and parsed into the HarvestResponse.
 */
package com.networkbench.agent.impl.harvest.request;

import com.networkbench.agent.impl.NBSAgent;
import com.networkbench.agent.impl.harvest.HarvestResponse;
import com.networkbench.agent.impl.util.AgentConfig;

import java.text.MessageFormat;

public class LogTaskUrl extends HarvestUrl {

    public LogTaskUrl(String baseUrl, boolean isSecure) {
        super(baseUrl, isSecure);
    }


    @Override
    public String getRequestUrl() {
        MessageFormat mf = null;
        String url = "";

        // The placeholders take the full URL, the HTTP data version and the agent token, giving a
        // URL of the form base?version=...&token=....
        mf = new MessageFormat("{0}?version={1}&token={2}");
        url = mf.format(new Object[]{
                      buildUrl("/reportLogTaskData"), NBSAgent.getHttpDataVersion(), AgentConfig.getInstance().getToken()
                }
        );

        return url;

    }

    @Override
    public HarvestResponse processResponse(String responseBody, HarvestResponse response) {
        // The raw body is stored first so it stays on the response even when parsing fails; a
        // failure is logged with the body and not rethrown.
        response.setResponseBody(responseBody);
        try {
            response.parseResult(responseBody);
        } catch (Exception e) {
            logger.error("LogTaskUrl error parse result:" + responseBody);
        }

        return super.processResponse(responseBody, response);
    }

}
