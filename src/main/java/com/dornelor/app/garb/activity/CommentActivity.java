/*
 * Lets the user rate a purchased item with a three-level rank, write a review, attach up to three
 * photos from the camera or gallery, and submit it. Tapping a photo slot records the slot in
 * infoBtn and opens a chooser. The camera writes to a file named in advance, and gallery pictures
 * are decoded on a worker thread. Both paths post REFLEASHVIEW to mHandler on the main thread,
 * which saves a compressed JPEG, shows it in the slot and starts uploadImage. The upload reply
 * comes back as UPDATEPIC and stores the server's string in picString for that slot. Submitting
 * joins picString with commas and posts it with the text through AppHttpRequest, whose reply
 * arrives in httpRequestDidFinish or httpRequestDidFail.
 */
package com.dornelor.app.garb.activity;

import com.dornelor.app.garb.ipconfig.Constans;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.common.ui.CustomTitleBar;
import com.google.gson.Gson;
import com.dornelor.app.garb.R;
import com.dornelor.app.garb.app.Save;
import com.dornelor.app.garb.until.AppHttpRequest;
import com.dornelor.app.garb.until.AppsLocalConfig;
import com.dornelor.app.garb.until.CheckUntil;
import com.dornelor.app.garb.view.LoadDialog;
import com.dornelor.app.garb.vo.CommentVo;
import com.dornelor.app.garb.vo.UpdatePicVo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.SoftReference;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.DefaultHttpClient;

public class CommentActivity extends BaseActivity implements View.OnClickListener,AppHttpRequest.AppsHttpRequestListener{

	/**
	 * Read from the "good_id" intent extra in initUI and sent unchanged as a request parameter.
	 */
	private String good_id;
	private String rank="1";//评价等级：1好评 2中评 3差评
	private LoadDialog loadDialog;
	private AppHttpRequest request;
	//拍照
	public static final int PHOTOHRAPH = 1;
	public static final int PHOTOGET = 2; 
	public static final String MROOT_DIR = Environment.getExternalStorageDirectory().getAbsolutePath()+"/xinpu_soft";
	public static final String IMAGE_UNSPECIFIED = "image/*";
	/**
	 * Handler message codes. REFLEASHVIEW shares the value 1 with PHOTOHRAPH, but they never meet:
	 * one is a Message.what and the other an activity request code.
	 */
	private  final int REFLEASHVIEW=1;
	private final int UPDATEPIC=2;
	/**
	 * The picture most recently decoded, written by the gallery worker thread or the camera branch
	 * and read by mHandler when REFLEASHVIEW arrives.
	 */
	private Bitmap mShowBitmap;		// 缓存的bitmap
	private SoftReference<Bitmap> abcSoftRef = null;
	public Calendar calendar;
	/**
	 * Per-slot local paths and files; index 0, 1 and 2 match image1, image2 and image3.
	 */
	private String[] imageStr = new String[3];
	private File[] fileStr = new File[3];
 	/**
 	 * The JPEG last written by mHandler; uploadImage tests its existence before attaching a file
 	 * part.
 	 */
 	private File file1;
 	/**
 	 * The slot the next picture goes to. It is set on tap and read only when the picture arrives,
 	 * so tapping another slot in between moves the picture there.
 	 */
 	private String infoBtn = "";
 	/**
 	 * Server-side names of uploaded pictures, one per slot, joined by postData.
 	 */
 	private String[] picString = new String[3];
 	
 	private String product_nameStr;
 	private String product_priceStr;
 	private String product_typeStr;
 	private String product_sizeStr;
 	private String coverStr;
 	
 	private TextView  good_comment;
 	private TextView  middle_comment;
 	private TextView  bad_comment;
 	private TextView product_name;
 	private TextView product_type;
 	private TextView product_size;
 	private TextView product_price;
 	private EditText content;
 	private TextView commit_comment;
 	private ImageView cover;
 	
 	private ImageView image1;
 	private ImageView image2;
 	private ImageView image3;
	private Dialog phoneDialog;// 拍照弹框
 	
