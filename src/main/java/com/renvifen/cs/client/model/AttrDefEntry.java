/*
 * Holds one attribute definition (id, name, size, domain and the extended, editable and mandatory
 * flags) and converts it to and from a '|'-separated line. toString writes seven fields in a fixed
 * order, and fromString reads them back by position through the private all-fields constructor.
 * The two methods must therefore keep the same field order, and no value may contain '|'.
 */
package com.renvifen.cs.client.model;

import com.renvifen.util.StringUtil;

/**
 *  커비넷의 attribute 정의 
 */
public class AttrDefEntry {

    
    /**
     * These initial values are what the no-argument constructor leaves. The shorter public
     * constructors also keep them for the fields they do not take, so domain stays empty and
     * editable stays true.
     */
    private String attrId = "";
    private boolean extended = false;
    private long size = 0;
    private String domain = "";
    private boolean editable = true;
    private boolean mandatory = false;
    private String attrName = "";

    
    public boolean isEditable() {
        return editable;
    }
    public void setEditable(boolean editable) {
        this.editable = editable;
    }
    public String getDomain() {
        return domain;
    }
    public void setDomain(String domain) {
        this.domain = domain;
    }

    
    public AttrDefEntry() {
    }
    public AttrDefEntry(String attrId, String attrName, long size,
            boolean mandatory) {
        super();
        this.attrId = attrId;
        this.attrName = attrName;
        this.size = size;
        this.mandatory = mandatory;
    }
    public AttrDefEntry(String attrId, String attrName, long size,
            boolean mandatory, boolean extended) {
        super();
        this.attrId = attrId;
        this.attrName = attrName;
        this.size = size;
        this.mandatory = mandatory;
        this.extended = extended;
    }
    /**
     * Only fromString calls this constructor, and its parameter order follows the serialized field
     * order rather than the order of the public constructors.
     */
    private AttrDefEntry(String attrId, String attrName, boolean extended,
            long size, String domain, boolean editable, boolean mandatory) {
        super();
        this.attrId = attrId;
        this.attrName = attrName;
        this.extended = extended;
        this.size = size;
        this.domain = domain;
        this.editable = editable;
        this.mandatory = mandatory;
    }
    public String getAttrId() {
        return attrId;
    }
    public void setAttrId(String attrId) {
        this.attrId = attrId;
    }
    public boolean isExtended() {
        return extended;
    }
    public void setExtended(boolean extended) {
        this.extended = extended;
    }
    public long getSize() {
        return size;
    }
    public void setSize(long size) {
        this.size = size;
    }
    public boolean isMandatory() {
        return mandatory;
    }
    public void setMandatory(boolean mandatory) {
        this.mandatory = mandatory;
    }
    public String getAttrName() {
        return attrName;
    }
    public void setAttrName(String attrName) {
        this.attrName = attrName;
    }
    /**
     * Fields map by position: 0 id, 1 name, 2 extended, 3 size, 4 domain, 5 editable, 6 mandatory.
     * Boolean.parseBoolean gives true only for "true" in any case, so a misspelled flag becomes
     * false, while a non-numeric size throws NumberFormatException. For example,
     * "A1|Title|false|64|D|true|false" gives size 64, domain D and editable true.
     */
    public static AttrDefEntry fromString(String dataString) {
        String values[] = StringUtil.split(dataString,
                "|");
        return new AttrDefEntry(values[0], values[1],
                Boolean.parseBoolean(values[2]), Long
                        .parseLong(values[3]), values[4], Boolean
                        .parseBoolean(values[5]), Boolean
                        .parseBoolean(values[6]));
    }
    /**
     * A null string prints as "null", so a round trip turns a null field into that text.
     */
    public String toString(){
        return new StringBuilder(String.valueOf(attrId))
        .append('|').append(attrName).append(
                '|').append(extended).append(
                '|').append(size).append(
                '|').append(domain).append(
                '|').append(editable).append(
                '|').append(mandatory).toString();    
    }
}
