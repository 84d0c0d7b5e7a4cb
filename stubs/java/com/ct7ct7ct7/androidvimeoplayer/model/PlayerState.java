// Stand-in for com.ct7ct7ct7.androidvimeoplayer.model.PlayerState (androidvimeoplayer library, not
// served by Maven Central): the states the plain stand-in player can be in.
package com.ct7ct7ct7.androidvimeoplayer.model;

public enum PlayerState {
    UNKNOWN,
    READY,
    PAUSED
}
