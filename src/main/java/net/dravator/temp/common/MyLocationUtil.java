/*
 * Finds the device's most recent known position and turns it into an address. It then reports the
 * city, street, district, province and first address line to the listener. startLocation only
 * posts work to the main looper. lookUp picks the newest cached fix from every provider and asks
 * Geocoder for one address in the Chinese locale. It never requests a fresh fix, and nothing is
 * reported when there is no fix, no address or no listener.
 */
package net.dravator.temp.common;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.Locale;

/**
 * 定位: 取最近一次已知位置, 用 Geocoder 反查地址, 回调在主线程
 */
public class MyLocationUtil {

    private Context context;
    private ILocationSuccessListener listener;

    public interface ILocationSuccessListener {
        void successCall(String cityName, String streetName, String district, String province, String address);
    }

    public MyLocationUtil(Context context) {
        this.context = context;
    }

    public void setILocationSuccessListener(ILocationSuccessListener listener) {
        this.listener = listener;
    }

    // 监听器在 startLocation 之后才设置, 所以结果总是 post 到主线程
    public void startLocation() {
        // Both the lookup and the callback run on the main thread inside this posted runnable.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Address a = lookUp();
                if (a != null && listener != null) {
                    listener.successCall(a.getLocality(), a.getThoroughfare(), a.getSubLocality(), a.getAdminArea(), a.getAddressLine(0));
                }
            }
        });
    }

    private Address lookUp() {
        try {
            LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            Location best = null;
            for (String p : lm.getAllProviders()) {
                Location l = lm.getLastKnownLocation(p);
                // The newest fix wins: a fix with time 2000 replaces one with time 1000, whichever
                // provider gave it.
                if (l != null && (best == null || l.getTime() > best.getTime())) {
                    best = l;
                }
            }
            if (best == null) {
                return null;
            }
            // Asks for at most one address; a null or empty result means no callback.
            List<Address> list = new Geocoder(context, Locale.CHINA).getFromLocation(best.getLatitude(), best.getLongitude(), 1);
            return list == null || list.isEmpty() ? null : list.get(0);
        } catch (Exception e) { // 无定位权限或 Geocoder 失败
            e.printStackTrace();
            return null;
        }
    }
}
