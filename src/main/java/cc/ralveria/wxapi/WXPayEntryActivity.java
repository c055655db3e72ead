package cc.ralveria.wxapi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import b.c.a.a.f.a_2;
import b.c.a.a.f.b_2;
import b.c.a.a.f.c;

import cc.ralveria.reader.res.ResourceUtils;
import cc.ralveria.reader.app.AppPrefs;
import cc.ralveria.reader.app.QReaderBaseActivity;

public class WXPayEntryActivity extends QReaderBaseActivity implements b_2{
	
	private a_2 api;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);      

        try {
        	Context appContext = getApplicationContext();
        	String wx_appid = "";
			try {
				wx_appid = appContext.getString(ResourceUtils.getResId(appContext, "string", "hreader_wx_appid"));
			} catch (Exception e) {
				e.printStackTrace();
			}
			AppPrefs.logDebug("devTest", ""+wx_appid);
			api = c.a(getApplicationContext(), wx_appid);
        	api.a(getIntent(), this);
        } catch (Exception e) {
        	e.printStackTrace();
        }
    }

	@Override
	public void a(b.c.a.a.c.a_2 req) {

	}

    @Override
	public void a(b.c.a.a.c.b_2 resp) {
        if(null == resp){
        	finish();
        	return;
        }
		int errorCode = resp.a;
		int type = resp.a();
		AppPrefs.logDebug("devTest","pay onResp errorCode:"+errorCode);
		AppPrefs.logDebug("devTest","pay onResp type:"+type);
        if (type == 5) {
        	// Notify the balance screen of the payment result
        	Intent intent = new Intent(getPackageName() + "BalanceBoradCastReceiver");
        	intent.setPackage(getPackageName());
        	intent.putExtra("type", "");
        	intent.putExtra("code", ""+errorCode);
        	if (errorCode == 0) {
            	Toast.makeText(getApplicationContext(), "微信支付成功", Toast.LENGTH_LONG).show();
            } else if(errorCode == -2) {
            	Toast.makeText(getApplicationContext(), "", Toast.LENGTH_LONG).show();
            } else {
            	Toast.makeText(getApplicationContext(), "", Toast.LENGTH_LONG).show();
            }
        	sendBroadcast(intent);
        }
        finish();
    }
	
    @Override
    protected void onNewIntent(Intent paramIntent){
    	super.onNewIntent(paramIntent);
        try {
        	setIntent(paramIntent);
        	api.a(paramIntent, this);
        } catch (Exception e) {
        	e.printStackTrace();
        }
    }
}
