package com.raldador.mmw;

import com.tencent.mmkv.MMKV;

/**
 * 单个游戏数据
 */
public class GameDetail {
    /**
     * One game's data, built from string fields. Any numeric string that fails to parse throws
     * NumberFormatException from the constructor.
     */
    public int gameId, rank;
    public String gameKey;
    public String title;
    public float score;
    public String tags;
    public int sortOrder;
    // 本地记录的视频播放次数
    public int videoPlayTimes = 0;
    // ";"-separated 1-based rows recommended with the game (column 5), the plate and video names
    // (columns 12 and 13) and the label beside the video list's heart (column 14)
    public String recommendIds, plateName, videoName, heartLabel;
    // bounds of the random "people playing" count (columns 15 and 16)
    public int minPlaying, maxPlaying;
    // the game's name (column 1), matched against the server's game names; also its package key
    public String gameName, gamePkg;
    // the name shown for the game (column 2)
    public String gameShowName;
    // the name the score and the playing game are matched by (column 3)
    public String playName, scoreGameName;
    // "a;b;c" thresholds of the park UI and the in-game video card position "x;y;w;h;rotation"
    public String paddingConfig, densityConfig, videoConfig;
    // ";"-separated 1-based rows of the video card, and "start;count" of the part to shuffle
    public String videoOrder, shuffleRange;
    // sort keys of the recommendation lists (columns 17 and 18)
    public float level, rate;

    public GameDetail(int id, String gid, String gameKey, String title, String playName,
                      String score, String recommendIds, String tags, String paddingConfig, String densityConfig,
                      String videoConfig, String videoOrder, String shuffleRange, String plateName, String videoName, String heartLabel,
                      String minPlaying, String maxPlaying, String sortOrder, String rank, int session) {
        this.gameId = Integer.parseInt(gid);
        this.gameKey = gameKey;
        this.title = title;
        // The score comes from the score column; the column after it holds the ";" list of
        // recommended rows.
        this.score = Float.parseFloat(score);
        this.recommendIds = recommendIds;
        this.tags = tags;
        this.sortOrder = Integer.parseInt(sortOrder);
        this.rank = Integer.parseInt(rank);
        this.plateName = plateName;
        this.videoName = videoName;
        this.heartLabel = heartLabel;
        this.minPlaying = Integer.parseInt(minPlaying);
        this.maxPlaying = Integer.parseInt(maxPlaying);
        this.gameName = gameKey;
        this.gamePkg = gameKey;
        this.gameShowName = title;
        this.playName = playName;
        this.scoreGameName = playName;
        this.paddingConfig = paddingConfig;
        this.densityConfig = densityConfig;
        this.videoConfig = videoConfig;
        this.videoOrder = videoOrder;
        this.shuffleRange = shuffleRange;
        this.level = this.sortOrder;
        this.rate = this.rank;
        // The play count is read per gameKey from MMKV, so MMKV must be initialised before any
        // instance is built. The count is 0 if nothing is stored.
        this.videoPlayTimes = MMKV.defaultMMKV().decodeInt(this.gameKey + "_videoPlayTimes", 0);
    }
}
