/*
 * Immutable record of one role report. The user name, server id and report type are fixed by the
 * constructor and can only be read afterwards, so a changed value needs a new instance.
 */
package com.cs.csgamesdk.entity;

/**
 * 角色上报数据，reportType 为 entergame、createrole、roleupgrade 或 select_server
 */
public class Entrydata {

    private final String username;
    private final String serverId;
    private final String reportType;

    public Entrydata(String username, String serverId, String reportType) {
        this.username = username;
        this.serverId = serverId;
        this.reportType = reportType;
    }

    public String getUsername() {
        return username;
    }

    public String getServerId() {
        return serverId;
    }

    public String getReportType() {
        return reportType;
    }
}
