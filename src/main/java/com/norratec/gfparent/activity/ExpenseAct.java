/*
 * Shows a child's account records and points for each organization the child belongs to, and lets
 * the parent close an unpaid live-course order. onCreate reads the child from the intent and the
 * user id from preferences, then requests the organization list. That callback fills orgList and
 * posts message 2, and the handler selects the first organization and requests its balance. The
 * balance callback parses the reply with Gson into mBalance and posts message 3, which fills the
 * header and the record list. Every request first rebuilds the shared asynTask field and then
 * executes it, and network callbacks hand results to the UI through handler message codes 0 to 4.
 */
package com.norratec.gfparent.activity;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.IdRes;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.norratec.gfparent.R;
import com.norratec.gfparent.base.BaseActivity;
import com.norratec.gfparent.entity.BalanceDataEntity;
import com.norratec.gfparent.entity.BalanceEntity;
import com.norratec.gfparent.entity.BalanceReqEntity;
import com.norratec.gfparent.entity.ChildrenInfo;
import com.norratec.gfparent.entity.OrgInfo;
import com.norratec.gfparent.entity.PointDateilEntity;
import com.norratec.gfparent.entity.PurchChangeHistory;
import com.norratec.gfparent.entity.PurchRecordBean;
import com.norratec.gfparent.entity.ShoppingCourse;
import com.norratec.gfparent.utils.DateUtil;
import com.norratec.gfparent.utils.NetAsynTask;
import com.norratec.gfparent.utils.NetAsynTask.NetTaskCallback;
import com.norratec.gfparent.utils.StringUtils;
import com.norratec.gfparent.utils.Utils;
import com.norratec.gfparent.utils.YzApplication;
import com.norratec.gfparent.utils.YzConstant;
import com.norratec.gfparent.widget.MyListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnClickListener so that the back button, the title text and the organization overlay
 * all route their clicks to the single onClick switch below.
 */
