/*
 * Holds the reply to a verification-code request: only a status and a desc message.
 */
package com.dornelor.app.garb.vo;

/**
 * 获取验证码的返回
 */
public class CodeVo {
	private String status;
	private String desc;

	public String getStatus() {
		return status;
	}

	public String getDesc() {
		return desc;
	}
}
