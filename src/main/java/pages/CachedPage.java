/*
 * Immutable text record of an action with a numeric type. getKey gives it a string identity, and
 * isValidType says which types count as spoken.
 */
package pages;

/**
 * One text of an exercise from ActionRepository: its name, or a coach tip. Type 0 is a tip shown
 * as text, 1 a tip spoken, 2 a tip shown and spoken.
 */
public class CachedPage {
    public final String text;
    private final int type;
    private final int actionId;

    public CachedPage(int actionId, int type, String text) {
        this.actionId = actionId;
        this.type = type;
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public int getType() {
        return type;
    }

    /** Tells this text from the others, so a spoken tip is said once. */
    public String getKey() {
        // e.g. action 5, type 2 and text "Breathe in" give "5:2:Breathe in"; the same text under
        // another type or action gets a different key.
        return actionId + ":" + type + ":" + text;
    }

    /** Whether a text of this type is spoken. */
    public static boolean isValidType(int type) {
        // ActionRepository stores names as type 0, so this is false for them; its tips use type 2
        // and pass.
        return type == 1 || type == 2;
    }
}
