/*
 * Shows the end-of-game screen for a GameSession: a ranked score list loaded from the results
 * database, a tappable line of every word found, and a read-only board that highlights the cells
 * of a chosen word. onCreate loads the ranked records and wires the views. onResume rebuilds the
 * word line, whose WordClickSpan and WordHighlightSpan objects call back into this activity to
 * read and change the selected word and to share measured layouts. The list and the board swap
 * places through toggleFieldView. The onlyPlayers filter decides whether the list shows every
 * loaded record or only this session's rounds, and selection, filter and board visibility are
 * saved and restored across recreation.
 */
package words.gui.android.activities.result;

import android.graphics.text.LineBreaker;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import app.sync.Statistics;
import app.puzzle.WordDictionary;
import app.ui.AppHelper;
import app.ui.BoardSizes;
import app.ui.Dialogs;
import app.ui.GuardedClickListener;
import app.ui.BrowserLauncher;
import app.ui.SolidBackground;
import app.ui.StaticBackground;
import app.ui3.ArgActivity;

import commons.android.view.button.RoundedRectImageButton;

import words.gui.android.activities.submitwords.SubmitWordsArgs;

import app.theme.Theme;

import app.activity.ActivityDelegate;
import app.graphics.ColorUtil;
import app.ui.FontApplier;

import app.core.AppContainer;
import app.theme.ThemeProvider;

import words.gui.android.R;
import words.gui.android.activities.GameRound;
import words.gui.android.activities.GameSession;
import words.gui.android.activities.submitwords.SubmitWordsActivity;
import words.gui.android.util.Properties;
import words.gui.android.views.FieldView;
import words.gui.android.views.GameInfoHeaderView;
import words.gui.android.views.ReadOnlyTouchHandler;
import words.gui.android.views.ResultListHeaderView;
import words.model.BitHistory;
import words.results.ResultRecord;
import words.results.WordType;
import words.results.WordsDatabase;

