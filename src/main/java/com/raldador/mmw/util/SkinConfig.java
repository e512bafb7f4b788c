/*
 * Static skin and per-game settings read elsewhere in the app. currentSkinType holds a SkinType
 * ordinal, which formatResourceName uses to pick a suffix for resource names. The Integer id
 * arrays feed the isHideCloseButton, isHideInGameView and isLocalAssets checks in GameUtils.
 * getAdSlotId maps a game id to an ad slot string.
 */
package com.raldador.mmw.util;

import android.util.Log;

public class SkinConfig {
    public static String lastSkinKey = "";
    public static String lastSkinValue = "";
    public static enum SkinType {
        Pink, Candy, Purple, Blue;
    }
    /**
     * This value is compared against SkinType ordinals, so 0 means Pink and reordering the enum
     * changes every suffix.
     */
    public static int currentSkinType = 0;

    /**
     * Pink adds _2, Candy adds _3 and Purple adds _4. Blue, or any value outside the ordinals,
     * leaves key as it is. With the default 0, "bg" becomes "bg_2".
     */
    public static String formatResourceName(String key) {
        Log.d("formatResourceName", "currentSkinType:" + currentSkinType);

        if (currentSkinType == SkinType.Pink.ordinal()) {
            key += "_2";
        } else if (currentSkinType == SkinType.Candy.ordinal()) {
            key += "_3";
        } else if (currentSkinType == SkinType.Purple.ordinal()) {
            key += "_4";
        }

        return key;
    }
    public static String[] skinLevels = {"2","1","1","2"};
    public static String defaultSkin = "B";
    public static String alternateSkin = "c";
    public static Integer[] hideInGameViewGameIds = {};
    public static Integer[] hideCloseButtonGameIds = {};
    /**
     * Only game 282 is listed, so GameUtils.isLocalAssets is true just for that game.
     */
    public static Integer[] localAssetsGameIds = {282};
    public static boolean debugEnabled = false;
    public static boolean soundEnabled = false;
    public static boolean vibrateEnabled = false;

    /**
     * Games 276 and 289 share one slot, and any id not listed gets the default string.
     */
    public static String getAdSlotId(int gameId) {
        switch (gameId) {
            case 278:
                return "946656696";
            case 279:
                return "946656712";
            case 277:
                return "946656683";
            case 282:
                return "946665924";
            case 283:
                return "946658586";
            case 276:
            case 289:
                return "946714276";

            default:
                return "946557803";
        }
    }


}
