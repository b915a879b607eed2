/*
 * onCreateView reads the logged-in user, the order id and the worker role, builds the widgets and
 * loads the order. The order detail is kept in mOrder, and showOrder uses it to fill the text and
 * choose which buttons show and what the main button says. Each button starts a request whose
 * answer goes through StepListener. On acceptance, stepDone reports the change and then reloads
 * the order or closes the page. The handlers read mOrder, so they depend on the order having
 * loaded once.
 */
package com.torvavex.gugu.more;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.widget.ViewDragHelper;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvavex.gugu.R;
import com.torvavex.gugu.app.Constants;
import com.torvavex.gugu.base.activity.BaseActivity;
import com.torvavex.gugu.data.DensityConfig;
import com.torvavex.gugu.data.RunningConfig;
import com.torvavex.gugu.data.StateUtils;
import com.torvavex.gugu.entity.BaseBean;
import com.torvavex.gugu.entity.OrderInfoBean;
import com.torvavex.gugu.entity.OrderReqBean;
import com.torvavex.gugu.entity.ProductBean;
import com.torvavex.gugu.entity.UserBean;
import com.torvavex.gugu.http.HttpEngine;
import com.torvavex.gugu.image.BitmapUtils;
import com.torvavex.gugu.utils.CapturePhoto;
import com.torvavex.gugu.utils.DensityUtil;
import com.torvavex.gugu.utils.StringUtil;
import com.torvavex.gugu.view.custom.DateTimeSelectorDialogBuilder2;
import com.torvavex.gugu.view.custom.NotifyEngine;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * One order of the task list, fetched by the id passed in "task_orderid", and its steps: check in,
 * start service, finish (with the order code where the order has one), cancel with a reason, edit
 * the reservation, order photos and, for a main worker, handing the order to a sub-worker. Every
 * successful step sets RESULT_OK and sends the "qqqqqqqq" broadcast that reloads the task list.
 */
