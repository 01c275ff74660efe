/*
 * Builds automatic photo story albums as a lazily created singleton, and decides when it is ready
 * to do so. Construction registers with FileManager, builds a priority-sorted list of album
 * strategies, opens the story database, loads the cached resident city code and asks a remote
 * user-tag service for that code. Network, location and resident-image callbacks set volatile
 * flags and call refreshAlbumStatus. Once the resident lookup has settled, location data has
 * arrived and the face plugin is done, refreshAlbumStatus runs every strategy on the file task
 * executor. Each strategy queries StoryImageManager for image groups, folds them into stored or
 * new albums and passes albums with at least 6 images to StoryManager. The strategies share the
 * static title counter and write their diagnostics into debugInfo, which getDebugInfo prints.
 */
package com.tencent.mtt.external.story.model;

import com.tencent.common.http.Apn;
import com.tencent.common.threadpool.BrowserExecutorSupplier;
import com.tencent.common.utils.StringUtils;
import com.tencent.common.wup.IWUPRequestCallBack;
import com.tencent.common.wup.WUPRequestBase;
import com.tencent.common.wup.WUPResponseBase;
import com.tencent.common.wup.WUPTaskProxy;
import com.tencent.mtt.base.resource.ResourceUtils;
import com.tencent.mtt.base.wup.GuidManager;
import com.tencent.mtt.base.wup.WUPRequest;
import com.tencent.mtt.browser.db.storyalbum.StoryAlbumRecord;
import com.tencent.mtt.browser.file.FileManager;
import com.tencent.mtt.browser.file.db.FileDbManager;
import com.tencent.mtt.browser.file.export.MTT.TUPQ_UserTagReq;
import com.tencent.mtt.browser.file.export.MTT.TUPQ_UserTagRsp;
import com.tencent.mtt.browser.file.export.MTT.TUP_TAG;
import com.tencent.mtt.browser.file.export.task.FileTaskExecutor;
import com.tencent.mtt.external.audio.StatReporter;
import com.tencent.mtt.external.reader.listener.ReaderListenerManager;
import com.tencent.mtt.settings.AppPreferences;
import com.quadevo.facechanger.AppResources;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ThreadPoolExecutor;

