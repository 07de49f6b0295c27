/*
 * Holds an AppConfig in blending alongside a long value in inside.
 */
package com.elmetec.wallpaper.letterbackgrounds.letterpicture;

public class VersionedConfig {
    public AppConfig blending;
    public long inside;
}