public class ExpenseAct extends BaseActivity implements
		OnClickListener
{
	
	protected static final String TAG = "ExpenseActivity";
	private Button backButton;
	private TextView mTitleTv;
	private ImageView titleIv;
	private MyListView expenseListView;
	/**
	 * Holds only the most recent request. Each init*Task method replaces it, and each caller must
	 * call that builder before execute, or it would run a stale or already-executed task.
	 */
	private NetAsynTask asynTask;
	private String uuid;
	private String userUuid;
	private LinearLayout expense_data_layout;
	private RelativeLayout empty_data_layout;
	private ImageView expense_bottom1;
	private ImageView expense_bottom2;
	private LinearLayout expense_headLL;
	private LinearLayout expense_headLL1;
	private TextView expense_tv1;
	private TextView expense_tv2;
	private TextView expense_tv3;
	SharedPreferences sp;//用户信息 SharedPreferences
	/**
	 * Filled by the purchase-record and live-course callbacks and emptied in onResume. It is
	 * separate from the balance records the list adapter shows.
	 */
	private List<PurchRecordBean> purchRecords;

	/**
	 * Page size sent as index_count, with begin sent as index_begin, in the paged purchase-record
	 * request built by initData.
	 */
	private static final int COUNT = 10;
	private int begin = 0;//分页起始
	private Map<String, Object> params;
	
	/**
	 * Network callbacks post message codes here so the views are changed in one place. Code 0
	 * shows the empty state, 1 reloads the balance of the selected organization, 2 handles a
	 * loaded organization list, 3 shows a parsed balance and 4 shows parsed points.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// Posted when the purchase or live-course list comes back empty. It swaps the data
				// layout for the empty-state layout.
				empty_data_layout.setVisibility(View.VISIBLE);
				expense_data_layout.setVisibility(View.GONE);
				break;
				
			case 1://初始化账户明细
				// Posted after a close-order reply, so the list shows the order's new state. It
				// indexes orgList with tempPosition, so an organization must already have been
				// selected.
				initBalanceData(orgList.get(tempPosition).getId());
				break;
			
			case 2: //机构数据
				// With no organizations the user only gets a toast. No balance request is made,
				// and tempPosition keeps its earlier value, initially -1.
				if(orgList.size() > 0){
					// The first organization becomes the default selection. Tab switches,
					// close-order reloads and the header check in case 3 all read orgList at this
					// index.
					tempPosition = 0;
					mTitleTv.setText("账户明细-"+orgList.get(0).getName());
					
					// The adapter is created on the first response. Later responses append to the
					// same orgList, so a notify is enough.
					if(mOrgListAdapter == null){
						mOrgListAdapter = new OrgListAdapter();
						select_orgLv.setAdapter(mOrgListAdapter);
					}else{
						mOrgListAdapter.notifyDataSetChanged();
					}
					
					initBalanceData(orgList.get(0).getId());
				}else{
					Utils.toast(ExpenseAct.this, "没有机构信息!");
				}
				
				break;
			
			case 3://账户明细
				// mBalance is null when the reply failed or the parse threw. It is also null when
				// the reply's data was null, and then the data layout is hidden.
				if(mBalance != null){
					// The balance header is shown only for organizations whose isBalance flag is
					// set. The gift row is shown only when the gift balance is above zero.
					if(orgList.get(tempPosition).isBalance()){
						expense_tv1.setText(""+mBalance.getBalance());
						expense_tv2.setText(""+mBalance.getRechargeBalance());
						expense_headLL1.setVisibility(View.GONE);
						if(mBalance.getGiftBalance() > 0){
							expense_tv3.setText(""+mBalance.getGiftBalance());
							expense_headLL1.setVisibility(View.VISIBLE);
					    }
						expense_headLL.setVisibility(View.VISIBLE);
					}else{
						expense_headLL.setVisibility(View.GONE);
					}
					
					
					// The adapter's list reference is swapped for the newest reply's records
					// before notifying. Otherwise it would keep drawing the list it was built
					// with.
					mBalanceDataList = mBalance.getAccountDetailRecords();
					if (adapter != null){
						adapter.mList = mBalanceDataList;
						adapter.notifyDataSetChanged();
					}else{
						adapter = new ExpenseListViewAdapter(mBalanceDataList);
						expenseListView.setAdapter(adapter);
					}
					
					expense_data_layout.setVisibility(View.VISIBLE);
				}else{
					expense_data_layout.setVisibility(View.GONE);
				}
				// The balance task opens the progress dialog in beforeTask but leaves its success
				// path open, so the dialog is closed here once the views are filled.
				dismissDialog();
				break;

			case 4: //积分
				// The point adapter is rebuilt on every message 4 from the shared pointList. After
				// a failed reply totalPoint is 0 and the list is empty.
				expense_point_tv.setText(""+totalPoint);
				pointAdapter = new ExpensePointListAdapter(pointList);
				plv_expense_point.setAdapter(pointAdapter);
				if(pointList.size() > 0){
					
				}
				
				break;
			default:
				break;
			}
		};
	};
	
	private ChildrenInfo child;
	private RelativeLayout select_orgRl;  //  所选机构背景
	private ListView select_orgLv;   //   所选机构列表
	/**
	 * Appended to by the organization callback and read by the organization adapter and by every
	 * per-organization request.
	 */
	private List<OrgInfo> orgList = new ArrayList<OrgInfo>();
	private OrgListAdapter mOrgListAdapter;   //   机构数据适配器
	/**
	 * Set to null before each balance parse, so that message 3 can tell a usable reply from a
	 * failed one.
	 */
	private BalanceEntity mBalance = null;
	private ChildrenInfo childInfo;
	/**
	 * -1 means no organization has been picked yet. The tab listener checks for >= 0 before it
	 * indexes orgList.
	 */
	private int tempPosition = -1;  //临时点击条目
	/**
	 * Starts empty so that the balance failure path can attach an adapter with no rows.
	 */
	private List<BalanceDataEntity> mBalanceDataList = new ArrayList<BalanceDataEntity>();
	private ExpenseListViewAdapter adapter;
	private RadioGroup expense_group;
	private RadioButton expense_rb1;
	private RadioButton expense_rb2;
	private LinearLayout expense_point_layout;  //积分布局
	private TextView expense_point_tv;
	private MyListView plv_expense_point;
	/**
	 * Total points from the last successful point reply. It is reset to 0 when the server reports
	 * failure.
	 */
	private int totalPoint = 0;
	/**
	 * This single list instance is cleared and refilled by the point callback and handed to each
	 * new point adapter.
	 */
	private List<PointDateilEntity> pointList = new ArrayList<PointDateilEntity>();
	private ExpensePointListAdapter pointAdapter;
	/**
	 * The inflated root view. It is kept so the close-order popup can anchor to it in
	 * showAtLocation.
	 */
	private View pointView;
	
	/**
	 * The close-order popup. It is built once in onCreate, shown by displayPOP and hidden by
	 * clearPop.
	 */
	private PopupWindow clearOrderPop = null;
	private RelativeLayout clear_orderRL;
	private TextView clear_confirmTv;
	private RadioButton clear_button1;
	private RadioButton clear_button2;
	private RadioButton clear_button3;
	private RadioButton clear_button4;
	private EditText clear_inputEt;
	/**
	 * Taken from the checked option's label, or from the typed text for the fourth option. If no
	 * option is checked it keeps the previous value.
	 */
	private String closeReason;
	private RadioGroup clear_groupRG;
	/**
	 * Set by a row's cancel control just before the popup opens, and read when the close is
	 * confirmed.
	 */
	private String clearOrderId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The view is inflated by hand instead of by layout id so its reference can be stored in
		// pointView.
		pointView = View.inflate(this, R.layout.act_expense, null);
		setContentView(pointView);
		// Every balance, point and organization request sends this child's uuid, so the activity
		// needs the "child" extra to be present.
		childInfo = (ChildrenInfo) getIntent().getSerializableExtra("child");
		backButton = (Button) findViewById(R.id.backButton);
		mTitleTv = (TextView) findViewById(R.id.titleText);
		titleIv = (ImageView) findViewById(R.id.title_Iv);
		empty_data_layout = (RelativeLayout) findViewById(R.id.empty_data_layout);
		expense_data_layout = (LinearLayout) findViewById(R.id.expense_data_layout);
		expense_headLL = (LinearLayout) findViewById(R.id.expense_headLL);
		expenseListView = (MyListView) findViewById(R.id.plv_expense_container);
		
		select_orgLv = (ListView) findViewById(R.id.select_orgLv);
		expense_tv3 = (TextView) findViewById(R.id.expense_tv3);
		expense_tv2 = (TextView) findViewById(R.id.expense_tv2);
		expense_tv1 = (TextView) findViewById(R.id.expense_tv1);
		select_orgRl = (RelativeLayout) findViewById(R.id.select_orgRl);
		expense_headLL1 = (LinearLayout) findViewById(R.id.expense_headLL1);
		expense_group = (RadioGroup) findViewById(R.id.expense_group);
		expense_rb1 = (RadioButton) findViewById(R.id.expense_rb1);
		expense_rb2 = (RadioButton) findViewById(R.id.expense_rb2);
		expense_bottom1 = (ImageView) findViewById(R.id.expense_bottom1);
		expense_bottom2 = (ImageView) findViewById(R.id.expense_bottom2);
		expense_point_layout = (LinearLayout) findViewById(R.id.expense_point_layout);
		expense_point_tv = (TextView) findViewById(R.id.expense_point_tv);
		plv_expense_point = (MyListView) findViewById(R.id.plv_expense_point);
		mTitleTv.setText("");
		backButton.setVisibility(View.VISIBLE);
		titleIv.setVisibility(View.VISIBLE);
		purchRecords = new ArrayList<PurchRecordBean>();
		//实例化一个sp对象
		sp = getSharedPreferences("userInfo", MODE_PRIVATE);
		// Defaults to an empty string when no user id has been stored.
		userUuid = sp.getString("userUuid", "");
		
		// The organization request runs asynchronously. Its handler message may arrive after the
		// listeners below are attached.
		initOrgData();
		setListener();
		
		
		clearOrderPop = new PopupWindow(this);
		View clearView = getLayoutInflater().inflate(R.layout.video_clear_order, null);
		clear_orderRL = (RelativeLayout) clearView.findViewById(R.id.clear_orderRL);
		clear_confirmTv = (TextView) clearView.findViewById(R.id.clear_confirmTv);
		clear_button1 = (RadioButton) clearView.findViewById(R.id.clear_button1);
		clear_button2 = (RadioButton) clearView.findViewById(R.id.clear_button2);
		clear_button3 = (RadioButton) clearView.findViewById(R.id.clear_button3);
		clear_button4 = (RadioButton) clearView.findViewById(R.id.clear_button4);
		clear_inputEt = (EditText) clearView.findViewById(R.id.clear_inputEt);
		clear_groupRG = (RadioGroup) clearView.findViewById(R.id.clear_groupRG);
		
		clearOrderPop.setWidth(LayoutParams.MATCH_PARENT);
		clearOrderPop.setHeight(LayoutParams.WRAP_CONTENT);
		// Setting a background drawable together with focusable and outside-touchable lets touches
		// outside the popup dismiss it, which PopupWindow does not reliably do without a
		// background.
		clearOrderPop.setBackgroundDrawable(new BitmapDrawable());
		clearOrderPop.setFocusable(true);
		clearOrderPop.setOutsideTouchable(true);
		clearOrderPop.setContentView(clearView);
		
		clear_confirmTv.setOnClickListener(new OnClickListener() {	
			@Override
			public void onClick(View v) {
				// The first checked option wins. For the fourth option the typed text is trimmed
				// and falls back to a default label when blank, so input of "  " becomes "" and
				// then the default.
				if(clear_button1.isChecked()){
					closeReason = clear_button1.getText().toString();
				}else if(clear_button2.isChecked()){
					closeReason = clear_button2.getText().toString();
				}else if(clear_button3.isChecked()){
					closeReason = clear_button3.getText().toString();
				}else if(clear_button4.isChecked()){
					closeReason = clear_inputEt.getText().toString().trim();
					if(StringUtils.isBlank(closeReason)){
						closeReason = "其他";
					}
				}
				// A close request is sent only when a row supplied an order id. The popup is
				// dismissed either way.
				if(StringUtils.isNotBlank(clearOrderId)){
					Map<String, Object> clearMap = new HashMap<String, Object>();
					clearMap.put("order_id", clearOrderId);
					clearMap.put("closeReason", closeReason);
					// This must come before execute, because it is what replaces asynTask with the
					// close-order task.
					clearOrderTask();
					asynTask.execute(clearMap);
				}

				clearPop();
			}
		});
		
		// Only the fourth option shows the free-text field. The first three hide it again.
		clear_groupRG.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
				switch (checkedId) {
				case R.id.clear_button1:
					clear_inputEt.setVisibility(View.GONE);
					break;
				case R.id.clear_button2:
					clear_inputEt.setVisibility(View.GONE);
					break;
				case R.id.clear_button3:
					clear_inputEt.setVisibility(View.GONE);
					break;
				case R.id.clear_button4:
					clear_inputEt.setVisibility(View.VISIBLE);
					break;

				default:
					break;
				}
			}
		});
		
		// Tapping the popup's root layout closes it without sending anything.
		clear_orderRL.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				clearPop();
			}
		});
		
		// The first button is the balance tab and the second is the points tab. Each switch swaps
		// the two layouts and, once an organization is selected, re-requests that tab's data and
		// retitles the screen.
		expense_group.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
				switch (checkedId) {
				case R.id.expense_rb1:
					expense_bottom1.setImageResource(R.drawable.work_edit_table_selected);
					expense_bottom2.setImageResource(R.drawable.work_edit_table_unselected);
					if(tempPosition >= 0){
						mTitleTv.setText("账户明细-"+orgList.get(tempPosition).getName());
						initBalanceData(orgList.get(tempPosition).getId());
					}
					expense_data_layout.setVisibility(View.VISIBLE);
					expense_point_layout.setVisibility(View.GONE);
					break;
				case R.id.expense_rb2:
					expense_bottom1.setImageResource(R.drawable.work_edit_table_unselected);
					expense_bottom2.setImageResource(R.drawable.work_edit_table_selected);
					if(tempPosition >= 0){
						mTitleTv.setText("积分明细-"+orgList.get(tempPosition).getName());
						initPointData(orgList.get(tempPosition).getId());
					}
					
					expense_data_layout.setVisibility(View.GONE);
					expense_point_layout.setVisibility(View.VISIBLE);
					break;

				default:
					break;
				}
			}
		});

	}

	/**
	 * Wires the title, back button and overlay to onClick. Picking an organization in the overlay
	 * list reloads whichever tab is currently checked.
	 */
	private void setListener(){
		backButton.setOnClickListener(this);
		mTitleTv.setOnClickListener(this);
		select_orgRl.setOnClickListener(this);
		select_orgLv.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The chosen index becomes the shared selection, which later reloads and the
				// handler also read.
				tempPosition = position;
				select_orgRl.setVisibility(View.GONE);
				if(expense_rb1.isChecked()){
					initBalanceData(orgList.get(tempPosition).getId());
					mTitleTv.setText("账户明细-"+orgList.get(tempPosition).getName());
				}else if(expense_rb2.isChecked()){
					initPointData(orgList.get(tempPosition).getId());
					mTitleTv.setText("积分明细-"+orgList.get(tempPosition).getName());
				}
				
			}
		});

	}

	/**
	 * Resets the popup to the first option with the text field hidden, so a previous choice never
	 * carries over. It then plays the enter animation and shows the popup at the bottom of the
	 * root view.
	 */
	private void displayPOP(){
		clear_button1.setChecked(true);
		clear_inputEt.setVisibility(View.GONE);
		clear_orderRL.startAnimation(AnimationUtils.loadAnimation(this, R.anim.activity_translate_in));
		clearOrderPop.showAtLocation(pointView,Gravity.BOTTOM, 0, 0);
	}
	/**
	 * Dismisses the popup and then plays the exit animation on its content layout.
	 */
	private void clearPop(){
		clearOrderPop.dismiss();
		clear_orderRL.startAnimation(AnimationUtils.loadAnimation(this, R.anim.activity_translate_out));
	}
	
	
	/**
	 * Builds the close-order request. A non-blank reply shows the server message and posts message
	 * 1 so the balance list reloads. Parse errors are only logged, and the dialog is always closed
	 * in finally.
	 */
	private void clearOrderTask(){
		asynTask = new NetAsynTask("clear_order_ident", 
				"https://www.school-app.example:443/app/shopCourse/closeTrade",
				new NetTaskCallback() {
					@Override
					public void beforeTask() {
						showDialog();
					}

					@Override
					public void afterTask(String doPostResult) {
						if (!StringUtils.isBlank(doPostResult)) {
							try {
								JSONObject jsonObject = new JSONObject(doPostResult);
								// getString throws when "message" is missing. The catch then skips
								// the reload message, so the list is not refreshed.
								Utils.toast(ExpenseAct.this, jsonObject.getString("message"));
								handler.sendEmptyMessage(1);
							} catch (Exception e) {
								e.printStackTrace();
							}finally{
								dismissDialog();
							}
						} else {
							Utils.toast(ExpenseAct.this,"服务器出错，请稍等！");
							dismissDialog();
						}
					}
				});
	}
	
	/**
	 * Requests point records for the child at the given organization. The point task must be built
	 * before execute.
	 */
	private void initPointData(int orgId){
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("uuid", childInfo.getUuid());
		map.put("orgId", orgId);
		initPointTask();
		asynTask.execute(map);
	}
	
	/**
	 * Builds the point request. The reply is expected to hold a success flag, and on success a
	 * data object with totalPoint and a flows array.
	 */
	private void initPointTask(){
		asynTask = new NetAsynTask("balance_ident", 
				"https://www.school-app.example:443/app/parent/pointDetail",
				new NetTaskCallback() {
					@Override
					public void beforeTask() {
						showDialog();
					}

					@Override
					public void afterTask(String doPostResult) {
						// There is no blank check. An empty or non-JSON reply throws before the
						// list is cleared, so message 4 redraws the previous points.
						try {
							JSONObject dataJson = new JSONObject(doPostResult);
							boolean success = dataJson.getBoolean("success");
							// The list is cleared in place because the point adapter holds this
							// same instance.
							if(pointList.size() > 0){
								pointList.clear();
							}
							if(success){
								JSONObject data = dataJson.getJSONObject("data");
								totalPoint = data.getInt("totalPoint");
								JSONArray dataArr = data.getJSONArray("flows");
								// Each flow needs flowTypeStr, createTime, point and remark. A
								// missing key throws, which ends the loop, keeps the flows added
								// so far and still posts message 4 from the catch.
								for(int i=0;i<dataArr.length();i++){
									JSONObject dataObj = dataArr.getJSONObject(i);
									String flowTypeStr = dataObj.getString("flowTypeStr");
									long createTime = dataObj.getLong("createTime");
									int point = dataObj.getInt("point");
									String remark = dataObj.getString("remark");
									PointDateilEntity pointDetail = new PointDateilEntity();
									pointDetail.setFlowTypeStr(flowTypeStr);
									pointDetail.setCreateTime(createTime);
									pointDetail.setPoint(point);
									pointDetail.setRemark(remark);
									pointList.add(pointDetail);
								}
								handler.sendEmptyMessage(4);
							}else{
								// On a server-reported failure the total drops to 0 and the
								// already-cleared list stays empty before the message is shown.
								totalPoint = 0;
								handler.sendEmptyMessage(4);
								Utils.toast(ExpenseAct.this, dataJson.getString("message"));
							}
							
						} catch (Exception e) {
							e.printStackTrace();
							handler.sendEmptyMessage(4);
						}finally{
							dismissDialog();
						}
					}
				});
	}

	/**
	 * Requests the child's organizations with client type "1", the stored user id and the child
	 * uuid.
	 */
	private void initOrgData(){
		Map<String, Object> orgMap = new HashMap<String, Object>();
		orgMap.put("clientType", "1");
		orgMap.put("userUuid", userUuid);
		orgMap.put("uuid", childInfo.getUuid());
		initOrgTask();
		asynTask.execute(orgMap);
	}
	
	/**
	 * Builds the organization request. It shows no dialog. Only a reply whose code is 1 is used,
	 * and any other code or a blank reply is ignored without a message.
	 */
	private void initOrgTask(){
		asynTask = new NetAsynTask("delete_child_ident", 
				"https://www.school-app.example:8902/AppSvr/StudentOrgs/",
				new NetTaskCallback() {

					@Override
					public void beforeTask() {
					}

					@Override
					public void afterTask(String doPostResult) {
						if (!StringUtils.isBlank(doPostResult)) {
							try {
								JSONObject dataJson = new JSONObject(doPostResult);
								int code = dataJson.getInt("code");
								if(code == 1){
									JSONArray array = dataJson.getJSONArray("orgsList");
									if(array != null ){
										if(array.length() > 0){
											// Each organization needs orgId, name and isBalance. A
											// missing key jumps to the catch, which skips message
											// 2, so the handler does not react to that reply.
											for(int i=0;i<array.length();i++){
												JSONObject org = array.getJSONObject(i);
												int id = org.getInt("orgId");
												String name = org.getString("name");
												boolean isBalance = org.getBoolean("isBalance");
												OrgInfo orgInfo = new OrgInfo();
												orgInfo.setId(id);
												orgInfo.setName(name);
												orgInfo.setBalance(isBalance);
												orgList.add(orgInfo);
											}
										}
									}
									// Posted even when the array is empty, so the handler can tell
									// the user there are no organizations.
									handler.sendEmptyMessage(2);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				});
	}
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.select_orgRl://隐藏布局
			select_orgRl.setVisibility(View.GONE);
			break;
		case R.id.backButton:
			finish();
			break;
		case R.id.titleText:
			// The title works as a toggle for the organization overlay. Tapping the overlay's
			// background also hides it.
			if (select_orgRl.getVisibility() == View.GONE) {
				select_orgRl.setVisibility(View.VISIBLE);
			} else {
				select_orgRl.setVisibility(View.GONE);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Builds the paged purchase-record request from the user id, an empty child uuid, the begin
	 * offset and the page size.
	 */
	private void initData() {
		params  = new HashMap<String, Object>();
		params.put("clientType", "1");
		params.put("userUuid", userUuid);
		params.put("uuid", "");
		params.put("index_begin", begin);
		params.put("index_count", COUNT);
		initPurchRecordTask();
		asynTask.execute(params);
	}
	
	//获取余额
	private void initBalanceData(int orgId){
		// Requests the account record for one organization. initBalanceTask must rebuild asynTask
		// before it is executed.
		Map<String, Object> balanceMap = new HashMap<String, Object>();
		balanceMap.put("uuid", childInfo.getUuid());
		balanceMap.put("orgId", orgId);
		initBalanceTask();
		asynTask.execute(balanceMap);
	}
	
	/**
	 * Builds the balance request. A blank reply gives a toast. Otherwise Gson parses a
	 * BalanceReqEntity, and success stores its data and posts message 3, which closes the dialog.
	 * A failure keeps the current rows, shows the server message and closes the dialog here.
	 */
	private void initBalanceTask(){
		asynTask = new NetAsynTask("balance_ident", 
				"https://www.school-app.example:443/app/parent/accountDetail",
				new NetTaskCallback() {
					@Override
					public void beforeTask() {
						showDialog();
					}

					@Override
					public void afterTask(String doPostResult) {
						if (StringUtils.isBlank(doPostResult)) {
							Utils.toast(ExpenseAct.this,"没有明细数据！");
							dismissDialog();
						} else {
							try {
								// Cleared first so that an exception or a failed reply never
								// leaves an older balance in place for message 3.
								mBalance = null;
								Gson gson = new Gson();
								BalanceReqEntity balanceReqEntity = gson.fromJson(doPostResult,BalanceReqEntity.class);
								if (balanceReqEntity.isSuccess() == true){
									mBalance = balanceReqEntity.getData();
									handler.sendEmptyMessage(3);
								}else{
									// On failure mBalanceDataList is unchanged, so the previous
									// organization's rows stay visible. On a first failure the
									// adapter is created so the list has one attached.
									if (adapter != null){
										adapter.notifyDataSetChanged();
									}else{
										adapter = new ExpenseListViewAdapter(mBalanceDataList);
										expenseListView.setAdapter(adapter);
									}
									
									Utils.toast(ExpenseAct.this, balanceReqEntity.getMessage());
									dismissDialog();
								}
							} catch (Exception ex) {
								ex.printStackTrace();
								Utils.toast(ExpenseAct.this, getResources().getString(R.string.server_error1));
								dismissDialog();
							}
						}
					}
				});
	}
	
	//初始化直播课数据
	private void initLiveCourseData(){
		// Requests the live-course orders for the stored user id. The course task is built first
		// so execute runs the new task.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("userUuid", userUuid);
		initCourseInfoTask();
		asynTask.execute(map);
	}
	
	/**
	 * Builds the live-course order request. A successful reply replaces purchRecords with its
	 * data, and a list with no orders posts message 0 to show the empty state. Server failures
	 * show the returned message, and the dialog is closed in finally.
	 */
	private void initCourseInfoTask(){
		asynTask = new NetAsynTask("get_buycourse_ident", 
				"https://www.school-app.example:443/app/shopCourse/getOrdersByPUid",
				new NetTaskCallback() {
					@Override
					public void beforeTask() {
						showDialog();
					}

					@Override
					public void afterTask(String doPostResult) {
						if (StringUtils.isBlank(doPostResult)) {
							Utils.toast(ExpenseAct.this,"获取直播课程服务器出错");
							dismissDialog();
						} else {
							try {
								Gson gson = new Gson();
								ShoppingCourse shoppingCourse = gson.fromJson(doPostResult,ShoppingCourse.class);
								if (shoppingCourse.isSuccess() == true)
								{
									purchRecords = shoppingCourse.getData();
									if (purchRecords.size() > 0)
									{
										adapter.notifyDataSetChanged();
									}
									else
									{
										handler.sendEmptyMessage(0);
									}
								}
								else
								{
									Utils.toast(ExpenseAct.this, shoppingCourse.getMessage());
								}
							} catch (Exception ex) {
								ex.printStackTrace();
							} finally {
								dismissDialog();
							}
						}
					}
				});
	}
	
	@Override
	public void onResume() {
		super.onResume();
		boolean is_pay = sp.getBoolean("is_pay_course", false);
		if(is_pay)
		{
			purchRecords.clear();//清除旧的直播课列表
			YzConstant.WX_APP_ID = "";
			// Skips the reload until the organization list has arrived, so orgList is not indexed
			// while it is empty.
			if (orgList != null && orgList.size()>0) {
				initBalanceData(orgList.get(tempPosition).getId());
			}
		}
	}

	/**
	 * Builds the paged purchase-record request. A reply with code 1 is parsed record by record,
	 * each with its nested history entries, and the records are appended to purchRecords.
	 */
	private void initPurchRecordTask(){
		asynTask = new NetAsynTask("Child_Purch_Record", 
				"https://www.school-app.example:8902/AppSvr/ChildPurchRecord/",
				new NetTaskCallback() {

					@Override
					public void beforeTask() {
						showDialog();
					}

					@Override
					public void afterTask(String doPostResult) {

						if (StringUtils.isBlank(doPostResult)) {
							Utils.toast(
									YzApplication.getApplication(),
									getResources().getString(
											R.string.server_error1));
							dismissDialog();
						} else {
							try {
								// 初始化解析JSONObject
								JSONObject jsonObject = new JSONObject(
										doPostResult);
								int code = jsonObject.getInt("code");
								// Any code other than 1 skips parsing and the adapter refresh, and
								// only closes the dialog.
								if (code == 1) {
									List<PurchRecordBean> newPurchRecords = new ArrayList<PurchRecordBean>();
									// 获取records对应的JSONArray
									JSONArray jsonArray = jsonObject
											.getJSONArray("records");
									if (jsonArray.length() > 0) {
										// 解析records中的每条记录，添加到list
										for (int i = 0; i < jsonArray.length(); i++) {
											JSONObject subject = jsonArray
													.getJSONObject(i);
											PurchRecordBean purchRecord = new PurchRecordBean();
											String student = subject
													.getString("student");
											String org = subject
													.getString("org");
											String course = subject
													.getString("course");
											String capacity = subject
													.getString("capacity");
											int cost = subject.getInt("cost");
											int thisHours = subject
													.getInt("thisHours");
											int totalHours = subject
													.getInt("totalHours");
											int time = subject.getInt("time");
											String remark = subject
													.getString("remark");
											JSONArray array = subject
													.getJSONArray("history");
											List<PurchChangeHistory> hisList = new ArrayList<PurchChangeHistory>();
											// The history array is parsed into PurchChangeHistory
											// items, each holding a message and an int createTime,
											// before the record's fields are set.
											for (int j = 0; j < array.length(); j++) {
												JSONObject hisJson = array
														.getJSONObject(j);
												PurchChangeHistory his = new PurchChangeHistory();
												String message = hisJson
														.getString("message");
												int createTime = hisJson
														.getInt("createTime");
												his.setMessage(message);
												his.setCreateTime(createTime);
												hisList.add(his);
											}
											purchRecord.setStudent(student);
											purchRecord.setOrg(org);
											purchRecord.setCourse(course);
											purchRecord.setCapacity(capacity);
											purchRecord.setCost(cost);
											purchRecord.setThisHours(thisHours);
											purchRecord.setTotalHours(totalHours);
											purchRecord.setTime(time);
											purchRecord.setRemark(remark);
											purchRecord.setHistory(hisList);
											newPurchRecords.add(purchRecord);
										}

										// The no-more-data toast applies only to later pages,
										// where begin is not 0. The first page never shows it.
										if (begin != 0 && newPurchRecords.size() == 0) {
											Toast.makeText(
													YzApplication
															.getApplication(),
													getResources()
															.getString(
																	R.string.not_data),
													Toast.LENGTH_SHORT).show();
										}

										// New records are appended rather than replacing the list,
										// so successive pages accumulate.
										purchRecords.addAll(newPurchRecords);
									}
									adapter.notifyDataSetChanged();
									// If the list is still empty after appending, message 0
									// switches to the empty-state layout.
									if(purchRecords.size() == 0){
										handler.sendEmptyMessage(0);
									}
								}

								dismissDialog();
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}

				});
	}
	
	/********************************* 内部类列表适配器 *********************************************/
	class OrgListAdapter extends BaseAdapter{

		/**
		 * Counts orgList directly, so appending organizations and calling notifyDataSetChanged is
		 * enough to show them.
		 */
		@Override
		public int getCount() {
			return orgList.size();
		}

		@Override
		public Object getItem(int position) {
			return orgList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Reuses recycled rows through the ViewHolder stored in the view tag, and only fills in
		 * the organization name.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if(convertView == null){
				holder = new ViewHolder();
				convertView = View.inflate(ExpenseAct.this, R.layout.act_expense_item, null);
				holder.expense_itemTv = (TextView) convertView.findViewById(R.id.expense_itemTv);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			
			OrgInfo orgInfo = orgList.get(position);
			holder.expense_itemTv.setText(orgInfo.getName());
			
			return convertView;
		}
			
		/**
		 * This nested holder shadows the outer ViewHolder inside OrgListAdapter, so org rows keep
		 * just one text field.
		 */
		class ViewHolder{
			TextView expense_itemTv;
		}
	}
	
	/*******************************孩子余额列表适配器*********************************************/
	class ExpenseListViewAdapter extends BaseAdapter
	{
		/**
		 * The handler replaces this reference with each new reply's records, so it may end up
		 * pointing at a null list.
		 */
		private List<BalanceDataEntity> mList;
		public ExpenseListViewAdapter(List<BalanceDataEntity> list)
		{
			mList = list;
		}
		@Override
		public int getCount() {
			// Returns zero rows when the reply carried no record list, instead of failing on a
			// null list.
			return mList != null ? mList.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return mList != null ? mList.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
	
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Fills a recycled row for one account record. It branches first on isLive and then,
			// for ordinary records, on recordType, and each branch sets the icon, title, colored
			// amount and three label/value pairs.
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(ExpenseAct.this, R.layout.item_expense_, null);
				holder.expense_itemIv = (ImageView) convertView.findViewById(R.id.expense_itemIv);
				holder.expense_itemTv1 = (TextView) convertView.findViewById(R.id.expense_itemTv1);
				holder.expense_itemTv2 = (TextView) convertView.findViewById(R.id.expense_itemTv2);
				holder.expense_itemTv3 = (TextView) convertView.findViewById(R.id.expense_itemTv3);
				holder.expense_itemTv4 = (TextView) convertView.findViewById(R.id.expense_itemTv4);
				holder.expense_itemTv5 = (TextView) convertView.findViewById(R.id.expense_itemTv5);
				holder.expense_itemTv6 = (TextView) convertView.findViewById(R.id.expense_itemTv6);
				holder.expense_itemTv7 = (TextView) convertView.findViewById(R.id.expense_itemTv7);
				holder.expense_itemTv8 = (TextView) convertView.findViewById(R.id.expense_itemTv8);
				holder.expense_itemTv9 = (TextView) convertView.findViewById(R.id.expense_itemTv9);
				holder.expense_itemTv10 = (TextView) convertView.findViewById(R.id.expense_itemTv10);
				holder.expense_itemTv11 = (TextView) convertView.findViewById(R.id.expense_itemTv11);
				holder.expense_itemLL1 = (LinearLayout) convertView.findViewById(R.id.expense_itemLL1);
				holder.expense_itemLL2 = (RelativeLayout) convertView.findViewById(R.id.expense_itemLL2);
				holder.cancel_orderLL = (LinearLayout) convertView.findViewById(R.id.cancel_orderLL);
				holder.pay_orderBt = (Button) convertView.findViewById(R.id.pay_orderBt);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			BalanceDataEntity balanceData = mList.get(position);
			// Only goods and arrears rows hide the third pair, and only recharge rows set the remark.
			holder.expense_itemLL1.setVisibility(View.VISIBLE);
			holder.expense_itemTv11.setText("");
			// Only an unpaid live-course order can be cancelled: its control opens the close-order popup.
			holder.cancel_orderLL.setVisibility(balanceData.getIsLive() == 1 && balanceData.getState() == 0 ? View.VISIBLE : View.GONE);
			// A new listener is attached on every bind and captures this row's record, so a
			// recycled view always cancels its current order.
			holder.cancel_orderLL.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					clearOrderId = balanceData.getOrderId();
					displayPOP();
				}
			});
			// For non-live records: type 1 is a purchase, either a package when packageId > 0 or a
			// course; 2 is goods, 4 is attendance arrears, 0 is recharge, 3 is settlement and 5 is
			// refund. Other types leave the recycled row's texts in place.
			if(balanceData.getIsLive() == 0){
				if (balanceData.getRecordType() == 1)
				{
					if(balanceData.getPackageId()>0){//套餐
						holder.expense_itemIv.setImageResource(R.drawable.expense_img8);
						holder.expense_itemTv1.setText("购买套餐");
						holder.expense_itemTv2.setTextColor(Color.parseColor("#D43C33"));//red
						// Only positive amounts get a "- " prefix. For example 120 shows as "-
						// 120", while 0 and -5 are printed unchanged.
						if(balanceData.getTotalAmount() > 0){
							holder.expense_itemTv2.setText("- "+balanceData.getTotalAmount());
						}else{
							holder.expense_itemTv2.setText(""+balanceData.getTotalAmount());
						}
						holder.expense_itemTv3.setText(balanceData.getCreateTime());
						holder.expense_itemTv4.setText("余额 ￥"+balanceData.getBalance());
						holder.expense_itemTv5.setText("套餐：");
						holder.expense_itemTv6.setText("《"+balanceData.getPackageName()+"》");
						holder.expense_itemTv7.setText("学员：");
						holder.expense_itemTv8.setText(balanceData.getStudentName());
						holder.expense_itemTv9.setText("备注：");
						holder.expense_itemTv10.setText(""+balanceData.getRemark());
					}else{//课程
						holder.expense_itemIv.setImageResource(R.drawable.expense_img2);
						holder.expense_itemTv1.setText("购买课程");
						holder.expense_itemTv2.setTextColor(Color.parseColor("#D43C33"));//red
						if(balanceData.getTotalAmount() > 0){
							holder.expense_itemTv2.setText("- "+balanceData.getTotalAmount());
						}else{
							holder.expense_itemTv2.setText(""+balanceData.getTotalAmount());
						}
						holder.expense_itemTv3.setText(balanceData.getCreateTime());
						holder.expense_itemTv4.setText("余额 ￥"+balanceData.getBalance());
						holder.expense_itemTv5.setText("课程：");
						holder.expense_itemTv6.setText("《"+balanceData.getCourseName()+"》");
						holder.expense_itemTv7.setText("学员：");
						holder.expense_itemTv8.setText(balanceData.getStudentName());
						holder.expense_itemTv9.setText("数量：");
						// For a course purchase the last pair shows the purchased quantity
						// followed by a class-hour unit, not the remark.
						holder.expense_itemTv10.setText(balanceData.getPurchasedNums()+" 课时");
					}
					
				}
				else if (balanceData.getRecordType() == 2)
				{
					holder.expense_itemIv.setImageResource(R.drawable.expense_img3);
					holder.expense_itemTv1.setText("购买商品");
					holder.expense_itemTv2.setTextColor(Color.parseColor("#D43C33"));//red
					if(balanceData.getTotalAmount() > 0){
						holder.expense_itemTv2.setText("- "+balanceData.getTotalAmount());
					}else{
						holder.expense_itemTv2.setText(""+balanceData.getTotalAmount());
					}
					holder.expense_itemTv3.setText(balanceData.getCreateTime());
					holder.expense_itemTv4.setText("余额 ￥"+balanceData.getBalance());
					holder.expense_itemTv5.setText("物品：");
					holder.expense_itemTv6.setText(balanceData.getGoodName());
					holder.expense_itemTv7.setText("数量：");
					holder.expense_itemTv8.setText(""+balanceData.getPurchasedNums());
					// Goods and arrears rows hide the third pair's layout and clear its texts, so
					// a recycled row cannot show leftover values.
					holder.expense_itemLL1.setVisibility(View.GONE);
					holder.expense_itemTv9.setText("");
					holder.expense_itemTv10.setText("");
				}
				else if (balanceData.getRecordType() == 4)
				{
					holder.expense_itemIv.setImageResource(R.drawable.expense_img6);
					holder.expense_itemTv1.setText("考勤欠费");
					holder.expense_itemTv2.setTextColor(Color.parseColor("#D43C33"));//red
					if(balanceData.getTotalAmount() > 0){
						holder.expense_itemTv2.setText("- "+balanceData.getTotalAmount());
					}else{
						holder.expense_itemTv2.setText(""+balanceData.getTotalAmount());
					}
					holder.expense_itemTv3.setText(balanceData.getCreateTime());
					holder.expense_itemTv4.setText("余额 ￥"+balanceData.getBalance());
					holder.expense_itemTv5.setText("课程：");
					holder.expense_itemTv6.setText("《"+balanceData.getCourseName()+"》");
					holder.expense_itemTv7.setText("学员：");
					holder.expense_itemTv8.setText(""+balanceData.getStudentName());
					holder.expense_itemLL1.setVisibility(View.GONE);
					holder.expense_itemTv9.setText("");
					holder.expense_itemTv10.setText("");
				}
				else if (balanceData.getRecordType() == 0)
				{
					holder.expense_itemIv.setImageResource(R.drawable.expense_img1);
					holder.expense_itemTv1.setText("充值记录");
					// Only recharge rows fill the side remark. It is wrapped in full-width
					// brackets when non-blank, for example "x" becomes "（x）".
					if(StringUtils.isNotBlank(balanceData.getRemark())){
						holder.expense_itemTv11.setText("（"+balanceData.getRemark()+"）");
					}else{
						holder.expense_itemTv11.setText("");
					}
					// Recharge and settlement amounts are blue with a "+ " prefix when positive,
					// marking money coming in.
					holder.expense_itemTv2.setTextColor(Color.parseColor("#4A90E2"));//blue
					if(balanceData.getTotalAmount() > 0){
						holder.expense_itemTv2.setText("+ "+balanceData.getTotalAmount());
					}else{
						holder.expense_itemTv2.setText(""+balanceData.getTotalAmount());
					}
					holder.expense_itemTv3.setText(balanceData.getCreateTime());
					holder.expense_itemTv4.setText("余额 ￥"+balanceData.getBalance());
					holder.expense_itemTv5.setText("充值：");
					holder.expense_itemTv6.setText(""+balanceData.getDepositAmount());
					holder.expense_itemTv7.setText("赠送：");
					holder.expense_itemTv8.setText(""+balanceData.getGiftAmount());
					holder.expense_itemTv9.setText("付款：");
					// A blank payment method is shown as a fixed default label.
					if(StringUtils.isBlank(balanceData.getPayment())){
						holder.expense_itemTv10.setText("其他");
					}else{
						holder.expense_itemTv10.setText(balanceData.getPayment());
					}
				}
				else if (balanceData.getRecordType() == 3)
				{
					holder.expense_itemIv.setImageResource(R.drawable.expense_img5);
					holder.expense_itemTv1.setText("结课结算");
					holder.expense_itemTv2.setTextColor(Color.parseColor("#4A90E2"));//blue
					if(balanceData.getTotalAmount() > 0){
						holder.expense_itemTv2.setText("+ "+balanceData.getTotalAmount());
					}else{
						holder.expense_itemTv2.setText(""+balanceData.getTotalAmount());
					}
					holder.expense_itemTv3.setText(balanceData.getCreateTime());
					holder.expense_itemTv4.setText("余额 ￥"+balanceData.getBalance());
					holder.expense_itemTv5.setText("退费：");
					holder.expense_itemTv6.setText(""+balanceData.getDepositAmount());
					holder.expense_itemTv7.setText("赠送：");
					holder.expense_itemTv8.setText(""+balanceData.getGiftAmount());
					holder.expense_itemTv9.setText("备注：");
					holder.expense_itemTv10.setText(balanceData.getRemark());
				}
				else if (balanceData.getRecordType() == 5)
				{
					holder.expense_itemIv.setImageResource(R.drawable.expense_img7);
					holder.expense_itemTv1.setText("余额退费");
					holder.expense_itemTv2.setTextColor(Color.parseColor("#4A90E2"));//blue
					if(balanceData.getTotalAmount() > 0){
						// Refund rows use the blue color but a "- " prefix on positive amounts.
						holder.expense_itemTv2.setText("- "+balanceData.getTotalAmount());
					}else{
						holder.expense_itemTv2.setText(""+balanceData.getTotalAmount());
					}
					holder.expense_itemTv3.setText(balanceData.getCreateTime());
					holder.expense_itemTv4.setText("余额 ￥"+balanceData.getBalance());
					// Refund rows put the deposit refund in the first pair, the refund method in
					// the second pair and the gift reduction in the third pair.
					holder.expense_itemTv5.setText("充值退费：");
					holder.expense_itemTv6.setText(""+balanceData.getDepositAmount());
					holder.expense_itemTv9.setText("赠送减额：");
					holder.expense_itemTv10.setText(""+balanceData.getGiftAmount());
					holder.expense_itemTv7.setText("退回方式：");
					if(StringUtils.isBlank(balanceData.getPayment())){
						holder.expense_itemTv8.setText("其他");
					}else{
						holder.expense_itemTv8.setText(balanceData.getPayment());
					}
					
				}
			}else if(balanceData.getIsLive() == 1){
				// Live-course orders get a green amount and show their payment state where other
				// rows show the balance.
				holder.expense_itemIv.setImageResource(R.drawable.expense_img4);
				holder.expense_itemTv1.setText("《直播课》");
				holder.expense_itemTv2.setTextColor(Color.parseColor("#089107"));//green
				if(balanceData.getTotalAmount() > 0){
					holder.expense_itemTv2.setText("- "+balanceData.getTotalAmount());
				}else{
					holder.expense_itemTv2.setText(""+balanceData.getTotalAmount());
				}
				holder.expense_itemTv3.setText(balanceData.getCreateTime());
				// A state of 1 shows paid and 0 shows unpaid. Any other state leaves the recycled
				// row's text unchanged.
				if (balanceData.getState() == 1)
				{
					holder.expense_itemTv4.setText("已支付");
				}
				else if (balanceData.getState() == 0)
				{
					holder.expense_itemTv4.setText("未支付");
				}
				holder.expense_itemTv5.setText("课程：");
				holder.expense_itemTv6.setText("《"+balanceData.getCourseName()+"》");
				holder.expense_itemTv7.setText("学员：");
				holder.expense_itemTv8.setText(balanceData.getStudentName());
				holder.expense_itemTv9.setText("数量：");
				holder.expense_itemTv10.setText(balanceData.getPurchasedNums()+" 课时");
			}
			
			return convertView;
		}
	}
	/**
	 * Row holder shared by the balance and point adapters. Balance rows fill every field, while
	 * point rows use only five of the text views.
	 */
	class ViewHolder {
		ImageView expense_itemIv;
		TextView expense_itemTv1;
		TextView expense_itemTv2;
		TextView expense_itemTv3;
		TextView expense_itemTv4;
		TextView expense_itemTv5;
		TextView expense_itemTv6;
		TextView expense_itemTv7;
		TextView expense_itemTv8;
		TextView expense_itemTv9;
		TextView expense_itemTv10;
		TextView expense_itemTv11;
		LinearLayout expense_itemLL1;
		RelativeLayout expense_itemLL2;
		LinearLayout cancel_orderLL;
		Button pay_orderBt;
	}
	
	/********************************* 内部类积分列表适配器 *********************************************/
	class ExpensePointListAdapter extends BaseAdapter{
		/**
		 * Shadows the activity's pointList. The handler passes in that same shared instance, so
		 * clearing it in the callback changes this adapter's data.
		 */
		private List<PointDateilEntity> pointList;
		public ExpensePointListAdapter(List<PointDateilEntity> pointList){
			this.pointList = pointList;
		}

		@Override
		public int getCount() {
			return pointList.size();
		}

		@Override
		public Object getItem(int position) {
			return pointList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if(convertView == null){
				holder = new ViewHolder();
				convertView = View.inflate(ExpenseAct.this, R.layout.item_expense_point, null);
				holder.expense_itemTv1 = (TextView) convertView.findViewById(R.id.expense_itemTv1);
				holder.expense_itemTv2 = (TextView) convertView.findViewById(R.id.expense_itemTv2);
				holder.expense_itemTv3 = (TextView) convertView.findViewById(R.id.expense_itemTv3);
				holder.expense_itemTv5 = (TextView) convertView.findViewById(R.id.expense_itemTv5);
				holder.expense_itemTv6 = (TextView) convertView.findViewById(R.id.expense_itemTv6);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			
			PointDateilEntity point = pointList.get(position);
			holder.expense_itemTv1.setText(point.getFlowTypeStr());
			holder.expense_itemTv2.setText(""+point.getPoint());
			// Zero counts as a gain and is shown in green. Only negative points are red.
			if(point.getPoint() >= 0){
				holder.expense_itemTv2.setTextColor(Color.parseColor("#089107"));
			}else{
				holder.expense_itemTv2.setTextColor(Color.parseColor("#D43C33"));
			}
			// createTime is divided by 1000 before formatting, so a value of 90000 is passed to
			// DateUtil as 90.
			holder.expense_itemTv3.setText(DateUtil.formatTimeToDateString(point.getCreateTime()/1000, "yyyy-MM-dd HH:mm"));
			holder.expense_itemTv5.setText("备注："+point.getRemark());
			return convertView;
		}
	}
}
