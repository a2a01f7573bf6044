/*
 * Holds one page of score records, each with an amount, a description of the record type and a
 * creation date, all as strings. The rows have the same three fields as MycodeVo's
 * ScoreDetailBean.
 */
package com.dornelor.app.garb.vo;

import java.util.List;

/**
 * 积分明细（分页）的返回
 */
public class CodeDetailVo {
	private String status;
	private String desc;
	private List<RowsBean> rows;

	public String getStatus() {
		return status;
	}

	public String getDesc() {
		return desc;
	}

	public List<RowsBean> getRows() {
		return rows;
	}

	public static class RowsBean {
		private String score;
		private String score_type_tip;
		private String create_date;

		public String getScore() {
			return score;
		}

		public String getScore_type_tip() {
			return score_type_tip;
		}

		public String getCreate_date() {
			return create_date;
		}
	}
}
