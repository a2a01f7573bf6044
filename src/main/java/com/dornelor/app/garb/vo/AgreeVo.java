/*
 * Holds the terms-of-service reply, whose result carries the body read through getContext.
 */
package com.dornelor.app.garb.vo;

/**
 * 服务条款的返回
 */
public class AgreeVo {
	private String status;
	private String desc;
	private ResultBean result;

	public String getStatus() {
		return status;
	}

	public String getDesc() {
		return desc;
	}

	/**
	 * Null when the server sends no result object.
	 */
	public ResultBean getResult() {
		return result;
	}

	public static class ResultBean {
		private String title;
		private String context;// html内容

		public String getContext() {
			return context;
		}
	}
}
