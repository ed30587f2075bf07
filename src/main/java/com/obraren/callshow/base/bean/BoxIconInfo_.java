package com.obraren.callshow.base.bean;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.ToOneGetter;
import io.objectbox.internal.b;
import io.objectbox.internal.c;
import io.objectbox.relation.RelationInfo;
import io.objectbox.relation.ToOne;

/**
 * Properties for entity "BoxIconInfo".
 */
public final class BoxIconInfo_ implements EntityInfo<BoxIconInfo> {

  public static final String __DB_NAME = "BoxIconInfo";

  /**
   * Model id for this entity. It must stay distinct from BoxRedirectDto_, which uses 15.
   */
  public static final int __ENTITY_ID = 14;

  public static final String __ENTITY_NAME = "BoxIconInfo";

  public static final Class<BoxIconInfo> __ENTITY_CLASS = BoxIconInfo.class;

  public static final b<BoxIconInfo> __CURSOR_FACTORY = new BoxIconInfoCursor.BoxIconInfoCursorFactory();

  @Internal
  static final BoxIconInfoIdGetter __ID_GETTER = new BoxIconInfoIdGetter();

  /**
   * Arguments are ordinal, property id, type and name; only entityId is flagged as the key. The
   * property id is the column the cursor writes, so renumbering breaks reading existing rows.
   */
  public static final Property entityId = new Property(0, 1, long.class, "entityId", true, "entityId");
  public static final Property id = new Property(1, 2, String.class, "id");
  public static final Property tabName = new Property(2, 3, String.class, "tabName");
  public static final Property tabType = new Property(3, 4, String.class, "tabType");
  public static final Property beforeTabIcon = new Property(4, 5, String.class, "beforeTabIcon");
  public static final Property afterTabIcon = new Property(5, 6, String.class, "afterTabIcon");
  public static final Property defaultBeforeTabIcon = new Property(6, 7, int.class, "defaultBeforeTabIcon");
  public static final Property defaultAfterTabIcon = new Property(7, 8, int.class, "defaultAfterTabIcon");
  public static final Property redirectType = new Property(8, 9, int.class, "redirectType");
  public static final Property beforeFontColor = new Property(9, 10, String.class, "beforeFontColor");
  public static final Property afterFontColor = new Property(10, 11, String.class, "afterFontColor");
  public static final Property tabIconTransparent = new Property(11, 12, int.class, "tabIconTransparent");
  public static final Property tabTextColorTransparent = new Property(12, 13, int.class, "tabTextColorTransparent");
  public static final Property isGif = new Property(13, 14, boolean.class, "isGif");
  /**
   * Holds the key of the linked BoxRedirectDto. BoxIconInfo has no field for it; the cursor writes
   * it from redirectDtoToOne.getTargetId().
   */
  public static final Property redirectDtoToOneId = new Property(14, 15, long.class, "redirectDtoToOneId");

  /**
   * Listed in ordinal order, 0 to 14, matching the first constructor argument of each property.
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

  public final static Property __ID_PROPERTY = entityId;

  public final static BoxIconInfo_ __INSTANCE = new BoxIconInfo_();

  /**
   * Describes the to-one link from BoxIconInfo to BoxRedirectDto, reached through each entity's
   * redirectDtoToOne field.
   */
  public static final RelationInfo<BoxRedirectDto> redirectDtoToOne = new RelationInfo<>(__INSTANCE, BoxRedirectDto_.__INSTANCE,
    null,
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
  public c<BoxIconInfo> getIdGetter() {
    return __ID_GETTER;
  }

  @Override
  public b<BoxIconInfo> getCursorFactory() {
    return __CURSOR_FACTORY;
  }

  @Override
  public int getEntityId() {
    return __ENTITY_ID;
  }

  @Internal
  static final class BoxIconInfoIdGetter implements c<BoxIconInfo> {
    @Override
    public long a(BoxIconInfo object) {
      return object.entityId;
    }
  }

}
