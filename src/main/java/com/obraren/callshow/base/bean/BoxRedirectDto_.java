/*
 * Describes BoxRedirectDto to ObjectBox: model entity id 15, six properties with their column ids,
 * entityId as the key, and the id reader and cursor factory. The overridden getters only return
 * static fields, several of which are declared at the end of the class.
 */
package com.obraren.callshow.base.bean;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "BoxRedirectDto".
 */
public final class BoxRedirectDto_ implements EntityInfo<BoxRedirectDto> {

  /**
   * Declared first because every Property below receives it as its entity; placed after them, they
   * would be handed null.
   */
  public final static BoxRedirectDto_ __INSTANCE = new BoxRedirectDto_();

  /**
   * The true flag marks entityId as the key; property ids 1 to 6 are the column numbers
   * BoxRedirectDtoCursor caches.
   */
  public static final Property<BoxRedirectDto> entityId = new Property<>(__INSTANCE, 0, 1, long.class, "entityId", true, "entityId");
  public static final Property<BoxRedirectDto> redirectType = new Property<>(__INSTANCE, 1, 2, int.class, "redirectType");
  public static final Property<BoxRedirectDto> redirectId = new Property<>(__INSTANCE, 2, 3, String.class, "redirectId");
  public static final Property<BoxRedirectDto> refClassifyid = new Property<>(__INSTANCE, 3, 4, String.class, "refClassifyid");
  public static final Property<BoxRedirectDto> title = new Property<>(__INSTANCE, 4, 5, String.class, "title");
  public static final Property<BoxRedirectDto> redirectDtoString = new Property<>(__INSTANCE, 5, 6, String.class, "redirectDtoString");

  /**
   * Kept in ordinal order 0 to 5, matching each property's ordinal argument.
   */
  public final static Property[] __ALL_PROPERTIES = {
    entityId,
    redirectType,
    redirectId,
    refClassifyid,
    title,
    redirectDtoString
  };

  public final static Property __ID_PROPERTY = entityId;

  @Override
  public Class<BoxRedirectDto> getEntityClass() {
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
  public IdGetter<BoxRedirectDto> getIdGetter() {
    return __ID_GETTER;
  }

  @Override
  public CursorFactory<BoxRedirectDto> getCursorFactory() {
    return __CURSOR_FACTORY;
  }

  @Override
  public int getEntityId() {
    return __ENTITY_ID;
  }

  @Internal
  static final class BoxRedirectDtoIdGetter implements IdGetter<BoxRedirectDto> {
    @Override
    public long getId(BoxRedirectDto object) {
      return object.entityId;
    }
  }

  /**
   * The string and int constants here are compile-time constants; the class, factory and id-getter
   * fields are assigned during class initialization.
   */
  public static final String __DB_NAME = "BoxRedirectDto";

  public static final Class<BoxRedirectDto> __ENTITY_CLASS = BoxRedirectDto.class;

  public static final String __ENTITY_NAME = "BoxRedirectDto";

  /**
   * For each cursor the store requests, it builds a BoxRedirectDtoCursor around the native handle.
   */
  public static final CursorFactory<BoxRedirectDto> __CURSOR_FACTORY = new BoxRedirectDtoCursor.BoxRedirectDtoCursorFactory();

  public static final int __ENTITY_ID = 15;

  @Internal
  static final BoxRedirectDtoIdGetter __ID_GETTER = new BoxRedirectDtoIdGetter();

}
