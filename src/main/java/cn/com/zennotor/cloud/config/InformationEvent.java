package cn.com.zennotor.cloud.config;

/**
 * 统计事件标签
 *
 */

public class InformationEvent {

    //卸载更新进入汇总
    public static final String INSTALL_UPGRADE = "install_upgrade";

    //通道详情进入
    public static final String ARTICLE_ACCESS_PORTAL = "article_access_portal";

    //通道里文章点赞
    public static final String ARTICLE_PRAISE = "praise_article";

    //通道里文章分享
    public static final String ARTICLE_SHARE = "share_article";

    //通道里文章评论
    public static final String ARTICLE_COMMENT = "comment_article";

    //通道里、文章详情收藏的点击进入的统计
    public static final String ARTICLE_FAVORITE = "click_fav_list";

    //广告图片点击
    public static final String AD_CLICK_IMAGE = "click_ad_img";

    //搜索热门词点击
    public static final String SEARCH_HOT_WORD_CLICK = "search_hot_word_click";

    //栏目表区部分字体大小的选择
    public static final String TEXT_SIZE_SELECTION = "text_size_selection";

    //栏目表区部分切换城市的点击
    public static final String CITY_SELECTION = "city_selection";

    //系统偏好记录用户平台表 Source
    public static final String USER_PLATFORM = "user_platform";

    //用户中心-我的标签点击
    public static final String ME_CLICK_LABEL = "me_click_label";

}
