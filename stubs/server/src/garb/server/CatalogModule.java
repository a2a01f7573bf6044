package garb.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

/**
 * The catalogue from seed/catalog.json: home banners and their topics, categories (the side menu's
 * list and each parent's children), product lists by category and for the home page, and the
 * points reminder on the home page. Picture names in the seed are answered as addresses.
 */
class CatalogModule extends Module {
	/** Sessions already reminded of their points: the home page reminds once a login. */
	private final Set<String> reminded = new HashSet<>();

	CatalogModule(GarbServer server) {
		super(server);
	}

	@Override
	protected void register() {
		server.on("appBanner_getHomeBannerByApp.action", this::homeBanner);
		server.on("copyWriter_getContextByApp.action", this::topic);
		server.on("cloth_getHomeProdListByApp.action", r -> r.paged(products(r, p -> p.get("home").getAsBoolean()), 10));
		server.on("clothCate_getListByApp.action", this::categories);
		server.on("clothCate_getChildListByApp.action", this::children);
		server.on("cloth_catIdGetProdListByApp.action",
				r -> r.paged(products(r, p -> p.get("cat_id").getAsString().equals(r.str("id"))), 10));
		server.on("appUser_remindUserByApp.action", this::remind);
	}

	private JsonObject catalog(String key) {
		return server.seed().getAsJsonObject(key);
	}

	/** A copy of the seed object with its picture fields turned into addresses. */
	private static JsonObject withPictures(Request r, JsonObject seed, String... fields) {
		JsonObject copy = seed.deepCopy();
		for (String field : fields) {
			if (copy.has(field)) {
				copy.addProperty(field, GarbServer.pictureUrl(r, copy.get(field).getAsString()));
			}
		}
		return copy;
	}

	private Object homeBanner(Request r) {
		JsonObject banners = catalog("banners");
		JsonObject home = new JsonObject();
		for (String list : new String[]{"slideShow", "catBanner"}) {
			JsonArray out = new JsonArray();
			for (JsonElement banner : banners.getAsJsonArray(list)) {
				out.add(withPictures(r, banner.getAsJsonObject(), "banner_icon"));
			}
			home.add(list, out);
		}
		Map<String, Object> answer = Request.ok("成功");
		answer.put("homeBanner", home);
		return answer;
	}

	/** The topic of the first banner that opens a topic (action_type 3). */
	private Object topic(Request r) {
		for (JsonElement banner : catalog("banners").getAsJsonArray("slideShow")) {
			JsonObject b = banner.getAsJsonObject();
			if (b.get("action_type").getAsString().equals("3")) {
				JsonObject result = new JsonObject();
				result.add("title", b.get("title"));
				result.add("context", b.get("context"));
				Map<String, Object> answer = Request.ok("成功");
				answer.put("result", result);
				return answer;
			}
		}
		return Request.answer("0", "暂无话题");
	}

	private List<JsonObject> products(Request r, Predicate<JsonObject> filter) {
		List<JsonObject> list = new ArrayList<>();
		for (JsonElement e : server.seed().getAsJsonArray("products")) {
			if (filter.test(e.getAsJsonObject())) {
				list.add(withPictures(r, e.getAsJsonObject(), "cover"));
			}
		}
		return list;
	}

	/** type 0: every category of the side menu, each with pid its parent; else the children of parent type. */
	private Object categories(Request r) {
		List<JsonObject> rows = new ArrayList<>();
		for (JsonElement parent : server.seed().getAsJsonArray("categories")) {
			String pid = parent.getAsJsonObject().get("id").getAsString();
			if (r.str("type").equals("0") || r.str("type").equals(pid)) {
				for (JsonElement child : parent.getAsJsonObject().getAsJsonArray("children")) {
					JsonObject row = withPictures(r, child.getAsJsonObject(), "cate_icon");
					row.addProperty("pid", pid);
					rows.add(row);
				}
			}
		}
		Map<String, Object> answer = Request.ok("成功");
		answer.put("rows", rows);
		return answer;
	}

	/** The children of a parent category (banner_type 1 men, 2 women). */
	private Object children(Request r) {
		for (JsonElement parent : server.seed().getAsJsonArray("categories")) {
			if (parent.getAsJsonObject().get("id").getAsString().equals(r.str("banner_type"))) {
				Map<String, Object> answer = Request.ok("成功");
				answer.put("rows", parent.getAsJsonObject().getAsJsonArray("children"));
				return answer;
			}
		}
		return Request.answer("0", "分类不存在");
	}

	/** Reminds a signed-in user holding points of them, once a login. */
	private Object remind(Request r) {
		Users.User user = r.user();
		if (user == null) {
			return Request.noSession();
		}
		JsonObject detail = new JsonObject();
		boolean remind = user.score > 0 && reminded.add(user.sessionid);
		detail.addProperty("is_remind", remind ? "1" : "0");
		detail.addProperty("remind_desc", remind ? "您有" + user.score + "个红码，下单时可以抵扣" : "");
		Map<String, Object> answer = Request.ok("成功");
		answer.put("remindDetail", detail);
		return answer;
	}
}
