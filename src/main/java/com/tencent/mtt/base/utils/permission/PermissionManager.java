/*
 * Runs Android runtime permission requests for one activity. Callers queue a PermissionBundle with
 * requestPermission or requestPermissionWithTip, and later calls to processPendingRequest take the
 * most recently queued request through an explanation dialog, the system permission prompt and, on
 * denial, a dialog that points to the app's settings page. Each request lives in a
 * PermissionRequest keyed by its request code in requests, while requestCodeQueue keeps their
 * order. The activity hands system results back through onRequestPermissionsResult because the
 * constructor registers this object as its callback. Outcomes reach the caller through the
 * bundle's Callback, and a flag keeps a grant from being reported twice in one round. Below API 23
 * requestPermissionWithTip checks permissions with a legacy checker instead and shows a settings
 * dialog at once.
 */
package com.tencent.mtt.base.utils.permission;

import com.quadevo.facechanger.AppResources.CommonStringRes;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.tencent.common.utils.permission.PermissionBundle;
import com.tencent.common.utils.permission.PermissionItem;
import com.tencent.common.utils.permission.PermissionResultCallback;
import com.tencent.mtt.QbActivityBase;
import com.tencent.mtt.base.dialog.QBDialog;
import com.tencent.mtt.base.dialog.QBDialogBuilder;
import com.tencent.mtt.base.functionwindow.FunctionWindowManager;
import com.tencent.mtt.base.resource.ResourceUtils;
import com.tencent.mtt.base.stat.StatManager;
import com.tencent.mtt.base.utils.permission.settings.PermissionSettingsIntents;
import com.tencent.mtt.uifw2.base.ui.widget.QBImageTextView;
import com.tencent.mtt.uifw2.base.ui.widget.QBLinearLayout;
import com.tencent.mtt.uifw2.base.ui.widget.QBTextView;
import com.quadevo.facechanger.AppResources;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Acts as the activity's permission-result callback as well as the request queue, so one instance
 * should serve one activity.
 */
public class PermissionManager implements PermissionResultCallback {
	
	/**
	 * Callbacks of this type are also told when the user is sent to the settings page; both
	 * settings dialogs test for it with instanceof.
	 */
	public interface PermissionSettingListener extends PermissionBundle.Callback {
		void onLaunchPermissionSetting();
	}
	
	/**
	 * Mutable state of one queued request, shared between the dialogs, the system result handler
	 * and processRequest.
	 */
	static class PermissionRequest {
		/**
		 * NONE becomes REQUESTING in showRequestDialog; REQUESTING becomes FINISH when a result is
		 * handled, or NONE again when the explanation dialog is cancelled.
		 */
		enum State {
			STATE_NONE,
			STATE_REQUESTING,
			STATE_REQUEST_FINISH,
		}
		public PermissionRequest(PermissionBundle request,PermissionBundle.Callback callback) {
			this.request = request;
			this.callback = callback;
		}
		
		State state = State.STATE_NONE;
		PermissionBundle request;
		PermissionBundle.Callback  callback;
		/**
		 * Decides the argument passed to onPermissionRequestGranted: notifyGranted passes its
		 * negation and then sets it. onRequestPermissionsResult sets it to whether every result
		 * was a grant.
		 */
		boolean resultNotified;
		/**
		 * Set when processRequest runs while the system prompt is still open, so
		 * onRequestPermissionsResult re-checks the request once the prompt returns.
		 */
		boolean pendingRetry;
		/**
		 * Set by the cancel button of either settings dialog; afterwards processRequest no longer
		 * re-enters the denial path for this request.
		 */
		boolean revokeCancelled;
		/**
		 * Guards notifyGranted so the callback fires at most once until handleRequestResult clears
		 * it after a denial.
		 */
		boolean callbackSent;
		/**
		 * Built only when a tip text was given; its presence switches onRequestPermissionsResult
		 * and showPermissionDialog to the rationale path.
		 */
		Dialog rationaleDialog;
	}
	
	/**
	 * Only the constructor sets this to true; processRequest does nothing while it is false.
	 */
	private boolean enabled = false;
	

	private Activity activity;
	
	public PermissionManager(QbActivityBase activity) {
		enabled = true;
		this.activity = activity;
		// Without this registration the activity would not route system permission results to
		// onRequestPermissionsResult.
		activity.setRequestPermissionsResultCallback(this);
	}
	
