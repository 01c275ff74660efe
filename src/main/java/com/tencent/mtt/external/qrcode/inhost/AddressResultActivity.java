/*
 * Activity that shows the fields of a scanned contact and lets the user save them as a contact.
 * onCreate copies every field from the intent extras into public fields, reads the text size,
 * padding and night mode, and only then calls initView. initView builds one label-prefixed
 * TextView per non-empty field, separated by one-pixel dividers, in a fixed order: name, title,
 * org, address, phones, emails, URL, birthday, notes. Long-pressing a row, and the add-contact
 * button, are passed to an AddressActionHandler. The back key and the back button close the page
 * in the same way and mark the QrcodeSession result as closed.
 */
package com.tencent.mtt.external.qrcode.inhost;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.tencent.common.utils.StringUtils;
import com.tencent.mtt.QbActivityBase;
import com.tencent.mtt.base.resource.ResourceUtils;
import com.tencent.mtt.base.functionwindow.FunctionWindowManager;
import com.tencent.mtt.base.stat.StatManager;
import com.tencent.mtt.base.utils.AppConfig;
import com.tencent.mtt.browser.setting.manager.SettingConfig;
import com.tencent.mtt.browser.window.UrlRequest;
import com.tencent.mtt.browser.window.WindowUtils;
import com.tencent.mtt.businesscenter.facade.IExternalDispatchServer;
import com.tencent.mtt.businesscenter.facade.IFrameworkDelegate;
import com.tencent.mtt.external.qrcode.AddressResultActivityImpl;
import com.tencent.mtt.external.qrcode.QrcodeSession;
import com.tencent.mtt.qbcontext.core.QBContext;
import com.quadevo.facechanger.AppResources;
import app.regions.SettingResIds;

import java.text.DateFormat;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Acts as the click listener for the back and add-contact views, and as an application-state
 * listener so it can finish when the app finishes.
 */
public class AddressResultActivity extends QbActivityBase implements OnClickListener, FunctionWindowManager.ApplicationStateListener{

	/**
	 * Contact fields, filled from intent extras in onCreate before initView reads them; any of
	 * them is null when its extra is absent.
	 */
	public String qrAddress1;
	public String qrAddress1Types;
	public String qrBirthday;
	public String[] qrEmailTypes;
	public String qrInstantmess;
	public String[] qrName;
	public String qrNotes;
	public String qrOrg;
	public String[] qrPhoneEmails;
	public String[] qrPhoneNumbers;
	public String[] qrPhoneTypes;
	public String qrPronunciation;
	public String qrTitle;
	public String qrUrl;
	
	/**
	 * View references, looked up in initView once setContentView has inflated the layout.
	 */
	public RelativeLayout rootLayout;
	public RelativeLayout titleLayout;
	public TextView title;
	public ScrollView scrollView;
	public LinearLayout addressResultContent;
	public ImageView backButton;
	public TextView addContactButton;
	
	public StatManager statManager;
	
	/**
	 * Pixel sizes read from dimension resources in onCreate; they stay 0 if initView ran before
	 * that.
	 */
	public int textSize=0;
	public int padding=0;
	/**
	 * Set in initView to one of two fixed colors, depending on isNightMode.
	 */
	public int divideColor=0;//灰色分割线
	
	public boolean isNightMode=false;
	
