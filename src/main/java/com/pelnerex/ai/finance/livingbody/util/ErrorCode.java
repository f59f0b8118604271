/*
 * Groups the result codes as string constants, from 1000 to 1012 plus 1099 and 1100.
 */
package com.pelnerex.ai.finance.livingbody.util;

public interface ErrorCode {

    /**
     * Interface fields are implicitly public static final.
     */
    String RESPONSE_CODE_OK = "1000";
    String SDK_INIT_FAIL = "1001";
    String FACE_DETECT_FAIL = "1002";
    String FACE_IMG_DATA_ERROR = "1003";
    String FACE_SCREEN_REMARK = "1004";
    String FACE_DISAPPEAR = "1005";
    String TIME_OUT_FAIL = "1006";
    String FACE_COMPARE_FAIL = "1007";
    String SERVER_REMAKE_DETECT_FAIL = "1008";
    String SERVER_FACE_FAIL = "1009";
    String POLICE_CHECK_FAIL = "1010";
    String SERVER_POLICE_CHECK_FAIL = "1011";
    String NET_ERROR = "1012";
    String PERMISSION_CHECK_FAIL = "1099";
    String USER_CANCEL = "1100";
}
