/*
 * Serializable record of one points type code and that type's points total, both primitive ints.
 */
package com.dallezo.opendoor.bean;

import java.io.Serializable;

/**
 1.工薪，2.财富，3.效率，4.休闲，5.身心，6.计划，7.工具，8.人脉，9.阅历。
 */
public class TypePointsBean implements Serializable {
    /**当前积分类型*/
    private int points_type;
    /**该类型的积分总和*/
    private int sum_points;

    /**
     * Returns the raw type code. Nothing here limits it to the 1 to 9 range listed in the class
     * comment, and an unset bean reads 0.
     */
    public int getPoints_type() {
        return points_type;
    }

    public void setPoints_type(int points_type) {
        this.points_type = points_type;
    }

    /**
     * Plain int that reads 0 until set.
     */
    public int getSum_points() {
        return sum_points;
    }

    public void setSum_points(int sum_points) {
        this.sum_points = sum_points;
    }
}
