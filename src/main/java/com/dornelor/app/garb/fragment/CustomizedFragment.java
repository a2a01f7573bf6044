/*
 * Runs a screen for submitting a custom order: the user attaches up to three uploaded pictures,
 * writes a description and picks a delivery address before committing. On creation it asks the
 * server whether the custom service is available and prefills any address it returns. The shared
 * `action` string tells the single HTTP callback which response it is parsing. Pictures come from
 * the camera or from UpdatePicActivity through onActivityResult, are sent as a multipart POST on a
 * worker thread, and the result returns through mHandler to the UI thread, which merges it into
 * `list`. The "clean" and "delete_address" broadcasts reset the form or drop a removed address.
 */
package com.dornelor.app.garb.fragment;

import com.dornelor.app.garb.ipconfig.Constans;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.common.ui.cannotscroll.GridViewCannotScroll;
import com.google.gson.Gson;
import com.dornelor.app.garb.R;
import com.dornelor.app.garb.activity.ChatActivity;
import com.dornelor.app.garb.activity.CustomizedResultActivity;
import com.dornelor.app.garb.activity.LoginActivity;
import com.dornelor.app.garb.activity.MyAddressActivity;
import com.dornelor.app.garb.activity.UpdatePicActivity;
import com.dornelor.app.garb.adapter.UpdatePicAdapter;
import com.dornelor.app.garb.app.Save;
import com.dornelor.app.garb.until.AppHttpRequest;
import com.dornelor.app.garb.until.AppsLocalConfig;
import com.dornelor.app.garb.until.CheckUntil;
import com.dornelor.app.garb.view.LoadDialog;
import com.dornelor.app.garb.vo.CommentVo;
import com.dornelor.app.garb.vo.CusTomizedVo;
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
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 定制
 */

public class CustomizedFragment extends Fragment implements View.OnClickListener ,AppHttpRequest.AppsHttpRequestListener ,UpdatePicAdapter.AppsUpdatePicListener {

    private GridViewCannotScroll pic_gridview;
    private TextView commit;
    private LinearLayout no_null_free_line;
    private LinearLayout null_free_line;
    private LinearLayout kefu_line;
    private RelativeLayout add_address;
    private LinearLayout address_line;
    private TextView name;
    private TextView phone;
    private TextView address;

    public static final String IMAGE_UNSPECIFIED = "image/*";//相册

    public Calendar calendar;
    IntentFilter intentFilter;
    private EditText edit_discript;

    private Bitmap mShowBitmap;
    private SoftReference<Bitmap> abcSoftRef = null;
    /**
     * Message codes for mHandler: REFLEASHVIEW saves the camera bitmap and starts its upload,
     * UPDATEPIC carries the upload response JSON, and UPDATEFAIL reports a failed upload. They
     * share no meaning with the request codes PHOTOHRAPH and PHOTOGET.
     */
    private final int REFLEASHVIEW = 1;
    private final int UPDATEPIC = 2;
    private final int UPDATEFAIL = 3;
    private File file1;//上传图片 文件
    private String[] imageStr = new String[3];
    private File[] fileStr = new File[3];
    private String infoBtn = "";
    private String[] picString = new String[3];
    private LoadDialog loadDialog;
    private AppHttpRequest request;
    /**
     * Names the last request sent through `request`. httpRequestDidFinish compares against it to
     * choose how to parse the response, so it must be set before every request.post call.
     */
    private String action= "";
    /**
     * An empty value means no address is chosen, and onClick refuses to commit while it is empty.
     * It is set from the status response or the address picker result, and cleared by
     * DeleteAddressReceiver.
     */
    private String address_id = "";
    private CleanReceiver cleanReceiver;
    private DeleteAddressReceiver deleteAddressReceiver;
    private IntentFilter intentFilter1;
    /**
     * Items shown in the picture grid. While fewer than three real pictures exist, the list ends
     * with one placeholder whose message is "default". Each real item's message holds the server's
     * value for that picture, and these values are later joined into "pics".
     */
    private List<ManyPicUpdateVo.ItemsBean> list = new ArrayList<>();
    private UpdatePicAdapter updatePicAdapter;
    private Dialog phoneDialog;
    /**
     * Local file paths returned by the album picker. The upload thread reads them when style is
     * "2".
     */
    private List<String> piclist;
    /**
     * "1" for camera and "2" for album. It is set in the chooser dialog before each upload and
     * read both by the upload thread and by UPDATEPIC, so it decides how the response is merged
     * into list.
     */
    private String style;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initUI must run before postData, because postData uses loadDialog and request, and both
        // are created in initUI.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_custom_layout,null);

