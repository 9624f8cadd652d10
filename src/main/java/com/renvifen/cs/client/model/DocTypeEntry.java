/*
 * Pairs a document type id with its display name and converts it to and from one "id|name" text.
 */
package com.renvifen.cs.client.model;

import com.renvifen.util.StringUtil;

public class DocTypeEntry {

    private String docTypeId;
    private String docTypeName;

    public DocTypeEntry(String docTypeId, String docTypeName) {
        this.docTypeId = docTypeId;
        this.docTypeName = docTypeName;
    }

    public String getDocTypeId() {
        return docTypeId;
    }

    public String getDocTypeName() {
        return docTypeName;
    }

    public String toString() {
        return new StringBuilder(String.valueOf(docTypeId)).append('|')
                .append(docTypeName).toString();
    }

    /**
     * Only the first two '|' fields are used and any more are ignored. A text with no '|' has no
     * values[1], so the call throws ArrayIndexOutOfBoundsException.
     */
    public static DocTypeEntry fromString(String dataString) {
        String values[] = StringUtil.split(dataString, "|");

        return new DocTypeEntry(values[0], values[1]);
    }
}
