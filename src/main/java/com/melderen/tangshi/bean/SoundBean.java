package com.melderen.tangshi.bean;

/**
 * One recording from the sound.json asset: the poem's title and author, its dynasty (chaodai) and
 * the recording's URL (sound).
 */
public class SoundBean {

	private String title;
	private String author;
	private String chaodai;
	private String sound;

	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getAuthor() {
		return author;
	}
	public void setAuthor(String author) {
		this.author = author;
	}
	public void setChaodai(String chaodai) {
		this.chaodai = chaodai;
	}
	public String getSound() {
		return sound;
	}
	public void setSound(String sound) {
		this.sound = sound;
	}
}
