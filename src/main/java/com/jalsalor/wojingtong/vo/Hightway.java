package com.jalsalor.wojingtong.vo;

/**
 * Plain highway record, not Serializable. Every field, including id and hasSA, is a String, so
 * comparisons need equals and a missing value is null rather than 0 or false.
 */
public class Hightway {
	/**
	 * Because id is a string, a value such as "007" keeps its leading zeros.
	 */
	private String id;// id
	private String endCity;// 终点
	private String endNodeName;// 终点名
	private String eventType;// 事件类型
	/**
	 * Per the note, "1" marks a service area. Test with "1".equals(hasSA) so that a null value
	 * reads as none.
	 */
	private String hasSA;//是否有服务区[1代表有]
	private String roStatus;// 路的状态
	private String roadCode;// 路的编码
	private String roadDesc;// 路的描述
	private String roadName;// 路
	private String roadNumber;// 路的编号
	private String roadPic;// 路的图标
	private String startCity;// 起始城市
	private String startNodeName;// 起点名
	
	/*
	 * 以下是get set方法;要追加每一隻字段的都要寫對應的get,和set方法
	 * **/
	/**
	 * @return the endCity
	 */
	public String getEndCity() {
		return endCity;
	}
	/**
	 * @param endCity the endCity to set
	 */
	public void setEndCity(String endCity) {
		this.endCity = endCity;
	}
	/**
	 * @return the endNodeName
	 */
	public String getEndNodeName() {
		return endNodeName;
	}
	/**
	 * @param endNodeName the endNodeName to set
	 */
	public void setEndNodeName(String endNodeName) {
		this.endNodeName = endNodeName;
	}
	/**
	 * @return the eventType
	 */
	public String getEventType() {
		return eventType;
	}
	/**
	 * @param eventType the eventType to set
	 */
	public void setEventType(String eventType) {
		this.eventType = eventType;
	}
	/**
	 * @return the hasSA
	 */
	public String getHasSA() {
		return hasSA;
	}
	/**
	 * @param hasSA the hasSA to set
	 */
	public void setHasSA(String hasSA) {
		this.hasSA = hasSA;
	}
	/**
	 * @return the id
	 */
	public String getId() {
		return id;
	}
	/**
	 * @param id the id to set
	 */
	public void setId(String id) {
		this.id = id;
	}
	/**
	 * @return the roStatus
	 */
	public String getRoStatus() {
		return roStatus;
	}
	/**
	 * @param roStatus the roStatus to set
	 */
	public void setRoStatus(String roStatus) {
		this.roStatus = roStatus;
	}
	/**
	 * @return the roadCode
	 */
	public String getRoadCode() {
		return roadCode;
	}
	/**
	 * @param roadCode the roadCode to set
	 */
	public void setRoadCode(String roadCode) {
		this.roadCode = roadCode;
	}
	/**
	 * @return the roadDesc
	 */
	public String getRoadDesc() {
		return roadDesc;
	}
	/**
	 * @param roadDesc the roadDesc to set
	 */
	public void setRoadDesc(String roadDesc) {
		this.roadDesc = roadDesc;
	}
	/**
	 * @return the roadName
	 */
	public String getRoadName() {
		return roadName;
	}
	/**
	 * @param roadName the roadName to set
	 */
	public void setRoadName(String roadName) {
		this.roadName = roadName;
	}
	/**
	 * @return the roadNumber
	 */
	public String getRoadNumber() {
		return roadNumber;
	}
	/**
	 * @param roadNumber the roadNumber to set
	 */
	public void setRoadNumber(String roadNumber) {
		this.roadNumber = roadNumber;
	}
	/**
	 * @return the roadPic
	 */
	public String getRoadPic() {
		return roadPic;
	}
	/**
	 * @param roadPic the roadPic to set
	 */
	public void setRoadPic(String roadPic) {
		this.roadPic = roadPic;
	}
	/**
	 * @return the startCity
	 */
	public String getStartCity() {
		return startCity;
	}
	/**
	 * @param startCity the startCity to set
	 */
	public void setStartCity(String startCity) {
		this.startCity = startCity;
	}
	/**
	 * @return the startNodeName
	 */
	public String getStartNodeName() {
		return startNodeName;
	}
	/**
	 * @param startNodeName the startNodeName to set
	 */
	public void setStartNodeName(String startNodeName) {
		this.startNodeName = startNodeName;
	}
	/**
	 * Lists all thirteen fields in alphabetical order rather than declaration order, so id comes
	 * after hasSA.
	 */
	@Override
	public String toString() {
		return "Hightway [endCity=" + endCity + ", endNodeName=" + endNodeName
				+ ", eventType=" + eventType + ", hasSA=" + hasSA + ", id="
				+ id + ", roStatus=" + roStatus + ", roadCode=" + roadCode
				+ ", roadDesc=" + roadDesc + ", roadName=" + roadName
				+ ", roadNumber=" + roadNumber + ", roadPic=" + roadPic
				+ ", startCity=" + startCity + ", startNodeName="
				+ startNodeName + "]";
	}
	
	
}
