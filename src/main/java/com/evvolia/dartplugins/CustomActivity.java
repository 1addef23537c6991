/*
 * Hosts the Unity game on Android and bridges game code to the native helpers. Unity calls the
 * public instance methods, which forward to an ad helper, a Play Games service object, a
 * multiplayer object and a billing object, each guarded against null. Results go back through the
 * static Send* methods, which encode a command number and values as a string and deliver it with
 * UnityPlayer.UnitySendMessage, mostly to the SocialManagerAndroid object. The static Instance
 * field, set in onCreate, lets helper classes reach the activity and its fields. Lifecycle
 * callbacks pass pause, resume, stop, destroy and activity results on to the helpers.
 */
package com.evvolia.dartplugins;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.WindowManager;

import com.evvolia.googleinappv2.GoogleInapp;
import com.evvolia.googleinappv2.GooglePurchaseCallback;
import com.umeng.analytics.MobclickAgent;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import demo.app.com.ad.AdHelper;

import java.util.Locale;

public class CustomActivity extends UnityPlayerActivity
{
	//adHelper
        private final String ADX_BANNER = "ca-mb-app-pub-0000000000000000/0000000001";
        /**
         * Each ad constant is used both to create its slot and as the argument to AdHelper.show
         * and AdHelper.hide, so the create, show and hide calls for one slot must name the same
         * constant.
         */
        private final String ADX_MIDDLE = "ca-mb-app-pub-0000000000000000/0000000002";
        private final String ADX_INTER = "ca-mb-app-pub-0000000000000000/0000000003";
	/**
	 * Assigned in onCreate and not reset anywhere in this class; GooglePlayService dereferences it
	 * to reach _gpgsMulti, so it must be set before any sign-in result arrives.
	 */
	public static CustomActivity	Instance = null;
	public static Handler			_handler = new Handler() {
		@Override
		public void handleMessage (Message msg) {
			super.handleMessage (msg);
		}
	};


	public GooglePlayService	_gpgs = null;
	public GPGSMultiplay	_gpgsMulti = null;
	public GoogleInapp		_inapp = null;

	
	// in app list
    final String gameId = "1299";
    final String gameType = "0";  
    /**
     * Product list passed, together with gameId and gameType, to each GoogleInapp this activity
     * builds; it holds one product id.
     */
    final String[] pids = {
			"com.evvolia.dart_continue_3000",
    };

    /**
     * Price text last delivered by inappPriceInfo; it stays null until that callback runs, and in
     * that case getInappPrices sends the literal text null after the separator.
     */
    private String 		_prices = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		
		// Instance is assigned before the helpers are built, so the path
		// CustomActivity.Instance._gpgsMulti resolves by the time the asynchronous sign-in result
		// reaches GooglePlayService.onConnect.
		CustomActivity.Instance = this;		
		_inapp = new GoogleInapp(CustomActivity.Instance, gameId, gameType, pids, _inappCallback, false);
		

		_gpgs = new GooglePlayService(this);

		// Multiplay
		_gpgsMulti	= new GPGSMultiplay(this);

