package com.mirera.androidzb.bean;

import java.util.List;

/**
 * One phone contact: its contacts-provider id, display name, version, sort key and numbers (as a
 * list, and joined as "111 | 222" in strPhones).
 */
public class ContactBean {

	private String id;

	private String name;

	private String version;

	private List<String> phones;

	private String sort_key;

	private String strPhones;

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

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public List<String> getPhones() {
		return phones;
	}

	public void setPhones(List<String> phones) {
		this.phones = phones;
	}

	public String getSort_key() {
		return sort_key;
	}

	public void setSort_key(String sort_key) {
		this.sort_key = sort_key;
	}

	public String getStrPhones() {
		return strPhones;
	}

	public void setStrPhones(String strPhones) {
		this.strPhones = strPhones;
	}
}
