/*
 * Loads paged theme lists from the server, with one loader per list type, and keeps the
 * accumulated themes in memory for the views that show them. A load starts with refresh or
 * loadMore and goes through fetch. When no classify id is set, the classify list is requested
 * first and its first id is used before the theme page is requested. Each theme response is
 * filtered by type, marked with the user's likes, appended to the shared list and passed to every
 * registered callback. The loading flag blocks new requests until 100 ms after a response is
 * handled, and loaded records whether the server reported a further page.
 */
package com.obraren.callshow.util;

import android.text.TextUtils;
import android.util.Log;

import com.annimon.stream.function.Predicate;
import com.annimon.stream.function.ToBooleanFunction;
import com.annimon.stream.function.Consumer;
import com.annimon.stream.Optional;
import com.annimon.stream.Stream;
import com.obraren.callshow.base.CallShowApplication;
import com.obraren.callshow.base.bean.ShowItem;
import com.obraren.callshow.base.bean.ThemeData;
import com.obraren.callshow.base.util.PrefUtil;
import com.obraren.callshow.base.util.ThreadUtil;
import com.obraren.callshow.bean.ThemeClassificationData;
import com.obraren.callshow.bean.ThemeClassificationListData;
import com.obraren.callshow.bean.ThemeListData;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public class ThemeListLoader {
    private static final String logTag = "ad";

    private static final int pageSize = 40;
    public static final String themeListPageFragment = "ThemeListPageFragment";
    public static final String specialTopicActivity = "SpecialTopicActivity";
    public static final String mineLike = "mine_like";
    public static final String recommendShow = "recommend_show";
    public static final String mineCurrentSettingTheme = "mine_CurrentSettingTheme";
    public static final String mineTheme = "mine_theme";
    public static final String pushClick = "push_click";

    /**
     * Static cache of loaders keyed by list type, so callers with the same type share one theme
     * list and one paging state.
     */
    private static Map<String,ThemeListLoader> loaders = new HashMap<>();
    // these types always get a fresh loader instead of a cached one
    private static final Set<String> uncachedTypes = new HashSet<>(Arrays.asList(mineLike, mineCurrentSettingTheme));

    public String getClassifyId() {
        return classifyId;
    }

    /**
     * Resumes from the page saved for this classify id only when that save happened today; an
     * older save restarts at page 1. With no saved item, the page fields keep their current
     * values.
     */
    public void setClassifyId(String classifyId) {
        this.classifyId = classifyId;
        ShowItem showItem = ThemeManager.findShowItem(classifyId);
        if(null != showItem){
            boolean before = DateTimeUtils.isToday(showItem.getSaveTime());
            if(!before){
                page = 1;
                startPage = 1;
            }else{
                page = showItem.getPage();
                startPage = page;
            }
        }
    }

    private String classifyId;

    private String type;

    private boolean isRecommend;

    private boolean isMineLike;

    private boolean isCurrentSetting;

    private boolean isMineTheme;

    private boolean isPushClick;

    private int page = 1;

    private int startPage = 1;

    /**
     * Themes accumulated across all fetched pages; cleared when the start page is fetched again.
     */
    private List<ThemeData> themes = new LinkedList<>();

    /**
     * True from the start of a theme request until finishLoading runs; refresh and loadMore return
     * at once while it is set.
     */
    private boolean loading = false;

    /**
     * Callbacks keyed by caller; adding with an existing key replaces the old callback, and the
     * HashMap's iteration order decides the call order.
     */
    private Map<String, Consumer<Optional<ThemeListData>>> callbacks = new HashMap<>();

    /**
     * Set true by refresh, then overwritten by each response with the server's hasNext flag (false
     * when it is missing), so loadMore reads it as "another page exists".
     */
    private boolean loaded;

    /**
     * Last theme response, replayed by refresh(true) instead of a network call when it is present
     * and non-empty.
     */
    private Optional<ThemeListData> lastResult;

    private boolean selectedFirst;

    public void setSelectedFirst(boolean selectedFirst) {
        this.selectedFirst = selectedFirst;
    }

    public void addCallback(String key, Consumer<Optional<ThemeListData>> callable) {
        this.callbacks.put(key, callable);
    }

    public void removeCallback(String key) {
        this.callbacks.remove(key);
    }

    public int getStartPage() {
        return startPage;
    }

    public int getPage() {
        return page;
    }

    /**
     * Builds a new list for display that leaves out null entries, themes of type 6 and local
     * themes.
     */
    public List<ThemeData> getDisplayThemes() {
        List<ThemeData> tempThemes = new LinkedList<>();

        for (ThemeData theme : themes) {
            if(theme == null){
                continue;
            }

            if (theme.getType() == 6){
                continue;
            }

            if (theme.isLocal()){
                continue;
            }

            tempThemes.add(theme);
        }

        return tempThemes;
    }

    /**
     * 获取主题列表
     * @param needFilter 是否过滤类型为 3 的主题
     */
    public List<ThemeData> getThemes(boolean needFilter) {
        // Keeps non-null themes whose type is not 3; without filtering, a new list is returned, so
        // adding or removing entries in it does not touch the loader's list.
        if(needFilter){
            List<ThemeData> tempThemes = new LinkedList<>();

            for (ThemeData theme : themes) {
                if(theme == null){
                    continue;
                }

                if (theme.getType() == 3){
                    continue;
                }

                tempThemes.add(theme);
            }

            return tempThemes;
        }

        return new LinkedList<>(themes);
    }

    /**
     * Same null and type-3 filter as getThemes, applied to a list the caller supplies.
     */
    public List<ThemeData> filterThemes(List<ThemeData> themeDataList){
        List<ThemeData> themeDatas = new LinkedList<>();
        for (ThemeData theme : themeDataList) {
            if(theme == null){
                continue;
            }

            if (theme.getType() == 3){
                continue;
            }

            themeDatas.add(theme);
        }

        return themeDatas;
    }

    private void notifyCallbacks(Optional<ThemeListData> result) {
        // A null result is dropped without calling anyone; an empty Optional is still delivered.
        if(result == null){
            return;
        }

        for (Consumer<Optional<ThemeListData>> callback : callbacks.values()) {
            callback.accept(result);
        }
    }

    /**
     * Liked-theme and current-theme loaders are built fresh on each call from ThemeManager's state
     * at that moment; every other type is created once and reused until removeLoader.
     */
    public static ThemeListLoader getLoader(String type) {
        if (uncachedTypes.contains(type)) {
            ThemeListLoader loader = new ThemeListLoader(type);
            return loader;
        }

        ThemeListLoader loader = loaders.get(type);

        if (loader == null) {
            loader = new ThemeListLoader(type);
            loaders.put(type, loader);
        }

        return loader;
    }

    public static void removeLoader(String type) {
        loaders.remove(type);
    }

    private ThemeListLoader(String type) {

        this.type = type;

        // Local list types seed themes from ThemeManager here, while recommend and push types
        // start empty and rely on server pages. Any unlisted type starts with the current theme as
        // its only entry.
        switch (type) {
            case recommendShow:
                isRecommend = true;
                isMineLike = false;
                isCurrentSetting = false;
                isMineTheme = false;
                isPushClick = false;
                break;
            case mineLike:
                isRecommend = false;
                isMineLike = true;
                isCurrentSetting = false;
                isMineTheme = false;
                isPushClick = false;
                themes = ThemeManager.getLikedThemes();
                break;
            case mineCurrentSettingTheme:
                isRecommend = false;
                isMineLike = false;
                isCurrentSetting = true;
                isMineTheme = false;
                isPushClick = false;
                themes.add(ThemeManager.findCurrentTheme());
                break;
            case mineTheme:
                isRecommend = false;
                isMineLike = false;
                isCurrentSetting = false;
                isMineTheme = true;
                isPushClick = false;
                themes = ThemeManager.getThemes();
                break;
            case pushClick:
                isRecommend = false;
                isMineLike = false;
                isCurrentSetting = false;
                isMineTheme = false;
                isPushClick = true;
                break;
            default:
                isRecommend = false;
                isMineLike = false;
                isCurrentSetting = false;
                isPushClick = false;
                themes.add(ThemeManager.findCurrentTheme());
                break;
        }
    }

    public void refresh() {
        refresh(false);
    }

    /**
     * Restarts at the start page (1, or the page restored by setClassifyId) and marks loaded so
     * the response decides paging; a call while a request is pending is ignored.
     */
    public void refresh(boolean reUseLastData) {

        if (loading) {
            return;
        }
        page = getStartPage();

        loaded = true;

        fetch(reUseLastData);
    }


    public void loadMore() {
        Log.i("ThemeDataLoader:c", loading+"");
        if (loading) {
            return;
        }

        // When no further page was reported, a list still on page 1 stops here; otherwise paging
        // goes back to page 1. When loaded is true, the next page is requested.
        if (!loaded) {

            if (page == 1) {
                return;
            }

            page = 1;

        } else {
            page += 1;
        }

        fetch(false);

    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Only server-paged lists load on scroll. The trigger fires once the last visible position
     * reaches size minus 36: with 80 themes, position 44 or later calls loadMore, and with 36 or
     * fewer themes any non-negative position qualifies.
     */
    public void onScrolled(int lastVisibleItem) {

        if(isMineLike || isCurrentSetting || isMineTheme){
            return;
        }

        int totalItemCount = themes.size();

        Log.i("ThemeDataLoader:d","size = " + totalItemCount +"p:" + lastVisibleItem);

        if (lastVisibleItem >= totalItemCount - pageSize + 4) {
            Log.i("ThemeDataLoader:d",totalItemCount +"n:" + lastVisibleItem);
            loadMore();
        }
    }

    private boolean isNearEnd(int position) {
        return position >= themes.size() - pageSize / 2;
    }

    private void fetch(boolean reUseLastData) {
        // A replay skips the network but still goes through onThemesLoaded, so the list is cleared
        // and refilled when page equals the start page.
        if (reUseLastData && lastResult != null && !lastResult.isEmpty()) {
            onThemesLoaded(lastResult);
            return;
        }

        // Without a classify id the classify list is requested first, and the theme request
        // follows once its first id is known.
        if (TextUtils.isEmpty(classifyId)) {
            fetchClassifies(true);
        } else {
            fetchThemes();
        }
    }

    private void fetchClassifies(final boolean fetchThemesAfterClassifiesLoaded) {
        RequestUtil.requestPost("/callshow-account/api/app/material/materialclassifylist",
                ThemeClassificationListData.class,
                this::putType,
                result -> onClassifiesLoaded(fetchThemesAfterClassifiesLoaded, result)
        );
    }


    /**
     * Recommend loaders ask for classify type "3", and all others ask for "0".
     */
    private void putType(Map<String, Object> params) {
        params.put("type", isRecommend ? "3" : "0");
    }


    private void onClassifiesLoaded(final boolean fetchThemesAfterClassifiesLoaded, Optional<ThemeClassificationListData> result) {
        // A failed classify request still notifies callbacks with an empty result; loading has not
        // been set yet at this stage.
        if (result.isEmpty()) {
            notifyCallbacks(Optional.empty());
            return;
        }
        // If the response carries no data or no list, neither the theme request nor any callback
        // runs.
        result.map(ThemeClassificationListData::getData)
                .map(ThemeClassificationListData.Data::getList)
                .executeIfPresent(list -> onClassifyListLoaded(fetchThemesAfterClassifiesLoaded, list));
    }


    private void onClassifyListLoaded(boolean fetchThemesAfterClassifiesLoaded, List<ThemeClassificationData> list) {
        // An empty classify list leaves classifyId empty, and the theme request then goes out with
        // that empty id.
        classifyId = list.isEmpty() ? "" : list.get(0).getId();
        if (fetchThemesAfterClassifiesLoaded) {
            fetchThemes();
        }
    }

    private void fetchThemes() {
        DebugLogger.logError(logTag,type+ "当前请求页：" +page);
        // Set before the request so scroll events and repeated refreshes do not start a second
        // request while this one is pending.
        loading = true;
        // firstDay is true when the stored first-open time falls on today.
        boolean firstDay = DateTimeUtils.isToday(PrefUtil.getLong("firstOpenAppTime"));
        boolean firstOpenApp = CallShowApplication.getApplication().isIsFirstOpenApp();
        RequestUtil.requestPost("/callshow-account/api/app/material/materialclassifyInfo",
                ThemeListData.class,
                m -> putThemeParams(firstDay, firstOpenApp, m), this::onThemesLoaded);
    }

    private void putThemeParams(boolean firstDay, boolean firstOpenApp, Map<String, Object> m) {
        m.put("classifyId", classifyId);
        m.put("firstDayUser", firstDay);
        m.put("firstStartApp", firstOpenApp);
        m.put("page", page);
        // size always equals pageSize (40), the same value the scroll threshold in onScrolled is
        // based on.
        m.put("size", pageSize);
    }

    private void onThemesLoaded(Optional<ThemeListData> result) {
        lastResult = result;
        // Only a start-page response replaces the list; later pages append to it.
        if (page == getStartPage()) {
            themes.clear();
        }
        loaded = result.map(ThemeListData::getData)
                .mapToBoolean((ToBooleanFunction<ThemeListData.Data>) ThemeListData.Data::isHasNext)
                .orElse(false);

        // Keeps only themes of types 1, 2, 3, 6 and 8; server items of any other type are dropped.
        List<ThemeData> sources = Stream.of(result.map(ThemeListData::getData)
                .map(ThemeListData.Data::getList)
                .orElse(Collections.emptyList()))
                .filter((Predicate<ThemeData>) ThemeListLoader::isSpecialTheme)
                .toList();

        List<ThemeData> likeThemes = ThemeManager.getLikedThemes();
        // Like membership is checked through a HashSet, so it depends on ThemeData's equals and
        // hashCode; matching items get like set to true, but an existing true flag is never
        // cleared here.
        Set<ThemeData> likeSet = new HashSet<>(likeThemes);

        for (ThemeData source : sources) {
            boolean contains = likeSet.contains(source);
            if(contains){
                source.setLike(true);
            }
        }


        themes.addAll(sources);

        // Reordering runs before the callbacks, so listeners already see the current theme at
        // index 0.
        if (selectedFirst) {
            moveSelectedToTop();
        }

        notifyCallbacks(result);

        // Loading is released 100 ms later on the UI thread rather than at once, so requests made
        // in that window are ignored.
        ThreadUtil.runInUiThreadDelayed(this::finishLoading, 100);
    }

    private static boolean isSpecialTheme(ThemeData theme) {
        return theme.getType() == 1 ||
                theme.getType() == 2 ||
                theme.getType() == 6 ||
                theme.getType() == 3 ||
                theme.getType() == 8;
    }

    private void finishLoading() {
        loading = false;
        Log.i("ThemeDataLoader:s",loading+"");
    }

    /**
     * Returns the first local theme, or null when there is none.
     */
    private ThemeData findSelectedTheme() {
        for (ThemeData theme : themes) {
            if (theme.isLocal()) {
                return theme;
            }
        }
        return null;
    }

    /**
     * When a current theme exists, the first local theme is removed from the list. Every other
     * entry then loses its current flag, and the current theme is moved to index 0 and flagged
     * when it is not already first. Example: [A, B, C] with current C becomes [C, A, B].
     */
    public void moveSelectedToTop() {
        ThemeData current = ThemeManager.findCurrentTheme();

        if (current != null && findSelectedTheme() != null && themes != null) {
            themes.remove(findSelectedTheme());
        }

        for (ThemeData theme : themes) {
            if(!Objects.equals(current,theme)){
                theme.setCurrentTheme(false);
            }
        }

        if(current != null && !themes.isEmpty() && !Objects.equals(current, themes.get(0))){
            themes.remove(current);
            current.setCurrentTheme(true);
            themes.add(0,current);
        }
    }

    /**
     * 当前壳子和列表第一个壳子是否相同
     *
     * @return 如果相同,则不需要刷新
     */
    public boolean needsReorder() {
        if (themes == null || themes.isEmpty()) {
            return false;
        }
        ThemeData currentTheme = ThemeManager.findCurrentTheme();

        if(null == currentTheme){
            return false;
        }

        // True only when a current theme exists and differs from the first entry, so that
        // moveSelectedToTop would move it to the top.
        return !Objects.equals(currentTheme, themes.get(0));
    }

    public int getPageSize(){
        return pageSize;
    }

}
