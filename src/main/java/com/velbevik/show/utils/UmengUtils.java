/*
 * Gathers string constants for analytics event IDs, grouped by value prefix: overall, selfcapture,
 * school, beautify, makeup, hair, activity, landscape, pintu, settings and monitor.
 */
package com.velbevik.show.utils;

/**
 * Holds event ID strings only and contains no logic. The value, not the name, is the ID, and it is
 * case- and punctuation-sensitive: school-chat, selfcapture_sharetoQQ and overall_LaunchAdInit
 * must stay exactly as written. Some values look like TrackUtils ones but are different strings.
 * For example, landscape_savephoto_words here and landscape_savephoto_word there are distinct and
 * not interchangeable. The MONITOR_SERVER_* names also differ from their monitor_velbevik_* values.
 */
public class UmengUtils {

    // 启动广告展示
    public static final String OVERALL_SPLASHSHOW = "overall_splashshow";
    // 点击启动广告
    public static final String OVERALL_SPLASHCLICK = "overall_splashclick";
    // 前置相机拍照
    public static final String SELFCAPTURE_FRONTCAPTURE = "selfcapture_frontcapture";
    // 后置相机拍照
    public static final String SELFCAPTURE_BACKCAPTURE = "selfcapture_backcapture";
    // 选择本地照片
    public static final String SELFCAPTURE_SELECTPHOTO = "selfcapture_selectphoto";
    // 人脸检测成功
    public static final String SELFCAPTURE_FDSUCCESS = "selfcapture_fdsuccess";
    // 人脸检测失败
    public static final String SELFCAPTURE_FDFAILED = "selfcapture_fdfailed";
    // 保存美化后的照片到本地
    public static final String SELFCAPTURE_SAVEPHOTO = "selfcapture_savephoto";
    // 分享到微信朋友圈
    public static final String SELFCAPTURE_SHARETOWECHAT = "selfcapture_sharetowechat";
    // 分享到微信好友
    public static final String SELFCAPTURE_SHARETOFRIENDS = "selfcapture_sharetofriends";
    // 分享到新浪微博
    public static final String SELFCAPTURE_SHARETOSINA = "selfcapture_sharetosina";
    // 分享到QQ空间
    public static final String SELFCAPTURE_SHARETOQZONE = "selfcapture_sharetoqzone";
    // 分享到QQ好友
    public static final String SELFCAPTURE_SHARETO_QQ = "selfcapture_sharetoQQ";
    // 保存到QQ相册
    public static final String SELFCAPTURE_QQIMAGE = "selfcapture_qqimage";
    // 再照一张
    public static final String SELFCAPTURE_ANOTHER = "selfcapture_another";
    // 跳转到美化模块
    public static final String SELFCAPTURE_GOTOBEAUTY = "selfcapture_gotobeauty";
    // 音量键拍照
    public static final String SELFCAPTURE_TAKEBYVOLUME = "selfcapture_takebyvolume";
    /**
     * Each of these three extends the SELFCAPTURE_SAVEPHOTO value with a suffix, making it a
     * distinct ID rather than a variant of that string.
     */
    public static final String SELFCAPTURE_SAVEPHOTO_BEST = "selfcapture_savephoto_best";
    public static final String SELFCAPTURE_SAVEPHOTO_BETTER = "selfcapture_savephoto_better";
    public static final String SELFCAPTURE_SAVEPHOTO_WEAK = "selfcapture_savephoto_weak";
    // 自拍保存时使用滤镜
    public static final String SELFCAPTURE_SAVEPHOTO_FILTER = "selfcapture_savephoto_filter";

