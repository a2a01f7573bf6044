/*
 * Shows one order fetched from the server and drives the actions its status allows: paying,
 * reminding the seller to ship, confirming receipt, commenting on a good, and applying for
 * after-sale service with up to three photos. Plain requests go through one AppHttpRequest whose
 * single listener is this activity. The field action tells httpRequestDidFinish which reply shape
 * to parse, while the after-sale and WeChat prepay requests use their own inline listeners. Photos
 * from the camera or gallery pass through onActivityResult into mHandler, which compresses them to
 * a file, hands them to BackThingDialog and uploads them, keeping the returned name per slot. A
 * "refresh_order" broadcast, which this activity also sends after a successful confirm or
 * application, reloads the detail.
 */
package com.dornelor.app.garb.activity;

import com.dornelor.app.garb.ipconfig.Constans;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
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
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.common.base.BaseActivityManager;
import com.common.ui.CustomTitleBar;
import com.common.ui.cannotscroll.ListViewCannotScroll;
import com.google.gson.Gson;
import com.dornelor.app.garb.R;
import com.dornelor.app.garb.adapter.OrderDetailAdapter;
import com.dornelor.app.garb.apliaykit.AppsAlipayClient;
import com.dornelor.app.garb.apliaykit.AppsAlipayKit;
import com.dornelor.app.garb.app.Save;
import com.dornelor.app.garb.ipconfig.WhatInput;
import com.dornelor.app.garb.until.AppHttpRequest;
import com.dornelor.app.garb.until.AppsLocalConfig;
import com.dornelor.app.garb.until.CheckUntil;
import com.dornelor.app.garb.view.BackThingDialog;
import com.dornelor.app.garb.view.CommonDialog;
import com.dornelor.app.garb.view.LoadDialog;
import com.dornelor.app.garb.view.PayWayDialog;
import com.dornelor.app.garb.vo.CommentVo;
import com.dornelor.app.garb.vo.OrderDetailVo;
import com.dornelor.app.garb.vo.UpdatePicVo;
import com.dornelor.app.garb.vo.WeixinVo;
import com.dornelor.app.garb.wxpay.WXPayController;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Listens to its own dialogs, to the adapter's row actions and to HTTP results, so most callbacks
 * here come from those objects rather than from the framework.
 */
public class OrderDetailActivity extends BaseActivity implements View.OnClickListener, BackThingDialog.BackThingDialogListener, OrderDetailAdapter.AppsOrderDetailListener, AppHttpRequest.AppsHttpRequestListener, CommonDialog.CommonDialogListener, PayWayDialog.PayWayDialogListener {
	private ListViewCannotScroll orderdetail_listview;
	private OrderDetailAdapter orderDetailAdapter;
	/**
	 * Goods of the loaded order. Each detail reply replaces this list, and row positions from the
	 * adapter and the list view index into it.
	 */
	private List<OrderDetailVo.OrderDetailBean.OrderGoodVecBean> list = new ArrayList<OrderDetailVo.OrderDetailBean.OrderGoodVecBean>();
	private TextView order_code, order_time, order_status, total_price, receiver_address, remark, description, code_price, totle_prices;
	private TextView receiver_name, receiver_phone;
	private TextView detail_btn;
	private PayWayDialog payWayDialog;
	private CommonDialog commonDialog;
	private OrderDetailVo orderDetailVo;
	private BackThingDialog backThingDialog;
	private RelativeLayout logi_rela, code_rela;
	/**
	 * id is the order id from the starting Intent and is sent with the detail, remind and WeChat
	 * requests. order_statusStr holds the status chosen in httpRequestDidFinish and decides what
	 * detail_btn does.
	 */
	private String id, order_statusStr;
	/**
	 * Row of the good whose after-sale dialog is open. It is set in onShouhou and read later by
	 * postApplySaleData.
	 */
	private int position;
	private ImageView image1, image2, image3;
	private LoadDialog loadDialog;
	/**
	 * Bill number from the Intent, used as the Alipay order number instead of the order id.
	 */
	private String pay_bill_num;
	private LinearLayout detail_top_line, detail_down_line, liuyan_line;
	/**
	 * Name of the last request posted through the shared listener. httpRequestDidFinish routes on
	 * the value present when the reply arrives, so a newer post changes how an older reply is
	 * read.
	 */
	private String action;
	private RefreshOrderListReceiver refreshOrderListReceiver;
	private IntentFilter intentFilter;
	// =========拍照的代码=============================================================================================================
	public static final String MROOT_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + "/xinpu_soft";
	private AppHttpRequest request;
	/**
	 * Handler message codes. They share the values 1 and 2 with the activity request codes below,
	 * but the two sets are matched in separate places and never meet.
	 */
	private final int REFLEASHVIEW = 1;
	private final int UPDATEPIC = 2;// 上传图片
	/**
	 * Request codes for startActivityForResult, matched in onActivityResult.
	 */
	public static final int PHOTOHRAPH = 1;// 拍照
	public static final int PHOTOGET = 2;// 从相册
	public static final String IMAGE_UNSPECIFIED = "image/*";// 相册图片的类型
	private Dialog phoneDialog;
	public Calendar calendar;
	/**
	 * Holds the latest bitmap softly. It is reassigned for every picture and read at once to build
	 * that slot's drawable.
	 */
	private SoftReference<Bitmap> abcSoftRef = null;
	private File file1;
	/**
	 * Slots 0 to 2 stand for image1 to image3 and hold the local paths, files, bitmaps and
	 * drawables of photos taken for an after-sale request.
	 */
	private String[] imageStr = new String[3];
	private String[] picStr;
	private File[] fileStr = new File[3];
	/**
	 * Names the slot the next picture belongs to ("image1" to "image3"). It is set when the
	 * dialog's image is tapped, then read both when the picture is processed and when its upload
	 * reply arrives.
	 */
	private String infoBtn = "";
	private Bitmap mShowBitmap;// 待显示的图片
	/**
	 * Starts as three empty strings (see initUI), so postApplySaleData always sends three
	 * comma-separated entries.
	 */
	private String[] picString = new String[3];// 用于记录图片上传之后的 字符串名字
	private Bitmap[] bitmapStr = new Bitmap[3];
	private BitmapDrawable[] bitmapDrawables = new BitmapDrawable[3];
	private ImageView[] imageviewStr = new ImageView[3];

