/*
 * Holds the latest-version reply as four flat strings with getters and no nested types; any
 * version comparison is left to the caller.
 */
package com.dornelor.app.garb.vo;

/**
 * 最新版本的返回
 */
public class VersionVo {
	private String status;
	private String desc;
	private String version_name;// 最新版本号
	private String download_url;// 安装包下载地址

	public String getStatus() {
		return status;
	}

	public String getDesc() {
		return desc;
	}

	public String getVersion_name() {
		return version_name;
	}

	public String getDownload_url() {
		return download_url;
	}
}
