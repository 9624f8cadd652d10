/*
 * Holds a named set of string properties read from a '|'-separated line, with the name at position
 * 4 and key/value pairs after it.
 */
package com.renvifen.cs.client.model;

import com.renvifen.util.StringUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class DependantServiceAttr {

    
    private String name = "";
    
    private Map<String, String> properties = new HashMap <String, String> ();
    

    public DependantServiceAttr(String name) {
        this.name = name;
    }
    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }
    public String getProperties(String key) {
        return properties.get(key);
    }
    public void addProperties(String key, String value) {
        this.properties.put(key, value);
    }
    /**
     * HashMap key order is unspecified, so callers cannot rely on the order of the keys.
     */
    public Iterator<String> getPropertyKetySet(){
        return properties.keySet().iterator();
    }
    /**
     * Fields 0 to 3 are skipped, and from index 5 on the fields are taken in pairs, so the number
     * of fields after index 4 must be even. For example, "a|b|c|d|svc|k1|v1" gives name svc with
     * k1=v1. A repeated key keeps its last value.
     */
    public static DependantServiceAttr fromString(String dataString){
        String values[] = StringUtil.split(dataString, "|");

        DependantServiceAttr attr = new DependantServiceAttr(values[4]);
        if(values.length > 5){
            for(int i=5; i < values.length; i+=2){
                attr.addProperties(values[i], values[i+1]);
            }
        }
        return attr;
    }
}
