/*
 * Builds a list with a header text view in code and fills it with nearby service points. On
 * activity creation it starts location updates only to show an address in the header, and
 * separately takes the first last-known location any provider reports to query other/getnearby by
 * latitude and longitude. The background action fetches a JSON array, and the listener rebuilds
 * items from each element's title, address and distance before notifying the adapter. The header
 * text is set by the location callback or by the no-location message, and the later call wins.
 */
package net.dravator.temp.fragment;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;

import net.dravator.temp.action.BaseAction;
import net.dravator.temp.common.MyLocationUtil;
import net.dravator.temp.data.HttpRequestHelper;

/**
 * 周边服务：定位后列出附近的服务点
 */
public class NearbyFragment extends Fragment {

    private TextView tvAddress;
    private SimpleAdapter adapter;
    /**
     * Backing list shared with the SimpleAdapter: keys title and info fill the two text rows, so
     * it must be changed in place and followed by notifyDataSetChanged.
     */
    private ArrayList<HashMap<String, String>> items = new ArrayList<HashMap<String, String>>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView listView = new ListView(getActivity());
        tvAddress = new TextView(getActivity());
        tvAddress.setPadding(20, 20, 20, 20);
        tvAddress.setText("周边服务");
        // Added with isSelectable false, so taps on the address line are not treated as an item
        // selection.
        listView.addHeaderView(tvAddress, null, false);
        adapter = new SimpleAdapter(getActivity(), items, android.R.layout.simple_list_item_2,
                new String[] { "title", "info" }, new int[] { android.R.id.text1, android.R.id.text2 });
        listView.setAdapter(adapter);
        return listView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // 地址只作显示，附近服务按经纬度查询
        MyLocationUtil locationUtil = new MyLocationUtil(getActivity());
        // The listener is registered after startLocation, and its callback only changes the header
        // text.
        locationUtil.startLocation();
        locationUtil.setILocationSuccessListener(new MyLocationUtil.ILocationSuccessListener() {
            @Override
            public void successCall(String cityName, String streetName, String district, String province,
                    String address) {
                tvAddress.setText("当前位置：" + address);
            }
        });
        loadNearby();
    }

    private void loadNearby() {
        Location location = null;
        LocationManager lm = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        try {
            // Takes the first provider, in getAllProviders order, that has a cached fix; no new
            // fix is requested here.
            for (String provider : lm.getAllProviders()) {
                location = lm.getLastKnownLocation(provider);
                if (location != null) {
                    break;
                }
            }
        } catch (SecurityException e) {
        }
        if (location == null) {
            tvAddress.setText("无法获取当前位置");
            return;
        }
        final HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("action", "other/getnearby");
        params.put("lat", location.getLatitude());
        params.put("lng", location.getLongitude());
        // Anonymous action whose background step passes the parsed JSON array to update; the
        // listener reads the result back with getData.
        final BaseAction nearbyAction = new BaseAction(getActivity()) {
            @Override
            protected void doInbackground() {
                update(HttpRequestHelper.getData(params, JsonArray.class));
            }
        };
        nearbyAction.setTaskListener(new BaseAction.TaskListener() {
            @Override
            public void onPreExecute() {
            }

            @Override
            public void onPostExecute() {
                // Clearing first makes each response replace the list, and a null response leaves
                // it empty.
                items.clear();
                JsonArray data = (JsonArray) nearbyAction.getData();
                if (data != null) {
                    for (JsonElement e : data) {
                        JsonObject o = e.getAsJsonObject();
                        HashMap<String, String> item = new HashMap<String, String>();
                        item.put("title", o.get("title").getAsString());
                        // Joins the address and the integer distance with a meter suffix, e.g.
                        // address "X" and distance 350 give "X  350米".
                        item.put("info", o.get("address").getAsString() + "  " + o.get("distance").getAsInt() + "米");
                        items.add(item);
                    }
                }
                adapter.notifyDataSetChanged();
            }
        });
        nearbyAction.execute(true);
    }
}
