/*
 * Request body for status and proof-file calls; constructors set token, custId and optionally
 * tradeCode, while the file path and both proof file lists are set only through setters.
 */
package com.wellebex.hyjj.network.request;

import com.wellebex.hyjj.network.bean.MainBean;

import java.util.List;

public class RequestAuthStatus extends BaseRequest{

	public String token;
	public String certNo;
	public String tradeCode;
	public String custId;
	public String fileSvrPath;
	public List<MainBean> workOrInvExpProofFiles;
	public List<MainBean> assetsProofFiles;

	public void setFileSvrPath(String fileSvrPath) {
		this.fileSvrPath = fileSvrPath;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setCertNo(String certNo) {
		this.certNo = certNo;
	}

	public void setTradeCode(String tradeCode) {
		this.tradeCode = tradeCode;
	}

	public void setCustId(String custId) {
		this.custId = custId;
	}

	public void setWorkOrInvExpProofFiles(List<MainBean> workOrInvExpProofFiles) {
		this.workOrInvExpProofFiles = workOrInvExpProofFiles;
	}

	public void setAssetsProofFiles(List<MainBean> assetsProofFiles) {
		this.assetsProofFiles = assetsProofFiles;
	}

	/**
	 * Takes custId before tradeCode; both are Strings, so swapped arguments compile without error.
	 */
	public RequestAuthStatus(String token, String custId,String tradeCode) {
		super();
		this.token = token;
		this.custId = custId;
		this.tradeCode = tradeCode;
	}
	
	public RequestAuthStatus(String token, String custId) {
		super();
		this.token = token;
		this.custId = custId;
	}



	/**
	 * Leaves every own field null, for callers that fill them through the setters.
	 */
	public RequestAuthStatus() {
		super();
	}

}