public class StoryAlbumGenerator
  implements FileManager.FileListener, ReaderListenerManager.ReaderListener
{
  /**
   * Volatile, so that the double-checked locking in getInstance never hands out a reference to an
   * object that is still under construction.
   */
  private static volatile StoryAlbumGenerator instance = null;
  private final String TAG = "StoryAlbumGenerator";
  /**
   * One title counter shared by every strategy instance, LBS and resident alike. Each new LBS or
   * resident album takes the next value, so the titles rotate across all strategies rather than
   * per strategy.
   */
  private static int titleIndex = 0;
  /**
   * The resident lookup moves from IDLE (nothing cached, no request in flight) to REQUESTING while
   * the remote call runs, then to FOUND or FAILED; FAILED goes with the code "0000".
   */
  private final int STATE_IDLE = -1;
  private final int STATE_REQUESTING = 0;
  private final int STATE_FOUND = 1;
  private final int STATE_FAILED = -2;
  /**
   * Holds one of the STATE_ values.
   */
  private volatile int residentState = STATE_IDLE;
  /**
   * Set by onLbsResponded and never cleared; refreshAlbumStatus does nothing until it is true.
   */
  private volatile boolean locationResponded = false;
  /**
   * Set by onResidentImagesReady; until then ResidentAlbumStrategy.generate returns 0 without
   * querying.
   */
  private volatile boolean residentImagesReady = false;
  /**
   * Filled once by buildStrategies and sorted by ascending priority, which is the order
   * refreshAlbumStatus runs the strategies in.
   */
  private ArrayList<AlbumStrategy> strategies = null;
  /**
   * Cleared at the end of initialize, after the strategies, the database and the cached city code
   * are all in place.
   */
  private volatile boolean initializing = true;
  /**
   * Empty when unknown, "0000" when the lookup failed, otherwise a 4-character code cut from the
   * service's tag value; resident queries and city LBS queries filter by it.
   */
  private String residentCityCode = "";
  /**
   * A TreeMap, so getDebugInfo lists entries sorted by key; it is wrapped as synchronized because
   * strategies write to it on the executor thread while getDebugInfo may read on another.
   */
  private Map<String, String> debugInfo = Collections.synchronizedMap(new TreeMap<String, String>());
  /**
   * Runs refreshAlbumStatus work on an I/O thread pool, so album generation never blocks the
   * callback that triggered it.
   */
  FileTaskExecutor taskExecutor = null;
  
  /**
   * Queues one generation pass. Each callback that sets a flag calls it, so a pass runs again
   * whenever any input changes.
   */
  private void refreshAlbumStatus()
  {
    this.taskExecutor.execute(new Runnable()
    {
      @Override
      public void run()
      {
        // FAILED does not stop the pass. The strategies then run with the "0000" city code, and
        // only IDLE or REQUESTING block generation.
        if ((StoryAlbumGenerator.this.residentState == STATE_IDLE) || (StoryAlbumGenerator.this.residentState == STATE_REQUESTING) || (!StoryAlbumGenerator.this.locationResponded)) {
          return;
        }
        // Without the face plugin the pass ends silently; nothing is retried until another
        // callback calls this method again.
        if (FileManager.getInstance().facePluginDone)
        {
          int totalCount = 0;
          Iterator iterator = StoryAlbumGenerator.this.strategies.iterator();
          while (iterator.hasNext())
          {
            StoryAlbumGenerator.AlbumStrategy strategy = (StoryAlbumGenerator.AlbumStrategy)iterator.next();
            int count = strategy.generate();
            // Reports how many albums the LBS and resident strategies produced even though the
            // resident lookup failed. For example, a failed lookup plus 3 new LBS albums reports
            // "BMSY176" with 3.
            if ((count > 0) && (StoryAlbumGenerator.this.residentState == STATE_FAILED) && ((strategy.getType().equals("AUTO_GEN_LBS")) || (strategy.getType().equals("AUTO_GEN_RESIDENT")))) {
              StatReporter.report("BMSY176", count);
            }
            totalCount += count;
          }
          // Listeners are notified once per pass, and only when some strategy added at least one
          // album.
          if (totalCount > 0) {
            StoryManager.getInstance().notifyChanged();
          }
          // The story state moves from PROCESSING to DONE only when FileManager is not busy;
          // otherwise a later pass has to do it.
          if ((StoryManager.getInstance().getState() == StoryManager.StoryState.PROCESSING) && (!FileManager.getInstance().isBusy)) {
            StoryManager.getInstance().setState(StoryManager.StoryState.DONE);
          }
        }
      }
    });
  }
  
  public void addDebugInfo(String strKey, String strValue)
  {
    this.debugInfo.put(strKey, strValue);
  }
  
  /**
   * The constructor registers as a FileManager listener before initialize, so file events that
   * arrive during the rest of initialization already reach this object.
   */
  private StoryAlbumGenerator()
  {
    FileManager.getInstance().addListener(this);
    if (this.taskExecutor == null)
    {
      BrowserExecutorSupplier.getInstance();
      ThreadPoolExecutor executor = (ThreadPoolExecutor)BrowserExecutorSupplier.forIoTasks();
      this.taskExecutor = new FileTaskExecutor(executor);
    }
    // initialize must come after the executor exists, because it sends the resident request whose
    // callbacks call refreshAlbumStatus.
    initialize();
  }
  
  /**
   * The first call does all setup, including the network request. Later calls only read the
   * volatile field.
   */
  public static StoryAlbumGenerator getInstance()
  {
    if (instance == null) {
      synchronized (StoryAlbumGenerator.class)
      {
        if (instance == null) {
          instance = new StoryAlbumGenerator();
        }
      }
    }
    return instance;
  }
  
  /**
   * Builds the strategies before the database init and the city request, so any callback already
   * finds a strategy list to iterate. A cached code, even the failure value "0000", sets FOUND,
   * and requestResidentCity then sends nothing because the state is not IDLE.
   */
  private void initialize()
  {
    buildStrategies();
    initStoryDatabase();
    
    this.residentCityCode = AppPreferences.getInstance().getString("key_story_album_user_resident_city_code", "");
    this.initializing = false;
    this.residentState = (this.residentCityCode.isEmpty() ? STATE_IDLE : STATE_FOUND);
    requestResidentCity();
  }
  
  /**
   * Retries the resident lookup when connectivity returns; requestResidentCity still sends only if
   * the state is IDLE.
   */
  @Override
  public void onNetworkAvailable()
  {
    if (Apn.isNetworkAvailable()) {
      requestResidentCity();
    }
  }
  
  @Override
  public void onYoutuPluginChanged(boolean success) {}
  
  /**
   * The success flag is ignored, so any response, failed or not, unblocks album generation.
   */
  @Override
  public void onLbsResponded(boolean success)
  {
    this.locationResponded = true;
    refreshAlbumStatus();
  }
  
  /**
   * As with location, the success flag is ignored, and any response enables the resident
   * strategies.
   */
  @Override
  public void onResidentImagesReady(boolean success)
  {
    this.residentImagesReady = true;
    refreshAlbumStatus();
  }
  
  public boolean isInitializing()
  {
    return this.initializing;
  }
  
  /**
   * Sends at most one lookup while the state is IDLE. The request asks for tag id 113 of tag type
   * 24, and the success handler looks for that same id. Every other case, whether busy, settled or
   * offline, only registers this object as a reader listener so that onNetworkAvailable can call
   * here again.
   */
  public void requestResidentCity()
  {
    // Without a pending request slot or network, wait for the network callback
    if ((this.residentState != STATE_IDLE) || (!Apn.isNetworkAvailable()))
    {
      ReaderListenerManager.getInstance().addListener(this);
      return;
    }
    try
    {
      // The state is set before sending, so a second call made while the request is in flight
      // takes the early-return branch instead of sending again.
      this.residentState = STATE_REQUESTING;
      
      TUPQ_UserTagReq req = new TUPQ_UserTagReq();
      req.source = "StoryAlbum";
      req.guid = GuidManager.getInstance().getGuid();
      
      req.tagIds = new ArrayList();
      req.tagIds.add(Integer.valueOf(113));
      req.tagTypes = new ArrayList();
      req.tagTypes.add(Integer.valueOf(24));
      
      WUPRequest wupRequest = new WUPRequest("userprofile", "getUserTag", new IWUPRequestCallBack()
      {
        @Override
        public void onWUPTaskFail(WUPRequestBase request)
        {
          StatReporter.report("BMSY124");
          if (!Apn.isNetworkAvailable())
          {
            StoryAlbumGenerator.this.residentState = STATE_IDLE;
          }
          else
          {
            AppPreferences.getInstance().setString("key_story_album_user_resident_city_code", "0000");
            StoryAlbumGenerator.this.residentCityCode = "0000";
            StoryAlbumGenerator.this.residentState = STATE_FAILED;
            StoryAlbumGenerator.this.refreshAlbumStatus();
          }
        }
        
        @Override
        public void onWUPTaskSuccess(WUPRequestBase request, WUPResponseBase response)
        {
          try
          {
            response.getReturnCode();
            TUPQ_UserTagRsp rsp = (TUPQ_UserTagRsp)response.get("rsp");
            String cityCode = "0000";
            if ((rsp != null) && (rsp.tags != null) && (!rsp.tags.isEmpty()))
            {
              Iterator iterator = rsp.tags.iterator();
              while (iterator.hasNext())
              {
                TUP_TAG tag = (TUP_TAG)iterator.next();
                if (tag.getId() == 113)
                {
                  String str = tag.getValue();
                  if ((str != null) && (str.length() >= 6)) {
                    cityCode = str.substring(str.length() - 6, str.length() - 2);
                  }
                }
              }
            }
            // "0000" counts as failure whether it comes from a missing tag or from the value
            // itself, and it is reported under the same stat as a network failure.
            if (cityCode.equalsIgnoreCase("0000"))
            {
              StoryAlbumGenerator.this.residentState = STATE_FAILED;
              StatReporter.report("BMSY124");
            }
            else
            {
              StoryAlbumGenerator.this.residentState = STATE_FOUND;
            }
            // The result is persisted whether found or not, so the next launch starts in FOUND and
            // sends no request.
            AppPreferences.getInstance().setString("key_story_album_user_resident_city_code", cityCode);
            StoryAlbumGenerator.this.residentCityCode = cityCode;
            StoryAlbumGenerator.this.refreshAlbumStatus();
            
            // Only the success path removes the reader listener; after a failure it stays
            // registered.
            ReaderListenerManager.getInstance().removeListener(StoryAlbumGenerator.this);
          }
          catch (Exception e) {}
        }
      });
      wupRequest.setBindObject(null);
      wupRequest.put("req", req);
      // The response is decoded with FileManager's class loader, the loader that has the TUPQ
      // request and response types.
      wupRequest.setClassLoader(FileManager.class.getClassLoader());
      WUPTaskProxy.send(wupRequest);
    }
    catch (Exception e) {}
  }
  
  /**
   * Builds the list only once, while it is null. It adds the city and country LBS strategies, the
   * resident strategies for POI, district and city, then one HolidayAlbumStrategy per holiday
   * occurrence, in the getHolidays order 0 to 5, 9, 8, 7 and 6. After sorting, LBS (10, 11) runs
   * first, then holidays (20), then resident (40 to 42); the sort is stable, so holidays keep
   * their insertion order.
   */
  public void buildStrategies()
  {
    if (this.strategies == null)
    {
      this.strategies = new ArrayList();
      LbsAlbumStrategy cityLbsStrategy = new LbsAlbumStrategy(ImageGroup.LocationType.CITY);
      this.strategies.add(cityLbsStrategy);
      
      LbsAlbumStrategy countryLbsStrategy = new LbsAlbumStrategy(ImageGroup.LocationType.COUNTRY);
      this.strategies.add(countryLbsStrategy);
      
      ResidentAlbumStrategy residentAlbumStrategy = new ResidentAlbumStrategy(ImageGroup.LocationType.POI);
      this.strategies.add(residentAlbumStrategy);
      
      residentAlbumStrategy = new ResidentAlbumStrategy(ImageGroup.LocationType.DICSTRICT);
      this.strategies.add(residentAlbumStrategy);
      
      residentAlbumStrategy = new ResidentAlbumStrategy(ImageGroup.LocationType.CITY);
      this.strategies.add(residentAlbumStrategy);
      
      // A null list skips the category. Each holiday occurrence gets its own strategy, titled with
      // the holiday name plus a localized suffix and covering that holiday's start and end dates.
      ArrayList<StoryUtils.Holiday> nationalDays = StoryUtils.getInstance().getHolidays(0);
      if (nationalDays != null)
      {
        Iterator iterator = nationalDays.iterator();
        while (iterator.hasNext())
        {
          StoryUtils.Holiday holiday = (StoryUtils.Holiday)iterator.next();
          String title = holiday.getName() + ResourceUtils.getString(AppResources.StringRes.story_album_national_day);
          HolidayAlbumStrategy holidayAlbumStrategy = new HolidayAlbumStrategy(title, "AUTO_GEN_NATIONAL_DAY", holiday.getStartDate(), holiday.getEndDate());
          this.strategies.add(holidayAlbumStrategy);
        }
      }
      ArrayList<StoryUtils.Holiday> newYearDays = StoryUtils.getInstance().getHolidays(1);
      if (newYearDays != null)
      {
        Iterator iterator;
        for (iterator = newYearDays.iterator(); iterator.hasNext();)
        {
          StoryUtils.Holiday holiday = (StoryUtils.Holiday)iterator.next();
          String title = holiday.getName() + ResourceUtils.getString(AppResources.StringRes.story_album_new_year_day);
          HolidayAlbumStrategy holidayAlbumStrategy = new HolidayAlbumStrategy(title, "AUTO_GEN_NEW_YEAR_DAY", holiday.getStartDate(), holiday.getEndDate());
          this.strategies.add(holidayAlbumStrategy);
        }
      }
      ArrayList<StoryUtils.Holiday> valentineDays = StoryUtils.getInstance().getHolidays(2);
      if (valentineDays != null)
      {
        Iterator iterator;
        for (iterator = valentineDays.iterator(); iterator.hasNext();)
        {
          StoryUtils.Holiday holiday = (StoryUtils.Holiday)iterator.next();
          String title = holiday.getName() + ResourceUtils.getString(AppResources.StringRes.story_album_valentine_day);
          HolidayAlbumStrategy holidayAlbumStrategy = new HolidayAlbumStrategy(title, "AUTO_GEN_VALENTINE_DAY", holiday.getStartDate(), holiday.getEndDate());
          this.strategies.add(holidayAlbumStrategy);
        }
      }
      ArrayList<StoryUtils.Holiday> childrenDays = StoryUtils.getInstance().getHolidays(3);
      if (childrenDays != null)
      {
        Iterator iterator;
        for (iterator = childrenDays.iterator(); iterator.hasNext();)
        {
          StoryUtils.Holiday holiday = (StoryUtils.Holiday)iterator.next();
          String title = holiday.getName() + ResourceUtils.getString(AppResources.StringRes.story_album_children_day);
          HolidayAlbumStrategy holidayAlbumStrategy = new HolidayAlbumStrategy(title, "AUTO_GEN_CHILDREN_DAY", holiday.getStartDate(), holiday
            .getEndDate());
          this.strategies.add(holidayAlbumStrategy);
        }
      }
      ArrayList<StoryUtils.Holiday> christmasDays = StoryUtils.getInstance().getHolidays(4);
      if (christmasDays != null)
      {
        Iterator iterator;
        for (iterator = christmasDays.iterator(); iterator.hasNext();)
        {
          StoryUtils.Holiday holiday = (StoryUtils.Holiday)iterator.next();
          String title = holiday.getName() + ResourceUtils.getString(AppResources.StringRes.story_album_christmas_day);
          HolidayAlbumStrategy holidayAlbumStrategy = new HolidayAlbumStrategy(title, "AUTO_GEN_CHRISTMAS_DAY", holiday.getStartDate(), holiday
            .getEndDate());
          this.strategies.add(holidayAlbumStrategy);
        }
      }
      ArrayList<StoryUtils.Holiday> midAutumnDays = StoryUtils.getInstance().getHolidays(5);
      if (midAutumnDays != null)
      {
        Iterator iterator;
        for (iterator = midAutumnDays.iterator(); iterator.hasNext();)
        {
          StoryUtils.Holiday holiday = (StoryUtils.Holiday)iterator.next();
          String title = holiday.getName() + ResourceUtils.getString(AppResources.StringRes.story_album_mid_autumn_day);
          HolidayAlbumStrategy holidayAlbumStrategy = new HolidayAlbumStrategy(title, "AUTO_GEN_MID_AUTUMN_DAY", holiday.getStartDate(), holiday
            .getEndDate());
          this.strategies.add(holidayAlbumStrategy);
        }
      }
      ArrayList<StoryUtils.Holiday> daysSpringFestival = StoryUtils.getInstance().getHolidays(9);
      if (daysSpringFestival != null)
      {
        Iterator iterator;
        for (iterator = daysSpringFestival.iterator(); iterator.hasNext();)
        {
          StoryUtils.Holiday holiday = (StoryUtils.Holiday)iterator.next();
          String title = holiday.getName() + ResourceUtils.getString(AppResources.StringRes.story_album_spring_festival_day);
          HolidayAlbumStrategy holidayAlbumStrategy = new HolidayAlbumStrategy(title, "AUTO_SPRING_FESTIVAL_DAY", holiday.getStartDate(), holiday
            .getEndDate());
          this.strategies.add(holidayAlbumStrategy);
        }
      }
      ArrayList<StoryUtils.Holiday> daysLanternDay = StoryUtils.getInstance().getHolidays(8);
      if (daysLanternDay != null)
      {
        Iterator iterator;
        for (iterator = daysLanternDay.iterator(); iterator.hasNext();)
        {
          StoryUtils.Holiday holiday = (StoryUtils.Holiday)iterator.next();
          String title = holiday.getName() + ResourceUtils.getString(AppResources.StringRes.story_album_lantern_day);
          HolidayAlbumStrategy holidayAlbumStrategy = new HolidayAlbumStrategy(title, "AUTO_LANTERN_DAY", holiday.getStartDate(), holiday.getEndDate());
          this.strategies.add(holidayAlbumStrategy);
        }
      }
      ArrayList<StoryUtils.Holiday> daysDoubleNinthDay = StoryUtils.getInstance().getHolidays(7);
      if (daysDoubleNinthDay != null)
      {
        Iterator iterator;
        for (iterator = daysDoubleNinthDay.iterator(); iterator.hasNext();)
        {
          StoryUtils.Holiday holiday = (StoryUtils.Holiday)iterator.next();
          String title = holiday.getName() + ResourceUtils.getString(AppResources.StringRes.story_album_double_ninth_day);
          HolidayAlbumStrategy holidayAlbumStrategy = new HolidayAlbumStrategy(title, "AUTO_DOUBLE_NINTH_DAY", holiday.getStartDate(), holiday
            .getEndDate());
          this.strategies.add(holidayAlbumStrategy);
        }
      }
      ArrayList<StoryUtils.Holiday> daysChineseValentineDay = StoryUtils.getInstance().getHolidays(6);
      if (daysChineseValentineDay != null)
      {
        Iterator iterator;
        for (iterator = daysChineseValentineDay.iterator(); iterator.hasNext();)
        {
          StoryUtils.Holiday holiday = (StoryUtils.Holiday)iterator.next();
          String title = holiday.getName() + ResourceUtils.getString(AppResources.StringRes.story_album_chinese_valentine_day);
          HolidayAlbumStrategy holidayAlbumStrategy = new HolidayAlbumStrategy(title, "AUTO_CHINESE_VALENTINE_DAY", holiday.getStartDate(), holiday
            .getEndDate());
          this.strategies.add(holidayAlbumStrategy);
        }
      }
      Comparator<AlbumStrategy> cpr = new Comparator<AlbumStrategy>()
      {
        @Override
        public int compare(StoryAlbumGenerator.AlbumStrategy o1, StoryAlbumGenerator.AlbumStrategy o2)
        {
          // Subtraction is enough here because every priority is a small positive value and cannot
          // overflow.
          return o1.getPriority() - o2.getPriority();
        }
      };
      Collections.sort(this.strategies, cpr);
    }
  }
  
  public void initStoryDatabase()
  {
    StoryDatabase.getInstance().init();
  }
  
  /**
   * Prints residentState as its raw number (-1, 0, 1 or -2), the flags, the count of auto-album
   * photos over all photos, the photo-count bounds 6 and 20, every debugInfo entry in key order,
   * and the two database paths.
   */
  public String getDebugInfo()
  {
    StringBuilder _debugInfo = new StringBuilder();
    _debugInfo.append("用户常驻地获取：").append(this.residentState).append("(code:").append(this.residentCityCode).append(")\n");
    _debugInfo.append("图片LBS请求响应：").append(this.locationResponded ? "Yes" : "No").append("\n");
    _debugInfo.append("优图插件下载：").append(FileManager.getInstance().youtuPluginDone ? "Done" : "No").append("\n");
    _debugInfo.append("相识图片插件下载：").append(FileManager.getInstance().facePluginDone ? "Done" : "No").append("\n");
    _debugInfo.append("相册照片数量：").append(
      StoryImageManager.getInstance().countPhotos(StoryConfig.ALBUM_TYPE_AUTO) + "/" + StoryImageManager.getInstance().countPhotos(null));
    _debugInfo.append("相册照片数量限制：[").append(6).append(", ").append(20)
      .append("]\n");
    _debugInfo.append("---------------------------------------\n");
    Iterator<?> it = this.debugInfo.entrySet().iterator();
    while (it.hasNext())
    {
      Map.Entry<String, String> entry = (Map.Entry)it.next();
      _debugInfo.append("* ").append(entry.getKey()).append(": ").append(entry.getValue()).append("\n");
    }
    String exportedName = FileDbManager.getInstance().getDbPath();
    _debugInfo.append("----------------------------------------------\n").append(
      "* Export File DB File to:" + exportedName);
    
    exportedName = StoryImageManager.getInstance().getDbPath();
    _debugInfo.append("----------------------------------------------\n").append(
      "* Export Story Album DB File to:" + exportedName);
    
    return _debugInfo.toString();
  }
  
  /**
   * Reports only when no album record exists, and only on the background pool. It picks the first
   * unmet condition, in the order of the gates in refreshAlbumStatus: offline gives 1, resident
   * lookup pending 2, no location response 3, no face plugin 4, StoryManager in INIT or PROCESSING
   * 5, fewer than 6 auto photos 6, otherwise 0. For example, online, FAILED, location responded,
   * plugin done, state DONE and 3 auto photos gives "BMSY165_6".
   */
  public void reportNoAlbumReason()
  {
    BrowserExecutorSupplier.forBackgroundTasks().execute(new Runnable()
    {
      @Override
      public void run()
      {
        ArrayList<StoryAlbumRecord> albumRecords = StoryImageManager.getInstance().getAllAlbumRecords();
        if ((albumRecords == null) || (albumRecords.isEmpty()))
        {
          String albumStatus = "0";
          if (!Apn.isNetworkAvailable()) {
            albumStatus = "1";
          } else if ((StoryAlbumGenerator.this.residentState == STATE_IDLE) || (StoryAlbumGenerator.this.residentState == STATE_REQUESTING)) {
            albumStatus = "2";
          } else if (!StoryAlbumGenerator.this.locationResponded) {
            albumStatus = "3";
          } else if (!FileManager.getInstance().facePluginDone) {
            albumStatus = "4";
          } else if ((StoryManager.getInstance().getState() == StoryManager.StoryState.INIT) || 
            (StoryManager.getInstance().getState() == StoryManager.StoryState.PROCESSING)) {
            albumStatus = "5";
          } else if (StoryImageManager.getInstance().countPhotos(StoryConfig.ALBUM_TYPE_AUTO) < 6) {
            albumStatus = "6";
          }
          StatReporter.report("BMSY165_" + albumStatus);
        }
      }
    });
  }
  
  /**
   * Makes one album per location and calendar day from groups tied to the resident city, at the
   * granularity given by locationType. All three instances share the type "AUTO_GEN_RESIDENT".
   */
  public class ResidentAlbumStrategy
    implements StoryAlbumGenerator.AlbumStrategy
  {
    /**
     * On weekends any of the 10 titles may be chosen, and only index 0 is a format that takes the
     * location. On weekdays the index is counter % 7 + 3, so index 0 is never used. For example,
     * counter 12 gives titles[2] on a weekend and titles[8] on a weekday.
     */
    private String[] titles = { "周末在%s", "难忘的周末",  "精彩的周末", "难忘的回忆",  "在一起的日子", "精彩的一天", "镜头下的美丽瞬间", "风景独好", "身边的美", "镜头下回忆" };
    ImageGroup.LocationType locationType = ImageGroup.LocationType.POI;
    
    ResidentAlbumStrategy(ImageGroup.LocationType cityResidentImage)
    {
      this.locationType = cityResidentImage;
    }
    
    /**
     * Builds an unsaved album for one group: start and end are both the group's day, the subtitle
     * is the raw date string, albumId is -1 and category holds this strategy's priority.
     */
    private StoryAlbum createAlbum(ImageGroup imageGroup)
    {
      StoryAlbum newAlbum = new StoryAlbum(0);
      newAlbum.albumType = getType();
      newAlbum.category = getPriority();
      
      if (StoryUtils.isWeekend(StoryUtils.parseDate(imageGroup.getDate(), "yyyy-MM-dd")))
      {
        int index = StoryAlbumGenerator.titleIndex++ % this.titles.length;
        if (index == 0) {
          newAlbum.title = String.format(this.titles[index], new Object[] {imageGroup.getLocation() });
        } else {
          newAlbum.title = this.titles[index];
        }
      }
      else
      {
        // The first three titles mention the weekend
        int index = StoryAlbumGenerator.titleIndex++ % (this.titles.length - 3);
        newAlbum.title = this.titles[(index + 3)];
      }
      newAlbum.startDate = StoryUtils.parseDate(imageGroup.getDate(), "yyyy-MM-dd");
      newAlbum.endDate = StoryUtils.parseDate(imageGroup.getDate(), "yyyy-MM-dd");
      newAlbum.subtitle = imageGroup.getDate();
      newAlbum.albumId = -1;
      newAlbum.location = imageGroup.getLocation();
      newAlbum.setReady(true);
      
      return newAlbum;
    }
    
    /**
     * Returns null for groups without a location or date, so buildAlbums skips them. Otherwise it
     * matches on an exact location string and on the same day as the album's start date; a new
     * album is appended to the list, so later groups for the same place and day reuse it.
     */
    private StoryAlbum findOrCreateAlbum(List<StoryAlbum> albums, ImageGroup imageGroup)
    {
      if ((StringUtils.isEmpty(imageGroup.getLocation())) || (StringUtils.isEmpty(imageGroup.getDate()))) {
        return null;
      }
      if ((albums == null) || (albums.isEmpty()))
      {
        StoryAlbum result = createAlbum(imageGroup);
        albums.add(result);
        return result;
      }
      Iterator iterator = albums.iterator();
      while (iterator.hasNext())
      {
        StoryAlbum album = (StoryAlbum)iterator.next();
        if ((imageGroup.getLocation().compareTo(album.location) == 0) && 
          (StoryUtils.isSameDay(album.startDate, StoryUtils.parseDate(imageGroup.getDate(), "yyyy-MM-dd"))))
        {
          return album;
        }
      }
      StoryAlbum result = createAlbum(imageGroup);
      albums.add(result);
      return result;
    }
    
    /**
     * Loads stored albums by type only, so the POI, district and city instances all see, and can
     * match, the same stored resident albums. Groups are folded into matching or new albums. The
     * result keeps every album in that list, stored or new, that is ready and holds at least 6
     * images.
     */
    private ArrayList<StoryAlbum> buildAlbums(ArrayList<ImageGroup> imageGroups)
    {
      ArrayList<StoryAlbum> result = new ArrayList();
      if ((imageGroups == null) || (imageGroups.isEmpty())) {
        return result;
      }
      List<StoryAlbum> albums = StoryImageManager.getInstance().getAlbums(getType());
      StringBuilder _debugInfo = new StringBuilder();
      _debugInfo.append("Resident Image group:" + imageGroups.size() + "\n");
      int i = 0;
      for (Iterator iterator = imageGroups.iterator(); iterator.hasNext();)
      {
        ImageGroup imageGroup = (ImageGroup)iterator.next();
        i++;
        _debugInfo.append(i).append(": [").append(imageGroup.getLocation() + " " + imageGroup.getDate() + " " + imageGroup.getImages().size()).append("]\n");
      }
      _debugInfo.append("DB Stored Resident Albums:" + albums.size() + "\n");
      i = 0;
      Iterator iterator = albums.iterator();
      StoryAlbum album;
      while (iterator.hasNext())
      {
        album = (StoryAlbum)iterator.next();
        i++;
        _debugInfo.append(i).append(": [").append("Loc:").append(album.location).append(" Flag:").append(album.albumType).append(" IMG Count:").append(album
          .getImageCount()).append(" Date:").append(StoryUtils.formatDate(album.startDate, "yyyy-MM-dd")).append("]\n");
      }
      StoryAlbumGenerator.this.addDebugInfo("Resident strategy-" + this.locationType, _debugInfo.toString());
      
      iterator = imageGroups.iterator();
      while (iterator.hasNext())
      {
        ImageGroup imageGroup = (ImageGroup)iterator.next();
        
        // Each group is prepared before its images are read for the album.
        imageGroup.prepare();
        
        album = findOrCreateAlbum(albums, imageGroup);
        if (album != null)
        {
          album.addImages(imageGroup.getDate(), imageGroup.getImages());
          album.setReady(true);
        }
      }
      iterator = albums.iterator();
      while (iterator.hasNext())
      {
        album = (StoryAlbum)iterator.next();
        if ((album.isReady()) && 
          (album.getImageCount() >= 6) && 
          (album.isReady())) {
          result.add(album);
        }
      }
      StoryAlbumGenerator.this.addDebugInfo("Resident Strategy-" + this.locationType + " saved", String.valueOf(result.size()));
      
      return result;
    }
    
    /**
     * Does nothing until resident images are ready. It then queries with the current city code,
     * which may be "0000" after a failed lookup, and returns the number of albums StoryManager
     * reports as added.
     */
    @Override
    public int generate()
    {
      if (StoryAlbumGenerator.this.residentImagesReady)
      {
        ArrayList<ImageGroup> imageGroups = StoryImageManager.getInstance().queryResidentGroups(this.locationType, StoryAlbumGenerator.this.residentCityCode, 1);
        ArrayList<StoryAlbum> albums = buildAlbums(imageGroups);
        if (!albums.isEmpty()) {
          return StoryManager.getInstance().addAlbums(albums);
        }
      }
      return 0;
    }
    
    @Override
    public String getType()
    {
      return "AUTO_GEN_RESIDENT";
    }
    
    /**
     * POI gives 40, district 41 and city 42; any other location type falls back to 40.
     */
    @Override
    public int getPriority()
    {
      int priority = 40;
      if (this.locationType == ImageGroup.LocationType.POI)
      {
        priority = 40;
      }
      else if (this.locationType == ImageGroup.LocationType.DICSTRICT)
      {
        priority = 41;
      }
      else if (this.locationType == ImageGroup.LocationType.CITY)
      {
        priority = 42;
      }
      return priority;
    }
  }
  
  /**
   * Collects every daily image group inside one holiday's date range into a single album per
   * holiday type and year.
   */
  public class HolidayAlbumStrategy
    implements StoryAlbumGenerator.AlbumStrategy
  {
    private Date startDate = null;
    private Date endDate = null;
    private String title = "";
    private String type = "";
    
    public HolidayAlbumStrategy(String title, String type, Date startDate, Date endDate)
    {
      this.title = title;
      this.type = type;
      this.startDate = startDate;
      this.endDate = endDate;
    }
    
    /**
     * Leaves category unset and does not mark the album ready; buildAlbums marks it ready once a
     * non-empty group's images are added.
     */
    private StoryAlbum createAlbum(ImageGroup dailyImageGroup)
    {
      StoryAlbum newAlbum = new StoryAlbum(0);
      newAlbum.albumType = getType();
      newAlbum.title = this.title;
      newAlbum.subtitle = dailyImageGroup.getDate();
      newAlbum.albumId = -1;
      newAlbum.startDate = StoryUtils.parseDate(dailyImageGroup.getDate(), "yyyy-MM-dd");
      newAlbum.endDate = StoryUtils.parseDate(dailyImageGroup.getDate(), "yyyy-MM-dd");
      // The location key becomes the type followed by the
      // year, and that key is what findOrCreateAlbum matches on.
      GregorianCalendar gc = new GregorianCalendar();
      gc.setTime(newAlbum.startDate);
      // One holiday album per type and year
      newAlbum.location = (getType() + String.valueOf(gc.get(Calendar.YEAR)));
      newAlbum.createTime = new Date();
      return newAlbum;
    }
    
    /**
     * The key computed from the group's year is compared with each album's location, so a stored
     * album for the same holiday type and year is reused instead of duplicated.
     */
    private StoryAlbum findOrCreateAlbum(List<StoryAlbum> albums, ImageGroup dailyImageGroup)
    {
      if ((albums == null) || (albums.isEmpty()))
      {
        StoryAlbum result = createAlbum(dailyImageGroup);
        albums.add(result);
        return result;
      }
      Iterator iterator = albums.iterator();
      while (iterator.hasNext())
      {
        StoryAlbum album = (StoryAlbum)iterator.next();
        Date date = StoryUtils.parseDate(dailyImageGroup.getDate(), "yyyy-MM-dd");
        GregorianCalendar gc = new GregorianCalendar();
        gc.setTime(date);
        if ((getType() + gc.get(Calendar.YEAR)).compareTo(album.location) == 0) {
          return album;
        }
      }
      StoryAlbum result = createAlbum(dailyImageGroup);
      albums.add(result);
      return result;
    }
    
    /**
     * Every group is added to the one album chosen from the first group's date. Non-empty groups
     * push endDate forward to the latest date, while startDate stays at the first group's or
     * stored album's date. The subtitle becomes one date, or "start end" when they differ, and the
     * album is returned only if it holds at least 6 images and is ready.
     */
    private ArrayList<StoryAlbum> buildAlbums(ArrayList<ImageGroup> dailyImageGroups)
    {
      ArrayList<StoryAlbum> result = new ArrayList();
      if ((dailyImageGroups == null) || (dailyImageGroups.isEmpty())) {
        return result;
      }
      ArrayList<StoryAlbum> albums = StoryImageManager.getInstance().getAlbums(getType());
      if ((dailyImageGroups == null) || (dailyImageGroups.isEmpty())) {
        return result;
      }
      StoryAlbum album = findOrCreateAlbum(albums, dailyImageGroups.get(0));
      Iterator iterator = dailyImageGroups.iterator();
      while (iterator.hasNext())
      {
        ImageGroup dailyImageGroup = (ImageGroup)iterator.next();
        if (!dailyImageGroup.getImages().isEmpty())
        {
          Date date = StoryUtils.parseDate(dailyImageGroup.getDate(), "yyyy-MM-dd");
          if ((date != null) &&  (album.endDate.compareTo(date) < 0)) {
            album.endDate = date;
          }
          album.addImages(dailyImageGroup.getDate(), dailyImageGroup.getImages());
          album.setReady(true);
        }
      }
      String startDateStr = StoryUtils.formatDate(album.startDate, "yyyy-MM-dd");
      String endDateStr = StoryUtils.formatDate(album.endDate, "yyyy-MM-dd");
      if (startDateStr.equals(endDateStr)) {
        album.subtitle = startDateStr;
      } else {
        album.subtitle = (startDateStr + " " + endDateStr);
      }
      // A range whose groups are all empty leaves the album unready, so it is dropped even with a
      // stored image count of 6 or more.
      if ((album.getImageCount() >= 6) && (album.isReady())) {
        result.add(album);
      }
      return result;
    }
    
    /**
     * Queries daily groups between the holiday's own start and end dates, passing the type along
     * with them.
     */
    @Override
    public int generate()
    {
      ArrayList<ImageGroup> imageGroups = StoryImageManager.getInstance().queryDailyGroups(
        this.startDate, this.endDate, 1, getType());
      ArrayList<StoryAlbum> albums = buildAlbums(imageGroups);
      if ((albums != null) && (!albums.isEmpty())) {
        return StoryManager.getInstance().addAlbums(albums);
      }
      return 0;
    }
    
    @Override
    public String getType()
    {
      return this.type;
    }
    
    /**
     * All holidays share 20, which places them after the LBS strategies and before the resident
     * ones.
     */
    @Override
    public int getPriority()
    {
      return 20;
    }
  }
  
  /**
   * Makes trip-style albums per location from day-scale location groups, using the resident city
   * code for CITY and a localized country string for COUNTRY. Albums for the same place on nearby
   * days are then merged.
   */
  public class LbsAlbumStrategy
    implements StoryAlbumGenerator.AlbumStrategy
  {
    /**
     * All 20 templates take the location through %s. The shared counter picks one, so counter 23
     * selects titles[23 % 20], which is titles[3].
     */
    private String[] titles = {"多彩的%s", "浪漫的%s", "镜头下的%s", "忘不了的%s", "世界那么大-%s", "仿佛在昨天-%s", "我爱%s", "留恋%s", "漫步%s", "畅游%s", "走遍%s",
      "%s的回忆", "%s之旅", "%s的记忆", "%s，我来啦", "%s足迹", "%s的光影", "畅游%s", "难忘的%s", "%s的记忆"};
    ImageGroup.LocationType locationType = ImageGroup.LocationType.CITY;
    
    LbsAlbumStrategy(ImageGroup.LocationType locationType)
    {
      this.locationType = locationType;
    }
    
    private StoryAlbum createAlbum(ImageGroup imageGroup)
    {
      StoryAlbum newAlbum = new StoryAlbum(0);
      newAlbum.albumType = getType();
      newAlbum.category = getPriority();
      newAlbum.title = String.format(this.titles[(StoryAlbumGenerator.titleIndex++ % this.titles.length)], new Object[] {imageGroup.getLocation()});
      newAlbum.startDate = StoryUtils.parseDate(imageGroup.getDate(), "yyyy-MM-dd");
      newAlbum.endDate = StoryUtils.parseDate(imageGroup.getDate(), "yyyy-MM-dd");
      newAlbum.subtitle = imageGroup.getDate();
      newAlbum.albumId = -1;
      newAlbum.location = imageGroup.getLocation();
      newAlbum.setReady(true);
      return newAlbum;
    }
    
    /**
     * Stored albums are loaded by type and priority, which keeps the city and country albums
     * apart. Every valid group gets a new album with no lookup, and everything is then sorted by
     * start date so that the merge pass sees visits in time order.
     */
    private List<StoryAlbum> buildAlbums(ArrayList<ImageGroup> imageGroups)
    {
      List<StoryAlbum> result = new ArrayList();
      if ((imageGroups == null) || (imageGroups.isEmpty())) {
        return result;
      }
      List<StoryAlbum> albums = StoryImageManager.getInstance().getAlbums(getType(), getPriority());
      
      StringBuilder _debugInfo = new StringBuilder();
      _debugInfo.append("LBS Image group:" + imageGroups.size() + "\n");
      int i = 0;
      for (Iterator iterator = imageGroups.iterator(); iterator.hasNext();)
      {
        ImageGroup imageGroup = (ImageGroup)iterator.next();
        i++;
        _debugInfo.append(i).append(": [").append(imageGroup.getLocation() + " " + imageGroup.getDate() + " " + imageGroup.getImages().size()).append("]\n");
      }
      _debugInfo.append("DB Stored LBS Albums:" + albums.size() + "\n");
      i = 0;
      for (Iterator iterator = albums.iterator(); iterator.hasNext();)
      {
        StoryAlbum album = (StoryAlbum)iterator.next();
        i++;
        _debugInfo.append(i).append(": [").append("Loc:").append(album.location).append(" Flag:").append(album.albumType).append(" IMG Count:").append(album
          .getImageCount()).append(" Date:").append(StoryUtils.formatDate(album.startDate, "yyyy-MM-dd")).append("]\n");
      }
      for (Iterator iterator = imageGroups.iterator(); iterator.hasNext();)
      {
        ImageGroup imageGroup = (ImageGroup)iterator.next();
        if ((!StringUtils.isEmpty(imageGroup.getLocation())) && (!StringUtils.isEmpty(imageGroup.getDate())))
        {
          StoryAlbum album = createAlbum(imageGroup);
          album.addImages(imageGroup.getDate(), imageGroup.getImages());
          albums.add(album);
        }
      }
      Collections.sort(albums, new Comparator<StoryAlbum>()
      {
        @Override
        public int compare(StoryAlbum lhs, StoryAlbum rhs)
        {
          return lhs.startDate.compareTo(rhs.startDate);
        }
      });
      // Merge albums of the same location that lie less than 10 days apart
      StoryAlbum lastAlbum = null;
      for (Iterator iterator = albums.iterator(); iterator.hasNext();)
      {
        StoryAlbum album = (StoryAlbum)iterator.next();
        if (lastAlbum == null)
        {
          lastAlbum = album;
        }
        else
        {
          // Only neighbours in date order are compared, so an album for another place in between
          // stops a merge. The comparison is against the surviving album, and a survivor whose
          // status is not 0 absorbs nothing. For example, visits to one place on days 1, 5 and 12
          // merge 5 into 1, and 12 merges as well only if the survivor's start date ends up within
          // 10 days of it.
          boolean needMerge = (album.location.compareTo(lastAlbum.location) == 0) && (Math.abs(StoryUtils.daysBetween(album.startDate, lastAlbum.startDate)) < 10) &&  (lastAlbum.status
            .intValue() == 0);
          if (needMerge)
          {
            lastAlbum.mergeFrom(album);
            lastAlbum.setReady(true);
            // Removing through the iterator deletes the absorbed album from the list, so the
            // filter below never sees it. The merged album becomes lastAlbum, so further
            // same-place albums can join it.
            iterator.remove();
            album = lastAlbum;
          }
          lastAlbum = album;
        }
      }
      // Ready albums with at least 6 images are kept, whether they came from the database or from
      // this pass.
      for (Iterator iterator = albums.iterator(); iterator.hasNext();)
      {
        StoryAlbum album = (StoryAlbum)iterator.next();
        if ((album.isReady()) && 
          (album.getImageCount() >= 6) && 
          (album.isReady())) {
          result.add(album);
        }
      }
      _debugInfo.append("Total saved:" + result.size());
      StoryAlbumGenerator.this.addDebugInfo("LBS Strategy-" + this.locationType, _debugInfo.toString());
      
      return result;
    }
    
    /**
     * CITY yields the resident code (empty before any lookup, "0000" after a failure) and COUNTRY
     * a localized resource string. Any other location type yields an empty string.
     */
    private String getCityCode()
    {
      String result = "";
      if (ImageGroup.LocationType.CITY == this.locationType) {
        try
        {
          if (!StoryAlbumGenerator.this.residentCityCode.isEmpty())
            result = StoryAlbumGenerator.this.residentCityCode;
        }
        catch (Exception e) {}
      } else if (ImageGroup.LocationType.COUNTRY == this.locationType) {
        result = ResourceUtils.getString(AppResources.StringRes.story_album_country);
      }
      return result;
    }
    
    /**
     * Queries groups at day scale for this location type and city code, and returns the number of
     * albums StoryManager reports as added.
     */
    @Override
    public int generate()
    {
      ArrayList<ImageGroup> imageGroups = StoryImageManager.getInstance().queryLbsGroups(
        this.locationType, ImageGroup.TimeScale.DAY, getCityCode(), 1);
      List<StoryAlbum> albums = buildAlbums(imageGroups);
      if ((albums != null) && (!albums.isEmpty())) {
        return StoryManager.getInstance().addAlbums(albums);
      }
      return 0;
    }
    
    @Override
    public String getType()
    {
      return "AUTO_GEN_LBS";
    }
    
    /**
     * City gives 10 and every other location type 11, so city albums are generated before country
     * ones.
     */
    @Override
    public int getPriority()
    {
      int priority = 0;
      if (this.locationType == ImageGroup.LocationType.CITY)
      {
        priority = 10;
      }
      else
      {
        priority = 11;
      }
      return priority;
    }
  }
  
  /**
   * refreshAlbumStatus sums the counts that generate returns to decide whether to notify. getType
   * names the album type used for queries and stat checks, and getPriority fixes the run order.
   */
  public static abstract interface AlbumStrategy
  {
    public abstract int generate();
    
    public abstract String getType();
    
    public abstract int getPriority();
  }
}
