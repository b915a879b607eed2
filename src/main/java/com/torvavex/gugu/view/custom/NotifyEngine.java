/*
 * Builds and reuses three dialogs for one Activity: a loading dialog that cannot be cancelled, an
 * image pager dialog, and a confirm dialog that every showDialog overload shares. Each dialog is
 * created on first use and kept in a field. Each show method inflates a fresh layout and shows the
 * dialog only if it is not already showing. It then replaces the window's content view, so calling
 * a show method while its dialog is up swaps the content instead of opening a second dialog.
 * Button handlers close through the matching disMiss method before they call the listener.
 * closeEngine closes the confirm and loading dialogs but leaves the image dialog alone.
 */
package com.torvavex.gugu.view.custom;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnShowListener;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.fenbetra.niftydialog.effects.BaseEffects;
import cn.fenbetra.niftydialog.effects.Effectstype;

import com.torvavex.gugu.R;
import com.torvavex.gugu.model.ImageVPAdapter;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * 对话框提示引擎
 */
public class NotifyEngine {

    /**
     * Context used to build every dialog and inflate every layout, so dialogs live in this
     * Activity's window and should be closed (closeEngine) before it finishes.
     */
    private Activity mActivity;
    /**
     * Loading dialog, created once on the first showHttpDialog and reused afterwards; null until
     * then.
     */
    private AlertDialog mHttpLinkDialog;
    /**
     * mImageDialog serves both image methods and mConfirmDialog serves all five showDialog
     * overloads, so a new call replaces whatever content the shared dialog showed before.
     */
    private Dialog mImageDialog, mConfirmDialog;

    public NotifyEngine(Activity activity) {
        this.mActivity = activity;
    }

    /**
     * Shows the loading spinner with an optional caption; a second call while it is visible only
     * replaces the layout, so the caption can be updated in place.
     */
    public void showHttpDialog(String content) {
        //初始化网络转圈的布局
        if (mHttpLinkDialog == null) {
            // Built without a title, message or buttons because the whole window content is
            // replaced below; setCancelable(false) means back cannot close it and only
            // disMissHttpDialog or closeEngine do.
            mHttpLinkDialog = new AlertDialog.Builder(mActivity).create();
            mHttpLinkDialog.setCancelable(false);
        }
        // Guard keeps a repeated call from calling show() again; the content swap below still runs
        // either way.
        if (!mHttpLinkDialog.isShowing()) {
            mHttpLinkDialog.show();
        }
        // A new view is inflated on every call, so no state from an earlier caption survives.
        View view = View.inflate(mActivity,
                R.layout.view_dialog_loading, null);  //弹出转圈

        TextView contentTv = (TextView) view
                .findViewById(R.id.dialog_loading_content_tv);
        // Only null and "" hide the caption; a whitespace string such as " " is still shown,
        // unlike showDialog, which hides blank text through StringUtils.isBlank.
        if (content != null && !"".equals(content)) {
            contentTv.setText(content);
            contentTv.setVisibility(View.VISIBLE);
        } else {
            contentTv.setVisibility(View.GONE);
        }

        // The content view is set after show() so that it replaces the layout the AlertDialog
        // installs when it is first shown.
        mHttpLinkDialog.getWindow().setContentView(view);
    }

    /**
     * Does nothing if the loading dialog was never created or is already hidden, so it may be
     * called on any path.
     */
    public void disMissHttpDialog() {
        if (mHttpLinkDialog != null && mHttpLinkDialog.isShowing()) {
            mHttpLinkDialog.dismiss();
        }
    }


