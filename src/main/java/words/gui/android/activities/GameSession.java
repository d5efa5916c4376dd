/*
 * Holds one game's configuration (board, word map, time limit, hint mode, limit) and its progress
 * through a list of GameRound objects. The constructor stamps the app version code and names each
 * round from the stored player names. It also sums the scores of all words in the map and may
 * shuffle the round order. During play, updateCurrentRound records the current round's result and
 * nextRound advances currentIndex. The query methods then compare rounds by score or by guessed
 * words.
 */
package words.gui.android.activities;

import android.content.Context;
import android.content.pm.PackageManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.puzzle.ScoreCalculator;

import app.ui.BoardSizes;

import words.gui.android.R;
import words.gui.android.util.Properties;

import words.model.BitHistory;
import words.model.Board;

import app.random.RandomSource;

/**
 * Represents progress of a game and the configuration at its start
 * 
 */
public class GameSession implements Serializable {
    private static final long serialVersionUID = -8285753421608960618L;

    public static final Map<Integer, String> levelNames = BoardSizes.getBoardNames();

    public static final TimeLimit defaultTimeLimit = new TimeLimit(90, true);
    /**
     * This is a LinkedHashMap, so iteration follows insertion order: 30 s up to 10 min, each
     * extended (+) variant next to its base, and the null key labelled ∞ last. Lookups rely on
     * TimeLimit's equals and hashCode.
     */
    public static final HashMap<TimeLimit, String> timeLabels = new LinkedHashMap<TimeLimit, String>();
    static {
        timeLabels.put(new TimeLimit(30, false), "0:30");
        timeLabels.put(new TimeLimit(30, true), "0:30+");
        timeLabels.put(new TimeLimit(60, false), "1:00");
        timeLabels.put(new TimeLimit(60, true), "1:00+");
        timeLabels.put(new TimeLimit(90, false), "1:30");
        timeLabels.put(new TimeLimit(90, true), "1:30+");
        timeLabels.put(new TimeLimit(120, false), "2:00");
        timeLabels.put(new TimeLimit(120, true), "2:00+");
        timeLabels.put(new TimeLimit(150, false), "2:30");
        timeLabels.put(new TimeLimit(180, false), "3:00");
        timeLabels.put(new TimeLimit(240, false), "4:00");
        timeLabels.put(new TimeLimit(300, false), "5:00");
        timeLabels.put(new TimeLimit(600, false), "10:00");
        timeLabels.put(null, "∞");
    }

    public static final Map<Integer, String> roundLabels = new LinkedHashMap<Integer, String>();
    static {
        roundLabels.put(1, "1");
        roundLabels.put(2, "2");
        roundLabels.put(3, "3");
        roundLabels.put(4, "4");
        roundLabels.put(5, "5");
        roundLabels.put(6, "6");
    }

    /**
     * Sums the score of every word key and never reads the BitHistory lists; for example, two
     * words scoring 1 and 3 give 4.
     */
    public static int totalScore(Map<String, List<BitHistory>> wordLists) {
        int total = 0;
        for (String w : wordLists.keySet()) {
            total += ScoreCalculator.getInstance().scoreOf(w);
        }
        return total;
    }

    protected Integer versionCode;
    protected boolean ready;
    private final int limit;
    protected Properties.HintMode gameMode;

    private final Board dictionary;
    private final Map<String, List<BitHistory>> wordLists;
    private final TimeLimit timeLimit;
    private final boolean timed;
    private final int totalWords;

    private List<GameRound> rounds;
    private int currentIndex;


    public GameSession(Context app,
                       Map<String, List<BitHistory>> wordLists,
                       Board board, TimeLimit timeLimit, int limit, int rounds,
                       Properties.HintMode gameMode, boolean adFree) {
        // Reads the running app's version code, and a missing package surfaces as
        // IllegalArgumentException.
        this.loadVersionCode(app);
        this.limit = limit;

        this.wordLists = wordLists;
        this.dictionary = board;
        this.timeLimit = timeLimit;
        this.gameMode = gameMode;
        this.ready = true;
        this.timed = adFree;

        this.rounds = new ArrayList<GameRound>();
        // Each round takes the stored name for its index, so round i keeps the name last saved for
        // slot i.
        for (int i = 0; i < rounds; ++i) {
            GameRound r = new GameRound(i);
            r.setPlayerName(Properties.getInstance(app).getPlayerName(i));
            this.rounds.add(r);
        }

        this.currentIndex = 0;
        this.totalWords = GameSession.totalScore(wordLists);

        if (Properties.getInstance(app).getBooleanSetting(R.string.shufflePreferenceKey, false)) {
            // Passing false lets this initial shuffle leave the order unchanged.
            this.shuffleRounds(false);
        }
    }


