package com.elneno.model_classes;

/**
 * One strength line of a personality type, built by hand for the strength adapters.
 */
public class StrengthName {

    private String name;

    public StrengthName() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
