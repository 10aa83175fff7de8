/*
 * Defines string codes, each a five-digit number that the constant's name repeats, most with a
 * label naming the page or action it stands for. The class holds only these values and reads none
 * of them itself.
 */
package com.seldafen.haitao.util;

/**
 * The constants are Strings, so they must be compared with equals rather than ==, and a value and
 * its name have to change together to stay matching.
 */
public class ForwardIDs {
    /**
     * The first five codes are labelled as main pages: home, orders, order confirmation, my page
     * and all goods.
     */
    public static final String WEBID_99999 = "99999"; // 首页
    public static final String WEBID_99998 = "99998"; // 订单
    public static final String WEBID_99997 = "99997"; // 确认订单
    public static final String WEBID_80000 = "80000"; // 我的
    public static final String WEBID_80001 = "80001"; // 所有商品

    /**
     * The 999xx block is not contiguous: 99970 to 99972 and 99987 have no constant.
     */
    public static final String WEBID_99955 = "99955";
    public static final String WEBID_99956 = "99956"; // 国家馆
    public static final String WEBID_99957 = "99957"; // 快递批量查询
    public static final String WEBID_99958 = "99958"; // 跨境
    public static final String WEBID_99959 = "99959"; // 深蓝
    public static final String WEBID_99960 = "99960"; // 品牌库
    public static final String WEBID_99961 = "99961"; // 年终大促

    public static final String WEBID_99962 = "99962"; // 身份证失败
    public static final String WEBID_99963 = "99963"; // 申请退款
    public static final String WEBID_99964 = "99964"; // 电子面单待下单
    public static final String WEBID_99965 = "99965"; // 选址
    public static final String WEBID_99966 = "99966"; // 同步小票
    public static final String WEBID_99967 = "99967"; // 入仓单
    public static final String WEBID_99968 = "99968"; // 微信登录后微信号和手机号验证
    public static final String WEBID_99969 = "99969"; // 完善手机号
    public static final String WEBID_99973 = "99973"; // 注册手机号和密码
    public static final String WEBID_99974 = "99974"; // 手机换绑功能
    public static final String WEBID_99975 = "99975"; // 身份证失败修改
    public static final String WEBID_99976 = "99976"; // 修改体重
    public static final String WEBID_99977 = "99977"; // 上传身高体重
    public static final String WEBID_99978 = "99978"; // 完善身高体重
    public static final String WEBID_99979 = "99979"; // 请优先使用手机登录
    public static final String WEBID_99980 = "99980"; // 全球购专区
    public static final String WEBID_99981 = "99981"; // 与会者身份信息变更
    public static final String WEBID_99982 = "99982"; // 客服设置
    public static final String WEBID_99983 = "99983"; // 微信换绑
    public static final String WEBID_99984 = "99984"; // 一键下单
    public static final String WEBID_99985 = "99985"; // 商品导购

    /**
     * 选取火车物流
     */
    public static final String WEBID_99986 = "99986";

    /**
     * 专题素材库
     */
    public static final String WEBID_99988 = "99988";

    /**
     * From 99989 on, the labels describe actions such as sharing, downloading or showing a dialog
     * rather than pages.
     */
    public static final String WEBID_99989 = "99989";  // 把图片转成商品进行分享
    public static final String WEBID_99990 = "99990";  // 小程序打开
    public static final String WEBID_99991 = "99991";  // 下载图片
    public static final String WEBID_99992 = "99992";  // 通过网络下载的图片分享到朋友圈
    public static final String WEBID_99993 = "99993";  // app推送消息展示弹框
    public static final String WEBID_99994 = "99994";  // 重新分享商品带淘口令
    // 高拥币提现成功跳转到我的提现列表界面
    public static final String WEBID_99995 = "99995";

    /**
     * 打开更新弹框
     */
    public static final String WEBID_99500 = "99500";
    /**
     * 跳转到下载Excel文件
     */
    public static final String WEBID_99501 = "99501";
    /**
     * 刷新订单列表
     */
    public static final String WEBID_99801 = "99801"; // 刷新订单列表
    /**
     * The 998xx group continues after 99801, declared above with its own label; 99802 and 99803
     * have no constant.
     */
    public static final String WEBID_99804 = "99804"; // 订单跟踪
    public static final String WEBID_99805 = "99805"; // 跳转到支付界面，抓取微信广告参数
    public static final String WEBID_99806 = "99806"; // 我的粉丝
    public static final String WEBID_99807 = "99807"; // 团队分享
    public static final String WEBID_99808 = "99808"; // 转发好店id
    public static final String WEBID_99809 = "99809"; // 转发hstyle
}
