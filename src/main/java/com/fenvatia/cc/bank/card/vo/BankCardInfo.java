package com.fenvatia.cc.bank.card.vo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 银行卡识别结果
 */
public class BankCardInfo {
	private String num;				// 卡号
	private String imgPath;			// 卡号图片路径
	private int[] numRect;			// 卡号区域
	private int[] charInfo;			// 字符信息
	private int recStatus;			// 识别状态
	private String cardType;		// 卡类型
	private String cardName;		// 卡名称
	private String bankName;		// 银行名称
	private String nameCode;		// 持卡人姓名

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public String getImgPath() {
		return imgPath;
	}

	public void setImgPath(String imgPath) {
		this.imgPath = imgPath;
	}

	public int[] getNumRect() {
		return numRect;
	}

	public void setNumRect(int[] numRect) {
		this.numRect = numRect;
	}

	public int[] getCharInfo() {
		return charInfo;
	}

	public void setCharInfo(int[] charInfo) {
		this.charInfo = charInfo;
	}

	public int getRecStatus() {
		return recStatus;
	}

	public void setRecStatus(int recStatus) {
		this.recStatus = recStatus;
	}

	public String getCardType() {
		return cardType;
	}

	public void setCardType(String cardType) {
		this.cardType = cardType;
	}

	public String getCardName() {
		return cardName;
	}

	public void setCardName(String cardName) {
		this.cardName = cardName;
	}

	public String getBankName() {
		return bankName;
	}

	public void setBankName(String bankName) {
		this.bankName = bankName;
	}

	public String getNameCode() {
		return nameCode;
	}

	public void setNameCode(String nameCode) {
		this.nameCode = nameCode;
	}

	/**
	 * 结果转为 JSON，键与引擎返回的卡 BIN 信息相同（OcrManager.doJson 读的键）
	 */
	public String doJson(BankCardInfo bankCardInfo) throws JSONException {
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("Num", bankCardInfo.getNum());
		jsonObject.put("Cardtype", bankCardInfo.getCardType());
		jsonObject.put("Cardname", bankCardInfo.getCardName());
		jsonObject.put("Bankname", bankCardInfo.getBankName());
		jsonObject.put("name_code", bankCardInfo.getNameCode());
		return jsonObject.toString();
	}
}
