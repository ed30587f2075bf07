/*
 * Stores favourite ringtones in an ObjectBox box of CollectedRing entities, matched by the ring's
 * string id. initCollectedRingBox must run before any other method, because every query goes
 * through the static box it sets. Ring beans from the normal list and from search results are
 * converted to CollectedRing and passed to removeCollectedRing or addCollectedRing, which look up
 * existing rows by id. Adding deletes those rows first, so adding through this class leaves one
 * row per id.
 */
package com.obraren.callshow.util;

import android.text.TextUtils;

import com.obraren.callshow.base.bean.CollectedRing;
import com.obraren.callshow.base.bean.CollectedRing_;
import com.obraren.callshow.ring.bean.RingList;
import com.obraren.callshow.ring.bean.SearchRingList;

import java.util.List;

import io.objectbox.Box;

/**
 * 收藏铃声数据库操作
 */
public class CollectedRingUtils {

    /*** 收藏铃声数据表*/
    private static Box<CollectedRing> collectedRingBox;

    /**
     * Fetches the CollectedRing box from the shared BoxStore; until this runs the field is null
     * and every other method would throw a NullPointerException.
     */
    public static void initCollectedRingBox() {
        collectedRingBox = BoxStoreHolder.getBoxStore().boxFor(CollectedRing.class);
    }

    /*** 收藏数据库中是否已经保存该条数据*/
    public static boolean isCollected(String id) {
        // An empty or null id counts as not collected, and no query runs.
        if (!TextUtils.isEmpty(id)) {
            return collectedRingBox.query().equal(CollectedRing_.id, id).build().count() > 0;
        }
        return false;
    }

    /*** 获取收藏列表数据*/
    public static List<CollectedRing> getCollectedRings() {
        // Orders by entityId descending, so rows with higher ObjectBox ids come first.
        return collectedRingBox.query().orderDesc(CollectedRing_.entityId).build().find();
    }

    /*** 取消收藏列表*/
    public static void removeCollected(RingList.DataBean.ListBean bean) {
        // A bean missing its title, id or audio URL is ignored. The other fields are copied only
        // to build the CollectedRing that the shared remove path looks up by id.
        if (bean != null
                && !TextUtils.isEmpty(bean.getTitle())
                && !TextUtils.isEmpty(bean.getId())
                && !TextUtils.isEmpty(bean.getAudiourl())) {
            removeCollectedRing(new CollectedRing(bean.getId(), bean.getTitle(), bean.getAudiourl(),
                    bean.getSinger(), bean.getDuration(), bean.getListencount(), bean.getAword(),bean.getImgurl()));
        }
    }

    /**
     * Same as the list-bean overload, for beans from search results.
     */
    public static void removeCollected(SearchRingList.DataBean.ListBean bean) {
        if (bean != null
                && !TextUtils.isEmpty(bean.getTitle())
                && !TextUtils.isEmpty(bean.getId())
                && !TextUtils.isEmpty(bean.getAudiourl())) {
            removeCollectedRing(new CollectedRing(bean.getId(), bean.getTitle(), bean.getAudiourl(),
                    bean.getSinger(), bean.getDuration(), bean.getListencount(), bean.getAword(),bean.getImgurl()));
        }
    }

    /*** 取消收藏列表*/
    public static void removeCollectedRing(CollectedRing collectedRing) {
        if (collectedRing != null
                && !TextUtils.isEmpty(collectedRing.getTitle())
                && !TextUtils.isEmpty(collectedRing.getId())) {
            // All rows with this id are removed, so any duplicate rows for one id go together.
            List<CollectedRing> existing = collectedRingBox.query().equal(CollectedRing_.id, collectedRing.getId()).build().find();
            if(existing.size()>0){
                collectedRingBox.remove(existing);
            }
        }
    }

    /*** 加入收藏列表*/
    public static void addCollected(RingList.DataBean.ListBean bean) {
        if (bean != null
                && !TextUtils.isEmpty(bean.getTitle())
                && !TextUtils.isEmpty(bean.getId())
                && !TextUtils.isEmpty(bean.getAudiourl())) {
            addCollectedRing(new CollectedRing(bean.getId(), bean.getTitle(), bean.getAudiourl(),
                    bean.getSinger(), bean.getDuration(), bean.getListencount(), bean.getAword(),bean.getImgurl()));
        }
    }

    public static void addCollected(SearchRingList.DataBean.ListBean bean) {
        if (bean != null
                && !TextUtils.isEmpty(bean.getTitle())
                && !TextUtils.isEmpty(bean.getId())
                && !TextUtils.isEmpty(bean.getAudiourl())) {
            addCollectedRing(new CollectedRing(bean.getId(), bean.getTitle(), bean.getAudiourl(),
                    bean.getSinger(), bean.getDuration(), bean.getListencount(), bean.getAword(),bean.getImgurl()));
        }
    }

    /*** 加入收藏列表*/
    public static void addCollectedRing(CollectedRing collectedRing) {
        if (collectedRing != null
                && !TextUtils.isEmpty(collectedRing.getTitle())
                && !TextUtils.isEmpty(collectedRing.getId())) {
            // Removing existing rows before put makes this a replace rather than a duplicate:
            // adding id "42" twice leaves one row, holding the second call's fields.
            List<CollectedRing> existing = collectedRingBox.query().equal(CollectedRing_.id, collectedRing.getId()).build().find();
            if(existing.size()>0){
                collectedRingBox.remove(existing);
            }
            collectedRingBox.put(collectedRing);
        }
    }
}
