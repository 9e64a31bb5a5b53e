/*
 * Runs the home screen: a circular menu of six entries that open other screens, a text or analog
 * clock in its centre, and rotating banner and full-screen ads. onCreate does several things in
 * turn: it binds the views, registers a minute-tick receiver for the clock, starts device
 * tracking, fetches the ad feed with Volley when online, and resolves IP and country before GCM
 * registration. The parsed feed fills the static URL arrays. LoadBitmapImageADS then hands bitmaps
 * back through the LoadADs callbacks, which start 10-second timers; each timer swaps an image and
 * stores the shown index in SharePrefs for the click handlers. A rate dialog, paced by counters in
 * SharePrefs, can lead to a feedback form that is posted to the backend.
 */
package com.norsadex.reminder.app;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.LayerDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AnalogClock;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norsadex.reminder.app.ads.FooterModel;
import com.norsadex.reminder.app.ads.HeaderModel;
import com.norsadex.reminder.app.ads.LoadBitmapImageADS;
import com.norsadex.reminder.app.ads.fullscreenModel;
import com.norsadex.reminder.app.common.Constants;
import com.norsadex.reminder.app.imageloader.AppController;
import com.norsadex.reminder.app.imageloader.ImageLoader;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.gcm.GCMRegistrar;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.mobileapptracker.MobileAppTracker;
import com.zhy.view.CircleMenuLayout;

import java.io.BufferedReader;
import java.util.Calendar;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

public class CircleActivity extends Activity implements LoadBitmapImageADS.LoadADs {

	private CircleMenuLayout mCircleMenuLayout;
	SharePrefs sharePrefs;
	private String[] appiconUrl;
	public static final String SENDER_ID = "YOUR_GCM_SENDER_ID";
	/**
	 * Latest ad bitmaps delivered through the LoadADs callbacks. They stay null until delivered,
	 * and onResume replays only an ad whose bitmap is non-null.
	 */
	Bitmap headerBitmap, footerBitmap, fullscreenBitmap;
	HeaderModel headermodel;
	fullscreenModel fullscreenmodel;
	FooterModel footermodel;
	public int arraylengthheader, arraylengthfullscreen, arraylengthfooter;
	public static int arraylengthads;
	/**
	 * Static, so they outlive this instance. Only getJSONObjectAds writes them, and they stay null
	 * until the first feed response arrives. Each click-URL array is indexed by the position the
	 * matching timer last saved in SharePrefs, so its order must match the image-URL array of the
	 * same section.
	 */
	public static String[] appArrayimageheadername, appArrayimageheaderclickurl, appArrayimageheaderimageurl,
			appArrayimagefullscreenname, appArrayimagefullscreenimageurl, appArrayimagefullscreenclickurl,
			appArrayimagefootername, appArrayimagefooterclickurl, appArrayimagefooterimageurl;
	
	RelativeLayout top_ads,bottom_ads ,top_ads_by_google,bottom_ads_by_google,view1,view2;
	TextView txt_name_header,txt_name_footer;
	ImageView btn_top_back_ads,btm_ads_img,top_ads_img,btn_bottom_back_ads,BANNER_ADS_TOP,BANNER_ADS_BOTTOM,ads_icon_ll,btn_cancel;
	RelativeLayout full_ads_ll;
	LinearLayout circle_ll;
	String Final_Url_ads = "http://app-backend.example/alarmadd/api/feed.php";
	NetworkInfo nf;
	ConnectivityManager cn;
	/**
	 * counter counts onResume calls to pace the full-screen ad. remindCounter mirrors the launch
	 * count kept in SharePrefs after the user picks Remind in the rate dialog.
	 */
	int counter=0,remindCounter=0;
	
	//Report
	Dialog rateDialog,reportDialog;
	EditText edt_name,edt_email,edt_description;
	/**
	 * Copies of the last feedback submission, set by postReportToServer.
	 */
	String devid,dv_id,nm,em,desp,rtpt;
	
	
	
	private MobileAppTracker mobileAppTracker;
	public ImageLoader imageLoader;
	/**
	 * Flipped by each centre tap of the circle menu; false means the next tap shows the analog
	 * clock.
	 */
	boolean isPressed = false;
	Context context;
	
	Typeface fnt;
	AnalogClock img_analog;	
	TextView txt_time;
	Animation animBounce;
	
	/**
	 * Parallel to mItemImgs: menu position pos takes the label and icon at the same index.
	 * itemClick dispatches on the label, so renaming a label here means changing its branch too.
	 */
	private String[] mItemTexts = new String[] { "SETALARM",
			"VIEW/EDIT", "HELP", "SETTING", "REMINDER", "TIME ZONE" };  
	private int[] mItemImgs = new int[] { R.drawable.ic_alarm_black,
			R.drawable.ic_edt_black, R.drawable.ic_help_black,R.drawable.ic_settings_black,R.drawable.reminder_icon__1428651325_33574,R.drawable.world_clockicon__1428651371_85265 };
	
	String deviceId;
	LinearLayout wigt_ll, wigt_ll1;
	
