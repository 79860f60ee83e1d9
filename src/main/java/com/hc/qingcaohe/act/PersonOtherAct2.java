/*
 * Shows another account's profile page. The page has a header of profile fields and three
 * pull-to-refresh lists (dynamics, members this account follows, members following it), and only
 * one list is visible at a time, chosen by a radio group in the header. Every request goes through
 * the HcData singleton, and replies arrive later through the Observer callback update, which is
 * registered only between onResume and onPause. Each list starts with one item built with the
 * argument 1, and server results are appended after it. Dynamics are paged by the date of the last
 * item and the follow lists by the id of the last member.
 */
package com.hc.qingcaohe.act;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.hc.qingcaohe.AsyncImageLoader;
import com.hc.qingcaohe.R;
import com.hc.qingcaohe.adapter.IFollowItem;
import com.hc.qingcaohe.adapter.MyDynamicPerAdapter2;
import com.hc.qingcaohe.adapter.MyFollowPerAdapter2;
import com.hc.qingcaohe.data.DynamicInfo;
import com.hc.qingcaohe.data.ErrorData;
import com.hc.qingcaohe.data.GzMemberInfo;
import com.hc.qingcaohe.data.OrgInfo;
import com.hc.qingcaohe.data.RDynamicList;
import com.hc.qingcaohe.data.RGzMemberList;
import com.hc.qingcaohe.data.ROrgInfo;
import com.hc.qingcaohe.data.RSuc;
import com.hc.qingcaohe.http.HcData;
import com.hc.qingcaohe.ui.XListView;
import com.hc.qingcaohe.utils.DialogUtils;
import com.hc.qingcaohe.utils.SettingHelper;
import com.hc.qingcaohe.utils.StrUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.Observable;

