package garb.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** One request: its path and the fields of its data JSON. */
public class Request {
	public final GarbServer server;
	public final String path;
	public final String from;
	/** The Host header the app sent (for addresses of pictures). */
	public String host;
	private final JsonObject data;

	Request(GarbServer server, String path, Map<String, String> form) {
		this.server = server;
		this.path = path;
		this.from = form.get("req_from");
		String json = form.get("data");
		JsonElement parsed = json == null || json.isEmpty() ? null : JsonParser.parseString(json);
		this.data = parsed != null && parsed.isJsonObject() ? parsed.getAsJsonObject() : new JsonObject();
	}

	/** A field as the app sent it, or "" when absent. */
	public String str(String key) {
		JsonElement e = data.get(key);
		return e == null || e.isJsonNull() ? "" : e.getAsString();
	}

	public boolean has(String key) {
		return !str(key).isEmpty();
	}

	public int num(String key, int fallback) {
		try {
			return Integer.parseInt(str(key).trim());
		} catch (NumberFormatException e) {
			return fallback;
		}
	}

	/** One page of the list (page from 1, rows a page, perPage when rows is not sent), as a copy. */
	public <T> List<T> page(List<T> all, int perPage) {
		int rows = Math.max(1, num("rows", perPage));
		int from = Math.min(all.size(), (Math.max(1, num("page", 1)) - 1) * rows);
		return new ArrayList<>(all.subList(from, Math.min(all.size(), from + rows)));
	}

	/** An answer with one page of the list as rows and the list's size as total. */
	public Map<String, Object> paged(List<?> all, int perPage) {
		Map<String, Object> answer = ok("成功");
		answer.put("total", all.size());
		answer.put("rows", page(all, perPage));
		return answer;
	}

	/** The user whose sessionid (and user_id, where sent) this request carries, or null. */
	public Users.User user() {
		return server.users.bySession(str("sessionid"), str("user_id"));
	}

	/** An answer with status "1". */
	public static Map<String, Object> ok(String desc) {
		return answer("1", desc);
	}

	public static Map<String, Object> answer(String status, String desc) {
		Map<String, Object> map = new LinkedHashMap<>();
		map.put("status", status);
		map.put("desc", desc);
		return map;
	}

	/** The answer to a request without a valid session. */
	public static Map<String, Object> noSession() {
		return answer(Users.NO_SESSION, "登录已失效，请重新登录");
	}
}
