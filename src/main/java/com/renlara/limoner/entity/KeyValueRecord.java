package com.renlara.limoner.entity;

public class KeyValueRecord{
	public Long time;
	public String label;
	public String value;
}
