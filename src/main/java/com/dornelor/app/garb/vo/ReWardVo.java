/*
 * Holds one text reply: status, desc and a ResultBean.
 */
package com.dornelor.app.garb.vo;

/**
 * 文案（返码规则、帮助、联系我们、服务条款）的返回
 */
public class ReWardVo {
	private String status;
	private String desc;
	private ResultBean result;

	public String getStatus() {
		return status;
	}

	public String getDesc() {
		return desc;
	}

	public ResultBean getResult() {
		return result;
	}

	public static class ResultBean {
		/**
		 * Has no getter, so only context can be read from the result.
		 */
		private String title;
		private String context;// 内容

		public String getContext() {
			return context;
		}
	}
}
