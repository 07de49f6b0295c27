package com.elmetec.wallpaper.letterbackgrounds.letterpicture;

/**
 * Pairs a parsed settings object with a long value.
 */
public class rotterdam {
    public AppConfig blending;
    public long inside;
}
