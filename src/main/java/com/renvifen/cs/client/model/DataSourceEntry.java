/*
 * Carries ten database connection settings that the constructor fixes once and the getters only
 * read back. There are no setters and no toString or fromString here, so any code that parses or
 * sends these values must keep the constructor's parameter order itself.
 */
package com.renvifen.cs.client.model;

/**
 * Database connection settings of a service, in the order they travel.
 */
public class DataSourceEntry {

    private String driverClassName;
    private String url;
    private String username;
    private String password;
    private boolean testOnBorrow;
    private String validationQuery;
    /**
     * maxIdle comes before maxActive in the constructor, and both are int, so swapping the two
     * arguments still compiles.
     */
    private int maxIdle;
    private int maxActive;
    private boolean defaultAutoCommit;
    private int maxRows;

    /**
     * ConfigTest's long service layout gives these ten values in this same order, for example
     * org.h2.Driver, jdbc:h2:mem:ix and sa, then true and SELECT 1 for testOnBorrow and
     * validationQuery.
     */
    public DataSourceEntry(String driverClassName, String url, String username,
            String password, boolean testOnBorrow, String validationQuery,
            int maxIdle, int maxActive, boolean defaultAutoCommit, int maxRows) {
        this.driverClassName = driverClassName;
        this.url = url;
        this.username = username;
        this.password = password;
        this.testOnBorrow = testOnBorrow;
        this.validationQuery = validationQuery;
        this.maxIdle = maxIdle;
        this.maxActive = maxActive;
        this.defaultAutoCommit = defaultAutoCommit;
        this.maxRows = maxRows;
    }

    public String getDriverClassName() {
        return driverClassName;
    }

    public String getUrl() {
        return url;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    public boolean isTestOnBorrow() {
        return testOnBorrow;
    }

    public String getValidationQuery() {
        return validationQuery;
    }

    public int getMaxIdle() {
        return maxIdle;
    }

    public int getMaxActive() {
        return maxActive;
    }

    public boolean isDefaultAutoCommit() {
        return defaultAutoCommit;
    }

    public int getMaxRows() {
        return maxRows;
    }
}
