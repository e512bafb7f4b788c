/*
 * Holds one game's extra data built from string columns. The constructor parses each numeric
 * column with Integer.parseInt, which throws NumberFormatException for text that is not a plain
 * whole number, so every numeric column must hold one.
 */
package com.raldador.mmw;

/**
 * 单个游戏数据
 */
public class GameExtra {
    public int id, rating, minVersion, maxVersion, likeCount, playCount,width,height;
    public String author, tagText, summary, iconUrl, bannerUrl, videoUrl, coverUrl, updateTime;
    public String url, screenshotUrl, sign, remarkText, extraOne, extraTwo;

    public GameExtra(int id, String gid, String iconUrl, String bannerUrl, String summary, String url,
                     String screenshot, String width, String height, String category, String duration, String locations, String covers,String updatedAt,
                     String minSupportSdkVersion, String maxSupportSdkVersion, String likeCount, String favoriteCount, String sign, String rating, String playCount, String sourceKey, String copyright, int session) {
        // The id is parsed from gid, not taken from the int id parameter.
        this.id = Integer.parseInt(gid);
        this.iconUrl = iconUrl;
        this.bannerUrl = bannerUrl;
        this.summary = summary;
        this.url = url;
        this.width = Integer.parseInt(width);
        this.height = Integer.parseInt(height);
        this.screenshotUrl =covers;
        this.videoUrl = locations;
        this.coverUrl = screenshot;
        this.author = sourceKey;
        this.tagText = copyright;
        this.updateTime = updatedAt;
        this.minVersion = Integer.parseInt(minSupportSdkVersion);
        this.maxVersion = Integer.parseInt(maxSupportSdkVersion);
        this.likeCount = Integer.parseInt(likeCount);
        this.playCount = Integer.parseInt(playCount);
        this.rating = Integer.parseInt(rating);
        this.sign = sign;
        this.remarkText = category;
        this.extraOne=duration;
        this.extraTwo=favoriteCount;
    }
}
