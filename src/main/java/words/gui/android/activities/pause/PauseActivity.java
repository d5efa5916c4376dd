/*
 * Pause screen for a SavedGame passed as the activity argument. It colours the header and the
 * pause image, shows the board and the remaining time, and schedules ads. Resume continues the
 * game or goes to the pre-game screen, then clears the stored saved game. Back and the exit menu
 * item both leave the app.
 */
package words.gui.android.activities.pause;

import android.os.Bundle;
import android.view.View;

import app.ui.AppHelper;
import app.ui.BoardSizes;
import app.ui.GuardedClickListener;
import app.ui.StaticBackground;

import app.ui3.ArgActivity;

import app.menu.MenuBuilder;

import app.activity.ActivityDelegate;
import app.util.ActivityUtil;

import words.gui.android.R;
import words.gui.android.activities.TimeLimit;
import words.gui.android.activities.game.GameActivity;
import words.gui.android.activities.game.SavedGame;
import words.gui.android.activities.pregame.PreGameActivity;
import words.gui.android.util.Properties;
import words.gui.android.views.GameInfoHeaderView;

public class PauseActivity extends ArgActivity<SavedGame> {

    @Override protected ActivityDelegate getBackgroundImage() { return new StaticBackground(); }

    /**
     * Ads stay off if the app is ad-free or this game was flagged ad-free.
     */
    @Override public boolean isAdFree() { return super.isAdFree() || getArgument().isAdFreeGame(); }

    @Override protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.activity_pause);
		
		handleEvent(R.id.menuButton, R.id.menuContainer);		
        
		final SavedGame saved = getArgument();
		final Properties properties = Properties.getInstance(this);
		
		final int color;
		// Multi-round games take the colour for the current round's index; single games use the
		// theme colour.
		if (saved.hasMultipleRounds())
			color = AppHelper.getInstance().getColor(saved.getCurrentIndex()).primaryColor;
		else
			color = properties.getColorTheme().primaryColor;
		
		final TimeLimit timeLimit;
		// With saved state the remaining seconds are shown, keeping the extended flag: total
		// 180000 ms and elapsed 45500 ms give 134500 / 1000 = 134 after truncation. Without saved
		// state the full limit shows, and a null limit stays null.
		if (saved.getTimeLimit() != null) {
			if (saved.hasSavedState())
				timeLimit = new TimeLimit((int)((saved.getTotalMillis() - saved.getElapsedMillis()) / 1000), saved.getTimeLimit().extended);
			else
				timeLimit = saved.getTimeLimit();
		} else
			timeLimit = null;
		
		((GameInfoHeaderView)findViewById(R.id.headerLayout))
		    .populate(R.drawable.pause, R.string.pause, color, BoardSizes.indexOf(saved.getBoard()), timeLimit);
		
		applyScreenFlags(AppHelper.getInstance().darken(color));

		scheduleInterstitial(R.string.admob_ad_unit_id_inters_pause, properties.getStatistics().interval);
		showAdBanner(R.string.admob_ad_unit_id_banner_pause);
		
		findViewById(R.id.resumeButton).setOnClickListener(new GuardedClickListener() {
			@Override protected void onAccepted(View v) {
				// Saved state means play was under way, so the game resumes directly; otherwise
				// the round had not begun and goes through the pre-game screen.
				if (saved.hasSavedState())
					startActivityWithExtra(GameActivity.class, saved);
				else
					startActivityWithExtra(PreGameActivity.class, saved);
				
				// Cleared once the game is handed on, so the menu will not reopen this pause
				// screen on its next start.
				properties.clearSavedGame();
				finish();
			}
		});
		
		((PauseImageView)findViewById(R.id.pauseImage)).setColor(color);
    }
	
	@Override 
	public void onBackPressed() {
        if (dispatcher.handleBack()) return;
		
		ActivityUtil.exitApp(this);
	}
	
	@Override
	public void addMenuItems(MenuBuilder menu) {
		menu.addItem (R.string.exit,  R.drawable.ic_menu_home,    () -> quitGame() );
	}
	
	private void quitGame() {
		ActivityUtil.exitApp(this);
	}
}
