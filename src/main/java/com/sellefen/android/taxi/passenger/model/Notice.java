/*
 * A plain serializable holder for a notice's id, status, type, title, content and remark. It has
 * no parsing or checks, and each field is null until set.
 */
package com.sellefen.android.taxi.passenger.model;

import java.io.Serializable;

public class Notice  implements Serializable{
	private Integer id;

	/**
	 * status and typeId are boxed and have no range checks, so callers must allow for null.
	 */
	private Integer status;

	private Integer typeId;

	private String title;

	private String content;
	
	private String remark;
	
	public String getRemark() {
		return remark;
	}
	public void setId(Integer id) {
		this.id = id;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public String getContent() {
		return content;
	}
	public void setTypeId(Integer typeId) {
		this.typeId = typeId;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public Integer getId() {
		return id;
	}
	public void setStatus(Integer status) {
		this.status = status;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getTitle() {
		return title;
	}
	public Integer getTypeId() {
		return typeId;
	}
	public Integer getStatus() {
		return status;
	}
	
}
