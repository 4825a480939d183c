/*
 * Plays a full-screen reward video ad and reports its events. onCreate reads an ad bean and a
 * video URL from the intent and fills the labels. It then plays either a cached ".mp4" or the URL
 * itself through a DemoPlayer that is created once, with the SurfaceView callbacks attaching and
 * detaching its surface. Player state callbacks drive the rest: the first ready state starts the
 * countdown runnable and sends start reports, and the ended state shows the end card and grants
 * the reward. Listener callbacks go through the static JYRewardVideo.mListener, and callback URLs
 * are sent on ThreadPoolSingleton tasks.
 */
package com.alrizo.jysdk.adv.rewardvideo;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alrizo.jysdk.JYSDK;
import com.alrizo.jysdk.R;
import com.alrizo.jysdk.adv.rewardvideo.player.DashRendererBuilder;
import com.alrizo.jysdk.adv.rewardvideo.player.DemoPlayer;
import com.alrizo.jysdk.adv.rewardvideo.player.ExtractorRendererBuilder;
import com.alrizo.jysdk.adv.rewardvideo.player.HlsRendererBuilder;
import com.alrizo.jysdk.adv.rewardvideo.player.SmoothStreamingRendererBuilder;
import com.alrizo.jysdk.adv.rewardvideo.player.SmoothStreamingTestMediaDrmCallback;
import com.alrizo.jysdk.adv.rewardvideo.player.WidevineTestMediaDrmCallback;
import com.alrizo.jysdk.adv.view.JYRoundRectImageView;
import com.alrizo.jysdk.bean.AdvBean;
import com.alrizo.jysdk.bean.ClickBean;
import com.alrizo.jysdk.exoplayer.AspectRatioFrameLayout;
import com.alrizo.jysdk.exoplayer.util.Util;
import com.alrizo.jysdk.manager.FileManager;
import com.alrizo.jysdk.manager.URLReplaceParams;
import com.alrizo.jysdk.manager.adclick.AdvEventManager;
import com.alrizo.jysdk.network.ImageDownloader;
import com.alrizo.jysdk.singleton.HttpSingleton;
import com.alrizo.jysdk.singleton.MainHandler;
import com.alrizo.jysdk.singleton.ThreadPoolSingleton;
import com.alrizo.jysdk.util.JyLog;
import com.alrizo.jysdk.util.MD5;
import com.alrizo.jysdk.util.NetworkStateUtils;
import com.alrizo.jysdk.util.PhoneInfoUtils;

import java.io.File;

/**
 * 全屏视频播放
 */
