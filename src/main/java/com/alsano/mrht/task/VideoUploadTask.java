/*
 * Background task that uploads one mp4 file through TVCClient. call runs upload, which builds a
 * signature from the session and the file, creates the client and starts the upload with this task
 * as listener. Progress, success and failure are logged and passed on to the caller's listener
 * only while it is non-null and the task is not canceled.
 */
package com.alsano.mrht.task;

import com.alsano.mrht.app.UserSession;
import com.bramezo.sdk.app.AppContext;
import com.bramezo.sdk.codec.CacheKeys;
import com.bramezo.sdk.net.dispatch.Task;
import com.bramezo.sdk.util.Logger;
import com.qcloud.Utilities.SHA1;
import com.qcloud.Utilities.UgcSign;
import com.tencent.qcloud.ugc.TVCClient;
import com.tencent.qcloud.ugc.TVCUploadListener;
import com.tencent.qcloud.ugc.impl.TVCUploadInfo;

import java.security.SecureRandom;

public class VideoUploadTask extends Task implements TVCUploadListener {
	private String filePath;
	
	private TVCUploadListener listener;
	
	public VideoUploadTask(String filePath,TVCUploadListener listener){
		this.filePath = filePath;
		this.listener = listener;
	}
	
	@Override
	public Object call() {
		return upload();
	}
	
	/**
	 * Always returns null. An exception while signing or starting the upload is printed and not
	 * rethrown; it is reported through onFailed.
	 */
	public Void upload(){
		 try {
			 String signature = buildSignature();
			 TVCClient client = new TVCClient(AppContext.context, "YOUR_SECRET_ID", signature);
			 TVCUploadInfo info = new TVCUploadInfo("mp4", filePath, "", "");
			 client.uploadVideo(info, this);
		 } catch (Exception e) {
			e.printStackTrace();
			onFailed(-1, String.valueOf(e.getMessage()));
		}
		return null;
	}
	
	/**
	 * Fills a UgcSign with the secret pair, the current time in seconds, a random value, the
	 * client id and file details, then returns its GetUgcExSign result.
	 */
	private String buildSignature() {
		 UgcSign ugcSignVOD = new UgcSign();
		 ugcSignVOD.m_strSecId = "YOUR_SECRET_ID";
		 ugcSignVOD.m_strSecKey = "YOUR_SECRET_KEY";
		 // Converts milliseconds to whole seconds, e.g. 12,345,678 ms becomes 12,345.
		 ugcSignVOD.m_qwNowTime = System.currentTimeMillis()/ 1000l;
		 // Gives a non-negative value from 0 to 2,147,483,646.
		 ugcSignVOD.m_iRandom = new SecureRandom().nextInt(Integer.MAX_VALUE);
		 ugcSignVOD.m_strUid = UserSession.getClientId(); 
		 // Two days in seconds: 2 × 24 × 60 × 60 = 172,800.
		 int validDur = 2 * 24 * 60 * 60;
		 ugcSignVOD.m_iSignValidDuration = validDur;
		 // Joins the user name and a hash of the local file path with '#'.
		 ugcSignVOD.m_strFileName = UserSession.getUserName() + "#" + CacheKeys.hash(filePath);
		 ugcSignVOD.m_strFileSha =  SHA1.fileNameToSHA(filePath);
		 ugcSignVOD.m_strFileType = "mp4";
		 ugcSignVOD.m_iClassId = 13658;
		 ugcSignVOD.m_isTrans = 1;
		 ugcSignVOD.m_isScreenShot = 1;
		 ugcSignVOD.m_isWaterMark = 0;

		 String ugcSign = ugcSignVOD.GetUgcExSign();

		 return ugcSign;
	}

	@Override
	public void onFailed(int errCode, String errMsg) {
		Logger.debug(TAG, "onFailed errCode:"+errCode+",errMsg:"+errMsg);
		// Also called directly from upload's catch block, with code -1 and the exception message.
		if(listener!=null && !isCanceled()){
			listener.onFailed(errCode, errMsg);
		}
	}

	@Override
	public void onProgress(long currentSize, long totalSize) {
		Logger.debug(TAG, "onProgress currentSize:"+currentSize+",totalSize:"+totalSize);
		if(listener!=null && !isCanceled()){
			listener.onProgress(currentSize, totalSize);
		}
	}

	@Override
	public void onSucess(String fileId, String videoUrl,String coverUrl) {
		Logger.debug(TAG, "onSucess fileId:"+fileId+",playUrl:"+videoUrl+",coverUrl:"+coverUrl);
		if(listener!=null && !isCanceled()){
			listener.onSucess(fileId, videoUrl,coverUrl);
		}
	}
}
