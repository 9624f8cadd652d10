/*
 * Holds one volume's name, type, store mode, processor class, creation date, write policy and an
 * optional copy flag. It builds an instance from a pipe-separated line.
 */
package com.renvifen.cs.client.model;

import com.renvifen.util.StringUtil;
import com.renvifen.util.WritePolicy;

public class VolumeEntry {
	private String name;
	private String processorClass;
	private String volumeType;
	private String storeMode;
	private String createDate;
	/**
	 * Both constructors overwrite this with their writePolicy argument, so the WritePolicy default
	 * never survives, even when null is passed.
	 */
	private String writePolicy = WritePolicy.USE_FIRST_AVAILABLE.getValue();
	private String copyFlag;

	/**
	 * Parameters run type, storeMode, processorClass, an order that differs from the field
	 * declarations and that fromString follows; copyFlag stays null here.
	 */
	public VolumeEntry(String name, String type, String storeMode,
			String processorClass, String createDate, String writePolicy) {
		this.name = name;
		this.storeMode = storeMode;
		this.volumeType = type;
		this.processorClass = processorClass;
		this.createDate = createDate;
		this.writePolicy = writePolicy;
	}

	public VolumeEntry(String name, String type, String storeMode,
			String processorClass, String createDate, String writePolicy,
			String copyFlag) {
		this.name = name;
		this.storeMode = storeMode;
		this.volumeType = type;
		this.processorClass = processorClass;
		this.createDate = createDate;
		this.writePolicy = writePolicy;
		this.copyFlag = copyFlag;
	}

	public String getStoreMode() {
		return this.storeMode;
	}

	public void setStoreMode(String storeMode) {
		this.storeMode = storeMode;
	}

	public String getCreateDate() {
		return this.createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public String getVolumeType() {
		return this.volumeType;
	}

	public void setVolumeType(String volumeType) {
		this.volumeType = volumeType;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setProcessorClass(String processorClass) {
		this.processorClass = processorClass;
	}

	public String getName() {
		return this.name;
	}

	public String getProcessorClass() {
		return this.processorClass;
	}

	public String getWritePolicy() {
		return this.writePolicy;
	}

	public void setWritePolicy(String writePolicy) {
		this.writePolicy = writePolicy;
	}

	public String getCopyFlag() {
		return this.copyFlag;
	}

	public void setCopyFlag(String copyFlag) {
		this.copyFlag = copyFlag;
	}

	/**
	 * More than six fields take copyFlag from position 6 and ignore anything after it. Exactly six
	 * leave it null, and fewer throw ArrayIndexOutOfBoundsException. Example: a seven-field line
	 * yields the name from position 0, the type from 1 and copyFlag from 6.
	 */
	public static VolumeEntry fromString(String dataString) {
		String[] values = StringUtil.split(dataString, "|");
		if (values.length > 6) {
			return new VolumeEntry(values[0], values[1], values[2], values[3],
					values[4], values[5], values[6]);
		}
		return new VolumeEntry(values[0], values[1], values[2], values[3],
				values[4], values[5]);
	}
}
