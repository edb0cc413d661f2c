package com.lljjcoder.bean;

/**
 * Stand-in for the lljjcoder city picker (not served): the province part of a picked region.
 */
public class ProvinceBean {
    private final String name;

    public ProvinceBean(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
