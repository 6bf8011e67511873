/*
 * Posts form-encoded requests with Volley to four endpoints under WebServiceConstant.SERVICE_URL:
 * device registration, data sync, notification open counting and Android receipt verification.
 * Every req method reads ctx, and reqRegister also reads prefs; both are set by the
 * WebServiceManager(Context) method. Each req method builds a StringRequest whose anonymous
 * getParams supplies the fields, sets a single-attempt retry policy and adds the request to a
 * newly created RequestQueue. Success and error responses reach empty listeners, so their results
 * are dropped.
 */
package com.zenvivik.wordcrush.handler;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.zenvivik.wordcrush.R;

import java.util.HashMap;
import java.util.Map;

public class WebServiceManager {

	Context ctx;
	private SharedPreferences prefs;
	/**
	 * This method has to be called on an instance before any req method; until it runs, ctx and
	 * prefs are null.
	 */
	public void WebServiceManager(Context _ctx){
		ctx = _ctx;
		// Mode 0 is Context.MODE_PRIVATE.
		prefs = ctx.getSharedPreferences(Constant.PREFERENCE_NAME, 0);
	}

	/**
	 * app_state is the only field taken from the caller; the others come from ctx, prefs,
	 * GeneralUtils or literals.
	 */
	public void reqRegister(final String app_state) {

		StringRequest stringRequest = new StringRequest( Request.Method.POST, 
				WebServiceConstant.SERVICE_URL + "/device/register",  
				new Response.Listener<String>()  
				{  
					@Override
					public void onResponse(String response) { 
					}  
				},  
				new Response.ErrorListener()  
				{  
					@Override  
					public void onErrorResponse(VolleyError error)  
					{  
					}  
				}  
				) {  
			@Override  
			protected Map<String, String> getParams()   
			{
				Map<String, String> params = new HashMap<String, String>();  

				params.put("unique_id", GeneralUtils.getUniqueDeviceId(ctx) );
				params.put("app_id", ctx.getString(R.string.app_id) );
				params.put("app_name", ctx.getString(R.string.app_name) );
				// A missing "email" preference is sent as an empty string.
				params.put("email_id", prefs.getString("email", ""));
				params.put("coins", "1000");
				params.put("level", "1");
				params.put("app_version", GeneralUtils.getAppVersion(ctx));
				params.put("device_id", "111111");
				params.put("gcm_id", "aaaaaaaaa");
				// device_name, device_model and device_version take elements 0, 1 and 2 of the
				// list returned by a separate getDeviceInfo call for each field.
				params.put("device_name", GeneralUtils.getDeviceInfo().get(0));
				params.put("device_model", GeneralUtils.getDeviceInfo().get(1));
				params.put("device_version", GeneralUtils.getDeviceInfo().get(2));
				params.put("logged_as", "1");	
				params.put("last_played_theme", "");
				params.put("development", "2");
				params.put("new_user", "1");
				params.put("app_state", app_state);
				params.put("facebook_id", "");
				params.put("buy_button_click_count", "0");
				params.put("device_type", "2");
				params.put("security_token", "YOUR_SECURITY_TOKEN");
				return params;
			}  
		};

		// Volley.newRequestQueue builds and starts a new queue with its own dispatcher threads on
		// every call.
		RequestQueue requestQueue = Volley.newRequestQueue(ctx);
		// The initial timeout is 50000 ms and the retry limit is 0, so the request gets a single
		// attempt of up to 50 seconds and the backoff multiplier never applies.
		stringRequest.setRetryPolicy(new DefaultRetryPolicy(
				50000,
				0,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
				)); 
		requestQueue.add(stringRequest);
	}

	/**
	 * Only app_id and security_token are posted to sync_data.
	 */
	public void reqSync() {

		StringRequest stringRequest = new StringRequest( Request.Method.POST, 
				WebServiceConstant.SERVICE_URL + "/device/sync_data",  
				new Response.Listener<String>()  
				{  
					@Override
					public void onResponse(String response) { 
					}  
				},  
				new Response.ErrorListener()  
				{  
					@Override  
					public void onErrorResponse(VolleyError error)  
					{  
					}  
				}  
				) {  
			@Override  
			protected Map<String, String> getParams()   
			{
				Map<String, String> params = new HashMap<String, String>();  


				params.put("app_id", ctx.getString(R.string.app_id) );
				params.put("security_token", "YOUR_SECURITY_TOKEN");
				return params;
			}  
		};

		RequestQueue requestQueue = Volley.newRequestQueue(ctx);
		stringRequest.setRetryPolicy(new DefaultRetryPolicy(
				50000,
				0,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
				)); 
		requestQueue.add(stringRequest);
	}

	/**
	 * notification_id is posted unchanged, exactly as the caller supplies it.
	 */
	public void reqIncreaseOpenCount(final String notification_id) {

		StringRequest stringRequest = new StringRequest( Request.Method.POST, 
				WebServiceConstant.SERVICE_URL + "/device/increase_open_count",  
				new Response.Listener<String>()  
				{  
					@Override
					public void onResponse(String response) { 
					}  
				},  
				new Response.ErrorListener()  
				{  
					@Override  
					public void onErrorResponse(VolleyError error)  
					{  
					}  
				}  
				) {  
			@Override  
			protected Map<String, String> getParams()   
			{
				Map<String, String> params = new HashMap<String, String>();  

				params.put("notification_id", notification_id);
				params.put("security_token", "YOUR_SECURITY_TOKEN");
				return params;
			}  
		};

		RequestQueue requestQueue = Volley.newRequestQueue(ctx);
		stringRequest.setRetryPolicy(new DefaultRetryPolicy(
				50000,
				0,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
				)); 
		requestQueue.add(stringRequest);
	}

	/**
	 * receipt and signature are posted exactly as the caller passes them, together with the device
	 * id and the app id.
	 */
	public void reqVerifyReceiptAndroid(final String receipt, final String signature) {

		StringRequest stringRequest = new StringRequest( Request.Method.POST, 
				WebServiceConstant.SERVICE_URL + "/transaction/verify_receipt_android",  
				new Response.Listener<String>()  
				{  
					@Override
					public void onResponse(String response) { 
					}  
				},  
				new Response.ErrorListener()  
				{  
					@Override  
					public void onErrorResponse(VolleyError error)  
					{  
					}  
				}  
				) {  
			@Override  
			protected Map<String, String> getParams()   
			{
				Map<String, String> params = new HashMap<String, String>();  

				params.put("unique_id", GeneralUtils.getUniqueDeviceId(ctx) );
				params.put("app_id", ctx.getString(R.string.app_id) );
				params.put("product_price", ctx.getString(R.string.app_name) );
				params.put("chips_to_credit", "");
				params.put("development", "1000");
				params.put("transaction_id", "1");
				params.put("receipt", receipt);
				params.put("signature", signature);
				params.put("security_token", "YOUR_SECURITY_TOKEN");
				return params;
			}  
		};

		RequestQueue requestQueue = Volley.newRequestQueue(ctx);
		stringRequest.setRetryPolicy(new DefaultRetryPolicy(
				50000,
				0,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
				)); 
		requestQueue.add(stringRequest);
	}
}
