/*
 * Static helpers for the ad SDK. They check and cache the Google Play Services state, and they
 * build the targeting Bundle sent with ad requests. They also resolve the real ad key when
 * mediation passes a placeholder, report each request to Google Analytics on a background thread,
 * and turn numeric error codes into text. All state sits in static fields shared by every caller:
 * the device info, the compiled Play Services version and the availability result are filled once
 * and then reused. GetTargetingExtras fills the device info first, and it queries Play Services
 * only while the compiled version is still unknown.
 */
package com.tappx;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Logger;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.tappx.mediation.BaseAd;

import java.util.Map;

public class TAPPXAds {

	
	
	/**
	 * Ad formats passed to TrackRequest, where each one becomes the label sent to Analytics.
	 */
	protected enum EnumAdType {
		BANNER,
		INTERSTITIAL,
		NATIVEADS,
	};
	
	/**
	 * Empty until _TrackRequest reads it from the context; the empty string means not yet read.
	 */
	private static String mPackageName = "";
	private static String mAppName = "";
	/**
	 * Stays "1" until _TrackRequest reads the package version code.
	 */
	private static String mAppVersion = "1";
	
	/**
	 * Created lazily by RecoverDeviceInfo and then kept, so a later call with another key does not
	 * replace it.
	 */
	static _DeviceInfo mDeviceInfo = null;
	
	/**
	 * Held as Object and cast where used; both fields are overwritten on every tracked request.
	 */
	private static Object m_obj_analytics = null;
	private static Object m_obj_tracker = null;
	
	//Google Play Services info
	private static int mGPSRetries = 0;
	// Not SUCCESS until the first query, so the first check asks Google Play Services.
	private static int mGPSSuccess = -1;
	/**
	 * 0 means the manifest meta-data has not been read yet; a failed lookup leaves it at 0, so the
	 * next check tries again.
	 */
	private static int mGPSVersionCompiled = 0;
	

	
	/**
	 * Returns the Google Play Services status (an update required is reported as success after notifying the user)
	 */
	private static int ReturnGooglePlayServicesStatus (Context context) {
		//1.0 First of all try to recover the version compiled in Manifest
		if (mGPSVersionCompiled == 0) {
		    // metaData is null when the manifest has no meta-data, which surfaces as the
		    // NullPointerException caught below; a missing key reads as 0.
		    try {
		        ApplicationInfo appinfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
		        mGPSVersionCompiled = appinfo.metaData.getInt("com.google.android.gms.version");
		    } catch (NameNotFoundException nnfe) {
		    	Log.e(":tappx_v2.2.04", "Failed to load meta-data, NameNotFound: " + nnfe.getMessage());
		    } catch (NullPointerException npe) {
		    	Log.e(":tappx_v2.2.04", "Failed to load meta-data, NullPointer: " + npe.getMessage());
		    }
		}
	    
		//2.0 Recover Google Play Services state and return
		int result = mGPSSuccess;
		// An update-required state posts the system notification and is then reported as success,
		// so ads still load on an outdated Play Services; a failing notification is ignored.
		if (mGPSSuccess == ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED) {
			try {
				GooglePlayServicesUtil.showErrorNotification(mGPSSuccess, context);
			} catch (Exception e) {
				//No tratamos
			}
			result = ConnectionResult.SUCCESS;
		}
		return result;
	}
	
	/**
	 * Check if Google Play Services are ready to work with
	 */
	protected static boolean CheckGooglePlayServices (Context context) {
		//Check recover the state saved
		if ((mGPSSuccess == ConnectionResult.SUCCESS) || (mGPSRetries > 5)) {
			// The cached state is reused once it is success or once the counter exceeds five.
			// Worked case: a device that keeps failing is queried on its first six calls (counter
			// 1 to 6), and from the seventh call on it gets the cached result.
			if (ReturnGooglePlayServicesStatus(context) != ConnectionResult.SUCCESS) {
				return false;
			} else {
				return true;
			}
		} else {
			// The answer goes into the shared mGPSSuccess, which ReturnGooglePlayServicesStatus
			// reads to produce the returned status.
			mGPSSuccess = GooglePlayServicesUtil.isGooglePlayServicesAvailable(context.getApplicationContext());
			 
			//Evaluate errors if exist
			++mGPSRetries;
			if (mGPSSuccess != ConnectionResult.SUCCESS) {
				// Update-required is not logged, because it is later reported as success.
				if (mGPSSuccess == ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED) {
				} else {
					Log.e(":tappx_v2.2.04", "GooglePlayServices LIB was not found!");
				}
			}
			 
			//Check if the error could be recovered (notifying the user)
			if (ReturnGooglePlayServicesStatus(context) != ConnectionResult.SUCCESS) {
				return false;
			} else {
				return true;
			}
		}	
	}
	
	
	/**
	 * Only the first call with a non-null context builds the device info; the key of any later
	 * call is ignored.
	 */
	static void RecoverDeviceInfo (String key, Context context) {
		if (context != null) {
			if (mDeviceInfo == null) {
				mDeviceInfo = new _DeviceInfo(key, context);
			}
		}
	}
	
