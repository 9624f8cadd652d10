/*
 * Pairs a job class name with a parameter string, built from two '|'-separated fields.
 */
package com.renvifen.cs.client.model;

import com.renvifen.util.StringUtil;

public class JobClassEntry {

	private String jobClassName = "";
	private String parameters  = "";
	
    public JobClassEntry(String jobClassName, String parameters) {
        super();
        this.jobClassName = jobClassName;
        this.parameters = parameters;
    }
    public String getJobClassName() {
        return jobClassName;
    }
    public void setJobClassName(String jobClassName) {
        this.jobClassName = jobClassName;
    }
    public String getParameters() {
        return parameters;
    }
    public void setParameters(String parameters) {
        this.parameters = parameters;
    }
    
    /**
     * Only a line with exactly two fields fills both parts. Any other count keeps the first field
     * as the name and sets parameters to null, so "Job|p|q" drops p and q, and callers must handle
     * a null parameter string.
     */
    public static JobClassEntry fromString(String dataString){
        String values[] = StringUtil.split(dataString, "|");
        if(values.length == 2)
        	return new JobClassEntry(values[0], values[1]);
        else
        	return new JobClassEntry(values[0], null);
    }
}
