package app.ui;

import android.graphics.Typeface;

import java.util.Locale;

/**
 * Locale-dependent rules for displaying words.
 */
public abstract class ScriptRules {
    /** The current locale. */
    protected Locale locale;

    /**
     * Creates an object initialized with the current locale.
     */
    public ScriptRules(Locale locale) {
        this.locale = locale;
    }

    /**
     * Transforms a word with {@link #transform(String)}; returns null for null.
     */
    public String apply(String word) {
        // null passes through, so transform never gets null from apply.
        if (word == null) {
            return null;
        }
        return transform(word);
    }

    /**
     * Transforms a word to the case used for display.
     */
    protected abstract String transform(String word);

    /**
     * Returns the prefix for words.
     */
    public abstract String getPrefix();

    /**
     * Returns the suffix for words.
     */
    public abstract String getSuffix();

    /**
     * Returns the text scale factor.
     */
    public abstract float getTextScale();

    /**
     * Returns the typeface, bold or regular.
     */
    public abstract Typeface getTypeface(boolean bold);

    /**
     * Returns the label of the language currently in effect.
     */
    public abstract String getLabel();

    /**
     * Returns the name of the language currently in effect.
     */
    public abstract String getName();
}