	protected static Bundle GetTargetingExtras(final String key, final Context context) {
		RecoverDeviceInfo(key, context);

		Bundle extras = new Bundle();
		extras.putString("SDKType", _SDKInfo.SDKType());
		extras.putString("SDKVersion", _SDKInfo.SDKVersion());
		extras.putString("PASSBACK", "0");
		//Adding device information to the Bundle
		extras.putString("tmn", mDeviceInfo.getManufacturer());
		extras.putString("tmo", mDeviceInfo.getModel());
		extras.putString("tos", mDeviceInfo.getOS());
		extras.putString("tov", mDeviceInfo.getOSVersion());
		extras.putString("tln", mDeviceInfo.getLanguage());
		extras.putString("tct", mDeviceInfo.getConnectionType());
		extras.putString("tdw", mDeviceInfo.getDisplayWidth());
		extras.putString("tdh", mDeviceInfo.getDisplayHeight());
		extras.putString("tdd", mDeviceInfo.getDisplayDensity());
		// The limited-tracking flag is sent as "1" or "0".
		extras.putString("taidl", (mDeviceInfo.getAdvertisingIdIsLimited() ? "1" : "0"));
		extras.putString("taid", mDeviceInfo.getAdvertisingId());
		extras.putString("tkk", mDeviceInfo.getTappxKey());
		extras.putString("tua", mDeviceInfo.getUserAgent());
		extras.putString("tip", mDeviceInfo.getIpAddress());
		extras.putString("tcc", mDeviceInfo.getCountryCode());
		
		//Add mediation parameters
		if (mGPSVersionCompiled == 0) {
			// Called for its side effect of reading the compiled version from the manifest; the
			// boolean result is ignored here.
			CheckGooglePlayServices(context);
		}
		// Worked case: when the meta-data is missing the value stays 0, so MediationV is left out
		// and the shortfall is logged, but GPSCV is still sent as "0".
		if (mGPSVersionCompiled >= 6111000) {
			extras.putString("MediationV", _SDKInfo.SDKMediationVersion());
		} else {
	    	Log.e(":tappx_v2.2.04", "APP has not compiled with the minimum recommended version of GooglePlayServices (" + 6111000 + ")" + ", compiled with: " + mGPSVersionCompiled);
		}
		extras.putString("GPSCV", "" + mGPSVersionCompiled);

		return extras;
	}
	
	
	protected static String GetRealKeyForMediationAndCorrectTargeting(final BaseAd.MediationObj mMediationObj, Bundle targeting) {
		// Merge order: extra info overwrites keys that are already in targeting, while custom
		// event extras only fill keys that are missing, and only when they hold String or Integer
		// values.
		String retValue = mMediationObj.getK();
		//Create the bundle if not already provided and merge extra info
		if (targeting == null) {
			targeting = new Bundle();
		}
		
		//Add extra info
		Map<String,String> mediationInfo = mMediationObj.getExtraInfo();
		for (String key : mediationInfo.keySet()) {
			targeting.putString(key, mediationInfo.get(key));
		}
		
		//Merge with CustomEventExtras
		if (mMediationObj.getCustomEventExtras() != null) {
			Bundle eventExtras = mMediationObj.getCustomEventExtras();
			for (String key : eventExtras.keySet()) {
				if (!targeting.containsKey(key)) {
					if (eventExtras.get(key) != null) {
						if (eventExtras.get(key) instanceof String) {
							targeting.putString(key, eventExtras.getString(key));
							continue;
						}
						if (eventExtras.get(key) instanceof Integer) {
							targeting.putInt(key, eventExtras.getInt(key));
							continue;
						}
						//TODO: Process other types
					}
				}
			}
		}

		// For the placeholder key, the real key comes from tko when present. Worked case: tko
		// "abc" and tkk "AUTO_KEY" return "abc" and set tkk to "abc".
		if (retValue.equals("AUTO_KEY")) {
			//Check if is already provided and override, then overwrite current with the real one
			if (targeting.containsKey("tko")) {
				retValue = targeting.getString("tko");
			}
			if (targeting.containsKey("tkk")) {
				if (targeting.getString("tkk").equals("AUTO_KEY"))
					targeting.putString("tkk", retValue);
			} else {
				targeting.putString("tkk", retValue);
			}
		} else {
			// For an explicit non-empty key with no tko yet, the old tkk moves to tko and the new
			// key goes into tkk. Worked case: tkk "old" and key "new" give tko "old" and tkk
			// "new". Because tko then exists, a second call on the same Bundle changes neither
			// key.
			if ((!targeting.containsKey("tko")) && (!retValue.equals(""))) {
				//Old key assigned to other param and replaced now by the new key
				targeting.putString("tko", targeting.getString("tkk"));
				targeting.putString("tkk", retValue);
			}
		}
		return retValue;
	}
	