	@Override
	protected void initTitle(CustomTitleBar title) {
	    TextView textView = (TextView) LayoutInflater.from(this).inflate(R.layout.title_c_textview, null);
	    textView.setText("去评价");
	    title.setCenterView(textView);
	    View leftView = LayoutInflater.from(this).inflate(R.layout.title_back, null);
	    title.setLeftView(leftView);
	    title.setOnTitleListener(new CustomTitleBar.TitleClickListener() {
	        @Override
	        public void onRightClick(View view) {
	        }

	        @Override
	        public void onLeftClick(View view) {
	        	CommentActivity.super.onBackPressed();
	        }
	    });
	}
	@Override
	protected void initView(RelativeLayout mContentView) {
		// The layout must be set before initUI, because every findViewById there depends on it.
		setMyContentView(R.layout.activity_comment_layout);
		initUI();
		initListener();
	}

	
	private void initUI(){
		// Starting slots as "" rather than null makes an empty slot join as an empty field instead
		// of the text "null".
		picString[0] = "";
		picString[1] = "";
		picString[2] = "";
		loadDialog = new LoadDialog(this,R.style.DialogTheme);
		request = new AppHttpRequest(this);
		// All product details come from intent extras. A missing "product_type" extra makes the
		// equals call below throw, because equals is called on the extra itself.
		good_id = this.getIntent().getStringExtra("good_id");
		product_nameStr = this.getIntent().getStringExtra("product_name");
		product_priceStr = this.getIntent().getStringExtra("product_price");
		product_typeStr = this.getIntent().getStringExtra("product_type");
		product_sizeStr = this.getIntent().getStringExtra("product_size");
		coverStr = this.getIntent().getStringExtra("cover");
		
		image1 = (ImageView)findViewById(R.id.image1);
	 	image2 = (ImageView)findViewById(R.id.image2);
		image3 = (ImageView)findViewById(R.id.image3);
		cover = (ImageView)findViewById(R.id.cover);
		good_comment = (TextView)findViewById(R.id.good_comment);
		middle_comment = (TextView)findViewById(R.id.middle_comment);
		bad_comment = (TextView)findViewById(R.id.bad_comment);
		product_name = (TextView)findViewById(R.id.product_name);
		product_type = (TextView)findViewById(R.id.product_type);
		product_size = (TextView)findViewById(R.id.product_size);
		product_price = (TextView)findViewById(R.id.product_price);
		content = (EditText)findViewById(R.id.content);
		commit_comment = (TextView)findViewById(R.id.commit_comment);
		
		product_name.setText(product_nameStr);
		product_price.setText("￥"+product_priceStr);
		product_size.setText("尺寸："+product_sizeStr );
		// Maps type codes 1 to 3 to labels; any other code leaves the layout's text unchanged.
		if(product_typeStr.equals("1")){
			product_type.setText("普通定制");
		}else if(product_typeStr.equals("2")){
			product_type.setText("自由定制");
		}else if(product_typeStr.equals("3")){
			product_type.setText("设计师推荐款");
		}
		// 异步下载图片
		Glide.with(this).load(coverStr).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).into(cover);
	}
	
	/**
	 * Every clickable view routes to onClick in this class, which tells them apart by view id.
	 */
	private void initListener(){
		good_comment.setOnClickListener(this);
		middle_comment.setOnClickListener(this);
		bad_comment.setOnClickListener(this);
		image1.setOnClickListener(this);
		image2.setOnClickListener(this);
		image3.setOnClickListener(this);
		commit_comment.setOnClickListener(this);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Gallery pick. Data is null when the user backs out without choosing, so nothing changes.
		if (requestCode == PHOTOGET) {
			if (data == null)
				return;
			// Drops the reference to the previous picture before the new one is decoded; the
			// bitmap itself is not recycled here.
			if(mShowBitmap != null && !mShowBitmap.isRecycled()){
				if (!mShowBitmap.isRecycled()) {
					mShowBitmap = null;
				}
			}
			final Uri uri = data.getData();
			new Thread(){
				public void run(){
					try {
						String[] projection = { MediaStore.Images.Media.DATA };
						// Asks the media provider for the file path. The cursor is null for a uri
						// the provider doesn't serve, for example a file uri, which goes to the
						// else branch.
						Cursor cursor = managedQuery(uri, projection, null, null, null);
						ContentResolver cr = CommentActivity.this.getContentResolver();
						if (cursor != null) {
							int colunm_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
							cursor.moveToFirst();
							String path = cursor.getString(colunm_index);
							// Only paths ending in jpg or png are decoded; any other pick is
							// silently ignored.
							if (path.endsWith("jpg") || path.endsWith("png"))
							{
							    Bitmap mTempShowBitmap = null;
								BitmapFactory.Options options = new BitmapFactory.Options();
								options.inJustDecodeBounds = false;
								options.inPreferredConfig = Bitmap.Config.ARGB_8888;
								options.inPurgeable = true;
								options.inInputShareable = true;
								// Each side shrinks by the sample factor, which the decoder rounds
								// down to a power of two (4 here). A 4000x3000 photo then decodes
								// to about 1000x750, a sixteenth of the pixels.
								options.inSampleSize = 5;
								InputStream stream = cr.openInputStream(uri);
								mTempShowBitmap = BitmapFactory
										.decodeStream(stream, null, options);
								stream.available();
								stream.close();
								// A message is sent only on a successful decode. Its obj is the
								// source path, which the handler checks only for emptiness.
								if(mTempShowBitmap != null){
									mShowBitmap = mTempShowBitmap;
									 Message message = new Message();
									 message.obj = path;
									 message.what = REFLEASHVIEW;
									 mHandler.sendMessage(message);
								}
							}
						} else {
							// Without a cursor the uri's own path stands in for the file name in
							// the extension check, while decoding still reads through the content
							// resolver.
							String path = uri.getPath();
							if (path.endsWith("jpg") || path.endsWith("png"))
							{
							    Bitmap mTempShowBitmap = null;
								BitmapFactory.Options options = new BitmapFactory.Options();
								options.inJustDecodeBounds = false;
								options.inPreferredConfig = Bitmap.Config.ARGB_8888;
								options.inPurgeable = true;
								options.inInputShareable = true;
								options.inSampleSize = 5;
								InputStream stream = cr.openInputStream(uri);
								mTempShowBitmap = BitmapFactory
										.decodeStream(stream, null, options);
								stream.available();
								stream.close();
								if(mTempShowBitmap != null){
									mShowBitmap = mTempShowBitmap;
									Message message = new Message();
									 message.obj = path;
									 message.what = REFLEASHVIEW;
									 mHandler.sendMessage(message);
									}
							}
						}
					}catch (Exception e) {
							e.printStackTrace();
						}
					}
					
					}.start();
				}
			// Camera result. The photo is at the path takePhoto stored in Save.photoPhoto, since
			// the data intent is not used when EXTRA_OUTPUT is set.
			if (requestCode == PHOTOHRAPH) {
		        if (resultCode == RESULT_OK) {
					if(!TextUtils.isEmpty(Save.photoPhoto)){
						Save.upImagePath = Save.photoPhoto;
						// 解码的时候用5，来加载小图
						mShowBitmap = CheckUntil.readPictureFroSDK(Save.photoPhoto,5);
						// This branch already runs on the main thread, but it still goes through
						// mHandler so both sources share one save, show and upload path.
						Message message = new Message();
						 message.obj = Save.photoPhoto;
						 message.what = REFLEASHVIEW;
						 mHandler.sendMessage(message);
					}
		        }
		  }
			super.onActivityResult(requestCode, resultCode, data);
	}
	
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			switch(msg.what){
			case REFLEASHVIEW:
					// Only a toast is shown when no card is found; the save is still attempted and
					// any exception is caught below.
					if(!CheckUntil.isHasSdcard()){
						Toast.makeText(CommentActivity.this, "没有找到sdcard", Toast.LENGTH_LONG).show();
					}
				String myTempPath = String.valueOf(msg.obj);
				if(!TextUtils.isEmpty(myTempPath)){
					try {
						File dir = new File(MROOT_DIR);  
						if (!dir.exists()) { 
							dir.mkdirs(); 
						}	
						// Names have one-second resolution, so two pictures saved within the same
						// second get the same name, and the later one overwrites the earlier file.
						file1 = new File(dir, createPhotoName());
						FileOutputStream fOut = null;
						fOut = new FileOutputStream(file1);
						// Re-encodes the downsampled bitmap as a JPEG at quality 30; this smaller
						// file is the one uploaded, not the original.
						mShowBitmap.compress(Bitmap.CompressFormat.JPEG, 30, fOut);
						Save.upImagePath = file1.getAbsolutePath();
						abcSoftRef = null;
						abcSoftRef = new SoftReference<Bitmap>(mShowBitmap);
						// With infoBtn still empty, the file is written but no slot shows it and
						// nothing is uploaded.
						if(infoBtn.equals("image1")){
							image1.setBackground(new BitmapDrawable(abcSoftRef.get()));
							File file = new File(Save.upImagePath);
							fileStr[0]=file;
							imageStr[0] = Save.upImagePath;
							uploadImage(imageStr[0], 0);
						}else if(infoBtn.equals("image2")){
							image2.setBackground(new BitmapDrawable(abcSoftRef.get()));
							File file = new File(Save.upImagePath);
							fileStr[1]=file;
							imageStr[1] = Save.upImagePath;
							uploadImage(imageStr[1], 1);
						}else if(infoBtn.equals("image3")){
							image3.setBackground(new BitmapDrawable(abcSoftRef.get()));
							File file = new File(Save.upImagePath);
							fileStr[2]=file;
							imageStr[2] = Save.upImagePath;
							uploadImage(imageStr[2], 2);
						}
						
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;
			// Every uploadImage outcome arrives here with the slot in arg1. The failure messages
			// carry "", which Gson parses to null, so they show the failure toast and leave
			// picString unchanged.
			case UPDATEPIC:
				String json = (String) msg.obj;
				UpdatePicVo upatePicVo = new Gson().fromJson(json, UpdatePicVo.class);
				if(upatePicVo == null || upatePicVo.getResultMap() == null){
					showToast("上传失败");
					break;
				}
				
				// A later upload to the same slot replaces the earlier name.
				picString[msg.arg1] = upatePicVo.getResultMap().getMessage();// 上传时所选的图片位置
				
				break;
			}
		};
	};
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.good_comment:
			// Sets the rank sent by postData and highlights the chosen button while greying the
			// other two; the other two cases mirror this.
			rank = "1";
			good_comment.setBackgroundResource(R.drawable.comment_red);
			middle_comment.setBackgroundResource(R.drawable.commend_gray);
			bad_comment.setBackgroundResource(R.drawable.commend_gray);
			
			good_comment.setTextColor(getResources().getColor(R.color.white));
			middle_comment.setTextColor(getResources().getColor(R.color.text_gray));
			bad_comment.setTextColor(getResources().getColor(R.color.text_gray));
			break;
		case R.id.middle_comment:
			rank = "2";
			good_comment.setBackgroundResource(R.drawable.commend_gray);
			middle_comment.setBackgroundResource(R.drawable.comment_red);
			bad_comment.setBackgroundResource(R.drawable.commend_gray);
			
			good_comment.setTextColor(getResources().getColor(R.color.text_gray));
			middle_comment.setTextColor(getResources().getColor(R.color.white));
			bad_comment.setTextColor(getResources().getColor(R.color.text_gray));
			break;
		case R.id.bad_comment:
			rank = "3";
			good_comment.setBackgroundResource(R.drawable.commend_gray);
			middle_comment.setBackgroundResource(R.drawable.commend_gray);
			bad_comment.setBackgroundResource(R.drawable.comment_red);
			
			good_comment.setTextColor(getResources().getColor(R.color.text_gray));
			middle_comment.setTextColor(getResources().getColor(R.color.text_gray));
			bad_comment.setTextColor(getResources().getColor(R.color.white));
			break;
		case R.id.image1:
			infoBtn ="image1";
			// A new dialog is built on every tap, so isShowing is false at this point and the
			// dialog is always shown.
			phoneDialog = showDialog();
			if (phoneDialog.isShowing()) {
				phoneDialog.dismiss();
			} else {
				phoneDialog.show();
			}
			break;
		case R.id.image2:
			infoBtn ="image2";
			phoneDialog = showDialog();
			if (phoneDialog.isShowing()) {
				phoneDialog.dismiss();
			} else {
				phoneDialog.show();
			}
			break;
		case R.id.image3:
			infoBtn ="image3";
			phoneDialog = showDialog();
			if (phoneDialog.isShowing()) {
				phoneDialog.dismiss();
			} else {
				phoneDialog.show();
			}
			break;
		case R.id.commit_comment:
			// Only blank text (after trimming) blocks submission; photos are optional.
			if(content.getText().toString().trim().equals("")){
				this.showToast("请输入内容");
				return;
			}
			postData();
			break;
		}
	}
	
	/**
	 * Always produces three comma-separated fields. For example, picString {"a", "", "c"} gives
	 * "a,,c", and no uploads give ",,".
	 */
	private void postData(){
		StringBuffer stringBuffer = new StringBuffer();
		for(int i=0;i<picString.length;i++){
			if(i==picString.length-1){
				stringBuffer.append(picString[i]);
			}else{
				stringBuffer.append(picString[i]);
				stringBuffer.append(",");
			}
		}
		// Session values are read from local config and default to "" when absent.
		String sessionid = (String) AppsLocalConfig.readConfig(this, "sessionid", "sessionid", "", AppsLocalConfig.TYPE_STRING);
		String user_id = (String) AppsLocalConfig.readConfig(this, "user_id", "user_id", "", AppsLocalConfig.TYPE_STRING);
	    String commitCommentUrl = Constans.baseUrl + Constans.commitCommentUrl;
	    Map<String,String> params = new HashMap<String, String>();
	    params.put("context", content.getText().toString().trim());
	    params.put("sessionid", sessionid);
	    params.put("user_id", user_id);
	    params.put("rank",rank);
	    params.put("good_id", good_id);
	    params.put("pics", stringBuffer.toString());
	    // The loading dialog is dismissed in both request callbacks.
	    loadDialog.show();
	    request.post(this, commitCommentUrl, params);
	}
	@Override
	public void httpRequestDidFinish(String response) {
		loadDialog.dismiss();
		if(response != null && !response.equals("")){
			CommentVo commentVo = new Gson().fromJson(response, CommentVo.class);
			if(commentVo.getStatus().equals("1")){
				this.showToast("评价成功");
				sendBroadcast(new Intent("refresh_order"));
				this.finish();
			}else {
				new CheckUntil().showError(this, commentVo.getStatus(), commentVo.getDesc());
			}
		}
	}

	@Override
	public void httpRequestDidFail(String response) {
		loadDialog.dismiss();
		this.showToast(response);
	}
	
	
	  // 拍照弹框
	 	private Dialog showDialog() {
	 		// Item 0 opens the camera and item 1 the gallery. Both results come back through
	 		// onActivityResult, with PHOTOHRAPH and PHOTOGET as request codes.
	 		String[] items = { "拍照", "相册" };
	 		 AlertDialog.Builder builder= new AlertDialog.Builder(this);
	 	     builder.setItems(items,new DialogInterface.OnClickListener() {
	 	            public void onClick(DialogInterface dialog, int item) {
	 	            	dialog.cancel();
	 	                if (item == 0) {// 拍照
	 	                        takePhoto();
	 	                } else {
	 							Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
	 							intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_UNSPECIFIED);
	 							startActivityForResult(intent, PHOTOGET);
	 	                }
	 	            }
	 	        });
	 		Dialog dialog = builder.create();
	 	     return dialog;
	 		}
	 	/**
	 	 * When no card is found this only toasts and still tries to start the camera; any
	 	 * exception is logged.
	 	 */
	 	public void takePhoto(){
	 		if(!CheckUntil.isHasSdcard()){
	 			Toast.makeText(this, "没有找到sdcard", Toast.LENGTH_LONG).show();
	 		}
	 		try {	
	 			File dir = new File(MROOT_DIR);  
	 			if (!dir.exists()) { 
	 				dir.mkdirs(); 
	 			}	
	 			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
	 			// The output path is saved in the static Save.photoPhoto before launching, because
	 			// the camera writes to EXTRA_OUTPUT and onActivityResult reads the path back from
	 			// there.
	 			File f = new File(dir,createPhotoName());
	 			Save.photoPhoto = f.getAbsolutePath();
	 			Uri u = Uri.fromFile(f);
	 			intent.putExtra(MediaStore.Images.Media.ORIENTATION, 0); 
	 			intent.putExtra(MediaStore.EXTRA_OUTPUT, u);
	 			startActivityForResult(intent, PHOTOHRAPH);
	 		} catch (Exception e) {
	 			e.printStackTrace();
	 		}
	 		}	
	 	    private String createPhotoName() 
	 	    {
	 	        // Builds a name of the form yyyyMMddHHmmss.jpg. Calendar months start at 0, hence
	 	        // the +1, so month index 2 becomes "03".
	 	        calendar = Calendar.getInstance();
	 	        return String.valueOf(calendar.get(Calendar.YEAR) 
	 	                + formatNum((calendar.get(Calendar.MONTH)+1))
	 	                + formatNum(calendar.get(Calendar.DAY_OF_MONTH))
	 	                + formatNum(calendar.get(Calendar.HOUR_OF_DAY))
	 	                + formatNum(calendar.get(Calendar.MINUTE))
	 	                + formatNum(calendar.get(Calendar.SECOND))
	 	                + ".jpg");
	 	    }	
	 	    /**
	 	     * Pads values 0 to 9 to two digits: 7 gives "07", while 12 stays "12".
	 	     */
	 	    private String formatNum(int value) 
	 	    {
	 	        String result = ""; 
	 	        if(value < 10)
	 	            result = "0" + value;
	 	        else
	 	            result = String.valueOf(value);
	 	        return result;
	 	    }
	 	    
	 	    /**
	 	     * On a worker thread, posts the picture as multipart field "file1" and reads the whole
	 	     * body on HTTP 200. It then hands the body to mHandler as UPDATEPIC with the slot in
	 	     * arg1. A non-200 status or an exception sends an empty body for the same slot
	 	     * instead.
	 	     */
	 	    private void uploadImage(final String imagePath, final int slot){
	 	    	final StringBuffer sb = new StringBuffer();
	 			final MultipartEntity	entity = new MultipartEntity();
	 			new Thread(new Runnable() {
	 		        @Override
	 		        public void run() {
	 		        File localFile = new File(imagePath);
	 		        // When called from mHandler, imagePath is file1's own path, so this existence
	 		        // test checks the file being attached.
	 		        if (file1.exists()) {
	 		            FileBody fileupload = new FileBody(localFile);
	 		            entity.addPart("file1", fileupload);
	 		        }
	 		         try {
	 		             HttpPost httppost = new HttpPost(Constans.baseUrl + "fileuplaod.up");
	 		             httppost.setEntity(entity);
	 		             HttpResponse response = new DefaultHttpClient().execute(httppost);
	 		             if (response.getStatusLine().getStatusCode() == 200) {
	 		               	 HttpEntity resEntitye = response.getEntity();            //返回接口解析JSON数据
	 		               	 InputStream is = resEntitye.getContent();
		 		        	 BufferedReader br = new BufferedReader(new InputStreamReader(is));
		                	 String line1 = null;
		                	 // Lines are joined without separators, which leaves a JSON body
		                	 // intact for Gson.
		                	 while((line1 = br.readLine())!=null){
		                		 sb.append(line1);
		                	 }
	 		               	 String json = sb.toString();
	 		               	 Message msg = new Message();
	 		               	 msg.obj = json;
	 		               	 msg.what = UPDATEPIC;
	 		               	 msg.arg1 = slot;
	 		               	 mHandler.sendMessage(msg);
	 		             } else {
	 		               	 mHandler.sendMessage(mHandler.obtainMessage(UPDATEPIC, slot, 0, ""));
	 		             }
	 		         } catch (Exception e) {
	 		            e.printStackTrace();
	 		            mHandler.sendMessage(mHandler.obtainMessage(UPDATEPIC, slot, 0, ""));
	 		         }
	 	        }			
	 	    }).start();
	 }
}
