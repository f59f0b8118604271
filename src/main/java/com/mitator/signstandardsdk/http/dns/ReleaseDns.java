package com.mitator.signstandardsdk.http.dns;

public class ReleaseDns implements Dns {


    private static ReleaseDns releaseDns;

    public static ReleaseDns getInstance() {
        if (releaseDns == null)
            releaseDns = new ReleaseDns();
        return releaseDns;
    }

    @Override
    public String getCommonBaseUrl() {
        return "https://openapi.signapi.example/";
    }

    @Override
    public String getWebPanelUrl() {
        return "http://pe.signapi.example:13860/signature";
    }

    @Override
    public String getAutoPanelUrl() {
        return "http://pe.signapi.example:13860/signature/auto?img=";
    }

    @Override
    public String getUploadForPdfUrl() {
        return "https://wsp.signapi.example/";
    }

    @Override
    public String getPdfViewerUrlLower() {
        return "https://wsp.signapi.example/mini-h5/pdfviewerV1/web/viewer.html?file=";
    }

    @Override
    public String getPdfViewerUrl() {
        return "https://wsp.signapi.example/mini-h5/pdfviewer/web/viewer.html?file=";
    }

    @Override
    public String getPdfViewerUrlByCDN() {
        return "https://wsp.signapi.example/mini-h5/pdfviewer/native/viewer.html?file=";
    }

}
