/*
 * Plain id, key and value holder, without JsonField tags or a base class.
 */
package com.renlara.limoner.entity;

public class KeyValueRecord{
	public Long id;
	public String key;
	public String value;
}
