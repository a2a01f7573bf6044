/*
 * Holds a page of the user's messages, each with a title, content and creation date as strings.
 */
package com.dornelor.app.garb.vo;

import java.util.List;

/**
 * 我的消息的返回
 */
public class MessageVo {
	private String status;
	private String desc;
	private List<RowsBean> rows;

	public String getStatus() {
		return status;
	}

	public String getDesc() {
		return desc;
	}

	/**
	 * Null when the reply has no rows key, so check before use.
	 */
	public List<RowsBean> getRows() {
		return rows;
	}

	public static class RowsBean {
		private String title;
		private String content;
		private String create_date;

		public String getTitle() {
			return title;
		}

		public String getContent() {
			return content;
		}

		public String getCreate_date() {
			return create_date;
		}
	}
}
