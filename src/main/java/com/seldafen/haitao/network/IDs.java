/*
 * Central table of endpoint addresses, file locations and status codes that the rest of the app
 * reads instead of building them itself. Every service address is joined from a scheme, a
 * subdomain, the environment fragment from getBaseUrl() and the ".example/" suffix, so one debug
 * flag on AppGlobal switches all hosts and schemes together. The static final URL fields are
 * computed once, in source order, when IDs is first initialised, so they keep whatever debug state
 * AppGlobal reported at that moment. The getter methods re-read the flag on every call. The three
 * agreement getters at the end ignore the flag and pick a page from the build's application id.
 */
package com.seldafen.haitao.network;

import com.seldafen.haitao.BuildConfig;
import com.seldafen.haitao.base.AppGlobal;

/**
 * Holds only static members and no instance state. A field that uses another URL field by simple
 * name, such as M_FORWARD or INTEGRAL_URL, must stay below it, because Java rejects forward
 * references between static initialisers that are not compile-time constants.
 */
public class IDs {

    /**
     * Not a full URL but the fragment placed between a subdomain and ".example" in debug builds,
     * e.g. "m" + ".stage" + ".example/" gives the m host.
     */
    public static final String BASE_URL_DEBUG = ".stage";
    public static final String BASE_URL = ".shophub";
    /**
     * Fixed absolute address that stays the same in debug and release.
     */
    public static final String SHARE_DEFAULT_IMAGE_URL = "https://image.shophub.example/35566146787225681543ic_launcher.png";

    /**
     * Builds the path string on each call from AppGlobal's app path; nothing is created on disk
     * here, so callers must make the directory before writing into it.
     */
    public static String getConditionFileDirectory() {
        // The trailing slash lets getConditionFilePath append a bare file name without adding a
        // separator.
        return AppGlobal.getInstance().getAppPath() + "/condition/files/";
    }

    /**
     * Resolves to the condition directory plus "condition.txt", e.g.
     * "<appPath>/condition/files/condition.txt".
     */
    public static String getConditionFilePath() {
        return getConditionFileDirectory() + "condition.txt";
    }

    /**
     * Chooses the environment fragment on every call; all host builders below go through it, so
     * debug and release never mix within a single call.
     */
    public static String getBaseUrl() {
        return AppGlobal.getInstance().isDebug() ? BASE_URL_DEBUG : BASE_URL;
    }

    /**
     * Debug builds talk plain http and release builds https; it always switches together with
     * getBaseUrl because both read the same flag.
     */
    private static String getUrlPrefix() {
        return AppGlobal.getInstance().isDebug() ? "http://" : "https://";
    }

    private static String getBaseMUrl() {
        // The result ends with "/", so constants append paths without a leading slash.
        return getUrlPrefix() + "m" + getBaseUrl() + ".example/";
    }

    private static String getBaseWwwUrl() {
        return getUrlPrefix() + "www" + getBaseUrl() + ".example/";
    }

    /**
     * Returns exactly the www base; the integral centre pages reach the www host through this
     * name.
     */
    private static String getWebViewUrl() {
        return getBaseWwwUrl();
    }

    /**
     * Host for the "ubehavior" subdomain, used by likes, shares, comments, collections, messages
     * and footprints.
     */
    private static String getUserBaseUrl() {
        return getUrlPrefix() + "ubehavior" + getBaseUrl() + ".example/";
    }

    /**
     * Host for the "community" subdomain, used by post publishing, deletion and view counting.
     */
    private static String getCommunityUrl() {
        return getUrlPrefix() + "community" + getBaseUrl() + ".example/";
    }

    /**
     * Host for the "goods" subdomain; only GOODS_FIND_GOODS_LIST is built on it here.
     */
    private static String getBaseGoodsUrl() {
        return getUrlPrefix() + "goods" + getBaseUrl() + ".example/";
    }

    /**
     * Returns the environment fragment plus ".example" with its leading dot, e.g.
     * ".shophub.example", which is the suffix shared by every host built in this class.
     */
    public static String getScope() {
        return getBaseUrl() + ".example";
    }

    /**
     * Host for the "cart" subdomain, used by the ".htm" cart operations; the newer cart calls go
     * through the m host under "app/cart/".
     */
    private static String getBaseCartUrl() {
        return getUrlPrefix() + "cart" + getBaseUrl() + ".example/";
    }

    /**
     * Host for the "home" subdomain, used by a few static pages such as the about and points
     * pages.
     */
    private static String getBaseHomeUrl() {
        return getUrlPrefix() + "home" + getBaseUrl() + ".example/";
    }

