/*
 * Runs a phone-based password reset inside a dialog. It fills the phone box from the constructor,
 * lets the user request an SMS code, then checks the code and saves a new password. All three
 * steps POST to the same getpass endpoint, with step 3, 4 and 6 in turn. The steps chain through
 * callbacks: setNewPassword starts only after the server accepts the code, and a successful save
 * updates the stored account, closes the dialog and logs in again with the new password. The back
 * arrow replaces this dialog with the login dialog.
 */
package com.cs.csgamesdk.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.cs.csgamesdk.http.CSGameSDKMasterAsyTask;
import com.cs.csgamesdk.http.CSMasterHttpCallBack;
import com.cs.csgamesdk.http.response.Response;
import com.cs.csgamesdk.sdk.CSCallback;
import com.cs.csgamesdk.ui.base.BaseDialog;
import com.cs.csgamesdk.ui.view.OnSingleClickListener;
import com.cs.csgamesdk.util.AuthCodeTimer;
import com.cs.csgamesdk.util.CommonUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 找回密码
 */
public class CSFindPasswordDialog extends BaseDialog{

    /*输入要找回密码的手机号码*/
    private EditText et_login_phone;
    /*输入验证码*/
    private EditText et_validatecode;
    /*输入新密码*/
    private EditText et_new_password;
    /*获取验证码按钮*/
    private Button btnGetAuthCode;
    /*确认修改按钮*/
    private Button btn_modify_password;

    /*手机号码*/
    private String phone;
    /*公司logo*/
    private ImageView ivCompanyIcon;
    /*公司title*/
    private ImageView ivCompanyTitle;
    /*返回按钮*/
    private ImageView ivBack;
    /*标题*/
    private TextView tvTitle;
    /*获取验证码*/
    private AuthCodeTimer timer;
    /*上下文*/
    private Context mContext;
    /*用户名*/
    private  String mUsername;

    /**
     * The phone kept here is what both button checks test for emptiness, even if the user edits
     * the phone box; mUsername is the account that gets updated and logged in after a reset.
     */
    public CSFindPasswordDialog(Context context,String phone,String mUsername) {
        super(context,0.9f);
        this.phone=phone;
        this.mUsername=mUsername;
        this.mContext=context;
    }

    @Override
    protected void findViewById() {
        et_login_phone = (EditText) findViewById("et_login_phone");
        et_new_password = (EditText) findViewById("et_new_password");
        et_validatecode = (EditText) findViewById("et_validatecode");
        btn_modify_password = (Button) findViewById("btn_modify_password");
        btnGetAuthCode = (Button) findViewById("cs_btn_get_auth_code");
        ivCompanyIcon = (ImageView) findViewById("iv_company_icon");
        ivCompanyTitle = (ImageView) findViewById("iv_company_title_icon");
        tvTitle = (TextView) findViewById("tv_title");
        ivBack = (ImageView) findViewById("iv_back_dialog");

        // The layout carries logo and title images; this dialog hides both and shows a text title
        // and a visible back arrow instead.
        ivBack.setVisibility(View.VISIBLE);
        ivCompanyTitle.setVisibility(View.GONE);
        ivCompanyIcon.setVisibility(View.GONE);
        tvTitle.setVisibility(View.VISIBLE);
        tvTitle.setText("找回密码");
        et_login_phone.setText(phone);
    }

    @Override
    protected void processLogic() {
        // The timer is built only once, so a second processLogic call keeps the existing one. It
        // is given 60 * 1000 = 60,000 ms with a 1,000 ms step, which is 60 steps, and the code
        // button.
        if(timer==null){
            timer=new AuthCodeTimer(60*1000,1000,btnGetAuthCode);
        }
    }

