package com.cs.csgamesdk.entity.user;

/**
 * 类：提交用户信息行为的枚举类，用来判断调用哪个提交方法
 **/

public enum CSSubmitRoleAction {
    /**
     * The declaration order fixes ordinal(), so reordering the constants changes their ordinal
     * values.
     */
    ENTER_SERVER,//进入游戏
    LEVEL_UP,//角色升级
    CREATE_ROLE,//创建角色
    LOGIN,//登进游戏
    ROLE_LOGOUT,//登出游戏时提交信息

}
