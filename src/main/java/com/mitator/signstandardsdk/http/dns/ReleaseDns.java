/*
 * Supplies the endpoint URLs for the release environment by appending fixed paths to
 * DnsFactory.getServer(). Its paths match DebugDns one for one, so both classes return identical
 * URLs for the same server root.
 */
package com.mitator.signstandardsdk.http.dns;

public class ReleaseDns implements Dns {


    private static ReleaseDns releaseDns;

    /**
     * Lazy single instance with no fields of its own.
     */
    public static ReleaseDns getInstance() {
        if (releaseDns == null)
            releaseDns = new ReleaseDns();
        return releaseDns;
    }

    @Override
    public String getCommonBaseUrl() {
        return DnsFactory.getServer();
    }

    @Override
    public String getWebPanelUrl() {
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
        // The three viewer getters differ only in path: pdfviewerV1/web, pdfviewer/web and
        // pdfviewer/native. Each ends in "file=" so a document address can be appended.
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
