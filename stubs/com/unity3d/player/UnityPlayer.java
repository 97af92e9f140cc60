package com.unity3d.player;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Unity engine's player, which hosts this plug-in in a real game. It only prints each
 * message the plug-in sends to the game and keeps it in {@link #messages}, so a run can read it.
 */
public class UnityPlayer {

    public static final List<String[]> messages = new ArrayList<>();

    public static void UnitySendMessage(String gameObject, String method, String message) {
        // Only records; real Unity delivers to the named object's method.
        System.out.println("UnitySendMessage(" + gameObject + ", " + method + ", " + message + ")");
        synchronized (messages) {
            messages.add(new String[]{gameObject, method, message});
        }
    }
}