    /**
     * 图片对话框
     *
     * @param urlDatas        数据集合
     * @param index           当前哪一张
     * @param canDel          是否能删除
     * @param dialogClickListener 结果回调
     */
    public void showImageDialog(final List<String> urlDatas, final int index,
                                final boolean canDel,
                                final ImageDialogClickListener dialogClickListener) {
        // A null or empty list returns before anything is inflated, so no dialog opens and any
        // image dialog already showing keeps its old pages.
        if (urlDatas == null || urlDatas.isEmpty()) {
            return;
        }

        View view = View.inflate(mActivity, R.layout.view_dialog_showimage,
                null);
        final JViewPager viewPager = (JViewPager) view
                .findViewById(R.id.dialog_siv_vp);
        final TextView tipsTv = (TextView) view
                .findViewById(R.id.dialog_siv_tv);
        ImageView closeIv = (ImageView) view
                .findViewById(R.id.dialog_siv_close_iv);
        ImageView delIv = (ImageView) view
                .findViewById(R.id.dialog_siv_del_iv);
        // Decides whether the delete icon is offered at all; with canDel false, clickDelIv can
        // never be reached from this dialog.
        if (canDel) {
            delIv.setVisibility(View.VISIBLE);
        } else {
            delIv.setVisibility(View.GONE);
        }

        // The dialog is closed before the listener runs, so a listener that opens another image
        // dialog gets a hidden dialog and goes through the show branch again.
        closeIv.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                disMissImageDialog();
                if (dialogClickListener != null) {
                    dialogClickListener.clickReturnIv();
                }
            }
        });
        // Reports the page on screen when the icon is tapped, read from the pager at click time,
        // not the starting index; after swiping from page 0 to page 2, clickDelIv receives 2.
        delIv.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                disMissImageDialog();
                if (dialogClickListener != null) {
                    dialogClickListener.clickDelIv(viewPager
                            .getCurrentItem());
                }
            }
        });

        // Unlike the other two dialogs this one is cancelable, so back or an outside touch closes
        // it without calling clickReturnIv.
        if (mImageDialog == null) {
            mImageDialog = new Dialog(mActivity,
                    R.style.Style_Dialog);
            mImageDialog.setCancelable(true);
        }
        if (!mImageDialog.isShowing()) {
            // The show listener is replaced on each fresh show so the slide-in animation targets
            // the pager from this call; when the dialog is already visible, no animation runs and
            // the content is just swapped.
            mImageDialog.setOnShowListener(new OnShowListener() {

                @Override
                public void onShow(DialogInterface dialog) {

                    // Slides the pager in from the top over 400 ms each time the dialog appears.
                    BaseEffects baseEffects = Effectstype.Slidetop
                            .getAnimator();
                    baseEffects.setDuration(400);
                    baseEffects.start(viewPager);

                }
            });
            mImageDialog.show();
        }

        // The adapter is set after show(), so the pages load into a view that is not yet attached
        // until setContentView below.
        viewPager.setAdapter(new ImageVPAdapter(urlDatas, mActivity));
        // Keeps the counter as "position/total", one-based; selecting position 2 of 5 images shows
        // "3/5".
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int currentIndex) {
                tipsTv.setText((currentIndex + 1) + "/" + urlDatas.size());
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
        // Starts the counter at "1/n"; a valid index other than 0 then moves the pager, and its
        // onPageSelected rewrites the text. For example, index 3 of 4 gives "4/4".
        tipsTv.setText("1/" + urlDatas.size());
        // An index outside 0..size-1 falls back to the first page; index -1 or index 5 with five
        // URLs both open page 0.
        viewPager.setCurrentItem((index < 0 || index >= urlDatas.size()) ? 0
                : index);
        // The view is swapped in last, so the pager, counter and icons are all configured before
        // they appear.
        mImageDialog.getWindow().setContentView(view);
    }
    /**
     * 图片对话框,适配器传入初始位置
     * @param urlDatas        数据集合
     * @param index           当前哪一张
     * @param canDel          是否能删除
     * @param dialogClickListener 结果回调
     */
    public void showImageDialog1(final List<String> urlDatas, final int index,
                                final boolean canDel,
                                final ImageDialogClickListener dialogClickListener) {
        // Same flow as showImageDialog; the only difference is that the starting index is also
        // handed to the adapter below.
        if (urlDatas == null || urlDatas.isEmpty()) {
            return;
        }

        View view = View.inflate(mActivity, R.layout.view_dialog_showimage,
                null);

        final JViewPager viewPager = (JViewPager) view
                .findViewById(R.id.dialog_siv_vp);
        final TextView tipsTv = (TextView) view
                .findViewById(R.id.dialog_siv_tv);
        ImageView closeIv = (ImageView) view
                .findViewById(R.id.dialog_siv_close_iv);
        ImageView delIv = (ImageView) view
                .findViewById(R.id.dialog_siv_del_iv);
        if (canDel) {
            delIv.setVisibility(View.VISIBLE);
        } else {
            delIv.setVisibility(View.GONE);
        }


        closeIv.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                disMissImageDialog();
                if (dialogClickListener != null) {
                    dialogClickListener.clickReturnIv();
                }
            }
        });
        delIv.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                disMissImageDialog();
                if (dialogClickListener != null) {
                    dialogClickListener.clickDelIv(viewPager
                            .getCurrentItem());
                }
            }
        });

        if (mImageDialog == null) {
            mImageDialog = new Dialog(mActivity,
                    R.style.Style_Dialog);
            mImageDialog.setCancelable(true);
        }
        if (!mImageDialog.isShowing()) {
            mImageDialog.setOnShowListener(new OnShowListener() {

                @Override
                public void onShow(DialogInterface dialog) {

                    BaseEffects baseEffects = Effectstype.Slidetop
                            .getAnimator();
                    baseEffects.setDuration(400);
                    baseEffects.start(viewPager);

                }
            });
            mImageDialog.show();
        }

        // The adapter here gets the raw index, not the clamped value used by setCurrentItem, so it
        // may receive -1 or an index past the end.
        viewPager.setAdapter(new ImageVPAdapter(urlDatas, mActivity,index));
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int currentIndex) {
                tipsTv.setText((currentIndex + 1) + "/" + urlDatas.size());
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
        tipsTv.setText("1/" + urlDatas.size());
        // The clamp applies only to the pager position; the adapter above already holds the
        // unclamped index.
        viewPager.setCurrentItem((index < 0 || index >= urlDatas.size()) ? 0
                : index);
        mImageDialog.getWindow().setContentView(view);
    }

    /**
     * Closes the image dialog without calling the listener; both image icons call it before they
     * notify.
     */
    public void disMissImageDialog() {
        if (mImageDialog != null && mImageDialog.isShowing()) {
            mImageDialog.dismiss();
        }
    }

    /**
     * 弹出对话框
     */
    public void showDialog(final String title, final String content,
                           final String leftStr, final String rightStr, final DialogClickListener dialogClickListener) {
        // Inflates a new confirm layout for every call; title, message and the two buttons are
        // each hidden when their text is blank.
        View view = View.inflate(mActivity,
                R.layout.view_dialog_confirm, null);
        final View mainView = view
                .findViewById(R.id.dialog_confirm_main_view);

        // Not cancelable, so back does nothing. If both button labels are blank, only a code call
        // to disMissDialog or closeEngine can close it.
        if (mConfirmDialog == null) {
            mConfirmDialog = new Dialog(mActivity,
                    R.style.Style_Dialog);
            mConfirmDialog.setCancelable(false);
        }
        if (!mConfirmDialog.isShowing()) {
            // The flip animation plays on mainView only when the dialog goes from hidden to shown,
            // 200 ms long.
            mConfirmDialog.setOnShowListener(new OnShowListener() {

                @Override
                public void onShow(DialogInterface dialog) {
                    BaseEffects baseEffects = Effectstype.Flipv
                            .getAnimator();
                    baseEffects.setDuration(200);
                    baseEffects.start(mainView);
                }
            });

            mConfirmDialog.show();
        }

        final View titleView = view
                .findViewById(R.id.dialog_confirm_title_view);
        TextView titleTv = (TextView) view
                .findViewById(R.id.dialog_confirm_title_tv);
        TextView contentTv = (TextView) view
                .findViewById(R.id.dialog_confirm_content_tv);

        Button leftBtn = (Button) view
                .findViewById(R.id.dialog_confirm_leftbtn);
        Button rightBtn = (Button) view
                .findViewById(R.id.dialog_confirm_rightbtn);

        // Dismissing before the callback lets clickLeftBtn open a new showDialog, which then takes
        // the fresh-show path with its own animation.
        leftBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                disMissDialog();
                if (dialogClickListener != null) {
                    dialogClickListener.clickLeftBtn();
                }
            }
        });

        rightBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                disMissDialog();

                if (dialogClickListener != null) {
                    dialogClickListener.clickRightBtn();
                }

            }
        });

        // StringUtils.isBlank treats null, "" and whitespace-only text alike, so title "  " hides
        // the whole title bar, not just the text.
        if (!StringUtils.isBlank(title)) {
            titleView.setVisibility(View.VISIBLE);
            titleTv.setText(title);
        } else {
            titleView.setVisibility(View.GONE);
        }

        if (!StringUtils.isBlank(content)) {
            contentTv.setText(content);
            contentTv.setVisibility(View.VISIBLE);
        } else {
            contentTv.setVisibility(View.GONE);
        }

        // A hidden button keeps its click listener but cannot be tapped, so its callback never
        // fires.
        if (!StringUtils.isBlank(leftStr)) {
            leftBtn.setText(leftStr);
            leftBtn.setVisibility(View.VISIBLE);
        } else {
            leftBtn.setVisibility(View.GONE);
        }

        if (!StringUtils.isBlank(rightStr)) {
            rightBtn.setText(rightStr);
            rightBtn.setVisibility(View.VISIBLE);
        } else {
            rightBtn.setVisibility(View.GONE);
        }

        // Content is set after show(), so on the first call the dialog briefly shows with no
        // content before this swap.
        mConfirmDialog.getWindow().setContentView(view);
    }

    /**
     * 弹出对话框
     */
    public void showDialog(final String title, final String content,int gravity,
            final String leftStr, final String rightStr, final DialogClickListener dialogClickListener) {
        // Same as the text showDialog above, plus gravity applied to the message text.
        View view = View.inflate(mActivity,
                R.layout.view_dialog_confirm, null);
        final View mainView = view
                .findViewById(R.id.dialog_confirm_main_view);

        if (mConfirmDialog == null) {
            mConfirmDialog = new Dialog(mActivity,
                    R.style.Style_Dialog);
            mConfirmDialog.setCancelable(false);
        }
        if (!mConfirmDialog.isShowing()) {
            mConfirmDialog.setOnShowListener(new OnShowListener() {

                @Override
                public void onShow(DialogInterface dialog) {
                    BaseEffects baseEffects = Effectstype.Flipv
                            .getAnimator();
                    baseEffects.setDuration(200);
                    baseEffects.start(mainView);
                }
            });

            mConfirmDialog.show();
        }

        final View titleView = view
                .findViewById(R.id.dialog_confirm_title_view);
        TextView titleTv = (TextView) view
                .findViewById(R.id.dialog_confirm_title_tv);
        TextView contentTv = (TextView) view
                .findViewById(R.id.dialog_confirm_content_tv);
        // Gravity is set before visibility is decided, so it is applied even when the message ends
        // up hidden.
        contentTv.setGravity(gravity);
        Button leftBtn = (Button) view
                .findViewById(R.id.dialog_confirm_leftbtn);
        Button rightBtn = (Button) view
                .findViewById(R.id.dialog_confirm_rightbtn);

        // Closes first, then notifies, matching the other overloads.
        leftBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                disMissDialog();
                if (dialogClickListener != null) {
                    dialogClickListener.clickLeftBtn();
                }
            }
        });

        rightBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                disMissDialog();

                if (dialogClickListener != null) {
                    dialogClickListener.clickRightBtn();
                }

            }
        });

        if (!StringUtils.isBlank(title)) {
            titleView.setVisibility(View.VISIBLE);
            titleTv.setText(title);
        } else {
            titleView.setVisibility(View.GONE);
        }

        if (!StringUtils.isBlank(content)) {
            contentTv.setText(content);
            contentTv.setVisibility(View.VISIBLE);
        } else {
            contentTv.setVisibility(View.GONE);
        }

        if (!StringUtils.isBlank(leftStr)) {
            leftBtn.setText(leftStr);
            leftBtn.setVisibility(View.VISIBLE);
        } else {
            leftBtn.setVisibility(View.GONE);
        }

        if (!StringUtils.isBlank(rightStr)) {
            rightBtn.setText(rightStr);
            rightBtn.setVisibility(View.VISIBLE);
        } else {
            rightBtn.setVisibility(View.GONE);
        }

        mConfirmDialog.getWindow().setContentView(view);
    }

    /**
     * 弹出对话框
     */
    public void showDialog(final String title, final View content) {

        // Shows a caller-supplied view under an optional title with no buttons; the only built-in
        // way to close it is the close icon.
        View view = View.inflate(mActivity,
                R.layout.view_dialog_confirm, null);
        final View mainView = view
                .findViewById(R.id.dialog_confirm_main_view);

        if (mConfirmDialog == null) {
            mConfirmDialog = new Dialog(mActivity,
                    R.style.Style_Dialog);
            mConfirmDialog.setCancelable(false);
        }
        if (!mConfirmDialog.isShowing()) {
            mConfirmDialog.setOnShowListener(new OnShowListener() {

                @Override
                public void onShow(DialogInterface dialog) {
                    // This overload drops the content in with the Fall effect instead of Flipv.
                    BaseEffects baseEffects = Effectstype.Fall
                            .getAnimator();
                    baseEffects.setDuration(200);
                    baseEffects.start(mainView);
                }
            });

            mConfirmDialog.show();
        }

        // Turns the close icon 90 degrees about its own centre (0.5 of its width and height) over
        // 200 ms.
        final RotateAnimation roAnim = new RotateAnimation(0f, 90f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        roAnim.setDuration(200);
        roAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            // The dialog closes only when the rotation ends, about 200 ms after the tap, not at
            // the moment of the click.
            @Override
            public void onAnimationEnd(Animation animation) {
                disMissDialog();
            }
        });

        final View titleView = view
                .findViewById(R.id.dialog_confirm_title_view);
        TextView titleTv = (TextView) view
                .findViewById(R.id.dialog_confirm_title_tv);
        LinearLayout contentView = (LinearLayout) view
                .findViewById(R.id.dialog_confirm_content_view);
        final ImageView closeIv = (ImageView) view
                .findViewById(R.id.dialog_confirm_close_iv);
        // The close icon is made visible only here, so the other overloads show whatever
        // visibility the layout gives it.
        closeIv.setVisibility(View.VISIBLE);
        Button leftBtn = (Button) view
                .findViewById(R.id.dialog_confirm_leftbtn);
        Button rightBtn = (Button) view
                .findViewById(R.id.dialog_confirm_rightbtn);

        // Tapping starts the rotation; a second tap before it ends restarts the same animation
        // object.
        closeIv.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                closeIv.startAnimation(roAnim);
            }
        });

        if (!StringUtils.isBlank(title)) {
            titleView.setVisibility(View.VISIBLE);
            titleTv.setText(title);
        } else {
            titleView.setVisibility(View.GONE);
        }

        // With a null content view, the layout's own children in the content area stay as
        // inflated.
        if (content != null) {
            // Clears the default children first. The content view must not already have a parent,
            // or addView throws IllegalStateException; passing a view still attached to an earlier
            // dialog breaks.
            contentView.removeAllViews();
            contentView.addView(content);
        }

        // Both buttons are always hidden, so no DialogClickListener is involved in this overload.
        leftBtn.setVisibility(View.GONE);
        rightBtn.setVisibility(View.GONE);

        mConfirmDialog.getWindow().setContentView(view);
    }

    /**
     * 弹出对话框
     */
    public void showDialog(final String title, final View content,
                           final String leftStr, final String rightStr, final DialogClickListener dialogClickListener) {

        // Combines a custom content view with the two text buttons; the buttons dismiss and then
        // notify as in the text version.
        View view = View.inflate(mActivity,
                R.layout.view_dialog_confirm, null);
        final View mainView = view
                .findViewById(R.id.dialog_confirm_main_view);

        if (mConfirmDialog == null) {
            mConfirmDialog = new Dialog(mActivity,
                    R.style.Style_Dialog);
            mConfirmDialog.setCancelable(false);
        }
        if (!mConfirmDialog.isShowing()) {
            mConfirmDialog.setOnShowListener(new OnShowListener() {

                @Override
                public void onShow(DialogInterface dialog) {
                    // Uses the Fall entrance like the view-only overload.
                    BaseEffects baseEffects = Effectstype.Fall
                            .getAnimator();
                    baseEffects.setDuration(200);
                    baseEffects.start(mainView);
                }
            });

            mConfirmDialog.show();
        }

        final View titleView = view
                .findViewById(R.id.dialog_confirm_title_view);
        TextView titleTv = (TextView) view
                .findViewById(R.id.dialog_confirm_title_tv);
        LinearLayout contentView = (LinearLayout) view
                .findViewById(R.id.dialog_confirm_content_view);

        Button leftBtn = (Button) view
                .findViewById(R.id.dialog_confirm_leftbtn);
        Button rightBtn = (Button) view
                .findViewById(R.id.dialog_confirm_rightbtn);

        leftBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                disMissDialog();
                if (dialogClickListener != null) {
                    dialogClickListener.clickLeftBtn();
                }
            }
        });

        rightBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                disMissDialog();
                if (dialogClickListener != null) {
                    dialogClickListener.clickRightBtn();
                }
            }
        });

        if (!StringUtils.isBlank(title)) {
            titleView.setVisibility(View.VISIBLE);
            titleTv.setText(title);
        } else {
            titleView.setVisibility(View.GONE);
        }

        // Same parent rule as above: the passed view must be detached before it can be added here.
        if (content != null) {
            contentView.removeAllViews();
            contentView.addView(content);
        }

        if (!StringUtils.isBlank(leftStr)) {
            leftBtn.setText(leftStr);
            leftBtn.setVisibility(View.VISIBLE);
        } else {
            leftBtn.setVisibility(View.GONE);
        }

        if (!StringUtils.isBlank(rightStr)) {
            rightBtn.setText(rightStr);
            rightBtn.setVisibility(View.VISIBLE);
        } else {
            rightBtn.setVisibility(View.GONE);
        }

        mConfirmDialog.getWindow().setContentView(view);
    }

    /**
     * 弹出对话框
     */
    public void showDialog(final String title, final View content,
                           final String leftStr, final String rightStr, final boolean dontCancel, final DialogClickListener dialogClickListener) {

        // Like the previous overload, but dontCancel decides whether a button tap closes the
        // dialog.
        View view = View.inflate(mActivity,
                R.layout.view_dialog_confirm, null);
        final View mainView = view
                .findViewById(R.id.dialog_confirm_main_view);

        if (mConfirmDialog == null) {
            mConfirmDialog = new Dialog(mActivity,
                    R.style.Style_Dialog);
            mConfirmDialog.setCancelable(false);
        }
        if (!mConfirmDialog.isShowing()) {
            mConfirmDialog.setOnShowListener(new OnShowListener() {

                @Override
                public void onShow(DialogInterface dialog) {
                    BaseEffects baseEffects = Effectstype.Fall
                            .getAnimator();
                    baseEffects.setDuration(200);
                    baseEffects.start(mainView);
                }
            });

            mConfirmDialog.show();
        }

        final View titleView = view
                .findViewById(R.id.dialog_confirm_title_view);
        TextView titleTv = (TextView) view
                .findViewById(R.id.dialog_confirm_title_tv);
        LinearLayout contentView = (LinearLayout) view
                .findViewById(R.id.dialog_confirm_content_view);

        Button leftBtn = (Button) view
                .findViewById(R.id.dialog_confirm_leftbtn);
        Button rightBtn = (Button) view
                .findViewById(R.id.dialog_confirm_rightbtn);

        leftBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // When dontCancel is true the dialog closes before the callback. When it is false
                // the dialog stays up and the listener must call disMissDialog itself, for example
                // after checking the content.
                if(dontCancel){
                    disMissDialog();
                }

                if (dialogClickListener != null) {
                    dialogClickListener.clickLeftBtn();
                }
            }
        });

        rightBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Same rule for the right button: the dialog closes only when dontCancel is true.
                if(dontCancel){
                    disMissDialog();
                }
                if (dialogClickListener != null) {
                    dialogClickListener.clickRightBtn();
                }
            }
        });

        if (!StringUtils.isBlank(title)) {
            titleView.setVisibility(View.VISIBLE);
            titleTv.setText(title);
        } else {
            titleView.setVisibility(View.GONE);
        }

        // A null content keeps the layout's own content area; otherwise the caller's view replaces
        // it.
        if (content != null) {
            contentView.removeAllViews();
            contentView.addView(content);
        }

        if (!StringUtils.isBlank(leftStr)) {
            leftBtn.setText(leftStr);
            leftBtn.setVisibility(View.VISIBLE);
        } else {
            leftBtn.setVisibility(View.GONE);
        }

        if (!StringUtils.isBlank(rightStr)) {
            rightBtn.setText(rightStr);
            rightBtn.setVisibility(View.VISIBLE);
        } else {
            rightBtn.setVisibility(View.GONE);
        }

        mConfirmDialog.getWindow().setContentView(view);
    }

    /**
     * Shared by all showDialog overloads and by the close icon's animation; does nothing when the
     * confirm dialog is absent or hidden.
     */
    public void disMissDialog() {
        if (mConfirmDialog != null && mConfirmDialog.isShowing()) {
            mConfirmDialog.dismiss();
        }
    }

    /**
     * Closes the confirm and loading dialogs; an open image dialog is not touched here and needs
     * disMissImageDialog.
     */
    public void closeEngine() {
        disMissDialog();
        disMissHttpDialog();
    }


    /**
     * 图片点击事件回调
     */
    public interface ImageDialogClickListener {
        /**
         * Called after the image dialog is closed from its close icon; not called when back or an
         * outside touch cancels it.
         */
        void clickReturnIv();
        /**
         * Receives the pager position current at the moment of the tap, with the dialog already
         * closed.
         */
        void clickDelIv(int index);

    }

    /**
     * 对话框点击事件回调
     */
    public interface DialogClickListener {
        /**
         * Called after the confirm dialog is dismissed, except in the dontCancel overload with
         * dontCancel false, where the dialog is still showing.
         */
        void clickLeftBtn();
        /**
         * Same timing as clickLeftBtn: dismissal comes first unless the dontCancel overload keeps
         * the dialog open.
         */
        void clickRightBtn();

    }


}
