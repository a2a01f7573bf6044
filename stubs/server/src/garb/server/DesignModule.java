package garb.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Product design, over the catalogue's products: each product's options from seed/design.json (a template
 * of sizes, fabrics, parts with their colours, patterns or buttons and pockets, and the product's stock a
 * size); the product detail with the user's saved design or cart line chosen in it, its introduction, the
 * recommended designs' list and detail, the stock and price of a choice; designs saved, reset, listed
 * (kept by CartModule as lines marked design, so that cart_deleteById deletes them too); whether free
 * customisation is open, and the custom orders sent (orders in state 6, not yet quoted).
 */
class DesignModule extends Module {
	/** Each product's options, every option carrying its product_id, as the cart and orders look them up. */
	private final Map<String, JsonObject> options = new HashMap<>();

	DesignModule(GarbServer server) {
		super(server);
	}

	@Override
	protected void register() {
		JsonObject seed = server.seed();
		JsonArray all = new JsonArray();
		for (JsonElement e : seed.getAsJsonArray("productDesigns")) {
			JsonObject design = e.getAsJsonObject();
			String id = design.get("id").getAsString();
			JsonObject o = seed.getAsJsonObject("designTemplates").getAsJsonObject(design.get("template").getAsString()).deepCopy();
			o.addProperty("product_id", id);
			o.addProperty("cloth_code", design.get("cloth_code").getAsString());
			o.add("cloth_intro", design.get("cloth_intro"));
			int stock = 0;
			for (JsonObject size : each(o.getAsJsonArray("baseSizeAttr"))) {
				JsonElement n = design.getAsJsonObject("stock").get(size.get("attr_code").getAsString());
				size.addProperty("stock_nums", n == null ? "0" : n.getAsString());
				stock += Integer.parseInt(size.get("stock_nums").getAsString());
			}
			o.addProperty("stock", String.valueOf(stock));
			for (String list : new String[]{"baseSizeAttr", "baseMasterAttr", "positionAttr"}) {
				for (JsonObject attr : each(o.getAsJsonArray(list))) {
					attr.addProperty("product_id", id);
					for (JsonObject colour : each(attr.getAsJsonArray("children"))) {
						colour.addProperty("product_id", id);
					}
				}
			}
			options.put(id, o);
			all.add(o);
		}
		seed.add("designedProducts", all);
		server.on("cloth_getProdDetailByApp.action", this::detail);
		server.on("cloth_getProdIntroByApp.action", this::intro);
		server.on("cloth_getRecommendProdListByApp.action", this::recommendList);
		server.on("cloth_getRecommendProdDetailByApp.action", this::recommendDetail);
		server.on("cart_selectProdStockByApp.action", this::stock);
		server.on("cart_saveOrUpdate.action", this::save);
		server.on("cart_delDesignByApp.action", this::reset);
		server.on("cart_myDesignListByApp.action", this::myDesigns);
		server.on("appSetting_getCustomStatusByApp.action", this::customStatus);
		server.on("order_saveCustomOrderByApp.action", this::customOrder);
	}

	private static List<JsonObject> each(JsonArray array) {
		List<JsonObject> list = new ArrayList<>();
		if (array != null) {
			for (JsonElement e : array) {
				list.add(e.getAsJsonObject());
			}
		}
		return list;
	}

	private CartModule cart() {
		return CartModule.of(server);
	}

