/*
 * Static helpers for automatic phone identification. tryAutoIdentify weighs cache age, a
 * once-a-day fetch limit, permission, network type and SDK readiness before asking DualSimAdapter
 * for the number. queryOrderStatus then sends a signed GET, parseOrderStatus maps the JSON reply
 * to a code, and saveOrderStatus caches it with a timestamp. Codes are -1 for no result, 0 not
 * active, and 1 or 2 active, with -2 used only in memory as a reload marker. A changed status is
 * broadcast to TencentSimReceiver. The remaining helpers validate, normalise and rule-match mobile
 * numbers.
 */
package com.tencent.mtt.external.tencentsim;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.tencent.common.http.Apn;
import com.tencent.common.manifest.AppManifest;
import com.tencent.common.threadpool.BrowserExecutorSupplier;
import com.tencent.common.utils.ByteUtils;
import com.tencent.common.utils.Md5Utils;
import com.tencent.common.utils.StringRuleMatcher;
import com.tencent.mtt.ContextHolder;
import com.tencent.mtt.QbActivityBase;
import com.tencent.mtt.base.functionwindow.FunctionWindowManager;
import com.tencent.mtt.base.stat.StatManager;
import com.tencent.mtt.base.wup.ConfigRuleManager;
import com.tencent.mtt.external.tencentsim.facade.ITencentSimExtension;
import com.tencent.mtt.external.tencentsim.ui.TencentSimActiveTip;
import com.tencent.mtt.settings.AppPreferences;

