/*
 * Builds URLs from Constants and wraps each in a JsonObjectRequest or JsonArrayRequest through
 * getObject or getArray. Each request then goes through queue, which attaches a 30-second retry
 * policy and adds it to the application's shared Volley queue. Array answers are mapped element by
 * element into a list, and object answers are parsed once, before reaching the caller's listener.
 * Failures reach each listener differently: some get the VolleyError, some get null in their
 * success method, and getFBGraphObject also gets the page URL back.
 */
package com.quabetix.designwizards.dataReaders;

import android.net.Uri;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.quabetix.designwizards.ApplicationDesignWizards;
import com.quabetix.designwizards.data.Constants;
import com.quabetix.designwizards.data.DataAutoCompleteItem;
import com.quabetix.designwizards.data.DataCategoryContent;
import com.quabetix.designwizards.data.DataCompany;
import com.quabetix.designwizards.data.DataFBGraph;
import com.quabetix.designwizards.data.DataHeadingIcon;
import com.quabetix.designwizards.data.DataHomeScreenAd;
import com.quabetix.designwizards.data.DataLocation;
import com.quabetix.designwizards.data.DataPeopleResultContainer;
import com.quabetix.designwizards.data.DataResultListItem;
import com.quabetix.designwizards.enums.SearchType;
import com.quabetix.designwizards.listeners.OnAutoCompleteSearchCompleted;
import com.quabetix.designwizards.listeners.OnCompanyFoundListner;
import com.quabetix.designwizards.listeners.OnDataLocationListLoadedListener;
import com.quabetix.designwizards.listeners.OnFacebookResultReceivedListener;
import com.quabetix.designwizards.listeners.OnHeadingIconListLoadedListener;
import com.quabetix.designwizards.listeners.OnHomeScreenAdListener;
import com.quabetix.designwizards.listeners.OnPeopleLoadingCompletedListener;
import com.quabetix.designwizards.listeners.OnSearchCompletedListener;
import com.quabetix.designwizards.listeners.OnSubCategoryContentLoadedListener;
import com.quabetix.designwizards.utils.UtilApp;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Static helpers that queue Volley GET requests against URL_BASE; answers are parsed and handed to
 * the listener passed in. A listener without an error method gets null on failure.
 */
public class DataReaderGet {

