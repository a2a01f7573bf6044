/*
 * Holds the server address and the action names the app posts to, as public static constants read
 * by other classes. server is resolved once from the garb.server system property, and baseUrl and
 * basePicUrl are built from it. Every other field is a fixed action name in module_method.action
 * form. Nothing here changes after class loading, so all values are shared, read-only state.
 */
package com.dornelor.app.garb.ipconfig;

/**
 * 所有接口统一放在此
 */
public class Constans {
	// 服务器的协议和主机取自系统属性 garb.server，默认为下面写的主机，走 https 加密传输
	public final static String server = System.getProperty("garb.server", "https://www.app-server.example");

	public final static String baseUrl = server + "/garment/";

	public final static String basePicUrl = server + "/imghouse/garment/warehouse/";// 成品库的显示路径

	public final static String connectUsUrl = "copyWriter_getContactPhoneByApp.action";// 联系我们

	public final static String helpUrl = "copyWriter_getWebHelpByApp.action";// 帮助

	public final static String serverCaseUrl = "copyWriter_getServiceRuleByApp.action";// 服务条款

	public final static String rewardRuleUrl = "copyWriter_getIncentiverRulesByApp.action";// 返码规则

	public final static String reCommentUrl = "copyWriter_getGivePrizeInfoByApp.action";// 获取邀请码规则

	/**
	 * Together with thridLoginUrl, bindThirdLoginUrl, findPassUrl and changePassUrl, this belongs
	 * to the login_ module, so login, registration, codes and passwords all go to one server
	 * module.
	 */
	public final static String loginUrl = "login_byAppOrdinaryUser.action";// 登录

	public final static String registerUrl = "login_register2OrdinaryUser.action";// 注册

	public final static String getCodeUrl = "login_getPhoneCheckCodeByOrdinaryUser.action";// 获取验证码

	public final static String findPassUrl = "login_forgetLoginPwd.action";// 找回密码

	public final static String thridLoginUrl = "login_thirdPartyLoginByApp.action";// 第三方登录

	public final static String bindThirdLoginUrl = "login_thirdPartyLoginBindingByApp.action";// 第三方登录绑定手机号

	public final static String getWeixinMsgUrl = "payRecord_buildWxPrePay.action";// 获取wx的信息

	public final static String feekBackUrl = "feedback_saveOrUpdateByApp.action";// 反馈信息

	public final static String indexBannerUrl = "appBanner_getHomeBannerByApp.action";// 首页的banner

	public final static String bannerDetailUrl = "copyWriter_getContextByApp.action";// 首页banner的话题详情

	public final static String indexProductUrl = "cloth_getHomeProdListByApp.action";// 首页的产品信息

	public final static String checkClothesClassifiUrl = "clothCate_getListByApp.action";// 查看衣服分类

	public final static String clothesClassifiListUrl = "clothCate_getChildListByApp.action";// 衣服子分类列表

	public final static String h5ProductDetailUrl = "cloth_getProdIntroByApp.action";// 衣服H5详情

	public final static String productListUrl = "cloth_catIdGetProdListByApp.action";// 产品列表，跟分类有关

	public final static String productDetailUrl = "cloth_getProdDetailByApp.action";// 产品细节

	/**
	 * The cart_ module serves both free design and the shopping cart: saveDesignUrl,
	 * productStockUrl, reSetUrl and myDesignUrl share the prefix with the cart list and selection
	 * actions further down.
	 */
	public final static String saveDesignUrl = "cart_saveOrUpdate.action";// 自由定制提交产品

	/**
	 * CommitFreeOrderUrl and createOrderUrl are distinct order_ actions
	 * (order_saveCustomOrderByApp versus order_saveOrderByApp), so choosing the wrong one posts to
	 * a different server method.
	 */
	public final static String CommitFreeOrderUrl = "order_saveCustomOrderByApp.action";// 提交订单

	public final static String mycodeUrl= "userScoreRecord_getMyScoreByApp.action";//我的红码

	public final static String codeDetailUrl = "userScoreRecord_getScoreDetailListByApp.action";// 积分详情
	public final static String fatieUrl = "article_userPublishPostByApp.action";// 用户发帖
	public final static String tieziListUrl = "article_getListByApp.action";// 帖子列表

	public final static String mytieziUrl = "article_getMyArticleListByApp.action";// 我的帖子列表

	public final static String tieziDetailUrl = "article_getArticleDetailByApp.action";// 帖子详情

	public final static String commentTieUrl = "comment_userCommentByApp.action";// 评论帖子或答复评论

	public final static String cancelSoGoodUrl = "commentNote_cancleGiveGoodByApp.action";// 帖子取消点赞

