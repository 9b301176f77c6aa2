/*
 * Drives parent sign-in: it restores the saved phone and password, puts a privacy-consent overlay
 * in front of the form, and chains up to three network requests. The login request returns the
 * user UUID, IM credentials and two prompt fields, which are kept in fields and preferences. Its
 * callback then replaces the shared asynTask with a parent-info request, whose callback may
 * replace it again with an organisation-settings request. Whichever request ends the chain picks
 * the next screen: child binding, a prompt page, a message dialog or the main screen. The IM login
 * runs alongside and never holds up that navigation.
 */
package com.norratec.gfparent.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.collection.GrowingIO;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.umeng.message.PushAgent;
import com.norratec.gfparent.R;
import com.norratec.gfparent.base.BaseActivity;
import com.norratec.gfparent.db.DatabaseHelper;
import com.norratec.gfparent.entity.ChildrenInfo;
import com.norratec.gfparent.entity.ResCloudClassInfo;
import com.norratec.gfparent.entity.ResUserSetting;
import com.norratec.gfparent.entity.RespLoginPack;
import com.norratec.gfparent.entity.RespParentInfoPack;
import com.norratec.gfparent.utils.AuthPreferences;
import com.norratec.gfparent.utils.NetAsynTask;
import com.norratec.gfparent.utils.StringUtils;
import com.norratec.gfparent.utils.Utils;
import com.norratec.gfparent.utils.YzConstant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity {
	private final static String LOGMESSAGE = "LoginActivity";
	/**
	 * Set in onCreate and cleared in onDestroy; the clickable spans in the privacy text use it as
	 * the Context for their intents.
	 */
	public static LoginActivity instance = null;
	private String device_token;
	/**
	 * chatId, htmlPage and messageBox are filled by a successful login response. The later
	 * parent-info and org-setting callbacks read them, so they must be set before those requests
	 * finish.
	 */
	private String chatId;
	private String htmlPage;
	private String messageBox;
	@BindView(R.id.login_pro_bt1)
	Button loginProBt1;
	@BindView(R.id.login_pro_bt2)
	Button loginProBt2;
	@BindView(R.id.login_pro_rl)
	RelativeLayout loginProRl;
	@BindView(R.id.login_pro_tv)
	TextView loginProTv;
	/**
	 * These views, and loginProRl again, are looked up by hand in findViews. The login_pro_*
	 * fields above are bound by ButterKnife.
	 */
	private Button login_denglu, login_wangjimima, login_register_account;
	private EditText login_username, login_password;

	private PushAgent mPushAgent;
	SharedPreferences sp;
	/**
	 * Holds only the request currently being prepared. Each init* method replaces it with a new
	 * task, so execute must follow the matching init call or the wrong endpoint runs.
	 */
	private NetAsynTask asynTask;
	private ProgressDialog loginDialog;
	/**
	 * Kept so that a second IM login can abort a request that is still pending.
	 */
	private AbortableFuture<LoginInfo> loginRequest;

	/**
	 * Order matters here: privacyAgreed is read before findViews, which uses it to show or hide
	 * the overlay; the dialog is built before any login() call; the views exist before the saved
	 * values are written into them.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		setContentView(R.layout.activity_login);
		ButterKnife.bind(this);
		mPushAgent = PushAgent.getInstance(this);
		sp = getSharedPreferences("userInfo", MODE_PRIVATE);
		String userPhone = sp.getString("userPhone", "");
		String password = sp.getString("password", "");
		// Taken from preferences only here, so consent given later in this session leaves the
		// field false until the activity is created again.
		privacyAgreed = sp.getBoolean("showPro_gfp", false);
		device_token = mPushAgent.getRegistrationId();
		initLoginDialog();
		findViews();
		// Prefixing with an empty string means a stored value always becomes plain text; a first
		// run shows empty fields, because both defaults are "".
		login_username.setText("" + userPhone);
		login_password.setText("" + password);
		setListener();
		// 已登录且已同意隐私协议时自动登录
		if (sp.getBoolean(YzConstant.LOGIN_AUTO, false) && privacyAgreed) {
			login();
		}
	}

	private void initLoginDialog() {
		// Built once and reused for every attempt. The null checks in show and dismiss let either
		// run safely before it exists.
		if (loginDialog == null) {
			loginDialog = new ProgressDialog(this);
			loginDialog.setMessage(getResources().getString(R.string.please_wait));
			loginDialog.setCanceledOnTouchOutside(false);
		}
	}

	private void showLoginDialog() {
		if (loginDialog != null) {
			VdsAgent.showDialog(loginDialog);
		}
	}

	private void dismissLoginDialog() {
		// Checking isShowing lets several callbacks try to close the dialog without the calls
		// clashing.
		if (loginDialog != null && loginDialog.isShowing()) {
			loginDialog.dismiss();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clearing the static reference means spans clicked after destruction have no activity to
		// start from.
		instance = null;
	}

	private void findViews() {
		login_username = findViewById(R.id.login_username);
		login_password = findViewById(R.id.login_password);
		login_denglu = findViewById(R.id.login_denglu);
		login_wangjimima = findViewById(R.id.login_wangjimima);
		loginProRl = findViewById(R.id.login_pro_rl);
		login_register_account = findViewById(R.id.login_register_account);
		// Without consent the overlay covers the form, and its own click listener keeps taps from
		// reaching the views beneath.
		if (!privacyAgreed) {
			loginProRl.setVisibility(View.VISIBLE);
		} else {
			loginProRl.setVisibility(View.GONE);
		}
		setTextHighLightWithClick(loginProTv);
	}

	private void setListener() {
		LoginListener loginListener = new LoginListener();
		login_denglu.setOnClickListener(loginListener);
		login_wangjimima.setOnClickListener(loginListener);
		login_register_account.setOnClickListener(loginListener);
		loginProBt1.setOnClickListener(loginListener);
		loginProBt2.setOnClickListener(loginListener);
		// The overlay gets the shared listener too. Its id matches no case, so a tap on it only
		// passes the network check and does nothing else.
		loginProRl.setOnClickListener(loginListener);
	}

	class LoginListener implements View.OnClickListener {

		@Override
		@SuppressLint("CommitPrefEdits")
		@Instrumented
		public void onClick(View v) {
			VdsAgent.onClick(this, v);
			// Every button sits behind the network check, including exit and consent; offline,
			// checkNetWork runs instead and no case is handled.
			if (!isOpenNetwork()) {
				checkNetWork();
			} else {
				switch (v.getId()) {
				case R.id.login_denglu: // 登录
					// Button登录
					login();
					break;
				case R.id.login_wangjimima: // 忘记密码
					Intent backPassIntent = new Intent(LoginActivity.this, BackPasswordActivity.class);
					startActivity(backPassIntent);
					break;
				case R.id.login_register_account: // 注册新账号
					Intent registerIntent = new Intent(LoginActivity.this, RegisterNewActivity_2.class);
					startActivity(registerIntent);
					break;
				case R.id.login_pro_bt1: // 退出
					System.exit(0);
					break;
				case R.id.login_pro_bt2:
					SharedPreferences.Editor editor = sp.edit();
					// Persists consent under the same key onCreate reads, so the overlay stays
					// hidden on later launches.
					editor.putBoolean("showPro_gfp", true); // 已经阅读隐私协议
					editor.commit();
					loginProRl.setVisibility(View.GONE);
					break;
				}
			}
		}
	}

	/**
	 * Builds the login request. Its callback either reports failure and closes the dialog, or
	 * saves the session and starts the parent-info step while the dialog stays up.
	 */
	@SuppressWarnings("deprecation")
	private void initTask() {
		asynTask = new NetAsynTask("login_ident", "https://www.service-host.example:8902/AppSvr/Login/", new NetAsynTask.NetTaskCallback() {

			@Override
			public void beforeTask() {
				showLoginDialog();
			}

			@Override
			public void afterTask(String result) {
				try {
					// A blank body counts as a server error. Any missing JSON key or parse failure
					// below throws into the catch, with the same toast and the dialog closed.
					if (StringUtils.isBlank(result)) {
						showToast(LoginActivity.this, getResources().getString(R.string.server_error1));
						dismissLoginDialog();
					} else {
						RespLoginPack login = new RespLoginPack();
						JSONObject dataJson = new JSONObject(result);
						int code = dataJson.getInt("code");
						// Code 1 is success, 24 and 26 both mean the phone is not registered, and
						// any other code is treated as a wrong username or password.
						if (code == 1) {
							userUuid = dataJson.getString("userUuid"); // 获取登录的UUID
							int videoLength = dataJson.getInt("videoLength");
							chatId = dataJson.getString("chatId");
							tokenIM = dataJson.getString("chatToken");
							htmlPage = dataJson.getString("htmlPage");
							messageBox = dataJson.getString("messageBox");
							boolean openTest = dataJson.getBoolean("openTest");
							int pAttBefore = dataJson.getInt("pAttBefore");
							int pAttAfter = dataJson.getInt("pAttAfter");
							login.setUserUuid(userUuid);

							// 判断是否更换登录账号，如果更换删除本地数据库
							deleteSql();
							YzConstant.userUuid = userUuid;
							// Re-fetched because the session values below have to go into the same
							// "userInfo" file that onCreate reads for auto-login.
							sp = getSharedPreferences("userInfo", MODE_PRIVATE);
							// 记录用户登陆成功信息
							SharedPreferences.Editor editor = sp.edit();
							editor.putString("userUuid", userUuid); // 用户UUID
							editor.putString("chatToken", tokenIM); // 网易云Token
							editor.putString("chat_Id", chatId); // 网易云账号
							editor.putInt("parBefore", pAttBefore);// 上课前可以进课堂时间
							editor.putInt("parAfter", pAttAfter);
							// This flag is what makes onCreate log in automatically next time.
							editor.putBoolean(YzConstant.LOGIN_AUTO, true); // 记录登录状态
                            // 记录openTest开关
                            editor.putBoolean("is_test", openTest);
                            // 记录视频时长
                            editor.putInt(YzConstant.VIDEOLENGTH, videoLength);
							editor.commit();
							// 获取家长信息
							Map<String, Object> parentMap = new HashMap<String, Object>();
							parentMap.put("clientType", "1");
							parentMap.put("userUuid", userUuid);
							// 获取家长信息
							initParentInfoTask();
							asynTask.execute(parentMap);
							// The IM login only starts when a chat token came back, and the rest
							// of the flow does not wait for it.
							if (StringUtils.isNotBlank(tokenIM)) {
								loginNIM();
							}
						} else if (code == 24 || code == 26) {
							showToast(LoginActivity.this, getResources().getString(R.string.phone_NotRegistered));
							dismissLoginDialog();
						} else {
							showToast(LoginActivity.this, getResources().getString(R.string.userORpass_error));
							dismissLoginDialog();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					showToast(LoginActivity.this, getResources().getString(R.string.server_error1));
					dismissLoginDialog();
				}
			}
		});
	}

	/**
	 * 判断是否更换登录账号，如果更换删除本地数据库
	 */
	private void deleteSql() {
		// Clears courseInfoTable whenever the phone differs from the one stored as oldUser. On the
		// first login oldUser defaults to "", so any valid phone differs and the table is cleared
		// once, then the new phone is stored.
		SharedPreferences.Editor editor = sp.edit();
		if (!userPhone.equals(sp.getString("oldUser", ""))) {
			DatabaseHelper dbHelper = new DatabaseHelper(LoginActivity.this);
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			db.delete("courseInfoTable", null, null);
			dbHelper.close();
			editor.putString("oldUser", userPhone);
			editor.commit();
		}
	}

	/**
	 * 登录
	 */
	public void login() {
		// Reads and trims both inputs, then saves them with the UPDATE flag before validating, so
		// the form values are kept even when checkData rejects them. Only valid input builds the
		// request map and runs a fresh login task.
		String versionName = Utils.getVersionName(this);
		String model = android.os.Build.DEVICE;
		String os = "Android " + android.os.Build.VERSION.RELEASE;
		// Stored in the field because deleteSql and the analytics call in the parent-info step
		// read it later.
		userPhone = login_username.getText().toString().trim();
		final String password = login_password.getText().toString().trim();
		// ******************************登录******************************
		sp = getSharedPreferences("userInfo", MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("userPhone", userPhone); // 将userphone存入
		editor.putString("password", password); // 将密码password存入shared
		editor.putInt(YzConstant.UPDATE, 1);
		editor.commit();
		// A false result has already shown a toast, so nothing more is needed in that case.
		if (checkData(userPhone, password)) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("userPhone", userPhone);
			map.put("password", password);
			map.put("clientType", "1");
			map.put("version", versionName);
			map.put("model", model);
			map.put("os", os);
			initTask();
			asynTask.execute(map);
		}
	}

	/**
	 * ************************************* 云信登录相关 *************************************
	 */
	private String tokenIM = "";

	/**
	 * 云信登录
	 */
	private void loginNIM() {
		// Aborts any earlier pending IM login so that only the newest request's callback saves
		// credentials.
		if (loginRequest != null) {
			loginRequest.abort();
		}
		// Uses the chatId and tokenIM saved by the login callback; it must run after they are set.
		loginRequest = NIMClient.getService(AuthService.class).login(new LoginInfo(chatId, tokenIM));
		loginRequest.setCallback(new RequestCallback<LoginInfo>() {
			@Override
			public void onSuccess(LoginInfo param) {
				// 登录成功
				Utils.Log.d(LOGMESSAGE, "网易云登录成功");
				// Credentials are saved only on success, so a failed or aborted attempt leaves the
				// stored account unchanged.
				AuthPreferences.saveUserAccount(chatId);
				AuthPreferences.saveUserToken(tokenIM);
			}

			@Override
			public void onFailed(int code) {
				// Codes 302 and 404 are reported as bad account or password and everything else as
				// a general failure. Both are printed only; the user sees nothing and navigation
				// carries on.
				if (code == 302 || code == 404) {
					System.out.println("网易云账号或密码错误,code=" + code);
				} else {
					System.out.println("网易云登录失败: " + code);
				}
			}

			@Override
			public void onException(Throwable exception) {
				System.out.println("网易云登录出错：" + exception.getMessage());
				exception.printStackTrace();
			}
		});
	}

	/**
	 * Builds the parent-info request. Its callback publishes the parsed parent and children, then
	 * either starts the org-setting request or picks the next screen itself.
	 */
	private void initParentInfoTask() {
		asynTask = new NetAsynTask("find_myteacher", "https://www.service-host.example:8902/AppSvr/ParentInfo/", new NetAsynTask.NetTaskCallback() {

			@Override
			public void beforeTask() {

			}

			@Override
			public void afterTask(String result) {
				try {
					RespParentInfoPack parentInfo = new RespParentInfoPack();
					// There is no blank check, so an empty or unparsable body throws, reaches the
					// catch and shows the server-error toast.
					JSONObject data = new JSONObject(result);
					int code = data.getInt("code");
					if (code == 1) {
						String name = data.getString("name");
						int sex = data.getInt("sex");
						String iconKey = data.getString("iconKey");
						String iconURL = data.getString("iconURL");
						String phone = data.getString("phone");
						String email = data.getString("email");
						List<Integer> orgIds = new ArrayList<Integer>();
						JSONArray orgList = data.getJSONArray("orgList");
						// Every entry of orgList must be an integer; if one is not, getInt throws
						// and the whole response is treated as a server error.
						for (int i = 0; i < orgList.length(); i++) {
							orgIds.add(orgList.getInt(i));
						}
						ArrayList<ChildrenInfo> childInfoList = new ArrayList<ChildrenInfo>();
						JSONArray childArray = data.getJSONArray("childrenInfo");
						// Each child must carry all nine keys, or the whole response fails through
						// the catch.
						for (int i = 0; i < childArray.length(); i++) {
							JSONObject child = childArray.getJSONObject(i);
							String uuid = child.getString("uuid");
							String childName = child.getString("name");
							String childiconKey = child.getString("iconKey");
							String childiconURL = child.getString("iconURL");
							String childbirthday = child.getString("birthday");
							int childsex = child.getInt("sex");
							String card = child.getString("card");
							String school = child.getString("school");
							String description = child.getString("description");
							ChildrenInfo childInfo = new ChildrenInfo();
							childInfo.setUuid(uuid);
							childInfo.setName(childName);
							childInfo.setIconKey(childiconKey);
							childInfo.setIconURL(childiconURL);
							childInfo.setBirthday(childbirthday);
							childInfo.setSex(childsex);
							childInfo.setCard(card);
							childInfo.setSchool(school);
							childInfo.setDescription(description);
							childInfoList.add(childInfo);
						}
						parentInfo.setName(name);
						parentInfo.setIconKey(iconKey);
						parentInfo.setIconURL(iconURL);
						parentInfo.setSex(sex);
						parentInfo.setPhone(phone);
						parentInfo.setEmail(email);
						parentInfo.setOrgList(orgIds);
						parentInfo.setChildrenInfo(childInfoList);
						// The parsed parent object is shared through the static YzConstant field
						// so other screens can read it.
						YzConstant.respParentInfoPack = parentInfo;
						SharedPreferences.Editor editor = sp.edit();
						editor.putString("parent_name", name);
						editor.commit();

						// 跳转主页
						GrowingIO growIO = GrowingIO.getInstance();
						growIO.setCS1("user_id", userPhone);
						// Any organisation hands routing to the org-setting request, which also
						// stores the feature flag. Without one, routing happens here and no flag
						// is written.
						if (orgIds.size() > 0) {
							Map<String, Object> orgMap = new HashMap<String, Object>();
							orgMap.put("userUuid", userUuid);
							initOrgSetting(childInfoList);
							asynTask.execute(orgMap);
						} else if (childInfoList.size() == 0) {
							Intent intent = new Intent(LoginActivity.this, BindingChildActivity.class);
							Bundle bundle = new Bundle();
							bundle.putInt("activity_state", 2);
							intent.putExtras(bundle);
							startActivity(intent);
						} else {
							// Both prompt fields blank goes straight to the main screen. A message
							// shows a dialog whose confirm button opens htmlPage if there is one,
							// or else the main screen.
							if (StringUtils.isBlank(htmlPage) && StringUtils.isBlank(messageBox)) {
								Intent intent = new Intent(LoginActivity.this, MainActivity.class);
								startActivity(intent);
								finishActivity();
							} else {
								if (StringUtils.isNotBlank(messageBox)) {
									AlertDialog.Builder builder = new AlertDialog.Builder(LoginActivity.this);
									builder.setTitle(LoginActivity.this.getResources().getString(R.string.prompt1))
											.setMessage(messageBox)
											.setNegativeButton(getResources().getString(R.string.confirm),
													new DialogInterface.OnClickListener() {
														@Override
														@Instrumented
														public void onClick(DialogInterface dialog, int which) {
															VdsAgent.onClick(this, dialog, which);
															if (StringUtils.isNotBlank(htmlPage)) {
																Intent intent = new Intent(LoginActivity.this,
																		LoginPromptAct.class);
																intent.putExtra("htmlPage", htmlPage);
																startActivity(intent);
															} else {
																Intent intent = new Intent(LoginActivity.this,
																		MainActivity.class);
																startActivity(intent);
															}
															dialog.dismiss();
															finishActivity();
														}
													});
									VdsAgent.showDialog(builder.create());
								} else {
									// Reaching this branch means messageBox is blank and at least
									// one field is not, so htmlPage is always non-blank here.
									if (StringUtils.isNotBlank(htmlPage)) {
										Intent intent = new Intent(LoginActivity.this, LoginPromptAct.class);
										intent.putExtra("htmlPage", htmlPage);
										startActivity(intent);
										finishActivity();
									} // 退出当前登录界面
								}
							}
						}
					} else {
						showToast(LoginActivity.this, getResources().getString(R.string.server_error1));
					}
				} catch (Exception e) {
					e.printStackTrace();
					showToast(LoginActivity.this, getResources().getString(R.string.server_error1));
				} finally {
					// Runs on every outcome, closing the dialog opened at login; by then any
					// org-setting request has already been started.
					dismissLoginDialog();
				}
			}
		});
	}

	/**
	 * The children list is passed in because routing here repeats the parent-info rules once the
	 * feature flag has been stored.
	 */
	private void initOrgSetting(final List<ChildrenInfo> childrenInfos) {
		asynTask = new NetAsynTask("getOrgSettingNew", "https://www.service-host.example:443/app/set/getSetListByOrgId", new NetAsynTask.NetTaskCallback() {

			@Override
			public void beforeTask() {

			}

			@Override
			public void afterTask(String result) {
				// A blank body shows a toast and goes nowhere, so the user stays on the login
				// screen.
				if (StringUtils.isBlank(result)) {
					Utils.toast(LoginActivity.this, getResources().getString(R.string.server_error1));
				} else {
					try {
						Gson gson = new Gson();
						ResUserSetting setting = gson.fromJson(result, ResUserSetting.class);
						if (setting.isSuccess()) {
							List<ResCloudClassInfo> settingList = setting.getData();
							boolean isShowClass = false;
							if (settingList != null && settingList.size() > 0) {
								for (int i = 0; i < settingList.size(); i++) {
									// Only the character at index 5 of each features string
									// counts. For example, "000001" sets the flag on the first
									// match; a string shorter than six characters throws, and that
									// exception is only printed.
									if (settingList.get(i).getFeatures().substring(5, 6).equals("1")) {
										isShowClass = true;
										break;
									}
								}
							}
							// Written as false when the list is empty, null or has no match, so an
							// earlier true value is replaced.
							sp.edit().putBoolean("parent_features", isShowClass).commit();
							if (childrenInfos.size() == 0) {
								Intent intent = new Intent(LoginActivity.this, BindingChildActivity.class);
								Bundle bundle = new Bundle();
								bundle.putInt("activity_state", 2);
								intent.putExtras(bundle);
								startActivity(intent);
							} else {
								if (StringUtils.isBlank(htmlPage) && StringUtils.isBlank(messageBox)) {
									Intent intent = new Intent(LoginActivity.this, MainActivity.class);
									startActivity(intent);
									finishActivity();
								} else {
									if (StringUtils.isNotBlank(messageBox)) {
										AlertDialog.Builder builder = new AlertDialog.Builder(LoginActivity.this);
										builder.setTitle(LoginActivity.this.getResources().getString(R.string.prompt1))
												.setMessage(messageBox)
												.setNegativeButton(getResources().getString(R.string.confirm),
														new DialogInterface.OnClickListener() {
															@Override
															@Instrumented
															public void onClick(DialogInterface dialog, int which) {
																VdsAgent.onClick(this, dialog, which);
																if (StringUtils.isNotBlank(htmlPage)) {
																	Intent intent = new Intent(LoginActivity.this,
																			LoginPromptAct.class);
																	intent.putExtra("htmlPage", htmlPage);
																	startActivity(intent);
																} else {
																	Intent intent = new Intent(LoginActivity.this,
																			MainActivity.class);
																	startActivity(intent);
																}
																dialog.dismiss();
																finishActivity();
															}
														});
										VdsAgent.showDialog(builder.create());
									} else {
										if (StringUtils.isNotBlank(htmlPage)) {
											Intent intent = new Intent(LoginActivity.this, LoginPromptAct.class);
											intent.putExtra("htmlPage", htmlPage);
											startActivity(intent);
											finishActivity();
										} // 退出当前登录界面
									}
								}
							}
						} else {
							// A failed setting response shows the server's own message and does
							// not navigate.
							Utils.toast(LoginActivity.this, setting.getMessage());
						}
					} catch (Exception e) {
						// Parse or routing failures are only printed, with no toast, and the user
						// stays on this screen.
						e.printStackTrace();
					}
				}
			}
		});
	}

	/**
	 * 设置字体变色
	 * @param tv
	 */
	public void setTextHighLightWithClick(TextView tv) {

		// The two spans below use fixed character offsets into this text, so any edit to the
		// wording moves which characters respond to taps.
		String text = "示例学员非常重视您的隐私和个人信息保护，请您在使用前务必仔细阅读并充分理解《用户协议》及《隐私政策》，您同意后方可使用示例学员的全部功能，否则无法使用示例学员的各项功能和服务。";

		SpannableString spannableString = new SpannableString(text);

		spannableString.setSpan(new MyClickSpan(this, Color.parseColor("#FF9600"), false) {
			@Override
			@Instrumented
			public void onClick(View widget) {
				VdsAgent.onClick(this, widget);
				super.onClick(widget);
				Intent intent = new Intent(instance,UserAgreementActivity.class);
				startActivity(intent);
			}
		}, 37, 43, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		spannableString.setSpan(new MyClickSpan(this, Color.parseColor("#FF9600"), false) {
			@Override
			@Instrumented
			public void onClick(View widget) {
				VdsAgent.onClick(this, widget);
				super.onClick(widget);
				Intent intent = new Intent(instance,UserPrivacyAct.class);
				startActivity(intent);
			}
		}, 44, 50, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

		// ClickableSpan only receives taps once a LinkMovementMethod is set; the transparent
		// highlight hides the tap background.
		tv.setMovementMethod(LinkMovementMethod.getInstance());
		tv.setHintTextColor(Color.TRANSPARENT);
		tv.setHighlightColor(Color.TRANSPARENT);
		tv.setText(spannableString);

	}

	/**
	 * Draws its text in the given colour, with or without underline. Its own onClick only reports
	 * the tap, so subclasses call super and then act.
	 */
	public static class MyClickSpan extends ClickableSpan {

		private Context context;
		private int color;
		private boolean isUnderline;

		public MyClickSpan(Context ctx, int color, boolean isUnderline) {
			this.context = ctx;
			this.color = color;
			this.isUnderline = isUnderline;
		}

		@Override
		@Instrumented
		public void onClick(View widget) {
			VdsAgent.onClick(this, widget);
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			// Overrides the default link colour and underline the framework would otherwise apply
			// to clickable text.
			ds.setColor(color);
			ds.setUnderlineText(isUnderline);
		}
	}
	private String userPhone = null;
	private String userUuid = "";
	private boolean privacyAgreed = false;

	/**
	 * Checks run in order and stop at the first failure, which gets its own toast: blank phone,
	 * bad mobile format, blank password, then a length outside what validateLength allows for 6
	 * and 20. For example, an empty phone shows input_username and returns false.
	 */
	private boolean checkData(String userPhone, String password) {
		boolean wellFormed = false;
		// 检验手机号码和密码格式
		if (StringUtils.isBlank(userPhone)) {
			showToast(this, getResources().getString(R.string.input_username));
		} else if (!StringUtils.isMobile(userPhone)) {
			showToast(this, getResources().getString(R.string.phone_wrongful));
		} else if (StringUtils.isBlank(password)) {
			showToast(this, getResources().getString(R.string.input_password));
		} else if (!StringUtils.validateLength(password, 6, 20)) {
			showToast(this, getResources().getString(R.string.pass_prompt));
		} else {
			wellFormed = true;
		}
		return wellFormed;
	}
}
