package com.velmeria.model;

/**
 * Post entry mapped from "contents_tag/<tag>". The key is not a child of the post node, so it is
 * set from the snapshot key after mapping.
 */
public class Post {
    private String title;
    private String intro;
    /**
     * Named after the node's child "cover_image"; renaming this field's getter or setter changes
     * the mapped name.
     */
    private String cover_image;
    /**
     * Zero when the node has none; lists order posts by this value.
     */
    private long timestampid;
    private String key;

    /**
     * The no-argument constructor and setters are what mapping fills.
     */
    public Post() {
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getCover_image() {
        return cover_image;
    }

    public void setCover_image(String cover_image) {
        this.cover_image = cover_image;
    }

    public long getTimestampid() {
        return timestampid;
    }

    public void setTimestampid(long timestampid) {
        this.timestampid = timestampid;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
