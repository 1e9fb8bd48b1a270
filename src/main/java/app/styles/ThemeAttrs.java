/*
 * Holds constant int arrays of attribute ids, and index constants that name slots in primaryAttrs,
 * shortAttrs and fourAttrs. Every member is static. Each index constant is valid only while its
 * array keeps its current order and length, so adding, removing or reordering ids means updating
 * the matching constants.
 */
package app.styles;

public abstract class ThemeAttrs {

    // Index positions within primaryAttrs.
    public static final int indexFirst = 0;
    public static final int indexSecond = 1;
    public static final int indexThird = 2;
    public static final int indexFourth = 3;
    public static final int indexFifth = 4;
    public static final int indexSixth = 5;
    // Index positions within shortAttrs.
    public static final int shortIndexFirst = 0;
    public static final int shortIndexSecond = 1;
    // Index positions within fourAttrs.
    public static final int fourIndexFirst = 0;
    public static final int fourIndexSecond = 1;
    public static final int fourIndexThird = 2;
    public static final int fourIndexFourth = 3;

    /**
     * Six entries, one for each index constant from indexFirst through indexSixth.
     */
    public static final int[] primaryAttrs = new int[]{
        16843036,
        16843156,
        16843157,
        16843158,
        16843532,
        16843533
    };

    /**
     * Two entries matching shortIndexFirst and shortIndexSecond; the second value also opens
     * fourAttrs and is the only entry of singleAttrs.
     */
    public static final int[] shortAttrs = new int[]{
        16842960,
        16843161
    };

    /**
     * Four entries matching fourIndexFirst through fourIndexFourth.
     */
    public static final int[] fourAttrs = new int[]{
        16843161,
        16843849,
        16843850,
        16843851
    };

    /**
     * This array and the next three have no index constants, so code that reads them must count
     * positions itself.
     */
    public static final int[] fiveAttrs = new int[]{
        16843173,
        16843551,
        16844359,
        2130968630,
        2130969052
    };

    public static final int[] sevenAttrs = new int[]{
        2130968966,
        2130968967,
        2130968968,
        2130968969,
        2130968970,
        2130968971,
        2130968972
    };

    public static final int[] tenAttrs = new int[]{
        16844082,
        16844083,
        16844095,
        16844143,
        16844144,
        2130968964,
        2130968973,
        2130968974,
        2130968975,
        2130969522
    };

    public static final int[] twelveAttrs = new int[]{
        16843165,
        16843166,
        16843169,
        16843170,
        16843171,
        16843172,
        16843265,
        16843275,
        16844048,
        16844049,
        16844050,
        16844051
    };

    /**
     * Its first value is also the first entry of fiveAttrs.
     */
    public static final int[] pairAttrs = new int[]{
        16843173,
        16844052
    };

    /**
     * Same values in the same order as primaryAttrs, so the primary index constants address this
     * array too.
     */
    public static final int[] secondaryAttrs = new int[]{
        16843036,
        16843156,
        16843157,
        16843158,
        16843532,
        16843533
    };

    public static final int[] singleAttrs = new int[]{16843161};
}
