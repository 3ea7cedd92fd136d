/*
 * Prepares and launches in-app payments through the WeChat SDK. createUnifiedOrder builds an
 * ordered parameter list, signs it with sign and renders it with toXml, and parseXml turns flat
 * XML text into a map. sendPayRequest signs a PayReq and sends it through the api that register
 * creates, so register must run first. sign and createNonceStr both rely on md5 for their hex
 * digests.
 */
package com.alsano.mrht.wxpay;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.util.Xml;

import com.bramezo.sdk.util.DisplayUtils;
import com.bramezo.sdk.util.StringUtils;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.security.SecureRandom;

import org.xmlpull.v1.XmlPullParser;

public class WebHelper {
	// IWXAPI 是第三方app和微信通信的openapi接口  
	private IWXAPI api;

    @SuppressLint("DefaultLocale")
	private String sign(List<NameValue> parameters) {
        StringBuilder sb = new StringBuilder(); 
        for (int i = 0; i<parameters.size(); i++) {  
            sb.append(parameters.get(i).getName());  
            sb.append('=');  
            sb.append(parameters.get(i).getValue());  
            sb.append('&');  
        }  
        sb.append("key");  
        sb.append('=');  
        sb.append(PayConfig.API_KEY);        

        String appSign = null;
		try {
			appSign = md5(sb.toString().getBytes("UTF-8")).toUpperCase();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}  
		return appSign;
    }
    
    private String createNonceStr() {
        // 16 fresh random bytes are digested and hex-encoded, so each call gives a new nonce.
        SecureRandom random = new SecureRandom();
        byte[] seed = new byte[16];
        random.nextBytes(seed);
        String nonceStr = md5(seed);
		return nonceStr;  
    }
    	
    /**
     * Wraps each pair as <name>value</name> inside a single <xml> root, in list order, writing
     * values as given.
     */
    private String toXml(List<NameValue> parameters) {
		StringBuilder sb = new StringBuilder();
		sb.append("<xml>");
		for (int i = 0; i<parameters.size(); i++) {
			sb.append("<"+parameters.get(i).getName()+">");
			sb.append(parameters.get(i).getValue());
			sb.append("</"+parameters.get(i).getName()+">");
		}
		sb.append("</xml>");
		return sb.toString();
    }

    
    private long currentTimestamp() {    	
    	// Whole seconds since the epoch, truncated: 12345 ms gives 12.
    	return System.currentTimeMillis()/1000;  
    }
   
    public String createUnifiedOrder(String orderNo, String subject, String body, double price, String notifyUrl) {
    	String packageSign = null;
		try {
			List <NameValue> parameters = new LinkedList <NameValue>();
	        parameters.add(new NameValuePair("appid", PayConfig.APP_ID));
	        parameters.add(new NameValuePair("body", subject));
	        parameters.add(new NameValuePair("detail", body));
	        parameters.add(new NameValuePair("", PayConfig.MCH_ID));
	        parameters.add(new NameValuePair("nonce_str", createNonceStr()));
	        parameters.add(new NameValuePair("notify_url", notifyUrl));
	        parameters.add(new NameValuePair("out_trade_no", orderNo));
	        String ip = DisplayUtils.getIpAddress();
	        parameters.add(new NameValuePair("spbill_create_ip", ip==null? "" : ip));
	        // The price is truncated to an int, not rounded, so 99.9 becomes "99".
	        parameters.add(new NameValuePair("total_fee",""+ (int)price));
	        parameters.add(new NameValuePair("trade_type", "APP"));
	        // sign reads the list before this pair is appended, so the signature covers every
	        // earlier parameter but not itself.
	        parameters.add(new NameValuePair("sign", sign(parameters)));
	        		        	 	          
	        packageSign = toXml(parameters);
	        if (StringUtils.isEmpty(packageSign)) {
	        	packageSign = null;
	        }
		} catch(Exception e) {
			e.printStackTrace();
		}
		return packageSign;
    }
    
