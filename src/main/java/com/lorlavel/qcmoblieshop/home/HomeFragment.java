/*
 * Drives the home screen: a list of the user's favourite products whose header row holds an
 * activity marquee and a grid/single layout switch, plus a search box in the action bar. On view
 * creation it requests activities and, when a user is stored, favourites; each successful response
 * is saved to its store and then pushed into the marquee or the list. The marquee layout only
 * becomes known when a header row is bound, so flushMarquee is called from both the activities
 * response and the header bind, and data appears once both have happened. Taps on products,
 * marquee items and the search box open other screens, and fragment switches cast the host
 * activity to IndexActivity.
 */
package com.lorlavel.qcmoblieshop.home;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.lorlavel.qclibrary.activity.home.QCHomeFragment;
import com.lorlavel.qclibrary.common.QCBaseConstraints;
import com.lorlavel.qclibrary.common.QCBaseFontSizeConstraints;
import com.lorlavel.qclibrary.data.QCActivitiesStore;
import com.lorlavel.qclibrary.data.QCFavorProductsStore;
import com.lorlavel.qclibrary.data.QCUserStore;
import com.lorlavel.qclibrary.entry.category.QCProductCategory;
import com.lorlavel.qclibrary.entry.others.QCActivity;
import com.lorlavel.qclibrary.entry.product.QCProduct;
import com.lorlavel.qclibrary.server.base.QCServerConnectFinishedListener;
import com.lorlavel.qclibrary.server.other.QCServerOtherActivitiesResponse;
import com.lorlavel.qclibrary.server.other.QCServerOtherConnect;
import com.lorlavel.qclibrary.server.user.QCServerUserConnect;
import com.lorlavel.qclibrary.server.user.QCServerUserFavorsResponse;
import com.lorlavel.qclibrary.utils.QCScreenUtils;
import com.lorlavel.qclibrary.widgets.actionbars.QCSimlpeActionBar;
import com.lorlavel.qclibrary.widgets.marquee.QCSimpleMarqueeLayout;
import com.lorlavel.qclibrary.widgets.marquee.QCSimpleMarqueeLayout.IMarqueeInfo;
import com.lorlavel.qclibrary.widgets.marquee.QCSimpleMarqueeLayout.IMarqueeItem;
import com.lorlavel.qclibrary.widgets.marquee.QCSimpleMarqueeLayout.MarqueeIndicatorPositionStyle;
import com.lorlavel.qclibrary.widgets.marquee.QCSimpleMarqueeLayout.MarqueeIndicatorStyle;
import com.lorlavel.qclibrary.widgets.marquee.QCSimpleMarqueeLayout.MarqueeItemSelectedListener;
import com.lorlavel.qcmoblieshop.ActivityFragmentSwitcher;
import com.lorlavel.qcmoblieshop.GlobalConfigFactory;
import com.lorlavel.qcmoblieshop.R;
import com.lorlavel.qcmoblieshop.activities.ActivityDetailFragment;
import com.lorlavel.qcmoblieshop.browser.BrowserFragment;
import com.lorlavel.qcmoblieshop.index.IndexActivity;
import com.lorlavel.qcmoblieshop.product.ProductDetailFragment;
import com.lorlavel.qcmoblieshop.product.ProductListFragment;
import com.lorlavel.qcmoblieshop.search.SearchKeyWordsActivity;
import com.lorlavel.qcmoblieshop.test.TestActivityFactory;

import java.util.ArrayList;

/**
 * 该类为app主要界面类
 * 
 */
public class HomeFragment extends QCHomeFragment {
	
	/**
	 * Set from the header row's marquee. It is null until a header has been bound, and in that
	 * case flushMarquee only rebuilds its item list.
	 */
	private QCSimpleMarqueeLayout marqueeLayout;
	
	/**
	 * Replaced on every flushMarquee. The marquee click handler reads this field at click time, so
	 * a position indexes the list from the latest flush.
	 */
	ArrayList<QCActivity> activities = new ArrayList<QCActivity>();
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		//加载HomeFragment默认图片
		IMG_RESOURCE_LOADING = R.mipmap.home_product_img_loading;
		
		// Activities are requested whether or not a user is stored.
		queryActivitiesFromServer();
		
