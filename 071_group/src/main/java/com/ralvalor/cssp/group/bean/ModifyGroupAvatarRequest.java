/*
 * Carries a request to change a group's avatar: the full image as a base64 string, a thumbnail
 * image, and a file suffix naming the image format. It is a plain holder with getters and setters
 * and no checks.
 */
package com.ralvalor.cssp.group.bean;

public class ModifyGroupAvatarRequest {
	/**
	 * 群头像base64字符串
	 */
	private String groupAvatar;

	/**
	 * 群头像缩略图
	 */
	private String groupThumbnail;

	/**
	 * 文件类型 JPG PNG
	 */
	private String suffix;

	public String getGroupAvatar() {
		return groupAvatar;
	}

	public void setGroupAvatar(String groupAvatar) {
		this.groupAvatar = groupAvatar;
	}

	public String getGroupThumbnail() {
		return groupThumbnail;
	}

	public void setGroupThumbnail(String groupThumbnail) {
		this.groupThumbnail = groupThumbnail;
	}

	public String getSuffix() {
		return suffix;
	}

	public void setSuffix(String suffix) {
		this.suffix = suffix;
	}	
}
