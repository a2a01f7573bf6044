/*
 * Holds the user's score summary: the current score, the amount it can be exchanged for and the
 * latest records. The records have the same three fields as the rows of CodeDetailVo, which holds
 * the paged history.
 */
package com.dornelor.app.garb.vo;

import java.util.List;

/**
 * 我的红码的返回
 */
public class MycodeVo {
	private String status;
	private String desc;
	private MyScoreBean myScore;

	public String getStatus() {
		return status;
	}

	public String getDesc() {
		return desc;
	}

	public MyScoreBean getMyScore() {
		return myScore;
	}

	public static class MyScoreBean {
		private String userScore;// 当前积分
		/**
		 * Money arrives as text, so any arithmetic needs parsing first, and null must be handled.
		 */
		private String exchangeMoney;// 可抵扣的金额
		private List<ScoreDetailBean> scoreDetail;// 最近的积分记录

		public String getUserScore() {
			return userScore;
		}

		public String getExchangeMoney() {
			return exchangeMoney;
		}

		/**
		 * Null when the reply has no scoreDetail key.
		 */
		public List<ScoreDetailBean> getScoreDetail() {
			return scoreDetail;
		}

		public static class ScoreDetailBean {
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
}