		if (QCUserStore.getUserInfo(mActivity) != null) {
			//如果用户已经登录
			queryFavorsFromServer();
		} else {
			// With no stored user, no favourites request is made: the list is cleared and the
			// empty-state text is shown at once.
			flushWithData(new ArrayList<QCProduct>());
			qcFlushEmptyView();
		}
	}
	
	/**
	 * Opens the product's detail screen, passing the product serialized under the "productDetail"
	 * key.
	 */
	private void skipToProductDetail(QCProduct product) {
		Bundle b = new Bundle();
		b.putSerializable("productDetail", product);
		ProductDetailFragment detailfragment = new ProductDetailFragment();
		detailfragment.setArguments(b);
		ActivityFragmentSwitcher.
			switchToFragment((IndexActivity)mActivity, 
							this, 
							detailfragment, 
							true);
	}
	
	private void skipToSearchFragment() {
		// Starts the keyword search activity with request code 110; its result returns through
		// onActivityResult.
		ActivityFragmentSwitcher.skipForResult(this, SearchKeyWordsActivity.class, 110);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every request code is handled the same way. A RESULT_OK result is read as a search
		// keyword from "queryKeyWord" and opens the product list with no category; any other
		// result just shows the bottom bar again.
		if (resultCode == Activity.RESULT_OK) {
			String keyWord = data.getStringExtra("queryKeyWord");
			skipToProductListFragment(null, keyWord);
		} else {
			IndexActivity in = (IndexActivity)mActivity;
			//显示底部栏
			in.showBottomBar();
		}		
	}
	
	/**
	 * The category may be null, as in a keyword search. Both values go into the bundle under
	 * "currentCategory" and "currentKeyWord".
	 */
	private void skipToProductListFragment(QCProductCategory category, String keyWord) {
		ProductListFragment fragment = new ProductListFragment();
		Bundle b = new Bundle();
		b.putSerializable("currentCategory", category);
		b.putString("currentKeyWord", keyWord);
		fragment.setArguments(b);
		ActivityFragmentSwitcher.
		switchToFragment((IndexActivity)mActivity, this, fragment, true);
	}
	
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		IndexActivity in = (IndexActivity)mActivity;
		// The bottom bar is shown whenever this fragment becomes visible; nothing is done when it
		// is hidden.
		if (!hidden)
			//显示底部栏
			in.showBottomBar();
	}
	
	@Override
	protected void qcGridRecycleHolderOnBind(
			TwoColumnRecycleHolder gridRecycleHolder, final QCProduct product) {
		gridRecycleHolder.itemView.setBackgroundResource(R.drawable.product_holder_bg);
		// Header rows get the title, left icon, layout switch and marquee. Other rows get click
		// handlers that open the product's detail page.
		if (gridRecycleHolder.isHeaderStyle) {
			//设置标题
			gridRecycleHolder.headerTitle.setText("我的食材库");
			gridRecycleHolder.headerTitle.setCompoundDrawablesWithIntrinsicBounds(
					mActivity.getResources().getDrawable(R.mipmap.home_header_title_left), 
					null, null, null);
			
			initSwitchBtn(gridRecycleHolder.headerSwitchBtn);
			
			qcMarqueeLayoutCreated(gridRecycleHolder.headerMarqueeLayout);
		} else {
			gridRecycleHolder.imgView.setScaleType(ScaleType.CENTER_CROP);
			//绑定监听器
			HomeOnItemClickedListener lis = new HomeOnItemClickedListener(product);
			// One listener instance serves the image, title and description, so a tap on any of
			// them opens the same product.
			gridRecycleHolder.imgView.setOnClickListener(lis);
			gridRecycleHolder.textViewTitle.setOnClickListener(lis);
			gridRecycleHolder.textViewDesc.setOnClickListener(lis);
		}
	}
	@Override
	protected void qcSingleRecycleHolderOnBind(
			SingleRecycleHolder singleRecycleHolder, final QCProduct product) {
		singleRecycleHolder.itemView.setBackgroundResource(R.drawable.product_holder_bg);
		if (singleRecycleHolder.isHeaderStyle) {
			//设置标题
			singleRecycleHolder.headerTitle.setText("我的食材库");
			singleRecycleHolder.headerTitle.setCompoundDrawablesWithIntrinsicBounds(
					mActivity.getResources().getDrawable(R.mipmap.home_header_title_left), 
					null, null, null);
			
			qcMarqueeLayoutCreated(singleRecycleHolder.headerMarqueeLayout);
			
			initSwitchBtn(singleRecycleHolder.headerSwitchBtn);
		} else {
			singleRecycleHolder.singleImgView.setBackgroundResource(R.drawable.product_img_corners_bg);
			singleRecycleHolder.singleImgView.setScaleType(ScaleType.CENTER_CROP);
			//绑定监听器
			HomeOnItemClickedListener lis = new HomeOnItemClickedListener(product);
			singleRecycleHolder.singleImgView.setOnClickListener(lis);
			singleRecycleHolder.textViewTitle.setOnClickListener(lis);
		}
	}
	
	/**
	 * The icon shows the current layout mode. A click reads isSingleMode at that moment, shows the
	 * other mode's icon and switches the list.
	 */
	private void initSwitchBtn (final ImageButton switchBtn) {
		if (isSingleMode) {
			switchBtn.setImageResource(R.mipmap.product_list_switch_single);
		} else {
			switchBtn.setImageResource(R.mipmap.product_list_switch_grid);
		}
		
		switchBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isSingleMode) {
					switchBtn.setImageResource(R.mipmap.product_list_switch_grid);
					switchToGridRecycle();
				} else {
					switchBtn.setImageResource(R.mipmap.product_list_switch_single);
					switchToSingleRecycle();
				}
			}
		});
	}
	
	@Override
	protected void qcDefaultOptionsMenuCreated(QCSimlpeActionBar simlpeActionBar) {
		// The title view is restyled as a search box with a search background, placeholder text,
		// white text and a leading search icon. Tapping it starts the search activity instead of
		// allowing editing in place.
		simlpeActionBar.titleView.setBackgroundResource(R.drawable.base_top_search_bg);
		simlpeActionBar.titleView.setText("请输入您需要的食材名称");
		simlpeActionBar.titleView.setTextColor(Color.WHITE);
		simlpeActionBar.titleView.setCompoundDrawablesWithIntrinsicBounds(
				mActivity.getResources().getDrawable(R.mipmap.home_top_search), 
				null, null, null);
		simlpeActionBar.titleView.setTextSize(
				TypedValue.COMPLEX_UNIT_DIP, 
				QCBaseFontSizeConstraints.BASE_FONT_SIZE_DESC_INFO_LARGE);
		simlpeActionBar.titleView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				skipToSearchFragment();
			}
		});
		// Width is 90% of the screen, centred in the action bar; for example, 1080 px gives
		// (int)972.0 = 972 px.
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				(int)(QCScreenUtils.getScreenWidth(mActivity) * 0.9), 
				ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.CENTER_IN_PARENT);
		simlpeActionBar.titleView.setLayoutParams(lp);
	}
	
	/**
	 * Keeps the layout for later activity refreshes and fills it now from whatever activities are
	 * currently available.
	 */
	protected void qcMarqueeLayoutCreated(final QCSimpleMarqueeLayout marqueeLayout) {
		this.marqueeLayout = marqueeLayout;
		flushMarquee();
	}
	
	@Override
	protected View qcGetCustomOptionsMenu() {
		return null;
	}
	
	protected void queryActivitiesFromServer() {
		QCServerOtherConnect.queryActivities(mActivity, 
				new QCServerConnectFinishedListener<QCServerOtherActivitiesResponse>() {
			
			@Override
			public void qcServerConntectedListener(QCServerOtherActivitiesResponse response) {
				// On failure the stored activities and the marquee are left unchanged.
				if (response.mErrorMsg.isSuccess) {
					QCActivitiesStore.resetActivities(mActivity, response.mActivities);
					flushMarquee();
				}
			}
		});
	}
	
	protected void queryFavorsFromServer() {
		// The HUD is dismissed when the response arrives, whether or not it succeeded. A failed
		// request leaves the stored favourites and the list as they were.
		final KProgressHUD progressHUD = getDefaultProgressHUD();
		QCServerUserConnect.queryFavors(
				mActivity, new QCServerConnectFinishedListener<QCServerUserFavorsResponse>() {
					@Override
					public void qcServerConntectedListener(QCServerUserFavorsResponse response) {
						if (response.mErrorMsg.isSuccess) {
							QCFavorProductsStore.resetFavorProducts(mActivity, response.mFavorProducts);
							flushWithData(response.mFavorProducts);
						}
						progressHUD.dismiss();
					}
				});
	}
	
	@Override
	protected void qcFlushEmptyView() {
		// The choice depends on the stored favourites, not on the list on screen. For an empty
		// store the text height is 45% of the screen (2000 px gives 900 px), and a logged-out user
		// gets a second, login-related line.
		if (QCFavorProductsStore.getFavorProducts(mActivity).size() > 0) {
			//如果数据集合已经存在
			removeEmptyView();
		} else {
			//如果数据集合为空
			int height = (int) (QCScreenUtils.getScreenHeight(mActivity) * 0.45);
			addEmptyTextView("您的食材库为空", height);
			if (QCUserStore.getUserInfo(mActivity) == null)//如果用户未登录
				addEmptyTextView("您尚未登录，暂时无法查看食材库", height);
		}
	}
	
	private void flushMarquee() {
		ArrayList<QCSimpleMarqueeLayout.IMarqueeItem> marqueeItems = 
				new ArrayList<QCSimpleMarqueeLayout.IMarqueeItem>();
		// In test mode the activities come from TestActivityFactory instead of the store.
		if (QCBaseConstraints.IS_TEST_NOW) {
			activities = TestActivityFactory.getActivities();
		} else {
			activities = QCActivitiesStore.getActivities(mActivity);
		}
		for (int i=0; i<activities.size(); i++) {
			// Only the activity image is used; both text fields of each marquee item are empty
			// strings.
			QCSimpleMarqueeLayout.IMarqueeItem marqueeItem = 
					new QCSimpleMarqueeLayout.IMarqueeItem(
							activities.get(i).getActivityImg(), "", "");
			marqueeItems.add(marqueeItem);
		}
		
		IMarqueeInfo marqueeInfo = IMarqueeInfo.getInstance(
				MarqueeIndicatorPositionStyle.position_center, 
				MarqueeIndicatorStyle.style_circle);
		marqueeInfo.widthDivHeight = 2.2f;
		marqueeInfo.loadingDrawable = 
				mActivity.getResources().getDrawable(R.mipmap.home_activity_loading);
		// The same drawable is used while loading and on failure.
		marqueeInfo.FailedDrawable =
				mActivity.getResources().getDrawable(R.mipmap.home_activity_loading);
		marqueeInfo.scaleType = ScaleType.FIT_CENTER;
		
		// Items and settings are built even without a layout. They are only pushed, and the click
		// handler attached, once a header has supplied the layout.
		if (marqueeLayout != null) {
			marqueeLayout.flushWithData(marqueeItems, marqueeInfo);
			marqueeLayout.setOnItemSelectedListener(new MarqueeItemSelectedListener() {
				@Override
				public void onMarqueeItemSelected(IMarqueeItem marqueeItem, int position) {
					skipToActivityDetail(activities.get(position));
				}
			});
		}
	}
	
	private void skipToActivityDetail(QCActivity activity) {
		// Product-type activities open an activity detail screen with the activity under
		// "currentActivity". Every other type opens BrowserFragment with the activity's HTML under
		// "h5Content", which BrowserFragment loads inline.
		if (activity.getActivityType() == QCActivity.QCActivityType.QCActivityTypeProducts) {
			Bundle b = new Bundle();
			b.putSerializable("currentActivity", activity);
			ActivityDetailFragment detailFragment = new ActivityDetailFragment();
			detailFragment.setArguments(b);
			ActivityFragmentSwitcher.switchToFragment(
					(IndexActivity)mActivity, 
					this, 
					detailFragment, 
					true);
		} else {
			Bundle b = new Bundle();
			b.putSerializable("h5Content", activity.getActivityHtmlContent());
			BrowserFragment browserFragment = new BrowserFragment();
			browserFragment.setArguments(b);
			ActivityFragmentSwitcher.switchToFragment(
					(IndexActivity)mActivity, 
					this, 
					browserFragment, 
					true);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reapplied on every resume, as on the other screens.
		GlobalConfigFactory.config(mActivity);
	}
	
	/**
	 * Binds one product to a click handler that opens that product's detail page. As an inner
	 * class it calls the outer fragment's skipToProductDetail.
	 */
	public class HomeOnItemClickedListener implements OnClickListener {

		QCProduct mproduct;
		public HomeOnItemClickedListener(QCProduct product) {
			mproduct = product;
		}

		@Override
		public void onClick(View v) {
			skipToProductDetail(mproduct);
		}
	}
}
