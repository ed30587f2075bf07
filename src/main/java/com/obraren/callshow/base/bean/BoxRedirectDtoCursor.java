/*
 * Writes BoxRedirectDto rows for ObjectBox. put sends the four string columns in an opening
 * collect call and the int redirectType in a closing call, which returns the id the store
 * assigned. The redirectUrl array has no column and is not written. Column numbers come from the
 * property table in BoxRedirectDto_, whose factory creates these cursors.
 */
package com.obraren.callshow.base.bean;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

/**
 * Cursor for entity class {@link BoxRedirectDto}.
 */
public final class BoxRedirectDtoCursor extends Cursor<BoxRedirectDto> {
  private static final BoxRedirectDto_.BoxRedirectDtoIdGetter idGetter = BoxRedirectDto_.__ID_GETTER;

  private final static int redirectTypeColumn = BoxRedirectDto_.redirectType.id;
  private final static int redirectIdColumn = BoxRedirectDto_.redirectId.id;
  private final static int refClassifyidColumn = BoxRedirectDto_.refClassifyid.id;
  private final static int titleColumn = BoxRedirectDto_.title.id;
  private final static int redirectDtoStringColumn = BoxRedirectDto_.redirectDtoString.id;

  public BoxRedirectDtoCursor(Transaction tx, long rawCursor, BoxStore boxStore) {
    super(tx, rawCursor, BoxRedirectDto_.__INSTANCE, boxStore);
  }

  public final long getId(BoxRedirectDto entity) {
    return idGetter.getId(entity);
  }

  /**
   * Puts an object into its box.
   *
   * @return The ID of the object within its box.
   */
  public final long put(BoxRedirectDto entity) {
    String redirectId = entity.getRedirectId();
    // A null string gets index 0, so its slot is skipped and the column stays empty; e.g. a null
    // title sends 0 with no value.
    int redirectIdIndex = redirectId != null ? BoxRedirectDtoCursor.redirectIdColumn : 0;
    String refClassifyid = entity.getRefClassifyid();
    int refClassifyidIndex = refClassifyid != null ? BoxRedirectDtoCursor.refClassifyidColumn : 0;
    String title = entity.getTitle();
    int titleIndex = title != null ? BoxRedirectDtoCursor.titleColumn : 0;
    String redirectDtoString = entity.redirectDtoString;
    int redirectDtoStringIndex = redirectDtoString != null ? BoxRedirectDtoCursor.redirectDtoStringColumn : 0;
    // Flag 1 starts the record; the key is only supplied on the closing call.
    collect400000(cursor, 0, 1, redirectIdIndex, redirectId, refClassifyidIndex, refClassifyid, titleIndex, title, redirectDtoStringIndex, redirectDtoString);
    // Flag 2 closes the record: entityId 0 yields a new id, and a nonzero id overwrites that row.
    // The unused long slots are passed as 0.
    long __assignedId = collect004000(cursor, entity.entityId, 2, redirectTypeColumn, entity.getRedirectType(), 0, 0, 0, 0, 0, 0);
    // Stored back so a repeated put updates the same row; unlike BoxIconInfoCursor, no box store
    // is attached, since this entity has no relations.
    entity.entityId = __assignedId;
    return __assignedId;
  }

  @Internal
  static final class BoxRedirectDtoCursorFactory implements CursorFactory<BoxRedirectDto> {
    @Override
    public Cursor<BoxRedirectDto> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
      return new BoxRedirectDtoCursor(tx, cursorHandle, boxStoreForEntities);
    }
  }
}
