/*
 * Integer command codes sent to Unity by CustomActivity's SendMessage methods and
 * GooglePlayService. Multiplayer events use 1–11, and the other groups run from 101 to 120. The
 * SIGNIN_* values are not sent to Unity. They are stored in GooglePlayService._signin_type to
 * choose the screen that opens after sign-in. The fields are static but not final, so any
 * assignment changes the code sent everywhere.
 */
package com.evvolia.dartplugins;

public class Def 
{
	//멀티블레이
	public static int READY_FOR_START 	= 1;
	public static int GIVEUP 			= 2;	
	public static int DATA 				= 3;
	public static int SYNCHRO 			= 4;
	public static int ENEMY_NATIONAL 	= 5;
	public static int ENEMY_WINCOUNT 	= 6;
	public static int ENEMY_LOSECOUNT 	= 7;
	public static int REMATCH			= 8;
	public static int GAMECLEAR 		= 9;
	public static int GAMEOVER 			= 10;
	public static int PING 				= 11;

	//유니티 유틸
	public static int TOUCH_RESTORE 	= 101;

	// log-in
	public static int SIGNIN = 102;
	public static int SIGNOUT = 103;
	
	// savegame
	public static int SAVE_SAVEDGAME = 104;
	public static int LOAD_SAVEDGAME = 105;

	// multi game
	public static int ENEMY_LEFT = 106;
	public static int ENEMY_NAME = 107;
    public static int RECEIVED_INVITE = 108;
    public static int REQUEST_MATCHINFO = 109;

    // signin type
    public static int SIGNIN_ACHI = 110;
    public static int SIGNIN_LEADER = 111;
    public static int SIGNIN_MULTI = 112;
    public static int SIGNIN_INVITE = 113;
    public static int SIGNIN_INVITATION = 114;

    // inapp
    public static int INAPP_INIT = 115;
    public static int INAPP_PURCHASE = 116;
    public static int INAPP_CANCEL = 117;
    public static int INAPP_RESTORE = 118;    

    // sound pause/resume
	public static int SOUND_PAUSE = 119;
	public static int SOUND_RESUME = 120;

}
