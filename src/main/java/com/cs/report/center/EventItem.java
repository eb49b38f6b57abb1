/*
 * One event for ReportCenterManager.reportEvent, which copies each field into the event JSON under
 * its own key. The fields are final and package-private, so only that package reads them.
 */
package com.cs.report.center;

/**
 * 一条埋点事件：事件id、事件名、结果值（0成功，其他失败）、附带信息、原因，以及是否带上 android_id
 */
public class EventItem {
    final int actionId;
    final String eventName;
    final int actionValue;
    final String actionMsg;
    final String actionReason;
    final boolean withAndroidId;

    public EventItem(int actionId, String eventName, int actionValue, String actionMsg, String actionReason, boolean withAndroidId) {
        this.actionId = actionId;
        this.eventName = eventName;
        this.actionValue = actionValue;
        this.actionMsg = actionMsg;
        this.actionReason = actionReason;
        this.withAndroidId = withAndroidId;
    }
}
