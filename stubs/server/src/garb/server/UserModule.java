package garb.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The personal centre: profile, daily sign-in, the points ledger, invitations, addresses (one
 * default), messages and feedback. Area names come from the app's own area picker data.
 */
class UserModule extends Module {
	/** Points for a daily sign-in. */
	static final int SIGN_SCORE = 5;
	private final Map<String, LocalDate> signedOn = new HashMap<>();
	private final Map<String, String[]> areas = new HashMap<>();
	final List<Map<String, String>> feedback = new ArrayList<>();
	private int nextAddress = 1;

	UserModule(GarbServer server) {
		super(server);
	}

	@Override
	protected void register() {
		readAreas(new File(server.dir, "../../src/main/assets/area.json"));
		server.on("appUser_getInfosByApp.action", r -> withUser(r, this::infos));
		server.on("appUser_updateInfosByApp.action", r -> withUser(r, u -> update(r, u)));
		server.on("appUser_userSignByApp.action", r -> withUser(r, this::sign));
		server.on("userScoreRecord_getMyScoreByApp.action", r -> withUser(r, this::myScore));
		server.on("userScoreRecord_getScoreDetailListByApp.action", r -> withUser(r, u -> rows(r, u.scoreRecords)));
		// replaces the plain text answer of this path: the invitation text with the user's own figures
		server.on("copyWriter_getGivePrizeInfoByApp.action", r -> withUser(r, u -> prizeInfo(r, u)));
		server.on("userAddress_getMyAddressListByApp.action", r -> withUser(r, u -> rows(r, u.addresses)));
		server.on("userAddress_saveOrUpdate.action", r -> withUser(r, u -> saveAddress(r, u)));
		server.on("userAddress_deleteById.action", r -> withUser(r, u -> deleteAddress(r, u)));
		server.on("pushMessage_getListByApp.action", r -> withUser(r, u -> rows(r, u.messages)));
		server.on("feedback_saveOrUpdateByApp.action", r -> withUser(r, u -> feedback(r, u)));
	}

	interface UserAction {
		Object handle(Users.User user) throws Exception;
	}

	private static Object withUser(Request r, UserAction action) throws Exception {
		Users.User user = r.user();
		return user == null ? Request.noSession() : action.handle(user);
	}

	private Object infos(Users.User u) {
		Map<String, String> infos = new LinkedHashMap<>();
		infos.put("user_id", u.id);
		infos.put("user_name", u.name);
		infos.put("user_avatar", u.avatar);
		infos.put("user_phone", u.phone);
		infos.put("sex", u.sex);
		infos.put("sex_tip", u.sex.equals("1") ? "男" : u.sex.equals("2") ? "女" : "");
		infos.put("birth_day", u.birthday);
		infos.put("person_tip", u.signature);
		infos.put("user_score", String.valueOf(u.score));
		Map<String, Object> answer = Request.ok("成功");
		answer.put("infos", infos);
		return answer;
	}

	/** Changes the profile fields sent; the others stay. */
	private Object update(Request r, Users.User u) {
		if (r.has("sex") && !r.str("sex").matches("[12]")) {
			return Request.answer("0", "请选择性别");
		}
		if (r.has("birth_day") && !r.str("birth_day").matches("\\d{4}-\\d{2}-\\d{2}")) {
			return Request.answer("0", "生日格式不正确");
		}
		if (r.has("user_name")) {
			u.name = r.str("user_name");
		}
		if (r.has("sex")) {
			u.sex = r.str("sex");
		}
		if (r.has("birth_day")) {
			u.birthday = r.str("birth_day");
		}
		if (r.has("person_tip")) {
			u.signature = r.str("person_tip");
		}
		if (r.has("user_avatar")) {
			u.avatar = r.str("user_avatar");
		}
		return Request.ok("修改成功");
	}

	private synchronized Object sign(Users.User u) {
		if (LocalDate.now().equals(signedOn.get(u.id))) {
			return Request.answer("0", "今天已经签到过了");
		}
		signedOn.put(u.id, LocalDate.now());
		u.addScore(SIGN_SCORE, "每日签到");
		Map<String, Object> answer = Request.ok("签到成功");
		Map<String, String> score = new LinkedHashMap<>();
		score.put("user_score", String.valueOf(u.score));
		answer.put("userScore", score);
		return answer;
	}

	private Object myScore(Users.User u) {
		Map<String, Object> my = new LinkedHashMap<>();
		my.put("userScore", String.valueOf(u.score));
		my.put("exchangeMoney", String.format("%.2f", u.score / (double) Users.SCORE_PER_YUAN));
		my.put("scoreDetail", new ArrayList<>(u.scoreRecords.subList(0, Math.min(5, u.scoreRecords.size()))));
		Map<String, Object> answer = Request.ok("成功");
		answer.put("myScore", my);
		return answer;
	}

