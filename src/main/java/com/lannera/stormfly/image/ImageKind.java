package com.lannera.stormfly.image;

/**
 * Kind of image to retrieve/save.
 */
public enum ImageKind {
  /**
   * The constant order sets ordinal(), so reordering changes any value derived from it.
   */
  WALLPAPER,
  ICON
}