public class JYRewardVideoActivity2  extends Activity implements SurfaceHolder.Callback,
		DemoPlayer.Listener {
	/**
	 * Its aspect ratio is set in onVideoSizeChanged, and its measured size on the first ready
	 * state is copied onto video_skin.
	 */
	private AspectRatioFrameLayout videoFrame;
	/**
	 * Captured once, on the first ready state; a zero in either dimension skips scaleLayout.
	 */
	private int video_width;
	private int video_heigth;
	
	/**
	 * True means sound on, so the player's mute flag is always set to its inverse.
	 */
	boolean mVolumeOn;
	
	//视频播放退出相关
	private boolean isVideoFinish = false;
	/**
	 * End card made visible by videoEnd; touches and clicks on it are reported the same way as on
	 * the reward bar.
	 */
	private RelativeLayout jy_video_end;
	/**
	 * Shows the remaining whole seconds. The close button reads its text ("0") and its visibility
	 * to decide whether closing needs a confirmation dialog.
	 */
	TextView skip_view;
	
	//底部相关
	Button jy_btn_volume;
	/**
	 * Clickable ad bar; the countdown runnable makes it visible when it is GONE and exactly 5
	 * seconds remain.
	 */
	RelativeLayout jy_video_reward_bar;
	JYRoundRectImageView jy_video_end_reward_ad_icon;
	
	/**
	 * Made visible by the countdown at 5 seconds remaining, or by the idle state.
	 */
	Button btn_close;
	
	private TextView tv_video_end_title;
	private TextView tv_video_end_desc;
	TextView tv_video_end_click;
	private TextView jy_reward_ad_download;
	private TextView jy_comment_desc;
	
	JYRoundRectImageView icon_iv;

	private ProgressBar mprogress;
	private TextView jj_reward_ad_appname;
	private RelativeLayout video_skin;

	/**
	 * Set in onPause so that onResume seeks back to pointPlay; it is never reset to false.
	 */
	private boolean isPause=false;
	
	
	//播放器相关
	private boolean playerNeedsPrepare;
	

	/**
	 * Null before preparePlayer runs and again after releasePlayer, which is why pauseVideo,
	 * continueVideo and the surface callbacks check it.
	 */
	DemoPlayer player;
	private Uri contentUri;
	
	private int contentType;
	private SurfaceView surfaceView;
	
	/**
	 * Position in ms saved by onPause. preparePlayer also seeks to it when it builds a player,
	 * which is 0 on the first build.
	 */
	private long pointPlay;
	/**
	 * Guards the one-time start work in the ready state, because that state can be reported more
	 * than once.
	 */
	private boolean isStart=true;
	
	/**
	 * initView must run before initLocalVideo. initLocalVideo writes into the views, and onShown
	 * reads mVolumeOn and the surface view.
	 */
	@Override protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		if (getActionBar() != null)
			getActionBar().hide();
		setContentView(R.layout.jy_activity_rewardvideo);
		
		initView();
		
		initLocalVideo();
	}
	
	//被点击视频bean对象
	AdvBean.SeatbidBean.BidBean bidBean;
	
	/**
	 * 初始化组件
	 */
	private void initView() {
		videoFrame = (AspectRatioFrameLayout) findViewById(R.id.video_frame);
		video_skin = (RelativeLayout) findViewById(R.id.video_skin);
		
		jy_video_end = (RelativeLayout) findViewById(R.id.jy_video_end);
		jy_video_end_reward_ad_icon = (JYRoundRectImageView) findViewById(R.id.jy_video_end_reward_ad_icon);
		tv_video_end_title = (TextView) findViewById(R.id.tv_video_end_title);
		tv_video_end_desc =  (TextView) findViewById(R.id.tv_video_end_desc);
		tv_video_end_click = (TextView) findViewById(R.id.tv_video_end_click);
		
		mprogress = (ProgressBar) findViewById(R.id.video_loading);
		mprogress.setVisibility(View.VISIBLE);
		
		jy_video_reward_bar = (RelativeLayout) findViewById(R.id.jy_video_reward_bar);
		
		surfaceView = (SurfaceView) findViewById(R.id.surface_view);
		
		// Routes surface lifecycle events to surfaceCreated and surfaceDestroyed, which attach and
		// detach the player's output.
		surfaceView.getHolder().addCallback(this);

		jj_reward_ad_appname = (TextView) findViewById(R.id.jj_reward_ad_appname);
		jy_reward_ad_download = (TextView) findViewById(R.id.jy_reward_ad_download);
		
		btn_close = (Button) findViewById(R.id.btn_close);
		skip_view = (TextView) findViewById(R.id.skip_view);
		jy_comment_desc = (TextView) findViewById(R.id.jy_comment_desc);
		icon_iv = (JYRoundRectImageView) findViewById(R.id.jy_reward_ad_icon);
		jy_btn_volume = (Button) findViewById(R.id.jy_btn_volume);
		// The "mute" extra, default true, sets the starting icon here and the player's starting
		// volume in preparePlayer. Later the player's mute state changes only on click.
		mVolumeOn = getIntent().getBooleanExtra("mute", true);
		if(mVolumeOn){
			jy_btn_volume.setBackgroundResource(R.drawable.jy_ic_express_volume_on);
		}else{
			jy_btn_volume.setBackgroundResource(R.drawable.jy_ic_express_volume_off);
		}
		jy_btn_volume.setOnClickListener(new View.OnClickListener() {
			// The icon and the player's mute flag change together. Any exception from the player
			// call, including one from a null player, is only printed.
			@Override public void onClick(View v) {
				mVolumeOn = !mVolumeOn;
				jy_btn_volume.setBackgroundResource(mVolumeOn? R.drawable.jy_ic_express_volume_on:R.drawable.jy_ic_express_volume_off);
				try {
					if (mVolumeOn) {
						player.setMute(false);
					} else {
						player.setMute(true);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		
	}
	
	//开始点击位置
	ClickBean mClickBean = new ClickBean();
	
	/**
	 * 初始化本地视频参数
	 */
	private void initLocalVideo() {
		// The intent must carry a non-null "bidBean"; every label and report below reads from it.
		bidBean = (AdvBean.SeatbidBean.BidBean)getIntent().getSerializableExtra("bidBean");
		jj_reward_ad_appname.setText(bidBean.getTitle());
		jy_comment_desc.setText(bidBean.getDesc());

		tv_video_end_title.setText(bidBean.getTitle());
		tv_video_end_desc.setText(bidBean.getDesc());
		if(!TextUtils.isEmpty(bidBean.getDeeplink_url())){
			jy_reward_ad_download.setText("打开");
			tv_video_end_click.setText("点击打开");
		}else if(!TextUtils.isEmpty(bidBean.getAndroid_url())){
			jy_reward_ad_download.setText("下载");
			tv_video_end_click.setText("点击下载");
		}
		// Runs after the deeplink and android_url branch, so the final labels depend only on
		// clicktype: 4 gives the download texts, and any other value gives the details texts.
		if(bidBean.getClicktype()==4){
			jy_reward_ad_download.setText("下载");
			tv_video_end_click.setText("点击下载");
		}else{
			jy_reward_ad_download.setText("详情");
			tv_video_end_click.setText("查看详情");
		}

		// The icon is fetched on a pool thread, and the bitmap is posted to the main handler
		// because views may only be touched on the UI thread.
		ThreadPoolSingleton.getInstance().addTask(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = ImageDownloader.syncGetImageBitmap(bidBean.getApp().getApp_icon());
				MainHandler.getHandler().post(new Runnable() {
					@Override
					public void run() {
						icon_iv.setImageBitmap(bitmap);
						jy_video_end_reward_ad_icon.setImageBitmap(bitmap);
					}
				});
			}
		});
		
		// A missing or empty "url" extra finishes the activity without calling onShown, so no
		// player is built.
		if(TextUtils.isEmpty(getIntent().getStringExtra("url"))){
			finish();
		}else if(getIntent().getBooleanExtra("isDownEnd",false)){
			// The cache name is the MD5 of the URL plus ".mp4". The local file is played only when
			// "isDownEnd" is set and that file exists; otherwise the URL is streamed.
			String cacheFile = FileManager.getCacheFile(MD5.getMD5Str(getIntent().getStringExtra("url")) + ".mp4");
			File file = new File(cacheFile);
			//播放本地
			if(file.exists()){
				onShown(Uri.parse(FileManager.getCacheFile(MD5.getMD5Str(getIntent().getStringExtra("url")) + ".mp4")));
			}else{
				onShown(Uri.parse(getIntent().getStringExtra("url")));
			}
		}else{
			//直接播放
			onShown(Uri.parse(getIntent().getStringExtra("url")));
		}

		btn_close.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				// Closing is immediate when the countdown reads "0" or is GONE, for example after
				// videoEnd hides it. Otherwise playback is paused and a non-cancelable dialog
				// offers to resume or to close.
				if(skip_view.getText().toString().equals("0")||
						skip_view.getVisibility()==View.GONE){
					if(JYRewardVideo.mListener!=null) {
						JYRewardVideo.mListener.onADClose();
					}
					finish();
				}else{
					pauseVideo();
					new AlertDialog.Builder(JYRewardVideoActivity2.this)
							.setTitle("提示")
							.setMessage("观看完视频，可获得奖励")
							.setPositiveButton("继续观看", new DialogInterface.OnClickListener() {
								@Override public void onClick(DialogInterface dialog, int which) {
									continueVideo();
								}
							})
							.setNegativeButton("关闭广告", new DialogInterface.OnClickListener() {
							@Override public void onClick(DialogInterface dialog, int which) {
								if(JYRewardVideo.mListener!=null){
									JYRewardVideo.mListener.onADClose();
								}
								// Each check_close URL gets the common parameters substituted and
								// is sent off the UI thread before the activity finishes.
								ThreadPoolSingleton.getInstance().addTask(new Runnable() {
									@Override public void run() {
										for (String check_close : bidBean.getCheck_close()) {
											HttpSingleton.getSingleton().sendCallbackRequest(commonUrlReplaceParams()
													.replaceURL(check_close));
										}
									}
								});
								finish();
							}
						})
							.setCancelable(false)
							.show();
				}
			}
		});
		
		//广告点击
		jy_video_reward_bar.setOnTouchListener(new View.OnTouchListener() {
			@Override public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						mClickBean.setEventDown(event);
						break;
					case MotionEvent.ACTION_UP:
						//记录点击x坐标
						mClickBean.setEventUp(event);
						break;
				}
				// Returning false leaves the event unconsumed, so the click listener below still
				// fires with mClickBean already holding the down and up positions.
				return false;
			}
		});
		// Same recording as for the reward bar, so a click on the end card also reports its own
		// touch positions.
		jy_video_end.setOnTouchListener(new View.OnTouchListener() {
			@Override public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						mClickBean.setEventDown(event);
						break;

					case MotionEvent.ACTION_UP:
						//记录点击x坐标
						mClickBean.setEventUp(event);
						break;
				}
				return false;
			}
		});
		
		jy_video_reward_bar.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				// Click parameters are the clicked view's size, the time in seconds and in ms,
				// carrier, network type ("UNKNOWN" if empty) and LAN IP. For example, at 5500 ms
				// TS is "5" and timestamp is "5500".
				URLReplaceParams.Builder builder = new URLReplaceParams.Builder().setClickBean(mClickBean)
						.setReqWidth(v.getWidth() + "").setReqHeight(v.getHeight() + "")
						.setTS((System.currentTimeMillis() / 1000) + "")
						.setTimestamp(System.currentTimeMillis() + "")
						.setCarrier(PhoneInfoUtils.getOperator())
						.setNetwork(TextUtils.isEmpty(NetworkStateUtils.getNetworkState(JYRewardVideoActivity2.this))
								? "UNKNOWN" : NetworkStateUtils.getNetworkState(JYRewardVideoActivity2.this))
						.setDeviceLanip(PhoneInfoUtils.getLocalIpAddress())
						.setClickPosition("1")
						.setClickArea("1");
				
				// When a parent exists, its size is sent as width and height; the cast assumes
				// that parent is a View.
				ViewParent parent = v.getParent();
				View parent_v;
				if (parent != null) {
					parent_v = (View) parent;
					builder.setWidth(parent_v.getWidth() + "").setHeight(parent_v.getHeight() + "");
				}
				
				// Click result codes are checked in order: a deeplink gives "2", an android_url
				// gives "5", clicktype 4 gives "5", and anything else gives "1". A bean with both
				// a deeplink and a download URL therefore reports "2".
				if (!TextUtils.isEmpty(bidBean.getDeeplink_url())) {//点击打开
					builder.setClickResult("2");//点击结果
				} else if (!TextUtils.isEmpty(bidBean.getAndroid_url())) {//点击下载
					builder.setClickResult("5");//点击结果
				} else if(bidBean.getClicktype()==4){
					builder.setClickResult("5");//点击结果 5 下载应用
				}else{
					builder.setClickResult("1");//点击结果 1详情页
				}
				// build() is called twice, so the handling call and the async report each get
				// their own params object built from the same builder state.
				AdvEventManager.handleAdvEvent(JYRewardVideoActivity2.this, bidBean, builder.build());
				AdvEventManager.asyncClickAdvEvent(bidBean, builder.build());
				
				if(JYRewardVideo.mListener!=null){
					JYRewardVideo.mListener.onADClick();
				}
				
			}
		});
		
		jy_video_end.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				// Same report as the reward bar click, but the sizes come from the end card and
				// its parent.
				URLReplaceParams.Builder builder = new URLReplaceParams.Builder().setClickBean(mClickBean)
						.setReqWidth(v.getWidth() + "").setReqHeight(v.getHeight() + "")
						.setTS((System.currentTimeMillis() / 1000) + "")
						.setTimestamp(System.currentTimeMillis() + "")
						.setCarrier(PhoneInfoUtils.getOperator())
						.setNetwork(TextUtils.isEmpty(NetworkStateUtils.getNetworkState(JYRewardVideoActivity2.this))
								? "UNKNOWN" : NetworkStateUtils.getNetworkState(JYRewardVideoActivity2.this))
						.setDeviceLanip(PhoneInfoUtils.getLocalIpAddress())
						.setClickPosition("1")
						.setClickArea("1");
				
				ViewParent parent = v.getParent();
				View parent_v;
				if (parent != null) {
					parent_v = (View) parent;
					builder.setWidth(parent_v.getWidth() + "").setHeight(parent_v.getHeight() + "");
				}
				
				if (!TextUtils.isEmpty(bidBean.getDeeplink_url())) {//点击打开
					builder.setClickResult("2");//点击结果
				} else if (!TextUtils.isEmpty(bidBean.getAndroid_url())) {//点击下载
					builder.setClickResult("5");//点击结果
				} else if(bidBean.getClicktype()==4){
					builder.setClickResult("5");//点击结果 5 下载应用
				}else{
					builder.setClickResult("1");//点击结果 1详情页
				}
				AdvEventManager.handleAdvEvent(JYRewardVideoActivity2.this, bidBean, builder.build());
				AdvEventManager.asyncClickAdvEvent(bidBean, builder.build());
				
				if(JYRewardVideo.mListener!=null){
					JYRewardVideo.mListener.onADClick();
				}
			}
		});
	}
	
	@Override public void finish() {
		 super.finish();
	}
	
	/**
	 * close request key
	 * @param keyCode key id
	 * @param event   key event
	 * @return return parent method
	 */
	@Override public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is always consumed. exit() closes only after the video has finished, so before that
		// the back key does nothing.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exit();
			return true;
		}
		return super.onKeyDown(keyCode,event);
	}
	
	private void exit() {
		if (isVideoFinish) {
			if(JYRewardVideo.mListener!=null){
				JYRewardVideo.mListener.onADClose();
			}
			finish();
		}
	}
	
	/**
	 * Used by the close dialog; setting playWhenReady to false pauses without losing the position.
	 */
	final void pauseVideo(){
		if(player!=null){
			player.setPlayWhenReady(false);
		}
	}
	
	final void continueVideo(){
		if(player!=null){
			player.setPlayWhenReady(true);
		}
	}
	
	/**
	 * Saves the position so onResume can seek back to it, then pauses playback.
	 */
	@Override protected void onPause() {
		super.onPause();
		
		pointPlay = player.getCurrentPosition();
		player.setPlayWhenReady(false);

		isPause = true;
	}
	
	/**
	 * Both steps run on the main thread, so the countdown runnable cannot run between the player
	 * being released and the runnable being removed.
	 */
	@Override protected void onDestroy() {
		super.onDestroy();
		
		releasePlayer();
		
		handler.removeCallbacks(runnable);
	}
	
	/**
	 * Video length in whole seconds, set on the first ready state; it feeds the countdown and the
	 * start and end reports.
	 */
	int videoReallyDuration = 0;
	
	/**
	 * Created when the activity is constructed on the main thread, so the runnable runs on the UI
	 * thread.
	 */
	Handler handler = new Handler();	
	/**
	 * Each tick shows the remaining seconds and then re-posts itself 1000 ms later. For example, a
	 * duration of 30 at position 12400 ms shows 30 − 12 = 18. The chain ends only when videoEnd
	 * (when a listener is set) or onDestroy removes it.
	 */
	Runnable runnable = new Runnable(){
		@Override public void run() {
			int currentPosition = (int) player.getCurrentPosition();
			skip_view.setText(""+(videoReallyDuration-currentPosition/1000));
			if(jy_video_reward_bar.getVisibility()==View.GONE) {
				// Uses exact equality, so the bar and close button appear only on a tick that
				// lands when exactly 5 whole seconds remain.
				if(videoReallyDuration-player.getCurrentPosition()/1000==5){
					btn_close.setVisibility(View.VISIBLE);
					jy_video_reward_bar.requestLayout();
					jy_video_reward_bar.setVisibility(View.VISIBLE);
				}
			}
			handler.postDelayed(this, 1000);
		}
	};
	
	@Override protected void onResume() {
		super.onResume();
		// Only after a pause: seeks to the position saved in onPause and resumes playback.
		if(isPause){
			player.seekTo(pointPlay);
			player.setPlayWhenReady(true);
		}
	}
	
	/**
	 * Nulls the field after release so the null checks elsewhere skip the released player.
	 */
	private void releasePlayer() {
		if (player != null) {
			player.release();
			player = null;
		}
	}
	
	/**
	 * Builds a 1000 ms attention animation. Scale dips to 0.9 over the first 20%, holds 1.1 from
	 * 30% to 90%, and returns to 1. Rotation alternates between −3 and +3 times shakeFactor
	 * degrees and ends at 0, so a shakeFactor of 1 swings ±3°.
	 */
	public static ObjectAnimator tada(View view, float shakeFactor) {
		PropertyValuesHolder pvhScaleX =
				PropertyValuesHolder.ofKeyframe(View.SCALE_X,
						Keyframe.ofFloat(0f, 1f),
						Keyframe.ofFloat(.1f, .9f),
						Keyframe.ofFloat(.2f, .9f),
						Keyframe.ofFloat(.3f, 1.1f),
						Keyframe.ofFloat(.4f, 1.1f),
						Keyframe.ofFloat(.5f, 1.1f),
						Keyframe.ofFloat(.6f, 1.1f),
						Keyframe.ofFloat(.7f, 1.1f),
						Keyframe.ofFloat(.8f, 1.1f),
						Keyframe.ofFloat(.9f, 1.1f),
						Keyframe.ofFloat(1f, 1f)
				);
		PropertyValuesHolder pvhScaleY =
				PropertyValuesHolder.ofKeyframe(View.SCALE_Y,
						Keyframe.ofFloat(0f, 1f),
						Keyframe.ofFloat(.1f, .9f),
						Keyframe.ofFloat(.2f, .9f),
						Keyframe.ofFloat(.3f, 1.1f),
						Keyframe.ofFloat(.4f, 1.1f),
						Keyframe.ofFloat(.5f, 1.1f),
						Keyframe.ofFloat(.6f, 1.1f),
						Keyframe.ofFloat(.7f, 1.1f),
						Keyframe.ofFloat(.8f, 1.1f),
						Keyframe.ofFloat(.9f, 1.1f),
						Keyframe.ofFloat(1f, 1f)
				);
		PropertyValuesHolder pvhRotate =
				PropertyValuesHolder.ofKeyframe(View.ROTATION,
						Keyframe.ofFloat(0f, 0f),
						Keyframe.ofFloat(.1f, -3f * shakeFactor),
						Keyframe.ofFloat(.2f, -3f * shakeFactor),
						Keyframe.ofFloat(.3f, 3f * shakeFactor),
						Keyframe.ofFloat(.4f, -3f * shakeFactor),
						Keyframe.ofFloat(.5f, 3f * shakeFactor),
						Keyframe.ofFloat(.6f, -3f * shakeFactor),
						Keyframe.ofFloat(.7f, 3f * shakeFactor),
						Keyframe.ofFloat(.8f, -3f * shakeFactor),
						Keyframe.ofFloat(.9f, 3f * shakeFactor),
						Keyframe.ofFloat(1f, 0)
				);
		return ObjectAnimator.ofPropertyValuesHolder(view, pvhScaleX, pvhScaleY, pvhRotate).setDuration(1000);
	}
	
	/**
	 * Builds substitution params without view sizes or a click result; the close and reward
	 * callback URLs use it.
	 */
	final URLReplaceParams commonUrlReplaceParams() {
		return new URLReplaceParams.Builder().setClickBean(mClickBean)
				.setTS((System.currentTimeMillis() / 1000) + "")
				.setTimestamp(System.currentTimeMillis() + "")
				.setCarrier(PhoneInfoUtils.getOperator())
				.setNetwork(TextUtils.isEmpty(NetworkStateUtils.getNetworkState(this)) ? "UNKNOWN" : NetworkStateUtils.getNetworkState(this))
				.setDeviceLanip(PhoneInfoUtils.getLocalIpAddress())
				.build();
	}
	
	/**
	 * Stores the URI and its inferred type before any player is built, because getRendererBuilder
	 * reads both fields. A player that already exists is only brought back from the background.
	 */
	private void onShown(Uri contentUri) {
		this.contentUri = contentUri;
		contentType = inferContentType(this.contentUri);
		
		JyLog.d("contentUri"+this.contentUri+"contentType"+contentType);
		
		if(player==null){
			preparePlayer(true);
		}else{
			player.setBackgrounded(false);
		}
	}
	
	/**
	 * Passes everything from the last "." onward, for example ".m3u8" for "x/a.m3u8". The URI
	 * string must contain a dot, or substring(-1) throws StringIndexOutOfBoundsException.
	 */
	private static int inferContentType(Uri uri) {
		String fileName = uri.toString();
		return Util.inferContentType(fileName.substring(fileName.lastIndexOf(".")));
	}
	
	/**
	 * Picks a renderer builder by content type, with JYSDK.UA_KEY as the user agent. Any type
	 * other than these four throws IllegalStateException.
	 */
	private DemoPlayer.RendererBuilder getRendererBuilder() {
		String userAgent = JYSDK.UA_KEY;
		switch (contentType) {
			case Util.TYPE_DASH:
				return new DashRendererBuilder(this, userAgent, contentUri.toString(),
						new WidevineTestMediaDrmCallback(null, null));
			case Util.TYPE_SS:
				return new SmoothStreamingRendererBuilder(this, userAgent, contentUri.toString(),
						new SmoothStreamingTestMediaDrmCallback());
			case Util.TYPE_HLS:
				return new HlsRendererBuilder(this, userAgent, contentUri.toString());
			case Util.TYPE_OTHER:
				return new ExtractorRendererBuilder(this, userAgent, contentUri);
			default:
				throw new IllegalStateException("Unsupported type: " + contentType);
		}
	}
	
	/**
	 * The player is built only once, with the starting mute state and a seek to pointPlay.
	 * prepare() runs once per build, guarded by playerNeedsPrepare. The surface may not exist yet,
	 * in which case surfaceCreated attaches it later.
	 */
	private void preparePlayer(boolean playWhenReady) {
		if (player == null) {
			player = new DemoPlayer(getRendererBuilder());
			player.addListener(this);
			player.setMute(!mVolumeOn);

			player.seekTo(pointPlay);
			playerNeedsPrepare = true;
		}
		if (playerNeedsPrepare) {
			player.prepare();
			playerNeedsPrepare = false;
			
		}
		player.setSurface(surfaceView.getHolder().getSurface());
		player.setPlayWhenReady(playWhenReady);
	}
	
	@Override public void surfaceCreated(SurfaceHolder holder) {
		if (player != null) {
			player.setSurface(holder.getSurface());
		}
	}
	
	@Override public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}
	
	/**
	 * Clears the surface and blocks until done, so the player stops drawing before the surface is
	 * destroyed.
	 */
	@Override public void surfaceDestroyed(SurfaceHolder holder) {
		if (player != null) {
			player.blockingClearSurface();
		}
	}
	
	/**
	 * The playback states arrive as plain numbers; the inline comments give their meaning.
	 */
	@Override public void onStateChanged(boolean playWhenReady, int playbackState) {
		switch (playbackState) {
			case 5: // ended
				JyLog.d("播放完毕");
				videoEnd();
				break;
			case 3: // buffering
				JyLog.d("加载中");
				break;
			case 1: // idle
				JyLog.d("网络状态差，请检查网络。。");
				btn_close.setVisibility(View.VISIBLE);
				Toast.makeText(JYRewardVideoActivity2.this,"网络状态差，请检查网络。。",Toast.LENGTH_LONG).show();
				break;
			case 2: // preparing
				JyLog.d("准备中。。");
				surfaceView.setVisibility(View.VISIBLE);
				break;
			case 4: // ready
				if(isStart){
					videoStart();
					// The cast applies to getDuration() before the integer division, so 30500 ms
					// becomes 30.
					videoReallyDuration = (int) player.getDuration()/1000;
					isStart= false;

					video_width = videoFrame.getWidth();
					video_heigth = videoFrame.getHeight();

					if(video_width!=0&&video_heigth!=0){
						scaleLayout(video_skin,video_width,video_heigth);
					}

				}

				// A zero delay starts the countdown at once, on every ready state.
				handler.postDelayed(runnable,0);
				break;
			
			default:
				break;
		}
	}
	
	@Override public void onError(Exception e) {
		JyLog.d("onError"+e.getMessage());
	}
	
	@Override
	public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees,
								   float pixelWidthHeightRatio) {
		// Width times the pixel ratio over height. For example, 1280×720 with a pixel ratio of 1
		// gives about 1.78; a zero height falls back to 1.
		videoFrame.setAspectRatio(height == 0 ? 1 :
				(width * pixelWidthHeightRatio) / height);

	}
	
	/**
	 * Fires the show and expose callbacks, then the exposure report. It swaps the loading spinner
	 * for the countdown and volume button, then sends every check_video_start URL with
	 * start-of-play values: begin 0, first frame 1, last frame 0.
	 */
	private void videoStart(){
		if(JYRewardVideo.mListener!=null){
			JYRewardVideo.mListener.onADShow();
		}
		if(JYRewardVideo.mListener!=null){
			JYRewardVideo.mListener.onADExpose();
		}
		/**
		 * 上报广告开始曝光事件
		 */
		AdvEventManager.asyncExposureAdvEvent(bidBean,this);
		
		mprogress.setVisibility(View.GONE);
		skip_view.setVisibility(View.VISIBLE);
		jy_btn_volume.setVisibility(View.VISIBLE);

		ThreadPoolSingleton.getInstance().addTask(new Runnable() {
			@Override public void run() {
				URLReplaceParams.Builder builder = new URLReplaceParams.Builder().setClickBean(mClickBean)
						.setTS((System.currentTimeMillis() / 1000) + "")
						.setTimestamp(System.currentTimeMillis() + "").setCarrier(PhoneInfoUtils.getOperator())
						.setEndTime("0")
						.setEndTimestamp("0")
						.setNetwork(TextUtils.isEmpty(NetworkStateUtils.getNetworkState(JYRewardVideoActivity2.this)) ?
								"UNKNOWN" : NetworkStateUtils.getNetworkState(JYRewardVideoActivity2.this))
						.setDeviceLanip(PhoneInfoUtils.getLocalIpAddress())
						.setVideoBeginTime("0")
						.setVideoTime(videoReallyDuration + "")
						.setVideoPlayFirstFrame("1")
						.setVideoPlayLastFrame("0")
						.setVideoScene("1")
						.setVideoType("1")
						.setVideoBehavior("1")
						.setVideoStatus("0");
				for (String check_video_start : bidBean.getCheck_video_start()) {
					HttpSingleton.getSingleton().sendCallbackRequest(builder.build().replaceURL(check_video_start));
				}
			}
		});
	}
	
	private void videoEnd(){
		// The isVideoFinish flag makes the end handling run once, even if the ended state is
		// reported again.
		if(isVideoFinish) {
			return;
		}
		isVideoFinish = true;
		jy_video_end.setVisibility(View.VISIBLE);

		jy_video_reward_bar.setVisibility(View.GONE);
		jy_btn_volume.setVisibility(View.GONE);
		skip_view.setVisibility(View.GONE);
		surfaceView.setVisibility(View.INVISIBLE);

		// After 1 s, the end card's action text repeats the tada animation indefinitely.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				ObjectAnimator objectAnimator = tada(tv_video_end_click, 1f);
				objectAnimator.setRepeatCount(ValueAnimator.INFINITE);
				objectAnimator.start();
			}
		},1000);

		// The reward callbacks, the reward and end URL reports, and stopping the countdown all
		// happen only when a listener is set.
		if(JYRewardVideo.mListener!=null){
			JYRewardVideo.mListener.onVideoComplete();
			JYRewardVideo.mListener.onReward();
			ThreadPoolSingleton.getInstance().addTask(new Runnable() {
				@Override public void run() {
					for (String check_rewards : bidBean.getCheck_rewards()) {
						HttpSingleton.getSingleton().sendCallbackRequest(commonUrlReplaceParams().replaceURL(check_rewards));
					}
				}
			});
			ThreadPoolSingleton.getInstance().addTask(new Runnable() {
				@Override public void run() {
					URLReplaceParams.Builder builder = new URLReplaceParams.Builder().setClickBean(mClickBean)
							.setTS((System.currentTimeMillis() / 1000) + "")
							.setTimestamp(System.currentTimeMillis() + "").setCarrier(PhoneInfoUtils.getOperator())
							.setEndTime(videoReallyDuration+"")
							.setEndTimestamp((videoReallyDuration*1000)+"")
							.setNetwork(TextUtils.isEmpty(NetworkStateUtils.getNetworkState(JYRewardVideoActivity2.this)) ?
									"UNKNOWN" : NetworkStateUtils.getNetworkState(JYRewardVideoActivity2.this))
							.setDeviceLanip(PhoneInfoUtils.getLocalIpAddress())
							.setVideoBeginTime("0")
							.setVideoTime(videoReallyDuration + "")
							.setVideoPlayFirstFrame("1")
							.setVideoPlayLastFrame("1")
							.setVideoScene("1")
							.setVideoType("1")
							.setVideoBehavior("1")
							.setVideoStatus("0");
					for (String check_video_end : bidBean.getCheck_video_end()) {
						HttpSingleton.getSingleton().sendCallbackRequest(builder.build().replaceURL(check_video_end));
					}
				}
			});

			handler.removeCallbacks(runnable);
		}
	}



	// 实现view布局的缩放功能。
	private void scaleLayout(View view, int dynamicWidth, int dynamicHeight) {
		// A zero size falls back to the screen's pixel size. The existing layout params are cast
		// to RelativeLayout.LayoutParams, so the view's parent must be a RelativeLayout.
		WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics displayMetrics = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(displayMetrics);
		if (dynamicWidth == 0) dynamicWidth = displayMetrics.widthPixels;
		if (dynamicHeight == 0) dynamicHeight = displayMetrics.heightPixels;
		// 检查布局响应参数是否为空
		RelativeLayout.LayoutParams temp_layoutParams =
				(RelativeLayout.LayoutParams) view.getLayoutParams();
		if (temp_layoutParams == null) {
			temp_layoutParams = new RelativeLayout.LayoutParams(dynamicWidth, dynamicHeight);
		} else {
			temp_layoutParams.height = dynamicHeight;
			temp_layoutParams.width = dynamicWidth;
		}
		view.setLayoutParams(temp_layoutParams);
	}




}
