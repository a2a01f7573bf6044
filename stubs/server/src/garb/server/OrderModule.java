package garb.server;

import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Orders: the confirmation (a product bought now, or the cart's selected lines) with its total,
 * points discount and default address; orders created from it, their payment (the pay services'
 * notices, the WeChat pre-pay), and the moves the app offers: cancel, remind shipping, confirm
 * receipt. Order states as the app reads them: 0 to pay, 1 to ship, 2 to receive, 3 to comment,
 * 4 done, 5 cancelled, 6 not yet quoted (custom orders).
 */
public class OrderModule extends Module {
	/** Points worth one yuan. */
	static final int SCORE_PER_YUAN = 100;
	static final String[] STATUS_TIPS = {"待付款", "待发货", "待收货", "待评价", "交易完成", "已取消", "未报价"};

	/** One bought line: cloth_type 1 a product, 2 a free customisation, 3 a recommended design. */
	public static class Good {
		public final String id;
		public String clothId = "";
		public String clothType = "1";
		public String clothName = "";
		public String cover = "";
		public String size = "";
		public String sizeId = "";
		public int nums = 1;
		public BigDecimal salePrice = BigDecimal.ZERO;
		public String userIntroCloth = "";
		public String pics = "";
		public String isEval = "0";
		public String isApplySale = "0";

		public Good(String id) {
			this.id = id;
		}
	}

	public static class Order {
		public final String id;
		public final String userId;
		public String orderNo;
		public String payBillNum;
		/** 1 products, 2 a free customisation, 3 recommended designs, 4 mixed */
		public String orderType = "1";
		public String status = "0";
		public String createTime;
		public String receiptName = "";
		public String receiptMobile = "";
		public String receiptAddress = "";
		public String buyerMsg = "";
		public BigDecimal totalPrice = BigDecimal.ZERO;
		public BigDecimal discountMoney = BigDecimal.ZERO;
		public int usedScore;
		public int reminded;
		public final List<Good> goods = new ArrayList<>();
		public String deliverName = "";
		public String deliverNo = "";
		/** The order's tracking, newest first: ftime, context. */
		public final List<Map<String, String>> deliveryInfos = new ArrayList<>();

		public void track(String context) {
			Map<String, String> info = new LinkedHashMap<>();
			info.put("ftime", Users.User.now());
			info.put("context", context);
			deliveryInfos.add(0, info);
		}

		Order(String id, String userId) {
			this.id = id;
			this.userId = userId;
		}

		public BigDecimal payPrice() {
			return totalPrice.subtract(discountMoney).max(BigDecimal.ZERO);
		}
	}

	private final List<Order> orders = new ArrayList<>();
	private int nextId = 1;
	private int nextGood = 1;

	OrderModule(GarbServer server) {
		super(server);
	}

	public static OrderModule of(GarbServer server) {
		return server.module(OrderModule.class);
	}

	@Override
	protected void register() {
		server.on("order_getOrderInfoByApp.action", this::info);
		server.on("order_saveOrderByApp.action", this::save);
		server.on("payRecord_buildWxPrePay.action", this::wxPrePay);
		server.on("payRecord_notifyByAliPay.action", this::notifyPaid);
		server.on("payRecord_notifyByWeChatPay.action", this::notifyPaid);
		server.on("order_getListByApp.action", this::list);
		server.on("order_getOrderDetailByApp.action", this::detail);
		server.on("order_cancleOrderStatusByApp.action", this::cancel);
		server.on("order_remindSendOrderByApp.action", this::remind);
		server.on("order_confirmOrderStatusByApp.action", this::confirm);
		server.on("order_getOrderDeliveryInfoByApp.action", this::delivery);
		server.on("delivery_getListByApp.action", this::couriers);
	}

	/** The couriers of the seed file: id, deliver_name. */
	public List<Map<String, String>> couriers() {
		List<Map<String, String>> list = new ArrayList<>();
		for (com.google.gson.JsonElement e : server.seed().getAsJsonArray("couriers")) {
			Map<String, String> courier = new LinkedHashMap<>();
			courier.put("id", CartModule.text(e.getAsJsonObject(), "id"));
			courier.put("deliver_name", CartModule.text(e.getAsJsonObject(), "deliver_name"));
			list.add(courier);
		}
		return list;
	}

	public Map<String, String> courier(String id) {
		for (Map<String, String> courier : couriers()) {
			if (courier.get("id").equals(id)) {
				return courier;
			}
		}
		return null;
	}

	/** The shop ships an order to ship with that courier and waybill number. */
	public synchronized void ship(Order order, String courierId, String deliverNo) {
		if (!order.status.equals("1")) {
			throw new IllegalStateException("order " + order.orderNo + " is not to ship");
		}
		order.deliverName = courier(courierId).get("deliver_name");
		order.deliverNo = deliverNo;
		order.track("卖家已发货：" + order.deliverName + "，运单号" + deliverNo);
		move(order, "2");
	}

	private Object couriers(Request r) {
		if (r.user() == null) {
			return Request.noSession();
		}
		Map<String, Object> answer = Request.ok("成功");
		answer.put("rows", couriers());
		return answer;
	}

	private Object delivery(Request r) {
		Users.User user = r.user();
		if (user == null) {
			return Request.noSession();
		}
		Order order = order(user, r.str("id"));
		if (order == null) {
			return Request.answer("0", "订单不存在");
		}
		Map<String, Object> detail = new LinkedHashMap<>();
		detail.put("order_no", order.orderNo);
		detail.put("create_time", order.createTime);
		detail.put("deliver_name", order.deliverName);
		detail.put("deliver_no", order.deliverNo);
		synchronized (this) {
			detail.put("deliveryInfos", new ArrayList<>(order.deliveryInfos));
		}
		Map<String, Object> answer = Request.ok("成功");
		answer.put("orderDetail", detail);
		return answer;
	}

	private CartModule cart() {
		return CartModule.of(server);
	}

	/** The user's order of that id, or null. */
	public synchronized Order order(Users.User user, String id) {
		for (Order order : orders) {
			if (order.id.equals(id) && order.userId.equals(user.id)) {
				return order;
			}
		}
		return null;
	}

	public synchronized List<Order> orders(Users.User user) {
		List<Order> list = new ArrayList<>();
		for (Order order : orders) {
			if (order.userId.equals(user.id)) {
				list.add(0, order);
			}
		}
		return list;
	}

	/** A new order in the given state with numbers of its own, kept for the user. */
	public synchronized Order create(Users.User user, String status) {
		Order order = new Order(String.valueOf(nextId), user.id);
		String day = new SimpleDateFormat("yyyyMMdd").format(new Date());
		order.orderNo = day + String.format("%06d", nextId);
		order.payBillNum = "PB" + order.orderNo;
		order.createTime = Users.User.now();
		order.status = status;
		order.track("您提交了订单");
		nextId++;
		orders.add(order);
		return order;
	}

	public synchronized Good newGood() {
		return new Good(String.valueOf(nextGood++));
	}

	/** Moves the order to a new state and leaves the user a message about it. */
	public void move(Order order, String status) {
		order.status = status;
		if (status.equals("1")) {
			order.track("订单已付款，等待卖家发货");
		} else if (status.equals("3")) {
			order.track("已签收，感谢您的购买");
		}
		Users.User user = server.users.byId(order.userId);
		if (user != null) {
			user.addMessage("订单" + STATUS_TIPS[Integer.parseInt(status)], "订单" + order.orderNo + "：" + STATUS_TIPS[Integer.parseInt(status)]);
		}
	}

	/** The lines that an order confirmation or a new order is about: the product bought now, or the cart's selected lines. */
	private List<Good> goods(Request r, Users.User user) {
		List<Good> goods = new ArrayList<>();
		if (r.str("from").equals("2") || r.str("is_cart").equals("1")) {
			for (CartModule.Line line : cart().selected(user)) {
				goods.add(good(r, line));
			}
		} else {
			CartModule.Line line = new CartModule.Line("", user == null ? "" : user.id);
			line.clothId = r.str("cloth_id");
			// a product designed on its detail screen comes with its choices; a recommended design with a size only
			line.clothType = r.has("mater_id") || r.has("color_ids") || r.has("btn_pattern") || r.has("pattern") ? "1" : "2";
			line.nums = Math.max(1, r.num("nums", 1));
			line.sizeId = r.str("size_id");
			line.materId = r.str("mater_id");
			line.positions = r.str("color_ids");
			line.personTip = r.str("person_tip");
			goods.add(good(r, line));
		}
		return goods;
	}

	private Good good(Request r, CartModule.Line line) {
		JsonObject product = cart().product(line.clothId);
		Good good = newGood();
		good.clothId = line.clothId;
		good.clothType = line.clothType.equals("2") ? "3" : "1";
		good.clothName = CartModule.text(product, "cloth_name");
		good.cover = CartModule.cover(r, product);
		good.size = CartModule.text(cart().attr(line.clothId, line.sizeId), "attr_name");
		good.sizeId = line.sizeId;
		good.nums = line.nums;
		good.salePrice = cart().price(line);
		good.pics = line.pics;
		return good;
	}

	private static BigDecimal total(List<Good> goods) {
		BigDecimal total = BigDecimal.ZERO;
		for (Good good : goods) {
			total = total.add(good.salePrice);
		}
		return total;
	}

	/** The discount that the user's points give on a total: SCORE_PER_YUAN points a yuan, at most the total. */
	private static BigDecimal discount(Users.User user, BigDecimal total) {
		int score = user == null ? 0 : Math.max(0, user.score);
		return BigDecimal.valueOf(score).divide(BigDecimal.valueOf(SCORE_PER_YUAN)).min(total);
	}

	/** A free order: one piece of one product that the catalogue gives free (is_free "1"). */
	private boolean free(List<Good> goods) {
		return goods.size() == 1 && goods.get(0).nums == 1
				&& CartModule.text(cart().product(goods.get(0).clothId), "is_free").equals("1");
	}

	private Object info(Request r) {
		Users.User user = r.user();
		if (user == null && (r.str("from").equals("2") || r.has("sessionid"))) {
			return Request.noSession();
		}
		if (!r.str("from").equals("2")) {
			if (cart().product(r.str("cloth_id")) == null) {
				return Request.answer("0", "商品不存在");
			}
			String refused = cart().stockRefusal(r.str("cloth_id"), r.str("size_id"), Math.max(1, r.num("nums", 1)));
			if (refused != null) {
				return Request.answer("0", refused);
			}
		}
		List<Good> goods = goods(r, user);
		BigDecimal total = total(goods);
		BigDecimal discount = discount(user, total);
		int points = discount.multiply(BigDecimal.valueOf(SCORE_PER_YUAN)).intValue();
		Map<String, Object> detail = new LinkedHashMap<>();
		detail.put("totalPrice", CartModule.money(total));
		detail.put("discountMoney", CartModule.money(discount));
		detail.put("discountByScore", "可用" + points + "积分抵扣" + CartModule.money(discount) + "元");
		detail.put("isFree", free(goods) ? "1" : "0");
		detail.put("freeMoney", CartModule.money(free(goods) ? total : BigDecimal.ZERO));
		Map<String, String> address = user == null ? null : address(user, "");
		Map<String, Object> userAddress = new LinkedHashMap<>();
		userAddress.put("id", address == null ? "" : address.get("id"));
		userAddress.put("user_id", user == null ? "" : user.id);
		userAddress.put("accept_name", address == null ? "" : address.get("accept_name"));
		userAddress.put("telphone", address == null ? "" : address.get("telphone"));
		userAddress.put("full_address", address == null ? "" : address.get("full_address"));
		userAddress.put("user_score", String.valueOf(user == null ? 0 : user.score));
		detail.put("userAddress", userAddress);
		Map<String, Object> answer = Request.ok("成功");
		answer.put("orderDetail", detail);
		return answer;
	}

	/** The user's address of that id, or with no id the default one (else the first); null when none. */
	Map<String, String> address(Users.User user, String id) {
		synchronized (user.addresses) {
			for (Map<String, String> address : user.addresses) {
				if (id.isEmpty() ? "1".equals(address.get("is_default")) : id.equals(address.get("id"))) {
					return address;
				}
			}
			return id.isEmpty() && !user.addresses.isEmpty() ? user.addresses.get(0) : null;
		}
	}

	private Object save(Request r) {
		Users.User user = r.user();
		if (user == null) {
			return Request.noSession();
		}
		Map<String, String> address = address(user, r.str("address_id"));
		if (!r.has("address_id") || address == null) {
			return Request.answer("0", "请添加收货地址");
		}
		boolean fromCart = r.str("is_cart").equals("1");
		List<CartModule.Line> lines = fromCart ? cart().selected(user) : null;
		if (fromCart && lines.isEmpty()) {
			return Request.answer("0", "请选择商品");
		}
		if (!fromCart) {
			if (cart().product(r.str("cloth_id")) == null) {
				return Request.answer("0", "商品不存在");
			}
			String refused = cart().stockRefusal(r.str("cloth_id"), r.str("size_id"), Math.max(1, r.num("nums", 1)));
			if (refused != null) {
				return Request.answer("0", refused);
			}
		}
		List<Good> goods = goods(r, user);
		boolean isFree = r.str("is_free").equals("1");
		if (isFree && !free(goods)) {
			return Request.answer("0", "该订单不能免单");
		}
		Order order;
		synchronized (this) {
			order = create(user, "0");
			order.goods.addAll(goods);
			order.receiptName = address.get("accept_name");
			order.receiptMobile = address.get("telphone");
			order.receiptAddress = address.get("full_address");
			order.buyerMsg = r.str("buyer_msg");
			order.orderType = orderType(goods);
			order.totalPrice = total(goods);
			if (isFree) {
				order.discountMoney = order.totalPrice;
			} else if (r.str("is_use_score").equals("1")) {
				order.discountMoney = discount(user, order.totalPrice);
				order.usedScore = order.discountMoney.multiply(BigDecimal.valueOf(SCORE_PER_YUAN)).intValue();
				if (order.usedScore > 0) {
					user.addScore(-order.usedScore, "订单" + order.orderNo + "抵扣");
				}
			}
			if (fromCart) {
				cart().remove(lines);
			}
		}
		Map<String, Object> info = new LinkedHashMap<>();
		info.put("order_id", order.id);
		info.put("order_no", order.orderNo);
		info.put("pay_bill_num", order.payBillNum);
		info.put("payPrice", CartModule.money(order.payPrice()));
		Map<String, Object> answer;
		if (order.payPrice().signum() == 0) {
			move(order, "1");
			answer = Request.answer("2", "下单成功");
		} else {
			answer = Request.ok("下单成功");
		}
		answer.put("orderInfo", info);
		return answer;
	}

	private static String orderType(List<Good> goods) {
		String type = null;
		for (Good good : goods) {
			String t = good.clothType.equals("3") ? "3" : good.clothType.equals("2") ? "2" : "1";
			type = type == null || type.equals(t) ? t : "4";
		}
		return type == null ? "1" : type;
	}

	/** The WeChat pre-pay of an order to pay; the pay itself is answered by the WeChat client. */
	private Object wxPrePay(Request r) {
		Users.User user = r.user();
		if (user == null) {
			return Request.noSession();
		}
		Order order = order(user, r.str("order_id"));
		if (order == null || !order.status.equals("0")) {
			return Request.answer("0", "订单不是待付款状态");
		}
		Map<String, Object> infos = new LinkedHashMap<>();
		infos.put("prepayid", "wx" + UUID.randomUUID().toString().replace("-", ""));
		infos.put("out_trade_no", order.payBillNum);
		infos.put("total_fee", order.payPrice().multiply(BigDecimal.valueOf(100)).intValue());
		Map<String, Object> answer = Request.ok("成功");
		answer.put("infos", infos);
		return answer;
	}

	/** The pay service's notice that the payment of out_trade_no (an order's pay_bill_num) is made. */
	private synchronized Object notifyPaid(Request r) {
		for (Order order : orders) {
			if (order.payBillNum.equals(r.str("out_trade_no")) && order.status.equals("0")) {
				move(order, "1");
				return "success";
			}
		}
		return "fail";
	}

	private Object list(Request r) {
		Users.User user = r.user();
		if (user == null) {
			return Request.noSession();
		}
		String status = r.str("order_status");
		List<Map<String, Object>> rows = new ArrayList<>();
		for (Order order : orders(user)) {
			if (status.isEmpty() || order.status.equals(status)) {
				rows.add(row(order));
			}
		}
		return r.paged(rows, 50);
	}

	private Map<String, Object> row(Order order) {
		Map<String, Object> row = new LinkedHashMap<>();
		row.put("id", order.id);
		row.put("order_no", order.orderNo);
		row.put("pay_bill_num", order.payBillNum);
		row.put("order_type", order.orderType);
		row.put("order_status", order.status);
		row.put("order_status_tip", STATUS_TIPS[Integer.parseInt(order.status)]);
		row.put("create_time", order.createTime);
		row.put("total_price", CartModule.money(order.totalPrice));
		row.put("discountMoney", order.discountMoney.signum() == 0 ? "0.0" : CartModule.money(order.discountMoney));
		row.put("pay_price", CartModule.money(order.payPrice()));
		List<Map<String, Object>> goods = new ArrayList<>();
		for (Good good : order.goods) {
			Map<String, Object> g = new LinkedHashMap<>();
			g.put("id", good.id);
			g.put("cloth_id", good.clothId);
			g.put("cloth_type", good.clothType);
			g.put("cloth_name", good.clothName);
			g.put("cover", good.cover);
			g.put("size", good.size);
			g.put("nums", String.valueOf(good.nums));
			g.put("sale_price", CartModule.money(good.salePrice));
			g.put("user_intro_cloth", good.userIntroCloth);
			g.put("pics", good.pics);
			g.put("is_eval", good.isEval);
			g.put("is_apply_sale", good.isApplySale);
			goods.add(g);
		}
		row.put("orderGoodVec", goods);
		return row;
	}

	private Object detail(Request r) {
		Users.User user = r.user();
		if (user == null) {
			return Request.noSession();
		}
		Order order = order(user, r.str("id"));
		if (order == null) {
			return Request.answer("0", "订单不存在");
		}
		Map<String, Object> detail = row(order);
		detail.put("receipt_name", order.receiptName);
		detail.put("receipt_mobile", order.receiptMobile);
		detail.put("receipt_address", order.receiptAddress);
		detail.put("buyer_msg", order.buyerMsg);
		Map<String, Object> answer = Request.ok("成功");
		answer.put("orderDetail", detail);
		return answer;
	}

	/** Moves the user's order r.id from the state `from` to `to`, or refuses. */
	private Object step(Request r, String from, String to, String refusal, String done) {
		Users.User user = r.user();
		if (user == null) {
			return Request.noSession();
		}
		synchronized (this) {
			Order order = order(user, r.str("id"));
			if (order == null || !order.status.equals(from)) {
				return Request.answer("0", refusal);
			}
			move(order, to);
			if (to.equals("5") && order.usedScore > 0) {
				user.addScore(order.usedScore, "取消订单" + order.orderNo + "退还");
			}
		}
		return Request.ok(done);
	}

	private Object cancel(Request r) {
		return step(r, "0", "5", "只有待付款的订单可以取消", "订单已取消");
	}

	private Object confirm(Request r) {
		return step(r, "2", "3", "订单不是待收货状态", "已确认收货");
	}

	private Object remind(Request r) {
		Users.User user = r.user();
		if (user == null) {
			return Request.noSession();
		}
		synchronized (this) {
			Order order = order(user, r.str("id"));
			if (order == null || !order.status.equals("1")) {
				return Request.answer("0", "订单不是待发货状态");
			}
			order.reminded++;
		}
		return Request.ok("已发出提醒");
	}
}
