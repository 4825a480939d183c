/*
 * Builds the Android views that show native ads: hand-built layouts, inflated XML layouts, a
 * WebView that renders ad markup, or a JzvdStd video player. createAdViewFromJyAdData picks a
 * renderer from the ad's pattern type. Its six-argument overload and renderVideo also connect the
 * ADNativeExpressADListener and report exposure through AdvEventManager. Image views are returned
 * at once, still empty. Tasks on ThreadPoolSingleton fetch the bitmaps and hand them back with
 * View.post, where some helpers also resize the view to the bitmap's aspect ratio. Every method is
 * static, and calls share no state.
 */
package com.alrizo.jysdk.manager.adview;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alrizo.adsdk.adv.nativ.ADNativeExpressADListener;
import com.alrizo.adsdk.adv.nativ.ADNativeExpressADView;
import com.alrizo.adsdk.adv.nativ.ADvSize;
import com.alrizo.jysdk.R;
import com.alrizo.jysdk.adv.AndroidtoJs;
import com.alrizo.jysdk.adv.nativ.JYAdData;
import com.alrizo.jysdk.adv.nativ.JYNativeExpressADView;
import com.alrizo.jysdk.bean.AdvBean;
import com.alrizo.jysdk.bean.ClickBean;
import com.alrizo.jysdk.manager.adclick.AdvEventManager;
import com.alrizo.jysdk.network.ImageDownloader;
import com.alrizo.jysdk.singleton.ThreadPoolSingleton;
import com.alrizo.jysdk.util.JyLog;
import com.alrizo.jysdk.util.ScreenUtils;
import com.alrizo.jysdk.util.ThreadUtils;
import com.alrizo.video.jzvd.JZUtils;
import com.alrizo.video.jzvd.JzvdStd;

import java.util.List;

public class AdViewManager {
	public static int getPadding(Activity activity) {
		return ScreenUtils.dp2px(activity, 6);
	}

	/**
	 * The 4dp gap serves as the space between the three images in create3Image1Text and as the
	 * outer padding of the big-image and icon layouts.
	 */
	public static int getGap(Activity activity) {
		return ScreenUtils.dp2px(activity, 4);
	}


	public static ImageView createImageView(Activity activity, int x_dp, int y_dp) {
		ImageView imageView = new ImageView(activity);
		imageView.setLayoutParams(new ViewGroup.LayoutParams(ScreenUtils.dp2px(activity, x_dp), ScreenUtils.dp2px(activity, y_dp)));
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		return imageView;
	}

	public static ImageView createMathParentImageView(Activity activity) {
		ImageView imageView = new ImageView(activity);
		imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		return imageView;
	}

	/**
	 * Callers reach this from pool threads, so setImageBitmap is posted to run on the view's UI
	 * thread. A null bitmap is only logged, and the view stays blank.
	 */
	public static void setBitmapToImageView(final Bitmap bitmap, final ImageView imageView) {
		if (bitmap == null) {
			JyLog.e("bitmap is null");
			return;
		}
		if (imageView == null) {
			JyLog.e("imageView is null");
			return;
		}

		imageView.post(new Runnable() {
			@Override
			public void run() {
				imageView.setImageBitmap(bitmap);
			}
		});
	}

	/**
	 * The download only moves to the pool when the caller is on the main thread. From any other
	 * thread it runs inline and blocks the caller until the bitmap arrives. In the pool case the
	 * view is added and returned before its bitmap exists.
	 */
	public static ImageView addImgADToFragment(final Activity activity, FrameLayout frameLayout, final String imageUrl) {

		final ImageView imageView = createMathParentImageView(activity);

		if (ThreadUtils.isMainThread()) {
			ThreadPoolSingleton.getInstance().addTask(new Runnable() {
				@Override
				public void run() {
					Bitmap bitmap = ImageDownloader.syncGetImageBitmap(imageUrl);
					setBitmapToImageView(bitmap, imageView);
				}
			});
		} else {
			Bitmap bitmap = ImageDownloader.syncGetImageBitmap(imageUrl);
			setBitmapToImageView(bitmap, imageView);
		}

		frameLayout.addView(imageView);
		return imageView;
	}

