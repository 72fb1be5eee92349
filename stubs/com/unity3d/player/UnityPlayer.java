// Stand-in for the Unity player (the engine is not rebuilt here). It is a plain view in place of
// the game, remembers the activity it was made for, and prints every message the app sends to
// the game as one line: "UnitySendMessage <object> <method> <message>".
package com.unity3d.player;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {
    public static Activity currentActivity;

    public UnityPlayer(Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
        if (context instanceof Activity) {
            currentActivity = (Activity) context;
        }
    }

    public static void UnitySendMessage(String object, String method, String message) {
        System.out.println("UnitySendMessage " + object + " " + method + " " + message);
    }

    public void resume() {
    }

    public void pause() {
    }

    public void destroy() {
    }

    public void windowFocusChanged(boolean hasFocus) {
    }
}
