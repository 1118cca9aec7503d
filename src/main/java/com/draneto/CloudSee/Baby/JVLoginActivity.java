/*
 * Runs the login screen: it sets up the native SDK and config database once, fills the form from
 * saved preferences, and sends the stored device list to the SDK. Pressing login checks the
 * network and input, saves the form to preferences, and starts a LoginThread. That thread posts
 * one result code to myHandler on the UI thread. On success the handler starts FrequencyService
 * and opens the next screen; on any other code it shows a toast. Saved passwords are
 * AES/GCM-encrypted with a key held in AndroidKeyStore.
 */
package com.draneto.CloudSee.Baby;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.telephony.TelephonyManager;
import android.test.BaseApp;
import android.test.JVSUDT;
import android.text.InputType;
import android.util.Base64;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.draneto.CloudSee.Baby.common.FrequencyService;
import com.draneto.CloudSee.Baby.common.Method;

import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.GCMParameterSpec;

public class JVLoginActivity extends Activity {

	private Button btnLogin;
	private EditText etUser;		//用户名
	private EditText etPass;		//密码
	private ProgressDialog progressDiallog;
	private SharedPreferences ps;
	private Spinner loginSpinner;
	private String[] loginTypeIDArray ;
	private Resources res;
	private TextView nameTxt;
	private TelephonyManager tm;
	private CheckBox savePwdCheckBox;
	private RelativeLayout savePwdLayout;
    /**
     * Config database helper, created in onCreate and shared with other screens through
     * BaseApp.dbManager.
     */
    private JVConfigManager dbManager;	
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_layout);
		
		// The BaseApp.isInitSdk flag makes SDK setup and callback registration happen once per
		// process, even if this activity is created again; if JVC_InitSDK fails, the flag stays
		// false and the next onCreate tries again.
		if (!BaseApp.isInitSdk && JVSUDT.JVC_InitSDK(9200)) {
			Log.e("init", "初始化成功");
			JVSUDT.JVC_RegisterCallBack("android/test/JVSUDT", "ConnectChange","NormalData","CheckResult","ChatData","TextData",
					"DownLoad","PlayData","m_pfLANSData");
			JVSUDT.JVC_EnableHelp(true, 3);
			BaseApp.setInitSdk(true);
		}
		
		WindowManager windowManager = getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		int width = display.getWidth();
		int height = display.getHeight();
		// The screen size is only logged; nothing below uses it.
		Log.e("width+height:", width + "|" + height);
		// dbManager is a fresh instance field here, so each new activity instance builds a new
		// manager and replaces the one in BaseApp.
		if(dbManager == null) {
			//数据库 JVConfigTemp.db 数据库名 //4 版本
			dbManager = new JVConfigManager(this, "JVConfigTemp.db", null,4);
			BaseApp.dbManager = dbManager;
			
		}
		init();
		setOnListener();
	}

	private void init() {
		// 初始化UI,操作控件
		etUser = (EditText) findViewById(R.id.login_et_user);
		etPass = (EditText) findViewById(R.id.login_et_pass);
		btnLogin = (Button) findViewById(R.id.login_bt_login);
		loginSpinner = (Spinner) findViewById(R.id.loginTypeSpinner);
		nameTxt = (TextView) findViewById(R.id.userNameTxt);
		savePwdCheckBox = (CheckBox) findViewById(R.id.isSavePwd);
		savePwdLayout = (RelativeLayout) findViewById(R.id.isSavePwdlayout);
		res = this.getResources();
		tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		List<String> currencyList= new ArrayList<String>();
		// Spinner positions follow loginTypeArray; later code reads loginTypeIDArray at the same
		// position, so both resource arrays must list their entries in the same order.
		String[] loginTypeArray = res.getStringArray(R.array.loginTypeArray);

		for (int i = 0; i < loginTypeArray.length; i++) {
			currencyList.add(loginTypeArray[i]);
		}

		ArrayAdapter<String> currencyAdapter = new ArrayAdapter<String>(this,
				R.layout.simple_spinner_item,
				currencyList);
		currencyAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		loginSpinner.setAdapter(currencyAdapter);

		//缓存登录设置
		ps = this.getSharedPreferences("JVCONFIG", MODE_PRIVATE);
		// The login type and user name are restored only if a user name was saved before.
		if (!ps.getString("userName", "").equals("")) {
			loginSpinner.setSelection(ps.getInt("loginType", 0));
			etUser.setText(ps.getString("userName", ""));
		}
		if (ps.getBoolean("savePwd", false) == true) {
			// decryptPwd gives back its input when it cannot decrypt it, so a saved value that is
			// not in "iv:ciphertext" form is shown as it is.
			etPass.setText(decryptPwd(ps.getString("userPwd", "")));
			savePwdCheckBox.setChecked(true);
		} else {
			etPass.setText("");
			savePwdCheckBox.setChecked(false);
		}
        

		//设置当前支持的登陆类型ID
		loginTypeIDArray = res.getStringArray(R.array.loginTypeIDArray);

		List<JVConnectInfo> nList =  BaseApp.queryAllAreaDataList();
		if(nList!=null && nList.size()>0){
			//每个设备占528字节，依次拼接后交给SDK
			byte senddata[] = new byte[nList.size() * 528];
			for(int i=0;i<nList.size();i++){
				JVConnectInfo nJCI = nList.get(i);
				JVLittleTipsPacket sptp = new JVLittleTipsPacket(528);
				sptp.setChGroup(nJCI.getGroup());
				sptp.setnYSTNO(nJCI.getCsNumber());
				sptp.setnChannel(1);
				sptp.setChPName(nJCI.getUserName());
				sptp.setChPWord(nJCI.getPasswd());
				sptp.setnConnectStatus(0);
				// Copies getLen() bytes into the 528-byte slot for device i.
				System.arraycopy(sptp.pack().data, 0, senddata, i * 528, sptp.getLen());
			}
			
			JVSUDT.JVC_SetHelpYSTNO(senddata, senddata.length);
		}
        
	}


	private void setOnListener(){
		btnLogin.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// With no network the form is not checked; the user gets a dialog that opens
				// wireless settings or closes this screen.
				Boolean isFlagConnect = Method.getInstance().checkNetWork(JVLoginActivity.this);
				if( isFlagConnect){
				    if (checkInput()) {
					
				    	progressDiallog = BaseApp.createProDialog(JVLoginActivity.this);

				    	progressDiallog.show();
					final String Ticket = etUser.getText().toString().trim(); //用户名
					final String UserPwd = etPass.getText().toString().trim();//密码
					
                    // The user name, login type and save-password choice are committed before the
                    // login runs, so they are kept even if the login fails.
                    ps = JVLoginActivity.this.getSharedPreferences("JVCONFIG", MODE_PRIVATE);
                    JVLoginActivity.this.ps.edit().putString("userName", Ticket).commit();
					JVLoginActivity.this.ps.edit().putInt("loginType", loginSpinner.getSelectedItemPosition()).commit();
                    if (savePwdCheckBox.isChecked() == true) {
						JVLoginActivity.this.ps.edit().putBoolean("savePwd", true).commit();
						// If encryption fails, encryptPwd returns "" and an empty password is
						// saved.
						JVLoginActivity.this.ps.edit().putString("userPwd", encryptPwd(UserPwd)).commit();
                    } else {
						JVLoginActivity.this.ps.edit().putBoolean("savePwd", false).commit();
						JVLoginActivity.this.ps.edit().putString("userPwd", "").commit();
                    }
                    
    					//调用登录接口  
					String LoginType = loginTypeIDArray[loginSpinner.getSelectedItemPosition()];
					String IMEI = tm.getDeviceId();
					BaseApp.setIEMI(IMEI);
					// The network login runs off the UI thread; its result comes back only through
					// myHandler.
					new LoginThread(Ticket,UserPwd,LoginType,IMEI).start();
				    }
				}else{
					Toast.makeText(JVLoginActivity.this, "请先连接网络", Toast.LENGTH_LONG).show();
					AlertDialog.Builder wifiSettingDialog = new AlertDialog.Builder(JVLoginActivity.this);
					wifiSettingDialog.setIcon(R.drawable.exit);
					wifiSettingDialog.setTitle("提示");
					wifiSettingDialog.setMessage("没有可用的网络，是否需要设置？");
					wifiSettingDialog.setPositiveButton("设置",
							new android.content.DialogInterface.OnClickListener() {
								public void onClick(
										DialogInterface dialog, int which) {
									Intent intent = new Intent(
											Settings.ACTION_WIRELESS_SETTINGS);
									startActivity(intent);
								}
							});
					wifiSettingDialog.setNegativeButton("关闭", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							JVLoginActivity.this.finish();
							dialog.dismiss();
						}
					});
					wifiSettingDialog.show();
				}
			}
		});
		
		loginSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// The saved login type is compared with the new choice, and the user field is
				// cleared only when the choice differs. This keeps a restored user name and clears
				// it when the type changes.
				int loginType = ps.getInt("loginType", 0);
				switch (position) {
				case 0 : 
					if (loginType != position) {
						etUser.setText("");
					}
					nameTxt.setText(res.getString(R.string.userName));
					etUser.setInputType(InputType.TYPE_CLASS_TEXT);
					break;
				// Position 1 switches the keyboard to phone input; positions 0 and 2 use plain
				// text.
				case 1 : 
					nameTxt.setText(res.getString(R.string.phoneNumber));
					etUser.setInputType(InputType.TYPE_CLASS_PHONE);
					if (loginType != position) {
						etUser.setText("");
					}
					break;
				case 2 : 
					nameTxt.setText(res.getString(R.string.IDCARD));
					etUser.setInputType(InputType.TYPE_CLASS_TEXT);
					if (loginType != position) {
						etUser.setText("");
					}
					break;
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
		
		// Makes the whole row toggle the checkbox, not just the box itself.
		savePwdLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if (savePwdCheckBox.isChecked() == false) {
					savePwdCheckBox.setChecked(true);
				} else {
					savePwdCheckBox.setChecked(false);
				}
			}
		});
	}
	
	/**
	 * Created as a field on the UI thread, so it runs on the main looper and may touch views and
	 * start activities for results sent from LoginThread.
	 */
	private Handler myHandler=new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			try {
				// resultType is either a code set by LoginThread or the raw string returned by the
				// login call.
				String resultType = msg.getData().getString("resultType");
				if ("0x200".equals(resultType)) {
                    if (progressDiallog.isShowing() && progressDiallog != null) {
                        progressDiallog.dismiss();
                    }
					// FrequencyService is started only after a login succeeds.
					Intent serviceIntent = new Intent(JVLoginActivity.this, FrequencyService.class);
					startService(serviceIntent);
					
					// More than one entry in the kindergarten list opens the list screen; one or
					// zero entries opens the matrix screen with intentType "2". If the list is
					// null, no screen is started but this activity still finishes.
					if (BaseApp.getKidgardenList() != null) {
						Intent intent = new Intent();
						if (BaseApp.getKidgardenList().size() > 1) {
	    					intent.setClass(JVLoginActivity.this,JVKidgardenListActivity.class);
	    					JVLoginActivity.this.startActivity(intent);
	    					Log.e("tags", "run here 1");
						}else{
							intent.setClass(JVLoginActivity.this,JVMatrixActivity.class);
    						intent.putExtra("intentType", "2");
    						JVLoginActivity.this.startActivity(intent);
    						Log.e("tags", "run here 2");
						}
					}
					finish();
				}
				else if("0x300".equals(resultType)){
					Toast.makeText(JVLoginActivity.this, "拒绝处理，却少必要的参数！", Toast.LENGTH_SHORT).show();
                    if (progressDiallog.isShowing() && progressDiallog != null) {
                        progressDiallog.dismiss();
                    }
				}else if("0x001".equals(resultType)){
					Toast.makeText(JVLoginActivity.this, "帐号长度不正确！", Toast.LENGTH_SHORT).show();
                    if (progressDiallog.isShowing() && progressDiallog != null) {
                        progressDiallog.dismiss();
                    }
				}else if("0x002".equals(resultType)){
					Toast.makeText(JVLoginActivity.this, "密码长度不正确！", Toast.LENGTH_SHORT).show();
                    if (progressDiallog.isShowing() && progressDiallog != null) {
                        progressDiallog.dismiss();
                    }
				}else if("0x003".equals(resultType)){
					Toast.makeText(JVLoginActivity.this, "手机号位数不正确！", Toast.LENGTH_SHORT).show();
                    if (progressDiallog.isShowing() && progressDiallog != null) {
                        progressDiallog.dismiss();
                    }
				}else if("0x004".equals(resultType)){
					Toast.makeText(JVLoginActivity.this, "身份证号码格式不正确！", Toast.LENGTH_SHORT).show();
                    if (progressDiallog.isShowing() && progressDiallog != null) {
                        progressDiallog.dismiss();
                    }
				}else if("0x005".equals(resultType)){
					Toast.makeText(JVLoginActivity.this, "IMEI不正确！", Toast.LENGTH_SHORT).show();
                    if (progressDiallog.isShowing() && progressDiallog != null) {
                        progressDiallog.dismiss();
                    }
				}else if("0x201".equals(resultType)){
					Toast.makeText(JVLoginActivity.this, "用户名或密码错误！", Toast.LENGTH_SHORT).show();
                    if (progressDiallog.isShowing() && progressDiallog != null) {
                        progressDiallog.dismiss();
                    }
				}else if("0x400".equals(resultType)){
					Toast.makeText(JVLoginActivity.this, "帐号异常！", Toast.LENGTH_SHORT).show();
                    if (progressDiallog.isShowing() && progressDiallog != null) {
                        progressDiallog.dismiss();
                    }
				}else if("0x1000".equals(resultType)){
					Toast.makeText(JVLoginActivity.this, "您还没有开通服务！", Toast.LENGTH_SHORT).show();
                    if (progressDiallog.isShowing() && progressDiallog != null) {
                        progressDiallog.dismiss();
                    }
				}else if("0x305".equals(resultType)){
					Toast.makeText(JVLoginActivity.this, "不允许登录！", Toast.LENGTH_SHORT).show();
                    if (progressDiallog.isShowing() && progressDiallog != null) {
                        progressDiallog.dismiss();
                    }
				}else if("0x500".equals(resultType)){
					Toast.makeText(JVLoginActivity.this, "连接超时！", Toast.LENGTH_SHORT).show();
                    if (progressDiallog.isShowing() && progressDiallog != null) {
                        progressDiallog.dismiss();
                    }
				}else if("0x501".equals(resultType)){
					Toast.makeText(JVLoginActivity.this, "帐号还未经过审核！", Toast.LENGTH_SHORT).show();
                    if (progressDiallog.isShowing() && progressDiallog != null) {
                        progressDiallog.dismiss();
                    }
				}else{
					Toast.makeText(JVLoginActivity.this, "连接超时！", Toast.LENGTH_SHORT).show();
                    if (progressDiallog.isShowing() && progressDiallog != null) {
                        progressDiallog.dismiss();
                    }
				}
			} catch (Exception e) {
				Toast.makeText(JVLoginActivity.this, "连接超时！", Toast.LENGTH_SHORT).show();
                if (progressDiallog.isShowing() && progressDiallog != null) {
                    progressDiallog.dismiss();
                }
			}
		};
	} ;
	
	/**
	 * Holds the form values taken on the UI thread, so the background call never reads the views.
	 */
	private class LoginThread extends Thread {
		private String name;
		private String password;
		private String loginType;
		private String imei;
		
		public LoginThread(String name, String password,String loginType,String imei) {
			this.name = name;
			this.password = password;
			this.loginType = loginType;
			this.imei = imei;
		}

		public void run() {
			super.run();
			// The message comes from myHandler, so sendMessage delivers it to that handler.
			Message message = myHandler.obtainMessage();
			Bundle bundle = new Bundle();
			try {
				HashMap<String,String> map = new HashMap<String, String>();
				map.put("Ticket", name);
				map.put("UserPwd", password);
				map.put("LoginType", loginType);
				map.put("IEMI",imei);
				map.put("Action", "Login");
				// Sends the request fields as a map with Action "Login"; the returned string is
				// turned into a result code below.
				String result = Method.getInstance().login(map);
				
				if (result != null) {
					//超时
					if ("timeout".equals(result)) {
						bundle.putString("resultType","0x500");
					//未经过审核
					} else if("notcertify".equals(result)) {
						bundle.putString("resultType","0x501");
					} else {
						bundle.putString("resultType",result);
					}
					
				}else{
					// A null result and a thrown exception both become 0x400, which the handler
					// reports as an account error.
					bundle.putString("resultType","0x400");
				}
			} catch (Exception e) {
				e.printStackTrace();
				bundle.putString("resultType", "0x400");
			}
			
			message.setData(bundle);
			myHandler.sendMessage(message);
		}
	}

	//验证输入
	private boolean checkInput(){
		boolean isFlag = true;
		String userName = etUser.getText().toString().trim();
		String pwd = etPass.getText().toString().trim();
		//检验用户名
		if(userName != null && !"".equals(userName)){
			//检验密码
			if(pwd == null || "".equals(pwd)){
				Toast.makeText(JVLoginActivity.this, "密码不能为空", Toast.LENGTH_SHORT).show();
				//密码获得焦点
				etPass.setFocusableInTouchMode(true);
				//false 不通过
				isFlag = false;
			}
		}else{
			Toast.makeText(JVLoginActivity.this, "用户名不能为空", Toast.LENGTH_SHORT).show();
			//用户名获得焦点
			etUser.setFocusableInTouchMode(true);
			//false 不通过
			isFlag = false;
		}
		return isFlag;
	}	

	//保存的密码用 AndroidKeyStore 中的密钥加密(AES/GCM)，存为 "iv:密文"
	private static Cipher pwdCipher(int mode, byte[] iv) throws Exception {
		KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
		keyStore.load(null);
		// Creating the key here means the first save on a device works with no separate setup
		// step.
		if (!keyStore.containsAlias("userPwd")) {
			KeyGenerator generator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
			generator.init(new KeyGenParameterSpec.Builder("userPwd",
					KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
					.setBlockModes(KeyProperties.BLOCK_MODE_GCM)
					.setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE).build());
			generator.generateKey();
		}
		Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
		cipher.init(mode, keyStore.getKey("userPwd", null), iv == null ? null : new GCMParameterSpec(128, iv));
		return cipher;
	}

	//加密失败时不保存密码
	private static String encryptPwd(String pwd) {
		try {
			Cipher cipher = pwdCipher(Cipher.ENCRYPT_MODE, null);
			byte[] data = cipher.doFinal(pwd.getBytes("UTF-8"));
			// NO_WRAP keeps each part on one line, so the ":" separator stays easy to split on.
			return Base64.encodeToString(cipher.getIV(), Base64.NO_WRAP) + ":"
					+ Base64.encodeToString(data, Base64.NO_WRAP);
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	//解不开的(旧版本明文保存的密码)原样返回
	private static String decryptPwd(String saved) {
		try {
			String[] parts = saved.split(":");
			// A string with no ":" makes parts[1] throw, which sends control to the catch block.
			byte[] data = pwdCipher(Cipher.DECRYPT_MODE, Base64.decode(parts[0], Base64.NO_WRAP))
					.doFinal(Base64.decode(parts[1], Base64.NO_WRAP));
			return new String(data, "UTF-8");
		} catch (Exception e) {
			return saved;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * The positive button only closes the dialog. The negative button turns off the SDK help
	 * feature and ends the whole process.
	 */
	private void askExit() {
		AlertDialog.Builder ad = new AlertDialog.Builder(this);
		ad.setTitle(R.string.tips);
		ad.setMessage(R.string.str_sureExit);
		ad.setPositiveButton(R.string.btCancel,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int i) {
					}
				});
		ad.setNegativeButton(R.string.str_exit,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int i) {
						// Help is turned off before System.exit, because exit stops the process
						// and nothing runs after it.
						JVSUDT.JVC_EnableHelp(false, 3);
						System.exit(0);
					}
				});
		ad.show();
	}
	
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean rtn = false;
        switch (keyCode) {
            // Back is handled here and returns true, so the activity is not closed before the user
            // confirms in the exit dialog.
            case KeyEvent.KEYCODE_BACK: {
                askExit();

                rtn = true;
                break;
            }

            default:
                // Other keys get the default Activity behaviour.
                rtn = super.onKeyDown(keyCode, event);
                break;
        }
        return rtn;
    }
	
}
