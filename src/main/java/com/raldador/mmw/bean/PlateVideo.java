/*
 * Models one page of a video plate: paging data (page number, size, last-page flag), its name,
 * state and subchannel, and a list of Video entries. Each Video pairs placement data for its plate
 * with a VideoDTO holding the image and video paths, and the VideoDTO reuses Game.GameDTO for the
 * linked game. Boxed types are used throughout, so any value that was never set reads as null
 * rather than 0 or false.
 */
package com.raldador.mmw.bean;

import java.io.Serializable;
import java.util.List;

public class PlateVideo implements Serializable {
    /**
     * Boxed, so callers unboxing these getters into int or boolean get a NullPointerException when
     * a value was never set.
     */
    private Integer id;
    private Boolean lastPage;
    private String name;
    private Integer pageNumber;
    private Integer pageSize;
    private Integer recommendCount;
    private Integer state;
    private String subChannel;
    /**
     * Declared as Object, so whatever is stored here comes back untyped; callers must check its
     * type before casting.
     */
    private Object subChannels;
    /**
     * May be null until setVideos is called.
     */
    private List<Video> videos;

    public Integer getId() {
        return id;
    }

    public Boolean getLastPage() {
        return lastPage;
    }

    public String getName() {
        return name;
    }

    public Integer getPageNumber() {
        return pageNumber;
    }

    public Integer getPageSize() {
        return pageSize;
    }

    public Integer getRecommendCount() {
        return recommendCount;
    }

    public Integer getState() {
        return state;
    }

    public String getSubChannel() {
        return subChannel;
    }

    public Object getSubChannels() {
        return subChannels;
    }

    public List<Video> getVideos() {
        return videos;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setLastPage(Boolean lastPage) {
        this.lastPage = lastPage;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPageNumber(Integer pageNumber) {
        this.pageNumber = pageNumber;
    }

    public void setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
    }

    public void setRecommendCount(Integer recommendCount) {
        this.recommendCount = recommendCount;
    }

    public void setState(Integer state) {
        this.state = state;
    }

    public void setSubChannel(String subChannel) {
        this.subChannel = subChannel;
    }

    public void setSubChannels(Object subChannels) {
        this.subChannels = subChannels;
    }

    public void setVideos(List<Video> videos) {
        this.videos = videos;
    }

    /**
     * Static nested and Serializable, so a Video serializes without a PlateVideo; its fields are
     * public as well as exposed through getters, so they can be changed without the setters.
     */
    public static class Video implements Serializable {
        public Integer id;
        public Integer label;
        public Integer plateId;
        /**
         * An Integer, unlike Game's int rank, and this class does not implement Comparable, so
         * Plate's sorting does not apply to videos.
         */
        public Integer rank;
        public Integer styleType;
        /**
         * Details for this entry; null until setVideo is called or the field is assigned directly.
         */
        public VideoDTO video;
        public Integer videoId;

        public Integer getId() {
            return id;
        }

        public Integer getLabel() {
            return label;
        }

        public Integer getPlateId() {
            return plateId;
        }

        public Integer getRank() {
            return rank;
        }

        public Integer getStyleType() {
            return styleType;
        }

        public VideoDTO getVideo() {
            return video;
        }

        public Integer getVideoId() {
            return videoId;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public void setLabel(Integer label) {
            this.label = label;
        }

        public void setPlateId(Integer plateId) {
            this.plateId = plateId;
        }

        public void setRank(Integer rank) {
            this.rank = rank;
        }

        public void setStyleType(Integer styleType) {
            this.styleType = styleType;
        }

        public void setVideo(VideoDTO video) {
            this.video = video;
        }

        public void setVideoId(Integer videoId) {
            this.videoId = videoId;
        }

        public static class VideoDTO implements Serializable {
            public String dtCreate;
            /**
             * Serializing a VideoDTO also serializes this GameDTO, which works because GameDTO is
             * Serializable as well.
             */
            public Game.GameDTO game;
            /**
             * Kept alongside game; nothing here keeps gameId matching the game's id.
             */
            public Integer gameId;
            public Integer id;
            /**
             * Image and video locations are plain strings; nothing here checks or resolves them.
             */
            public String imagePath;
            public String name;
            public String videoPath;

            public String getDtCreate() {
                return dtCreate;
            }

            public Game.GameDTO getGame() {
                return game;
            }

            public Integer getGameId() {
                return gameId;
            }

            public Integer getId() {
                return id;
            }

            public String getImagePath() {
                return imagePath;
            }

            public String getName() {
                return name;
            }

            public String getVideoPath() {
                return videoPath;
            }

            public void setDtCreate(String dtCreate) {
                this.dtCreate = dtCreate;
            }

            public void setGame(Game.GameDTO game) {
                this.game = game;
            }

            public void setGameId(Integer gameId) {
                this.gameId = gameId;
            }

            public void setId(Integer id) {
                this.id = id;
            }

            public void setImagePath(String imagePath) {
                this.imagePath = imagePath;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setVideoPath(String videoPath) {
                this.videoPath = videoPath;
            }
        }
    }
}
