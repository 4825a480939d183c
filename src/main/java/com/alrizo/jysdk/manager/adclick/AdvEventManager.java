/*
 * Handles a user's tap on an ad and reports each ad stage to the tracking URLs carried by the bid.
 * A click goes down one of four paths in priority order: launch a deeplink, download the bid's
 * APK, resolve the click URL through a server request and download the APK it names, or open the
 * click URL in a web view. Network work and every callback batch run as tasks on
 * ThreadPoolSingleton. The shared URLReplaceParams fills URL macros, and dealGdt stores a click id
 * in it that later download and install callbacks pick up. After a successful download, the
 * pending install is registered with ApkInstallManager, the install-start callbacks are queued and
 * only then is the installer launched.
 */
package com.alrizo.jysdk.manager.adclick;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.alrizo.jysdk.JYSDK;
import com.alrizo.jysdk.bean.AdvBean;
import com.alrizo.jysdk.bean.MidAdBean;
import com.alrizo.jysdk.factory.BeanFactory;
import com.alrizo.jysdk.manager.ApkInstallManager;
import com.alrizo.jysdk.manager.FileManager;
import com.alrizo.jysdk.manager.URLReplaceParams;
import com.alrizo.jysdk.network.download.FileDownloadListener;
import com.alrizo.jysdk.network.download.FileDownloader;
import com.alrizo.jysdk.singleton.HttpSingleton;
import com.alrizo.jysdk.singleton.ThreadPoolSingleton;
import com.alrizo.jysdk.util.ApkUtils;
import com.alrizo.jysdk.util.BeanUtils;
import com.alrizo.jysdk.util.JYToastUtils;
import com.alrizo.jysdk.util.JyLog;
import com.alrizo.jysdk.util.NetworkStateUtils;
import com.alrizo.jysdk.util.PhoneInfoUtils;
import com.alrizo.jysdk.util.StringUtils;
import com.alrizo.jysdk.util.WebUtils;

import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;

/**
 * <p><b>Package:</b> com.alrizo.jysdk.manager.adclick</p>
 * <p><b>Project:</b> JYSDK</p>
 * <p><b>Classname:</b> AdvEventManager</p>
 * <p><b>Description:</b> ADV事件统一管理</p>
 */
public class AdvEventManager {
  
