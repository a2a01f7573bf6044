/*
 * Shows the signed-in user's profile and lets the user change the avatar or open the screens that
 * edit other fields. Each onResume posts the stored sessionid and user_id, and
 * httpRequestDidFinish fills the views from the reply. An avatar comes from the camera (then a
 * 100×100 crop) or from the gallery. Either way it is written as a JPEG under MROOT_DIR and
 * uploaded as multipart on a worker thread. The reply reaches MMHandler as UPDATEPIC, and
 * postMyData then stores the returned avatar URL on the server and in local config.
 */
package com.dornelor.app.garb.activity;

import com.dornelor.app.garb.ipconfig.Constans;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.util.Util;
import com.common.ui.CustomTitleBar;
import com.google.gson.Gson;
import com.dornelor.app.garb.R;
import com.dornelor.app.garb.app.Save;
import com.dornelor.app.garb.until.AppHttpRequest;
import com.dornelor.app.garb.until.AppsLocalConfig;
import com.dornelor.app.garb.until.CheckUntil;
import com.dornelor.app.garb.view.AppsCustomImageView;
import com.dornelor.app.garb.view.LoadDialog;
import com.dornelor.app.garb.vo.AccountVo;
import com.dornelor.app.garb.vo.CommentVo;
import com.dornelor.app.garb.vo.UpdatePicVo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.SoftReference;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 账号管理
 */
public class AccountManagerActivity extends BaseActivity implements AppHttpRequest.AppsHttpRequestListener,View.OnClickListener{
	/**
	 * Message code for a gallery bitmap that is decoded and ready to save and upload; separate
	 * from the PHOTOHRAPH/PHOTOGET request codes even though it shares the value 1.
	 */
	private  final int REFLEASHVIEW=1;
	/**
	 * Message code carrying the raw JSON reply of an avatar upload to MMHandler.
	 */
	private  final int UPDATEPIC=2;

	private AppsCustomImageView headImage;
	private TextView user_name,sex,birthday,qianming;
	private RelativeLayout exchange_pass_rela,user_name_rela,sex_rela,birthday_rela,qianming_rela,headImage_rela;
	private AppHttpRequest request;
	private AccountVo accountVo;
	private Bitmap mShowBitmap;
	private MMHandler handler;
	/*头像表*/
	private String updatePic;
	private LoadDialog loadDialog;
	private Dialog showDialog,phoneDialog;
	/**
	 * File the handler writes the compressed gallery image to; uploadImage checks it before adding
	 * the upload part.
	 */
	private File file1;


	public static final String IMAGE_UNSPECIFIED = "image/*";
	/**
	 * Request code for the camera; its result is cropped before upload.
	 */
	public static final int PHOTOHRAPH = 1;// 拍照
	/**
	 * Request code for the gallery picker; that result is uploaded uncropped, only downsampled.
	 */
	public static final int PHOTOGET = 2;// 从相册中选择
	public Calendar calendar;
	/*私有目录*/
	public static final String MROOT_DIR = Environment.getExternalStorageDirectory().getAbsolutePath()+ "/xinpu_soft";



	@Override
	protected void initTitle(CustomTitleBar titleBar) {
		TextView title=(TextView)LayoutInflater.from(this).inflate(R.layout.title_c_textview, null);
		title.setText(getResources().getString(R.string.account_manager));
		titleBar.setCenterView(title);

		View back= LayoutInflater.from(this).inflate(R.layout.title_back, null);
		titleBar.setLeftView(back);

		titleBar.setOnTitleListener(new CustomTitleBar.TitleClickListener() {
			@Override
			public void onLeftClick(View v) {
				// Calls the superclass back handling directly, so any onBackPressed override in
				// this class is skipped.
				AccountManagerActivity.super.onBackPressed();
			}

			@Override
			public void onRightClick(View v) {

			}
		});
	}

