/*
 * Runs one round of a word-search game on a letter board: it loads the round from a saved-game
 * argument, takes selected words from the board's touch handler, scores them against the round's
 * word list and ends the round when every word is found, the time runs out or the player gives up.
 * A 200 ms timer on the UI thread drives the countdown display, the time-up check and the hint
 * offer. Game time is counted as elapsedMillis plus the wall time since resumeMillis, so paused
 * time is not counted. Progress goes to preferences when the activity pauses and to the instance
 * bundle when it is saved. When a round ends, its result is stored and the next screen depends on
 * whether more rounds follow.
 */
package words.gui.android.activities.game;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ui.AppHelper;
import app.ui.DialogClickListener;
import app.ui.Dialogs;
import app.ui.GuardedClickListener;
import app.ui.ScriptRules;
import app.ui.SolidBackground;
import app.ui.StaticBackground;
import app.ui3.ArgActivity;
import app.puzzle.RandomWordPicker;
import app.puzzle.ScoreCalculator;

import commons.android.view.button.RoundedRectImageButton;

import app.menu.MenuBuilder;

import app.theme.Theme;

import app.core.AppContainer;
import app.theme.ThemeProvider;

import app.activity.ActivityDelegate;
import app.graphics.ColorUtil;
import app.util.PermissionChecker;
import app.util.ShakeDetector;
import app.ui.ViewUtils;

import words.model.BitHistory;
import words.model.Board;

import java.util.HashSet;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeSet;

import words.gui.android.R;
import words.gui.android.activities.GameRound;
import words.gui.android.activities.pause.PauseActivity;
import words.gui.android.activities.pregame.PreGameActivity;
import words.gui.android.activities.result.ResultActivity;
import words.gui.android.util.Properties;
import words.gui.android.views.FieldView;
import words.gui.android.views.SelectionTouchHandler;

public class GameActivity extends ArgActivity<SavedGame> {
    protected Properties prefs;
    private GameEventHandler rewardedVideoHelper;
    private AlertDialog dialog;

    private FieldView fieldView;
    private FieldController fieldController;
    private TextView currentWordView;
    private FlipAnimator rotateAnimator;

    private TextView extraScoreView;
    private TextView foundWordsView;
    private TextView timeView;
    private TextView scoreView;
    private Button wordCountButton;
    private WordCountView wordCountView;
    protected HintButton hintButton;
    private ShakeDetector shakeDetector;

    /**
     * Game time when rewarded videos were last reset; starting at -15000 lets the first tick pass
     * the 15-second gap check in checkHintAvailability at once (e.g. elapsed 200 gives 200 -
     * (-15000) = 15200 > 15000).
     */
    private long videoLoadedAtMillis = -15 * 1000;
    /**
     * Game-time stamps, not wall-clock times: they are compared with getElapsedMillis() to space
     * out hint offers.
     */
    private long lastWordFoundMillis = 0;
    private long lastAttemptMillis = 0;
    /**
     * Wall-clock time at which the current stretch of play began; -1 until onCreate or onResume
     * sets it.
     */
    private long resumeMillis = -1;
    /**
     * Time limit in milliseconds, -1 when the round is untimed; with an extended limit each scored
     * point adds a second.
     */
    private long totalMillis = -1;
    /**
     * Game time gathered before resumeMillis; onPause folds the running stretch into it.
     */
    private long elapsedMillis = 0;

    /**
     * Number of quarter turns applied to the board, kept in 0..3 by rotateField.
     */
    private int rotateNumber = 0;
    /**
     * Set once the limit is reached, so words submitted after that are shown in black and not
     * scored.
     */
    private boolean timeUp = false;

    /**
     * foundWords is a TreeSet ordered by WordOrder, so its iteration order is the display order;
     * allWords holds every valid word of the round and unacceptedWords the invalid attempts.
     */
    private Set<String> foundWords;
    private Set<String> allWords;
    private Set<String> unacceptedWords;
    private int score = 0;

    private Timer timer;
    private TimerTask tickTask;

    /**
     * hintWord and wordCursor are set and cleared together: the hinted word and the partly rewound
     * path on the board that reveals it.
     */
    private String hintWord;
    private BitHistory wordCursor;

    private AnimationSet foundWordAnimation;
    private Animation fadeOutAnimation;
    private AnimationSet extraScoreAnimation;
    private AnimationSet wordCountHideAnimation;
    private AnimationSet wordCountShowAnimation;

    private final AppHelper colors = AppHelper.getInstance();
    private final ScriptRules fonts = ThemeProvider.getScriptRules();
    private final RandomWordPicker wordPicker = new RandomWordPicker();
    private Theme theme;
    /**
     * Cleared by finishGame and openPause so onPause does not write the saved game back once the
     * round has left this screen.
     */
    private boolean running = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        prefs = Properties.getInstance(this);
        SavedGame argument = getArgument();

