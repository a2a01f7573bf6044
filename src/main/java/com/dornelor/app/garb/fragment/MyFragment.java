/*
 * Shows the user's account page as a view inflated once, whose entries open other activities, and
 * refreshes the profile on each resume and after a daily sign-in. onResume reads the stored
 * user_id, and when it is present it calls postData, which posts the session and user id and shows
 * the loading dialog. Clicks go through onClick, where most entries first check the stored user_id
 * and send logged-out users to LoginActivity. Both network requests share the action field, and
 * httpRequestDidFinish uses it to decide how to parse each reply. A successful sign-in shows the
 * points gained in CodeRemindDialog and then refreshes the profile.
 */
package com.dornelor.app.garb.fragment;

import com.dornelor.app.garb.ipconfig.Constans;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.dornelor.app.garb.R;
import com.dornelor.app.garb.activity.AccountManagerActivity;
import com.dornelor.app.garb.activity.AllOrderListActivity;
import com.dornelor.app.garb.activity.HelpCenterActivity;
import com.dornelor.app.garb.activity.LoginActivity;
import com.dornelor.app.garb.activity.MyAddressActivity;
import com.dornelor.app.garb.activity.MyDesignActivity;
import com.dornelor.app.garb.activity.MyFabuActivity;
import com.dornelor.app.garb.activity.MyMessagActivity;
import com.dornelor.app.garb.activity.MycodeActivity;
import com.dornelor.app.garb.activity.RecommendActivity;
import com.dornelor.app.garb.activity.SaleAfterListActivity;
import com.dornelor.app.garb.until.AppHttpRequest;
import com.dornelor.app.garb.until.AppsLocalConfig;
import com.dornelor.app.garb.until.CheckUntil;
import com.dornelor.app.garb.view.AppsCustomImageView;
import com.dornelor.app.garb.view.CodeRemindDialog;
import com.dornelor.app.garb.view.LoadDialog;
import com.dornelor.app.garb.vo.AccountVo;
import com.dornelor.app.garb.vo.GetCodeVo;

import java.util.HashMap;
import java.util.Map;

/**
 * Acts as its own click listener, HTTP callback target and sign-in dialog listener, so every
 * callback lands in this instance and reads the same fields.
 */
public class MyFragment extends Fragment implements View.OnClickListener, AppHttpRequest.AppsHttpRequestListener, CodeRemindDialog.CodeDialogListener {

    /**
     * Created once in initUI and reused for every post; its results come back through
     * httpRequestDidFinish or httpRequestDidFail.
     */
    private AppHttpRequest request;
    /**
     * Only postData shows this dialog, but both HTTP callbacks dismiss it first, so a sign-in
     * reply also closes it if it is still visible.
     */
    private LoadDialog loadDialog;
    private TextView managerAccount;
    /**
     * Holds the name of the last request started, set by postData or postQDData just before
     * posting. httpRequestDidFinish compares against it, so each reply is parsed as whichever
     * request was started most recently.
     */
    private String action;
    private RelativeLayout my_fabu_rela; // 我的发布
    private RelativeLayout my_code_rela; // 我的积分
    private TextView user_name;
    private TextView personal_tip;
    private TextView my_code;
    private RelativeLayout my_address_rela;
    private TextView everyday_qiandao;
    private LinearLayout bean_login_line;
    private TextView no_login_text;
    private AppsCustomImageView head_image;
    private RelativeLayout tuijianyoujiang_rela;
    private RelativeLayout help_center_rela;
    private RelativeLayout all_order_rela;

    private LinearLayout shouhuo_line;
    private RelativeLayout my_design_rela;
    private RelativeLayout my_message_rela;

    private LinearLayout wait_pay_line;
    private LinearLayout wait_send_line;
    private LinearLayout wait_receiver_line;
    private LinearLayout wait_comment_line;
    /**
     * Created in initUI with this fragment as its listener, so its close callback arrives in
     * onClose.
     */
    private CodeRemindDialog codeRemindDialog; // 每日签到

