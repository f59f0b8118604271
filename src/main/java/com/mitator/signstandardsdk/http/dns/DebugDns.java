package com.mitator.signstandardsdk.http.dns;

public class  DebugDns implements Dns {


    private static DebugDns debugDns;

    public static DebugDns getInstance() {
        if (debugDns == null)
            debugDns = new DebugDns();
        return debugDns;
    }

    @Override
    public String getCommonBaseUrl() {
        return "https://test.signapi-cn.example:37881/";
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
        return "https://test.signapi-cn.example:37897/";
    }
    @Override
    public String getPdfViewerUrlLower() {
        return "https://jzwsp.signapi.example/mini-h5/pdfviewerV1/web/viewer.html?file=";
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