	/**
	 * The FrameLayout params given to addView replace the plain params set by createImageView.
	 * Gravity RIGHT with no vertical flag puts the 20dp button in the top-right corner.
	 */
	public static ImageView addCloseToFrameLayout(Activity activity, FrameLayout imgContainer) {
		ImageView imageView = createImageView(activity, 20, 20);
		imageView.setImageResource(R.drawable.jy_close);
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ScreenUtils.dp2px(activity, 20), ScreenUtils.dp2px(activity, 20));
		layoutParams.gravity = Gravity.RIGHT;
		imgContainer.addView(imageView, layoutParams);
		return imageView;
	}

	/**
	 * Stacks the title above a full-width image. The image height is set later from the bitmap's
	 * aspect ratio in setBitmapToImageViewMatchWrap.
	 */
	public static LinearLayout createBitImage1Text(Activity activity,
												   String imageUri, String text) {
		LinearLayout linearLayout = new LinearLayout(activity);
		linearLayout
				.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		linearLayout.setBackgroundColor(Color.parseColor("#ffffff"));
		linearLayout.addView(createTextMatchWrap(activity, text));
		linearLayout.addView(createImageMatchWrap(activity, imageUri));
		int padding = getGap(activity);
		linearLayout.setPadding(padding, padding, padding, padding);
		return linearLayout;
	}

	private static View createImageMatchWrap(Activity activity, final String imageUri) {
		final ImageView view = new ImageView(activity);
		view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		view.setScaleType(ImageView.ScaleType.FIT_XY);

		ThreadPoolSingleton.getInstance().addTask(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = ImageDownloader.syncGetImageBitmap(imageUri);
				setBitmapToImageViewMatchWrap(bitmap, view);
			}

		});
		return view;
	}

	/**
	 * clickBean is shared by the touch listener, which records the raw down and up events, and the
	 * AndroidtoJs bridge, which receives the same instance. That lets the bridge see the real
	 * touch events behind a click the page reports. The markup is loaded with a null base URL.
	 */
	private static View createWebView(final Activity activity, final ADvSize adVSize, String html, final AdvBean advBean, final ADNativeExpressADListener mAdNativeExpreessAdListener, final JYNativeExpressADView jyNativeExpressADView) {
		WebView rewardWebView = new WebView(activity);
		final ClickBean clickBean = new ClickBean();
		rewardWebView.setLayoutParams(new ViewGroup.LayoutParams(adVSize.getWidth(), adVSize.getHeight()));
		rewardWebView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
		WebSettings settings = rewardWebView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			settings.setMediaPlaybackRequiresUserGesture(false);
		}
		settings.setSupportZoom(false);
		settings.setBuiltInZoomControls(false);
		settings.setDisplayZoomControls(true);
		settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

		settings.setAllowFileAccess(false);

		// Pages that navigate or open windows from script are handled by shouldOverrideUrlLoading
		// below, which keeps them inside this same view.
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setLoadsImagesAutomatically(true);
		settings.setDefaultTextEncodingName("utf-8");
		rewardWebView.addJavascriptInterface(new AndroidtoJs(mAdNativeExpreessAdListener, jyNativeExpressADView, clickBean, adVSize, activity, advBean), "androidApp");
		if (Build.VERSION.SDK_INT >= 21) {
			settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
		}
		// Returning false lets the WebView still handle every touch, so recording events never
		// blocks scrolling or link clicks.
		rewardWebView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						clickBean.setEventDown(event);
						break;
					case MotionEvent.ACTION_UP:
						clickBean.setEventUp(event);
						break;
					default:
						break;
				}
				return false;
			}
		});
		rewardWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
			}


			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
			}
		});
		rewardWebView.setWebViewClient(new WebViewClient() {
			// onPageFinished can fire more than once for one WebView. This per-view flag keeps
			// exposure, render-success and the exposure event to a single report.
			private boolean exposureReported;

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);

				if (mAdNativeExpreessAdListener != null && !exposureReported) {
					exposureReported = true;
					// Each callback gets a fresh ADNativeExpressADView built from the same
					// JYNativeExpressADView.
					mAdNativeExpreessAdListener.onADExposure(ADNativeExpressADView.createFromJY(jyNativeExpressADView));
					mAdNativeExpreessAdListener.onRenderSuccess(ADNativeExpressADView.createFromJY(jyNativeExpressADView));
					AdvEventManager.asyncExposureAdvEvent(advBean, activity);
				}

			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {

				// the page navigated to is not the ad's own markup, so it gets no androidApp bridge
				view.removeJavascriptInterface("androidApp");
				// The URL loads in this same view, and returning true stops the WebView from
				// loading it a second time. Once the bridge has been removed, later pages in this
				// view never regain it.
				view.loadUrl(url);
				return true;
			}
		});
		return rewardWebView;
	}

	/**
	 * Keeps the view's current pixel width and sets the height to match the bitmap's ratio. For
	 * example, a 1000px-wide view and a 600x300 bitmap give a height of 1000*300/600 = 500. The
	 * result depends on the width the view has when the posted runnable runs.
	 */
	static void setBitmapToImageViewMatchWrap(final Bitmap bitmap, final ImageView imageView) {
		if (bitmap == null) {
			JyLog.e("bitmap is null");
			return;
		}
		if (imageView == null) {
			JyLog.e("imageView is null");
			return;
		}
		imageView.post(new Runnable() {
			@Override
			public void run() {
				int xDpi = imageView.getWidth();
				int yDpi = imageView.getHeight();
				int originalX = bitmap.getWidth();
				int originalY = bitmap.getHeight();
				ViewGroup.LayoutParams originalVoLayoutParams = imageView.getLayoutParams();
				originalVoLayoutParams.height = xDpi * originalY / originalX;
				imageView.setLayoutParams(originalVoLayoutParams);
				imageView.setImageBitmap(bitmap);
			}
		});
	}


	private static TextView createTextMatchWrap(Activity activity, String text) {
		TextView textView = new TextView(activity);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
		textView.setTextColor(Color.BLACK);
		textView.setText(text);
		// The 6dp text padding is a separate value from the 4dp gap used as padding on the
		// container.
		int padding = ScreenUtils.dp2px(activity, 6);
		textView.setPadding(padding, padding, padding, padding);
		textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		return textView;
	}

	/**
	 * A 60dp square image sits on the left, and a vertical column on the right holds two text
	 * views that share its height equally.
	 */
	public static View createImage1Text(Activity activity, String imageUri,
										String text) {
		LinearLayout linearLayout = new LinearLayout(activity);
		LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		linearLayout.setLayoutParams(linearLayoutParams);
		linearLayout.setOrientation(LinearLayout.HORIZONTAL);
		linearLayout.setBackgroundColor(Color.parseColor("#ffffff"));
		linearLayout.addView(createImageExactExact(activity, imageUri));
		LinearLayout textAndDesc = new LinearLayout(activity);
		textAndDesc.setLayoutParams(linearLayoutParams);
		textAndDesc.setOrientation(LinearLayout.VERTICAL);
		textAndDesc.setBackgroundColor(Color.parseColor("#222222"));
		textAndDesc.addView(createTextExpandMatch(activity, text));
		textAndDesc.addView(createTextExpandMatch(activity, text));
		linearLayout.addView(textAndDesc);
		int padding = getGap(activity);
		linearLayout.setPadding(padding, padding, padding, padding);
		return linearLayout;
	}

	private static View createTextExpandMatch(Activity activity, String text) {
		TextView textView = new TextView(activity);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
		textView.setTextColor(Color.BLACK);
		textView.setText(text);
		int padding = ScreenUtils.dp2px(activity, 6);
		textView.setPadding(padding, padding, padding, padding);
		// With height 0 and weight 1, each text view in the vertical column takes an equal share
		// of the space left over. With two views, each gets half.
		LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
		linearLayoutParams.weight = 1;
		textView.setLayoutParams(linearLayoutParams);
		return textView;
	}

	/**
	 * Unlike the helpers above, there is no null check before the bitmap is posted, and the 60dp
	 * by 60dp size never changes to fit the image.
	 */
	private static View createImageExactExact(Activity activity, final String imageUri) {
		final ImageView view = new ImageView(activity);
		view.setLayoutParams(new ViewGroup.LayoutParams(ScreenUtils.dp2px(activity, 60), ScreenUtils.dp2px(activity, 60)));
		view.setScaleType(ImageView.ScaleType.FIT_XY);

		ThreadPoolSingleton.getInstance().addTask(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = ImageDownloader.syncGetImageBitmap(imageUri);
				view.post(new Runnable() {
					@Override
					public void run() {
						view.setImageBitmap(bitmap);
					}
				});
			}

		});

		return view;
	}

	/**
	 * Converts the dp width to pixels before posting, then sets the height to keep the bitmap's
	 * ratio. For example, 150px and a 400x200 bitmap give a height of 150*200/400 = 75.
	 */
	private static void setBitmapToImageViewExactWrap(final Bitmap bitmap, final ImageView imageView, int width) {
		if (bitmap == null) {
			JyLog.e("bitmap is null");
			return;
		}
		if (imageView == null) {
			JyLog.e("imageView is null");
			return;
		}
		final int dp2px = ScreenUtils.dp2px(imageView.getContext(), width);
		imageView.post(new Runnable() {
			@Override
			public void run() {
				int originalX = bitmap.getWidth();
				int originalY = bitmap.getHeight();
				ViewGroup.LayoutParams originalVoLayoutParams = imageView.getLayoutParams();
				originalVoLayoutParams.width = dp2px;
				originalVoLayoutParams.height = dp2px * originalY / originalX;
				imageView.setLayoutParams(originalVoLayoutParams);
				imageView.setImageBitmap(bitmap);
			}
		});
	}

	public static View create3Image1Text(Activity activity,
										 List<String> imageUrls, String text) {
		LinearLayout linearLayout = new LinearLayout(activity);
		linearLayout
				.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		linearLayout.setBackgroundColor(Color.parseColor("#ffffff"));
		linearLayout.addView(createTextMatchWrap(activity, text));
		LinearLayout images = new LinearLayout(activity);
		images.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		images.setOrientation(LinearLayout.HORIZONTAL);
		// Only a list of exactly three URLs fills the row. Any other size logs a warning and
		// leaves the image row empty under the title.
		if (imageUrls.size() == 3) {

			images.addView(createImage13Wrap(activity, imageUrls.get(0)));
			images.addView(getGapView(activity));
			images.addView(createImage13Wrap(activity, imageUrls.get(1)));
			images.addView(getGapView(activity));
			images.addView(createImage13Wrap(activity, imageUrls.get(2)));

		} else {
			JyLog.w("image url size != 3");
		}

		linearLayout.addView(images);
		int padding = getPadding(activity);
		linearLayout.setPadding(padding, padding, padding, padding);
		return linearLayout;
	}

	private static View getGapView(Activity activity) {
		View view = new View(activity);
		// A zero-height spacer whose width alone separates the images in the horizontal row.
		view.setLayoutParams(new ViewGroup.LayoutParams(getGap(activity), 0));
		return view;
	}

	private static View createImage13Wrap(Activity activity, final String imageUri) {
		final ImageView view = new ImageView(activity);
		// Width 0 with weight 1 gives each of the three images an equal third of the row after the
		// two gaps are taken out.
		LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
		linearLayoutParams.weight = 1;
		view.setLayoutParams(linearLayoutParams);
		view.setScaleType(ImageView.ScaleType.FIT_XY);

		ThreadPoolSingleton.getInstance().addTask(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = ImageDownloader.syncGetImageBitmap(imageUri);
				setBitmapToImageViewExactBitWrap(bitmap, view);
			}
		});
		return view;
	}

	static void setBitmapToImageViewExactBitWrap(final Bitmap bitmap, final ImageView imageView) {
		if (bitmap == null) {
			JyLog.e("bitmap is null");
			return;
		}
		if (imageView == null) {
			JyLog.e("imageView is null");
			return;
		}

		imageView.post(new Runnable() {
			@Override
			public void run() {
				// Despite their names, originalX holds the bitmap height and originalY the width.
				// The formula is still height = bitmapHeight * viewWidth / bitmapWidth. For
				// example, a 320px cell and a 640x480 bitmap give 480*320/640 = 240.
				int originalX = bitmap.getHeight();
				int originalY = bitmap.getWidth();
				int xDpi = imageView.getWidth();
				int yDpi = imageView.getHeight();
				ViewGroup.LayoutParams originalVoLayoutParams = imageView.getLayoutParams();
				originalVoLayoutParams.height = originalX * xDpi / originalY;
				imageView.setLayoutParams(originalVoLayoutParams);
				imageView.setImageBitmap(bitmap);
			}
		});

	}

	/**
	 * Maps pattern type 0 to a single image, 7 to icon plus title and description, 6 to a big
	 * image under a title, and 5 to three images. Any other value returns null, so callers must
	 * handle a missing view.
	 */
	public static View createAdViewFromJyAdData(Activity activity, JYAdData jyAdData) {
		View view = null;
		switch (jyAdData.getAdPatternType()) {
			case 0:
				view = renderImage(activity, jyAdData);

				break;
			case 7:
				view = render1Image1Text(activity, jyAdData);
				break;
			case 6:
				view = renderBitImage1Text(activity, jyAdData);
				break;
			case 5:
				view = render3Image1Text(activity, jyAdData);
				break;
			default:
				break;

		}

		return view;
	}

	/**
	 * Ignores the pattern type and always renders the ad markup from getAdm in a WebView sized to
	 * adVSize.
	 */
	public static View createAdViewFromJyAdData(Activity activity, JYAdData jyAdData, ADvSize adVSize, AdvBean advBean, ADNativeExpressADListener mAdNativeExpreessAdListener, JYNativeExpressADView jyNativeExpressADView) {

		return renderWebView(activity, jyAdData, adVSize, advBean, mAdNativeExpreessAdListener, jyNativeExpressADView);
	}

	private static View renderImage(final Activity activity, final JYAdData jyAdData) {
		View imageAdView = LayoutInflater.from(activity).inflate(R.layout.jy_official_native_image, null);

		final ImageView imageView = imageAdView.findViewById(R.id.jy_native_image);


		ThreadPoolSingleton.getInstance().addTask(new Runnable() {
			@Override
			public void run() {

				// With no image URLs the task returns and the inflated image stays as the layout
				// defines it.
				if(jyAdData.getImageURL().size()<=0)return;

				final Bitmap imageBitmap = ImageDownloader.syncGetImageBitmap(jyAdData.getImageURL().get(0));


				imageView.post(new Runnable() {
					@Override
					public void run() {
						imageView.setImageBitmap(imageBitmap);
					}
				});
			}
		});

		return imageAdView;

	}

	private static View renderWebView(Activity activity, JYAdData jyAdData, ADvSize adVSize, AdvBean advBean, ADNativeExpressADListener mAdNativeExpreessAdListener, JYNativeExpressADView jyNativeExpressADView) {

		return createWebView(activity, adVSize, jyAdData.getAdm(), advBean, mAdNativeExpreessAdListener, jyNativeExpressADView);
	}

	private static View render1Image1Text(final Activity activity, final JYAdData jyAdData) {

		View convertView = LayoutInflater.from(activity).inflate(R.layout.jy_official_native_image_text, null);
		final ImageView iconView = convertView.findViewById(R.id.icon_ig);
		final TextView titleView = convertView.findViewById(R.id.tv_title);
		final TextView descTextView = convertView.findViewById(R.id.tv_desc);

		titleView.setText(jyAdData.getTitle());
		descTextView.setText(jyAdData.getDesc());

		// The icon download is only queued when the bid's app icon URL is non-empty. Otherwise the
		// icon view keeps whatever the layout gives it, while title and description are still set.
		if (!TextUtils.isEmpty(jyAdData.getBidBean().getApp().getApp_icon())) {

			ThreadPoolSingleton.getInstance().addTask(new Runnable() {
				@Override
				public void run() {


					final Bitmap imageBitmap = ImageDownloader.syncGetImageBitmap(jyAdData.getBidBean().getApp().getApp_icon());

					iconView.post(new Runnable() {
						@Override
						public void run() {

							iconView.setImageBitmap(imageBitmap);

						}
					});
				}
			});

		}

		return convertView;
	}

	private static View renderBitImage1Text(Activity activity, JYAdData jyAdData) {
		// Without any image URL an empty string is passed, so the layout still shows the title.
		if (jyAdData.getImageURL().size() > 0) {
			return createBitImage1Text(activity,
					jyAdData.getImageURL().get(0), jyAdData.getTitle());
		} else {
			return createBitImage1Text(activity,
					"", jyAdData.getTitle());
		}
	}

	private static View render3Image1Text(Activity activity, JYAdData jyAdData) {
		// An empty list falls back to the single-image layout with an empty URL. A non-empty list
		// of any size goes to create3Image1Text, which only fills its row when the list has
		// exactly three entries.
		if (jyAdData.getImageURL().size() > 0) {
			return create3Image1Text(activity, jyAdData.getImageURL(), jyAdData.getTitle());
		} else {
			return createImage1Text(activity,
					"", jyAdData.getTitle());
		}
	}

	public static View renderVideo(final Activity activity, final JYAdData jyAdData, AdvBean jyAdvBean, final ADNativeExpressADListener mAdNativeExpreessAdListener, final JYNativeExpressADView jyNativeExpressADView) {

		View convertView = LayoutInflater.from(activity).inflate(R.layout.jy_nativ_video_item, null);
		final JzvdStd jzvdStd = convertView.findViewById(R.id.video_player_view);
		final TextView title = convertView.findViewById(R.id.tv_title);
		final TextView desc = convertView.findViewById(R.id.tv_desc);
		final ImageView videoCloseBtn = convertView.findViewById(R.id.video_close_btn);
		// Nothing is fetched when the cover image URL is empty, and the poster is left as the
		// player sets it.
		if (!TextUtils.isEmpty(jyAdData.getBidBean().getVideo().getConver_image().getUrl())) {

			ThreadPoolSingleton.getInstance().addTask(new Runnable() {
				@Override
				public void run() {


					final Bitmap imageBitmap = ImageDownloader.syncGetImageBitmap(jyAdData.getBidBean().getVideo().getConver_image().getUrl());

					jzvdStd.posterImageView.post(new Runnable() {
						@Override
						public void run() {

							jzvdStd.posterImageView.setImageBitmap(imageBitmap);

						}
					});
				}
			});

		}
		// The close button only notifies the listener. The view is not removed here, so the host
		// must react to onADClosed.
		videoCloseBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (mAdNativeExpreessAdListener != null)
					mAdNativeExpreessAdListener.onADClosed(ADNativeExpressADView.createFromJY(jyNativeExpressADView));
			}
		});

		title.setText(jyAdData.getTitle());
		desc.setText(jyAdData.getDesc());
		// These fields hand the ad data, listener, wrapper view and bean to the player, so
		// playback events can reach the same listener.
		jzvdStd.jyAdData = jyAdData;
		jzvdStd.mAdNativeExpreessAdListener = mAdNativeExpreessAdListener;
		jzvdStd.jyNativeExpressADView = jyNativeExpressADView;
		jzvdStd.jyAdvBean = jyAdvBean;

		// Saved progress for this URL is cleared before setUp, so the player does not resume from
		// an earlier position.
		JZUtils.clearSavedProgress(activity, jyAdData.getVideoURL());
		jzvdStd.setUp(jyAdData.getVideoURL(), "", 0);
		// Exposure and render success are reported as soon as the view is built, before any
		// playback. The WebView path waits for onPageFinished. With a null listener no exposure
		// event is sent.
		if (mAdNativeExpreessAdListener != null) {
			mAdNativeExpreessAdListener.onADExposure(ADNativeExpressADView.createFromJY(jyNativeExpressADView));
			mAdNativeExpreessAdListener.onRenderSuccess(ADNativeExpressADView.createFromJY(jyNativeExpressADView));
			AdvEventManager.asyncExposureAdvEvent(jyAdvBean, activity);
		}
		return convertView;
	}

}
