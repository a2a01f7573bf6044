/*
 * Holds the login reply for both phone and third-party login: status, desc, the sessionid, and
 * resultInfos about the user and the support contact. CheckUntil.showError blanks stored values
 * named user_id and sessionid, the same names as fields here.
 */
package com.dornelor.app.garb.vo;

/**
 * 登录（含第三方登录）的返回
 */
public class LoginVo {
	private String status;
	private String desc;
	/**
	 * Sits at the top level, apart from resultInfos, so read it from the reply itself and not from
	 * the user object.
	 */
	private String sessionid;
	private ResultInfosBean resultInfos;

	public String getStatus() {
		return status;
	}

	public String getDesc() {
		return desc;
	}

	public String getSessionid() {
		return sessionid;
	}

	/**
	 * Null when the reply has no resultInfos object.
	 */
	public ResultInfosBean getResultInfos() {
		return resultInfos;
	}

	public static class ResultInfosBean {
		private String user_id;
		private String user_code;// 环信账号
		private String user_login_pwd;// 环信密码
		private String user_nick;
		private String user_avatar;
		private String admin_user_code;// 客服的环信账号
		private String admin_user_avatar;

		public String getUser_id() {
			return user_id;
		}

		public String getUser_code() {
			return user_code;
		}

		public String getUser_login_pwd() {
			return user_login_pwd;
		}

		public String getUser_nick() {
			return user_nick;
		}

		public String getUser_avatar() {
			return user_avatar;
		}

		public String getAdmin_user_code() {
			return admin_user_code;
		}

		public String getAdmin_user_avatar() {
			return admin_user_avatar;
		}
	}
}
