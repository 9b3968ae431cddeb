/*
 * Exposes license checking to Unity. A caller creates an instance with CreateInstance, may set the
 * key with SetPublicKey, then calls LicenseCheck or ClearCache and polls IsEnded, IsSucceeded and
 * the other getters, because results arrive asynchronously. LicenseCheck moves to the UI thread
 * and starts StartTask. In the background the task requests the license, waits up to 300 seconds,
 * unbinds, and passes the AlmlLicense results to onResult.
 */
package com.example.autest;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

public class AuMarketHelper {

	String publicKey = "";
	boolean ended = false;
	boolean succeeded = false;
	String userMessage = "";
	String logMessage = "";
	
	String license = "";
	/**
	 * Stays -100 until onResult copies in a real code.
	 */
	int resultCode = -100;
	
	Activity currentActivity;

	public AuMarketHelper()
	{
		currentActivity = UnityPlayer.currentActivity;	// Unityの現在のActivity
	}

	public static AuMarketHelper CreateInstance()
	{
		return new AuMarketHelper();
	}

	public boolean IsEnded() {
		return ended;
	}
	
	public boolean IsSucceeded() {
		return succeeded;
	}

	public String GetUserMessage() {
		return userMessage;
	}

	public String GetLogMessage() {
		return logMessage;
	}

	public String GetLicense() {
		return license;
	}

	public void SetPublicKey(String key) {
		publicKey = key;
	}
	
	public int GetResultCode() {
		return resultCode;
	}
	
	public void ClearCache() {
		// The work is posted to the Activity's UI thread because Unity calls in from its own
		// thread, and AsyncTask is meant to be created and executed on the UI thread.
		currentActivity.runOnUiThread(new Runnable(){
			@Override
			public void run() {
				ClearCacheImpl();
			}
		});
	}

	void ClearCacheImpl() {
		AlmlLicense license = new AlmlLicense(currentActivity, publicKey);
		license.clearCache();
	}

	public void LicenseCheck()
	{
		currentActivity.runOnUiThread(new Runnable(){
			@Override
			public void run() {
				LicenseCheckImpl();
			}
		});
	}
	
	public void LicenseCheckImpl() {
		Log.d("AuMarketHelper", "LicenseCheck..");
		
		ended = false;
		succeeded = false;
		
		try
		{
			// If creating or starting the task throws, ended is set so that polling stops, and
			// succeeded stays false.
			StartTask task = new StartTask(currentActivity, this, publicKey);
			Log.d("AuMarketHelper", "LicenseCheck...");
			task.execute();
			Log.d("AuMarketHelper", "LicenseCheck started");
		}
		catch (Exception e)
		{
			ended = true;
			userMessage = "Failed!";
			logMessage = e.toString();
			Log.e("AuMarketHelper", e.toString());
			e.printStackTrace();
		}
	}
	
	protected void onResult
		( boolean result
		, int resultCode
		, int apassStatus
		, String messageToUser, String logMessageString, String licenseString) {
			Log.d("AuMarketHelper", "onResult..");

			userMessage = messageToUser;
			logMessage = logMessageString;
			license = licenseString;
			ended = true;
			
			this.resultCode = resultCode;
			// Success needs a received response, code 0 and apassStatus 0 or 1. For example, a
			// response with code 0 and apassStatus 2 gives false.
			succeeded =
				result
					&& (resultCode == 0)
					&& (apassStatus == 1 || apassStatus == 0);
	}

	private class StartTask extends AsyncTask<Object, Void, Object> {

		private final int TIMEOUT_SEC = 300;	// タイムアウト時間(秒)
		private AlmlLicense mAlmlLicense;
		private Context mContext;
		private boolean mIsResponsed;
		
		
		private AuMarketHelper owner;	// 自分の所有者であるインスタンス

		public StartTask(Context context, AuMarketHelper ownerScript, String key) {
			owner = ownerScript;
			
			mContext = context;
			mIsResponsed = false;
			
			mAlmlLicense = new AlmlLicense(mContext, key);
		}
		
		@Override
		protected Object doInBackground(Object... params) {
			Log.d("AuMarketHelper", "doInBackground..");
			
			// ライセンス取得リクエスト
			mIsResponsed = false;
			if (mAlmlLicense.requestLicense())
			{
				// Bindしたら待ちのループへ
				for (int i = 0; i < TIMEOUT_SEC; i++ )
				{
					mIsResponsed = mAlmlLicense.isResponsed();
					if (mIsResponsed)
					{
						// レスポンス受信したらループを抜ける
						break;
					}
					// 1秒待つ
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e1) {
						e1.printStackTrace();
					}
				}
			}
			
			// Runs even when bind failed or the wait timed out.
			mAlmlLicense.unbind();
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			Log.d("AuMarketHelper", "onPostExecute..");
			
			int resultCode = mAlmlLicense.getResultCode();
			int apassStatus = mAlmlLicense.getApassStatus();
			String userMessage = mAlmlLicense.getUserMessage();
			String log = mAlmlLicense.getLog();
			String license = mAlmlLicense.getLicense();
			
			owner.onResult(mIsResponsed, resultCode, apassStatus, userMessage, log, license);
		}
		
	}
}
