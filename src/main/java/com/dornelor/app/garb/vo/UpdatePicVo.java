/*
 * Holds the reply to one picture upload; only the nested result can be read.
 */
package com.dornelor.app.garb.vo;

/**
 * 单张图片上传的返回
 */
public class UpdatePicVo {
	private String status;
	private String desc;
	private ResultMapBean resultMap;

	public ResultMapBean getResultMap() {
		return resultMap;
	}

	public static class ResultMapBean {
		private String message;// 图片地址
		/**
		 * Has no getter, so only message can be read.
		 */
		private String relative_path;

		public String getMessage() {
			return message;
		}
	}
}
