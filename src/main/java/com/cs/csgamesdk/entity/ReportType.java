/*
 * String event names used to tag role-related reports, such as server selection, entering the
 * game, level-up and role creation.
 */
package com.cs.csgamesdk.entity;

public class ReportType {

    public final static String ROLE_LEVEL_UP       = "roleupgrade";
    public final static String SELECT_SERVER       = "select_server";
    public final static String ENTER_GAME          = "entergame";
    public final static String CREATE_ROLE         = "createrole";

}
