/*
 * Hosts a three-page handwriting screen in a ViewPager and, on confirm, merges the three pages
 * into one image, saves it and returns its file path as the activity result. Orientation, vertical
 * merging and whether whiteboard mode starts on come from KeyValueStore, while an optional
 * reminder tip and an opaque flag come from the launching Intent. Title arrows move currentIndex
 * and the pager, and the bottom grid menu acts on the fragment at currentIndex - 1. isWhiteBoard
 * is shared by the menu, the mode toggle and doCommit to choose whether each fragment's whiteboard
 * or its sign pad view is used.
 */
package com.quaralia.epointhandwrite;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.quaralia.epointhandwrite.adapter.PaintMenuAdapter;
import com.quaralia.epointhandwrite.adapter.SignListener;
import com.quaralia.epointhandwrite.adapter.SignPagerAdapter;
import com.quaralia.epointhandwrite.bean.PaintMenuBean;
import com.quaralia.epointhandwrite.util.CommonUtils;
import com.quaralia.epointhandwrite.util.SignPad;
import com.quaralia.epointhandwrite.view.InterceptViewPager;
import com.quaralia.epointhandwrite.view.PaintColorPopWin;
import com.quaralia.epointhandwrite.view.PaintWidthPopWin;
import com.quaralia.ui.baseactivity.FrmBaseActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import app.storage.KeyValueStore;
import app.common.util.DensityUtil;
import app.ui.snackbar.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class EpointSignPadActivity extends FrmBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
		SignListener {

	public static final int REQUEST_EXTERNAL_STORAGE = 1;
	/**
	 * Both permissions are requested together, but only the write permission is checked before
	 * asking.
	 */
	public static String[] PERMISSIONS_STORAGE = {"android.permission.WRITE_EXTERNAL_STORAGE",
			"android.permission.READ_EXTERNAL_STORAGE"};
	public Context context;
	public View divider;
	public List<EpointSignFragment> list = new ArrayList<>();
	public TextView tvPageNum, tvRemind;
	public InterceptViewPager viewPager;
	public PaintMenuAdapter bottomNavAdapter;
	public ImageView btnLast, btnGo;
	public PaintWidthPopWin widthPopWin;
	public PaintColorPopWin colorPopWin;
	/**
	 * A 1-based page number kept in the range 1..list.size(); the menu actions index list with
	 * currentIndex - 1, and only the title arrows change it.
	 */
	public int currentIndex = 1;
	/**
	 * isVertical is only used for the merge in sign pad mode; whiteboard mode always merges with
	 * true.
	 */
	public boolean isWhiteBoard = false, isVertical = false, isScreenHorizontal = false;
	/**
	 * These flags record whether each popup is believed open, so a second tap on the same menu
	 * item dismisses it; any other menu action or a new stroke clears them.
	 */
	public boolean isWidthshow = false, isColorshow = false;

	@Override
	public boolean enableSlidClose() {
		return false;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Read before setLayout so the first layout already uses the right orientation; "1" means
		// landscape, and any other value, missing included, means portrait.
		isScreenHorizontal = "1".equals(KeyValueStore.getString(SignPad.SIGN_ORIENTATION_MODE));
		setRequestedOrientation(isScreenHorizontal ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
				: ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// The request is asynchronous: the layout is built whether or not it is granted, and a
		// denial only shows a toast.
		verifyStoragePermissions(this);
		context = this;
		setLayout(R.layout.activity_signpad);
		initView();
	}

	/**
	 * 动态申请sd卡权限
	 *
	 * @param activity
	 */
	private void verifyStoragePermissions(Activity activity) {
		int permission = ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);

		if (permission != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(activity, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
		}

	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

		if (requestCode == REQUEST_EXTERNAL_STORAGE) {

			// An empty grantResults, as when the request is cancelled, counts as denied; only the
			// first result, the write permission, is checked.
			if (!(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
				ToastUtil.showToast(context, getString(R.string.cannot_sign));
			}
		}
	}

	/**
	 * 初始化view
	 */
	private void initView() {
		// The inflated title with the arrows and page counter replaces the nav bar title.
		View titleView = LayoutInflater.from(this).inflate(R.layout.layout_title_menu, null);
		btnLast = titleView.findViewById(R.id.btn_back);
		btnGo = titleView.findViewById(R.id.btn_go);
		tvPageNum = titleView.findViewById(R.id.tv_num);
		btnLast.setOnClickListener(this);
		btnGo.setOnClickListener(this);
		pageControl.getNbBar().setTitleView(titleView);

		// The first right nav bar button becomes the confirm button, which onNbRight handles by
		// committing.
		getNbViewHolder().nbRight[0].setVisibility(View.VISIBLE);
		getNbViewHolder().nbRight[0].setText(R.string.paint_confirm);
		getNbViewHolder().nbRight[0].setTextColor(ContextCompat.getColor(this, R.color.text_blue));

		bottomNavAdapter = new PaintMenuAdapter(this);
		GridView gridView = (GridView) findViewById(R.id.bottomnavbar);
		gridView.setAdapter(bottomNavAdapter);
		gridView.setOnItemClickListener(this);
		viewPager = (InterceptViewPager) findViewById(R.id.viewpager);
		divider = findViewById(R.id.divider);
		tvRemind = findViewById(R.id.tv_remind);

		// Exactly three pages are used, and doCommit reads indices 0, 1 and 2 directly, so the
		// list must keep three fragments.
		EpointSignFragment fragment1 = new EpointSignFragment();
		EpointSignFragment fragment2 = new EpointSignFragment();
		EpointSignFragment fragment3 = new EpointSignFragment();
		fragment1.setSignListener(this);
		fragment2.setSignListener(this);
		fragment3.setSignListener(this);
		list.add(fragment1);
		list.add(fragment2);
		list.add(fragment3);
		SignPagerAdapter adapter = new SignPagerAdapter(getSupportFragmentManager(), list);
		// With three pages, a limit of 2 keeps every fragment alive, so their views still exist
		// when the mode is toggled or bitmaps are read for pages that are not on screen.
		viewPager.setOffscreenPageLimit(2);
		viewPager.setAdapter(adapter);
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {

				// The selected state of the arrows shows which moves are possible: on page 0 only
				// Go is selected, and on the last page (position 2 here) only Back is selected.
				if (position <= 0) {
					btnGo.setSelected(true);
					btnLast.setSelected(false);
				} else if (position >= list.size() - 1) {
					btnLast.setSelected(true);
					btnGo.setSelected(false);
				} else {
					btnLast.setSelected(true);
					btnGo.setSelected(true);
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
		// The same arrow state that onPageSelected gives for page 0 is set directly, without
		// relying on the listener.
		viewPager.setCurrentItem(0);
		btnGo.setSelected(true);
		btnLast.setSelected(false);
		isVertical = "1".equals(KeyValueStore.getString(SignPad.SIGN_ORITATION));
		String whiteboardFirst = KeyValueStore.getString(SignPad.SIGN_WHITEBOARD_FIRST);

		if ("1".equals(whiteboardFirst)) {
			// Posted to run after this setup returns, because showWhiteBoard touches the views of
			// every fragment.
			viewPager.postDelayed(new Runnable() {
				@Override
				public void run() {
					showWhiteBoard();
				}
			}, 20);
		}
		generateRemindTips();

	}


	/**
	 * 检查是否含有自定义提示语
	 */
	private void generateRemindTips() {
		// The extra is a JSON object: remindText is required, colors are hex without '#', so
		// "FF0000" becomes "#FF0000", the size is in sp, and the spaces are in dp.
		if (getIntent().hasExtra(SignPad.SIGN_REMIND_INFO)) {
			String data = getActivity().getIntent().getStringExtra(SignPad.SIGN_REMIND_INFO);
			if (!TextUtils.isEmpty(data)) {
				JsonObject jObj = new JsonParser().parse(data).getAsJsonObject();
				// If there is no non-empty remindText, control falls through to hiding the tip.
				if (jObj.has("remindText") && !TextUtils.isEmpty(jObj.get("remindText").getAsString())) {
					tvRemind.setVisibility(View.VISIBLE);
					tvRemind.setText(jObj.get("remindText").getAsString());
					// A bad color or a non-numeric value stops the styling at that key; the text
					// stays visible with the earlier styles applied.
					try {
						if (jObj.has("remindTextColor") && !TextUtils.isEmpty(jObj.get("remindTextColor").getAsString())) {
							tvRemind.setTextColor(Color.parseColor("#" + jObj.get("remindTextColor").getAsString()));
						}
						if (jObj.has("remindTextSize")) {
							tvRemind.setTextSize(TypedValue.COMPLEX_UNIT_SP, jObj.get("remindTextSize").getAsFloat());
						}
						if (jObj.has("remindBgColor") && !TextUtils.isEmpty(jObj.get("remindBgColor").getAsString())) {
							tvRemind.setBackgroundColor(Color.parseColor("#" + jObj.get("remindBgColor").getAsString()));
						}
						// Any alignment value other than left/start, center or right/end leaves
						// the gravity unchanged.
						if (jObj.has("remindTextAlignment")) {
							String align = jObj.get("remindTextAlignment").getAsString();
							if ("left".equalsIgnoreCase(align) || "start".equalsIgnoreCase(align)) {
								tvRemind.setGravity(Gravity.START);
							} else if ("center".equalsIgnoreCase(align)) {
								tvRemind.setGravity(Gravity.CENTER);
							} else if ("right".equalsIgnoreCase(align) || "end".equalsIgnoreCase(align)) {
								tvRemind.setGravity(Gravity.END);
							}
						}
						// Starting from the current paddings keeps them for keys that are absent;
						// the right padding is always set to 0.
						int paddingTop = tvRemind.getCompoundPaddingTop();
						int paddingBottom = tvRemind.getCompoundPaddingBottom();
						int paddingLeftOri = tvRemind.getCompoundPaddingLeft();
						if (jObj.has("remindTopSpace")) {
							paddingTop = DensityUtil.dpToPx(getApplication(), jObj.get("remindTopSpace").getAsInt());
						}
						if (jObj.has("remindBottomSpace")) {
							paddingBottom = DensityUtil.dpToPx(getApplication(), jObj.get("remindBottomSpace").getAsInt());
						}
						if (jObj.has("remindLeftSpace")) {
                            paddingLeftOri = DensityUtil.dpToPx(getApplication(), jObj.get("remindLeftSpace").getAsInt());
                        }
						tvRemind.setPadding(paddingLeftOri, paddingTop, 0, paddingBottom);
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Returning here skips the GONE below; every other path hides the tip.
					return;
				}
			}
		}
		tvRemind.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View view) {

		// The index is clamped to 1..list.size(): for example, pressing Go on page 3 leaves it at
		// 3, and the pager still goes to item 2.
		if (view == btnLast) {
			if (currentIndex > 1) {
				currentIndex--;
			}
		}
		if (view == btnGo) {
			if (currentIndex < list.size()) {
				currentIndex++;
			}
		}
		viewPager.setCurrentItem(currentIndex - 1);
		// The counter shows a fixed total, for example "2/3".
		tvPageNum.setText(String.valueOf(currentIndex) + "/3");
	}

	@Override
	public void onNbRight(View v, int position) {
		super.onNbRight(v, position);
		doCommit();
	}

	/**
	 * 提交
	 */
	private void doCommit() {

		// The image is opaque only when the extra is present and equals "1".
		Boolean isOpaque = getActivity().getIntent().hasExtra(SignPad.SIGN_ISOPAQE)
				&& "1".equals(getActivity().getIntent().getStringExtra(SignPad.SIGN_ISOPAQE));
		Bitmap bitmap;
		// All three pages are merged even if some are blank; in whiteboard mode the vertical
		// argument is always true.
		if (isWhiteBoard) {
			bitmap = CommonUtils.combineBitmap(list.get(0).getWhiteBoard().getSignatureBitmap(),
					list.get(1).getWhiteBoard().getSignatureBitmap(), list.get(2).getWhiteBoard().getSignatureBitmap(),
					true, isOpaque);
		} else {
			bitmap = CommonUtils.combineBitmap(list.get(0).getSignPadView().getSignatureBitmap(),
					list.get(1).getSignPadView().getSignatureBitmap(),
					list.get(2).getSignPadView().getSignatureBitmap(), isVertical, isOpaque);
		}
		//将图片保存到指定路径
		String path = CommonUtils.saveAndrefresh(context, bitmap);
		if (!TextUtils.isEmpty(path)) {
			KeyValueStore.putString(SignPad.SIGN_FILE_PATH, path);
			Intent intent = new Intent();
			// The path is returned under two keys and is also kept in KeyValueStore.
			intent.putExtra("resultData", path);
			intent.putExtra(SignPad.PATH, path);
			setResult(RESULT_OK, intent);
			finish();
		} else {
			ToastUtil.showToast(context, getString(R.string.input_hint));
		}
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

		// The positions map to grid items 0 to 5: mode toggle, width popup, color popup, eraser or
		// next line, cancel, and clear.
		switch (i) {
			case 0:
				showWhiteBoard();

				break;
			case 1:
				// widthPopWin is null until it is first shown, so the first tap always opens it.
				if (widthPopWin != null && isWidthshow) {
					widthPopWin.dismiss();
					isWidthshow = false;
				} else {
					showPaintWidthPop();
					isWidthshow = true;
				}
				isColorshow = false;
				break;
			case 2:
				if (colorPopWin != null && isColorshow) {
					colorPopWin.dismiss();
					isColorshow = false;
				} else {
					showColorPop();
					isColorshow = true;
				}
				isWidthshow = false;
				break;
			case 3:
				// Item 3 does different things by mode: the whiteboard moves to the next line, and
				// the sign pad toggles its eraser.
				if (isWhiteBoard) {
					list.get(currentIndex - 1).getWhiteBoard().nextLine();
				} else {
					if (list.get(currentIndex - 1).getSignPadView().isEraser()) {
						list.get(currentIndex - 1).getSignPadView().setEraser(false);
					} else {
						list.get(currentIndex - 1).getSignPadView().setEraser(true);
					}
				}
				isColorshow = false;
				isWidthshow = false;
				break;
			case 4:
				if (isWhiteBoard) {
					list.get(currentIndex - 1).getWhiteBoard().cancel();
				} else {
					list.get(currentIndex - 1).getSignPadView().cancel();
				}
				isColorshow = false;
				isWidthshow = false;
				break;
			case 5:
				if (isWhiteBoard) {
					list.get(currentIndex - 1).getWhiteBoard().clear();
				} else {
					list.get(currentIndex - 1).getSignPadView().clear();
				}
				isColorshow = false;
				isWidthshow = false;
				break;
		}
		// The highlight of item 3 is flipped only in sign pad mode, in step with the eraser toggle
		// above.
		if (i == 3 && !isWhiteBoard) {
			bottomNavAdapter.getList().get(3).setSelected(!bottomNavAdapter.getList().get(3).isSelected());
		}
		bottomNavAdapter.notifyDataSetChanged();
	}

	private void showWhiteBoard() {
		// All three fragments switch together so the pages stay in the same mode, and menu item 0
		// is highlighted while whiteboard mode is on.
		isWhiteBoard = !isWhiteBoard;
		for (int j = 0; j < list.size(); j++) {
			list.get(j).getWhiteBoard().setVisibility(isWhiteBoard ? View.VISIBLE : View.GONE);
			list.get(j).getSignPadView().setVisibility(isWhiteBoard ? View.GONE : View.VISIBLE);
		}
		bottomNavAdapter.getList().get(0).setSelected(isWhiteBoard);
		bottomNavAdapter.notifyDataSetChanged();
	}

	/**
	 * 显示粗细
	 */
	private void showPaintWidthPop() {
		if (widthPopWin == null) {
			widthPopWin = new PaintWidthPopWin(context);
		}
		int[] location = new int[2];
		divider.getLocationOnScreen(location);
		// The popup's bottom edge sits on the divider: for example, with the divider at screen y
		// 1500 and a popup height of 300, the top of the popup is placed at 1200.
		widthPopWin.showAtLocation(divider, Gravity.NO_GRAVITY, location[0], location[1] - widthPopWin.getHeight());
	}

	/**
	 * 显示颜色
	 */
	private void showColorPop() {
		if (colorPopWin == null) {
			colorPopWin = new PaintColorPopWin(context);
		}
		int[] location = new int[2];
		divider.getLocationOnScreen(location);
		colorPopWin.showAtLocation(divider, Gravity.NO_GRAVITY, location[0], location[1] - colorPopWin.getHeight());
	}

	@Override
	public void onSignStart() {
		// A new stroke resets both popup flags, so the next tap on a menu item opens its popup
		// again.
		isColorshow = false;
		isWidthshow = false;
	}
}
