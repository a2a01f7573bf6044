/*
 * Shows the user's shopping cart in a list and keeps it in step with the server. Every change the
 * server must know about (quantity, selection, select all, delete) is posted through one
 * AppHttpRequest, and each successful reply calls postData to reload the cart. The fragment has
 * two modes held in status. In finish mode the check marks live on the server and change only
 * through requests; in edit mode they are toggled locally on list items to pick rows for deletion.
 * All replies arrive at httpRequestDidFinish, which decides how to parse them from the action
 * string set just before the request was sent, and a refresh_shop broadcast also reloads the cart.
 */
package com.dornelor.app.garb.fragment;

import com.dornelor.app.garb.ipconfig.Constans;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.dornelor.app.garb.R;
import com.dornelor.app.garb.activity.MainActivity;
import com.dornelor.app.garb.activity.OrderSureActivity;
import com.dornelor.app.garb.activity.ProductDetailActivity;
import com.dornelor.app.garb.activity.RecommendProductDetailActivity;
import com.dornelor.app.garb.adapter.ShopCarAdapter;
import com.dornelor.app.garb.until.AppHttpRequest;
import com.dornelor.app.garb.until.AppsLocalConfig;
import com.dornelor.app.garb.until.CheckUntil;
import com.dornelor.app.garb.view.CommonDialog;
import com.dornelor.app.garb.view.LoadDialog;
import com.dornelor.app.garb.vo.CommentVo;
import com.dornelor.app.garb.vo.OrderSureVo;
import com.dornelor.app.garb.vo.ShopCarVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the listener for its own HTTP requests, for the adapter's plus, minus and check buttons,
 * for its clickable views and for the delete confirmation dialog, so all of these callbacks share
 * the fields below.
 */
