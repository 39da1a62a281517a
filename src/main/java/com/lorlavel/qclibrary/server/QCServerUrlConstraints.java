/*
 * Collects the server endpoints the app calls, grouped by area: categories, products, user account
 * with favorites and addresses, miscellany, orders, payment, and static HTML pages. Each endpoint
 * is a path without a leading slash, while API_BASE_HEAD ends with one, so plain string
 * concatenation such as API_BASE_HEAD + API_USER_LOGIN yields a full address.
 */
package com.lorlavel.qclibrary.server;

/**
 * 服务器链接的常量
 */

public class QCServerUrlConstraints {
  /**
   * The fields are static but not final, so assigning a new value at runtime changes it for every
   * later reader in the process, and the compiler does not inline these values into callers.
   */
  public static String API_BASE_HEAD = "http://203.0.113.1/ecpro/index.php/mobile/"; //API基础链接
  public static String API_CATEGORY_QUERY = "category/queryCategories"; // 商品分类查询

  /** 商品相关链接 */
  public static String API_PRODUCT_QUERY_BY_CATEGORY = "product/queryByCategory"; // 根据商品分类ID查询对应的商品列表
  public static String API_PRODUCT_QUERY_BY_ID = "product/queryById"; // 根据商品ID查询对应的商品
  public static String API_PRODUCT_QUERY_BY_KEYWORD = "product/queryByKeyword"; // 根据关键字查询对应的商品列表
  public static String API_PRODUCT_QUERY_BY_ACTIVITY = "product/queryByActivityId"; // 根据活动编号查询对应的商品
  public static String API_PRODUCT_QUERY_KEYWORDS = "product/querySystemKeyWords"; // 获取系统推荐的关键字信息

  /** 用户相关链接 */
  public static String API_USER_LOGIN = "user/login"; // 用户的登录
  public static String API_USER_JOINUS = "user/joinIn"; // 用户注册
  public static String API_USER_PASSSWORD_EDIT = "user/editPassword"; // 用户自行修改密码
  public static String API_USER_PASSWORD_RESET = "user/resetPassword"; // 用户重置密码
  public static String API_USER_FAVORS_ADD = "user/addFavor"; // 增加用户收藏
  public static String API_USER_FAVORS_REMOVE = "user/removeFavors"; // 移除用户的收藏
  public static String API_USER_FAVORS_QUERY = "user/queryFavors"; // 用户的收藏（列表）进行查询
  public static String API_USER_ADDRESS_ADD = "user/addAddress"; // 用户地址增加
  public static String API_USER_ADDRESS_REMOVE = "user/removeAddress"; // 用户地址移除
  public static String API_USER_ADDRESS_UPDATE = "user/updateAddress"; // 用户地址更新
  public static String API_USER_ADDRESS_QUERY = "user/queryAddress"; // 用户地址列表 查询

  /** 其他杂项链接 */
  public static String API_OTHER_VERTIFY_CODE = "other/queryVertifyCode"; // 获取验证码
  public static String API_OTHER_ACTIVITIES_QUERY = "other/queryActivities"; // 获取活动
  public static String API_OTHER_SUGGESTION_ADD = "other/addSuggestion"; // 提交用户的意见
  public static String API_OTHER_REGION_QUERY = "other/queryAllRegion"; // 查询所有的城市信息
  public static String API_OTHER_VERSIONCODE_QUERY = "other/queryAppVersion"; // 查询APP的更新信息

  /** 订单链接 */
  public static String API_ORDER_ADD = "order/addOrder"; // 增加订单
  public static String API_ORDER_QUERY = "order/queryOrders"; // 查询订单

  /** 支付链接 */
  public static String API_PAY_CARDS_QUERY = "pay/queryCardList"; // 查询已经加入的金融卡
  public static String API_PAY_CARDS_ADD = "pay/saveCard"; // 添加金融卡绑定信息
  /**
   * Payment is split into a first-stage and a second-stage endpoint, with API_PAY_SEND_MSG
   * available to request the verification code again during payment.
   */
  public static String API_PAY_STEP1 = "pay/payStep1"; // 支付第一阶段接口
  public static String API_PAY_STEP2 = "pay/payStep2"; // 支付第二阶段接口
  public static String API_PAY_SEND_MSG = "pay/againSendVerifyCode"; // 支付阶段重新获取验证码
  public static String API_PAY_HISTORY_ORDERS_QUERY = "pay/queryPayOrderList"; // 查询历史订单

  /** HTML链接 */
  public static String API_HTML_ABOUTUS = "html/aboutUs.html"; // 关于我们
  public static String API_HTML_SERVER_RULER = "html/serverRuler.html"; // 服务条款
  public static String API_HTML_QA = "html/questionAnswer.html"; // 问题回答

}
