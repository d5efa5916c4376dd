package app.core;

import android.content.Context;
import android.util.Pair;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import app.puzzle.HungarianFrequencies;
import app.puzzle.MutableWordIndex;
import app.puzzle.TrieWordIndex;
import app.puzzle.WordDictionary;
import app.puzzle.WordGridGenerator;
import app.theme.ThemeProvider;
import words.gui.android.R;
import words.results.WordsDatabase;

/**
 * Holds the dictionary, the board generator and the database of the running app.
 */
public class AppContainer {
    private static volatile AppContainer instance;

    private final WordsDatabase database;
    private final WordDictionary dictionary;
    private final WordGridGenerator generator;

    private AppContainer(Context context, WordDictionary dictionary) {
        this.database = new WordsDatabase(context);
        this.dictionary = dictionary;
        this.generator = new WordGridGenerator(dictionary);
    }

    /**
     * Reads the word list, telling the listener the line count and then each line read.
     *
     * @return the container, or null if the listener cancelled the loading
     */
    public static synchronized AppContainer load(Context context, MutableWordIndex listener) {
        // The static instance keeps the application context only, so no screen is held by it.
        Context app = context.getApplicationContext();
        ThemeProvider.init(app);
        List<String> lines = new ArrayList<>();
        // The whole list is read before any word is added, so the listener gets its total first.
        try (BufferedReader in = new BufferedReader(new InputStreamReader(
                app.getResources().openRawResource(R.raw.words), StandardCharsets.UTF_8))) {
            String line;
            while ((line = in.readLine()) != null) {
                lines.add(line.trim());
            }
        } catch (IOException e) {
            // Rethrown unchecked; a missing or unreadable list fails the caller of load or get.
            throw new UncheckedIOException(e);
        }
        if (listener != null) {
            listener.setTotal(lines.size());
        }
        WordDictionary dictionary = new HungarianFrequencies(new TrieWordIndex());
        for (int i = 0; i < lines.size(); i++) {
            dictionary.add(lines.get(i));
            // Progress counts from 1, so the last call reports the total; cancelling returns
            // before the instance is replaced.
            if (listener != null && !listener.onProgress(i + 1)) {
                return null;
            }
        }
        instance = new AppContainer(app, dictionary);
        return instance;
    }

    /** Returns the container, loading it if this process has none yet. */
    public static synchronized AppContainer get(Context context) {
        // Without an instance this reads the whole word list on the caller's thread; the lock is
        // reentrant, so calling load here is allowed.
        return instance != null ? instance : load(context, null);
    }

    public static synchronized void shutdown() {
        if (instance != null) {
            // After this, the next get loads a new container and reads the word list again.
            instance.database.close();
            instance = null;
        }
    }

    public WordsDatabase getDatabase() {
        return database;
    }

    public WordDictionary getDictionary() {
        return dictionary;
    }

    public WordGridGenerator getGenerator() {
        return generator;
    }

    /** Applies the user's words to the dictionary; returns the words dropped from the user's lists, or null. */
    public Pair<List<String>, List<String>> syncDictionary() {
        return database.syncWithDictionary(dictionary);
    }
}
