/*
 * Wraps Google Play Games sign-in, achievements and leaderboards for the activity that builds it.
 * A silent sign-in runs on every resume; success leads to onConnect, which creates the achievement
 * and leaderboard clients, notifies Unity and the multiplayer helper, and opens any screen
 * requested through _signin_type. Failure or sign-out leads to onDisconnected, which drops the
 * clients. Achievement and leaderboard methods act only while their client is non-null, so before
 * sign-in they do nothing. Each screen is started with its own request code, which
 * onActivityResult recognises.
 */
package com.evvolia.dartplugins;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.games.AchievementsClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.LeaderboardsClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

public class GooglePlayService {
	
	private final String TAG = "GooglePlayService";	
	private Activity 	_activity = null;
	
	/**
	 * Request codes for startActivityForResult; onActivityResult reacts only to the achievement
	 * and leaderboard codes, and does not read the sign-in result.
	 */
	private final int RC_ACHIEVEMENT 	= 90001;
	private final int RC_LEADERBOARD	= 90002;
	private final int RC_LEADERBOARDS 	= 90003;
	private final int RC_SAVEDGAMES 	= 90004;	
	private final int RC_SIGN_IN 		= 90005;
	
	// savedgame
	public String currentSaveName = "snapshotTemp";
	private String _json = null;
	
	private boolean _isConnect 			= false;
	private boolean _isSavedGameSaveAble 	= false;
	
	/**
	 * Set by CustomActivity.signIn before an interactive sign-in, compared with the Def.SIGNIN_*
	 * values in onConnect, and reset to 0 after that connect or after any disconnect.
	 */
	public int		_signin_type = 0;

	private GoogleSignInAccount mSignedInAccount = null;
	private GoogleSignInClient mGoogleSignInClient = null;
	private AchievementsClient mAchievementsClient = null;
	private LeaderboardsClient mLeaderboardsClient = null;
	
