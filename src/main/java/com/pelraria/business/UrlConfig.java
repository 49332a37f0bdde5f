/*
 * Gathers the server endpoints and H5 page addresses as static string constants. Each one joins a
 * host from AppConfig (and, for pages, a directory) with a fixed path. The values are built once,
 * when the class is initialized. The resource base address also reads the game version string
 * through AppContext.getContext(), so the class must first be used only after a context has been
 * stored there, as BaseApplicationLike.onCreate does.
 */
package com.pelraria.business;

import com.pelraria.business.app.config.AppConfig;

/**
 * URL配置
 */
public class UrlConfig {

    // 提现地址
    public static final String WITHDRAW_ROOT_URL = AppConfig.WITHDRAW_HOST;
    // 新提现页面
    public static final String WITHDRAW_PAGE_URL = AppConfig.H5_HOST + "/" + AppConfig.APP_DIR + "/h5/widthDrawNewPage.html";
    // 用户协议
    public static final String USER_AGREEMENT_URL = AppConfig.H5_HOST + "/" + AppConfig.H5_DIR + "/h5/userDeal.html";
    //隐私协议
    public static final String PRIVACY_URL = AppConfig.H5_HOST + "/" + AppConfig.H5_DIR + "/h5/privacy.html";
    //常见问题
    public static final String QUESTION_URL = AppConfig.H5_HOST + "/" + AppConfig.H5_DIR + "/h5/question.html";
    //系统通知
    public static final String CUSTOM_MESSAGE_URL = AppConfig.H5_HOST + "/" + AppConfig.H5_DIR + "/h5/customMessage.html";
    //注销地址
    public static final String ACCOUNT_CLOSE_URL = AppConfig.H5_HOST + "/" + AppConfig.H5_DIR + "/h5/accountClose.html";

    // 发送登录短信
    public static final String SEND_SMS_URL = AppConfig.ACCOUNT_HOST + "/login/send_sms/sendmessage";
    // 发送换绑手机短信
    public static final String SEND_CHANGE_BIND_SMS_URL = AppConfig.ACCOUNT_HOST + "/login/send_sms/send_change_bind_message";
    //检测换绑短信验证码
    public static final String CHECK_CHANGE_BIND_SMS_URL = AppConfig.ACCOUNT_HOST + "/login/account_api/check_change_bind_sms_code";
    //短信登录
    public static final String LOGIN_WITH_MESSAGE_URL = AppConfig.ACCOUNT_HOST + "/login/main_login/loginwithmessage";
    //si登录
    public static final String LOGIN_WITH_SI_URL = AppConfig.ACCOUNT_HOST + "/login/main_login/loginwithsi";
    //检测用户名是否存在
    public static final String CHECK_USERNAME_EXISTS_URL = AppConfig.ACCOUNT_HOST + "/login/visitor_login/loginname_usertype_is_exist";
    //token登录
    public static final String LOGIN_WITH_TOKEN_URL = AppConfig.ACCOUNT_HOST + "/login/main_login/loginwithtoken";
    //第三方登录
    public static final String LOGIN_WITH_OTHER_ACCOUNT_URL = AppConfig.ACCOUNT_HOST + "/login/main_login/loginwithotheraccount";
    //第三方绑定
    public static final String BIND_OTHER_URL = AppConfig.ACCOUNT_HOST + "/login/account_api/bind_other";
    //第三方解绑
    public static final String UNBIND_OTHER_URL = AppConfig.ACCOUNT_HOST + "/login/account_api/unbind_other";
    //绑定手机号
    public static final String BIND_MOBILE_URL = AppConfig.ACCOUNT_HOST + "/login/account_api/bind_mobile";

    /**
     * Served from POS_HOST rather than the account or reward hosts. As with the other API
     * addresses, StringUtils.appendParam would join a first parameter here with '?', since the
     * constant carries no query string.
     */
    public static final String POS_URL = AppConfig.POS_HOST + "/pubTool/getPos02";
    /**
     * Uses BONUS_HOST, so changing that host in AppConfig moves only this address. The host value
     * is copied into this constant once, at class initialization.
     */
    public static final String SELECT_BONUS_URL = AppConfig.BONUS_HOST + "/select_bonus/index";
    /**
     * Sits on INVITE_HOST, while INVITE_USER_INFO_URL further down uses SHOUTU_HOST, so the two
     * invite paths can resolve to different servers.
     */
    public static final String INVITE_RANDOM_HOST_URL = AppConfig.INVITE_HOST + "/invite/randomhost2/jsonrandomhost_s";
    // 获取更新地址
    public static final String ANDROID_UPDATE_URL = AppConfig.UPDATE_HOST + "/androidupdate/android";
    // 轮询配置
    public static final String POLLING_CONFIG_URL = AppConfig.CONTROL_HOST + "/app-control/polling.config";
    // 弹窗广告样式
    public static final String WINDOW_ADV_STYLE_URL = AppConfig.ADV_HOST + "/window_adv/style";
    //打开签到弹窗提示
    public static final String OPEN_SIGN_TIP_URL = AppConfig.TASK_HOST + "/task/open_sign_tip";

