/*
 * Carries one envelopeData string besides the inherited client fields.
 */
package com.wellebex.hyjj.network.request;

public class RequestGM extends BaseRequest{
    public String envelopeData;

    public RequestGM(String envelopeData) {
        this.envelopeData = envelopeData;
    }
}
