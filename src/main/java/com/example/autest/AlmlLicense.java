/*
 * Requests a license for the app's own package through an ALMLClient service connection and
 * records the outcome for polling callers. Each operation first goes through bind(), which turns a
 * failed bind into a log line and a user message. clearCache binds, clears and unbinds on its own.
 * requestLicense returns as soon as the request is sent and leaves the connection bound, so the
 * caller must unbind later. The answer arrives later in mALCallback, which stores the code,
 * license and message and sets mIsResponsed; every step also appends to mLog.
 */
package com.example.autest;

import android.content.Context;

import com.kddi.market.alml.lib.ALMLClient;
import com.kddi.market.alml.util.Base64;

import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;
import java.util.Map;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class AlmlLicense {

    /**
     * 24 * 60 * 60 = 86400 seconds, one day, passed as the cache-time argument of
     * authorizeLicense.
     */
    private static final int CACHE_SEC = 24 * 60 * 60;	// ライセンスの有効時間（秒）
	
    private ALMLClient.IALMLClientCallback mALCallback = new ALMLClient.IALMLClientCallback() {

    	@Override
    	public void onAuthorizeLicenseResult(int result, String license,
    			String signKeyVersion, Map<String, Object> kycMap) {

            // Polling callers read these fields through the getters; mIsResponsed is the flag they
            // wait on.
            mResultCode = result;
            mIsResponsed = true;
            mLicense = license;
            // getErrorMsg has no case for 0, so a successful result of 0 takes the default branch:
            // it logs "unknown result(0)" and gives the generic failure text ending in "(0)".
            mUserMessage = getErrorMsg(mResultCode);
    	}
    };

	private Context mContext;
	private String mLicense;
	private int mApassStatus;
	private int mResultCode;
	private String mUserMessage;
	private StringBuffer mLog;
	private boolean mIsResponsed;
	/**
	 * Holds the package name; it is the last argument of authorizeLicense and the suffix
	 * checkLicense expects after createTime.
	 */
	String mSeed;
	private ALMLClient mAlmlClient;
	
	private PublicKey mPublicKey;
	private static boolean isFirst = true;

	public AlmlLicense(Context context, String publicKeyString) {
    	mContext = context;
		// Decodes the Base64 key into X.509 RSA public-key bytes; if KeyFactory rejects the
		// algorithm or the key spec, the exception is dropped and mPublicKey stays null.
		byte[] pub = Base64.decode(publicKeyString, 2);
		try {
			KeyFactory kf = KeyFactory.getInstance("RSA");
			X509EncodedKeySpec kspec = new X509EncodedKeySpec(pub);
			mPublicKey = kf.generatePublic(kspec);
		} catch (NoSuchAlgorithmException e) {
		} catch (InvalidKeySpecException e) {
		}
		
        // The log starts empty, and addLog puts a newline before each entry, so getLog output
        // begins with a newline.
        mLog = new StringBuffer();
        mIsResponsed = false;
		mSeed = mContext.getPackageName();
		mAlmlClient = new ALMLClient();
	}
	
	public String getLicense() {
		return this.mLicense;
	}

    public boolean isResponsed () {
    	return mIsResponsed;
    }

    public int getResultCode () {
    	return mResultCode;
    }

    public int getApassStatus () {
    	return mApassStatus;
    }

    public String getUserMessage () {
    	return mUserMessage;
    }

    public String getLog() {
    	return mLog.toString();
    }

    private void addLog(String message) {
    	mLog.append("\n" + message);
    }
    

	/** ALMLClient をサービスにbindする。
	 * 
	 * @return bind成功時 : true 　　bind失敗時 : false
	 */
	private boolean bind() {
		
        // bindする
        int result = mAlmlClient.bind(mContext);
        // Only 0 counts as success. Each other value logs its name and sets mUserMessage before
        // returning false; for example, -1 logs "ALML_MARKET_APP_NOTHING(-1)".
        switch (result) {
            case 0:
            	addLog("bind SUCCESS");
            	return true;
            case -99:
            	addLog("ALML_APPLICATION_ERROR("+result+")");
            	mUserMessage = "システムエラー(ALB-1)";
                break;
            case -1:
            	addLog("ALML_MARKET_APP_NOTHING("+result+")");
            	mUserMessage = "au Marketアプリがインストールされていないか、無効になっています。アプリケーションを終了します。(ALB-1)";
                break;
            case -2:
            	addLog("ALML_PERMISSION_ERROR("+result+")");
            	mUserMessage = "システムエラー(ALB-1)";
                break;
            default:
            	addLog("unknown result("+result+")");
            	mUserMessage = "システムエラー(ALB-1)";
                break;
        }
        return false;
	}

	/** UnBind 処理
	 * 
	 */
	public void unbind() {
		// アンバインドする
		mAlmlClient.unbind();
	}
	
	public void clearCache() {
		/** bindする
		 * 
		 */
        if (bind()) {
        	// If bind fails, nothing is cleared and mUserMessage keeps the bind error; on success
        	// the connection is closed again at once.
        	mAlmlClient.clearCache(mContext);
        	unbind();
        }
	}
	
	/**
	 * A true result means the request was sent, not that it was answered; callers must poll
	 * isResponsed and later call unbind.
	 */
	public boolean requestLicense() {
		/** bindする
		 * 
		 */
        if (bind()) {
	        // ライセンス取得のリクエストを実施する
	        mAlmlClient.authorizeLicense(mContext.getPackageName(), mALCallback, CACHE_SEC, mSeed);

		} else {
			return false;
		}
		return true;
    }
	
    //ライセンスチェック
	private boolean checkLicense(String license, String createTime) {
		// Checks the license by decrypting it with the RSA public key and comparing the plaintext
		// to createTime followed by the package name. For example, createTime "123" and package
		// "a.b" must decrypt to "123a.b". Every failure path logs the reason and returns false.
		byte[] decoded;

		if (license == null) {
			addLog("license check:NG \n[license null]");
			return false;
		}
		
		PublicKey publicKey = decodePublicKey();
		if (publicKey == null) {
			addLog("license check:NG \n[publickey decode error]");
			return false;
		}
		
		byte[] src = Base64.decode(license, 2);
		mLicense = src.toString();

		Cipher cipher;
		try {
			cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		} catch (NoSuchAlgorithmException e) {
			addLog("license check:NG \n [cipher error (NoSuchAlgorithmException)]");
			return false;
		} catch (NoSuchPaddingException e) {
			addLog("license check:NG \n [cipher error (NoSuchPaddingException)]");
			return false;
		}
		
		try {
			cipher.init(Cipher.DECRYPT_MODE, publicKey);
		} catch (InvalidKeyException e) {
			addLog("license check:NG \n [cipher error (InvalidKeyException)]");
			return false;
		}
		
		try {
			// doFinal throws BadPaddingException when the bytes were not produced with the
			// matching private key, and that case returns false.
			decoded = cipher.doFinal(src);
		} catch (IllegalBlockSizeException e) {
			addLog("license check:NG \n [cipher error (IllegalBlockSizeException)]");
			return false;
		} catch (BadPaddingException e) {
			addLog("license check:NG \n [cipher error (BadPaddingException)]");
			return false;
		}
		// The String is built with the platform default charset.
		String decodedString = new String(decoded);
		addLog("  decoded license:[" + decodedString + "]");
		addLog("  createTime:[" + createTime + "]");
		
		
		
		//文字列比較（作成日時＋パッケージ名）
		if ( ! decodedString.equals(createTime+mSeed)) {
			addLog("license check:NG \n[not equal("+decodedString+")]");
			return false;
		} else {
			addLog("license check:OK");
			return true;
		}
	}
    
    /**
     * Turns an authorize result code into the text shown to the user and also logs the code's
     * name. Several codes share the "exit" text built from the code itself; for example, -4 gives
     * "(AL-4)". Unmatched codes get the default retry message with the raw number.
     */
    private String getErrorMsg(int result) {
    	String message;
        switch (result) {
        case -93:
            addLog("ALML_DISABLED_AUIDSETTING("+result+")");
        	message = "au IDの認証に失敗しました。\nau ID設定アプリが有効かご確認ください。(AL-93)";
        	break;
        case -4:
            addLog("ALML_AUTH_ERROR("+result+")");
        	message = "アプリケーションを終了します。(AL"+result+")";
    		break;
        case -40:
            addLog("ALML_AUONE_TOKEN_NOT_SETUP("+result+")");
        	message = "アプリケーションを終了します。(AL"+result+")";
    		break;
        case -8:
            addLog("ALML_INPUT_ERROR("+result+")");
        	message = "アプリケーションが最新のバージョンかご確認ください。(AL-8)";
    		break;
        case -1:
            addLog("ALML_CONNECT_ERROR("+result+")");
        	message = "ネットワークに接続できないため、auスマートパス会員認証に失敗しました。\n通信可能な状態で再度お試しください。(AL-1)";
    		break;
        case -5:
            addLog("ALML_UPDATING("+result+")");
        	message = "au Marketアプリが更新中のためauスマートパス会員認証に失敗しました。\nしばらくお待ちいただき再度お試しください。(AL-5)";
    		break;
        case -6:
            addLog("ALML_NEED_VERSION_UP("+result+")");
        	message = "アプリケーションを終了します。(AL"+result+")";
        	break;
        case -2:
            addLog("ALML_SERVER_ERROR("+result+")");
        	message = "アプリケーションを終了します。(AL"+result+")";
        	break;
        case -3:
            addLog("ALML_SERVER_MAINTENANCE("+result+")");
        	message = "アプリケーションを終了します。(AL"+result+")";
        	break;
        case -98:
            addLog("ALML_MARKET_APP_DISCONNECT("+result+")");
        	message = "auスマートパス会員認証に失敗しました。\nしばらくお待ちいただき再度お試しください。(AL-98)";
        	break;
        case -99:
            addLog("ALML_APPLICATION_ERROR("+result+")");
            message = "auスマートパス会員認証に失敗しました。\nしばらくお待ちいただき再度お試しください。(AL-99)";
    		break;
        case -7:
            addLog("ALML_ILLEGAL_ACCESS("+result+")");
            message = "auスマートパス会員認証に失敗しました。\nしばらくお待ちいただき再度お試しください。(AL-7)";
			break;
        case -9:
            addLog("ALML_CAPTCHA_ERROR("+result+")");
            message = "アプリケーションを終了します。(AL"+result+")";
    		break;
        default:
        	addLog("unknown result("+result+")");
            message = "auスマートパス会員認証に失敗しました。\nしばらくお待ちいただき再度お試しください。("+result+")";
    		break;
        }
        return message;
    }
    
    private PublicKey decodePublicKey() {
    	return null;
    }

}