public class ShopCarFragment extends Fragment implements AppHttpRequest.AppsHttpRequestListener,
        ShopCarAdapter.AppsShopListAddReleaseListener, View.OnClickListener, CommonDialog.CommonDialogListener {
    private View view;
    private ListView shopcar_listview;
    private LinearLayout totla_price_line;
    private TextView total_price_text;
    private LinearLayout choose_all_line;
    private ImageView choose_all_image;
    private TextView Settlement;
    /**
     * Rows currently shown. Each successful cart reload replaces it with the server's product
     * list, which is handed to the adapter again through setCount, so positions from adapter
     * callbacks index into this list.
     */
    private List<ShopCarVo.CartDetailBean.ProdListBean> list = new ArrayList<ShopCarVo.CartDetailBean.ProdListBean>();
    private ShopCarVo shopCarVo;
    private Context context;
    private ShopCarAdapter shopCarAdapter;
    private LoadDialog loadDialog;
    /**
     * Name of the last request sent. httpRequestDidFinish compares against it to decide how to
     * parse the reply, so each request method must set it before calling the request object.
     */
    private String action;
    private AppHttpRequest request;
    private CommonDialog commonDialog;
    // "finish": normal cart mode, "edit": selection mode for deleting items
    private String status = "finish";
    /**
     * Ids of checked and unchecked rows in finish mode, rebuilt from the server's is_check values
     * on every reload and used only to choose the select-all icon.
     */
    private List<String> finish_choose_yesList = new ArrayList<String>();
    private List<String> finish_choose_noList = new ArrayList<String>();
    /**
     * Ids of checked and unchecked rows in edit mode, rebuilt after every local toggle. The
     * checked list is what select all compares against and what postDeleteShopData sends.
     */
    private List<String> edit_choose_yesList = new ArrayList<String>();
    private List<String> edit_choose_noList = new ArrayList<String>();
    private RefreshShopReceiver refreshShopReceiver;
    private IntentFilter intentFilter;
    private String user_id;
    private String sessionid;
    private OrderSureVo orderSureVo;
    /**
     * Rows with is_check "1", gathered when the order-info reply succeeds and then serialized into
     * the intent for the order confirmation screen.
     */
    private List<ShopCarVo.CartDetailBean.ProdListBean> orderlist = new ArrayList<ShopCarVo.CartDetailBean.ProdListBean>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept in a field, so when the view is created again for the same
        // fragment instance the setup, listeners and first load are not repeated and the receiver
        // is registered only once.
        if (view == null) {
            view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_shopcar_layout, null);
            // initUI must run first because it creates request, loadDialog and the adapter and
            // sets context, all of which postData and the listeners use.
            initUI(view);
            initListener();
            postData();
        }
        return view;
    }

    @Override
    public void commonSure() {
        commonDialog.dismiss();
        postDeleteShopData();
    }

    @Override
    public void commonCancel() {
        commonDialog.dismiss();
    }

    /**
     * The position-based dialog callbacks are left empty because this fragment only uses the
     * dialog without a position.
     */
    @Override
    public void commonSure(int position) {

    }

    @Override
    public void commonCancel(int postion) {

    }

    private void postData() {
        // Both values are read from local config with "" as the default and kept in fields; the
        // request posts whatever was read.
        user_id = (String) AppsLocalConfig.readConfig(context, "user_id", "user_id", "", AppsLocalConfig.TYPE_STRING);
        sessionid = (String) AppsLocalConfig.readConfig(context, "sessionid", "sessionid", "", AppsLocalConfig.TYPE_STRING);
        String shopCarListUrl = Constans.baseUrl + Constans.shopListUrl;
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_id", user_id);
        params.put("sessionid", sessionid);
        // The load dialog is dismissed again in either httpRequestDidFinish or httpRequestDidFail.
        loadDialog.show();
        action = "cart_getCartDetailByApp.action";
        request.post(this, shopCarListUrl, params);
    }

    private void initUI(View view) {
        context = getActivity();
        commonDialog = new CommonDialog(getActivity(), R.style.DialogTheme, this);
        Settlement = (TextView) view.findViewById(R.id.Settlement);
        loadDialog = new LoadDialog(getActivity(), R.style.DialogTheme);
        request = new AppHttpRequest(getActivity());
        shopcar_listview = (ListView) view.findViewById(R.id.shopcar_listview);
        totla_price_line = (LinearLayout) view.findViewById(R.id.totla_price_line);
        total_price_text = (TextView) view.findViewById(R.id.total_price_text);
        choose_all_line = (LinearLayout) view.findViewById(R.id.choose_all_line);
        choose_all_image = (ImageView) view.findViewById(R.id.choose_all_image);
        // The adapter starts with the empty list and the initial mode; real rows arrive later
        // through setCount after the first reply.
        shopCarAdapter = new ShopCarAdapter(list, getActivity(), status);
        shopcar_listview.setAdapter(shopCarAdapter);
        shopCarAdapter.setAppsShopListAddReleaseListener(this);
        refreshShopReceiver = new RefreshShopReceiver();
        intentFilter = new IntentFilter("refresh_shop");
        // The receiver is registered on the host activity, so onDestroy must unregister it there;
        // any refresh_shop broadcast reloads the cart.
        getActivity().registerReceiver(refreshShopReceiver, intentFilter);
    }

    private void initListener() {
        // The edit/finish toggle lives in MainActivity as static views, so this fragment drives
        // that activity's header label.
        MainActivity.edit_finish_line.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Entering edit mode clears every check mark locally only, hides the total price
                // and turns the action button into delete. Nothing is sent, so the server's
                // selection is untouched.
                if (status.equals("finish")) {
                    MainActivity.edit_finish.setText("完成");
                    status = "edit";
                    for (int i = 0; i < list.size(); i++) {
                        list.get(i).setIs_check("0");
                    }
                    totla_price_line.setVisibility(View.GONE);
                    choose_all_image.setBackgroundResource(R.drawable.choose_no);
                    shopCarAdapter.setCount(list, getActivity(), status);
                    Settlement.setText("删除");
                } else {
                    // Leaving edit mode restores the checkout label and the price bar, then
                    // reloads from the server. The reload brings back the server's check marks and
                    // replaces the local edit-mode marks.
                    MainActivity.edit_finish.setText("编辑");
                    status = "finish";
                    Settlement.setText("结算");
                    totla_price_line.setVisibility(View.VISIBLE);
                    postData();
                }
            }
        });
        Settlement.setOnClickListener(this);
        choose_all_line.setOnClickListener(this);
        shopcar_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Type "1" opens the product detail screen with the cart row id as well as the
                // product id. Type "2" opens the recommended product screen with only the product
                // id, and any other type does nothing.
                if (list.get(position).getCloth_type().equals("1")) {
                    Intent intent = new Intent(getActivity(), ProductDetailActivity.class);
                    intent.putExtra("type","");
                    intent.putExtra("cart_id",list.get(position).getId());
                    intent.putExtra("id",list.get(position).getCloth_id());
                    startActivity(intent);
                } else if (list.get(position).getCloth_type().equals("2")) {
                    Intent intent = new Intent(getActivity(), RecommendProductDetailActivity.class);
                    intent.putExtra("id",list.get(position).getCloth_id());
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in initUI. Since the view is created once per instance, the
        // receiver is registered once and removed once.
        getActivity().unregisterReceiver(refreshShopReceiver);
    }

    @Override
    public void httpRequestDidFinish(String response) {
        loadDialog.dismiss();
        // A null or empty reply only dismisses the dialog and leaves the list and UI as they were.
        if (response != null && !response.equals("")) {
            // Each branch below treats status "1" as success and otherwise passes the status and
            // desc to CheckUntil.showError.
            if (action.equals("cart_getCartDetailByApp.action")) {
                shopCarVo = new Gson().fromJson(response, ShopCarVo.class);
                if (shopCarVo.getStatus().equals("1")) {
                    // The list field is replaced with a new object from the parsed reply, so it
                    // must be handed to the adapter again through setCount below.
                    list = shopCarVo.getCartDetail().getProdList();
                    if (status.equals("finish")) {
                        finish_choose_yesList.clear();
                        finish_choose_noList.clear();
                        for (int i = 0; i < list.size(); i++) {
                            if (list.get(i).getIs_check().equals("1")) {
                                finish_choose_yesList.add(list.get(i).getId());
                            } else {
                                finish_choose_noList.add(list.get(i).getId());
                            }
                        }
                        // The select-all icon shows checked only when every row is checked. For an
                        // empty cart, 0 equals 0, so it shows checked.
                        if (finish_choose_yesList.size() == list.size()) {
                            choose_all_image.setBackgroundResource(R.drawable.choose_yes);
                        } else {
                            choose_all_image.setBackgroundResource(R.drawable.choose_no);
                        }
                        shopCarAdapter.setCount(list, context, status);
                    } else if (status.equals("edit")) {
                        // In edit mode a reload starts with nothing selected. All marks are
                        // cleared before the lists are rebuilt, so every id lands in the unchecked
                        // list.
                        edit_choose_noList.clear();
                        edit_choose_yesList.clear();
                        for (int i = 0; i < list.size(); i++) {
                            list.get(i).setIs_check("0");
                        }
                        for (int i = 0; i < list.size(); i++) {
                            if (list.get(i).getIs_check().equals("1")) {
                                edit_choose_yesList.add(list.get(i).getId());
                            } else {
                                edit_choose_noList.add(list.get(i).getId());
                            }
                        }
                        if (edit_choose_yesList.size() == list.size()) {
                            choose_all_image.setBackgroundResource(R.drawable.choose_yes);
                        } else {
                            choose_all_image.setBackgroundResource(R.drawable.choose_no);
                        }
                        shopCarAdapter.setCount(list, context, status);
                    }
                    // The total is taken from the server in both modes, not computed from the
                    // rows.
                    total_price_text.setText("￥" + shopCarVo.getCartDetail().getTotalPrice());
                } else {
                    new CheckUntil().showError(getActivity(), shopCarVo.getStatus(), shopCarVo.getDesc());
                }
            }

            // Quantity change, single selection, select all and delete each just reload the cart
            // on success, so after them the shown rows, checks and total come from the server.
            if (action.equals("cart_editCartNumByApp.action")) {
                CommentVo commentVo = new Gson().fromJson(response, CommentVo.class);
                if (commentVo.getStatus().equals("1")) {
                    postData();
                } else {
                    new CheckUntil().showError(getActivity(), commentVo.getStatus(), commentVo.getDesc());
                }
            }

            if (action.equals("cart_selectCartProdByApp.action")) {
                CommentVo commentVo = new Gson().fromJson(response, CommentVo.class);
                if (commentVo.getStatus().equals("1")) {
                    postData();
                } else {
                    new CheckUntil().showError(getActivity(), commentVo.getStatus(), commentVo.getDesc());
                }
            }

            if (action.equals("cart_selectCartAllProdByApp.action")) {
                CommentVo commentVo = new Gson().fromJson(response, CommentVo.class);
                if (commentVo.getStatus().equals("1")) {
                    postData();
                } else {
                    new CheckUntil().showError(getActivity(), commentVo.getStatus(), commentVo.getDesc());
                }
            }

            if (action.equals("cart_deleteById.action")) {
                CommentVo commentVo = new Gson().fromJson(response, CommentVo.class);
                if (commentVo.getStatus().equals("1")) {
                    postData();
                } else {
                    new CheckUntil().showError(getActivity(), commentVo.getStatus(), commentVo.getDesc());
                }
            }
            // Order info is requested only from the checkout button in finish mode. On success the
            // checked rows are taken from the local list as last loaded; the reply is used only
            // for its status.
            if (action.equals("order_getOrderInfoByApp.action")) {
                orderSureVo = new Gson().fromJson(response, OrderSureVo.class);
                if (orderSureVo.getStatus().equals("1")) {
                    orderlist.clear();
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).getIs_check().equals("1")) {
                            orderlist.add(list.get(i));
                        }
                    }
                    // For example, with row A checked and row B unchecked, orderlist holds only A.
                    // With no checked rows a toast is shown and no screen opens.
                    if (orderlist.size() == 0) {
                        Toast.makeText(getActivity(), "找不到相应的商品", Toast.LENGTH_SHORT).show();
                    } else {
                        String json = new Gson().toJson(orderlist);
                        // Wraps the array as {"orderlist":[...]} so the intent carries a JSON
                        // object, with info "2" passed alongside it.
                        String orderJson = "{\"orderlist\":" + json + "}";
                        Intent intent = new Intent(getActivity(), OrderSureActivity.class);
                        intent.putExtra("orderJson", orderJson);
                        intent.putExtra("info", "2");
                        startActivity(intent);
                    }
                } else {
                    new CheckUntil().showError(getActivity(), orderSureVo.getStatus(), orderSureVo.getDesc());
                }
            }
        }
    }

    @Override
    public void httpRequestDidFail(String response) {
        // The failure text is shown as a toast exactly as given.
        loadDialog.dismiss();
        Toast.makeText(getActivity(), response, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onRelease(int position) {
        String sessionid = (String) AppsLocalConfig.readConfig(getActivity(), "sessionid", "sessionid", "", AppsLocalConfig.TYPE_STRING);
        String shopId = list.get(position).getId();
        // Integer.valueOf throws NumberFormatException if nums is not a plain integer.
        int num = Integer.valueOf(list.get(position).getNums());
        int num_now = num - 1;
        // For example, nums "1" gives num_now 0, so a toast says at least one item must be bought
        // and no request is sent; nums "3" sends 2.
        if (num_now == 0) {
            Toast.makeText(getActivity(), "至少够买一件", Toast.LENGTH_SHORT).show();
        } else {
            postNumsData(sessionid, shopId, num_now);
        }
    }

    /**
     * Shared by onAdd and onRelease, it sends the new absolute count rather than a change, and it
     * goes through request.request rather than post.
     */
    private void postNumsData(String sessionid, String shopId, int num_now) {
        String shopAddReleaseUrl = Constans.baseUrl + Constans.shopNumsAddReleaseUrl;
        Map<String, String> params = new HashMap<String, String>();
        params.put("id", shopId);
        params.put("nums", String.valueOf(num_now));
        params.put("sessionid", sessionid);
        action = "cart_editCartNumByApp.action";
        request.request(this, shopAddReleaseUrl, params);
    }

    @Override
    public void onAdd(int position) {
        String sessionid = (String) AppsLocalConfig.readConfig(getActivity(), "sessionid", "sessionid", "", AppsLocalConfig.TYPE_STRING);
        String shopId = list.get(position).getId();
        int num = Integer.valueOf(list.get(position).getNums());
        // No upper bound is checked here; for example, nums "4" sends 5.
        int num_now = num + 1;
        postNumsData(sessionid, shopId, num_now);
    }

    @Override
    public void onChoose(int postion) {
        // In finish mode the check is toggled on the server and the reply triggers a reload. In
        // edit mode it is flipped on the local row only.
        if (status.equals("finish")) {
            String is_check = list.get(postion).getIs_check();
            String shopId = list.get(postion).getId();
            postChooseData(shopId, is_check);
        } else if (status.equals("edit")) {
            // Any value other than "0" counts as checked and is flipped to "0".
            if (list.get(postion).getIs_check().equals("0")) {
                list.get(postion).setIs_check("1");
            } else {
                list.get(postion).setIs_check("0");
            }
            // The lists are rebuilt from scratch after the flip so they always match the rows. For
            // example, three rows with two checked put two ids in the yes list, and the icon stays
            // unchecked.
            edit_choose_noList.clear();
            edit_choose_yesList.clear();
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getIs_check().equals("1")) {
                    edit_choose_yesList.add(list.get(i).getId());
                } else {
                    edit_choose_noList.add(list.get(i).getId());
                }
            }
            if (edit_choose_yesList.size() == list.size()) {
                choose_all_image.setBackgroundResource(R.drawable.choose_yes);
            } else {
                choose_all_image.setBackgroundResource(R.drawable.choose_no);
            }
            shopCarAdapter.setCount(list, getActivity(), status);
        }
    }

    private void postChooseData(String shopId, String is_check) {
        String sessionid = (String) AppsLocalConfig.readConfig(getActivity(), "sessionid", "sessionid", "", AppsLocalConfig.TYPE_STRING);
        String chooseShop = Constans.baseUrl + Constans.chooseShopCarUrl;
        Map<String, String> params = new HashMap<String, String>();
        params.put("id", shopId);
        params.put("sessionid", sessionid);
        // The inverse of the current value is sent: a row reported as "1" is posted as "0", and
        // anything else as "1".
        if (is_check.equals("1")) {
            params.put("is_check", "0");
        } else {
            params.put("is_check", "1");
        }
        loadDialog.show();
        action = "cart_selectCartProdByApp.action";
        request.post(this, chooseShop, params);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // In finish mode select all is one server request whose reply reloads the cart. In
            // edit mode it works on local rows only.
            case R.id.choose_all_line:
                if (status.equals("finish")) {
                    postChooseAllShopData();
                } else if (status.equals("edit")) {
                    // If every row is already checked, all are cleared; otherwise all are checked.
                    // For example, two of three checked makes all three checked.
                    if (edit_choose_yesList.size() == list.size()) {
                        for (int i = 0; i < list.size(); i++) {
                            list.get(i).setIs_check("0");
                        }
                        shopCarAdapter.setCount(list, getActivity(), status);
                        choose_all_image.setBackgroundResource(R.drawable.choose_no);
                    } else {
                        for (int i = 0; i < list.size(); i++) {
                            list.get(i).setIs_check("1");
                        }
                        shopCarAdapter.setCount(list, getActivity(), status);
                        choose_all_image.setBackgroundResource(R.drawable.choose_yes);
                    }
                    // Rebuilds the edit lists after the bulk change so that a following delete
                    // sends the right ids.
                    edit_choose_yesList.clear();
                    edit_choose_noList.clear();
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).getIs_check().equals("1")) {
                            edit_choose_yesList.add(list.get(i).getId());
                        } else {
                            edit_choose_noList.add(list.get(i).getId());
                        }
                    }
                }
                break;
            case R.id.Settlement:
                // Checkout first asks the server for order info with from "2"; the rows to order
                // are picked in httpRequestDidFinish once the reply succeeds.
                if (status.equals("finish")) {
                    String user_id = (String) AppsLocalConfig.readConfig(getActivity(), "user_id", "user_id", "", AppsLocalConfig.TYPE_STRING);
                    String sessionid = (String) AppsLocalConfig.readConfig(getActivity(), "sessionid", "sessionid", "", AppsLocalConfig.TYPE_STRING);
                    String OrderMsgUrl = Constans.baseUrl + Constans.sureOrderDetailMessageUrl;
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("from", "2");
                    params.put("sessionid", sessionid);
                    params.put("user_id", user_id);
                    loadDialog.show();
                    action = "order_getOrderInfoByApp.action";
                    request.post(this, OrderMsgUrl, params);
                } else if (status.equals("edit")) {
                    // Delete needs at least one checked row. Confirming the dialog leads to
                    // commonSure and then to postDeleteShopData.
                    if(edit_choose_yesList.size()==0 ){
                        Toast.makeText(getActivity(),"请选择商品",Toast.LENGTH_SHORT).show();
                    }else{
                        commonDialog.showTitle_LeftBtn_RightBtn("确定删除？", "取消", "确定");
                    }
                }
                break;
            default:
                break;
        }
    }

    private void postDeleteShopData() {
        // Repeats the empty-selection check from onClick before building the request.
        if(edit_choose_yesList.size()==0 ){
            Toast.makeText(getActivity(),"请选择商品",Toast.LENGTH_SHORT).show();
        }else{
            StringBuffer stringBuffer = new StringBuffer();
            // Joins the checked ids with commas and no trailing comma. For example, ids 7, 9 and
            // 12 give "7,9,12", and a single id gives just that id.
            for (int i = 0; i < edit_choose_yesList.size(); i++) {
                if (i == edit_choose_yesList.size() - 1) {
                    stringBuffer.append(edit_choose_yesList.get(i));
                } else {
                    stringBuffer.append(edit_choose_yesList.get(i)).append(",");
                }
            }
            String sessionid = (String) AppsLocalConfig.readConfig(getActivity(), "sessionid", "sessionid", "", AppsLocalConfig.TYPE_STRING);
            String deleteShopUrl = Constans.baseUrl + Constans.deleteShopUrl;
            Map<String, String> params = new HashMap<String, String>();
            params.put("id", stringBuffer.toString());
            params.put("sessionid", sessionid);
            loadDialog.show();
            // On success the reply reloads the cart. The fragment stays in edit mode, where a
            // reload clears all marks.
            action = "cart_deleteById.action";
            request.post(this, deleteShopUrl, params);
        }
    }

    /**
     * Sends only the session and user ids with no target value; the new selection comes back with
     * the reload that follows a successful reply.
     */
    private void postChooseAllShopData() {
        String sessionid = (String) AppsLocalConfig.readConfig(getActivity(), "sessionid", "sessionid", "", AppsLocalConfig.TYPE_STRING);
        String user_id = (String) AppsLocalConfig.readConfig(getActivity(), "user_id", "user_id", "", AppsLocalConfig.TYPE_STRING);
        String chooseAllShopUrl = Constans.baseUrl + Constans.chooseAllShopUrl;
        Map<String, String> params = new HashMap<String, String>();
        params.put("sessionid", sessionid);
        params.put("user_id", user_id);
        loadDialog.show();
        action = "cart_selectCartAllProdByApp.action";
        request.post(this, chooseAllShopUrl, params);
    }

    /**
     * Reloads the cart on every broadcast it receives, whatever extras it carries; initUI
     * registers it for refresh_shop.
     */
    class RefreshShopReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            postData();
        }
    }
}
