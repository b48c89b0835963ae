/*
 * Holds one help entry: its number, title, text and picture, with a show counter starting at zero.
 */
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
		// Arguments arrive as text then title, the opposite of the field order.
		this.num = num;
		this.text = text;
		this.title = title;
		this.image = image;
	}
	
	public static void initializeTips() {
	}
}
