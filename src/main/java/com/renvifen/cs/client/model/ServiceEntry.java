/*
 * Describes a service by name, host address, service and admin ports, type, pool limits and a long
 * timeout. It converts to and from eight '|'-separated fields in constructor order. No field
 * changes after construction; fromString builds new values only through the constructor.
 */
package com.renvifen.cs.client.model;

import com.renvifen.util.StringUtil;

/**
 * A service of the server, in the order AddService sends it.
 */
public class ServiceEntry {

    private String name;
    private String hostIp;
    private int svcPort;
    private int adminPort;
    private String serviceType;
    private int maxActive;
    /**
     * minIdle follows maxActive here, whereas DataSourceEntry takes maxIdle before maxActive, so
     * the two orders must not be mixed up.
     */
    private int minIdle;
    private long timeout;

    public ServiceEntry(String name, String hostIp, int svcPort, int adminPort,
            String serviceType, int maxActive, int minIdle, long timeout) {
        this.name = name;
        this.hostIp = hostIp;
        this.svcPort = svcPort;
        this.adminPort = adminPort;
        this.serviceType = serviceType;
        this.maxActive = maxActive;
        this.minIdle = minIdle;
        this.timeout = timeout;
    }

    public String getName() {
        return name;
    }

    public String getHostIp() {
        return hostIp;
    }

    public int getSvcPort() {
        return svcPort;
    }

    public int getAdminPort() {
        return adminPort;
    }

    public String getServiceType() {
        return serviceType;
    }

    public int getMaxActive() {
        return maxActive;
    }

    public int getMinIdle() {
        return minIdle;
    }

    public long getTimeout() {
        return timeout;
    }

    public String toString() {
        return new StringBuilder(String.valueOf(name)).append('|')
                .append(hostIp).append('|').append(svcPort).append('|')
                .append(adminPort).append('|').append(serviceType).append('|')
                .append(maxActive).append('|').append(minIdle).append('|')
                .append(timeout).toString();
    }

    public static ServiceEntry fromString(String dataString) {
        String values[] = StringUtil.split(dataString, "|");

        return new ServiceEntry(values[0], values[1], Integer.parseInt(values[2]),
                Integer.parseInt(values[3]), values[4], Integer.parseInt(values[5]),
                Integer.parseInt(values[6]), Long.parseLong(values[7]));
    }
}
