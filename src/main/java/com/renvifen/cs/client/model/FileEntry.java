/*
 * Describes a file by name, byte size and modification date, which toString writes as
 * "name|size|date" and fromString reads back.
 */
package com.renvifen.cs.client.model;

import com.renvifen.util.StringUtil;

public class FileEntry {

    private String name;
    private long size;
    private String modifyDate;

    public FileEntry(String name, long size, String modifyDate) {
        this.name = name;
        this.size = size;
        this.modifyDate = modifyDate;
    }

    public String getName() {
        return name;
    }

    public long getSize() {
        return size;
    }

    public String getModifyDate() {
        return modifyDate;
    }

    public String toString() {
        return new StringBuilder(String.valueOf(name)).append('|').append(size)
                .append('|').append(modifyDate).toString();
    }

    public static FileEntry fromString(String dataString) {
        String values[] = StringUtil.split(dataString, "|");

        // The size must be a decimal long, or Long.parseLong throws NumberFormatException. For
        // example, "a.log|12|d" gives name a.log, size 12 and date d.
        return new FileEntry(values[0], Long.parseLong(values[1]), values[2]);
    }
}