    // 学妆下的推荐模块
    public static final String SCHOOL_DISPLAY = "school_display";
    // Baby说
    public static final String SCHOOL_TALK = "school_talk";
    // 达人秀
    public static final String SCHOOL_SHOW = "school_show";
    // 美妆教程
    public static final String SCHOOL_MAKEUP = "school_makeup";
    // 美肤教程
    public static final String SCHOOL_SKIN = "school_skin";
    // 点击自拍
    public static final String OVERALL_SELFCAPTURE = "overall_selfcapture";
    // 美体教程
    public static final String SCHOOL_BODY = "school_body";
    // 美发教程
    public static final String SCHOOL_HAIR = "school_hair";
    // 学妆顶部的推荐
    public static final String SCHOOL_RECOMMEND = "school_recommend";
    // 学妆顶部的群组
    public static final String SCHOOL_GROUP = "school_group";
    // 学妆顶部的我
    public static final String SCHOOL_MY = "school_my";

    // 学妆顶部轮播图推荐
    public static final String SCHOOL_BANNER_RMD = "school_banner_rmd";
    // 学妆顶部轮播图群组
    public static final String SCHOOL_BANNER_GUP = "school_banner_gup";
    // 大家的作品
    public static final String SCHOOL_SHAREPHOTO = "school_sharephoto";
    // 加入学妆--学妆
    public static final String SCHOOL_LEARNMAKEUP = "school_learnmakeup";
    // 加入学妆--试妆
    public static final String SCHOOL_TRYMAKEUP = "school_trymakeup";
    // Baby说聊天室
    public static final String SCHOOL_CHAT = "school-chat";
    // Baby说-举报
    public static final String SCHOOL_CHAT_REPORT = "school-chat-report";
    // 学习美妆
    public static final String SCHOOL_STUDY = "school_study";

    // 美颜选取本地照片
    public static final String BEAUTIFY_SELECTPHOTO = "beautify_selectphoto";
    // 美颜拍照
    public static final String BEAUTIFY_CAPTUREPHOTO = "beautify_capturephoto";
    // 美颜人脸成功
    public static final String BEAUTIFY_FDSUCCESS = "beautify_fdsuccess";
    // 美颜人脸失败
    public static final String BEAUTIFY_FDFAILED = "beautify_fdfailed";
    // 美颜保存到本地
    public static final String BEAUTIFY_SAVEPHOTO = "beautify_savephoto";
    // 美颜跳转到美妆
    public static final String BEAUTIFY_GOTOMAKEUP = "beautify_gotomakeup";
    // 美颜跳转到美肤
    public static final String BEAUTIFY_GOTOSKIN = "beautify_gotoskin";
    // 美颜手动美化
    public static final String BEAUTIFY_MANUAL = "beautify_manual";
    //美颜跳转到美景
    public static final String BEAUTIFY_GOTOLANDSCAPE="beautify_gotolandscape";

    // 美妆选取本地照片
    public static final String MAKEUP_SELECTPHOTO = "makeup_selectphoto";
    // 美妆拍照
    public static final String MAKEUP_CAPTUREPHOTO = "makeup_capturephoto";
    // 美妆人脸检测成功
    public static final String MAKEUP_FDSUCCESS = "makeup_fdsuccess";
    // 美妆人脸检测失败
    public static final String MAKEUP_FDFAILED = "makeup_fdfailed";
    // 美妆保存修图
    public static final String MAKEUP_FINETUNE = "makeup_finetune";
    // 美妆保存到本地
    public static final String MAKEUP_SAVEPHOTO = "makeup_savephoto";
    // 美妆跳转到美发
    public static final String MAKEUP_GOTOHAIR = "makeup_gotohair";
    // 美妆手动美妆
    public static final String MAKEUP_MANUAL = "makeup_manual";
    // 美妆点击LOCK按钮
    public static final String MAKEUP_LOCKCLICK = "makeup_lockclick";
    // 美妆点击底部LOCK推荐
    public static final String MAKEUP_LOCKRMD = "makeup_lockrmd";
    // 美妆成功解锁
    public static final String MAKEUP_UNLOCKED = "makeup_unlocked";
    // 美妆点击今日推荐
    public static final String MAKEUP_TODAY = "makeup_today";
    // 查看教程
    public static final String MAKEUP_VIEWTUTORIAL = "makeup_viewtutorial";
    // 美妆跳转到学妆
    public static final String MAKEUP_GOTOHIGIRL = "makeup_gotohigirl";
    // 美妆跳转至美景
    public static final String MAKEUP_GOTOLANDSCAPE="makeup_gotolandscape";

