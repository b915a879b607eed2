/*
 * Shows the details of one order fetched from the server, including masked contact data and, for
 * past orders, a row of tappable picture thumbnails. onCreateView reads the order id and history
 * flag from the launching Intent, then initViewWidget finds the views and hides sections, and only
 * then does loadTaskOrderData send one detail request, because its callback writes into those view
 * fields. The callback first turns the order's picture path list into tagged ImageViews, then on
 * the UI thread fills the text views and, for history orders, adds the thumbnails and requests
 * each bitmap. Failed or rejected responses show a dialog whose left button closes the screen.
 */
package com.torvavex.gugu.more;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.widget.ViewDragHelper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvavex.gugu.R;
import com.torvavex.gugu.base.activity.BaseActivity;
import com.torvavex.gugu.data.DensityConfig;
import com.torvavex.gugu.data.RunningConfig;
import com.torvavex.gugu.entity.OrderReqBean;
import com.torvavex.gugu.entity.ProductBean;
import com.torvavex.gugu.entity.UserBean;
import com.torvavex.gugu.http.HttpEngine;
import com.torvavex.gugu.image.BitmapUtils;
import com.torvavex.gugu.utils.DensityUtil;
import com.torvavex.gugu.view.custom.NotifyEngine;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class OrderInfoActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Intent extra key for the order id; the value is read as an int and defaults to -1 when
	 * absent.
	 */
	public static final String ORDERID = "orderid";
	/**
	 * Intent extra key for the boolean that marks a past order, which decides phone masking and
	 * whether pictures are shown.
	 */
	public static final String ISHISTORY = "ishistory";

	private TextView mOrderIdTv;
	private TextView mOrderTypeTv;
	private TextView mOrderMoneyTv;
	private TextView mOrderCustomNameTv;
	private TextView mOrderTelTv;
	private TextView mOrderStateTv;
	private TextView mOrderDetailTv;
	private UserBean mUserBean;
	private int mOrderId;
	private LinearLayout mImagesLayout;
	/**
	 * Square size shared by every thumbnail added to mImagesLayout, with 5dp of margin on each
	 * side.
	 */
	private android.widget.LinearLayout.LayoutParams mImagePar;
	private boolean isHistoryOrder;

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setTrackingEnabled(ViewDragHelper.EDGE_LEFT);
		setTitleValue(R.string.str_return, R.string.str_orderinfo, "");
		setMainView(R.layout.view_page_gaininfo);

		mUserBean = RunningConfig.getConfigEngine(this).getUserInfo();

		// A missing extra leaves -1, which is still sent to the server as the string "-1".
		mOrderId = getIntent().getIntExtra(ORDERID, -1);
		isHistoryOrder = getIntent().getBooleanExtra(ISHISTORY, false);

		initViewWidget();
		loadTaskOrderData();
	}

	@Override
	protected boolean isShowTitleView() {
		return true;
	}

	private void initViewWidget() {
		mImagePar = new android.widget.LinearLayout.LayoutParams(
				DensityConfig.getDensityConfig(this).getOrderImageSize(),
				DensityConfig.getDensityConfig(this).getOrderImageSize());
		int margin = DensityUtil.dip2px(this, 5);
		mImagePar.leftMargin = margin;
		mImagePar.rightMargin = margin;

		mOrderIdTv = (TextView) findViewById(R.id.orderinfo_orderid_tv);
		mOrderTypeTv = (TextView) findViewById(R.id.orderinfo_work_tv);
		mOrderMoneyTv = (TextView) findViewById(R.id.orderinfo_money_tv);
		mOrderCustomNameTv = (TextView) findViewById(R.id.orderinfo_name_tv);
		mOrderTelTv = (TextView) findViewById(R.id.orderinfo_tel_tv);
		mOrderStateTv = (TextView) findViewById(R.id.orderinfo_state_tv);
		mOrderDetailTv = (TextView) findViewById(R.id.orderinfo_servertype_tv);
		mImagesLayout = (LinearLayout) findViewById(R.id.orderinfo_images_layout);
		// The state line is hidden in both branches; the picture section stays visible only for
		// history orders.
		if (isHistoryOrder) {
			mOrderStateTv.setText(R.string.str_nav_zone);
			mOrderStateTv.setVisibility(View.GONE);
		} else {
			mOrderStateTv.setVisibility(View.GONE);
			findViewById(R.id.orderinfo_images_view).setVisibility(View.GONE);
		}
	}

	@Override
	public void onLeftClick(View v) {
		finish();
	}

	@Override
	public void onRightClick(View v) {

	}

	private void loadTaskOrderData() {
		showHttpDialog("");
		// User id and order id go to the server as decimal strings, together with the current
		// session token.
		HttpEngine.getHttpEngine(this).requestOrderDetailData(
				mUserBean.getId() + "", mOrderId + "",
				RunningConfig.getConfigEngine(this).getToken(),
				new HttpEngine.HttpEngineListener() {

					@Override
					public void requestCallBack(final Object data,
							final String resultCode, final int requestCode) {
						// The response may be null; each step below checks it before use, so a
						// null bean just yields no image views here.
						final OrderReqBean bean = (OrderReqBean) data;
						final List<ImageView> imageViews = new ArrayList<ImageView>();
						final List<String> imageUrlData = new ArrayList<String>();
						if (bean != null && bean.getOrderDetail() != null) {
							if (!StringUtils.isBlank(bean.getOrderDetail()
									.getPictureUrlSet())) {
								// split takes a regex, so the pipe is escaped to split on the
								// literal character; "/a.jpg|/b.jpg" gives two views tagged
								// "/a.jpg" and "/b.jpg".
								String[] imageUrls = bean.getOrderDetail()
										.getPictureUrlSet().split("\\|");
								if (imageUrls != null && imageUrls.length > 0) {
									for (int i = 0; i < imageUrls.length; i++) {
										ImageView imageView = new ImageView(
												OrderInfoActivity.this);
										imageView
												.setScaleType(ImageView.ScaleType.CENTER_CROP);
										// The relative path is kept as the view tag so the bitmap
										// callback can find this view again with findViewWithTag.
										imageView.setTag(imageUrls[i]);
										imageUrlData.add(imageUrls[i]);
										imageViews.add(imageView);
									}
								}
							}
						}

						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								disMissHttpDialog();
								// Only an OK result with a non-null bean and status 0 reaches the
								// display path; every other combination ends in an error dialog.
								if ("http_resp_ok".equals(resultCode)) {
									if (bean != null) {
										if (bean.getStatus() == 0) {
											if (bean.getOrderDetail() != null) {
												String scMobile = bean
														.getOrderDetail()
														.getMobile();
												// Mask the middle digits of the phone number for current orders
												if (!isHistoryOrder
														&& !StringUtils
																.isBlank(scMobile)
														&& scMobile.length() > 7) {
													scMobile = scMobile
															.substring(0, 3)
															+ "****"
															+ scMobile
																	.substring(
																			scMobile.length() - 4,
																			scMobile.length());
												}
												mOrderIdTv.setText(bean
														.getOrderDetail()
														.getOrderNum()
														+ "");
												mOrderTypeTv.setText(bean
														.getOrderDetail()
														.getCatOneName());
												mOrderTelTv.setText(scMobile);
												mOrderMoneyTv.setText("¥"
														+ bean.getOrderDetail()
																.getMoney());
												mOrderCustomNameTv
														.setText(bean
																.getOrderDetail()
																.getCustomerName());
												// Each product adds a name line and a count line,
												// plus a description line only when the description
												// is non-blank and is not the text "null" in any
												// letter case.
												StringBuffer orderDetail = new StringBuffer();
												for (ProductBean product : bean
														.getOrderDetail()
														.getProducts()) {
													orderDetail.append(getString(
															R.string.str_name)
															+ product
																	.getProductName()
															+ "\n");
													orderDetail.append(getString(
															R.string.str_count)
															+ product
																	.getProductNum()
															+ "\n");
													if (!StringUtils
															.isBlank(product
																	.getProductDescription())
															&& !"null"
																	.equals(product
																			.getProductDescription()
																			.toLowerCase())) {
														orderDetail
																.append(getString(
																		R.string.str_desc)
																		+ product
																				.getProductDescription()
																		+ "\n");
													}

												}
												mOrderDetailTv
														.setText(orderDetail);

												// Thumbnails are added only for history orders,
												// matching the picture section that initViewWidget
												// leaves visible only in that case.
												if (imageViews != null
														&& !imageViews
																.isEmpty()) {
													if (isHistoryOrder) {
														for (int i = 0; i < imageViews
																.size(); i++) {
															// The loop index is copied into a final local so the
															// click listener opens the viewer at this picture
															// within the full URL list.
															final int index = i;
															ImageView imageView = imageViews
																	.get(i);
															mImagesLayout.addView(
																	imageView,
																	mImagePar);
															imageView
																	.setOnClickListener(new View.OnClickListener() {

																		@Override
																		public void onClick(
																				View v) {
																			showImageDialog(
																					imageUrlData,
																					index,
																					false,
																					null);
																		}
																	});
															// The tag holds the relative path, which is appended
															// to a fixed server prefix to form the download
															// address.
															final String url = (String) imageViews
																	.get(i)
																	.getTag();
															HttpEngine
																	.getHttpEngine(
																			OrderInfoActivity.this)
																	.requestImageData(
																			imageView,
																			"http://files.example:8081/images"
																					+ url,
																			i,
																			new HttpEngine.HttpEngineListener() {

																				@Override
																				public void requestCallBack(
																						final Object data,
																						String resultCode,
																						int requestCode) {
																					runOnUiThread(new Runnable() {

																						@Override
																						public void run() {
																							if (data != null) {

																								// The target view is looked up again by its tag; if
																								// no view in mImagesLayout carries that tag any
																								// more, the bitmap is dropped.
																								ImageView imageView = (ImageView) mImagesLayout
																										.findViewWithTag(url);
																								if (imageView != null) {
																									imageView
																											.setImageBitmap((Bitmap) data);
																								}
																							}
																						}
																					});

																				}
																			},
																			BitmapUtils.BitmapStyle.NULL,
																			true);
														}
													}
												}
											}
											// Also reached when status is 0 but the order detail
											// is null, in which case the screen stays empty with
											// no dialog.
											return;
										}
										// A non-zero status from the server is shown as a service
										// error.
										showDialog(
												getString(R.string.str_tips_network_tile),
												getString(R.string.str_tips_serviceerro),
												getString(R.string.str_ok),
												"", new NotifyEngine.DialogClickListener() {

													@Override
													public void clickRightBtn() {
													}

													@Override
													public void clickLeftBtn() {
														finish();
													}
												});

									} else {
										// An OK result code with a null bean shows the no-network
										// message.
										showDialog(
												getString(R.string.str_tips_network_tile),
												getString(R.string.str_tips_nonet),
												getString(R.string.str_ok), "",
												new NotifyEngine.DialogClickListener() {

													@Override
													public void clickRightBtn() {
													}

													@Override
													public void clickLeftBtn() {
														finish();
													}
												});
									}

								} else if (resultCode == "http_resp_nonet") {
									// The no-network result code shows the same dialog as a null
									// bean above.
									showDialog(
											getString(R.string.str_tips_network_tile),
											getString(R.string.str_tips_nonet),
											getString(R.string.str_ok), "",
											new NotifyEngine.DialogClickListener() {

												@Override
												public void clickRightBtn() {
												}

												@Override
												public void clickLeftBtn() {
													finish();
												}
											});
								} else {
									// Any other result code is treated as a service error.
									showDialog(
											getString(R.string.str_tips_network_tile),
											getString(R.string.str_tips_serviceerro),
											getString(R.string.str_ok), "",
											new NotifyEngine.DialogClickListener() {

												@Override
												public void clickRightBtn() {
												}

												@Override
												public void clickLeftBtn() {
													finish();
												}
											});
								}

							}
						});
					}
				});
	}

	@Override
	public void onClick(View v) {
	}
}