        // AdHelper is initialised before the request call; the individual ad slots are created
        // later, when Unity calls the create methods below.
        AdHelper.initSdk(this);
        AdHelper.request(this);
	}


	@Override
	protected void onPause() {
		// Each pause first sends GAMECLEAR to Unity; after the superclass and analytics pause, the
		// keep-screen-on flag set in onResume is cleared and the multiplayer helper's giveup runs.
		SendMessage(Def.GAMECLEAR);

		super.onPause();
		MobclickAgent.onPause(this);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		if( _gpgsMulti != null ) {
			_gpgsMulti.giveup();
		}

	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		if( _gpgs != null ) {
			// Each resume starts a silent Play Games sign-in, which ends by reporting SIGNIN or
			// SIGNOUT to Unity.
			_gpgs.onResume();
		}
	}
	@Override
	protected void onStart() {
		super.onStart();

		// onCreate already builds _inapp, so this creates one only when the field is null at start
		// time, with the same product list and callback.
		if( _inapp == null ) {
			_inapp = new GoogleInapp(this, gameId, gameType, pids, _inappCallback, false);
		}
	}
	@Override
	protected void onStop() {
		super.onStop();	

		if( _gpgs != null ) {
			_gpgs.onStop();
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();

		if( _inapp != null ) {
			_inapp.onDestroy();
		}	

	}

	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data ) {
		super.onActivityResult(requestCode, resultCode, data);

		// Every helper receives every result whatever the request code. A billing result other than
		// RESULT_OK is also reported to Unity as INAPP_CANCEL.
		if( _gpgs != null ) {
			_gpgs.onActivityResult( requestCode, resultCode, data);
		}

		if( _gpgsMulti != null ) {
			_gpgsMulti.onActivityResult( requestCode, resultCode, data);
		}

		if( _inapp != null ) {
			_inapp.onActivityResult(requestCode, resultCode, data);
		}	

		// This cancel is sent after _inapp has already processed the same result above.
		if( requestCode == GoogleInapp.REQUEST_CODE ) {
			if( resultCode != RESULT_OK ) {
				SendMessage(Def.INAPP_CANCEL);
			}
		}

	}

	// native ads
	private int getGravity( int gravityType ) {
		// Maps Unity's position code to Android Gravity flags: codes 1 and 3 to 9 pick a corner,
		// an edge midpoint or the center, while 0, 2 and any other value take top-center. Example:
		// 8 gives BOTTOM|CENTER_HORIZONTAL, while 2 reaches the default branch and gives the same
		// flags as 0.
		int gravity;
        switch(gravityType) {
			case 0:
		    	gravity = Gravity.TOP|Gravity.CENTER_HORIZONTAL;
				break;
			case 1:
		    	gravity = Gravity.TOP|Gravity.LEFT;
				break;
			case 3:
		    	gravity = Gravity.TOP|Gravity.RIGHT;
				break;
			case 4:
		    	gravity = Gravity.LEFT|Gravity.CENTER_VERTICAL;
				break;
			case 5:
		    	gravity = Gravity.CENTER;
				break;
			case 6:
		    	gravity = Gravity.CENTER_VERTICAL|Gravity.RIGHT;
				break;
			case 7:
		    	gravity = Gravity.BOTTOM|Gravity.LEFT;
				break;
			case 8:
		    	gravity = Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL;
				break;
			case 9:
		    	gravity = Gravity.BOTTOM|Gravity.RIGHT;
				break;
			default:
				gravity = Gravity.TOP|Gravity.CENTER_HORIZONTAL;
				break;
        }
        return gravity;
	}	
    public void createBanner( int gravity, String uIds, int limitSize, int designSize ) {  
        // Unity passes a position code, not Gravity flags; getGravity translates it before it
        // reaches AdHelper.
        AdHelper.createBanner(this, ADX_BANNER, getGravity(gravity));
    }
    public void createMiddle( int gravity, String uIds  ) {
        AdHelper.createMiddle(this, ADX_MIDDLE, getGravity(gravity));
    }
    public void createInterstitial( String uIds  ) {
        // Interstitials take no position; the slot is created under ADX_INTER and shown later by
        // showInterstitial with the same constant.
        AdHelper.createInterstitial(this, ADX_INTER);
    }
    public void showBanner( ) {    
        AdHelper.show(ADX_BANNER);
    }
    public void showMiddle() {
        AdHelper.show(ADX_MIDDLE);
    }
    public void showInterstitial( ) {
        AdHelper.show(ADX_INTER);
    }
    public void hideBanner() {
        AdHelper.hide(ADX_BANNER);
    }
    public void hideMiddle() {
        AdHelper.hide(ADX_MIDDLE);
    }
       
	// social game play
	public void setMatchInfo( int netVer, int mode, int level, int win, int lose ) {
		// This method and every forwarding method below do nothing when their helper is null, so
		// calls made before onCreate has built the helpers are ignored rather than failing.
		if( _gpgsMulti != null ) {
			_gpgsMulti.setMatchInfo(netVer, mode, level, win, lose);
		}
	}

    public void signIn( int type ) {
		if( _gpgs != null ) {
			// The type is stored before signIn so that GooglePlayService.onConnect can open the
			// requested screen once the account connects; that class resets it to 0 after use or
			// on disconnect.
			_gpgs._signin_type = type;
			_gpgs.signIn();
		}
    }
    public void signOut() {
		if( _gpgs != null ) {
			_gpgs.signOut();
		}
    }
	public void showInbox(){
		if( _gpgsMulti != null ) {
			_gpgsMulti.showInviteInbox();
		}
	}
	public void showInvite() {
		if( _gpgsMulti != null ) {
			_gpgsMulti.showInvite();
		}
	}
    public void createQuickGame() {
		if( _gpgsMulti != null ) {
			_gpgsMulti.startQuickGame();
		}    	
    }
	public void sendRematch() {
		if( _gpgsMulti != null ) {
			_gpgsMulti.sendRematch();
		}    	
	}
    public void leftRoom() {    
		if( _gpgsMulti != null ) {
			_gpgsMulti.leftGame();
		}		
    }
    public void sendGameclear() {    
		if( _gpgsMulti != null ) {
			_gpgsMulti.sendGameclear();
		}		
    }
    public void sendGameOver() {    
		if( _gpgsMulti != null ) {
			_gpgsMulti.sendGameover();
		}		
    }
    public void sendReady() {
		if( _gpgsMulti != null ) {
			_gpgsMulti.sendReadyForStart();
		}		
    }
    public void startGameWithCache() {
		if( _gpgsMulti != null ) {
			_gpgsMulti.StartGameWithCache();
		}		
    }

    public void submitLeaderboard( String leaderboardID, long score ) {
		if( _gpgs != null ) {
			_gpgs.submitLeaderboard(leaderboardID, score);
		}
    }  
    public void showAchievements() {
		if( _gpgs != null ) {
			_gpgs.showAchievements();
		}
    }
    public void showLeaderboard( String leaderboardID ) {    
		if( _gpgs != null ) {
			_gpgs.showLeaderboard(leaderboardID);
		}
    }    
    public void showLeaderboards() {
		if( _gpgs != null ) {
			_gpgs.showLeaderboards();
		}
    }
    public void unlockAchievement( String achievementID ) {
		if( _gpgs != null ) {
			_gpgs.unlockAchievement(achievementID);
		}
    }
    public void setStepsAchievement( String achievementID, int step ) {
		if( _gpgs != null ) {
			_gpgs.setStepsAchievement(achievementID, step);
		}
    }

	// cross promotion
	public void NativeCrossSet( String osName, String extName, String sizename, int kind, String aid, String url, int orient ) {
		// Seven fields are joined with | and sent to the CrossManager object; for example android,
		// png, big, 2, x, u, 1 gives android|png|big|2|x|u|1, so a field that itself contains |
		// shifts every field after it.
		UnityPlayer.UnitySendMessage("CrossManager", "NativeCrossSet", osName + "|" + extName + "|" + sizename + "|" + kind + "|" + aid + "|" + url + "|" + orient );    	
    }   
    public void NativeInstallPackage(String packageName ) {
    	
    }	
    public void NativeMoreSet( String packageName, String language, String country, String aid, String url, int orientation, int edge ) {
    	
    }
    public String cross_getCountry() {
    	// The country comes from the registered mobile network rather than the locale, so it can
    	// differ from the country part of cross_getLanguage.
    	TelephonyManager telephonyManager = (TelephonyManager) Instance.getSystemService(Context.TELEPHONY_SERVICE);
		return telephonyManager.getNetworkCountryIso();
    }

    public String cross_getLanguage() {
    	// Locale.toString joins language and country with an underscore, for example en_US.
    	return Locale.getDefault().toString();
    }    

	// inapp
	public void purchase( int value ) {
		if( _inapp != null ) {
			_inapp.purchase(value);
		}     	
	}
	
	/**
	 * Billing callbacks: a consumed purchase goes to Unity as INAPP_PURCHASE with its count, price
	 * text is cached for getInappPrices, and both failure callbacks report INAPP_CANCEL.
	 */
	GooglePurchaseCallback _inappCallback = new GooglePurchaseCallback() {
		@Override
            public void purchaseFinished(int result) {                
            }
            @Override
            public void purchaseConsumed(int num) {
	    	    SendMessageInt( Def.INAPP_PURCHASE, num );
            }
            @Override
            public void inappPriceInfo(String str) {
				_prices = str;
            }
            @Override
            public void inappFinishFailed() {
			    SendMessage(Def.INAPP_CANCEL);
            }
            @Override
            public void inappConsumeFailed() {
			    SendMessage(Def.INAPP_CANCEL);
            }
    };    
    
    public void getInappPrices() {
	    // No price query happens here; the cached text is sent as command|prices, so a cached
	    // value P arrives as the INAPP_INIT number followed by |P.
	    SendMessageString(Def.INAPP_INIT, _prices );
    }
    
    
	// Util method Android -> Unity 
	public static void SendMessage(int command) {
		// Command-only messages carry just the decimal number, e.g. command 7 becomes 7; the Int
		// and String variants use command|value and target different receiver methods, so Unity
		// tells the shapes apart by method name.
		String message = "" + command;
		
		UnityPlayer.UnitySendMessage("SocialManagerAndroid", "ReceiveMessage", message); 
    }
	public static void SendMessageInt(int command, int value) {
		// For example command 3 with value 2 is sent as 3|2.
		String message = command + "|" + value;
		
		UnityPlayer.UnitySendMessage("SocialManagerAndroid", "ReceiveMessageInt", message); 
    }
	public static void SendMessageString(int command, String value) {
		String message = command + "|" + value;
		
		UnityPlayer.UnitySendMessage("SocialManagerAndroid", "ReceiveMessageString", message); 
    }
	
    public static void SendMessageByteArray(byte[]  data ) {
    	// Bytes are sent as unsigned decimals separated by commas, e.g. {-1, 0, 16} becomes
    	// 255,0,16; an empty array sends an empty string, and data must not be null.
    	StringBuilder builder = new StringBuilder();
		for (int i = 0; i < data.length; ++i) {
			// Masking with 0xff undoes sign extension, so negative bytes become 128 to 255.
			int octet = data[i] & 0xff;
			builder.append(octet);
			if (i < data.length - 1) 
				builder.append (',');
		}
		String message = builder.toString();
		UnityPlayer.UnitySendMessage("SocialManagerAndroid", "ReceiveMessageByteArray", message); 	    
    }    
	public static void ShowToast(String text) {
		UnityPlayer.UnitySendMessage("SocialManagerAndroid", "showToast", text);    	
    }  
    public static void GameStart( int market, int mode ) {
    	// Market and mode are comma-joined, e.g. 2 and 1 give 2,1.
    	String message = market + "," + mode;
    	UnityPlayer.UnitySendMessage("SocialManagerAndroid", "gameStart", message);    	
    }   
    public static void GameStartWithCache( int market, int mode, boolean ready ) {
    	StringBuilder builder = new StringBuilder();
    	builder.append(market);
    	builder.append(',');
    	builder.append(mode);
    	builder.append(',');
    	// The flag is spelled with a capital letter, e.g. market 2, mode 1 and ready true give
    	// 2,1,True.
    	if( ready )
	    	builder.append("True");
    	else
	    	builder.append("False");
    	String message = builder.toString();
    	UnityPlayer.UnitySendMessage("SocialManagerAndroid", "receiveGameStartWithCache", message);    	
    }    
    public static void callbackAchievement( String achievementID ) {
    	// Called by GooglePlayService after an unlock or step update succeeds, passing the
    	// achievement id through unchanged.
    	UnityPlayer.UnitySendMessage("SocialManagerAndroid", "callbackAchievement", achievementID);
    }
}