    // 自动美化
    public static final String HAIR_CLMF = "hair_clmf";
    // 美发保存到本地
    public static final String HAIR_SAVEPHOTO = "hair_savephoto";
    // 美发首页的点击
    public static final String HAIR_CLICK = "hair_click";
    // 手动美发
    public static final String HAIR_MANUAL = "hair_manual";

    // 美发人脸检测失败
    public static final String HAIR_FDFAILED = "hair_fdfailed";


    /**
     * Pairs with HAIR_FDFAILED above; like every hair constant here, its value begins with the
     * lower-case hair_ prefix.
     */
    public static final String HAIR_FDSUCCESS = "hair_fdsuccess";

    /**
     * These share the hair_promotion_ prefix with HAIR_PROMOTION further down, but each is its own
     * string.
     */
    public static final String HAIR_PROMOTION_THUMB = "hair_promotion_thumb";
    public static final String HAIR_PROMOTION_GOBACK = "hair_promotion_goback";
    public static final String HAIR_PROMOTION_PASS = "hair_promotion_pass";
    public static final String HAIR_RMD = "hair_rmd";
    public static final String HAIR_VIEWTUTORIAL = "hair_viewtutorial";
    public static final String HAIR_PROMOTION_GOTOSCHOOL = "hair_promotion_gotoschool";

    /**
     * Follows the module_gotoX value pattern also used by BEAUTIFY_GOTOMAKEUP and
     * MAKEUP_GOTOLANDSCAPE.
     */
    public static final String HAIR_GOTOBEAUTY = "hair_gotobeauty";

    public static final String HAIR_GOTOLANDSCAPE="hair_gotolandscape";

    //首页活动show
    public static final String ACTIVITY_SHOW="activity_show";
    //首页活动点击
    public static final String ACTIVITY_CLICK="activity_click";
    //点击活动后参与
    public static final String ACTIVITY_JOIN="activity_join";
    //点击活动参与成功
    public static final String ACTIVITY_SUCCESS="activity_success";


    //美景马赛克保存
    public static final String LANDSCAPE_SAVEPHOTO_MOSAIC="landscape_savephoto_mosaic";
    //美景滤镜保存
    public static final String LANDSCAPE_SAVEPHOTO_FILTER="landscape_savephoto_filter";
    //美景文字保存
    public static final String LANDSCAPE_SAVEPHOTO_WORDS="landscape_savephoto_words";
    //美景边框保存
    public static final String LANDSCAPE_SAVEPHOTO_FRAME="landscape_savephoto_frame";
    //美景保存
    public static final String LANDSCAPE_SAVEPHOTO="landscape_savephoto";
    //美景跳转到拼图
    public static final String LANDSCAPE_GOTOPINTU="landscape_gotopintu";
    //美景返回到美化
    public static final String LANDSCAPE_GOBACKBEAUTIFY="landscape_gobackbeautify";
    //美景返回到美妆
    public static final String LANDSCAPE_GOBACKMAKEUP="landscape_gobackmakeup";
    //美景返回到美发
    public static final String LANDSCAPE_GOBACKHAIR="landscape_gobackhair";
    //首页拼图开始
    public static final String PINTU_START="pintu_start";
    //首页拼图保存
    public static final String PINTU_SAVE="pintu_save";

