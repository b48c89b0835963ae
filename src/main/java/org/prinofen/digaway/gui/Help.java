package org.prinofen.digaway.gui;

import org.prinofen.digaway.render.Sprite;

//Help
public class Help {
	//help values
	public int num;
	public int shows;
	public String title;
	public String text;
	public Sprite image;
	
	//Initialize help
	public Help(int num, String text, String title, Sprite image) {
		// Only num is stored; text, title and image are ignored, so those fields stay null.
		this.num = num;
	}
	
	public static void initializeTips() {
	}
}