public class PersonOtherAct2 extends BaseActivity implements View.OnClickListener,
		IFollowItem {
	/**
	 * Default page length for all three lists; initData(type, num) also falls back to it when num
	 * is zero or negative.
	 */
	private static final int pageSize = 10;
	private Button top_left;
	private TextView top_title;
	private Button top_right0, top_right1;
	ImageView img_userpic;
	TextView vAddress, vLabel, vCom, vConn, vJin, vName, vIntro, vFollow,
			vFollowOut, vJout, vZT, vWZ, vHD, vGC;
	LinearLayout vCCS;
	RadioButton rbDync, rbFollow, rbFollowed;
	RadioGroup rgAFF;
	int id;
	View headerView;
	XListView mListView;
	XListView mListView1;
	XListView mListView2;
	MyDynamicPerAdapter2 mAdapter;
	MyFollowPerAdapter2 mAdapter1;
	MyFollowPerAdapter2 mAdapter2;
	ArrayList<DynamicInfo> mInfos;
	ArrayList<GzMemberInfo> mInfos1;
	ArrayList<GzMemberInfo> mInfos2;
	/**
	 * Copy of the header's followFlg, written only when the logged-in account's corp flag is 0 or
	 * 1.
	 */
	int GZ;

	AsyncImageLoader mAsyncImageLoader;
	DisplayImageOptions options;

	/**
	 * Paging cursor for the dynamics list: an empty string asks for the first page, and load-more
	 * sets it to the date of the last item held.
	 */
	String refertime = "";
	/**
	 * Paging cursors for the two follow lists: 0 starts from the beginning, and load-more sets
	 * them to the id of the last member held.
	 */
	int mygzid, gzedid;

	/**
	 * Created anew in every call to initData(); update calls isShow on it, so initData() must have
	 * run before any notification arrives.
	 */
	private DialogUtils mDialogUtils;

	@Override
	protected int getLayoutId() {
		return R.layout.act_myactper3;
	}
	@Override
	protected void init(Bundle savedInstanceState) {
		super.init(savedInstanceState);
		Bundle b = getIntent().getExtras();
		if (b != null) {
			// When no extras are passed, id stays 0 and every request is sent with 0.
			id = b.getInt("id");
		}
		mAsyncImageLoader = new AsyncImageLoader();
		// Avatar options: a corner radius of 100 for a rounded image, placeholders while loading
		// and on failure, memory and disk caching, and RGB_565, which uses 2 bytes per pixel
		// instead of ARGB_8888's 4.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.img_no) // resource or drawable
				.showImageOnFail(R.drawable.header_no2) // resource or drawable
				.cacheInMemory(true).cacheOnDisk(true)
				.displayer(new RoundedBitmapDisplayer(100))
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		// initView must come first because initData uses the list views, lists and adapters it
		// creates.
		initView();
		initData();
	}
	@Override
	public void onResume() {
		super.onResume();
		// Replies that arrive while the activity is paused are not delivered here, so a list can
		// be left marked as loading.
		HcData.getInstance().addObserver(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		HcData.getInstance().deleteObserver(this);

	}
	/**
	 * This marks all three lists as loading and requests the header, the dynamics and both follow
	 * lists in one go. The dynamics use the current refertime, and the follow lists are cleared
	 * and reloaded from the beginning.
	 */
	void initData() {
		mListView.isGettingData = true;
		mListView1.isGettingData = true;
		mListView2.isGettingData = true;

		HcData.getInstance().sendGetHomePage(SettingHelper.getAccount(this),
				id);
		HcData.getInstance().getDynamic(id, SettingHelper.getAccount(this),
				pageSize, 1, refertime);

		// The follow lists are reset to their single starting item and their cursors to 0 before
		// the requests, so the appended replies rebuild them. The dynamics list is not cleared
		// here; onRefresh and onActivityResult clear it before calling, and onLoadMore keeps it so
		// the next page is appended.
		mInfos1.clear();
		mInfos1.add(new GzMemberInfo(1));
		mAdapter1.notifyDataSetChanged();
		mygzid = 0;
		mInfos2.clear();
		mInfos2.add(new GzMemberInfo(1));
		mAdapter2.notifyDataSetChanged();
		gzedid = 0;
		HcData.getInstance().getFollowMembers(SettingHelper.getAccount(this),
				id, 0, mygzid, pageSize);
		HcData.getInstance().getFollowMembers(SettingHelper.getAccount(this),
				id, 1, gzedid, pageSize);
		
		mDialogUtils = new DialogUtils(this, getLayoutInflater());
		mDialogUtils.setText("加载中...");
		mDialogUtils.showDialog();
		
	}

	/**
	 * Reloads one list plus the header: type 0 is dynamics, 1 the followed list (server type 0), 2
	 * the followers list (server type 1). Any other type only refreshes the header. num is the
	 * number of rows requested; for example, update passes 23 when a list held its starting item
	 * plus 23 members, so the reload asks for 23 rows from cursor 0.
	 */
	void initData(int type, int num) {
		if (num <= 0) {
			num = pageSize;
		}
		HcData.getInstance().sendGetHomePage(SettingHelper.getAccount(this),
				id);
		if (type == 0) {
			mListView.isGettingData = true;
			HcData.getInstance().getDynamic(id,
					SettingHelper.getAccount(this), num, 1, refertime);
		} else if (type == 1) {
			mListView1.isGettingData = true;
			HcData.getInstance().getFollowMembers(
					SettingHelper.getAccount(this), id, 0, mygzid, num);

		} else if (type == 2) {
			mListView2.isGettingData = true;
			HcData.getInstance().getFollowMembers(
					SettingHelper.getAccount(this), id, 1, gzedid, num);
		}
	}

	void refreshHomePage() {
		HcData.getInstance().sendGetHomePage(SettingHelper.getAccount(this),
				id);
	}

	private void initView() {
		top_left = (Button) findViewById(R.id.top_left);
		top_title = (TextView) findViewById(R.id.top_title);
		top_right0 = (Button) findViewById(R.id.top_right0);
		top_right1 = (Button) findViewById(R.id.top_right1);
		top_right0.setVisibility(View.VISIBLE);
		top_right0.setText("关注");
		top_right1.setText("取消关注");
		top_left.setBackgroundResource(R.drawable.icon_back);
		top_title.setText("个人主页");
		top_left.setOnClickListener(this);
		top_right0.setOnClickListener(this);
		top_right1.setOnClickListener(this);

		// Inflated without a parent, and the same header instance is handed to all three adapters.
		headerView = getLayoutInflater().inflate(R.layout.v_myactperother2,
				null);
		img_userpic = (ImageView) headerView.findViewById(R.id.img_userpic);
		vFollow = (TextView) headerView.findViewById(R.id.vFollow);
		vFollowOut = (TextView) headerView.findViewById(R.id.vFollowOut);
		vJin = (TextView) headerView.findViewById(R.id.vJin);
		vJout = (TextView) headerView.findViewById(R.id.vJout);
		vName = (TextView) headerView.findViewById(R.id.vName);
		vAddress = (TextView) headerView.findViewById(R.id.vAddress);
		vLabel = (TextView) headerView.findViewById(R.id.vLabel);
		vCom = (TextView) headerView.findViewById(R.id.vCom);
		vConn = (TextView) headerView.findViewById(R.id.vConn);
		vIntro = (TextView) headerView.findViewById(R.id.vIntro);
		vCCS = (LinearLayout) headerView.findViewById(R.id.vCCS);

		vZT = (TextView) headerView.findViewById(R.id.vZT);
		vWZ = (TextView) headerView.findViewById(R.id.vWZ);
		vHD = (TextView) headerView.findViewById(R.id.vHD);
		vGC = (TextView) headerView.findViewById(R.id.vGC);

		rgAFF = (RadioGroup) headerView.findViewById(R.id.rgAFF);
		rbDync = (RadioButton) headerView.findViewById(R.id.rbDync);
		rbFollow = (RadioButton) headerView.findViewById(R.id.rbFollow);
		rbFollowed = (RadioButton) headerView.findViewById(R.id.rbFollowed);

		vFollow.setOnClickListener(this);
		vFollowOut.setOnClickListener(this);
		vJin.setOnClickListener(this);
		vJout.setOnClickListener(this);

		mListView = (XListView) findViewById(R.id.lvList);
		mListView1 = (XListView) findViewById(R.id.lvList1);
		mListView2 = (XListView) findViewById(R.id.lvList2);

		// Registered before check(R.id.rbDync) so that the initial check runs through the
		// listener, which leaves only the dynamics list visible.
		rgAFF.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == R.id.rbDync) {
					mListView.setVisibility(View.VISIBLE);
					mListView1.setVisibility(View.GONE);
					mListView2.setVisibility(View.GONE);
				} else if (checkedId == R.id.rbFollow) {
					mListView.setVisibility(View.GONE);
					mListView1.setVisibility(View.VISIBLE);
					mListView2.setVisibility(View.GONE);
				} else if (checkedId == R.id.rbFollowed) {
					mListView.setVisibility(View.GONE);
					mListView1.setVisibility(View.GONE);
					mListView2.setVisibility(View.VISIBLE);
				}

			}
		});
		rgAFF.check(R.id.rbDync);

		mInfos = new ArrayList<DynamicInfo>();
		mInfos1 = new ArrayList<GzMemberInfo>();
		mInfos2 = new ArrayList<GzMemberInfo>();

		// The starting item goes into the list before the adapter is built, so the adapter's first
		// row exists from the start.
		mInfos.add(new DynamicInfo(1));
		mAdapter = new MyDynamicPerAdapter2(this, mInfos, headerView);
		mListView.setAdapter(mAdapter);
		mListView.setPullLoadEnable(true);
		mListView.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				// Ignores the pull when this list reports isRunning(1); load-more checks
				// isRunning(2) in the same way.
				if (mListView.isRunning(1)) {
					return;
				}
				// A refresh empties the list back to its starting item and resets refertime, then
				// runs the full initData(), which also reloads the header and both follow lists.
				mInfos.clear();
				mInfos.add(new DynamicInfo(1));
				mAdapter.notifyDataSetChanged();
				refertime = "";
				initData();
			}

			@Override
			public void onLoadMore() {
				if (mListView.isRunning(2)) {
					return;
				}
				// When only the starting item is present, its date becomes the cursor; the empty
				// fallback applies only to a list with no items at all.
				if (mInfos.size() > 0) {
					refertime = mInfos.get(mInfos.size() - 1).date;
				} else {
					refertime = "";
				}
				// Load-more also goes through the full initData(), so both follow lists are
				// cleared and reloaded and the loading dialog is shown again.
				initData();
			}
		});

		mInfos1.add(new GzMemberInfo(1));
		mAdapter1 = new MyFollowPerAdapter2(this, mInfos1, headerView, 1);
		mListView1.setAdapter(mAdapter1);
		mListView1.setPullLoadEnable(true);
		mListView1.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				if (mListView1.isRunning(1)) {
					return;
				}
				mInfos1.clear();
				mInfos1.add(new GzMemberInfo(1));
				mAdapter1.notifyDataSetChanged();
				mygzid = 0;
				initData(1, 0);
			}

			@Override
			public void onLoadMore() {
				if (mListView1.isRunning(2)) {
					return;
				}
				if (mInfos1.size() > 0) {
					// The cursor is the id of the last member held; with only the starting item
					// present, that item's id is used.
					mygzid = mInfos1.get(mInfos1.size() - 1).id;
				} else {
					mygzid = 0;
				}
				initData(1, 0);
			}
		});

		mInfos2.add(new GzMemberInfo(1));
		mAdapter2 = new MyFollowPerAdapter2(this, mInfos2, headerView, 2);
		mListView2.setAdapter(mAdapter2);
		mListView2.setPullLoadEnable(true);
		mListView2.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				if (mListView2.isRunning(1)) {
					return;
				}
				mInfos2.clear();
				mInfos2.add(new GzMemberInfo(1));
				mAdapter2.notifyDataSetChanged();
				gzedid = 0;
				initData(2, 0);
			}

			@Override
			public void onLoadMore() {
				if (mListView2.isRunning(2)) {
					return;
				}
				if (mInfos2.size() > 0) {
					gzedid = mInfos2.get(mInfos2.size() - 1).id;
				} else {
					gzedid = 0;
				}
				initData(2, 0);
			}
		});

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			if (requestCode == 108) {
				// Passes RESULT_OK on to this activity's caller and then reloads everything from
				// the first page.
				setResult(RESULT_OK);
				this.mInfos.clear();
				this.mInfos.add(new DynamicInfo(1));
				mAdapter.notifyDataSetChanged();
				refertime = "";
				initData();
			}
		}
	}

	/**
	 * Fills the header from the server's profile. r.labels is iterated directly, and each label is
	 * followed by a space: for example, labels a and b give the prefix followed by "a b ".
	 */
	public void updateData(OrgInfo r) {
		vName.setText(r.orgname);
		vAddress.setText(r.address);

		String labels = "标签：";
		for (String s : r.labels) {
			labels += s + " ";
		}
		vLabel.setText(labels);
		vCom.setText("公司：" + r.company);
		vConn.setText("手机：" + r.connect);
		vIntro.setText("简介：" + r.subcontext);
		vZT.setText("状态(" + r.affaircnt + ")");
		vWZ.setText("文章(" + r.articlecnt + ")");
		vHD.setText("活动(" + r.activitycnt + ")");
		vGC.setText("观察(" + r.envcnt + ")");

		if (!StrUtil.isEmpty(r.imgurl)) {
			// A URL that already contains "http:" or "https:" is used as it is. Anything else is
			// treated as a path on the app server and gets the host prepended.
			if (r.imgurl.contains("http:") || r.imgurl.contains("https:")) {
				ImageLoader.getInstance().displayImage(r.imgurl,
						img_userpic, options);
			} else {
				ImageLoader
						.getInstance()
						.displayImage(
								"http://www.app-server.example" + r.imgurl,
								img_userpic, options);
			}
		}

		// Views hidden here are never made visible again by this method.
		if (r.corpFlg == 0) { // 个人
			vAddress.setVisibility(View.GONE);
			vConn.setVisibility(View.GONE);
		}
		// For any other corp flag the top-right buttons keep the state set in initView, where only
		// top_right0 is visible. In both branches the header follow views are hidden, so only the
		// top bar buttons act.
		if (SettingHelper.getCorpFlg(this) == 0
				|| SettingHelper.getCorpFlg(this) == 1) {
			if (r.followFlg == 1) { // 已关注 ,取消关注
				vFollow.setVisibility(View.GONE);
				vFollowOut.setVisibility(View.GONE);
				top_right0.setVisibility(View.GONE);
				top_right1.setVisibility(View.VISIBLE);
				GZ = r.followFlg;
			} else { // 未关注,关注
				vFollow.setVisibility(View.GONE);
				vFollowOut.setVisibility(View.GONE);
				top_right1.setVisibility(View.GONE);
				top_right0.setVisibility(View.VISIBLE);
				GZ = r.followFlg;
			}
		}

		// 登录用户是 个人,则看别人的公司主页
		if (SettingHelper.getCorpFlg(this) == 0 && r.corpFlg == 1) {
			// Both branches hide the join and leave views, so joinFlg does not change what is
			// shown.
			if (r.joinFlg == 1) { // 已加入
				vJin.setVisibility(View.GONE);
				vJout.setVisibility(View.GONE);
			} else { // 未加入
				vJin.setVisibility(View.GONE);
				vJout.setVisibility(View.GONE);
			}
		}

		// Each tab shows its count on the first line and its label on the second.
		rbDync.setText(r.affaircnt + "\n动态");
		rbFollow.setText(r.followCnt + "\n已关注");
		rbFollowed.setText(r.followedCnt + "\n被关注");

	}

	@Override
	public void update(Observable observable, Object data) {
		// Any notification closes the dialog, including one that answers a request other than the
		// one that opened it.
		if(mDialogUtils.isShow()){
			mDialogUtils.stopDialog();
		}
		if (data instanceof ErrorData) {
			ErrorData error = (ErrorData) data;
			// Request code 115 stops the dynamics list's refresh and load-more indicators, and
			// 133 and 134 stop those of the two follow lists.
			if (error.reqCode == 115) {
				mListView.stopAll();
			} else if (error.reqCode == 133) {
				mListView1.stopAll();
			} else if (error.reqCode == 134) {
				mListView2.stopAll();
			}
		} else if (data instanceof RSuc) {
			RSuc r = (RSuc) data;
			// data2 decides what is reloaded: 1 the followed list, 2 the followers list, and
			// anything else only the header. onClick passes 0 as the last argument to attent,
			// while onFollow and onFollowOut forward the adapter's data2.
			if (r.reqCode == 130
					|| r.reqCode == 135
					|| r.reqCode == 131) {
				if (r.data2 == 1) {
					// Subtracting 1 leaves out the starting item, so the reload fetches as many
					// members as were shown before the change.
					int i = mInfos1.size() - 1;
					mInfos1.clear();
					mInfos1.add(new GzMemberInfo(1));
					mAdapter1.notifyDataSetChanged();
					mygzid = 0;
					initData(1, i);
				} else if (r.data2 == 2) {
					int i = mInfos2.size() - 1;
					mInfos2.clear();
					mInfos2.add(new GzMemberInfo(1));
					mAdapter2.notifyDataSetChanged();
					gzedid = 0;
					initData(2, i);
				} else {
					refreshHomePage();
				}
			}
		} else if (data instanceof ROrgInfo) {
			ROrgInfo r = (ROrgInfo) data;
			updateData(r.orgInfo);
		} else if (data instanceof RDynamicList) {
			// Replies are appended and never replace the list, which is why refreshes must clear
			// it before requesting.
			mListView.stopAll();
			RDynamicList r = (RDynamicList) data;
			mInfos.addAll(r.dycList);
			mAdapter.notifyDataSetChanged();
		} else if (data instanceof RGzMemberList) {
			RGzMemberList r = (RGzMemberList) data;
			// Replies are routed by the same request codes used for errors: 133 for the followed
			// list and 134 for the followers list.
			if (r.reqCode == 133) {
				mListView1.stopAll();
				mInfos1.addAll(r.members);
				mAdapter1.notifyDataSetChanged();
			} else if (r.reqCode == 134) {
				mListView2.stopAll();
				mInfos2.addAll(r.members);
				mAdapter2.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (v == top_left) {
			finish();
		} else if (v == top_right1) {
			// The third argument selects the action, 1 to unfollow and 0 to follow. The last
			// argument is 0 here, so a successful reply refreshes only the header.
			HcData.getInstance().attent(SettingHelper.getAccount(this), id, 1,
					0);
		} else if (v == top_right0) {
			HcData.getInstance().attent(SettingHelper.getAccount(this), id, 0,
					0);
		} else if (v == vFollow) {// 关注
			HcData.getInstance().attent(SettingHelper.getAccount(this), id, 0,
					0);
		} else if (v == vFollowOut) {// 取消关注
			HcData.getInstance().attent(SettingHelper.getAccount(this), id, 1,
					0);
		} else if (v == vJin) {// 加入
			// The header join and leave views send 0 to join and 1 to leave.
			HcData.getInstance().joinIn(SettingHelper.getAccount(this), id, 0);
		} else if (v == vJout) {// 退出
			HcData.getInstance().joinIn(SettingHelper.getAccount(this), id, 1);
		}
	}

	@Override
	public void onFollow(int id, int data2) {
		// The id parameter shadows the field, so this follows the member from the list row, not
		// the page owner.
		HcData.getInstance().attent(SettingHelper.getAccount(this), id, 0,
				data2);
	}

	@Override
	public void onFollowOut(int id, int data2) {
		HcData.getInstance().attent(SettingHelper.getAccount(this), id, 1,
				data2);
	}

}
