/*
 * Builds a set of fixed, class-level lookup tables once, when the class is first initialized:
 * seven decoded text constants, a fourteen-slot array of drawable resource ids, and six maps from
 * small integer keys to ItemList values. Each map value wraps a list of NamedCount pairs. In each
 * pair the string comes from StringDecoder.decode and the integer is a literal written here. Field
 * initializers and static blocks run top to bottom in one pass, so every decode call in the file
 * has finished before any field can be read. Nothing is computed from input: every map's keys run
 * from 0 without gaps, and every integer lies between 200 and 3000.
 */
package app.feedback;

import app.base.StringDecoder;
import app.health.model.ItemList;
import app.health.model.NamedCount;
import com.dralavia.sevenminspro.R;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Holds no instance state and declares no methods, so it is used only through its static fields.
 * Reading any one of them, muscleImages included, initializes the whole class and runs every
 * decode call below. The JVM runs class initialization once, under its own lock, so a thread that
 * reads a field sees every map fully built. If any decode call or constructor here throws,
 * initialization fails with ExceptionInInitializerError, and later uses of the class fail with
 * NoClassDefFoundError.
 */
public class WorkoutData {

    /**
     * The initializer is a method call, so this final String is not a compile-time constant. Other
     * classes read it at run time instead of inlining it, and that read is one of the ways class
     * initialization gets triggered. The value is produced once and then shared by every reader.
     */
    public static final String tipsText = StringDecoder.decode("", "");
    /**
     * Follows the same pattern as the field above: each text field is decoded once from its own
     * pair of arguments, in declaration order.
     */
    public static final String titleText = StringDecoder.decode("", "");
    public static final String descText = StringDecoder.decode("",
        "");
    public static final String hintText = StringDecoder.decode("",
        "");
    /**
     * A decode call is made for each text field even though no code in this file reads it, because
     * these initializers run as part of class initialization.
     */
    public static final String nameText = StringDecoder.decode("", "");
    public static final String labelText = StringDecoder.decode("", "");
    /**
     * The last text field. Its decode call runs before the array and every map entry below are
     * built, because static initializers execute in textual order.
     */
    public static final String summaryText = StringDecoder.decode("", "");

    /**
     * Fourteen drawable resource ids, indexed 0 to 13, with repeats: muscle_1 sits at 0, 1, 5 and
     * 10; muscle_2 at 2, 4, 7 and 8; muscle_3 at 3, 9 and 12; and muscle_4 at 6, 11 and 13. An
     * index outside 0 to 13 throws ArrayIndexOutOfBoundsException. The length matches the key
     * count of intermediatePlan and hardPlan, which both use keys 0 to 13; the other maps have
     * fewer keys.
     */
    public static final int[] muscleImages = new int[]{
            R.drawable.muscle_1, R.drawable.muscle_1, R.drawable.muscle_2, R.drawable.muscle_3,
            R.drawable.muscle_2, R.drawable.muscle_1, R.drawable.muscle_4, R.drawable.muscle_2,
            R.drawable.muscle_2, R.drawable.muscle_3, R.drawable.muscle_1, R.drawable.muscle_4,
            R.drawable.muscle_3, R.drawable.muscle_4};


    /**
     * Keys run from 0 to 12, thirteen in all with no gaps, so size() is 13 and every key from 0 to
     * size()-1 is present. get on any other key returns null, so callers must bound the index or
     * check the result. HashMap does not promise an iteration order, so code that needs entries in
     * key order should look them up by key. The field is declared before its static block because
     * the block names it; placing the block first is rejected by the compiler as an illegal
     * forward reference.
     */
    public static final Map<Integer, ItemList> beginnerPlan = new HashMap<>();

