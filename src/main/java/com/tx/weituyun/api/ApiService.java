package com.tx.weituyun.api;

import com.tx.weituyun.entity.Alipayentity;
import com.tx.weituyun.entity.AuditResultentity;
import com.tx.weituyun.entity.Awardrecordentity;
import com.tx.weituyun.entity.Bannerentity;
import com.tx.weituyun.entity.CapitalRecord;
import com.tx.weituyun.entity.CashBackDataentity;
import com.tx.weituyun.entity.Codeentity;
import com.tx.weituyun.entity.Contactentity;
import com.tx.weituyun.entity.Iconentity;
import com.tx.weituyun.entity.Loginentity;
import com.tx.weituyun.entity.Menberentity;
import com.tx.weituyun.entity.Messageentity;
import com.tx.weituyun.entity.MyInvitationentity;
import com.tx.weituyun.entity.Profitentity;
import com.tx.weituyun.entity.Resourcesentity;
import com.tx.weituyun.entity.TopupPageData;
import com.tx.weituyun.entity.UserInfoentity;
import com.tx.weituyun.entity.Versionentity;
import com.tx.weituyun.entity.WithdrawRecordentity;
import com.tx.weituyun.entity.Withdrawentity;
import com.tx.weituyun.entity.Wxplyentity;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;

import rx.Observable;

/**
 * Every call returns an Observable that sends its request only when subscribed and once per
 * subscription. With the plain RxJavaCallAdapterFactory the request runs on the subscribing
 * thread, so callers choose the scheduler.
 */
public interface ApiService {

    /**
     * post 请求
     *
     * @param url             URL
     * @param android         android
     * @param resolvingpower  resolvingpower
     * @param androidsystiem  androidsystiem
     * @param model           model
     * @return Codeentity
     */
    @FormUrlEncoded
    @POST
    Observable<Codeentity> adddevices(
            @Url String url,
            @Field("android") String android,
            @Field("resolvingpower") String resolvingpower,
            @Field("androidsystiem") String androidsystiem,
            @Field("model") String model,
            @Field("appname") String appname,
            @Field("versionname") String versionname,
            @Field("qundao") String qundao,
            @Field("joinType") String joinType
    );


    /**
     * get 请求
     *
     * @return Contactentity
     */
    @GET("/Weituyun/Salewxcode/getkefuWx")
    Observable<Contactentity> getCode();

    /**
     * 注册
     *
     * @param phone           phone
     * @param verifyCode      verifyCode
     * @param appStore        appStore
     * @param facilityNum     facilityNum
     * @param downloadSource  downloadSource
     * @param apppackageName  apppackageName
     * @param appversionNum   appversionNum
     * @param phoneBrand      phoneBrand
     * @param mobilephoneModels    mobilephoneModels
     * @param phoneserialNum  phoneserialNum
     * @param joinType        joinType
     * @return Loginentity
     */
    @FormUrlEncoded
    @POST("/Weituyun/Login/register")
    Observable<Loginentity> login(
            @Field("phone") String phone,
            @Field("verifyCode") String verifyCode,
            @Field("appStore") String appStore,
            @Field("facilityNum") String facilityNum,
            @Field("downloadSource") String downloadSource,
            @Field("apppackageName") String apppackageName,
            @Field("appversionNum") String appversionNum,
            @Field("phoneBrand") String phoneBrand,
            @Field("mobilephoneModels") String mobilephoneModels,
            @Field("phoneserialNum") String phoneserialNum,
            @Field("joinType") String joinType
    );

    /**
     * 一键登录
     *
     * @param access_token    access_token
     * @param appStore        appStore
     * @param facilityNum     facilityNum
     * @param downloadSource  downloadSource
     * @param apppackageName  apppackageName
     * @param appversionNum   appversionNum
     * @param phoneBrand      phoneBrand
     * @param mobilephoneModels    mobilephoneModels
     * @param phoneserialNum  phoneserialNum
     * @param joinType        joinType
     * @return Loginentity
     */
    @FormUrlEncoded
    @POST("/Weituyun/Login/quickLogin")
    Observable<Loginentity> quickLogin(
            @Field("access_token") String access_token,
            @Field("appStore") String appStore,
            @Field("facilityNum") String facilityNum,
            @Field("downloadSource") String downloadSource,
            @Field("apppackageName") String apppackageName,
            @Field("appversionNum") String appversionNum,
            @Field("phoneBrand") String phoneBrand,
            @Field("mobilephoneModels") String mobilephoneModels,
            @Field("phoneserialNum") String phoneserialNum,
            @Field("joinType") String joinType
    );

    /**
     * 获取验证码
     *
     * @param phone phone
     * @return Code
     */
    @FormUrlEncoded
    @POST("/Weituyun/Login/sendVerifyMsg")

    Observable<Codeentity> getcode(
            @Field("phone") String phone
    );


    /**
     * 获取用户信息
     *
     * @param joinType joinType
     * @param userToken    userToken
     * @return response
     */
    @FormUrlEncoded
    @POST("/Weituyun/Wtypro/obtainUserInfo")

    Observable<UserInfoentity> getUserInfo(
            @Field("userToken") String userToken,
            @Field("joinType") String joinType
    );

