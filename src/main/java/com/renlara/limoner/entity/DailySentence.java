/*
 * Holds one daily cover entry: date, title, image, target, Integer type and sentence text. date is
 * a String, yet FrontCoverFragment passes it to Long.valueOf, so it must hold a decimal number.
 */
package com.renlara.limoner.entity;

import com.renlara.common.json.JsonField;

public class DailySentence extends BaseEntity {
	/**
	 * 日期
	 */
	@JsonField(name="date")
	public String date;
	
	/**
	 * 标题
	 */
	@JsonField(name="title")
	public String title;
	
	/**
	 * 图片
	 */
	@JsonField(name="image")
	public String image;
	
	/**
	 * 目标
	 */
	@JsonField(name="target")
	public String target;
	
	/**
	 * 类型
	 */
	@JsonField(name="type")
	public Integer type;
	
	/**
	 * 每日一句
	 */
	@JsonField(name="daliy_sentence")
	public String dailySentence;
}
