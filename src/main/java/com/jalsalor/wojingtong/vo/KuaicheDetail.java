/*
 * Holds one quick-claim record: report number, upload time, accident address and coordinates,
 * processing status as both a code and a name, and the assigned claim station's name, address,
 * phone and coordinates. Every value is a String, so coordinates must be parsed before they are
 * used as numbers. The fixed serialVersionUID keeps earlier serialized copies readable when fields
 * are added.
 */
package com.jalsalor.wojingtong.vo;

import java.io.Serializable;

/**
 * 快赔记录详情（CXY03 result 数组项），JSONParserUtil 按字段名填充。
 */
public class KuaicheDetail implements Serializable {
	private static final long serialVersionUID = -1863027349521178464L;
	private String reportno;//快赔记录号
	private String time;//上传时间
	private String address;//事故地址
	private String longitude;//事故经度
	private String latitude;//事故纬度
	/**
	 * Nothing here keeps status and statusname consistent; each is set separately.
	 */
	private String status;//处理状态代码
	private String statusname;//处理状态
	private String stationname;//定损理赔点名称
	private String stationaddress;//理赔点地址
	private String stationphone;//理赔点电话
	/**
	 * The station's coordinates are stored apart from the accident's, so the two locations can
	 * differ.
	 */
	private String stationlongitude;//理赔点经度
	private String stationlatitude;//理赔点纬度

	public String getReportno() {
		return reportno;
	}
	public void setReportno(String reportno) {
		this.reportno = reportno;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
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
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getStatusname() {
		return statusname;
	}
	public void setStatusname(String statusname) {
		this.statusname = statusname;
	}
	public String getStationname() {
		return stationname;
	}
	public void setStationname(String stationname) {
		this.stationname = stationname;
	}
	public String getStationaddress() {
		return stationaddress;
	}
	public void setStationaddress(String stationaddress) {
		this.stationaddress = stationaddress;
	}
	public String getStationphone() {
		return stationphone;
	}
	public void setStationphone(String stationphone) {
		this.stationphone = stationphone;
	}
	public String getStationlongitude() {
		return stationlongitude;
	}
	public void setStationlongitude(String stationlongitude) {
		this.stationlongitude = stationlongitude;
	}
	public String getStationlatitude() {
		return stationlatitude;
	}
	public void setStationlatitude(String stationlatitude) {
		this.stationlatitude = stationlatitude;
	}
}
