/*
 * Drives the recharge page of the main screen for a freshly registered account. One helper logs
 * in, opens the page and waits for the bandwidth grid, and another taps a grid cell by position.
 * Each test then picks a bandwidth and a duration, checks the total and the pay button, and
 * submits. The payment client answers every request as unpaid (FAIL with PAY_NOT_AVAILABLE) unless
 * a test turns on its static paid answer, so the failed-order path is the default. The paid test
 * follows the result screen, then the record list and a record's detail.
 */
package com.norlatia.wipark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.norlatia.dialog.NormalDialog;
import com.norlatia.host.Host;
import com.norlatia.widgets.RechargeButton;

import org.junit.Test;

import cn.beecloud.BCPay;

/** Jobs 17-18: recharge page, order and payment, recharge records. */
public class RechargeTest extends AppTest {

	private static ActivityMainHome rechargePage() throws Exception {
		ActivityMainHome main = Ui.login(Host.newAccount("secret_1"), "secret_1");
		Ui.click(main, R.id.rb_page_recharge);
		// The tests index bandwidth positions 0 to 2, so they wait for all three entries; reading
		// the adapter earlier could find it empty.
		Host.idleUntil(() -> ((GridView) main.findViewById(R.id.bindBtnList)).getCount() == 3);
		return main;
	}

	private static void choose(ActivityMainHome main, int gridId, int pos) {
		GridView grid = main.findViewById(gridId);
		// The cell view comes from the adapter itself, and position and id are both passed as pos,
		// so an item listener that reads either one sees the same index.
		grid.performItemClick(grid.getAdapter().getView(pos, null, grid), pos, pos);
	}

	@Test
	public void packagesGiveTotalAndUnpaidOrderFails() throws Exception {
		ActivityMainHome main = rechargePage();
		assertFalse(main.findViewById(R.id.payCommit).isEnabled());
		GridView bands = main.findViewById(R.id.bindBtnList);
		// Position 2 is the 10M band, drawn in the grey colour checked on the next line.
		RechargeButton inactive = (RechargeButton) bands.getAdapter().getView(2, null, bands);
		assertEquals("10M", ((TextView) inactive.findViewById(R.id.textView1)).getText().toString());
		assertEquals(main.getResources().getColor(R.color.gren_dcdcdc), ((TextView) inactive.findViewById(R.id.textView1)).getCurrentTextColor());
		choose(main, R.id.bindBtnList, 2);
		choose(main, R.id.timeBtnList, 1);
		// The grey 10M band plus a duration prices at ￥0.00, while band 1 with the same duration
		// comes to ￥100.00 and enables the pay button.
		assertEquals("￥0.00", Ui.text(main, R.id.totalNum));
		choose(main, R.id.bindBtnList, 1);
		assertEquals("￥100.00", Ui.text(main, R.id.totalNum));
		assertTrue(main.findViewById(R.id.payCommit).isEnabled());
		// The pay-type label follows the last method tapped, so Alipay is the method in force when
		// the order is submitted.
		Ui.click(main, R.id.checkWechatPay);
		assertEquals("微信支付", Ui.text(main, R.id.payTypeLable));
		Ui.click(main, R.id.checkAlipay);
		assertEquals("支付宝支付", Ui.text(main, R.id.payTypeLable));
		Ui.click(main, R.id.payCommit);
		// The payment client's FAIL answer surfaces its error code in the dialog. Afterwards the
		// wait dialog is gone, the total falls back to a bare "0" with no currency sign, and the
		// button is disabled again.
		Ui.awaitDialog("支付失败:PAY_NOT_AVAILABLE");
		assertFalse(NormalDialog.isDialogExist("DLG_BLOCK_WAIT"));
		assertEquals("0", Ui.text(main, R.id.totalNum));
		assertFalse(main.findViewById(R.id.payCommit).isEnabled());
	}

