/*
 * Describes one page of a document by number, title, file name and byte size, and converts it to
 * and from the text "pageNo|title|fileName|size".
 */
package com.renvifen.cs.client.model;

import com.renvifen.util.StringUtil;

/**
 * A page of a document; page numbers start at 1.
 */
public class PageEntry {

    private int pageNo;
    private String title;
    private String fileName;
    private long size;

    public PageEntry(int pageNo, String title, String fileName, long size) {
        this.pageNo = pageNo;
        this.title = title;
        this.fileName = fileName;
        this.size = size;
    }

    public int getPageNo() {
        return pageNo;
    }

    public String getTitle() {
        return title;
    }

    public String getFileName() {
        return fileName;
    }

    public long getSize() {
        return size;
    }

    public String toString() {
        return new StringBuilder(String.valueOf(pageNo)).append('|')
                .append(title).append('|').append(fileName).append('|')
                .append(size).toString();
    }

    /**
     * Both numbers are parsed, so "3|again|bb.png|2" gives page 3 with size 2. A title holding '|'
     * would shift the later fields by one, and the size parse would then fail.
     */
    public static PageEntry fromString(String dataString) {
        String values[] = StringUtil.split(dataString, "|");

        return new PageEntry(Integer.parseInt(values[0]), values[1], values[2],
                Long.parseLong(values[3]));
    }
}