	/**
	 * Keyed by request code, so a new request with the same code replaces the older one (see
	 * addRequest).
	 */
	SparseArray<PermissionRequest> requests = new SparseArray<PermissionRequest>();
	/**
	 * Holds request codes in the order they were added; only the last one is processed by
	 * processPendingRequest.
	 */
	private LinkedList<Integer> requestCodeQueue = new LinkedList<Integer>();
	
    /**
     * Evaluated once when the class is loaded and read by every public entry point.
     */
    public static final boolean runtimeSupported = isSdkSupported();
    
    /**
     * Chooses the next step from the request's state. The all-granted test comes first, so a
     * request whose permissions are already held is reported as granted whatever its state.
     */
    @TargetApi(23)
    private void processRequest(PermissionRequest req) {
       
       if(!enabled)
    	   return;
       if(null == req)
    	   return;
       
       if(hasAllPermissions(req.request)) {
              notifyGranted(req);
       }else if(req.state == PermissionRequest.State.STATE_NONE) {
            showRequestDialog(req);
       }else if(req.state ==  PermissionRequest.State.STATE_REQUEST_FINISH && !req.revokeCancelled ) { 
            requestMissingPermissions(req);
       }else if(req.state ==  PermissionRequest.State.STATE_REQUESTING) { 
            // A system prompt is in flight; the retry happens when its result arrives.
            req.pendingRetry = true;
       }
    }
    