        final GameEventHandler handler = new GameEventHandler(this);
        rewardedVideoHelper = handler;
        showAdWithListener(R.string.admob_ad_unit_id_reward_hint, handler);

        // A multi-round game picks a color per round index; a single round uses the theme from
        // preferences.
        theme = argument.hasMultipleRounds()
                ? colors.getColor(argument.getCurrentIndex())
                : prefs.getColorTheme();
        applyScreenFlags(AppHelper.getInstance().darken(theme.primaryColor));

        fieldView = findViewById(R.id.fieldView);
        currentWordView = findViewById(R.id.currentWordView);
        currentWordView.setTypeface(fonts.getTypeface(true));

        hintButton = findViewById(R.id.hintButton);
        foundWordsView = findViewById(R.id.foundWordsView);
        ViewUtils.styleText(foundWordsView, true);

        foundWordsView.setTextScaleX(fonts.getTextScale());

        timeView = findViewById(R.id.timeView);
        extraScoreView = findViewById(R.id.extraScoreView);
        ViewUtils.styleText(extraScoreView, false);
        wordCountButton = findViewById(R.id.wordCountButtonView);
        ViewUtils.styleText(wordCountButton, true);
        wordCountView = findViewById(R.id.wordCountView);

        scoreView = findViewById(R.id.scoreView);
        ViewUtils.styleText(scoreView, false);
        // Only one of the compact count button and the full count view is visible at a time;
        // toggleWordCount swaps them and stores the choice.
        if (prefs.isSimpleWordCountButton()) {
            wordCountButton.setVisibility(View.VISIBLE);
            wordCountView.setVisibility(View.INVISIBLE);
        } else {
            wordCountButton.setVisibility(View.INVISIBLE);
            wordCountView.setVisibility(View.VISIBLE);
        }

        // The hint button reacts only while it is offering a hint and no hint word is active, so
        // one tap cannot start a second hint.
        hintButton.setOnClickListener(new GuardedClickListener() {
            @Override
            protected boolean isEnabled() {
                return hintButton.isShowingHint() && hintWord == null;
            }

            @Override
            protected void onAccepted(View v) {
                useHint();
            }
        });
        // Starts invisible; its show and hide calls are driven by checkHintAvailability and
        // acceptWord.
        hintButton.setAlpha(0f);

        // A found word fades out while sliding by a dimension resource over 1.5 s; fill-after
        // keeps it hidden after the animation.
        foundWordAnimation = new AnimationSet(true);
        foundWordAnimation.addAnimation(new AlphaAnimation(1, 0));
        TranslateAnimation foundWordTranslateAnimation = new TranslateAnimation(Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, getResources().getDimensionPixelSize(R.dimen.act_game_current_word_anim));
        foundWordTranslateAnimation.setInterpolator(new LinearInterpolator());
        foundWordAnimation.addAnimation(foundWordTranslateAnimation);
        foundWordAnimation.setFillAfter(true);
        foundWordAnimation.setDuration(1500);

        fadeOutAnimation = new AlphaAnimation(1, 0);
        fadeOutAnimation.setFillAfter(true);
        fadeOutAnimation.setDuration(1500);

        // The +score label is delayed 200 ms, then slides for 2250 ms (750 + 1500); it fades in
        // over the first 1500 ms and fades out over the last 750 ms.
        extraScoreAnimation = new AnimationSet(true);
        extraScoreAnimation.setFillAfter(true);
        TranslateAnimation extraScoreTranslateAnimation = new TranslateAnimation(Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, getResources().getDimensionPixelSize(R.dimen.act_game_extra_score_anim));
        extraScoreTranslateAnimation.setDuration(1000 * 3 / 4 + 1500);
        extraScoreTranslateAnimation.setInterpolator(new LinearInterpolator());
        extraScoreAnimation.addAnimation(extraScoreTranslateAnimation);
        AlphaAnimation extraScoreAlphaIn = new AlphaAnimation(0, 1);
        extraScoreAlphaIn.setDuration(1500);
        extraScoreAnimation.addAnimation(extraScoreAlphaIn);
        AlphaAnimation extraScoreAlphaOut = new AlphaAnimation(1, 0);
        extraScoreAlphaOut.setDuration(1000 * 3 / 4);
        extraScoreAlphaOut.setStartOffset(1500);
        extraScoreAlphaOut.setFillAfter(true);
        extraScoreAnimation.addAnimation(extraScoreAlphaOut);
        extraScoreAnimation.setStartOffset(200);

        // WordOrder fixes both the display order and what counts as a duplicate, since a TreeSet
        // compares with its comparator.
        foundWords = new TreeSet<String>(new WordOrder(prefs.isFoundWordsSortByLength()));
        allWords = new HashSet<>(argument.getWordLists().keySet());
        unacceptedWords = new HashSet<>();

        // The board is a fresh copy of the round's board, so rotations made in this activity leave
        // the argument's board untouched.
        fieldController = new FieldController(new Board(argument.getBoard()), fieldView);
        fieldView.setController(fieldController);
        fieldView.setTypeface(ThemeProvider.getTypeface());
        fieldView.setTheme(theme);