    static {

        // Arrays.asList returns a fixed-size list backed by its arguments, and add or remove on
        // that list throws UnsupportedOperationException. This entry holds six pairs, each with
        // 200, so its integers sum to 6 × 200 = 1200. Together with entry 8, it holds the smallest
        // values in the file.
        beginnerPlan.put(0, new ItemList(Arrays.asList(
                new NamedCount(StringDecoder.decode("", ""),
                        200),
                new NamedCount(StringDecoder.decode("", ""),
                        200),
                new NamedCount(StringDecoder.decode("", ""),
                        200),
                new NamedCount(StringDecoder.decode("", ""),
                        200),
                new NamedCount(StringDecoder.decode("", ""),
                        200),
                new NamedCount(StringDecoder.decode("", ""),
                        200)
        )));

        // A single pair with 1000. A one-element list is still wrapped in an ItemList, in the same
        // way as the longer entries.
        beginnerPlan.put(1, new ItemList(Arrays.asList(
                new NamedCount(StringDecoder.decode("", ""),
                        1000)
        )));

        // Two pairs at 1000, summing to 2000. Entries 3, 5 and 6 have the same shape.
        beginnerPlan.put(2, new ItemList(Arrays.asList(
                new NamedCount(StringDecoder.decode("", ""),
                        1000),
                new NamedCount(StringDecoder.decode("", ""),
                        1000)
        )));

        beginnerPlan.put(3, new ItemList(Arrays.asList(
                new NamedCount(StringDecoder.decode("", ""),
                        1000),
                new NamedCount(StringDecoder.decode("", ""),
                        1000)
        )));

        // Four pairs at 1000, summing to 4000. Entry 9 repeats this shape.
        beginnerPlan.put(4, new ItemList(Arrays.asList(
                new NamedCount(StringDecoder.decode("", ""),
                        1000),
                new NamedCount(StringDecoder.decode("", ""),
                        1000),
                new NamedCount(StringDecoder.decode("", ""),
                        1000),
                new NamedCount(StringDecoder.decode("", ""),
                        1000)
        )));

        beginnerPlan.put(5, new ItemList(Arrays.asList(
                new NamedCount(StringDecoder.decode("", ""),
                        1000),
                new NamedCount(StringDecoder.decode("", ""),
                        1000)
        )));

        beginnerPlan.put(6, new ItemList(Arrays.asList(
                new NamedCount(StringDecoder.decode("", ""),
                        1000),
                new NamedCount(StringDecoder.decode("", ""),
                        1000)
        )));

        // One pair at 1000, the same shape as entries 1, 11 and 12.
        beginnerPlan.put(7, new ItemList(Arrays.asList(
                new NamedCount(StringDecoder.decode("", ""),
                        1000)
        )));

        // Four pairs at 200: the same per-pair value as entry 0, but two fewer pairs, so the sum
        // is 4 × 200 = 800.
        beginnerPlan.put(8, new ItemList(Arrays.asList(
                new NamedCount(StringDecoder.decode("", ""),
                        200),
                new NamedCount(StringDecoder.decode("", ""),
                        200),
                new NamedCount(StringDecoder.decode("", ""),
                        200),
                new NamedCount(StringDecoder.decode("", ""),
                        200)
        )));

        beginnerPlan.put(9, new ItemList(Arrays.asList(
                new NamedCount(StringDecoder.decode("", ""),
                        1000),
                new NamedCount(StringDecoder.decode("", ""),
                        1000),
                new NamedCount(StringDecoder.decode("", ""),
                        1000),
                new NamedCount(StringDecoder.decode("", ""),
                        1000)
        )));

        // The only beginner entry that mixes values. Zero-based positions 3 and 7 carry 1500, and
        // the other six carry 1000, so the sum is 6 × 1000 + 2 × 1500 = 9000.
        beginnerPlan.put(10, new ItemList(Arrays.asList(
                new NamedCount(StringDecoder.decode("", ""),
                        1000),
                new NamedCount(StringDecoder.decode("", ""),
                        1000),
                new NamedCount(StringDecoder.decode("", ""),
                        1000),
                new NamedCount(StringDecoder.decode("", ""),
                        1500),
                new NamedCount(StringDecoder.decode("", ""),
                        1000),
                new NamedCount(StringDecoder.decode("", ""),
                        1000),
                new NamedCount(StringDecoder.decode("", ""),
                        1000),
                new NamedCount(StringDecoder.decode("", ""),
                        1500)
        )));

        beginnerPlan.put(11, new ItemList(Arrays.asList(
                new NamedCount(StringDecoder.decode("", ""),
                        1000)
        )));

        // The last key. A new entry should use 13 to keep the keys contiguous, because put with an
        // existing key replaces that entry silently instead of adding one.
        beginnerPlan.put(12, new ItemList(Arrays.asList(
                new NamedCount(StringDecoder.decode("", ""),
                        1000)
        )));

    }

