/*
 * Holds one claim station near a point: name, address, phone, coordinates and distance, all
 * strings that the accessors leave unchanged. The fixed serialVersionUID keeps stored copies
 * compatible when fields are added.
 */
package com.jalsalor.wojingtong.vo;

import java.io.Serializable;

/**
 * 附近快赔理赔点（CXY02 result 数组项），JSONParserUtil 按字段名填充。
 */
public class NearyByStation implements Serializable {
	private static final long serialVersionUID = 7354012846219750413L;
	private String name;//理赔点名称
	private String address;//地址
	private String phone;//电话
	private String longitude;//经度
	private String latitude;//纬度
	/**
	 * distance is text, so sorting by it needs numeric parsing; compared as strings, 900 would
	 * sort after 1200.
	 */
	private String distance;//距离（米）

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public String getLongitude() {
		return longitude;
	}
	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}
	public String getLatitude() {
		return latitude;
	}
	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}
	public String getDistance() {
		return distance;
	}
	public void setDistance(String distance) {
		this.distance = distance;
	}
}
