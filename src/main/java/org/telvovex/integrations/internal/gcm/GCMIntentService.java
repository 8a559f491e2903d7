/*
 * Handles GCM callbacks: registration and unregistration results go to GCMCommonUtilities, while
 * errors and deleted-message counts are only logged and broadcast as text through displayMessage.
 * Incoming messages are read from intent extras, picking title and body by the device language
 * with English and plain-key fallbacks, then URL-decoded. A message flagged as an update notice is
 * dropped unless its new_version is above the installed versionCode. Each non-empty message
 * becomes a system notification that opens either this package's market page or the divers
 * activity.
 */
package org.telvovex.integrations.internal.gcm;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.media.RingtoneManager;
import android.net.Uri;
import android.util.Log;

import com.google.android.gcm.GCMBaseIntentService;
import com.goplaytoday.divers.divers;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLDecoder;
import java.util.Locale;

public class GCMIntentService extends GCMBaseIntentService {
	public GCMIntentService() {
		// The string is passed to GCMBaseIntentService as the sender ID.
		super("YOUR_GCM_SENDER_ID");
	}

    @Override
    protected void onRegistered(Context context, String registrationId) {
    	Log.i("GCMIntentService", "Device registered");
        GCMCommonUtilities.displayMessage(context, "From GCM: device successfully registered!");
    	try {
    		// Passes the new registration ID together with the previously cached token; exceptions
    		// are logged and swallowed so the callback always returns normally.
    		GCMCommonUtilities.register(new WeakReference<Context>(context), registrationId, GCMCommonUtilities.getCachedRegisteredToken(context));
    	} catch(Exception e) {
    		Log.e("GCMIntentService", "GCMIntentService.onRegistered error, e=" + e.toString());
    	}
    }

    @Override
    protected void onUnregistered(Context context, String registrationId) {
    	Log.i("GCMIntentService", "Device unregistered");
        GCMCommonUtilities.displayMessage(context, "From GCM: device successfully unregistered!");
    	try {
    		// Failures here are only logged, matching onRegistered.
    		GCMCommonUtilities.unregister(new WeakReference<Context>(context), registrationId);
    	} catch(Exception e) {
    		Log.e("GCMIntentService", "GCMIntentService.onUnregistered error, e=" + e.toString());
    	}
    }

    @Override
    protected void onMessage(Context context, Intent intent) {
    	
        if(intent != null) {
        	Log.i("GCMIntentService", "Received message");
        	
        	// Defaults survive if reading extras throws partway: an empty message suppresses the
        	// notification, and update_version 0 makes any update notice be skipped.
        	String message = "";
        	String title = "";
        	boolean is_new_update_msg = false;
        	int update_version = 0;
        	boolean title_from_msg = false;
        	
        	try {
        		// Prefer the localized key, then the English one, then the plain key
        		String langCode = getCurrentLanguage();
        		String title_key = "title_" + langCode;
        		// Example: locale "de" with only title_en and title present gives title_en; locale
        		// "en" without title_en falls straight to "title", since title_en was already
        		// found missing.
        		if(!intent.hasExtra(title_key)) {
        			title_key = "title_en";
        			if(langCode.equals("en") || !intent.hasExtra(title_key)) {
        				title_key = "title";
        			}
        		}
    			if(intent.hasExtra(title_key)) {
    				title = intent.getStringExtra(title_key);
    			}
    			// An empty or absent title falls back to the app_name string resource, which is
    			// not URL-decoded later because title_from_msg stays false.
    			if(title.equals("")) {
    				Resources resources = context.getResources();
            		title = resources.getString(resources.getIdentifier("app_name", "string", context.getPackageName()));
    			} else {
    				title_from_msg = true;
    			}
        		
        		langCode = getCurrentLanguage();
        		
        		String message_key = "message_" + langCode;
        		if(!intent.hasExtra(message_key)) {
        			message_key = "message_en";
        			if(langCode.equals("en") || !intent.hasExtra(message_key)) {
        				message_key = "message";
        			}
        		}
    			if(intent.hasExtra(message_key)) {
    				message = intent.getStringExtra(message_key);
    			}
        		if(intent.hasExtra("new_update_msg")) {
        			// Only the exact lowercase string "true" marks an update notice.
        			is_new_update_msg = intent.getStringExtra("new_update_msg").equals("true");
        		}
        		if(intent.hasExtra("new_version")) {
        			String new_version = intent.getStringExtra("new_version");
        			// A non-numeric version is logged and leaves update_version at 0, which causes
        			// the update notice to be skipped.
        			if(!new_version.equals("")) {
        				try {
        					update_version = Integer.parseInt(new_version);
        				} catch (NumberFormatException e) {
        					Log.e("GCMIntentService", "params (version) read error, e = " + e.toString());
        				}
        			}
        		}

        	} catch (Exception e) {
        		Log.e("GCMIntentService", "params read error, e = " + e.toString());
        	}

        	
        	if(is_new_update_msg) {
        		int v_code = getVersionCode(context);
            	// Example: installed versionCode 12 with new_version "12" is skipped, while "13"
            	// is shown; a lookup failure returns 0, so only versions above 0 get through.
            	if(v_code >= update_version) {
                    GCMCommonUtilities.displayMessage(context, "From GCM: you got message, but message skipped by app version! text='" + message + "'");
            		return;
            	}
        	}
        	
        	if(title_from_msg) {
	    		try {
	    			// URLDecoder turns '+' into a space and %XX sequences into UTF-8 characters; a
	    			// malformed escape throws IllegalArgumentException, caught below, leaving the
	    			// text undecoded.
	    			title = URLDecoder.decode(title, "UTF-8");
	    		} catch (UnsupportedEncodingException e) {
	    			Log.e("GCMIntentService", "encode... UnsupportedEncodingException, e = " + e.toString());
	    		} catch (Exception e) {
	    			Log.e("GCMIntentService", "encode... Exception, e = " + e.toString());
	    		}
        	}
    		try {
    			message = URLDecoder.decode(message, "UTF-8");
    		} catch (UnsupportedEncodingException e) {
    			Log.e("GCMIntentService", "encode... UnsupportedEncodingException, e = " + e.toString());
    		} catch (Exception e) {
    			Log.e("GCMIntentService", "encode... Exception, e = " + e.toString());
    		}
    		
            // The broadcast text is sent even when the message is empty, but only a non-empty
            // message raises a notification.
            GCMCommonUtilities.displayMessage(context, "From GCM: you got message! text='" + message + "'");
            if(!message.equals("")) {
            	
            	generateNotification(context, title, message, is_new_update_msg);
            }
        }
    }
    
