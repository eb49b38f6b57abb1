/*
 * Bean for one gift. id is what GiftsAdapter sends when claiming, name is the row title, and
 * serialNo is the code shown in the receive records.
 */
package com.cs.csgamesdk.entity;

/**
 * 礼包（gift_list.php、giftList.php 返回的一项）
 */
public class Gift {

    private String id;
    private String name;
    private String serialNo;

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

    public String getSerialNo() {
        return serialNo;
    }

    public void setSerialNo(String serialNo) {
        this.serialNo = serialNo;
    }
}

