package com.renvifen.cs.client.model;

import com.renvifen.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class RoleEntry {

    private String roleId;
    private String roleName;
    private String description;
    /**
     * This is a raw List of permission strings in insertion order, and duplicates are allowed. It
     * is never null, because every path only clears it or adds to it.
     */
    private List permissions = new ArrayList();

    public RoleEntry() {
    }

    public RoleEntry(String roleId, String roleName, String description,
            String[] permissions) {
        this.roleId = roleId;
        this.roleName = roleName;
        this.description = description;
        // A null array leaves the role with no permissions.
        if (permissions != null) {
            for (int i = 0; i < permissions.length; i++) {
                this.permissions.add(permissions[i]);
            }
        }
    }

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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * toArray returns a new array, so changing it does not change the role.
     */
    public String[] getPermissions() {
        return (String[]) permissions.toArray(new String[0]);
    }

    /**
     * Joins the ids with commas and cuts the last one, so [read, write] gives "read,write" and an
     * empty list gives an empty string.
     */
    public String getStringPermissions() {
        String sPermissions = "";
        for (int i = 0; i < permissions.size(); i++) {
            sPermissions = new StringBuilder(sPermissions)
                    .append(permissions.get(i)).append(",").toString();
        }
        if (sPermissions.endsWith(","))
            sPermissions = sPermissions.substring(0, sPermissions
                    .lastIndexOf(","));

        return sPermissions;
    }

    /**
     * Replaces the whole list, and unlike the constructor it needs a non-null array, because
     * permissions.length is read.
     */
    public void setPermissions(String[] permissions) {
        this.permissions.clear();
        for (int i = 0; i < permissions.length; i++) {
            this.permissions.add(permissions[i]);
        }
    }

    public void addPermission(String permissionId) {
        permissions.add(permissionId);
    }

    public String toString() {
        String permStr = "";

        for(int i = 0; i < permissions.size(); i++) {
            permStr += new StringBuilder(String.valueOf(permissions.get(i)))
                            .append('\u001d').toString();
        }
        // drop the trailing separator, if any
        if (permStr.lastIndexOf(29) >= 0)
            permStr = permStr.substring(0, permStr.lastIndexOf(29));

        return new StringBuilder(String.valueOf(roleId)).append('|')
                .append(roleName).append('|').append(
                        description).append('|')
                .append(permStr).toString();
    }

    public static RoleEntry fromString(String dataString) {
        String values[] = StringUtil.split(dataString,
                "|");

        return new RoleEntry(values[0], values[1], values[2], StringUtil
                .split(values[3], "\u001d"));
    }
}