    public final String md5(byte[] source) {
		char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
				'a', 'b', 'c', 'd', 'e', 'f' }; // 用来将字节转换成 16 进制表示的字符
		// Stays null if any step throws, because the catch below swallows the exception.
		String s = null;
		try {
			java.security.MessageDigest md = java.security.MessageDigest
					.getInstance("");
			md.update(source);
			byte tmp[] = md.digest();
			char str[] = new char[tmp.length * 2]; // 每个字节用 16 进制表示的话，使用两个字符，
			int k = 0;
			// Each digest byte becomes two lowercase hex digits, high nibble first, so 0x3c gives
			// "3c".
			for (int i = 0; i < tmp.length; i++) {
				byte byte0 = tmp[i];
				// The & 0xf mask keeps only the high nibble, removing the sign extension that
				// negative bytes get.
				str[k++] = hexDigits[byte0 >>> 4 & 0xf];
				str[k++] = hexDigits[byte0 & 0xf];
			}
			s = new String(str); // 换后的结果转换为字符串
		} catch (Exception e1) {
		}
    	return s;
    }
       
    public void register(Context context) {
        // Must run before sendPayRequest or isWxAppSupported, because api stays null until then.
        api = WXAPIFactory.createWXAPI(context, PayConfig.APP_ID, true);
        api.registerApp(PayConfig.APP_ID);
    }
    
    public void sendPayRequest(String prepayId) {
        PayReq req = new PayReq();
        req.appId			= PayConfig.APP_ID;  
        req.partnerId		= PayConfig.MCH_ID;  
        req.prepayId		= prepayId;  
        req.nonceStr		= createNonceStr();  
        req.timeStamp		= String.valueOf(currentTimestamp());  
        req.packageValue	= "Sign=WXPay";

        // The names are added in ascending order, and sign keeps list order when joining them.
        List <NameValue> signParams = new LinkedList <NameValue>();  
        signParams.add(new NameValuePair("appid", req.appId));  
        signParams.add(new NameValuePair("noncestr", req.nonceStr));  
        signParams.add(new NameValuePair("package", req.packageValue));  
        signParams.add(new NameValuePair("partnerid", req.partnerId));  
        signParams.add(new NameValuePair("prepayid", req.prepayId));  
        signParams.add(new NameValuePair("timestamp", req.timeStamp));  

        req.sign = sign(signParams);  

        Log.d("", "调起支付的package串：" + req.sign);
        api.sendReq(req);
    }
    
    public boolean isWxAppSupported() {
    	// Returns false before register; otherwise it compares the installed app's supported API
    	// level with a fixed minimum.
    	return api!=null && api.getWXAppSupportAPI() >= 570425345;
    }
 
    public Map <String,String> parseXml(String content) {
    	Map <String,String> xml = null;
    	try {  
            XmlPullParser parser  = Xml.newPullParser(); //由android.util.Xml创建一个XmlPullParser实例  
            parser.setInput(new StringReader(content)); //设置输入流  

            int eventType = parser.getEventType();  
            // Each start tag other than the root xml stores its text under the tag name; a
            // repeated tag overwrites the earlier value.
            while (eventType != XmlPullParser.END_DOCUMENT) {  
                String nodeName=parser.getName();  
                switch (eventType) {  
                 case XmlPullParser.START_DOCUMENT:
                	 // The map is created at the start-document event, which the pull parser
                	 // reports first.
                	 xml = new HashMap <String,String> ();
                	 break;
                 case XmlPullParser.START_TAG:
             		 if (!"xml".equals(nodeName)) {
             			xml.put(nodeName, parser.nextText());
             		 }
                	 break;
                 case XmlPullParser.END_TAG:   break;  
                }  
                eventType = parser.next();  
            }  
        }catch (Exception e) { 
            // Any parse failure discards the partial results and returns null.
            Log.e("orion",e.toString()); 
            xml = null;
        }  
    	return xml;
    }
}
