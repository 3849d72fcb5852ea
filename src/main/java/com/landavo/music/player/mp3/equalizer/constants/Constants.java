package com.landavo.music.player.mp3.equalizer.constants;

/**
 * Fixed values shared by the screens.
 */
public class Constants {
    // App id the bubble ads are requested under.
    public static final String appNextId = "music-player-equalizer";
}
