package com.pelnerex.dr.av.base.model;

/**
 * Stand-in for the RTC SDK's TTS request model (com.pelnerex.dr.av.base.model.TtsRequestEntity,
 * not served by any registry): the text to synthesise and where in the flow it is played.
 */
public class TtsRequestEntity {

    public String ttsContent;
    public String corder;
    public String nodeBid;
    public String norder;
    public String processBid;
    public String productBid;
    public String customerSerialNumber;
    public String failCount;
}