	public final static String soGoodUrl = "commentNote_userGiveGoodByApp.action";// 热评点赞

	public final static String shareGetCodeUrl = "article_shareByApp.action";// 用户分享获取积分

	public final static String addShopCarUrl = "cart_addProdToCartByApp.action";// 添加购物车
	public final static String shopListUrl = "cart_getCartDetailByApp.action";// 购物车列表

	public final static String shopNumsAddReleaseUrl = "cart_editCartNumByApp.action";// 购物车增减

	/**
	 * Same string as deleteMyDesignUrl, so both fields reach one server action; editing one of
	 * them does not change the other.
	 */
	public final static String deleteShopUrl = "cart_deleteById.action";// 购物车删除

	public final static String chooseShopCarUrl = "cart_selectCartProdByApp.action";// 选择购物车

	public final static String chooseAllShopUrl = "cart_selectCartAllProdByApp.action";// 选择所有购物车

	public final static String productStockUrl = "cart_selectProdStockByApp.action";// 自由定制获得库存信息

	public final static String createOrderUrl = "order_saveOrderByApp.action";// 生成订单信息

	public final static String orderListUrl = "order_getListByApp.action";// 订单列表

	public final static String cancelOrderUrl = "order_cancleOrderStatusByApp.action";// 取消订单

	public final static String orderDetailUrl = "order_getOrderDetailByApp.action";// 订单详情

	public final static String wuLiuListUrl = "delivery_getListByApp.action";// 物流列表

	public final static String SureReceiverThingUrl = "order_confirmOrderStatusByApp.action";// 确认收获

	public final static String applySaleUrl = "orderReturn_applyAfterSaleByApp.action";// 售后申请

	public final static String saleAfterListUrl = "orderReturn_getOrderReturnListByApp.action";// 售后列表

	public final static String sureOrderDetailMessageUrl = "order_getOrderInfoByApp.action";// 确认订单的详细信息

	public final static String MyMessageUrl = "pushMessage_getListByApp.action";// 我的消息

	public final static String getReCommendProductDetailUrl = "cloth_getRecommendProdDetailByApp.action";// 获取衣服推荐的详细商品信息

	public final static String deleteTieziUrl = "article_deleteById.action";

	public final static String commitCommentUrl = "goodCmt_cmtOrderGoodByApp.action";// 评论物品

	public final static String commentListUrl = "goodCmt_getListByApp.action";// 用户评论商品列表界面

	public final static String myReceiverAddressUrl = "userAddress_getMyAddressListByApp.action";// 我的收货地址

	public final static String editSaveReceiverAddressUrl = "userAddress_saveOrUpdate.action";// 保存或更新地址信息

	public final static String deleteAddressUrl = "userAddress_deleteById.action";

	/**
	 * From here the modifiers are written static final instead of final static; the order has no
	 * effect in Java.
	 */
	public static final String codeRemindUrl = "appUser_remindUserByApp.action";// 余额提醒

	public static final String freeCustomsStatusUrl = "appSetting_getCustomStatusByApp.action";// 是否可以定制，定制状态

	public static final String userMessageUrl = "appUser_getInfosByApp.action";// 获取用户的信息

	public static final String reSetUrl = "cart_delDesignByApp.action";// 删除自由定制的重置接口

	public static final String myDesignUrl = "cart_myDesignListByApp.action";// 我的自由定制接口

	public static final String deleteMyDesignUrl = "cart_deleteById.action";// 删除我的自由定制

	public static final String cancelApplySaleAfterUrl = "orderReturn_cancleByApp.action";// 取消售后

	public static final String commitWuliuUrl = "orderReturn_userSubmitDeliveryByApp.action";// 提交物流信息接口

	public static final String saleAfterSureReceiverThingUrl = "orderReturn_confirmByApp.action";// 售后是否收获货物，收货货币接口

	public static final String changeUserMessageUrl = "appUser_updateInfosByApp.action";// 修改用户信息

	public static final String changePassUrl = "login_updateLoginPwd.action";// 修改密码

	public static final String qiandaoUrl= "appUser_userSignByApp.action";//签到
	
	public static final String tieziMessageUrl = "article_getMyNewsArticleListByApp.action";// 贴子消息列表

	public static final String reCommendProductListUrl = "cloth_getRecommendProdListByApp.action";// 推荐商品列表

	public static final String remainSendUrl = "order_remindSendOrderByApp.action";// 提醒发货

	/**
	 * Like every action here, this is only a name; a request needs baseUrl in front of it.
	 */
	public static final String versionUpdateUrl = "appVersion_getNewestVersionByApp.action";// 最新版本

}
