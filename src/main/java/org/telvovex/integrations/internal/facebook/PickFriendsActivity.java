/*
 * Shows a Facebook friend picker and returns the chosen friends' ids to the calling activity. The
 * layout and the fragment's container id are looked up by resource name at runtime. The fragment
 * is created from the launching intent's extras on first creation and found again after
 * recreation. onStart gives it the active session and loads the friend list. Choosing Done yields
 * RESULT_OK, and a picker error or failed load yields RESULT_CANCELED.
 */
package org.telvovex.integrations.internal.facebook;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.facebook.FacebookException;
import com.facebook.Session;
import com.facebook.model.GraphUser;
import com.facebook.widget.FriendPickerFragment;
import com.facebook.widget.PickerFragment;

import java.util.List;

public class PickFriendsActivity extends FragmentActivity {
    FriendPickerFragment friendPickerFragment;

    /**
     * The exception is not passed on; the caller only sees a cancelled result.
     */
    private void onError(Exception error) {
        setResult(Activity.RESULT_CANCELED);
        finish();
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // screen ========================================================================================
        String package_name = getApplication().getPackageName();
        Resources resources = getApplication().getResources();
        
        int activity_id = resources.getIdentifier("pick_friends_activity", "layout", package_name);
        
        // setup the basic UI
        setContentView(activity_id);
        
        // try get fragment ===================================================================
        int fragment_id = resources.getIdentifier("friend_picker_fragment", "id", package_name);
        
        FragmentManager fm = getSupportFragmentManager();
        // A null bundle means first creation; after recreation the FragmentManager has already
        // restored the fragment, so adding another would place a second picker in the same
        // container.
        if (savedInstanceState == null) {
            Bundle args = getIntent().getExtras();
            friendPickerFragment = new FriendPickerFragment(args);
            fm.beginTransaction().add(fragment_id, friendPickerFragment).commit();
        } else {
            friendPickerFragment = (FriendPickerFragment) fm.findFragmentById(fragment_id);
        }

        friendPickerFragment.setOnErrorListener(new PickerFragment.OnErrorListener() {
            @Override
            public void onError(PickerFragment<?> fragment, FacebookException error) {
                PickFriendsActivity.this.onError(error);
            }
        });
        
        // Set the listener to handle the case where the user selects a
        // friend.
        friendPickerFragment.setOnDoneButtonClickedListener(new PickerFragment.OnDoneButtonClickedListener()
        {
            @Override
            public void onDoneButtonClicked(PickerFragment<?> fragment)
            {
                // Ids are joined in selection order, comma-separated, e.g. ids "12" and "34" give
                // "12,34"; null users and empty ids are skipped, so "" then "5" gives "5".
                List<GraphUser> selection = friendPickerFragment.getSelection();
                
                if (selection.isEmpty() == false)
                {
                    String uids = "";
                    
                    for (GraphUser graphUser : selection)
                    {
                        if (graphUser != null)
                        {
                            String uid = graphUser.getId();
                            
                            if (uid.equals("") == false)
                            {
                                // The comma goes in only once something has been appended, so the
                                // list never starts with a comma.
                                if (uids.equals("") == false)
                                    uids += ",";
                                
                                uids += uid;
                            }
                        }
                    }
                    
                    Intent data = new Intent();
                    
                    data.putExtra("ids", uids);
                    // Applied after "ids", so an incoming extra with that key would replace the
                    // joined list.
                    data.putExtras(getIntent());
                    
                    setResult(Activity.RESULT_OK, data);
                }
                else
                    setResult(Activity.RESULT_OK, null);
                
                finish();
            }
        });
    }
    
    @Override
    protected void onStart() {
        super.onStart();
        // Any exception from setting the session or loading ends the activity as cancelled.
        try {
          friendPickerFragment.setSession(Session.getActiveSession());
          friendPickerFragment.loadData(false);
        } catch (Exception ex) {
            onError(ex);
        }
    }
}
