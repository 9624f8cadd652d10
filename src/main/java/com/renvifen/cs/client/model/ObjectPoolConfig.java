/*
 * Holds a pool's active and idle limits as a mutable bean. Both are 0 until the setters change
 * them.
 */
package com.renvifen.cs.client.model;

public class ObjectPoolConfig {

    private int maxActive;
    private int maxIdle;

    public ObjectPoolConfig() {
    }

    public int getMaxActive() {
        return maxActive;
    }

    public void setMaxActive(int maxActive) {
        this.maxActive = maxActive;
    }

    public int getMaxIdle() {
        return maxIdle;
    }

    public void setMaxIdle(int maxIdle) {
        this.maxIdle = maxIdle;
    }
}
