/*
 * Base of the response types: holds the server's code and message, and counts a call as successful
 * only when code equals "0000".
 */
package com.android.lib.network.response;

import java.io.Serializable;

/**
 * 回调响应基类
 */
public class BaseResponse  implements Serializable {

    private static final long serialVersionUID = 1L;
    public String code;
    public String message;

    /**
     * 是否请求返回成功，直接从响应码判断
     */
    public boolean isSucess(){
        if(code.equals("0000")){
            return true;
        }else{
            return false;
        }
    }


}