    @Override
    protected void onDeletedMessages(Context context, int total) {
        Log.i("GCMIntentService", "Received deleted messages notification");
        
        String message = String.format(Locale.US, "From GCM: server deleted %1$d pending messages!", total);
        
        GCMCommonUtilities.displayMessage(context, message);
    }

    @Override
    public void onError(Context context, String errorId) {
        Log.i("GCMIntentService", "Received error: " + errorId);
        
        GCMCommonUtilities.displayMessage(context, String.format(Locale.US, "From GCM: error (%1$s).", errorId));
    }

    @Override
    protected boolean onRecoverableError(Context context, String errorId) {
        Log.i("GCMIntentService", "Received recoverable error: " + errorId);
        
        GCMCommonUtilities.displayMessage(context, String.format(Locale.US, "From GCM: recoverable error (%1$s).", errorId));
        
        return super.onRecoverableError(context, errorId);
    }
    

    /**
     * Builds and posts the notification; any exception in the process is logged and the
     * notification is silently dropped.
     */
    private static void generateNotification(Context context, String title, String message, boolean is_new_update_msg) {
        long when = System.currentTimeMillis();
        
        try {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            Resources resources = context.getResources();
            int iconID = resources.getIdentifier("icon", "drawable", context.getPackageName());
            // Math.random() is in [0,1), so the ID falls in 1000..5999, letting successive
            // notifications usually stack instead of replacing each other.
            int notificationId = (int) (Math.random() * 5000) + 1000;

        	Notification notification = new Notification(iconID, message, when);
        	
        	Intent notificationIntent;
        	
        	// Update notices open this package's market details page; other messages open divers,
        	// where CLEAR_TOP with SINGLE_TOP reuses an existing instance on top of the stack
        	// instead of stacking a new one.
        	if(is_new_update_msg) {
        		notificationIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
            } else {
	            notificationIntent = new Intent(context, divers.class);
	            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            }
        	
        	int notify_id = 0;
        	String notify_jump_from;
        	if(is_new_update_msg) {
        		notify_jump_from = "push_notification_upgrade";
        	} else {
        		notify_jump_from = "push_notification";
        	}
        	
        	// Both extras are attached to either target intent; notify_jump_from tells the opened
        	// screen whether it came from an update notice.
        	notificationIntent.putExtra("notify_id", notify_id);
        	notificationIntent.putExtra("notify_jump_from", notify_jump_from);
        	
            PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, 0);
        	
        	notification.setLatestEventInfo(context, title, message, contentIntent);
        	
        	Uri uriPath = null;
        	try {
    			// The custom sound URI is built from the raw resource ID; the default notification
    			// ringtone is used only if this step throws.
    			int soundId = resources.getIdentifier("fx_notification", "raw", context.getPackageName());
    			uriPath = Uri.parse("android.resource://" + context.getPackageName() + "/" + soundId);
    		} catch (Exception e) {
    		}
        	if(uriPath == null) {
        		uriPath = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        	}
        	
        	notification.sound = uriPath;
    		// Lights are always requested, but auto-cancel is set only for regular messages, so an
    		// update notice stays in the shade after being tapped.
    		notification.flags |= Notification.FLAG_SHOW_LIGHTS;
    		if(!is_new_update_msg) {
    			notification.flags |= Notification.FLAG_AUTO_CANCEL;
    		}

            notificationManager.notify(notificationId, notification);
        } catch(Exception e) {
        	Log.e("GCMIntentService", "Show notification error: " + e.toString());
        }
    }
    
    private static String getCurrentLanguage() {
    	// Returns the language code of the default locale, e.g. "fr" for fr_FR, which is appended
    	// to the title_ and message_ keys.
    	return Locale.getDefault().getLanguage();
    }
    
    private static int getVersionCode(Context context) {
    	// Stays 0 when package info is null or the package is not found, and 0 loses every
    	// update-version comparison.
    	int v = 0;
    	try {
    		PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
    		if(pInfo == null) return v;
    		v = pInfo.versionCode;
    	} catch (PackageManager.NameNotFoundException e) {
    		e.printStackTrace();
    	}
    	return v;
    }

}
