/*
 * Checks the account ledger screen, ExpenseAct, under Robolectric against a local AppServer that
 * each test starts with a fresh store. The screen is opened for a child uuid and judged only by
 * the texts and visibility of its views. Each test first calls open, which builds the activity
 * from an intent carrying a ChildrenInfo. open then waits until the title has the ledger prefix
 * and the latest dialog is closed. rows lays the window out and flattens every list row into its
 * visible texts joined by "|". The tests switch school, switch to the points tab, cancel an unpaid
 * order through a popup, and replace server routes to produce failing replies.
 */
package com.norratec.gfparent.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norratec.gfparent.R;
import com.norratec.gfparent.TestServer;
import com.norratec.gfparent.entity.ChildrenInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import appserver.AppServer;

@RunWith(RobolectricTestRunner.class)
public class ExpenseActTest {
	/**
	 * Started before and stopped after every test, so route overrides set in one test never reach
	 * the next.
	 */
	private AppServer server;
	/**
	 * Set by open; text, visibility, shown and rows all read it, so open must run first in each
	 * test.
	 */
	private ExpenseAct activity;

	@Before
	public void startServer() throws Exception {
		// TestServer.start puts the server address into the system property the app reads, so it
		// has to run before any activity is built.
		server = TestServer.start();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Opens the ledger as the app does, with the child of the stub data, and waits for the first load. */
	private void open(String childUuid) throws Exception {
		ChildrenInfo child = new ChildrenInfo();
		child.setUuid(childUuid);
		// Only the uuid is set on the child; the school names asserted later come from the server
		// reply for that uuid.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExpenseAct.class).putExtra("child", child);
		// setup drives the activity through create, start and resume, so the first ledger request
		// is already in flight when it returns.
		activity = Robolectric.buildActivity(ExpenseAct.class, intent).setup().get();
		// Waiting on the title alone could return while the ledger request still runs; requiring
		// the latest dialog to be closed as well means the rows are loaded.
		TestServer.waitFor(() -> text(R.id.titleText).startsWith("账户明细-") && !ShadowDialog.getLatestDialog().isShowing());
	}

	private String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private int visibility(int id) {
		return activity.findViewById(id).getVisibility();
	}

	/** Lays the screen out, as a frame would, so that the lists hold their row views. */
	private ListView shown(int listId) {
		View root = activity.getWindow().getDecorView();
		// A ListView creates row views only during layout, so without this measure and layout pass
		// getChildCount would stay 0; rows below 1920 px would not exist either.
		root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 1080, 1920);
		return (ListView) activity.findViewById(listId);
	}

	/** The texts of each row on screen, visible ones only, joined by "|". */
	private List<String> rows(int listId) {
		ListView list = shown(listId);
		List<String> rows = new ArrayList<String>();
		// One entry per row view in screen order, so index 0 is the top row.
		for (int i = 0; i < list.getChildCount(); i++) {
			StringBuilder row = new StringBuilder();
			collect(list.getChildAt(i), row);
			rows.add(row.toString());
		}
		return rows;
	}