	/** The product with its options, nothing chosen yet; null when the catalogue has no such product with options. */
	private JsonObject product(Request r, String id) {
		JsonObject base = cart().product(id);
		JsonObject o = options.get(id);
		if (base == null || o == null) {
			return null;
		}
		JsonObject p = o.deepCopy();
		p.addProperty("id", id);
		for (String key : new String[]{"cloth_name", "normal_price"}) {
			p.addProperty(key, CartModule.text(base, key));
		}
		p.addProperty("cover", CartModule.cover(r, base));
		p.addProperty("cate_id", CartModule.text(base, "cat_id"));
		p.addProperty("top_cate_id", topCategory(CartModule.text(base, "cat_id")));
		p.addProperty("is_free", CartModule.text(base, "is_free").equals("1") ? "1" : "0");
		p.addProperty("item_type", "1");
		p.addProperty("offset_score", "0");
		p.addProperty("diy_sign", "");
		p.addProperty("pics", "");
		for (JsonObject attr : each(p.getAsJsonArray("baseMasterAttr"))) {
			attr.addProperty("is_design", "false");
		}
		for (JsonObject attr : each(p.getAsJsonArray("positionAttr"))) {
			attr.addProperty("is_design", "false");
			for (JsonObject colour : each(attr.getAsJsonArray("children"))) {
				colour.addProperty("is_design", "false");
			}
		}
		pictures(r, p.getAsJsonObject("patternInfo"), "patterns", "patternsList");
		pictures(r, p.getAsJsonObject("btnInfo"), "btn_patterns", "btnPatternsList");
		pictures(r, p.getAsJsonObject("bagInfo"), "bag_patterns", "bagPatternsList");
		return p;
	}

	/** The pictures named in info[names] as info[list]: {pic, use_pic "false"} each. */
	private static void pictures(Request r, JsonObject info, String names, String list) {
		info.addProperty("is_design", "false");
		if (!info.has(names)) {
			return;
		}
		JsonArray pics = new JsonArray();
		for (String name : info.get(names).getAsString().split(",")) {
			JsonObject pic = new JsonObject();
			pic.addProperty("pic", GarbServer.pictureUrl(r, name));
			pic.addProperty("use_pic", "false");
			pics.add(pic);
		}
		info.add(list, pics);
	}

	/** The parent category of a category. */
	private String topCategory(String catId) {
		for (JsonObject parent : each(server.seed().getAsJsonArray("categories"))) {
			for (JsonObject child : each(parent.getAsJsonArray("children"))) {
				if (CartModule.text(child, "id").equals(catId)) {
					return CartModule.text(parent, "id");
				}
			}
		}
		return "";
	}

	/** Marks the choices of a saved design or cart line in the product. */
	private static void choose(JsonObject p, CartModule.Line line) {
		for (JsonObject attr : each(p.getAsJsonArray("baseMasterAttr"))) {
			attr.addProperty("is_design", String.valueOf(CartModule.text(attr, "id").equals(line.materId)));
		}
		List<String> colours = Arrays.asList(line.positions.split("[,;]"));
		for (JsonObject attr : each(p.getAsJsonArray("positionAttr"))) {
			boolean any = false;
			for (JsonObject colour : each(attr.getAsJsonArray("children"))) {
				boolean chosen = colours.contains(CartModule.text(colour, "id"));
				colour.addProperty("is_design", String.valueOf(chosen));
				any |= chosen;
			}
			attr.addProperty("is_design", String.valueOf(any));
		}
		use(p.getAsJsonObject("patternInfo"), "patternsList", line.pattern);
		use(p.getAsJsonObject("btnInfo"), "btnPatternsList", line.btnPattern);
		use(p.getAsJsonObject("bagInfo"), "bagPatternsList", line.bagPattern);
		p.addProperty("pics", line.pics);
		p.addProperty("diy_sign", line.personTip);
	}

	/** Marks the picture of the list that is the chosen one (same file name) used, and the info designed. */
	private static void use(JsonObject info, String list, String chosen) {
		String name = chosen.substring(chosen.lastIndexOf('/') + 1);
		for (JsonObject pic : each(info.getAsJsonArray(list))) {
			String url = CartModule.text(pic, "pic");
			if (!name.isEmpty() && url.substring(url.lastIndexOf('/') + 1).equals(name)) {
				pic.addProperty("use_pic", "true");
				info.addProperty("is_design", "true");
			}
		}
	}

	/** The user's saved design of the product, or null. */
	private CartModule.Line design(Users.User user, String clothId) {
		for (CartModule.Line line : cart().designs(user)) {
			if (line.clothId.equals(clothId)) {
				return line;
			}
		}
		return null;
	}

