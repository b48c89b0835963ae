/*
 * Tracks up to two touch pointers for the game as a libGDX InputProcessor. touchDown, touchDragged
 * and touchUp record start and end points in HUD camera coordinates into the static multiInputs
 * array. inputsUpdate turns an active drag into a length and an angle, and inputClean resets a
 * pointer. Releasing any touch on the start screen starts a new game. Each handler returns false,
 * so libGDX treats the event as unhandled and can pass it on.
 */
package org.prinofen.digaway;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;

import org.prinofen.digaway.render.Render;

public class Inputs implements InputProcessor {
  /**
   * Per-pointer touch state; the flags are boxed Booleans.
   */
  public static class InputsInfo{
    public Vector3 touchStart, touchEnd;
    public Boolean touched, dragged, touchUp, onButton, used;
    public float vectorLength, vectorAngle;

    public InputsInfo(){
      touchStart = new Vector3();
      touchEnd = new Vector3();
      touched = false;
      dragged = false;
      touchUp = false;
      onButton = false;
      used = false;
    }
  }

  /**
   * Sized for pointers 0 and 1; the handlers ignore higher pointers.
   */
  public static InputsInfo[] multiInputs = new InputsInfo[2];

  /**
   * Fills the static array, so its entries are null until an Inputs is built. Catching the back
   * key keeps it from closing the app on Android.
   */
  Inputs(){
    for(int i = 0; i < 2; i++ ){
      multiInputs[i] = new InputsInfo();
    }
    Gdx.input.setCatchBackKey(true);
  }
  public static void inputsClean(){
    for(int i = 0; i < 2; i++ ){
      inputClean(i);
    }
  }
  /**
   * Leaves used unchanged.
   */
  public static void inputClean(int pointer){
    multiInputs[pointer].touched = false;
    multiInputs[pointer].dragged = false;
    multiInputs[pointer].touchUp = false;
    multiInputs[pointer].onButton = false;
    multiInputs[pointer].vectorLength = 0.0F;
    multiInputs[pointer].vectorAngle = 0.0F;
    multiInputs[pointer].touchStart.setZero();
    multiInputs[pointer].touchEnd.setZero();
  }
  /**
   * Clears used for both pointers and measures each active drag from start to end. Example: start
   * (0,0) and end (3,4) give length 5 and an angle of about 53.13 degrees, counterclockwise from
   * the x axis.
   */
  public static void inputsUpdate(){
    for(int i = 0; i < 2; i++ ){
      multiInputs[i].used = false;
      if (multiInputs[i].dragged) {
        Vector3 vectorChange = new Vector3(multiInputs[i].touchEnd).sub(multiInputs[i].touchStart);
        Vector2 vec2d = new Vector2(vectorChange.x, vectorChange.y);
        multiInputs[i].vectorLength = vec2d.len();
        multiInputs[i].vectorAngle = vec2d.angle();
      }
    }
  }

  @Override
  public boolean keyDown(int keycode) {
    return false;
  }

  @Override
  public boolean keyUp(int keycode) {
    return false;
  }

  @Override
  public boolean keyTyped(char character) {
    return false;
  }

  @Override
  public boolean touchDown(int screenX, int screenY, int pointer, int button) {
    if(pointer < 2) {
      multiInputs[pointer].touched = true;
      // Both points start at the touch, so a drag is measured from here.
      Render.hudCamera.unproject(multiInputs[pointer].touchStart.set(screenX, screenY, 0));
      Render.hudCamera.unproject(multiInputs[pointer].touchEnd.set(screenX, screenY, 0));
      multiInputs[pointer].vectorLength = 0.0F;
    }
    return false;
  }

  @Override
  public boolean touchUp(int screenX, int screenY, int pointer, int button) {
    if(pointer < 2) {
      multiInputs[pointer].touched = false;
      multiInputs[pointer].dragged = false;
      multiInputs[pointer].onButton = false;
      multiInputs[pointer].touchUp = true;
    }

    // Runs for any pointer, including those above 1.
    if(Digaway.game == Digaway.state.START_SCREEN) {
      Digaway.game = Digaway.state.GAME;
      Digaway.doNewGame();
    }
    return false;
  }

  @Override
  public boolean touchDragged(int screenX, int screenY, int pointer) {
    if(pointer < 2) {
      multiInputs[pointer].dragged = true;
      // Only the end point moves; the start stays where the touch began.
      Render.hudCamera.unproject(multiInputs[pointer].touchEnd.set(screenX, screenY, 0));
    }
    return false;
  }

  @Override
  public boolean mouseMoved(int screenX, int screenY) {
    return false;
  }

  @Override
  public boolean scrolled(float amountX, float amountY) {
    return false;
  }
}
