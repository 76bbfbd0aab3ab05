/*
 * Pairs an integer key with a route name. linenameId stays 0 until it is set, since the accessors
 * only store and return values.
 */
package com.jalsalor.wojingtong.vo;

/**
 * 我的路线名称，经 DBUtil 存于本地（表 table_LineName，主键 linenameId）。
 */
public class LineName {
	private int linenameId;
	private String name;

	public int getLinenameId() {
		return linenameId;
	}
	public void setLinenameId(int linenameId) {
		this.linenameId = linenameId;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
}
