/*
 * Holds fixed sets of resource ids as public int arrays named ATTRS_n, along with int constants
 * named ATTRS_n_INDEX_k that give a position inside the array with the same n. A caller reads one
 * entry as ATTRS_n[ATTRS_n_INDEX_k]; for example, ATTRS_116[ATTRS_116_INDEX_12] is 2130968938.
 * Every member is static, so the only shared state is the arrays themselves, built once when the
 * class is initialized. Not every array has index constants, and not every position of an indexed
 * array has one.
 */
package app.resources;

/**
 * Sets of attribute resource ids, each followed by the positions of single
 * attributes within that set.
 */
public final class ResourceIds {
    /**
     * Each INDEX constant is a compile-time constant, so javac copies its value into the code that
     * reads it; after a value changes, every class using it must be recompiled or it keeps the old
     * number. Here 24 selects ATTRS_26[24], which is 2130968735, the 25th of that array's 42
     * entries.
     */
    public static final int ATTRS_26_INDEX_24 = 24;
    /**
     * ATTRS_32 has exactly two entries, so INDEX_0 and INDEX_1 cover it completely; ATTRS_32[1] is
     * 2130969036, and any index of 2 or more would throw ArrayIndexOutOfBoundsException.
     */
    public static final int ATTRS_32_INDEX_0 = 0;
    /**
     * Highest constant for ATTRS_71, whose ten entries run from position 0 to 9; ATTRS_71[9] is
     * 2130969020, and constants 0 through 9 all exist for this array.
     */
    public static final int ATTRS_71_INDEX_9 = 9;
    /**
     * Position 5 of ATTRS_102 holds 2130968812, not 2130968811: the array skips that value between
     * 2130968810 at position 4 and 2130968812 at position 5, so a position cannot be worked out by
     * subtracting the first id from an id, and these constants are the way to find it.
     */
    public static final int ATTRS_102_INDEX_5 = 5;
    /**
     * ATTRS_118 has 63 entries at positions 0 to 62, and position 35 holds 2130968959. Inserting
     * or removing an id in that array shifts every later position, so each ATTRS_118_INDEX
     * constant past that point would then have to rise or fall by one.
     */
    public static final int ATTRS_118_INDEX_35 = 35;
    public static final int ATTRS_26_INDEX_25 = 25;
    public static final int ATTRS_32_INDEX_1 = 1;
    public static final int ATTRS_102_INDEX_6 = 6;
    /**
     * ATTRS_116 has 16 entries, but its constants name only positions 0 through 10, 12 and 14;
     * positions 11, 13 and 15, holding 16844165, 2130968947 and 2130969410, have no name.
     */
    public static final int ATTRS_116_INDEX_0 = 0;
    public static final int ATTRS_118_INDEX_36 = 36;
    public static final int ATTRS_26_INDEX_26 = 26;
    public static final int ATTRS_102_INDEX_7 = 7;
    public static final int ATTRS_116_INDEX_1 = 1;
    public static final int ATTRS_118_INDEX_37 = 37;
    /**
     * All seven positions of ATTRS_19 have a constant, 0 through 6; ATTRS_19[0] is 2130968637.
     */
    public static final int ATTRS_19_INDEX_0 = 0;
    public static final int ATTRS_26_INDEX_27 = 27;
    /**
     * ATTRS_73 and ATTRS_74 hold the same two ids in the same order, {2130968695, 2130969473}, yet
     * are separate array objects: == between them is false while Arrays.equals is true. Each has
     * its own INDEX_0 and INDEX_1, equal in value, and an edit to one array does not carry over to
     * the other.
     */
    public static final int ATTRS_73_INDEX_0 = 0;
    public static final int ATTRS_102_INDEX_8 = 8;
    public static final int ATTRS_116_INDEX_2 = 2;
    public static final int ATTRS_118_INDEX_38 = 38;
    public static final int ATTRS_19_INDEX_1 = 1;
    public static final int ATTRS_26_INDEX_28 = 28;
    public static final int ATTRS_73_INDEX_1 = 1;
    public static final int ATTRS_102_INDEX_9 = 9;
    public static final int ATTRS_116_INDEX_3 = 3;
    public static final int ATTRS_118_INDEX_39 = 39;
    public static final int ATTRS_19_INDEX_2 = 2;
    public static final int ATTRS_26_INDEX_29 = 29;
    public static final int ATTRS_116_INDEX_4 = 4;
    public static final int ATTRS_118_INDEX_40 = 40;
    public static final int ATTRS_19_INDEX_3 = 3;
    public static final int ATTRS_26_INDEX_30 = 30;
    /**
     * Reads ATTRS_74[0], 2130968695, the same value that ATTRS_73_INDEX_0 reads from ATTRS_73.
     */
    public static final int ATTRS_74_INDEX_0 = 0;
    public static final int ATTRS_116_INDEX_5 = 5;
    public static final int ATTRS_118_INDEX_41 = 41;
    public static final int ATTRS_19_INDEX_4 = 4;
    public static final int ATTRS_26_INDEX_31 = 31;
    public static final int ATTRS_74_INDEX_1 = 1;
    public static final int ATTRS_116_INDEX_6 = 6;
    public static final int ATTRS_118_INDEX_42 = 42;
    public static final int ATTRS_19_INDEX_5 = 5;
    public static final int ATTRS_26_INDEX_32 = 32;
    /**
     * ATTRS_67 has a single entry, 16843296, so 0 is its only valid position; the same id also
     * sits at position 2 of ATTRS_101.
     */
    public static final int ATTRS_67_INDEX_0 = 0;
    public static final int ATTRS_116_INDEX_7 = 7;
    public static final int ATTRS_118_INDEX_43 = 43;
    public static final int ATTRS_19_INDEX_6 = 6;
    public static final int ATTRS_26_INDEX_33 = 33;
    /**
     * ATTRS_75 has two entries, so INDEX_0 and INDEX_1 are its only valid positions; ATTRS_75[0]
     * is 2130969283.
     */
    public static final int ATTRS_75_INDEX_0 = 0;
    /**
     * ATTRS_106 has eight entries and constants for all of them, 0 through 7; ATTRS_106[0] is
     * 16843039.
     */
    public static final int ATTRS_106_INDEX_0 = 0;
    public static final int ATTRS_116_INDEX_8 = 8;
    public static final int ATTRS_118_INDEX_44 = 44;
    public static final int ATTRS_26_INDEX_34 = 34;
    /**
     * ATTRS_68 has 21 entries; its constants cover 0 through 16 plus 19 and 20, leaving positions
     * 17 and 18, which hold 2130969283 and 2130969286, without a name.
     */
    public static final int ATTRS_68_INDEX_0 = 0;
    public static final int ATTRS_75_INDEX_1 = 1;
    public static final int ATTRS_106_INDEX_1 = 1;
    public static final int ATTRS_116_INDEX_9 = 9;
    public static final int ATTRS_118_INDEX_45 = 45;
    public static final int ATTRS_26_INDEX_35 = 35;
    public static final int ATTRS_68_INDEX_1 = 1;
    public static final int ATTRS_106_INDEX_2 = 2;
    public static final int ATTRS_116_INDEX_10 = 10;
    public static final int ATTRS_118_INDEX_46 = 46;
    public static final int ATTRS_26_INDEX_36 = 36;
    public static final int ATTRS_68_INDEX_2 = 2;
    /**
     * ATTRS_76 is {16843958, 16844159, 2130969096}; its constants 0, 1 and 2 cover all three
     * positions.
     */
    public static final int ATTRS_76_INDEX_0 = 0;
    public static final int ATTRS_106_INDEX_3 = 3;
    /**
     * ATTRS_116 has no constant for 11, so this one follows INDEX_10 directly; position 12 is
     * 2130968938, and ATTRS_116_INDEX_14 likewise passes over 13 and reads 2130969380.
     */
    public static final int ATTRS_116_INDEX_12 = 12;
    public static final int ATTRS_118_INDEX_47 = 47;
    public static final int ATTRS_26_INDEX_37 = 37;
    public static final int ATTRS_68_INDEX_3 = 3;
    public static final int ATTRS_76_INDEX_1 = 1;
    public static final int ATTRS_106_INDEX_4 = 4;
    public static final int ATTRS_116_INDEX_14 = 14;
    public static final int ATTRS_118_INDEX_48 = 48;
    /**
     * ATTRS_23 has 13 entries, positions 0 to 12, but its constants stop at 11; ATTRS_23[0] is
     * 16843840 and the unnamed last entry is 2130969286.
     */
    public static final int ATTRS_23_INDEX_0 = 0;
    /**
     * Follows ATTRS_26_INDEX_37 with no constant for 38 in between; ATTRS_26[39] is 2130969293.
     */
    public static final int ATTRS_26_INDEX_39 = 39;
    /**
     * ATTRS_44 is {2130968654, 2130968655}; ATTRS_46 is a separate one-entry array holding only
     * 2130968654, so ATTRS_44_INDEX_0 and ATTRS_46_INDEX_0 read equal values from different
     * arrays.
     */
    public static final int ATTRS_44_INDEX_0 = 0;
    public static final int ATTRS_68_INDEX_4 = 4;
    public static final int ATTRS_76_INDEX_2 = 2;
    public static final int ATTRS_106_INDEX_5 = 5;
    public static final int ATTRS_118_INDEX_49 = 49;
    public static final int ATTRS_23_INDEX_1 = 1;
    public static final int ATTRS_26_INDEX_40 = 40;
    public static final int ATTRS_44_INDEX_1 = 1;
    public static final int ATTRS_68_INDEX_5 = 5;
    public static final int ATTRS_106_INDEX_6 = 6;
    /**
     * ATTRS_117 holds the single id 2130969407, so 0 is its only valid position.
     */
    public static final int ATTRS_117_INDEX_0 = 0;
    public static final int ATTRS_118_INDEX_50 = 50;
    public static final int ATTRS_23_INDEX_2 = 2;
    public static final int ATTRS_26_INDEX_41 = 41;
    public static final int ATTRS_68_INDEX_6 = 6;
    /**
     * ATTRS_77 is {16842804, 16844159, 2130969096} and differs from ATTRS_76 only at position 0;
     * positions 1 and 2 of the two arrays hold the same ids, so INDEX_1 and INDEX_2 of either read
     * equal values.
     */
    public static final int ATTRS_77_INDEX_0 = 0;
    public static final int ATTRS_106_INDEX_7 = 7;
    public static final int ATTRS_118_INDEX_51 = 51;
    public static final int ATTRS_23_INDEX_3 = 3;
    /**
     * ATTRS_45 has 17 entries; its constants cover 0 through 12 and then 15 and 16, so positions
     * 13 and 14, holding 2130969283 and 2130969286, are left unnamed.
     */
    public static final int ATTRS_45_INDEX_0 = 0;
    public static final int ATTRS_68_INDEX_7 = 7;
    public static final int ATTRS_77_INDEX_1 = 1;
    /**
     * ATTRS_118[0] is 16842766, the same id that opens ATTRS_45, ATTRS_80 and ATTRS_104.
     */
    public static final int ATTRS_118_INDEX_0 = 0;
    public static final int ATTRS_118_INDEX_52 = 52;
    public static final int ATTRS_23_INDEX_4 = 4;
    /**
     * ATTRS_27 has seven entries with a constant for every position, 0 through 6; ATTRS_27[0] is
     * 2130968708.
     */
    public static final int ATTRS_27_INDEX_0 = 0;
    public static final int ATTRS_45_INDEX_1 = 1;
    public static final int ATTRS_68_INDEX_8 = 8;
    public static final int ATTRS_77_INDEX_2 = 2;
    public static final int ATTRS_118_INDEX_1 = 1;
    /**
     * Jumps from 52 to 55: ATTRS_118 has no constants for 53 and 54, where the ids 2130969283 and
     * 2130969286 sit, and position 55 holds 2130969314.
     */
    public static final int ATTRS_118_INDEX_55 = 55;
    public static final int ATTRS_23_INDEX_5 = 5;
    public static final int ATTRS_27_INDEX_1 = 1;
    public static final int ATTRS_45_INDEX_2 = 2;
    public static final int ATTRS_68_INDEX_9 = 9;
    public static final int ATTRS_118_INDEX_2 = 2;
    public static final int ATTRS_118_INDEX_56 = 56;
    public static final int ATTRS_23_INDEX_6 = 6;
    public static final int ATTRS_27_INDEX_2 = 2;
    public static final int ATTRS_45_INDEX_3 = 3;
    public static final int ATTRS_68_INDEX_10 = 10;
    public static final int ATTRS_118_INDEX_3 = 3;
    public static final int ATTRS_118_INDEX_57 = 57;
    public static final int ATTRS_23_INDEX_7 = 7;
    public static final int ATTRS_27_INDEX_3 = 3;
    public static final int ATTRS_45_INDEX_4 = 4;
    public static final int ATTRS_68_INDEX_11 = 11;
    /**
     * ATTRS_79 holds one id, 2130969196, so only position 0 is valid.
     */
    public static final int ATTRS_79_INDEX_0 = 0;
    public static final int ATTRS_118_INDEX_4 = 4;
    public static final int ATTRS_118_INDEX_58 = 58;
    public static final int ATTRS_23_INDEX_8 = 8;
    public static final int ATTRS_27_INDEX_4 = 4;
    public static final int ATTRS_45_INDEX_5 = 5;
    public static final int ATTRS_68_INDEX_12 = 12;
    public static final int ATTRS_118_INDEX_5 = 5;
    public static final int ATTRS_118_INDEX_59 = 59;
    public static final int ATTRS_23_INDEX_9 = 9;
    public static final int ATTRS_27_INDEX_5 = 5;
    public static final int ATTRS_45_INDEX_6 = 6;
    public static final int ATTRS_68_INDEX_13 = 13;
    public static final int ATTRS_118_INDEX_6 = 6;
    public static final int ATTRS_118_INDEX_60 = 60;
    public static final int ATTRS_23_INDEX_10 = 10;
    public static final int ATTRS_27_INDEX_6 = 6;
    public static final int ATTRS_45_INDEX_7 = 7;
    public static final int ATTRS_68_INDEX_14 = 14;
    public static final int ATTRS_118_INDEX_7 = 7;
    public static final int ATTRS_118_INDEX_61 = 61;
    public static final int ATTRS_23_INDEX_11 = 11;
    public static final int ATTRS_45_INDEX_8 = 8;
    public static final int ATTRS_68_INDEX_15 = 15;
    public static final int ATTRS_118_INDEX_8 = 8;
    public static final int ATTRS_118_INDEX_62 = 62;
    public static final int ATTRS_45_INDEX_9 = 9;
    public static final int ATTRS_68_INDEX_16 = 16;
    /**
     * ATTRS_115 has 26 entries and a constant for each of 0 through 25; its ids rise by one except
     * between positions 22 and 23, where 2130969368 is followed by 2130969370.
     */
    public static final int ATTRS_115_INDEX_0 = 0;
    public static final int ATTRS_118_INDEX_9 = 9;
    /**
     * ATTRS_29 is {2130968740, 2130968743}; its two constants cover both positions.
     */
    public static final int ATTRS_29_INDEX_0 = 0;
    public static final int ATTRS_45_INDEX_10 = 10;
    /**
     * After ATTRS_68_INDEX_16 the next ATTRS_68 constant is 19; position 19 holds 2130969328 and
     * position 20 holds 2130969329.
     */
    public static final int ATTRS_68_INDEX_19 = 19;
    public static final int ATTRS_115_INDEX_1 = 1;
    public static final int ATTRS_118_INDEX_10 = 10;
    /**
     * ATTRS_119 is {16842804, 2130968882, 2130968883}, fully covered by INDEX_0 to INDEX_2;
     * 16842804 also opens ATTRS_16, ATTRS_17, ATTRS_26, ATTRS_77 and ATTRS_121.
     */
    public static final int ATTRS_119_INDEX_0 = 0;
    public static final int ATTRS_29_INDEX_1 = 1;
    public static final int ATTRS_45_INDEX_11 = 11;
    public static final int ATTRS_68_INDEX_20 = 20;
    public static final int ATTRS_115_INDEX_2 = 2;
    public static final int ATTRS_118_INDEX_11 = 11;
    public static final int ATTRS_119_INDEX_1 = 1;
    /**
     * First ATTRS_26 position, holding 16842804; the next ATTRS_26 constant is INDEX_1, and there
     * is no INDEX_2, so ATTRS_26[2], which is 16842904, has no name.
     */
    public static final int ATTRS_26_INDEX_0 = 0;
    public static final int ATTRS_45_INDEX_12 = 12;
    public static final int ATTRS_115_INDEX_3 = 3;
    public static final int ATTRS_118_INDEX_12 = 12;
    public static final int ATTRS_119_INDEX_2 = 2;
    public static final int ATTRS_26_INDEX_1 = 1;
    /**
     * ATTRS_30 is {2130968741, 2130969156, 2130969282}; its position 1 holds the same id as the
     * one-entry array ATTRS_95.
     */
    public static final int ATTRS_30_INDEX_0 = 0;
    /**
     * ATTRS_45 goes straight from INDEX_12 to INDEX_15; position 15 is 2130969293 and position 16,
     * the last, is 2130969472.
     */
    public static final int ATTRS_45_INDEX_15 = 15;
    /**
     * ATTRS_69 is {2130968707, 2130969281, 2130969300}, with constants for all three positions.
     */
    public static final int ATTRS_69_INDEX_0 = 0;
    public static final int ATTRS_115_INDEX_4 = 4;
    public static final int ATTRS_118_INDEX_13 = 13;
    public static final int ATTRS_26_INDEX_3 = 3;
    public static final int ATTRS_30_INDEX_1 = 1;
    public static final int ATTRS_45_INDEX_16 = 16;
    public static final int ATTRS_69_INDEX_1 = 1;
    public static final int ATTRS_115_INDEX_5 = 5;
    public static final int ATTRS_118_INDEX_14 = 14;
    public static final int ATTRS_26_INDEX_4 = 4;
    public static final int ATTRS_30_INDEX_2 = 2;
    public static final int ATTRS_69_INDEX_2 = 2;
    public static final int ATTRS_115_INDEX_6 = 6;
    public static final int ATTRS_118_INDEX_15 = 15;
    public static final int ATTRS_26_INDEX_5 = 5;
    /**
     * Only valid position of ATTRS_46, whose single id equals ATTRS_44[0].
     */
    public static final int ATTRS_46_INDEX_0 = 0;
    public static final int ATTRS_115_INDEX_7 = 7;
    public static final int ATTRS_118_INDEX_16 = 16;
    public static final int ATTRS_26_INDEX_6 = 6;
    public static final int ATTRS_31_INDEX_0 = 0;
    /**
     * ATTRS_70 has ten entries, but its constants begin at 1; position 0, holding 16843277, has no
     * constant, and neither does position 5.
     */
    public static final int ATTRS_70_INDEX_1 = 1;
    public static final int ATTRS_115_INDEX_8 = 8;
    public static final int ATTRS_118_INDEX_17 = 17;
    public static final int ATTRS_26_INDEX_7 = 7;
    public static final int ATTRS_31_INDEX_1 = 1;
    /**
     * ATTRS_47 is {2130969014, 2130969097}; INDEX_0 and INDEX_1 cover it.
     */
    public static final int ATTRS_47_INDEX_0 = 0;
    public static final int ATTRS_70_INDEX_2 = 2;
    public static final int ATTRS_115_INDEX_9 = 9;
    public static final int ATTRS_118_INDEX_18 = 18;
    public static final int ATTRS_26_INDEX_8 = 8;
    public static final int ATTRS_31_INDEX_2 = 2;
    public static final int ATTRS_47_INDEX_1 = 1;
    public static final int ATTRS_70_INDEX_3 = 3;
    public static final int ATTRS_115_INDEX_10 = 10;
    public static final int ATTRS_118_INDEX_19 = 19;
    /**
     * ATTRS_11 has eight entries with a constant for every position, 0 through 7; ATTRS_11[0] is
     * 16842964 and ATTRS_11[7] is 2130969326.
     */
    public static final int ATTRS_11_INDEX_0 = 0;
    public static final int ATTRS_26_INDEX_9 = 9;
    public static final int ATTRS_31_INDEX_3 = 3;
    public static final int ATTRS_70_INDEX_4 = 4;
    public static final int ATTRS_115_INDEX_11 = 11;
    public static final int ATTRS_118_INDEX_20 = 20;
    public static final int ATTRS_11_INDEX_1 = 1;
    public static final int ATTRS_26_INDEX_10 = 10;
    public static final int ATTRS_31_INDEX_4 = 4;
    /**
     * Passes over position 5 of ATTRS_70, which holds 2130969201, and reads position 6, which
     * holds 2130969254.
     */
    public static final int ATTRS_70_INDEX_6 = 6;
    /**
     * ATTRS_95 has one entry, 2130969156, the same id as ATTRS_30[1].
     */
    public static final int ATTRS_95_INDEX_0 = 0;
    public static final int ATTRS_115_INDEX_12 = 12;
    public static final int ATTRS_118_INDEX_21 = 21;
    public static final int ATTRS_11_INDEX_2 = 2;
    public static final int ATTRS_26_INDEX_11 = 11;
    public static final int ATTRS_31_INDEX_5 = 5;
    public static final int ATTRS_70_INDEX_7 = 7;
    public static final int ATTRS_115_INDEX_13 = 13;
    public static final int ATTRS_118_INDEX_22 = 22;
    public static final int ATTRS_11_INDEX_3 = 3;
    public static final int ATTRS_26_INDEX_12 = 12;
    public static final int ATTRS_31_INDEX_6 = 6;
    /**
     * ATTRS_50 is {16843017, 16843264, 2130968949}, covered by INDEX_0 to INDEX_2.
     */
    public static final int ATTRS_50_INDEX_0 = 0;
    public static final int ATTRS_70_INDEX_8 = 8;
    public static final int ATTRS_115_INDEX_14 = 14;
    public static final int ATTRS_118_INDEX_23 = 23;
    public static final int ATTRS_11_INDEX_4 = 4;
    public static final int ATTRS_26_INDEX_13 = 13;
    public static final int ATTRS_31_INDEX_7 = 7;
    public static final int ATTRS_50_INDEX_1 = 1;
    public static final int ATTRS_70_INDEX_9 = 9;
    public static final int ATTRS_115_INDEX_15 = 15;
    public static final int ATTRS_118_INDEX_24 = 24;
    public static final int ATTRS_11_INDEX_5 = 5;
    public static final int ATTRS_26_INDEX_14 = 14;
    public static final int ATTRS_31_INDEX_8 = 8;
    public static final int ATTRS_50_INDEX_2 = 2;
    public static final int ATTRS_115_INDEX_16 = 16;
    public static final int ATTRS_118_INDEX_25 = 25;
    public static final int ATTRS_11_INDEX_6 = 6;
    public static final int ATTRS_26_INDEX_15 = 15;
    public static final int ATTRS_31_INDEX_9 = 9;
    /**
     * First ATTRS_71 position, holding 16843191; ATTRS_71 positions 0 to 3 hold the same four ids
     * as ATTRS_68 positions 1 to 4, so ATTRS_71_INDEX_0 and ATTRS_68_INDEX_1 read equal values.
     */
    public static final int ATTRS_71_INDEX_0 = 0;
    public static final int ATTRS_115_INDEX_17 = 17;
    public static final int ATTRS_118_INDEX_26 = 26;
    public static final int ATTRS_11_INDEX_7 = 7;
    public static final int ATTRS_26_INDEX_16 = 16;
    public static final int ATTRS_31_INDEX_10 = 10;
    public static final int ATTRS_71_INDEX_1 = 1;
    /**
     * ATTRS_100 holds one id, 2130968661, so 0 is its only position.
     */
    public static final int ATTRS_100_INDEX_0 = 0;
    public static final int ATTRS_115_INDEX_18 = 18;
    public static final int ATTRS_118_INDEX_27 = 27;
    public static final int ATTRS_26_INDEX_17 = 17;
    public static final int ATTRS_31_INDEX_11 = 11;
    public static final int ATTRS_71_INDEX_2 = 2;
    public static final int ATTRS_115_INDEX_19 = 19;
    public static final int ATTRS_118_INDEX_28 = 28;
    public static final int ATTRS_26_INDEX_18 = 18;
    public static final int ATTRS_31_INDEX_12 = 12;
    public static final int ATTRS_71_INDEX_3 = 3;
    public static final int ATTRS_115_INDEX_20 = 20;
    public static final int ATTRS_118_INDEX_29 = 29;
    /**
     * ATTRS_13 is {2130969091, 2130969092}; both positions have constants.
     */
    public static final int ATTRS_13_INDEX_0 = 0;
    public static final int ATTRS_26_INDEX_19 = 19;
    public static final int ATTRS_31_INDEX_13 = 13;
    public static final int ATTRS_71_INDEX_4 = 4;
    /**
     * ATTRS_102[0] is 2130968806; the array's ten ids rise by one up to 2130968810 and resume at
     * 2130968812.
     */
    public static final int ATTRS_102_INDEX_0 = 0;
    public static final int ATTRS_115_INDEX_21 = 21;
    public static final int ATTRS_118_INDEX_30 = 30;
    public static final int ATTRS_13_INDEX_1 = 1;
    public static final int ATTRS_26_INDEX_20 = 20;
    public static final int ATTRS_31_INDEX_14 = 14;
    public static final int ATTRS_71_INDEX_5 = 5;
    public static final int ATTRS_102_INDEX_1 = 1;
    public static final int ATTRS_115_INDEX_22 = 22;
    public static final int ATTRS_118_INDEX_31 = 31;
    public static final int ATTRS_26_INDEX_21 = 21;
    public static final int ATTRS_31_INDEX_15 = 15;
    public static final int ATTRS_71_INDEX_6 = 6;
    public static final int ATTRS_102_INDEX_2 = 2;
    public static final int ATTRS_115_INDEX_23 = 23;
    public static final int ATTRS_118_INDEX_32 = 32;
    public static final int ATTRS_26_INDEX_22 = 22;
    public static final int ATTRS_31_INDEX_16 = 16;
    public static final int ATTRS_71_INDEX_7 = 7;
    public static final int ATTRS_102_INDEX_3 = 3;
    public static final int ATTRS_115_INDEX_24 = 24;
    public static final int ATTRS_118_INDEX_33 = 33;
    public static final int ATTRS_26_INDEX_23 = 23;
    public static final int ATTRS_71_INDEX_8 = 8;
    public static final int ATTRS_102_INDEX_4 = 4;
    /**
     * Last ATTRS_115 constant; 25 is that array's final position, holding 2130969372, so the
     * ATTRS_115 constants reach the end of the array.
     */
    public static final int ATTRS_115_INDEX_25 = 25;
    /**
     * The constants for one array are spread through this list rather than grouped, and the
     * highest ATTRS_118 position named is 62, not this 34; searching by the ATTRS_118_INDEX_
     * prefix finds all of them.
     */
    public static final int ATTRS_118_INDEX_34 = 34;
    /**
     * Arrays are built when ResourceIds is initialized, which reading any array field triggers,
     * whereas reading an INDEX constant alone does not. final fixes only the field's reference, so
     * each array's contents are one copy shared by every reader and are to be treated as
     * read-only. ATTRS_1 holds 29 ids and has no matching INDEX constants.
     */
    public static final int[] ATTRS_1 = new int[]{2130968636, 2130968643, 2130968644, 2130968789, 2130968790, 2130968791, 2130968792, 2130968793, 2130968794, 2130968832, 2130968848, 2130968849, 2130968873, 2130968957, 2130968964, 2130968970, 2130968971, 2130968974, 2130968987, 2130969005, 2130969114, 2130969197, 2130969241, 2130969248, 2130969249, 2130969333, 2130969336, 2130969433, 2130969443};
    /**
     * ATTRS_2 holds one id, 16842931, the same value that opens ATTRS_40 and ATTRS_62.
     */
    public static final int[] ATTRS_2 = new int[]{16842931};
    /**
     * ATTRS_3 holds 16843071, which also opens ATTRS_25.
     */
    public static final int[] ATTRS_3 = new int[]{16843071};
    /**
     * ATTRS_4 is empty: its length is 0, so a loop over it runs no times and any index, 0
     * included, throws ArrayIndexOutOfBoundsException.
     */
    public static final int[] ATTRS_4 = new int[0];
    public static final int[] ATTRS_5 = new int[]{2130968636, 2130968643, 2130968751, 2130968957, 2130969336, 2130969443};
    public static final int[] ATTRS_6 = new int[]{2130968892, 2130968993};
    public static final int[] ATTRS_7 = new int[]{16842994, 2130968690, 2130968691, 2130969103, 2130969104, 2130969193, 2130969296, 2130969298};
    /**
     * ATTRS_8 and ATTRS_109 contain the same six ids in the same order but are distinct objects,
     * so an identity comparison tells them apart while Arrays.equals reports them equal.
     */
    public static final int[] ATTRS_8 = new int[]{16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
    public static final int[] ATTRS_9 = new int[]{16842960, 16843161};
    public static final int[] ATTRS_10 = new int[]{16843161, 16843849, 16843850, 16843851};
    public static final int[] ATTRS_11 = new int[]{16842964, 16843919, 16844096, 2130968873, 2130968893, 2130969093, 2130969094, 2130969326};
    public static final int[] ATTRS_12 = new int[]{2130969320, 2130969321, 2130969323, 2130969324};
    public static final int[] ATTRS_13 = new int[]{2130969091, 2130969092};
    public static final int[] ATTRS_14 = new int[]{16843033, 2130969311, 2130969431, 2130969432};
    public static final int[] ATTRS_15 = new int[]{16843074, 2130969427, 2130969428, 2130969429};
    public static final int[] ATTRS_16 = new int[]{16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667};
    public static final int[] ATTRS_17 = new int[]{16842804, 2130968630, 2130968631, 2130968632, 2130968633, 2130968634, 2130968857, 2130968858, 2130968859, 2130968860, 2130968862, 2130968863, 2130968864, 2130968865, 2130968916, 2130968938, 2130968947, 2130969027, 2130969096, 2130969380, 2130969410};
    /**
     * ATTRS_18 opens with 16842839 and 16842926, then has a run that climbs by one from 2130968576
     * to 2130968608, with 2130968589 absent from that run.
     */
    public static final int[] ATTRS_18 = new int[]{16842839, 16842926, 2130968576, 2130968577, 2130968578, 2130968579, 2130968580, 2130968581, 2130968582, 2130968583, 2130968584, 2130968585, 2130968586, 2130968587, 2130968588, 2130968590, 2130968591, 2130968592, 2130968593, 2130968594, 2130968595, 2130968596, 2130968597, 2130968598, 2130968599, 2130968600, 2130968601, 2130968602, 2130968603, 2130968604, 2130968605, 2130968606, 2130968607, 2130968608, 2130968612, 2130968613, 2130968614, 2130968615, 2130968616, 2130968629, 2130968666, 2130968683, 2130968684, 2130968685, 2130968686, 2130968687, 2130968693, 2130968694, 2130968706, 2130968715, 2130968759, 2130968760, 2130968761, 2130968762, 2130968763, 2130968764, 2130968765, 2130968772, 2130968773, 2130968780, 2130968804, 2130968845, 2130968846, 2130968847, 2130968850, 2130968852, 2130968867, 2130968868, 2130968870, 2130968871, 2130968872, 2130968970, 2130968985, 2130969099, 2130969100, 2130969101, 2130969102, 2130969105, 2130969106, 2130969107, 2130969108, 2130969109, 2130969110, 2130969111, 2130969112, 2130969113, 2130969219, 2130969220, 2130969221, 2130969240, 2130969242, 2130969253, 2130969255, 2130969256, 2130969257, 2130969277, 2130969278, 2130969279, 2130969280, 2130969308, 2130969309, 2130969344, 2130969391, 2130969393, 2130969394, 2130969395, 2130969397, 2130969398, 2130969399, 2130969400, 2130969404, 2130969405, 2130969445, 2130969446, 2130969447, 2130969448, 2130969476, 2130969485, 2130969486, 2130969487, 2130969488, 2130969489, 2130969490, 2130969491, 2130969492, 2130969493, 2130969494};
    public static final int[] ATTRS_19 = new int[]{2130968637, 2130968647, 2130968649, 2130968972, 2130969165, 2130969202, 2130969475};
    public static final int[] ATTRS_20 = new int[]{16843065, 2130968962, 2130968988, 2130969174, 2130969289, 2130969291, 2130969455, 2130969458, 2130969460};
    public static final int[] ATTRS_21 = new int[]{2130968645, 2130968873, 2130968904, 2130968905, 2130968906, 2130968907, 2130968908, 2130968965, 2130969213, 2130969215, 2130969216};
    public static final int[] ATTRS_22 = new int[]{2130968645, 2130968873, 2130968997, 2130969000, 2130969002, 2130969003, 2130969006, 2130969018, 2130969019, 2130969020, 2130969026, 2130969172};
    public static final int[] ATTRS_23 = new int[]{16843840, 2130968645, 2130968656, 2130968657, 2130968658, 2130968659, 2130968660, 2130968662, 2130968663, 2130968664, 2130968952, 2130969283, 2130969286};
    public static final int[] ATTRS_24 = new int[]{2130968617};
    public static final int[] ATTRS_25 = new int[]{16843071, 16843072, 2130968697, 2130968698, 2130968699, 2130968701, 2130968702, 2130968703, 2130968795, 2130968796, 2130968798, 2130968799, 2130968801};
    /**
     * ATTRS_26 has 42 entries; ATTRS_26_INDEX_24 reads 2130968735 and ATTRS_26_INDEX_25 reads
     * 2130968744, so neighbouring positions need not hold neighbouring ids.
     */
    public static final int[] ATTRS_26 = new int[]{16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237, 2130968709, 2130968710, 2130968713, 2130968714, 2130968716, 2130968717, 2130968718, 2130968720, 2130968721, 2130968722, 2130968723, 2130968724, 2130968725, 2130968726, 2130968731, 2130968732, 2130968733, 2130968735, 2130968744, 2130968745, 2130968746, 2130968747, 2130968748, 2130968749, 2130968750, 2130968884, 2130968963, 2130968975, 2130968979, 2130969264, 2130969283, 2130969286, 2130969293, 2130969406, 2130969412};
    public static final int[] ATTRS_27 = new int[]{2130968708, 2130968727, 2130968728, 2130968729, 2130969281, 2130969299, 2130969300};
    public static final int[] ATTRS_28 = new int[]{2130968989, 2130968991, 2130968992};
    public static final int[] ATTRS_29 = new int[]{2130968740, 2130968743};
    public static final int[] ATTRS_30 = new int[]{2130968741, 2130969156, 2130969282};
    public static final int[] ATTRS_31 = new int[]{2130968755, 2130968756, 2130968802, 2130968895, 2130968896, 2130968897, 2130968898, 2130968899, 2130968900, 2130968901, 2130969168, 2130969272, 2130969274, 2130969327, 2130969433, 2130969434, 2130969444};
    public static final int[] ATTRS_32 = new int[]{2130969035, 2130969036};
    public static final int[] ATTRS_33 = new int[]{16843173, 16843551, 2130968618};
    public static final int[] ATTRS_34 = new int[]{16843015, 2130968688, 2130968695, 2130968696};
    /**
     * ATTRS_35 and ATTRS_38 share a long common run of ids; ATTRS_38 has 16843189 and 16843190
     * after 16843072, and 2130968844 after 2130968785, none of which ATTRS_35 contains, while
     * ATTRS_35 ends with 2130969477, which ATTRS_38 lacks.
     */
    public static final int[] ATTRS_35 = new int[]{16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130968621, 2130968651, 2130968652, 2130968653, 2130968705, 2130968785, 2130968856, 2130968918, 2130968919, 2130968920, 2130968921, 2130968922, 2130968923, 2130968924, 2130968925, 2130968926, 2130968927, 2130968928, 2130968929, 2130968930, 2130968932, 2130968933, 2130968934, 2130968935, 2130968936, 2130969037, 2130969038, 2130969039, 2130969040, 2130969041, 2130969042, 2130969043, 2130969044, 2130969045, 2130969046, 2130969047, 2130969048, 2130969049, 2130969050, 2130969051, 2130969052, 2130969053, 2130969054, 2130969055, 2130969056, 2130969057, 2130969058, 2130969059, 2130969060, 2130969061, 2130969062, 2130969063, 2130969064, 2130969065, 2130969066, 2130969067, 2130969068, 2130969069, 2130969070, 2130969071, 2130969072, 2130969073, 2130969074, 2130969075, 2130969076, 2130969077, 2130969078, 2130969080, 2130969081, 2130969082, 2130969083, 2130969084, 2130969085, 2130969086, 2130969087, 2130969187, 2130969188, 2130969227, 2130969234, 2130969464, 2130969466, 2130969477};
    public static final int[] ATTRS_36 = new int[]{16842948, 16842965, 16842966, 16842967, 16842968, 16842969, 16842972, 16843039, 16843040, 16843071, 16843072, 16843699, 16843700, 16843840, 2130968651, 2130968652, 2130968653, 2130968705, 2130968782, 2130968785, 2130968918, 2130968919, 2130968920, 2130968921, 2130968922, 2130968923, 2130968924, 2130968925, 2130968926, 2130968927, 2130968928, 2130968929, 2130968930, 2130968932, 2130968933, 2130968934, 2130968935, 2130968936, 2130969029, 2130969037, 2130969038, 2130969039, 2130969040, 2130969041, 2130969042, 2130969043, 2130969044, 2130969045, 2130969046, 2130969047, 2130969048, 2130969049, 2130969050, 2130969051, 2130969052, 2130969053, 2130969054, 2130969055, 2130969056, 2130969057, 2130969058, 2130969059, 2130969060, 2130969061, 2130969062, 2130969063, 2130969064, 2130969065, 2130969066, 2130969067, 2130969068, 2130969069, 2130969070, 2130969071, 2130969072, 2130969073, 2130969074, 2130969075, 2130969076, 2130969077, 2130969078, 2130969080, 2130969081, 2130969082, 2130969083, 2130969084, 2130969085, 2130969086, 2130969087, 2130969090};
    public static final int[] ATTRS_37 = new int[]{2130968787, 2130969238};
    public static final int[] ATTRS_38 = new int[]{16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843189, 16843190, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130968621, 2130968651, 2130968652, 2130968653, 2130968705, 2130968785, 2130968844, 2130968856, 2130968918, 2130968919, 2130968920, 2130968921, 2130968922, 2130968923, 2130968924, 2130968925, 2130968926, 2130968927, 2130968928, 2130968929, 2130968930, 2130968932, 2130968933, 2130968934, 2130968935, 2130968936, 2130969037, 2130969038, 2130969039, 2130969040, 2130969041, 2130969042, 2130969043, 2130969044, 2130969045, 2130969046, 2130969047, 2130969048, 2130969049, 2130969050, 2130969051, 2130969052, 2130969053, 2130969054, 2130969055, 2130969056, 2130969057, 2130969058, 2130969059, 2130969060, 2130969061, 2130969062, 2130969063, 2130969064, 2130969065, 2130969066, 2130969067, 2130969068, 2130969069, 2130969070, 2130969071, 2130969072, 2130969073, 2130969074, 2130969075, 2130969076, 2130969077, 2130969078, 2130969080, 2130969081, 2130969082, 2130969083, 2130969084, 2130969085, 2130969086, 2130969087, 2130969187, 2130969188, 2130969227, 2130969234, 2130969464, 2130969466};
    public static final int[] ATTRS_39 = new int[]{2130969023, 2130969325};
    public static final int[] ATTRS_40 = new int[]{16842931, 2130969032, 2130969033, 2130969034, 2130969079, 2130969088, 2130969089};
    public static final int[] ATTRS_41 = new int[]{2130968628, 2130968826, 2130968827, 2130968828, 2130968829, 2130968830, 2130968831, 2130968833, 2130968834};
    public static final int[] ATTRS_42 = new int[]{2130968626, 2130968627, 2130968650, 2130968758, 2130968861, 2130968951, 2130969307, 2130969415};
    public static final int[] ATTRS_43 = new int[]{2130968754, 2130968873, 2130968902, 2130968963, 2130969293, 2130969297};
    public static final int[] ATTRS_44 = new int[]{2130968654, 2130968655};
    public static final int[] ATTRS_45 = new int[]{16842766, 2130968645, 2130968646, 2130968665, 2130968873, 2130968884, 2130968909, 2130968910, 2130968963, 2130968973, 2130969167, 2130969247, 2130969264, 2130969283, 2130969286, 2130969293, 2130969472};
    public static final int[] ATTRS_46 = new int[]{2130968654};
    public static final int[] ATTRS_47 = new int[]{2130969014, 2130969097};
    public static final int[] ATTRS_48 = new int[]{2130968939, 2130968940, 2130968941, 2130968942, 2130968943, 2130968944, 2130968945};
    public static final int[] ATTRS_49 = new int[]{16844082, 16844083, 16844095, 16844143, 16844144, 2130968937, 2130968946, 2130968947, 2130968948, 2130969471};
    public static final int[] ATTRS_50 = new int[]{16843017, 16843264, 2130968949};
    public static final int[] ATTRS_51 = new int[]{16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
    public static final int[] ATTRS_52 = new int[]{16843173, 16844052};
    public static final int[] ATTRS_53 = new int[]{2130968620, 2130968682, 2130968803, 2130968823, 2130969211, 2130969265, 2130969267, 2130969270, 2130969479};
    /**
     * ATTRS_54's three ids are the last three entries of ATTRS_21, at positions 8 to 10 there.
     */
    public static final int[] ATTRS_54 = new int[]{2130969213, 2130969215, 2130969216};
    public static final int[] ATTRS_55 = new int[]{16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130968825, 2130968950, 2130969187, 2130969189, 2130969464, 2130969466};
    /**
     * ATTRS_56 and ATTRS_58 have the same first 16 ids and differ only in the last four: ATTRS_56
     * ends with 2130969481 to 2130969484 and ATTRS_58 with 2130969480 to 2130969483, so position
     * 16 holds 2130969481 in one and 2130969480 in the other.
     */
    public static final int[] ATTRS_56 = new int[]{16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130968825, 2130968950, 2130969187, 2130969189, 2130969464, 2130969466, 2130969481, 2130969482, 2130969483, 2130969484};
    public static final int[] ATTRS_57 = new int[]{2130968825, 2130968856, 2130968950, 2130969021, 2130969189, 2130969227, 2130969229, 2130969230, 2130969231, 2130969232, 2130969301, 2130969464};
    public static final int[] ATTRS_58 = new int[]{16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130968825, 2130968950, 2130969187, 2130969189, 2130969464, 2130969466, 2130969480, 2130969481, 2130969482, 2130969483};
    public static final int[] ATTRS_59 = new int[]{2130968950, 2130969189, 2130969190, 2130969191, 2130969204, 2130969206, 2130969207, 2130969468, 2130969469, 2130969470};
    public static final int[] ATTRS_60 = new int[]{16842948, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843701, 16843702, 2130968651, 2130968652, 2130968653, 2130968705, 2130968785, 2130969037, 2130969038, 2130969039, 2130969040, 2130969041, 2130969042, 2130969043, 2130969044, 2130969045, 2130969046, 2130969047, 2130969048, 2130969049, 2130969050, 2130969051, 2130969052, 2130969053, 2130969054, 2130969055, 2130969056, 2130969057, 2130969058, 2130969059, 2130969060, 2130969061, 2130969062, 2130969063, 2130969064, 2130969065, 2130969066, 2130969067, 2130969069, 2130969070, 2130969071, 2130969072, 2130969073, 2130969074, 2130969075, 2130969076, 2130969077, 2130969078, 2130969080, 2130969081, 2130969082, 2130969083, 2130969084, 2130969085, 2130969086, 2130969087, 2130969166, 2130969170, 2130969173, 2130969177};
    public static final int[] ATTRS_61 = new int[]{16842927, 16842948, 16843046, 16843047, 16843048, 2130968849, 2130968851, 2130969171, 2130969292};
    public static final int[] ATTRS_62 = new int[]{16842931, 16842996, 16842997, 16843137};
    public static final int[] ATTRS_63 = new int[]{2130968986, 2130968990};
    public static final int[] ATTRS_64 = new int[]{16843436, 16843437};
    public static final int[] ATTRS_65 = new int[]{2130968638, 2130968639, 2130968640, 2130968641};
    public static final int[] ATTRS_66 = new int[]{2130969133, 2130969134, 2130969135, 2130969136, 2130969137};
    public static final int[] ATTRS_67 = new int[]{16843296};
    /**
     * ATTRS_68 spans positions 0 to 20; position 20, 2130969329, is the last, and its INDEX
     * constants skip 17 and 18.
     */
    public static final int[] ATTRS_68 = new int[]{16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130968645, 2130968646, 2130968811, 2130968873, 2130968974, 2130968976, 2130968977, 2130968978, 2130968980, 2130968981, 2130969264, 2130969283, 2130969286, 2130969328, 2130969329};
    public static final int[] ATTRS_69 = new int[]{2130968707, 2130969281, 2130969300};
    public static final int[] ATTRS_70 = new int[]{16843277, 2130968835, 2130968836, 2130968837, 2130968838, 2130969201, 2130969254, 2130969495, 2130969496, 2130969497};
    public static final int[] ATTRS_71 = new int[]{16843191, 16843192, 16843193, 16843194, 2130968998, 2130969007, 2130969008, 2130969015, 2130969016, 2130969020};
    public static final int[] ATTRS_72 = new int[]{16843237, 2130968700, 2130968709, 2130968711, 2130968712, 2130968713, 2130969264, 2130969283, 2130969286, 2130969322, 2130969328, 2130969329};
    /**
     * 2130969473 at position 1 here is also the only id of ATTRS_113.
     */
    public static final int[] ATTRS_73 = new int[]{2130968695, 2130969473};
    public static final int[] ATTRS_74 = new int[]{2130968695, 2130969473};
    /**
     * Both ids of ATTRS_75 occur next to each other in several larger arrays, for example at 37
     * and 38 in ATTRS_26 and at 53 and 54 in ATTRS_118; the ATTRS_75 positions 0 and 1 do not
     * carry over to those arrays.
     */
    public static final int[] ATTRS_75 = new int[]{2130969283, 2130969286};
    public static final int[] ATTRS_76 = new int[]{16843958, 16844159, 2130969096};
    public static final int[] ATTRS_77 = new int[]{16842804, 16844159, 2130969096};
    public static final int[] ATTRS_78 = new int[]{2130968742, 2130969022};
    public static final int[] ATTRS_79 = new int[]{2130969196};
    public static final int[] ATTRS_80 = new int[]{16842766, 16842960, 16843156, 16843230, 16843231, 16843232};
    public static final int[] ATTRS_81 = new int[]{16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234, 16843235, 16843236, 16843237, 16843375, 2130968589, 2130968609, 2130968611, 2130968619, 2130968788, 2130968980, 2130968981, 2130969203, 2130969290, 2130969450};
    public static final int[] ATTRS_82 = new int[]{16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130969246, 2130969331};
    public static final int[] ATTRS_83 = new int[]{2130969178, 2130969179, 2130969180, 2130969181, 2130969182, 2130969183};
    public static final int[] ATTRS_84 = new int[]{2130968621, 2130968856, 2130969186, 2130969188, 2130969227, 2130969464};
    public static final int[] ATTRS_85 = new int[]{2130969205, 2130969208};
    public static final int[] ATTRS_86 = new int[]{2130968624, 2130968824, 2130969029, 2130969184, 2130969187, 2130969294};
    public static final int[] ATTRS_87 = new int[]{2130968839, 2130969030};
    public static final int[] ATTRS_88 = new int[]{2130969377, 2130969378, 2130969379};
    public static final int[] ATTRS_89 = new int[]{16842964, 16842973, 16843039, 2130968873, 2130968956, 2130968997, 2130968999, 2130969001, 2130969002, 2130969003, 2130969004, 2130969007, 2130969008, 2130969009, 2130969010, 2130969011, 2130969012, 2130969013, 2130969017, 2130969020, 2130969172, 2130969283, 2130969286};
    public static final int[] ATTRS_90 = new int[]{2130968739, 2130969373};
    public static final int[] ATTRS_91 = new int[]{2130968853, 2130968854, 2130968855, 2130969095, 2130969162, 2130969169, 2130969192, 2130969199, 2130969209, 2130969451, 2130969452, 2130969453};
    public static final int[] ATTRS_92 = new int[]{16843126, 16843465, 2130969210};
    public static final int[] ATTRS_93 = new int[]{2130969319};
    public static final int[] ATTRS_94 = new int[]{16842972, 16843551, 2130969068, 2130969187, 2130969477};
    public static final int[] ATTRS_95 = new int[]{2130969156};
    public static final int[] ATTRS_96 = new int[]{2130969175, 2130969474};
    public static final int[] ATTRS_97 = new int[]{2130969212, 2130969218};
    public static final int[] ATTRS_98 = new int[]{16842948, 16842987, 16842993, 2130968911, 2130968912, 2130968913, 2130968914, 2130968915, 2130969031, 2130969263, 2130969306, 2130969312};
    public static final int[] ATTRS_99 = new int[]{2130968994};
    public static final int[] ATTRS_100 = new int[]{2130968661};
    public static final int[] ATTRS_101 = new int[]{16842970, 16843039, 16843296, 16843364, 2130968744, 2130968781, 2130968840, 2130968953, 2130968982, 2130969028, 2130969250, 2130969251, 2130969275, 2130969276, 2130969332, 2130969340, 2130969478};
    /**
     * ATTRS_102 and its constants 0 to 9 must change together: removing one id from the middle
     * would leave ATTRS_102_INDEX_9 one past the end, and reading it would then throw
     * ArrayIndexOutOfBoundsException.
     */
    public static final int[] ATTRS_102 = new int[]{2130968806, 2130968807, 2130968808, 2130968809, 2130968810, 2130968812, 2130968813, 2130968814, 2130968815, 2130968816};
    public static final int[] ATTRS_103 = new int[]{2130968795, 2130968796, 2130968797, 2130968798, 2130968799, 2130968800, 2130968801, 2130969283, 2130969286, 2130969328, 2130969329};
    public static final int[] ATTRS_104 = new int[]{16842766, 16842788, 16843078, 16843486, 16843487, 2130968954, 2130968955, 2130969024, 2130969025, 2130969416, 2130969417, 2130969418, 2130969419, 2130969420, 2130969424, 2130969425, 2130969426, 2130969430, 2130969455, 2130969456, 2130969457, 2130969459};
    public static final int[] ATTRS_105 = new int[]{2130969303, 2130969304, 2130969305};
    public static final int[] ATTRS_106 = new int[]{16843039, 2130968610, 2130968622, 2130968642, 2130968645, 2130968646, 2130968873, 2130969163};
    public static final int[] ATTRS_107 = new int[]{16842930, 16843126, 16843131, 16843362, 2130969241};
    public static final int[] ATTRS_108 = new int[]{16842960, 2130968786};
    /**
     * Same six ids as ATTRS_8; neither array has INDEX constants.
     */
    public static final int[] ATTRS_109 = new int[]{16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
    /**
     * One id, 16843161, also found at ATTRS_9[1] and ATTRS_10[0].
     */
    public static final int[] ATTRS_110 = new int[]{16843161};
    public static final int[] ATTRS_111 = new int[]{2130968841};
    public static final int[] ATTRS_112 = new int[]{16843044, 16843045, 16843074, 2130969295, 2130969310, 2130969342, 2130969343, 2130969345, 2130969421, 2130969422, 2130969423, 2130969454, 2130969461, 2130969462};
    /**
     * Single id 2130969473, also the second entry of ATTRS_73 and ATTRS_74.
     */
    public static final int[] ATTRS_113 = new int[]{2130969473};
    public static final int[] ATTRS_114 = new int[]{16842754, 16842994, 16843087};
    /**
     * All 26 positions of ATTRS_115 have constants, so an id appended here would need a new
     * ATTRS_115_INDEX_26 to be reachable by name.
     */
    public static final int[] ATTRS_115 = new int[]{2130969346, 2130969347, 2130969348, 2130969349, 2130969350, 2130969351, 2130969352, 2130969353, 2130969354, 2130969355, 2130969356, 2130969357, 2130969358, 2130969359, 2130969360, 2130969361, 2130969362, 2130969363, 2130969364, 2130969365, 2130969366, 2130969367, 2130969368, 2130969370, 2130969371, 2130969372};
    /**
     * ATTRS_116 has 16 entries; its first six run from 16842901 to 16842907, with 16842905 absent.
     */
    public static final int[] ATTRS_116 = new int[]{16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107, 16843108, 16843692, 16844165, 2130968938, 2130968947, 2130969380, 2130969410};
    public static final int[] ATTRS_117 = new int[]{2130969407};
    /**
     * ATTRS_118 holds 63 ids; its constants name 61 of them, leaving positions 53 and 54 without a
     * name.
     */
    public static final int[] ATTRS_118 = new int[]{16842766, 16842906, 16843088, 2130968671, 2130968672, 2130968673, 2130968674, 2130968675, 2130968676, 2130968677, 2130968678, 2130968679, 2130968680, 2130968681, 2130968817, 2130968818, 2130968819, 2130968820, 2130968821, 2130968822, 2130968876, 2130968877, 2130968878, 2130968879, 2130968880, 2130968881, 2130968885, 2130968886, 2130968887, 2130968888, 2130968889, 2130968890, 2130968891, 2130968894, 2130968958, 2130968959, 2130968960, 2130968961, 2130968966, 2130968967, 2130968968, 2130968969, 2130969222, 2130969223, 2130969224, 2130969225, 2130969226, 2130969235, 2130969236, 2130969237, 2130969243, 2130969244, 2130969245, 2130969283, 2130969286, 2130969314, 2130969315, 2130969316, 2130969317, 2130969318, 2130969337, 2130969338, 2130969339};
    public static final int[] ATTRS_119 = new int[]{16842804, 2130968882, 2130968883};
    public static final int[] ATTRS_120 = new int[]{16842927, 16843072, 2130968689, 2130968752, 2130968753, 2130968789, 2130968790, 2130968791, 2130968792, 2130968793, 2130968794, 2130969114, 2130969115, 2130969164, 2130969172, 2130969194, 2130969195, 2130969241, 2130969333, 2130969334, 2130969335, 2130969433, 2130969435, 2130969436, 2130969437, 2130969438, 2130969439, 2130969440, 2130969441, 2130969442};
    public static final int[] ATTRS_121 = new int[]{16842804, 16842965, 16842998, 16843071, 16843072, 16843087, 2130968645};
    public static final int[] ATTRS_122 = new int[]{16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840};
    public static final int[] ATTRS_123 = new int[]{16842960, 2130968635, 2130968783, 2130968784, 2130968869, 2130969030, 2130969185, 2130969227, 2130969313, 2130969463, 2130969465};
    public static final int[] ATTRS_124 = new int[]{2130968786, 2130969259, 2130969260, 2130969261, 2130969262};
    public static final int[] ATTRS_125 = new int[]{16842752, 16842970, 2130969214, 2130969217, 2130969413};
    public static final int[] ATTRS_126 = new int[]{16842964, 2130968645, 2130968646};
    public static final int[] ATTRS_127 = new int[]{16842948};
    /**
     * ATTRS_128, the last array, has three entries and no INDEX constants; 16842994 is also
     * ATTRS_114[1] and ATTRS_7[0].
     */
    public static final int[] ATTRS_128 = new int[]{16842960, 16842994, 16842995};
}