    /**
     * optJSONObject(i) yields null for an element that is not an object, and that null is passed
     * to the parser.
     */
    public static void getDataHeadingIconByJson(final OnHeadingIconListLoadedListener listener) {
        getArray(Constants.URL_BASE + Constants.URL_HEADING_ICON, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                List<DataHeadingIcon> icons = new ArrayList<DataHeadingIcon>();
                for (int i = 0; i < response.length(); i++) {
                    icons.add(DataHeadingIcon.getDataHeadingIconByJson(response.optJSONObject(i)));
                }
                // An empty array still reaches onLoaded, as an empty list.
                listener.onLoaded(icons);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                listener.onHeadingLoadingError(error);
            }
        });
    }

    /**
     * An answer without an ad reaches the listener as null.
     */
    public static void getHomeScrenAd(final OnHomeScreenAdListener listener) {
        getObject(Constants.URL_BASE + Constants.URL_HOME_AD, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // A body that is not a JSON object never gets here. Volley reports it through
                // onErrorResponse instead.
                listener.onHomeScreenAdLoaded(DataHomeScreenAd.getDataHomeScreenAdByJson(response));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                listener.onHomeScreenAdError(error);
            }
        });
    }

    public static void getAutoCompleteResult(String term, final OnAutoCompleteSearchCompleted listener) {
        // The term goes through UtilApp.encodeStrings and is appended right after
        // URL_AUTO_COMPLETE, with no separator added here.
        getArray(Constants.URL_BASE + Constants.URL_AUTO_COMPLETE + UtilApp.encodeStrings(term), new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                DataAutoCompleteItem.ResultObject result = DataAutoCompleteItem.getAutoCompleteItemsByJsonArray(response);
                // Both callbacks come from one parse, in this order: the item list first, then the
                // string list.
                listener.onCompleted(result.autoCompleteItems);
                listener.onCompletedAsStringList(result.listString);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                listener.onCompletedError(error);
            }
        });
    }

    /**
     * Search around a position: the answer carries each address's distance in miles from it.
     */
    public static void getSearchResult(double latitude, double longitude, String term, int visitId, SearchType searchType, OnSearchCompletedListener listener) {
        // Example: latitude 40.5 and longitude -74.25 give the encoded term followed by
        // "/40.5/-74.25". Doubles print through Double.toString, so a value such as 0.0001 appears
        // as 1.0E-4.
        getSearchResultForPath(UtilApp.encodeStrings(term) + "/" + latitude + "/" + longitude, visitId, searchType, listener);
    }

    public static void getSearchResult(String term, int visitId, SearchType searchType, OnSearchCompletedListener listener) {
        // Without a position the path is just the encoded term.
        getSearchResultForPath(UtilApp.encodeStrings(term), visitId, searchType, listener);
    }

    /**
     * The search type travels as its ordinal.
     */
    private static void getSearchResultForPath(String path, int visitId, SearchType searchType, OnSearchCompletedListener listener) {
        // Example: path "x", visitId 12 and a type with ordinal 2 give the base URL plus
        // URL_GET_SEARCH_RESULT plus "x?vid=12&type=2". Reordering the SearchType constants
        // changes the number that is sent.
        getResultList(Constants.URL_BASE + Constants.URL_GET_SEARCH_RESULT + path + "?vid=" + visitId + "&type=" + searchType.ordinal(), listener);
    }

    /**
     * @param companyIds comma separated company ids.
     */
    public static void getFavoritesCompanies(String companyIds, int visitId, OnSearchCompletedListener listener) {
        // companyIds and visitId fill the placeholders of URL_GET_FAVORITES_COMPANIES in that
        // order. String.format runs before anything is queued.
        getResultList(Constants.URL_BASE + String.format(Constants.URL_GET_FAVORITES_COMPANIES, companyIds, visitId), listener);
    }

    /**
     * Shared by the search and favourites calls. Both expect the same result-list answer and
     * report failure through onError.
     */
    private static void getResultList(String url, final OnSearchCompletedListener listener) {
        getObject(url, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                listener.onCompleted(DataResultListItem.getDataResultListItemByJson(response));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                listener.onError(error);
            }
        });
    }

    public static void findCompany(int companyId, int visitId, final OnCompanyFoundListner listener) {
        // The format arguments are the company id, then the visit id, and no position is sent.
        getObject(Constants.URL_BASE + String.format(Constants.URL_FIND_A_COMPANY_WITHOUT_LAT_LONG, companyId, visitId), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                listener.onLoaded(DataCompany.getDataCompanyByJson(response));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Failure reaches the same onLoaded method as success, with null in place of a
                // company.
                listener.onLoaded(null);
            }
        });
    }

    /**
     * Looks up the graph object of a Facebook page by the last path segment of its URL. On failure
     * the listener gets the original page URL back.
     */
    public static void getFBGraphObject(final String url, final OnFacebookResultReceivedListener listener) {
        // Example: a page URL whose path is /pages/examplepage yields "examplepage" for the
        // placeholder of URL_GRAPH_API, then the access token is appended. A URL with no path
        // segment formats its null segment as "null".
        String graphUrl = String.format(Constants.URL_GRAPH_API, Uri.parse(url).getLastPathSegment()) + Constants.ACCESS_TOKEN_GRAPH_API;
        getObject(graphUrl, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                listener.onGraphObjectReceived(DataFBGraph.getDataFBGraphByJson(response));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // url is the method's final parameter, captured so the error path can hand the
                // page URL back.
                listener.onFacebookResultReceivingError(error, url);
            }
        });
    }

    /**
     * @param name the category to open; empty for the top level.
     */
    public static void getSubCategoryList(String name, final OnSubCategoryContentLoadedListener listener) {
        // Example: name "Lighting" appends "/" and its encoded form. A null or empty name requests
        // the base path with no trailing slash.
        String url = Constants.URL_BASE + Constants.URL_SUB_CATEGORY;
        if (name != null && name.length() > 0) {
            url += "/" + UtilApp.encodeStrings(name);
        }
        getArray(url, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                List<DataCategoryContent> contents = new ArrayList<DataCategoryContent>();
                for (int i = 0; i < response.length(); i++) {
                    contents.add(DataCategoryContent.getDataCategoryContentByJson(response.optJSONObject(i)));
                }
                listener.onLoaded(contents);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Success and failure share onLoaded: null signals failure, while an empty array
                // gives an empty list.
                listener.onLoaded(null);
            }
        });
    }

    public static void getLocationList(final OnDataLocationListLoadedListener listener) {
        getArray(Constants.URL_BASE + Constants.URL_LOCATION_LIST, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                List<DataLocation> locations = new ArrayList<DataLocation>();
                for (int i = 0; i < response.length(); i++) {
                    locations.add(DataLocation.getHomeLocationByJson(response.optJSONObject(i)));
                }
                listener.onLoaded(locations);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // As with sub-categories, null in onLoaded is how a failed request shows.
                listener.onLoaded(null);
            }
        });
    }

    /**
     * No match reaches the listener as a null container.
     */
    public static void getPeople(String name, final OnPeopleLoadingCompletedListener listener) {
        // ActivityFindPeople calls this only with a trimmed, non-empty name.
        getArray(Constants.URL_BASE + Constants.URL_FIND_PEOPLE + UtilApp.encodeStrings(name), new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                // The whole array goes to the container parser, unlike the other array readers
                // here, which build their lists element by element.
                listener.onLoaded(DataPeopleResultContainer.getDataPeopleResultContainerByJson(response));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network failures and unparsable bodies both end here, which lets the screen
                // dismiss its progress dialog.
                listener.onLoadingError(error);
            }
        });
    }

    private static void getObject(String url, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // GET with a null body sends no request body. The cast selects the JSONObject overload of
        // the constructor.
        queue(new JsonObjectRequest(Request.Method.GET, url, (JSONObject) null, listener, errorListener));
    }

    private static void getArray(String url, Response.Listener<JSONArray> listener, Response.ErrorListener errorListener) {
        // This three-argument constructor issues a GET.
        queue(new JsonArrayRequest(url, listener, errorListener));
    }

    private static void queue(Request<?> request) {
        // Set before the request is queued, so it runs under the 30-second policy rather than
        // Volley's default.
        request.setRetryPolicy(getRetryPolicy());
        // Requires the application's onCreate to have run, since that sets the instance
        // getInstance returns.
        ApplicationDesignWizards.getInstance().addToRequestQueue(request);
    }

    /**
     * 30 s timeout with Volley's default retry count and backoff multiplier, as in DataReaderPost.
     */
    private static RetryPolicy getRetryPolicy() {
        // In milliseconds. A new policy is built per request because DefaultRetryPolicy keeps its
        // own retry count and current timeout.
        int socketTimeout = 30000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        return policy;
    }
}
