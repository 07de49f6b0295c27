package com.elmetec.wallpaper.letterbackgrounds.letterpicture;

/**
 * Pairs a parsed settings object with a long value.
 */
public class rotterdam {
    public thighs blending;
    public long inside;
}
