package garb.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The community: posts (type 1 the users' talent show, 2 the shop's news, seeded from
 * seed/community.json), likes per user, and points for sharing a post.
 */
public class CommunityModule extends Module {
	/** Points that sharing a post gives. */
	public static final int SHARE_SCORE = 10;

	static class Post {
		String id;
		String type;
		String authorId = "";
		String userName = "";
		String avatar = "";
		String tip = "";
		String context = "";
		String createTime = Users.User.now();
		final List<String> pics = new ArrayList<>();
		final Set<String> likes = new LinkedHashSet<>();
	}

	private final List<Post> posts = new ArrayList<>();
	private int nextId = 1;

	CommunityModule(GarbServer server) {
		super(server);
		for (JsonElement e : server.seed().getAsJsonArray("posts")) {
			JsonObject o = e.getAsJsonObject();
			Post post = new Post();
			post.id = o.get("id").getAsString();
			post.type = o.get("type").getAsString();
			post.userName = o.get("user_name").getAsString();
			post.avatar = o.get("user_avatar").getAsString();
			post.tip = o.get("person_tip").getAsString();
			post.context = o.get("context").getAsString();
			post.createTime = o.get("create_time").getAsString();
			o.getAsJsonArray("pics").forEach(p -> post.pics.add(p.getAsString()));
			posts.add(0, post);
			nextId = Math.max(nextId, Integer.parseInt(post.id) + 1);
		}
	}

	@Override
	protected void register() {
		server.on("article_getListByApp.action", this::list);
		server.on("commentNote_userGiveGoodByApp.action", r -> withPost(r, (u, p) -> like(u, p, true)));
		server.on("commentNote_cancleGiveGoodByApp.action", r -> withPost(r, (u, p) -> like(u, p, false)));
		server.on("article_shareByApp.action", r -> withPost(r, this::share));
	}

	interface PostAction {
		Object handle(Users.User user, Post post);
	}

	/** Runs the action for the signed-in user on the post article_id. */
	private Object withPost(Request r, PostAction action) {
		Users.User user = r.user();
		if (user == null) {
			return Request.noSession();
		}
		Post post = post(r.str("article_id"));
		if (post == null) {
			return Request.answer("0", "帖子不存在");
		}
		synchronized (this) {
			return action.handle(user, post);
		}
	}

	synchronized Post post(String id) {
		for (Post post : posts) {
			if (post.id.equals(id)) {
				return post;
			}
		}
		return null;
	}

	private String picture(Request r, String pic) {
		return pic.startsWith("http") || pic.isEmpty() ? pic : GarbServer.pictureUrl(r, pic);
	}

	/** A post as the lists show it, its good_status that of the user asking (or 0). */
	Map<String, Object> row(Request r, Post post, Users.User viewer) {
		Users.User author = server.users.byId(post.authorId);
		Map<String, Object> row = new LinkedHashMap<>();
		row.put("article_id", post.id);
		row.put("user_name", author != null ? author.name : post.userName);
		row.put("user_avatar", picture(r, author != null ? author.avatar : post.avatar));
		row.put("person_tip", author != null ? author.signature : post.tip);
		row.put("context", post.context);
		row.put("create_time", post.createTime);
		row.put("good_count", String.valueOf(post.likes.size()));
		row.put("cmt_count", "0");
		row.put("good_status", viewer != null && post.likes.contains(viewer.id) ? "1" : "0");
		List<Map<String, String>> pics = new ArrayList<>();
		for (String pic : post.pics) {
			Map<String, String> p = new LinkedHashMap<>();
			p.put("pic", picture(r, pic));
			pics.add(p);
		}
		row.put("picList", pics);
		return row;
	}

	/** The posts of a type (all without one), newest first, a page (from 1) of rows. */
	private synchronized Object list(Request r) {
		Users.User viewer = r.user();
		List<Map<String, Object>> rows = new ArrayList<>();
		for (Post post : posts) {
			if (!r.has("type") || post.type.equals(r.str("type"))) {
				rows.add(row(r, post, viewer));
			}
		}
		int size = Math.max(1, r.num("rows", 10));
		int from = Math.min(rows.size(), Math.max(0, (r.num("page", 1) - 1) * size));
		Map<String, Object> answer = Request.ok("成功");
		answer.put("total", rows.size());
		answer.put("rows", new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + size))));
		return answer;
	}

	private Object like(Users.User user, Post post, boolean good) {
		if (good ? !post.likes.add(user.id) : !post.likes.remove(user.id)) {
			return Request.answer("0", good ? "您已经点过赞了" : "您还没有点赞");
		}
		return Request.ok(good ? "点赞成功" : "已取消点赞");
	}

	private Object share(Users.User user, Post post) {
		user.addScore(SHARE_SCORE, "分享帖子");
		return Request.ok("分享成功，获得" + SHARE_SCORE + "个红码");
	}
}
