package com.velmeria.model;

/**
 * One tag name from an app record's "tags", used as the child path under "contents_tag".
 */
public class Tag {
    private String tagName;

    /**
     * The tag name stays null until a node sets it.
     */
    public Tag() {
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }
}