    /**
     * Host for the "pd" subdomain; USER_BILL is built on it.
     */
    private static String getGroupBuyUrl() {
        return getUrlPrefix() + "pd" + getBaseUrl() + ".example/";
    }

    /**
     * Host for the "share" subdomain, used only by M_SHARE_EVENT.
     */
    private static String getBaseShareUrl() {
        return getUrlPrefix() + "share" + getBaseUrl() + ".example/";
    }

    /**
     * Host for the "ucenter" subdomain, which serves login, registration, verification codes, user
     * info and address management.
     */
    private static String getBaseUCenterUrl() {
        return getUrlPrefix() + "ucenter" + getBaseUrl() + ".example/";
    }

    private static String getBaseOrderUrl() {
        return getUrlPrefix() + "order" + getBaseUrl() + ".example/order/";
    }

    // 非法参数错误
    public static final int ARGS_ERR = 0x02625A01;
    // 非法参数不符合校验规则
    public static final int ARGS_INVALID = 0x02625A07;
    // 非法参数为空
    public static final int ARGS_EMPTY = 0x02625A06;
    // 非法参数不存在
    public static final int ARGS_NONEXIST = 0x02625A08;
    // 校验规则错误
    public static final int ARGS_CHECK_ERR = 0x02625A0C;
    // 操作过于频繁
    public static final int FREQUENT_ACCESS = 0x02625A02;
    // 拒绝访问,未授权
    public static final int ACCESS_DENIED = 0x02625A04;
    // 校验唯一限制错误
    public static final int REPEAT_COMMIT = 0x02625A05;
    // 请求处理超时
    public static final int TIMEOUT = 0x02625A03;
    // 客户端错误
    public static final int CLIENT_ERR = 0x02625A00;
    // 格式异常
    public static final int FORMAT_ERR = 0x02625A0B;
    // 解析异常
    public static final int PARSE_ERR = 0x02625A0A;
    // 未登录
    public static final int UNLOGIN = 0x02625A09;

    // 服务器错误
    public static final int SERVER_ERR = 0x02FAF080;
    // 服务器繁忙
    public static final int SERVER_BUSY = 0x02FAF081;
    // 请求不存在
    public static final int HTTP_NOT_FOUND = 0x00000194;
    // 服务器错误
    public static final int HTTP_SERVER_ERR = 0x000001F4;
    // 没有返回数据
    public static final int NO_DATA = 0x02FAF085;
    // 未知错误
    public static final int OTHER_ERR = 0x02FAF084;
    // 服务器连接异常
    public static final int HTTP_SERVER_CONNECT = 400;  //服务器连接失败(stb和ranger的连接)
    /**
     * Written as a decimal literal like HTTP_SERVER_CONNECT, so both can be compared directly with
     * an integer HTTP status.
     */
    public static final int HTTP_SERVER_CONNECT3 = 403; //连接网关超时(nginx和服务的连接)
    // 网络请求方法不允许
    public static final int HTTP_NOT_ALLOW = 0x00000195;
    // 服务器内部上游服务器错误
    public static final int HTTP_UPSTREAM = 0x000001F6;
    // 服务器不受支持
    public static final int HTTP_UNSUPPORT = 0x0000019F;
    // 服务器请求无响应
    public static final int HTTP_CONNECT_ERR = 0x02FAF082;

    // 用户不存在
    public static final int ERROR_CODE2 = 0x02631D52;
    // 用户已存在（注册）
    public static final int ERROR_CODE3 = 0x02631D53;
    // 手机号！不是中国大陆格式！
    public static final int ERROR_CODE4 = 0x02631D54;
    // 登录模块未知错误
    public static final int ERROR_CODE8 = 0x02631D58;
    // 第三方登录未绑定手机号！
    public static final int ERROR_CODE14 = 0x02631DB8;

    // 通用成功码
    public static final int CODE_OK1 = 2000;
    /**
     * String twin of CODE_OK1, for matching a status that arrives as text; a value is only a
     * success when it equals whichever of the two fits its type.
     */
    public static final String CODE_OK = "2000";

    /**
     * Evaluated once at class initialisation like every URL field below, so a later change to
     * AppGlobal's debug flag does not alter it.
     */
    public static final String M_ReceiveKey = getBaseUCenterUrl() + "vip/gift.htm";

    /**
     * Built inline instead of through getBaseWwwUrl, but the result is the same: www host plus
     * "activity/vip-intro.html".
     */
    public static final String M_VIP_CENTER_INTRO = getUrlPrefix() + "www" + getBaseUrl() + ".example/activity/vip-intro.html";

