/*
 * The field stays null until GameApplication.onCreate has run.
 */
package org.galvalor.stark.game.core;

import android.content.Context;

/**
 * The application's Context, set by GameApplication when the host creates it.
 */
public class GameContext {
    public static Context context;
}
