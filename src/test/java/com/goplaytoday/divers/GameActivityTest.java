/*
 * Robolectric tests for the divers game activity: the back button opens an exit prompt, and the
 * activity keeps the system bars hidden in immersive mode. The hide test uses only create(), and
 * it moves time with the main looper's idleFor, so the re-hide delay is measured on the looper's
 * clock.
 */
package com.goplaytoday.divers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {
    /**
     * The three flags that together hide the bars; checks mask with this value so that other
     * visibility bits do not matter.
     */
    private static final int HIDDEN = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

    @Test
    public void backShowsTheExitPromptWhosePositiveButtonFinishes() {
        divers activity = Robolectric.buildActivity(divers.class).setup().get();

        activity.onBackPressed();
        AlertDialog prompt = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        assertEquals("Do you want to leave the game?", shadowOf(prompt).getMessage());
        assertEquals("Game", shadowOf(prompt).getTitle());
        assertEquals("Yes", prompt.getButton(DialogInterface.BUTTON_POSITIVE).getText());
        assertEquals("No", prompt.getButton(DialogInterface.BUTTON_NEGATIVE).getText());

        // No closes the prompt without finishing the activity; the looper is drained so the
        // dismissal takes effect before the asserts.
        prompt.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(prompt.isShowing());
        assertFalse(activity.isFinishing());

        // A second back press builds a fresh prompt, and its Yes button finishes the activity.
        activity.onBackPressed();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void systemBarsAreHiddenOnCreateAndAgainTwoSecondsAfterTheyShow() {
        // create() alone is enough for the bars to be hidden.
        divers activity = Robolectric.buildActivity(divers.class).create().get();
        View view = activity.getView();
        assertEquals(HIDDEN, view.getSystemUiVisibility() & HIDDEN);

        view.setSystemUiVisibility(0);
        // Reports the bars as shown. After 1900 ms they are still visible and by 2100 ms they are
        // hidden again, so the delay falls between the two.
        view.dispatchSystemUiVisibilityChanged(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertEquals(0, view.getSystemUiVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(HIDDEN, view.getSystemUiVisibility() & HIDDEN);

        view.setSystemUiVisibility(0);
        // Regaining window focus hides the bars at once, without draining the looper.
        activity.onWindowFocusChanged(true);
        assertEquals(HIDDEN, view.getSystemUiVisibility() & HIDDEN);
    }
}