        rotateAnimator = new FlipAnimator(fieldView, this::rotateField);

        // A resumed game restores its counters and rotation; resumeMillis restarts here so time
        // spent away is not counted.
        if (argument.hasSavedState()) {
            foundWords.addAll(argument.getFoundWords());
            unacceptedWords.addAll(argument.getUnacceptedWords());
            score = argument.getScore();

            resumeMillis = System.currentTimeMillis();

            totalMillis = argument.getTotalMillis();
            elapsedMillis = argument.getElapsedMillis();

            rotateNumber = argument.getRotateNumber();
            applyRotations();

            String argHintWord = argument.getHintWord();
            // The hint path is rebuilt from the stored word because only the word itself is kept
            // in the saved state.
            if (argHintWord != null) {
                hintWord = argHintWord;
                prepareHintWord();
            }

            lastWordFoundMillis = argument.getLastWordFoundMillis();
        } else if (isTimedMode()) {
            // A new timed game starts with the full limit, e.g. a 90-second limit gives
            // totalMillis 90000.
            totalMillis = argument.getTimeLimit().seconds * 1000;
        }

        wordCountButton.setOnClickListener(new GuardedClickListener() {
            @Override
            protected void onAccepted(View v) {
                toggleWordCount(false);
            }
        });
        wordCountView.setColor(theme.primaryColor, prefs.isTwoLetters());
        wordCountView.setOnClickListener(new GuardedClickListener() {
            @Override
            protected void onAccepted(View v) {
                toggleWordCount(true);
            }
        });

        String prefLeft = prefs.getLeftButtonAction();
        String prefRight = prefs.getRightButtonAction();
        setupMenuButton(R.id.leftButton, prefLeft);
        setupMenuButton(R.id.rightButton, prefRight);

        View menuContainerTop = findViewById(R.id.menuContainerTop);