public class TaskInfoActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Intent extra key for the order id. If the extra is missing, mOrderId is -1 and that value
	 * goes to the server unchanged.
	 */
	public static final String TASK_ORDERID = "task_orderid";

	/**
	 * Action of the broadcast that MainActivity (reloads the task list) and SubWorkerActivity
	 * (closes) listen for.
	 */
	private static final String ACTION_ORDER_CHANGED = "qqqqqqqq";

	/**
	 * Request code for SubWorkerActivity. onActivityResult passes every other request code to
	 * CapturePhoto.
	 */
	private final int REQ_ASSIGN = 0x501;

	/**
	 * Image type sent with an order photo upload or delete; the id sent with it is the order id.
	 */
	private static final String ORDER_ICON_TYPE = "2";

	/**
	 * Order process step compared as a string against getOrderProcessId.
	 */
	private static final String PROCESS_IN_SERVICE = "4";

	/**
	 * Host prefix put before each relative path from pictureUrlSet to form an image's full URL.
	 */
	private static final String IMAGE_URL = "http://files.example:8081/images";

	private TextView mOrderIdTv;
	private TextView mStateTv;
	private TextView mTypeTv;
	private TextView mMoneyTv;
	private TextView mNameTv;
	private TextView mTelTv;
	private TextView mAddressTv;
	private TextView mTimeTv;
	private TextView mProductsTv;
	private TextView mNoteTv;
	private TextView mSubWorkerTv;
	private LinearLayout mImagesLayout;
	private Button mPhotoBtn;
	private Button mEdtBtn;
	private Button mAssignBtn;
	private Button mCancelBtn;
	private Button mNextBtn;
	/**
	 * Shared size and margins for every thumbnail. They are built once in initViewWidget and
	 * reused for each addView.
	 */
	private LinearLayout.LayoutParams mImagePar;

	private UserBean mUserBean;
	/**
	 * Order id from the intent. Most requests receive it as text, while the upload, delete and
	 * verify requests receive it as an int.
	 */
	private int mOrderId;
	/**
	 * Latest order detail. It is null until the first load succeeds and is replaced by every later
	 * successful reload.
	 */
	private OrderInfoBean mOrder;
	/**
	 * Worker state "0" is a main worker (LoginActivity), "1" a sub-account (SubLoginActivity).
	 */
	private boolean isMainWorker;
	/**
	 * Camera helper. Its listener uploads each captured photo, and onActivityResult forwards
	 * non-assign results to it.
	 */
	private CapturePhoto mCapturePhoto;
	/**
	 * One pattern both formats reservation times for display and parses the time text from the
	 * edit dialog. Text that does not match fails to parse, and the edit is refused with a toast.
	 */
	private SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	/**
	 * Answers of the customer and manager notices are not looked at.
	 */
	private final HttpEngine.HttpEngineListener mNotifListener = new HttpEngine.HttpEngineListener() {

		@Override
		public void requestCallBack(Object data, String resultCode, int requestCode) {
		}
	};

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setTrackingEnabled(ViewDragHelper.EDGE_LEFT);
		setTitleValue(R.string.str_return, R.string.str_taskinfo_title, "");
		setMainView(R.layout.activity_taskinfo_view);

		mUserBean = RunningConfig.getConfigEngine(this).getUserInfo();
		// -1 when the intent carries no order id.
		mOrderId = getIntent().getIntExtra(TASK_ORDERID, -1);
		isMainWorker = "0".equals(RunningConfig.getConfigEngine(this).getWorkerState());

		initViewWidget();
		// The widgets must exist before loading, because the load callback fills them.
		loadTaskOrderData();
	}

	@Override
	protected boolean isShowTitleView() {
		return true;
	}

	private void initViewWidget() {
		// The thumbnails are square, with width and height both taken from the configured order
		// image size, plus a 5 dp margin on each side.
		mImagePar = new LinearLayout.LayoutParams(
				DensityConfig.getDensityConfig(this).getOrderImageSize(),
				DensityConfig.getDensityConfig(this).getOrderImageSize());
		int margin = DensityUtil.dip2px(this, 5);
		mImagePar.leftMargin = margin;
		mImagePar.rightMargin = margin;

		mOrderIdTv = (TextView) findViewById(R.id.taskinfo_orderid_tv);
		mStateTv = (TextView) findViewById(R.id.taskinfo_state_tv);
		mTypeTv = (TextView) findViewById(R.id.taskinfo_type_tv);
		mMoneyTv = (TextView) findViewById(R.id.taskinfo_money_tv);
		mNameTv = (TextView) findViewById(R.id.taskinfo_name_tv);
		mTelTv = (TextView) findViewById(R.id.taskinfo_tel_tv);
		mAddressTv = (TextView) findViewById(R.id.taskinfo_address_tv);
		mTimeTv = (TextView) findViewById(R.id.taskinfo_time_tv);
		mProductsTv = (TextView) findViewById(R.id.taskinfo_products_tv);
		mNoteTv = (TextView) findViewById(R.id.taskinfo_note_tv);
		mSubWorkerTv = (TextView) findViewById(R.id.taskinfo_subworker_tv);
		mImagesLayout = (LinearLayout) findViewById(R.id.taskinfo_images_layout);
		mPhotoBtn = (Button) findViewById(R.id.taskinfo_photo_btn);
		mEdtBtn = (Button) findViewById(R.id.taskinfo_edt_btn);
		mAssignBtn = (Button) findViewById(R.id.taskinfo_assign_btn);
		mCancelBtn = (Button) findViewById(R.id.taskinfo_cancel_btn);
		mNextBtn = (Button) findViewById(R.id.taskinfo_next_btn);

		mPhotoBtn.setOnClickListener(this);
		mEdtBtn.setOnClickListener(this);
		mAssignBtn.setOnClickListener(this);
		mCancelBtn.setOnClickListener(this);
		mNextBtn.setOnClickListener(this);

		mCapturePhoto = new CapturePhoto(this, new CapturePhoto.PhotoIntentListener() {

			@Override
			public void finishPhotoIntent(String filePath, Bitmap fileBitmap, int requestCode) {
				// Only a non-blank path to an existing file is uploaded, so a capture that
				// produced no file sends nothing.
				if (!StringUtils.isBlank(filePath) && new File(filePath).exists()) {
					uploadPhoto(new File(filePath));
				}
			}
		});
	}

	@Override
	public void onLeftClick(View v) {
		finish();
	}

	@Override
	public void onRightClick(View v) {

	}

	private void loadTaskOrderData() {
		// The callback closes this progress dialog whatever the outcome.
		showHttpDialog("");
		HttpEngine.getHttpEngine(this).requestOrderDetailData(mUserBean.getId() + "",
				mOrderId + "", RunningConfig.getConfigEngine(this).getToken(),
				new HttpEngine.HttpEngineListener() {

					@Override
					public void requestCallBack(final Object data, final String resultCode,
							int requestCode) {
						// The callback's work runs on the UI thread because it changes views and
						// dialogs.
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								disMissHttpDialog();
								OrderReqBean bean = (OrderReqBean) data;
								// Success needs an OK transport code plus a body with status 0 and
								// an order detail. Any other outcome ends in an error dialog whose
								// OK closes the page.
								if ("http_resp_ok".equals(resultCode)) {
									if (bean != null && bean.getStatus() == 0
											&& bean.getOrderDetail() != null) {
										mOrder = bean.getOrderDetail();
										showOrder();
									} else {
										showErroDialog(R.string.str_tips_serviceerro);
									}
								} else if (resultCode == "http_resp_nonet") {
									showErroDialog(R.string.str_tips_nonet);
								} else {
									showErroDialog(R.string.str_tips_serviceerro);
								}
							}
						});
					}
				});
	}

	/**
	 * Pressing OK closes this page.
	 */
	private void showErroDialog(int content) {
		// Only the left button acts: clickLeftBtn finishes the page, and clickRightBtn does
		// nothing.
		showDialog(getString(R.string.str_tips_network_tile), getString(content),
				getString(R.string.str_ok), "", new NotifyEngine.DialogClickListener() {

					@Override
					public void clickRightBtn() {
					}

					@Override
					public void clickLeftBtn() {
						finish();
					}
				});
	}

	private void showOrder() {
		mOrderIdTv.setText(getString(R.string.str_taskinfo_orderid) + mOrder.getOrderNum());
		mStateTv.setText(getString(R.string.str_taskinfo_state)
				+ StateUtils.getOrderState(mOrder.getWorkerOrderStatus(), this));
		mTypeTv.setText(mOrder.getCatOneName());
		// A sub-account sees no price, as in the task list.
		if (isMainWorker) {
			// For example, a money value of 120 shows as the label followed by ¥120.
			mMoneyTv.setText(getString(R.string.str_taskinfo_money) + "¥" + mOrder.getMoney());
		} else {
			mMoneyTv.setVisibility(View.GONE);
		}
		mNameTv.setText(getString(R.string.str_taskinfo_name) + mOrder.getCustomerName());
		mTelTv.setText(getString(R.string.str_taskinfo_tel) + mOrder.getMobile());
		// The address is the city, then the county, then the text StringUtil.replaceAdd returns
		// when given the city, the county and the stored address.
		mAddressTv.setText(getString(R.string.str_taskitem_add) + mOrder.getCity()
				+ mOrder.getCounty()
				+ StringUtil.replaceAdd(mOrder.getCity(), mOrder.getCounty(), mOrder.getAddress()));
		// A reservation time of 0 or less means none is set. Otherwise the millisecond value is
		// formatted with mDateFormat.
		if (mOrder.getReservedSuccessTime() > 0) {
			mTimeTv.setText(getString(R.string.str_taskinfo)
					+ mDateFormat.format(new Date(mOrder.getReservedSuccessTime())));
		} else {
			mTimeTv.setText(getString(R.string.str_taskinfo) + getString(R.string.str_time_undefine));
		}

		StringBuffer products = new StringBuffer();
		// A null product list leaves the products text empty.
		if (mOrder.getProducts() != null) {
			for (ProductBean product : mOrder.getProducts()) {
				products.append(getString(R.string.str_name) + product.getProductName() + "\n");
				products.append(getString(R.string.str_count) + product.getProductNum() + "\n");
				// Descriptions that are blank, or that read "null" in any letter case, are left
				// out.
				if (!StringUtils.isBlank(product.getProductDescription())
						&& !"null".equals(product.getProductDescription().toLowerCase())) {
					products.append(getString(R.string.str_desc) + product.getProductDescription() + "\n");
				}
			}
		}
		mProductsTv.setText(products);

		StringBuffer note = new StringBuffer(getString(R.string.str_taskinfo_worker_desc));
		// The customer note goes after the label only when it is neither blank nor the text
		// "null". The worker note follows on its own line under its own label, under the same
		// test.
		if (!StringUtils.isBlank(mOrder.getCustomerNote()) && !"null".equals(mOrder.getCustomerNote())) {
			note.append(mOrder.getCustomerNote());
		}
		if (!StringUtils.isBlank(mOrder.getWorkerNote()) && !"null".equals(mOrder.getWorkerNote())) {
			note.append("\n" + getString(R.string.str_taskinfo_mynote) + mOrder.getWorkerNote());
		}
		mNoteTv.setText(note);

		if (!StringUtils.isBlank(mOrder.getSubWorkerName())) {
			mSubWorkerTv.setVisibility(View.VISIBLE);
			mSubWorkerTv.setText(getString(R.string.str_taskinfo_subworker) + mOrder.getSubWorkerName());
		} else {
			mSubWorkerTv.setVisibility(View.GONE);
		}

		// Status 3 and above is a finished (or paid) order: nothing more can be done with it.
		boolean isFinished = mOrder.getWorkerOrderStatus() >= Constants.ORDERSTATUS_FINISH;
		// Photos can be deleted in the viewer only while the order is still open.
		showImages(!isFinished);
		mPhotoBtn.setVisibility(isFinished ? View.GONE : View.VISIBLE);
		mEdtBtn.setVisibility(isFinished ? View.GONE : View.VISIBLE);
		mCancelBtn.setVisibility(isFinished ? View.GONE : View.VISIBLE);
		// Only a main worker looking at an open order can hand it to a sub-worker.
		mAssignBtn.setVisibility(isMainWorker && !isFinished ? View.VISIBLE : View.GONE);
		mNextBtn.setVisibility(isFinished ? View.GONE : View.VISIBLE);
		// The label uses the same three tests, in the same order, as onClick. isStartService 0
		// gives check in, process step 4 gives done, and anything else gives start.
		if (mOrder.getIsStartService() == 0) {
			mNextBtn.setText(R.string.str_taskinfo_checkin);
		} else if (isInService()) {
			mNextBtn.setText(R.string.str_taskinfo_done);
		} else {
			mNextBtn.setText(R.string.str_taskinfo_start);
		}
	}

	/**
	 * isStartService is 1 once the worker has checked in; the order's process step then tells a
	 * started service (step 4) from a check-in alone (step 3).
	 */
	private boolean isInService() {
		return PROCESS_IN_SERVICE.equals(mOrder.getOrderProcessId());
	}

	/**
	 * Thumbnails of the order photos; a tap opens them large, with delete while the order is open.
	 */
	private void showImages(final boolean canDel) {
		// Old thumbnails are cleared first, so a reload does not add a second set.
		mImagesLayout.removeAllViews();
		if (StringUtils.isBlank(mOrder.getPictureUrlSet())) {
			return;
		}
		// pictureUrlSet holds relative paths separated by "|", so two paths joined by "|" give two
		// thumbnails. The pattern is escaped because "|" is a regex operator.
		final String[] paths = mOrder.getPictureUrlSet().split("\\|");
		final List<String> urls = new ArrayList<String>();
		for (int i = 0; i < paths.length; i++) {
			final String url = IMAGE_URL + paths[i];
			// Copied to a final local so each thumbnail's click opens the viewer at its own photo.
			final int index = i;
			urls.add(url);
			final ImageView imageView = new ImageView(this);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			mImagesLayout.addView(imageView, mImagePar);
			imageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					showImageDialog1(urls, index, canDel, new NotifyEngine.ImageDialogClickListener() {

						@Override
						public void clickReturnIv() {
						}

						@Override
						public void clickDelIv(int position) {
							// The viewer's position indexes urls, which line up one-to-one with
							// paths. This means the relative path, not the full URL, is sent for
							// deletion.
							delPhoto(paths[position]);
						}
					});
				}
			});
			// Each thumbnail is fetched separately. The bitmap is set only when data arrives, so a
			// failed fetch leaves an empty image view.
			HttpEngine.getHttpEngine(this).requestImageData(imageView, url, i,
					new HttpEngine.HttpEngineListener() {

						@Override
						public void requestCallBack(final Object data, String resultCode,
								int requestCode) {
							runOnUiThread(new Runnable() {

								@Override
								public void run() {
									if (data != null) {
										imageView.setImageBitmap((Bitmap) data);
									}
								}
							});
						}
					}, BitmapUtils.BitmapStyle.NULL, true);
		}
	}

	@Override
	public void onClick(View v) {
		// The buttons show only once the order is loaded.
		switch (v.getId()) {
		case R.id.taskinfo_next_btn:
			// The order of tests matches showOrder: check in first, then start service, then the
			// order code, then finish.
			if (mOrder.getIsStartService() == 0) {
				checkInOrder();
			} else if (!isInService()) {
				serverOrder();
			} else if (!"1".equals(mOrder.getIsVerification())) {
				// isVerification "1": the order code was already checked.
				showCodeDialog();
			} else {
				finishOrder();
			}
			break;
		case R.id.taskinfo_edt_btn:
			showEdtDialog();
			break;
		case R.id.taskinfo_cancel_btn:
			showCancelDialog();
			break;
		case R.id.taskinfo_assign_btn:
			// An order that already has a sub-worker is reassigned away from that worker.
			Intent intent = new Intent(this, SubWorkerActivity.class);
			intent.putExtra(SubWorkerActivity.ORDER_ID, mOrderId);
			intent.putExtra(SubWorkerActivity.IS_FLAG, true);
			// The flag is true when the order has a nonzero sub-worker id. OLD_WORKER_ID carries
			// that id, which is 0 when there is none.
			intent.putExtra(SubWorkerActivity.IS_ASSIGN, mOrder.getSubWorkerId() != 0);
			intent.putExtra(SubWorkerActivity.OLD_WORKER_ID, mOrder.getSubWorkerId());
			startActivityForResult(intent, REQ_ASSIGN);
			break;
		case R.id.taskinfo_photo_btn:
			// The captured photo returns through onActivityResult to CapturePhoto, whose listener
			// uploads it.
			mCapturePhoto.dispatchPictureIntent(CapturePhoto.SHOT_IMAGE);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQ_ASSIGN) {
			// SubWorkerActivity gives no result: the order is read again, and a changed sub-worker
			// counts as a step.
			final int oldSubWorkerId = mOrder.getSubWorkerId();
			HttpEngine.getHttpEngine(this).requestOrderDetailData(mUserBean.getId() + "",
					mOrderId + "", RunningConfig.getConfigEngine(this).getToken(),
					new HttpEngine.HttpEngineListener() {

						@Override
						public void requestCallBack(final Object data, final String resultCode,
								int requestCode) {
							runOnUiThread(new Runnable() {

								@Override
								public void run() {
									OrderReqBean bean = (OrderReqBean) data;
									// No progress dialog or error message is shown here, so a
									// failed reload leaves the page as it was.
									if ("http_resp_ok".equals(resultCode) && bean != null
											&& bean.getStatus() == 0 && bean.getOrderDetail() != null) {
										mOrder = bean.getOrderDetail();
										showOrder();
										if (mOrder.getSubWorkerId() != oldSubWorkerId) {
											setResult(RESULT_OK);
											sendBroadcast(new Intent(ACTION_ORDER_CHANGED));
										}
									}
								}
							});
						}
					});
		} else {
			// Every other request code belongs to the camera flow.
			mCapturePhoto.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Done after every step the server accepted.
	 */
	private void stepDone(boolean close) {
		// The result and the broadcast go out before the reload, so the caller learns of the
		// change even if the reload fails.
		setResult(RESULT_OK);
		sendBroadcast(new Intent(ACTION_ORDER_CHANGED));
		toast(R.string.str_taskinfo_step_ok);
		// close is true only after a cancel. Every other step reloads the order so the buttons
		// follow its new state.
		if (close) {
			finish();
		} else {
			loadTaskOrderData();
		}
	}

	private String getToken() {
		return RunningConfig.getConfigEngine(this).getToken();
	}

	private void checkInOrder() {
		showHttpDialog("");
		// On acceptance the order is reloaded, and the main button's label and action follow the
		// new order fields.
		HttpEngine.getHttpEngine(this).requestCheckInOrderData(mUserBean.getId() + "",
				mOrderId + "", getToken(), new StepListener() {

					@Override
					void onSuccess() {
						stepDone(false);
					}
				});
	}

	private void serverOrder() {
		showHttpDialog("");
		HttpEngine.getHttpEngine(this).requestServerOrderData(mUserBean.getId() + "",
				mOrderId + "", getToken(), new StepListener() {

					@Override
					void onSuccess() {
						stepDone(false);
					}
				});
	}

	/**
	 * The order code the customer holds is checked first; the right button sends it again.
	 */
	private void showCodeDialog() {
		// The left button verifies the typed code and, if it is accepted, finishes the order. The
		// right button asks for the code to be sent again.
		final EditText codeEdt = new EditText(this);
		codeEdt.setHint(R.string.str_taskinfo_code_hint);
		showDialog(getString(R.string.str_taskinfo_code_title), codeEdt, getString(R.string.str_ok),
				getString(R.string.str_taskinfo_code_resend), new NotifyEngine.DialogClickListener() {

					@Override
					public void clickLeftBtn() {
						showHttpDialog("");
						// The trimmed code is sent, with the order and user ids as ints and no
						// token, unlike the other step requests.
						HttpEngine.getHttpEngine(TaskInfoActivity.this).requestVerifyOk(
								codeEdt.getText().toString().trim(), mOrderId, mUserBean.getId(),
								new StepListener() {

									@Override
									void onSuccess() {
										// finishOrder opens its own progress dialog, after
										// StepListener has already closed this one.
										finishOrder();
									}
								});
					}

					@Override
					public void clickRightBtn() {
						HttpEngine.getHttpEngine(TaskInfoActivity.this).reSendVerifyCode(mOrderId,
								mUserBean.getId(), new StepListener() {

									@Override
									void onSuccess() {
										// A resend only shows a toast. The order is not reloaded
										// and nothing is reported to the caller.
										toast(R.string.str_taskinfo_code_sent);
									}
								});
					}
				});
	}

	private void finishOrder() {
		showHttpDialog("");
		HttpEngine.getHttpEngine(this).requestFinishOrderData(mUserBean.getId() + "",
				mOrderId + "", getToken(), new StepListener() {

					@Override
					void onSuccess() {
						// The customer notice is addressed by the order's mobile number. Its
						// answer is ignored, and stepDone runs without waiting for it.
						HttpEngine.getHttpEngine(TaskInfoActivity.this).requestNotifFinishOrderData(
								mOrder.getMobile(), getToken(), mNotifListener);
						stepDone(false);
					}
				});
	}

	private void showCancelDialog() {
		final EditText reasonEdt = new EditText(this);
		reasonEdt.setHint(R.string.str_taskinfo_reason_hint);
		showDialog(getString(R.string.str_taskinfo_cancel), reasonEdt, getString(R.string.str_ok),
				getString(R.string.str_cancel), new NotifyEngine.DialogClickListener() {

					@Override
					public void clickLeftBtn() {
						String reason = reasonEdt.getText().toString().trim();
						// A blank reason shows the hint as a toast and sends nothing.
						if (StringUtils.isBlank(reason)) {
							toast(R.string.str_taskinfo_reason_hint);
							return;
						}
						showHttpDialog("");
						HttpEngine.getHttpEngine(TaskInfoActivity.this).requestCancelOrderData(
								mUserBean.getId() + "", mOrderId + "", reason, getToken(),
								new StepListener() {

									@Override
									void onSuccess() {
										// The cancel notice carries the worker's name, the
										// customer's name, the order number, the area manager's
										// mobile and the worker's mobile. Its answer is ignored.
										HttpEngine.getHttpEngine(TaskInfoActivity.this)
												.requestNotifCancelOrderData(mUserBean.getName(),
														mOrder.getCustomerName(), mOrder.getOrderNum(),
														mUserBean.getAreaManagerMobile(),
														mUserBean.getMobile(), getToken(), mNotifListener);
										stepDone(true);
									}
								});
					}

					@Override
					public void clickRightBtn() {
					}
				});
	}

	/**
	 * Reservation time, address and worker note. With "time undefined" ticked the picked time is
	 * the next reservation time, the order goes to status 2 and the customer is told.
	 */
	private void showEdtDialog() {
		View view = View.inflate(this, R.layout.view_dialog_taskinfo_edt, null);
		final TextView timeTv = (TextView) view.findViewById(R.id.taskinfo_edt_time_tv);
		final CheckBox undefineCb = (CheckBox) view.findViewById(R.id.taskinfo_edt_undefine_cb);
		final EditText addressEdt = (EditText) view.findViewById(R.id.taskinfo_edt_address_edt);
		final EditText noteEdt = (EditText) view.findViewById(R.id.taskinfo_edt_note_edt);
		// Only a set reservation is filled in. Otherwise the time text stays empty, and OK refuses
		// to proceed until a time is picked.
		if (mOrder.getReservedSuccessTime() > 0) {
			timeTv.setText(mDateFormat.format(new Date(mOrder.getReservedSuccessTime())));
		}
		addressEdt.setText(mOrder.getAddress());
		if (!StringUtils.isBlank(mOrder.getWorkerNote()) && !"null".equals(mOrder.getWorkerNote())) {
			noteEdt.setText(mOrder.getWorkerNote());
		}
		timeTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DateTimeSelectorDialogBuilder2 dialogBuilder = DateTimeSelectorDialogBuilder2
						.getInstance(TaskInfoActivity.this);
				dialogBuilder.setOnSaveListener2(new DateTimeSelectorDialogBuilder2.OnSaveListener2() {

					@Override
					public void onSaveSelectedDate(String selectedDate) {
						// The picked text is parsed later with mDateFormat, so it has to follow
						// that same pattern.
						timeTv.setText(selectedDate);
					}
				});
				dialogBuilder.show();
			}
		});
		showDialog(getString(R.string.str_taskinfo_edt), view, getString(R.string.str_ok),
				getString(R.string.str_cancel), new NotifyEngine.DialogClickListener() {

					@Override
					public void clickLeftBtn() {
						long time;
						try {
							// A time is required even with "undefined" ticked. Empty or
							// unparseable text aborts with a toast and sends nothing.
							time = mDateFormat.parse(timeTv.getText().toString()).getTime();
						} catch (ParseException e) {
							toast(R.string.str_taskinfo_time_pick);
							return;
						}
						final boolean isUndefine = undefineCb.isChecked();
						showHttpDialog("");
						// With "undefined" ticked, the request gets mode 2, the parsed
						// milliseconds and an empty time string. Unticked, it gets mode 1, time 0
						// and the displayed time text.
						HttpEngine.getHttpEngine(TaskInfoActivity.this).requestEdtOrderData(
								isUndefine ? 2 : 1, isUndefine ? time : 0, mUserBean.getId() + "",
								mOrderId + "", addressEdt.getText().toString().trim(),
								isUndefine ? "" : timeTv.getText().toString(),
								noteEdt.getText().toString().trim(), getToken(),
								mOrder.getSellOrderNums(), new StepListener() {

									@Override
									void onSuccess() {
										// Only an undefined-time edit notifies the customer, and
										// the answer to that notice is ignored.
										if (isUndefine) {
											HttpEngine.getHttpEngine(TaskInfoActivity.this)
													.requestNotifUndefineTimeData(mUserBean.getName(),
															mUserBean.getMobile(), mOrder.getMobile(),
															getToken(), mNotifListener);
										}
										stepDone(false);
									}
								});
					}

					@Override
					public void clickRightBtn() {
					}
				});
	}

	private void uploadPhoto(File file) {
		showHttpDialog(getString(R.string.str_tips_upload));
		// The order id and image type travel with the file, and acceptance reloads the order so
		// the new thumbnail shows.
		HttpEngine.getHttpEngine(this).requestFileUploadData(mOrderId, ORDER_ICON_TYPE, getToken(),
				file, new StepListener() {

					@Override
					void onSuccess() {
						stepDone(false);
					}
				});
	}

	private void delPhoto(String path) {
		showHttpDialog("");
		// path is the relative entry from pictureUrlSet, without the host prefix.
		HttpEngine.getHttpEngine(this).requestDelFileData(mOrderId, ORDER_ICON_TYPE, getToken(), path,
				new StepListener() {

					@Override
					void onSuccess() {
						stepDone(false);
					}
				});
	}

	/**
	 * Answer of one step. A refused step (status not 0) shows the server's errorDescription and
	 * leaves the order as it was.
	 */
	private abstract class StepListener implements HttpEngine.HttpEngineListener {

		/**
		 * Called on the UI thread only for an OK transport code with status 0, after the progress
		 * dialog is closed.
		 */
		abstract void onSuccess();

		@Override
		public void requestCallBack(final Object data, final String resultCode, int requestCode) {
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					// Dismissed first, so a follow-up step such as finishOrder after verification
					// can open its own dialog.
					disMissHttpDialog();
					BaseBean bean = (BaseBean) data;
					if ("http_resp_ok".equals(resultCode)) {
						if (bean != null) {
							if (bean.getStatus() == 0) {
								onSuccess();
							} else {
								toast(bean.getErrorDescription());
							}
						} else {
							// An OK transport code without a body is treated as a failure, and a
							// fixed message is shown.
							toast(R.string.str_tips_finishorder_fail);
						}
					} else if (resultCode == "http_resp_nonet") {
						tipNoNetwork();
					} else {
						tipServiceErro();
					}
				}
			});
		}
	}
}