  /**
   * <p><b>param:</b> activity 绑定当前activity</p>
   * <p><b>param:</b> advBean 广告请求的返回</p>
   * <p><b>param:</b> params - may be null</p>
   * <p><b>return:</b> void</p>
   *
   */
  public static void handleAdvEvent(Activity activity, AdvBean advBean, URLReplaceParams params) {
    // The rest of the method reads the first bid of the first seatbid, so it only goes on once
    // BeanUtils.checkSplashBean accepts the bean; otherwise the click is logged and dropped.
    if (!BeanUtils.checkSplashBean(advBean)) {
      JyLog.e("JYSDK--CLICK==> advBean data not complete");
      return;
    } else {
  
      // Only index 0 of each list is used; any further seatbids or bids in the response are
      // ignored for the click.
      AdvBean.SeatbidBean.BidBean bidBean = advBean.getSeatbid()
          .get(0).getBid().get(0);
  
      JyLog.i("JYSDK--CLICK==> " + bidBean.toStringCustom());
  
      // The value 4 sends both fallback branches to dealGdt; any other value opens the click URL
      // in a web view.
      int clickType = bidBean.getClicktype();
      
      // Priority: a non-empty deeplink wins, then a non-empty android_url, and only then is
      // clickType consulted.
      if (!TextUtils.isEmpty(bidBean.getDeeplink_url())) {
        try {
          String uri = bidBean.getDeeplink_url();
          JyLog.d("JYSDK--CLICK==> " + uri);
          // Flag 0 parses the string as an intent URI. A malformed string throws
          // URISyntaxException, which is only printed below, so that click ends with no fallback
          // and no deeplink callbacks.
          Intent intent = Intent.parseUri(uri, 0);
          // Clearing the component and selector leaves only implicit matching, so resolveActivity
          // and startActivity cannot be steered to an explicit class named inside the URI.
          intent.setComponent(null);
          intent.setSelector(null);
  
          // no installed activity can handle the deeplink
          if (intent.resolveActivity(activity.getPackageManager()) == null) {
      
            // async post deeplink fail callback
            asyncDeeplinkFailAdvEvent(bidBean, params);
      
            // When no app handles the deeplink, the fallback is the same as the no-deeplink
            // branch, except that android_url is not tried here.
            if (clickType == 4) {
              JYToastUtils.showToast(activity, "开始下载");
              dealGdt(activity, bidBean, params);
            } else {
              String url = bidBean.getClick_url();
              if (params != null) {
                url = params.replaceURL(url);
              }
              JyLog.d("JYSDK--CLICK==> " + url);
              WebUtils.openWebView(activity, url);
            }
            // Returning here keeps the success callbacks and startActivity from running after a
            // failed resolve.
            return;
          }
          // async post deeplink success callback
          asyncDeeplinkSuccessAdvEvent(bidBean, params);
          // setFlags replaces every flag parsed from the URI with NEW_TASK alone; it does not add
          // to them.
          intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          activity.startActivity(intent);
        } catch (URISyntaxException e) {
          e.printStackTrace();
        }
      } else if (!TextUtils.isEmpty(bidBean.getAndroid_url())) {
        // A toast is shown before the download task is queued, then the APK file name is taken
        // from the bid's desc.
        JYToastUtils.showToast(activity, "开始下载");
        downloadApk(activity, bidBean, params);
      } else {
        if (clickType == 4) {
          JYToastUtils.showToast(activity, "开始下载");
          dealGdt(activity, bidBean, params);
        } else {
          // Without params the raw click URL is opened, with its macros left in place.
          String url = bidBean.getClick_url();
          if (params != null) {
            url = params.replaceURL(url);
          }
          JyLog.d("JYSDK--CLICK==> " + url);
          WebUtils.openWebView(activity, url);
        }
      }
    }
  
  }
  
