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
 * seed/community.json), publishing with uploaded pictures, comments, likes per user, points for
 * sharing a post, my posts and their deletion, and the messages (comments and likes) to a post's author.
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
		final List<Map<String, String>> comments = new ArrayList<>();
	}

	/** Comments and likes on a user's posts, newest first, and whether any came since they were last read. */
	static class Inbox {
		final List<Map<String, String>> rows = new ArrayList<>();
		boolean unread;
	}

	private final Map<String, Inbox> inboxes = new LinkedHashMap<>();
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
		server.on("article_getArticleDetailByApp.action", this::detail);
		server.on("article_userPublishPostByApp.action", this::publish);
		server.on("comment_userCommentByApp.action", r -> withPost(r, (u, p) -> comment(r, u, p)));
		server.on("article_getMyArticleListByApp.action", this::mine);
		server.on("article_deleteById.action", this::delete);
		server.on("article_getMyNewsArticleListByApp.action", this::messages);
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
		row.put("cmt_count", String.valueOf(post.comments.size()));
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
		return r.paged(rows, 10);
	}

	private Object like(Users.User user, Post post, boolean good) {
		if (good ? !post.likes.add(user.id) : !post.likes.remove(user.id)) {
			return Request.answer("0", good ? "您已经点过赞了" : "您还没有点赞");
		}
		if (good) {
			tell(post, user, "", "1");
		}
		return Request.ok(good ? "点赞成功" : "已取消点赞");
	}

	/** Leaves the author of the post a message of a comment (its text) or a like (give_good 1), unless they did it themselves. */
	private void tell(Post post, Users.User from, String context, String giveGood) {
		if (post.authorId.isEmpty() || post.authorId.equals(from.id)) {
			return;
		}
		Map<String, String> message = new LinkedHashMap<>();
		message.put("article_id", post.id);
		message.put("user_name", from.name);
		message.put("user_avatar", from.avatar);
		message.put("create_date", Users.User.now());
		message.put("context", context);
		message.put("give_good", giveGood);
		message.put("cover", post.pics.isEmpty() ? "" : post.pics.get(0));
		Inbox inbox = inboxes.computeIfAbsent(post.authorId, k -> new Inbox());
		inbox.rows.add(0, message);
		inbox.unread = true;
	}

	private Object comment(Request r, Users.User user, Post post) {
		if (!r.has("context")) {
			return Request.answer("0", "请输入内容");
		}
		Map<String, String> comment = new LinkedHashMap<>();
		comment.put("user_id", user.id);
		comment.put("cmt_context", r.str("context"));
		comment.put("comment_date", Users.User.now());
		post.comments.add(0, comment);
		tell(post, user, r.str("context"), "");
		return Request.ok("评论成功");
	}

	/** A post with its pictures and a page (from 1) of its comments, newest first. */
	private synchronized Object detail(Request r) {
		Post post = post(r.str("id"));
		if (post == null) {
			return Request.answer("0", "帖子不存在");
		}
		Map<String, Object> result = row(r, post, r.user());
		result.put("id", post.id);
		List<Map<String, String>> comments = new ArrayList<>();
		for (Map<String, String> c : post.comments) {
			Users.User author = server.users.byId(c.get("user_id"));
			Map<String, String> comment = new LinkedHashMap<>(c);
			comment.put("user_name", author == null ? "" : author.name);
			comment.put("user_avatar", author == null ? "" : author.avatar);
			comments.add(comment);
		}
		result.put("commentList", r.page(comments, 10));
		Map<String, Object> answer = Request.ok("成功");
		answer.put("result", result);
		return answer;
	}

	/** A new talent-show post of the user: its text and the addresses (comma-joined cover) of its uploaded pictures. */
	private synchronized Object publish(Request r) {
		Users.User user = r.user();
		if (user == null) {
			return Request.noSession();
		}
		if (!r.has("context") && !r.has("cover")) {
			return Request.answer("0", "文字或图片不能同时为空");
		}
		Post post = new Post();
		post.id = String.valueOf(nextId++);
		post.type = "1";
		post.authorId = user.id;
		post.context = r.str("context");
		for (String pic : r.str("cover").split(",")) {
			if (!pic.trim().isEmpty()) {
				post.pics.add(pic.trim());
			}
		}
		posts.add(0, post);
		return Request.ok("发布成功");
	}

	/** The user's own posts, and read_status 1 when messages came since they last read them. */
	private synchronized Object mine(Request r) {
		Users.User user = r.user();
		if (user == null) {
			return Request.noSession();
		}
		List<Map<String, Object>> list = new ArrayList<>();
		for (Post post : posts) {
			if (post.authorId.equals(user.id)) {
				list.add(row(r, post, user));
			}
		}
		Inbox inbox = inboxes.get(user.id);
		Map<String, Object> my = new LinkedHashMap<>();
		my.put("read_status", inbox != null && inbox.unread ? "1" : "0");
		my.put("articleList", list);
		Map<String, Object> answer = Request.ok("成功");
		answer.put("myArticle", my);
		return answer;
	}

	/** Deletes a post (id) of the user's own. */
	private synchronized Object delete(Request r) {
		Users.User user = r.user();
		if (user == null) {
			return Request.noSession();
		}
		Post post = post(r.str("id"));
		if (post == null || !post.authorId.equals(user.id)) {
			return Request.answer("0", "只能删除自己的帖子");
		}
		posts.remove(post);
		return Request.ok("删除成功");
	}

	/** The comments and likes on the user's posts; reading them clears the unread mark. */
	private synchronized Object messages(Request r) {
		Users.User user = r.user();
		if (user == null) {
			return Request.noSession();
		}
		Inbox inbox = inboxes.computeIfAbsent(user.id, k -> new Inbox());
		inbox.unread = false;
		List<Map<String, String>> rows = new ArrayList<>();
		for (Map<String, String> m : inbox.rows) {
			Map<String, String> row = new LinkedHashMap<>(m);
			row.put("user_avatar", picture(r, m.get("user_avatar")));
			row.put("cover", picture(r, m.get("cover")));
			rows.add(row);
		}
		Map<String, Object> answer = Request.ok("成功");
		answer.put("rows", rows);
		return answer;
	}

	private Object share(Users.User user, Post post) {
		user.addScore(SHARE_SCORE, "分享帖子");
		return Request.ok("分享成功，获得" + SHARE_SCORE + "个红码");
	}
}