    /**
     * Keys run from 0 to 13, fourteen in all with no gaps, so size() is 14. get on any key outside
     * that range returns null. The field precedes its static block for the same forward-reference
     * reason as beginnerPlan.
     */
    public static final Map<Integer, ItemList> intermediatePlan = new HashMap<>();

    static {

        // Two pairs at 1000, summing to 2000. Entries 1, 6 and 10 have the same shape.
        intermediatePlan.put(0, new ItemList(Arrays.asList(
                new NamedCount(StringDecoder.decode("", ""),
                        1000),
                new NamedCount(StringDecoder.decode("", ""),
                        1000)
        )));

        intermediatePlan.put(1, new ItemList(Arrays.asList(
                new NamedCount(StringDecoder.decode("", ""),
                        1000),
                new NamedCount(StringDecoder.decode("", ""),
                        1000)
        )));

        // One pair at 1000, the same shape as entries 9 and 12.
        intermediatePlan.put(2, new ItemList(Arrays.asList(
                new NamedCount(StringDecoder.decode("", ""),
                        1000)
        )));

        // Four pairs at 600, summing to 2400. The last entry, key 13, repeats this shape exactly.
        intermediatePlan.put(3, new ItemList(Arrays.asList(
                new NamedCount(StringDecoder.decode("", ""),
                        600),
                new NamedCount(StringDecoder.decode("", ""),
                        600),
                new NamedCount(StringDecoder.decode("", ""),
                        600),
                new NamedCount(StringDecoder.decode("", ""),
                        600)
        )));

        // Four pairs at 1000, summing to 4000.
        intermediatePlan.put(4, new ItemList(Arrays.asList(
                new NamedCount(StringDecoder.decode("", ""),
                        1000),
                new NamedCount(StringDecoder.decode("", ""),
                        1000),
                new NamedCount(StringDecoder.decode("", ""),
                        1000),
                new NamedCount(StringDecoder.decode("", ""),
                        1000)
        )));

        // Seven pairs at 400, summing to 7 × 400 = 2800. This is the only seven-pair list in the
        // file.
        intermediatePlan.put(5, new ItemList(Arrays.asList(
                new NamedCount(StringDecoder.decode("", ""),
                        400),
                new NamedCount(StringDecoder.decode("", ""),
                        400),
                new NamedCount(StringDecoder.decode("", ""),
                        400),
                new NamedCount(StringDecoder.decode("", ""),
                        400),
                new NamedCount(StringDecoder.decode("", ""),
                        400),
                new NamedCount(StringDecoder.decode("", ""),
                        400),
                new NamedCount(StringDecoder.decode("", ""),
                        400)
        )));

        intermediatePlan.put(6, new ItemList(Arrays.asList(
                new NamedCount(StringDecoder.decode("", ""),
                        1000),
                new NamedCount(StringDecoder.decode("", ""),
                        1000)
        )));

        // Sixteen pairs, each at 1000, summing to 16000. This is the longest list in this map.
        intermediatePlan.put(7, new ItemList(Arrays.asList(
                new NamedCount(StringDecoder.decode("", ""),
                        1000),
                new NamedCount(StringDecoder.decode("", ""),
                        1000),
                new NamedCount(StringDecoder.decode("", ""),
                        1000),
                new NamedCount(StringDecoder.decode("", ""),
                        1000),
                new NamedCount(StringDecoder.decode("", ""),
                        1000),
                new NamedCount(StringDecoder.decode("", ""),
                        1000),
                new NamedCount(StringDecoder.decode("", ""),
                        1000),
                new NamedCount(StringDecoder.decode("", ""),
                        1000),
                new NamedCount(StringDecoder.decode("", ""),
                        1000),
                new NamedCount(StringDecoder.decode("", ""),
                        1000),
                new NamedCount(StringDecoder.decode("", ""),
                        1000),
                new NamedCount(StringDecoder.decode("", ""),
                        1000),
                new NamedCount(StringDecoder.decode("", ""),
                        1000),
                new NamedCount(StringDecoder.decode("", ""),
                        1000),
                new NamedCount(StringDecoder.decode("", ""),
                        1000),
                new NamedCount(StringDecoder.decode("", ""),
                        1000)
        )));

        // Twelve pairs at 1000, summing to 12000. hardPlan entry 10 has the same shape.
        intermediatePlan.put(8, new ItemList(Arrays.asList(
                new NamedCount(StringDecoder.decode("", ""),
                        1000),
                new NamedCount(StringDecoder.decode("", ""),
                        1000),
                new NamedCount(StringDecoder.decode("", ""),
                        1000),
                new NamedCount(StringDecoder.decode("", ""),
                        1000),
                new NamedCount(StringDecoder.decode("", ""),
                        1000),
                new NamedCount(StringDecoder.decode("", ""),
                        1000),
                new NamedCount(StringDecoder.decode("", ""),
                        1000),
                new NamedCount(StringDecoder.decode("", ""),
                        1000),
                new NamedCount(StringDecoder.decode("", ""),
                        1000),
                new NamedCount(StringDecoder.decode("", ""),
                        1000),
                new NamedCount(StringDecoder.decode("", ""),
                        1000),
                new NamedCount(StringDecoder.decode("", ""),
                        1000)
        )));

        intermediatePlan.put(9, new ItemList(Arrays.asList(
                new NamedCount(StringDecoder.decode("", ""),
                        1000)
        )));

        intermediatePlan.put(10, new ItemList(Arrays.asList(
                new NamedCount(StringDecoder.decode("", ""),
                        1000),
                new NamedCount(StringDecoder.decode("", ""),
                        1000)
        )));

        // Four pairs at 400, summing to 1600. hardPlan entry 0 has the same shape.
        intermediatePlan.put(11, new ItemList(Arrays.asList(
                new NamedCount(StringDecoder.decode("", ""),
                        400),
                new NamedCount(StringDecoder.decode("", ""),
                        400),
                new NamedCount(StringDecoder.decode("", ""),
                        400),
                new NamedCount(StringDecoder.decode("", ""),
                        400)
        )));

        intermediatePlan.put(12, new ItemList(Arrays.asList(
                new NamedCount(StringDecoder.decode("", ""),
                        1000)
        )));

        // The last key, 13. It has the same four-at-600 shape as entry 3. A new entry should use
        // 14 so the keys stay gap-free.
        intermediatePlan.put(13, new ItemList(Arrays.asList(
                new NamedCount(StringDecoder.decode("", ""),
                        600),
                new NamedCount(StringDecoder.decode("", ""),
                        600),
                new NamedCount(StringDecoder.decode("", ""),
                        600),
                new NamedCount(StringDecoder.decode("", ""),
                        600)
        )));

    }

