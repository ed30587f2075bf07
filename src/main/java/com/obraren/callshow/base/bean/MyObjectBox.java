/*
 * Builds the ObjectBox store setup for the app's eleven entities. getModel writes each entity's
 * name, entity id, property names, types, flags and ids with their uids into a byte array, and
 * builder() feeds that array to a new BoxStoreBuilder and then registers each entity's _ metadata
 * class, which brings the cursor factory and key getter. Both lists name the same eleven entities
 * in the same order, and each __ENTITY_ID in a _ class equals the id its buildEntity method
 * declares. The class holds no state.
 */
package com.obraren.callshow.base.bean;

import io.objectbox.BoxStoreBuilder;
import io.objectbox.ModelBuilder;
import io.objectbox.ModelBuilder.EntityBuilder;
import io.objectbox.model.EntityFlags;
import io.objectbox.model.PropertyFlags;
import io.objectbox.model.PropertyType;

/**
 * The store's model: every entity of this package with the entity and property ids its _ class
 * declares. Each id comes with a uid that must stay the same once a store file exists, or the
 * stored data no longer matches the model.
 */
public class MyObjectBox {

    /**
     * Each call creates a new BoxStoreBuilder from a freshly built model; getModel runs again
     * every time.
     */
    public static BoxStoreBuilder builder() {
        BoxStoreBuilder builder = new BoxStoreBuilder(getModel());
        // Each call registers an EntityInfo whose entity id must match the model, e.g.
        // CallLogEntity_ declares 19 and buildEntityCallLogEntity uses id(19, ...).
        builder.entity(ThemeData_.__INSTANCE);
        builder.entity(BoxIconInfo_.__INSTANCE);
        builder.entity(BoxRedirectDto_.__INSTANCE);
        builder.entity(TempRing_.__INSTANCE);
        builder.entity(GuessSongPage_.__INSTANCE);
        builder.entity(RingPage_.__INSTANCE);
        builder.entity(CallLogEntity_.__INSTANCE);
        builder.entity(CollectedRing_.__INSTANCE);
        builder.entity(CustomCallEntity_.__INSTANCE);
        builder.entity(SearchHistory_.__INSTANCE);
        builder.entity(ShowItem_.__INSTANCE);
        return builder;
    }

    /**
     * Each buildEntity method opens one entity with modelBuilder.entity and closes it with
     * entityDone, so they run one after another, never nested.
     */
    private static byte[] getModel() {
        ModelBuilder modelBuilder = new ModelBuilder();
        // The last entity id and uid equal ShowItem's, the highest entity id declared below, 23; a
        // new entity would take id 24 with a new uid and move this line with it.
        modelBuilder.lastEntityId(23, 3956296606201490033L);
        // Matches the only index in this model, the one on BoxIconInfo's redirectDtoToOneId with
        // indexId 1 and the same uid.
        modelBuilder.lastIndexId(1, 3969789693620274509L);

        buildEntityThemeData(modelBuilder);
        buildEntityBoxIconInfo(modelBuilder);
        buildEntityBoxRedirectDto(modelBuilder);
        buildEntityTempRing(modelBuilder);
        buildEntityGuessSongPage(modelBuilder);
        buildEntityRingPage(modelBuilder);
        buildEntityCallLogEntity(modelBuilder);
        buildEntityCollectedRing(modelBuilder);
        buildEntityCustomCallEntity(modelBuilder);
        buildEntitySearchHistory(modelBuilder);
        buildEntityShowItem(modelBuilder);

        // The serialized model bytes that the BoxStoreBuilder constructor in builder() takes.
        return modelBuilder.build();
    }

