package org.prinofen.digaway.gui;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import org.prinofen.digaway.Lib;
import org.prinofen.digaway.MyAudio;

//Button
public class Button {
	//active button boolean
	public boolean isHolded;//holding
	/**
	 * Set elsewhere and consumed by isClicked(), which clears it, so each click is reported once.
	 */
	public boolean isClicked;//click
	public boolean isActivated;//active

	//button object
	public Lib.Vec2f position;//position
	public Lib.Vec2f offset;// axis
	public Lib.Vec2 size;//size

	/**
	 * Drawn in the normal state; textureActive is used when the button is active.
	 */
	public TextureRegion texture;//texture
	public TextureRegion textureActive;//active button texture
	
	public boolean isSticky; //locked button

	//UI Button create
	public Button(Lib.Vec2f position, Lib.Vec2 size, Lib.Vec2f offset, TextureRegion texture, TextureRegion textureActive, boolean isSticky) {
		this.position = position;//position
		this.size = size;//size
		this.offset = offset;//button offset axis
		this.texture = texture;//Button texture
		this.textureActive = textureActive;//active button texture
		
		this.isSticky = isSticky;//locked button
	}
	
	//Button create, same texture for normal and active state
	public Button(Lib.Vec2f position, Lib.Vec2 size, Lib.Vec2f offset, TextureRegion texture, boolean isSticky) {
		// Passing the same region twice makes the active state look identical to the normal one.
		this(position, size, offset, texture, texture, isSticky);//call first constuctor
	}
	
	/**
	 * Vectors are allocated so callers can set fields without null checks; textures stay null
	 * until setTexture is called.
	 */
	public Button() {
		position = new Lib.Vec2f();
		size = new Lib.Vec2();
		offset = new Lib.Vec2f();
	}
	
	public void setTexture(TextureRegion texture, TextureRegion textureActive) {//set texture
		this.texture = texture;
		this.textureActive = textureActive;
	}
	public void setTexture(TextureRegion texture) {//set texture
		this.texture = texture;
		this.textureActive = texture;
	}
	
	/**
	 * Reading the click resets it and plays sound 2, so calling this twice in one frame returns
	 * true only the first time.
	 */
	public boolean isClicked() {//button click
		if (isClicked) {
			MyAudio.soundPlay(2);
			isClicked = false;
			return true;
		}
		return false;
	}
}
