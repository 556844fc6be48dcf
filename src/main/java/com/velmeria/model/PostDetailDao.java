/*
 * Immutable value filled only through its constructor, with no setters. The upload time is stored
 * but has no getter, so readers see only the content, cover image, intro and title.
 */
package com.velmeria.model;

/**
 * Full post read from "contents_all/<key>", rendered by ContentLandingFragment.
 */
public class PostDetailDao {
    private String content;
    private String coverImage;
    private String intro;
    /**
     * Boxed, so it may hold null.
     */
    private Long timeupload;
    private String title;

    public PostDetailDao(String content, String coverImage, String intro, Long timeupload, String title) {
        this.content = content;
        this.coverImage = coverImage;
        this.intro = intro;
        this.timeupload = timeupload;
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public String getCoverImage() {
        return coverImage;
    }

    public String getIntro() {
        return intro;
    }

    public String getTitle() {
        return title;
    }
}