	@Test
	public void paidOrderShowsResultAndRecords() throws Exception {
		ActivityMainHome main = rechargePage();
		choose(main, R.id.bindBtnList, 1);
		choose(main, R.id.timeBtnList, 1);
		// The paid flag is static in the payment client, so the finally block resets it; otherwise
		// later orders in this or other tests would also be answered as paid.
		BCPay.setAnswerPaid(true);
		ActivityRechargeRet ret;
		try {
			Ui.click(main, R.id.payCommit);
			ret = (ActivityRechargeRet) Host.followNext();
		} finally {
			BCPay.setAnswerPaid(false);
		}
		// The result screen puts the currency sign after the amount, "100.00￥", whereas the main
		// page puts it first.
		assertEquals("100.00￥", Ui.text(ret, R.id.showTotal));
		assertEquals("半年", Ui.text(ret, R.id.showChooseTime));
		assertEquals("4M", Ui.text(ret, R.id.showChooseBand));
		// The account is shown in its +86 international form.
		assertTrue(Ui.text(ret, R.id.showRechargeAccount).startsWith("+86139"));
		// The recharge time must read as yyyy-MM-dd HH:mm:ss.
		assertTrue(Ui.text(ret, R.id.showRechargeTime).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));

		// This second order (band 0, duration 2) goes out with the paid flag off, so it fails and
		// leaves an unpaid record behind.
		choose(main, R.id.bindBtnList, 0);
		choose(main, R.id.timeBtnList, 2);
		Ui.click(main, R.id.payCommit);
		Ui.awaitDialog("支付失败");
		Ui.click(main, R.id.rb_page_me);
		// Row 2 of the list on the "me" page opens the recharge records.
		Ui.row(main, R.id.list, 2);
		ActivityRechargeRecords records = (ActivityRechargeRecords) Host.followNext();
		ListView list = records.findViewById(R.id.recordList);
		// Two records are expected: the paid order and the failed one.
		Host.idleUntil(() -> list.getAdapter().getCount() == 2);
		View newest = list.getAdapter().getView(0, null, list);
		// Row 0 is the newer, failed order, shown as band plus duration, "2M(包年)". Its status
		// reads unpaid in red.
		assertEquals("2M(包年)", ((TextView) newest.findViewById(R.id.rechargeType)).getText().toString());
		assertEquals("￥100.00", ((TextView) newest.findViewById(R.id.fee)).getText().toString());
		TextView status = newest.findViewById(R.id.status);
		assertEquals("未支付", status.getText().toString());
		assertEquals(records.getResources().getColor(R.color.red_ff4646), status.getCurrentTextColor());
		list.performItemClick(newest, 0, 0);
		ActivityRechargeRecordsDetail detail = (ActivityRechargeRecordsDetail) Host.followNext();
		// No pay method was tapped in this test, yet the detail reports Alipay.
		assertEquals("包年", Ui.text(detail, R.id.timeType));
		assertEquals("支付宝支付", Ui.text(detail, R.id.payType));
		assertEquals("100.00", Ui.text(detail, R.id.totalPay));
	}

	@Test
	public void unknownOtherAccountGetsItsDialog() throws Exception {
		ActivityMainHome main = rechargePage();
		choose(main, R.id.bindBtnList, 0);
		choose(main, R.id.timeBtnList, 0);
		// Checking the other-account option enables the account field.
		Ui.click(main, R.id.checkOtherAccount);
		assertTrue(main.findViewById(R.id.inputOtherAcchout).isEnabled());
		Ui.type(main, R.id.inputOtherAcchout, "13000000001");
		Ui.click(main, R.id.payCommit);
		// The server refuses the unknown number, and the dialog shows the dictionary text for that
		// error; the wait dialog must be closed by then.
		Ui.awaitDialog("充值账号不存在");
		assertFalse(NormalDialog.isDialogExist("DLG_BLOCK_WAIT"));
	}
}
