/*
 * Immutable pair of a display name and a Locale. getCode uses Locale.toString, so Locale("pt",
 * "BR") gives "pt_BR" with an underscore, and Locale("uk") gives "uk".
 */
package locale;

import java.util.Locale;

/** One language the app offers: its own name and its locale. */
public class LanguageItem {
    private final String name;
    private final Locale locale;

    public LanguageItem(String name, Locale locale) {
        this.name = name;
        this.locale = locale;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return locale.toString();
    }

    public Locale getLocale() {
        return locale;
    }
}
