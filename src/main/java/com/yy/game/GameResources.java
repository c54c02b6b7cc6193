/*
 * Declares a fixed catalogue of downloadable assets, each a DResource built from a module name, a
 * file name, a hex string, a download URL and two trailing values, and exposes them to DRSet
 * through the IDR interface. Loading the class runs the static block, which hands a single
 * instance to DRSet.INSTANCE.init. On its first call, getAllRes builds one list of every declared
 * resource ordered by getPriority and publishes it through a volatile field under a lock. Every
 * later caller gets that same unmodifiable list back.
 */
package com.yy.game;

import com.yy.hiyo.dyres.inner.DRSet;
import com.yy.hiyo.dyres.inner.DResource;
import com.yy.hiyo.dyres.inner.IDR;

import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Final with a private constructor, so code outside the class can neither subclass nor instantiate
 * it; callers share only the static fields and the one registered instance.
 */
public final class GameResources implements IDR {
    /**
     * Every resource below has the same shape: module "game", a file name, a 32-character hex
     * string that reappears as the URL path segment just before the file name, the URL, an int
     * that is 0 or 1 depending on the entry, and 0L. A new field is never returned unless it is
     * also added to the list in getAllRes.
     */
    public static final DResource arBackgroundZip =
        new DResource("game", "ar_background.zip", "22eaf3746e4f3a07eea704a40b808ec3", 
        "https://static.example/ctest/22eaf3746e4f3a07eea704a40b808ec3/ar_background.zip", 1, 0L);
    public static final DResource arBgJpg =
        new DResource("game", "ar_bg.jpg", "26143deffdf5bd432c44afd0c75283d3", 
        "https://static.example/ctest/26143deffdf5bd432c44afd0c75283d3/ar_bg.jpg", 0, 0L);
    public static final DResource arBgYellowJpg =
        new DResource("game", "ar_bg_yellow.jpg", "4ae980caa4d77647354e97a1ae6c7adb", 
        "https://static.example/ctest/4ae980caa4d77647354e97a1ae6c7adb/ar_bg_yellow.jpg", 0, 0L);
    public static final DResource arGameLoadingSvga =
        new DResource("game", "ar_game_loading.svga", "5623876040d8e77da9df527714d648aa", 
        "https://static.example/ctest/5623876040d8e77da9df527714d648aa/ar_game_loading.svga", 0, 0L);
    public static final DResource arSloganZip =
        new DResource("game", "ar_slogan.zip", "d7fe3da644bfc57b85d2f84cdec43ed9", 
        "https://static.example/ctest/d7fe3da644bfc57b85d2f84cdec43ed9/ar_slogan.zip", 0, 0L);
    public static final DResource arSloganDouZip =
        new DResource("game", "ar_slogan_dou.zip", "d98f71534284d13fd6bc05be6e670331", 
        "https://static.example/ctest/d98f71534284d13fd6bc05be6e670331/ar_slogan_dou.zip", 0, 0L);
    public static final DResource bgCoinsMatchPng =
        new DResource("game", "bg_coins_match.png", "00596f7427f0f4f85a3b6180159fba61", 
        "https://static.example/ctest/00596f7427f0f4f85a3b6180159fba61/bg_coins_match.png", 0, 0L);
    public static final DResource cloudBgPng =
        new DResource("game", "cloud_bg.png", "a8eda57ba2d89295cfbba805660df26b",
        "https://static.example/ctest/a8eda57ba2d89295cfbba805660df26b/cloud_bg.png", 1, 0L);
    public static final DResource commonGameLoadingBgPng =
        new DResource("game", "common_game_loading_bg.png", "d6bbe41d7e9ee8d8481de467f8921758",
        "https://static.example/ctest/d6bbe41d7e9ee8d8481de467f8921758/common_game_loading_bg.png", 
        1, 0L);
    public static final DResource gameDrawSvga =
        new DResource("game", "game_draw.svga", "f44c0ccf8b9d9649ae744d1035e2903b", 
        "https://static.example/ctest/f44c0ccf8b9d9649ae744d1035e2903b/game_draw.svga", 0, 0L);
    public static final DResource gameDrawLandSvga =
        new DResource("game", "game_draw_land.svga", "7a51c8ca0af545af590d7f279afcfcde", 
        "https://static.example/ctest/7a51c8ca0af545af590d7f279afcfcde/game_draw_land.svga", 0, 0L);
    public static final DResource gameEntranceSvga =
        new DResource("game", "game_entrance.svga", "26a756bd29ba3a56d4b01309cbef6511", 
        "https://static.example/ctest/26a756bd29ba3a56d4b01309cbef6511/game_entrance.svga", 0, 0L);
    public static final DResource gameExitRecommendSvga =
        new DResource("game", "game_exit_recommend.svga", "fa1ea31aa2fd89fe03c003ba4454270e", 
        "https://static.example/ctest/fa1ea31aa2fd89fe03c003ba4454270e/game_exit_recommend.svga", 0, 0L);
    public static final DResource gameFailSvga =
        new DResource("game", "game_fail.svga", "3b27496ebff6a9599d1b25bcad1c3aeb",
        "https://static.example/ctest/3b27496ebff6a9599d1b25bcad1c3aeb/game_fail.svga", 1, 0L);
    public static final DResource gameFailLandSvga =
        new DResource("game", "game_fail_land.svga", "53f849b18dd83089d49dd1a9fabd7e36", 
        "https://static.example/ctest/53f849b18dd83089d49dd1a9fabd7e36/game_fail_land.svga", 1, 0L);
    public static final DResource gameFirstLoseSvga =
        new DResource("game", "game_first_lose.svga", "0ed7d3e32299fab679e9fdd246a1b102", 
        "https://static.example/ctest/0ed7d3e32299fab679e9fdd246a1b102/game_first_lose.svga", 0, 0L);
    public static final DResource gameFirstWinSvga =
        new DResource("game", "game_first_win.svga", "9cb85747e734ed0814dc37dc601ec6a1", 
        "https://static.example/ctest/9cb85747e734ed0814dc37dc601ec6a1/game_first_win.svga", 0, 0L);
    public static final DResource gameLikeSuccessSvga =
        new DResource("game", "game_like_success.svga", "ed8834bd329df39016ae19f1d8856256", 
        "https://static.example/ctest/ed8834bd329df39016ae19f1d8856256/game_like_success.svga", 0, 0L);
    public static final DResource gameLoadingSvga =
        new DResource("game", "game_loading.svga", "5936caa73ad962c5a30665a1ae9f972c",
        "https://static.example/ctest/5936caa73ad962c5a30665a1ae9f972c/game_loading.svga", 1, 0L);
    public static final DResource gameQueueLoadingSvga =
        new DResource("game", "game_queue_loading.svga", "6950bcd5941c60fcf3e5fdfc3ee8e295", 
        "https://static.example/ctest/6950bcd5941c60fcf3e5fdfc3ee8e295/game_queue_loading.svga", 0, 0L);
    public static final DResource gameResultAvatarPng =
        new DResource("game", "game_result_avatar.png", "ba7bbcd1553ddc2812989dc2b585731e", 
        "https://static.example/ctest/ba7bbcd1553ddc2812989dc2b585731e/game_result_avatar.png", 0, 0L);
    public static final DResource gameResultCoinsSvga =
        new DResource("game", "game_result_coins.svga", "8877341e49f6ac14cadf09b48aebed44", 
        "https://static.example/ctest/8877341e49f6ac14cadf09b48aebed44/game_result_coins.svga", 0, 0L);
    public static final DResource gameResultIconPalmSvga =
        new DResource("game", "game_result_icon_palm.svga", "3bc4fc4ba6e4085fbd112f566306e556", 
        "https://static.example/ctest/3bc4fc4ba6e4085fbd112f566306e556/game_result_icon_palm.svga", 0, 0L);
    public static final DResource gameResultLikeFullScreenSvga =
        new DResource("game", "game_result_like_full_screen.svga", "bbd14c62127c6667e9d1fc86ea7a58b4", 
        "https://static.example/ctest/bbd14c62127c6667e9d1fc86ea7a58b4/game_result_like_full_screen.svga", 0, 0L);
    public static final DResource gameResultLikeGuideSvga =
        new DResource("game", "game_result_like_guide.svga", "b19b622de2365b3b3980501a59f0963e", 
        "https://static.example/ctest/b19b622de2365b3b3980501a59f0963e/game_result_like_guide.svga", 0, 0L);
    public static final DResource gameResultLikeGuideNewSvga =
        new DResource("game", "game_result_like_guide_new.svga", "cb821c783cdf6a0e3d08bfe06ffdfeef", 
        "https://static.example/ctest/cb821c783cdf6a0e3d08bfe06ffdfeef/game_result_like_guide_new.svga", 0, 0L);
    public static final DResource gameResultLikePressNewSvga =
        new DResource("game", "game_result_like_press_new.svga", "0e1c6f7929d0832b073871cf2207fe29", 
        "https://static.example/ctest/0e1c6f7929d0832b073871cf2207fe29/game_result_like_press_new.svga", 0, 0L);
    public static final DResource gameResultLikePressedSvga =
        new DResource("game", "game_result_like_pressed.svga", "edabe14644d5b495d7048d00aee04a05", 
        "https://static.example/ctest/edabe14644d5b495d7048d00aee04a05/game_result_like_pressed.svga", 0, 0L);
    public static final DResource gameResultRankItemSvga =
        new DResource("game", "game_result_rank_item.svga", "76bc14555f3717750ec7a19f00cf659c", 
        "https://static.example/ctest/76bc14555f3717750ec7a19f00cf659c/game_result_rank_item.svga", 0, 0L);
    public static final DResource gameResultWinCoinsSvga =
        new DResource("game", "game_result_win_coins.svga", "cb8f2ea4a99cd1b640326e8e38fc3d59", 
        "https://static.example/ctest/cb8f2ea4a99cd1b640326e8e38fc3d59/game_result_win_coins.svga", 0, 0L);
    public static final DResource gameSecondLoseSvga =
        new DResource("game", "game_second_lose.svga", "3688c6271fbbf3cb94f9895c8c425de8", 
        "https://static.example/ctest/3688c6271fbbf3cb94f9895c8c425de8/game_second_lose.svga", 0, 0L);
    public static final DResource gameSecondWinSvga =
        new DResource("game", "game_second_win.svga", "89513ab301a3aca4d01e626a908fd178", 
        "https://static.example/ctest/89513ab301a3aca4d01e626a908fd178/game_second_win.svga", 0, 0L);
    public static final DResource gameSuccessSvga =
        new DResource("game", "game_success.svga", "22f96e70938be6e6c68d676843d9a705",
        "https://static.example/ctest/22f96e70938be6e6c68d676843d9a705/game_success.svga", 1, 0L);
    public static final DResource gameSuccessLandSvga =
        new DResource("game", "game_success_land.svga", "761b8fd368e5304b4984aad6ab24cced", 
        "https://static.example/ctest/761b8fd368e5304b4984aad6ab24cced/game_success_land.svga", 
        1, 0L);
    public static final DResource gameThirdLoseSvga =
        new DResource("game", "game_third_lose.svga", "cc5ca445c8d42e267182144a671a637b", 
        "https://static.example/ctest/cc5ca445c8d42e267182144a671a637b/game_third_lose.svga", 0, 0L);
    public static final DResource gameThirdWinSvga =
        new DResource("game", "game_third_win.svga", "5299aa193b3ecd4ac8c581b845c07e7d", 
        "https://static.example/ctest/5299aa193b3ecd4ac8c581b845c07e7d/game_third_win.svga", 0, 0L);
    public static final DResource matchGuideSvga =
        new DResource("game", "match_guide.svga", "c286496df08fe04def62248b03db4fad", 
        "https://static.example/ctest/c286496df08fe04def62248b03db4fad/match_guide.svga", 0, 0L);
    public static final DResource matchTipsSvga =
        new DResource("game", "match_tips.svga", "5d89858bdc2ab9196220c8a20c893058", 
        "https://static.example/ctest/5d89858bdc2ab9196220c8a20c893058/match_tips.svga", 0, 0L);
    public static final DResource newTagGameRowSvga =
        new DResource("game", "new_tag_game_row.svga", "718dbed628bb5187c4cdc2009de4d0dc", 
        "https://static.example/ctest/718dbed628bb5187c4cdc2009de4d0dc/new_tag_game_row.svga", 0, 0L);
    public static final DResource recommendGameExitApertureSvga =
        new DResource("game", "recommend_game_exit_aperture.svga", "5b33323214522b37e94064e3b4ddf543", 
        "https://static.example/ctest/5b33323214522b37e94064e3b4ddf543/recommend_game_exit_aperture.svga", 
        1, 0L);
    public static final DResource recommendGameFloatApertureSvga =
        new DResource("game", "recommend_game_float_aperture.svga", "e047fe8d52048ce57de3721f53da71ed", 
        "https://static.example/ctest/e047fe8d52048ce57de3721f53da71ed/recommend_game_float_aperture.svga", 
        1, 0L);
    public static final DResource roomGameLoadingSvga =
        new DResource("game", "room_game_loading.svga", "147b04072339a864eccb327d435b9b61", 
        "https://static.example/ctest/147b04072339a864eccb327d435b9b61/room_game_loading.svga", 0, 0L);
    public static final DResource singleGameResultNewRecordSvga =
        new DResource("game", "single_game_result_new_record.svga", "ac4448b6e4456238217edc3fea0d1b0d", 
        "https://static.example/ctest/ac4448b6e4456238217edc3fea0d1b0d/single_game_result_new_record.svga", 0, 0L);
    public static final DResource svRecomGameFloatSvga =
        new DResource("game", "sv_recom_game_float.svga", "c393575da78961f70c83415785fc98d9", 
        "https://static.example/ctest/c393575da78961f70c83415785fc98d9/sv_recom_game_float.svga", 1, 0L);
    /**
     * This is the last declared field and also the last name in the asList call. Keeping the two
     * orders aligned makes it easy to see that none is left out. It also decides the order among
     * entries whose priorities tie, because the sort keeps equal elements in their original order.
     */
    public static final DResource svRecomGameFloatWaveSvga =
        new DResource("game", "sv_recom_game_float_wave.svga", "b523efc22702293e0e22a13e41846393", 
        "https://static.example/ctest/b523efc22702293e0e22a13e41846393/sv_recom_game_float_wave.svga", 
        1, 0L);
    /**
     * Null until the first getAllRes call finishes building the list. It is volatile so that a
     * thread reading a non-null value outside the lock also sees the fully built, sorted list.
     */
    private static volatile List<DResource> cachedResources;
    /**
     * Private monitor used only by getAllRes, so code outside the class that locks on the class or
     * an instance cannot hold up the one-time build.
     */
    private static final Object lock = new Object();