    /**
     * 支付页面获取
     *
     * @param userToken    userToken
     * @return msg
     */
    @FormUrlEncoded
    @POST("/Weituyun/Wtypro/wsqfApptwoPaymentPage")
    Observable<Menberentity> bbnamePaymentPage(
            @Field("userToken") String userToken
    );


    /**
     * 冲值页面获取
     *
     * @param userToken    userToken
     * @return msg
     */
    @FormUrlEncoded
    @POST("/Weituyun/User/topupPageData")
    Observable<TopupPageData> topupPageData(
            @Field("userToken") String userToken

    );

    /**
     * 版本更新
     *
     * @return Version
     */
    @GET("/SrabbitCloud/Softwaretwo/getSoftwaretwo")
    Observable<Versionentity> getversiontwo();

    /**
     * 版本更新
     *
     * @param version    version
     * @param wtyUpdate  wtyUpdate
     * @return success
     */
    @FormUrlEncoded
    @POST("/SrabbitCloud/Softwaretwo/updateVersiontwo")
    Observable<String> setversiontwo(
            @Field("version") String version,
            @Field("wtyUpdate") String wtyUpdate
    );

    /**
     * 发起支付
     *
     * @param userToken     userToken
     * @param total_amount     total_amount
     * @param vtype     vtype
     * @return msg
     */
    @FormUrlEncoded
    @POST("/Weituyun/WxpayWsqfjhytwo/wxpayCreateOrder")
    Observable<Wxplyentity> addPreTradingRecord(
            @Field("userToken") String userToken,
            @Field("total_amount") String total_amount,
            @Field("vtype") String vtype
    );

    /**
     * 退出登录
     *
     * @param userToken    userToken
     * @param facilityNum  facilityNum
     * @return success
     */
    @FormUrlEncoded
    @POST("/Weituyun/User/logout")
    Observable<String> logout(
            @Field("userToken") String userToken,
            @Field("facilityNum") String facilityNum
    );
    /**
     * 注销账号
     *
     * @param userToken    userToken
     * @return success
     */
    @FormUrlEncoded
    @POST("/Weituyun/Userextend/zhuxiaoUser")
    Observable<Codeentity> Cancellation(
            @Field("userToken") String userToken
    );

    /**
     * 轮播
     *
     * @param userToken    userToken
     * @return returncode
     */
    @FormUrlEncoded
    @POST("/Weituyun/Banner/wsqfBannerListThr")
    Observable<Bannerentity> groupon(
            @Field("userToken") String userToken
    );

    /**
     * 邀请好友
     *
     * @param userToken    userToken
     * @param orderDesc    orderDesc
     * @param orderField    orderField
     * @return returncode
     */
    @FormUrlEncoded
    @POST("/Weituyun/User/wsqfShareRecord")
    Observable<MyInvitationentity> myFriend(
            @Field("userToken") String userToken,
            @Field("orderDesc") String orderDesc,
            @Field("orderField") String orderField
    );

    /**
     * 获取收益
     *
     * @param userToken    userToken
     * @param type    type
     * @return returncode
     */
    @FormUrlEncoded
    @POST("/Weituyun/User/earningsRecord")
    Observable<Profitentity> earningsRecord(
            @Field("userToken") String userToken,
            @Field("type") String type
    );

    /**
     * @param userID 用户的ID
     * @param appStore        appStore
     * @param status          status
     * @param sourceName      渠道名称
     * @param source          渠道
     * @param version         版本号
     * @param ip              获取用户手机的ip
     * @param model           手机型号
     * @param equipmentNo     设备号
     * @return success
     */
    @FormUrlEncoded
    @POST("/Weituyun/Log/addOpenAPP")
    Observable<String> addOpenAPP(
            @Field("userID") String userID,
            @Field("appStore") String appStore,
            @Field("status") String status,
            @Field("sourceName") String sourceName,
            @Field("source") String source,
            @Field("version") String version,
            @Field("ip") String ip,
            @Field("model") String model,
            @Field("equipmentNo") String equipmentNo
    );

    /**
     * @param userToken 用户token
     * @param content     反馈内容
     * @param resourceUrl1        资源地址
     * @return success
     */
    @FormUrlEncoded
    @POST("/Weituyun/User/addSuggestions")
    Observable<Codeentity> addSuggestions(
            @Field("userToken") String userToken,
            @Field("content") String content,
            @Field("resourceUrl1") String resourceUrl1
    );

    /**
     * @param userToken 用户token
     * @param pageName 页面名称
     * @param pageBehavior   页面行为
     * @param equipmentNo 设备号
     * @return success
     */
    @FormUrlEncoded
    @POST("/Weituyun/Log/addAPPBehavior")
    Observable<Codeentity> addAPPBehavior(
            @Field("userToken") String userToken,
            @Field("pageName") String pageName,
            @Field("pageBehavior") String pageBehavior,
            @Field("equipmentNo") String equipmentNo
    );

