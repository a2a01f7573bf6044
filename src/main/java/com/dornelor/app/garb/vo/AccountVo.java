/*
 * Holds a user-profile reply: status and desc, plus infos with name, avatar, sex, birthday,
 * signature and score, all kept as strings. The fields have no setters, so only reflection can
 * fill them, and keys missing from the reply leave them null.
 */
package com.dornelor.app.garb.vo;

/**
 * 用户信息的返回
 */
public class AccountVo {
	private String status;
	private String desc;
	private InfosBean infos;

	public String getStatus() {
		return status;
	}

	public String getDesc() {
		return desc;
	}

	public InfosBean getInfos() {
		return infos;
	}

	public static class InfosBean {
		private String user_id;
		private String user_name;
		private String user_avatar;
		private String user_phone;
		private String sex;// 1男 2女
		private String sex_tip;// 性别的文字
		private String birth_day;
		private String person_tip;// 个性签名
		/**
		 * The score arrives as text, so numeric use needs parsing, and a null or empty value must
		 * be handled.
		 */
		private String user_score;

		public String getUser_name() {
			return user_name;
		}

		public String getUser_avatar() {
			return user_avatar;
		}

		public String getSex() {
			return sex;
		}

		public String getSex_tip() {
			return sex_tip;
		}

		public String getBirth_day() {
			return birth_day;
		}

		public String getPerson_tip() {
			return person_tip;
		}

		public String getUser_score() {
			return user_score;
		}
	}
}