    /**
     * Keys run from 0 to 11, twelve in all, so size() is 12 and get on 12 or above returns null.
     * Every integer in this map is 1000. Every entry has two pairs except key 2, which has four.
     */
    public static final Map<Integer, ItemList> easyPlan = new HashMap<>();

    static {

        easyPlan.put(0, new ItemList(Arrays.asList(
                new NamedCount(StringDecoder.decode("", ""),
                        1000),
                new NamedCount(StringDecoder.decode("", ""),
                        1000)
        )));

        easyPlan.put(1, new ItemList(Arrays.asList(
                new NamedCount(StringDecoder.decode("", ""),
                        1000),
                new NamedCount(StringDecoder.decode("", ""),
                        1000)
        )));

        // The only four-pair entry in this map, so its sum is 4000, against 2000 for each of the
        // other eleven.
        easyPlan.put(2, new ItemList(Arrays.asList(
                new NamedCount(StringDecoder.decode("", ""),
                        1000),
                new NamedCount(StringDecoder.decode("", ""),
                        1000),
                new NamedCount(StringDecoder.decode("", ""),
                        1000),
                new NamedCount(StringDecoder.decode("", ""),
                        1000)
        )));

        easyPlan.put(3, new ItemList(Arrays.asList(
                new NamedCount(StringDecoder.decode("", ""),
                        1000),
                new NamedCount(StringDecoder.decode("", ""),
                        1000)
        )));

        easyPlan.put(4, new ItemList(Arrays.asList(
                new NamedCount(StringDecoder.decode("", ""),
                        1000),
                new NamedCount(StringDecoder.decode("", ""),
                        1000)
        )));

        easyPlan.put(5, new ItemList(Arrays.asList(
                new NamedCount(StringDecoder.decode("", ""),
                        1000),
                new NamedCount(StringDecoder.decode("", ""),
                        1000)
        )));

        // Two pairs at 1000, like every entry here except key 2.
        easyPlan.put(6, new ItemList(Arrays.asList(
                new NamedCount(StringDecoder.decode("", ""),
                        1000),
                new NamedCount(StringDecoder.decode("", ""),
                        1000)
        )));

        easyPlan.put(7, new ItemList(Arrays.asList(
                new NamedCount(StringDecoder.decode("", ""),
                        1000),
                new NamedCount(StringDecoder.decode("", ""),
                        1000)
        )));

        easyPlan.put(8, new ItemList(Arrays.asList(
                new NamedCount(StringDecoder.decode("", ""),
                        1000),
                new NamedCount(StringDecoder.decode("", ""),
                        1000)
        )));

        easyPlan.put(9, new ItemList(Arrays.asList(
                new NamedCount(StringDecoder.decode("", ""),
                        1000),
                new NamedCount(StringDecoder.decode("", ""),
                        1000)
        )));

        easyPlan.put(10, new ItemList(Arrays.asList(
                new NamedCount(StringDecoder.decode("", ""),
                        1000),
                new NamedCount(StringDecoder.decode("", ""),
                        1000)
        )));

        // The last key, 11. A further entry should use 12 to keep size() equal to the highest key
        // plus one.
        easyPlan.put(11, new ItemList(Arrays.asList(
                new NamedCount(StringDecoder.decode("", ""),
                        1000),
                new NamedCount(StringDecoder.decode("", ""),
                        1000)
        )));

    }

