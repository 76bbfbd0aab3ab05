package com.jalsalor.wojingtong.vo;

/**
 * Not Serializable, unlike the beans above. collectId is an int, so an id that was never set reads
 * as 0 rather than null.
 */
public class Collect {
	private int collectId ;// 收藏夹id
	private String roadname;// 路段名称
	private String poiname;// 收藏地点
	/*
	 * 以下是get set方法;要追加每一隻字段的都要寫對應的get,和set方法
	 * **/
	/**
	 * @return the collectId
	 */
	public int getCollectId() {
		return collectId;
	}
	/**
	 * @return the roadname
	 */
	public String getRoadname() {
		return roadname;
	}
	/**
	 * @param roadname the roadname to set
	 */
	public void setRoadname(String roadname) {
		this.roadname = roadname;
	}
	/**
	 * @return the poiname
	 */
	public String getPoiname() {
		return poiname;
	}
	/**
	 * @param poiname the poiname to set
	 */
	public void setPoiname(String poiname) {
		this.poiname = poiname;
	}
	/**
	 * @param collectId the collectId to set
	 */
	public void setCollectId(int collectId) {
		this.collectId = collectId;
	}
	@Override
	public String toString() {
		return "Collect [collectId=" + collectId + ", roadname=" + roadname
				+ ", poiname=" + poiname + "]";
	}
	
	
}
