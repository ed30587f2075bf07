/*
 * Writes GuessSongPage rows to ObjectBox in a single collect call that both opens and completes
 * the record and returns the assigned id, which put stores back on the entity. Column numbers are
 * cached from GuessSongPage_.
 */
package com.obraren.callshow.base.bean;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

/**
 * Cursor for entity class {@link GuessSongPage}.
 */
public final class GuessSongPageCursor extends Cursor<GuessSongPage> {
  private static final GuessSongPage_.GuessSongPageIdGetter idGetter = GuessSongPage_.__ID_GETTER;

  private final static int idColumn = GuessSongPage_.id.id;
  private final static int pageColumn = GuessSongPage_.page.id;
  private final static int positionColumn = GuessSongPage_.position.id;
  private final static int timeColumn = GuessSongPage_.time.id;
  private final static int hasNextColumn = GuessSongPage_.hasNext.id;

  public GuessSongPageCursor(Transaction tx, long rawCursor, BoxStore boxStore) {
    super(tx, rawCursor, GuessSongPage_.__INSTANCE, boxStore);
  }

  public final long getId(GuessSongPage entity) {
    return idGetter.getId(entity);
  }

  /**
   * Puts an object into its box.
   *
   * @return The ID of the object within its box.
   */
  public final long put(GuessSongPage entity) {
    String id = entity.getId();
    // A null id gets index 0, so its string slot is skipped and the column stays empty.
    int idIndex = id != null ? GuessSongPageCursor.idColumn : 0;
    // Flag 3 combines the opening and completing flags. Only one of the three string slots is used
    // and the byte-array slot is empty; time, page and position fill the long slots, and hasNext
    // goes in as 1 or 0. An entityId of 0 produces a new id.
    long __assignedId = collect313311(cursor, entity.getEntityId(), 3, idIndex, id, 0, null, 0, null, 0, null, timeColumn, entity.getTime(), pageColumn, entity.getPage(), positionColumn, entity.getPosition(), hasNextColumn, (entity.isHasNext() ? 1 : 0), 0, 0, 0, 0, 0, 0, 0, 0);
    // Writing the id back makes a later put of the same object update its row.
    entity.setEntityId(__assignedId);
    return __assignedId;
  }

  @Internal
  static final class GuessSongPageCursorFactory implements CursorFactory<GuessSongPage> {
    @Override
    public Cursor<GuessSongPage> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
      return new GuessSongPageCursor(tx, cursorHandle, boxStoreForEntities);
    }
  }
}
