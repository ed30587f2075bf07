/*
 * Writes BoxIconInfo objects into the ObjectBox store. put first saves a pending related
 * BoxRedirectDto, then streams the entity's values to the native cursor in three collect calls.
 * The first call opens the record, and the last passes the current entityId as key and returns the
 * assigned id. Column numbers are cached from the property table in BoxIconInfo_, and the nested
 * factory is what BoxIconInfo_ hands to the store for creating these cursors.
 */
package com.obraren.callshow.base.bean;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.relation.ToOne;

/**
 * Cursor for entity class {@link BoxIconInfo}.
 */
public final class BoxIconInfoCursor extends Cursor<BoxIconInfo> {
  /**
   * Shared id reader from BoxIconInfo_; getId just returns the entity's entityId through it.
   */
  private static final BoxIconInfo_.BoxIconInfoIdGetter idGetter = BoxIconInfo_.__ID_GETTER;

  /**
   * Each cached property id is the column number passed with its value to the collect calls.
   */
  private final static int idColumn = BoxIconInfo_.id.id;
  private final static int tabNameColumn = BoxIconInfo_.tabName.id;
  private final static int tabTypeColumn = BoxIconInfo_.tabType.id;
  private final static int beforeTabIconColumn = BoxIconInfo_.beforeTabIcon.id;
  private final static int afterTabIconColumn = BoxIconInfo_.afterTabIcon.id;
  private final static int defaultBeforeTabIconColumn = BoxIconInfo_.defaultBeforeTabIcon.id;
  private final static int defaultAfterTabIconColumn = BoxIconInfo_.defaultAfterTabIcon.id;
  private final static int redirectTypeColumn = BoxIconInfo_.redirectType.id;
  private final static int beforeFontColorColumn = BoxIconInfo_.beforeFontColor.id;
  private final static int afterFontColorColumn = BoxIconInfo_.afterFontColor.id;
  private final static int tabIconTransparentColumn = BoxIconInfo_.tabIconTransparent.id;
  private final static int tabTextColorTransparentColumn = BoxIconInfo_.tabTextColorTransparent.id;
  private final static int isGifColumn = BoxIconInfo_.isGif.id;
  private final static int redirectDtoToOneIdColumn = BoxIconInfo_.redirectDtoToOneId.id;

  public BoxIconInfoCursor(Transaction tx, long rawCursor, BoxStore boxStore) {
    super(tx, rawCursor, BoxIconInfo_.__INSTANCE, boxStore);
  }

  public final long getId(BoxIconInfo entity) {
    return idGetter.getId(entity);
  }

  /**
   * Puts an object into its box.
   *
   * @return The ID of the object within its box.
   */
  public final long put(BoxIconInfo entity) {
    ToOne<BoxRedirectDto> redirectDtoToOne = entity.redirectDtoToOne;
    // True when the ToOne holds a target object that still needs saving; putting it first gives it
    // an id before that id is written as the foreign key below.
    if (redirectDtoToOne != null && redirectDtoToOne.internalRequiresPutTarget()) {
      Cursor<BoxRedirectDto> targetCursor = getRelationTargetCursor(BoxRedirectDto.class);
      try {
        redirectDtoToOne.internalPutTarget(targetCursor);
      } finally {
        // Closed in finally so the target cursor is released even if the nested put throws.
        targetCursor.close();
      }
    }
    String id = entity.getId();
    // A null string gets column index 0, which makes collect skip that slot so the column is left
    // absent; e.g. a null tabName gives tabNameIndex 0 and nothing is written for it.
    int idIndex = id != null ? BoxIconInfoCursor.idColumn : 0;
    String tabName = entity.getTabName();
    int tabNameIndex = tabName != null ? BoxIconInfoCursor.tabNameColumn : 0;
    String tabType = entity.getTabType();
    int tabTypeIndex = tabType != null ? BoxIconInfoCursor.tabTypeColumn : 0;
    String beforeTabIcon = entity.getBeforeTabIcon();
    int beforeTabIconIndex = beforeTabIcon != null ? BoxIconInfoCursor.beforeTabIconColumn : 0;
    // Flag 1 opens a new record; the key is only supplied on the closing call, so 0 is passed
    // here.
    collect400000(cursor, 0, 1, idIndex, id, tabNameIndex, tabName, tabTypeIndex, tabType, beforeTabIconIndex, beforeTabIcon);
    String afterTabIcon = entity.getAfterTabIcon();
    int afterTabIconIndex = afterTabIcon != null ? BoxIconInfoCursor.afterTabIconColumn : 0;
    String beforeFontColor = entity.getBeforeFontColor();
    int beforeFontColorIndex = beforeFontColor != null ? BoxIconInfoCursor.beforeFontColorColumn : 0;
    String afterFontColor = entity.getAfterFontColor();
    int afterFontColorIndex = afterFontColor != null ? BoxIconInfoCursor.afterFontColorColumn : 0;
    // Flag 0 continues the record: three more strings, an unused byte-array slot (index 0), the
    // related row's id (0 when nothing is linked), and the five int fields in the remaining
    // numeric slots.
    collect313311(cursor, 0, 0, afterTabIconIndex, afterTabIcon, beforeFontColorIndex, beforeFontColor, afterFontColorIndex, afterFontColor, 0, null, redirectDtoToOneIdColumn, entity.redirectDtoToOne.getTargetId(), defaultBeforeTabIconColumn, entity.getDefaultBeforeTabIcon(), defaultAfterTabIconColumn, entity.getDefaultAfterTabIcon(), redirectTypeColumn, entity.getRedirectType(), tabIconTransparentColumn, entity.getTabIconTransparent(), tabTextColorTransparentColumn, entity.getTabTextColorTransparent(), 0, 0, 0, 0);
    // Flag 2 completes the record and returns its id: entityId 0 gets a fresh id, while a nonzero
    // entityId replaces the row with that id. The boolean is stored as 1 or 0.
    long __assignedId = collect004000(cursor, entity.entityId, 2, isGifColumn, (entity.isGif() ? 1 : 0), 0, 0, 0, 0, 0, 0);
    // Writing the id back means a second put of the same object updates its row instead of
    // inserting another.
    entity.entityId = __assignedId;
    // Attaching the store lets the entity's ToOne resolve its target after this put.
    attachBoxStore(entity);
    return __assignedId;
  }

  private void attachBoxStore(BoxIconInfo object) {
    object.__boxStore = boxStoreForEntities;
  }

  /**
   * Returned by BoxIconInfo_.getCursorFactory; each call wraps a native cursor handle in a new
   * BoxIconInfoCursor.
   */
  @Internal
  static final class BoxIconInfoCursorFactory implements CursorFactory<BoxIconInfo> {
    @Override
    public Cursor<BoxIconInfo> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
      return new BoxIconInfoCursor(tx, cursorHandle, boxStoreForEntities);
    }
  }
}
