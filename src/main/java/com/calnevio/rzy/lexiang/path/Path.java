/*
 * Gathers the server endpoint URLs as string constants, most built by appending an action path
 * under /index.php/Weixin/App to the PATH base, so the host is set in one place. Some end with a
 * segment name and slash (such as /uid/) or with id=, so a value can be appended to them; LYLB and
 * MYPINGLUN are only the shared prefix. SHARE_ER is the one URL not built on PATH, and it writes
 * its inner ampersands as %26 so they stay inside its text parameter.
 */
package com.calnevio.rzy.lexiang.path;

/**
 * Has only static final String members, and each is a constant expression, so Java inlines the
 * value into every class that reads it; changing one means recompiling those classes.
 */
public class Path {
    /**
     * Has no trailing slash, and every suffix added to it starts with '/'. URLImageParser reads it
     * only for a log line and fetches images from its own host string.
     */
    public static final String PATH = "https://www.store.example";
    /**
     * Like the other entries down to TOUPIAO, this ends at the action name with no trailing slash,
     * so a value appended to it would run into the action name rather than form a new segment.
     */
    public static final String LOGIN = PATH + "/index.php/Weixin/App/login";
    public static final String WEIXIN_LOGIN = PATH + "/index.php/Weixin/App/wechatlogin";
    public static final String FSYZM = PATH + "/index.php/Weixin/App/sendsms";
    public static final String REGIST = PATH + "/index.php/Weixin/App/reguser";
    public static final String FORGETPSD = PATH + "/index.php/Weixin/App/forgetpwd";
    /**
     * Ends with 'uid/', so a value appended directly becomes the uid segment; appending 5 gives
     * .../praisenews/uid/5.
     */
    public static final String PRAISE_OR_TREAD = PATH + "/index.php/Weixin/App/praisenews/uid/";
    public static final String TOUPIAO = PATH + "/index.php/Weixin/App/voteone";
    // 投票列表
    public static final String TPLB = PATH + "/index.php/Weixin/App/votelist/order/";
    // 首页列表
    public static final String QIUSAI = PATH + "/index.php/Weixin/App/index/uid/";
    // 评论
    public static final String PINGLUN = PATH + "/index.php/Weixin/App/commentslist/uid/";
    // 发表评论
    public static final String COMMENT = PATH + "/index.php/Weixin/App/publishcomment";
    // 分享回调
    public static final String SHARE_HUIDIAO = PATH + "/index.php/Weixin/App/share/uid/";

    // 我的投票
    public static final String MY_TOUPIAO = PATH + "/index.php/Weixin/App/myvote/uid/";

    // 我的发布
    public static final String MY_FABU = PATH + "/index.php/Weixin/App/mypublish/username/";

    // 用户简介
    public static final String USERINFO = PATH + "/index.php/Weixin/App/myinfo/uid/";

    // 球赛详情
    public static final String WZXQ = PATH + "/index.php/Weixin/App/detail/uid/";
    // 获取票价
    public static final String GET_PIAOJIA = PATH + "/index.php/Weixin/App/ticketavailableall/area/";
    /**
     * Ends at the action name, unlike GET_PIAOJIA just above, whose trailing 'area/' takes a value
     * appended to it.
     */
    public static final String ZAIXIAN = PATH + "/index.php/Weixin/App/ticketonline";

    // 我的消息
    public static final String NEWS_CENTER = PATH + "/index.php/Weixin/App/mymsgvoteresult/uid/";
    // 头像
    public static final String AVATOR = PATH + "/index.php/Weixin/App/myupdateavater";
    // 简介
    public static final String JIANJIE = PATH + "/index.php/Weixin/App/myupdatedescription";
    // 昵称
    public static final String NICKNAME = PATH + "/index.php/Weixin/App/myupdatenickname";
    // 性别
    public static final String SEX = PATH + "/index.php/Weixin/App/myupdatesex";
    // 修改密码
    public static final String PSD = PATH + "/index.php/Weixin/App/myupdatepwd";
    // 修改电话
    public static final String PHONE = PATH + "/index.php/Weixin/App/myupdatephone";
    // 分享url
    public static final String SHARE = PATH + "/index.php?m=weixin&c=lex&a=detail&id=";
    // 分享二维码链接
    public static final String SHARE_ER = "http://qr.liantu.com/api.php?text=http://share.store.example/index.php?m=weixin%26c=vote%26a=show%26id=";
    // 报名
    public static final String BAOMING = PATH + "/index.php/Weixin/App/votejoin";
    // 反馈
    public static final String FEED_BACK = PATH + "/index.php/Weixin/App/myfeedback";
    // 首页
    public static final String LXSY = PATH + "/index.php/Weixin/App/lxhome";
    // 分享回调
    public static final String LEXIANG_SHARE_HUIDIAO = PATH + "/index.php/Weixin/App/lxshare";
    // 点赞
    public static final String LEXIANG_PRAISE = PATH + "/index.php/Weixin/App/lxzambia";
    // 列表请求地址
    public static final String LEXIANG_LIST = PATH + "/index.php/Weixin/App/lxlists/type2/";
    // 文章详情
    public static final String LEXIANG_WZXQ = PATH + "/index.php/Weixin/App/lxdetail/artid/";
    // 分享
    public static final String LEXIANG_SHARE = PATH + "/index.php?m=touch&c=index&a=comment&catid=";
    // 评论列表
    public static final String LEXIANG_PINGLUN = PATH + "/index.php/Weixin/App/lxartcoms";
    // 发表文章
    public static final String FATUWEN = PATH + "/index.php/Weixin/App/lxarticle";
    // 我的订单
    public static final String MYORDER = PATH + "/index.php/Weixin/App/myorders/uid/";
    // 投票首页
    public static final String TPSY = PATH + "/index.php/Weixin/App/votehome";
    // 全星榜首页
    public static final String QXJS = PATH + "/index.php/Weixin/App/stars";
    // 全星榜详情
    public static final String QXXQ = PATH + "/index.php/Weixin/App/star/id/";
    // 赛事行程
    public static final String SSXC = PATH + "/index.php/Weixin/App/plan/uid/7";
    // 每天话点
    public static final String MTHD = PATH + "/index.php/Weixin/App/newslist/uid/";
    // 留言首页
    public static final String LYBD = PATH + "/index.php/Weixin/App/msglists";
    // 留言点赞
    public static final String LIUYAN_PRAISE = PATH + "/index.php/Weixin/App/msglaud";
    // 留言分享
    public static final String LIUYAN_SHARE = PATH + "/index.php?m=touch&c=message&a=detail&id=";
    // 留言分享回调
    public static final String LIUYAN_SHARE_HUIDIAO = PATH + "/index.php/Weixin/App/msgshare";
    // 球赛留言详情
    public static final String LIUYAN_XQ = PATH + "/index.php/Weixin/App/msgdetail";
    // 球赛留言评论
    public static final String LIUYAN_COMMENT = PATH + "/index.php/Weixin/App/msgcomment";
    // 留言板
    public static final String LIUYAN = PATH + "/index.php/Weixin/App/msgpublish";
    // 留言
    public static final String LYLB = PATH + "/index.php/Weixin/App/";
    // 球赛评论
    public static final String MYPINGLUN = PATH + "/index.php/Weixin/App/";
    // 点赞
    public static final String QIUSAI_PINGLUN_DIANZAN = PATH + "/index.php/Weixin/App/ballcommentpraise";
}