    /**
     * Keys run from 0 to 12, thirteen in all. Entries 0 to 8 use only 1000, entries 9 and 10 use
     * 330, and entries 11 and 12 use 300. So the value per pair drops in the last four keys while
     * the pair count grows.
     */
    public static final Map<Integer, ItemList> mediumPlan = new HashMap<>();

    static {

        mediumPlan.put(0, new ItemList(Arrays.asList(
                new NamedCount(StringDecoder.decode("", ""),
                        1000),
                new NamedCount(StringDecoder.decode("", ""),
                        1000)
        )));

        // Four pairs at 1000, summing to 4000. Entry 3 repeats this shape.
        mediumPlan.put(1, new ItemList(Arrays.asList(
                new NamedCount(StringDecoder.decode("", ""),
                        1000),
                new NamedCount(StringDecoder.decode("", ""),
                        1000),
                new NamedCount(StringDecoder.decode("", ""),
                        1000),
                new NamedCount(StringDecoder.decode("", ""),
                        1000)
        )));

        mediumPlan.put(2, new ItemList(Arrays.asList(
                new NamedCount(StringDecoder.decode("", ""),
                        1000),
                new NamedCount(StringDecoder.decode("", ""),
                        1000)
        )));

        mediumPlan.put(3, new ItemList(Arrays.asList(
                new NamedCount(StringDecoder.decode("", ""),
                        1000),
                new NamedCount(StringDecoder.decode("", ""),
                        1000),
                new NamedCount(StringDecoder.decode("", ""),
                        1000),
                new NamedCount(StringDecoder.decode("", ""),
                        1000)
        )));

        // Three pairs at 1000, summing to 3000. Entry 8 repeats this shape.
        mediumPlan.put(4, new ItemList(Arrays.asList(
                new NamedCount(StringDecoder.decode("", ""),
                        1000),
                new NamedCount(StringDecoder.decode("", ""),
                        1000),
                new NamedCount(StringDecoder.decode("", ""),
                        1000)
        )));

        // Two pairs at 1000, the same shape as entries 0, 2, 6 and 7.
        mediumPlan.put(5, new ItemList(Arrays.asList(
                new NamedCount(StringDecoder.decode("", ""),
                        1000),
                new NamedCount(StringDecoder.decode("", ""),
                        1000)
        )));

        mediumPlan.put(6, new ItemList(Arrays.asList(
                new NamedCount(StringDecoder.decode("", ""),
                        1000),
                new NamedCount(StringDecoder.decode("", ""),
                        1000)
        )));

        mediumPlan.put(7, new ItemList(Arrays.asList(
                new NamedCount(StringDecoder.decode("", ""),
                        1000),
                new NamedCount(StringDecoder.decode("", ""),
                        1000)
        )));

        mediumPlan.put(8, new ItemList(Arrays.asList(
                new NamedCount(StringDecoder.decode("", ""),
                        1000),
                new NamedCount(StringDecoder.decode("", ""),
                        1000),
                new NamedCount(StringDecoder.decode("", ""),
                        1000)
        )));

        // Four pairs at 330, summing to 4 × 330 = 1320. Entry 10 is identical in shape.
        mediumPlan.put(9, new ItemList(Arrays.asList(
                new NamedCount(StringDecoder.decode("", ""),
                        330),
                new NamedCount(StringDecoder.decode("", ""),
                        330),
                new NamedCount(StringDecoder.decode("", ""),
                        330),
                new NamedCount(StringDecoder.decode("", ""),
                        330)
        )));

        // Same shape as entry 9: four pairs at 330, summing to 1320.
        mediumPlan.put(10, new ItemList(Arrays.asList(
                new NamedCount(StringDecoder.decode("", ""),
                        330),
                new NamedCount(StringDecoder.decode("", ""),
                        330),
                new NamedCount(StringDecoder.decode("", ""),
                        330),
                new NamedCount(StringDecoder.decode("", ""),
                        330)
        )));

        // Eight pairs at 300, summing to 8 × 300 = 2400. Entry 12 is identical in shape.
        mediumPlan.put(11, new ItemList(Arrays.asList(
                new NamedCount(StringDecoder.decode("", ""),
                        300),
                new NamedCount(StringDecoder.decode("", ""),
                        300),
                new NamedCount(StringDecoder.decode("", ""),
                        300),
                new NamedCount(StringDecoder.decode("", ""),
                        300),
                new NamedCount(StringDecoder.decode("", ""),
                        300),
                new NamedCount(StringDecoder.decode("", ""),
                        300),
                new NamedCount(StringDecoder.decode("", ""),
                        300),
                new NamedCount(StringDecoder.decode("", ""),
                        300)
        )));

        // The last key, 12, with eight pairs at 300, summing to 2400. A new entry should use 13.
        mediumPlan.put(12, new ItemList(Arrays.asList(
                new NamedCount(StringDecoder.decode("", ""),
                        300),
                new NamedCount(StringDecoder.decode("", ""),
                        300),
                new NamedCount(StringDecoder.decode("", ""),
                        300),
                new NamedCount(StringDecoder.decode("", ""),
                        300),
                new NamedCount(StringDecoder.decode("", ""),
                        300),
                new NamedCount(StringDecoder.decode("", ""),
                        300),
                new NamedCount(StringDecoder.decode("", ""),
                        300),
                new NamedCount(StringDecoder.decode("", ""),
                        300)
        )));

    }

