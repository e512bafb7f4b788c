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
    public String title, type, remark, category;
    public float score;
    public String tags, description, coverUrl, downloadUrl, packageName, version, developer, sizeText;
    public int sortOrder;
    // 本地记录的视频播放次数
    public int videoPlayTimes = 0;

    public GameDetail(int id, String gid, String gameKey, String title, String type,
                      String score, String website, String tags, String description, String category,
                      String imgUrl, String downUrl, String company, String tradeKey, String createDate, String size,
                      String sizeText, String remark, String sortOrder, String rank, int session) {
        this.gameId = Integer.parseInt(gid);
        this.gameKey = gameKey;
        this.title = title;
        this.type = type;
        // The score argument is parsed only to validate it and is then discarded. The stored score
        // comes from the website argument.
        Float.parseFloat(score);
        this.score = Float.parseFloat(website);
        this.tags = tags;
        this.description = description;
        this.category = category;
        this.coverUrl = imgUrl;
        this.downloadUrl = downUrl;
        this.packageName = company;
        this.version = tradeKey;
        this.developer = createDate;
        this.sizeText = sizeText;
        this.remark = remark;
        this.sortOrder = Integer.parseInt(sortOrder);
        this.rank = Integer.parseInt(rank);
        // The play count is read per gameKey from MMKV, so MMKV must be initialised before any
        // instance is built. The count is 0 if nothing is stored.
        this.videoPlayTimes = MMKV.j().e(this.gameKey + "_videoPlayTimes", 0);
    }
}