    /**
     * Ends with "orderNum=", so callers must append the value of the query parameter themselves.
     */
    public static final String M_VIP_INTRO = getBaseHomeUrl() + "item.htm?orderNum=";

    public static final String M_SUGGESTION = getBaseMUrl() + "api/feedback";

    /**
     * Hot search keywords live under the m host's "app/search/" path, like the other app-side
     * search endpoints below.
     */
    public static final String M_SEARCH_HOT_SPOT1 = getBaseMUrl() + "app/search/hotkeys";

    //搜索框
    public static final String M_SEARCH_POPUP = getBaseMUrl() + "search/web";

    //搜索框化妆品
    public static final String M_SEARCH_POPUP1 = getBaseMUrl() + "app/search/web";

    //某类别商品搜索
    @Deprecated
    public static final String M_SEARCH_URL = getBaseMUrl() + "search/index";

    /**
     * Inline form of getBaseWwwUrl() plus "webPage/groupbuy.html"; it follows the same debug
     * switch.
     */
    public static final String M_GROUP_BUY = getUrlPrefix() + "www" + getBaseUrl() + ".example/webPage/groupbuy.html";

    //帮助中心
    public static final String M_HELP_URL = getUrlPrefix() + "m" + getBaseUrl() + ".example/help/index";

    //qq第三方登录验证
    public static final String M_USER_QQ_LOGIN = getBaseUCenterUrl() + "user/third/login/qq.htm";

    //微信第三方登录验证
    public static final String M_USER_WECHAT_LOGIN = getBaseUCenterUrl() + "user/third/login/weixin.htm";

    //绑定手机号
    public static final String M_USER_BIND_PHONE = getBaseUCenterUrl() + "user/mobile/bind.htm";

    //绑定手机号接口：获取验证码
    public static final String M_USER_VALID_CODE_PHONE = getBaseUCenterUrl() + "vc/third/login/mobile/bind/code.htm";

    /**
     * Static page on the home host, for the "aboutPoint.html" page.
     */
    public static final String M_INTEGRAL_ABOUT = getBaseHomeUrl() + "aboutPoint.html";

    /**
     * Inline form of getBaseMUrl() plus "help/size-help"; unlike M_PRODUCT_DETAIL_SIZE_INFO it
     * points at the "size-help" page rather than "size-info".
     */
    public static final String M_SIZE_HELP = getUrlPrefix() + "m" + getBaseUrl() + ".example/help/size-help";

    /**
     * Static page on the home host under "wap/".
     */
    public static final String M_ABOUT_URL = getBaseHomeUrl() + "wap/about.html";

    /**
     * Protocol-relative address with no scheme, so it takes the scheme of the page that loads it,
     * e.g. "//static-web.shophub.example/mobile-explugin/js/t.js" in release.
     */
    public static final String TRANSLATE_JS_URL = "//static-web" + getBaseUrl() + ".example/mobile-explugin/js/t.js";

    //积分
    private static final String INTEGRAL_URL = "pay" + getBaseUrl() + ".example";

    //版本信息
    public static final String M_APP_VERSION = getBaseMUrl() + "api/edition";

    //爆料
    public static final String M_EXPLOSIVE = getBaseMUrl() + "app/explosive/update";

    //cid爆料
    public static final String M_CID_EXPLOSIVE = getBaseMUrl() + "app/explosive/result";

    // webInfo 本地记录为广告需要的请求的数据
    public static final String M_FORAD_WEB_INFO = getBaseMUrl() + "web";

    // webInfo 本地记录为广告需要的请求的数据
    public static final String M_FORAD_WEB_INFO1 = getBaseMUrl() + "app/web";

    // 品牌分类页
    public static final String M_SEARCH_ART = getBaseMUrl() + "app/search/art";

    //已读未读消息接口
    public static final String M_FORAD_WEB_READ = getBaseMUrl() + "app/notify/news";

    //某类别商品搜索（进入前判断）
    public static final String M_FORAD_WEB_INFO_FILTER = getBaseMUrl() + "app/search/result";

    //某类别商品搜索（进入前判断）分类的接口
    public static final String M_FORAD_WEB_INFO_FILTER1 = getBaseMUrl() + "app/search/discover";

    /**
     * Shares the "app/report" prefix with REPORT and adds "/reasonList".
     */
    public static final String REPORT_LIST = getBaseMUrl() + "app/report/reasonList";

    /**
     * Base path for report calls on the m host; REPORT_LIST extends it.
     */
    public static final String REPORT = getBaseMUrl() + "app/report";

    //通用连接前缀
    public static final String M_FORWARD = getBaseMUrl() + "app/forward/";

