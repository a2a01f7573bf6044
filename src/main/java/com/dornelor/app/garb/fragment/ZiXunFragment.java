/*
 * Reuses the community list with type "2", set before the view is created.
 */
package com.dornelor.app.garb.fragment;

/**
 * des 社区的资讯：店铺发布的帖子，列表和操作同达人秀
 */
public class ZiXunFragment extends CommunityFragment {
    public ZiXunFragment() {
        type = "2";
    }
}
