/*
 * Models A/B groups as four fixed instances compared by their letter, so equality and hashing
 * agree with the stored value.
 */
package com.yy.appbase.abtest.newab;

/**
 * A group of an A/B test ("A" is the control group).
 */
public final class NAB {
    public static final NAB A = new NAB("A");
    public static final NAB B = new NAB("B");
    public static final NAB C = new NAB("C");
    public static final NAB D = new NAB("D");

    private final String value;

    private NAB(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /** The group named value (case-insensitive), null when unknown. */
    public static NAB of(String value) {
        if (value == null) {
            return null;
        }
        for (NAB nab : new NAB[]{A, B, C, D}) {
            // Matching ignores case: "b" yields B, while "E" yields null.
            if (nab.value.equalsIgnoreCase(value)) {
                return nab;
            }
        }
        return null;
    }

    @Override
    public boolean equals(Object o) {
        // Null and objects of other types compare unequal.
        return o instanceof NAB && ((NAB) o).value.equals(value);
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

    @Override
    public String toString() {
        return value;
    }
}
