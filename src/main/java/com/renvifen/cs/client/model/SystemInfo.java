/*
 * Holds one server's name, host address, port, status text, current and maximum connection counts
 * and an optional version. It also converts them to and from a pipe-separated line. toString
 * writes the fields in constructor order, and fromString splits on the pipe and picks a
 * constructor by how many fields it finds.
 */
package com.renvifen.cs.client.model;

import com.renvifen.util.StringUtil;

public class SystemInfo {
	private String name;
	private String hostIp;
	private int port;
	private String status;
	private long curConnection;
	private long connectionLimit;
	/**
	 * Stays null when the six-argument constructor is used, and toString then leaves off the
	 * seventh field.
	 */
	private String version;

	public SystemInfo(String name, String hostIp, int port, String status,
			long curConnection, long connectionLimit) {
		this.name = name;
		this.hostIp = hostIp;
		this.port = port;
		this.status = status;
		this.curConnection = curConnection;
		this.connectionLimit = connectionLimit;
	}

	public SystemInfo(String name, String hostIp, int port, String status,
			long curConnection, long connectionLimit, String version) {
		this.name = name;
		this.hostIp = hostIp;
		this.port = port;
		this.status = status;
		this.curConnection = curConnection;
		this.connectionLimit = connectionLimit;
		this.version = version;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getHostIp() {
		return hostIp;
	}

	public void setHostIp(String hostIp) {
		this.hostIp = hostIp;
	}

	public int getPort() {
		return port;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public long getCurConnection() {
		return curConnection;
	}

	public void setCurConnection(long curConnection) {
		this.curConnection = curConnection;
	}

	public long getConnectionLimit() {
		return connectionLimit;
	}

	public void setConnectionLimit(long connectionLimit) {
		this.connectionLimit = connectionLimit;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	/**
	 * Writes seven pipe-separated fields in constructor order, ending with version, or six when the
	 * version is unset, so fromString can read the result back. A field value that itself contains
	 * a pipe would shift every later field.
	 */
	public String toString() {
		return name + '|' + hostIp + '|' + port + '|' + status + '|'
				+ curConnection + '|' + connectionLimit + (version == null ? "" : "|" + version);
	}

	/**
	 * Exactly seven fields fill version from the last one. Any other count goes to the
	 * six-argument constructor, so fields past the sixth are ignored and version stays null.
	 * Positions 2, 4 and 5 must parse as numbers or a NumberFormatException is thrown, and fewer
	 * than six fields throw ArrayIndexOutOfBoundsException. Example: a|h|80|UP|3|10 yields port
	 * 80, 3 current connections and a limit of 10.
	 */
	public static SystemInfo fromString(String dataString) {
		String[] values = StringUtil.split(dataString, "|");
		if (values.length == 7) {
			return new SystemInfo(values[0], values[1],
					Integer.parseInt(values[2]), values[3],
					Long.parseLong(values[4]), Long.parseLong(values[5]),
					values[6]);
		}
		return new SystemInfo(values[0], values[1], Integer.parseInt(values[2]),
				values[3], Long.parseLong(values[4]), Long.parseLong(values[5]));
	}
}
