/*
 * Holds one saved entry: an id, a position index, a name index and three strings, with no
 * serialization support and no checks on any value.
 */
package com.jalsalor.wojingtong.vo;

/*
 * 收藏夹VO
 * */
public class Line {
	private int lineId ;//收藏夹id
	private int btnIndex;//索引（1、2、3、4...）按照这个顺序先后保存起来哟
	private int lineNameId;//为了区分收藏夹的名字，用一个索引
	private String roadname;//路段名称
	private String poiname;//收藏地点
	private String poiid ;//POI编号
	/**
	 * No-argument constructor leaves every int at 0 and every string null, for code that fills the
	 * entry through setters.
	 */
	public Line(){
		
	}
	/**
	 * Sets all fields but lineId, which stays 0; for example new Line(2, 1, r, p, i) gives
	 * btnIndex 2, lineNameId 1 and lineId 0 until setLineId is called.
	 */
	public Line( int btnIndex , int lineNameId ,String roadname,String poiname,String poiid){
		this.btnIndex = btnIndex;
		this.lineNameId = lineNameId;
		this.roadname = roadname;
		this.poiname = poiname;
		this.poiid = poiid;
	}
	/**
	 * @return the poiid
	 */
	public String getPoiid() {
		return poiid;
	}
	/**
	 * @param poiid the poiid to set
	 */
	public void setPoiid(String poiid) {
		this.poiid = poiid;
	}
	/**
	 * @return the lineNameId
	 */
	public int getLineNameId() {
		return lineNameId;
	}
	/**
	 * @param lineNameId the lineNameId to set
	 */
	public void setLineNameId(int lineNameId) {
		this.lineNameId = lineNameId;
	}
	public int getLineId() {
		return lineId;
	}
	public void setLineId(int lineId) {
		this.lineId = lineId;
	}
	public int getBtnIndex() {
		return btnIndex;
	}
	public void setBtnIndex(int btnIndex) {
		this.btnIndex = btnIndex;
	}
	public String getRoadname() {
		return roadname;
	}
	public void setRoadname(String roadname) {
		this.roadname = roadname;
	}
	public String getPoiname() {
		return poiname;
	}
	public void setPoiname(String poiname) {
		this.poiname = poiname;
	}
	@Override
	public String toString() {
		// Prints all six fields, lineId first.
		return "Line [lineId=" + lineId + ", btnIndex=" + btnIndex
				+ ", lineNameId=" + lineNameId + ", roadname=" + roadname
				+ ", poiname=" + poiname + ", poiid=" + poiid + "]";
	}
	
	
	
}