	@Override
	protected void initView(RelativeLayout mContentView) {
		setMyContentView(R.layout.activity_account_manager_layout);
		initUI();
		initListener();
	}
	/**
	 * The profile is fetched on every resume, so edits made in the child screens show up on
	 * return.
	 */
	@Override
	protected void onResume() {
		postData();
		super.onResume();
	}
	/**
	 * Sends the stored credentials to the user-message endpoint; both default to an empty string
	 * when nothing is saved. The reply comes back through this activity's own httpRequestDidFinish
	 * or httpRequestDidFail.
	 */
	private void postData(){
		if (loadDialog==null){
			loadDialog=new LoadDialog(this,R.style.DialogTheme);
		}
		String sessionid=(String) AppsLocalConfig.readConfig(this, "sessionid", "sessionid", "", AppsLocalConfig.TYPE_STRING);
		String user_id=(String) AppsLocalConfig.readConfig(this, "user_id", "user_id", "", AppsLocalConfig.TYPE_STRING);
		String user_manageUrl=Constans.baseUrl + Constans.userMessageUrl;
		Map<String,String> params=new HashMap<String, String>();
		params.put("sessionid",sessionid);
		params.put("user_id",user_id);
		request.post(AccountManagerActivity.this,user_manageUrl,params);

	}
	private void initUI(){
		// The handler binds to the looper of the thread running initUI, so work posted from the
		// worker threads is handled on that thread.
		handler=new MMHandler();
		loadDialog=new LoadDialog(this,R.style.DialogTheme);

		request=new AppHttpRequest(this);
		headImage=(AppsCustomImageView)findViewById(R.id.headImage);
		user_name=(TextView)findViewById(R.id.user_name);
		sex=(TextView)findViewById(R.id.sex);
		birthday=(TextView)findViewById(R.id.birthday);
		qianming=(TextView)findViewById(R.id.qianming);

		exchange_pass_rela=(RelativeLayout)findViewById(R.id.exchange_pass_rela);
		user_name_rela=(RelativeLayout)findViewById(R.id.user_name_rela);
		sex_rela=(RelativeLayout)findViewById(R.id.sex_rela);
		birthday_rela=(RelativeLayout)findViewById(R.id.birthday_rela);
		qianming_rela=(RelativeLayout)findViewById(R.id.qianming_rela);
		headImage_rela=(RelativeLayout)findViewById(R.id.headImage_rela);
	}
	private void initListener(){
		exchange_pass_rela.setOnClickListener(this);
		user_name_rela.setOnClickListener(this);
		sex_rela.setOnClickListener(this);
		birthday_rela.setOnClickListener(this);
		qianming_rela.setOnClickListener(this);
		headImage_rela.setOnClickListener(this);
	}
	/**
	 * 图片获取
	 * */
	@Override
	public void onActivityResult(int requestCode, int resultCode, final Intent data) {


		// The gallery branch runs even when the result is not RESULT_OK; only a null data intent
		// stops it.
		if(requestCode == PHOTOGET){
			if (data==null){
				return;
			}
			if (mShowBitmap!=null && !mShowBitmap.isRecycled()){
				if(!mShowBitmap.isRecycled()){
					mShowBitmap = null;
				}
			}
			final Uri uri = data.getData();
			// Query, stream open and decode run off the calling thread; the result returns through
			// the handler.
			new Thread(){
				@Override
				public void run() {
					try {
						String[] pojo = {MediaStore.Images.Media.DATA};

						// Asks the provider for the file-system path column of the picked image.
						Cursor cursor = managedQuery(uri, pojo, null, null,null);

						ContentResolver cr=getContentResolver();
						// With no cursor, the URI's own path is used and checked by file extension
						// instead.
						if(cursor!=null){
							int colunm_index = cursor
									.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
							cursor.moveToFirst();

							String path = cursor.getString(colunm_index);
							// A null path from the cursor is still decoded. It reaches the handler
							// as the text "null" and so passes its emptiness check.
							if(path == null || path.endsWith("jpg")||path.endsWith("jpeg")||path.endsWith("png")){
								BitmapFactory.Options options = new BitmapFactory.Options();
								options.inJustDecodeBounds = false;
								options.inPreferredConfig = Bitmap.Config.ARGB_8888;
								options.inPurgeable = true;
								options.inInputShareable = true;
								// The decoder rounds the sample size down to a power of two, so 5
								// acts as 4. For example, a 4000×3000 image decodes at 1000×750.
								options.inSampleSize=5;
								InputStream is =cr.openInputStream(uri) ;

								Bitmap mTempShowBitmap = BitmapFactory.decodeStream(is,null, options);
								is.available();
								is.close();
								// mShowBitmap is set on the worker before sendMessage, so the
								// handler reads the new bitmap when it runs.
								if (mTempShowBitmap!=null ){
									mShowBitmap =mTempShowBitmap;
									Message msg=new Message();
									msg.obj=path;
									msg.what=REFLEASHVIEW;
									handler.sendMessage(msg);
								}
							}
						}else{
							String path = uri.getPath();
							if(path.endsWith("jpg")||path.endsWith("jpeg")||path.endsWith("png")){
								BitmapFactory.Options options = new BitmapFactory.Options();
								options.inJustDecodeBounds = false;
								options.inPreferredConfig = Bitmap.Config.ARGB_8888;
								options.inPurgeable = true;
								options.inInputShareable = true;
								options.inSampleSize=5;
								InputStream is =cr.openInputStream(uri) ;

								Bitmap mTempShowBitmap = BitmapFactory.decodeStream(is,null, options);
								is.available();
								is.close();
								if (mTempShowBitmap!=null ){
									mShowBitmap =mTempShowBitmap;
									Message msg=new Message();
									msg.obj=path;
									msg.what=REFLEASHVIEW;
									handler.sendMessage(msg);
								}
							}

						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}.start();
		}
		// The camera writes to test.jpg at the storage root, the EXTRA_OUTPUT set in takePhoto;
		// that file is what gets cropped.
		if (requestCode==PHOTOHRAPH && resultCode==RESULT_OK){
			File temp = new File(Environment.getExternalStorageDirectory() + "/test.jpg");
			imageCut(Uri.fromFile(temp));
		}
		// 100 is the crop request code that imageCut uses.
		if (requestCode==100 && data!=null){
			displayImage(data);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
/**
 * 显示图片
 */
	private void displayImage(Intent picdata){
		// With return-data set in imageCut, the cropped bitmap comes back inline under the "data"
		// extra, not as a file.
		Bundle extras = picdata.getExtras();
		if (extras != null) {
			Bitmap photo = extras.getParcelable("data");
			try {
				File fileDir = new File(MROOT_DIR);
				if (!fileDir.exists()) {
					fileDir.mkdirs();
				}
				// The name is built from the current time to the second, so two crops in the same
				// second write to the same file.
				File img = new File(fileDir, createPhotoName());
				FileOutputStream fOs = new FileOutputStream(img);
				photo.compress(Bitmap.CompressFormat.JPEG, 90, fOs);
				// Save.upImagePath is a shared static; the upload thread reads it back rather than
				// using img directly.
				Save.upImagePath=img.getAbsolutePath();
				if (!Save.upImagePath.equals("")){
					new Thread(new Runnable() {
						@Override
						public void run() {
							StringBuffer sb=new StringBuffer();
							String url=Constans.baseUrl + "fileuplaod.up";
							MultipartEntity mpEntity = new MultipartEntity();
							File file=new File(Save.upImagePath);
							if(file.exists()){
								FileBody fileupload=new FileBody(file);
								// The multipart field name "file1" is what the upload endpoint
								// receives; if the file is missing, an empty entity is posted.
								mpEntity.addPart("file1", fileupload);

							}
							try {
								HttpPost usernamePost = new HttpPost(url);
								usernamePost.setEntity(mpEntity);
								HttpResponse httpResponse = new DefaultHttpClient().execute(usernamePost);
								// A non-200 reply ends the thread quietly, with no message and no
								// toast.
								if (httpResponse.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
									return;
								}
								HttpEntity httpEntity = httpResponse.getEntity();
								InputStream is = httpEntity.getContent();
								BufferedReader br=new BufferedReader(new InputStreamReader(is));
								String strLine=null;
								// Lines are joined without separators; the JSON parser does not
								// need line breaks.
								while ((strLine=br.readLine())!=null){
									sb.append(strLine);
								}
								String json=sb.toString();
								Message msg=new Message();
								msg.obj=json;
								msg.what=UPDATEPIC;
								handler.sendMessage(msg);
								Log.e("json",json);
							} catch (ClientProtocolException e) {
								e.printStackTrace();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					}).start();
				}
			}catch (Exception e){
				e.printStackTrace();
			}
		}
	}

	/**
	 * Sends the image to a crop activity with a 1:1 aspect and a 100×100 output. The result
	 * returns to onActivityResult under request code 100.
	 */
	public  void imageCut(Uri data) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(data, "image/*");
		intent.putExtra("crop", "true");
		int xy = 100;
		intent.putExtra("aspectX", xy);
		intent.putExtra("aspectY", xy);
		intent.putExtra("outputX", xy);
		intent.putExtra("outputY", xy);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, 100);
	}
		/**
		 * 修改头像表
		 * */
	private void postMyData(){
		// Same credentials as postData, plus updatePic, which MMHandler has just set from the
		// upload reply.
		String sessionid=(String) AppsLocalConfig.readConfig(this, "sessionid", "sessionid", "", AppsLocalConfig.TYPE_STRING);
		String user_id=(String) AppsLocalConfig.readConfig(this, "user_id", "user_id", "", AppsLocalConfig.TYPE_STRING);
		String changeUserMessageUrl =Constans.baseUrl + Constans.changeUserMessageUrl;

		Map<String,String> params=new HashMap<String, String>();
		params.put("user_avatar",updatePic);
		params.put("sessionid", sessionid);
		params.put("user_id", user_id);

		// Uses its own listener, so this reply never goes through the activity's
		// httpRequestDidFinish; a failure is ignored.
		request.post(new AppHttpRequest.AppsHttpRequestListener() {
			@Override
			public void httpRequestDidFinish(String response) {
				if (response!=null && !response.equals("")){
					Gson gson=new Gson();
					CommentVo commentVo=gson.fromJson(response,CommentVo.class);
					// Status "1" is success; only then is the new avatar URL saved locally under
					// user_avatar.
					if (commentVo.getStatus().equals("1")){
						showToast("上传成功");
						AppsLocalConfig.saveConfig(AccountManagerActivity.this,"user_avatar","user_avatar",updatePic,AppsLocalConfig.TYPE_STRING,true);
					}else {
						showToast("上传失败");
					}
				}
			}
			@Override
			public void httpRequestDidFail(String response) {
			}
		},changeUserMessageUrl,params);
	}

	/**
	 * 修改头像
	 */
	private void uploadImage(final String imagePath){
		// Runs the same multipart upload as displayImage, but only a 200 reply posts UPDATEPIC;
		// any exception is only printed.
		final StringBuffer sb=new StringBuffer();
		new Thread(new Runnable() {
			@Override
			public void run() {

				MultipartEntity mpEntity = new MultipartEntity();
				File file=new File(imagePath);
				// file1 is the file the handler wrote just before this call, the same one
				// imagePath names.
				if(file1.exists()){
					FileBody fileupload=new FileBody(file);
					mpEntity.addPart("file1", fileupload);

				}
				try {
					HttpPost usernamePost = new HttpPost(Constans.baseUrl + "fileuplaod.up");
					usernamePost.setEntity(mpEntity);
					HttpResponse httpResponse = new DefaultHttpClient().execute(usernamePost);
					if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
						HttpEntity httpEntity = httpResponse.getEntity();
						InputStream is = httpEntity.getContent();
						BufferedReader br=new BufferedReader(new InputStreamReader(is));
						String strLine=null;
						while ((strLine=br.readLine())!=null){
							sb.append(strLine);
						}
						String json=sb.toString();
						Message msg=new Message();
						msg.obj=json;
						msg.what=UPDATEPIC;
						handler.sendMessage(msg);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	private SoftReference<Bitmap> abcSoftRef=null;

	/**
	 * Handles only the profile reply from postData. A non-empty body is parsed into accountVo,
	 * which onClick later reads to fill the extras of the edit screens.
	 */
	@Override
	public void httpRequestDidFinish(String response) {
		if (response!=null && !response.equals("")){
			Gson gson=new Gson();
			accountVo=gson.fromJson(response,AccountVo.class);
			if (accountVo.getStatus().equals("1")){
				// An empty avatar URL shows the bundled default head image.
				if (!accountVo.getInfos().getUser_avatar().equals("")){
					// Glide loads only when called on the main thread; otherwise the old image
					// stays.
					if (Util.isOnMainThread()){
						Glide.with(getApplicationContext()).load(accountVo.getInfos().getUser_avatar()).fitCenter().into(headImage);
					}
				}else {
					headImage.setImageResource(R.drawable.head_member);
				}
				user_name.setText(accountVo.getInfos().getUser_name());
				sex.setText(accountVo.getInfos().getSex_tip());
				birthday.setText(accountVo.getInfos().getBirth_day());
				qianming.setText(accountVo.getInfos().getPerson_tip());
			}else {
				// Any status other than "1" goes to CheckUntil with the server's status and
				// description.
				new CheckUntil().showError(AccountManagerActivity.this,accountVo.getStatus(),accountVo.getDesc());
			}
		}
	}
	/**
	 * Shows whatever text the request layer reports as the failure.
	 */
	@Override
	public void httpRequestDidFail(String response) {
		showToast(response);
	}

	@Override
	public void onClick(View v) {
		// 资料未取到前，资料各行不可进入
		if (v.getId() != R.id.headImage_rela && v.getId() != R.id.exchange_pass_rela && (accountVo == null || accountVo.getInfos() == null)) {
			return;
		}
		// Each edit row opens its screen with the current value as an extra, taken from the loaded
		// accountVo.
		switch (v.getId()){
			case R.id.headImage_rela:{
				// A new dialog is built on every tap and has not been shown, so the show branch is
				// the one that runs.
				showDialog=showDialog();
				if (showDialog.isShowing()){
					showDialog.dismiss();
				}else{
					showDialog.show();
				}
			}
			break;
			case R.id.user_name_rela:{
				Intent userIntent=new Intent(AccountManagerActivity.this,UserNameActivity.class);
				userIntent.putExtra("userName",accountVo.getInfos().getUser_name());
				startActivity(userIntent);
			}
			break;
			case R.id.sex_rela:{
				Intent sexIntent=new Intent(AccountManagerActivity.this,SexActivity.class);
				sexIntent.putExtra("sex",accountVo.getInfos().getSex());
				startActivity(sexIntent);
			}
			break;
			case R.id.birthday_rela:{
				Intent birthIntent=new Intent(AccountManagerActivity.this,BirthDayActivity.class);
				birthIntent.putExtra("birthday",accountVo.getInfos().getBirth_day());
				startActivity(birthIntent);
			}
			break;
			case R.id.qianming_rela:{
				Intent personlIntent=new Intent(AccountManagerActivity.this,PersonalTipActivity.class);
				personlIntent.putExtra("person_tip",accountVo.getInfos().getPerson_tip());
				startActivity(personlIntent);
			}
			break;
			case R.id.exchange_pass_rela:{
				Intent exchangIntent=new Intent(AccountManagerActivity.this,ChangePassActivity.class);
				startActivity(exchangIntent);
			}
			break;
		}
	}
	/**
	 * 底部弹框
	 * */
	private Dialog showDialog(){
		// Index 0 is the camera and index 1 the gallery; the order must match the which test
		// below.
		String arrays[] = new String[] {"拍照", "相册"};

		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		builder.setItems(arrays, new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {

				dialog.cancel();
				if (which == 0) {

					takePhoto();

				} else {

					// Opens a picker for any image type; the result comes back as PHOTOGET.
					Intent intent = new Intent(Intent.ACTION_GET_CONTENT,null);
					intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_UNSPECIFIED);
					startActivityForResult(intent,PHOTOGET);

				}

			}
		});

		AlertDialog alertDialog = builder.create();
		return alertDialog;

	}
	/**
	 * 拍照
	 */
	public void takePhoto() {
		//先判断是否挂载内存卡
		if (!CheckUntil.isHasSdcard()){
			// A missing card only raises a toast; the method still goes on to the camera intent.
			Toast.makeText(AccountManagerActivity.this, "没有找到sdcard", Toast.LENGTH_LONG).show();
		}
		try {
			//目录不存在就创建一个
			File fileDir = new File(MROOT_DIR);
			if (!fileDir.exists()) {
				fileDir.mkdirs();
			}
			//启动摄像头intent
			Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
			File img = new File(fileDir, createPhotoName());
			// Records a time-based path in Save.photoPhoto; the camera itself is told to write
			// test.jpg.
			Save.photoPhoto=img.getAbsolutePath();
			//设置路径
			Uri uri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "test.jpg"));
			intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
			//跳转出去
			startActivityForResult(intent, PHOTOHRAPH);
		}catch (Exception e){
			e.printStackTrace();
		}

	}

	

	/** 使用当前系统时间作为照片的名称
	 */
	private String createPhotoName() {
		// The shared calendar field is replaced on every call.
		calendar = Calendar.getInstance();
		// Calendar.MONTH counts from zero, hence the +1. Each part is padded to two digits, so
		// month index 2 gives "03" and the name has a four-digit year followed by ten digits.
		String name = calendar.get(Calendar.YEAR)
				+ formatNum(calendar.get(Calendar.MONTH) + 1)
				+ formatNum(calendar.get(Calendar.DATE))
				+ formatNum(calendar.get(Calendar.HOUR_OF_DAY))
				+ formatNum(calendar.get(Calendar.MINUTE))
				+ formatNum(calendar.get(Calendar.SECOND)) + ".jpg";
		return name;
	}
	/** 格式化日期字符串
	 */
	private String formatNum(int num) {
		// Pads single digits: 7 gives "07", 12 stays "12".
		if (num < 10) {
			return "0" + num;
		} else {
			return String.valueOf(num);
		}
	}


	/**
	 * Runs the UI-side steps that the worker threads hand over: saving and uploading a gallery
	 * image, then applying an upload reply.
	 */
	private class MMHandler extends Handler{
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what){
				case REFLEASHVIEW:{
					//先判断是否挂载内存卡
					if (!CheckUntil.isHasSdcard()){
						Toast.makeText(AccountManagerActivity.this, "没有找到sdcard", Toast.LENGTH_LONG).show();
					}
					// msg.obj holds the source path, which is only checked for emptiness here; the
					// bytes come from mShowBitmap.
					String myTempPath=String.valueOf(msg.obj);
					if (!TextUtils.isEmpty(myTempPath)) {
						try {
							// 目录不存在就创建一个
							File fileDir = new File(MROOT_DIR);
							if (!fileDir.exists()) {
								fileDir.mkdirs();
							}
							// The file name is time-based, the same pattern used for camera crops.
							file1 = new File(fileDir, createPhotoName());
							FileOutputStream out = new FileOutputStream(file1);

							// Quality 30 keeps gallery uploads smaller than the quality 90 used
							// for crops.
							mShowBitmap.compress(Bitmap.CompressFormat.JPEG, 30, out);
							Save.upImagePath = file1.getAbsolutePath();
							abcSoftRef = null;
							abcSoftRef = new SoftReference<Bitmap>(mShowBitmap);
							// The upload goes to a worker; its reply comes back to this handler as
							// UPDATEPIC.
							uploadImage(Save.upImagePath);
						}catch (Exception e){
							e.printStackTrace();
						}
					}

				}
				break;
				case UPDATEPIC:{
					String json=(String)msg.obj;
					Gson gson=new Gson();
					UpdatePicVo upatePicVo=gson.fromJson(json,UpdatePicVo.class);
					// A reply that does not parse into a result map counts as a failed upload.
					if (upatePicVo == null || upatePicVo.getResultMap() == null){
						showToast("上传失败");
						break;
					}
					// The result map's message is used as the new avatar URL, first for display
					// and then for postMyData.
					updatePic=upatePicVo.getResultMap().getMessage();
					Glide.with(getApplicationContext()).load(updatePic).fitCenter().into(headImage);

					postMyData();
				}
				break;
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears Glide's memory cache only when onDestroy runs on the main thread.
		if (Util.isOnMainThread()){
			Glide.get(this).clearMemory();
		}
	}
}