    /**
     * Root view kept across onCreateView calls, so widgets, dialogs and listeners are built only
     * the first time and later calls return the same view with whatever it last displayed.
     */
    private View view;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only on the first call is the layout inflated and wired; initListener must follow initUI
        // because it sets listeners on fields that stay null until initUI assigns them.
        if(view == null){
            // With a null root the layout's root LayoutParams are not applied, and the container
            // argument is left unused.
            view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_my_layout,null);
            initUI(view);
            initListener();
        }
        return view;
    }
    /**
     * Runs on every return to this screen, so the page reflects a login or logout done in another
     * activity.
     */
    @Override
    public void onResume() {
        // 判断是否登录
        String user_id = (String) AppsLocalConfig.readConfig(getActivity(),"user_id","user_id","",AppsLocalConfig.TYPE_STRING);
        // readConfig is called with "" as its default, so a missing user_id and an empty one both
        // count as logged out.
        if(user_id.equals("")){
            // Because the view is cached, the previous user's score and avatar would otherwise
            // stay on screen after logout; these lines reset them to zero points and the default
            // head drawable.
            my_code.setText("0积分");
            no_login_text.setVisibility(View.VISIBLE);
            bean_login_line.setVisibility(View.GONE);
            head_image.setImageResource(R.drawable.head_member);
        }else{
            no_login_text.setVisibility(View.GONE);
            bean_login_line.setVisibility(View.VISIBLE);

            // Each resume while logged in sends a fresh profile request and shows the loading
            // dialog until a callback dismisses it.
            postData();
        }
        super.onResume();
    }

    /**
     * Builds both dialogs and the request helper, then looks up every widget by id; each cast
     * expects the layout's view type to match the field type, otherwise a ClassCastException is
     * thrown here.
     */
    private void initUI(View view){
        loadDialog = new LoadDialog(getActivity(), R.style.DialogTheme);
        codeRemindDialog = new CodeRemindDialog(getActivity(), R.style.DialogTheme,this);
        request = new AppHttpRequest(getActivity());

        managerAccount = (TextView) view.findViewById(R.id.managerAccount);
        my_fabu_rela = (RelativeLayout) view.findViewById(R.id.my_fabu_rela);
        my_code_rela = (RelativeLayout) view.findViewById(R.id.my_code_rela);
        user_name = (TextView) view.findViewById(R.id.user_name);
        personal_tip = (TextView) view.findViewById(R.id.personal_tip);
        my_code = (TextView) view.findViewById(R.id.my_code);
        my_address_rela = (RelativeLayout) view.findViewById(R.id.my_address_rela);
        everyday_qiandao = (TextView) view.findViewById(R.id.everyday_qiandao);
        no_login_text = (TextView) view.findViewById(R.id.no_login_text);
        bean_login_line = (LinearLayout) view.findViewById(R.id.bean_login_line);
        head_image = (AppsCustomImageView) view.findViewById(R.id.head_image);
        tuijianyoujiang_rela = (RelativeLayout) view.findViewById(R.id.tuijianyoujiang_rela);
        help_center_rela = (RelativeLayout) view.findViewById(R.id.help_center_rela);
        all_order_rela = (RelativeLayout) view.findViewById(R.id.all_order_rela);
        my_design_rela = (RelativeLayout) view.findViewById(R.id.my_design_rela);
        my_message_rela = (RelativeLayout) view.findViewById(R.id.my_message_rela);
        shouhuo_line = (LinearLayout) view.findViewById(R.id.shouhuo_line);
        wait_comment_line = (LinearLayout) view.findViewById(R.id.wait_comment_line);
        wait_receiver_line = (LinearLayout) view.findViewById(R.id.wait_receiver_line);
        wait_send_line = (LinearLayout) view.findViewById(R.id.wait_send_line);
        wait_pay_line = (LinearLayout) view.findViewById(R.id.wait_pay_line);
    }

    /**
     * Posts the stored session id and user id to the profile URL, sending the empty-string default
     * for any value not stored. action must be set before request.post so the reply reaches the
     * profile branch of httpRequestDidFinish.
     */
    private void postData(){
        String sessionid = (String) AppsLocalConfig.readConfig(getActivity(),"sessionid","sessionid","",AppsLocalConfig.TYPE_STRING);
        String user_id = (String) AppsLocalConfig.readConfig(getActivity(),"user_id","user_id","",AppsLocalConfig.TYPE_STRING);
        String user_manageUrl = Constans.baseUrl + Constans.userMessageUrl;
        Map<String, String> params = new HashMap<String, String>();
        params.put("sessionid",sessionid);
        params.put("user_id",user_id);
        action = "appUser_getInfosByApp.action";
        loadDialog.show();
        request.post(this,user_manageUrl,params);
    }

    /**
     * Registers this fragment for every clickable entry; each id registered here needs a matching
     * case in onClick, because an id with no case falls through the switch and nothing happens.
     */
    private void initListener(){
        managerAccount.setOnClickListener(this);
        my_fabu_rela.setOnClickListener(this);
        my_code_rela.setOnClickListener(this);
        my_address_rela.setOnClickListener(this);
        everyday_qiandao.setOnClickListener(this);
        tuijianyoujiang_rela.setOnClickListener(this);
        help_center_rela.setOnClickListener(this);
        all_order_rela.setOnClickListener(this);

        shouhuo_line.setOnClickListener(this);
        wait_comment_line.setOnClickListener(this);
        wait_receiver_line.setOnClickListener(this);
        wait_send_line.setOnClickListener(this);
        wait_pay_line.setOnClickListener(this);

        my_design_rela.setOnClickListener(this);
        my_message_rela.setOnClickListener(this);

        no_login_text.setOnClickListener(this);
        head_image.setOnClickListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view id. Every case except no_login_text and help_center_rela
        // re-reads user_id at click time; when it is empty the case shows a login toast, opens
        // LoginActivity and returns without opening its target.
        switch (v.getId()){
            // The four order shortcuts open AllOrderListActivity with order_status "0", "1", "2"
            // and "3", matching the label on each case, while all_order_rela passes an empty
            // string.
            case R.id.wait_pay_line:   //等待付款
                String user_id = (String) AppsLocalConfig.readConfig(getActivity(),"user_id","user_id","",AppsLocalConfig.TYPE_STRING);
                if(user_id.equals("")){
                    Toast.makeText(getActivity(),"请先登录",Toast.LENGTH_SHORT).show();
                    Intent loIntent = new Intent(getActivity(),LoginActivity.class);
                    startActivity(loIntent);
                    return;
                }
                Intent payIntent = new Intent(getActivity(),AllOrderListActivity.class);
                payIntent.putExtra("order_status","0");
                startActivity(payIntent);
            break;
            case R.id.wait_send_line:  // 等待发货
                String user_id1 = (String) AppsLocalConfig.readConfig(getActivity(),"user_id","user_id","",AppsLocalConfig.TYPE_STRING);
                if(user_id1.equals("")){
                    Toast.makeText(getActivity(),"请先登录",Toast.LENGTH_SHORT).show();
                    Intent loIntent = new Intent(getActivity(),LoginActivity.class);
                    startActivity(loIntent);
                    return;
                }
                Intent sendIntent = new Intent(getActivity(),AllOrderListActivity.class);
                sendIntent.putExtra("order_status","1");
                startActivity(sendIntent);
                break;
            case R.id.wait_receiver_line:  // 等待收货
                String user_id2 = (String) AppsLocalConfig.readConfig(getActivity(),"user_id","user_id","",AppsLocalConfig.TYPE_STRING);
                if(user_id2.equals("")){
                    Toast.makeText(getActivity(),"请先登录",Toast.LENGTH_SHORT).show();
                    Intent loIntent = new Intent(getActivity(),LoginActivity.class);
                    startActivity(loIntent);
                    return;
                }
                Intent receiveIntent = new Intent(getActivity(),AllOrderListActivity.class);
                receiveIntent.putExtra("order_status","2");
                startActivity(receiveIntent);
                break;
            case R.id.wait_comment_line: // 等待评价
                String user_id3 = (String) AppsLocalConfig.readConfig(getActivity(),"user_id","user_id","",AppsLocalConfig.TYPE_STRING);
                if(user_id3.equals("")){
                    Toast.makeText(getActivity(),"请先登录",Toast.LENGTH_SHORT).show();
                    Intent loIntent = new Intent(getActivity(),LoginActivity.class);
                    startActivity(loIntent);
                    return;
                }
                Intent commentIntent = new Intent(getActivity(),AllOrderListActivity.class);
                commentIntent.putExtra("order_status","3");
                startActivity(commentIntent);
                break;

            // When logged in, tapping the avatar does nothing further; only the logged-out path
            // has an effect.
            case R.id.head_image:
                String user_id4 = (String) AppsLocalConfig.readConfig(getActivity(),"user_id","user_id","",AppsLocalConfig.TYPE_STRING);
                if(user_id4.equals("")){
                    Toast.makeText(getActivity(),"请先登录",Toast.LENGTH_SHORT).show();
                    Intent loIntent = new Intent(getActivity(),LoginActivity.class);
                    startActivity(loIntent);
                    return;
                }
                break;
            case R.id.managerAccount: // 账户管理
                String user_id5 = (String) AppsLocalConfig.readConfig(getActivity(),"user_id","user_id","",AppsLocalConfig.TYPE_STRING);
                if(user_id5.equals("")){
                    Toast.makeText(getActivity(),"请先登录",Toast.LENGTH_SHORT).show();
                    Intent loIntent = new Intent(getActivity(),LoginActivity.class);
                    startActivity(loIntent);
                    return;
                }
                Intent intent = new Intent(getActivity(), AccountManagerActivity.class);
                startActivity(intent);
                break;
            // Opens the login screen without checking, since onResume makes this text visible only
            // when no user_id is stored.
            case R.id.no_login_text:   //去登录
                Intent loIntent = new Intent(getActivity(),LoginActivity.class);
                startActivity(loIntent);
                break;
            case R.id.everyday_qiandao: // 每日签到
                String user_id6 = (String) AppsLocalConfig.readConfig(getActivity(),"user_id","user_id","",AppsLocalConfig.TYPE_STRING);
                if(user_id6.equals("")){
                    Toast.makeText(getActivity(),"请先登录",Toast.LENGTH_SHORT).show();
                    Intent loIntent1 = new Intent(getActivity(),LoginActivity.class);
                    startActivity(loIntent1);
                    return;
                }
                // Starts the sign-in request; unlike the profile request, it does not show the
                // loading dialog.
                postQDData();
                break;
            case R.id.shouhuo_line:
                String user_id7 = (String) AppsLocalConfig.readConfig(getActivity(),"user_id","user_id","",AppsLocalConfig.TYPE_STRING);
                if(user_id7.equals("")){
                    Toast.makeText(getActivity(),"请先登录",Toast.LENGTH_SHORT).show();
                    Intent loIntent1 = new Intent(getActivity(),LoginActivity.class);
                    startActivity(loIntent1);
                    return;
                }
                Intent sIntent = new Intent(getActivity(),SaleAfterListActivity.class);
                startActivity(sIntent);
                break;
            case R.id.all_order_rela:  //订单
                String user_id8 = (String) AppsLocalConfig.readConfig(getActivity(),"user_id","user_id","",AppsLocalConfig.TYPE_STRING);
                if(user_id8.equals("")){
                    Toast.makeText(getActivity(),"请先登录",Toast.LENGTH_SHORT).show();
                    Intent loIntent1 = new Intent(getActivity(),LoginActivity.class);
                    startActivity(loIntent1);
                    return;
                }
                Intent aintent = new Intent(getActivity(),AllOrderListActivity.class);
                aintent.putExtra("order_status","");
                startActivity(aintent);
                break;
            case R.id.my_code_rela:  // 我的积分
                String user_id9 = (String) AppsLocalConfig.readConfig(getActivity(),"user_id","user_id","",AppsLocalConfig.TYPE_STRING);
                if(user_id9.equals("")){
                    Toast.makeText(getActivity(),"请先登录",Toast.LENGTH_SHORT).show();
                    Intent loIntent1 = new Intent(getActivity(),LoginActivity.class);
                    startActivity(loIntent1);
                    return;
                }
                Intent codeIntent = new Intent(getActivity(), MycodeActivity.class);
                startActivity(codeIntent);
                break;
            case R.id.my_fabu_rela:  // 我的发布
                String user_id10 = (String) AppsLocalConfig.readConfig(getActivity(),"user_id","user_id","",AppsLocalConfig.TYPE_STRING);
                if(user_id10.equals("")){
                    Toast.makeText(getActivity(),"请先登录",Toast.LENGTH_SHORT).show();
                    Intent loIntent1 = new Intent(getActivity(),LoginActivity.class);
                    startActivity(loIntent1);
                    return;
                }
                Intent fabuiIntent = new Intent(getActivity(),MyFabuActivity.class);
                startActivity(fabuiIntent);
                break;
            case R.id.my_design_rela:  //我的设计定制
                String user_id11 = (String) AppsLocalConfig.readConfig(getActivity(),"user_id","user_id","",AppsLocalConfig.TYPE_STRING);
                if(user_id11.equals("")){
                    Toast.makeText(getActivity(),"请先登录",Toast.LENGTH_SHORT).show();
                    Intent loIntent1 = new Intent(getActivity(),LoginActivity.class);
                    startActivity(loIntent1);
                    return;
                }
                Intent mintent = new Intent(getActivity(),MyDesignActivity.class);
                startActivity(mintent);
                break;
            case R.id.tuijianyoujiang_rela:
                String user_id12 = (String) AppsLocalConfig.readConfig(getActivity(),"user_id","user_id","",AppsLocalConfig.TYPE_STRING);
                if(user_id12.equals("")){
                    Toast.makeText(getActivity(),"请先登录",Toast.LENGTH_SHORT).show();
                    Intent loIntent1 = new Intent(getActivity(),LoginActivity.class);
                    startActivity(loIntent1);
                    return;
                }
                Intent tIntent = new Intent(getActivity(),RecommendActivity.class);
                startActivity(tIntent);
                break;
            case R.id.my_address_rela:
                String user_id13 = (String) AppsLocalConfig.readConfig(getActivity(),"user_id","user_id","",AppsLocalConfig.TYPE_STRING);
                if(user_id13.equals("")){
                    Toast.makeText(getActivity(),"请先登录",Toast.LENGTH_SHORT).show();
                    Intent loIntent1 = new Intent(getActivity(),LoginActivity.class);
                    startActivity(loIntent1);
                    return;
                }
                Intent addressIntent = new Intent(getActivity(),MyAddressActivity.class);
                // MyAddressActivity is opened with type "2" from this screen.
                addressIntent.putExtra("type","2");
                startActivity(addressIntent);
                break;
            case R.id.my_message_rela: // 我的站内信
                String user_id14 = (String) AppsLocalConfig.readConfig(getActivity(),"user_id","user_id","",AppsLocalConfig.TYPE_STRING);
                if(user_id14.equals("")){
                    Toast.makeText(getActivity(),"请先登录",Toast.LENGTH_SHORT).show();
                    Intent loIntent1 = new Intent(getActivity(),LoginActivity.class);
                    startActivity(loIntent1);
                    return;
                }
                Intent mmintent = new Intent(getActivity(),MyMessagActivity.class);
                startActivity(mmintent);
                break;
            // The help center is open to everyone, so this case skips the login check.
            case R.id.help_center_rela:  // 帮助中心
                Intent cIntent = new Intent(getActivity(),HelpCenterActivity.class);
                startActivity(cIntent);
                break;
        }
    }

    /**
     * Posts the same session id and user id as postData, but to the sign-in URL, and tags action
     * so httpRequestDidFinish takes the sign-in branch.
     */
    private void postQDData(){
        String sessionid = (String) AppsLocalConfig.readConfig(getActivity(),"sessionid","sessionid","",AppsLocalConfig.TYPE_STRING);
        String user_id = (String) AppsLocalConfig.readConfig(getActivity(),"user_id","user_id","",AppsLocalConfig.TYPE_STRING);
        String qiandaoUrl = Constans.baseUrl + Constans.qiandaoUrl;
        Map<String, String> params = new HashMap<String, String>();
        params.put("sessionid",sessionid);
        params.put("user_id",user_id);
        action = "appUser_userSignByApp.action";
        request.post(this,qiandaoUrl,params);
    }
    /**
     * Handles replies to both requests. The loading dialog is dismissed first, a null or empty
     * reply is dropped silently, and action picks the class the JSON is parsed into. Status "1"
     * means success; any other status goes with its desc to CheckUntil.showError.
     */
    @Override
    public void httpRequestDidFinish(String response) {
        loadDialog.dismiss();
        if(response != null && !response.equals("")){
            if(action.equals("appUser_getInfosByApp.action")){
                Gson gson = new Gson();
                AccountVo accountVo = gson.fromJson(response,AccountVo.class);
                if(accountVo.getStatus().equals("1")){
                    // An empty avatar URL leaves the current image in place, which is the default
                    // drawable after a logout or else the avatar loaded before.
                    if(!accountVo.getInfos().getUser_avatar().equals("")){
                        // DiskCacheStrategy.ALL keeps both the downloaded and the transformed
                        // image on disk, so later visits can show the avatar from cache.
                        Glide.with(getActivity()).load(accountVo.getInfos().getUser_avatar()).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).into(head_image);
                    }
                    user_name.setText(accountVo.getInfos().getUser_name());
                    personal_tip.setText(accountVo.getInfos().getPerson_tip());
                    my_code.setText(accountVo.getInfos().getUser_score()+"积分");
                    // The score is stored under "code" so the sign-in branch can later work out
                    // how many points were gained.
                    AppsLocalConfig.saveConfig(getActivity(),"code","code",accountVo.getInfos().getUser_score(),AppsLocalConfig.TYPE_STRING,true);
                }else{
                    new CheckUntil().showError(getActivity(),accountVo.getStatus(),accountVo.getDesc());
                }
            }

            if(action.equals("appUser_userSignByApp.action")){
                Gson gson = new Gson();
                GetCodeVo getCodeVo = gson.fromJson(response,GetCodeVo.class);
                // The sign-in reply carries the user's score after signing in, inside its
                // userScore object.
                if(getCodeVo.getStatus().equals("1")){
                    Toast.makeText(getActivity(),"签到成功",Toast.LENGTH_SHORT).show();
                    // This must be read before postData() below runs, because the profile refresh
                    // overwrites the stored "code" with the new score. Before any profile load has
                    // stored it, the earlier score counts as 0.
                    String code = (String) AppsLocalConfig.readConfig(getActivity(),"code","code","0", AppsLocalConfig.TYPE_STRING);
                    // Both the stored score and the server's new score must be decimal integer
                    // strings, otherwise Integer.valueOf throws NumberFormatException.
                    int now_code = Integer.valueOf(code);
                    String user_code = getCodeVo.getUserScore().getUser_score();
                    // The dialog shows the new score minus the stored one; for example, stored
                    // "120" and returned "125" give "+5积分". With no stored score the default "0"
                    // is subtracted, so the whole new score is shown as the gain.
                    codeRemindDialog.showContent("2","签到成功","+"+(Integer.valueOf(user_code)-now_code)+"积分");
                    // Sets action back to the profile request and shows the loading dialog; the
                    // next reply updates the name, tip and displayed score.
                    postData();
                }else{
                    new CheckUntil().showError(getActivity(),getCodeVo.getStatus(),getCodeVo.getDesc());
                }
            }
        }
    }

    /**
     * Closes the loading dialog before anything else, then shows the failure message as a toast.
     * The toast is skipped when getActivity returns null because the fragment is no longer
     * attached, since Toast needs a context.
     */
    @Override
    public void httpRequestDidFail(String response) {
        loadDialog.dismiss();
        if(getActivity() != null){
            Toast.makeText(getActivity(),response,Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Called through CodeDialogListener by the sign-in dialog created in initUI, and the fragment
     * dismisses that dialog in response.
     */
    @Override
    public void onClose() {
        codeRemindDialog.dismiss();
    }
}