	/**
	 * Title bar with a fixed centred title and a back view whose click calls the superclass
	 * onBackPressed directly.
	 */
	@Override
	protected void initTitle(CustomTitleBar titleBar) {
		TextView title = (TextView) LayoutInflater.from(this).inflate(R.layout.title_c_textview, null);
		title.setText("订单详情");
		titleBar.setCenterView(title);
		View back = LayoutInflater.from(this).inflate(R.layout.title_back, null);
		titleBar.setLeftView(back);
		titleBar.setOnTitleListener(new CustomTitleBar.TitleClickListener() {
			@Override
			public void onLeftClick(View v) {
				OrderDetailActivity.super.onBackPressed();
			}

			@Override
			public void onRightClick(View v) {
			}
		});
	}

	/**
	 * Order matters: initUI creates request, loadDialog and the views that the listeners and
	 * postData use, so it must run before both.
	 */
	@Override
	protected void initView(RelativeLayout mContentView) {
		setMyContentView(R.layout.activity_order_detail_layout);
		initUI();
		initListener();
		postData();
	}

	@Override
	protected void onResume() {
		// WECHAT_PAY_RESULT is a static shared across screens. When it holds 0, -1 or -2, a
		// payment has reported back, so every activity is closed and the result screen opens with
		// the order number. This reads orderDetailVo, which is set only after the detail reply has
		// arrived.
		if (WhatInput.WECHAT_PAY_RESULT == 0 || WhatInput.WECHAT_PAY_RESULT == -1 || WhatInput.WECHAT_PAY_RESULT == -2) {
			BaseActivityManager.getInstance().finishAllActivity();
			Intent intent = new Intent(this, PayResultActivity.class);
			intent.putExtra("what", String.valueOf(WhatInput.WECHAT_PAY_RESULT));
			intent.putExtra("order_code", orderDetailVo.getOrderDetail().getOrder_no());
			startActivity(intent);
		}
		super.onResume();
	}

	/**
	 * Loads the order detail. The session id is read from local config with an empty default, and
	 * the reply returns to httpRequestDidFinish under the action set here.
	 */
	private void postData() {
		String sessionid = (String) AppsLocalConfig.readConfig(this, "sessionid", "sessionid", "", AppsLocalConfig.TYPE_STRING);
		String orderDetailUrl = Constans.baseUrl + Constans.orderDetailUrl;
		Map<String, String> params = new HashMap<String, String>();
		params.put("sessionid", sessionid);
		params.put("id", id);
		loadDialog.show();// 加载框显示
		// Set before posting so the reply is parsed as an order detail.
		action = "order_getOrderDetailByApp.action";
		request.post(this, orderDetailUrl, params);
	}

	private void initUI() {
		// Read once here, so id and pay_bill_num stay fixed for the life of the activity.
		id = getIntent().getStringExtra("id");
		pay_bill_num = getIntent().getStringExtra("pay_bill_num");
		// Empty names let a slot with no uploaded photo still join as an empty entry.
		picString[0] = "";
		picString[1] = "";
		picString[2] = "";

		request = new AppHttpRequest(this);
		loadDialog = new LoadDialog(this, R.style.DialogTheme);
		payWayDialog = new PayWayDialog(this, R.style.DialogTheme, this);
		backThingDialog = new BackThingDialog(this, R.style.DialogTheme, this);
		commonDialog = new CommonDialog(this, R.style.DialogTheme, this);
		order_code = (TextView) findViewById(R.id.order_code);
		order_time = (TextView) findViewById(R.id.order_time);
		order_status = (TextView) findViewById(R.id.order_status);
		logi_rela = (RelativeLayout) findViewById(R.id.logi_rela);
		receiver_name = (TextView) findViewById(R.id.receiver_name);
		receiver_phone = (TextView) findViewById(R.id.receiver_phone);
		receiver_address = (TextView) findViewById(R.id.receiver_address);
		orderdetail_listview = (ListViewCannotScroll) findViewById(R.id.orderdetail_listview);
		code_price = (TextView) findViewById(R.id.code_price);
		total_price = (TextView) findViewById(R.id.total_price);
		detail_btn = (TextView) findViewById(R.id.detail_btn);
		remark = (TextView) findViewById(R.id.remark);
		code_rela = (RelativeLayout) findViewById(R.id.code_rela);
		liuyan_line = (LinearLayout) findViewById(R.id.liuyan_line);
		// The adapter starts on the empty list; httpRequestDidFinish later gives it the server
		// list through setCount.
		orderDetailAdapter = new OrderDetailAdapter(this, list);
		orderDetailAdapter.setAppsOrderDetailListener(this);
		orderdetail_listview.setAdapter(orderDetailAdapter);
		detail_top_line = (LinearLayout) findViewById(R.id.detail_top_line);
		detail_down_line = (LinearLayout) findViewById(R.id.detail_down_line);
		image1 = (ImageView) findViewById(R.id.image1);
		image2 = (ImageView) findViewById(R.id.image2);
		image3 = (ImageView) findViewById(R.id.image3);
		// Lets the Glide loop fill the image views by index.
		imageviewStr[0] = image1;
		imageviewStr[1] = image2;
		imageviewStr[2] = image3;
		description = (TextView) findViewById(R.id.description);
		totle_prices = (TextView) findViewById(R.id.totle_prices);
		// Registered here and unregistered in onDestroy. Each "refresh_order" broadcast re-posts
		// the detail request.
		refreshOrderListReceiver = new RefreshOrderListReceiver();
		intentFilter = new IntentFilter("refresh_order");
		registerReceiver(refreshOrderListReceiver, intentFilter);
	}