    /**
     * Holds the request code rather than the request, so each click looks up whatever request is
     * stored under that code at that moment.
     */
    class DialogListener implements DialogInterface.OnShowListener, View.OnClickListener
    {
        private int requestCode;
    	DialogListener(int requestCode)
    	{
    		this.requestCode = requestCode;
    	}
        @Override
        public void onClick(View v) {
      	  PermissionRequest req = requests.get(requestCode);
      	  // The request may have been cancelled or replaced since the dialog was shown; then the
      	  // click does nothing.
      	  if(null == req)
      		  return; 
      	  switch(v.getId()){
        	case 100: // open the app's settings page
      		  openAppSettings();
      		  if(req.callback instanceof PermissionSettingListener)
      			  ((PermissionSettingListener)req.callback).onLaunchPermissionSetting();
      		  break;
        	case 101: // cancel
        		req.revokeCancelled = true;
        		if(req.callback != null)
        			req.callback.onPermissionRevokeCanceled();
        		break;
          }
			
		}
		@Override
		public void onShow(DialogInterface dialog) {
		}
    };

    
    /**
     * Shows the dialog that follows a denial. With a rationale dialog it shows that dialog or
     * reports a grant and drops the request. Otherwise it shows a plain message, or an icon row
     * for each missing group when location, storage or microphone is still missing.
     */
    private void showPermissionDialog(final PermissionRequest req,String mainTip)
    {
    	DialogListener listener = new DialogListener(req.request.getRequestCode());
    	
    	boolean bLocationGranted = true;
    	boolean bStorageGranted = true;
    	boolean bMicGranted = true;

    	// Each group is checked only when the request code shares a bit with its mask; e.g. code 2
    	// has 2 & 0x30a = 2, so location is checked, while code 4 only matches the mask 4, so only
    	// storage is checked.
    	if((req.request.getRequestCode() & 0x30a) != 0) {
    		bLocationGranted = hasAllPermissions(PermissionUtils.createRequest(2));
    	}
    	if((req.request.getRequestCode() & 4) != 0) {
    		bStorageGranted = hasAllPermissions(PermissionUtils.createRequest(4));
    	}
    	if((req.request.getRequestCode() & 0x4401) != 0) {
    		bMicGranted = hasAllPermissions(PermissionUtils.createRequest(1));
    	}
    	if((req.request.getRequestCode() & 0x30) != 0) {
    		hasAllPermissions(PermissionUtils.createRequest(16));
    	}
    	if((req.request.getRequestCode() & 0x400) != 0) {
    		hasAllPermissions(PermissionUtils.createRequest(1024));
    	}

    	// The rationale path tests only the first permission of the bundle.
    	if(req.rationaleDialog != null) {
        	// The platform returns false here, for example, after the user has chosen not to be
        	// asked again; only then is the rationale dialog shown.
        	if(!activity.shouldShowRequestPermissionRationale(req.request.getPermissions().get(0).permission))
        	{
        		req.rationaleDialog.setCancelable(false);
        		req.rationaleDialog.setOnShowListener(listener);
        		req.rationaleDialog.show();
        		if((req.request.getRequestCode() & 2) != 0 ) {
        			StatManager.getInstance().recordEvent("CAHP08_1");
        		}
        	}else {
        		 notifyGranted(req);
        	}
	         
			// The request is removed in both branches, so processPendingRequest will not return to
			// it.
			cancelRequest(req.request);
	    } else if(bLocationGranted && bStorageGranted && bMicGranted)
	    {
	    	QBDialogBuilder builder = new QBDialogBuilder();

	    	builder.setMessage(mainTip)
	    	.setPositiveButton(AppResources.StringRes.permission_go_setting)
	    	.setNegativeButton(AppResources.StringRes.permission_cancel)
	    	.setOnButtonClickListener(listener);

	    	QBDialog dlg = builder.create();
	    	dlg.setCancelable(false);
	        dlg.setOnShowListener(listener);
	    	dlg.show();
	    }else {
			QBDialogBuilder builder = new QBDialogBuilder();
			
			builder.setPositiveButton(AppResources.StringRes.permission_go_setting)
			.setNegativeButton(AppResources.StringRes.permission_cancel)
			.setOnButtonClickListener(listener);
			
			QBDialog dlg = builder.createCustomDialog();
			dlg.setCustomContentMode(true);
			dlg.setTitleVisible(false);
			QBLinearLayout root = new QBLinearLayout(activity);
			root.setFocusable(true);
			root.setOrientation(LinearLayout.VERTICAL);			
			// -1 and -2 are the LayoutParams values for MATCH_PARENT and WRAP_CONTENT.
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1,-1);
			lp.gravity = Gravity.CENTER;
			root.setLayoutParams(lp);

			QBTextView tv = new QBTextView(activity);
			tv.setGravity(Gravity.CENTER);
			tv.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
			tv.setTextColorRes(AppResources.ColorRes2.permission_tip_text);
			tv.setTextSizePx(ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.dialog_tip_text_size));
			tv.setText(ResourceUtils.getString(AppResources.StringRes.permission_dialog_header));
			lp = new LinearLayout.LayoutParams(-2,-2);
			lp.setMargins(0, ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.dialog_content_margin), 0, ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.dialog_header_bottom_margin));
			lp.gravity = Gravity.CENTER_HORIZONTAL;
			tv.setLayoutParams(lp);
			root.addView(tv);
			
			// row holding one icon per permission group that is still missing
			QBLinearLayout layout = new QBLinearLayout(activity);
			layout.setOrientation(LinearLayout.HORIZONTAL);
			layout.setFocusable(true);
			
			lp = new LinearLayout.LayoutParams(-1,-1);
			lp.gravity = Gravity.CENTER;
			lp.leftMargin = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.dialog_row_side_margin);
			lp.rightMargin = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.dialog_row_side_margin);
			lp.bottomMargin = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.dialog_content_margin);
			layout.setLayoutParams(lp);
			root.addView(layout);
			
			int nIconWidth = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.permission_icon_size);
			// Each missing group adds a cell with weight 1, so two missing groups split the row
			// width in half.
			if(!bLocationGranted)
		    {
				QBImageTextView button = new  QBImageTextView(activity, 3, true);
				button.setDistanceBetweenImageAndText(ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.permission_icon_text_spacing));
				button.setGravity(Gravity.CENTER);
				button.setImageDrawable(ResourceUtils.getDrawable(AppResources.DrawableRes2.permission_icon_location));
				button.setText(ResourceUtils.getString(AppResources.StringRes.permission_group_location));
				button.setImageSize(nIconWidth, nIconWidth);
				button.setTextColorRes(AppResources.ColorRes2.permission_item_text);
				button.setTextSize(ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.permission_item_text_size));
				lp =new LinearLayout.LayoutParams(-2,-2);
				lp.weight = 1f;
				lp.gravity = Gravity.CENTER_VERTICAL;
				button.setLayoutParams(lp);
				button.textView.setEllipsizeEnabled(true);
				layout.addView(button);				
				
		    }
				
			if(!bStorageGranted)
		    {
				QBImageTextView button = new  QBImageTextView(activity, 3, true);
				button.setDistanceBetweenImageAndText(ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.permission_icon_text_spacing));
				button.setGravity(Gravity.CENTER);
				button.setImageDrawable(ResourceUtils.getDrawable(AppResources.DrawableRes2.permission_icon_storage));
				button.setText(ResourceUtils.getString(AppResources.StringRes.permission_group_storage));
				button.setImageSize(nIconWidth, nIconWidth);
				button.setTextColorRes(AppResources.ColorRes2.permission_item_text);
				button.setTextSize(ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.permission_item_text_size));
				lp =new LinearLayout.LayoutParams(-2,-2);
				lp.weight = 1f;
				lp.gravity = Gravity.CENTER_VERTICAL;
				button.setLayoutParams(lp);
				button.textView.setEllipsizeEnabled(true);
				layout.addView(button);		
		    }
		    
			if(!bMicGranted)
		    {
				QBImageTextView button = new  QBImageTextView(activity, 3, true);
				button.setDistanceBetweenImageAndText(ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.permission_icon_text_spacing));
				button.setGravity(Gravity.CENTER);
				button.setImageDrawable(ResourceUtils.getDrawable(AppResources.DrawableRes2.permission_icon_microphone));
				button.setText(ResourceUtils.getString(AppResources.StringRes.permission_group_microphone));
				button.setImageSize(nIconWidth, nIconWidth);
				button.setTextColorRes(AppResources.ColorRes2.permission_item_text);
				button.setTextSize(ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.permission_item_text_size));
				lp =new LinearLayout.LayoutParams(-2,-2);
				lp.weight = 1f;
				lp.gravity = Gravity.CENTER_VERTICAL;
				button.setLayoutParams( lp );
				button.textView.setEllipsizeEnabled(true);
				layout.addView(button);
		    }
			
						
			tv = new QBTextView(activity);
			tv.setGravity(Gravity.CENTER);
			tv.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
			tv.setTextColorRes(AppResources.ColorRes2.permission_tip_text);
			tv.setTextSizePx(ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.dialog_tip_text_size));
			tv.setText(ResourceUtils.getString(AppResources.StringRes.permission_dialog_footer));
			lp = new LinearLayout.LayoutParams(-2,-2);
			lp.setMargins(0, 0, 0, ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.dialog_content_margin));
			lp.gravity = Gravity.CENTER_HORIZONTAL;
			tv.setLayoutParams(lp);
			root.addView(tv);
			
			dlg.setCustomContent(root);
			dlg.setOnShowListener(listener);
			dlg.show();
		}
    }
  
    /**
     * Builds, without showing, the non-cancelable rationale dialog that addRequest stores on the
     * request. Unlike DialogListener it captures the request itself, so clicks act on that request
     * even if the code has been reused.
     */
    private Dialog buildSettingsDialog(final PermissionRequest req,String text)
    {
		QBDialogBuilder builder = new QBDialogBuilder();
		
		builder.setMessage(text)
    		.setPositiveButton(AppResources.StringRes.permission_go_setting)
    		.setNegativeButton(AppResources.StringRes.permission_cancel)
    		.setOnButtonClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
		    		switch(v.getId())
		    		{
		    			// Button id 100 opens the settings page, 101 marks the request as
		    			// cancelled, as in DialogListener.
		    			case 100: 
		    			    openAppSettings();
		    			    if((req.request.getRequestCode() & 2) != 0 ) {
		    			    	StatManager.getInstance().recordEvent("CAHP09_1");
		    			    }
		    			    if(req.callback instanceof PermissionSettingListener)
		    			    	((PermissionSettingListener)req.callback).onLaunchPermissionSetting();
		    			    break;
		    			case 101:
		    				req.revokeCancelled = true;
			        	    if(req.callback != null)
			        	    	req.callback.onPermissionRevokeCanceled();
		    			    break;
		    		}
				}
			});
		
		QBDialog dlg = builder.create();
		dlg.setCancelable(false);
    	return dlg;
    }
	
	 /**
	  * Works out which requested permissions were denied from parallel permission and result
	  * arrays. It then either reports a grant or shows the denial dialog.
	  */
	 @TargetApi(23)
	 private void handleRequestResult(int requestCode, String[] permissions, int[] grantResults) {
		 PermissionRequest req = requests.get(requestCode);
		 if(req == null)
			 return;
		 // Results are walked by index, so permissions and grantResults are expected to have the
		 // same length.
		 int resultCount = permissions.length;
		 
		 List<PermissionItem> requestedPermissions = req.request.getPermissions();
		 List<PermissionItem> deniedPerms = new ArrayList<PermissionItem>();
		 
	    StringBuilder deniedText = new StringBuilder();
	    StringBuilder deniedTipText = new StringBuilder();
		
	    
		 boolean bDenyFound = false;
		 String itemSplit = activity.getString(AppResources.StringRes.request_permission_item_split);
	     for(int i=0;i < resultCount;i++) {
	         for(PermissionItem perm : requestedPermissions) {
	             // Only results that match a requested item count, and the inner loop stops at the
	             // first match. For [CAMERA granted, RECORD_AUDIO denied] only the audio item is
	             // collected.
	             if(permissions[i].equals(perm.permission)) {
	                 if(grantResults[i] != PackageManager.PERMISSION_GRANTED) {
	                	 deniedPerms.add(perm);
	                	 // The separator goes before every entry except the first, so one denied
	                	 // item gives text with no separator.
	                	 if(bDenyFound)
	                	 {
	                		 deniedText.append(itemSplit);
	                		 deniedTipText.append(itemSplit); 
	                	 }
	                	 // The two texts are built from the item's name and description resources
	                	 // and are later filled into the same tip format.
	                	 deniedText.append(activity.getString(AppResources.StringRes.request_permission_item_format, activity.getString(perm.nameRes)));
	                	 deniedTipText.append(activity.getString(AppResources.StringRes.request_permission_item_format, activity.getString(perm.descriptionRes)));
	                	 if(!bDenyFound)
	                		 bDenyFound = true;
	                 }
	                 break;
	             }
	         }
	    }
	     
	    // FINISH is set before any dialog, so a later processRequest takes the
	    // requestMissingPermissions path.
	    req.state = PermissionRequest.State.STATE_REQUEST_FINISH;
	    
	    if(deniedPerms.isEmpty()) {
	    	notifyGranted(req);
	    }
	    else {
	        showPermissionDialog(req,activity.getString(AppResources.StringRes.request_permission_first_tip, deniedTipText.toString(),deniedText.toString()));
	        // Cleared so that a grant after the user returns from settings is reported again.
	        req.callbackSent = false;
	    }
	}
	
	 /**
	  * Stores a request without showing anything; processing waits for processPendingRequest.
	  */
	 @TargetApi(23)
	private synchronized void addRequest(PermissionBundle request, PermissionBundle.Callback callback, String rationaleTip)
	{
		if(request == null)
			return;
		int nReqId = request.getRequestCode();
		// Removing before addLast moves a repeated code to the end of the queue instead of keeping
		// two entries.
		requestCodeQueue.remove(Integer.valueOf(nReqId));
		requestCodeQueue.addLast(nReqId);
		requests.remove(nReqId);
		PermissionRequest req = new PermissionRequest(request,callback); 
		if(!TextUtils.isEmpty(rationaleTip))
			req.rationaleDialog = buildSettingsDialog(req, rationaleTip);
		requests.put(nReqId, req);
	}
	
	/**
	 * The callback gets true only when resultNotified is false. For example, showRequestDialog
	 * finding every permission already held passes true, while a grant right after a fully granted
	 * system result passes false.
	 */
	private void notifyGranted(PermissionRequest req)
	{
		if(req.callback != null && !req.callbackSent)
		{
			req.callbackSent = true;
			req.callback.onPermissionRequestGranted(!req.resultNotified);
			// Statistics are recorded only for request codes with bit 2 set, and the event depends
			// on the permission state at this moment.
			if((req.request.getRequestCode() & 2) != 0 ) {
				if(hasAllPermissions(req.request))
					StatManager.getInstance().recordEvent("CAHP05_1");
				else
					StatManager.getInstance().recordEvent("CAHP06_1");
			}
		}
		req.resultNotified = true;
	}
	 
     /**
      * Re-checks the bundle and sends the missing permissions to handleRequestResult as denied
      * results, so the settings dialog flow is reused without a system prompt. If nothing is
      * missing the arrays are empty and the grant is reported.
      */
     @TargetApi(23)
     private void requestMissingPermissions(PermissionRequest req) {
         req.pendingRetry = false;
         
         List<PermissionItem> requestedPermissions = req.request.getPermissions();
         List<String> deniedPerms = new ArrayList<String>();
         for(PermissionItem perm : requestedPermissions) {
             if(activity.checkSelfPermission(perm.permission) != PackageManager.PERMISSION_GRANTED) {
            	 deniedPerms.add(perm.permission);
             }
         }
         String[] permissionRequested = new String[deniedPerms.size()];
         int[] grantResults = new int[permissionRequested.length];
         for(int i=0;i<grantResults.length;i++) {
        	 permissionRequested[i] = deniedPerms.get(i);
        	 grantResults[i] = PackageManager.PERMISSION_DENIED;
         }
         
         handleRequestResult(req.request.getRequestCode(), permissionRequested, grantResults);
    }


	 /**
	  * API 23 (M) is the first level where permissions are granted at run time.
	  */
	 public static boolean isSdkSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }
	 
     /**
      * First step of a request: lists the permissions still missing and, if any, shows an
      * explanation dialog whose button launches the system prompt.
      */
     @TargetApi(23)
	private void showRequestDialog(PermissionRequest req) {
         // Resetting these flags starts a new round, so a later notifyGranted reports true again.
         req.resultNotified = false;
		 req.state = PermissionRequest.State.STATE_REQUESTING;
		 req.pendingRetry = false;
         
         List<PermissionItem> requestedPermissions = req.request.getPermissions();
         List<String> deniedPerms = new ArrayList<String>();
         StringBuilder deniedText = new StringBuilder();
         boolean bDenyFound = false;
         String itemSplit = activity.getString(AppResources.StringRes.request_permission_item_split);
         for(PermissionItem perm : requestedPermissions) {
             if(activity.checkSelfPermission(perm.permission) != PackageManager.PERMISSION_GRANTED) {
            	 deniedPerms.add(perm.permission);
            	 if(bDenyFound)
            		 deniedText.append(itemSplit);
            	 deniedText.append(activity.getString(AppResources.StringRes.request_permission_item_format, activity.getString(perm.descriptionRes)));
            	 if(!bDenyFound)
            		 bDenyFound = true;
             }
         }
         if(deniedPerms.isEmpty()) {
        	 notifyGranted(req);
         }
         else {
        	
        	 QBDialogBuilder builder = new QBDialogBuilder();
 	        // With more than one missing permission a generic title is used and the joined
 	        // descriptions go into one message.
 	        if(deniedPerms.size() > 1) {
	     		builder.setTitle("权限申请");
	         	builder.setMessage(activity.getString(AppResources.StringRes.request_permission_multi_tip, deniedText.toString()));
 	        }
 	       else
 	        {
 	        		// A single missing permission gets its own title and message; a permission not
 	        		// among those listed leaves both unset.
 	        		String perm = deniedPerms.get(0);
 	        		String appName = ResourceUtils.getString(CommonStringRes.app_name);
 	        		
 	        		if(perm.equals("android.permission.READ_PHONE_STATE"))
 	        		{
 	        			builder.setTitle("允许读取手机状态");
 	        			builder.setMessage(appName + "将向您获取\"读取手机状态\"权限，获取后，免流量服务、人脸识别功能才能正常使用。");  
 	        		}
 	        		else if(perm.equals("android.permission.ACCESS_FINE_LOCATION") ||perm.equals("android.permission.ACCESS_COARSE_LOCATION"))
 	        		{
 	        			builder.setTitleImage(ResourceUtils.getDrawable(AppResources.DrawableRes2.permission_title_location),true).setTitle("允许定位"); 
 	        			builder.setMessage(appName + "将向您获取\"定位\"权限，获取后，能够享受更好的网页浏览、天气、本地资讯等服务。");
 	        		}
 	        		else if(perm.equals("android.permission.WRITE_EXTERNAL_STORAGE"))
 	        		{
 	        			builder.setTitleImage(ResourceUtils.getDrawable(AppResources.DrawableRes2.permission_title_storage),false).setTitle("允许写入SD卡");
 	        			builder.setMessage(appName + "将向您获取\"写入SD卡\"权限，获取后，" + appName + "才能正常使用。");
 	        		}
 	        		else if(perm.equals("android.permission.RECORD_AUDIO"))
 	        		{
 	        			builder.setTitle("允许使用麦克风");
 	        			builder.setMessage(appName + "将向您获取\"麦克风\"权限，获取后，语音助手、话题圈录音、拍视频等功能才能正常使用。");
 	        		}
 	        		else if(perm.equals("android.permission.CALL_PHONE"))
 	        		{
 	        			builder.setTitle("允许调用通话能力");
 	        			builder.setMessage(appName + "将向您获取\"调用通话能力\"权限，获取后，在语音助手和网页里才能快速发起通话。");
 	        		}
 	        		else if(perm.equals("android.permission.CAMERA"))
 	        		{
 	        			builder.setTitle("允许使用摄像头");
 	        			builder.setMessage(appName + "将向您获取\"摄像头\"权限，获取后，扫一扫、拍视频等功能才能正常使用。");
 	     
 	        		}
 	         }
 	        // Adds the button that starts the system request.
 	        builder.addButton(ResourceUtils.getString(AppResources.StringRes.request_permission_first_tip_request),1);
 	        
 	       
       	     final QBDialog dialog = builder.create();
       	     // Backed out of: the request is shown afresh on the next processPendingRequest.
       	     dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface d) {
					req.state = PermissionRequest.State.STATE_NONE;
				}
			});

       	     // Button id 100 starts the system prompt with the request's own code, so the result
       	     // comes back to onRequestPermissionsResult under the same key.
       	     dialog.setOnButtonClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					switch(v.getId())
		    		{
		    			case 100: 
		    				// Only the permissions found missing when the dialog was built are
		    				// requested.
		    				String[] permissionRequested = new String[deniedPerms.size()];
		    			    activity.requestPermissions(deniedPerms.toArray(permissionRequested), req.request.getRequestCode());
		    			     if((req.request.getRequestCode() & 2) != 0 ) {
		 	  	    			StatManager.getInstance().recordEvent("CAHP04_1");     
		    			     }
		    			     dialog.dismiss();
		    			     break;
		    		}
				}
			});
        	dialog.show();
        }
    }
	
	 /**
	  * Only the most recently queued request is processed; earlier ones wait until the later ones
	  * are cancelled. Hosts have to call this themselves, since queuing alone shows nothing.
	  */
	 @TargetApi(23)
    public void processPendingRequest() {
    	if(!runtimeSupported)
    		return;
    	if(!requestCodeQueue.isEmpty())
    	{
    		PermissionRequest req = requests.get(requestCodeQueue.peekLast().intValue());
    		if(req != null)
    			processRequest(req);
    	}
    }
    
    /**
     * Receives the system prompt's outcome for a queued request code; results for unknown codes
     * are ignored.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
    	PermissionRequest req = requests.get(requestCode);
    	if(req != null)
    	{
    		boolean bGranted = true;
    		for(int i=0,count=grantResults.length;i<count;i++)
    		{
    			// A single denied entry is enough to treat the whole result as not granted.
    			if(grantResults[i] == PackageManager.PERMISSION_DENIED){
    				bGranted = false;
    				break;    			}	
    		}
    		req.state = PermissionRequest.State.STATE_REQUEST_FINISH;
    		req.resultNotified = bGranted;
    		// When processRequest asked for a retry while the prompt was open, and this request is
    		// still the newest, the missing permissions are re-checked at once.
    		if(requestCodeQueue.peekLast().intValue() == requestCode && req.pendingRetry)
    		{
    			requestMissingPermissions(req);
    			return;
    		}
    		// Only requests with a rationale dialog are finished here. Others stay in FINISH until
    		// the next processPendingRequest, which reports a grant or shows the settings dialog.
    		if(req.rationaleDialog != null)
    		{
    			if(!bGranted)
    			{
    				handleRequestResult(requestCode, permissions, grantResults);
    				return;
    			}
    			notifyGranted(req);
    			// A fully granted rationale request is dropped from the queue right after the
    			// callback.
    			cancelRequest(req.request);
    		}
    	}   
    }
    
    /**
     * Removes the request from both the queue and the map, so dialogs still open for that code no
     * longer act on it; ignored below API 23 or for null.
     */
    public synchronized void cancelRequest(PermissionBundle request)
    {
    	if(!runtimeSupported)
    		return;
    	if(request == null)
    		return;

		int nReqId = request.getRequestCode();
		requestCodeQueue.remove(Integer.valueOf(nReqId));
		requests.remove(nReqId);
    }
	    
	/**
	 * Same as requestPermissionWithTip with no tip, so no rationale dialog is built.
	 */
	public synchronized void requestPermission(PermissionBundle request,final PermissionBundle.Callback callback){
		requestPermissionWithTip(request, callback,null);
	}
		
	
	/**
	 * On API 23 and above this only queues the request. Below it the result is reported at once
	 * through the callback, after an optional settings dialog.
	 */
	public synchronized void requestPermissionWithTip(PermissionBundle request,final PermissionBundle.Callback callback,String content){
		
		if(runtimeSupported )
    	{
    		addRequest(request, callback,content);
    	}else if(callback != null){
    		// With the legacy check disabled, the request is reported as granted without any
    		// check.
    		if(!PermissionUtils.isLegacyCheckEnabled()){
    			callback.onPermissionRequestGranted(false);
    			return;
    		}
    		
    		// The settings intent is started from the current activity, while strings still come
    		// from the activity passed to the constructor.
    		final Activity act = FunctionWindowManager.getInstance().getCurrentActivity();

    		if(act == null){
    			callback.onPermissionRequestGranted(false);
    			return;
    		}
    		
    		boolean result = true;
    		StringBuilder deniedText = new StringBuilder();
    		StringBuilder deniedTipText = new StringBuilder();
            boolean bDenyFound = false;
            String itemSplit = activity.getString(AppResources.StringRes.request_permission_item_split);
            
    		List<PermissionItem> permissionList = request.getPermissions();
    		for(PermissionItem permission : permissionList){
    			// Each permission the legacy checker reports as missing adds a name and a
    			// description to the two texts, joined as in handleRequestResult.
    			if(!LegacyPermissionChecker.isGranted(act,permission.permission)){
    				if(bDenyFound){
    					deniedText.append(itemSplit);
    					deniedTipText.append(itemSplit); 
    				}
    				deniedText.append(activity.getString(AppResources.StringRes.request_permission_item_format, activity.getString(permission.nameRes)));
    				deniedTipText.append(activity.getString(AppResources.StringRes.request_permission_item_format, activity.getString(permission.descriptionRes)));
    				if(!bDenyFound)
    					bDenyFound = true;
    				result = false;
    			}
    		}
    		// Nothing missing means the callback fires with no dialog.
    		if(result)
    		{
    			callback.onPermissionRequestGranted(false);
    			return;
    		}
    		
			String tips = activity.getString(AppResources.StringRes.request_permission_first_tip, deniedTipText.toString(),deniedText.toString());
			
        	QBDialogBuilder builder = new QBDialogBuilder();
        	
        	builder.setMessage(tips)
    		.setPositiveButton(AppResources.StringRes.permission_go_setting)
    		.setNegativeButton(AppResources.StringRes.permission_cancel);
        	
        	// Button id 100 opens the intent built by PermissionSettingsIntents; 101 only closes
        	// the dialog.
        	final QBDialog dialog = builder.create();
        	dialog.setOnButtonClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					switch(v.getId())
		    		{
		    			case 100: 
					        Intent intent = PermissionSettingsIntents.create(act);
					        act.startActivity(intent);
		    			    dialog.dismiss();
		    			    break;
		    			case 101:
		    			     dialog.dismiss();
		    			    break;
		    		}
				}
			});
        	
        	dialog.setCancelable(false);
        	dialog.show();
			StatManager.getInstance().recordEvent("ZAY_PERMISSION");
			// The callback fires right after the dialog is shown, without waiting for the user's
			// choice.
			callback.onPermissionRequestGranted(false);
    	}
		
	}
	
	/**
	 * Opens the system details page for this package; any exception from startActivity is
	 * swallowed, so a missing settings screen does nothing.
	 */
	void openAppSettings()
	{
	    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
	    intent.addCategory(Intent.CATEGORY_DEFAULT);
	    intent.setData(Uri.parse("package:"+activity.getPackageName()));
	    
	    try {
			activity.startActivity(intent);
		} catch (Exception e) {}
	}
      
	 /**
	  * Returns true below API 23, for a null bundle or for an empty permission list. Otherwise it
	  * stops at the first permission not held.
	  */
	 @TargetApi(23)
	 public boolean hasAllPermissions(PermissionBundle request) {
		 if(!runtimeSupported || request == null)
			 return true;
	     boolean result = true;
	     List<PermissionItem> permissionList = request.getPermissions();
	     for(PermissionItem permission : permissionList) {
	         result &= activity.checkSelfPermission(permission.permission) == PackageManager.PERMISSION_GRANTED;
	         if(!result)
	                 break;
	     }
	     return result;
	 }
	 

}
