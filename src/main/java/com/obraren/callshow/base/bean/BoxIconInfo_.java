/*
 * Describes the BoxIconInfo entity to ObjectBox: its names, model entity id 14, fifteen properties
 * with their column ids, the key property and the ToOne relation to BoxRedirectDto. It also
 * supplies the id reader and the cursor factory. The store reaches all of this through the
 * overridden getters, which only return the static fields. BoxIconInfoCursor reads the same
 * property ids as its column numbers, so this table and the cursor must stay in step.
 */
package com.obraren.callshow.base.bean;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.ToOneGetter;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;
import io.objectbox.relation.RelationInfo;
import io.objectbox.relation.ToOne;

/**
 * Properties for entity "BoxIconInfo".
 */
public final class BoxIconInfo_ implements EntityInfo<BoxIconInfo> {

  public static final String __DB_NAME = "BoxIconInfo";

  /**
   * Identifies this entity within the store's model; BoxRedirectDto_ uses 15.
   */
  public static final int __ENTITY_ID = 14;

  public static final String __ENTITY_NAME = "BoxIconInfo";

  public static final Class<BoxIconInfo> __ENTITY_CLASS = BoxIconInfo.class;

  public static final CursorFactory<BoxIconInfo> __CURSOR_FACTORY = new BoxIconInfoCursor.BoxIconInfoCursorFactory();

  /**
   * Shared by BoxIconInfoCursor.getId and getIdGetter; it reads the public entityId field
   * directly.
   */
  @Internal
  static final BoxIconInfoIdGetter __ID_GETTER = new BoxIconInfoIdGetter();

  /**
   * Every Property and the RelationInfo below receive this instance as their entity, so it must be
   * created before them; the fields declared above it do not depend on it.
   */
  public final static BoxIconInfo_ __INSTANCE = new BoxIconInfo_();

  /**
   * After __INSTANCE, arguments are ordinal, property id, type and name; only entityId is flagged
   * as the key. The property id is the column the cursor writes, so renumbering breaks reading
   * existing rows.
   */
  public static final Property<BoxIconInfo> entityId = new Property<>(__INSTANCE, 0, 1, long.class, "entityId", true, "entityId");
  public static final Property<BoxIconInfo> id = new Property<>(__INSTANCE, 1, 2, String.class, "id");
  public static final Property<BoxIconInfo> tabName = new Property<>(__INSTANCE, 2, 3, String.class, "tabName");
  public static final Property<BoxIconInfo> tabType = new Property<>(__INSTANCE, 3, 4, String.class, "tabType");
  public static final Property<BoxIconInfo> beforeTabIcon = new Property<>(__INSTANCE, 4, 5, String.class, "beforeTabIcon");
  public static final Property<BoxIconInfo> afterTabIcon = new Property<>(__INSTANCE, 5, 6, String.class, "afterTabIcon");
  public static final Property<BoxIconInfo> defaultBeforeTabIcon = new Property<>(__INSTANCE, 6, 7, int.class, "defaultBeforeTabIcon");
  public static final Property<BoxIconInfo> defaultAfterTabIcon = new Property<>(__INSTANCE, 7, 8, int.class, "defaultAfterTabIcon");
  public static final Property<BoxIconInfo> redirectType = new Property<>(__INSTANCE, 8, 9, int.class, "redirectType");
  public static final Property<BoxIconInfo> beforeFontColor = new Property<>(__INSTANCE, 9, 10, String.class, "beforeFontColor");
  public static final Property<BoxIconInfo> afterFontColor = new Property<>(__INSTANCE, 10, 11, String.class, "afterFontColor");
  public static final Property<BoxIconInfo> tabIconTransparent = new Property<>(__INSTANCE, 11, 12, int.class, "tabIconTransparent");
  public static final Property<BoxIconInfo> tabTextColorTransparent = new Property<>(__INSTANCE, 12, 13, int.class, "tabTextColorTransparent");
  public static final Property<BoxIconInfo> isGif = new Property<>(__INSTANCE, 13, 14, boolean.class, "isGif");
  /**
   * Unlike the others, this property has no field on BoxIconInfo: after the name it passes false
   * for the key flag and true for the virtual flag. Its value comes from the ToOne's target id
   * when the cursor writes.
   */
  public static final Property<BoxIconInfo> redirectDtoToOneId = new Property<>(__INSTANCE, 14, 15, long.class, "redirectDtoToOneId", false, true, "redirectDtoToOneId", null, null);

  /**
   * Listed in ordinal order, 0 to 14, matching the ordinal argument of each property.
   */
  public final static Property[] __ALL_PROPERTIES = {
    entityId,
    id,
    tabName,
    tabType,
    beforeTabIcon,
    afterTabIcon,
    defaultBeforeTabIcon,
    defaultAfterTabIcon,
    redirectType,
    beforeFontColor,
    afterFontColor,
    tabIconTransparent,
    tabTextColorTransparent,
    isGif,
    redirectDtoToOneId
  };

  /**
   * Reported by getIdProperty; it is the one Property built with the key flag set.
   */
  public final static Property __ID_PROPERTY = entityId;

  /**
   * Ties BoxIconInfo to BoxRedirectDto_ through the redirectDtoToOneId column; the anonymous
   * getter returns each object's ToOne field so the store can read or set the link.
   */
  public static final RelationInfo<BoxIconInfo, BoxRedirectDto> redirectDtoToOne = new RelationInfo<>(__INSTANCE, BoxRedirectDto_.__INSTANCE,
    redirectDtoToOneId,
    new ToOneGetter<BoxIconInfo>() {
      @Override
      public ToOne<BoxRedirectDto> getToOne(BoxIconInfo entity) {
        return entity.redirectDtoToOne;
      }
    });

  @Override
  public Class<BoxIconInfo> getEntityClass() {
    return __ENTITY_CLASS;
  }

  @Override
  public String getEntityName() {
    return __ENTITY_NAME;
  }

  @Override
  public String getDbName() {
    return __DB_NAME;
  }

  @Override
  public Property[] getAllProperties() {
    return __ALL_PROPERTIES;
  }

  @Override
  public Property getIdProperty() {
    return __ID_PROPERTY;
  }

  @Override
  public IdGetter<BoxIconInfo> getIdGetter() {
    return __ID_GETTER;
  }

  @Override
  public CursorFactory<BoxIconInfo> getCursorFactory() {
    return __CURSOR_FACTORY;
  }

  @Override
  public int getEntityId() {
    return __ENTITY_ID;
  }

  /**
   * Returns the key straight from the public field without touching the store.
   */
  @Internal
  static final class BoxIconInfoIdGetter implements IdGetter<BoxIconInfo> {
    @Override
    public long getId(BoxIconInfo object) {
      return object.entityId;
    }
  }

}
