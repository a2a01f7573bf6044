/*
 * Holds only the status and desc of the registration reply, with no other data.
 */
package com.dornelor.app.garb.vo;

/**
 * 注册的返回
 */
public class RegisterVo {
	private String status;
	private String desc;

	public String getStatus() {
		return status;
	}

	public String getDesc() {
		return desc;
	}
}