    /**
     * A round counts as full when its guessed-word set has as many entries as the word map has
     * keys. Every round must already have a result, because getGuessedWords returns null before
     * setResult.
     */
    public List<Integer> findFullRoundIndexes() {
        List<Integer> result = new ArrayList<Integer>();
        for (int i = 0; i < this.rounds.size(); ++i) {
            if (this.rounds.get(i).getGuessedWords().size() == this.getWordLists().size()) {
                result.add(i);
            }
        }
        return result;
    }

    public int indexOfHighestScore() {
        List<GameRound> highScore = new ArrayList<GameRound>(this.rounds);
        // Sorts a copy by descending score, so the first element is a highest-scoring round.
        // Collections.sort is stable, so among equal scores the earliest round in the current
        // order wins. This needs at least one round, or get(0) throws.
        Collections.sort(highScore, (r1, r2) -> r2.getScore() - r1.getScore());
        return this.rounds.indexOf(highScore.get(0));
    }

    /**
     * The returned values are positions in the current, possibly shuffled, order, not
     * GameRound.index values.
     */
    public List<Integer> roundsContaining(String word) {
        List<Integer> indexes = new ArrayList<Integer>();
        int index = 0;
        for (GameRound round : this.rounds) {
            if (round.getGuessedWords().contains(word)) {
                indexes.add(index);
            }
            index++;
        }
        return indexes;
    }

    public GameRound updateCurrentRound(Set<String> words, int score, Set<String> missed, long elapsedTime) {
        GameRound round = this.getCurrentRound();
        round.setResult(words, score, missed, elapsedTime);
        return round;
    }

    public void setRoundName(Context app, int index, String name) {
        GameRound round = this.rounds.get(index);

        round.setPlayerName(name);
        // The name is stored under round.index rather than the list position, so after a shuffle
        // the saved name still follows the round's original slot.
        Properties.getInstance(app).setPlayerName(round.index, name);
    }

    public void loadVersionCode(Context app) {
        try {
            this.versionCode = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public void shuffleRounds(boolean isUserAction) {
        // When only the current round is left, there is nothing to reorder.
        if (this.isLastRound()) {
            return;
        }
        List<GameRound> shuffledRounds = new ArrayList<GameRound>();

        List<GameRound> beforeCurrent = new ArrayList<GameRound>();
        List<GameRound> afterCurrent = new ArrayList<GameRound>();
        // Rounds before currentIndex are already played and keep their positions, so only the
        // current round and later ones are shuffled.
        for (int i = 0; i <= this.currentIndex - 1; ++i) {
            beforeCurrent.add(this.rounds.get(i));
        }
        for (int i = this.currentIndex; i < this.getRoundCount(); ++i) {
            afterCurrent.add(this.rounds.get(i));
        }

        // For a user action, the shuffle repeats until the order differs from the current one.
        // List.equals compares the GameRounds by identity, because GameRound does not override
        // equals. Reaching this point implies at least two unplayed rounds, so a different order
        // exists.
        do {
            afterCurrent = RandomSource.shuffle(afterCurrent);
            shuffledRounds.clear();
            shuffledRounds.addAll(beforeCurrent);
            shuffledRounds.addAll(afterCurrent);

        } while (isUserAction && shuffledRounds.equals(this.rounds));
        this.rounds = shuffledRounds;
    }

    public List<GameRound> getRounds() {
        return this.rounds;
    }

    public Map<String, List<BitHistory>> getWordLists() {
        return this.wordLists;
    }

    public GameRound getCurrentRound() {
        return this.rounds.get(this.currentIndex);
    }

    public int getCurrentIndex() {
        return this.currentIndex;
    }

    public Board getBoard() {
        return this.dictionary;
    }

    public Properties.HintMode getHintMode() {
        return this.gameMode;
    }

    public int getLimit() {
        return this.limit;
    }

    public int getRoundCount() {
        return this.rounds.size();
    }

    public TimeLimit getTimeLimit() {
        return this.timeLimit;
    }

    public int getTotalScore() {
        return this.totalWords;
    }

    public boolean hasNextRound() {
        // nextRound does no bounds check, so callers check this first; otherwise getCurrentRound
        // would throw after stepping past the end.
        return this.currentIndex + 1 < this.rounds.size();
    }

    public boolean recordsTime() {
        return this.ready;
    }

    public boolean isLastRound() {
        return this.currentIndex == this.getRoundCount() - 1;
    }

    public boolean hasMultipleRounds() {
        return this.getRoundCount() > 1;
    }

    public boolean isAdFreeGame() {
        return this.timed;
    }

    public void nextRound() {
        this.currentIndex += 1;
    }
}
