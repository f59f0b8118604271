/*
 * Base of the response shapes here: a status code and message; "0000" counts as success.
 */
package com.wellebex.hyjj.network.response;

import java.io.Serializable;

public class BaseResponse implements Serializable {
	private static final long serialVersionUID = 1L;

	public  String code;
	public  String message;
	
	public  boolean isSucess(){
		return code.equals("0000");
	}
}
