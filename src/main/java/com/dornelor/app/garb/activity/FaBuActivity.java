/*
 * Lets a user compose a post made of text plus up to nine images, then send it. Images come from
 * the camera or from a picker activity, and each batch is uploaded as a multipart request on a
 * worker thread. The server's returned image names then fill or replace entries in list, which
 * ends with a "default" placeholder cell whenever fewer than nine images are present. The grid
 * adapter renders list, and tapping the placeholder opens the source dialog. The style field
 * records which source was chosen, so the upload thread and mHandler handle the result the same
 * way. Publishing joins the stored names into a comma-separated cover and posts it together with
 * the text.
 */
package com.dornelor.app.garb.activity;

import com.dornelor.app.garb.ipconfig.Constans;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.common.ui.CustomTitleBar;
import com.google.gson.Gson;
import com.dornelor.app.garb.R;
import com.dornelor.app.garb.adapter.FabuAdapter;
import com.dornelor.app.garb.app.Save;
import com.dornelor.app.garb.until.AppHttpRequest;
import com.dornelor.app.garb.until.AppsLocalConfig;
import com.dornelor.app.garb.until.CheckUntil;
import com.dornelor.app.garb.view.LoadDialog;
import com.dornelor.app.garb.vo.CommentVo;
import com.dornelor.app.garb.vo.ManyPicUpdateVo;
import com.ui.common.mylibrary.update_pic.MyAdapter;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.SoftReference;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Receives post results through httpRequestDidFinish and httpRequestDidFail, and delete taps from
 * the grid adapter through onDelete.
 */
