/*
 * Reply shape with only status and desc, for calls that return nothing more.
 */
package com.dornelor.app.garb.vo;

/**
 * 只有状态和描述的返回
 */
public class CommentVo {
	private String status;
	private String desc;

	public String getStatus() {
		return status;
	}

	public String getDesc() {
		return desc;
	}
}
