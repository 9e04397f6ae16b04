/*
 * Carries one row read by DBManager from either the poem table or the author table, so the same
 * fields serve both: for author rows title holds the author's name and zuozhe stays unset.
 */
package com.melderen.tangshi.bean;

import java.io.Serializable;

public class PoemBean implements Serializable{
	
	private static final long serialVersionUID = 1L;
	private int id;
	private String title;
	private String zuozhe;
	private String gushi;
	private String jiedu;
	private String readUrl;
	/**
	 * Set from an integer column being greater than zero.
	 */
	private boolean isRead;
	/**
	 * Collect flag kept as text; DBManager's collect lists pick rows whose value is 1.
	 */
	private String reserved;
	
	public String getReadUrl() {
		return readUrl;
	}
	public void setReadUrl(String readUrl) {
		this.readUrl = readUrl;
	}
	public boolean isRead() {
		return isRead;
	}
	public void setRead(boolean isRead) {
		this.isRead = isRead;
	}
	public String getReserved() {
		return reserved;
	}
	public void setReserved(String reserved) {
		this.reserved = reserved;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getZuozhe() {
		return zuozhe;
	}
	public void setZuozhe(String zuozhe) {
		this.zuozhe = zuozhe;
	}
	public String getGushi() {
		return gushi;
	}
	public void setGushi(String gushi) {
		this.gushi = gushi;
	}
	public String getJiedu() {
		return jiedu;
	}
	public void setJiedu(String jiedu) {
		this.jiedu = jiedu;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	
}