        initUI(view);
        initListener();
        postData();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void postData() {
        // readConfig falls back to "" when nothing is stored, so a user who is not logged in sends
        // empty strings here.
        String sessionid = (String) AppsLocalConfig.readConfig(getActivity(),"sessionid","sessionid","",AppsLocalConfig.TYPE_STRING);
        String user_id = (String)AppsLocalConfig.readConfig(getActivity(),"user_id","user_id","",AppsLocalConfig.TYPE_STRING);

        String freeCustomsStatusUrl = Constans.baseUrl + Constans.freeCustomsStatusUrl;

        Map<String,String> params = new HashMap<>();
        params.put("sessionid",sessionid);
        params.put("user_id",user_id);

        // Dismissed by httpRequestDidFinish or httpRequestDidFail when the status request
        // completes.
        loadDialog.show();

        // Set before posting so that the callback parses the reply as a CusTomizedVo.
        action = "appSetting_getCustomStatusByApp.action";
        request.post(this,freeCustomsStatusUrl,params);


    }
    @Override
      public void onActivityResult ( int requestCode, int resultCode, Intent data){

        // For the album picker, only a null intent counts as cancellation. Any returned intent has
        // its "list" extra uploaded, with style already set to "2" by the dialog.
        if(requestCode == PHOTOGET){
            if(data == null){
                return;
            }else{

                piclist = data.getStringArrayListExtra("list");
                Log.d( "list",""+list );
                // uploadImage ignores its argument. It takes its files from style and piclist.
                uploadImage("");
            }
        }

        // The camera returns no path, so the file recorded in Save.photoPhoto by takePhoto is
        // decoded into mShowBitmap. Saving and uploading then happen in the REFLEASHVIEW handler.
        if (requestCode == PHOTOHRAPH) {
            if (getActivity().RESULT_OK == resultCode) {
                if (!TextUtils.isEmpty(Save.photoPhoto)) {
                    Save.upImagePath = Save.photoPhoto;
                    mShowBitmap = CheckUntil.readPictureFroSDK(Save.photoPhoto, 5);
                    Message message = new Message();
                    message.obj = Save.photoPhoto;
                    message.what = REFLEASHVIEW;
                    mHandler.sendMessage(message);
                }
            }
        }

        // Any result with code 5 and a data intent is treated as a chosen address, whatever the
        // requestCode. The id, name, phone and address extras fill the address row and replace
        // address_id.
        if(resultCode == 5 && data != null){
            address_line.setVisibility(View.VISIBLE);
            add_address.setVisibility(View.GONE);
            address_id = data.getStringExtra("id");
            String namestr = data.getStringExtra("name");
            String phonestr = data.getStringExtra("phone");
            String addressstr = data.getStringExtra("address");
            name.setText(namestr);
            phone.setText(phonestr);
            address.setText(addressstr);
        }

          super.onActivityResult(requestCode, resultCode, data);

         }