  /**
   * <p><b>param:</b> activity </p>
   * <p><b>param:</b> bidBean </p>
   * <p><b>param:</b> params - may be null</p>
   * <p><b>return:</b> void</p>
   *
   */
  public static void handleAdvEvent(Activity activity, AdvBean.SeatbidBean.BidBean bidBean, URLReplaceParams params) {
  
    // Same flow as the AdvBean overload, but with no bean check: bidBean must be non-null, since
    // it is read straight away.
    JyLog.i("JYSDK--CLICK==> " + bidBean.toStringCustom());
    
    int clickType = bidBean.getClicktype();
    
    if (!TextUtils.isEmpty(bidBean.getDeeplink_url())) {
      try {
        String uri = bidBean.getDeeplink_url();
        JyLog.d("JYSDK--CLICK==> " + uri);
        Intent intent = Intent.parseUri(uri, 0);
        intent.setComponent(null);
        intent.setSelector(null);
  
        // no installed activity can handle the deeplink
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
  
          // async post deeplink fail callback
          asyncDeeplinkFailAdvEvent(bidBean, params);
  
          if (clickType == 4) {
            JYToastUtils.showToast(activity, "开始下载");
            dealGdt(activity, bidBean, params);
          } else {
            String url = bidBean.getClick_url();
            if (params != null) {
              url = params.replaceURL(url);
            }
            JyLog.d("JYSDK--CLICK==> " + url);
            WebUtils.openWebView(activity, url);
          }
          return;
        }
        // async post deeplink success callback
        asyncDeeplinkSuccessAdvEvent(bidBean, params);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
      } catch (URISyntaxException e) {
        e.printStackTrace();
      }
    } else if (!TextUtils.isEmpty(bidBean.getAndroid_url())) {
      JYToastUtils.showToast(activity, "开始下载");
      downloadApk(activity, bidBean, params);
    } else {
      if (clickType == 4) {
        JYToastUtils.showToast(activity, "开始下载");
        dealGdt(activity, bidBean, params);
      } else {
        String url = bidBean.getClick_url();
        if (params != null) {
          url = params.replaceURL(url);
        }
        JyLog.d("JYSDK--CLICK==> " + url);
        WebUtils.openWebView(activity, url);
      }
    }
    
  }
  
  /**
   * Sends a GET to the click URL, parses the reply into a MidAdBean, records its click id and
   * downloads the APK at its dstlink. An empty click URL ends the call before any task is queued.
   */
  private static void dealGdt(Activity activity, AdvBean.SeatbidBean.BidBean bidBean, URLReplaceParams params) {
    String gdtClickUrl = bidBean.getClick_url();
    if (TextUtils.isEmpty(gdtClickUrl)) {
      JyLog.w("JYSDK--CLICK==> click url is empty");
      return;
    }
    
    // The HTTP request must run off the main thread, because Android forbids network access on the
    // UI thread.
    ThreadPoolSingleton.getInstance().addTask(new Runnable() {
      @Override
      public void run() {
        try {
          // Replacement happens inside the task, so it uses whatever state params holds when the
          // task runs.
          String url = params != null ? params.replaceURL(gdtClickUrl) : gdtClickUrl;
          
          String r = HttpSingleton.getSingleton().sendJSONGet(url, "");
          
          MidAdBean midAdBean = BeanFactory.convertMidAdBean(r);
          
          // store the click id so later URL replacement can use it
          if (params != null && midAdBean != null) {
            // This is set before downloadApk below queues its task, so the download URL and the
            // download and install callbacks are all replaced with this id.
            params.setClickID(midAdBean.getData().getClickid());
          }
          
          // A null reply bean or an empty dstlink stops the flow here: nothing is downloaded and
          // no download or install callbacks fire.
          if (midAdBean == null || TextUtils.isEmpty(midAdBean.getData().getDstlink())) {
            JyLog.w("JYSDK--CLICK==> gdt jump apk download url is empty");
          } else {
            // The saved file name comes from the dstlink itself, through StringUtils.getFileName.
            downloadApk(activity, midAdBean.getData().getDstlink(), StringUtils
                .getFileName(midAdBean.getData().getDstlink()), bidBean, params);
          }
        } catch (IOException e) {
          // A failed request is only printed; the click gets no further handling.
          e.printStackTrace();
        }
      }
    });
  }
  
  /**
   * The name is desc plus ".apk", so desc "Game" gives "Game.apk"; a null desc would give
   * "null.apk".
   */
  private static void downloadApk(Activity activity, AdvBean.SeatbidBean.BidBean bidBean, URLReplaceParams params) {
    String apkName = bidBean.getDesc() + ".apk";
    downloadApk(activity, bidBean.getAndroid_url(), apkName, bidBean, params);
  }

  /**
   * Convenience form with no URL replacement: it passes a null params.
   */
  private static void downloadApk(Activity activity, String apkUrl, String apkName, AdvBean.SeatbidBean.BidBean bidBean) {
    downloadApk(activity, apkUrl, apkName, bidBean, null);
  }

  /**
   * Downloads apkUrl into the cache dir under apkName's last path segment, then registers and
   * launches the install, all inside one pool task.
   */
  static void downloadApk(Activity activity, String apkUrl, String apkName,
                                  AdvBean.SeatbidBean.BidBean bidBean, URLReplaceParams params){
    // Only the last path segment is kept, so "x/y/Game.apk" is saved as "Game.apk" directly in the
    // cache dir. This runs on the caller's thread, before the task is queued.
    final String fileName = baseFileName(apkName);
    ThreadPoolSingleton.getInstance().addTask(new Runnable() {
      @Override
      public void run() {
        // The URL check runs inside the task, so an empty URL still uses a pool slot but does no
        // work.
        if (TextUtils.isEmpty(apkUrl)) {
          JyLog.w("download apk url is empty");
          return;
        }

        // The application context is taken from the activity so the downloader does not rely on
        // the activity itself, and a notification is shown while it runs.
        FileDownloader downloader = new FileDownloader.Builder()
            .setFileName(fileName)
            .setContext(activity.getApplicationContext())
            .setDownloadPath(FileManager.getCacheDir())
            .setUrl(params != null ? params.replaceURL(apkUrl) : apkUrl)
            .setIsShowNotifi(true)
            .setFileDownloadListener(new FileDownloadListener() {
              @Override
              public void downloadStart() {
                // The downloader's start and end events are tied to the bid's
                // check_start_downloads and check_end_downloads callback lists.
                AdvEventManager.asyncDownloadStart(bidBean, params);
              }

              @Override
              public void downloadEnd() {
                AdvEventManager.asyncDownloadEnd(bidBean, params);
              }

              // Exceptions and progress get no handling here; the outcome is read from
              // startDownload's return value instead.
              @Override
              public void downloadException(Exception e) {
              }

              @Override
              public void downloadProgress(int progress) {
              }
            })
            .build();

        // The result is read in this same task; when it is false there is no registration, no
        // callbacks and no install.
        boolean isSuccess = downloader.startDownload();
        if (isSuccess) {
          // register the pending install before installing the apk
          ApkInstallManager.getInstance().addInstall(bidBean, params, FileManager.getCacheFile(fileName));
          // Install-start callbacks are queued before the installer opens, so they go out whether
          // or not the user completes the install.
          AdvEventManager.asyncApkInstallStart(bidBean, params);
          ApkUtils.installApk(activity, FileManager.getCacheFile(fileName));
        }
      }
    });
  }

  /**
   * A null name stays null, and so does the fileName handed to the downloader.
   */
  private static String baseFileName(String name) {
    if (name == null) {
      return null;
    }
    return new File(name).getName();
  }

  /**
   * Sends each check_start_installs URL with params applied. The list is checked before queuing to
   * skip an empty batch and checked again in the task, because it is read again when the task
   * runs.
   */
  public static void asyncApkInstallStart(AdvBean.SeatbidBean.BidBean bidBean, URLReplaceParams params) {
    JyLog.d("JYSDK Ad Callback==> apk install start");
    if (bidBean.getCheck_start_installs() == null || bidBean.getCheck_start_installs().size() <= 0) {
      return;
    }

    ThreadPoolSingleton.getInstance().addTask(new Runnable() {
      @Override
      public void run() {
        if (bidBean.getCheck_start_installs() == null) {return;}
        for (String url : bidBean.getCheck_start_installs()) {
          // Each URL is replaced on its own; without params it is sent unchanged.
          if (params != null) {
            url = params.replaceURL(url);
            HttpSingleton.getSingleton().sendCallbackRequest(url);
          } else {
            HttpSingleton.getSingleton().sendCallbackRequest(url);
          }
        }
      }
    });
  }

  /**
   * Sends the check_end_installs URLs in the same way as install start; params may be null, in
   * which case URLs go out unreplaced.
   */
  public static void asyncApkInstallEnd(AdvBean.SeatbidBean.BidBean bidBean, @Nullable URLReplaceParams params) {
    JyLog.d("JYSDK Ad Callback==> apk install end");

    if (bidBean.getCheck_end_installs() == null || bidBean.getCheck_end_installs().size() <= 0) {
      return;
    }

    ThreadPoolSingleton.getInstance().addTask(new Runnable() {
      @Override
      public void run() {
        if (bidBean.getCheck_end_installs() == null) {return;}
        for (String url : bidBean.getCheck_end_installs()) {
          if (params != null) {
            url = params.replaceURL(url);
            HttpSingleton.getSingleton().sendCallbackRequest(url);
          } else {
            HttpSingleton.getSingleton().sendCallbackRequest(url);
          }
        }
      }
    });
  }

  /**
   * Sends the check_start_downloads URLs; the downloader listener in downloadApk calls this when a
   * download begins.
   */
  public static void asyncDownloadStart(AdvBean.SeatbidBean.BidBean bidBean, URLReplaceParams params) {
    JyLog.d("JYSDK Ad Callback==> download start");

    if (bidBean.getCheck_start_downloads() == null
        || bidBean.getCheck_start_downloads().size() <= 0) {
      return;
    }

    ThreadPoolSingleton.getInstance().addTask(new Runnable() {
      @Override
      public void run() {
        if (bidBean.getCheck_start_downloads() == null) {return;}
        for (String url : bidBean.getCheck_start_downloads()) {
          if (params != null) {
            url = params.replaceURL(url);
            HttpSingleton.getSingleton().sendCallbackRequest(url);
          } else {
            HttpSingleton.getSingleton().sendCallbackRequest(url);
          }
        }
      }
    });
  }

  /**
   * Sends the check_end_downloads URLs; the downloader listener calls this when a download
   * finishes.
   */
  public static void asyncDownloadEnd(AdvBean.SeatbidBean.BidBean bidBean, URLReplaceParams params) {
    JyLog.d("JYSDK Ad Callback==> download end");

    if (bidBean.getCheck_end_downloads() == null
        || bidBean.getCheck_end_downloads().size() <= 0) {
      return;
    }

    ThreadPoolSingleton.getInstance().addTask(new Runnable() {
      @Override
      public void run() {
        if (bidBean.getCheck_end_downloads() == null) {return;}
        for (String url : bidBean.getCheck_end_downloads()) {
          if (params != null) {
            url = params.replaceURL(url);
            HttpSingleton.getSingleton().sendCallbackRequest(url);
          } else {
            HttpSingleton.getSingleton().sendCallbackRequest(url);
          }
        }
      }
    });
  }

  /**
   * <p><b>Description:</b> 接收广告曝光回调，取check_views</p>
   *
   * <p><b>param:</b> context 如果传null,则使用JYSDK.app</p>
   * <p><b>param:</b> spec 广告返回JSON，也就是广告请求的返回</p>
   * <p><b>return:</b> void</p>
   *
   */
  public static void asyncExposureAdvEvent(AdvBean spec, Context context) {
  
    // The null fallback to JYSDK.app happens before validation, so the BidBean overload always
    // receives this substituted context.
    if (context == null) {
      context = JYSDK.app;
    }
    
    if (!BeanUtils.checkSplashBean(spec)) {
      return;
    }
  
    AdvBean.SeatbidBean.BidBean bidBean = spec.getSeatbid()
        .get(0).getBid().get(0);

    asyncExposureAdvEvent(bidBean, context);
  }

  /**
   * Sends each check_views URL after filling its macros locally; URLReplaceParams is not used for
   * exposure.
   */
  public static void asyncExposureAdvEvent(AdvBean.SeatbidBean.BidBean bidBean, Context context) {
    JyLog.d("JYSDK Ad Callback==> exposure ad");

    if (bidBean.getCheck_views() == null
        || bidBean.getCheck_views().size() <= 0) {
      return;
    }

    ThreadPoolSingleton.getInstance().addTask(new Runnable() {
      @Override
      public void run() {
        for (String url : bidBean.getCheck_views()) {
          // Each macro reads the clock again: __TS__ and {TS} get whole seconds and __TIMESTAMP__
          // gets milliseconds, so at 1000123 ms they become "1000" and "1000123". An empty network
          // state becomes "UNKNOWN".
          String replaceUrl = url.replace("__TS__", System.currentTimeMillis() / 1000 + "")
              .replace("__TIMESTAMP__", System.currentTimeMillis() + "")
              .replace("{TS}", System.currentTimeMillis() / 1000 + "")
              .replace("$nt$", TextUtils.isEmpty(NetworkStateUtils.getNetworkState(context)) ? "UNKNOWN" : NetworkStateUtils.getNetworkState(context))
              .replace("$ca$", PhoneInfoUtils.getOperator())
              .replace("__DEVICE_NETWORK__", TextUtils.isEmpty(NetworkStateUtils.getNetworkState(context)) ? "UNKNOWN" : NetworkStateUtils.getNetworkState(context))
              .replace("__DEVICE_CARRIER__", PhoneInfoUtils.getOperator())
              .replace("__DEVICE_LANIP__", PhoneInfoUtils.getLocalIpAddress());
          HttpSingleton.getSingleton().sendCallbackRequest(replaceUrl);
        }
      }
    });
    
  }

  /**
   * <p><b>Description:</b> 接收广告点击回调， 对应取check_clicks</p>
   *
   * <p><b>param:</b> spec 广告请求的返回</p>
   * <p><b>return:</b> void</p>
   *
   */
  public static void asyncClickAdvEvent(AdvBean spec, URLReplaceParams params) {
    
    // Only the first bid of a bean that passes checkSplashBean is reported; an invalid bean sends
    // nothing.
    if (!BeanUtils.checkSplashBean(spec)) {
      return;
    }
  
    AdvBean.SeatbidBean.BidBean bidBean = spec.getSeatbid()
        .get(0).getBid().get(0);
    
    asyncClickAdvEvent(bidBean, params);
    
  }

  /**
   * Sends each check_clicks URL, with params applied when present; an empty or null list queues no
   * task.
   */
  public static void asyncClickAdvEvent(AdvBean.SeatbidBean.BidBean bidBean, URLReplaceParams params) {
    JyLog.d("JYSDK Ad Callback==> click ad");

    if (bidBean.getCheck_clicks() == null
        || bidBean.getCheck_clicks().size() <= 0) {
      return;
    }

    ThreadPoolSingleton.getInstance().addTask(new Runnable() {
      @Override
      public void run() {
        for (String url : bidBean.getCheck_clicks()) {
          if (params != null) {
            url = params.replaceURL(url);
            HttpSingleton.getSingleton().sendCallbackRequest(url);
          } else {
            HttpSingleton.getSingleton().sendCallbackRequest(url);
          }
        }
      }
    });

  }

  /**
   * Called in handleAdvEvent right before startActivity, once resolveActivity has found a handler.
   */
  public static void asyncDeeplinkSuccessAdvEvent(AdvBean.SeatbidBean.BidBean bidBean, URLReplaceParams params) {
    JyLog.d("JYSDK Ad Callback==> deeplink success ad");

    if (bidBean.getCheck_success_deeplinks() == null
        || bidBean.getCheck_success_deeplinks().size() <= 0) {
      return;
    }

    ThreadPoolSingleton.getInstance().addTask(new Runnable() {
      @Override
      public void run() {
        for (String url : bidBean.getCheck_success_deeplinks()) {
          if (params != null) {
            url = params.replaceURL(url);
            HttpSingleton.getSingleton().sendCallbackRequest(url);
          } else {
            HttpSingleton.getSingleton().sendCallbackRequest(url);
          }
        }
      }
    });

  }

  /**
   * Called in handleAdvEvent when resolveActivity finds no handler, before the fallback download
   * or web view starts.
   */
  public static void asyncDeeplinkFailAdvEvent(AdvBean.SeatbidBean.BidBean bidBean, URLReplaceParams params) {
    JyLog.d("JYSDK Ad Callback==> deeplink fail ad");

    if (bidBean.getCheck_fail_deeplinks() == null
        || bidBean.getCheck_fail_deeplinks().size() <= 0) {
      return;
    }

    ThreadPoolSingleton.getInstance().addTask(new Runnable() {
      @Override
      public void run() {
        for (String url : bidBean.getCheck_fail_deeplinks()) {
          if (params != null) {
            url = params.replaceURL(url);
            HttpSingleton.getSingleton().sendCallbackRequest(url);
          } else {
            HttpSingleton.getSingleton().sendCallbackRequest(url);
          }
        }
      }
    });
  }

}
