package com.norratec.gfparent.entity;

import java.io.Serializable;
import java.util.List;

/**
 * One comment of the teacher or one reply of the parent: a note, a voice clip (storage key and
 * URL), pictures (storage keys and their URLs) and videos (storage keys).
 */
public class HomeworkTeaAttachment implements Serializable {

	private String note;
	private String voice;
	private String voiceURL;
	private List<String> pictures;
	private List<String> pictureURLs;
	private List<String> videos;

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public String getVoice() {
		return voice;
	}

	public void setVoice(String voice) {
		this.voice = voice;
	}

	public String getVoiceURL() {
		return voiceURL;
	}

	public void setVoiceURL(String voiceURL) {
		this.voiceURL = voiceURL;
	}

	public List<String> getPictures() {
		return pictures;
	}

	public void setPictures(List<String> pictures) {
		this.pictures = pictures;
	}

	public List<String> getPictureURLs() {
		return pictureURLs;
	}

	public void setPictureURLs(List<String> pictureURLs) {
		this.pictureURLs = pictureURLs;
	}

	public List<String> getVideos() {
		return videos;
	}

	public void setVideos(List<String> videos) {
		this.videos = videos;
	}
}
