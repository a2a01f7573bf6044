package garb.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The cart: lines added from the product screens (cloth_type 1 a product with its design choices,
 * 2 a recommended design), their counts and selection, and the total of the selected lines.
 * Products, their prices and options come from the catalogue seed; a line's price is the product's
 * normal_price plus the ext_price of each chosen option (size, fabric, colours) and, with uploaded
 * pictures, its up_pic_price. OrderModule turns the selected lines into an order.
 */
public class CartModule extends Module {
	/** One line of a user's cart. */
	public static class Line {
		public final String id;
		public final String userId;
		public String clothId = "";
		public String clothType = "1";
		public int nums = 1;
		public String sizeId = "";
		public String materId = "";
		public String pattern = "";
		public String btnPattern = "";
		public String bagPattern = "";
		public String pics = "";
		public String personTip = "";
		/** the chosen colour ids, ";" or "," between them */
		public String positions = "";
		public String isCheck = "1";
		/** a design the user saved (cart_saveOrUpdate): kept with the lines' ids, not in the cart */
		public boolean design;

		Line(String id, String userId) {
			this.id = id;
			this.userId = userId;
		}
	}

	private final List<Line> lines = new ArrayList<>();
	private int nextId = 1;

	CartModule(GarbServer server) {
		super(server);
	}

	/** The cart of this server. */
	public static CartModule of(GarbServer server) {
		return server.module(CartModule.class);
	}

	@Override
	protected void register() {
		server.on("cart_addProdToCartByApp.action", this::add);
		server.on("cart_getCartDetailByApp.action", this::list);
		server.on("cart_editCartNumByApp.action", this::nums);
		server.on("cart_selectCartProdByApp.action", this::select);
		server.on("cart_selectCartAllProdByApp.action", this::selectAll);
		server.on("cart_deleteById.action", this::delete);
	}

	public synchronized List<Line> lines(Users.User user) {
		List<Line> list = new ArrayList<>();
		for (Line line : lines) {
			if (line.userId.equals(user.id) && !line.design) {
				list.add(line);
			}
		}
		return list;
	}

	/** The user's saved designs (DesignModule); cart_deleteById deletes them as it deletes lines. */
	public synchronized List<Line> designs(Users.User user) {
		List<Line> list = new ArrayList<>();
		for (Line line : lines) {
			if (line.userId.equals(user.id) && line.design) {
				list.add(line);
			}
		}
		return list;
	}

	/** A new saved design of the user's, with an id of the cart's. */
	public synchronized Line newDesign(Users.User user) {
		Line line = new Line(String.valueOf(nextId++), user.id);
		line.design = true;
		lines.add(line);
		return line;
	}

	public synchronized Line line(Users.User user, String id) {
		for (Line line : lines) {
			if (line.userId.equals(user.id) && line.id.equals(id)) {
				return line;
			}
		}
		return null;
	}

	public synchronized List<Line> selected(Users.User user) {
		List<Line> list = new ArrayList<>();
		for (Line line : lines(user)) {
			if (line.isCheck.equals("1")) {
				list.add(line);
			}
		}
		return list;
	}

	public synchronized void remove(List<Line> gone) {
		lines.removeAll(gone);
	}

	private synchronized Object add(Request r) {
		Users.User user = r.user();
		if (user == null) {
			return Request.noSession();
		}
		if (product(r.str("cloth_id")) == null) {
			return Request.answer("0", "商品不存在");
		}
		Line line = new Line(String.valueOf(nextId++), user.id);
		line.clothId = r.str("cloth_id");
		line.clothType = r.has("cloth_type") ? r.str("cloth_type") : "1";
		line.nums = Math.max(1, r.num("nums", 1));
		line.sizeId = r.str("size_id");
		line.materId = r.str("mater_id");
		line.pattern = r.str("pattern");
		line.btnPattern = r.str("btn_pattern");
		line.bagPattern = r.str("bag_pattern");
		line.pics = r.str("pics");
		line.personTip = r.str("person_tip");
		line.positions = r.str("positions");
		String refused = stockRefusal(line.clothId, line.sizeId, line.nums);
		if (refused != null) {
			return Request.answer("0", refused);
		}
		lines.add(line);
		return Request.ok("添加购物车成功");
	}

