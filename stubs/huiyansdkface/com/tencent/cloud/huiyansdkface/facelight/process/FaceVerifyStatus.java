// Part of the Tencent face-verify stand-in: the kinds of liveness check.
package com.tencent.cloud.huiyansdkface.facelight.process;

public class FaceVerifyStatus {

    public enum Mode {
        /** Blink or mouth action. */
        ACT,
        /** Colour light reflection. */
        REFLECTION,
        /** Action and light together. */
        GRADE
    }
}