    //首页
    public static final String INDEX_URL = AppConfig.REWARD_HOST + "/index/index";
    //签到
    public static final String SIGN_URL = AppConfig.REWARD_HOST + "/reward/sign";
    //看激励视频领取金币
    public static final String WATCH_AD_REWARD_URL = AppConfig.REWARD_HOST + "/reward/watchAdReward";
    //签到翻倍
    public static final String SIGN_DOUBLE_URL = AppConfig.REWARD_HOST + "/reward/getSignDouble";

    // 客户端id上报
    public static final String CLIENT_ID_REPORT_URL = AppConfig.CLIENT_HOST + "/clientid_report/index";

    // 任务完成
    public static final String TASK_FINISH_URL = AppConfig.TASK_FINISH_HOST + "/task/task_finish";

    //用户圈
    public static final String USER_SPHERE_URL = AppConfig.SPHERE_HOST + "/zt_userinfo/query/getUserSphereOfActivity";

    /** 防沉迷 **/

    //防沉迷绑定身份证
    public static final String BIND_IDENTITY_URL = AppConfig.ANTI_INDULGENCE_HOST + "/center/anti_indulgence/bind_identity";
    //记录上报时长
    public static final String RECORD_TIME_URL = AppConfig.ANTI_INDULGENCE_HOST + "/center/anti_indulgence/record_time";
    //防沉迷主页
    public static final String ANTI_INDULGENCE_INDEX_URL = AppConfig.ANTI_INDULGENCE_HOST + "/center/anti_indulgence/index";

    /**
     * Reads user data from DATA_HOST, a host of its own that is separate from SPHERE_HOST used by
     * the user sphere query above.
     */
    public static final String USER_DATA_URL = AppConfig.DATA_HOST + "/querydata/query/getUserData";

    /** 地区 **/
    public static final String AREA_CODE_URL = AppConfig.FIX_HOST + "/app-fix/adv/areaCode.data";

    //图鉴
    public static final String GALLERY_USER_URL = AppConfig.GAME_HOST + "/game/gallery/user";

    //金币、钻石明细地址
    public static final String GOLD_DETAIL_URL = AppConfig.H5_HOST + "/" + AppConfig.GOLD_DIR + "/glodDetail.html";
    /**
     * Shares GOLD_DIR with GOLD_DETAIL_URL just above, so both detail pages move together if that
     * directory changes. They differ only in file name, and the path segments must match the
     * server's file names exactly as written.
     */
    public static final String DIAMOND_DETAIL_URL = AppConfig.H5_HOST + "/" + AppConfig.GOLD_DIR + "/diamondDetail.html";

    /** 微信登录 **/
    //微信登录
    public static final String WEIXIN_LOGIN_URL = AppConfig.ACCOUNT_HOST + "/third_union/xiaomi_info/weixin_login";

    //随机昵称
    public static final String RANDOM_NICKNAME_URL = AppConfig.ACCOUNT_HOST + "/login/ucenter/random_nn";

    //修改昵称
    public static final String UPDATE_NICKNAME_URL = AppConfig.ACCOUNT_HOST + "/login/ucenter/update_nickname";

    //防守队伍
    public static final String DEFEND_TEAM_URL = AppConfig.ARENA_HOST + "/game/arena/defend_team";


    /** 授徒**/
    //授徒类型领取邀请码
    public static final String INVITATION_CODE_TYPE_URL = AppConfig.SHOUTU_HOST + "/shoutu/invitation/type_invitation_code";


    /** h5活动地址 **/
    public static final String SONG_CLUB_URL = AppConfig.H5_HOST + "/" + AppConfig.APP_DIR + "/h5/songclub.html";


    /**
     * Uses ACTIVITY_HOST with the same /index/index path that INDEX_URL uses on REWARD_HOST, so
     * the two addresses differ only by host. SET_STATUS_URL below shares this host.
     */
    public static final String ARENA_INDEX_URL = AppConfig.ACTIVITY_HOST + "/index/index";
    //操作状态
    public static final String SET_STATUS_URL = AppConfig.ACTIVITY_HOST + "/index/set_sta";
    //获取用户信息
    public static final String INVITE_USER_INFO_URL = AppConfig.SHOUTU_HOST + "/invite/Get_user_info/get_info";

    // APP资源地址
    public static final String RESOURCE_BASE_URL = AppConfig.H5_HOST + "/" + AppConfig.ASSET_DIR + "/" + AppContext.getContext().getString(R.string.game_version) + "/resource/assets/app/";
}
