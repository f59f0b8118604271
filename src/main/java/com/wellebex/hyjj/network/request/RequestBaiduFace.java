/*
 * Request body for face verification steps; each constructor fills a separate group of fields
 * (plan id, token with sequence number, verification result, or identity details), and signType is
 * set only through its setter.
 */
package com.wellebex.hyjj.network.request;

public class RequestBaiduFace extends BaseRequest {
	
	public String verify_token;
	//真实姓名
	public String id_name;
	//身份证号
	public String id_no;
	//证件类型
	public String certificate_type;
	public String results;
	public String autographStatus;
	public String autographWay;

	public String token;
	public String reqSeq;


	
	public void setSignType(String signType) {
		this.signType = signType;
	}



	public String signType;

	/**
	 * Sets only plan_id; the field itself is declared after this constructor, which Java allows.
	 */
	public RequestBaiduFace(String plan_id) {
		super();
		this.plan_id = plan_id;
	}
	//百度云计划id
	public String plan_id;

	public RequestBaiduFace(String token, String reqSeq) {
		super();
		this.token = token;
		this.reqSeq = reqSeq;
	}
	
	/**
	 * Extends the token and reqSeq pair with results and the two autograph fields.
	 */
	public RequestBaiduFace(String token, String reqSeq, String results, String autographStatus, String autographWay) {
		super();
		this.token = token;
		this.reqSeq = reqSeq;
		this.results = results;
		this.autographStatus = autographStatus;
		this.autographWay = autographWay;
	}

	public RequestBaiduFace(String verify_token, String id_name, String id_no, String certificate_type) {
		super();
		this.verify_token = verify_token;
		this.id_name = id_name;
		this.id_no = id_no;
		this.certificate_type = certificate_type;
	}
	
	
}