    /**
     * Keys run from 0 to 13, fourteen in all, matching intermediatePlan's key range and the length
     * of muscleImages. Every integer is 1000 except in entries 0 and 6.
     */
    public static final Map<Integer, ItemList> hardPlan = new HashMap<>();

    static {

        // Four pairs at 400, summing to 1600. This is one of two entries here that do not use 1000
        // throughout.
        hardPlan.put(0, new ItemList(Arrays.asList(
                new NamedCount(StringDecoder.decode("", ""),
                        400),
                new NamedCount(StringDecoder.decode("", ""),
                        400),
                new NamedCount(StringDecoder.decode("", ""),
                        400),
                new NamedCount(StringDecoder.decode("", ""),
                        400)
        )));

        // Two pairs at 1000, the same shape as entries 2 and 3.
        hardPlan.put(1, new ItemList(Arrays.asList(
                new NamedCount(StringDecoder.decode("", ""),
                        1000),
                new NamedCount(StringDecoder.decode("", ""),
                        1000)
        )));

        hardPlan.put(2, new ItemList(Arrays.asList(
                new NamedCount(StringDecoder.decode("", ""),
                        1000),
                new NamedCount(StringDecoder.decode("", ""),
                        1000)
        )));

        hardPlan.put(3, new ItemList(Arrays.asList(
                new NamedCount(StringDecoder.decode("", ""),
                        1000),
                new NamedCount(StringDecoder.decode("", ""),
                        1000)
        )));

        hardPlan.put(4, new ItemList(Arrays.asList(
                new NamedCount(StringDecoder.decode("", ""),
                        1000),
                new NamedCount(StringDecoder.decode("", ""),
                        1000),
                new NamedCount(StringDecoder.decode("", ""),
                        1000),
                new NamedCount(StringDecoder.decode("", ""),
                        1000)
        )));

        // Five pairs at 1000, summing to 5000. This is the only five-pair list in the file.
        hardPlan.put(5, new ItemList(Arrays.asList(
                new NamedCount(StringDecoder.decode("", ""),
                        1000),
                new NamedCount(StringDecoder.decode("", ""),
                        1000),
                new NamedCount(StringDecoder.decode("", ""),
                        1000),
                new NamedCount(StringDecoder.decode("", ""),
                        1000),
                new NamedCount(StringDecoder.decode("", ""),
                        1000)
        )));

        // Values alternate between 1000 and 3000 by position: positions 0 and 2 hold 1000, and
        // positions 1 and 3 hold 3000. The sum is 2 × 1000 + 2 × 3000 = 8000. 3000 is the largest
        // value in the file.
        hardPlan.put(6, new ItemList(Arrays.asList(
                new NamedCount(StringDecoder.decode("", ""),
                        1000),
                new NamedCount(StringDecoder.decode("", ""),
                        3000),
                new NamedCount(StringDecoder.decode("", ""),
                        1000),
                new NamedCount(StringDecoder.decode("", ""),
                        3000)
        )));

        // Twenty pairs, each at 1000, summing to 20000. This is the longest list in the file.
        hardPlan.put(7, new ItemList(Arrays.asList(
                new NamedCount(StringDecoder.decode("", ""),
                        1000),
                new NamedCount(StringDecoder.decode("", ""),
                        1000),
                new NamedCount(StringDecoder.decode("", ""),
                        1000),
                new NamedCount(StringDecoder.decode("", ""),
                        1000),
                new NamedCount(StringDecoder.decode("", ""),
                        1000),
                new NamedCount(StringDecoder.decode("", ""),
                        1000),
                new NamedCount(StringDecoder.decode("", ""),
                        1000),
                new NamedCount(StringDecoder.decode("", ""),
                        1000),
                new NamedCount(StringDecoder.decode("", ""),
                        1000),
                new NamedCount(StringDecoder.decode("", ""),
                        1000),
                new NamedCount(StringDecoder.decode("", ""),
                        1000),
                new NamedCount(StringDecoder.decode("", ""),
                        1000),
                new NamedCount(StringDecoder.decode("", ""),
                        1000),
                new NamedCount(StringDecoder.decode("", ""),
                        1000),
                new NamedCount(StringDecoder.decode("", ""),
                        1000),
                new NamedCount(StringDecoder.decode("", ""),
                        1000),
                new NamedCount(StringDecoder.decode("", ""),
                        1000),
                new NamedCount(StringDecoder.decode("", ""),
                        1000),
                new NamedCount(StringDecoder.decode("", ""),
                        1000),
                new NamedCount(StringDecoder.decode("", ""),
                        1000)
        )));

        // Three pairs at 1000, summing to 3000.
        hardPlan.put(8, new ItemList(Arrays.asList(
                new NamedCount(StringDecoder.decode("", ""),
                        1000),
                new NamedCount(StringDecoder.decode("", ""),
                        1000),
                new NamedCount(StringDecoder.decode("", ""),
                        1000)
        )));

        hardPlan.put(9, new ItemList(Arrays.asList(
                new NamedCount(StringDecoder.decode("", ""),
                        1000),
                new NamedCount(StringDecoder.decode("", ""),
                        1000),
                new NamedCount(StringDecoder.decode("", ""),
                        1000),
                new NamedCount(StringDecoder.decode("", ""),
                        1000)
        )));

        // Twelve pairs at 1000, summing to 12000, the same shape as intermediatePlan entry 8.
        hardPlan.put(10, new ItemList(Arrays.asList(
                new NamedCount(StringDecoder.decode("", ""),
                        1000),
                new NamedCount(StringDecoder.decode("", ""),
                        1000),
                new NamedCount(StringDecoder.decode("", ""),
                        1000),
                new NamedCount(StringDecoder.decode("", ""),
                        1000),
                new NamedCount(StringDecoder.decode("", ""),
                        1000),
                new NamedCount(StringDecoder.decode("", ""),
                        1000),
                new NamedCount(StringDecoder.decode("", ""),
                        1000),
                new NamedCount(StringDecoder.decode("", ""),
                        1000),
                new NamedCount(StringDecoder.decode("", ""),
                        1000),
                new NamedCount(StringDecoder.decode("", ""),
                        1000),
                new NamedCount(StringDecoder.decode("", ""),
                        1000),
                new NamedCount(StringDecoder.decode("", ""),
                        1000)
        )));

        // Four pairs at 1000, summing to 4000. Entries 4 and 9 have the same shape.
        hardPlan.put(11, new ItemList(Arrays.asList(
                new NamedCount(StringDecoder.decode("", ""),
                        1000),
                new NamedCount(StringDecoder.decode("", ""),
                        1000),
                new NamedCount(StringDecoder.decode("", ""),
                        1000),
                new NamedCount(StringDecoder.decode("", ""),
                        1000)
        )));

        hardPlan.put(12, new ItemList(Arrays.asList(
                new NamedCount(StringDecoder.decode("", ""),
                        1000)
        )));

        // The last key, 13, with one pair at 1000, the same as key 12. A new entry should use 14.
        hardPlan.put(13, new ItemList(Arrays.asList(
                new NamedCount(StringDecoder.decode("", ""),
                        1000)
        )));

    }

