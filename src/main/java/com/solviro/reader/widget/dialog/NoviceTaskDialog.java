/*
 * Shows one step of a novice task flow. setNoviceInfo takes the mission type from the result, and
 * reSetView fills the title, subtitle, description and button label for that type, then shows the
 * dialog. The confirm button routes on the same type, either to an activity through ActivityUtils
 * or to a DialogListener callback. Views are bound in the constructor, so setNoviceInfo can run
 * before the dialog has ever been shown. dismiss is overridden, so dismissals through it are
 * reported through onDialogDismiss.
 */
package com.solviro.reader.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solviro.reader.R;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.model.service.ConfigService;
import com.solviro.reader.mvp.entry.NoviceTaskInfo;
import com.solviro.reader.mvp.intentutils.ActivityUtils;
import com.solviro.reader.util.DensityUtil;

public class NoviceTaskDialog extends Dialog {

    // type
    public static final int NOVICE_TYPE_READ = 2;
    /**
     * Like NOVICE_TYPE_READ, these constants are matched against the result's mission type.
     * reSetView and clickSure both branch on them, so a new type needs a case in each.
     */
    public static final int NOVICE_SUBSCRIBE = 4;
    public static final int NOVICE_COMMENT = 6;
    public static final int NOVICE_REWARD = 22;
    public static final int NOVICE_TYPE_MONEY = 20;
    public static final int NOVICE_FINISH = 122;
    public static final int TIMECOUNTDOWN = 133;
    public static final int NOVICE_GET_PRIZE_SUCCESS = 110;
    public static final int NOVICE_COLLECTION = 146;
    public static final int NOVICE_TYPE_SHARE = 147;
    public static final int NOVICE_TYPE_INVITE = 121;
    public static final int NOVICE_SIGN = 140;


    @BindView(R.id.tv_task_title)
    TextView tvTaskTitle;
    @BindView(R.id.tv_sure_button)
    TextView tvSureButton;
    @BindView(R.id.iv_close)
    ImageView iv_close;
    @BindView(R.id.tv_task)
    TextView taskLitleTitle;
    @BindView(R.id.task_des)
    TextView taskDes;

    private DialogListener dialogListener;

    private NoviceTaskInfo noviceTaskInfo;

    /**
     * Defaults to the read type until setNoviceInfo replaces it with the result's mission type.
     */
    private int noviceType = NOVICE_TYPE_READ;
    /**
     * Navigation casts this to Activity, so the dialog must be built with an Activity context for
     * the navigating branches.
     */
    private Context context;

    public NoviceTaskDialog(@NonNull Context context) {
        super(context, R.style.setting_dialog);
        this.context = context;
        // Inflating and binding here, rather than in onCreate, makes the bound views usable by
        // reSetView, which runs before show().
        View content = View.inflate(context, R.layout.novice_task_layout, null);
        getWindow().setContentView(content);
        ButterKnife.bind(this, content);
    }

    public DialogListener getDialogListener() {
        return dialogListener;
    }

