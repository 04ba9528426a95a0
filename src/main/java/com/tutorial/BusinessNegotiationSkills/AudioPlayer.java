/*
 * Lists the player statuses; their names are what the status broadcast carries as a string extra.
 */
package com.tutorial.BusinessNegotiationSkills;

/**
 * The audio player's statuses, as its status broadcast names them.
 */
public final class AudioPlayer {
    private AudioPlayer() {
    }

    public enum Status {
        Playing,
        Paused,
        Stopped
    }
}
