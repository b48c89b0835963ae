/*
 * Holds a sprite's draw transform, a pixel offset, a rotation angle in degrees and a scale. The
 * defaults are no offset, no rotation and scale 1. set overwrites all four values.
 */
package org.prinofen.digaway.render;

import org.prinofen.digaway.Lib;

public class DrawRule {

	public Lib.Vec2f offset = new Lib.Vec2f(0,0);
	public float angle = 0;
	public float zoom = 1;

	public DrawRule() {

	}

	public DrawRule(float offsetX, float offsetY, float angle, float zoom) {
		set(offsetX, offsetY, angle, zoom);
	}

	public void set(float offsetX, float offsetY, float angle, float zoom) {
		this.offset.x = offsetX;
		this.offset.y = offsetY;
		this.angle = angle;
		this.zoom = zoom;
	}
}
