/*
 * Holds the outcome of a group avatar change: the URL and hash of the full avatar and of its
 * thumbnail. It is a plain holder with getters and setters and a toString that prints all four
 * values, null where a value is unset.
 */
package com.ralvalor.cssp.group.bean;

public class ModifyGroupAvatarResponse {
	/**
	 * 群头像地址
	 */
	private String avatarUrl;
	
	/**
	 * 群头像hash
	 */
	private String avatarHash;
	
	/**
	 * 群缩略图地址
	 */
	private String thumbnailUrl;
	
	/**
	 * 群缩略图hash
	 */
	private String thumbnailHash;

	public String getAvatarUrl() {
		return avatarUrl;
	}

	public void setAvatarUrl(String avatarUrl) {
		this.avatarUrl = avatarUrl;
	}

	public String getAvatarHash() {
		return avatarHash;
	}

	public void setAvatarHash(String avatarHash) {
		this.avatarHash = avatarHash;
	}

	public String getThumbnailUrl() {
		return thumbnailUrl;
	}

	public void setThumbnailUrl(String thumbnailUrl) {
		this.thumbnailUrl = thumbnailUrl;
	}

	public String getThumbnailHash() {
		return thumbnailHash;
	}

	public void setThumbnailHash(String thumbnailHash) {
		this.thumbnailHash = thumbnailHash;
	}

	/**
	 * Hashes and URLs are printed as stored, and nothing is masked or shortened.
	 */
	@Override
	public String toString() {
		return "ModifyGroupAvatarResponse ["
				+ "avatarUrl=" + avatarUrl + ", avatarHash=" + avatarHash + ", thumbnailUrl=" + thumbnailUrl
				+ ", thumbnailHash=" + thumbnailHash + "]";
	}
}
