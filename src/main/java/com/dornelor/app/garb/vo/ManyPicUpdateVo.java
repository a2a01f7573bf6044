/*
 * Holds the reply to a multi-image upload; items lists each uploaded image. Items have setters, so
 * entries can be built or changed locally and not only read from the reply.
 */
package com.dornelor.app.garb.vo;

import java.util.List;

/**
 * 多张图片上传的返回
 */
public class ManyPicUpdateVo {
	private String status;
	private String desc;
	private List<ItemsBean> items;

	/**
	 * Null when the reply has no items key.
	 */
	public List<ItemsBean> getItems() {
		return items;
	}

	public static class ItemsBean {
		private String message;// 图片地址，"default"为添加按钮
		private String relative_path;

		public String getMessage() {
			return message;
		}

		public void setMessage(String message) {
			this.message = message;
		}

		public void setRelative_path(String relative_path) {
			this.relative_path = relative_path;
		}
	}
}