	public GooglePlayService(Activity at) {		
		_activity = at;
		// This client serves interactive sign-in and sign-out; signInSilently builds its own
		// client with the same default games options.
		mGoogleSignInClient = GoogleSignIn.getClient(
				_activity, new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN).build());
	}

	public void onResume() {
		// Runs whenever the hosting activity resumes, including after the sign-in screen closes,
		// so an interactive sign-in reaches onConnect through this silent path.
		signInSilently();
	}
	
	public void onStop() {
		_isSavedGameSaveAble = false;
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == RC_LEADERBOARD || requestCode == RC_ACHIEVEMENT || requestCode == RC_LEADERBOARDS) {
			// games UI reports that the connection must be re-established
			if (resultCode == 10001) {
				signOut();
			}
		}
	}

	// login/logout
	private void signInSilently() {
		if( _activity == null )
			return;
		
		GoogleSignInOptions signInOption =
				new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN).build();
		GoogleSignInClient signInClient = GoogleSignIn.getClient(_activity, signInOption);
		// The listener is bound to the activity, so the Tasks API drops it if the activity stops
		// before the task completes.
		signInClient.silentSignIn().addOnCompleteListener(_activity,
				new OnCompleteListener<GoogleSignInAccount>() {
					@Override
					public void onComplete(@NonNull Task<GoogleSignInAccount> task) {
						if (task.isSuccessful()) {
							// The signed in account is stored in the task's result.
							onConnect(task.getResult());
						} else {
							onDisconnected();
						}
					}
				});	
	};	
	public void signIn() {
		Intent intent = mGoogleSignInClient.getSignInIntent();
		// The result returns to the activity under RC_SIGN_IN, but onActivityResult takes no
		// action on that code.
		_activity.startActivityForResult(intent, RC_SIGN_IN);
	};
	public void signOut() {
		// Unity receives SIGNOUT only once the sign-out task completes, whether or not it
		// succeeded, because onDisconnected runs from onComplete.
		mGoogleSignInClient.signOut().addOnCompleteListener(_activity,
				new OnCompleteListener<Void>() {
					@Override
					public void onComplete(@NonNull Task<Void> task) {
						onDisconnected();
					}
				});
	};
	
	private void onConnect(GoogleSignInAccount account) {
		// Reference comparison: the same account object returned twice skips setup, while any new
		// result object runs it again, rebuilding the clients and re-sending SIGNIN.
		if( mSignedInAccount != account ) {
			mSignedInAccount = account;
			mAchievementsClient = Games.getAchievementsClient(_activity, account);
			mLeaderboardsClient = Games.getLeaderboardsClient(_activity, account);

			_isConnect = true;
			
			CustomActivity.SendMessage(Def.TOUCH_RESTORE);
			CustomActivity.SendMessage(Def.SIGNIN);            
			// Requires CustomActivity.Instance and its _gpgsMulti to be set; the multiplayer
			// helper receives the account before any pending multiplayer screen is opened below.
			CustomActivity.Instance._gpgsMulti.onConnect(account);           

			// The pending request is consumed once: e.g. a sign-in started with SIGNIN_LEADER
			// opens all leaderboards right after connecting, then _signin_type drops to 0, so
			// later silent reconnects open nothing.
			if( _signin_type == Def.SIGNIN_ACHI ) {
				showAchievements();
			}
			else if( _signin_type == Def.SIGNIN_LEADER ) {
				showLeaderboards();
			}
			else if( _signin_type == Def.SIGNIN_MULTI ) {
				CustomActivity.Instance._gpgsMulti.startQuickGame();
			}
			else if( _signin_type == Def.SIGNIN_INVITE ) {
				CustomActivity.Instance._gpgsMulti.showInvite();
			}
			else if( _signin_type == Def.SIGNIN_INVITATION ) {
				CustomActivity.Instance._gpgsMulti.showInviteInbox();
			}
			_signin_type = 0;
		}
    }
	private void onDisconnected() {
		// Clearing the clients turns every achievement and leaderboard call into a no-op until the
		// next onConnect.
		mSignedInAccount = null;
		mAchievementsClient = null;
		mLeaderboardsClient = null;

		_isConnect = false;
		_signin_type = 0;
		
		// Unity gets TOUCH_RESTORE before SIGNOUT, the same order onConnect uses before SIGNIN.
		CustomActivity.SendMessage(Def.TOUCH_RESTORE);
		CustomActivity.SendMessage(Def.SIGNOUT);
	}

	//achievement
	public void showAchievements() {
        if( mAchievementsClient != null ) {
            mAchievementsClient.getAchievementsIntent().addOnSuccessListener(new OnSuccessListener<Intent>() {
                @Override
                public void onSuccess(Intent intent) {
					// The screen is started for a result, so its closing code reaches
					// onActivityResult under RC_ACHIEVEMENT.
					_activity.startActivityForResult(intent, RC_ACHIEVEMENT);
                }
            });
        }
	}
    public void unlockAchievement(final String achiID) {
        if( mAchievementsClient != null ) {
            // Unity's callbackAchievement fires only on success; a failure is only logged.
            mAchievementsClient.unlockImmediate(achiID).addOnCompleteListener(new OnCompleteListener<Void>() {
                @Override
                public void onComplete(@NonNull Task<Void> task) {
                	if( task.isSuccessful() ) {
                		Log.i(TAG, "unlockAchievement complete");
						CustomActivity.callbackAchievement(achiID);
                	}
                    else {
                        Log.i(TAG, "unlockAchievement fail");
                    }
                }
			});
        }
    }
    public void setStepsAchievement(final String achiID, final int value) {
        // Zero or negative values are skipped entirely, with no task and no callback.
        if( mAchievementsClient != null && value > 0) {
        	mAchievementsClient.setStepsImmediate(achiID, value).addOnCompleteListener(new OnCompleteListener<Boolean>() {
                @Override
                public void onComplete(@NonNull Task<Boolean> task) {
                	if( task.isSuccessful() ) {
                		Log.i(TAG, "setStepsAchievements complete : "+value);
						CustomActivity.callbackAchievement(achiID);
                	}
                    else {
                        Log.i(TAG, "setStepsAchievements fail : "+value);
                    }
                }
			});
        }
    }

    // leaderboard
    public void showLeaderboard( String leaderboardId ) {
        if( mLeaderboardsClient != null ) {
            mLeaderboardsClient.getLeaderboardIntent(leaderboardId).addOnSuccessListener(new OnSuccessListener<Intent>() {
                @Override
                public void onSuccess(Intent intent) {
                	_activity.startActivityForResult(intent,RC_LEADERBOARD);
                }
            });
        }
    }
    public void showLeaderboards() {
        if( mLeaderboardsClient != null ) {
            mLeaderboardsClient.getAllLeaderboardsIntent().addOnSuccessListener(new OnSuccessListener<Intent>() {
                @Override
                public void onSuccess(Intent intent) {
                	_activity.startActivityForResult(intent,RC_LEADERBOARDS);
                }
            });
        }
    }

    public void submitLeaderboard( String leaderboardId, long score ) {              
        if( mLeaderboardsClient != null ) {
            // No completion listener is attached, so Unity gets no success or failure report for a
            // submitted score.
            mLeaderboardsClient.submitScore(leaderboardId, score);
        }    
    }    

    //util
	private void debugToast(String str) {
	}
	private void toast(String str) {
		Toast.makeText(_activity, str, Toast.LENGTH_SHORT).show();
    }
}
