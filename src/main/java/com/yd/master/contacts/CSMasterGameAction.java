/*
 * Role events a game reports through CSMasterBaseSDK.submitUserInfo.
 */
package com.yd.master.contacts;

public enum CSMasterGameAction {
    ENTER_SERVER, CREATE_ROLE, LOGIN, LEVEL_UP, ROLE_LOGOUT
}
