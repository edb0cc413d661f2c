/*
 * Holds one chart series as parallel label and value lists, copied on construction with null
 * becoming empty; size counts only indexes present in both, so a line with 5 labels and 3 values
 * has 3 points.
 */
package com.tencent.game.view.linechart;

import java.util.ArrayList;
import java.util.List;

/**
 * 折线图的一条线：横轴标签与对应的数值一一对应（按从左到右的顺序）。
 */
public class Line {

    private final List<String> labels;
    private final List<Double> values;

    public Line(List<String> labels, List<Double> values) {
        this.labels = labels == null ? new ArrayList<>() : new ArrayList<>(labels);
        this.values = values == null ? new ArrayList<>() : new ArrayList<>(values);
    }

    public List<String> getLabels() {
        return labels;
    }

    public List<Double> getValues() {
        return values;
    }

    /** 点的个数（标签和数值较少的那个） */
    public int size() {
        return Math.min(labels.size(), values.size());
    }
}
