/*
 * Holds a scheduled job's group, name, cron expression, thread count, execution limit and class
 * attributes. It converts these to and from a pipe-separated line, and the class attributes are
 * parsed by JobClassAttr from the same whole line.
 */
package com.renvifen.cs.client.model;

import com.renvifen.util.StringUtil;

public class TriggerEntry {

	private String groupName;
	private String jobName;
	private String jobCronExpression;
	private JobClassAttr jobClassAttr;
	/**
	 * These two keep their initial values under the four-argument constructor, and in fromString
	 * when the line has fewer than six fields.
	 */
	private int threadCount = 1;
	private int exelimittime = 86400;

	public TriggerEntry(String groupName, String jobName,
			String jobCronExpression, JobClassAttr jobClassAttr) {
		this.groupName = groupName;
		this.jobName = jobName;
		this.jobCronExpression = jobCronExpression;
		this.jobClassAttr = jobClassAttr;
	}

	public TriggerEntry(String groupName, String jobName,
			String jobCronExpression, JobClassAttr jobClassAttr,
			int threadCount, int exelimittime) {
		this.groupName = groupName;
		this.jobName = jobName;
		this.jobCronExpression = jobCronExpression;
		this.jobClassAttr = jobClassAttr;
		this.threadCount = threadCount;
		this.exelimittime = exelimittime;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public String getJobName() {
		return jobName;
	}

	public void setJobName(String jobName) {
		this.jobName = jobName;
	}

	public String getJobCronExpression() {
		return jobCronExpression;
	}

	public void setJobCronExpression(String jobCronExpression) {
		this.jobCronExpression = jobCronExpression;
	}

	public JobClassAttr getJobClassAttr() {
		return jobClassAttr;
	}

	public void setJobClassAttr(JobClassAttr jobClassAttr) {
		this.jobClassAttr = jobClassAttr;
	}

	public int getThreadCount() {
		return threadCount;
	}

	public void setThreadCount(int threadCount) {
		this.threadCount = threadCount;
	}

	public int getExelimittime() {
		return exelimittime;
	}

	public void setExelimittime(int exelimittime) {
		this.exelimittime = exelimittime;
	}

	/**
	 * With six or more fields, the thread count is read from position 3 and the limit from 4.
	 * Fewer keep the defaults, and fewer than three fields throw ArrayIndexOutOfBoundsException.
	 * The null given to the constructor is then replaced by JobClassAttr.fromString applied to the
	 * whole unsplit line, not just its tail.
	 */
	public static TriggerEntry fromString(String text) {

		String[] values = StringUtil.split(text, "|");
		TriggerEntry tEntry = null;
		if (values.length >= 6)
			tEntry = new TriggerEntry(values[0], values[1], values[2], null,
					Integer.parseInt(values[3]), Integer.parseInt(values[4]));
		else {
			tEntry = new TriggerEntry(values[0], values[1], values[2], null);
		}
		tEntry.setJobClassAttr(JobClassAttr.fromString(text));

		return tEntry;
	}

	@Override
	public String toString() {
		// Needs jobClassAttr to be non-null. Puts the class name at position 2 and the cron
		// expression at 3, then appends the full JobClassAttr text after the execution limit.
		return groupName + '|' + jobName + '|' + this.jobClassAttr.getClassname() + '|' + jobCronExpression + '|'
				+ threadCount + '|' + exelimittime + '|' + this.jobClassAttr.toString();
	}
}