    // 设置模块分享到微信点击
    public static final String SETTINGS_REMDWECHAT = "settings_remdwechat";
    // 设置模块分享到微信朋友圈点击
    public static final String SETTINGS_REMDFRIENDS = "settings_remdfriends";
    // 设置模块分享到qq点击
    public static final String SETTINGS_REMDQQ = "settings_remdqq";
    // 设置模块分享到QQ空间
    public static final String SETTINGS_REMDQZONE = "settings_remdqzone";
    // 设置模块分享到新浪微博
    public static final String SETTINGS_REMDWEIBO = "settings_remdweibo";
    // 设置模块分享到短信点击
    public static final String SETTINGS_REMDSMS = "settings_remdsms";
    // 设置模块音量键拍照点击
    public static final String SETTINGS_LAUNCHCAM = "settings_launchcam";
    // 设置模块检查更新点击
    public static final String SETTINGS_CHECKUPDATE = "settings_checkupdate";

    // splash wifi环境
    public static final String MONITOR_SPLASH_WIFI = "monitor_splash_wifi";
    // splash 3g环境
    public static final String MONITOR_SPLASH_3G = "monitor_splash_3g";
    // facetracking wifi环境
    public static final String MONITOR_FACETRACKING_WIFI = "monitor_facetracking_wifi";
    // facetracking 3g环境
    public static final String MONITOR_FACETRACKING_3G = "monitor_facetracking_3g";
    // facetracking nonetwork
    public static final String MONITOR_FACETRACKING_NONETWORK = "monitor_facetracking_nonetwork";
    // 服务器 wifi环境
    public static final String MONITOR_SERVER_WIFI  = "monitor_velbevik_wifi";
    // 服务器 3g环境
    public static final String MONITOR_SERVER_3G  = "monitor_velbevik_3g";
    // 服务器 nonetwork
    public static final String MONITOR_SERVER_NONETWORK  = "monitor_velbevik_nonetwork";

    /**
     * From here through SELFCAPTURE_SAVEPHOTO_SPLIT_BEAUTYOFF, each value is exactly the
     * constant's name in lower case.
     */
    public static final String SCHOOL_FREETRIAL = "school_freetrial";
    public static final String SCHOOL_FREEPRODUCT = "school_freeproduct";
    public static final String SCHOOL_FREEPRODUCT_APPLY = "school_freeproduct_apply";
    public static final String SCHOOL_FREEPRODUCT_FEEDBACK = "school_freeproduct_feedback";
    public static final String SCHOOL_FREEPRODUCT_GOTOTOP = "school_freeproduct_gototop";
    public static final String SCHOOL_MY_SIGN = "school_my_sign";
    public static final String SCHOOL_MY_SIGN_PRESS = "school_my_sign_press";
    public static final String SCHOOL_MY_SIGN_RULE = "school_my_sign_rule";
    public static final String SCHOOL_MY_SIGN_DETAILS = "school_my_sign_details";
    public static final String SCHOOL_MY_SIGN_REMDFRIENDS = "school_my_sign_remdfriends";
    public static final String SCHOOL_MY_SIGN_REMDWEIBO = "school_my_sign_remdweibo";
    public static final String SCHOOL_MY_SIGN_REMDWECHAT = "school_my_sign_remdwechat";
    public static final String SCHOOL_MY_GOTOEARN = "school_my_gotoearn";
    public static final String SCHOOL_MY_GOTOEARN_RULE = "school_my_gotoearn_rule";
    public static final String SCHOOL_MY_EARN = "school_my_earn";
    public static final String SCHOOL_MY_EDIT = "school_my_edit";
    /**
     * The promotion, gotoschool, gototopic and gotogroup quartet repeats for six prefixes:
     * selfcapture, beautify, makeup, hair, pintu and landscape.
     */
    public static final String SELFCAPTURE_PROMOTION = "selfcapture_promotion";
    public static final String SELFCAPTURE_GOTOSCHOOL = "selfcapture_gotoschool";
    public static final String SELFCAPTURE_GOTOTOPIC = "selfcapture_gototopic";
    public static final String SELFCAPTURE_GOTOGROUP = "selfcapture_gotogroup";
    public static final String BEAUTIFY_PROMOTION = "beautify_promotion";
    public static final String BEAUTIFY_GOTOSCHOOL = "beautify_gotoschool";
    public static final String BEAUTIFY_GOTOTOPIC = "beautify_gototopic";
    public static final String BEAUTIFY_GOTOGROUP = "beautify_gotogroup";
    public static final String MAKEUP_PROMOTION = "makeup_promotion";
    public static final String MAKEUP_GOTOSCHOOL = "makeup_gotoschool";
    public static final String MAKEUP_GOTOTOPIC = "makeup_gototopic";
    public static final String MAKEUP_GOTOGROUP = "makeup_gotogroup";
    public static final String HAIR_PROMOTION = "hair_promotion";
    public static final String HAIR_GOTOSCHOOL = "hair_gotoschool";
    public static final String HAIR_GOTOTOPIC = "hair_gototopic";
    public static final String HAIR_GOTOGROUP = "hair_gotogroup";
    public static final String PINTU_PROMOTION = "pintu_promotion";
    public static final String PINTU_GOTOSCHOOL = "pintu_gotoschool";
    public static final String PINTU_GOTOTOPIC = "pintu_gototopic";
    public static final String PINTU_GOTOGROUP = "pintu_gotogroup";
    public static final String LANDSCAPE_PROMOTION = "landscape_promotion";
    public static final String LANDSCAPE_GOTOSCHOOL = "landscape_gotoschool";
    public static final String LANDSCAPE_GOTOTOPIC = "landscape_gototopic";
    public static final String LANDSCAPE_GOTOGROUP = "landscape_gotogroup";

