/*
 * Plain data holder for one floating-menu entry. Each attribute is a String with a matching getter
 * and setter, and no method validates, converts or defaults anything. Flag-like and count-like
 * values therefore stay as text, and callers must parse or compare them themselves. A fresh
 * instance holds null in every field until a setter is called.
 */
package com.cs.csgamesdk.entity;

public class FloatViewItem {

    private String name;
    private String icon;
    private String funType;
    private String desc;
    private String funParams;
    private String funMethodOrUrl;
    private String menuFunType;
    /**
     * A flag kept as a String, so checks must compare text rather than test a boolean.
     */
    private String isHideTitle;
    private String gpId;
    /**
     * A count kept as a String. Callers must parse it before doing arithmetic, and null is
     * possible.
     */
    private String unread;
    private String marker;
    private String isNew;
    /**
     * Position kept as raw text. Nothing here checks that it is one of a known set of values.
     */
    private String menuPosition;

    public String getMenuPosition() {
        return menuPosition;
    }

    public void setMenuPosition(String menuPosition) {
        this.menuPosition = menuPosition;
    }

    public String getMarker() {
        return marker;
    }

    public void setMarker(String marker) {
        this.marker = marker;
    }

    public String getIsNew() {
        return isNew;
    }

    public void setIsNew(String isNew) {
        this.isNew = isNew;
    }

    public String getUnread() {
        return unread;
    }

    public void setUnread(String unread) {
        this.unread = unread;
    }

    public String getDesc() {
        return desc;
    }

    public String getFunParams() {
        return funParams;
    }

    public void setFunParams(String funParams) {
        this.funParams = funParams;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMenuFunType() {
        return menuFunType;
    }

    public void setMenuFunType(String menuFunType) {
        this.menuFunType = menuFunType;
    }

    public String getGpId() {
        return gpId;
    }

    public void setGpId(String gpId) {
        this.gpId = gpId;
    }
    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getFunType() {
        return funType;
    }

    public void setFunType(String funType) {
        this.funType = funType;
    }

    public String getFunMethodOrUrl() {
        return funMethodOrUrl;
    }

    public void setFunMethodOrUrl(String funMethodOrUrl) {
        this.funMethodOrUrl = funMethodOrUrl;
    }

    public String getIsHideTitle() {
        return isHideTitle;
    }

    public void setIsHideTitle(String isHideTitle) {
        this.isHideTitle = isHideTitle;
    }
}
