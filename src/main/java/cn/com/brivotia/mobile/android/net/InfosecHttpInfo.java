package cn.com.brivotia.mobile.android.net;

/**
 * Http请求信息
 */

public class InfosecHttpInfo {

    /**
     * 响应码
     */
    public long responseCode;

    /**
     * 上次请求的 HTTP 状态码
     */
    public long connectCode;

    /**
     * 上次请求的 headers 大小
     */
    public long headerSize;

    /**
     * 在此次传输中收到的 HTTP 重定向
     */
    public long redirectCount;

    /**
     * 在此次传输中的 HTTP 重定向总用时
     */
    public double redirectTime;

    /**
     * 在一次请求中 HTTP 跳转多次后最终的 URL
     */
    public String effectiveURL;

    /**
     * 在一次请求中 HTTP 跳转的 URL
     */
    public String redirectURL;

    /**
     * 上次下载的总大小
     */
    public double sizeDownload;

    /**
     * 上次上传的总大小
     */
    public double sizeUpload;

    /**
     * 上次请求的客户端 IP 地址
     */
    public String localIP;

    /**
     * 上次请求的客户端端口
     */
    public long localPort;

    /**
     * 上次请求的远程服务器 IP 地址
     */
    public String primaryIP;

    /**
     * 上次请求的远程服务器端口
     */
    public long primaryPort;

    /**
     * 上次请求的 HTTP 请求的大小
     */
    public long requestSize;

    /**
     * 以字节/每秒为单位的平均下载速度
     */
    public double speedDownload;

    /**
     * 以字节/每秒为单位的平均上传速度
     */
    public double speedUpload;

    /**
     * 上次传输的内容类型
     */
    public String contentType;

    /**
     * 上次响应的验证结果
     */
    public long verifyResult;

    /**
     * 上次传输中解码的内容长度
     */
    public double contentLengthDownload;

    /**
     * 总用时
     */
    public double totalTime;

    /**
     * 从传输开始到名称解析完成的用时
     */
    public double namelookupTime;

    /**
     * 连接所用时间
     */
    public double connectTime;

    /**
     * SSL/SSH 等上层协议请求握手完成时间
     */
    public double appconnectTime;

    /**
     * 在发送请求之前的准备时间
     */
    public double pretransferTime;

    /**
     * 从开始到第一个字节传输之前的时间
     */
    public double starttransferTime;
}
