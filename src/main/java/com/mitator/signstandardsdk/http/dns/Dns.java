/*
 * Defines one environment's set of service addresses. DnsFactory returns either the debug or the
 * release implementation.
 */
package com.mitator.signstandardsdk.http.dns;

/**
 * 各环境的服务地址
 */
public interface Dns {

    String getCommonBaseUrl();

    String getWebPanelUrl();

    String getAutoPanelUrl();

    String getUploadForPdfUrl();

    String getPdfViewerUrlLower();

    String getPdfViewerUrl();

    String getPdfViewerUrlByCDN();
}