    //话题搜索查询
    public static final String M_TOPIC_LIST = getBaseMUrl() + "app/community/searchTopic";

    //用户发表话题
    public static final String M_POST_PUBLIST = getCommunityUrl() + "api/post/multipart";

    //删除话题
    public static final String M_POST_DELETE = getCommunityUrl() + "api/post/delete";

    //文章阅读数量
    public static final String M_POST_VIEW = getCommunityUrl() + "api/post/browse/count";

    //安卓端主题详情页阅读
    public static final String M_TOPIC_VIEW = getCommunityUrl() + "api/topic/browse/count";

    //分享事件
    public static final String U_SHARE = getUserBaseUrl() + "share/item";

    //点赞
    public static final String U_LIKE = getUserBaseUrl() + "user/like/item";

    //评论事件
    public static final String U_COMMENTS = getUserBaseUrl() + "user/comm";

    /**
     * Built on the www host rather than the m host.
     */
    public static final String M_GOODS_DETAILS_WAP = getBaseWwwUrl() + "/appDetails.html";

    /**
     * The three discovery endpoints differ only in the segment before "/discovery": platform,
     * brand or category.
     */
    public static final String M_FIND_WEBSITE = getBaseMUrl() + "app/platform/discovery";

    /**
     * Brand variant of the m host's discovery endpoints.
     */
    public static final String M_FIND_BRAND = getBaseMUrl() + "app/brand/discovery";

    /**
     * Category variant of the m host's discovery endpoints.
     */
    public static final String M_FIND_CLASS = getBaseMUrl() + "app/category/discovery";

    /**
     * Help page on the m host, under the same "help/" path as M_HELP_URL.
     */
    public static final String M_REFUND_POLICY = getBaseMUrl() + "help/refund-policy";

    /**
     * m host "api/" endpoint for the "app-filter-js" resource.
     */
    public static final String M_FILTER_JS = getBaseMUrl() + "api/app-filter-js";

    /**
     * The only endpoint on the goods host.
     */
    public static final String GOODS_FIND_GOODS_LIST = getBaseGoodsUrl() + "api/find-goods-list";

    /**
     * Cart host ".htm" endpoint named getPageFlag.
     */
    public static final String M_IS_DETAIL = getBaseCartUrl() + "platform/getPageFlag.htm";

    /**
     * m host endpoint under "app/web/", the same path family as M_FORAD_WEB_INFO1.
     */
    public static final String M_WEB_CONDITION_JS = getBaseMUrl() + "app/web/webConditionJs";

    /**
     * m host search endpoint with the "translate" segment.
     */
    public static final String M_FANYI = getBaseMUrl() + "app/search/translate";

    /**
     * "api/" form of the global retailers endpoint; M_GLOBAL_RETAILERS1 is its
     * "app/platform/global/v1" counterpart.
     */
    public static final String M_GLOBAL_RETAILERS = getBaseMUrl() + "api/global-retailers";

    //判断url打开的页面
    public static final String M_GLOBAL_RETAILERS1 = getBaseMUrl() + "app/platform/global/v1";

    //注册页面
    public static final String M_REGISTER = getBaseUCenterUrl() + "passport/register.htm";

    //忘记密码接口
    public static final String M_FORGET_PWD = getBaseUCenterUrl() + "passport/findPassword.htm";

    //第三方登录后设置密码接口
    public static final String M_SET_PWD = getBaseUCenterUrl() + "user/pwd/set.htm";

    //移动端临时密码登录后强制设置用户密码
    public static final String M_MOBILE_SET_PWD = getBaseUCenterUrl() + "passport/pwd/init.htm";

    //获取用户等级
    public static final String M_UCENTER_PROPERTY = getBaseUCenterUrl() + "server/property/value.htm";

    //个人信息（包括图像）
    public static final String M_USER_INFO = getBaseUCenterUrl() + "user/info.htm";

    //个人信息恢复广告
    public static final String M_USER_AD1 = getBaseMUrl() + "app/ad/get";

    //上传用户头像
    public static final String M_UPLOAD_USER_AVATAR = getBaseUCenterUrl() + "user/uploadAvatar.htm";

    //更改个人信息
    public static final String M_UPDATE_USER_INFO = getBaseUCenterUrl() + "user/edit.htm";

    //修改密码
    public static final String M_CHANGE_PSW = getBaseUCenterUrl() + "passport/pwd/edit.htm";

    //找回密码：获取验证码
    public static final String M_FORGET_PWD_VALIDCODE = getBaseUCenterUrl() + "vc/mobile/getCode4FPByImageCode.htm";

