package com.hc.qingcaohe.act;

import static com.hc.qingcaohe.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.TextView;

import com.hc.qingcaohe.Screens;
import com.hc.qingcaohe.TestServer;
import com.hc.qingcaohe.ui.XListView;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * XListView's rule, through the ranking list: a pull while the list's request is still running is
 * ignored and its header closes; once the reply has come (stopAll), the next pull goes out.
 */
@RunWith(RobolectricTestRunner.class)
public class XListViewRuleTest {
	@Rule
	public final Screens screens = new Screens();

	@BeforeClass
	public static void server() {
		TestServer.start();
	}

	@Test
	public void aPullWaitsForTheRunningRequest() throws Exception {
		final TowerRankAct act = screens.open(TowerRankAct.class, new Intent());
		final XListView list = act.mListView;
		HeaderViewListAdapter adapter = (HeaderViewListAdapter) list.getAdapter();
		TextView header = (TextView) adapter.getView(0, null, list);

		waitFor(() -> !list.isGettingData);
		list.startRefresh();
		assertTrue(act.dialogUtils.isShow());
		assertTrue(list.isGettingData);
		assertEquals(View.VISIBLE, header.getVisibility());

		// the refresh is still on its way: a second pull is refused (no second request and its
		// loading dialog) and its header closes
		int dialogs = ShadowDialog.getShownDialogs().size();
		list.startRefresh();
		assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
		assertTrue(list.isGettingData);
		assertEquals(View.GONE, header.getVisibility());

		waitFor(() -> !list.isGettingData);
		assertFalse(act.dialogUtils.isShow());
	}
}
