package com.lannera.stormfly.data;

import android.database.Cursor;

/**
 * Base class for objects that are reflected by a Cursor.
 */
public abstract class CursorRecord {
  private boolean found;

  /**
   * The cursor is always closed, so subclasses must copy everything they need inside
   * loadFromCursor. A null or empty cursor leaves found false.
   */
  public CursorRecord(Cursor cursor) {
    found = cursor != null && cursor.moveToFirst();
    if (found) {
      loadFromCursor(cursor);
    }
    if (cursor != null) {
      cursor.close();
    }
  }

  public boolean isFound() {
    return found;
  }

  /**
   * This is invoked from the base constructor, so it runs before the subclass's own field
   * initializers.
   */
  protected abstract void loadFromCursor(Cursor cursor);
}