    /**
     * ThemeData's property ids are neither contiguous nor in declaration order: the 24 properties
     * use ids from 1 to 27, and lastPropertyId names 27, detailCoverUrl, the highest, so a new
     * property would take 28.
     */
    private static void buildEntityThemeData(ModelBuilder modelBuilder) {
        EntityBuilder entityBuilder = modelBuilder.entity("ThemeData");
        entityBuilder.id(2, 1943205805754493850L).lastPropertyId(27, 3555698077595355121L);
        // USE_NO_ARG_CONSTRUCTOR lets the store create objects through the public no-argument
        // constructor when reading; every entity in this model carries it.
        entityBuilder.flags(EntityFlags.USE_NO_ARG_CONSTRUCTOR);

        // Property id 1, a Long flagged ID, is the row key in every entity of this model.
        entityBuilder.property("entityId", PropertyType.Long).id(1, 3755082857006731723L).flags(PropertyFlags.ID);
        entityBuilder.property("id", PropertyType.String).id(2, 4596002250564044646L);
        entityBuilder.property("imageUrl", PropertyType.String).id(3, 4084216102009993720L);
        // Listed fourth yet numbered 27: a property is identified by its id and uid, not by where
        // it appears.
        entityBuilder.property("detailCoverUrl", PropertyType.String).id(27, 3555698077595355121L);
        entityBuilder.property("shareUrl", PropertyType.String).id(23, 1217410279629212652L);
        entityBuilder.property("title", PropertyType.String).id(4, 4439923194059048203L);
        entityBuilder.property("showTitle", PropertyType.String).id(18, 2258916351483892797L);
        entityBuilder.property("ringUrl", PropertyType.String).id(20, 3485068234327694950L);
        entityBuilder.property("videoUrl", PropertyType.String).id(5, 4105395949293558559L);
        // Int, Long and Bool properties here carry NOT_NULL, while the String properties carry no
        // flag, so strings may be left unset where the cursors pass 0 for a null.
        entityBuilder.property("likeCount", PropertyType.Int).id(6, 1247163327410952806L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("type", PropertyType.Int).id(7, 4040604895778347708L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("author", PropertyType.String).id(11, 1250238462576741462L);
        entityBuilder.property("templateType", PropertyType.Int).id(16, 4400142659146372293L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("path", PropertyType.String).id(8, 3625798917490886597L);
        entityBuilder.property("isLike", PropertyType.Bool).id(9, 1254834573318904672L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("isCurrentTheme", PropertyType.Bool).id(10, 4453131612783835664L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("isTheme", PropertyType.Bool).id(22, 1757905467790057603L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("isLocal", PropertyType.Bool).id(24, 1542286201756398523L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("videoDownloadID", PropertyType.Long).id(15, 3903191759166090713L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("isVideoDownloadSuccess", PropertyType.Bool).id(13, 1789357118618269602L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("isImageDownloadSuccess", PropertyType.Bool).id(14, 4475150148040235373L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("phoneNumber", PropertyType.String).id(19, 2226274707640807974L);
        entityBuilder.property("ringtone", PropertyType.String).id(21, 4381992825303206124L);
        entityBuilder.property("isRecordAudio", PropertyType.Bool).id(25, 2263833762925629235L).flags(PropertyFlags.NOT_NULL);

        entityBuilder.entityDone();
    }

    private static void buildEntityBoxIconInfo(ModelBuilder modelBuilder) {
        EntityBuilder entityBuilder = modelBuilder.entity("BoxIconInfo");
        // BoxIconInfo has entity id 14, and its highest property id, 15, is the relation below.
        entityBuilder.id(14, 4084576544225562992L).lastPropertyId(15, 1997600252283740677L);
        entityBuilder.flags(EntityFlags.USE_NO_ARG_CONSTRUCTOR);

        entityBuilder.property("entityId", PropertyType.Long).id(1, 1497632853746677946L).flags(PropertyFlags.ID);
        entityBuilder.property("id", PropertyType.String).id(2, 1442003393785226824L);
        entityBuilder.property("tabName", PropertyType.String).id(3, 1790217097116138099L);
        entityBuilder.property("tabType", PropertyType.String).id(4, 1997928789638283330L);
        entityBuilder.property("beforeTabIcon", PropertyType.String).id(5, 3691175110460240418L);
        entityBuilder.property("afterTabIcon", PropertyType.String).id(6, 1657450509273619462L);
        entityBuilder.property("defaultBeforeTabIcon", PropertyType.Int).id(7, 3993165884599497052L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("defaultAfterTabIcon", PropertyType.Int).id(8, 3880050565614660028L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("redirectType", PropertyType.Int).id(9, 1180677078995254490L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("beforeFontColor", PropertyType.String).id(10, 4508200285998226440L);
        entityBuilder.property("afterFontColor", PropertyType.String).id(11, 4529129917524375885L);
        entityBuilder.property("tabIconTransparent", PropertyType.Int).id(12, 3878392930846409370L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("tabTextColorTransparent", PropertyType.Int).id(13, 3922321102937659049L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("isGif", PropertyType.Bool).id(14, 1325607518322378796L).flags(PropertyFlags.NOT_NULL);
        // Stores the key of a BoxRedirectDto row for the relation field redirectDtoToOne; VIRTUAL
        // marks a property not backed by a field of that name in the entity class. INDEXED with
        // INDEX_PARTIAL_SKIP_ZERO indexes only rows with a nonzero key, so an icon with no target
        // (0) stays out of the index.
        entityBuilder.property("redirectDtoToOneId", "BoxRedirectDto", "redirectDtoToOne", PropertyType.Relation).id(15, 1997600252283740677L)
                .flags(PropertyFlags.NOT_NULL | PropertyFlags.VIRTUAL | PropertyFlags.INDEXED | PropertyFlags.INDEX_PARTIAL_SKIP_ZERO).indexId(1, 3969789693620274509L);

        entityBuilder.entityDone();
    }

    /**
     * Target of BoxIconInfo's relation: its entityId, property id 1, is the value
     * redirectDtoToOneId holds.
     */
    private static void buildEntityBoxRedirectDto(ModelBuilder modelBuilder) {
        EntityBuilder entityBuilder = modelBuilder.entity("BoxRedirectDto");
        // lastPropertyId(6, ...) equals redirectDtoString's id and uid.
        entityBuilder.id(15, 4224045823854157869L).lastPropertyId(6, 4029739506638477703L);
        entityBuilder.flags(EntityFlags.USE_NO_ARG_CONSTRUCTOR);

        entityBuilder.property("entityId", PropertyType.Long).id(1, 1946775851863106875L).flags(PropertyFlags.ID);
        entityBuilder.property("redirectType", PropertyType.Int).id(2, 3986017717567063021L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("redirectId", PropertyType.String).id(3, 4371868805429966042L);
        entityBuilder.property("refClassifyid", PropertyType.String).id(4, 3964675134297458122L);
        entityBuilder.property("title", PropertyType.String).id(5, 1748668956720973227L);
        entityBuilder.property("redirectDtoString", PropertyType.String).id(6, 4029739506638477703L);

        entityBuilder.entityDone();
    }

    /**
     * TempRing has only String properties besides its key, so no property here carries NOT_NULL.
     */
    private static void buildEntityTempRing(ModelBuilder modelBuilder) {
        EntityBuilder entityBuilder = modelBuilder.entity("TempRing");
        // Entity id 16, with lastPropertyId 5 naming musicUrl.
        entityBuilder.id(16, 4214492279581514270L).lastPropertyId(5, 1526666114437570610L);
        entityBuilder.flags(EntityFlags.USE_NO_ARG_CONSTRUCTOR);

        entityBuilder.property("entityId", PropertyType.Long).id(1, 1842632737034247943L).flags(PropertyFlags.ID);
        entityBuilder.property("title", PropertyType.String).id(2, 1180094985183302015L);
        entityBuilder.property("singer", PropertyType.String).id(3, 4202593190564138193L);
        entityBuilder.property("coverUrl", PropertyType.String).id(4, 4303789576934755797L);
        entityBuilder.property("musicUrl", PropertyType.String).id(5, 1526666114437570610L);

        entityBuilder.entityDone();
    }

    /**
     * GuessSongPage and RingPage have the same six property names and types but different entity
     * ids, 17 and 18, and their own uids, so they are stored apart.
     */
    private static void buildEntityGuessSongPage(ModelBuilder modelBuilder) {
        EntityBuilder entityBuilder = modelBuilder.entity("GuessSongPage");
        entityBuilder.id(17, 4094952119785409356L).lastPropertyId(6, 4051084475424601347L);
        entityBuilder.flags(EntityFlags.USE_NO_ARG_CONSTRUCTOR);

        entityBuilder.property("entityId", PropertyType.Long).id(1, 1922686962533190978L).flags(PropertyFlags.ID);
        entityBuilder.property("id", PropertyType.String).id(2, 2023009911878129807L);
        entityBuilder.property("page", PropertyType.Int).id(3, 4188255032545466551L).flags(PropertyFlags.NOT_NULL);
        // page and position are Ints and time a Long, all NOT_NULL.
        entityBuilder.property("position", PropertyType.Int).id(4, 4088209734932260305L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("time", PropertyType.Long).id(5, 1717998069668809117L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("hasNext", PropertyType.Bool).id(6, 4051084475424601347L).flags(PropertyFlags.NOT_NULL);

        entityBuilder.entityDone();
    }

    private static void buildEntityRingPage(ModelBuilder modelBuilder) {
        EntityBuilder entityBuilder = modelBuilder.entity("RingPage");
        // RingPage's lastPropertyId(6, ...) names hasNext, as in GuessSongPage, but with its own
        // uid.
        entityBuilder.id(18, 1936637751103822990L).lastPropertyId(6, 2091493619700966866L);
        entityBuilder.flags(EntityFlags.USE_NO_ARG_CONSTRUCTOR);

        entityBuilder.property("entityId", PropertyType.Long).id(1, 1757341842606454240L).flags(PropertyFlags.ID);
        entityBuilder.property("id", PropertyType.String).id(2, 1252328272920048412L);
        entityBuilder.property("page", PropertyType.Int).id(3, 3542085883950789125L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("position", PropertyType.Int).id(4, 1773064471652064947L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("time", PropertyType.Long).id(5, 2053626118650217167L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("hasNext", PropertyType.Bool).id(6, 2091493619700966866L).flags(PropertyFlags.NOT_NULL);

        entityBuilder.entityDone();
    }

    /**
     * Property ids 1 to 7 here are the third arguments of the Property fields in CallLogEntity_,
     * which CallLogEntityCursor sends on put.
     */
    private static void buildEntityCallLogEntity(ModelBuilder modelBuilder) {
        EntityBuilder entityBuilder = modelBuilder.entity("CallLogEntity");
        // lastPropertyId(7, ...) equals type's id and uid, the highest of the seven.
        entityBuilder.id(19, 1449832776714084773L).lastPropertyId(7, 1915130014485288192L);
        entityBuilder.flags(EntityFlags.USE_NO_ARG_CONSTRUCTOR);

        entityBuilder.property("entityId", PropertyType.Long).id(1, 2303161595122138217L).flags(PropertyFlags.ID);
        // callId and date are the Long properties besides the key, both NOT_NULL; name and number,
        // the Strings, carry no flag.
        entityBuilder.property("callId", PropertyType.Long).id(2, 1430058100286308016L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("name", PropertyType.String).id(3, 1932125144372600584L);
        entityBuilder.property("number", PropertyType.String).id(4, 1968704018649955458L);
        entityBuilder.property("date", PropertyType.Long).id(5, 2257557142904002033L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("duration", PropertyType.Int).id(6, 4246009975447180311L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("type", PropertyType.Int).id(7, 1915130014485288192L).flags(PropertyFlags.NOT_NULL);

        entityBuilder.entityDone();
    }

    /**
     * Ids 1 to 9 match CollectedRing_; duration, id 6, is the only Int and the only property
     * flagged NOT_NULL.
     */
    private static void buildEntityCollectedRing(ModelBuilder modelBuilder) {
        EntityBuilder entityBuilder = modelBuilder.entity("CollectedRing");
        // Entity id 20 matches CollectedRing_.__ENTITY_ID.
        entityBuilder.id(20, 3735159749769257073L).lastPropertyId(9, 3507190909916452730L);
        entityBuilder.flags(EntityFlags.USE_NO_ARG_CONSTRUCTOR);

        entityBuilder.property("entityId", PropertyType.Long).id(1, 4202849163134679883L).flags(PropertyFlags.ID);
        entityBuilder.property("id", PropertyType.String).id(2, 1670101781847878838L);
        entityBuilder.property("title", PropertyType.String).id(3, 2182173936193140352L);
        entityBuilder.property("ringUrl", PropertyType.String).id(4, 1780871151747042126L);
        entityBuilder.property("singer", PropertyType.String).id(5, 3601628623787112280L);
        entityBuilder.property("duration", PropertyType.Int).id(6, 3847871330623299630L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("listenCount", PropertyType.String).id(7, 1479137658614382725L);
        entityBuilder.property("aword", PropertyType.String).id(8, 4201947155377105086L);
        entityBuilder.property("imgUrl", PropertyType.String).id(9, 3507190909916452730L);

        entityBuilder.entityDone();
    }

    /**
     * The key property is named id here, not entityId, matching CustomCallEntity_.id; the other
     * eight are Ints flagged NOT_NULL.
     */
    private static void buildEntityCustomCallEntity(ModelBuilder modelBuilder) {
        EntityBuilder entityBuilder = modelBuilder.entity("CustomCallEntity");
        // Entity id 21 matches CustomCallEntity_.__ENTITY_ID, and lastPropertyId names buttonType,
        // id 9.
        entityBuilder.id(21, 3727080219679162491L).lastPropertyId(9, 1965795795182200919L);
        entityBuilder.flags(EntityFlags.USE_NO_ARG_CONSTRUCTOR);

        entityBuilder.property("id", PropertyType.Long).id(1, 3863458197155398433L).flags(PropertyFlags.ID);
        entityBuilder.property("way", PropertyType.Int).id(2, 3595465207451963138L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("wayPosition", PropertyType.Int).id(3, 1696714068745141809L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("backgroundType", PropertyType.Int).id(4, 4059013370892188840L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("avatarRes", PropertyType.Int).id(5, 1978766678742355342L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("acceptRes", PropertyType.Int).id(6, 2220461997211194255L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("rejectRes", PropertyType.Int).id(7, 3664925901732517524L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("buttonPosition", PropertyType.Int).id(8, 1751592658095002738L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("buttonType", PropertyType.Int).id(9, 1965795795182200919L).flags(PropertyFlags.NOT_NULL);

        entityBuilder.entityDone();
    }

    /**
     * SearchHistory stores a single String, ringName, beside its key.
     */
    private static void buildEntitySearchHistory(ModelBuilder modelBuilder) {
        EntityBuilder entityBuilder = modelBuilder.entity("SearchHistory");
        // lastPropertyId(2, ...) is ringName's id and uid.
        entityBuilder.id(22, 4086471821837935127L).lastPropertyId(2, 1771220217321383060L);
        entityBuilder.flags(EntityFlags.USE_NO_ARG_CONSTRUCTOR);

        entityBuilder.property("entityId", PropertyType.Long).id(1, 3720234041288309986L).flags(PropertyFlags.ID);
        entityBuilder.property("ringName", PropertyType.String).id(2, 1771220217321383060L);

        entityBuilder.entityDone();
    }

    private static void buildEntityShowItem(ModelBuilder modelBuilder) {
        EntityBuilder entityBuilder = modelBuilder.entity("ShowItem");
        // ShowItem's id 23 and uid are the values lastEntityId repeats in getModel.
        entityBuilder.id(23, 3956296606201490033L).lastPropertyId(5, 1241181763147252239L);
        entityBuilder.flags(EntityFlags.USE_NO_ARG_CONSTRUCTOR);

        // ShowItem keeps a String id beside its long key entityId, the same pairing ThemeData,
        // BoxIconInfo, GuessSongPage, RingPage and CollectedRing use.
        entityBuilder.property("entityId", PropertyType.Long).id(1, 1161536083121369969L).flags(PropertyFlags.ID);
        entityBuilder.property("id", PropertyType.String).id(2, 1304166811507864499L);
        entityBuilder.property("page", PropertyType.Int).id(3, 1487317449160659228L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("hasNext", PropertyType.Bool).id(4, 3472797038780066752L).flags(PropertyFlags.NOT_NULL);
        // saveTime is a Long flagged NOT_NULL, like hasNext and page before it.
        entityBuilder.property("saveTime", PropertyType.Long).id(5, 1241181763147252239L).flags(PropertyFlags.NOT_NULL);

        entityBuilder.entityDone();
    }
}
