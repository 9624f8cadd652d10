package com.renvifen.cs.client.model;

/**
 * A service that the system service knows: its name, host and service port.
 */
public class DependantServiceEntry {

    private String name;
    private String host;
    /**
     * Holds the svcPort given to addService: archive, added with 7202, reads back 7202. No admin
     * port is kept.
     */
    private int servicePort;

    public DependantServiceEntry(String name, String host, int servicePort) {
        this.name = name;
        this.host = host;
        this.servicePort = servicePort;
    }

    public String getName() {
        return name;
    }

    public String getHost() {
        return host;
    }

    public int getServicePort() {
        return servicePort;
    }
}
