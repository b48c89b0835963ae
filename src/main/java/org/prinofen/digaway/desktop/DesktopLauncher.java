/*
 * Starts the game in a 1280 by 720 desktop window through the LWJGL3 backend, with keyboard
 * controls on and logging services handed to the game.
 */
package org.prinofen.digaway.desktop;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

import org.prinofen.digaway.Digaway;

public class DesktopLauncher {
	public static void main(String[] args) {
		// turns on the keyboard controls
		Digaway.isPlatformPC = true;
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("Digaway");
		config.setWindowedMode(1280, 720);
		new Lwjgl3Application(new Digaway(new LoggingGoogleServices()), config);
	}
}