    /**
     * Keys run from 0 to 10, eleven in all, so size() is 11 and get on 11 or above returns null.
     * Every entry has one pair except key 6, which has two. All values are 1000 except at keys 3
     * and 6.
     */
    public static final Map<Integer, ItemList> restPlan = new HashMap<>();

    static {

        restPlan.put(0, new ItemList(Arrays.asList(
                new NamedCount(StringDecoder.decode("", ""),
                        1000)
        )));

        restPlan.put(1, new ItemList(Arrays.asList(
                new NamedCount(StringDecoder.decode("", ""),
                        1000)
        )));

        restPlan.put(2, new ItemList(Arrays.asList(
                new NamedCount(StringDecoder.decode("", ""),
                        1000)
        )));

        // One pair at 800, the only value below 1000 in this map.
        restPlan.put(3, new ItemList(Arrays.asList(
                new NamedCount(StringDecoder.decode("", ""),
                        800)
        )));

        restPlan.put(4, new ItemList(Arrays.asList(
                new NamedCount(StringDecoder.decode("", ""),
                        1000)
        )));

        restPlan.put(5, new ItemList(Arrays.asList(
                new NamedCount(StringDecoder.decode("", ""),
                        1000)
        )));

        // Two pairs at 3000, summing to 6000. This is the only multi-pair entry here, and it
        // shares the file's largest value with hardPlan entry 6.
        restPlan.put(6, new ItemList(Arrays.asList(
                new NamedCount(StringDecoder.decode("", ""),
                        3000),
                new NamedCount(StringDecoder.decode("", ""),
                        3000)
        )));

        restPlan.put(7, new ItemList(Arrays.asList(
                new NamedCount(StringDecoder.decode("", ""),
                        1000)
        )));

        restPlan.put(8, new ItemList(Arrays.asList(
                new NamedCount(StringDecoder.decode("", ""),
                        1000)
        )));

        restPlan.put(9, new ItemList(Arrays.asList(
                new NamedCount(StringDecoder.decode("", ""),
                        1000)
        )));

        // The last key, 10. A new entry should use 11, because a put on an existing key would
        // replace that entry silently.
        restPlan.put(10, new ItemList(Arrays.asList(
                new NamedCount(StringDecoder.decode("", ""),
                        1000)
        )));

    }
}