	/** id; cart_id a cart line or saved design to show (type "1": cart_id is an ordered good, none); else the user's design of it. */
	private Object detail(Request r) {
		Users.User user = r.user();
		if (user == null && r.has("sessionid")) {
			return Request.noSession();
		}
		JsonObject p = product(r, r.str("id"));
		if (p == null) {
			return Request.answer("0", "商品不存在");
		}
		if (user != null) {
			CartModule.Line line = r.has("cart_id") && !r.str("type").equals("1") ? cart().line(user, r.str("cart_id")) : null;
			if (line == null || !line.clothId.equals(r.str("id"))) {
				line = design(user, r.str("id"));
			}
			if (line != null) {
				choose(p, line);
			}
		}
		Map<String, Object> answer = Request.ok("成功");
		answer.put("prodDetail", p);
		return answer;
	}

	private Object intro(Request r) {
		JsonObject p = product(r, r.str("id"));
		if (p == null) {
			return Request.answer("0", "商品不存在");
		}
		Map<String, Object> info = new LinkedHashMap<>();
		info.put("id", r.str("id"));
		info.put("cloth_code", CartModule.text(p, "cloth_code"));
		info.put("cloth_intro", CartModule.text(p, "cloth_intro"));
		Map<String, Object> answer = Request.ok("成功");
		answer.put("prodInfo", info);
		return answer;
	}

	/** The products of a top category (1 men, 2 women), page by page. */
	private Object recommendList(Request r) {
		List<Map<String, Object>> all = new ArrayList<>();
		for (JsonObject base : each(server.seed().getAsJsonArray("products"))) {
			String id = CartModule.text(base, "id");
			if (options.containsKey(id) && topCategory(CartModule.text(base, "cat_id")).equals(r.str("top_cate_id"))) {
				Map<String, Object> row = new LinkedHashMap<>();
				row.put("id", id);
				row.put("cloth_name", CartModule.text(base, "cloth_name"));
				row.put("normal_price", CartModule.text(base, "normal_price"));
				row.put("cover", CartModule.cover(r, base));
				all.add(row);
			}
		}
		Map<String, Object> answer = Request.ok("成功");
		answer.put("rows", r.page(all, 10));
		return answer;
	}

	/** A product sold as designed: its pictures, sizes with their stock, and price. */
	private Object recommendDetail(Request r) {
		if (r.user() == null && r.has("sessionid")) {
			return Request.noSession();
		}
		JsonObject p = product(r, r.str("id"));
		if (p == null) {
			return Request.answer("0", "商品不存在");
		}
		JsonObject detail = new JsonObject();
		for (String key : new String[]{"id", "cloth_name", "normal_price", "cover", "stock"}) {
			detail.add(key, p.get(key));
		}
		JsonArray pics = new JsonArray();
		JsonObject cover = new JsonObject();
		cover.add("pic", p.get("cover"));
		pics.add(cover);
		detail.add("cyclePics", pics);
		detail.add("recommendProdAttr", p.get("baseSizeAttr"));
		Map<String, Object> answer = Request.ok("成功");
		answer.put("prodDetail", detail);
		return answer;
	}

	/** Whether nums pieces of a choice (size, fabric, colours) are in stock, and their price. */
	private Object stock(Request r) {
		if (product(r, r.str("cloth_id")) == null) {
			return Request.answer("0", "商品不存在");
		}
		int nums = Math.max(1, r.num("nums", 1));
		String refused = cart().stockRefusal(r.str("cloth_id"), r.str("size_id"), nums);
		if (refused != null) {
			return Request.answer("0", refused);
		}
		BigDecimal price = cart().unitPrice(r.str("cloth_id"), r.str("size_id"), r.str("mater_id"), r.str("color_ids"), false);
		Map<String, Object> detail = new LinkedHashMap<>();
		detail.put("totalPrice", CartModule.money(price.multiply(BigDecimal.valueOf(nums))));
		Map<String, Object> answer = Request.ok("成功");
		answer.put("orderDetail", detail);
		return answer;
	}

