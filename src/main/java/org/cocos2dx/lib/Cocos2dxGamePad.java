/*
 * Declares JNI entry points that hand gamepad events to native code, each tagged with a player
 * index. The events are key down, key up, analog key pressure, two values for each of the left and
 * right sticks, and state events.
 */
package org.cocos2dx.lib;

/*
 * 用于接收外设输入
 *
 */

public class Cocos2dxGamePad {

    public static  native  void nativeOnKeyPressure(int playerIndex, int key, float pressure);
    public static  native  void nativeOnKeyDown(int playerIndex, int key);
    public static  native  void nativeOnKeyUp(int playerIndex, int key);
    public static  native  void nativeOnLeftStick(int playerIndex, float value1, float value2);
    public static  native  void nativeOnRightStick(int playerIndex, float value1, float value2);
    public static  native  void nativeOnStateEvent(int playerIndex, int key);
    private static final String TAG = "Cocos2dxGamePad";




}
