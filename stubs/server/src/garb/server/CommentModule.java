package garb.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Comments on bought goods: goodCmt_cmtOrderGoodByApp comments one good of the user's received order
 * (order state 3, to comment; rank 1 good, 2 middle, 3 bad; text in context; up to three uploaded
 * picture addresses in pics, "," between them) once, and marks that good commented (is_eval "1"),
 * the order done (state 4) once all its goods are; goodCmt_getListByApp lists a
 * product's comments, newest first, by cloth_id, optionally only one rank or (is_pic "1") only those
 * with pictures, page by page.
 */
public class CommentModule extends Module {
	private static final String[] RANK_TIPS = {"好评", "中评", "差评"};

	/** One comment with its pictures. */
	public static class Comment {
		public String clothId;
		public String userId;
		public String rank;
		public String context;
		public final List<String> pics = new ArrayList<>();
		public String createDate = Users.User.now();
	}

	private final List<Comment> comments = new ArrayList<>();

	CommentModule(GarbServer server) {
		super(server);
	}

	@Override
	protected void register() {
		server.on("goodCmt_cmtOrderGoodByApp.action", this::commit);
		server.on("goodCmt_getListByApp.action", this::list);
	}

	private Object commit(Request request) {
		Users.User user = request.user();
		if (user == null) {
			return Request.noSession();
		}
		if (request.str("context").trim().isEmpty()) {
			return Request.answer("0", "请输入内容");
		}
		int rank = request.num("rank", 0);
		if (rank < 1 || rank > 3) {
			return Request.answer("0", "请选择评价");
		}
		Comment comment = new Comment();
		comment.userId = user.id;
		comment.rank = String.valueOf(rank);
		comment.context = request.str("context").trim();
		for (String pic : request.str("pics").split(",")) {
			if (!pic.trim().isEmpty()) {
				comment.pics.add(pic.trim());
			}
		}
		OrderModule orders = OrderModule.of(server);
		synchronized (orders) {
			OrderModule.Order order = null;
			OrderModule.Good good = null;
			for (OrderModule.Order each : orders.orders(user)) {
				for (OrderModule.Good g : each.goods) {
					if (g.id.equals(request.str("good_id")) && each.status.equals("3")) {
						order = each;
						good = g;
					}
				}
			}
			if (good == null) {
				return Request.answer("0", "没有可评价的商品");
			}
			if ("1".equals(good.isEval)) {
				return Request.answer("0", "已经评价过了");
			}
			good.isEval = "1";
			comment.clothId = good.clothId;
			boolean all = true;
			for (OrderModule.Good g : order.goods) {
				all &= "1".equals(g.isEval);
			}
			if (all) {
				orders.move(order, "4");
			}
		}
		synchronized (this) {
			comments.add(0, comment);
		}
		return Request.ok("评价成功");
	}

	private synchronized Object list(Request request) {
		String rank = request.str("rank");
		boolean onlyPics = "1".equals(request.str("is_pic"));
		List<Comment> matching = new ArrayList<>();
		for (Comment comment : comments) {
			if (comment.clothId.equals(request.str("cloth_id")) && (rank.isEmpty() || rank.equals(comment.rank))
					&& (!onlyPics || !comment.pics.isEmpty())) {
				matching.add(comment);
			}
		}
		List<Map<String, Object>> list = new ArrayList<>();
		for (Comment comment : request.page(matching, 10)) {
			Users.User author = server.users().byId(comment.userId);
			Map<String, Object> row = new LinkedHashMap<>();
			row.put("user_name", author == null ? "" : author.name);
			row.put("user_avatar", author == null ? "" : author.avatar);
			row.put("create_date", comment.createDate);
			row.put("rank", comment.rank);
			row.put("rank_tip", RANK_TIPS[Integer.parseInt(comment.rank) - 1]);
			row.put("context", comment.context);
			List<Map<String, String>> pictures = new ArrayList<>();
			for (String pic : comment.pics) {
				Map<String, String> picture = new LinkedHashMap<>();
				picture.put("pic", pic);
				pictures.add(picture);
			}
			row.put("pictures", pictures);
			list.add(row);
		}
		Map<String, Object> answer = Request.ok("成功");
		answer.put("rows", list);
		return answer;
	}
}
