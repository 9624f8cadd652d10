/*
 * Describes one storage medium: root path, capacity, current and allocated sizes, block size,
 * creation date, and the mounted, online and read-only flags. Sizes are kept as strings, so
 * toString and fromString pass them through unparsed, and only the three flags are converted. Both
 * methods use the same ten-position order, which also matches the constructor's argument order.
 */
package com.renvifen.cs.client.model;

import com.renvifen.util.StringUtil;

public class MediaEntry {

    /**
     * These defaults apply only to the no-argument constructor, so a new entry has current size
     * "0", is online and writable, and is not mounted.
     */
    private String mediaId = "";
    private String rootPath = "";
    private String capacity = "";   // available capacity: byte 단위
    private boolean mounted = false;
    private String currentSize = "0";   //byte 단위
    private String createDate = "";
    private boolean online = true;
    private boolean readOnly = false;
    
    private String osBlockSize = "";
    private String diskAllocatedSize = ""; // 디스크의 물리적 할당된 양.
    
    
    public MediaEntry() {
    }

    /**
     * The booleans sit in the 5th, 9th and 10th places among strings, so two string arguments
     * swapped by mistake still compile and silently land in the wrong fields.
     */
    public MediaEntry(String mediaId, String rootPath, String capacity, String osBlockSize,
            boolean isMount, String currentSize, String diskAllocatedSize, String createDate,
            boolean isOnline, boolean isReadonly) {
        super();
        this.mediaId = mediaId;
        this.rootPath = rootPath;
        this.capacity = capacity;
        this.osBlockSize = osBlockSize;
        this.mounted = isMount;
        this.currentSize = currentSize;
        this.diskAllocatedSize = diskAllocatedSize;
        this.createDate = createDate;
        this.online = isOnline;
        this.readOnly = isReadonly;
    }

    public String getMediaId() {
        return mediaId;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    public String getRootPath() {
        return rootPath;
    }

    public void setRootPath(String rootPath) {
        this.rootPath = rootPath;
    }

    public String getCapacity() {
        return capacity;
    }

    public void setCapacity(String capacity) {
        this.capacity = capacity;
    }

    public boolean isMounted() {
        return mounted;
    }

    public void setMounted(boolean mounted) {
        this.mounted = mounted;
    }

    public String getCurrentSize() {
        return currentSize;
    }

    public void setCurrentSize(String currentSize) {
        this.currentSize = currentSize;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }
    

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }


    public boolean isReadOnly() {
        return readOnly;
    }

    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }

    public String getOsBlockSize() {
        return osBlockSize;
    }

    public void setOsBlockSize(String osBlockSize) {
        this.osBlockSize = osBlockSize;
    }

    public String getDiskAllocatedSize() {
        return diskAllocatedSize;
    }

    public void setDiskAllocatedSize(String diskAllocatedSize) {
        this.diskAllocatedSize = diskAllocatedSize;
    }

    /**
     * Writes
     * mediaId|rootPath|capacity|osBlockSize|mounted|currentSize|diskAllocatedSize|createDate|online|readOnly.
     * Booleans print as true or false, and a null string prints as "null".
     */
    public String toString() {
        return new StringBuilder(String.valueOf(mediaId))
                .append('|').append(rootPath).append(
                        '|').append(capacity).append(
                        '|').append(osBlockSize)
                        .append('|').append(mounted)
                        .append('|').append(
                                currentSize)
                        .append('|').append(
                                diskAllocatedSize)   
                        .append('|').append(createDate)
                        .append('|').append(online)       
                        .append('|').append(readOnly).
                                toString();
    }

    /**
     * Positions 4, 8 and 9 go through Boolean.parseBoolean, which gives true only for "true" in
     * any case, so unexpected flag text becomes false instead of failing. Fewer than ten fields
     * throws ArrayIndexOutOfBoundsException. For example,
     * "M1|/data|100|4096|true|0|0|C|true|false" gives a mounted, online, writable medium.
     */
    public static MediaEntry fromString(String dataString) {
        String values[] = StringUtil.split(dataString,
                "|");

        return new MediaEntry(values[0], values[1], values[2], values[3], Boolean
                .parseBoolean(values[4]), values[5], values[6], values[7], 
                Boolean.parseBoolean(values[8]), Boolean.parseBoolean(values[9])); 
    }
}
