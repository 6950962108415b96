/*
 * Serializable base for content items, with setters for every field. Document and GoodsBean extend
 * it without adding fields, so either can travel as an Intent extra. CommBaseListActivity, for
 * example, puts a Document under "detail".
 */
package com.evvovio.companyshow.bean;

import java.io.Serializable;

/**
 * 内容基础对象:文章、商品、自定义文档共有的字段
 */
public class BaseBean implements Serializable {
	/**
	 * A fixed serial version keeps serialized instances readable as long as the fields stay the
	 * same.
	 */
	private static final long serialVersionUID = 1L;

	private String id;
	/** 频道类型(1文章,6商品,17自定义) */
	private int channel;
	private String title;
	private String pubdate;
	private String description;
	private String flag;
	private String litpic;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public int getChannel() {
		return channel;
	}

	public void setChannel(int channel) {
		this.channel = channel;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPubdate() {
		return pubdate;
	}

	public void setPubdate(String pubdate) {
		this.pubdate = pubdate;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public String getLitpic() {
		return litpic;
	}

	public void setLitpic(String litpic) {
		this.litpic = litpic;
	}
}
