/*
 * Builds address lookup requests: each constructor sets the token plus the codes of the parent
 * area, so the number of codes given picks the level, and fields a constructor skips stay null.
 */
package com.wellebex.hyjj.network.request;

public class RequestAddress extends BaseRequest{
	
	public String token;		
	public String fieldName;
	public String provinceCode;
	public String cityCode;
	public String districtCode;

	//获取省
	public RequestAddress(String token) {
		super();
		this.token = token;
	}
	
	//获取市
	public RequestAddress(String token, String provinceCode) {
		super();
		this.token = token;
		this.provinceCode = provinceCode;
	}
	
	//获取县、区
	public RequestAddress(String token, String provinceCode, String cityCode) {
		super();
		this.token = token;
		this.provinceCode = provinceCode;
		this.cityCode = cityCode;
	}
	
	/**
	 * Carries all three area codes, down to district level.
	 */
	public RequestAddress(String token, String provinceCode, String cityCode,String districtCode) {
		super();
		this.token = token;
		this.provinceCode = provinceCode;
		this.cityCode = cityCode;
		this.districtCode = districtCode;
	}

	/**
	 * Sets only token and fieldName, leaving all three area codes null.
	 */
	public RequestAddress(String token, String fieldName,int mark) {
		super();
		this.token = token;
		this.fieldName = fieldName;
	}
}
