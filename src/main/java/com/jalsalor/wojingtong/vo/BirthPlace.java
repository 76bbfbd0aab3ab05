/*
 * A plain holder of an id and a name, both strings, whose accessors do no checking.
 */
package com.jalsalor.wojingtong.vo;

/**
 * 户口所在地（raw/hukou 的一个 dict）：编号与名称。
 */
public class BirthPlace {
	private String id;
	private String name;

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
}
