package com.velmeria.model;

/**
 * Ad settings of one ad kind, mapped from an app record's "ads_gg_*" node: whether the ad shows,
 * and its ad unit id.
 */
public class AdsItem {
    /**
     * Stays false, so the ad does not show, when the node has no status.
     */
    private boolean status;
    private String id;

    public AdsItem() {
    }

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
