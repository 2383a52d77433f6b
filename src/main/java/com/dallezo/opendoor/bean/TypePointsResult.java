/*
 * Serializable holder for nine TypePointsBean entries, one field each from type1 to type9. Each
 * field is set and read on its own through plain accessors. Serialization works field by field,
 * because TypePointsBean is itself Serializable.
 */
package com.dallezo.opendoor.bean;

import java.io.Serializable;

public class TypePointsResult implements Serializable {

    /**
     * The digit in each field name is not checked against anything. type1 is not required to hold
     * a bean whose points_type is 1, so a reader that needs the type should read points_type
     * rather than rely on the field name.
     */
    private TypePointsBean type1;
    private TypePointsBean type2;
    private TypePointsBean type3;
    private TypePointsBean type4;
    private TypePointsBean type5;
    private TypePointsBean type6;
    private TypePointsBean type7;
    private TypePointsBean type8;
    private TypePointsBean type9;

    /**
     * Each getter returns null for a type that was never set, so a caller must check before
     * calling getSum_points on the result.
     */
    public TypePointsBean getType1() {
        return type1;
    }

    /**
     * Stores the given bean as is, so the holder and the caller share that object.
     */
    public void setType1(TypePointsBean type1) {
        this.type1 = type1;
    }

    public TypePointsBean getType2() {
        return type2;
    }

    public void setType2(TypePointsBean type2) {
        this.type2 = type2;
    }

    public TypePointsBean getType3() {
        return type3;
    }

    public void setType3(TypePointsBean type3) {
        this.type3 = type3;
    }

    public TypePointsBean getType4() {
        return type4;
    }

    public void setType4(TypePointsBean type4) {
        this.type4 = type4;
    }

    public TypePointsBean getType5() {
        return type5;
    }

    public void setType5(TypePointsBean type5) {
        this.type5 = type5;
    }

    public TypePointsBean getType6() {
        return type6;
    }

    public void setType6(TypePointsBean type6) {
        this.type6 = type6;
    }

    public TypePointsBean getType7() {
        return type7;
    }

    public void setType7(TypePointsBean type7) {
        this.type7 = type7;
    }

    public TypePointsBean getType8() {
        return type8;
    }

    public void setType8(TypePointsBean type8) {
        this.type8 = type8;
    }

    public TypePointsBean getType9() {
        return type9;
    }

    public void setType9(TypePointsBean type9) {
        this.type9 = type9;
    }
}
