/*
 * Holds one page of shipping addresses, each row giving the receiver, phone, address parts and
 * default flag as strings. A row carries both the separate province, city and distinct names with
 * the area id and a ready full_address, so callers can show either form.
 */
package com.dornelor.app.garb.vo;

import java.util.List;

/**
 * 收货地址列表（分页）的返回
 */
public class AddressListVo {
	private String status;
	private String desc;
	/**
	 * Null when the reply has no rows key, so check before iterating.
	 */
	private List<RowsBean> rows;

	public String getStatus() {
		return status;
	}

	public String getDesc() {
		return desc;
	}

	public List<RowsBean> getRows() {
		return rows;
	}

	public static class RowsBean {
		private String id;
		private String accept_name;
		private String telphone;
		private String address;// 详细地址
		private String area;// 区县id
		private String province_name;
		private String city_name;
		private String distinct_name;
		private String full_address;
		/**
		 * Compare as text, for example "1".equals(is_default), which also copes with null.
		 */
		private String is_default;// 1默认

		public String getId() {
			return id;
		}

		public String getAccept_name() {
			return accept_name;
		}

		public String getTelphone() {
			return telphone;
		}

		public String getAddress() {
			return address;
		}

		public String getArea() {
			return area;
		}

		public String getProvince_name() {
			return province_name;
		}

		public String getCity_name() {
			return city_name;
		}

		public String getDistinct_name() {
			return distinct_name;
		}

		public String getFull_address() {
			return full_address;
		}

		public String getIs_default() {
			return is_default;
		}
	}
}
