/*
 * Polls a server for a product notification every 11 seconds while the user is logged in, and
 * posts it as a system notification that opens the product screen. onStartCommand registers a
 * broadcast receiver and a repeating wakeup alarm that sends that broadcast. On each broadcast the
 * receiver reloads login state from shared preferences and calls getNotif unless a request is
 * already pending. getNotif posts the user id with Volley, and its success listener turns the
 * first returned item into a notification. The receiver, getNotif and both listeners share the
 * context, user_id and isRun fields.
 */
package com.ixlalin.olshop.service;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.IBinder;
import android.os.SystemClock;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.ixlalin.olshop.AppController;
import com.ixlalin.olshop.ProductDetailActivity;
import com.ixlalin.olshop.R;
import com.ixlalin.olshop.utils.Constants;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotificationServices extends Service {

	/**
	 * The receiver's filter and the alarm's broadcast intent both use this action, so it is what
	 * routes each alarm tick to the receiver.
	 */
	private static final String INTENT_FILTER_TAG =
			"com.ixlalin.olshop.service.NotificationService";
	private static final int NOTIFY_ME_ID = 1337;
	private static final int SECOND = 1000;
    /**
     * 11 * 1000 = 11000 ms, used both as the delay before the first alarm and as the repeat
     * interval.
     */
    private static final int periodicTime = 11 * SECOND;
    public static final int UPDATE_PROGRESS = 8344;
    Context context;
    String tag_json_obj = "json_obj_req";
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    String user_id;
    /**
     * True while a notification request is pending; the receiver sets it and both Volley listeners
     * clear it, so alarm ticks never start a second request over one that has not answered.
     */
    boolean isRun = false;
    boolean isLogin;
    BroadcastReceiver receiver;

    @Override
    public int onStartCommand (Intent intent, int flags, int startId) {
    	// Dropping the earlier receiver first keeps repeated start commands from leaving several
    	// receivers that would each react to every alarm tick.
    	if (receiver != null) unregisterReceiver(receiver);
    	registerReceiver(receiver = new BroadcastReceiver() {
    		@Override
    		public void onReceive(Context context, Intent intent) {
    			try {
    				// Preferences are read again on every tick, so a login or logout takes effect
    				// by the next alarm.
    				pref = context.getSharedPreferences(
    						Constants._PREFS, Context.MODE_PRIVATE);
    				editor = pref.edit();
    				// The response listener in getNotif reaches system services through this
    				// field, so it must be set before getNotif is called.
    				NotificationServices.this.context = context;
    				// Falls back to "-" when no user id has been stored.
    				user_id = pref.getString(Constants._PREFS_USERID, "-");
    				isLogin = pref.getBoolean(Constants._PREFS_ISLOGIN, false);
    				if (isLogin && !isRun) {
    					isRun = true;
    					getNotif();
    				}
    			} catch (Exception e) {
    				// Any failure in the tick shows its text in a toast instead of escaping
    				// onReceive.
    				Toast.makeText(
    						getApplicationContext(), e.toString(),
    						Toast.LENGTH_SHORT).show();
    				e.printStackTrace();
    			}
    		}
    	}, new IntentFilter(INTENT_FILTER_TAG));
    	
    	PendingIntent pendingIntent =
    			PendingIntent.getBroadcast(
    					this, 0, new Intent(INTENT_FILTER_TAG), 0);
    	AlarmManager alarmManager =
    			(AlarmManager) getSystemService(ALARM_SERVICE);
    	// ELAPSED_REALTIME_WAKEUP counts time since boot, sleep included, and wakes the device;
    	// the first tick comes 11000 ms from now, then one every 11000 ms.
    	alarmManager.setRepeating(
    			AlarmManager.ELAPSED_REALTIME_WAKEUP,
    			SystemClock.elapsedRealtime() + periodicTime,
    			periodicTime, pendingIntent);
    	
    	// START_STICKY asks the system to recreate the service after it is killed, which runs this
    	// method again and re-registers the receiver and alarm.
    	return START_STICKY;
    }
    
	/**
	 * Sends {"id_user": user_id} by POST to the notification endpoint; the listeners run later,
	 * after this method has returned.
	 */
	private void getNotif() {
		JSONObject jobj1 = new JSONObject();
        try {
        	jobj1.put("id_user", user_id);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

        JsonObjectRequest jsonObjReq =
        		new JsonObjectRequest(Request.Method.POST,
        				Constants._GET_NOTIF, jobj1,
        				new Response.Listener<JSONObject>() {
		            @Override
		            public void onResponse(JSONObject response) {
		            	// Cleared before parsing, so even a malformed reply lets the next tick
		            	// send a new request.
		            	isRun = false;
		                try {
		                    if (response.getString("isSuccess")
		                    		.equals("1")) {
		                    	// Get data
		                    	String notif = response.getString("notif");
		                		JSONArray json_notif =
		                				new JSONArray(notif);
		                		// Only the first entry is used; an empty array makes
		                		// getJSONObject(0) throw JSONException, which is caught below, and
		                		// no notification is shown.
		                		JSONObject e = json_notif.getJSONObject(0);
		                		String kodeproduk = e.getString("kode_produk");
		                		String judul = e.getString("judul");
		                		String namaproduk = e.getString("nama_produk");
		                		String harga = e.getString("harga");
		                		String gambar = e.getString("gambar");
		                		String jenis = e.getString("jenis");
		                		String status = e.getString("status");
		                		String kelipatan = e.getString("kelipatan");
		                		String deskripsi = e.getString("deskripsi");
		                		String stok = e.getString("total_stok");
		                		ArrayList<String> urls = new ArrayList<String>();
		                		// gambar holds an array encoded as a string; each element's url is
		                		// collected in order, so [{"url":"a"},{"url":"b"}] yields [a, b].
		                		JSONArray json_url =
		                				new JSONArray(gambar);
		                		for(int l = 0; l < json_url.length(); l++) {
		                			JSONObject url = json_url.getJSONObject(l);
		                			urls.add(url.getString("url"));
		                		}
		                		// Build and show the notification
		                		NotificationManager notificationManager =
		            					(NotificationManager) context
		            					.getSystemService(Context.NOTIFICATION_SERVICE);
		            			@SuppressWarnings("deprecation")
		    					Notification notification =
		            					new Notification(
		            							R.drawable.notif, context
		            								.getResources()
		            								.getString(R.string.app_name),
		            							System.currentTimeMillis());
		            			
		            			Intent notificationIntent =
		            					new Intent(
		            							context,
		            							ProductDetailActivity.class);
		            			notificationIntent.putExtra(
		            					"kode_produk", kodeproduk);
		            			notificationIntent.putExtra(
		            					"nama_produk", namaproduk);
		            			notificationIntent.putExtra(
		            					"harga", harga);
		            			notificationIntent.putStringArrayListExtra(
		            					"url", urls);
		            			notificationIntent.putExtra(
		            					"deskripsi", deskripsi);
		            			notificationIntent.putExtra(
		            					"jenis", jenis);
		            			notificationIntent.putExtra(
		            					"status", status);
		            			notificationIntent.putExtra(
		            					"kelipatan", kelipatan);
		            			notificationIntent.putExtra("stok", stok);
		            			notificationIntent.putExtra("kind", "2");
		            			// With request code 0 and FLAG_UPDATE_CURRENT, a new result
		            			// replaces the extras of any existing pending intent, so tapping
		            			// opens the latest product; FLAG_ONE_SHOT lets it be sent once.
		            			PendingIntent contentIntent =
		            					PendingIntent.getActivity(
		            							context, 0, notificationIntent,
			            				            PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
		            			
		            			notification.defaults |= Notification.DEFAULT_SOUND;
		            			notification.defaults |= Notification.DEFAULT_VIBRATE;
		            			notification.flags |= Notification.FLAG_AUTO_CANCEL;
		            			
		            			Notification.Builder b;
		            			b = new Notification.Builder(context);
		            			Uri sound = RingtoneManager.getDefaultUri(
		            							RingtoneManager.TYPE_NOTIFICATION);
		            			b.setAutoCancel(true);
		            			b.setContentTitle(getResources().getString(R.string.app_name));
		            			b.setContentText(judul);
		            			b.setSmallIcon(R.drawable.notif);
		            			b.setContentIntent(contentIntent);
		            			b.setSound(sound);
		            			
		            			// Alternating off/on durations: wait 1000 ms, vibrate 1000 ms,
		            			// wait, vibrate, wait.
		            			long[] pattern = {1000, 1000, 1000, 1000, 1000};
		            			b.setVibrate(pattern);
		            			// Red light, 3000 ms on and 3000 ms off.
		            			b.setLights(Color.RED, 3000, 3000);
		            			b.setNumber(100);
		            			// The fixed id 11 makes each new result replace the previous
		            			// notification instead of adding another.
		            			notificationManager.notify(11, b.getNotification());
	                    	}
		                } catch (JSONException e) {
		                    e.printStackTrace();
		                }
		            }
		        }, new Response.ErrorListener() {
		            @Override
		            public void onErrorResponse(VolleyError error) {
		            	// Clearing the flag on a network or server error lets the next alarm tick
		            	// try again.
		            	NotificationServices.this.isRun = false;
		            }
		        });
        // Queued on the app-wide Volley queue under tag_json_obj; the call returns at once.
        AppController.getInstance().addToRequestQueue(jsonObjReq, tag_json_obj);
    }

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Matches the registration in onStartCommand so the receiver does not outlive the service.
		if (receiver != null) unregisterReceiver(receiver);
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means the service can only be started, not bound.
		return null;
	}
}