	private Object list(Request r) {
		Users.User user = r.user();
		if (user == null) {
			return Request.noSession();
		}
		List<Map<String, Object>> prodList = new ArrayList<>();
		for (Line line : lines(user)) {
			prodList.add(row(r, line));
		}
		Map<String, Object> detail = new LinkedHashMap<>();
		detail.put("totalPrice", money(total(selected(user))));
		detail.put("prodList", prodList);
		Map<String, Object> answer = Request.ok("成功");
		answer.put("cartDetail", detail);
		return answer;
	}

	private synchronized Object nums(Request r) {
		Users.User user = r.user();
		if (user == null) {
			return Request.noSession();
		}
		Line line = line(user, r.str("id"));
		if (line == null) {
			return Request.answer("0", "购物车中没有该商品");
		}
		int nums = r.num("nums", 0);
		if (nums < 1) {
			return Request.answer("0", "至少够买一件");
		}
		String refused = stockRefusal(line.clothId, line.sizeId, nums);
		if (refused != null) {
			return Request.answer("0", refused);
		}
		line.nums = nums;
		return Request.ok("成功");
	}

	private synchronized Object select(Request r) {
		Users.User user = r.user();
		if (user == null) {
			return Request.noSession();
		}
		Line line = line(user, r.str("id"));
		if (line == null) {
			return Request.answer("0", "购物车中没有该商品");
		}
		line.isCheck = r.str("is_check").equals("1") ? "1" : "0";
		return Request.ok("成功");
	}

	/** Selects every line, or clears the selection when every line is selected already. */
	private synchronized Object selectAll(Request r) {
		Users.User user = r.user();
		if (user == null) {
			return Request.noSession();
		}
		List<Line> mine = lines(user);
		String check = selected(user).size() == mine.size() ? "0" : "1";
		for (Line line : mine) {
			line.isCheck = check;
		}
		return Request.ok("成功");
	}

	/** Deletes the lines whose ids are given, "," between them. */
	private synchronized Object delete(Request r) {
		Users.User user = r.user();
		if (user == null) {
			return Request.noSession();
		}
		List<Line> gone = new ArrayList<>();
		for (String id : r.str("id").split(",")) {
			Line line = line(user, id.trim());
			if (line != null) {
				gone.add(line);
			}
		}
		if (gone.isEmpty()) {
			return Request.answer("0", "请选择商品");
		}
		lines.removeAll(gone);
		return Request.ok("删除成功");
	}

	/** A line as the app's ShopCarVo / OrderProductVo read it. */
	public Map<String, Object> row(Request r, Line line) {
		JsonObject product = product(line.clothId);
		Map<String, Object> row = new LinkedHashMap<>();
		row.put("id", line.id);
		row.put("cloth_id", line.clothId);
		row.put("cloth_name", text(product, "cloth_name"));
		row.put("cloth_type", line.clothType);
		row.put("cloth_type_tip", line.clothType.equals("2") ? "推荐款" : "普通定制");
		row.put("cover", cover(r, product));
		row.put("is_check", line.isCheck);
		row.put("nums", String.valueOf(line.nums));
		row.put("size", text(attr(line.clothId, line.sizeId), "attr_name"));
		row.put("size_id", line.sizeId);
		row.put("mater_id", line.materId);
		row.put("normal_price", text(product, "normal_price"));
		row.put("cloth_total_price", money(price(line)));
		return row;
	}

	public BigDecimal price(Line line) {
		return unitPrice(line.clothId, line.sizeId, line.materId, line.positions, !line.pics.isEmpty())
				.multiply(BigDecimal.valueOf(line.nums));
	}

