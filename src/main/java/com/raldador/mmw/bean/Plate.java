/*
 * Holds a named plate with its display settings and its game list, and offers three ways to order
 * that list. All three reorder the passed list in place using Game's rank ordering from high to
 * low: setGames0 and setGames1 put positive ranks first, then rank 0, then negatives, with
 * setGames0 shuffling the rank-0 group, while setGames2 randomizes order within each rank.
 */
package com.raldador.mmw.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

public class Plate implements Serializable {
    private long id;
    private int indexNum;
    private int indexStyle;
    private String name;
    private int plateStyle;
    private int rank;
    private int totalNum;
    private String validDate;
    private List<Game> games;

    public List<Game> getGames() {
        return games;
    }

    public long getId() {
        return id;
    }

    public int getIndexNum() {
        return indexNum;
    }

    public int getIndexStyle() {
        return indexStyle;
    }

    public String getName() {
        return name;
    }

    public int getPlateStyle() {
        return plateStyle;
    }

    public int getRank() {
        return rank;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public String getValidDate() {
        return validDate;
    }

    public void setGames(List<Game> games) {
        this.games = games;
    }

    public void setGames0(List<Game> games) {
        ArrayList<Game> lessList0 = new ArrayList<>();
        ArrayList<Game> lessList = new ArrayList<>();
        // Removes zero and negative entries from the caller's list through the iterator, so the
        // list must support removal; an unmodifiable list throws UnsupportedOperationException
        // here.
        Iterator<Game> iterator = games.iterator();
        while (iterator.hasNext()) {
            Game b = iterator.next();
            if (b.getRank() == 0) {
                lessList0.add(b);
                iterator.remove();
            } else if (b.getRank() < 0) {
                lessList.add(b);
                iterator.remove();
            }
        }
        // Example: ranks [3, 0, -2, 5, 0, -1] leave [3, 5] here, sorted to [5, 3]; then come the
        // two zero-rank games in random order, then [-1, -2].
        Collections.sort(games);
        Collections.shuffle(lessList0);
        games.addAll(lessList0);
        Collections.sort(lessList);
        games.addAll(lessList);
        this.games = games;
    }

    public void setGames1(List<Game> games) {
        ArrayList<Game> lessList0 = new ArrayList<>();
        ArrayList<Game> lessList = new ArrayList<>();
        Iterator<Game> iterator = games.iterator();
        while (iterator.hasNext()) {
            Game b = iterator.next();
            if (b.getRank() == 0) {
                lessList0.add(b);
                iterator.remove();
            } else if (b.getRank() < 0) {
                lessList.add(b);
                iterator.remove();
            }
        }
        Collections.sort(games);
        // Same split as setGames0, but zero-rank games keep the order they had in the input.
        games.addAll(lessList0);
        Collections.sort(lessList);
        games.addAll(lessList);
        this.games = games;
    }

    public void setGames2(List<Game> games) {
        Random random = new Random();
        for (Game game : games) {
            // Scales rank by 1000 and adds 0 to 999, so every rank-3 game (3000 to 3999) still
            // sorts before every rank-2 game (2000 to 2999) while ties are broken at random. The
            // games' ranks stay changed, and this plate's games field is not assigned.
            game.setRank(game.getRank() * 1000 + random.nextInt(1000));
        }
        Collections.sort(games);
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setIndexNum(int indexNum) {
        this.indexNum = indexNum;
    }

    public void setIndexStyle(int indexStyle) {
        this.indexStyle = indexStyle;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPlateStyle(int plateStyle) {
        this.plateStyle = plateStyle;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    public void setValidDate(String validDate) {
        this.validDate = validDate;
    }

    @Override
    public String toString() {
        return "Plate{" +
                "id=" + id +
                ", indexNum=" + indexNum +
                ", indexStyle=" + indexStyle +
                ", name='" + name + '\'' +
                ", plateStyle=" + plateStyle +
                ", rank=" + rank +
                ", totalNum=" + totalNum +
                ", validDate='" + validDate + '\'' +
                ", games=" + games +
                '}';
    }
}
