package garb.server;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * After-sale returns of received goods. type 1 return for a refund (the app's reason "quality"),
 * 2 return for new goods (the reason "size"). States as the app reads them: 1 under review,
 * 2 approved (the user sends the goods back), 3 refused, 4 goods on their way back, 5 exchanged,
 * 6 refunded, 7 the shop has refunded or sent the new goods (the user confirms), 8 cancelled.
 * The user applies, cancels, sends the goods back with a courier of the seed and confirms; the
 * shop's review and receipt of the goods are the public review() and receive().
 */
public class ReturnModule extends Module {
	static final String[] STATUS_TIPS = {"", "审核中", "已通过", "不通过", "商品寄回中", "退货换货成功", "退货退款成功", "退款或换货中", "已取消"};

	public static class Return {
		public final String id;
		public final String userId;
		public final OrderModule.Order order;
		public final OrderModule.Good good;
		public String returnNo;
		public String type;
		public String status = "1";
		public String remarks;
		public String pics;
		public int nums;
		public BigDecimal refundPrice;
		public String createDate;
		public String refundDate = "";
		public String deliverName = "";
		public String deliverNo = "";
		public String tel = "";

		Return(String id, String userId, OrderModule.Order order, OrderModule.Good good) {
			this.id = id;
			this.userId = userId;
			this.order = order;
			this.good = good;
		}
	}

	private final List<Return> returns = new ArrayList<>();
	private int nextId = 1;

	ReturnModule(GarbServer server) {
		super(server);
	}

	public static ReturnModule of(GarbServer server) {
		return server.module(ReturnModule.class);
	}

	@Override
	protected void register() {
		server.on("orderReturn_applyAfterSaleByApp.action", this::apply);
		server.on("orderReturn_getOrderReturnListByApp.action", this::list);
		server.on("orderReturn_cancleByApp.action", this::cancel);
		server.on("orderReturn_userSubmitDeliveryByApp.action", this::sendBack);
		server.on("orderReturn_confirmByApp.action", this::confirm);
	}

	public synchronized List<Return> returns(Users.User user) {
		List<Return> list = new ArrayList<>();
		for (Return ret : returns) {
			if (ret.userId.equals(user.id)) {
				list.add(0, ret);
			}
		}
		return list;
	}

	private synchronized Return find(Users.User user, String id) {
		for (Return ret : returns) {
			if (ret.userId.equals(user.id) && ret.id.equals(id)) {
				return ret;
			}
		}
		return null;
	}

	private void move(Return ret, String status) {
		ret.status = status;
		Users.User user = server.users.byId(ret.userId);
		if (user != null) {
			user.addMessage("售后" + STATUS_TIPS[Integer.parseInt(status)], "售后单" + ret.returnNo + "：" + STATUS_TIPS[Integer.parseInt(status)]);
		}
	}

	/** The shop's review of a return under review: approved or refused. */
	public synchronized void review(Return ret, boolean approved) {
		if (!ret.status.equals("1")) {
			throw new IllegalStateException("return " + ret.returnNo + " is not under review");
		}
		move(ret, approved ? "2" : "3");
		if (!approved) {
			ret.good.isApplySale = "0";
		}
	}

	/** The shop has the goods back, and refunds them or sends new ones. */
	public synchronized void receive(Return ret) {
		if (!ret.status.equals("4")) {
			throw new IllegalStateException("return " + ret.returnNo + " is not on its way back");
		}
		move(ret, "7");
	}

	private Object apply(Request r) {
		Users.User user = r.user();
		if (user == null) {
			return Request.noSession();
		}
		OrderModule orders = OrderModule.of(server);
		synchronized (this) {
			OrderModule.Order order = null;
			OrderModule.Good good = null;
			for (OrderModule.Order each : orders.orders(user)) {
				for (OrderModule.Good g : each.goods) {
					if (g.id.equals(r.str("good_id"))) {
						order = each;
						good = g;
					}
				}
			}
			if (good == null || !(order.status.equals("2") || order.status.equals("3"))) {
				return Request.answer("0", "该商品不能申请售后");
			}
			if (good.isApplySale.equals("1")) {
				return Request.answer("0", "该商品已申请售后");
			}
			if (!r.str("type").equals("1") && !r.str("type").equals("2")) {
				return Request.answer("0", "请选择售后服务");
			}
			if (!r.has("remarks")) {
				return Request.answer("0", "请填写申请说明");
			}
			int nums = r.num("nums", 0);
			if (nums < 1 || nums > good.nums) {
				return Request.answer("0", "申请数量不正确");
			}
			Return ret = new Return(String.valueOf(nextId), user.id, order, good);
			ret.returnNo = "TH" + order.orderNo + nextId;
			nextId++;
			ret.type = r.str("type");
			ret.remarks = r.str("remarks");
			List<String> pics = new ArrayList<>();
			for (String pic : r.str("pics").split(",")) {
				if (!pic.trim().isEmpty()) {
					pics.add(pic.trim());
				}
			}
			ret.pics = String.join(",", pics);
			ret.nums = nums;
			ret.refundPrice = good.salePrice.multiply(BigDecimal.valueOf(nums))
					.divide(BigDecimal.valueOf(good.nums), 2, java.math.RoundingMode.HALF_UP);
			ret.createDate = Users.User.now();
			good.isApplySale = "1";
			returns.add(ret);
			move(ret, "1");
		}
		return Request.ok("已发出申请售后");
	}

	private Object list(Request r) {
		Users.User user = r.user();
		if (user == null) {
			return Request.noSession();
		}
		List<Map<String, Object>> rows = new ArrayList<>();
		for (Return ret : returns(user)) {
			rows.add(row(ret));
		}
		return r.paged(rows, 10);
	}

	private Map<String, Object> row(Return ret) {
		Map<String, Object> row = new LinkedHashMap<>();
		row.put("id", ret.id);
		row.put("return_no", ret.returnNo);
		row.put("order_no", ret.order.orderNo);
		row.put("status", ret.status);
		row.put("status_tip", ret.status.equals("7") ? (ret.type.equals("1") ? "退货退款中" : "退货换货中") : STATUS_TIPS[Integer.parseInt(ret.status)]);
		row.put("type", ret.type);
		row.put("type_tip", ret.type.equals("1") ? "退货退款" : "退货换货");
		row.put("remarks", ret.remarks);
		row.put("pics", ret.pics);
		row.put("create_date", ret.createDate);
		row.put("refund_price", CartModule.money(ret.refundPrice));
		row.put("refund_date", ret.refundDate);
		row.put("deliver_name", ret.deliverName);
		row.put("deliver_no", ret.deliverNo);
		row.put("cloth_name", ret.good.clothName);
		row.put("prod_type", ret.good.clothType.equals("3") ? "设计师推荐" : ret.good.clothType.equals("2") ? "自由定制" : "普通定制");
		row.put("cover", ret.good.cover);
		row.put("size", ret.good.size);
		row.put("sale_price", CartModule.money(ret.good.salePrice));
		row.put("nums", String.valueOf(ret.nums));
		return row;
	}

	private Object cancel(Request r) {
		Users.User user = r.user();
		if (user == null) {
			return Request.noSession();
		}
		synchronized (this) {
			Return ret = find(user, r.str("id"));
			if (ret == null || !ret.status.equals("1")) {
				return Request.answer("0", "只有审核中的售后可以取消");
			}
			ret.good.isApplySale = "0";
			move(ret, "8");
		}
		return Request.ok("取消成功");
	}

	private Object sendBack(Request r) {
		Users.User user = r.user();
		if (user == null) {
			return Request.noSession();
		}
		Map<String, String> courier = OrderModule.of(server).courier(r.str("deliver_id"));
		if (courier == null) {
			return Request.answer("0", "请选择物流公司");
		}
		if (!r.has("deliver_no")) {
			return Request.answer("0", "请输入快递单号");
		}
		if (!r.has("tel")) {
			return Request.answer("0", "请输入联系电话");
		}
		synchronized (this) {
			Return ret = find(user, r.str("id"));
			if (ret == null || !ret.status.equals("2")) {
				return Request.answer("0", "售后申请未通过审核");
			}
			ret.deliverName = courier.get("deliver_name");
			ret.deliverNo = r.str("deliver_no");
			ret.tel = r.str("tel");
			move(ret, "4");
		}
		return Request.ok("提交成功");
	}

	private Object confirm(Request r) {
		Users.User user = r.user();
		if (user == null) {
			return Request.noSession();
		}
		synchronized (this) {
			Return ret = find(user, r.str("id"));
			if (ret == null || !ret.status.equals("7")) {
				return Request.answer("0", "卖家还未退款或发货");
			}
			if (ret.type.equals("1")) {
				ret.refundDate = Users.User.now();
			}
			move(ret, ret.type.equals("1") ? "6" : "5");
		}
		return Request.ok("已确认收货");
	}
}
