/*
 * Holds a document's id, folder, name, creation date, type and page count, and converts it to and
 * from a '|'-separated line. The line's field order differs from the constructor's argument order.
 */
package com.renvifen.cs.client.model;

import com.renvifen.util.StringUtil;

public class DocEntry {

    private String id = "";
    private String folderId = "";
    private String name = "";
    private String createDate = "";
    private String type = "";
    private int totalPageNo = 0;

    public DocEntry() {
    }

    /**
     * The argument order is id, name, type, folder, page count, date, and fromString must follow
     * this order when it reorders the serialized fields.
     */
    public DocEntry(String docId, String docName, String docType, String folderId,
            int totalPageNo, String creationDate) {
        super();
        this.id = docId;
        this.name = docName;
        this.type = docType;
        this.folderId = folderId;
        this.totalPageNo = totalPageNo;
        this.createDate = creationDate;
    }

    public void setId(String docId) {
        this.id = docId;
    }

    public void setName(String docName) {
        this.name = docName;
    }

    public void setFolderId(String folderId) {
        this.folderId = folderId;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setTotalPageNo(int totalPageNo) {
        this.totalPageNo = totalPageNo;
    }

    public String getId() {
        return this.id;
    }

    public String getName() {
        return this.name;
    }

    public String getFolderId() {
        return this.folderId;
    }

    public String getCreateDate() {
        return this.createDate;
    }

    public String getType() {
        return this.type;
    }

    public int getTotalPageNo() {
        return this.totalPageNo;
    }

    /**
     * Writes id|folderId|name|createDate|type|totalPageNo, and a null string prints as "null".
     */
    public String toString() {
        return new StringBuilder(String.valueOf(id))
                .append('|').append(folderId).append(
                        '|').append(name).append(
                        '|').append(createDate).append(
                        '|').append(type).append(
                        '|').append(totalPageNo)
                .toString();
    }

    /**
     * Serialized positions are mapped onto the constructor's order. For "D1|F9|Report|C|pdf|3" it
     * passes id D1, name Report, type pdf, folder F9, pages 3 and date C. A non-numeric page count
     * throws NumberFormatException.
     */
    public static DocEntry fromString(String dataString) {
        String values[] = StringUtil.split(dataString,
                "|");

        return new DocEntry(values[0], values[2], values[4], values[1], Integer
                .parseInt(values[5]), values[3]);
    }
}