	public BigDecimal total(List<Line> list) {
		BigDecimal total = BigDecimal.ZERO;
		for (Line line : list) {
			total = total.add(price(line));
		}
		return total;
	}

	/** The price of one piece: the product's normal_price and the ext_price of each chosen option. */
	public BigDecimal unitPrice(String clothId, String sizeId, String materId, String colorIds, boolean pics) {
		JsonObject product = product(clothId);
		BigDecimal price = number(text(product, "normal_price"));
		List<String> ids = new ArrayList<>(Arrays.asList(sizeId, materId));
		ids.addAll(Arrays.asList(colorIds.split("[,;]")));
		for (String id : ids) {
			price = price.add(number(text(attr(clothId, id.trim()), "ext_price")));
		}
		if (pics) {
			price = price.add(number(text(product, "up_pic_price")));
		}
		return price;
	}

	/** Why nums pieces of the product in that size can't be had, or null: the size's stock_nums, else the product's stock. */
	public String stockRefusal(String clothId, String sizeId, int nums) {
		JsonObject size = attr(clothId, sizeId);
		String stock = size != null && size.has("stock_nums") ? text(size, "stock_nums") : text(product(clothId), "stock");
		if (!stock.isEmpty() && number(stock).compareTo(BigDecimal.valueOf(nums)) < 0) {
			return "库存不足";
		}
		return null;
	}

	/** The catalogue's product of that id: an object of the seed with that id and a cloth_name. */
	public JsonObject product(String clothId) {
		return clothId.isEmpty() ? null : find(server.seed(), o -> clothId.equals(text(o, "id")) && o.has("cloth_name"));
	}

	/** An option (size, fabric, colour) of the product: an object with that id and an attr_name, of that product_id or inside the product. */
	public JsonObject attr(String clothId, String attrId) {
		if (attrId == null || attrId.isEmpty()) {
			return null;
		}
		JsonObject own = find(server.seed(), o -> attrId.equals(text(o, "id")) && o.has("attr_name")
				&& clothId.equals(text(o, "product_id")));
		if (own == null) {
			JsonObject product = product(clothId);
			own = product == null ? null : find(product, o -> attrId.equals(text(o, "id")) && o.has("attr_name"));
		}
		return own;
	}

	/** The address of the product's picture: its cover, else its first cyclePics. */
	public static String cover(Request r, JsonObject product) {
		String cover = text(product, "cover");
		if (cover.isEmpty() && product != null && product.has("cyclePics") && product.getAsJsonArray("cyclePics").size() > 0) {
			cover = text(product.getAsJsonArray("cyclePics").get(0).getAsJsonObject(), "pic");
		}
		return cover.isEmpty() || cover.startsWith("http") ? cover : GarbServer.pictureUrl(r, cover);
	}

	public static String money(BigDecimal value) {
		return value.setScale(2, RoundingMode.HALF_UP).toPlainString();
	}

	static BigDecimal number(String text) {
		try {
			return new BigDecimal(text.trim());
		} catch (NumberFormatException e) {
			return BigDecimal.ZERO;
		}
	}

	static String text(JsonObject o, String key) {
		if (o == null || !o.has(key) || o.get(key).isJsonNull()) {
			return "";
		}
		JsonElement e = o.get(key);
		return e.isJsonPrimitive() ? e.getAsString() : e.toString();
	}

	interface Match {
		boolean test(JsonObject o);
	}

	static JsonObject find(JsonElement e, Match match) {
		if (e.isJsonObject()) {
			JsonObject o = e.getAsJsonObject();
			if (match.test(o)) {
				return o;
			}
			for (String key : o.keySet()) {
				JsonObject found = find(o.get(key), match);
				if (found != null) {
					return found;
				}
			}
		} else if (e.isJsonArray()) {
			for (JsonElement item : (JsonArray) e) {
				JsonObject found = find(item, match);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
