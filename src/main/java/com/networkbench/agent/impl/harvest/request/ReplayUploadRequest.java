/*
 * Describes the replay upload endpoint: host and secure flag go to HarvestUrl, getRequestUrl adds
 * the data version and configured token as query parameters, and processResponse keeps the raw
 * body, tries to parse it, then hands both to the parent handler.
 */
package com.networkbench.agent.impl.harvest.request;

import com.networkbench.agent.impl.NBSAgent;
import com.networkbench.agent.impl.harvest.HarvestResponse;
import com.networkbench.agent.impl.util.AgentConfig;

public class ReplayUploadRequest extends HarvestUrl {

    public ReplayUploadRequest(String host, boolean isSecure) {
        super(host, isSecure);
        setUrlKey("uploadReplay");
    }

    @Override
    public String getRequestUrl() {
        return buildUrl("/uploadReplay?"
                + "version=" + NBSAgent.getHttpDataVersion()
                + "&token=" + AgentConfig.getInstance().getToken());
    }

    @Override
    public HarvestResponse processResponse(String buffer, HarvestResponse response) {
        response.setResponseBody(buffer);
        // Parse failures are logged and swallowed, so the parent handler still receives the
        // response.
        try {
            logger.log("VideoCaptureDataUrl response body is:" + buffer);
            response.parseResult(buffer);
        } catch (Exception e) {
            logger.log("error parseResult in VideoCaptureDataUrl", e);
        }
        return super.processResponse(buffer, response);
    }
}
