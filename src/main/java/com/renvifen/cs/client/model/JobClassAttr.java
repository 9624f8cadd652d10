/*
 * Holds a class name with string properties, read from a '|'-separated line whose layout depends
 * on its length. toString writes only the properties, as key=value entries.
 */
package com.renvifen.cs.client.model;

import com.renvifen.util.StringUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class JobClassAttr {

    private String classname = "";
    
    private Map<String, String> properties = new HashMap <String, String> ();
    
    public JobClassAttr(String classname) {
        this.classname = classname;
    }
    public String getClassname() {
        return classname;
    }
    public void setClassname(String classname) {
        this.classname = classname;
    }
    public String getProperties(String key) {
        return properties.get(key);
    }
    public void addProperties(String key, String value) {
        this.properties.put(key, value);
    }
    public Iterator<String> getPropertyKeySet(){
        return properties.keySet().iterator();
    }
    /**
     * With six or more fields the name is at position 5 and pairs start at 6; otherwise the name
     * is at 3 and pairs start at 4. For example, "a|b|c|d|e|Job|k|v" gives name Job with k=v, and
     * "a|b|c|Job" gives name Job with no properties. Fewer than four fields throws
     * ArrayIndexOutOfBoundsException.
     */
    public static JobClassAttr fromString(String dataString){
        String values[] = StringUtil.split(dataString, "|");
        JobClassAttr attr = null;
        if(values.length >= 6)
        {
            attr = new JobClassAttr(values[5]);
            if(values.length > 6){
                for(int i=6; i < values.length; i+=2){
                    attr.addProperties(values[i], values[i+1]);
                }
            }
        }
        else
        {
            attr = new JobClassAttr(values[3]);
            if(values.length > 4){
                for(int i=4; i < values.length; i+=2){
                    attr.addProperties(values[i], values[i+1]);
                }
            }
        }
        return attr;
    }
    
    /**
     * Entries follow HashMap order, which is unspecified, and the class name is left out, so {k=v,
     * x=y} gives "k=v|x=y" in either order.
     */
    public String toString(){
        StringBuilder strbld = new StringBuilder();
        String key;
        for(Iterator<String> itekeys = this.getPropertyKeySet(); itekeys.hasNext();){
            key = itekeys.next();
            strbld.append(key).append("=").append(this.getProperties(key)).append('|');
        }
        String val = strbld.toString();
        // drop the trailing separator, if any
        if(val.length() > 0)
            val = val.substring(0, val.length() - 1);
        return val;
    }   
}