	/**
	 * Formats tried in this order by parseDate. They are shared static instances and
	 * SimpleDateFormat is not thread-safe, hence the per-format lock.
	 */
	private static final DateFormat[] DATE_FORMATS = {
            new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH),
            new SimpleDateFormat("yyyyMMdd'T'HHmmss", Locale.ENGLISH),
            new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH),
            new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH),
          };
	
	/**
	 * Created in onCreate; it handles the long-press popup and the add-contact action.
	 */
	AddressActionHandler actionHandler;

    /**
     * Attempts to parse a string into a {@link Date}. Will accept the
     * following formats: yyyy-MM-dd, yyyy-MM-dd'T'HH:mm:ss, yyyyMMdd,
     * yyyyMMdd'T'HHmmss.
     *
     * @param when The string to parse
     * @return The {@link Date}, if the string is successfully parsed, else null
     */
    private static Date parseDate(String when) {
    	// Non-lenient parsing rejects out-of-range fields. parse(String, ParsePosition) returns
    	// null instead of throwing and only needs a leading match, so a date-only format tried
    	// first also accepts a value that carries a time and drops the time part.
    	for (DateFormat format : DATE_FORMATS) {
        // Each format is locked while its lenient flag is set and it parses, since the instances
        // are shared across threads.
        synchronized (format) {
          format.setLenient(false);
          Date date = format.parse(when, new ParsePosition(0));
          if (date != null) {
            return date;
          }
        }
      }
      // A null result makes initView leave out the birthday row and its divider.
      return null;
    }
    

	/**
	 * Returns a fresh builder holding prepend followed by value, or an empty builder when value is
	 * null or empty; callers then append to or display it.
	 */
	public static StringBuilder maybeAppend(String value, String prepend) {
		StringBuilder result = new StringBuilder(100);
		if (value != null && value.length() > 0) {
			if (result.length() > 0) {
				result.append('\n');
			}
			result.append(prepend);
			result.append(value);
		}
		return result;
	}

	/**
	 * allows multiple entries for a field
	 */
	public static StringBuilder maybeAppend(String[] value, String prepend) {
		StringBuilder result = new StringBuilder(100);
		for(int i=0 ; i<value.length ; i++)
		{
			// Null or empty entries are skipped, so they leave no blank line behind.
			if (value[i] != null && value[i].length() > 0) {
				if (result.length() > 0) {
					result.append('\n');
				}
				result.append(prepend);
				result.append(value[i]);
			}
		}
		return result;
	}
	
	/**
	 * Wraps a bitmap in a drawable, using the Resources-aware constructor from Donut onward so the
	 * bitmap gets the display density.
	 */
	public BitmapDrawable createDrawable(Bitmap bg)
    {
        BitmapDrawable drawable;
        if(AppConfig.getSdkVersion()>=Build.VERSION_CODES.DONUT)
        {
            Resources res = getResources();
            drawable = new BitmapDrawable(res ,bg );
       	}
        else
        {
            drawable = new BitmapDrawable(bg);
        }
        
        return drawable;
   }
	
	/**
	 * Must run after setContentView and after onCreate has filled the fields, textSize, padding
	 * and isNightMode, because it looks views up by id and reads all of these.
	 */
	public void initView()
	{
		statManager = StatManager.getInstance();
		if(isNightMode)
		{
			divideColor = -13882565;
		}
		else
		{
			divideColor = -2368549;
		}
		rootLayout=(RelativeLayout) this.findViewById(AppResources.IdRes.address_result_root);
		rootLayout.setBackgroundColor(ResourceUtils.getColor(AppResources.ColorRes2.address_result_bg));
		titleLayout=(RelativeLayout) this.findViewById(AppResources.IdRes.address_result_title_bar);
		titleLayout.setBackgroundDrawable(ResourceUtils.getDrawable(AppResources.DrawableRes2.address_result_title_bg));
		title=(TextView) this.findViewById(AppResources.IdRes.address_result_title);
		title.setTextColor(ResourceUtils.getColor(AppResources.ColorRes2.address_result_title_text));
		
		scrollView=(ScrollView) this.findViewById(AppResources.IdRes.address_result_scroll);
		// setOverScrollMode exists only from Gingerbread, so the call is guarded by SDK version.
		if(AppConfig.getSdkVersion()>=Build.VERSION_CODES.GINGERBREAD)
        {
			scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
		
		backButton=(ImageView) this.findViewById(AppResources.IdRes.address_result_back);
		// The pressed state is added first because a StateListDrawable uses the first matching
		// entry, and the empty state array matches every state.
		StateListDrawable stateListDrawable = new StateListDrawable();
		 stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, ResourceUtils.getDrawable(AppResources.DrawableRes2.address_result_back_pressed));
		 stateListDrawable.addState(new int[]{}, ResourceUtils.getDrawable(SettingResIds.settingIcon30));
		 backButton.setImageDrawable(stateListDrawable);
		backButton.setOnClickListener(this);

		addressResultContent=(LinearLayout) this.findViewById(AppResources.IdRes.address_result_content);
		addContactButton=(TextView) this.findViewById(AppResources.IdRes.address_result_add_contact);
		addContactButton.setTextColor(ResourceUtils.getColor(AppResources.ColorRes2.address_result_button_text));
		// Night-mode backgrounds are swapped in only at night; in day mode the layout's own
		// backgrounds stay.
		if(isNightMode)
		{
			addressResultContent.setBackgroundResource(AppResources.DrawableRes2.address_result_content_bg_night);
			addContactButton.setBackgroundResource(AppResources.DrawableRes2.address_result_button_bg_night);
		}
		addContactButton.setOnClickListener(this);
		
		 // Shared by every row; it casts the view to TextView, so it must only be attached to
		 // TextViews, and it hands the row text to the handler's popup.
		 OnLongClickListener longClickListener = new OnLongClickListener()
	        {

				@Override
				public boolean onLongClick(View v) {
					boolean ret = false;
					if(actionHandler!=null)
					{
						actionHandler.showPopupDialog(v, ((TextView)v).getText().toString());
						ret = true;
					}
					return ret;// if return false click event will be called
				}
	        	
	        };
		
	
			// Each section appends a text row and a divider. Here the names are joined first, then
			// the pronunciation goes in parentheses on its own line; for example names {"A","B"}
			// with pronunciation "p" give label+"A\n"+label+"B\n(p)".
			if(qrName!=null){				    
				TextView tvName=new TextView(this);
				ImageView dividerImg=new ImageView(this); 
				tvName.setOnLongClickListener(longClickListener);
				dividerImg.setBackgroundColor(divideColor);
				tvName.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
				tvName.setTextColor(ResourceUtils.getColor(AppResources.ColorRes2.address_result_item_text));
				tvName.setPadding(padding, padding, padding, padding);
				
				StringBuilder nameString=maybeAppend(qrName, getResources().getString(AppResources.StringRes.qrcode_contact_name));
				if (qrPronunciation != null && qrPronunciation.length() > 0) {
					nameString.append("\n(");
					nameString.append(qrPronunciation);
					nameString.append(')');
				}
				tvName.setText(nameString.toString());
				// The first params size the text row to its content; the second give the divider a
				// height of one pixel across the full width.
				LayoutParams params_width_wrap = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
				LayoutParams params_width_match = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,1);
				
				if(addressResultContent.getChildCount()==0);
				addressResultContent.addView(tvName,params_width_wrap);
				addressResultContent.addView(dividerImg,params_width_match);
			}
			// StringUtils.isEmpty gates the single-value sections, so a null or empty field adds
			// no row.
			if(!StringUtils.isEmpty(qrTitle)){
				TextView tvTitle=new TextView(this);
				tvTitle.setOnLongClickListener(longClickListener);
				ImageView dividerImg=new ImageView(this); 
				dividerImg.setBackgroundColor(divideColor);
				tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
				tvTitle.setTextColor(ResourceUtils.getColor(AppResources.ColorRes2.address_result_item_text));
				tvTitle.setPadding(padding, padding, padding, padding);
				
				StringBuilder qrTitleString=maybeAppend(qrTitle, getResources().getString(AppResources.StringRes.qrcode_contact_title));
				tvTitle.setText(qrTitleString.toString());
				LayoutParams params_width_wrap = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
				LayoutParams params_width_match = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,1);
					
				addressResultContent.addView(tvTitle,params_width_wrap);
				addressResultContent.addView(dividerImg,params_width_match);
			}
			if(!StringUtils.isEmpty(qrOrg)){
				TextView tvOrg=new TextView(this);
				tvOrg.setOnLongClickListener(longClickListener);
				ImageView dividerImg=new ImageView(this); 
				dividerImg.setBackgroundColor(divideColor);
				tvOrg.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
				tvOrg.setTextColor(ResourceUtils.getColor(AppResources.ColorRes2.address_result_item_text));
				tvOrg.setPadding(padding, padding, padding, padding);
				
				StringBuilder qrOrgString=maybeAppend(qrOrg, getResources().getString(AppResources.StringRes.qrcode_contact_org));
				tvOrg.setText(qrOrgString.toString());
				LayoutParams params_width_wrap = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
				LayoutParams params_width_match = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,1);
					
				addressResultContent.addView(tvOrg,params_width_wrap);
				addressResultContent.addView(dividerImg,params_width_match);
				
			}
			if(!StringUtils.isEmpty(qrAddress1)){
				TextView tvAddress1=new TextView(this);
				tvAddress1.setOnLongClickListener(longClickListener);
				ImageView dividerImg=new ImageView(this); 
				dividerImg.setBackgroundColor(divideColor);
				tvAddress1.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
				tvAddress1.setTextColor(ResourceUtils.getColor(AppResources.ColorRes2.address_result_item_text));
				tvAddress1.setPadding(padding, padding, padding, padding);
				
				StringBuilder qrAddressString=maybeAppend(qrAddress1, getResources().getString(AppResources.StringRes.qrcode_contact_address));
				tvAddress1.setText(qrAddressString.toString());
				LayoutParams params_width_wrap = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
				LayoutParams params_width_match = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,1);
					
				addressResultContent.addView(tvAddress1,params_width_wrap);
				addressResultContent.addView(dividerImg,params_width_match);
				
			}
			// Auto-linking turns the phone digits into tappable links, colored with the link
			// color.
			if(qrPhoneNumbers!=null){    
					TextView tvPhoneNumbers=new TextView(this);
					tvPhoneNumbers.setOnLongClickListener(longClickListener);
					tvPhoneNumbers.setAutoLinkMask(Linkify.PHONE_NUMBERS);
					tvPhoneNumbers.setLinkTextColor(ResourceUtils.getColor(AppResources.ColorRes2.address_result_link_text));
					ImageView dividerImg=new ImageView(this); 
					dividerImg.setBackgroundColor(divideColor);
					tvPhoneNumbers.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
					tvPhoneNumbers.setTextColor(ResourceUtils.getColor(AppResources.ColorRes2.address_result_item_text));
					tvPhoneNumbers.setPadding(padding, padding, padding, padding);
					
					StringBuilder qrPhoneString=maybeAppend(qrPhoneNumbers, getResources().getString(AppResources.StringRes.qrcode_contact_phone));
					tvPhoneNumbers.setText(qrPhoneString.toString());
					LayoutParams params_width_wrap = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
					LayoutParams params_width_match = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,1);
						
					addressResultContent.addView(tvPhoneNumbers,params_width_wrap);
					addressResultContent.addView(dividerImg,params_width_match);
						
			}
			// Tapping the row opens mail to the first address only. Links are set not clickable,
			// so the auto-linked span does not also act on the tap.
			if(qrPhoneEmails!=null){    
					TextView tvEmail=new TextView(this);
					tvEmail.setOnClickListener(new OnClickListener()
					{

						@Override
						public void onClick(View v) {
							QBContext.getInstance().getService(IExternalDispatchServer.class).doMailTo(qrPhoneEmails[0]);
						}
						
					});
					tvEmail.setOnLongClickListener(longClickListener);
					tvEmail.setAutoLinkMask(Linkify.EMAIL_ADDRESSES);
					tvEmail.setLinksClickable(false);
					tvEmail.setLinkTextColor(ResourceUtils.getColor(AppResources.ColorRes2.address_result_link_text));
					ImageView dividerImg=new ImageView(this); 
					dividerImg.setBackgroundColor(divideColor);
					tvEmail.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
					tvEmail.setTextColor(ResourceUtils.getColor(AppResources.ColorRes2.address_result_item_text));
					tvEmail.setPadding(padding, padding, padding, padding);
					
					StringBuilder qrEmailString=maybeAppend(qrPhoneEmails, getResources().getString(AppResources.StringRes.qrcode_contact_email));
					tvEmail.setText(qrEmailString.toString());
					LayoutParams params_width_wrap = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
					LayoutParams params_width_match = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,1);
						
					addressResultContent.addView(tvEmail,params_width_wrap);
					addressResultContent.addView(dividerImg,params_width_match);
						
			}
			// A URLSpan is placed over the value part only, starting after the label; for a label
			// of length 4 and a URL of length 10 the span covers 4 to 14. LinkMovementMethod is
			// needed for the span's onClick to receive taps.
			if(!StringUtils.isEmpty(qrUrl)){    
					TextView tvUrl=new TextView(this);
					tvUrl.setOnLongClickListener(longClickListener);
					tvUrl.setLinkTextColor(ResourceUtils.getColor(AppResources.ColorRes2.address_result_link_text));
					ImageView dividerImg=new ImageView(this); 
					dividerImg.setBackgroundColor(divideColor);
					tvUrl.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
					tvUrl.setTextColor(ResourceUtils.getColor(AppResources.ColorRes2.address_result_item_text));
					tvUrl.setPadding(padding, padding, padding, padding);
					
					StringBuilder qrUrlString=maybeAppend(qrUrl, getResources().getString(AppResources.StringRes.qrcode_contact_url));
					SpannableString ss=new SpannableString(qrUrlString);
					
					URLSpan[] spans = ss.getSpans(0, ss.length(), URLSpan.class);
					for (URLSpan span: spans)
					{
						ss.removeSpan(span);
					}
					tvUrl.setMovementMethod(LinkMovementMethod.getInstance());
					// the url opens in the browser, then this page closes
					ss.setSpan(new URLSpan(qrUrl) {
				        @Override
				        public void onClick(View v) {
				        	QBContext.getInstance().getService(IFrameworkDelegate.class).doLoad(new UrlRequest(qrUrl));
				        	finish();
				        }
				    }, getResources().getString(AppResources.StringRes.qrcode_contact_url).length(), qrUrlString.toString().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE );
					
					tvUrl.setText(ss);
					LayoutParams params_width_wrap = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
					LayoutParams params_width_match = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,1);
						
					addressResultContent.addView(tvUrl,params_width_wrap);
					addressResultContent.addView(dividerImg,params_width_match);
						
			}
			// The birthday is shown only if parseDate succeeds; otherwise neither the row nor its
			// divider is added.
			if(!StringUtils.isEmpty(qrBirthday)){
					TextView tvBirthday=new TextView(this);
					tvBirthday.setOnLongClickListener(longClickListener);
					ImageView dividerImg=new ImageView(this); 
					dividerImg.setBackgroundColor(divideColor);
					tvBirthday.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
					tvBirthday.setTextColor(ResourceUtils.getColor(AppResources.ColorRes2.address_result_item_text));
					tvBirthday.setPadding(padding, padding, padding, padding);
					
					Date datetime = parseDate(qrBirthday);
					if(datetime!=null)
					{
						// Reformats the parsed date with the device's default date style and
						// locale.
						String date=DateFormat.getDateInstance().format(datetime.getTime());
						StringBuilder qrBirthdayString=maybeAppend(date, getResources().getString(AppResources.StringRes.qrcode_contact_birthday));
						tvBirthday.setText(qrBirthdayString.toString());
					}
					
					LayoutParams params_width_wrap = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
					LayoutParams params_width_match = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,1);
						
					if(datetime!=null)
					{
						addressResultContent.addView(tvBirthday,params_width_wrap);
						addressResultContent.addView(dividerImg,params_width_match);
					}
						
			}
			// Notes are the last section, so no divider follows them.
			if(!StringUtils.isEmpty(qrNotes)){
					TextView tvNote=new TextView(this);
					tvNote.setOnLongClickListener(longClickListener);
					ImageView dividerImg=new ImageView(this); 
					dividerImg.setBackgroundColor(divideColor);
					tvNote.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
					tvNote.setTextColor(ResourceUtils.getColor(AppResources.ColorRes2.address_result_item_text));
					tvNote.setPadding(padding, padding, padding, padding);
					
					StringBuilder qrNoteString=maybeAppend(qrNotes, getResources().getString(AppResources.StringRes.qrcode_contact_notes));
					tvNote.setText(qrNoteString.toString());
					LayoutParams params_width_wrap = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
					
					addressResultContent.addView(tvNote,params_width_wrap);
					
			}
			// drop a trailing divider
			if((addressResultContent.getChildAt(addressResultContent.getChildCount() -1)) instanceof ImageView)
			{
				addressResultContent.removeViewAt(addressResultContent.getChildCount() -1);
			}
	}
	
	/**
	 * Steps run in order: listener registration, handler setup, window flags, layout inflation,
	 * reading extras and dimensions, and initView last, since it depends on all of the earlier
	 * steps.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState); 
		 
		  // Lets onApplicationState close this page when the application reaches its finish state.
		  FunctionWindowManager.getInstance().registerListener(this);
		 
		 if(actionHandler == null)
		 {
			 actionHandler = new AddressResultActivityImpl();
		 }
		 
		 if(actionHandler != null)
		 {
			 // The handler gets this activity so its popup and contact actions have a context.
			 actionHandler.setActivity(this);
		 }
		
		// Keeps the screen on while the result is shown.
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		WindowUtils.getInstance();
		// When the status bar is reported hidden, this page also goes full screen so the two
		// match.
		if (WindowUtils.isStatusBarVisible((Window) null))
		 {

		 }
		 else
		 {
			 this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		 }
        AppConfig.setupActivity(this);
        
        setContentView(AppResources.LayoutRes.address_result_activity);
        
		Intent intent=getIntent();
		
		// Extras are read by these keys; an absent key gives null, and a value of another type
		// fails the cast with ClassCastException.
		qrName=(String[]) intent.getExtras().get("qrname");
		qrPronunciation=(String) intent.getExtras().get("qrpronunciation");
		qrTitle=(String) intent.getExtras().get("qrtitle");
		qrOrg=(String) intent.getExtras().get("qrorg");
		qrAddress1=(String) intent.getExtras().get("qraddress1");
		qrPhoneNumbers=(String[]) intent.getExtras().get("qrphonenumbers");
		qrPhoneEmails=(String[]) intent.getExtras().get("qremails");
		qrUrl=(String) intent.getExtras().get("qrurl");
		qrBirthday=(String) intent.getExtras().get("qrbirthday");
		qrNotes=(String) intent.getExtras().get("qrnotes");
		// Phone types, email types, instant messaging and the address type are not shown, but are
		// passed on to addContact.
		qrPhoneTypes = (String[]) intent.getExtras().get("qrphonetypes");
		qrEmailTypes = (String[]) intent.getExtras().get("qrpemailtypes");
		qrInstantmess = (String) intent.getExtras().get("qrinstantmess");
		qrAddress1Types = (String) intent.getExtras().get("qraddress1type");
		
		// Pixel sizes are used with COMPLEX_UNIT_PX, so the text size is not scaled again.
		textSize = getResources().getDimensionPixelSize(AppResources.DimenRes.address_result_text_size);	
		padding = getResources().getDimensionPixelSize(AppResources.DimenRes.address_result_padding);
		isNightMode = SettingConfig.getInstance().isNightMode();
		
		initView();
	}


	/**
	 * Back mirrors the back button. Menu on its first press, search, and media pause when
	 * AppConfig.interceptMediaKeys is set are consumed with no action; every other key goes to the
	 * superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    boolean bRet=false;
	    if( keyCode == KeyEvent.KEYCODE_BACK )
	    {
	    	setResult(Activity.RESULT_CANCELED); 
	        finish();
			// Called straight after finish so that the close animation replaces the default
			// transition.
			overridePendingTransition(AppResources.AnimRes.result_close_enter, AppResources.AnimRes.result_close_exit);
			// Records that the result page was closed, in the session that is shared with the
			// scanner.
			QrcodeSession.getInstance().setResultClosed(true);
			bRet = true;
	    }
	    else if(keyCode == KeyEvent.KEYCODE_MENU && event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount()==0)
	    {
			bRet = true;
	    }
	    else if(keyCode == KeyEvent.KEYCODE_SEARCH)
	    {
			bRet = true;
		}
		else if (keyCode == KeyEvent.KEYCODE_MEDIA_PAUSE && AppConfig.interceptMediaKeys) {
			bRet = true;
		}
	    else
	    {
	    	bRet = super.onKeyDown(keyCode, event);
	    }
	   
	    return  bRet;
	}


	/**
	 * Only the back button and the add-contact button are registered with this listener; the email
	 * row has its own listener.
	 */
	@Override
	public void onClick(View v) {
		int viewId=v.getId();
		if(AppResources.IdRes.address_result_back==viewId)
		{
			setResult(Activity.RESULT_CANCELED); 
	        finish();
			overridePendingTransition(AppResources.AnimRes.result_close_enter, AppResources.AnimRes.result_close_exit);
			QrcodeSession.getInstance().setResultClosed(true);
		}
		else if(AppResources.IdRes.address_result_add_contact==viewId)
		{
			if(actionHandler!=null)
			{
				// Passes every field, including the ones not displayed, so the handler can build
				// the full contact.
				actionHandler.addContact(qrName, qrPronunciation, qrPhoneNumbers, qrPhoneTypes, qrPhoneEmails, qrEmailTypes, qrNotes, qrInstantmess, qrAddress1, qrAddress1Types, qrOrg, qrTitle, qrUrl, qrBirthday);
			}
		}
	}


	@Override
	public void onApplicationState(FunctionWindowManager.ApplicationState state) {
		// Any other application state is ignored.
		if (state == FunctionWindowManager.ApplicationState.finish)
	    {
	        finish();
	    }
	}
}