    @Override
    protected void setListener() {
        btnGetAuthCode.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // With no phone from the constructor the click does nothing: no timer and no
                // request. The timer starts before the request, so it runs even if the send later
                // fails.
                if(!TextUtils.isEmpty(phone)){
                    //开启timer
                    timer.start();
                    //发送短信：
                    sendValidateCodeToPhone(phone);
                }
            }
        });

        btn_modify_password.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Any one of three failures shows the same toast: an empty stored phone, an empty
                // new password, or a code that CommonUtil.checkAuthCode rejects. The password
                // format is checked only later, after the server has accepted the code.
                if(TextUtils.isEmpty(phone) ||
                        TextUtils.isEmpty(et_new_password.getText().toString()) ||
                        !CommonUtil.checkAuthCode(mContext,et_validatecode.getText().toString())){
                    Toast.makeText(mContext,"手机号或新密码，验证码不能为空",Toast.LENGTH_LONG).show();
                }else{
                    checkAuthCode(et_validatecode.getText().toString());
                }
            }
        });

        ivBack.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // A fresh login dialog is created and shown after this one is dismissed.
                dismiss();
                CSLogin csLogin = new CSLogin(mContext);
                csLogin.show();
            }
        });
    }

    @Override
    protected void loadLayout() {
        setContentView("cs_find_password");
    }

    /**
     * 获取验证码
     * @param phone_num 手机号码
     */
    private void sendValidateCodeToPhone(String phone_num){
        // return_json is 1 in all three requests, and each reply is read as JSON.
        Map<String,Object> params = new HashMap<>();
        params.put("do","cellphone");
        params.put("step","3");
        params.put("return_json","1");
        CSGameSDKMasterAsyTask.newInstance().doPost(mContext, "/h5/getpass.php", params, null, new CSMasterHttpCallBack() {
            @Override
            public void onResponse(String response) {

                try {
                    JSONObject object=new JSONObject(response);
                    // Here status 1 means sent. Any other value, or a missing or non-integer
                    // status that makes getInt throw, gives the same retry toast. The code check
                    // and the save treat status "0" as success instead.
                    int code=object.getInt("status");
                    if(code==1){//发送成功
                        Toast.makeText(getContext(), "发送成功", Toast.LENGTH_LONG).show();
                    }else{
                        Toast.makeText(getContext(), "发送失败，请稍后重试", Toast.LENGTH_LONG).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(getContext(), "发送失败，请稍后重试", Toast.LENGTH_LONG).show();
                }
            }

            // A cancelled request shows nothing.
            @Override
            public void onCancel() {

            }
        });

    }




    /**
     * 核实验证码是否正确
     * @param authCode 验证码
     */
    private void checkAuthCode(String authCode){
        Map<String, Object> params = new HashMap<>();
        params.put("do", "cellphone");
        params.put("step", "4");
        params.put("captcha", authCode);
        params.put("return_json", "1");
        params.put("referer_param", "");
        CSGameSDKMasterAsyTask.newInstance().doPost(mContext, "/h5/getpass.php", params, null, new CSMasterHttpCallBack() {
            @Override
            public void onResponse(String response) {
                try{
                    // The reply is mapped onto Response. A null status makes equals throw, and the
                    // catch only logs it, so the dialog stays open with no message.
                    Response res = JSON.parseObject(response,Response.class);
                    if(res.getStatus().equals("0")){//验证成功
                        // setNewPassword closes the dialog once the new password is saved.
                        setNewPassword();
                    }else{//验证失败
                        // When the code is rejected, the server's own message is shown and the
                        // user can try again.
                        CommonUtil.showMessage(mContext,res.getMsg());
                    }

                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * 设置新密码
     */
    private void setNewPassword(){

        final String newPassword = et_new_password.getText().toString();
        // A password that fails the local check stops here with no request, even though the server
        // already accepted the code in step 4.
        if(!CommonUtil.isPasswordCorrect(newPassword)){
            CommonUtil.showMessage(mContext,"密码6-20位字母 数字 下划线");
            return;
        }

        Map<String, Object> params = new HashMap<>();
        params.put("do", "cellphone");
        params.put("step", "6");

        // The same text fills both password fields, so the two are always equal.
        params.put("password", newPassword);
        params.put("password2", newPassword);
        params.put("return_json", "1");
        CSGameSDKMasterAsyTask.newInstance().doPost(mContext, "/h5/getpass.php", params, null, new CSMasterHttpCallBack() {
            @Override
            public void onResponse(String response) {
                try{

                    Response res = JSON.parseObject(response,Response.class);
                    if(res.getStatus().equals("0")){//修改密成功
                        // The saved account for mUsername is updated first, so the stored password
                        // already matches when autoLogin runs.
                        CommonUtil.updateLoginAccount(mUsername,newPassword,"cslogin");

                        dismiss();
                        Toast.makeText(mContext,"修改密码成功！",Toast.LENGTH_LONG).show();
                        // autoLogin runs after dismiss and uses the same newPassword that was just
                        // saved.
                        autoLogin(newPassword);
                    }else{//修改密码失败
                        CommonUtil.showMessage(mContext,res.getMsg());
                    }

                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onCancel() {

            }
        });

    }

    /**
     * 修改密成功后 自动调用登录接口
     * @param mPassword 密码
     */
    private void autoLogin(String mPassword){
        // This CSLogin is used only for its login call and is never shown. Both callbacks are
        // empty, so a failed login gives no feedback here.
        CSLogin autoLogin = new CSLogin(mContext);
        autoLogin.login(mUsername, mPassword, new CSCallback() {
            @Override
            public void onSuccess(int resultCode, Object data) {

            }

            @Override
            public void onFailure() {

            }
        });

    }
}
