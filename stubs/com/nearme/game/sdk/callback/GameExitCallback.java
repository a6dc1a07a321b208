// Stand-in for the game center SDK (not available here).
package com.nearme.game.sdk.callback;

public interface GameExitCallback {
    void exitGame();
}
