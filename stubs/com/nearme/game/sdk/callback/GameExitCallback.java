/*
 * Stand-in for the game center's exit callback, which is not rebuilt here.
 */
package com.nearme.game.sdk.callback;

public interface GameExitCallback {
    void exitGame();
}
