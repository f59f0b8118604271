/*
 * Maps each upload type to the HarvestUrl subclass that serves it, passing the same host and
 * scheme flag to every one.
 */
package com.networkbench.agent.impl.harvest.request;

public class HarvestUrlFactory {
    public static boolean enabled=true;

    public static HarvestUrl createUrl(UploadType uploadData, String host, boolean useHttps){
        // A null type fails here with a clear message, before the switch, where switching on a
        // null enum would throw a NullPointerException.
        if(uploadData ==null) throw new IllegalArgumentException("error uploadData");

        // Each case builds a new instance on every call; RESOURE_HOST gives a ResourceHostUrl,
        // which inherits ActionSelectedUrl behaviour apart from its path and key.
        switch (uploadData){
            case REDIRECT:
                return new RedirectUrl(host,useHttps);
            case INIT_MOBILE:
                return new InitMobileUrl(host,useHttps);
            case ACTION_SELECTED:
                return new ActionSelectedUrl(host,useHttps);
            case UPDATE_HINT:
                return new UpdateHintUrl(host,useHttps);
            case METIRC_DATA:
                return new MobileDataUrl(host,useHttps);
            case CRASH_DATA:
                return new CrashDataUrl(host,useHttps);
            case ANR_DATA:
                return new AnrDataUrl(host,useHttps);
            case EXTENSION_SEND:
                return new ExtensionSendUrl(host, useHttps);
            case EXTENSION:
                return new ExtensionUrl(host,useHttps);
            case CONTROLLER_DATA:
                return new ControllerDataUrl(host,useHttps);
            case VIDEO_CAPTURE:
                return  new ReplayUploadRequest(host,useHttps);
            case USER_ACTION:
                return  new UserActionReportRequest(host,useHttps);
            case USER_PROFILE:
                return new UserProfileRequest(host, useHttps);
            case LOG_TASK_URL:
                return new LogTaskUrl(host, useHttps);
            case TRANSACTION_SPAN_DATA:
                return new TransactionSpanUrl(host, useHttps);
            case RESOURE_HOST:
                return new ResourceHostUrl(host, useHttps);
        }

        // Reached only for a type that has no case above, so callers must handle a null result.
        return null;
    }

}
