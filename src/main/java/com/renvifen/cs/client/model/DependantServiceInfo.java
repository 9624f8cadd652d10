/*
 * Carries the connection, logging, pool, data-source, admin and file-transfer settings of a
 * dependent server, plus an optional list of job classes, and converts them to and from one
 * '|'-separated line. toString writes 28 positional fields, flattening the ObjectPoolConfig into
 * fields 8–9 and the DataSourceEntry into fields 12–21. fromString reads the same positions,
 * rebuilds both nested objects and then reads an optional job-class tail. The two methods must
 * change together, and dataSource and objectPoolConfig must be non-null before toString runs.
 */
package com.renvifen.cs.client.model;

import com.renvifen.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class DependantServiceInfo {

    
    /**
     * The only constructor assigns every field below except jobclass, so these initial values
     * never survive construction.
     */
    private String serverName = null;
    private String serviceType = "UNKNOWN";
    private int  serverPort = 9876;
    private String  ipAddr;
    private long maxConnection = -1;
    private int socketTimeout = 240000;
    private int bufferSize = 40960;
    private String consoleLoggingLevel = "INFO";
    private ObjectPoolConfig objectPoolConfig = new ObjectPoolConfig();
    private String communicationLogging = "true";
    private String serverEncoding = "KSC5601";

    private DataSourceEntry dataSource = null;
    /**
     * The list is created lazily and keeps insertion order, which is the order fromString reads
     * job classes from the tail.
     */
    private List<JobClassEntry> jobclass = null;
    private String adminAddr = "";
    private int adminPort = 6102;
    private String cryptedSecretKey = "";
    
    private int putFileRetry = 3;
    private String temporaryPath = "";
    private String foldering = "";
    
    /**
     * Returns null until the first setJobclass call, and getJobClassSize answers 0; the other
     * jobclass methods below do not check for null and throw NullPointerException before then.
     */
    public JobClassEntry getJobclass(int idx) {
        if( jobclass == null ) return null;
        else return jobclass.get(idx);
    }
    /**
     * This adds to the list rather than replacing it, so passing the same entry twice stores it
     * twice.
     */
    public void setJobclass(JobClassEntry o) {
        if( jobclass == null ) {
            jobclass = new ArrayList<JobClassEntry>();
        }
        jobclass.add(o);
    }
    public int getJobClassSize(){
        if( jobclass == null ) return 0;
        return jobclass.size();
    }
    public void removeAllJobclass() {
        jobclass.clear();
    }
    /**
     * List.remove(int) shifts later entries down by one, and an index outside 0..size-1 throws
     * IndexOutOfBoundsException.
     */
    public void removeJobclass(int index){
        jobclass.remove(index);
    }
    /**
     * Returns the internal list itself, or null before any setJobclass call, so changes the caller
     * makes to it change this object.
     */
    public List<JobClassEntry> getAllJobClass() {
        return jobclass;
    }

    
    public String getServerName() {
        return serverName;
    }
    public void setServerName(String serverName) {
        this.serverName = serverName;
    }
    public String getServiceType() {
        return serviceType;
    }
    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }
    public int getServerPort() {
        return serverPort;
    }
    public void setServerPort(int serverPort) {
        this.serverPort = serverPort;
    }
    public String getIpAddr() {
        return ipAddr;
    }
    public void setIpAddr(String ipAddr) {
        this.ipAddr = ipAddr;
    }
    public long getMaxConnection() {
        return maxConnection;
    }
    public void setMaxConnection(long maxConnection) {
        this.maxConnection = maxConnection;
    }
    public int getSocketTimeout() {
        return socketTimeout;
    }
    public void setSocketTimeout(int socketTimeout) {
        this.socketTimeout = socketTimeout;
    }
    public int getBufferSize() {
        return bufferSize;
    }
    public void setBufferSize(int bufferSize) {
        this.bufferSize = bufferSize;
    }
    public String getConsoleLoggingLevel() {
        return consoleLoggingLevel;
    }
    public void setConsoleLoggingLevel(String consoleLoggingLevel) {
        this.consoleLoggingLevel = consoleLoggingLevel;
    }
    public ObjectPoolConfig getObjectPoolConfig() {
        return objectPoolConfig;
    }
    public void setObjectPoolConfig(ObjectPoolConfig objectPoolConfig) {
        this.objectPoolConfig = objectPoolConfig;
    }
    public String getCommunicationLogging() {
        return communicationLogging;
    }
    public void setCommunicationLogging(String communicationLogging) {
        this.communicationLogging = communicationLogging;
    }
    
    public String getServerEncoding() {
        return serverEncoding;
    }
    public void setServerEncoding(String serverEncoding) {
        this.serverEncoding = serverEncoding;
    }
    public DataSourceEntry getDataSource() {
        return dataSource;
    }
    public void setDataSource(DataSourceEntry dataSource) {
        this.dataSource = dataSource;
    }
    public String getAdminAddr() {
        return adminAddr;
    }
    public void setAdminAddr(String adminAddr) {
        this.adminAddr = adminAddr;
    }
    public int getAdminPort() {
        return adminPort;
    }
    public void setAdminPort(int adminPort) {
        this.adminPort = adminPort;
    }
    
	
	public int getPutFileRetry() {
		return putFileRetry;
	}
	public void setPutFileRetry(int putFileRetry) {
		this.putFileRetry = putFileRetry;
	}
	public String getCryptedSecretKey() {
		return cryptedSecretKey;
	}
	public void setCryptedSecretKey(String cryptedSecretKey) {
		this.cryptedSecretKey = cryptedSecretKey;
	}
	public String getTemporaryPath() {
		return temporaryPath;
	}
	public void setTemporaryPath(String temporaryPath) {
		this.temporaryPath = temporaryPath;
	}
	
	
	public String getFoldering() {
		return foldering;
	}
	public void setFoldering(String foldering) {
		this.foldering = foldering;
	}
	
	/**
	 * DependantServiceInfo to String
	 */
    public String toString(){
	    
        // Positions are 0–7 for the server, connection and logging settings, 8 pool maxActive, 9
        // pool maxIdle, 10 communicationLogging, 11 serverEncoding, 12–21 data-source settings, 22
        // adminAddr, 23 adminPort, 24 cryptedSecretKey, 25 putFileRetry, 26 temporaryPath and 27
        // foldering. Job classes are not written, so this line carries no job-class tail. A null
        // string field prints as "null".
        return new StringBuilder(String.valueOf(serverName)).append('|').append(serviceType).append('|').append(serverPort)
                .append('|').append(ipAddr).append('|').append(maxConnection).append('|')
                .append(socketTimeout).append('|').append(bufferSize).append('|').append(consoleLoggingLevel)
                .append('|').append(objectPoolConfig.getMaxActive()).append('|').append(objectPoolConfig.getMaxIdle())
                .append('|').append(communicationLogging)
                .append('|').append(this.serverEncoding)
                .append('|').append(dataSource.getDriverClassName()).append('|').append(dataSource.getUrl())
                .append('|').append(dataSource.getUsername()).append('|').append(dataSource.getPassword())
                .append('|').append(dataSource.isTestOnBorrow()).append('|').append(dataSource.getValidationQuery())
                .append('|').append(dataSource.getMaxIdle()).append('|').append(dataSource.getMaxActive())
                .append('|').append(dataSource.isDefaultAutoCommit()).append('|').append(dataSource.getMaxRows())
                .append('|').append(adminAddr).append('|').append(adminPort)
                .append('|').append(cryptedSecretKey)
                .append('|').append(putFileRetry)
                .append('|').append(temporaryPath)
                .append('|').append(foldering)
                .toString();
    }
    
    /**
     * String to DependantServiceInfo
     */
    public static DependantServiceInfo fromString(String dataString){
        // A line with fewer than 28 fields throws ArrayIndexOutOfBoundsException, and a
        // non-numeric port, size, timeout, pool or count value throws NumberFormatException.
        String values[] = StringUtil.split(dataString, "|");

        // Only maxActive and maxIdle come back, so any other pool setting keeps the value a fresh
        // ObjectPoolConfig has.
        ObjectPoolConfig objPool = new ObjectPoolConfig();
        objPool.setMaxActive(Integer.parseInt(values[8]));
        objPool.setMaxIdle(Integer.parseInt(values[9]));
        // Arguments follow the constructor's parameter order. The nested DataSourceEntry takes
        // positions 12–21, with 16 and 20 parsed as booleans and 18, 19 and 21 as ints.
        DependantServiceInfo deinfo = new DependantServiceInfo(values[0],
                values[1], Integer.parseInt(values[2]), values[3], Long.parseLong(values[4]), Integer
                        .parseInt(values[5]), Integer.parseInt(values[6]),
                values[7],  objPool, values[10], values[11], new DataSourceEntry(values[12],
                        values[13], values[14], values[15], Boolean
                                .parseBoolean(values[16]), values[17],
                        Integer.parseInt(values[18]), Integer
                                .parseInt(values[19]), Boolean
                                .parseBoolean(values[20]), Integer
                                .parseInt(values[21])), values[22],
                Integer.parseInt(values[23]), values[24], Integer.parseInt(values[25]), values[26], values[27]);
        // Position 28, when present, is a job-class count n, followed by n pairs of class name and
        // parameters.
        if(values.length > 28){
        	int jobClassSize = Integer.parseInt(values[28]);

        	int i = 0;
        	// Each pass advances i twice, and Java evaluates arguments left to right, so the first
        	// argument reads values[29+i] and the second reads values[30+i] for the i at the start
        	// of the pass. With n = 2 the loop reads positions 29–30 and then 31–32, and it stops
        	// at i = 4.
        	while(i < jobClassSize * 2){
        		JobClassEntry jobclass = 
        			new JobClassEntry(values[29 + i++], values[29 + i++]);
        		deinfo.setJobclass(jobclass);
        	}
        }

        return deinfo;
    }

    /**
     * There is no no-argument form, so every instance needs all 18 settings, while the job-class
     * list starts as null.
     */
    public DependantServiceInfo(String serverName, String serviceType,
            int serverPort, String ipAddr, long maxConnection, int socketTimeout,
            int bufferSize, String consoleLoggingLevel,
            ObjectPoolConfig objectPoolConfig, String communicationLogging,
            String serverEncoding, DataSourceEntry dataSource,
            String adminAddr, 
            int adminPort, String cryptedSecretKey,  int putFileRetry,
            String temporaryPath, String foldering) {
        super();
        this.serverName = serverName;
        this.serviceType = serviceType;
        this.serverPort = serverPort;
        this.ipAddr = ipAddr;
        this.maxConnection = maxConnection;
        this.socketTimeout = socketTimeout;
        this.bufferSize = bufferSize;
        this.consoleLoggingLevel = consoleLoggingLevel;
        this.objectPoolConfig = objectPoolConfig;
        this.communicationLogging = communicationLogging;
        this.serverEncoding = serverEncoding;
        this.dataSource = dataSource;
        this.adminAddr = adminAddr;
        this.adminPort = adminPort;
        this.cryptedSecretKey = cryptedSecretKey;
        this.putFileRetry = putFileRetry;
        this.temporaryPath = temporaryPath;
        this.foldering = foldering;
    }
    
    
    
}