    public static final String SCHOOL_MY_DYNAMIC = "school_my_dynamic";
    public static final String SCHOOL_MY_TOPIC = "school_my_topic";
    public static final String SCHOOL_MY_MALL = "school_my_mall";
    public static final String SCHOOL_MALL = "school_mall";

    /**
     * These values differ from the TrackUtils SELFCAPTURE_SAVEPHOTO_SPLIT0n_ID strings, which end
     * in _id, so the two sets are not interchangeable.
     */
    public static final String SELFCAPTURE_SAVEPHOTO_SPLIT01="selfcapture_savephoto_split01";
    public static final String SELFCAPTURE_SAVEPHOTO_SPLIT02="selfcapture_savephoto_split02";
    public static final String SELFCAPTURE_SAVEPHOTO_SPLIT03="selfcapture_savephoto_split03";
    public static final String SELFCAPTURE_SAVEPHOTO_SPLIT_BEAUTYON="selfcapture_savephoto_split_beautyon";
    public static final String SELFCAPTURE_SAVEPHOTO_SPLIT_BEAUTYOFF="selfcapture_savephoto_split_beautyoff";
    //学妆头像点击
    public static final String OVERALL_AVATAR_SCHOOL="overall_avatar_school";
    //我页面头像点击
    public static final String OVERALL_AVATAR_MY="overall_avatar_my";
    //自拍中点击继续美化按钮
    public static final String SELFCAPTURE_GOON="selfcapture_goon";

    /**
     * These extend the SELFCAPTURE_GOON value; beauty01 and beauty02 keep their two-digit
     * suffixes.
     */
    public static final String SELFCAPTURE_GOON_SAVEPHOTO="selfcapture_goon_savephoto";
    public static final String SELFCAPTURE_GOON_SAVEPHOTO_BEAUTY01="selfcapture_goon_savephoto_beauty01";
    public static final String SELFCAPTURE_GOON_SAVEPHOTO_BEAUTY02="selfcapture_goon_savephoto_beauty02";