    //注册：获取验证码
    public static final String M_REGISTER_VALIDCODE = getBaseUCenterUrl() + "vc/mobile/getCode4RegistryByImageCode.htm";

    //手机快速登录：获取验证码
    public static final String M_FASTLOGIN_VALIDCODE = getBaseUCenterUrl() + "vc/mobile/getCode4Login.htm";

    //修改密码：获取验证码
    public static final String M_CHANGEPSW_VALIDCODE = getBaseUCenterUrl() + "vc/mobile/getCode4SPByImageCode.htm";

    //登录
    public static final String M_LOGIN_URL = getBaseUCenterUrl() + "passport/login.htm";

    //手机动态密码登录
    public static final String M_MOBILE_LOGIN_URL = getBaseUCenterUrl() + "passport/sms/login.htm";

    //删除商品
    public static final String M_DEL_PRODUCT = getBaseCartUrl() + "product/delete.htm";

    //移入收藏
    public static final String M_REMOVE_PRODUCT = getBaseCartUrl() + "product/move/cols.htm";

    //删除订单
    public static final String O_ORDER_DELETE = getBaseOrderUrl() + "group/delete/logined";

    //改变商品数量
    public static final String M_UPDATE_PRODUCT_COUNT = getBaseCartUrl() + "product/updateCounts.htm";

    //集团订单列表
    public static final String USER_BILL = getGroupBuyUrl() + "user/order/page";

    //商品在购物车中数量
    public static final String M_CART_GET_COUNT = getBaseCartUrl() + "product/getCount.htm";

    //清空无效商品
    public static final String M_CLEAR_INVALID = getBaseCartUrl() + "product/clearInvalid.htm";

    //设置默认地址
    public static final String M_SET_DEFAULT_ADDR = getBaseUCenterUrl() + "address/user/default.htm";

    //获取第四级地址（包括乡镇和街道）
    public static final String M_STREET_INFO_BY_TOWN_ID = getBaseUCenterUrl() + "address/getFourthArea.htm";

    //上传身份证信息
    public static final String M_UPLOAD_ID_CARD = getBaseUCenterUrl() + "address/user/uploadIdcard.htm";

    //订单按订单号合并分类查询
    public static final String M_GROUP_ORDER_INFO = getBaseOrderUrl() + "group/page/logined";

    //订单商品信息
    public static final String M_ORDER_GOODS_INFO = getBaseOrderUrl() + "goods/page/logined";

    //取消订单
    public static final String M_DEL_ORDER_INFO = getBaseOrderUrl() + "group/cancel/logined";

    //获取订单商品详情
    public static final String M_ORDER_PRODUCT_DETAIL_INFO = getBaseOrderUrl() + "goods/detail/logined";

    //申请退款
    public static final String M_ORDER_REQUEST_REFUND = getBaseOrderUrl() + "refund/goods/save";

    //等待卖家收货
    public static final String M_ORDER_REQUEST_RECEIVED_REFUND = getBaseOrderUrl() + "refund/goods/received/logined";

    //申请退货
    public static final String M_ORDER_RETURN_GOODS = getBaseOrderUrl() + "return/goods/application/save";

    //上传商品退货图片
    public static final String M_UPLOAD_RETURN_GOODS_IMAGE = getBaseOrderUrl() + "return/goods/image/multipart/logined";

    //删除商品退货图片
    public static final String M_DELETE_RETURN_GOODS_IMAGE = getBaseOrderUrl() + "return/goods/image/delete";

    //上传商品退款图片
    public static final String M_UPLOAD_REFUND_GOODS_IMAGE = getBaseOrderUrl() + "refund/goods/image/multipart/logined";

    //删除商品退款图片
    public static final String M_DELETE_REFUND_GOODS_IMAGE = getBaseOrderUrl() + "refund/goods/image/delete";

    //查询商品退货信息
    public static final String M_QUERY_RETURN_GOODS_INFO = getBaseOrderUrl() + "return/goods/logined";

    //提交退货订单时上传快递信息
    public static final String M_UPLOAD_EXPRESS_INFO = getBaseOrderUrl() + "return/goods/express/save";

    //确认收货：用户待收货以及自提订单点击“确认收货”时按钮时调用
    public static final String M_CONFIRM_RECEIPT = getBaseOrderUrl() + "goods/received/logined";

    //订单→订单按按钮状态分类和需要提示的订单个数
    public static final String M_ORDER_NUM = getBaseOrderUrl() + "status/count/merged/logined";

    //提交订单页查询用户地址列表
    public static final String M_FIND_SHIPPING_ADDR = getBaseUCenterUrl() + "address/user/find.htm";

