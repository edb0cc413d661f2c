package com.lljjcoder.bean;

/**
 * Stand-in for the lljjcoder city picker (not served): the district part of a picked region.
 */
public class DistrictBean {
    private final String name;

    public DistrictBean(String name) {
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
