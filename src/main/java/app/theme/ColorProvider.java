package app.theme;

/** The colours of a screen that its parts ask for. */
public interface ColorProvider {
    /**
     * Colours come as int values, the form Android's views take them in.
     */
    int getBackgroundColor();

    int getTextColor();
}
