/*
 * Caches the user's addresses as a static list backed by SharedPreferences under a hashed key, and
 * separately parses a province, city and district XML resource into nested objects. The address
 * methods share mAddresses. resetAddresses sets the list and saves it, getAddresses loads it
 * lazily, and clearAddresses drops it so the next get reads storage again. parseProvinceFromXML
 * uses none of that state and builds a new list on each call.
 */
package com.lorlavel.qclibrary.data;

import android.content.Context;

import com.lorlavel.qclibrary.entry.address.QCAddress;
import com.lorlavel.qclibrary.entry.address.QCCity;
import com.lorlavel.qclibrary.entry.address.QCCityArea;
import com.lorlavel.qclibrary.entry.address.QCProvince;
import com.lorlavel.qclibrary.utils.QCMD5Utils;
import com.lorlavel.qclibrary.utils.QCSharedPreferenceUtils;

import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class QCAddressStore extends QCBaseDataStore {

    /**
     * Null until loaded or reset, and null again after clearAddresses.
     */
    private static ArrayList<QCAddress> mAddresses  ;

    public static void resetAddresses(Context context ,ArrayList<QCAddress> addresses){

        // Copies the given items into a new list, so the caller's list and the cache stay separate
        // objects.
        mAddresses = new ArrayList<>();
        mAddresses.addAll(addresses);

        QCSharedPreferenceUtils.addToSharedPreferences(context, getDataKey(), mAddresses);
    }

    public static void clearAddresses(Context context){
        // The saved copy is cleared too, also when nothing was loaded into the cache yet.
        if(mAddresses != null){
            mAddresses.clear();
            // Dropping the list, rather than keeping an empty one, makes the next getAddresses
            // read storage again.
            mAddresses = null ;
        }
        QCSharedPreferenceUtils.addToSharedPreferences(context, getDataKey(), null);
    }

    public static ArrayList<QCAddress> getAddresses(Context context ){
        if(mAddresses != null){
            return mAddresses ;
        }else{
            mAddresses = QCSharedPreferenceUtils.getValueOfSharedPreferences(context,
                    getDataKey(), new ArrayList<QCAddress>());

            // An empty list replaces a null result from storage, so callers never get null.
            if(mAddresses == null){
                mAddresses = new ArrayList<>() ;
            }

            return mAddresses ;
        }
    }

    private static String getDataKey(){
        // The same hashed key is shared by reset, get and clear.
        return QCMD5Utils.md5("addresses_user");
    }

    /**
     * <p>描述：解析省份城市区域xml文档</p>
     * @param res 获取资源上下文
     * @param xmlId 配置文件的id
     * @return 返回省份数据集合
     */
    public static ArrayList<QCProvince> parseProvinceFromXML(Context res , int xmlId){
        ArrayList<QCProvince> provinces = new ArrayList<>() ;
        //动态加载xml文件, 解析结束或出错后关闭
        try (InputStream inputStream = res.getResources().openRawResource(xmlId)) {

            XmlPullParserFactory xmlPullParserFactory = XmlPullParserFactory.newInstance();

            XmlPullParser xmlPullParser = xmlPullParserFactory.newPullParser();

            // The resource is read as UTF-8.
            xmlPullParser.setInput(inputStream, "UTF-8");

            int eventType = xmlPullParser.getEventType();

            String nodeName = "" ;

            QCProvince province = null ;
            ArrayList<QCCity> cities = null ;
            ArrayList<QCCityArea> cityAreas  = null ;
            QCCity city = null ;
            QCCityArea cityArea = null ;

            while (XmlPullParser.END_DOCUMENT != eventType){

                // getName is null for text and document events. nodeName is only compared in the
                // START_TAG and END_TAG cases, where it is always set.
                nodeName = xmlPullParser.getName();

                switch (eventType){
                    case XmlPullParser.START_TAG:
                        if(nodeName.equals("province")){
                            province = new QCProvince() ;
                            cities = new ArrayList<>() ;
                            // Reads the first attribute by position, whatever its name, so the
                            // name must come first on each element.
                            province.setProvinceName(xmlPullParser.getAttributeValue(0));
                        }else if(nodeName.equals("city")){
                            city = new QCCity() ;
                            cityAreas  = new ArrayList<>() ;
                            city.setCityName(xmlPullParser.getAttributeValue(0));
                        }else if(nodeName.equals("district")){
                            cityArea = new QCCityArea() ;
                            cityArea.setAreaName(xmlPullParser.getAttributeValue(0));
                        }

                        break;

                    case XmlPullParser.END_TAG:

                        // The district, city or province created at the matching start tag is the
                        // one added here.
                        if(nodeName.equals("district")){
                            cityAreas.add(cityArea);
                        }else if(nodeName.equals("city")){
                            city.setCityAreas(cityAreas);
                            cities.add(city);
                        }else if(nodeName.equals("province")){
                            province.setCities(cities);
                            provinces.add(province);
                        }

                        break               ;
                }

                eventType = xmlPullParser.next();

            }
        }catch (Exception e){
            // Any read or parse failure is printed, and the provinces completed so far are
            // returned, possibly an empty list.
            e.printStackTrace();
        }


        return provinces ;
    }
}