    /**
     * @param userToken 用户token
     * @param nickname 用户名称
     * @param headTmg   图片路径
     * @return success
     */
    @FormUrlEncoded
    @POST("/Weituyun/User/editUserName")
    Observable<Codeentity> editUserName(
            @Field("userToken") String userToken,
            @Field("nickname") String nickname,
            @Field("headTmg") String headTmg
    );

    /**
     * @param userToken 用户token
     * @return success
     */
    @FormUrlEncoded
    @POST("/Weituyun/User/capitalRecord")
    Observable<CapitalRecord> capitalRecord(
            @Field("userToken") String userToken
    );

    /**
     * @param userToken 用户token
     * @return success
     */
    @FormUrlEncoded
    @POST("/Weituyun/Userextend/awardRecord")
    Observable<Awardrecordentity> awardRecord(
            @Field("userToken") String userToken
    );

    /**
     * @param userToken 用户token
     * @param redeemcode 兑换码
     * @return success
     */
    @FormUrlEncoded
    @POST("/Weituyun/Redeemcode/useRedeemCode")
    Observable<Codeentity> exchangeRedeemCode(
            @Field("userToken") String userToken,
            @Field("redeemcode") String redeemcode
    );

    /**
     * @param userToken 用户token
     * @param joinType 类型
     * @return success
     */
    @FormUrlEncoded
    @POST("/Weituyun/Salewxcode/getSaleCode")
    Observable<Contactentity> getSaleCode(
            @Field("joinType") String joinType,
            @Field("userToken") String userToken
    );

    /**
     * @param userToken 用户token
     * @param joinType 类型
     * @return success
     */
    @FormUrlEncoded
    @POST("/Weituyun/Banner/getIcon")
    Observable<Iconentity> getIcon(
            @Field("userToken") String userToken,
            @Field("joinType") String joinType
    );

    /**
     * @param userToken 用户token
     * @param clickType 类型
     * @param joinType 类型
     * @return success
     */
    @FormUrlEncoded
    @POST("/Weituyun/Log/buriedPointStatistics")
    Observable<String> buriedPointStatistics(
            @Field("userToken") String userToken,
            @Field("clickType") String clickType,
            @Field("joinType") String joinType
    );

    /**
     * @param userToken 用户token
     * @param amount 金额
     * @return success
     */
    @FormUrlEncoded

    @POST("/Weituyun/User/withdraw")
    Observable<Withdrawentity> withdraw(
            @Field("userToken") String userToken,
            @Field("amount") String amount
    );

    /**
     * @param userToken 用户token
     * @param status 状态
     * @return success
     */
    @FormUrlEncoded
    @POST("/Weituyun/User/withdrawRecord")
    Observable<WithdrawRecordentity> withdrawRecord(
            @Field("userToken") String userToken,
            @Field("status") String status
    );

    /**
     * 支付宝支付
     *
     * @param total_amount total_amount
     * @param vtype     vtype
     * @param userToken userToken
     * @return msg
     */
    @FormUrlEncoded
    @POST("/Weituyun/AlipaywsqfThr/alipay")
    Observable<Alipayentity> alipay(
            @Field("userToken") String userToken,
            @Field("total_amount") String total_amount,
            @Field("vtype") String vtype
    );

    /**
     * 获取审核结果
     *
     * @param userToken userToken
     * @return AuditResultentity
     */
    @FormUrlEncoded
    @POST("/SrabbitCloud/Square/getAuditResult")
    Observable<AuditResultentity> getAuditResult(
            @Field("userToken") String userToken
    );

    /**
     * 查看资源
     *
     * @param userToken userToken
     * @param pageIndex pageIndex
     * @param pageSize  pageSize
     * @return Resourcesentity
     */
    @FormUrlEncoded
    @POST("/SrabbitCloud/Resources/getResourcesList")
    Observable<Resourcesentity> getResources(
            @Field("userToken") String userToken,
            @Field("pageIndex") String pageIndex,
            @Field("pageSize") String pageSize
    );
    /**
     * 签到
     */
    @FormUrlEncoded
    @POST("/Weituyun/Clockin/doSignin")
    Observable<Codeentity> doSignin(
            @Field("userToken") String userToken
    );

    /**
     * 签到返现记录
     */
    @FormUrlEncoded
    @POST("/Weituyun/Clockin/cashBackData")
    Observable<CashBackDataentity> cashBackData(
            @Field("userToken") String userToken
    );

    /**
     * 分享邀请
     *
     * @param userToken userToken
     * @return Codeentity
     */
    @FormUrlEncoded
    @POST("/SrabbitCloud/Userextend/shareInvite")
    Observable<Codeentity> shareInvite(
            @Field("userToken") String userToken
    );

    /**
     * 消息中心
     *
     * @param userToken userToken
     * @return Messageentity
     */
    @FormUrlEncoded
    @POST("/Weituyun/Messagecenter/getMessage")
    Observable<Messageentity> getMessage(
            @Field("userToken") String userToken
    );

    /**
     * 查询订单
     */
    @FormUrlEncoded
    @POST("/SrabbitCloud/Wechartpay/findDealOrder")
    Observable<Codeentity> findDealOrder(
            @Field("user_id") String userId,
            @Field("out_trade_no") String outTradeNo,
            @Field("fid") String fid
    );


}