	/**
	 * Reads ANDROID_ID once and caches it in deviceId. Later calls return the cached value unless
	 * it is null or empty.
	 */
	public String getAndroidId(){  
		 
		 if (deviceId == null || deviceId.length() <= 0) {
			 
		    deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);  
		    
		 }
		    return deviceId;  
		 } 

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main03);
		
		// Read here so that reportAlert can send the ID with any feedback.
		devid = getAndroidId();
		// Views must be bound before anything below touches them, such as txt_time for the font
		// and the ad views in the listeners.
		initComponent();
		
		sharePrefs= new SharePrefs(this);
		cn =(ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
		// Connectivity is sampled once here. The feed request below is skipped entirely when
		// offline and is not retried on a later resume.
		nf = cn.getActiveNetworkInfo();
		
		headermodel = new HeaderModel();
		fullscreenmodel = new fullscreenModel();
		footermodel  = new FooterModel();
			
		
		imageLoader = new ImageLoader(this);
		
		// Kept for onBackPressed, which reads the mobile network type.
		mTelephonyManager = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
		
		// ACTION_TIME_TICK is broadcast once per minute and only to receivers registered in code,
		// so the clock text refreshes each minute. onDestroy unregisters it.
		IntentFilter mTime = new IntentFilter(Intent.ACTION_TIME_TICK);
		registerReceiver(mtimeInfoReceiver,mTime);

		
		
		// Starts tracking setup; the identifier lookups run on a separate thread.
		MAT();
		
		if (nf!= null && nf.isConnected())
		{
			getJSONObjectAds(Final_Url_ads);
		}
		
		// When both saved values are present, they are reused and GCM registration happens at
		// once. Otherwise AsyncgetCIP fetches them and registers when it finishes, so registration
		// always follows the country lookup.
		if(sharePrefs.getIP_Share_pref()!="" && sharePrefs.getCountry_Share_pref()!="")
		{
			Constants.IP_address = sharePrefs.getIP_Share_pref();
			Constants.COUNTRY_NAME = sharePrefs.getCountry_Share_pref();
			doGCMRegister(CircleActivity.this);
		} else {
			try{
				new AsyncgetCIP(CircleActivity.this).execute();
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		// Bold digital font for the text clock, which shows whenever the analog clock is hidden.
		fnt = Typeface.createFromAsset(getAssets(), "fonts/digital-7 (mono).ttf");
		txt_time.setTypeface(fnt, Typeface.BOLD);

		initListener();
		
		// Closes the full-screen ad layer (view2) and restores the main layout (view1).
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				view2.setVisibility(View.GONE);
				view1.setVisibility(View.VISIBLE);	
			}
		});
		
		
		// Tapping the bouncing indicator on the top banner swaps in the side panel. It fills the
		// panel with headermodel's name, which after parsing is the name of the last header entry
		// in the feed.
		top_ads_img.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				top_ads.setVisibility(View.GONE);
				top_ads_by_google.setVisibility(View.VISIBLE);				
				txt_name_header.setText(headermodel.getName());
			}
		});	
		
		
		btm_ads_img.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				bottom_ads.setVisibility(View.GONE);
				bottom_ads_by_google.setVisibility(View.VISIBLE);
				txt_name_footer.setText(footermodel.getName());
			}
		});
		
		
		// The panel's back arrow restores the banner.
		btn_top_back_ads.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				top_ads.setVisibility(View.VISIBLE);
				top_ads_by_google.setVisibility(View.GONE);	
			}
		});
		
		btn_bottom_back_ads.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				bottom_ads.setVisibility(View.VISIBLE);
				bottom_ads_by_google.setVisibility(View.GONE);
				
			}
		});
		
		// Opens the link of the header ad currently on screen. The header timer saves the random
		// index it displays, and the same index picks the click URL here.
		BANNER_ADS_TOP.setOnClickListener(new View.OnClickListener() {

        			@Override
        			public void onClick(View v) {
        				nf = cn.getActiveNetworkInfo();
        				if (nf!= null && nf.isConnected())
        				{
        					// Until the ad feed has loaded there is no link to open.
        					if (appArrayimageheaderclickurl != null) {
        						Intent i = new Intent(Intent.ACTION_VIEW);
        						i.setData(Uri.parse( appArrayimageheaderclickurl[sharePrefs.getCLICKURLHEADER()]));
        						startActivity(i);
        					}

        				}
        				else
        				{
        					Toast.makeText(getApplicationContext(), "Internet Connection Not Available", Toast.LENGTH_SHORT).show();
        				}
        			}
        		});
		
		// Same as the top banner, using the index the footer timer saved.
		BANNER_ADS_BOTTOM.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				nf = cn.getActiveNetworkInfo();
				if (nf!= null && nf.isConnected())
				{
					if (appArrayimagefooterclickurl != null) {
						Intent i = new Intent(Intent.ACTION_VIEW);
						i.setData(Uri.parse( appArrayimagefooterclickurl[sharePrefs.getCLICKURLFOOTER()]));
						startActivity(i);
					}
				}
				else
				{
					Toast.makeText(getApplicationContext(), "Internet Connection Not Available",Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		// Opens the full-screen ad's link and sets the CLICKURL flag, which onResume checks and
		// clears when the user comes back.
		ads_icon_ll.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				 nf = cn.getActiveNetworkInfo();
				 if (nf!= null && nf.isConnected())
					{
					 Intent i = new Intent(Intent.ACTION_VIEW);
						i.setData(Uri.parse( appArrayimagefullscreenclickurl[sharePrefs.getCLICKURLFULLSCREEN()]));
						startActivity(i);
						sharePrefs.setCLICKURL(1);
					}
					else
					{
						Toast.makeText(getApplicationContext(), "Internet Connection Not Available", Toast.LENGTH_SHORT).show();
					}
				
			}
		});
		
		
		// Rate prompt pacing: once the user picks Remind, every launch bumps the saved counter.
		// Example: after Remind, launches take it to 1, 2 and on up to 7. On the launch that
		// reaches 7 the dialog shows again, and the counter and flag reset. While the like status
		// is 0 and the counter is 0, the dialog shows on every launch.
		if (sharePrefs.getRemindBoolean()==true) {
			remindCounter = sharePrefs.getRemindCounter();
			remindCounter++;
			sharePrefs.setRemindCounter(remindCounter);
		}
		if (sharePrefs.getLikeStatus() == 0
				&& sharePrefs.getRemindCounter() == 0) {
			rateAlert();
		}
		else if (sharePrefs.getRemindCounter() == 7
				&& sharePrefs.getLikeStatus() == 0) {
			rateAlert();
			sharePrefs.setRemindCounter(0);
			sharePrefs.setRemindBoolean(false);
		}
		
	}

	/**
	 * Sizes both banner views by screen density and puts the current header and footer bitmaps in
	 * them; a bitmap not yet delivered is still null. Heights are raw pixels, since LayoutParams
	 * take pixels: 50 for ldpi, 60 for mdpi, 90 for hdpi, and 100 for xhdpi and every other
	 * density. Each call rebuilds both banners, whether it comes from HeaderAds or FooterAds.
	 */
	public void getBannerImageForAllResolution(Bitmap bits)
	{
		  int densityDpi = getResources().getDisplayMetrics().densityDpi;
		  RelativeLayout.LayoutParams layoutParams ;

		   switch (densityDpi) {

		  
		    case DisplayMetrics.DENSITY_LOW: // 120dpi
		   
		     layoutParams = new RelativeLayout.LayoutParams(
		             RelativeLayout.LayoutParams.MATCH_PARENT, 50);
		     BANNER_ADS_TOP.setLayoutParams(layoutParams);
		     BANNER_ADS_BOTTOM.setLayoutParams(layoutParams);
		     
		     BANNER_ADS_TOP.setImageBitmap(headerBitmap);
			BANNER_ADS_BOTTOM.setImageBitmap(footerBitmap);

		     break;

		   
		    case DisplayMetrics.DENSITY_MEDIUM: // 160dpi	
		   	    		     
		     layoutParams = new RelativeLayout.LayoutParams(
		             RelativeLayout.LayoutParams.MATCH_PARENT, 60);
		     BANNER_ADS_TOP.setLayoutParams(layoutParams);
		     BANNER_ADS_BOTTOM.setLayoutParams(layoutParams);
		     
		     BANNER_ADS_TOP.setImageBitmap(headerBitmap);
		     BANNER_ADS_BOTTOM.setImageBitmap(footerBitmap);

		     break;

		   
		    case DisplayMetrics.DENSITY_HIGH: // 240dpi     
		    
		     layoutParams = new RelativeLayout.LayoutParams(
		             RelativeLayout.LayoutParams.MATCH_PARENT, 90);
		     BANNER_ADS_TOP.setLayoutParams(layoutParams);
		     BANNER_ADS_BOTTOM.setLayoutParams(layoutParams);
		     
		     BANNER_ADS_TOP.setImageBitmap(headerBitmap);
			BANNER_ADS_BOTTOM.setImageBitmap(footerBitmap);

		     break;

		   
		    case DisplayMetrics.DENSITY_XHIGH: // 320dpi
		    default: // and every other density
		    
			layoutParams = new RelativeLayout.LayoutParams(
		             RelativeLayout.LayoutParams.MATCH_PARENT, 100);
		     BANNER_ADS_TOP.setLayoutParams(layoutParams);
		     BANNER_ADS_BOTTOM.setLayoutParams(layoutParams);
		     
		      BANNER_ADS_TOP.setImageBitmap(headerBitmap);
			BANNER_ADS_BOTTOM.setImageBitmap(footerBitmap);

		     break;

		    

		   }
	}

	/**
	 * Builds the rate dialog. Back and outside touches cannot cancel it, so the user leaves it
	 * through Submit, Remind or the never button.
	 */
	private void rateAlert() {
		rateDialog = new Dialog(CircleActivity.this);
		rateDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		rateDialog.setContentView(R.layout.rating_layout);
		rateDialog.setCancelable(false);
		rateDialog.setCanceledOnTouchOutside(false);
		rateDialog.show();

		Window window = rateDialog.getWindow();
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		window.setBackgroundDrawable(new ColorDrawable(
				Color.TRANSPARENT));

		ImageView imgClose = (ImageView) rateDialog
				.findViewById(R.id.appRate);
		Button btRemind = (Button) rateDialog
				.findViewById(R.id.btRemind);
		Button btAsk = (Button) rateDialog
				.findViewById(R.id.never_bt);
		final RatingBar start1 = (RatingBar) rateDialog
				.findViewById(R.id.start1);
		LayerDrawable stars = (LayerDrawable) start1
				.getProgressDrawable();
		// Layer 2 of a RatingBar's progress drawable is the filled-star layer, so only selected
		// stars get the orange tint.
		stars.getDrawable(2).setColorFilter(
				Color.parseColor("#FF9901"),
				PorterDuff.Mode.SRC_ATOP);
		Button btnSubmit = (Button) rateDialog
				.findViewById(R.id.btnSubmit);
		TextView rateText = (TextView) rateDialog
				.findViewById(R.id.rateText);

		start1.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

			@Override
			public void onRatingChanged(RatingBar ratingBar,
					float rating, boolean fromUser) {
			}
		});

		btnSubmit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// More than three stars counts as a like: the like status is saved and the store
				// page opens. Example: 4 stars goes to the store. 3 stars saves 3 as the rate
				// point and opens the feedback form instead.
				if (start1.getRating() > 3) {
					sharePrefs.setLikeStatus();
					Intent ratePageIntent = new Intent(
							Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.norsadex.reminder.app&hl=en"));
					startActivity(ratePageIntent);
					rateDialog.dismiss();
				} else {
					sharePrefs.setRatePoint((int) start1.getRating());
					rateDialog.dismiss();
					reportAlert();
				}

			}
		});

		btRemind.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Starts the launch counting that onCreate handles.
				sharePrefs.setRemindBoolean(true);
				rateDialog.dismiss();
			}
		});

		btAsk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Saves the like status, as a high rating does, but without opening the store
				// page.
				sharePrefs.setLikeStatus();
				rateDialog.dismiss();
			}
		});

	}

	/**
	 * Feedback form shown after a rating of three stars or fewer; it is non-cancelable too.
	 */
	private void reportAlert() {
		reportDialog = new Dialog(CircleActivity.this);
		reportDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		reportDialog.setContentView(R.layout.repots_us);
		reportDialog.setCancelable(false);
		reportDialog.setCanceledOnTouchOutside(false);
		reportDialog.show();
		
		
		Window window = reportDialog.getWindow();
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		window.setBackgroundDrawable(new ColorDrawable(
				Color.TRANSPARENT));
		Button ok_btn = (Button) reportDialog.findViewById(R.id.ok_btn);
		Button cancel_btn = (Button) reportDialog.findViewById(R.id.cancel_btn);
		edt_name = (EditText) reportDialog.findViewById(R.id.edt_name);
		edt_email = (EditText) reportDialog.findViewById(R.id.edt_email);
		edt_description = (EditText) reportDialog.findViewById(R.id.edt_description);
		ok_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Checks stop at the first failing field, and only that field gets an error. The
				// order is empty name, empty email, malformed email, then empty description.
				if(edt_name.getText().toString().equals("")){
					edt_name.setError("Should not be empty");
				}
				else if(edt_email.getText().toString().equals("")){
					edt_email.setError("Should not be empty");
				}
				else if (!isValidEmail(edt_email.getText().toString())) {
					edt_email.setError("Invalid Email");
				}
				else if(edt_description.getText().toString().equals("")){
					edt_description.setError("Should not be empty");
				}
				else
				{
					String device_ids = devid;
					String name = edt_name.getText().toString();
					String email  = edt_email.getText().toString();
					String description  = edt_description.getText().toString();
					// The rate point saved by the rate dialog's Submit is sent along with the
					// form.
					String rate_point = String.valueOf(sharePrefs.getRatePoint());
					postReportToServer(device_ids,name,email,description, rate_point);
					// Saves the like status as the store path does, so a submitted form counts the
					// same in the onCreate prompt checks.
					sharePrefs.setLikeStatus();
					reportDialog.dismiss();
				}
				
			}
		});
		
		cancel_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Cancel saves nothing, so the like status stays as it was and the onCreate checks
				// can show the rate dialog again.
				reportDialog.dismiss();
				
				
			}
		});

	}

	private boolean isValidEmail(String email) {
		String EMAIL_PATTERN = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@"
				+ "[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
		Pattern pattern = Pattern.compile(EMAIL_PATTERN);
		Matcher matcher = pattern.matcher(email);
		return matcher.matches();
	}
	
	
	
	/**
	 * Sends feedback as a Volley GET, with each value passed through Uri.encode so that spaces or
	 * & in the description cannot break the query. A progress dialog stays up until the response
	 * or the error arrives.
	 */
	public void postReportToServer(String device_ids,String name,String email,String description,String rate_point)
	{
		dv_id = device_ids;
		nm = name;
		em = email;
		desp = description;
		rtpt = rate_point;
		
		  
		  String tag_json_obj = "json_obj_req";
		  
		  
		  String url = "http://app-backend.example/alarmadd/api/rateus.php?email="+Uri.encode(email)+"&rate_pts="+Uri.encode(rate_point)+"&name="+Uri.encode(name)+"&desc="+Uri.encode(description)+"&device_id="+Uri.encode(device_ids);
		  final ProgressDialog pDialog = new ProgressDialog(CircleActivity.this);  
		  pDialog.setMessage("Loading...");
		  pDialog.show();
		  
		 
		  JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET,
		    url, null, new Response.Listener<JSONObject>() {

		     @Override
		     public void onResponse(JSONObject response) {
		      
		      try {
		       
		       // The server echoes rate_pts: F means the submission failed, and any other value is
		       // taken as success. A missing key throws JSONException, which skips both toasts.
		       String Message = response.getString("rate_pts");
		       
		       Log.e("message==", Message);

		       if ("F".equals(Message)) {
		       
		        Toast.makeText(getApplicationContext(), "Your information has been failed.", Toast.LENGTH_SHORT).show();
		        
		       }
		       else {
		        
		        
		        Toast.makeText(getApplicationContext(), "Thank you. Your information has been successfully submitted.", Toast.LENGTH_SHORT).show();
		       }

		      } catch (JSONException e) {
		       e.printStackTrace();
		      }
		      // Placed after the catch so the dialog closes even when parsing fails.
		      pDialog.dismiss();
		     }
		    }, new Response.ErrorListener() {

		     @Override
		     public void onErrorResponse(VolleyError error) {
		      
		      Log.e("message==", "messageerror----------");
		      pDialog.dismiss();

		     }
		    }) {

		 };

		 AppController.getInstance().addToRequestQueue(jsonObjReq, tag_json_obj);     
		  }
		 
	
	
	
	/**
	 * Looks up the public IP and country in the background and stores them in Constants and
	 * SharePrefs. It then triggers GCM registration on the UI thread.
	 */
	public class AsyncgetCIP extends AsyncTask<Void, Void, BufferedReader> {

		private String ip = "";

		public static final String MyPREFERENCESCountry = "countryPref";
		String countryname = "";

		public AsyncgetCIP(Activity activity) {
		 
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected BufferedReader doInBackground(Void... params) {
			try {
				
				HttpPost request = new HttpPost(
						"http://ip-service.example/index.php/listc/getRealIpAddr");

				request.setHeader("Accept", "application/json");
				request.setHeader("Content-type", "application/json");
				// The body is an empty JSON object; only the response matters.
				JSONStringer myrequest = new JSONStringer().object()
						.endObject();
				Log.i("JSON REquest  : ", myrequest.toString());
				StringEntity entity = new StringEntity(myrequest.toString());
				entity.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE,
						"application/json"));
				entity.setContentType("application/json");
				request.setEntity(entity);
				DefaultHttpClient httpClient = new DefaultHttpClient();
				HttpResponse response = httpClient.execute(request);
				HttpEntity httpEntity = response.getEntity();
				String xml = EntityUtils.toString(httpEntity);
				// The cip field holds a JSON array encoded as a string, so it is parsed a second
				// time. Each element overwrites ip and country, so when there are several entries
				// the last one wins.
				String response_12 = new JSONObject(xml).getString("cip");
				JSONArray jsonarray = new JSONArray(response_12);
				int arraylength_new12 = jsonarray.length();
				for (int i = 0; i < arraylength_new12; i++) {

					JSONObject jsonobjarray = jsonarray.getJSONObject(i);
					ip = jsonobjarray.getString("ip");
					countryname = jsonobjarray.getString("country_code");
					Constants.IP_address = ip;
					Constants.COUNTRY_NAME = countryname;
					sharePrefs.setIP_Share_pref(Constants.IP_address);
					sharePrefs.setCountry_Share_pref(Constants.COUNTRY_NAME);
				}

			} catch (Exception e) {

			}
			// Every failure is swallowed and null is always returned. onPostExecute registers for
			// GCM whether or not the lookup worked, leaving Constants with their earlier values.
			return null;
		}

		@Override
		protected void onPostExecute(BufferedReader result) {
			try {
				
				// Only UnsupportedOperationException is caught here; that is what
				// GCMRegistrar.checkDevice raises on a device without GCM support.
				doGCMRegister(CircleActivity.this);

			} catch (UnsupportedOperationException e) {
			}
		
			super.onPostExecute(result);

		}
	}
	 
	/**
	 * Binds the views used by the listeners, timers and clock. It must run after setContentView
	 * and before any of them.
	 */
	private void initComponent() {

		circle_ll = (LinearLayout)findViewById(R.id.circle_ll);
		full_ads_ll = (RelativeLayout)findViewById(R.id.full_ads_ll);
		
		btn_cancel = (ImageView)findViewById(R.id.btn_cancel);
		
		ads_icon_ll = (ImageView)findViewById(R.id.ads_icon_ll);
		
		txt_name_header = (TextView)findViewById(R.id.txt_name_header);
		txt_name_footer = (TextView)findViewById(R.id.txt_name_footer);
		
		
		top_ads = (RelativeLayout)findViewById(R.id.top_ads);
		top_ads_img = (ImageView)findViewById(R.id.top_ads_img);		
		bottom_ads = (RelativeLayout)findViewById(R.id.bottom_ads);		
		btm_ads_img = (ImageView)findViewById(R.id.btm_ads_img);
		
		BANNER_ADS_TOP = (ImageView)findViewById(R.id.BANNER_ADS_TOP);
		BANNER_ADS_BOTTOM = (ImageView)findViewById(R.id.BANNER_ADS_BOTTOM); 
		
		top_ads_by_google = (RelativeLayout)findViewById(R.id.top_ads_by_google);		
		bottom_ads_by_google = (RelativeLayout)findViewById(R.id.bottom_ads_by_google);
		
		btn_top_back_ads = (ImageView)findViewById(R.id.btn_top_back_ads);	
		btn_bottom_back_ads = (ImageView)findViewById(R.id.btn_bottom_back_ads);
		
		// Bounce played on the banner indicators each time a timer swaps an image.
		animBounce = AnimationUtils.loadAnimation(this, R.anim.bounce);				

		img_analog = (AnalogClock)findViewById(R.id.img_analog);
		txt_time = (TextView)findViewById(R.id.txt_time);
		
		view1 = (RelativeLayout)findViewById(R.id.view1);
		view2 = (RelativeLayout)findViewById(R.id.view2);
	}
	/**
	 * Shared by the timers: index is the header position, and index1 serves both the footer and
	 * the full-screen positions.
	 */
	int index=0, index1= 0;
	CountDownTimer headerTimer, footerTimer, fullscreenTimer;
	Random random;
	
	// Each banner keeps one timer chain: a new one replaces the one before.
	private void CountStartHeaderAds() {
		// Without this cancel, each onResume call through HeaderAds would start another chain and
		// the banner would change more often.
		if (headerTimer != null) {
			headerTimer.cancel();
		}
		// Runs ten seconds with unused one-second ticks. onFinish picks a random image from 0 to
		// count-1, shows it, saves the index for the click handler and bounces the indicator. It
		// then calls start() to run again, so the banner changes every 10 s until cancelled.
		headerTimer = new CountDownTimer(10000, 1000) {
			public void onTick(long millisUntilFinished) {
				
			}			
			public void onFinish() {
				
				random = new Random();
			    // nextInt needs a positive bound, so this path relies on the feed having at least
			    // one header entry.
			    int headerCount = CircleActivity.appArrayimageheaderimageurl.length;
		    	index = random.nextInt(headerCount);
				top_ads.setVisibility(View.VISIBLE);				
				top_ads_by_google.setVisibility(View.GONE);							
				imageLoader.DisplayImage(CircleActivity.appArrayimageheaderimageurl[index], BANNER_ADS_TOP);
				// BANNER_ADS_TOP's click listener reads this saved index, which keeps the opened
				// link in step with the displayed image.
				sharePrefs.setCLICKURLHEADER(index);							
				top_ads_img.startAnimation(animBounce);
				index++;	
			if(index == CircleActivity.appArrayimageheaderimageurl.length-1)
				{	
					index=0;				
				}				
				start();
			}			
		}.start();
	}
	
	private void CountStartFooterAds() {
		if (footerTimer != null) {
			footerTimer.cancel();
		}
		// Same 10-second cycle as the header, for the footer image and its saved click index.
		footerTimer = new CountDownTimer(10000, 1000) {
			public void onTick(long millisUntilFinished) {
				
			}			
			public void onFinish() {
				
				random = new Random();
			    int footerCount = CircleActivity.appArrayimagefooterimageurl.length;
		    	index1 = random.nextInt(footerCount);				
				bottom_ads.setVisibility(View.VISIBLE);				
				bottom_ads_by_google.setVisibility(View.GONE);
				imageLoader.DisplayImage(CircleActivity.appArrayimagefooterimageurl[index1], BANNER_ADS_BOTTOM);	
				sharePrefs.setCLICKURLFOOTER(index1);								
				btm_ads_img.startAnimation(animBounce);
				index1++;						
			if(index1 == CircleActivity.appArrayimagefooterimageurl.length-1)
				{	
					index1=0;				
				}				
				start();
			}			
		}.start();
	}
	
	private void CountStartFullscreenAds() {
		if (fullscreenTimer != null) {
			fullscreenTimer.cancel();
		}
		// Same cycle for the full-screen image in ads_icon_ll; its saved index picks the link that
		// view's click listener opens.
		fullscreenTimer = new CountDownTimer(10000, 1000) {
			public void onTick(long millisUntilFinished) {
				
			}			
			public void onFinish() {
				
				random = new Random();
			    int fullscreenCount =CircleActivity. appArrayimagefullscreenimageurl.length;
		    	index1 = random.nextInt(fullscreenCount);														
				imageLoader.DisplayImage(CircleActivity.appArrayimagefullscreenimageurl[index1], ads_icon_ll);	
				sharePrefs.setCLICKURLFULLSCREEN(index1);																				
				index++;												
				index1++;								
			if(index1 == CircleActivity.appArrayimagefullscreenimageurl.length-1)
				{	
					index1=0;				
				}				
				start();		
			}			
		}.start();
	}
	
	/**
	 * Hands the parallel icon and label arrays to the circle menu and routes its taps.
	 */
	private void initListener() {
		mCircleMenuLayout = (CircleMenuLayout) findViewById(R.id.id_menulayout);
		mCircleMenuLayout.setMenuItemIconsAndTexts(mItemImgs, mItemTexts);
		mCircleMenuLayout.setOnMenuItemClickListener(new CircleMenuLayout.OnMenuItemClickListener() {

					@Override
					public void itemClick(View view, int pos) {
						// Each entry starts its screen with the same slide-in transition. SETALARM
						// also sets Constants.ALARM_ACTION_TYPE to 1 before starting SetAlarm.
						if (mItemTexts[pos] == "SETALARM") {
							Constants.ALARM_ACTION_TYPE = 1;
							Intent intent = new Intent(getApplicationContext(),SetAlarm.class);	
							startActivity(intent);
							overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
						}
						else if (mItemTexts[pos] == "VIEW/EDIT") {
							Intent intent = new Intent(getApplicationContext(),ViewAlarm.class);
							startActivity(intent);
							overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
						}
						else if (mItemTexts[pos] == "HELP") {
							Intent intent = new Intent(getApplicationContext(),Help.class);
							startActivity(intent);
							overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
						}
						else if (mItemTexts[pos] == "SETTING") {
							Intent intent = new Intent(getApplicationContext(),Setting.class);
							startActivity(intent);
							overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
						}
						else if (mItemTexts[pos] == "REMINDER") {
							Intent intent = new Intent(getApplicationContext(),Reminder.class);
							startActivity(intent);
							overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
						}
						else if (mItemTexts[pos] == "TIME ZONE") {
							Intent intent = new Intent(getApplicationContext(),Worldclock.class);
							startActivity(intent);
							overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
						}
					}

					@Override
					public void itemCenterClick(View view) {
						// A centre tap switches between the analog clock and the text clock; the
						// first tap shows the analog one.
						if(isPressed)
						{
							img_analog.setVisibility(View.GONE);
							txt_time.setVisibility(View.VISIBLE);
						}
						else
						{
							img_analog.setVisibility(View.VISIBLE);
							txt_time.setVisibility(View.GONE);
						}
						isPressed = !isPressed;
					}
		});
	}
	private TelephonyManager mTelephonyManager;
	int networkType;
	/**
	 * Formats the current time in 12-hour form, with zero-padded minutes and seconds and AM or PM
	 * on a second line; hours are not padded. Hour 0 shows as 12 AM and hour 12 as 12 PM. Example:
	 * 13:05:07 becomes 1:05:07, a newline, then PM. It runs on resume and on each minute tick, so
	 * the seconds shown are those of the last refresh.
	 */
	public void updateTime() {
		
	    Calendar c = Calendar.getInstance();
    	int hours = c.get(Calendar.HOUR_OF_DAY);
    	int mins  = c.get(Calendar.MINUTE);
    	int sec   = c.get(Calendar.SECOND);
    	
    	String second, timeset, minutes;
    	
    	if(sec < 10)
    		second = "0" + sec;
    	else
    		second = String.valueOf(sec);
    	    	
    	if(hours > 12)
    	{
    		hours = hours - 12;
    		timeset = "PM";
    	}
    	else if(hours == 0)
    	{
    		hours = hours + 12;
    		timeset = "AM";	
    	}
    	else if(hours == 12)
    	{
    		timeset = "PM";
    	}
    	else
    	{
    		timeset = "AM";
    	}
    	
    	
    	if(mins < 10)
    		minutes = "0" + mins;
    	else
    		minutes = String.valueOf(mins);
    	    	
    	String aTime = hours + ":" + minutes+":"+second + "\n" + timeset;
    	txt_time.setText(aTime);		
    	
	}
	
	/**
	 * Registered in onCreate for ACTION_TIME_TICK and unregistered in onDestroy.
	 */
	private BroadcastReceiver mtimeInfoReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			updateTime();
		}
	};
	
	
	/**
	 * Called on the UI thread from onCreate or AsyncgetCIP.onPostExecute, after IP and country are
	 * known. checkDevice and checkManifest throw when the device or the manifest lacks GCM
	 * support.
	 */
	void doGCMRegister(final Context con) {

		// Make sure the device has the proper dependencies.
		checkNotNull(SENDER_ID, "SENDER_ID");
		GCMRegistrar.checkDevice(getApplicationContext());
		GCMRegistrar.checkManifest(getApplicationContext());

		// Get GCM registration id
		final String regId = GCMRegistrar
				.getRegistrationId(getApplicationContext());
		// Register with GCM if no registration id is stored yet
		if (regId.equals("")) {
			GCMRegistrar.register(CircleActivity.this, SENDER_ID);
		}

	}

	/**
	 * Throws with a fixed message when reference is null.
	 */
	private void checkNotNull(Object reference, String name) {
		if (reference == null) {
			throw new NullPointerException("error occured!!");
		}
	}
	
	/**
	 * Initialises MobileAppTracker with the keys from Constants, then sets device identifiers on a
	 * worker thread, because the advertising ID lookup blocks and may not run on the main thread.
	 * If anything in the try throws, ANDROID_ID is set as well.
	 */
	private void MAT()
	{
		MobileAppTracker.init(getApplicationContext(), Constants.MAT_ADVERTISMENT_ID,
				Constants.MAT_CONVERSION_KEY);
		mobileAppTracker = MobileAppTracker.getInstance();
		
		new Thread(new Runnable() 
		{
			@Override
			public void run() 
			{
				try
				{
					String deviceId = ((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).getDeviceId();
					mobileAppTracker.setDeviceId(deviceId);
					AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(getApplicationContext());
					mobileAppTracker.setGoogleAdvertisingId(adInfo.getId(), adInfo.isLimitAdTrackingEnabled());
					
				}
				catch (Exception e)
				{
					mobileAppTracker.setAndroidId(Settings.Secure.getString(getContentResolver(),Settings.Secure.ANDROID_ID));
				}
				
			}
		}).start();
	}

	
	/**
	 * Fetches the ad feed and fills the static header, fullscreen and footer arrays from its
	 * alarmadd array. Each alarmadd entry reallocates all the arrays, so only the last entry's
	 * lists remain. The arrays store the values the model setters return, and each model keeps the
	 * last item it parsed. A JSONException anywhere stops parsing before callListener, so no ads
	 * load; a network error is only logged.
	 */
	private void getJSONObjectAds(String mainUrl_Ads) {
		JsonObjectRequest jr = new JsonObjectRequest(Request.Method.GET, mainUrl_Ads, null, new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						try
						{
							JSONArray jsonarray = response.getJSONArray("alarmadd");
											
							for(int i=0; i<jsonarray.length(); i++)
									{
										JSONObject js = jsonarray.getJSONObject(i);
										
										//<=========================== Header Image goes One by One ===============================>
										JSONArray js_ar_header = js.getJSONArray("header");
										arraylengthheader = js_ar_header.length();
										appArrayimageheaderimageurl = new String[arraylengthheader];
										appArrayimageheadername = new String[arraylengthheader];
										appArrayimageheaderclickurl = new String[arraylengthheader];
										
										for(int j=0; j<arraylengthheader; j++)
										{
											JSONObject js_obj_header = js_ar_header.getJSONObject(j);
											appArrayimageheadername[j]= headermodel.setName(js_obj_header.getString("name"));         						
											appArrayimageheaderimageurl[j]= headermodel.setImageurl(js_obj_header.getString("imageurl"));
											appArrayimageheaderclickurl[j]= headermodel.setClickurl(js_obj_header.getString("clickurl"));									
										}
										
										//<=========================== Fullscreen Image goes One by One ===============================>
										JSONArray js_ar_fullscreen = js.getJSONArray("fullscreen");
										arraylengthfullscreen = js_ar_fullscreen.length();			
										appArrayimagefullscreenimageurl = new String[arraylengthfullscreen];
										appArrayimagefullscreenname = new String[arraylengthfullscreen];
										appArrayimagefullscreenclickurl = new String[arraylengthfullscreen];
										
										for(int k=0; k<arraylengthfullscreen; k++)
										{
											JSONObject js_obj_fullscreen = js_ar_fullscreen.getJSONObject(k);
											appArrayimagefullscreenclickurl[k]= fullscreenmodel.setClickurl(js_obj_fullscreen.getString("clickurl"));									
											appArrayimagefullscreenimageurl[k]= fullscreenmodel.setImageurl(js_obj_fullscreen.getString("imageurl"));
										}
										
										
										//<=========================== footer Image goes One by One ===============================>
										JSONArray js_ar_footer = js.getJSONArray("footer");
										arraylengthfooter = js_ar_footer.length();																			
										appArrayimagefootername = new String[arraylengthfooter];
										appArrayimagefooterclickurl = new String[arraylengthfooter];
										appArrayimagefooterimageurl = new String[arraylengthfooter];
										
										
										for(int l=0; l<js_ar_footer.length(); l++)
										{		
											JSONObject js_obj_footer = js_ar_footer.getJSONObject(l);
											appArrayimagefootername[l]= footermodel.setName(js_obj_footer.getString("name"));
											appArrayimagefooterclickurl[l]= footermodel.setClickurl(js_obj_footer.getString("clickurl"));
											appArrayimagefooterimageurl[l]= footermodel.setImageurl(js_obj_footer.getString("imageurl"));
										}
									}
							
							// Reached only after all three sections have parsed, so the bitmap
							// loader sees filled arrays.
							callListener();
							
						} catch (JSONException e) {
							e.printStackTrace();
						}						
								
						
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Log.e("Error===", "Error: " + error.getMessage());
					}
				});

		AppController.getInstance().addToRequestQueue(jr);
	}


	/**
	 * Passes this activity to a new LoadBitmapImageADS as both context and LoadADs listener.
	 */
	public void callListener()
	{
		new LoadBitmapImageADS(CircleActivity.this,CircleActivity.this);
	}

	
	/**
	 * Every resume refreshes the clock, resets to the main layout and replays any delivered
	 * banner, which restarts its timer. The full-screen ad shows on every second resume: counter
	 * goes to 1, then 2, which shows the ad and resets it to 0. If the CLICKURL flag from the
	 * full-screen link is set, the layer just shown is hidden again and the flag is cleared.
	 */
	@Override
	protected void onResume() {
		updateTime();
	
		counter++;
		view1.setVisibility(View.VISIBLE);	
		view2.setVisibility(View.GONE);	
		
		if (headerBitmap != null) {
			
			HeaderAds(headerBitmap);
		}
		
		if (footerBitmap != null) {
		
			FooterAds(footerBitmap);
		}
		
		if (counter >=2 &&  fullscreenBitmap != null) {							
			fullAds(fullscreenBitmap);	
			counter =0;
		}
		
		if(sharePrefs.getCLICKURL()==1)
		{
			view1.setVisibility(View.VISIBLE);	
			view2.setVisibility(View.GONE);	
			sharePrefs.setCLICKURL(0);
		}
		
		super.onResume();
	}
	
	@Override
	protected void onDestroy() {
		unregisterReceiver(mtimeInfoReceiver);
		// Stopping the self-restarting timers keeps their onFinish from touching views and
		// SharePrefs after the activity is gone.
		for (CountDownTimer t : new CountDownTimer[] { headerTimer, footerTimer, fullscreenTimer }) {
			if (t != null) {
				t.cancel();
			}
		}
		super.onDestroy();
	}
	
	
	/**
	 * Loader callback: stores the header bitmap, resizes and fills both banners, and restarts the
	 * header timer. onResume calls it again with the stored bitmap.
	 */
	@Override
	public void HeaderAds(Bitmap bit) {
		
		headerBitmap = bit;
		getBannerImageForAllResolution(headerBitmap);
		CountStartHeaderAds();		
	}
	@Override
	public void FooterAds(Bitmap bit) {
		
		footerBitmap = bit;
		getBannerImageForAllResolution(footerBitmap);
		CountStartFooterAds();
	}
	/**
	 * Shows the full-screen layer over the main layout with the delivered bitmap and starts its
	 * rotation timer.
	 */
	@Override
	public void fullAds(Bitmap bit) {		
		
		fullscreenBitmap = bit;	
		view2.setVisibility(View.VISIBLE);	
		view1.setVisibility(View.GONE);	
		ads_icon_ll.setImageBitmap(fullscreenBitmap);	
		CountStartFullscreenAds();	
		
	}

	
	/**
	 * Back opens MoreAppList only when three things hold: a network is active, Wi-Fi reports
	 * connected, and the phone's mobile type is none of EDGE, GPRS, CDMA, 1xRTT or iDEN.
	 * super.onBackPressed runs in every case and finishes this activity, followed by the reverse
	 * slide.
	 */
	@Override
	public void onBackPressed() {
		
		ConnectivityManager connMgr = (ConnectivityManager) getSystemService(CircleActivity.CONNECTIVITY_SERVICE);
		NetworkInfo wifi = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		nf = connMgr.getActiveNetworkInfo();
		
		if (nf!= null && nf.isConnected())
		{
			if(wifi.isAvailable()==true && wifi.getDetailedState() == NetworkInfo.DetailedState.CONNECTED)
			{ 
				if (mTelephonyManager.getNetworkType()!=TelephonyManager.NETWORK_TYPE_EDGE &&
						mTelephonyManager.getNetworkType()!=TelephonyManager.NETWORK_TYPE_GPRS &&
						mTelephonyManager.getNetworkType()!=TelephonyManager.NETWORK_TYPE_CDMA &&
						mTelephonyManager.getNetworkType()!=TelephonyManager.NETWORK_TYPE_1xRTT &&
						mTelephonyManager.getNetworkType()!=TelephonyManager.NETWORK_TYPE_IDEN)
				{
				
				Intent i = new Intent(getApplicationContext(),MoreAppList.class);		
				startActivity(i);		
				finish();
				}
			}			
		}
		
		super.onBackPressed();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}
	
}