    //添加地址
    public static final String M_ADD_SHIPPING_ADDR = getBaseUCenterUrl() + "address/user/save.htm";

    //更新地址
    public static final String M_UPDATE_SHIPPING_ADDR = getBaseUCenterUrl() + "address/user/update.htm";

    //删除地址
    public static final String M_DEL_SHIPPING_ADDR = getBaseUCenterUrl() + "address/user/delete.htm";

    //分享事件
    public static final String M_SHARE_EVENT = getBaseShareUrl() + "share/create";

    //获取配置信息
    public static final String M_APP_CONFIG = getBaseMUrl() + "web/app-examine";

    //发现首页推荐数据
    public static final String N_DISCOVERY_RECOMMEND = getBaseMUrl() + "channel/recommend";

    //搜索
    public static final String N_SEARCH_INSIDE = getBaseMUrl() + "search/inside";

    //搜索接口
    public static final String N_SEARCH_INSIDE1 = getBaseMUrl() + "app/search/index";

    //种草列表
    public static final String N_GRASS_LIST = getBaseMUrl() + "web";

    //查询文章是否已被收藏
    public static final String M_QUERY_COLLECTION = getUserBaseUrl() + "user/col/exists";

    //提交评论
    public static final String M_SUBMIT_EVALUATE = getUserBaseUrl() + "user/comm/order";

    //收藏
    public static final String M_COLLECTION = getUserBaseUrl() + "user/col/item";

    //我的收藏列表（商品）
    public static final String M_COLLECTION_LIST_PRODUCT = getUserBaseUrl() + "user/col/items/goods";

    //我的收藏列表（文章）
    public static final String M_COLLECTION_LIST_CONTENT = getUserBaseUrl() + "user/col/items/content";

    //删除收藏
    public static final String M_COLLECTION_DELETE = getUserBaseUrl() + "user/col";

    //安全校验，自动登录
    public static final String M_AUTOLOGIN = getBaseUCenterUrl() + "passport/auto/login.htm";

    //达人喜欢推荐
    public static final String M_DISLIKE = getBaseMUrl() + "activity/dislike";

    /**
     * Message endpoint on the m host, separate from M_MESSAGE_QUERY, which uses the ubehavior
     * host.
     */
    public static final String M_MESSAGE_NUM1 = getBaseMUrl() + "app/notify/myNews";

    //查询消息列表
    public static final String M_MESSAGE_QUERY = getUserBaseUrl() + "user/msg";

    //足迹列表
    public static final String FOOTPRINT_LIST = getUserBaseUrl() + "/user/footprint/groupByDate";

    //足迹批量删除
    public static final String FOOTPRINT_DELETE = getUserBaseUrl() + "/user/footprint/batch";

    //足迹全部删除
    public static final String FOOTPRINT_CLEAR = getUserBaseUrl() + "/user/footprint/clear";

    //积分明细
    public static final String POINTS_QUERY_HIS = getUrlPrefix() + INTEGRAL_URL + "/points/queryhis";

    //积分
    public static final String POINTS_INFO = getUrlPrefix() + INTEGRAL_URL + "/points/info";

    //验证地址是否存在
    public static final String M_VERIFY_ADDRESS = getBaseUCenterUrl() + "address/verify.htm";

    //账号详情（是否被冻结）
    public static final String M_CLOSURE_INFO = getUserBaseUrl() + "user/global/block/info";

    //通知
    public static final String M_SETTING_NOTIFY = getBaseMUrl() + "app/forward/99974";

    //我的页面基本信息
    public static final String M_USER_INFO_CENTER = getBaseMUrl() + "app/user/center";

    //所有订单
    public static final String M_USER_INFO_ORDER = getBaseMUrl() + "app/user/order";

    //我的页面底部
    public static final String M_USER_BOTTOM_LIST = getBaseMUrl() + "app/web/home";

    //猜你喜欢
    public static final String M_USER_INFO_LIKE = getBaseMUrl() + "app/search/recommend";

    //分享页面
    public static final String M_SHARE_GOODS = getBaseMUrl() + "app/goods/poster";

    //社区搜索
    public static final String M_COMMUNITY_SEARCH = getBaseMUrl() + "app/community/search";

    //社区推荐
    public static final String M_COMMUNITY_RECOMMEND = M_FORWARD + "99810";

    //文章最新最热
    public static final String M_COMMUNITY_TOP_NEW = M_FORWARD + "99809/v1";

    //话题标签
    public static final String M_COMMUNITY_TOPIC = M_FORWARD + "99802/v1";

