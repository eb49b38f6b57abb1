/*
 * Bean for a gift that can be claimed. CSGiftsAdapter shows its name and treats only the exact
 * giftCategory "phone" as the phone case; any other value is treated as real-name.
 */
package com.cs.csgamesdk.entity;

/**
 * 可领取礼包，giftCategory 为 phone 或 realname
 */
public class GiftsListData {

    private String id;
    private String name;
    private String giftCategory;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGiftCategory() {
        return giftCategory;
    }

    public void setGiftCategory(String giftCategory) {
        this.giftCategory = giftCategory;
    }
}

