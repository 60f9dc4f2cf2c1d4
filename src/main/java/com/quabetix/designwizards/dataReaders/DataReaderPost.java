/*
 * Sends visitor registration and usage logs to the server as Volley POST requests queued on the
 * application's request queue. registerNewVisitor and registerReVisit first check the stored
 * registered flag, then either queue a request or answer the listener at once. Each outcome calls
 * onRegistered and then onVisitedStatusChanged, with a DataVistiData built from the visit and
 * visitor ids held in preferences. The log senders set actionString, fill a URL template from
 * Constants with ids and an action code, and pass the URL to postActionLog. Every request uses the
 * retry policy from getRetryPolicy, and listener calls arrive later, when the response or error is
 * delivered.
 */
package com.quabetix.designwizards.dataReaders;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.quabetix.designwizards.ApplicationDesignWizards;
import com.quabetix.designwizards.data.Constants;
import com.quabetix.designwizards.data.DataVistiData;
import com.quabetix.designwizards.enums.ApplicationLogAction;
import com.quabetix.designwizards.enums.CompanyLogAction;
import com.quabetix.designwizards.listeners.OnActionLogSentListener;
import com.quabetix.designwizards.listeners.OnApplicationActionLogSentListener;
import com.quabetix.designwizards.listeners.OnCompanyActionLogSentListener;
import com.quabetix.designwizards.listeners.OnRegisterNewVisitorCompletedListener;
import com.quabetix.designwizards.utils.PreferenceManagerDesignWizards;
import com.quabetix.designwizards.utils.UtilApp;

import org.json.JSONObject;

public class DataReaderPost {
    private static final String TAG = "DataReaderPost";
    /**
     * Set by every log call; postActionLog copies it when it sends, so each reply reports its own
     * call's action.
     */
    private static String actionString;