    //积分中心
    public static final String M_INTEGRAL_CENTER = getWebViewUrl() + "score/center?uc";

    //积分中心底部
    public static final String M_BOTTOM_INTEGRAL_CENTER = getWebViewUrl() + "score/center?buttom";

    //社区 测评
    public static final String M_COMMUNITY_LIST = M_FORWARD + "99809";

    //我的订单
    public static final String M_ORDER_LIST = M_FORWARD + "99603";

    //集团订单
    public static final String M_BILL_ORDER_LIST = M_FORWARD + "99604/v1";

    //个人集团订单
    public static final String M_99965 = M_FORWARD + "99965/v1";

    //个人/企业
    public static final String M_BILL_URL = getBaseWwwUrl() + "pdList.html";

    //购物车提交订单
    public static final String M_SHOP_CART_SUBMIT = getBaseMUrl() + "app/cart/submit/order";

    //修改物流查询地址接口
    public static final String M_ORDER_SELECT_LINE = getBaseMUrl() + "app/cart/submit/order/line";

    //获取可选赠品
    public static final String M_ORDER_GIFT_LIST = getBaseMUrl() + "app/cart/submit/order/gift/data";

    //确认选择赠品
    public static final String M_GIFT_CHANGE = getBaseMUrl() + "app/cart/submit/order/select/gift";

    //确认下单
    public static final String M_CONFIRM_ORDER_PAY = getBaseMUrl() + "app/cart/pay/order";

    //确认下单集团单
    public static final String M_CONFIRM_ORDER_BILL_PAY = getBaseMUrl() + "app/cart/pay/pd/order";

    //详情页立即购买
    public static final String M_SHOP_DETAIL_BUY_NOW = getBaseMUrl() + "app/cart/submit/product";

    //详情页立即购买集团
    public static final String M_SHOP_DETAIL_BILL_BUY_NOW = getBaseMUrl() + "app/cart/submit/pd/product";

    //添加购物车，去购物车
    public static final String M_JOIN_2_CART = getBaseMUrl() + "app/cart/add/product";

    //重新添加购物车
    public static final String M_JOIN_2_CART_AGAIN = getBaseMUrl() + "app/cart/re/add/product";

    //极验 手机动态密码登录
    public static final String M_JIYAN_MOBILE_LOGIN_URL = getBaseUCenterUrl() + "passport/onekey/login/geetest.htm";

    //购物车列表
    public static final String M_SHOPPING_CART = getBaseMUrl() + "app/cart/product/list";

    //全选商品接口
    public static final String M_UPDATE_ALL_PRODUCT_STATUS = getBaseMUrl() + "app/cart/operation/product";

    //商品详情
    public static final String M_PRODUCT_DETAIL_REQUEST = M_FORWARD + "99998/v1";

    //商品详情获取sku
    public static final String M_QUERY_SKU = getBaseMUrl() + "app/goods/choice/sku";

    //商品详情尺码表
    public static final String M_PRODUCT_DETAIL_SIZE_INFO = getBaseMUrl() + "help/size-info";

    //订单列表→点击订单整体跳转订单详情界面
    public static final String M_ORDER_DETAIL_INFO = M_FORWARD + "99601";

    //集团订单详情
    public static final String USER_BILL_DETAIL = M_FORWARD + "99602";

    //开通vip
    public static final String M_VIP_CENTER_URL = getBaseMUrl() + "app/vip/index.html?index";

    //消息推送注册
    public static final String M_PUSH_REGISTER = getBaseMUrl() + "app/msg/subscribe";

    //消息推送取消
    public static final String M_PUSH_UNREGISTER = getBaseMUrl() + "app/msg/subscribed/cancel";

    //CPS申领id
    public static final String M_CPS_ID = M_FORWARD + "99969";

    //CPS优惠券列表
    public static final String M_CPS_COUPON_LIST = M_FORWARD + "99968";

    //CPS我的红包
    public static final String M_99979 = M_FORWARD + "99979/v1";

    //淘宝 搜索淘宝优惠券
    public static final String M_TAO_BAO_SEARCH = getBaseMUrl() + "app/forward/99502/v1";

    //全球零售商 list
    public static final String M_GLOBAL_LIST = getBaseMUrl() + "app/platform/discovery/v1";

    //获取部分三级地址
    public static final String M_ADDRESS_DATA = getBaseUCenterUrl() + "address/area.htm";

    //上传奔溃传给服务器
    public static final String M_CRASH_FILE = getBaseMUrl() + "app/upload/crash";

    //我的快香
    public static final String M_99973_LIST = getBaseMUrl() + "app/forward/99973/v1";