        // Whichever side button is set to open the menu anchors the menu at the top on that side,
        // with padding on the opposite edges for the shadow; with no menu button the menu sits in
        // the bottom container.
        if (prefLeft.equals(getString(R.string.menuPrefValue))) {
            int padding = (int) getResources().getDimension(R.dimen.menu_shadow_size);

            handleEvent(R.id.leftButton, R.id.menuContainerTop);
            menuContainerTop.setPadding(0, 0, padding, padding);
            ((RelativeLayout.LayoutParams) menuContainerTop.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            dispatcher.getMenu().alignTop();
        } else if (prefRight.equals(getString(R.string.menuPrefValue))) {
            int padding = (int) getResources().getDimension(R.dimen.menu_shadow_size);

            handleEvent(R.id.rightButton, R.id.menuContainerTop);
            menuContainerTop.setPadding(padding, 0, 0, padding);
            ((RelativeLayout.LayoutParams) menuContainerTop.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        } else {
            handleEvent(0, R.id.menuContainerBottom);
            dispatcher.getMenu().alignBottom();
        }

        // Untimed games get a fixed label once, because the tick only updates the time view in
        // timed mode.
        if (!isTimedMode()) {
            timeView.setText(colors.formatTimeLimit(null));
        }
    }

    @Override
    protected void onResume() {
        // The stored game is cleared while play is active; onPause writes it back if the round is
        // still running.
        prefs.clearSavedGame();
        fieldController.reset();

        refreshFoundWords();

        // Tick callbacks are posted with runOnUiThread, so they never run in the middle of
        // onResume and see resumeMillis already set below.
        tickTask = new TimerTask() {
            public void run() {
                runOnUiThread(() -> {
                    checkHintAvailability();
                    if (isTimedMode()) {
                        updateTimeView();
                        checkTimeUp();
                    }
                });
            }
        };
        timer = new Timer();
        timer.scheduleAtFixedRate(tickTask, 0, 200);

        resumeMillis = System.currentTimeMillis();

        // A shake rotates the board the same way as the rotate button when the preference is on;
        // onPause stops the detector.
        if (prefs.isRotateOnShake()) {
            shakeDetector = new ShakeDetector(this, this::onRotateTapped);
        }

        super.onResume();
    }

    /**
     * Rotates with the flip animation when enabled, whose callback is rotateField, or at once
     * otherwise.
     */
    private void onRotateTapped() {
        if (prefs.isRotateAnimation()) {
            rotateAnimator.start();
        } else {
            rotateField();
        }
    }

    @Override
    protected void onPause() {
        // Skipped after finishGame or openPause, which have already settled what is stored.
        if (running) {
            saveProgress();
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (dialog != null) {
            dialog.dismiss();
        }

        // Folds the running stretch into elapsedMillis; onResume later resets resumeMillis, so the
        // pause itself is not counted.
        elapsedMillis = getElapsedMillis();
        resumeMillis = System.currentTimeMillis();

        if (shakeDetector != null) shakeDetector.stop();

        super.onPause();
    }

    /**
     * Writes the whole round state into the argument and stores it in preferences so the game can
     * be resumed later.
     */
    private void saveProgress() {
        SavedGame argument = getArgument();
        argument.saveState(foundWords, unacceptedWords, score, totalMillis, getElapsedMillis(),
                rotateNumber, hintWord, lastWordFoundMillis);

        prefs.setSavedGame(argument);
    }

    /**
     * Ends the round: interrupted is true when the player quits from the back dialog, in which
     * case no result is saved and no next screen opens. running is cleared first so the onPause
     * that follows finish() does not save the game again.
     */
    public void finishGame(boolean interrupted) {
        running = false;
        TimerTask tickTask = this.tickTask;
        if (tickTask != null) {
            tickTask.cancel();
        }

        SavedGame oldArgument = getArgument();
        oldArgument.clearSavedState();

        // A completed round stores a copy of the found words and either its game time or -1, as
        // the argument's recordsTime decides, then counts one more game played.
        if (!interrupted) {
            long totalMillis = oldArgument.recordsTime()
                    ? getElapsedMillis()
                    : -1;

            HashSet<String> copy = new HashSet<>(foundWords);
            GameRound round = oldArgument.updateCurrentRound(
                    copy, score, unacceptedWords, totalMillis);
            AppContainer.get(this).getDatabase().saveResult(oldArgument, round);

            prefs.incrementNumberOfGames();
        }

        finish();

        if (!interrupted) {
            // The last round leads to the results screen; otherwise the argument moves to its next
            // round and the pre-game screen opens.
            if (!oldArgument.hasNextRound()) {
                startActivityWithExtra(ResultActivity.class, oldArgument);
            } else {
                oldArgument.nextRound();
                startActivityWithExtra(PreGameActivity.class, oldArgument);
            }
        }
    }

    /**
     * Game time so far: the stored part plus the wall time since the last resume, e.g. 40000 +
     * (now - resumeMillis = 5000) gives 45000.
     */
    private long getElapsedMillis() {
        return elapsedMillis + System.currentTimeMillis() - resumeMillis;
    }

    /**
     * Negative once the limit has passed; checkTimeUp ends the game at that point.
     */
    private long getRemainingMillis() {
        return totalMillis - getElapsedMillis();
    }

    private boolean hintsEnabled() {
        return getArgument().getHintMode() != Properties.HintMode.NEVER;
    }

    /**
     * Rebuilds the found-words text, grouped by length or as a plain list as the preference
     * decides, and refreshes score and counts.
     */
    private void refreshFoundWords() {
        String words = prefs.isFoundWordsSortByLength()
                ? buildFoundWordsHtml()
                : buildFoundWordsText();
        foundWordsView.setText(Html.fromHtml(words));
        refreshScores();
        wordCountView.setCounts(allWords, foundWords);
    }

    private void refreshScores() {
        int foundWordCount = foundWords.size();
        int allWordCount = allWords.size();
        wordCountButton.setText(getString(
                R.string.currentScore_per_totalScore,
                foundWordCount, allWordCount));
        scoreView.setText(String.valueOf(score));
    }

    /**
     * Returns early once the timer is gone so a late tick does not redraw after time-up or pause.
     */
    private void updateTimeView() {
        if (timer == null) return;

        int seconds = (int) (getRemainingMillis() / 1000);
        float textSize = timeView.getTextSize();
        int fontColor;
        int shadowColor;
        float shadowRadius;
        // Color shows urgency: with 20000 ms left, seconds is 20, so the text is yellow with a
        // shadow of 0.2 times the text size; under 15 seconds it turns red.
        if (seconds < 15) {
            fontColor = Color.RED;
            shadowColor = 0xffa00000;
            shadowRadius = 0.3f * textSize;
        } else if (seconds < 30) {
            fontColor = Color.YELLOW;
            shadowColor = 0xffa0a000;
            shadowRadius = 0.2f * textSize;
        } else {
            fontColor = Color.WHITE;
            shadowColor = Color.BLACK;
            shadowRadius = 0.1f * textSize;
        }
        ViewUtils.setShadow(timeView, shadowRadius, 0, 0, shadowColor);
        timeView.setTextColor(fontColor);
        timeView.setText(AppHelper.formatTime(seconds));
    }

    /**
     * Receives board selection events, shows the word being traced and judges submitted words.
     */
    class FieldController extends SelectionTouchHandler {
        FieldController(Board board, FieldView view) {
            super(board, view);
        }

        @Override
        protected void onWordChanged(String currentWord) {
            // Stops any running found or fade animation so the new word is visible at once.
            currentWordView.clearAnimation();
            if (currentWord == null) {
                currentWordView.setBackgroundResource(android.R.color.transparent);
            } else {
                currentWordView.setBackgroundResource(R.drawable.textback);
                // Padding is derived from the view's current height, e.g. height 60 gives 10 px
                // vertical and 20 px horizontal.
                int height = currentWordView.getHeight();
                int padding = height / 6;
                currentWordView.setPadding(2 * padding, padding, 2 * padding, padding);
            }

            foundWordAnimation.reset();
            currentWordView.setTextColor(Color.WHITE);

            // While a hint is active and the traced word matches the hint over the revealed length
            // (wordCursor.size()), the rest of the hint is shown masked; any other word is shown
            // plainly.
            if (currentWord != null && hintWord != null) {
                int hintLength = wordCursor.size();
                String curWordPrefix = currentWord.substring(0, Math.min(hintLength, currentWord.length()));
                if (hintWord.startsWith(curWordPrefix)) {
                    currentWordView.setText(buildMaskedWord(currentWord));
                } else {
                    currentWordView.setText(fonts.apply(currentWord));
                }
            } else {
                currentWordView.setText(fonts.apply(currentWord));
            }
        }

        /**
         * Builds colored markup: typed letters in white, then the revealed hint letters not yet
         * typed in gray, then a dot for each hidden letter. With a 5-letter hint, 3 revealed
         * letters and 1 typed, this yields 1 white letter, 2 gray letters and 2 dots; a word
         * longer than the hint adds nothing after its own letters.
         */
        private CharSequence buildMaskedWord(String currentWord) {
            StringBuilder sb = new StringBuilder();
            int i = 0;
            for (; i < currentWord.length(); i++) {
                sb.append("<font color='#ffffff'>");
                sb.append(fonts.apply(String.valueOf(currentWord.charAt(i))));
                sb.append("</font>");
            }
            for (; i < wordCursor.size(); i++) {
                sb.append("<font color='#a0a0a0'>");
                sb.append(fonts.apply(String.valueOf(hintWord.charAt(i))));
                sb.append("</font>");
            }
            for (; i < hintWord.length(); i++) {
                sb.append("<font color='#808080'>&#x25CF;</font>");
            }
            return Html.fromHtml(sb.toString());
        }

        @Override
        protected void onWordSubmitted(String currentWord) {
            boolean allowed;
            int color;

            // Three outcomes: a new valid word in time is scored in the primary color, a repeat
            // gets the secondary color, a valid word after time-up gets black, and a word not in
            // the list is recorded as unaccepted in the error color.
            if (allWords.contains(currentWord)) {
                if (!timeUp) {
                    if (acceptWord(currentWord)) {
                        allowed = true;
                        color = colors.getPrimaryColor();
                    } else {
                        allowed = false;
                        color = colors.getSecondaryColor();
                    }
                } else {
                    allowed = false;
                    color = Color.BLACK;
                }
            } else {
                unacceptedWords.add(currentWord);
                allowed = false;
                color = colors.getErrorColor();
            }

            currentWordView.setText(fonts.apply(currentWord));
            currentWordView.setTextColor(color);
            // Accepted words float away without a backdrop; rejected ones keep the backdrop and
            // fade in place.
            if (allowed) {
                currentWordView.setBackgroundColor(Color.TRANSPARENT);
                currentWordView.startAnimation(foundWordAnimation);
            } else {
                currentWordView.setBackgroundResource(R.drawable.textback);
                currentWordView.startAnimation(fadeOutAnimation);
            }

            // Finding every word ends the round early as a completed game.
            if (foundWords.size() == allWords.size()) {
                finishGame(false);
            }

            // Feeds the 2-second quiet period before checkHintAvailability offers a hint.
            lastAttemptMillis = getElapsedMillis();
        }

        @Override
        public BitHistory getPendingSelection() {
            return wordCursor;
        }
    }

    /**
     * Returns false for a repeated word without changing anything. Otherwise it stamps the find
     * time, scores the word, extends the limit in extended timed mode and clears the hint when the
     * hinted word was found.
     */
    private boolean acceptWord(String currentWord) {
        if (!foundWords.add(currentWord)) {
            return false;
        }

        lastWordFoundMillis = getElapsedMillis();
        // Hides the offered hint after a find unless hints are set to always.
        if (getArgument().getHintMode() != Properties.HintMode.ALWAYS) {
            hintButton.hide();
        }
        boolean isHint = currentWord.equals(hintWord);
        ScoreCalculator calc = ScoreCalculator.getInstance();
        int scoreDiff = calc.scoreOrHalf(currentWord, isHint);
        score += scoreDiff;
        // With an extended limit each point adds one second, e.g. a 4-point word adds 4000 ms and
        // the display updates at once.
        if (isTimedMode() && getArgument().getTimeLimit().extended) {
            totalMillis += scoreDiff * 1000L;
            updateTimeView();
        }
        extraScoreView.setText(getString(R.string.plus_score, scoreDiff));
        extraScoreView.startAnimation(extraScoreAnimation);
        colors.vibrateLong(this);
        refreshFoundWords();

        if (currentWord.equals(hintWord)) {
            hintWord = null;
            wordCursor = null;
            wordCountView.clearHighlight();
        }
        return true;
    }

    /**
     * timeUp is set before finishGame, so submissions after this point are not scored; both the
     * task and timer are cancelled so no further tick runs.
     */
    private void checkTimeUp() {
        if (!timeUp && timer != null) {
            if (getElapsedMillis() >= totalMillis) {
                timeView.setText(AppHelper.formatTime(0));
                timeUp = true;
                tickTask.cancel();
                timer.cancel();
                finishGame(false);
            }
        }
    }

    /**
     * Runs on every tick. The first part resets rewarded videos for players who are not ad-free,
     * have hints enabled, hold at most one hint and have no video in progress, at most once every
     * 15 seconds of game time; with the wifi-only preference the permission check must pass too.
     * The timestamp moves even when the reset is skipped.
     */
    private void checkHintAvailability() {
        boolean adFree = isAdFree();

        long elapsed = getElapsedMillis();

        int hints = prefs.getNumberOfHints();
        if (!adFree && hintsEnabled() && !rewardedVideoHelper.isBusy() &&
                hints <= 1 && (elapsed - videoLoadedAtMillis) > 15 * 1000) {
            if (!prefs.isHintWifiOnly() || PermissionChecker.isGranted(this)) {
                resetAds();
            }
            videoLoadedAtMillis = elapsed;
        }

        // The second part offers a hint only when the player is not tracing, has made no attempt
        // for 2 seconds, has found no word for the hint interval, no hint is shown or active, and
        // a hint can be paid for by ad-free play, a stored hint or a video in progress.
        if (hintsEnabled() && !fieldController.isSelecting() &&
                (elapsed - lastAttemptMillis) > 2000 &&
                (elapsed - lastWordFoundMillis) > getHintIntervalMillis() &&
                !hintButton.isShowingHint() && hintWord == null &&
                (adFree || (hints > 0 || rewardedVideoHelper.isBusy()))) {
            // The button's mode tells how the hint is paid: nothing when ad-free, a stored count
            // when hints remain, else a video.
            if (adFree) {
                hintButton.show(HintButton.HintMode.NOTHING);
            } else {
                hintButton.show(hints > 0 ? HintButton.HintMode.NUMBER : HintButton.HintMode.VIDEO);
            }
        }
    }

    /**
     * Waiting time before a hint is offered, shorter as time runs low and divided by the hint
     * mode: e.g. 25 s left gives 10 s, and with OFTEN that is 10000 / 2 = 5000 ms; untimed games
     * with ALWAYS wait 20000 / 10 = 2000 ms.
     */
    private long getHintIntervalMillis() {
        long secondsLeft;
        if (isTimedMode()) {
            long totalMillisLeft = getRemainingMillis();
            if (totalMillisLeft < 15 * 1000) {
                secondsLeft = 5;
            } else if (totalMillisLeft < 30 * 1000) {
                secondsLeft = 10;
            } else if (totalMillisLeft < 60 * 1000) {
                secondsLeft = 15;
            } else {
                secondsLeft = 20;
            }
        } else {
            secondsLeft = 20;
        }

        long factor;
        switch (getArgument().getHintMode()) {
            case OFTEN:
                factor = 2;
                break;
            case ALWAYS:
                factor = 10;
                break;
            default:
                factor = 1;
                break;
        }
        return secondsLeft * 1000 / factor;
    }

    /**
     * Asks first when the confirmation preference is on; otherwise giving up ends the round as
     * completed, so its result is saved.
     */
    private void confirmGiveUp() {
        if (prefs.isGiveUpConfirmation()) {
            dialog = Dialogs.showGiveUpDialog(this);
        } else {
            finishGame(false);
        }
    }

    /**
     * Picks a hint word that is not yet found; when the picker returns null the call ends without
     * spending a hint. Players who are not ad-free spend one stored hint, and with none left they
     * get the rewarded dialog or restoreAds instead.
     */
    private void useHint() {
        boolean adFree = isAdFree();

        if (adFree || prefs.getNumberOfHints() > 0) {
            hintWord = wordPicker.pickRandomWord(allWords, foundWords);
            if (hintWord == null) {
                return;
            }
            if (!adFree) {
                prefs.addNumberOfHints(-1);
            }

        } else {
            if (prefs.isShowRewardedDialog()) {
                Dialogs.showRewardedDialog(GameActivity.this);
            } else {
                restoreAds();
            }
            return;
        }

        prepareHintWord();

        // Makes sure the full count view is shown, since it highlights the hinted word's length.
        if (wordCountView.getVisibility() != View.VISIBLE) {
            toggleWordCount(false);
        }
        fieldView.invalidate();
        hintButton.invalidate();
        hintButton.hide();
    }

    /**
     * Builds the hint cursor from the first stored path of the hint word, rewinds it by an amount
     * that grows with the word length (e.g. a 5-letter word gets 2 undo calls), then replays it
     * once per recorded quarter turn, the same step rotateField takes on each rotation. hintWord
     * must be non-null and present in the word lists.
     */
    private void prepareHintWord() {
        wordCursor = new BitHistory(getArgument().getWordLists().get(hintWord).get(0));

        // Shorten the revealed path depending on the word length
        int drawsUntilEnd;
        switch (hintWord.length()) {
            case 2:
            case 3:
                drawsUntilEnd = 1;
                break;
            case 4:
            case 5:
            case 6:
                drawsUntilEnd = 2;
                break;
            default:
                drawsUntilEnd = 3;
        }

        for (int i = 0; i < drawsUntilEnd; i++) {
            wordCursor.undo();
        }
        for (int i = 0; i < rotateNumber; i++) {
            wordCursor.replay();
        }

        wordCountView.setHighlightedLength(hintWord.length());
    }

    /**
     * The default click toggles the menu; a give-up, rotate or pause preference swaps in that
     * action and its icon.
     */
    private void setupMenuButton(int id, String pref) {
        RoundedRectImageButton button = findViewById(id);
        button.setTheme(theme.getButtonTheme());

        GuardedClickListener clickListener = new GuardedClickListener() {
            @Override
            protected void onAccepted(View v) {
                dispatcher.getMenu().toggle();
            }
        };
        int image;
        if (pref.equals(getString(R.string.giveupPrefValue))) {
            image = R.drawable.iksz;
            clickListener = new GuardedClickListener() {
                @Override
                protected void onAccepted(View v) {
                    confirmGiveUp();
                }
            };
        } else if (pref.equals(getString(R.string.rotatePrefValue))) {
            image = R.drawable.rotate;
            clickListener = new GuardedClickListener() {
                @Override
                protected void onAccepted(View v) {
                    onRotateTapped();
                }
            };
        } else if (pref.equals(getString(R.string.pausePrefValue))) {
            image = R.drawable.pause_button;
            clickListener = new GuardedClickListener() {
                @Override
                protected void onAccepted(View v) {
                    openPause();
                }
            };
        } else { // menu
            image = R.drawable.menu_corner;
        }

        button.setImage(image);
        button.setOnClickListener(clickListener);
    }

    private String buildFoundWordsText() {
        StringBuilder sb = new StringBuilder();
        for (String word : foundWords) {
            if (sb.length() != 0) appendSeparator(sb);
            appendWord(sb, word);
        }
        return sb.toString();
    }

    /**
     * Requires foundWords to be ordered by length so equal lengths sit together. Each new length
     * opens a small colored length label and words of the same length are joined by separators,
     * e.g. AB, CD then XYZ yields the label 2, AB, CD, then the label 3 and XYZ.
     */
    private String buildFoundWordsHtml() {
        String shadeColorString = ColorUtil.toHex(ColorUtil.shade(theme.primaryColor, 30));
        StringBuilder sb = new StringBuilder();
        int lastLength = 0;
        for (String word : foundWords) {
            int length = word.length();
            if (lastLength != 0 && length == lastLength) {
                appendSeparator(sb);
            } else {
                if (sb.length() != 0) {
                    sb.append(" ");
                }
                sb.append("<small><small><b><font color='#");
                sb.append(shadeColorString);
                sb.append("'>");
                sb.append(length);
                sb.append("</font></b></small></small>&#xA0;");
                lastLength = length;
            }
            appendWord(sb, word);
        }
        return sb.toString();
    }

    private void appendSeparator(StringBuilder sb) {
        sb.append(fonts.getSuffix());
        sb.append(" ");
        sb.append(fonts.getPrefix());
    }

    private void appendWord(StringBuilder sb, String word) {
        sb.append(fonts.getName());
        sb.append(fonts.apply(word));
        sb.append(fonts.getLabel());
    }

    /**
     * Saves the round and clears running before finishing, so the following onPause does not save
     * it again; the pause screen receives the same argument.
     */
    private void openPause() {
        saveProgress();
        running = false;
        startActivityWithExtra(PauseActivity.class, getArgument());
        finish();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Keys written here must match those read in onRestoreInstanceState; elapsed time is
        // stored as the current total, not the stale field.
        writeStringSet(outState, "foundWords", foundWords);
        writeStringSet(outState, "unacceptedWords", unacceptedWords);
        writeInt(outState, "score", score);
        writeLong(outState, "totalMillis", totalMillis);
        writeLong(outState, "elapsedMillis", getElapsedMillis());
        writeInt(outState, "rotateNumber", rotateNumber);
        writeString(outState, "hintWord", hintWord);
        writeBoolean(outState, "rewardedVideoLoaded", rewardedVideoHelper.isBusy());
        writeLong(outState, "elapsedMillisAtVideoLoading", videoLoadedAtMillis);
        writeLong(outState, "elapsedMillisAtLastWordFound", lastWordFoundMillis);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        foundWords.clear();
        foundWords.addAll(readStringList(savedInstanceState, "foundWords"));
        unacceptedWords.clear();
        unacceptedWords.addAll(readStringList(savedInstanceState, "unacceptedWords"));
        score = readInt(savedInstanceState, "score");
        elapsedMillis = readLong(savedInstanceState, "elapsedMillis");
        totalMillis = readLong(savedInstanceState, "totalMillis");
        rotateNumber = readInt(savedInstanceState, "rotateNumber");
        // The board is rebuilt from the unrotated argument board before applying the stored count,
        // so rotations are not stacked on a board that may already be turned.
        fieldController.setBoard(new Board(getArgument().getBoard()));
        applyRotations();
        hintWord = readString(savedInstanceState, "hintWord");
        if (hintWord != null) {
            prepareHintWord();
        }
        rewardedVideoHelper.setBusy(readBoolean(savedInstanceState, "rewardedVideoLoaded"));
        videoLoadedAtMillis = readLong(savedInstanceState, "elapsedMillisAtVideoLoading");
        lastWordFoundMillis = readLong(savedInstanceState, "elapsedMillisAtLastWordFound");

        // Restarts the 2-second quiet period so a hint is not offered the moment the screen
        // returns.
        lastAttemptMillis = elapsedMillis;
        super.onRestoreInstanceState(savedInstanceState);
    }

    private void applyRotations() {
        for (int i = 0; i < rotateNumber; i++) {
            fieldController.getBoard().rotate();
        }
    }

    private void rotateField() {
        fieldController.clearAll();
        if (wordCursor != null) {
            wordCursor.replay();
        }
        // Counts quarter turns modulo 4, e.g. from 3 the next turn gives 0.
        rotateNumber = (rotateNumber + 1) % 4;
        fieldView.invalidate();
    }

    /**
     * show = true brings back the compact count button and hides the full view; false does the
     * reverse, and the choice is stored as a preference. The slide animations are built on first
     * use because they need the view's laid-out height.
     */
    private void toggleWordCount(boolean show) {
        if (wordCountShowAnimation == null) {
            int height = wordCountView.getHeight();
            TranslateAnimation show1 = new TranslateAnimation(0, 0, -height, 0);
            show1.setFillAfter(true);
            wordCountShowAnimation = new AnimationSet(true);
            wordCountShowAnimation.addAnimation(show1);
            wordCountShowAnimation.addAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_in));
            wordCountShowAnimation.setDuration(300);

            TranslateAnimation hide0 = new TranslateAnimation(0, 0, 0, -height);
            hide0.setFillAfter(true);
            wordCountHideAnimation = new AnimationSet(true);
            wordCountHideAnimation.addAnimation(hide0);
            wordCountHideAnimation.addAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_out));
            wordCountHideAnimation.setDuration(300);
        }

        prefs.putBoolean(getString(R.string.simpleWordCountButtonKey), show);

        wordCountButton.startAnimation(show ? wordCountShowAnimation : wordCountHideAnimation);
        wordCountButton.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        wordCountView.startAnimation(show ? wordCountHideAnimation : wordCountShowAnimation);
        wordCountView.setVisibility(show ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * Shows the compact button when the full view is visible and the full view otherwise.
     */
    private void toggleWordCountFromButton() {
        boolean show = wordCountView.getVisibility() == View.VISIBLE;
        toggleWordCount(show);
    }

    @Override
    protected ActivityDelegate getBackgroundImage() {
        return (prefs.isSolidBackground())
                ? new SolidBackground(0xff1a1a1a)
                : new StaticBackground(true);
    }

    /**
     * A game is ad-free if the app is, or if this particular game was started as ad-free.
     */
    @Override
    public boolean isAdFree() {
        return super.isAdFree() || getArgument().isAdFreeGame();
    }

    @Override
    public void onBackPressed() {
        // The dispatcher consumes back first, e.g. to close the menu; otherwise confirming the
        // dialog quits without saving a result.
        if (dispatcher.handleBack()) {
            return;
        }

        dialog = Dialogs.showFinishDialog(this, getArgument().hasMultipleRounds(),
                new DialogClickListener(this) {
            @Override
            public void onConfirm(DialogInterface dialog, int which) {
                finishGame(true);
            }
        });
    }

    /**
     * A null time limit marks an untimed game, which all time display and time-up logic skip.
     */
    public boolean isTimedMode() {
        return getArgument().getTimeLimit() != null;
    }

    /**
     * Gives the slide-out menu the same four actions the side buttons can be set to.
     */
    @Override
    public void addMenuItems(final MenuBuilder menu) {
        menu.addItem(R.string.wordCount, R.drawable.ic_menu_info_details,
                () -> toggleWordCountFromButton());
        menu.addItem(R.string.pause, R.drawable.ic_menu_pause,
                () -> openPause());
        menu.addItem(R.string.rotate, R.drawable.ic_menu_rotate,
                () -> onRotateTapped());
        menu.addItem(R.string.give_up, R.drawable.ic_menu_close_clear_cancel,
                () -> confirmGiveUp());
    }
}