	/** One page (page from 1, rows per page) of a list. */
	private static Object rows(Request r, List<Map<String, String>> all) {
		synchronized (all) {
			return r.paged(all, 10);
		}
	}

	/** The invitation text with the user's code, how many registered with it and the points that gave. */
	private Object prizeInfo(Request r, Users.User u) throws Exception {
		int people = 0;
		int total = 0;
		for (Map<String, String> record : u.scoreRecords) {
			if (record.get("score_type_tip").equals(AccountModule.INVITER_TIP)) {
				people++;
				total += Integer.parseInt(record.get("score").replace("+", ""));
			}
		}
		JsonObject text = server.seed().getAsJsonObject("texts").getAsJsonObject("copyWriter_getGivePrizeInfoByApp.action");
		Map<String, String> info = new LinkedHashMap<>();
		info.put("context", text.get("context").getAsString());
		info.put("userCode", u.inviteCode);
		info.put("count_people", String.valueOf(people));
		info.put("total_score", String.valueOf(total));
		info.put("androidLoadUrlPic", GarbServer.pictureUrl(r, QrCode.picture(server, u.inviteCode)));
		Map<String, Object> answer = Request.ok("成功");
		answer.put("prizeInfo", info);
		return answer;
	}

	private Object saveAddress(Request r, Users.User u) {
		if (!r.has("accept_name")) {
			return Request.answer("0", "收货人姓名不能为空");
		}
		if (!r.str("telphone").matches("1[3-9]\\d{9}")) {
			return Request.answer("0", "手机号码格式不正确");
		}
		String[] names = areas.get(r.str("area"));
		if (names == null) {
			return Request.answer("0", "请选择所在地区");
		}
		if (!r.has("address")) {
			return Request.answer("0", "详细地址不能为空");
		}
		synchronized (u.addresses) {
			Map<String, String> address = find(u, r.str("id"));
			if (r.has("id") && address == null) {
				return Request.answer("0", "地址不存在");
			}
			if (address == null) {
				address = new LinkedHashMap<>();
				address.put("id", String.valueOf(nextAddress++));
				u.addresses.add(address);
			}
			address.put("accept_name", r.str("accept_name"));
			address.put("telphone", r.str("telphone"));
			address.put("address", r.str("address"));
			address.put("area", r.str("area"));
			address.put("province_name", names[0]);
			address.put("city_name", names[1]);
			address.put("distinct_name", names[2]);
			address.put("full_address", names[0] + names[1] + names[2] + r.str("address"));
			address.put("is_default", r.str("is_default").equals("1") ? "1" : "0");
			oneDefault(u, address);
		}
		return Request.ok("保存成功");
	}

	private Object deleteAddress(Request r, Users.User u) {
		synchronized (u.addresses) {
			Map<String, String> address = find(u, r.str("id"));
			if (address == null) {
				return Request.answer("0", "地址不存在");
			}
			u.addresses.remove(address);
			oneDefault(u, null);
		}
		return Request.ok("删除成功");
	}

	/** Keeps exactly one default address: the one just made default, else the one there was, else the first. */
	private static void oneDefault(Users.User u, Map<String, String> chosen) {
		Map<String, String> keep = chosen != null && chosen.get("is_default").equals("1") ? chosen : null;
		for (Map<String, String> address : u.addresses) {
			if (keep == null && address.get("is_default").equals("1")) {
				keep = address;
			}
		}
		if (keep == null && !u.addresses.isEmpty()) {
			keep = u.addresses.get(0);
		}
		for (Map<String, String> address : u.addresses) {
			address.put("is_default", address == keep ? "1" : "0");
		}
	}

	private static Map<String, String> find(Users.User u, String id) {
		for (Map<String, String> address : u.addresses) {
			if (address.get("id").equals(id)) {
				return address;
			}
		}
		return null;
	}

	private Object feedback(Request r, Users.User u) {
		if (!r.has("content")) {
			return Request.answer("0", "请输入内容");
		}
		Map<String, String> item = new LinkedHashMap<>();
		item.put("user_id", u.id);
		item.put("content", r.str("content"));
		item.put("create_date", Users.User.now());
		synchronized (feedback) {
			feedback.add(item);
		}
		return Request.ok("感谢您的反馈");
	}

	/** district id -> province, city, district names */
	private void readAreas(File file) {
		try {
			JsonArray provinces = JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).getAsJsonArray();
			for (JsonElement p : provinces) {
				for (JsonElement c : p.getAsJsonObject().getAsJsonArray("cityList")) {
					for (JsonElement d : c.getAsJsonObject().getAsJsonArray("distinctList")) {
						areas.put(d.getAsJsonObject().get("id").getAsString(), new String[] {
								p.getAsJsonObject().get("area_name").getAsString(),
								c.getAsJsonObject().get("area_name").getAsString(),
								d.getAsJsonObject().get("area_name").getAsString()});
					}
				}
			}
		} catch (Exception e) {
			System.out.println("[server] no area data: " + e);
		}
	}
}
