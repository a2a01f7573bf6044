/*
 * Posts a form to a given URL in the background and reports the outcome to one
 * AppsHttpRequestListener. post() runs the request in an AsyncTask and request() in a plain
 * Thread. Both send the map as Gson JSON in a data field next to req_from, through a fresh client
 * with 20-second timeouts. Each outcome becomes a Message whose what is the HTTP status, or 0 on
 * network failure. mHandler turns it into httpRequestDidFinish for 200 or httpRequestDidFail
 * otherwise. The listener is one field replaced on every call, so a late reply goes to the newest
 * listener.
 */
package com.dornelor.app.garb.until;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class AppHttpRequest {
	 Context mContext;
	private AppsHttpRequestListener mAppsHttpRequestListener;
	public AppHttpRequest(Context context) {
		mContext=context;
	}

	/**
	 * Post 提交
	 * @param url
	 *            提交地址
	 * @param map
	 *            入参 MAP
	 */
	public void post(AppsHttpRequestListener appsHttpRequestListener,
			final String url, Map<String, String> map) {
		// Must be stored before the task starts, since mHandler reads this field when the result
		// comes back.
		mAppsHttpRequestListener=appsHttpRequestListener;
		AppRequestTask mAppRequestTask=new AppRequestTask(url, map);
		// A new task is made per call because an AsyncTask instance can run only once; execute()
		// is meant to be called from the main thread.
		mAppRequestTask.execute();
	}

    /**
     * 创建HttpClient
     * 
     * @return
     */
    public static DefaultHttpClient createClient() {

        // Both timeouts are 20000 ms, one for connecting and one for each socket read. A new
        // client is built for every request, so no connection or cookie state is shared between
        // calls.
        HttpParams httpParameters = new BasicHttpParams();
        // 请求超时
        HttpConnectionParams.setConnectionTimeout(httpParameters, 20000);
        // 读取超时
        HttpConnectionParams.setSoTimeout(httpParameters, 20000);
        return new DefaultHttpClient(httpParameters);
    }
	/**
	 * Created with no Looper argument, so it is bound to the thread that builds this
	 * AppHttpRequest, which must have a Looper (usually the main thread); listener callbacks run
	 * on that thread.
	 */
	Handler mHandler=new Handler(){
		public void handleMessage(Message msg) {
			if (msg.what==200) {
				if (mAppsHttpRequestListener!=null) {
					mAppsHttpRequestListener.httpRequestDidFinish(String.valueOf(msg.obj));
				}
			}else if (msg.what==0) {
				// request() sends code 0 with sendEmptyMessage, whose obj is null, while post()
				// sends its own network text; replacing it here gives the listener one fixed
				// message for both.
				msg.obj="网络连接异常";
				if (mAppsHttpRequestListener!=null) {
					mAppsHttpRequestListener.httpRequestDidFail(String.valueOf(msg.obj));
				}
				
			}else if (msg.what==404) {
				if (mAppsHttpRequestListener!=null) {
					msg.obj="请查看后台，出现404问题";
					mAppsHttpRequestListener.httpRequestDidFail(String.valueOf(msg.obj));
				}
			}else if (msg.what==500) {
				msg.obj="请查看后台，出现500问题";
				if (mAppsHttpRequestListener!=null) {
					mAppsHttpRequestListener.httpRequestDidFail(String.valueOf(msg.obj));
				}
				
			}
			else {
				if (mAppsHttpRequestListener!=null) {
					mAppsHttpRequestListener.httpRequestDidFail(String.valueOf(msg.obj));
				}
			}
			}
		
	};

	/***
	 * post方法
	 * @param appsHttpRequestListener 接口回调
	 * @param url 请求地址
	 * @param map 入参
	 */
	public void request(final AppsHttpRequestListener appsHttpRequestListener,
			final String url, final Map<String, String> map) {
		mAppsHttpRequestListener=appsHttpRequestListener;
		try {
			// The network call runs off the handler's thread; results come back only through
			// mHandler.
			new Thread(new Runnable() {

				@Override
				public void run() {
					try {
						HttpPost post = new HttpPost(url);
						List<BasicNameValuePair> list = new ArrayList<BasicNameValuePair>();
			  
						    Gson mGson=new Gson(); 
						   String json = mGson.toJson(map);
						   // 只记录地址，入参可能包含密码
						   Log.i("params", url);
						    
			    
						   // The form always has exactly two fields: the whole map is serialised
						   // into one JSON string, so a map {phone=1} is sent as
						   // data={"phone":"1"}.
						   list.add(new BasicNameValuePair("req_from", "mj-app"));
						   list.add(new BasicNameValuePair("data", json));
						   
						    UrlEncodedFormEntity mUEntity = new UrlEncodedFormEntity(list, "UTF-8");
				
							post.setEntity(mUEntity);

							DefaultHttpClient client = AppHttpRequest.createClient();
							HttpResponse httpResponse = client.execute(post);
							if (httpResponse.getStatusLine().getStatusCode() == 200) {
								
								Message msg = new Message();
								msg.what = 200;
								msg.obj = EntityUtils.toString(httpResponse.getEntity(), "utf-8");
								mHandler.sendMessage(msg);
							}
                            else if (httpResponse.getStatusLine().getStatusCode() == 404) {
								
								Message msg = new Message();
								msg.what = 404;
								msg.obj = "后台报404";
								mHandler.sendMessage(msg);
							}
                            else if (httpResponse.getStatusLine().getStatusCode() == 0) {
								
								Message msg = new Message();
								msg.what = 0;
								msg.obj = "网络连接异常";
								mHandler.sendMessage(msg);
							}
                            else if (httpResponse.getStatusLine().getStatusCode() == 500) {
                            	
                            	Message msg = new Message();
                            	msg.what = 500;
                            	msg.obj = "请查看后台，出现500问题";
                            	mHandler.sendMessage(msg);
                            }
                            else {
                            	Message msg = new Message();
                            	msg.what = httpResponse.getStatusLine().getStatusCode();
                            	msg.obj = "后台报" + msg.what;
                            	mHandler.sendMessage(msg);
                            }
						
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					} catch (ClientProtocolException e) {
						e.printStackTrace();
						mHandler.sendEmptyMessage(0);
					} catch (IOException e) {
						e.printStackTrace();
						mHandler.sendEmptyMessage(0);
					}

				}
			}).start();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * result holds [status code, message] and belongs to this task instance, so each post() call
	 * has its own.
	 */
	class AppRequestTask extends AsyncTask<Void, Void, String[]>{
String[] result =new String[2];
String url;
Map<String, String> map;
 AppRequestTask(String url,Map<String, String> map) {
	 this.url=url;
	 
	this.map=map;
}
		@Override
		protected String[] doInBackground(Void... params) {
				try {
					HttpPost post = new HttpPost(url);
					List<BasicNameValuePair> list = new ArrayList<BasicNameValuePair>();
					    Gson mGson=new Gson(); 
					   String json = mGson.toJson(map);
					   // 只记录地址，入参可能包含密码
					   Log.i("params", url);
					   list.add(new BasicNameValuePair("req_from", "mj-app"));
					   list.add(new BasicNameValuePair("data", json));
					   
					    UrlEncodedFormEntity mUEntity = new UrlEncodedFormEntity(list, "UTF-8");
					    
					    post.setEntity(mUEntity);
						DefaultHttpClient client = AppHttpRequest.createClient();
						HttpResponse httpResponse = client.execute(post);
						if (httpResponse.getStatusLine().getStatusCode() == 200) {
							
							result[0] = "200";
							result[1] = EntityUtils.toString(httpResponse.getEntity(), "utf-8");
						}
                        // Not an else-if, so after a 200 the later checks still run, and the final
                        // branch leaves result alone because result[0] is already set. For a 302
                        // nothing earlier matches, so result becomes [302, 后台报302].
                        if (httpResponse.getStatusLine().getStatusCode() == 404) {
							
							result[0] = "404";
							result[1] = "后台报404";
						}
                        if (httpResponse.getStatusLine().getStatusCode() == 500) {
                            result[0] = "500";
							result[1] = "后台报500";
                        } else if (result[0] == null) {
                            result[0] = String.valueOf(httpResponse.getStatusLine().getStatusCode());
                            result[1] = "后台报" + result[0];
                        }
                        
                        
				} catch (Exception e) {
					// Any exception, including runtime ones, ends with the marker 000000, which
					// onPostExecute maps to code 0.
					result[0] = "000000";
					result[1] ="网络出错";
					e.printStackTrace();
				}
			
	  
			return result;
		}
		
		@Override
		protected void onPostExecute(String[] result) {
			
			// Runs on the main thread; the 000000 marker becomes what 0, so the handler swaps 网络出错
			// for its own network-error text.
			if (result[0].equals("000000")) {
				
				Message msg = new Message();
				msg.what = 0;
				msg.obj = result[1];
				mHandler.sendMessage(msg);
			}else if (result[0].equals("404")) {
					
					Message msg = new Message();
					msg.what = 404;
					msg.obj =result[1];
					mHandler.sendMessage(msg);
				}else if(result[0].equals("500")) {
					 Message msg = new Message();
	                  msg.what = 500;
	                  msg.obj =result[1];
	                 mHandler.sendMessage(msg);
				}else if(result[0].equals("200")) {
					 Message msg = new Message();
	                  msg.what = 200;
	                  msg.obj =result[1];
	                 mHandler.sendMessage(msg);
				
				
			}else {
				Message msg = new Message();
				// result[0] here always holds the decimal status set by the final branch in
				// doInBackground, so parseInt does not fail.
				msg.what = Integer.parseInt(result[0]);
				msg.obj = result[1];
				mHandler.sendMessage(msg);
			}
		
			super.onPostExecute(result);
			
		}
		
		
	}
	/**
	 * 网络请求的回调接口
	 * 
	 */
	public interface AppsHttpRequestListener {

		/**
		 * 异步网络请求成功后的回调函数
		 * 
		 * @param returnMsg
		 *            服务器返回的信息
		 */
		public void httpRequestDidFinish(String returnMsg);

		/**
		 * 异步网络请求没达成后的回调函数
		 * 
		 * @param returnMsg
		 *            错误信息
		 */
		public void httpRequestDidFail(String returnMsg);
	}
}
