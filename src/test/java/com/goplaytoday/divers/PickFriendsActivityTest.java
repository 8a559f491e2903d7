/*
 * Robolectric test for PickFriendsActivity started with a "request" extra of "gift". It checks
 * that a FriendPickerFragment fills the container, that recreating the activity keeps exactly one
 * of them, and that pressing Done with nobody picked returns RESULT_OK with no result intent and
 * finishes.
 */
package com.goplaytoday.divers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.facebook.widget.FriendPickerFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.telvovex.integrations.internal.facebook.PickFriendsActivity;

@RunWith(RobolectricTestRunner.class)
public class PickFriendsActivityTest {
    private static final int CONTAINER = R.id.friend_picker_fragment;

    @Test
    public void pickerFragmentIsAddedOnceAndDoneWithNoFriendsReturnsOkWithoutData() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PickFriendsActivity.class).putExtra("request", "gift");
        ActivityController<PickFriendsActivity> controller = Robolectric.buildActivity(PickFriendsActivity.class, intent).setup();
        assertTrue(controller.get().getSupportFragmentManager().findFragmentById(CONTAINER) instanceof FriendPickerFragment);

        // After recreation the fragment is restored rather than added a second time, which the
        // child count of 1 confirms.
        controller.recreate();
        PickFriendsActivity activity = controller.get();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(CONTAINER) instanceof FriendPickerFragment);
        assertEquals(1, ((ViewGroup) activity.findViewById(CONTAINER)).getChildCount());

        // Done is pressed with nobody picked.
        activity.findViewById(com.facebook.android.R.id.com_facebook_picker_done_button).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertNull(shadowOf(activity).getResultIntent());
        assertTrue(activity.isFinishing());
    }
}