	private static void collect(View view, StringBuilder out) {
		// A hidden view adds nothing, and neither does its subtree, so a cancel area set GONE on
		// paid orders leaves no text behind.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Buttons are TextViews too, which is why "取消订单" shows up as a segment; empty texts are
		// skipped so blank fields leave no empty "|" piece.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			// The separator goes only between pieces: "A" then "B" gives "A|B".
			out.append(out.length() == 0 ? "" : "|").append(((TextView) view).getText());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				// Children are visited depth first in index order, so the joined text follows the
				// layout order.
				collect(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}

	@Test
	public void openingShowsTheFirstSchoolsBalanceAndLedgerAndBackCloses() throws Exception {
		open("child-0001");
		assertEquals("账户明细-星光艺术学校", text(R.id.titleText));
		assertEquals(View.VISIBLE, visibility(R.id.expense_headLL));
		assertEquals(View.VISIBLE, visibility(R.id.expense_headLL1));
		// The three header figures are consistent: 950.5 + 180.0 = 1130.5, which is also the
		// balance after the newest balance-changing row.
		assertEquals("1130.5", text(R.id.expense_tv1));
		assertEquals("950.5", text(R.id.expense_tv2));
		assertEquals("180.0", text(R.id.expense_tv3));
		assertEquals(View.GONE, visibility(R.id.select_orgRl));
		assertEquals(View.GONE, visibility(R.id.expense_point_layout));
		// Rows run newest first, and each balance follows from the one below it: 3050.0 − 800.0 =
		// 2250.0, − 1200.0 = 1050.0, − 89.5 = 960.5, + 350.0 = 1310.5, − 60.0 = 1250.5, − 120.0 =
		// 1130.5. The two live-course rows show a pay state instead of a balance.
		assertEquals(Arrays.asList(
				"《直播课》|- 399.0|2026-12-15 19:20|未支付|课程：|《少儿素描直播课》|学员：|王小明|数量：|8 课时|取消订单",
				"《直播课》|- 199.0|2026-11-20 20:05|已支付|课程：|《水彩入门直播课》|学员：|王小明|数量：|4 课时",
				"余额退费|- 120.0|2026-11-18 15:30|余额 ￥1130.5|充值退费：|100.0|退回方式：|微信|赠送减额：|20.0",
				"考勤欠费|- 60.0|2026-11-10 16:00|余额 ￥1250.5|课程：|《国画基础班》|学员：|王小明",
				"结课结算|+ 350.0|2026-10-30 17:45|余额 ￥1310.5|退费：|300.0|赠送：|50.0|备注：|课程结束，剩余课时退回余额",
				"购买商品|- 89.5|2026-10-12 10:20|余额 ￥960.5|物品：|素描画板|数量：|2",
				"购买课程|- 1200.0|2026-09-05 09:30|余额 ￥1050.0|课程：|《国画基础班》|学员：|王小明|数量：|20 课时",
				"购买套餐|- 800.0|2026-09-01 11:00|余额 ￥2250.0|套餐：|《秋季美术套餐》|学员：|王小明|备注：|含画材一套",
				"充值记录|（秋季开学活动）|+ 3050.0|2026-08-28 14:10|余额 ￥3050.0|充值：|2500.0|赠送：|550.0|付款：|支付宝"),
				rows(R.id.plv_expense_container));

		activity.findViewById(R.id.backButton).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void pickingTheOtherSchoolFromTheTitleShowsItsLedger() throws Exception {
		open("child-0001");
		// Tapping the title opens the school picker over the ledger.
		activity.findViewById(R.id.titleText).performClick();
		assertEquals(View.VISIBLE, visibility(R.id.select_orgRl));
		ListView schools = shown(R.id.select_orgLv);
		assertEquals("阳光书法培训", ((TextView) schools.getChildAt(1).findViewById(R.id.expense_itemTv)).getText().toString());
		// Row 1 is the second school; position and id are both passed as 1.
		schools.performItemClick(schools.getChildAt(1), 1, 1);
		assertEquals(View.GONE, visibility(R.id.select_orgRl));
		// The picker closes and the title changes at once on the tap, before any reply; the ledger
		// reload follows on its own.
		assertEquals("账户明细-阳光书法培训", text(R.id.titleText));
		// Waits for the reload started by the pick, so the rows below belong to the second school.
		TestServer.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals(View.GONE, visibility(R.id.expense_headLL));
		// Starting from 0.0 after the course purchase, one 60.0 attendance charge leaves a balance
		// of −60.0.
		assertEquals(Arrays.asList(
				"考勤欠费|- 60.0|2026-11-02 18:00|余额 ￥-60.0|课程：|《硬笔书法班》|学员：|王小明",
				"购买课程|- 720.0|2026-09-10 10:00|余额 ￥0.0|课程：|《硬笔书法班》|学员：|王小明|数量：|12 课时"),
				rows(R.id.plv_expense_container));
	}

	@Test
	public void pointsTabShowsTheTotalAndFlows() throws Exception {
		open("child-0001");
		// The second radio button switches to points; the title prefix changes immediately, and
		// the total arrives with the reply.
		activity.findViewById(R.id.expense_rb2).performClick();
		assertEquals("积分明细-星光艺术学校", text(R.id.titleText));
		// The total 15 matches the rows: 20 + 10 − 15 = 15.
		TestServer.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing() && text(R.id.expense_point_tv).equals("15"));
		assertEquals(View.GONE, visibility(R.id.expense_data_layout));
		assertEquals(View.VISIBLE, visibility(R.id.expense_point_layout));
		List<String> rows = rows(R.id.plv_expense_point);
		assertEquals(3, rows.size());
		// Only the newest row's time is checked for its shape; the other two accept any time.
		assertTrue(rows.get(0), rows.get(0).matches("兑换礼品\\|-15\\|\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}\\|备注：兑换彩铅一盒"));
		assertTrue(rows.get(1), rows.get(1).matches("作业优秀\\|20\\|.*\\|备注：素描作业获评优秀"));
		assertTrue(rows.get(2), rows.get(2).matches("签到奖励\\|10\\|.*\\|备注：连续签到7天"));
	}

	@Test
	public void closingAnUnpaidOrderSendsTheTypedReasonAndReloadsTheLedger() throws Exception {
		open("child-0001");
		ListView ledger = shown(R.id.plv_expense_container);
		// Rows from index 1 on must hide the cancel area; only the unpaid order in row 0 offers
		// it.
		for (int i = 1; i < ledger.getChildCount(); i++) {
			assertEquals(View.GONE, ledger.getChildAt(i).findViewById(R.id.cancel_orderLL).getVisibility());
		}
		ledger.getChildAt(0).findViewById(R.id.cancel_orderLL).performClick();
		// Robolectric's application shadow keeps the latest PopupWindow shown, which is the
		// cancel-reason popup opened by the click.
		PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		View content = popup.getContentView();
		// This reason option reveals the free-text field, so the typed reason becomes part of the
		// request.
		content.findViewById(R.id.clear_button4).performClick();
		assertEquals(View.VISIBLE, content.findViewById(R.id.clear_inputEt).getVisibility());
		((EditText) content.findViewById(R.id.clear_inputEt)).setText("孩子这段时间要考试");
		content.findViewById(R.id.clear_confirmTv).performClick();
		// Confirming dismisses the popup before the request is answered.
		assertFalse(popup.isShowing());

		// The toast carries the typed reason in brackets, and the ledger drops from 9 to 8 rows
		// once the cancelled order is gone from the reload.
		TestServer.waitFor(() -> "订单已取消（孩子这段时间要考试）".equals(ShadowToast.getTextOfLatestToast())
				&& rows(R.id.plv_expense_container).size() == 8);
		// The reload's loading dialog may still be up after the rows change, so it is awaited
		// before the rows are read again.
		TestServer.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		List<String> rows = rows(R.id.plv_expense_container);
		assertTrue(rows.get(0), rows.get(0).startsWith("《直播课》|- 199.0|2026-11-20 20:05|已支付|"));
		for (String row : rows) {
			assertFalse(row, row.contains("未支付") || row.contains("取消订单"));
		}
	}

	@Test
	public void blankOrUnreadableRepliesCloseTheLoadingDialog() throws Exception {
		open("child-0001");
		// An empty body from closeTrade must still end in the generic error toast and a closed
		// dialog.
		server.route("/app/shopCourse/closeTrade", (request, exchange) -> "");
		shown(R.id.plv_expense_container).getChildAt(0).findViewById(R.id.cancel_orderLL).performClick();
		// Confirming without picking or typing a reason still sends the request.
		Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.clear_confirmTv).performClick();
		TestServer.waitFor(() -> "服务器出错，请稍等！".equals(ShadowToast.getTextOfLatestToast()) && !ShadowDialog.getLatestDialog().isShowing());

		// A non-JSON body from the ledger route, reached here by picking the second school, gives
		// the server_error1 toast.
		server.route("/app/parent/accountDetail", (request, exchange) -> "<html>502 Bad Gateway</html>");
		activity.findViewById(R.id.titleText).performClick();
		ListView schools = shown(R.id.select_orgLv);
		schools.performItemClick(schools.getChildAt(1), 1, 1);
		TestServer.waitFor(() -> activity.getString(R.string.server_error1).equals(ShadowToast.getTextOfLatestToast())
				&& !ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void failingRepliesShowTheServersMessage() throws Exception {
		// This uuid opens a school where the child has no account; the failure reply's own message
		// is shown and the list stays empty.
		open("child-0002");
		assertEquals("账户明细-育苗音乐教室", text(R.id.titleText));
		// open already waited for the dialog to close, so the toast is in place without another
		// wait.
		assertEquals("该学员在本机构还没有开通账户", ShadowToast.getTextOfLatestToast());
		assertEquals(0, rows(R.id.plv_expense_container).size());

		activity.findViewById(R.id.expense_rb2).performClick();
		// The points request fails the same way and shows its own server message.
		TestServer.waitFor(() -> "该学员在本机构还没有积分记录".equals(ShadowToast.getTextOfLatestToast()));
		TestServer.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		// On that failure the points total reads "0" and no rows are listed.
		assertEquals("0", text(R.id.expense_point_tv));
		assertEquals(0, rows(R.id.plv_expense_point).size());
	}
}
