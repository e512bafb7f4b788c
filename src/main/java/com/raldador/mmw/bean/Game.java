/*
 * Holds one game's placement in a plate together with its descriptive details. The outer Game
 * carries placement data (the plate it belongs to, its rank, label and highlight values) and
 * points to a nested GameDTO holding the game's name, package, icons, descriptions, categories and
 * media paths. Identity and ordering use different fields: equals and hashCode look only at
 * gameId, while compareTo orders by rank from high to low, which Plate's sorting methods rely on.
 * Both classes are Serializable so they can be passed as whole objects, and the nested class is
 * static so it serializes on its own.
 */
package com.raldador.mmw.bean;

import java.io.Serializable;
import java.util.Objects;

/**
 * Comparable lets Collections.sort order lists of games by rank; being Serializable also requires
 * GameDTO to be serializable, since a Game holds one.
 */
public class Game implements Comparable<Game>, Serializable{
    private int id;
    /**
     * Sort key read by compareTo; Plate's setGames methods split out zero and negative values, and
     * setGames2 overwrites it with a scaled, randomized value.
     */
    private int rank;
    /**
     * The only field equals and hashCode look at, so two entries with the same gameId are equal
     * even if their id, rank or plate differ.
     */
    private int gameId;
    private int plateId;
    private int label;
    private int highLight;
    /**
     * Nested details; stays null until setGame is called, and toString then prints it as null.
     */
    private GameDTO game;

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Compares exact classes rather than using instanceof, so an instance of a subclass never
        // equals a plain Game.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        Game game = (Game) o;
        return gameId == game.gameId;
    }

    public GameDTO getGame() {
        return game;
    }

    public int getGameId() {
        return gameId;
    }

    public int getHighLight() {
        return highLight;
    }

    public int getId() {
        return id;
    }

    public int getLabel() {
        return label;
    }

    public int getPlateId() {
        return plateId;
    }

    public int getRank() {
        return rank;
    }

    @Override
    public int hashCode() {
        // Hashes gameId alone to stay consistent with equals; if equals starts comparing more
        // fields, this must include them too.
        return Objects.hash(gameId);
    }

    public void setGame(GameDTO game) {
        this.game = game;
    }

    public void setGameId(int gameId) {
        this.gameId = gameId;
    }

    public void setHighLight(int highLight) {
        this.highLight = highLight;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLabel(int label) {
        this.label = label;
    }

    public void setPlateId(int plateId) {
        this.plateId = plateId;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    @Override
    public String toString() {
        // Embeds the GameDTO's own toString, so the output includes every nested detail field.
        return "Game{" +
                "id=" + id +
                ", rank=" + rank +
                ", gameId=" + gameId +
                ", plateId=" + plateId +
                ", label='" + label +
                ", game=" + game +
                '}';
    }

    @Override
    public int compareTo(Game o) {
        // Higher rank sorts first: with this rank 3 and o rank 5 the result is 5 - 3 = 2, placing
        // this after o. Equal ranks give 0 even for different gameIds, so this ordering disagrees
        // with equals and a sorted set would keep only one of two equal-rank games.
        return o.rank - rank;
    }

    /**
     * Static nested type, so it needs no enclosing Game to be created or serialized; PlateVideo's
     * VideoDTO reuses it for the game a video links to.
     */
    public static class GameDTO implements Serializable {
        private int id;
        private String appKey;
        private String bannerIcon;
        /**
         * Creation and update times are kept as the received text; nothing here parses them.
         */
        private String dtCreate;
        private String dtUpdate;
        private String gameDesc;
        /**
         * Int fields read as 0 when never set.
         */
        private int maxPlaying;
        private int minPlaying;
        private String name;
        private String pkg;
        private String roundIcon;
        private String simpleDesc;
        private String squareIcon;
        private int categoryId;
        private int gameVersionId;
        private int subCategoryId;
        private String categoryName;
        private String subCategoryName;
        private int downloadZip;
        private String videoImg;
        private String microVideo;
        private int landScape;

        public String getAppKey() {
            return appKey;
        }

        public String getBannerIcon() {
            return bannerIcon;
        }

        public int getCategoryId() {
            return categoryId;
        }

        public String getCategoryName() {
            return categoryName;
        }

        public int getDownloadZip() {
            return downloadZip;
        }

        public String getDtCreate() {
            return dtCreate;
        }

        public String getDtUpdate() {
            return dtUpdate;
        }

        public String getGameDesc() {
            return gameDesc;
        }

        public int getGameVersionId() {
            return gameVersionId;
        }

        public int getId() {
            return id;
        }

        public int getLandScape() {
            return landScape;
        }

        public int getMaxPlaying() {
            return maxPlaying;
        }

        public String getMicroVideo() {
            return microVideo;
        }

        public int getMinPlaying() {
            return minPlaying;
        }

        public String getName() {
            return name;
        }

        public String getPkg() {
            return pkg;
        }

        public String getRoundIcon() {
            return roundIcon;
        }

        public String getSimpleDesc() {
            return simpleDesc;
        }

        public String getSquareIcon() {
            return squareIcon;
        }

        public int getSubCategoryId() {
            return subCategoryId;
        }

        public String getSubCategoryName() {
            return subCategoryName;
        }

        public String getVideoImg() {
            return videoImg;
        }

        public void setAppKey(String appKey) {
            this.appKey = appKey;
        }

        public void setBannerIcon(String bannerIcon) {
            this.bannerIcon = bannerIcon;
        }

        public void setCategoryId(int categoryId) {
            this.categoryId = categoryId;
        }

        public void setCategoryName(String categoryName) {
            this.categoryName = categoryName;
        }

        public void setDownloadZip(int downloadZip) {
            this.downloadZip = downloadZip;
        }

        public void setDtCreate(String dtCreate) {
            this.dtCreate = dtCreate;
        }

        public void setDtUpdate(String dtUpdate) {
            this.dtUpdate = dtUpdate;
        }

        public void setGameDesc(String gameDesc) {
            this.gameDesc = gameDesc;
        }

        public void setGameVersionId(int gameVersionId) {
            this.gameVersionId = gameVersionId;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setLandScape(int landScape) {
            this.landScape = landScape;
        }

        public void setMaxPlaying(int maxPlaying) {
            this.maxPlaying = maxPlaying;
        }

        public void setMicroVideo(String microVideo) {
            this.microVideo = microVideo;
        }

        public void setMinPlaying(int minPlaying) {
            this.minPlaying = minPlaying;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPkg(String pkg) {
            this.pkg = pkg;
        }

        public void setRoundIcon(String roundIcon) {
            this.roundIcon = roundIcon;
        }

        public void setSimpleDesc(String simpleDesc) {
            this.simpleDesc = simpleDesc;
        }

        public void setSquareIcon(String squareIcon) {
            this.squareIcon = squareIcon;
        }

        public void setSubCategoryId(int subCategoryId) {
            this.subCategoryId = subCategoryId;
        }

        public void setSubCategoryName(String subCategoryName) {
            this.subCategoryName = subCategoryName;
        }

        public void setVideoImg(String videoImg) {
            this.videoImg = videoImg;
        }

        @Override
        public String toString() {
            // Lists every field; String fields are wrapped in single quotes, and a null one prints
            // as null.
            return "GameDTO{" +
                    "id=" + id +
                    ", appKey='" + appKey + '\'' +
                    ", bannerIcon='" + bannerIcon + '\'' +
                    ", dtCreate='" + dtCreate + '\'' +
                    ", dtUpdate='" + dtUpdate + '\'' +
                    ", gameDesc='" + gameDesc + '\'' +
                    ", maxPlaying=" + maxPlaying +
                    ", minPlaying=" + minPlaying +
                    ", name='" + name + '\'' +
                    ", pkg='" + pkg + '\'' +
                    ", roundIcon='" + roundIcon + '\'' +
                    ", simpleDesc='" + simpleDesc + '\'' +
                    ", squareIcon='" + squareIcon + '\'' +
                    ", categoryId=" + categoryId +
                    ", gameVersionId=" + gameVersionId +
                    ", subCategoryId=" + subCategoryId +
                    ", categoryName='" + categoryName + '\'' +
                    ", subCategoryName='" + subCategoryName + '\'' +
                    ", downloadZip='" + downloadZip + '\'' +
                    ", landScape='" + landScape + '\'' +
                    ", microVideo='" + microVideo + '\'' +
                    ", videoImg='" + videoImg + '\'' +
                    '}';
        }
    }
}