    public void setDialogListener(DialogListener dialogListener) {
        this.dialogListener = dialogListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Dims the window behind at 70%; FLAG_DIM_BEHIND is what makes dimAmount apply.
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.dimAmount = 0.7f;
        getWindow().setAttributes(layoutParams);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    /**
     * Both bound views route here. The close icon only dismisses, while the confirm button runs
     * the type-specific action.
     */
    @OnClick({R.id.iv_close, R.id.tv_sure_button})
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.iv_close) {
            dismiss();
        } else if (i == R.id.tv_sure_button) {
            clickSure();
        }
    }

    /**
     * info and its result must be non-null. This call also shows the dialog, since reSetView ends
     * with show().
     */
    public void setNoviceInfo(NoviceTaskInfo info) {
        this.noviceTaskInfo = info;
        noviceType = noviceTaskInfo.getResult().getMissionType();
        reSetView();
    }

    private void reSetView() {
        // Most types share bindData and differ only in the button label. The finish, countdown and
        // prize-success types build their own text from the result.
        switch (noviceType) {
            case NOVICE_TYPE_READ:
                bindData();
                tvSureButton.setText("立即阅读");
                break;
            case NOVICE_SUBSCRIBE:
                bindData();
                tvSureButton.setText("立即阅读");
                break;
            case NOVICE_COMMENT:
                bindData();
                tvSureButton.setText("立即评论");
                break;
            case NOVICE_REWARD:
                bindData();
                tvSureButton.setText("立即打赏");
                break;
            case NOVICE_TYPE_MONEY:
                bindData();
                tvSureButton.setText("立即充值");
                break;
            case NOVICE_TYPE_INVITE:
                bindData();
                tvSureButton.setText("立即邀请");
                break;
            case NOVICE_SIGN:
                bindData();
                tvSureButton.setText("立即签到");
                break;
            // INVISIBLE rather than GONE keeps the description's space, so the layout does not
            // shift. bindData makes it visible again if the dialog is reused for another type.
            case NOVICE_FINISH:
                tvTaskTitle.setText("恭喜您已领取" + noviceTaskInfo.getResult().getAmount() + "黑豆");
                taskLitleTitle.setText("新手任务已完成,开启阅读之旅~");
                taskDes.setText("");
                taskDes.setVisibility(View.INVISIBLE);
                tvSureButton.setText("书城推荐");
                break;
            case TIMECOUNTDOWN:
                // Countdown fills the description with the result's book name, which clickSure
                // then opens in the reader.
                tvTaskTitle.setText("时间还没到哦~");
                taskLitleTitle.setText("等待时间去阅读吧！");
                taskDes.setText("推荐书籍《" + noviceTaskInfo.getResult().getBookName() + "》");
                tvSureButton.setText("立即阅读");
                break;
            case NOVICE_GET_PRIZE_SUCCESS:
                taskDes.setText("");

                tvTaskTitle.setText("恭喜您已领取" + noviceTaskInfo.getResult().getAmount() + "黑豆");
                // Status 2 at level 3 switches to an hours phrasing. timeLength is shown with a
                // minutes label in the other branch, so 180 is shown here as 180 / 60 = 3 hours.
                // Other levels show the raw minutes together with the level number.
                if (noviceTaskInfo.getResult().getMissionStatus() == 2 && noviceTaskInfo.getResult().getLevel() == 3) {
                    taskLitleTitle.setText("您在" + noviceTaskInfo.getResult().getTimeLength() / 60 + "小时之后可领取终极大奖");
                    tvSureButton.setText("我还会回来的！");
                } else {
                    taskLitleTitle.setText("您在" + noviceTaskInfo.getResult().getTimeLength() + "分钟之后可领取第" + noviceTaskInfo.getResult().getLevel() + "份礼包");
                    tvSureButton.setText(noviceTaskInfo.getResult().getTimeLength() + "分钟后还有哦");
                }
                break;
            case NOVICE_COLLECTION:
                bindData();
                tvSureButton.setText("立即收藏");
                break;
            case NOVICE_TYPE_SHARE:
                bindData();
                tvSureButton.setText("立即分享");
                break;
            // Unknown types leave the views as they were, but the dialog is still shown. clickSure
            // then does nothing for them, so only the close icon dismisses it.
            default:
                break;

        }
        // show() on a dialog that is already showing just keeps it up, so repeated setNoviceInfo
        // calls update the content in place.
        show();
    }

    private void changeDesMargin(int i) {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(DensityUtil.dip2px(ReaderApplication.getContext(), 40), 0, DensityUtil.dip2px(ReaderApplication.getContext(), 40), DensityUtil.dip2px(ReaderApplication.getContext(), i));
        taskDes.setLayoutParams(layoutParams);
    }

    /**
     * Copies topic, title and tooltip from the result and forces the subtitle and description
     * visible, undoing any hiding left by an earlier finish state.
     */
    private void bindData() {
        tvTaskTitle.setText(noviceTaskInfo.getResult().getTopic());
        taskLitleTitle.setText(noviceTaskInfo.getResult().getTitle());
        taskDes.setText(noviceTaskInfo.getResult().getTooltip());
        taskDes.setVisibility(View.VISIBLE);
        taskLitleTitle.setVisibility(View.VISIBLE);
    }

    private void clickSure() {
        // Each navigating branch calls jumpActivity, then starts the activity, then dismisses, so
        // onDialogDismiss comes last.
        if (noviceType == NOVICE_TYPE_READ || noviceType == NOVICE_SUBSCRIBE) {
            if (noviceType == NOVICE_TYPE_READ) {
                // Only read tasks, not subscribe tasks, store this flag before opening the reader.
                ConfigService.saveValue("novice_open_read_task", true);
            }
            if (null != dialogListener) {
                dialogListener.jumpActivity();
            }
            ActivityUtils.goReadActivity((Activity) context, noviceTaskInfo.getResult().getBookId(), noviceTaskInfo.getResult().getBookName(), 1845445);
            dismiss();
        } else if (noviceType == NOVICE_COMMENT || noviceType == NOVICE_REWARD) {
            if (null != dialogListener) {
                dialogListener.jumpActivity();
            }
            ActivityUtils.goBookDetailActivity((Activity) context, noviceTaskInfo.getResult().getBookId());
            dismiss();
        } else if (TIMECOUNTDOWN == noviceType) {
            if (null != dialogListener) {
                dialogListener.jumpActivity();
            }
            ActivityUtils.goReadActivity((Activity) context, noviceTaskInfo.getResult().getBookId(), noviceTaskInfo.getResult().getBookName(), 1845445);
            dismiss();
        } else if (NOVICE_FINISH == noviceType) {
            // Here the dialog is dismissed first, so onDialogDismiss fires before taskFinish, the
            // reverse of the other branches.
            dismiss();
            if (null != dialogListener) {
                dialogListener.taskFinish();
            }
        } else if (NOVICE_GET_PRIZE_SUCCESS == noviceType) {
            if (null != dialogListener) {
                dialogListener.laterClick();
            }
            dismiss();
        } else if (NOVICE_TYPE_MONEY == noviceType) {
            if (null != dialogListener) {
                dialogListener.jumpActivity();
            }
            ActivityUtils.goNoviceMoneyActivity((Activity) context);
            dismiss();
        } else if (noviceType == NOVICE_COLLECTION) {
            if (null != dialogListener) {
                dialogListener.addBookToShelf(noviceTaskInfo.getResult().getBookId());
            }
            dismiss();
        } else if (noviceType == NOVICE_TYPE_SHARE) {
            if (null != dialogListener) {
                dialogListener.shareFriend(noviceTaskInfo);
            }
            dismiss();
        }else if (noviceType == NOVICE_TYPE_INVITE) {
            if (null != dialogListener) {
                dialogListener.invitateFriend(noviceTaskInfo);
            }
            dismiss();
        }else if (noviceType == NOVICE_SIGN) {
            if (null != dialogListener) {
                dialogListener.jumpActivity();
            }
            ActivityUtils.goSignIndexActivity((Activity)context);
            dismiss();
        }
    }

    /**
     * Reports each dismiss() to the listener after the window closes, including the calls made by
     * clickSure and the close icon.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (dialogListener != null) {
            dialogListener.onDialogDismiss();
        }
    }

    /**
     * Host callbacks. Each call site in this class checks the listener for null first, so leaving
     * it unset only skips the notifications.
     */
    public interface DialogListener {

        /**
         * Called just before the dialog starts an activity itself, for the read, subscribe,
         * comment, reward, countdown, money and sign types.
         */
        void jumpActivity();
        /**
         * 加入书架
         *
         * @param bookId
         */
        void addBookToShelf(int bookId);

        // 推荐给朋友
        void shareFriend(NoviceTaskInfo noviceTaskInfo);

        void onDialogDismiss();

        void laterClick();

        void taskFinish();

        void invitateFriend(NoviceTaskInfo noviceTaskInfo);
    }
}
