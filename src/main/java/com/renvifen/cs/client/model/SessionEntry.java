/*
 * Describes one connected client by session id, user id, client address and login date. All four
 * are kept as text and joined with '|', so fromString reads back what toString writes.
 */
package com.renvifen.cs.client.model;

import com.renvifen.util.StringUtil;

/**
 * A client connected to the server: its session, user, address and login time.
 */
public class SessionEntry {

    private String sessionId;
    private String userId;
    private String clientIp;
    private String loginDate;

    public SessionEntry(String sessionId, String userId, String clientIp,
            String loginDate) {
        this.sessionId = sessionId;
        this.userId = userId;
        this.clientIp = clientIp;
        this.loginDate = loginDate;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getUserId() {
        return userId;
    }

    public String getClientIp() {
        return clientIp;
    }

    public String getLoginDate() {
        return loginDate;
    }

    public String toString() {
        return new StringBuilder(String.valueOf(sessionId)).append('|')
                .append(userId).append('|').append(clientIp).append('|')
                .append(loginDate).toString();
    }

    /**
     * Exactly the first four fields are used. In CoreTest, the session id read this way is the
     * value passed to killClient.
     */
    public static SessionEntry fromString(String dataString) {
        String values[] = StringUtil.split(dataString, "|");

        return new SessionEntry(values[0], values[1], values[2], values[3]);
    }
}
