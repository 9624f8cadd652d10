/*
 * Describes a user by id, name and role ids, and converts it to and from text in which all roles
 * form a single '|' field with their own inner separator.
 */
package com.renvifen.cs.client.model;

import com.renvifen.util.StringUtil;

public class UserEntry {

    private String userId;
    private String userName;
    private String[] roles;

    public UserEntry(String userId, String userName, String[] roles) {
        this.userId = userId;
        this.userName = userName;
        this.roles = roles;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String[] getRoles() {
        return roles;
    }

    /**
     * userId|userName|roles, the roles joined with the GS control character (0x1d) as in
     * RoleEntry.
     */
    public String toString() {
        return new StringBuilder(String.valueOf(userId)).append('|')
                .append(userName).append('|')
                .append(StringUtil.merge(roles, "\u001d")).toString();
    }

    /**
     * The third field is split again at the GS character, so scan, GS, view gives two roles. An
     * empty third field gives one empty role, not an empty array.
     */
    public static UserEntry fromString(String dataString) {
        String values[] = StringUtil.split(dataString, "|");

        return new UserEntry(values[0], values[1], StringUtil.split(values[2],
                "\u001d"));
    }
}
