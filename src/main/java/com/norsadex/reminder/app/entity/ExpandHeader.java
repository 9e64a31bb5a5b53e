/*
 * Plain holder of three strings (downarrow, imageName and configName), each with a getter and
 * setter and no default, so every field is null until set.
 */
package com.norsadex.reminder.app.entity;

public class ExpandHeader {
	
	private String downarrow;
	private String imageName;
	private String configName;
	
	public String getDownarrow() {
		return downarrow;
	}
	public void setDownarrow(String downarrow) {
		this.downarrow = downarrow;
	}
	public String getImageName() {
		return imageName;
	}
	public void setImageName(String imageName) {
		this.imageName = imageName;
	}
	public String getConfigName() {
		return configName;
	}
	public void setConfigName(String configName) {
		this.configName = configName;
	}
	
	

}