	protected static void TrackRequest(final String key, final Context context, final EnumAdType adType) {
		if (context != null) {
	    	// Runs on its own thread so the Analytics work and package lookups do not block the
	    	// caller.
	    	Thread t = new Thread(new Runnable() {
	    		public void run() {
	    			_TrackRequest(key, context, adType);
	    		}
	    	});
	    	t.setContextClassLoader(context.getClass().getClassLoader());
			t.start();
		}
	}
	
	/**
	 * Synchronized so concurrent requests run one at a time, because they share the static tracker
	 * and the cached app names.
	 */
	private static synchronized void _TrackRequest(final String key, final Context context, final EnumAdType adType) {
		if (context != null) {
		    try {
		        // When the Analytics library is not on the classpath, the request is dropped
		        // silently.
		        Class.forName("com.google.android.gms.analytics.GoogleAnalytics");
		        Class.forName("com.google.android.gms.analytics.Tracker");
		        Class.forName("com.google.android.gms.analytics.HitBuilders");
		    } catch (ClassNotFoundException e) {
		    	return;
		    }
			
		    String sAdType = "Unknown";
		    switch (adType) {
		    	case BANNER:
		    		sAdType = "Banner";
		    		break;
		    	case INTERSTITIAL:
		    		sAdType = "Interstitial";
		    		break;
		    	case NATIVEADS:
		    		sAdType = "NativeAds";
		    		break;
	    		default:
	    			sAdType = "Unknown";
	    			break;
		    }
			m_obj_analytics = GoogleAnalytics.getInstance(context);
			if (m_obj_analytics != null) {
				// A new tracker is created on every request.
				m_obj_tracker = ((GoogleAnalytics)m_obj_analytics).newTracker(_SDKInfo.GAKey());
				try {
					GoogleAnalytics.getInstance(context).getLogger().setLogLevel(Logger.LogLevel.WARNING);
				} catch (Exception e) {
				}
			}
			if (m_obj_tracker != null) {
				//Set package name if not already set
				if (mPackageName.equals("")) {
					mPackageName = context.getApplicationContext().getPackageName();
				}
				
				//Reported in the app version the version name
				if (mAppName.equals("")) {
					// If the lookup fails, both names stay unset and the lookup is retried on the
					// next request.
					PackageInfo pinfo;
					try {
						pinfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
						mAppName = pinfo.versionName;
						mAppVersion = "" + pinfo.versionCode;
					} catch (NameNotFoundException e) {
						e.printStackTrace();
					}

				}
				
				// Sent as empty when the device info was never filled.
				String advId = "";
				if (mDeviceInfo != null) {
					advId = mDeviceInfo.getAdvertisingId();
				}
			    
				Tracker t = (Tracker) m_obj_tracker;
			    t.setScreenName(mPackageName);
			    t.setPage(context.getClass().getSimpleName());
			    t.setAppName(mAppName);
			    t.setAppVersion(mAppVersion);

			    Log.d(":tappx_v2.2.04", "Waiting for ads");
			    // Two hits, a screen view and an event, carry the same five custom dimensions.
			    t.send(
			    	new HitBuilders.AppViewBuilder(). 
			    		setCustomDimension(1, _SDKInfo.SDKType()).
			    		setCustomDimension(2, _SDKInfo.SDKVersion()).
			    		setCustomDimension(3, sAdType).
			    		setCustomDimension(4, key).
			    		setCustomDimension(5, advId).
			    		build()
			    );

			    t.send(

			    	new HitBuilders.EventBuilder()
			    		.setCustomDimension(1, _SDKInfo.SDKType())
			    		.setCustomDimension(2, _SDKInfo.SDKVersion())
			    		.setCustomDimension(3, sAdType)
			    		.setCustomDimension(4, key)
			    		.setCustomDimension(5, advId)
			    		
			    		//Event category (required)
			    		.setCategory(mPackageName)
			    		//Event action (required)
			    		.setAction(context.getClass().getSimpleName())
			    		//Event label.
			    		.setLabel(sAdType)
			    		.build()
			    );
			    
			    
			    // Cleared after sending so the values set above do not stay on the tracker.
			    t.setScreenName(null);
			    t.setPage(null);
			    t.setAppName(null);
			    t.setAppVersion(null);
			    
			    // Sends the queued hits now rather than waiting for a scheduled dispatch.
			    GoogleAnalytics.getInstance(context).dispatchLocalHits();
			}
		}
	}
	
	
	
	
	/**
	 * Codes 0 to 3 map to fixed texts; any other code becomes, for example, "Unknown (7)".
	 */
	protected static String getErrorReason(final int _code) {
		String retValue;
		//Comprobamos error descarga
		switch (_code) {
			case 0:
				retValue = "Internal error";
				break;
			case 1:
				retValue = "Invalid request";
				break;
			case 2:
				retValue = "Network Error";
				break;
			case 3:
				retValue = "No fill";
				break;
			default:
				retValue = "Unknown (" + _code + ")";
				break;
		}
		return retValue;
	}

}
