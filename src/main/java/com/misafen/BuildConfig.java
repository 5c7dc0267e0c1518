package com.misafen;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
