package garb.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/** The users of the server replacement, with their sessions. Modules keep their own per-user state. */
public class Users {
	/** Status of an answer to a request whose session is missing or no longer valid. */
	public static final String NO_SESSION = "10000";
	/** Points that make one yuan when they pay for an order. */
	public static final int SCORE_PER_YUAN = 100;

	public static class User {
		public final String id;
		public String phone = "";
		public String password = "";
		public String sessionid = "";
		public String name = "";
		public String avatar = "";
		public String sex = "";
		public String birthday = "";
		public String signature = "";
		public String inviteCode = "";
		public int score;
		public final Map<String, String> thirdParty = new LinkedHashMap<>();
		/** The points ledger, newest first: score (signed), score_type_tip, create_date. */
		public final List<Map<String, String>> scoreRecords = new ArrayList<>();
		/** The messages that the shop leaves for the user (orders, returns), newest first: title, content, create_date. */
		public final List<Map<String, String>> messages = new ArrayList<>();
		/** Delivery addresses: id, accept_name, telphone, address, area, province_name, city_name, distinct_name, full_address, is_default ("1" for the one default). */
		public final List<Map<String, String>> addresses = new ArrayList<>();

		User(String id) {
			this.id = id;
		}

		/** Adds (or with a negative delta takes) points and writes them to the ledger. */
		public synchronized void addScore(int delta, String tip) {
			score += delta;
			Map<String, String> record = new LinkedHashMap<>();
			record.put("score", (delta > 0 ? "+" : "") + delta);
			record.put("score_type_tip", tip);
			record.put("create_date", now());
			scoreRecords.add(0, record);
		}

		/** Leaves a message for the user, shown in the app's "my messages". */
		public synchronized void addMessage(String title, String content) {
			Map<String, String> message = new LinkedHashMap<>();
			message.put("title", title);
			message.put("content", content);
			message.put("create_date", now());
			messages.add(0, message);
		}

		static String now() {
			return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
		}
	}

	private final List<User> users = new ArrayList<>();
	private int nextId = 1;

	public synchronized User create(String phone, String password) {
		User user = new User(String.valueOf(nextId++));
		user.phone = phone;
		user.password = password;
		user.inviteCode = "GP" + (1000 + users.size());
		user.name = phone;
		users.add(user);
		return user;
	}

	public synchronized User byPhone(String phone) {
		for (User user : users) {
			if (user.phone.equals(phone)) {
				return user;
			}
		}
		return null;
	}

	public synchronized User byId(String id) {
		for (User user : users) {
			if (user.id.equals(id)) {
				return user;
			}
		}
		return null;
	}

	public synchronized User bySession(String sessionid, String userId) {
		if (sessionid == null || sessionid.isEmpty()) {
			return null;
		}
		for (User user : users) {
			if (user.sessionid.equals(sessionid) && (userId == null || userId.isEmpty() || user.id.equals(userId))) {
				return user;
			}
		}
		return null;
	}

	/** Starts a new session for the user and returns its id. */
	public synchronized String login(User user) {
		user.sessionid = UUID.randomUUID().toString().replace("-", "");
		return user.sessionid;
	}

	public synchronized List<User> all() {
		return new ArrayList<>(users);
	}
}
