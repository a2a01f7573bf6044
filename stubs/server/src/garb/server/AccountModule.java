package garb.server;

import java.security.MessageDigest;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;

/**
 * Accounts: SMS codes (written to the server's log only), register, log in with a password or a
 * third-party account, binding a third-party account to a phone, forgotten and changed passwords.
 * A user's password is kept as the MD5 the app's chat login uses; the login answer hands it on as
 * user_login_pwd, with user_code as the chat account.
 */
class AccountModule extends Module {
	/** The chat account of the shop's customer service. */
	static final String SERVICE_CODE = "kefu";
	static final String NOT_BOUND = "20000";
	/** Points that an invitation gives the inviter and the new user each. */
	static final int INVITE_SCORE = 50;
	/** The ledger line of the inviter's points. */
	static final String INVITER_TIP = "邀请好友注册";
	private final Random random = new Random();

	AccountModule(GarbServer server) {
		super(server);
	}

	@Override
	protected void register() {
		server.on("login_getPhoneCheckCodeByOrdinaryUser.action", this::sendCode);
		server.on("login_register2OrdinaryUser.action", this::register2);
		server.on("login_byAppOrdinaryUser.action", this::login);
		server.on("login_forgetLoginPwd.action", this::forget);
		server.on("login_updateLoginPwd.action", this::change);
		server.on("login_thirdPartyLoginByApp.action", this::thirdLogin);
		server.on("login_thirdPartyLoginBindingByApp.action", this::bind);
	}

	/** type 1 register, 2 forgotten password, 3 binding a third-party account */
	private Object sendCode(Request r) {
		String phone = r.str("user_login_name");
		if (!phone.matches("1[3-9]\\d{9}")) {
			return Request.answer("0", "手机号码格式不正确");
		}
		Users.User user = server.users.byPhone(phone);
		if (r.str("type").equals("1") && user != null) {
			return Request.answer("0", "该手机号已注册");
		}
		if (r.str("type").equals("2") && user == null) {
			return Request.answer("0", "该手机号未注册");
		}
		String code = String.format("%06d", random.nextInt(1000000));
		server.smsCodes.put(phone, code);
		System.out.println("[server] SMS to " + phone + ": 验证码 " + code);
		return Request.ok("验证码已发送");
	}

	/** Takes the code sent to the phone, once. */
	private boolean useCode(String phone, String code) {
		return !code.isEmpty() && server.smsCodes.remove(phone, code);
	}

	private Object register2(Request r) {
		String phone = r.str("user_phone");
		if (server.users.byPhone(phone) != null) {
			return Request.answer("0", "该手机号已注册");
		}
		if (!r.has("user_login_pwd")) {
			return Request.answer("0", "密码不能为空");
		}
		Users.User friend = null;
		if (r.has("friend_code")) {
			for (Users.User u : server.users.all()) {
				if (u.inviteCode.equalsIgnoreCase(r.str("friend_code"))) {
					friend = u;
				}
			}
			if (friend == null) {
				return Request.answer("0", "邀请码不存在");
			}
		}
		if (!useCode(phone, r.str("verific_code"))) {
			return Request.answer("0", "验证码错误");
		}
		Users.User user = server.users.create(phone, md5(r.str("user_login_pwd")));
		if (friend != null) {
			friend.addScore(INVITE_SCORE, INVITER_TIP);
			user.addScore(INVITE_SCORE, "填写邀请码注册");
		}
		return Request.ok("注册成功");
	}

	private Object login(Request r) {
		Users.User user = server.users.byPhone(r.str("user_login_name"));
		if (user == null) {
			return Request.answer("0", "该用户不存在");
		}
		if (!user.password.equals(md5(r.str("user_login_pwd")))) {
			return Request.answer("0", "密码错误");
		}
		return loggedIn(user);
	}

	private Map<String, Object> loggedIn(Users.User user) {
		Map<String, Object> answer = Request.ok("登录成功");
		answer.put("sessionid", server.users.login(user));
		Map<String, String> infos = new LinkedHashMap<>();
		infos.put("user_id", user.id);
		infos.put("user_code", "u" + user.id);
		infos.put("user_login_pwd", user.password);
		infos.put("user_nick", user.name);
		infos.put("user_avatar", user.avatar);
		infos.put("admin_user_code", SERVICE_CODE);
		infos.put("admin_user_avatar", "");
		answer.put("resultInfos", infos);
		return answer;
	}

	private Object forget(Request r) {
		Users.User user = server.users.byPhone(r.str("user_login_name"));
		if (user == null) {
			return Request.answer("0", "该手机号未注册");
		}
		if (!r.has("user_login_pwd")) {
			return Request.answer("0", "密码不能为空");
		}
		if (!useCode(user.phone, r.str("verific_code"))) {
			return Request.answer("0", "验证码错误");
		}
		user.password = md5(r.str("user_login_pwd"));
		return Request.ok("设置成功");
	}

	private Object change(Request r) {
		Users.User user = r.user();
		if (user == null) {
			return Request.noSession();
		}
		if (!user.password.equals(md5(r.str("old_login_pwd")))) {
			return Request.answer("0", "原密码错误");
		}
		if (!r.has("new_login_pwd")) {
			return Request.answer("0", "新密码不能为空");
		}
		user.password = md5(r.str("new_login_pwd"));
		return Request.ok("修改成功");
	}

	/** type 1 WeChat, 2 QQ, 3 Weibo; an account not bound to a phone yet answers NOT_BOUND. */
	private Object thirdLogin(Request r) {
		if (!r.has("third_open_id")) {
			return Request.answer("0", "授权信息不全");
		}
		for (Users.User user : server.users.all()) {
			if (r.str("third_open_id").equals(user.thirdParty.get(r.str("type")))) {
				return loggedIn(user);
			}
		}
		return Request.answer(NOT_BOUND, "请先绑定手机号");
	}

	private Object bind(Request r) {
		String phone = r.str("phone");
		if (!r.has("third_open_id")) {
			return Request.answer("0", "授权信息不全");
		}
		if (!r.has("password")) {
			return Request.answer("0", "密码不能为空");
		}
		if (!useCode(phone, r.str("check_code"))) {
			return Request.answer("0", "验证码错误");
		}
		Users.User user = server.users.byPhone(phone);
		if (user == null) {
			user = server.users.create(phone, "");
			if (r.has("user_name")) {
				user.name = r.str("user_name");
			}
			user.avatar = r.str("user_avatar");
		}
		user.password = md5(r.str("password"));
		user.thirdParty.put(r.str("type"), r.str("third_open_id"));
		return Request.ok("绑定成功");
	}

	/** 32 lowercase hex digits, as the app's CheckUntil.getEncodeByMD5 */
	static String md5(String text) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