    //消息分类
    public static final String M_99961_LIST = getBaseMUrl() + "app/forward/99961";

    //代金券流水
    public static final String M_99960_LIST = getBaseMUrl() + "app/forward/99960";

    //非CPS商品查询
    public static final String M_99962_LIST = getBaseMUrl() + "app/forward/99962";

    //会员
    public static final String M_99963_LIST = getBaseMUrl() + "app/forward/99963";

    //国内动态接口
    public static final String M_CHINA = getBaseMUrl() + "app/search/cps/item";

    //相同推荐接口
    public static final String M_SAME_RECOMMEND = getBaseMUrl() + "app/goods/category/recommend/v1";

    //用户行为统计接口
    public static final String M_USER_BEHAVIOR = getUserBaseUrl() + "api/act";

    //用户资金流向接口
    public static final String M_128 = getBaseMUrl() + "app/web/flow";

    //我的钱包
    public static final String M_99958_LIST = getBaseMUrl() + "app/forward/99958";

    //我的返利
    public static final String M_99957_LIST = getBaseMUrl() + "app/forward/99957";

    //搜索分类 热词接口
    public static final String M_HOT_KEY = getBaseMUrl() + "app/search/keywords";

    //京东搜索
    public static final String M_JDONG_SEARCH = getBaseMUrl() + "app/forward/99503";

    //淘宝淘口令
    public static final String M_TAO_KOU_LING = getBaseMUrl() + "app/cps/taokouling/forward";

    //订阅接口
    public static final String WX_SUBSCRIBE = getBaseUCenterUrl() + "api/weixin/subscribe.htm";


    //物流地址拼接
    public static String getLogisticsUrl(String orderNumber) {
        return getBaseWwwUrl() + "logistics?goodsNum=" + orderNumber;
    }

    //服务协议
    public static String getServiceUrl() {
        // BuildConfig.APPLICATION_ID is fixed per build variant, so each installed flavour always
        // gets the same branch.
        String appId = BuildConfig.APPLICATION_ID;
        // Exact, case-sensitive match against the application id; any id not listed falls through
        // to the final return.
        if (appId.equals("com.seldafen.haitao")) {
            // Fixed https production address that ignores the debug flag and getBaseUrl.
            return "https://www.shophub.example/webPage/appService.html";
        } else if (appId.equals("com.seldafen.haowuquanshu")) {
            // Returns the same page as the default.
            return "https://www.shophub.example/webPage/appService.html";
        } else if (appId.equals("com.easyhaitao.global")) {
            // Only this application id gets the underscore-named service page.
            return "https://www.shophub.example/webPage/app_service.html";
        }
        // Default for any other application id; it is identical to the first two branches.
        return "https://www.shophub.example/webPage/appService.html";
    }

    //注册页面的注册协议
    public static String getRegisterUrl() {
        // Same selection pattern as getServiceUrl, using the register pages.
        String appId = BuildConfig.APPLICATION_ID;
        // Exact, case-sensitive comparison; unlisted ids reach the default at the end.
        if (appId.equals("com.seldafen.haitao")) {
            // Always https on the production host, whatever the debug flag says.
            return "https://www.shophub.example/webPage/appRegister.html";
        } else if (appId.equals("com.seldafen.haowuquanshu")) {
            // Returns the same page as the default.
            return "https://www.shophub.example/webPage/appRegister.html";
        } else if (appId.equals("com.easyhaitao.global")) {
            // Only this application id gets the underscore-named register page.
            return "https://www.shophub.example/webPage/app_register.html";
        }

        // Default for any other application id, matching the first two branches.
        return "https://www.shophub.example/webPage/appRegister.html";
    }

    //隐私协议
    public static String getSecretsUrl() {
        // Same selection pattern again, using the privacy pages.
        String appId = BuildConfig.APPLICATION_ID;
        // Exact, case-sensitive match; anything else falls through to the final return.
        if (appId.equals("com.seldafen.haitao")) {
            // Fixed production address, not switched by the debug flag.
            return "https://www.shophub.example/webPage/appPrivacy.html";
        } else if (appId.equals("com.seldafen.haowuquanshu")) {
            // Returns the same page as the default.
            return "https://www.shophub.example/webPage/appPrivacy.html";
        } else if (appId.equals("com.easyhaitao.global")) {
            // Only this application id gets the underscore-named privacy page.
            return "https://www.shophub.example/webPage/app_privacy.html";
        }
        // Default for any other application id, identical to the first two branches.
        return "https://www.shophub.example/webPage/appPrivacy.html";
    }

}