public class FaBuActivity extends BaseActivity implements AppHttpRequest.AppsHttpRequestListener ,
        FabuAdapter.AppsFabuListener{

    private TextView titleRight;
    private TextView title;
    private EditText fabu_content_edit;
    private GridView fabu_image_gridview;
    private FabuAdapter fabuAdapter;
    private Bitmap mShowBitmap ;
    private Dialog phoneDialog ;
    /**
     * Set to "1" for the camera or "2" for the picker in showDialog; the upload thread and
     * mHandler read it later to decide how files are attached and how the server's items are
     * merged into list.
     */
    private String style ;
    /**
     * Compressed copy of the captured photo, written in the REFLEASHVIEW branch and then uploaded.
     */
    private File file1 ;
    /**
     * Directory on external storage where captured photos and their compressed copies are written;
     * it is created on demand before each write.
     */
    public static final String MROOT_DIR = Environment.getExternalStorageDirectory().getAbsolutePath()
            + "/xinpu_soft" ;
    /**
     * Message codes for mHandler: REFLEASHVIEW follows a camera capture, and UPDATEPIC carries the
     * upload response.
     */
    private final int REFLEASHVIEW = 0x01 ;
    private final int UPDATEPIC = 0x02 ;
    /**
     * 拍照的返回码
     */
    public static final int PHOTOHRAPH = 1;// 拍照
    public static final String IMAGE_UNSPECIFIED = "image/*";
    public static final int PHOTOGET = 2;// 从相册中选择
    public Calendar calendar ;
    /**
     * Grid model: each item's message holds an uploaded image name, except a trailing "default"
     * placeholder that acts as the add-image cell while fewer than nine images are present. It
     * starts with only the placeholder, added in initUI.
     */
    private List<ManyPicUpdateVo.ItemsBean> list = new ArrayList<>() ;
    private AppHttpRequest request ;
    private String user_id ;
    private SoftReference<Bitmap> abcSoftRef = null;
    private List<String> picStr = new ArrayList<>() ;
    private List<String> picStr_two = new ArrayList<>();
    private LoadDialog loadDialog ;
    /**
     * Paths returned by the picker under the "list" extra; the upload thread reads them when style
     * is "2".
     */
    private ArrayList<String> piclist ;
    private String sessionid ;

    @Override
    protected void initTitle(CustomTitleBar titleBar) {
        this.title = (TextView) LayoutInflater.from(this).inflate(R.layout.title_c_textview, null);
        titleBar.setCenterView(title);

        View back = LayoutInflater.from(this).inflate(R.layout.title_back, null);

        this.titleRight = (TextView) LayoutInflater.from(this).inflate(R.layout.title_c_textview, null);
        titleRight.setTextSize(13);
        titleRight.setText(getResources().getString(R.string.fabu));
        titleBar.setLeftView(back);
        titleBar.setRightView(titleRight);

        titleBar.setOnTitleListener(new CustomTitleBar.TitleClickListener() {
            @Override
            public void onLeftClick(View v) {
                FaBuActivity.super.onBackPressed();
            }

            @Override
            public void onRightClick(View v) {
                // user_id is reread on every tap, so a login completed in LoginActivity counts on
                // the next tap.
                user_id = (String) AppsLocalConfig.readConfig(FaBuActivity.this,"user_id","user_id","",AppsLocalConfig.TYPE_STRING) ;
                if(user_id.equals("")){
                    showToast("请先登录");
                    Intent lintent = new Intent(FaBuActivity.this,LoginActivity.class);
                    startActivity(lintent);
                }else{
                    // A list of size one holds only the placeholder, so this rejects a post that
                    // has neither text nor images.
                    if(fabu_content_edit.getText().toString().trim().equals("") && list.size() <= 1){
                        showToast("文字或图片不能同时为空");
                    }else{
                        postData() ;
                    }
                }
            }
        });
    }

    /**
     * Joins the non-placeholder messages with commas. For example, [A, B, default] gives "A," then
     * "A,B,", and the placeholder then trims the trailing comma to leave "A,B". With nine images
     * there is no placeholder, and the last name is appended without a comma. The server's answer
     * arrives in httpRequestDidFinish.
     */
    private void postData(){
        StringBuffer stringBuffer = new StringBuffer() ;
        for (int i = 0 ; i < list.size() ; i++){
            if(list.get(i).getMessage().equals("default")){
                // 去掉末尾多余的逗号
                if(list.size() > 1 && stringBuffer.length() > 0){
                    stringBuffer.setLength(stringBuffer.toString().trim().length()-1) ;
                }
            }else{
                if(i == list.size() -1 ){
                    stringBuffer.append(list.get(i).getMessage()) ;
                }else{
                    stringBuffer.append(list.get(i).getMessage()).append(",");
                }
            }
        }
        user_id = (String) AppsLocalConfig.readConfig(FaBuActivity.this,"user_id","user_id","",AppsLocalConfig.TYPE_STRING) ;
        sessionid = (String) AppsLocalConfig.readConfig(FaBuActivity.this,"sessionid","sessionid","",
                AppsLocalConfig.TYPE_STRING) ;

        String fabuUrl = Constans.baseUrl + Constans.fatieUrl ;
        Map<String,String> params = new HashMap<>() ;
        params.put("context",fabu_content_edit.getText().toString().trim()) ;
        params.put("cover",stringBuffer.toString()) ;
        params.put("sessionid",sessionid) ;
        params.put("user_id",user_id);
        // Dismissed in whichever response callback runs.
        loadDialog.show();
        request.post(this,fabuUrl,params) ;
    }

    @Override
    protected void initView(RelativeLayout mContentView) {
        setMyContentView(R.layout.activity_fabu_layout);

        initUI();
        initListener() ;
    }

    //图片回调
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // For the picker, a null data ends handling; otherwise the "list" extra becomes piclist
        // and the whole selection is uploaded under style "2".
        if(requestCode== PHOTOGET){
            if(data==null){
                return;
            }
            piclist = data.getStringArrayListExtra("list");
            uploadImage("");
        }

        if (requestCode == FaBuActivity.PHOTOHRAPH) {
            if (resultCode == RESULT_OK) {
                // takePhoto set Save.photoPhoto before launching the camera, which writes the full
                // image to that path. The bitmap read here goes to mHandler, whose REFLEASHVIEW
                // branch re-encodes and uploads it.
                if (!TextUtils.isEmpty(Save.photoPhoto)) {
                    Save.upImagePath = Save.photoPhoto;
                    mShowBitmap = CheckUntil.readPictureFroSDK(Save.photoPhoto,5);
                    Message message = new Message() ;
                    message.obj = Save.photoPhoto ;
                    message.what = REFLEASHVIEW ;
                    mHandler.sendMessage(message) ;
                }
            }
        }

        super.onActivityResult(requestCode, resultCode, data);

    }

    private void initUI(){
        user_id = (String) AppsLocalConfig.readConfig(FaBuActivity.this,"user_id","user_id","",AppsLocalConfig.TYPE_STRING) ;
        sessionid = (String) AppsLocalConfig.readConfig(FaBuActivity.this,"sessionid","sessionid","",
                AppsLocalConfig.TYPE_STRING) ;

        loadDialog = new LoadDialog(FaBuActivity.this,R.style.DialogTheme);

        request = new AppHttpRequest(FaBuActivity.this) ;

        fabu_content_edit = (EditText) findViewById(R.id.fabu_content_edit);
        // Seeds the grid with the add-image placeholder so that an empty form shows one tappable
        // cell.
        if(list.size() == 0 ){
            ManyPicUpdateVo.ItemsBean itemsBean = new ManyPicUpdateVo.ItemsBean() ;
            itemsBean.setMessage("default");
            itemsBean.setRelative_path("");
            list.add(itemsBean) ;
        }

        fabu_image_gridview = (GridView) findViewById(R.id.fabu_image_gridview);
        fabuAdapter = new FabuAdapter(FaBuActivity.this,list) ;
        fabu_image_gridview.setAdapter(fabuAdapter);
        fabuAdapter.setAppsFabuListener(this);
    }

    private void initListener(){
        fabu_image_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

               // Taps are ignored past nine entries; mHandler and onDelete keep list at nine or
               // fewer.
               if(list.size() > 9)return;

                // Only the trailing placeholder cell opens the source dialog; taps on uploaded
                // images do nothing here.
                if(position == list.size() -1 && list.get(position).getMessage().equals("default")){
                    phoneDialog = showDialog();
                    if (phoneDialog.isShowing()) {
                        phoneDialog.dismiss();
                    } else {
                        phoneDialog.show();
                    }
                }
            }
        });
    }

    /**
     * Builds a fresh two-item chooser on each call. Item 0 takes a photo under style "1"; item 1
     * opens UpdatePicActivity for result PHOTOGET under style "2".
     */
    private Dialog showDialog() {
        String[] array = new String[]{"拍照", "相册"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setItems(array, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                if (which == 0) {
                    style = "1" ;
                    takePhoto();
                } else {
                    style = "2" ;
                    Intent intent = new Intent(FaBuActivity.this, UpdatePicActivity.class);
                    intent.putExtra("style", "1");
                    startActivityForResult(intent, PHOTOGET);
                }
            }
        });

        Dialog alertDialog = builder.create();
        return alertDialog;
    }

    /**
     * Creates MROOT_DIR if needed and asks the camera app to write a full image to a timestamped
     * file there, keeping the path in Save.photoPhoto for onActivityResult. The missing-sdcard
     * toast only warns; the capture attempt still goes ahead.
     */
    public void takePhoto() {

        if (!CheckUntil.isHasSdcard()) {
            Toast.makeText(this, "没有找到sdcard", Toast.LENGTH_LONG).show();
        }

        try {
            final File dir = new File(MROOT_DIR);
            if (!dir.exists()) {
                dir.mkdirs();
            }

            Intent i = new Intent(
                    android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
            final File f = new File(dir, createPhotoName());
            Save.photoPhoto = f.getAbsolutePath();
            Uri u = Uri.fromFile(f);
            i.putExtra("orientation", 0);
            i.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, u);
            startActivityForResult(i, PHOTOHRAPH);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Concatenates year, month, day, hour, minute and second digits. Calendar.MONTH counts from
     * zero, so January's 0 plus one becomes "01". Two calls within the same second yield the same
     * name.
     */
    private String createPhotoName() {

        calendar = Calendar.getInstance();

        String name = String
                .valueOf(calendar.get(Calendar.YEAR)
                        + formatNum(calendar.get(Calendar.MONTH) + 1)
                        + formatNum(calendar.get(Calendar.DATE))
                        + formatNum(calendar.get(Calendar.HOUR_OF_DAY))
                        + formatNum(calendar.get(Calendar.MINUTE))
                        + formatNum(calendar.get(Calendar.SECOND)) + ".jpg");

        return name;
    }

    /**
     * Pads single digits to two places: 7 gives "07", while 12 stays "12".
     */
    private String formatNum(int i) {
        if (i < 10)
            return "0" + i;
        return String.valueOf(i);
    }

    /**
     * On status "1", this resets the form to only the placeholder, clears the shared picker
     * selection, broadcasts "refresh_communit" so listeners can reload, and closes the screen. Any
     * other status shows the server's desc. A null or empty response only dismisses the dialog.
     */
    @Override
    public void httpRequestDidFinish(String response) {
        loadDialog.dismiss();
        if(response != null && !response.equals("")){
            Gson gson =  new Gson() ;
            CommentVo commentVo = gson.fromJson(response,CommentVo.class) ;
            if(commentVo.getStatus().equals("1")){
                fabu_content_edit.setText("");
                list.clear() ;
                MyAdapter.mSelectedImage.clear();
                if(list.size() == 0 ){
                    ManyPicUpdateVo.ItemsBean itemsBean = new ManyPicUpdateVo.ItemsBean() ;
                    itemsBean.setMessage("default");
                    itemsBean.setRelative_path("");
                    list.add(itemsBean) ;
                }
                fabuAdapter.setCount(FaBuActivity.this,list);
                showToast("发布成功");
                Intent intent = new Intent("refresh_communit") ;
                sendBroadcast(intent);
                finish() ;
            }else{
                showToast(commentVo.getDesc());
            }
        }

    }

    @Override
    public void httpRequestDidFail(String response) {
      loadDialog.dismiss();
        showToast(response);
    }

    /**
     * Runs the multipart upload off the main thread and always reports back through an UPDATEPIC
     * message. On HTTP 200 the message carries the response body; on other statuses or exceptions
     * it has no obj, and Gson then yields null, which mHandler shows as a failure toast. Files
     * come from Save.upImagePath or piclist according to style.
     */
    private void uploadImage(final String imagePath) {
        final StringBuffer sb = new StringBuffer();
        final MultipartEntity entity = new MultipartEntity();
        loadDialog.show();
        Thread thread = new Thread(new Runnable() {

            @Override
            public void run() {
                if (style.equals("1")) {// 选中一张图片的时候
                    File file = new File(Save.upImagePath);
                    if (file.exists()) {
                        FileBody fileupload = new FileBody(file);
                        entity.addPart("file1", fileupload);// 参数1 : 服务器规定的图片名称. 参数2 图片路劲
                    }
                } else if (style.equals("2")) {// 多张
                    for (int i = 0; i < piclist.size(); i++) {
                        File file = new File(piclist.get(i));
                        if (file.exists()) {
                            FileBody fileupload = new FileBody(file);
                            // Parts are named file1, file2 and so on by index, so a missing file
                            // leaves a gap in the numbering.
                            entity.addPart("file" + (i + 1), fileupload); // 参数1 : 服务器规定图片名称加 +i. 参数2 图片路劲
                        }
                    }
                }

                try {
                    /**
                     * 给MultipartEntity 对象添加数据
                     * */
                    entity.addPart("batch", new StringBody("y", Charset.forName("UTF-8")));

                    HttpPost post = new HttpPost(Constans.baseUrl + "fileuplaod.up");
                    post.setEntity(entity);

                    // 正式上传
                    HttpResponse httpResponse = new DefaultHttpClient().execute(post);

                    // 得到返回字符串
                    if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                        HttpEntity httpEntity = httpResponse.getEntity();
                        InputStream is = httpEntity.getContent();
                        BufferedReader br = new BufferedReader(new InputStreamReader(
                                is));
                        String line1 = null;
                        while ((line1 = br.readLine()) != null) {
                            sb.append(line1);
                        }

                        String json = sb.toString();
                        Message msg = new Message();
                        msg.obj = json;
                        msg.what = UPDATEPIC;
                        mHandler.sendMessage(msg);
                    }else{
                        mHandler.sendEmptyMessage(UPDATEPIC);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    mHandler.sendEmptyMessage(UPDATEPIC);
                }
            }
        });
        thread.start();
    }


    /**
     * Created on the main thread, so both branches run there and may touch views and list
     * directly.
     */
    private Handler mHandler = new Handler() {

        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case UPDATEPIC:
                    loadDialog.dismiss();
                    String json = (String) msg.obj;
                    Gson gson = new Gson() ;
                    ManyPicUpdateVo manyPicUpdateVo  =  gson.fromJson(json,ManyPicUpdateVo.class) ;
                    if(manyPicUpdateVo == null || manyPicUpdateVo.getItems() == null){
                        showToast("图片上传失败");
                    }else if(style.equals("1")){
                        // Camera upload: the first returned item's name fills the placeholder
                        // slot, which is the last entry. A new placeholder is appended while the
                        // list is under nine, e.g. [A, default] becomes [A, B, default].
                        ManyPicUpdateVo.ItemsBean itemsBean = manyPicUpdateVo.getItems().get(0) ;
                        list.get(list.size()-1).setMessage(itemsBean.getMessage());
                        if(list.size() < 9){
                            ManyPicUpdateVo.ItemsBean itemsBean1 = new ManyPicUpdateVo.ItemsBean() ;
                            itemsBean1.setMessage("default") ;
                            list.add(itemsBean1) ;
                        }
                         fabuAdapter.setCount(FaBuActivity.this,list);
                    }else if(style.equals("2")){
                        // Picker upload: list is replaced by the server's items, dropping every
                        // earlier entry including camera uploads. setCount then hands the new list
                        // object to the adapter, and a placeholder is appended first if there are
                        // fewer than nine.
                        list.clear() ;
                        list = manyPicUpdateVo.getItems() ;
                        if(list.size() < 9){
                            ManyPicUpdateVo.ItemsBean itemsBean = new ManyPicUpdateVo.ItemsBean() ;
                            itemsBean.setMessage("default");
                            itemsBean.setRelative_path("");
                            list.add(itemsBean) ;
                        }
                        fabuAdapter.setCount(FaBuActivity.this,list);
                    }

                    break;

                case REFLEASHVIEW:
                    if (!CheckUntil.isHasSdcard()) {
                        Toast.makeText(FaBuActivity.this, "没有找到sdcard", Toast.LENGTH_LONG).show();
                    }
                    // msg.obj is the captured path and is only checked for emptiness; the pixels
                    // come from mShowBitmap.
                    String myTempPath = String.valueOf(msg.obj);
                    if (!TextUtils.isEmpty(myTempPath)) {

                        try {
                            File dir = new File(MROOT_DIR);
                            if (!dir.exists()) {
                                dir.mkdirs();
                            }
                            file1 = new File(dir, createPhotoName());
                            FileOutputStream fos = new FileOutputStream(file1);

                            // Re-encodes the captured bitmap at JPEG quality 30 into a new
                            // timestamped file. That file is what gets uploaded and recorded in
                            // mSelectedImage.
                            mShowBitmap.compress(Bitmap.CompressFormat.JPEG, 30, fos);

                            Save.upImagePath = file1.getAbsolutePath();
                            MyAdapter.mSelectedImage.add(Save.upImagePath);
                            uploadImage(Save.upImagePath);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                default:
                    break;
            }
        };
    };

    @Override
    public void onDelete(int position) {
       // Removing a real image from a full list of nine leaves no placeholder, so one is appended
       // whenever the last entry is not "default".
       list.remove(position) ;
        if(list.size() < 9){
            if(!list.get(list.size()-1).getMessage().equals("default")){
                ManyPicUpdateVo.ItemsBean itemsBean = new ManyPicUpdateVo.ItemsBean() ;
                itemsBean.setMessage("default");
                itemsBean.setRelative_path("");
                list.add(itemsBean) ;
            }
        }
        fabuAdapter.setCount(FaBuActivity.this,list);
        // mSelectedImage receives the same position, so its order is expected to match list; once
        // only the placeholder remains, it is cleared instead.
        if(list.size() > 1){
            MyAdapter.mSelectedImage.remove(position);
        }else{
            MyAdapter.mSelectedImage.clear() ;
        }
    }
}