	/** Saves the user's design of a product, or updates the one saved before. */
	private Object save(Request r) {
		Users.User user = r.user();
		if (user == null) {
			return Request.noSession();
		}
		if (product(r, r.str("cloth_id")) == null) {
			return Request.answer("0", "商品不存在");
		}
		synchronized (cart()) {
			CartModule.Line line = design(user, r.str("cloth_id"));
			if (line == null) {
				line = cart().newDesign(user);
			}
			line.clothId = r.str("cloth_id");
			line.materId = r.str("mater_id");
			line.positions = r.str("positions");
			line.personTip = r.str("person_tip");
			line.nums = Math.max(1, r.num("nums", 1));
			line.sizeId = r.str("size_id");
			line.pics = r.str("pics");
			line.pattern = r.str("pattern");
			line.btnPattern = r.str("btn_pattern");
			line.bagPattern = r.str("bag_pattern");
		}
		return Request.ok("保存成功");
	}

	/** Deletes the user's design of a product. */
	private Object reset(Request r) {
		Users.User user = r.user();
		if (user == null) {
			return Request.noSession();
		}
		CartModule.Line line = design(user, r.str("cloth_id"));
		if (line == null) {
			return Request.answer("0", "没有保存的设计");
		}
		cart().remove(Collections.singletonList(line));
		return Request.ok("已重置");
	}

	private Object myDesigns(Request r) {
		Users.User user = r.user();
		if (user == null) {
			return Request.noSession();
		}
		List<Map<String, Object>> rows = new ArrayList<>();
		for (CartModule.Line line : cart().designs(user)) {
			JsonObject base = cart().product(line.clothId);
			Map<String, Object> row = new LinkedHashMap<>();
			row.put("id", line.id);
			row.put("cloth_id", line.clothId);
			row.put("cloth_name", CartModule.text(base, "cloth_name"));
			row.put("cover", CartModule.cover(r, base));
			rows.add(0, row);
		}
		Map<String, Object> answer = Request.ok("成功");
		answer.put("rows", rows);
		return answer;
	}

	/** Whether free customisation is open (seed customStatus "1"), with the user's default address. */
	private Object customStatus(Request r) {
		if (!CartModule.text(server.seed(), "customStatus").equals("1")) {
			return Request.answer("0", "自由定制暂未开放");
		}
		Users.User user = r.user();
		Map<String, String> address = user == null ? null : OrderModule.of(server).address(user, "");
		Map<String, String> userAddress = new LinkedHashMap<>();
		if (address != null) {
			for (String key : new String[]{"id", "accept_name", "telphone", "full_address"}) {
				userAddress.put(key, address.get(key));
			}
		}
		Map<String, Object> answer = Request.ok("成功");
		answer.put("userAddress", userAddress);
		return answer;
	}

	/** A custom order: the uploaded pictures (pics, "," between them), the wanted clothes described, an address. */
	private Object customOrder(Request r) {
		Users.User user = r.user();
		if (user == null) {
			return Request.noSession();
		}
		if (!CartModule.text(server.seed(), "customStatus").equals("1")) {
			return Request.answer("0", "自由定制暂未开放");
		}
		if (r.str("pics").trim().isEmpty()) {
			return Request.answer("0", "上传图片不能为空");
		}
		if (r.str("user_intro_cloth").trim().isEmpty()) {
			return Request.answer("0", "请输入你的描述");
		}
		OrderModule orders = OrderModule.of(server);
		Map<String, String> address = r.has("address_id") ? orders.address(user, r.str("address_id")) : null;
		if (address == null) {
			return Request.answer("0", "请添加地址");
		}
		OrderModule.Good good = orders.newGood();
		good.clothType = "2";
		good.clothName = "自由定制";
		good.pics = r.str("pics");
		good.cover = good.pics.split(",")[0];
		good.userIntroCloth = r.str("user_intro_cloth").trim();
		synchronized (orders) {
			OrderModule.Order order = orders.create(user, "6");
			order.orderType = "2";
			order.goods.add(good);
			order.receiptName = address.get("accept_name");
			order.receiptMobile = address.get("telphone");
			order.receiptAddress = address.get("full_address");
		}
		return Request.ok("提交成功");
	}
}
