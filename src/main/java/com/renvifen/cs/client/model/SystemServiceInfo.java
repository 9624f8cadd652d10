/*
 * Carries the full settings of one server service: ports, timeouts, cache sizes, logging,
 * encoding, an admin endpoint and an object pool, plus lists of dependant services and job
 * classes. It converts these to and from a pipe-separated line. Each constructor fills a different
 * set of fields: the first sets temporary path and replication, the second a data source, key and
 * put-file retry. Whatever a constructor skips keeps its initializer, and the two lists start null
 * until their first add. toString writes 24 fields without the lists, and fromString reads either
 * that layout or a longer one with a data source and both lists.
 */
package com.renvifen.cs.client.model;

import com.renvifen.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class SystemServiceInfo {
	/**
	 * Both constructors assign every field from here through shutdownOnFailure, so these initial
	 * values never survive construction.
	 */
	private String serverName = null;
	private String serviceType = "UNKNOWN";
	private int serverPort = 9876;
	private String ipAddr;
	private int socketTimeout = 240000;
	private int maxAuthTry = 5;
	private long maxConnection = -1L;
	private int bufferSize = 40960;
	private String memoryCacheFlag = "false";
	private int memoryCacheSize = 0;
	private int memoryCacheMaxFilesize = 0;
	private String diskCachePath = "";
	private int diskCacheKeeptime = 0;
	private int diskCacheMaxFilesize = 0;
	private String consoleLoggingLevel = "INFO";
	/**
	 * Must be non-null when toString runs, since it reads max active and max idle from it; a null
	 * given to a constructor is stored as is.
	 */
	private ObjectPoolConfig objectPoolConfig = new ObjectPoolConfig();
	private String communicationLogging = "true";
	private String serverEncoding = "KSC5601";
	private String adminAddr = "";
	private int adminPort = 5102;
	private int shutdownOnFailure = 0;
	/**
	 * Set only by the second constructor; the first leaves it null.
	 */
	private DataSourceEntry dataSource = null;
	/**
	 * Created by the first setJobclass call. removeAllJobclass and removeJobclass use it directly,
	 * so they need at least one prior setJobclass.
	 */
	private List<JobClassEntry> jobclass = null;
	/**
	 * These two are set only by the second constructor and keep their initial values after the
	 * first.
	 */
	private String cryptedSecretKey = "";
	private int putFileRetry = 1;
	/**
	 * These two are set only by the first constructor, so an instance read from the longer layout
	 * reports realtimeReplication as false.
	 */
	private String temporaryPath = "";
	private boolean realtimeReplication = false;

	/**
	 * Created by the first setDsSystem call, in the same way as jobclass.
	 */
	private List<DependantServiceEntry> dsSystem = null;

	public SystemServiceInfo(String serverName, String serviceType,
			int serverPort, String ipAddr, int socketTimeout, int maxAuthTry,
			long maxConnection, int bufferSize, String memoryCacheFlag,
			int memoryCacheSize, int memoryCacheMaxFilesize,
			String diskCachePath, int diskCacheKeeptime,
			int diskCacheMaxFilesize, String consoleLoggingLevel,
			ObjectPoolConfig objectPoolConfig, String communicationLogging,
			String serverEncoding, int shutdownOnFailure, String adminAddr,
			int adminPort, String temporaryPath, boolean realtimeReplication) {
		this.serverName = serverName;
		this.serviceType = serviceType;
		this.serverPort = serverPort;
		this.ipAddr = ipAddr;
		this.socketTimeout = socketTimeout;
		this.maxAuthTry = maxAuthTry;
		this.maxConnection = maxConnection;
		this.bufferSize = bufferSize;
		this.memoryCacheFlag = memoryCacheFlag;
		this.memoryCacheSize = memoryCacheSize;
		this.memoryCacheMaxFilesize = memoryCacheMaxFilesize;
		this.diskCachePath = diskCachePath;
		this.diskCacheKeeptime = diskCacheKeeptime;
		this.diskCacheMaxFilesize = diskCacheMaxFilesize;
		this.consoleLoggingLevel = consoleLoggingLevel;
		this.objectPoolConfig = objectPoolConfig;
		this.communicationLogging = communicationLogging;
		this.serverEncoding = serverEncoding;
		this.shutdownOnFailure = shutdownOnFailure;
		this.adminAddr = adminAddr;
		this.adminPort = adminPort;
		this.temporaryPath = temporaryPath;
		this.realtimeReplication = realtimeReplication;
	}

	public SystemServiceInfo(String serverName, String serviceType,
			int serverPort, String ipAddr, int socketTimeout, int maxAuthTry,
			long maxConnection, int bufferSize, String memoryCacheFlag,
			int memoryCacheSize, int memoryCacheMaxFilesize,
			String diskCachePath, int diskCacheKeeptime,
			int diskCacheMaxFilesize, String consoleLoggingLevel,
			ObjectPoolConfig objectPoolConfig, String communicationLogging,
			String serverEncoding, int shutdownOnFailure, String adminAddr,
			int adminPort, DataSourceEntry dataSource, String cryptedSecretKey,
			int putFileRetry) {
		this.serverName = serverName;
		this.serviceType = serviceType;
		this.serverPort = serverPort;
		this.ipAddr = ipAddr;
		this.socketTimeout = socketTimeout;
		this.maxAuthTry = maxAuthTry;
		this.maxConnection = maxConnection;
		this.bufferSize = bufferSize;
		this.memoryCacheFlag = memoryCacheFlag;
		this.memoryCacheSize = memoryCacheSize;
		this.memoryCacheMaxFilesize = memoryCacheMaxFilesize;
		this.diskCachePath = diskCachePath;
		this.diskCacheKeeptime = diskCacheKeeptime;
		this.diskCacheMaxFilesize = diskCacheMaxFilesize;
		this.consoleLoggingLevel = consoleLoggingLevel;
		this.objectPoolConfig = objectPoolConfig;
		this.communicationLogging = communicationLogging;
		this.serverEncoding = serverEncoding;
		this.shutdownOnFailure = shutdownOnFailure;
		this.adminAddr = adminAddr;
		this.adminPort = adminPort;
		this.dataSource = dataSource;
		this.cryptedSecretKey = cryptedSecretKey;
		this.putFileRetry = putFileRetry;
	}

	/**
	 * Returns null while nothing has been added; after that, an index outside the list throws
	 * IndexOutOfBoundsException instead.
	 */
	public DependantServiceEntry getDsSystem(int idx) {
		if (this.dsSystem == null) {
			return null;
		}
		return this.dsSystem.get(idx);
	}

	/**
	 * Appends rather than replaces, so repeated calls grow the list and duplicates are kept.
	 */
	public void setDsSystem(DependantServiceEntry o) {
		if (this.dsSystem == null) {
			this.dsSystem = new ArrayList<>();
		}
		this.dsSystem.add(o);
	}

	/**
	 * Reports 0 before the first add, so callers can loop up to it without a null check.
	 */
	public int getDsSystemSize() {
		if (this.dsSystem == null) {
			return 0;
		}
		return this.dsSystem.size();
	}

	/**
	 * Returns the live list itself, or null before the first add, so changes made through it show
	 * up in this object.
	 */
	public List<DependantServiceEntry> getAllDsSystem() {
		return this.dsSystem;
	}

	public String getServerName() {
		return this.serverName;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public String getServiceType() {
		return this.serviceType;
	}

	public void setServiceType(String serviceType) {
		this.serviceType = serviceType;
	}

	public int getServerPort() {
		return this.serverPort;
	}

	public void setServerPort(int serverPort) {
		this.serverPort = serverPort;
	}

	public String getIpAddr() {
		return this.ipAddr;
	}

	public void setIpAddr(String ipAddr) {
		this.ipAddr = ipAddr;
	}

	public int getSocketTimeout() {
		return this.socketTimeout;
	}

	public void setSocketTimeout(int socketTimeout) {
		this.socketTimeout = socketTimeout;
	}

	public int getMaxAuthTry() {
		return this.maxAuthTry;
	}

	public void setMaxAuthTry(int maxAuthTry) {
		this.maxAuthTry = maxAuthTry;
	}

	public long getMaxConnection() {
		return this.maxConnection;
	}

	public void setMaxConnection(long maxConnection) {
		this.maxConnection = maxConnection;
	}

	public int getBufferSize() {
		return this.bufferSize;
	}

	public void setBufferSize(int bufferSize) {
		this.bufferSize = bufferSize;
	}

	public String getMemoryCacheFlag() {
		return this.memoryCacheFlag;
	}

	public void setMemoryCacheFlag(String memoryCacheFlag) {
		this.memoryCacheFlag = memoryCacheFlag;
	}

	public int getMemoryCacheSize() {
		return this.memoryCacheSize;
	}

	public void setMemoryCacheSize(int memoryCacheSize) {
		this.memoryCacheSize = memoryCacheSize;
	}

	public int getMemoryCacheMaxFilesize() {
		return this.memoryCacheMaxFilesize;
	}

	public void setMemoryCacheMaxFilesize(int memoryCacheMaxFilesize) {
		this.memoryCacheMaxFilesize = memoryCacheMaxFilesize;
	}

	public String getDiskCachePath() {
		return this.diskCachePath;
	}

	public void setDiskCachePath(String diskCachePath) {
		this.diskCachePath = diskCachePath;
	}

	public int getDiskCacheKeeptime() {
		return this.diskCacheKeeptime;
	}

	public void setDiskCacheKeeptime(int diskCacheKeeptime) {
		this.diskCacheKeeptime = diskCacheKeeptime;
	}

	public int getDiskCacheMaxFilesize() {
		return this.diskCacheMaxFilesize;
	}

	public void setDiskCacheMaxFilesize(int diskCacheMaxFilesize) {
		this.diskCacheMaxFilesize = diskCacheMaxFilesize;
	}

	public String getConsoleLoggingLevel() {
		return this.consoleLoggingLevel;
	}

	public void setConsoleLoggingLevel(String consoleLoggingLevel) {
		this.consoleLoggingLevel = consoleLoggingLevel;
	}

	public ObjectPoolConfig getObjectPoolConfig() {
		return this.objectPoolConfig;
	}

	public void setObjectPoolConfig(ObjectPoolConfig objectPoolConfig) {
		this.objectPoolConfig = objectPoolConfig;
	}

	public String getCommunicationLogging() {
		return this.communicationLogging;
	}

	public void setCommunicationLogging(String communicationLogging) {
		this.communicationLogging = communicationLogging;
	}

	public String getServerEncoding() {
		return this.serverEncoding;
	}

	public void setServerEncoding(String serverEncoding) {
		this.serverEncoding = serverEncoding;
	}

	public String getAdminAddr() {
		return this.adminAddr;
	}

	public void setAdminAddr(String adminAddr) {
		this.adminAddr = adminAddr;
	}

	public int getAdminPort() {
		return this.adminPort;
	}

	public void setAdminPort(int adminPort) {
		this.adminPort = adminPort;
	}

	public int getShutdownOnFailure() {
		return this.shutdownOnFailure;
	}

	public void setShutdownOnFailure(int shutdownOnFailure) {
		this.shutdownOnFailure = shutdownOnFailure;
	}

	public DataSourceEntry getDataSource() {
		return this.dataSource;
	}

	public void setDataSource(DataSourceEntry dataSource) {
		this.dataSource = dataSource;
	}

	public String getCryptedSecretKey() {
		return this.cryptedSecretKey;
	}

	public void setCryptedSecretKey(String cryptedSecretKey) {
		this.cryptedSecretKey = cryptedSecretKey;
	}

	public int getPutFileRetry() {
		return this.putFileRetry;
	}

	public void setPutFileRetry(int putFileRetry) {
		this.putFileRetry = putFileRetry;
	}

	public JobClassEntry getJobclass(int idx) {
		if (this.jobclass == null) {
			return null;
		}
		return this.jobclass.get(idx);
	}

	/**
	 * Appends in the same way as setDsSystem.
	 */
	public void setJobclass(JobClassEntry o) {
		if (this.jobclass == null) {
			this.jobclass = new ArrayList<>();
		}
		this.jobclass.add(o);
	}

	public int getJobClassSize() {
		if (this.jobclass == null) {
			return 0;
		}

		return this.jobclass.size();
	}

	/**
	 * Clearing keeps the list object, so getJobClassSize then reports 0 from the empty list rather
	 * than from the null check.
	 */
	public void removeAllJobclass() {
		this.jobclass.clear();
	}

	/**
	 * Later entries shift down by one, so removing while counting an index upward skips the entry
	 * after each removed one.
	 */
	public void removeJobclass(int index) {
		this.jobclass.remove(index);
	}

	/**
	 * Returns the live list, or null, as getAllDsSystem does.
	 */
	public List<JobClassEntry> getAllJobClass() {
		return jobclass;
	}

	public String getTemporaryPath() {
		return temporaryPath;
	}

	public void setTemporaryPath(String temporaryPath) {
		this.temporaryPath = temporaryPath;
	}

	public boolean isRealtimeReplication() {
		return realtimeReplication;
	}

	public void setRealtimeReplication(boolean realtimeReplication) {
		this.realtimeReplication = realtimeReplication;
	}

	/**
	 * Writes positions 0 to 23 in constructor order, with objectPoolConfig split into max active
	 * then max idle, and ends with the boolean that steers fromString to the shorter layout. The
	 * data source, key, retry count and both lists are not written, so reading this line back
	 * brings none of them.
	 */
	public String toString() {
		return this.serverName + '|' + this.serviceType + '|' + this.serverPort
				+ '|' + this.ipAddr + '|' + this.socketTimeout + '|'
				+ this.maxAuthTry + '|' + this.maxConnection + '|'
				+ this.bufferSize + '|' + this.memoryCacheFlag + '|'
				+ this.memoryCacheSize + '|' + this.memoryCacheMaxFilesize
				+ '|' + this.diskCachePath + '|' + this.diskCacheKeeptime + '|'
				+ this.diskCacheMaxFilesize + '|' + this.consoleLoggingLevel
				+ '|' + this.objectPoolConfig.getMaxActive() + '|'
				+ this.objectPoolConfig.getMaxIdle() + '|'
				+ this.communicationLogging + '|' + this.serverEncoding + '|'
				+ this.shutdownOnFailure + '|' + this.adminAddr + '|'
				+ this.adminPort + '|' + this.temporaryPath + '|'
				+ this.realtimeReplication;
	}

	/**
	 * Reads two different layouts, told apart by position 23, which holds the boolean
	 * realtimeReplication only in the shorter one. In the longer, of 34 or more fields, positions 0
	 * to 33 hold the settings with a data source and key, then a dependant-service count and names,
	 * then a job-class count and name pairs. In the shorter, positions 0 to 23 match what toString
	 * writes, followed by an optional count and triples. Positions 15 and 16 always hold the
	 * pool's max active and max idle.
	 */
	public static SystemServiceInfo fromString(String dataString) {
		String[] values = StringUtil.split(dataString, "|");
		SystemServiceInfo ssinfo;
		// A line from toString always has true or false at position 23 and so always takes the
		// else branch. The longer layout is chosen only when there are at least 34 fields and
		// position 23 holds something else, here the data source's second value.
		if (values.length >= 34 && !values[23].equalsIgnoreCase("true")
				&& !values[23].equalsIgnoreCase("false")) {
			// The constructors take the pool as one object, so positions 15 and 16 are first
			// loaded into a fresh config.
			ObjectPoolConfig objPool = new ObjectPoolConfig();
			objPool.setMaxActive(Integer.parseInt(values[15]));
			objPool.setMaxIdle(Integer.parseInt(values[16]));
			// Positions 22 to 31 become the DataSourceEntry, 32 the key and 33 the retry count;
			// temporaryPath and realtimeReplication keep their initial values.
			ssinfo = new SystemServiceInfo(values[0], values[1],
					Integer.parseInt(values[2]), values[3],
					Integer.parseInt(values[4]), Integer.parseInt(values[5]),
					Long.parseLong(values[6]), Integer.parseInt(values[7]),
					values[8], Integer.parseInt(values[9]),
					Integer.parseInt(values[10]), values[11],
					Integer.parseInt(values[12]), Integer.parseInt(values[13]),
					values[14], objPool, values[17], values[18],
					Integer.parseInt(values[19]), values[20],
					Integer.parseInt(values[21]), new DataSourceEntry(values[22],
							values[23], values[24], values[25],
							Boolean.parseBoolean(values[26]), values[27],
							Integer.parseInt(values[28]),
							Integer.parseInt(values[29]),
							Boolean.parseBoolean(values[30]),
							Integer.parseInt(values[31])), values[32],
					Integer.parseInt(values[33]));

			// Stays 0 when nothing follows position 33, which puts the job-class check at position
			// 35.
			int dsSystemSize = 0;

			if (values.length > 34) {
				dsSystemSize = Integer.parseInt(values[34]);

				// i is incremented inside the index, so each pass reads one name, and names sit at
				// 35 through 34 plus the count; the entry's other two values are null and 0.
				for (int i = 0; i < dsSystemSize;) {
					DependantServiceEntry dsInfo = new DependantServiceEntry(
							values[(35 + i++)], null, 0);
					ssinfo.setDsSystem(dsInfo);
				}

			}

			// Example: a count of 2 at position 34 puts names at 35 and 36 and the job-class count
			// at 37.
			int idx = 35 + dsSystemSize;

			if (values.length > idx) {
				int jobClassSize = Integer.parseInt(values[idx]);

				// i rises by two per pass, taking a pair from idx + i and the next field; with a
				// count of 1 at 37 the pair comes from 38 and 39. A count larger than the fields
				// present throws ArrayIndexOutOfBoundsException.
				for (int i = 1; i <= jobClassSize * 2;) {
					JobClassEntry jobclass = new JobClassEntry(values[idx + i++], values[idx + i++]);
					ssinfo.setJobclass(jobclass);
				}
			}

		} else {
			ObjectPoolConfig objPool = new ObjectPoolConfig();
			objPool.setMaxActive(Integer.parseInt(values[15]));
			objPool.setMaxIdle(Integer.parseInt(values[16]));
			// Positions 0 to 23 map onto the first constructor just as toString wrote them;
			// Boolean.parseBoolean yields true only for a case-insensitive true.
			ssinfo = new SystemServiceInfo(values[0], values[1],
					Integer.parseInt(values[2]), values[3],
					Integer.parseInt(values[4]), Integer.parseInt(values[5]),
					Long.parseLong(values[6]), Integer.parseInt(values[7]),
					values[8], Integer.parseInt(values[9]),
					Integer.parseInt(values[10]), values[11],
					Integer.parseInt(values[12]), Integer.parseInt(values[13]),
					values[14], objPool, values[17], values[18],
					Integer.parseInt(values[19]), values[20],
					Integer.parseInt(values[21]), values[22],
					Boolean.parseBoolean(values[23]));
			// toString stops at position 23, so this block runs only for lines that carry more
			// fields.
			if (values.length > 24) {
				int dsSystemSize = Integer.parseInt(values[24]);

				// Each pass reads three fields and parses the third as an int; with a count of 2
				// the entries come from 25 to 27 and 28 to 30.
				for (int i = 0; i < dsSystemSize * 3;) {
					DependantServiceEntry dsInfo = new DependantServiceEntry(
							values[(25 + i++)], values[(25 + i++)],
							Integer.parseInt(values[(25 + i++)]));
					ssinfo.setDsSystem(dsInfo);
				}
			}
		}
		return ssinfo;
	}
}
