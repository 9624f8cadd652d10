package com.renvifen.util;

/**
 * How a volume chooses the medium it writes to.
 */
public enum WritePolicy {
    /**
     * The value repeats the constant's name, so valueOf(getValue()) gives the constant back.
     */
    USE_FIRST_AVAILABLE("USE_FIRST_AVAILABLE");

    private final String value;

    WritePolicy(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
