/*
 * Holds the sign-in reply, with status, desc and the user's score as it stands after signing in.
 */
package com.dornelor.app.garb.vo;

/**
 * 签到的返回
 */
public class GetCodeVo {
	private String status;
	private String desc;
	private UserScoreBean userScore;

	public String getStatus() {
		return status;
	}

	public String getDesc() {
		return desc;
	}

	/**
	 * Null when the reply lacks userScore.
	 */
	public UserScoreBean getUserScore() {
		return userScore;
	}

	public static class UserScoreBean {
		private String user_score;// 签到后的积分

		public String getUser_score() {
			return user_score;
		}
	}
}
