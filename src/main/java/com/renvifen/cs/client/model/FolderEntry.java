/*
 * Describes a folder by id, name, path and creation date, kept as four '|'-joined fields so that
 * fromString reads what toString writes.
 */
package com.renvifen.cs.client.model;

import com.renvifen.util.StringUtil;

public class FolderEntry {

    private String folderId;
    private String name;
    private String path;
    private String createDate;

    public FolderEntry(String folderId, String name, String path,
            String createDate) {
        this.folderId = folderId;
        this.name = name;
        this.path = path;
        this.createDate = createDate;
    }

    public String getFolderId() {
        return folderId;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public String getCreateDate() {
        return createDate;
    }

    /**
     * A null field is written as the text "null". fromString then reads it back as that
     * four-letter text, not as null.
     */
    public String toString() {
        return new StringBuilder(String.valueOf(folderId)).append('|')
                .append(name).append('|').append(path).append('|')
                .append(createDate).toString();
    }

    /**
     * No field may contain '|', because each '|' starts a new field; a name "a|b" would push "b"
     * into path.
     */
    public static FolderEntry fromString(String dataString) {
        String values[] = StringUtil.split(dataString, "|");

        return new FolderEntry(values[0], values[1], values[2], values[3]);
    }
}