    //region Registration
    public static void registerNewVisitor(final OnRegisterNewVisitorCompletedListener completedListener) {
        // Only a device not yet registered sends a request. Its URL is the base, then the
        // new-visitor path, then the device id.
        if (!PreferenceManagerDesignWizards.isRegisteredVisitor()) {
            String url = Constants.URL_BASE + Constants.URL_NEW_VISITOR + UtilApp.getDeviceID();
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                    Request.Method.POST,
                    url,
                    (JSONObject) null,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            if (response != null) {
                                System.out.println("registerNewVisitor " + response);
                                if (completedListener != null) {
                                    // The parsed reply goes to onRegistered. The status call below
                                    // reads both ids back from preferences, not from this reply.
                                    DataVistiData dataVistiData = DataVistiData.getDataVistiDataByJson(response);
                                    completedListener.onRegistered(dataVistiData);
                                    completedListener.onVisitedStatusChanged(true, new DataVistiData(PreferenceManagerDesignWizards.getVisitID(), PreferenceManagerDesignWizards.getVisitorId()));
                                }
                            } else {
                                System.out.println(TAG + "null response in registerNewVisitor()");
                                completedListener.onRegistered(null);
                                completedListener.onVisitedStatusChanged(false, new DataVistiData(PreferenceManagerDesignWizards.getVisitID(), PreferenceManagerDesignWizards.getVisitorId()));
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            if (error != null) {
                                System.out.println(error.getMessage());
                                completedListener.onRegistered(null);
                                completedListener.onVisitedStatusChanged(false, new DataVistiData(PreferenceManagerDesignWizards.getVisitID(), PreferenceManagerDesignWizards.getVisitorId()));
                            }
                        }
                    }
            );
            jsonObjectRequest.setRetryPolicy(getRetryPolicy());
            ApplicationDesignWizards.getInstance().addToRequestQueue(jsonObjectRequest);
        } else {
            // Already registered: no request is made, so the listener gets null data but a visited
            // status of true.
            completedListener.onRegistered(null);
            completedListener.onVisitedStatusChanged(true, new DataVistiData(PreferenceManagerDesignWizards.getVisitID(), PreferenceManagerDesignWizards.getVisitorId()));
        }
    }

    public static void registerReVisit(final OnRegisterNewVisitorCompletedListener completedListener) {
        if (PreferenceManagerDesignWizards.isRegisteredVisitor()) {
            // Same path as a new visitor, with "/" and the stored visitor id added after the
            // device id, so a revisit only goes out once a visitor id exists.
            String url = Constants.URL_BASE + Constants.URL_NEW_VISITOR + UtilApp.getDeviceID() + "/" + PreferenceManagerDesignWizards.getVisitorId();
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                    Request.Method.POST,
                    url,
                    (JSONObject) null,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            if (response != null) {
                                System.out.println("registerReVisit " + response);
                                if (completedListener != null) {
                                    // Parsed the same way as a first registration, so the listener
                                    // sees one data shape for both calls.
                                    DataVistiData dataVistiData = DataVistiData.getDataVistiDataByJson(response);
                                    completedListener.onRegistered(dataVistiData);
                                    completedListener.onVisitedStatusChanged(true, new DataVistiData(PreferenceManagerDesignWizards.getVisitID(), PreferenceManagerDesignWizards.getVisitorId()));
                                }
                            } else {
                                System.out.println(TAG + "null response in registerNewVisitor()");
                                completedListener.onRegistered(null);
                                completedListener.onVisitedStatusChanged(false, new DataVistiData(PreferenceManagerDesignWizards.getVisitID(), PreferenceManagerDesignWizards.getVisitorId()));
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            System.out.println(error.getMessage());
                            // A failed revisit reports null data and a visited status of false,
                            // the same as a null reply.
                            completedListener.onRegistered(null);
                            completedListener.onVisitedStatusChanged(false, new DataVistiData(PreferenceManagerDesignWizards.getVisitID(), PreferenceManagerDesignWizards.getVisitorId()));
                        }
                    }
            );
            jsonObjectRequest.setRetryPolicy(getRetryPolicy());
            ApplicationDesignWizards.getInstance().addToRequestQueue(jsonObjectRequest);
        } else {
            // Not registered: no visit is sent, so it is reported as not visited (false) with null
            // data.
            completedListener.onRegistered(null);
            completedListener.onVisitedStatusChanged(false, new DataVistiData(PreferenceManagerDesignWizards.getVisitID(), PreferenceManagerDesignWizards.getVisitorId()));
        }
    }

    /**
     * Each request gets a 30000 ms timeout plus Volley's default retry count and backoff
     * multiplier. With the defaults of one retry and a multiplier of 1, a timed-out first try is
     * retried once with the timeout grown to 60000 ms.
     */
    private static RetryPolicy getRetryPolicy() {
        int socketTimeout = 30000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        return policy;
    }

    /** Company action log sender
     * @param companyId int.
     * @param visitId visit id.
     * @param action CompanyLogAction action.
     * @param actionLogSentListener OnCompanyActionLogSentListener callback.
     */
    public static void postCompanyActionLog(int companyId, int visitId, final CompanyLogAction action, final OnCompanyActionLogSentListener actionLogSentListener) {
        // The server gets action.ordinal(), not the name, so reordering CompanyLogAction changes
        // the codes sent. For example, COMPANY_SHOWN_ON_MAP_RESULTS_LIST sends 22. The name only
        // appears in the listener's message.
        actionString = action.name();
        // String.format fills the template's placeholders in the order company id, action code,
        // visit id.
        String url = Constants.URL_BASE + String.format(Constants.URL_COMPANY_ACTION_LOG, companyId, action.ordinal(), visitId);
        postActionLog(url, actionLogSentListener);
    }

    /** Company action log sender. Used when sending a log of multiple companies.
     * @param companyIds Company ids string.
     * @param visitId visit id.
     * @param action CompanyLogAction action.
     * @param actionLogSentListener OnCompanyActionLogSentListener callback.
     */
    public static void postCompanyActionLog(String companyIds, int visitId, final CompanyLogAction action, final OnCompanyActionLogSentListener actionLogSentListener) {
        actionString = action.name();
        // This overload passes a String of ids into the same template as the int overload. The
        // template's first placeholder must therefore accept both types; %s does, while %d would
        // throw IllegalFormatConversionException here.
        String url = Constants.URL_BASE + String.format(Constants.URL_COMPANY_ACTION_LOG, companyIds, action.ordinal(), visitId);
        postActionLog(url, actionLogSentListener);
    }

    /** Application action log sender.
     * @param visitId visit id.
     * @param action ApplicationLogAction action.
     * @param actionLogSentListener OnApplicationActionLogSentListener callback.
     */
    public static void postApplicationActionLog(int visitId, final ApplicationLogAction action, final OnApplicationActionLogSentListener actionLogSentListener) {
        actionString = action.name();
        // The application template takes only the action code and the visit id. For example,
        // THE_LOCATION_WAS_CHANGED sends 4.
        String url = Constants.URL_BASE + String.format(Constants.URL_APPLICATION_ACTION_LOG, action.ordinal(), visitId);
        postActionLog(url, actionLogSentListener);
    }


    /** Company resource log sender.
     * @param companyId  the Id of the company to post the Action Log for.
     * @param visitId visit id.
     * @param resourceId the Resource type Id of the resource log.
     * @param actionLogSentListener  ActionLogSentListener callback.
     * */
    public static void postCompanyResourceLog(int companyId, int visitId, int resourceId, final OnCompanyActionLogSentListener actionLogSentListener) {
        // Resource logs have no enum, so a fixed label stands in as the action name in the
        // listener message. The resource id goes into the URL unchanged.
        actionString = "RESOURCE_LOG";
        String url = Constants.URL_BASE + String.format(Constants.URL_RESOURCE_LOG, companyId, resourceId, visitId);
        postActionLog(url, actionLogSentListener);
    }

    /** Single action log sender. Used as a common method for company and application action sending.
     * @param url String. The network URL requested to send the log to.
     * @param actionLogSentListener OnActionLogSentListener callback.
     */
    private static void postActionLog(final String url, final OnActionLogSentListener actionLogSentListener) {
        // The anonymous listener captures this local rather than the field, because a later log
        // call may overwrite actionString before this response arrives.
        final String action = actionString;
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (actionLogSentListener != null) {
                    // The reply body is not parsed. The listener gets one string joining the
                    // action, the URL and the raw response.
                    actionLogSentListener.onSent("action: " + action + " url: " + url + " response: " + response);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed log only prints a line. The listener is never called, so the caller
                // gets no signal that the log was lost.
                System.err.println("Action log sending error");
            }
        });
        // Set before queueing so the request's first attempt already uses the 30 second timeout.
        request.setRetryPolicy(getRetryPolicy());
        ApplicationDesignWizards.getInstance().addToRequestQueue(request);
    }
}