    /**
     * These suffixes are spelled as in the LANDSCAPE_SAVEPHOTO_* values here, including the plural
     * words.
     */
    public static final String SELFCAPTURE_GOON_SAVEPHOTO_WORDS="selfcapture_goon_savephoto_words";
    public static final String SELFCAPTURE_GOON_SAVEPHOTO_MOSAIC="selfcapture_goon_savephoto_mosaic";
    public static final String SELFCAPTURE_GOON_SAVEPHOTO_FILTER="selfcapture_goon_savephoto_filter";
    public static final String SELFCAPTURE_GOON_SAVEPHOTO_MAKEUP="selfcapture_goon_savephoto_makeup";
    public static final String SELFCAPTURE_GOON_SAVEPHOTO_HAIR="selfcapture_goon_savephoto_hair";

    //转盘
    public static final String OVERALL_ROLL="overall_roll";
    /**
     * Plain lower case like OVERALL_ROLL above it; the TrackUtils OVERALL_ROLL_ID value,
     * overall_roll_id, is a different string.
     */
    public static final String SELFCAPTURE_OK="selfcapture_ok";


    //美化再照一张
    public static final String BEAUTIFY_ANOTHER="beautify_another";
    //美发再照一张
    public static final String HAIR_ANOTHER="hair_another";
    //美景再照一张
    public static final String LANDSCAPE_ANOTHER="landscape_another";
    //美妆再照一张
    public static final String MAKEUP_ANOTHER="makeup_another";
    //拼图再照一张
    public static final String PINTU_ANOTHER="pintu_another";
    //拼图跳转到美景
    public static final String PINTU_GOTOLANDSCAPE="pintu_gotolandscape";
    //跳过完善资料
    public static final String OVERALL_PASS="overall_pass";
    //点击美化选项卡
    public static final String OVERALL_BEAUTIFY="overall_beautify";
    //点击美妆选项卡
    public static final String OVERALL_MAKEUP="overall_makeup";
    //点击动态
    public static final String OVERALL_DYNAMIC="overall_dynamic";
    //点击说说
    public static final String OVERALL_TALK="overall_talk";
    //点击设置
    public static final String OVERALL_SETTINGS="overall_settings";
    //点击应用推荐
    public static final String OVERALL_APPRMD="overall_apprmd";
    //点击拼图
    public static final String OVERALL_PINTU="overall_pintu";
    //推送启动
    public static final String OVERALL_PUSHLAUNCH="overall_pushlaunch";
    //推荐应用给小伙伴
    public static final String OVERALL_RMDUS="overall_rmdus";
    //关于我们
    public static final String OVERALL_ABOUTUS="overall_aboutus";
    //推广页
    public static final String OVERALL_PROMOTION="overall_promotion";
    //菜单列表
    public static final String OVERALL_MENU="overall_menu";
    //论坛
    public static final String OVERALL_APPBBS="overall_appbbs";
    //礼物
    public static final String OVERALL_GIFT="overall_gift";
    //推广页显示
    public static final String OVERALL_PROMOTIONSHOW="overall_promotionshow";
    //美发
    public static final String OVERALL_HAIR="overall_hair";
    //学妆
    public static final String OVERALL_SCHOOL="overall_school";
    //美景
    public static final String OVERALL_LANDSCAPE="overall_landscape";
    //开机广告初始化
    public static final String OVERALL_LAUNCHADINIT="overall_LaunchAdInit";
    //开机广告有数据返回
    public static final String OVERALL_LAUNCHADSHOW="overall_LaunchAdShow";
    //开机广告下载
    public static final String OVERALL_LAUNCHADDOWNLOAD="overall_LaunchAdDownload";
    //开机广告安装
    public static final String OVERALL_LAUNCHADINSTALL="overall_LaunchAdInstall";
    //论坛显示
    public static final String OVERALL_APPBBSSHOW="overall_appbbsshow";
    //礼物显示
    public static final String OVERALL_GIFTSHOW="overall_giftshow";
    //应用推荐显示
    public static final String OVERALL_APPRMDSHOW="overall_apprmdshow";

}