import app.scores.ScoreAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class ResultActivity extends ArgActivity<GameSession> {
    private final AppHelper styleProvider = AppHelper.getInstance();
    /**
     * Per-word measurements shared by WordHighlightSpan, stored as gap, cell size, text width and
     * total width in that order; the spans are rebuilt on each resume but reuse these values.
     */
    private final Map<String, Integer[]> wordLayoutCache = new HashMap<>();
    private AnimationSet fieldHideAnimation;
    private AnimationSet fieldShowAnimation;
    private ReadOnlyTouchHandler fieldController;
    private FieldView fieldView;
    private TextView allWordsView;
    private ParticleView particleView;
    /**
     * Height of the score list, read on the first scroll restore and reused afterwards; null until
     * then.
     */
    private Integer listHeight;
    private String selectedWord;
    private WordsDatabase resultStore;
    private ListView highScoreList;
    private RelativeLayout fieldContainer;
    private RelativeLayout listContainer;
    private ArrayAdapter<ResultRecord> adapter;
    /**
     * Position in results of the first record belonging to this session, or results.size() when
     * none does; it is the scroll target in the unfiltered list.
     */
    private int scrollIndex;
    private RoundedRectImageButton listModeButton;
    /**
     * When true the list shows only this session's rounds; it starts true for multi-round
     * sessions.
     */
    private boolean onlyPlayers;
    private RoundedRectImageButton searchButton;
    /**
     * Indices from findFullRoundIndexes; when non-empty, the particle effect is started once the
     * window gains focus.
     */
    private List<Integer> solutionIndices;
    /**
     * Full ranked list from the database; the adapter's list is derived from it on every rebuild.
     */
    private List<ResultRecord> results;

    /**
     * Builds one spannable line of every found word in collator order, with two spaces between
     * words and none after the last word.
     */
    private void showAllWords(GameSession args) {
        int roundCount = args.getRoundCount();

        Map<String, List<BitHistory>> sorted = new TreeMap<>(styleProvider.getCollator());
        sorted.putAll(args.getWordLists());

        SpannableStringBuilder ssb = new SpannableStringBuilder();
        int i = 1;
        int start = 0;
        for (Map.Entry<String, List<BitHistory>> entry : sorted.entrySet()) {
            String word = entry.getKey();
            int end = start + word.length();

            ssb.append(word);
            // The click span gets the first BitHistory in the word's list, which becomes the board
            // selection when the word is tapped.
            ssb.setSpan(new WordClickSpan(this, word, entry.getValue().get(0)), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            // The highlight span receives the round count and the rounds containing the word,
            // which decide its colour and the small squares drawn after it.
            ssb.setSpan(new WordHighlightSpan(this, word, roundCount, args.roundsContaining(word)), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            // i counts the words so the separator is skipped after the last entry; start then
            // jumps past the two spaces, e.g. the words ab and cd get spans 0–2 and 4–6.
            if (i != sorted.size()) {
                ssb.append("  ");
                start = end + 2;

                i++;
            }
        }

        // LineBreaker exists only from API 29, so older devices keep the default break strategy.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            allWordsView.setBreakStrategy(LineBreaker.BREAK_STRATEGY_SIMPLE);
        }
        // LinkMovementMethod routes touches to the ClickableSpans; without it, tapping a word does
        // nothing.
        allWordsView.setMovementMethod(LinkMovementMethod.getInstance());
        allWordsView.setHighlightColor(ResourcesCompat.getColor(getResources(), R.color.listSelector, null));
        allWordsView.setText(ssb);
    }

    /**
     * Lets the player rename a record, but only when indexIn finds it among this session's rounds;
     * records from other games give null and are ignored.
     */
    private void onResultItemClick(AdapterView<?> parent, View view, int pos, long id) {
        GameSession args = getArgument();

        ResultRecord info = (ResultRecord) parent.getItemAtPosition(pos);
        Integer index = info.indexIn(args.getRounds());
        if (index != null) {
            styleProvider.vibrateShort(this);

            Dialogs.showRenameDialog(this, args, index, newName -> updatePlayerName(info, newName));
        }
    }

    // Shows an interstitial on the last game of every interval
    private void maybeShowInterstitial(Properties props, GameSession args) {
        Statistics stats = props.getStatistics();
        if (ThemeProvider.isInterstitialsEnabled()) {
            // Shown only for single-round sessions, on the game whose count leaves a remainder of
            // the interval minus one, e.g. with an interval of 5 on games 4, 9, 14 and so on;
            // timed and untimed games use separate intervals and ad units.
            boolean showAd = !args.hasMultipleRounds() &&
                    props.getNumberOfGames() % (args.getTimeLimit() == null ? stats.noLimitInterval : stats.timeLimitInterval) ==
                            (args.getTimeLimit() == null ? stats.noLimitInterval : stats.timeLimitInterval) - 1;
            if (showAd) {
                scheduleInterstitial(args.getTimeLimit() == null ?
                                R.string.admob_ad_unit_id_inters_results_nolimit :
                                R.string.admob_ad_unit_id_inters_results_timelimit,
                        stats.interstitialSetting);
            }
        }
    }

    /**
     * Renames the tapped record in memory and in the database, then refreshes the list.
     */
    private void updatePlayerName(ResultRecord info, String newName) {
        info.setPlayerName(newName);
        resultStore.renamePlayer(info.id, newName);
        // With the filter on, the adapter holds new records made by filterResults, so the matching
        // entry in results is found by id and renamed too; otherwise the next rebuild would bring
        // back the old name.
        if (onlyPlayers) {
            for (ResultRecord other : results) {
                if (other.id == info.id) {
                    other.setPlayerName(newName);
                    break;
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Always builds a fresh adapter, first filtering the given list by the current onlyPlayers
     * value.
     */
    private void setResultList(List<ResultRecord> list) {
        list = filterResults(getArgument(), list, onlyPlayers);
        adapter = new ScoreAdapter(this, list, getArgument().getRounds(), getArgument().getBoard().size);
        highScoreList.setAdapter(adapter);
    }

    /**
     * Scrolls so the target row sits 40% of the list height below the top, e.g. 400 px for a 1000
     * px list; the filtered list starts at index 0 because it holds only this session's records.
     */
    private void restoreListScroll() {
        // The height is read once and kept, so later calls use the first measured value.
        if (listHeight == null) {
            listHeight = highScoreList.getHeight();
        }
        highScoreList.setSelectionFromTop(onlyPlayers ? 0 : scrollIndex, (int) ((listHeight / 2.f) * 0.8F));
    }

    /**
     * Returns true when the rate dialog is shown, so that onBackPressed keeps the screen open. The
     * dialog is offered on games 16, 33, 50 and so on (count mod 17 equals 16) when enabled and
     * consumeRateAppDialog returns false.
     */
    private boolean maybeShowRateDialog() {
        if (ThemeProvider.isBrowserDialogEnabled()) {
            Properties props = Properties.getInstance(this);
            if (props.getNumberOfGames() % 17 == 16 && !props.consumeRateAppDialog()) {
                Dialogs.showRateDialog(this, R.string.browserNotFound);

                return true;
            }
        }
        return false;
    }

    /**
     * With filtering on, returns a new list of only the records belonging to this session's
     * rounds. Each record is copied with a 1-based rank for multi-round sessions and a null rank
     * otherwise. With filtering off, the same list instance is returned.
     */
    protected List<ResultRecord> filterResults(GameSession args, List<ResultRecord> records, boolean filterPlayers) {
        if (filterPlayers) {
            List<ResultRecord> copy = new ArrayList<>();
            int rank = 1;

            for (ResultRecord item : records) {
                if (item.isInList(args.getRounds())) {
                    copy.add(new ResultRecord(item, args.hasMultipleRounds() ?
                            rank : null));

                    rank++;
                }
            }
            return copy;
        }

        return records;
    }

    /**
     * Called by WordClickSpan after a selection change so that the board redraws.
     */
    void invalidateViews() {
        fieldContainer.invalidate();
        fieldView.invalidate();
    }

    /**
     * A null word clears the selection and disables the search button; the cell usage goes to the
     * board controller for highlighting.
     */
    protected void setSelectedWord(String word, BitHistory cellUsage) {
        fieldController.setSelection(cellUsage);
        searchButton.setEnabled(word != null);
        selectedWord = word;
    }

    @Override
    protected ActivityDelegate getBackgroundImage() {
        return Properties.getInstance(this).isSolidBackground() ?
                new SolidBackground(0xff1a1a1a) :
                new StaticBackground(true);
    }

    /**
     * Collects missed words that meet the session's length limit and are either absent from the
     * dictionary or already stored as ADD. It also collects found words that are in the dictionary
     * or stored as DELETE. Sets drop duplicates across rounds before SubmitWordsActivity is
     * started.
     */
    protected void sendWords(GameSession args) {
        WordDictionary dict = AppContainer.get(this).getDictionary();
        Set<String> toSend = new HashSet<>();
        for (GameRound round : args.getRounds()) {
            for (String w : round.getMissedWords()) {
                if ((!dict.contains(w) || resultStore.hasWord(w, WordType.ADD)) && w.length() >= args.getLimit()) {
                    toSend.add(w);
                }
            }
        }

        Set<String> toDelete = new HashSet<>();
        for (String w : args.getWordLists().keySet()) {
            if (dict.contains(w) || resultStore.hasWord(w, WordType.DELETE)) {
                toDelete.add(w);
            }
        }
        SubmitWordsArgs request = new SubmitWordsArgs(toSend, toDelete, args.getTimeLimit(), args.getBoard(), args.getLimit(), args.isAdFreeGame());
        startActivityWithExtra(SubmitWordsActivity.class, request);
    }

    /**
     * When the board is hidden, it slides in, the list goes away and the list mode button is
     * disabled. When the board is showing, it is hidden again only if showAnyway is true, which
     * also clears the selection. With the board showing and showAnyway false, nothing changes.
     */
    protected void toggleFieldView(boolean showAnyway) {
        if (isFieldHidden()) {
            fieldContainer.startAnimation(fieldShowAnimation);
            fieldContainer.setVisibility(View.VISIBLE);
            listContainer.startAnimation(fieldHideAnimation);
            listContainer.setVisibility(View.GONE);
            updateListModeButton(false);
        } else if (showAnyway) {
            setSelectedWord(null, null);
            allWordsView.invalidate();
            fieldView.invalidate();
            fieldContainer.startAnimation(fieldHideAnimation);
            fieldContainer.setVisibility(View.GONE);
            listContainer.startAnimation(fieldShowAnimation);
            listContainer.setVisibility(View.VISIBLE);
            updateListModeButton(true);
        }
    }

    /**
     * Needs the session argument; a session marked ad-free suppresses ads even when the base
     * activity would show them.
     */
    @Override
    public boolean isAdFree() {
        GameSession args = getArgument();
        if (args == null) {
            throw new IllegalStateException();
        }

        return super.isAdFree() || args.isAdFreeGame();
    }

    // Lifecycle callbacks

    @Override
    public void onBackPressed() {
        // A back press is spent on the rate dialog when one is due; otherwise the activity closes.
        if (!maybeShowRateDialog()) {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        setContentView(R.layout.activity_result);
        GameSession args = getArgument();
        resultStore = AppContainer.get(this).getDatabase();
        // Results for this board size and time limit, in the user's chosen sorting; they must be
        // loaded before the list button, the scroll index and the adapter are set up below.
        results = resultStore.loadRankedResults(BoardSizes.indexOf(args.getBoard()),
                args.getTimeLimit(),
                Properties.getInstance(this).getHighScoreSorting());
        Properties props = Properties.getInstance(this);

        maybeShowInterstitial(props, args);
        showAdBanner(R.string.admob_ad_unit_id_banner_results);

        // The show and hide sets each pair a fade with a horizontal slide and run for 500 ms;
        // toggleFieldView uses them for both the board and the list.
        fieldShowAnimation = new AnimationSet(true);
        fieldShowAnimation.addAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_in));
        fieldShowAnimation.addAnimation(AnimationUtils.loadAnimation(this, android.R.anim.slide_in_left));
        fieldShowAnimation.setDuration(500);

        fieldHideAnimation = new AnimationSet(true);
        fieldHideAnimation.addAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_out));
        fieldHideAnimation.addAnimation(AnimationUtils.loadAnimation(this, android.R.anim.slide_out_right));
        fieldHideAnimation.setDuration(500);

        particleView = findViewById(R.id.particleView);

        allWordsView = findViewById(R.id.allWordsTextView);
        allWordsView.setTextScaleX(ThemeProvider.getScriptRules().getTextScale());

        searchButton = findViewById(R.id.searchButton);
        // The guard also checks selectedWord, so nothing opens without a selected word.
        searchButton.setOnClickListener(new GuardedClickListener() {
            @Override
            protected boolean isEnabled() {
                return selectedWord != null;
            }

            @Override
            public void onAccepted(View v) {
                BrowserLauncher.openUrlInBrowser(ResultActivity.this, selectedWord);
            }
        });

        final Theme colors;
        // Multi-round sessions take the colour of the highest-scoring round; single games use the
        // user's colour theme.
        if (args.hasMultipleRounds()) {
            colors = styleProvider.getColor(args.indexOfHighestScore());
        } else {
            colors = props.getColorTheme();
        }

        GameInfoHeaderView headerView = findViewById(R.id.headerLayout);
        headerView.populate(R.drawable.podium, R.string.results, colors.primaryColor, BoardSizes.indexOf(args.getBoard()), args.getTimeLimit());
        applyScreenFlags(styleProvider.darken(colors.primaryColor));

        ResultListHeaderView scoreHeaderLayout = findViewById(R.id.scoreHeaderLayout);
        scoreHeaderLayout.setColor(0xfff0f0f0);

        findViewById(R.id.solutionHeaderTextViewAboveSeparator)
                .setBackgroundColor(ColorUtil.shade(0xfff0f0f0, -0.74F));
        findViewById(R.id.solutionHeaderTextView)
                .setBackgroundColor(ColorUtil.shade(0xfff0f0f0, -0.68F));
        findViewById(R.id.solutionHeaderTextViewUnderSeparator)
                .setBackgroundColor(ColorUtil.shade(0xfff0f0f0, -0.55F));

        RoundedRectImageButton sendWordsButton = findViewById(R.id.sendWordsButton);
        sendWordsButton.setOnClickListener(new GuardedClickListener() {
            @Override
            public void onAccepted(View v) {
                sendWords(args);
            }
        });

        listModeButton = findViewById(R.id.listModeButton);
        updateListModeButton(true);
        // Toggling the filter fades the list out, then rebuilds and rescrolls it when the fade
        // ends, then fades it back in after 40 ms. The target alpha is 1 when the board is hidden
        // and 0.25 otherwise, and fill-after keeps that alpha.
        listModeButton.setOnClickListener(new GuardedClickListener() {
            @Override
            public void onAccepted(View v) {
                onlyPlayers = !onlyPlayers;

                AlphaAnimation anim = new AlphaAnimation(isFieldHidden() ? 1.0F : 0.25F, 0);
                anim.setDuration(200L);
                anim.setFillAfter(true);
                anim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        setResultList(results);
                        restoreListScroll();
                        AlphaAnimation anim = new AlphaAnimation(0.0F, isFieldHidden() ? 1.0F : 0.25F);
                        anim.setStartOffset(40);
                        anim.setDuration(200);
                        anim.setFillAfter(true);
                        anim.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {
                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {
                            }
                        });

                        highScoreList.startAnimation(anim);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });

                highScoreList.startAnimation(anim);
            }
        });

        RoundedRectImageButton showFieldButton = findViewById(R.id.showFieldButton);
        showFieldButton.setOnClickListener(new GuardedClickListener() {
            @Override
            public void onAccepted(View v) {
                toggleFieldView(true);
            }
        });

        fieldView = findViewById(R.id.fieldView);
        fieldView.setTheme(Theme.valueOf(getString(R.string.blueColorThemePrefValue)));
        fieldView.setTypeface(ThemeProvider.getTypeface());

        fieldController = new ReadOnlyTouchHandler(args.getBoard());
        fieldView.setController(fieldController);

        solutionIndices = args.findFullRoundIndexes();
        scrollIndex = 0;
        // Multi-round sessions start filtered to their own rounds.
        onlyPlayers = args.hasMultipleRounds();
        // scrollIndex stops at the first record belonging to this session, e.g. 3 when the first
        // three ranked records come from other games, or reaches results.size() when none do.
        for (ResultRecord ri : results) {
            if (ri.isInList(args.getRounds())) {
                break;
            }

            scrollIndex++;
        }

        fieldContainer = findViewById(R.id.fieldViewContainer);

        FontApplier.apply(fieldContainer);
        listContainer = findViewById(R.id.listViewContainer);

        highScoreList = findViewById(R.id.highScoreListView);
        // onlyPlayers must already be set here, because setResultList filters by it.
        setResultList(results);

        highScoreList.setItemsCanFocus(false);
        highScoreList.setOnItemClickListener(this::onResultItemClick);

        // Starts with no word selected, which also disables the search button.
        setSelectedWord(null, null);
    }

    /**
     * Restores the state written in onSaveInstanceState under the same keys; the list is rebuilt
     * because the saved filter may differ from the one onCreate chose.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedState) {
        super.onRestoreInstanceState(savedState);
        setSelectedWord(readString(savedState, "selectedWord"), (BitHistory) readSerializable(savedState, "cellUsage"));
        onlyPlayers = readBoolean(savedState, "onlyPlayers");
        setResultList(results);
        // toggleFieldView(false) shows the board only if it is hidden and never hides it.
        if (readBoolean(savedState, "fieldVisible")) {
            toggleFieldView(false);
        }
    }

    /**
     * The word line is rebuilt on every resume; the per-word layout cache lets the new spans skip
     * measuring.
     */
    @Override
    protected void onResume() {
        showAllWords(getArgument());

        super.onResume();
    }

    /**
     * These keys must match the ones read in onRestoreInstanceState.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        writeSerializable(outState, "cellUsage", fieldController.getSelection());
        writeString(outState, "selectedWord", selectedWord);
        writeBoolean(outState, "onlyPlayers", onlyPlayers);
        writeBoolean(outState, "fieldVisible", !isFieldHidden());
        super.onSaveInstanceState(outState);
    }

    /**
     * The list height is known only after layout, so the scroll is restored once the window has
     * focus. Particles run only when full rounds were found and the board size is over 2, coloured
     * by those indices in multi-round sessions.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            restoreListScroll();
            if (!solutionIndices.isEmpty()) {
                if (getArgument().getBoard().size > 2) {
                    particleView.setColors(getArgument().hasMultipleRounds() ? solutionIndices : null);
                }
            }
        }
    }

    /**
     * Called from WordHighlightSpan.getSize; entries are never removed while the activity lives.
     */
    void cacheWordLayout(String word, Integer[] layout) {
        wordLayoutCache.put(word, layout);
    }

    /**
     * Enabled only when the caller allows it and the round count differs from the number of loaded
     * results.
     */
    protected void updateListModeButton(boolean enabled) {
        listModeButton.setEnabled(getArgument().getRoundCount() != results.size() && enabled);
    }

    Integer[] getCachedWordLayout(String word) {
        return wordLayoutCache.get(word);
    }

    // Accessors

    protected boolean isFieldHidden() {
        return fieldContainer.getVisibility() != View.VISIBLE;
    }

    /**
     * False when nothing is selected, since selectedWord is then null while word must not be.
     */
    boolean isSelectedWord(String word) {
        return word.equals(selectedWord);
    }
}
