/*
 * Serializable holder that pairs a unit id with an exercise type code. Both are set in the
 * constructor and only read back through getters.
 */
package com.zaldarel.foreigners.module.learn.exercise;

import java.io.Serializable;

public class ReportUnitExerciseStar implements Serializable {
    private String unitId;
    private int exerciseType;

    public ReportUnitExerciseStar(String unitId, int exerciseType) {
        this.unitId = unitId;
        this.exerciseType = exerciseType;
    }

    public int getExerciseType() {
        return exerciseType;
    }

    public String getUnitId() {
        return unitId;
    }

}
