/*
 * Forwards the lifecycle, activity-result, permission and back-button events of a Cocos2d-x game
 * activity to the static BaseIntegration dispatcher, and keeps the system bars hidden in sticky
 * immersive mode. onCreate installs a visibility listener and hides the bars. onResume and
 * onWindowFocusChanged hide them again, and the listener re-hides them two seconds after they
 * reappear, using the handler made during onCreate. Back presses go to BaseIntegration first, and
 * otherwise raise an exit confirmation dialog built from string resources looked up by name.
 */
package org.telvovex.integrations;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public abstract class GameActivity extends Cocos2dxActivity
{
    /**
     * Created in prepareNavigationBarAPI_19 on the thread running onCreate, so delayed re-hide
     * tasks run on that thread; while it is null the listener skips re-hiding.
     */
    private Handler mHideHandler = null;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        Cocos2dxGLSurfaceView view = getView();

        // The view can be absent, so the EGL setting is skipped rather than dereferencing null.
        if (view != null)
            internalSetPreserveEGLContextOnPause(view, true);

        // Integrations start only after the base activity has set up the GL view, and before the
        // bars are first hidden.
        BaseIntegration.activityOnCreate(savedInstanceState, this);

        prepareNavigationBar();

        hideNavigationBar();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        BaseIntegration.activityOnNewIntent(intent);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        BaseIntegration.onSaveInstanceState(outState);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // True means an integration consumed the result, so the base class only sees results that
        // none of them claimed.
        if (!BaseIntegration.onActivityResult(requestCode, resultCode, data))
            super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        BaseIntegration.activityOnStart();
    }

    @Override
    protected void onStop()
    {
        // On the way down, integrations are notified before the base class stops, pauses or
        // destroys. On the way up, they are notified after the base class has started or resumed.
        BaseIntegration.activityOnStop();
        super.onStop();
    }

    @Override
    protected void onPause()
    {
        BaseIntegration.activityOnPause();
        super.onPause();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        BaseIntegration.activityOnResume();

        // Coming back from the background can bring the bars back, so they are hidden again on
        // every resume.
        hideNavigationBar();
    }

    @Override
    protected void onDestroy()
    {
        BaseIntegration.activityOnDestroy();
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int i_RequestCode, String[] i_Permissions, int[] i_GrantResults)
    {
        BaseIntegration.onRequestPermissionsResult(i_RequestCode, i_Permissions, i_GrantResults);

        super.onRequestPermissionsResult(i_RequestCode, i_Permissions, i_GrantResults);
    }

    @Override
    public void onBackPressed()
    {
        // True means an integration handled the back press, so no dialog is shown.
        if (BaseIntegration.onBackPressed())
            return;

        try {
            final Resources res = this.getResources();

            // Ids are looked up by name at run time. A missing name gives id 0, getString then
            // throws Resources.NotFoundException, and the catch below finishes the activity
            // instead of asking.
            String prompt = getString(res.getIdentifier("promt_exit", "string", this.getPackageName()));
            // The positive button finishes the activity.
            String yes = getString(res.getIdentifier("promt_exit_yes", "string", this.getPackageName()));
            String no = getString(res.getIdentifier("promt_exit_no", "string", this.getPackageName()));
            String title = getString(res.getIdentifier("app_name", "string", this.getPackageName()));

            // The dialog uses the context and owner activity held by BaseIntegration rather than
            // this; a null negative listener just dismisses it.
            AlertDialog.Builder builder = new AlertDialog.Builder(BaseIntegration.getContext());

            builder.setPositiveButton(yes, new DialogInterface.OnClickListener()
            {
                public void onClick(DialogInterface dialog, int which)
                {
                    if (BaseIntegration.getActivity() != null)
                        BaseIntegration.getActivity().finish();
                }
            });

            builder.setNegativeButton(no, null);
            builder.setMessage(prompt);
            builder.setTitle(title);

            Dialog dialog = builder.create();

            dialog.setOwnerActivity(BaseIntegration.getActivity());
            dialog.show();
        }
        catch (Exception e) {
            // Any failure while building or showing the dialog exits without asking. The
            // BaseIntegration activity is finished if it is set; otherwise default back handling
            // runs.
            if (BaseIntegration.getActivity() != null)
                BaseIntegration.getActivity().finish();
            else
                super.onBackPressed();
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void internalSetPreserveEGLContextOnPause(Cocos2dxGLSurfaceView i_View, boolean i_PreserveContext)
    {
        // Asks the GL surface to keep its EGL context across pause, so engine GL resources can
        // survive onPause instead of being recreated.
        i_View.setPreserveEGLContextOnPause(i_PreserveContext);
    }

    public void onWindowFocusChanged(boolean i_HasFocus)
    {
        super.onWindowFocusChanged(i_HasFocus);

        // Runs on focus loss as well as focus gain, so the bars are hidden again when focus
        // returns from a dialog.
        hideNavigationBar();
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void prepareNavigationBarAPI_19() {
        mHideHandler = new Handler();

        View decorView = getView();

        // Listener and flags are set on the GL view from getView. If it is null, no listener is
        // installed and the bars are not re-hidden automatically.
        if (decorView != null) {
            decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                @Override
                public void onSystemUiVisibilityChange(int i_Visibility) {
                    // 0 means no hide flag is set, so the bars are showing.
                    if (i_Visibility == 0) {
                        if (mHideHandler != null) {
                            // Each reveal schedules its own re-hide 2000 ms later, so several
                            // quick reveals queue several tasks.
                            mHideHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    hideNavigationBar();
                                }
                            }, 2000);
                        }
                    }
                }
            });
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void hideNavigationBarAPI_19() {
        View decorView = getView();

        if (decorView != null) {
            // Sticky immersive mode: a swipe shows the bars briefly over the content, and the
            // LAYOUT flags keep the content laid out full screen so it does not move when they
            // appear.
            decorView.setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LOW_PROFILE
            );
        }
    }

    private void prepareNavigationBar() {
        // Any Exception from the KitKat-level calls is swallowed so the activity still runs, just
        // without immersive mode.
        try {
            prepareNavigationBarAPI_19();
        }
        catch (Exception e) {
        }
    }

    private void hideNavigationBar() {
        try {
            hideNavigationBarAPI_19();
        }
        catch (Exception e) {
        }
    }
}
