/*
 * Publishes the application Context in GameContext.context once the host creates the Application.
 */
package org.galvalor.stark.game;

import android.app.Application;

import org.galvalor.stark.game.core.GameContext;

public class GameApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        GameContext.context = this;
    }
}
