/*
 * Receives payment results from the WeChat Open SDK. onCreate reads the app id from a string
 * resource found by name, creates the IWXAPI and passes it the launching intent, and onNewIntent
 * does the same for later intents. The SDK then calls onResp, which for pay responses shows a
 * toast and broadcasts the error code inside this package. In every case onResp then finishes the
 * activity.
 */
package cc.ralveria.wxapi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import cc.ralveria.reader.res.ResourceUtils;
import cc.ralveria.reader.app.AppPrefs;
import cc.ralveria.reader.app.QReaderBaseActivity;

public class WXPayEntryActivity extends QReaderBaseActivity implements IWXAPIEventHandler{
	
	private IWXAPI api;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);      

        // If creating the API or handling the intent throws, the exception is only logged and the
        // activity stays open with api possibly unset.
        try {
        	Context appContext = getApplicationContext();
        	String wx_appid = "";
			// A failed resource lookup is logged and setup still goes on with wx_appid at its
			// initial value.
			try {
				wx_appid = appContext.getString(ResourceUtils.getResId(appContext, "string", "hreader_wx_appid"));
			} catch (Exception e) {
				e.printStackTrace();
			}
			AppPrefs.logDebug("devTest", ""+wx_appid);
			api = WXAPIFactory.createWXAPI(getApplicationContext(), wx_appid);
        	api.handleIntent(getIntent(), this);
        } catch (Exception e) {
        	e.printStackTrace();
        }
    }

	@Override
	public void onReq(BaseReq req) {

	}

    @Override
	public void onResp(BaseResp resp) {
        // A null response closes the activity at once, without a broadcast.
        if(null == resp){
        	finish();
        	return;
        }
		int errorCode = resp.errCode;
		int type = resp.getType();
		AppPrefs.logDebug("devTest","pay onResp errorCode:"+errorCode);
		AppPrefs.logDebug("devTest","pay onResp type:"+type);
        if (type == ConstantsAPI.COMMAND_PAY_BY_WX) {
        	// Notify the balance screen of the payment result
        	Intent intent = new Intent(getPackageName() + "BalanceBoradCastReceiver");
        	intent.setPackage(getPackageName());
        	intent.putExtra("type", "");
        	// The error code travels as text, so ERR_OK (0) is sent as "0".
        	intent.putExtra("code", ""+errorCode);
        	if (errorCode == BaseResp.ErrCode.ERR_OK) {
            	Toast.makeText(getApplicationContext(), "微信支付成功", Toast.LENGTH_LONG).show();
            } else if(errorCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            	Toast.makeText(getApplicationContext(), "", Toast.LENGTH_LONG).show();
            } else {
            	Toast.makeText(getApplicationContext(), "", Toast.LENGTH_LONG).show();
            }
        	sendBroadcast(intent);
        }
        // Reached for pay and non-pay responses alike, so the activity never outlives one result.
        finish();
    }
	
    @Override
    protected void onNewIntent(Intent intent){
    	super.onNewIntent(intent);
        try {
        	// setIntent makes later getIntent calls return this newer intent instead of the
        	// launching one.
        	setIntent(intent);
        	api.handleIntent(intent, this);
        } catch (Exception e) {
        	e.printStackTrace();
        }
    }
}
