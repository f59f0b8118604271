package com.mylhyl.acp;

import java.util.List;

/**
 * Stand-in for Acp (com.mylhyl:acp, not served by Maven Central): result of a permission request.
 */
public interface AcpListener {

    void onGranted();

    void onDenied(List<String> permissions);
}