import dualsim.common.ISimInterface;
import dualsim.common.PhoneGetResult;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class TencentSimUtils {
  /**
   * Return values of getPhonePermissionState, which returns only PERMISSION_GRANTED or
   * PERMISSION_DENIED.
   */
  public static int PERMISSION_UNKNOWN = -1;
  public static int PERMISSION_DENIED = 0;
  public static int PERMISSION_GRANTED = 1;

  /**
   * Cache lifetime in days, read from preferences the first time tryAutoIdentify needs it and then
   * kept for the life of the process; -1 means not yet read.
   */
  private static int cacheDays = -1;

  /**
   * Matchers are fetched lazily under their own locks by matchesPhoneRule and matchesOrderRule,
   * then reused on later calls.
   */
  private static StringRuleMatcher phoneRuleCache =
      null;
  private static Object phoneRuleLock = new Object();
  private static StringRuleMatcher orderRuleCache =
      null;
  private static Object orderRuleLock = new Object();

  
  /**
   * Builds the parameters in a fixed order, then signs them by appending the key parameter and
   * taking the upper-case MD5 hex of the whole string. With bIMSI false and number 13812345678 the
   * URL ends in code=00018&method=doOrderGet&phone=13812345678&sign=<hash>. The base URL can be
   * replaced through the tencentsim.order.url system property.
   */
  private static String buildOrderUrl(boolean bIMSI, String number) {
    if (TextUtils.isEmpty(number))
      return "";

    StringBuilder urlSb = new StringBuilder();
    if (bIMSI) {
      urlSb.append("code").append("=").append("00018").append("&")
          .append("imsi").append("=").append(number).append("&")
          .append("method").append("=").append("doOrderGet");
    } else {
      urlSb.append("code").append("=").append("00018").append("&")
          .append("method").append("=").append("doOrderGet").append("&")
          .append("phone").append("=").append(number);
    }

    // The unsigned parameters are captured before the key is appended, so the key goes into the
    // hash but not into the URL.
    String urlParam = urlSb.toString();
    urlSb.append("&").append("key").append("=")
        .append("YOUR_ORDER_SIGN_KEY");
    return System.getProperty("tencentsim.order.url", "http://orders.example/flow/order.do") + "?" + urlParam + "&sign="
        + md5Upper(urlSb.toString());
  }

  public static void saveOrderStatus(int orderStatus, long now) {
    // Only the four known codes are stored, together with the time now; any other value, including
    // -2, leaves both preferences unchanged.
    if (orderStatus == -1 ||
        orderStatus == 0 ||
        orderStatus == 2 ||
        orderStatus == 1) {
      AppPreferences.getInstance().setInt("key_sim_order_status", orderStatus);
      AppPreferences.getInstance().setLong("key_sim_order_status_cache_update_time", now);
    }
  }

  public static void noop(boolean bVBS) {
  }

  /**
   * Starts automatic phone identification when the cached order status is stale.
   * 
   * @return Whether the process really started
   */
  public static boolean tryAutoIdentify() {
    // Nothing is attempted without READ_PHONE_STATE; below API 23 this check always passes.
    if (TencentSimUtils.getPhonePermissionState() != TencentSimUtils.PERMISSION_GRANTED)
      return false;

    boolean bNeedCheck = false;
    long now = System.currentTimeMillis();
    
    // If the orderStatus is too old, it should be refreshed.
    long lastModified = AppPreferences.getInstance().getLong("key_sim_order_status_cache_update_time", -1L);
    // A missing timestamp (-1) or one later than now forces a check; otherwise a check is needed
    // only when the cache is older than cacheDays.
    if (lastModified < 0) {
      StatManager.getInstance().statEvent("CANK19_3");      
      bNeedCheck = true;
    } else {
      if (now >= lastModified) {
        // The day count is parsed once; a negative or non-numeric setting falls back to 30, while
        // 0 is allowed and makes any positive age stale.
        if (cacheDays < 0) {
          String configDays = AppPreferences.getInstance().getString("PREFERENCE_TENCENTSIM_AUTO_IDENTIFY_CACHE_DAY", "30");
          try {
            int dayInt = Integer.parseInt(configDays);
            if (dayInt >= 0) {
              cacheDays = dayInt;
            } else {
              cacheDays = 30;
            }
          } catch (Exception e) {
            cacheDays = 30;
          }
        }
        
        // The long literal makes the product long: 30 days gives 2,592,000,000 ms, which is above
        // the int range. An age exactly equal to the limit still counts as fresh.
        if (now - lastModified > (cacheDays * 24 * 3600 * 1000L)) {
          StatManager.getInstance().statEvent("CANK19_2");
          bNeedCheck = true;
        } else {
          StatManager.getInstance().statEvent("CANK19_1");
          int orderStatus = AppPreferences.getInstance().getInt("key_sim_order_status", -1);
          if (isActiveOrderStatus(orderStatus)) {
            StatManager.getInstance().statEvent("CANK20_1");
          } else {
            StatManager.getInstance().statEvent("CANK20_2");            
          }
        }
      } else {
        StatManager.getInstance().statEvent("CANK19_3");        
        bNeedCheck = true;
      }
    }
    
    // Fetch the phone number at most once a day.
    if (bNeedCheck) {
      // Even a stale cache is not rechecked if a fetch was already started on the same calendar
      // day.
      if (isPhoneFetchedToday(now))
        bNeedCheck = false;
    }

    // Returns false without recording a fetch when no check is needed, the network is not mobile,
    // or the SDK has not yet reported its adapter fetch.
    if (!bNeedCheck || !Apn.isMobileNetwork() ||
        !DualSimAdapter.getInstance().isAdapterReady())
      return false;

    DualSimAdapter spUtil = DualSimAdapter.getInstance();
    // The SDK may call onFinish later; the fetch time below is recorded as soon as the request is
    // issued, whatever its outcome.
    spUtil.fetchPhoneNumber(new ISimInterface.PhoneNumberCallback() {
      @Override
      public void onFinish(PhoneGetResult pgr) {
        boolean bSuccess = false;
        if (pgr != null && pgr.getErrorCode() == 0) {
          String phone = pgr.getPhoneNumber();
          // The country code is removed before validating and querying, so 8613812345678 becomes
          // 13812345678.
          phone = stripCountryCode(phone);

          if (isValidPhone(phone)) {
            bSuccess = true;

            // Query the order status of the fetched number from the server.
            int oldCachedOrderStatus = AppPreferences.getInstance().getInt("key_sim_order_status",
                -1);

            // The old status is read before this query overwrites the cache, so a move into an
            // active status can be detected. Extensions are notified only after a successful
            // query, yet bSuccess still counts a valid number even when the query fails.
            if (queryOrderStatus(phone)) {
              AppPreferences.getInstance().setInt("key_sim_last_check_by_verify", 0);

              // Tell extensions whether the cached order is active
              int cachedOrderStatus = AppPreferences.getInstance().getInt("key_sim_order_status",
                  -1);
              boolean sim_available = isActiveOrderStatus(cachedOrderStatus);
              ITencentSimExtension ext[] = AppManifest.getInstance()
                  .queryExtensions(ITencentSimExtension.class);
              if (ext != null) {
                for (ITencentSimExtension extension : ext) {
                  extension.onOrderStatusChanged(sim_available);
                }
              }
              
              if (sim_available) {
                StatManager.getInstance().statEvent("CANK22_1");

                // Counts only transitions from a non-active cached status into an active one.
                if (!isActiveOrderStatus(oldCachedOrderStatus)) {
                  StatManager.getInstance().statEvent("CANK24");
                }
                
                // The tip is UI, so it is posted to the main thread rather than shown from the
                // callback's thread.
                BrowserExecutorSupplier.forMainThreadTasks().execute(new Runnable() {
                  @Override
                  public void run() {
                    TencentSimActiveTip.show();
                  }
                });
              } else {
                StatManager.getInstance().statEvent("CANK22_2");                             
              }
            }
          }
        }

        if (bSuccess) {
          StatManager.getInstance().statEvent("CANK21_1");          
        } else {
          StatManager.getInstance().statEvent("CANK21_2");                    
        }
      }
    });
    
    AppPreferences.getInstance().setLong("key_sim_last_fetch_phone_time", now);
    return true;
  }

  /**
   * True only for 1 and 2; -1, 0, -2 and any other value give false.
   */
  public static boolean isActiveOrderStatus(int orderStatus) {
    if (orderStatus == -1 ||
        orderStatus == 0 ||
        orderStatus == 2 ||
        orderStatus == 1) {
      if (orderStatus == 2 ||
          orderStatus == 1) {
        return true;
      } else {
        return false;
      }
    }
    
    return false;
  }
  
  private static boolean isPhoneFetchedToday(long now) {
    long before = AppPreferences.getInstance().getLong("key_sim_last_fetch_phone_time", -1L);
    
    // No earlier fetch, or a stored time later than now, counts as not fetched today.
    if (before < 0 || now < before)
      return false;
    
    return isSameDay(now, before);
  }
  
  /**
   * Compares calendar dates in the default time zone, so 23:59 and 00:01 of the next day count as
   * different days although they are two minutes apart.
   */
  public static boolean isSameDay(long day1, long day2) {
    Calendar cal1 = Calendar.getInstance();
    cal1.setTimeInMillis(day1);
    
    Calendar cal2 = Calendar.getInstance();
    cal2.setTimeInMillis(day2);
    
    return (cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR)) &&
        (cal1.get(Calendar.MONTH) == cal2.get(Calendar.MONTH)) &&
        (cal1.get(Calendar.DAY_OF_MONTH) == cal2.get(Calendar.DAY_OF_MONTH));
  }
  
  /**
   * Query the SIM order from server and save it to preference.
   * 
   * @param phone the phone number to query
   * @return Whether it's successfully queried
   */
  public static boolean queryOrderStatus(String phone) {
    // The number is validated, then stripped of its country code, so the request carries the bare
    // 11-digit number.
    if (!isValidPhone(phone))
      return false;
    
    InputStream is = null;
    HttpURLConnection conn = null;
    boolean bSuccess = false;

    phone = stripCountryCode(phone);
    String orderUrl = buildOrderUrl(false, phone);
    if (!TextUtils.isEmpty(orderUrl)) {
      // do/while(false) lets break leave early on a non-200 reply or an empty body while the
      // finally block still closes the stream and the connection.
      do {
        try {
          URL url = new URL(orderUrl);
          conn = (HttpURLConnection) url.openConnection();
          conn.setRequestMethod("GET");
          conn.setInstanceFollowRedirects(true);
          conn.setConnectTimeout(10 * 1000);
          conn.setReadTimeout(10 * 1000);
          conn.setUseCaches(false);

          // Connect the remote server.
          int responseCode = conn.getResponseCode();
          if (responseCode != HttpURLConnection.HTTP_OK) {
            break;
          }

          is = conn.getInputStream();
          byte[] buffer = readAllBytes(is);
          String result = new String(buffer, "utf-8");

          if (TextUtils.isEmpty(result)) {
            break;
          }

          // Malformed JSON makes parseOrderStatus throw IllegalArgumentException; the catch below
          // turns that, and any network error, into false before anything is saved.
          int order = parseOrderStatus(result);
          int cachedOrderStatus = AppPreferences.getInstance().getInt("key_sim_order_status", -1);
          long now = System.currentTimeMillis();

          // Saving the status, setting the check source to 0 and storing the queried number happen
          // only after a parsed reply; the TencentSimService constructor reads these values to
          // decide verified.
          TencentSimUtils.saveOrderStatus(order, now);
          AppPreferences.getInstance().setInt("key_sim_last_check_by",
              0);
          AppPreferences.getInstance().setString("key_sim_phone_check", phone);
          StatManager.getInstance().statEvent("CANK10_1");

          // On a change the service's in-memory status is reset to -2 and the broadcast lets
          // TencentSimReceiver notify extensions; an unchanged status sends nothing.
          if (order != cachedOrderStatus) {
            TencentSimService.getInstance().setOrderStatus(-2);

            Intent intent = new Intent("com.tencent.mtt.tencentsim.UPDATE_CACHED_ORDER_STATUS");
            intent.putExtra("cached_order_status",
                -2);
            ContextHolder.getAppContext().sendBroadcast(intent);
          }
          bSuccess = true;
        } catch (Exception e) {
          bSuccess = false;
        } finally {
          if (is != null) {
            try {
              is.close();
            } catch (IOException e) {
              // Ignore
            }
          }
          if (conn != null) {
            conn.disconnect();
          }
        }
      } while (false);
    }
   
    return bSuccess;
  }


  /**
   * Copies the stream in 256-byte chunks until read returns -1; any exception leaves the result
   * null, which makes the String constructor in queryOrderStatus throw so the query counts as
   * failed.
   */
  private static byte[] readAllBytes(InputStream inputStream) {
    byte[] result = null;

    BufferedInputStream bis = new BufferedInputStream(inputStream);
    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    BufferedOutputStream bos = new BufferedOutputStream(baos);

    byte[] buffer = new byte[256];
    int len = 0;
    try {
      while ((len = bis.read(buffer)) > 0) {
        bos.write(buffer, 0, len);
      }
      bos.flush();
      result = baos.toByteArray();
    } catch (Exception e) {
    } finally {
      try {
        bos.close();
      } catch (Exception e) {
      }
      try {
        bis.close();
      } catch (Exception e) {
      }
    }

    return result;
  }
  
  public static boolean isAutoIdentifyEnabled() {
    String enable = AppPreferences.getInstance().getString(
        "PREFERENCE_TENCENTSIM_AUTO_IDENTIFY", "");
    // A missing setting (default empty) and "0" mean disabled; any other value, even "false",
    // enables it.
    if ("".equals(enable) || "0".equals(enable)) {
      return false;
    } else {
      return true;            
    }

  }

  public static boolean isValidPhone(String phone) {
    if (TextUtils.isEmpty(phone))
      return false;
    
    String phoneNormal = phone;
    // An 86 or +86 prefix is dropped before matching, and the rest must be 1 followed by exactly
    // ten digits, so 8613812345678 passes and 1381234567 does not.
    if (phone.startsWith("86") && phone.length() > 2) {
      phoneNormal = phone.substring(2);
    } else if (phone.startsWith("+86") && phone.length() > 3) {
      phoneNormal = phone.substring(3);
    }
    Pattern p2 = Pattern.compile("^1[\\d]{10}$");
    Matcher m2 = p2.matcher(phoneNormal);
    
    return m2.find();
  }

  public static String stripCountryCode(String phone) {
    if (TextUtils.isEmpty(phone))
      return phone;
    
    String phoneNormal = phone;
    // Uses the same prefix rule as isValidPhone but does no validation; null or empty input is
    // returned unchanged.
    if (phone.startsWith("86") && phone.length() > 2) {
      phoneNormal = phone.substring(2);
    } else if (phone.startsWith("+86") && phone.length() > 3) {
      phoneNormal = phone.substring(3);
    }
    
    return phoneNormal;
  }
  
  public static void refreshOrderStatus() {
    noop(false);
  }

  public static int getPhonePermissionState() {
    // Runtime permissions start at API 23, so older versions report granted. Otherwise the current
    // activity is asked when there is one, and the application context when there is not.
    if (Build.VERSION.SDK_INT < 23) {
      return PERMISSION_GRANTED;
    }

    QbActivityBase activity = FunctionWindowManager.getInstance().getCurrentActivity();
    if (activity == null) {
      return ContextHolder.getAppContext().checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED ?
          PERMISSION_GRANTED : PERMISSION_DENIED;
    } else {
      return activity.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED ?
          PERMISSION_GRANTED : PERMISSION_DENIED;
    }
  }

  public static boolean matchesPhoneRule(String phone) {
    if (TextUtils.isEmpty(phone))
      return false;
    
    // The matcher is fetched once under phoneRuleLock and reused by every later call.
    if (null == phoneRuleCache) {
      synchronized (phoneRuleLock) {
        if (null == phoneRuleCache) {
          phoneRuleCache = ConfigRuleManager.getInstance().getRuleMatcher(
              267);
        }
      }
    }

    return phoneRuleCache.matches(phone);
  }

  public static boolean matchesOrderRule(String phone) {
    if (TextUtils.isEmpty(phone))
      return false;
    
    if (null == orderRuleCache) {
      synchronized (orderRuleLock) {
        if (null == orderRuleCache) {
          orderRuleCache = ConfigRuleManager.getInstance().getRuleMatcher(
              273);
        }
      }
    }

    return orderRuleCache.matches(phone);
  }

  /**
   * Reads the prefix list on every call and returns true on the first prefix the number starts
   * with; empty input gives false.
   */
  public static boolean matchesPrefixRule(String phone) {
    if (!TextUtils.isEmpty(phone)) {
      List<String> prefixList = ConfigRuleManager.getInstance().getStringList(
          275);
      for (int i = 0; i < prefixList.size(); i++) {
        if (phone.startsWith(prefixList.get(i))) {
          return true;
        }
      }
    }

    return false;
  }

  private static int parseOrderStatus(String content) {
    // result non-zero gives 0, and result 0 with a product outside the two listed codes also gives
    // 0. A listed product gives 2 for statetag ACTIVESUCC or GOODCHG, 1 for ORDER and 0 for
    // CANCEL. An unlisted statetag, an empty product or empty content keeps -1. Missing keys raise
    // JSONException, which is rethrown.
    int orderStatus = -1;

    if (!TextUtils.isEmpty(content)) {
      try {
        JSONObject contentObj = new JSONObject(content);
        int resultCode = contentObj.getInt("result");
        if (resultCode == 0) {
          JSONObject infoObj = contentObj.getJSONObject("info");
          JSONObject orderObj = infoObj.getJSONObject("order");

          String product = orderObj.getString("product");
          String st = orderObj.getString("statetag");

          if (!TextUtils.isEmpty(product)) {
            if ("90063345".equals(product)
                || "90155946".equals(product)) {
              if ("ACTIVESUCC".equals(st)
                  || "GOODCHG".equals(st)) {
                orderStatus = 2;
              } else if ("ORDER".equals(st)) {
                orderStatus = 1;
              } else if ("CANCEL".equals(st)) {
                orderStatus = 0;
              }
            } else {
              orderStatus = 0;
            }
          }
        } else {
          // A non-zero result counts as inactive
          orderStatus = 0;
        }
      } catch (JSONException e) {
        // A malformed reply is not a valid query result
        throw new IllegalArgumentException(e);
      }
    }

    return orderStatus;
  }

  /**
   * Hashes the platform-default bytes of str and returns upper-case hex, or an empty string when
   * hashing fails or returns null.
   */
  private static String md5Upper(String str) {
    try {
      byte[] df = Md5Utils.getMD5(str.getBytes());
      if (df != null) {
        return ByteUtils.byteToHexString(df).toUpperCase(Locale.ENGLISH);
      }
    } catch (Exception e) {
      // Ignore
    }
    return "";
  }
}
