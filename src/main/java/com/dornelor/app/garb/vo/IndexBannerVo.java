/*
 * Holds the home-page banner reply: homeBanner carries the carousel slides and the large category
 * tiles. A slide's action_type decides what banner_target_id refers to. A topic slide also carries
 * its own title and context, the same pair BannerDetailVo holds. Category tiles use banner_type
 * for men's wear, women's wear or design picks; the first two use the same values as pid in
 * ClothesListVo.
 */
package com.dornelor.app.garb.vo;

import java.util.List;

/**
 * 首页的banner：轮播图和大分类
 */
public class IndexBannerVo {
    private String status;
    private String desc;
    private HomeBannerBean homeBanner;

    public String getStatus() {
        return status;
    }

    public String getDesc() {
        return desc;
    }

    /**
     * Null when the reply has no homeBanner object, so check before reading either list.
     */
    public HomeBannerBean getHomeBanner() {
        return homeBanner;
    }

    public static class HomeBannerBean {
        /**
         * Either list is null when its key is missing from the reply.
         */
        private List<SlideShowBean> slideShow;
        private List<CatBannerBean> catBanner;

        public List<SlideShowBean> getSlideShow() {
            return slideShow;
        }

        public List<CatBannerBean> getCatBanner() {
            return catBanner;
        }

        /**
         * 轮播图；action_type 1 推荐商品，2 商品，3 话题
         */
        public static class SlideShowBean {
            private String banner_icon;
            private String action_type;
            /**
             * Its meaning depends on action_type, so branch on that first.
             */
            private String banner_target_id;
            private String title;
            private String context;

            public String getBanner_icon() {
                return banner_icon;
            }

            public String getAction_type() {
                return action_type;
            }

            public String getBanner_target_id() {
                return banner_target_id;
            }

            public String getTitle() {
                return title;
            }

            public String getContext() {
                return context;
            }
        }

        /**
         * 大分类；banner_type 1 男装，2 女装，3 设计推荐
         */
        public static class CatBannerBean {
            /**
             * Compared as text; values outside 1 to 3 have no listed meaning.
             */
            private String banner_type;
            private String banner_icon;
            private String title;
            private String other_title;

            public String getBanner_type() {
                return banner_type;
            }

            public String getBanner_icon() {
                return banner_icon;
            }

            public String getTitle() {
                return title;
            }

            public String getOther_title() {
                return other_title;
            }
        }
    }
}