	private void initListener() {
		detail_btn.setOnClickListener(this);
		logi_rela.setOnClickListener(this);
		image1.setOnClickListener(this);
		image2.setOnClickListener(this);
		image3.setOnClickListener(this);
		orderdetail_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Only cloth types "1" and "3" open a product page, and other types ignore the
				// tap. Type "1" also passes the good's row id as cart_id.
				if (list.get(position).getCloth_type().equals("1")) {
					Intent intent = new Intent(OrderDetailActivity.this, ProductDetailActivity.class);
					intent.putExtra("cart_id", list.get(position).getId());
					intent.putExtra("id", list.get(position).getCloth_id());
					intent.putExtra("type", "1");
					startActivity(intent);
				} else if (list.get(position).getCloth_type().equals("3")) {
					Intent intent = new Intent(OrderDetailActivity.this, RecommendProductDetailActivity.class);
					intent.putExtra("id", list.get(position).getCloth_id());
					startActivity(intent);
				}
			}
		});
	}

	// 点击获取sd卡选择照片
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 点击相册选择图片
		if (requestCode == PHOTOGET) {
			// Null data means the picker returned nothing, for example after a cancel, so nothing
			// is read.
			if (data == null) {
				return;
			}
			if (mShowBitmap != null && mShowBitmap.isRecycled() == false) {
				mShowBitmap.isRecycled();
				mShowBitmap = null;
			}

			// 获得上传文件地址
			final Uri uri = data.getData();

			// 显示图片
			new Thread() {
				@Override
				public void run() {
					// Runs off the main thread because it queries the media provider and decodes
					// the image. The result reaches the UI only through mHandler.
					try {
						String[] pojo = { MediaStore.Images.Media.DATA };
						// managedQuery是android的一个activity的一个方法，
						// 作用是托管给activity管理该游标
						// 参数一：uri 作用：指定哪个数据库以及数据库的哪张表
						// 参数二：projection数据库中你想要显示列的java数组，
						// 包含多少行由第一个参数决定
						// 参数三：selection用来指定满足什么条件， 类似于where子句
						// 参数四：selectionArgs用来填充where中问号占位符
						// 参数五：orderBy指定排序
						// 返回值：Cursor可以理解为结果数据的集合。
						Cursor cursor = managedQuery(uri, pojo, null, null, null);
						ContentResolver cr = getContentResolver();
						// With a cursor, the file path comes from the DATA column; without one,
						// the URI's own path is used. In both cases only names ending in jpg or
						// png are decoded, and other files are dropped without a message.
						if (cursor != null) {
							// getColunmIndexOrThrow(String name) 作用：返回name对应的列索引，无则抛出异常
							int colunm_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
							// 将光标移至开头 ，这个很重要，
							// 不小心很容易引起越界
							cursor.moveToFirst();
							// 最后根据索引值获取图片路径
							String path = cursor.getString(colunm_index);
							if (path.endsWith("jpg") || path.endsWith("png")) {
								// 解析图片
								BitmapFactory.Options options = new BitmapFactory.Options();
								// 能够将传入的inJustDecodeBounds设置为true，这样就不会真的去解析位图，但是该方法的返回参数中，能够得到
								// 图片数据的一些信息，如图片的宽、高等
								options.inJustDecodeBounds = false;
								options.inPreferredConfig = Bitmap.Config.ARGB_8888;
								options.inPurgeable = true;
								options.inInputShareable = true;
								options.inSampleSize = 5; // 图片压缩的大小
								// The bitmap is decoded from the URI stream, not from the path;
								// the path is passed on only so the handler sees a non-empty
								// message.
								InputStream is = cr.openInputStream(uri);
								Bitmap mTempShowBitmap = BitmapFactory.decodeStream(is, null, options);
								is.available();// 获取的大小
								is.close();

								if (mTempShowBitmap != null) {
									// mShowBitmap is written on this worker thread and read by the
									// handler on the main thread after the message is sent.
									mShowBitmap = mTempShowBitmap;
									// 通知处理选中的图片
									Message msgs = new Message();
									msgs.obj = path;
									msgs.what = REFLEASHVIEW;
									mHandler.sendMessage(msgs);
								}
							}
						} else {
							String path = uri.getPath();
							if (path.endsWith("jpg") || path.endsWith("png")) {
								BitmapFactory.Options options = new BitmapFactory.Options();
								// 能够将传入的inJustDecodeBounds设置为true，这样就不会真的去解析位图，但是该方法的返回参数中，能够得到
								// 图片数据的一些信息，如图片的宽、高等
								options.inJustDecodeBounds = false;
								options.inPreferredConfig = Bitmap.Config.ARGB_8888;
								options.inPurgeable = true;
								options.inInputShareable = true;
								options.inSampleSize = 5; // 图片压缩的大小
								InputStream is = cr.openInputStream(uri);
								Bitmap mTempShowBitmap = BitmapFactory.decodeStream(is, null, options);
								is.available();// 获取的大小
								is.close();
								if (mTempShowBitmap != null) {
									mShowBitmap = mTempShowBitmap;
									// 通知处理选中的图片
									Message msgs = new Message();
									msgs.obj = path;
									msgs.what = REFLEASHVIEW;
									mHandler.sendMessage(msgs);
								}
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}.start();
		}

		// Camera capture. takePhoto stored the target path in Save.photoPhoto before launching,
		// and only RESULT_OK continues. The file is read back through CheckUntil with factor 5 and
		// then follows the same handler path as a gallery pick.
		if (requestCode == PHOTOHRAPH && resultCode == RESULT_OK) {
			if (TextUtils.isEmpty(Save.photoPhoto) == false) {
				Save.upImagePath = Save.photoPhoto;
				mShowBitmap = CheckUntil.readPictureFroSDK(Save.photoPhoto, 5);
				// 通知处理拍摄的图片
				Message msgs = new Message();
				msgs.obj = Save.photoPhoto;
				msgs.what = REFLEASHVIEW;
				mHandler.sendMessage(msgs);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Created on the activity's thread, so the view and dialog updates made here run on the UI
	 * thread.
	 */
	private final Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case REFLEASHVIEW:// 更新图片
				// Only warns; the save is still attempted without an SD card.
				if (!CheckUntil.isHasSdcard()) {
					Toast.makeText(OrderDetailActivity.this, "没有找到sdcard", Toast.LENGTH_LONG).show();
				}
				// The path only decides whether the work runs; the image actually saved is
				// mShowBitmap.
				String myTempPath = String.valueOf(msg.obj);
				if (TextUtils.isEmpty(myTempPath) == false) {
					try {
						File dir = new File(MROOT_DIR);
						if (!dir.exists()) {
							dir.mkdirs();
						}
						// 压缩后保存的文件对象
						file1 = new File(dir, createPhotoName());
						FileOutputStream fos = new FileOutputStream(file1);
						// Re-encoded as JPEG at quality 30 of 100 into a new timestamped file, and
						// that file is the one uploaded.
						mShowBitmap.compress(Bitmap.CompressFormat.JPEG, 30, fos);
						// 获取文件的绝对路径
						Save.upImagePath = file1.getAbsolutePath();
						// 释放内存
						abcSoftRef = null;
						abcSoftRef = new SoftReference<Bitmap>(mShowBitmap);
						// infoBtn picks the slot, and the bitmap, the drawable for
						// BackThingDialog, the file and the path all go to the same index before
						// that path is uploaded. An unknown infoBtn saves the file but fills no
						// slot and uploads nothing.
						if (infoBtn.equals("image1")) {
							bitmapStr[0] = mShowBitmap;
							bitmapDrawables[0] = new BitmapDrawable(abcSoftRef.get());
							backThingDialog.setImageViews(bitmapDrawables);
							File file = new File(Save.upImagePath);
							fileStr[0] = file;
							imageStr[0] = Save.upImagePath;
							uploadImage(imageStr[0]);
						} else if (infoBtn.equals("image2")) {
							bitmapStr[1] = mShowBitmap;
							bitmapDrawables[1] = new BitmapDrawable(abcSoftRef.get());
							backThingDialog.setImageViews(bitmapDrawables);
							File file = new File(Save.upImagePath);
							fileStr[1] = file;
							imageStr[1] = Save.upImagePath;
							uploadImage(imageStr[1]);
						} else if (infoBtn.equals("image3")) {
							bitmapStr[2] = mShowBitmap;
							bitmapDrawables[2] = new BitmapDrawable(abcSoftRef.get());
							backThingDialog.setImageViews(bitmapDrawables);
							File file = new File(Save.upImagePath);
							fileStr[2] = file;
							imageStr[2] = Save.upImagePath;
							uploadImage(imageStr[2]);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;
			// Upload reply: the server's resultMap message is stored as the picture name. The slot
			// is chosen by infoBtn at arrival time, so a reply that arrives after another image
			// was tapped lands in the newer slot.
			case UPDATEPIC:
				String json = (String) msg.obj;
				UpdatePicVo vo = new Gson().fromJson(json, UpdatePicVo.class);
				String pic = vo.getResultMap().getMessage();
				if (infoBtn.equals("image1")) {
					picString[0] = pic;
				} else if (infoBtn.equals("image2")) {
					picString[1] = pic;
				} else if (infoBtn.equals("image3")) {
					picString[2] = pic;
				}
				break;
			default:
				break;
			}
		};
	};

	/**
	 * Posts the image on a new thread as a multipart part named "file1". Only a 200 reply is read;
	 * its lines are joined without separators and passed to mHandler as UPDATEPIC. Other status
	 * codes and exceptions send no message, so the slot keeps its earlier name.
	 */
	private void uploadImage(final String imagePath) {
		final StringBuffer sb = new StringBuffer();
		final MultipartEntity entity = new MultipartEntity();
		new Thread(new Runnable() {
			@Override
			public void run() {
				File file = new File(imagePath);
				// The part is added only when file1, the last file written by mHandler, exists;
				// without it the POST goes out with no file part.
				if (file1.exists()) {
					FileBody fileupload = new FileBody(file);
					entity.addPart("file1", fileupload);
				}
				try {
					String actionUrl = Constans.baseUrl + "fileuplaod.up";
					HttpPost httpPost = new HttpPost(actionUrl);
					httpPost.setEntity(entity);
					HttpResponse response = new DefaultHttpClient().execute(httpPost);

					if (response.getStatusLine().getStatusCode() == 200) {
						HttpEntity httpEntity = response.getEntity();
						InputStream is = httpEntity.getContent();
						BufferedReader br = new BufferedReader(new InputStreamReader(is));
						String line = null;
						while ((line = br.readLine()) != null) {
							sb.append(line);
						}
						String json = sb.toString();
						Message msg = new Message();
						msg.obj = json;
						msg.what = UPDATEPIC;
						mHandler.sendMessage(msg);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// order_statusStr is set in httpRequestDidFinish. Only statuses "0", "1" and "2" give the
		// button an action, and the button is hidden for the other statuses.
		case R.id.detail_btn:// 按钮
			if (order_statusStr.equals("0")) {// 待付款
				payWayDialog.show();
			} else if (order_statusStr.equals("1")) {// 待发货
				postRemindData();
			} else if (order_statusStr.equals("2")) {// 待收货
				// Confirmation continues in commonSure once the user picks the right-hand button.
				commonDialog.showTitle_LeftBtn_RightBtn("是否确认收货？", "否", "是");
			}
			break;
		case R.id.logi_rela:// 物流信息
			// Opens logistics for the loaded order's id, so the detail reply must have arrived
			// first.
			Intent intent = new Intent(this, WuLiuActivity.class);
			intent.putExtra("id", orderDetailVo.getOrderDetail().getId());
			startActivity(intent);
			break;
		// All three image cases pass the same full list from picStr and differ only in
		// child_position, the index to show first. picStr is filled only for order type "2", the
		// only type that shows these images.
		case R.id.image1:
			// 点击图片放大
			Intent iIntent1 = new Intent(OrderDetailActivity.this, ImageShower.class);
			List<String> picList1 = new ArrayList<String>();
			for (int i = 0; i < picStr.length; i++) {
				picList1.add(i, picStr[i]);
			}
			iIntent1.putStringArrayListExtra("picList", (ArrayList<String>) picList1);
			iIntent1.putExtra("child_position", String.valueOf(0));
			startActivity(iIntent1);
			break;
		case R.id.image2:
			// 点击图片放大
			Intent iIntent2 = new Intent(OrderDetailActivity.this, ImageShower.class);
			List<String> picList2 = new ArrayList<String>();
			for (int i = 0; i < picStr.length; i++) {
				picList2.add(i, picStr[i]);
			}
			iIntent2.putStringArrayListExtra("picList", (ArrayList<String>) picList2);
			iIntent2.putExtra("child_position", String.valueOf(1));
			startActivity(iIntent2);
			break;
		case R.id.image3:
			// 点击图片放大
			Intent iIntent3 = new Intent(OrderDetailActivity.this, ImageShower.class);
			List<String> picList3 = new ArrayList<String>();
			for (int i = 0; i < picStr.length; i++) {
				picList3.add(i, picStr[i]);
			}
			iIntent3.putStringArrayListExtra("picList", (ArrayList<String>) picList3);
			iIntent3.putExtra("child_position", String.valueOf(2));
			startActivity(iIntent3);
			break;
		default:
			break;
		}
	}

	/**
	 * Remind-to-ship request. Unlike the other requests it does not show the load dialog, although
	 * httpRequestDidFinish still dismisses it.
	 */
	private void postRemindData() {
		String sessionid = (String) AppsLocalConfig.readConfig(this, "sessionid", "sessionid", "", AppsLocalConfig.TYPE_STRING);
		String remaindSendUrl = Constans.baseUrl + Constans.remainSendUrl;
		Map<String, String> params = new HashMap<String, String>();
		params.put("id", id);
		params.put("sessionid", sessionid);
		action = "order_remindSendOrderByApp.action";
		request.post(this, remaindSendUrl, params);
	}

	/**
	 * Confirm-receipt request. It takes the id from orderDetailVo, so the detail must already be
	 * loaded.
	 */
	private void postSureGetData() {
		String sessionid = (String) AppsLocalConfig.readConfig(this, "sessionid", "sessionid", "", AppsLocalConfig.TYPE_STRING);
		String sureReceiverThingUrl = Constans.baseUrl + Constans.SureReceiverThingUrl;
		Map<String, String> params = new HashMap<String, String>();
		params.put("id", orderDetailVo.getOrderDetail().getId());
		params.put("sessionid", sessionid);
		action = "order_confirmOrderStatusByApp.action";
		loadDialog.show();// 加载框显示
		request.post(this, sureReceiverThingUrl, params);
	}

	@Override
	public void httpRequestDidFinish(String response) {
		loadDialog.dismiss();// 加载框隐藏
		if (response == null || response.equals("")) { // 服务器返回出错
			return;
		}
		if (action.equals("order_getOrderDetailByApp.action")) {// 获取订单详情
			orderDetailVo = new Gson().fromJson(response, OrderDetailVo.class);
			// Status "1" means success; any other status goes to CheckUntil.showError with the
			// server's desc.
			if (orderDetailVo.getStatus().equals("1")) {
				// Order type "2" shows the single good's description, price and pictures in place
				// of the goods block and hides the discount row. That row's visibility is set
				// again from the discount further down.
				if (orderDetailVo.getOrderDetail().getOrder_type().equals("2")) {
					detail_top_line.setVisibility(View.GONE);
					detail_down_line.setVisibility(View.VISIBLE);
					description.setText(orderDetailVo.getOrderDetail().getOrderGoodVec().get(0).getUser_intro_cloth());
					totle_prices.setText("￥" + orderDetailVo.getOrderDetail().getOrderGoodVec().get(0).getSale_price());
					// pics is a comma-separated list: "a,b" gives two entries, loaded into image1
					// and image2 in order.
					picStr = orderDetailVo.getOrderDetail().getOrderGoodVec().get(0).getPics().split(",");
					for (int i = 0; i < picStr.length; i++) {
						Glide.with(this).load(picStr[i]).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).into(imageviewStr[i]);
					}
					code_rela.setVisibility(View.GONE);
				} else {
					detail_top_line.setVisibility(View.VISIBLE);
					detail_down_line.setVisibility(View.GONE);
					code_rela.setVisibility(View.VISIBLE);
				}
				// The adapter gets the new list together with the order status, which decides what
				// each row offers.
				list = orderDetailVo.getOrderDetail().getOrderGoodVec();
				orderDetailAdapter.setCount(this, list, orderDetailVo.getOrderDetail().getOrder_status());
				order_code.setText(orderDetailVo.getOrderDetail().getOrder_no());
				order_time.setText(orderDetailVo.getOrderDetail().getCreate_time());
				order_status.setText(orderDetailVo.getOrderDetail().getOrder_status_tip());
				receiver_name.setText(orderDetailVo.getOrderDetail().getReceipt_name());// 收货人名字
				receiver_phone.setText(orderDetailVo.getOrderDetail().getReceipt_mobile());
				receiver_address.setText(orderDetailVo.getOrderDetail().getReceipt_address());
				// 备注内容
				if (orderDetailVo.getOrderDetail().getBuyer_msg().equals("")) {
					liuyan_line.setVisibility(View.GONE);
				} else {
					liuyan_line.setVisibility(View.VISIBLE);
					remark.setText(orderDetailVo.getOrderDetail().getBuyer_msg());
				}

				// Compared as text, so only the exact string "0.0" hides the discount; "0" or
				// "0.00" would still show it.
				if (orderDetailVo.getOrderDetail().getDiscountMoney().equals("0.0")) {
					code_rela.setVisibility(View.GONE); // 折扣金额
				} else {
					code_rela.setVisibility(View.VISIBLE); // 折扣金额
					code_price.setText("￥" + orderDetailVo.getOrderDetail().getDiscountMoney());
				}
				// An empty pay price leaves the total text as it was.
				if (!orderDetailVo.getOrderDetail().getPay_price().equals("")) { // 支付金额
					total_price.setText("￥" + orderDetailVo.getOrderDetail().getPay_price());
				}
				// 交易状态
				if (orderDetailVo.getOrderDetail().getOrder_status().equals("0")) {// 待付款
					logi_rela.setEnabled(false);
					detail_btn.setVisibility(View.VISIBLE);
					totle_prices.setVisibility(View.VISIBLE);
					detail_btn.setText("立即支付");
					order_statusStr = "0";
				} else if (orderDetailVo.getOrderDetail().getOrder_status().equals("1")) {// 待发货
					logi_rela.setEnabled(true);
					detail_btn.setVisibility(View.VISIBLE);
					totle_prices.setVisibility(View.VISIBLE);
					detail_btn.setText("提醒发货");
					order_statusStr = "1";
				} else if (orderDetailVo.getOrderDetail().getOrder_status().equals("2")) {// 待收货
					logi_rela.setEnabled(true);
					detail_btn.setVisibility(View.VISIBLE);
					totle_prices.setVisibility(View.VISIBLE);
					detail_btn.setText("确认收货");
					order_statusStr = "2";
				} else if (orderDetailVo.getOrderDetail().getOrder_status().equals("3")) {// 待评价
					// Status "3" hides the logistics row instead of disabling it.
					logi_rela.setVisibility(View.GONE);
					detail_btn.setVisibility(View.GONE);
					totle_prices.setVisibility(View.VISIBLE);
					detail_btn.setText("去评价");
					order_statusStr = "3";
				} else if (orderDetailVo.getOrderDetail().getOrder_status().equals("4")) {// 交易完成
					logi_rela.setEnabled(true);
					detail_btn.setVisibility(View.GONE);
					totle_prices.setVisibility(View.VISIBLE);
					detail_btn.setText("交易完成");
					order_statusStr = "4";
				} else if (orderDetailVo.getOrderDetail().getOrder_status().equals("5")) {// 取消状态
					logi_rela.setEnabled(true);
					detail_btn.setVisibility(View.GONE);
					totle_prices.setVisibility(View.VISIBLE);
					detail_btn.setText("已取消");
					order_statusStr = "5";
				} else if (orderDetailVo.getOrderDetail().getOrder_status().equals("6")) {// 未报价
					logi_rela.setEnabled(false);
					detail_btn.setVisibility(View.GONE);
					totle_prices.setVisibility(View.GONE);
					detail_btn.setText("未报价");
					order_statusStr = "6";
				}
				// Repeats the list handoff above with the same values.
				list = orderDetailVo.getOrderDetail().getOrderGoodVec();
				orderDetailAdapter.setCount(this, list, orderDetailVo.getOrderDetail().getOrder_status());
			} else {
				new CheckUntil().showError(this, orderDetailVo.getStatus(), orderDetailVo.getDesc());
			}
		}

		if (action.equals("order_confirmOrderStatusByApp.action")) {// 确认收货
			CommentVo commentVo = new Gson().fromJson(response, CommentVo.class);
			// Success broadcasts "refresh_order". This activity's own receiver also gets it, so
			// the detail reloads and shows the new status.
			if (commentVo.getStatus().equals("1")) {
				Intent intent = new Intent("refresh_order");
				sendBroadcast(intent);
			} else {
				new CheckUntil().showError(this, commentVo.getStatus(), commentVo.getDesc());
			}
		}

		if (action.equals("order_remindSendOrderByApp.action")) {// 提醒发货
			CommentVo commentVo = new Gson().fromJson(response, CommentVo.class);
			if (commentVo.getStatus().equals("1")) {
				showToast("已发出提醒");
			} else {
				new CheckUntil().showError(this, commentVo.getStatus(), commentVo.getDesc());
			}
		}
	}

	/**
	 * Failure of a shared request: hides the loader and shows the given text as a toast.
	 */
	@Override
	public void httpRequestDidFail(String response) {
		loadDialog.dismiss();// 加载框隐藏
		showToast(response);
	}

	/**
	 * Right-hand button of the confirm dialog: closes it and sends the confirm-receipt request.
	 */
	@Override
	public void commonSure() {
		commonDialog.dismiss();
		postSureGetData();
	}

	@Override
	public void commonCancel() {
		commonDialog.dismiss();
	}

	/**
	 * The position-based variants do nothing on this screen.
	 */
	@Override
	public void commonSure(int position) {
	}

	@Override
	public void commonCancel(int postion) {
	}

	@Override
	public void onShouhou(int position) {
		this.position = position;
		backThingDialog.showDialog(Integer.valueOf(list.get(position).getNums()));
	}

	@Override
	public void onGoComment(int position) {
		Intent intent = new Intent(this, CommentActivity.class);
		String good_id = list.get(position).getId();
		intent.putExtra("good_id", good_id);
		intent.putExtra("product_name", list.get(position).getCloth_name());
		intent.putExtra("product_type", list.get(position).getCloth_type());
		intent.putExtra("product_price", list.get(position).getSale_price());
		intent.putExtra("product_size", list.get(position).getSize());
		intent.putExtra("cover", list.get(position).getCover());
		startActivity(intent);
	}
	// ==========点击图片=============================================================================================================

	@Override
	public void onImageView1() {
		// Called by BackThingDialog when its first image is tapped: marks slot 0 as the target and
		// shows a camera/gallery chooser. showDialog builds a new dialog each time, so isShowing
		// is false and the chooser is always shown.
		infoBtn = "image1";
		phoneDialog = showDialog();
		if (phoneDialog.isShowing()) {
			phoneDialog.dismiss();
		} else {
			phoneDialog.show();
		}
	}

	@Override
	public void onImageView2() {
		// Same as onImageView1, for slot 1.
		infoBtn = "image2";
		phoneDialog = showDialog();
		if (phoneDialog.isShowing()) {
			phoneDialog.dismiss();
		} else {
			phoneDialog.show();
		}
	}

	@Override
	public void onImageView3() {
		// Same as onImageView1, for slot 2.
		infoBtn = "image3";
		phoneDialog = showDialog();
		if (phoneDialog.isShowing()) {
			phoneDialog.dismiss();
		} else {
			phoneDialog.show();
		}
	}

	@Override
	public void onCancel() {
		backThingDialog.dismiss();
	}

	@Override
	public void onCommit(String type, String remark, int num) {
		// Checks before closing: an empty service type or an empty remark shows a toast and keeps
		// the dialog open.
		if (type.equals("")) {
			showToast("请选择售后服务");
		} else if (remark.equals("")) {
			showToast("请填写申请说明");
		} else {
			backThingDialog.dismiss();
			postApplySaleData(type, remark, num);
		}
	}

	// 申请售后
	private void postApplySaleData(String type, String remark, int num) {
		// Sends the after-sale application for the good at position. It uses its own listener, so
		// action is left unchanged.
		String sessionid = (String) AppsLocalConfig.readConfig(this, "sessionid", "sessionid", "", AppsLocalConfig.TYPE_STRING);
		String applySaleUrl = Constans.baseUrl + Constans.applySaleUrl;
		Map<String, String> params = new HashMap<String, String>();
		params.put("good_id", list.get(position).getId());
		params.put("remarks", remark);
		params.put("type", type);
		params.put("nums", String.valueOf(num));
		params.put("sessionid", sessionid);
		StringBuffer stringBuffer = new StringBuffer();
		// Joins the three slot names with commas and no trailing comma; if only slot 1 was
		// uploaded as "b", the value is ",b,".
		for (int i = 0; i < picString.length; i++) {
			if (i == picString.length - 1) {
				stringBuffer.append(picString[i]);
			} else {
				stringBuffer.append(picString[i]).append(",");
			}
		}
		params.put("pics", stringBuffer.toString());
		loadDialog.show();// 加载框显示
		request.post(new AppHttpRequest.AppsHttpRequestListener() {
			@Override
			public void httpRequestDidFinish(String response) {
				loadDialog.dismiss();// 加载框隐藏
				if (response != null && !response.equals("")) {
					CommentVo commentVo = new Gson().fromJson(response, CommentVo.class);
					// On success, broadcasts "refresh_order", which also reloads this detail.
					if (commentVo.getStatus().equals("1")) {
						showToast("已发出申请售后");
						Intent intent = new Intent("refresh_order");
						sendBroadcast(intent);
					} else {
						new CheckUntil().showError(OrderDetailActivity.this, commentVo.getStatus(), commentVo.getDesc());
					}
				}
			}

			@Override
			public void httpRequestDidFail(String response) {
				loadDialog.dismiss();// 加载框隐藏
				showToast(response);
			}
		}, applySaleUrl, params);
	}

	// 点击弹出选择框
	private Dialog showDialog() {
		// Item 0 launches the camera; any other item opens the gallery picker for images.
		String[] array = { "拍照", "相册" };
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setItems(array, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
				// 拍照
				if (which == 0) {
					takePhoto();
				} else { // 相册
					// The result comes back to onActivityResult with PHOTOGET.
					Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
					intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_UNSPECIFIED);
					startActivityForResult(intent, PHOTOGET);
				}
			}
		});
		Dialog alertDialog = builder.create();
		return alertDialog;
	}

	// 拍照
	public void takePhoto() {
		// Only warns; the capture is still attempted.
		if (!CheckUntil.isHasSdcard()) {
			Toast.makeText(this, "没有找到sdcard", Toast.LENGTH_LONG).show();
		}
		try {
			File dir = new File(MROOT_DIR);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			Intent startIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			File f = new File(dir, createPhotoName());
			// Save.photoPhoto keeps the path so onActivityResult can read the file after the
			// camera returns.
			Save.photoPhoto = f.getAbsolutePath();
			Uri u = Uri.fromFile(f);
			startIntent.putExtra("orientation", 0);
			startIntent.putExtra(MediaStore.EXTRA_OUTPUT, u);
			startActivityForResult(startIntent, PHOTOHRAPH);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds a yyyyMMddHHmmss.jpg name from the current time. The year is an int, but adding a
	 * String turns the rest into concatenation, so the digits are joined rather than summed. Two
	 * photos taken in the same second get the same name.
	 */
	private String createPhotoName() {
		calendar = Calendar.getInstance();
		return String.valueOf(calendar.get(Calendar.YEAR) + formatNum(calendar.get(Calendar.MONTH) + 1) + formatNum(calendar.get(Calendar.DAY_OF_MONTH))
				+ formatNum(calendar.get(Calendar.HOUR_OF_DAY)) + formatNum(calendar.get(Calendar.MINUTE)) + formatNum(calendar.get(Calendar.SECOND))
				+ ".jpg");
	}

	/**
	 * Zero-pads to two digits: 7 gives "07" and 12 gives "12". Calendar months start at zero,
	 * hence the +1 above.
	 */
	private String formatNum(int num) {
		return num < 10 ? ("0" + num) : String.valueOf(num);
	}

	@Override
	public void onBackLine() {
		// The pay-way dialog's back action only closes it.
		payWayDialog.dismiss();
	}

	// 支付宝支付
	@Override
	public void onZhifubao() {
		payWayDialog.dismiss();
		// Builds the Alipay order: the number comes from pay_bill_num, the title from the order
		// type (no title for types outside 1 to 4), and the price from total_price rather than
		// pay_price.
		Map<String, String> orderInfo = new HashMap<String, String>();
		orderInfo.put("orderNo", pay_bill_num);
		if (orderDetailVo.getOrderDetail().getOrder_type().equals("1")) {
			orderInfo.put("orderTitle", "普通定制");
		} else if (orderDetailVo.getOrderDetail().getOrder_type().equals("2")) {
			orderInfo.put("orderTitle", "自由定制");
		} else if (orderDetailVo.getOrderDetail().getOrder_type().equals("3")) {
			orderInfo.put("orderTitle", "设计师推荐");
		} else if (orderDetailVo.getOrderDetail().getOrder_type().equals("4")) {
			orderInfo.put("orderTitle", "混合");
		}
		orderInfo.put("orderDesc", "orderDesc");
		orderInfo.put("orderPrice", orderDetailVo.getOrderDetail().getTotal_price());
		orderInfo.put("notifyURL", AppsAlipayKit.NOTIFY_URL);
		// Both outcomes close every activity and open PayResultActivity. They also set the shared
		// WECHAT_PAY_RESULT to 0 or -1, values onResume also reacts to.
		AppsAlipayClient.defaultClient(this).setAlipayClientListener(new com.dornelor.app.garb.apliaykit.AppsAlipayClient.AppsAlipayClientListener() {

			@Override
			public void alipayClientDidPaySuccess(AppsAlipayClient client, String result) {
				// 支付宝支付成功
				BaseActivityManager.getInstance().finishAllActivity();
				WhatInput.WECHAT_PAY_RESULT = 0;
				Intent intent = new Intent(OrderDetailActivity.this, PayResultActivity.class);
				intent.putExtra("what", String.valueOf(WhatInput.WECHAT_PAY_RESULT));
				intent.putExtra("order_code", orderDetailVo.getOrderDetail().getOrder_no());
				startActivity(intent);
			}

			@Override
			public void alipayClientDidPayFail(AppsAlipayClient client, String result) {
				// 支付宝支付失败
				BaseActivityManager.getInstance().finishAllActivity();
				WhatInput.WECHAT_PAY_RESULT = -1;
				Intent intent = new Intent(OrderDetailActivity.this, PayResultActivity.class);
				intent.putExtra("what", String.valueOf(WhatInput.WECHAT_PAY_RESULT));
				intent.putExtra("order_code", orderDetailVo.getOrderDetail().getOrder_no());
				startActivity(intent);
			}
		});
		AppsAlipayClient.defaultClient(this).payOrder(orderInfo);
	}

	// 微信支付
	@Override
	public void onWeixin() {
		payWayDialog.dismiss();
		// Needs the WeChat app installed and supporting the payment API; otherwise only a toast is
		// shown.
		if (new WXPayController(this).msgApi.isWXAppInstalled() && new WXPayController(this).msgApi.isWXAppSupportAPI()) {
			String sessionid = (String) AppsLocalConfig.readConfig(this, "sessionid", "sessionid", "", AppsLocalConfig.TYPE_STRING);
			String GetWeixinUrl = Constans.baseUrl + Constans.getWeixinMsgUrl;
			Map<String, String> params = new HashMap<String, String>();
			params.put("order_id", id);
			params.put("sessionid", sessionid);
			// action changes here even though this reply is handled by the inline listener below.
			action = "payRecord_buildWxPrePay.action";
			loadDialog.show();// 加载框显示
			request.post(new AppHttpRequest.AppsHttpRequestListener() {
				@Override
				public void httpRequestDidFinish(String response) {
					loadDialog.dismiss();// 加载框隐藏
					if (response == null || response.equals("")) {
						return;
					}
					WeixinVo weixinVo = new Gson().fromJson(response, WeixinVo.class);
					// On success, the server's prepay id builds the pay request handed to the
					// WeChat app. When this screen resumes, onResume checks WECHAT_PAY_RESULT.
					if (weixinVo.getStatus().equals("1")) {
						String prepayid = weixinVo.getInfos().getPrepayid();
						WXPayController wxPayController = new WXPayController(OrderDetailActivity.this);
						wxPayController.pay(wxPayController.createPayReq(prepayid));
					} else {
						new CheckUntil().showError(OrderDetailActivity.this, weixinVo.getStatus(), weixinVo.getDesc());
					}
				}

				@Override
				public void httpRequestDidFail(String response) {
					loadDialog.dismiss();// 加载框隐藏
					showToast(response);
				}
			}, GetWeixinUrl, params);
		} else {
			showToast("未安装微信客户端");
		}
	}

	/**
	 * Reloads the detail whenever a "refresh_order" broadcast arrives, including the ones this
	 * activity sends.
	 */
	class RefreshOrderListReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			postData();
		}
	}

	@Override
	protected void onDestroy() {
		// Unregisters the receiver registered in initUI.
		super.onDestroy();
		unregisterReceiver(refreshOrderListReceiver);
	}
}