    private void initListener() {

        commit.setOnClickListener(this);
        kefu_line.setOnClickListener(this);
        add_address.setOnClickListener(this);
        address_line.setOnClickListener(this);

        pic_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The chooser opens only when the tapped cell is the last one and is the "default"
                // placeholder, which means there is room for another picture. showDialog builds a
                // fresh, unshown dialog each time, so the else branch is the one taken.
                if(list.size() <=3) {
                    if (position == list.size() - 1 && list.get(position).getMessage().equals("default")) {
                        phoneDialog = showDialog();

                        if (phoneDialog.isShowing()) {
                            phoneDialog.dismiss();//隐藏dialog
                        } else {
                            phoneDialog.show();//显示dialog
                        }

                    }
                }
            }
        });
    }

    /**
     * Also creates the request helper and loading dialog that postData and the upload path rely
     * on.
     */
    private void initUI(View view) {
        /**
         * 初始化request
         */
        request = new AppHttpRequest(getActivity());
        loadDialog = new LoadDialog(getActivity(),R.style.DialogTheme);

        edit_discript = (EditText) view.findViewById(R.id.edit_discript);
        commit = (TextView) view.findViewById(R.id.commit);
        no_null_free_line = (LinearLayout) view.findViewById(R.id.no_null_free_line);
        null_free_line = (LinearLayout) view.findViewById(R.id.null_free_line);
        kefu_line = (LinearLayout) view.findViewById(R.id.kefu_line);
        add_address = (RelativeLayout) view.findViewById(R.id.add_address);
        address_line = (LinearLayout) view.findViewById(R.id.address_line);
        name = (TextView) view.findViewById(R.id.name);
        phone = (TextView) view.findViewById(R.id.phone);
        address = (TextView) view.findViewById(R.id.address);
        pic_gridview = (GridViewCannotScroll) view.findViewById(R.id.pic_gridview);

        // Seeds the grid with a single placeholder. Because list is a field, a rebuilt view keeps
        // the entries it already holds.
        if (list.size() == 0) {
            ManyPicUpdateVo.ItemsBean iv = new ManyPicUpdateVo.ItemsBean();
            iv.setMessage("default");
            iv.setRelative_path("");
            list.add(iv);
        }
        updatePicAdapter = new UpdatePicAdapter(getActivity(),list);
        pic_gridview.setAdapter(updatePicAdapter);
        updatePicAdapter.setAppsUpdatePicListener(this);

        // Both receivers are registered on the host activity here and unregistered in onDestroy.
        cleanReceiver = new CleanReceiver();
        intentFilter = new IntentFilter("clean");
        deleteAddressReceiver = new DeleteAddressReceiver();
        intentFilter1 = new IntentFilter("delete_address");


        getActivity().registerReceiver(cleanReceiver,intentFilter);
        getActivity().registerReceiver(deleteAddressReceiver,intentFilter1);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(cleanReceiver);
        getActivity().unregisterReceiver(deleteAddressReceiver);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.commit:
                String user_id = (String) AppsLocalConfig.readConfig(getActivity(),"user_id","user_id","",AppsLocalConfig.TYPE_STRING);
                // An empty stored user_id means nobody is logged in, so the login screen opens
                // instead of submitting.
                if(user_id.equals("")){//用户id为空，没有登录
                    Toast.makeText(getActivity(),"请先登录",Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                    return;
                }
                // A single entry means the grid holds only the placeholder, so no picture has been
                // uploaded yet. postCommitData depends on this check, since joining a list that
                // holds only the placeholder has nothing to trim.
                if(list.size() == 1){
                    Toast.makeText(getActivity(),"上传图片不能为空",Toast.LENGTH_SHORT).show();
                    return;
                }
                if(edit_discript.getText().toString().trim().equals("")){
                    Toast.makeText(getActivity(),"请输入你的描述",Toast.LENGTH_SHORT).show();
                    return;
                }
                // address_id is empty until an address comes from the status response or the
                // picker.
                if(address_id.equals("")){
                    Toast.makeText(getActivity(),"请添加地址",Toast.LENGTH_SHORT).show();
                    return;
                }
                postCommitData();
                break;

            // Both address views open the same picker with request code 5 and type "1". The chosen
            // address comes back through onActivityResult.
            case R.id.add_address:
                Intent intent = new Intent(getActivity(), MyAddressActivity.class);
                intent.putExtra("type","1");
                startActivityForResult(intent,5);
                break;
            case R.id.address_line:
                Intent aintent = new Intent(getActivity(), MyAddressActivity.class);
                aintent.putExtra("type","1");
                startActivityForResult(aintent,5);
                break;

            case R.id.kefu_line://联系客服
                String user_id1 = (String) AppsLocalConfig.readConfig(getActivity(),"user_id","user_id","",AppsLocalConfig.TYPE_STRING);
                if(user_id1.equals("")){//用户id为空，没有登录
                    Toast.makeText(getActivity(),"请先登录",Toast.LENGTH_SHORT).show();
                    Intent intent1 = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent1);
                    return;
                }

                // The stored admin_user_code is passed to ChatActivity as the chat partner. It is
                // "" if nothing is stored.
                String admin_user_code = (String) AppsLocalConfig.readConfig(getActivity(),"admin_user_code","admin_user_code","",AppsLocalConfig.TYPE_STRING);

                Intent chatIntent =
                        new Intent(getActivity(), ChatActivity.class);
                chatIntent.putExtra("userId", admin_user_code);
                startActivity(chatIntent);

                break;


        }
    }

    /**
     * 上传提交数据
     */
    private void postCommitData() {
        // Sends the joined picture values, the trimmed description and address_id. The reply is
        // handled under the "order_saveCustomOrderByApp.action" branch of httpRequestDidFinish.
        String sessionid =(String) AppsLocalConfig.readConfig(getActivity(),"sessionid","sessionid","",AppsLocalConfig.TYPE_STRING);
        String user_id =(String) AppsLocalConfig.readConfig(getActivity(),"user_id","user_id","",AppsLocalConfig.TYPE_STRING);

        // Joins each real item's message with commas. For [a, b, default], "a," and "b," are
        // appended, then the placeholder case cuts the trailing comma, giving "a,b". For [a, b, c]
        // there is no placeholder, and the last index appends without a comma, giving "a,b,c".
        StringBuffer stringBuffer = new StringBuffer();
        for(int i=0;i<list.size();i++){
            if(list.get(i).getMessage().equals("default")){
                // 去掉末尾多余的逗号
                stringBuffer.setLength(stringBuffer.toString().trim().length()-1);
            }else{

                if(i==list.size()-1){
                    stringBuffer.append(list.get(i).getMessage());
                }else {
                    stringBuffer.append(list.get(i).getMessage()).append(",");
                }

            }
        }

        String CommitFreeOrderUrl = Constans.baseUrl + Constans.CommitFreeOrderUrl;

        Map<String,String> params = new HashMap<>();
        params.put("pics",stringBuffer.toString());
        params.put("sessionid",sessionid);
        params.put("user_id",user_id);
        params.put("user_intro_cloth",edit_discript.getText().toString().trim());
        params.put("address_id",address_id);

        // No loading dialog is shown for the commit request, but either callback still dismisses
        // loadDialog.
        action = "order_saveCustomOrderByApp.action";
        request.post(this,CommitFreeOrderUrl,params);

    }

    /**
     * 选择拍照或相册的dialog
     * 0 拍照
     * 1 相册
     */
    private Dialog showDialog() {
        // Choice 0 is the camera and any other choice is the album. style is set before launching,
        // so the later upload and merge know which path was taken.
        final String[] array = new String[]{"拍照", "相册"};
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setItems(array, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();// 关闭Dialog
                if (which == 0) {
                    style = "1";
                    takePhoto();

                } else {
                    style = "2";
                    Intent intent = new Intent(getActivity(),UpdatePicActivity.class);
                    intent.putExtra("style","3");
                    startActivityForResult(intent,PHOTOGET);

                }
            }
        });
        Dialog alertDialog = builder.create();
        return alertDialog;
    }

    /**
     * The sdcard check only shows a toast, and the method carries on regardless. The output path
     * is stored in Save.photoPhoto before launching, because the camera writes to EXTRA_OUTPUT and
     * onActivityResult must find that file.
     */
    public void takePhoto() {
        if (!CheckUntil.isHasSdcard()) {
            Toast.makeText(getActivity(), "没有找到sdcard", Toast.LENGTH_LONG).show();
        }
        try {
            File dir = new File(MROOT_DIR);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
            File f = new File(dir, createPhotoName());
            Save.photoPhoto = f.getAbsolutePath();
            Uri u = Uri.fromFile(f);
            intent.putExtra("orientation", 0);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, u);
            startActivityForResult(intent, PHOTOHRAPH);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Builds a timestamp name of four-digit year, then month, day, hour, minute and second as two
     * digits each, plus ".jpg". Month gets +1 because Calendar months start at 0, so the first
     * month becomes "01". Two photos taken in the same second get the same name.
     */
    private String createPhotoName() {
        calendar = Calendar.getInstance();
        return String.valueOf(calendar.get(Calendar.YEAR)
                + formatNum(calendar.get(Calendar.MONTH) + 1)
                + formatNum(calendar.get(Calendar.DAY_OF_MONTH))
                + formatNum(calendar.get(Calendar.HOUR_OF_DAY))
                + formatNum(calendar.get(Calendar.MINUTE))
                + formatNum(calendar.get(Calendar.SECOND)) + ".jpg");
    }

    /**
     * Pads to two digits: 7 becomes "07" and 12 stays "12".
     */
    private String formatNum(int number) {
        return number < 10 ? "0" + number : String.valueOf(number);
    }

    /**
     * Both the camera output and the re-encoded JPEG go to this folder at the external storage
     * root. It is created on demand.
     */
    public static final String MROOT_DIR = Environment
            .getExternalStorageDirectory().getAbsolutePath() + "/xinpu_soft";

    /**
     * Request codes: PHOTOHRAPH is for the camera and PHOTOGET is for the album picker.
     */
    public static final int PHOTOHRAPH = 1;// 拍照
    public static final int PHOTOGET = 2;// 選擇圖片

    /**
     * Shows the loading dialog, then builds and posts the multipart body off the main thread,
     * because a blocking network call cannot run on the UI thread. Every outcome comes back to
     * mHandler, and both UPDATEPIC and UPDATEFAIL end by dismissing the dialog.
     */
    private void uploadImage(final String imagePath) {
        loadDialog.show();
        // Declared final so the anonymous Runnable can capture them. Each upload gets its own
        // buffer and entity.
        final StringBuffer sb = new StringBuffer();
        final MultipartEntity entity = new MultipartEntity();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The camera path sends one part named "file1". The album path names its parts by
                // list index, so a missing second file produces "file1" and "file3" with no
                // "file2".
                if(style.equals("1")) {
                    File file = new File(Save.upImagePath);
                    if (file.exists()) {
                        FileBody fileupload = new FileBody(file);
                        entity.addPart("file1", fileupload);
                    }
                }else if(style.equals("2")){
                    for(int i=0;i<piclist.size();i++){
                        File file = new File(piclist.get(i));
                        if(file.exists()){
                            FileBody fileupload = new FileBody(file);
                            entity.addPart("file" + (i + 1), fileupload);
                        }
                    }
                }
                try {
                    // The "batch" flag is added on both paths, even when there is only one file.
                    entity.addPart("batch", new StringBody("y", Charset.forName("UTF-8")));
                    HttpPost httpPost = new HttpPost(Constans.baseUrl + "fileuplaod.up");
                    httpPost.setEntity(entity);
                    HttpResponse httpResponse = new DefaultHttpClient().execute(httpPost);
                    // Only status 200 counts as success, and its whole body is read into one
                    // string. Any other status, or an exception anywhere above, becomes
                    // UPDATEFAIL.
                    if (httpResponse.getStatusLine().getStatusCode() == 200) {
                        HttpEntity httpEntity = httpResponse.getEntity();
                        InputStream is = httpEntity.getContent();
                        //转换字符
                        BufferedReader br = new BufferedReader(new InputStreamReader(is));
                        String line;
                        while ((line = br.readLine()) != null) {
                            sb.append(line);
                        }
                        String json = sb.toString();
                        //发送消息到主控制线程
                        Message msg = new Message();
                        msg.obj = json;
                        msg.what = UPDATEPIC;
                        mHandler.sendMessage(msg);
                    } else {
                        mHandler.sendEmptyMessage(UPDATEFAIL);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mHandler.sendEmptyMessage(UPDATEFAIL);
                }
            }
        }).start();
    }

    /**
     * A no-argument Handler binds to the looper of the thread that constructs the fragment. This
     * lets the upload thread hand its results over for UI updates.
     */
    private final Handler mHandler = new Handler() { //保存拍照图片并刷新上传结果
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Re-encodes mShowBitmap as a JPEG at quality 100 into a new timestamped file and
                // points Save.upImagePath at it. It records the path in MyAdapter.mSelectedImage
                // and uploads it, and since style is "1" here, uploadImage sends that file.
                case REFLEASHVIEW://刷新图片
                    if (!CheckUntil.isHasSdcard()) {
                        Toast.makeText(getActivity(), "没有找到sdcard", Toast.LENGTH_LONG).show();
                    }
                    String myTempPath = String.valueOf(msg.obj);
                    if (!TextUtils.isEmpty(myTempPath)) {
                        try { // 将Bitmap转换为文件
                            // 保存图片的文件夹
                            File dir = new File(MROOT_DIR);
                            if (!dir.exists()) {
                                dir.mkdirs();
                            }

                            file1 = new File(dir, createPhotoName());
                            FileOutputStream fos = new FileOutputStream(file1);
                            mShowBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                            Save.upImagePath = file1.getAbsolutePath();
                            MyAdapter.mSelectedImage.add(Save.upImagePath);
                            uploadImage(Save.upImagePath);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                // In the camera case, the first returned item's message overwrites the
                // placeholder, turning it into a real picture, and a new placeholder is appended
                // while there are fewer than three. For example, [default] becomes [a] and then
                // [a, default], while [a, b, default] becomes [a, b, c] with no placeholder.
                case UPDATEPIC:
                    loadDialog.dismiss();
                    String json = (String) msg.obj;
                    ManyPicUpdateVo updatePicVo = new Gson().fromJson(json,ManyPicUpdateVo.class);
                    if(style.equals("1")) {
                        ManyPicUpdateVo.ItemsBean itvo = updatePicVo.getItems().get(0);
                        list.get(list.size() - 1).setMessage(itvo.getMessage());
                        if (list.size() < 3) {
                            ManyPicUpdateVo.ItemsBean iv = new ManyPicUpdateVo.ItemsBean();
                            iv.setMessage("default");
                            list.add(iv);
                        }

                        updatePicAdapter.setCount(getActivity(),list);
                    }else if(style.equals("2")){
                        // In the album case, list is replaced by the server's items plus a
                        // placeholder when there are fewer than three. Because the reference
                        // changes, setCount must pass the new list to the adapter.
                        list.clear();
                        list = updatePicVo.getItems();
                        if (list.size() < 3) {
                            ManyPicUpdateVo.ItemsBean iv = new ManyPicUpdateVo.ItemsBean();
                            iv.setMessage("default");
                            iv.setRelative_path("");
                            list.add(iv);
                        }
                        updatePicAdapter.setCount(getActivity(),list);
                    }
                    break;
                // Sent for any failed upload. It reuses the HTTP failure path to dismiss the
                // dialog and show the toast.
                case UPDATEFAIL://上传失败
                    httpRequestDidFail("上传失败");
                    break;
            }
        }
    };

    /**
     * 请求回调
     */
    @Override
    public void httpRequestDidFinish(String response) {
        // Handles both JSON requests and dispatches on action. An empty or null response only
        // dismisses the loading dialog.
        loadDialog.dismiss();
        if(response != null && !response.equals("")) {

            if(action.equals("appSetting_getCustomStatusByApp.action")){
                CusTomizedVo vo = new Gson().fromJson(response,CusTomizedVo.class);

                // Status "1" shows the order form. The returned address is used only if it has an
                // id, and otherwise the add-address button appears. Any other status shows the
                // alternative layout instead.
                if(vo.getStatus().equals("1")){
                    no_null_free_line.setVisibility(View.VISIBLE);
                    null_free_line.setVisibility(View.GONE);
                    if(vo.getUserAddress().getId() != null){
                        address_line.setVisibility(View.VISIBLE);
                        add_address.setVisibility(View.GONE);

                        address_id = vo.getUserAddress().getId();
                        name.setText(vo.getUserAddress().getAccept_name());
                        phone.setText(vo.getUserAddress().getTelphone());
                        address.setText(vo.getUserAddress().getFull_address());
                    }else{
                        address_line.setVisibility(View.GONE);
                        add_address.setVisibility(View.VISIBLE);
                    }

                }else{
                    no_null_free_line.setVisibility(View.GONE);
                    null_free_line.setVisibility(View.VISIBLE);
                }


            }

            if(action.equals("order_saveCustomOrderByApp.action")){

                // On success, opens the result screen and resets the form the way CleanReceiver
                // does. address_id is kept, so the same address stays selected for the next order.
                CommentVo vo = new Gson().fromJson(response,CommentVo.class);
                if(vo.getStatus().equals("1")){
                    Toast.makeText(getActivity(),"提交成功",Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(getActivity(),CustomizedResultActivity.class);
                    startActivity(intent);

                    edit_discript.setText("");
                    list.clear();
                    if (list.size() == 0) {
                        ManyPicUpdateVo.ItemsBean iv = new ManyPicUpdateVo.ItemsBean();
                        iv.setMessage("default");
                        iv.setRelative_path("");
                        list.add(iv);
                    }
                    updatePicAdapter.setCount(getActivity(),list);
                    MyAdapter.mSelectedImage.clear();
                    add_address.setVisibility(View.GONE);
                    address_line.setVisibility(View.VISIBLE);

                }else{
                    new CheckUntil().showError(getActivity(),vo.getStatus(),vo.getDesc());
                }
            }
        }
    }

    @Override
    public void httpRequestDidFail(String response) {
        loadDialog.dismiss();
        if(getActivity() != null){
            Toast.makeText(getActivity(),response,Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void delete(int position) {
        list.remove(position);
        if(list.size() < 3  && !list.get(list.size()-1).getMessage().equals("default")) {
            ManyPicUpdateVo.ItemsBean iv = new ManyPicUpdateVo.ItemsBean();
            iv.setMessage("default");
            iv.setRelative_path("");
            list.add(iv);
        }
        updatePicAdapter.setCount(getActivity(),list);
        // Keeps MyAdapter.mSelectedImage in step by removing the same position. When only one
        // entry remains, it is cleared instead.
        if(list.size()>1) {
            MyAdapter.mSelectedImage.remove(position);
        }else{
            MyAdapter.mSelectedImage.clear();
        }
    }


    //清空填写的内容
    class CleanReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {

            edit_discript.setText("");

            list.clear();

            if (list.size() == 0) {
                ManyPicUpdateVo.ItemsBean iv = new ManyPicUpdateVo.ItemsBean();
                iv.setMessage("default");
                iv.setRelative_path("");
                list.add(iv);
            }
            updatePicAdapter.setCount(getActivity(),list);
            MyAdapter.mSelectedImage.clear();
            add_address.setVisibility(View.GONE);
            address_line.setVisibility(View.VISIBLE);

        }
    }

    //地址被删除的广播
    class DeleteAddressReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            // Acts only when the deleted id matches the current selection, after which committing
            // again requires choosing an address.
            String address_id1 = intent.getStringExtra("address_id");

            if(address_id.equals(address_id1)){
                address_id = "";
                add_address.setVisibility(View.VISIBLE);
                address_line.setVisibility(View.GONE);
            }
        }
    }

}