    /**
     * Blocks instantiation from other classes; the instance created in the static block is the
     * only one made in this file.
     */
    private GameResources() {
    }

    /**
     * Returns the same string passed as the first argument to every DResource above, so the id and
     * the resources stay consistent only if both are edited together.
     */
    public final String moduleId() {
        return "game";
    }

    static {
        // Static initializers run in textual order, so by the time this runs every DResource field
        // and lock already hold their values, and a callback from init into moduleId or getAllRes
        // would see a complete catalogue. Moving this block above the fields would break that. It
        // runs once, when the class is first initialized, so reading any field such as
        // gameLoadingSvga also triggers registration.
        DRSet.INSTANCE.init(new GameResources());
    }

    /**
     * Returns the same list object on every call after the first. Callers that try to add, remove
     * or reorder entries get UnsupportedOperationException from the unmodifiable wrapper.
     */
    public final List<DResource> getAllRes() {
        // Built once, sorted by priority, then cached as an unmodifiable list.
        if (cachedResources == null) {

            // The outer null check lets every call after the first return without taking the lock;
            // this section runs only while the field is still null.
            synchronized (lock) {
                // Second check inside the lock: if two threads both saw null above, the one that
                // enters second finds the list already built and skips rebuilding it.
                if (cachedResources == null) {
                    // Arrays.asList gives a fixed-size list backed by the new array, which
                    // Collections.sort can reorder in place because sorting only replaces
                    // elements. It names all 45 fields, each once, in declaration order.
                    List<DResource> list = Arrays.asList(arBackgroundZip, arBgJpg, arBgYellowJpg, arGameLoadingSvga, arSloganZip, 
                    arSloganDouZip, bgCoinsMatchPng, cloudBgPng, commonGameLoadingBgPng, gameDrawSvga, 
                    gameDrawLandSvga, gameEntranceSvga, gameExitRecommendSvga, gameFailSvga, gameFailLandSvga, 
                    gameFirstLoseSvga, gameFirstWinSvga, gameLikeSuccessSvga, gameLoadingSvga, gameQueueLoadingSvga, 
                    gameResultAvatarPng, gameResultCoinsSvga, gameResultIconPalmSvga, gameResultLikeFullScreenSvga, 
                    gameResultLikeGuideSvga, gameResultLikeGuideNewSvga, gameResultLikePressNewSvga, gameResultLikePressedSvga, 
                    gameResultRankItemSvga, gameResultWinCoinsSvga, gameSecondLoseSvga, gameSecondWinSvga, gameSuccessSvga, 
                    gameSuccessLandSvga, gameThirdLoseSvga, gameThirdWinSvga, matchGuideSvga, matchTipsSvga, 
                    newTagGameRowSvga, recommendGameExitApertureSvga, recommendGameFloatApertureSvga, roomGameLoadingSvga, 
                    singleGameResultNewRecordSvga, svRecomGameFloatSvga, svRecomGameFloatWaveSvga);
                    // Collections.sort is stable, so entries with equal getPriority keep their
                    // asList order, and the result is ascending. For priorities 1 and 0, for
                    // example, the comparator returns 1, so the entry with priority 0 moves ahead
                    // of the one with 1.
                    Collections.sort(list, new Comparator() {
                        public int comparePriority(DResource l, DResource r) {
                            // Three-way comparison that compares rather than subtracts: -1 when l
                            // is lower, 0 when equal, 1 otherwise.
                            return l.getPriority() < r.getPriority() ? -1 : l.getPriority() == r.getPriority() ? 0 : 1;
                        }

                        @Override
                        public int compare(Object p0, Object p1) {
                            // The anonymous class uses the raw Comparator type, so compare
                            // receives Object values and casts them; the casts hold because the
                            // list contains only DResource values.
                            return comparePriority((DResource)p0, (DResource)p1);
                        }
                    });
                    // Assigned only after sorting finishes, so readers of the volatile field never
                    // see an unsorted list. No other reference to the backing list is kept, so the
                    // wrapped view cannot change afterwards.
                    cachedResources = Collections.unmodifiableList(list);
                }
            }
        }
        // Non-null at this point, because either it was already set on entry or the block above
        // has just set it.
        return cachedResources;
    }
}
