/*
 * Supplies display rules that lowercase words in the given locale, add no prefix or suffix, keep
 * the text scale at 1 and use sans-serif typefaces.
 */
package app.ui;

import android.graphics.Typeface;

import java.util.Locale;

/**
 * For languages that don't have a special behavior.
 */
public class DefaultScriptRules extends ScriptRules {
    /**
     * Created once per instance, so every bold request returns the same typeface.
     */
    private Typeface boldTypeface = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD);

    public DefaultScriptRules(Locale locale) {
        super(locale);
    }

    @Override
    protected String transform(String word) {
        // Uses the locale passed to the constructor, so case mapping follows that language.
        return word.toLowerCase(locale);
    }

    @Override
    public String getPrefix() {
        return "";
    }

    @Override
    public String getSuffix() {
        return "";
    }

    @Override
    public float getTextScale() {
        return 1;
    }

    @Override
    public Typeface getTypeface(boolean bold) {
        return bold ? boldTypeface : Typeface.SANS_SERIF;
    }

    @Override
    public String getLabel() {
        return "";
    }

    @Override
    public String getName() {
        return "";
    }
}
