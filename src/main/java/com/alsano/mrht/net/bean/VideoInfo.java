/*
 * Holds a videoPath, thum paths, mSelectedImgPath, the isPostEdit flag and postImage;
 * Serializable.
 */
package com.alsano.mrht.net.bean;

import java.io.Serializable;

public class VideoInfo implements Serializable{
	public String videoPath;
	public String[] thum;
	public String mSelectedImgPath;
	public boolean isPostEdit;
	public String postImage;
}
