package com.elmetec.wallpaper.letterbackgrounds.letterpicture;

/** Settings JSON read from the "advise" preference; field names match the JSON keys. */
public class AppConfig {
  public String talib;
  /**
   * queries takes its first-run layout branch only when the rotation and ananta sum is strictly
   * greater than this.
   */
  public long bitch;
  public String automation;
  public String cinnamon;
  public String ribbon;
  /**
   * May be absent. queries replaces null with an empty string before building an AdRule from it.
   */
  public String inspiron31;
  public String inspiron32;
  public long expenses;
  public long lokesh;
  public long trillion;
  public long believes;

  public String inspiron11;
  public String inspiron12;
  public String inspiron21;
  public String inspiron22;
  public String inspiron41;
  public String inspiron42;

}
