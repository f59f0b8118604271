/*
 * Supplies the endpoint URLs for the debug environment. Each getter calls DnsFactory.getServer()
 * at call time and appends a fixed path, so it always reflects whatever server root DnsFactory
 * currently returns.
 */
package com.mitator.signstandardsdk.http.dns;

public class  DebugDns implements Dns {


    private static DebugDns debugDns;

    /**
     * Lazily creates one shared instance on first call. The class holds no state, so every
     * instance gives the same results.
     */
    public static DebugDns getInstance() {
        if (debugDns == null)
            debugDns = new DebugDns();
        return debugDns;
    }

    @Override
    public String getCommonBaseUrl() {
        return DnsFactory.getServer();
    }
    @Override
    public String getWebPanelUrl() {
        // The web panel URL is the server root plus "signature". The auto panel URL below ends in
        // "img=" so the caller can append an image value.
        return DnsFactory.getServer() + "signature";
    }

    @Override
    public String getAutoPanelUrl() {
        return DnsFactory.getServer() + "signature/auto?img=";
    }

    @Override
    public String getUploadForPdfUrl() {
        return DnsFactory.getServer();
    }
    @Override
    public String getPdfViewerUrlLower() {
        return DnsFactory.getServer() + "mini-h5/pdfviewerV1/web/viewer.html?file=";
    }

    @Override
    public String getPdfViewerUrl() {
        return DnsFactory.getServer() + "mini-h5/pdfviewer/web/viewer.html?file=";
    }

    @Override
    public String getPdfViewerUrlByCDN() {
        return DnsFactory.getServer() + "mini-h5/pdfviewer/native/viewer.html?file=";
    }

}
