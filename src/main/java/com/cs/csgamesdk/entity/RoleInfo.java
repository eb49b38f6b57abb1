/*
 * Bean for a role's id, name and level. All three are strings, so the level is neither
 * range-checked nor compared as a number here.
 */
package com.cs.csgamesdk.entity;

/**
 * 游戏角色信息
 */
public class RoleInfo {

    private String roleId;
    private String roleName;
    private String roleLevel;

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }
}

