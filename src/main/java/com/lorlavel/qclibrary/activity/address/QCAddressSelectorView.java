/*
 * Shows a full-screen popup whose bottom panel holds three linked wheels for a province, a city of
 * that province and an area of that city, and reports the choice through a listener when
 * confirmed. Province data comes from the region store or from a list the caller passes in. The
 * city and area lists held in fields are swapped whenever a wheel above them changes. Three inner
 * adapters read those fields whenever the wheels ask for text or counts, so each swap is followed
 * by a new adapter. Default entries, set as public fields after construction, are applied only
 * when the popup is shown.
 */
package com.lorlavel.qclibrary.activity.address;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import antistatic.spinnerwheel.AbstractWheel;
import antistatic.spinnerwheel.OnWheelChangedListener;
import antistatic.spinnerwheel.WheelVerticalView;
import antistatic.spinnerwheel.adapters.AbstractWheelTextAdapter;

import com.lorlavel.qclibrary.R;
import com.lorlavel.qclibrary.common.QCBaseColorConstraints;
import com.lorlavel.qclibrary.common.QCBaseFontSizeConstraints;
import com.lorlavel.qclibrary.data.QCRegionStore;
import com.lorlavel.qclibrary.entry.address.QCCity;
import com.lorlavel.qclibrary.entry.address.QCCityArea;
import com.lorlavel.qclibrary.entry.address.QCProvince;
import com.lorlavel.qclibrary.utils.QCScreenUtils;

import java.util.ArrayList;

/**
 * 类功能描述：地址弹出框
 */
public class QCAddressSelectorView extends PopupWindow {
    /**
     * Kept from init so that the adapters built later inside the wheel listeners use the same
     * context.
     */
    private Context mContext;
    /**
     * The popup's own list, filled before init runs. It must hold at least one province with at
     * least one city, because init reads index 0 of both levels.
     */
    private ArrayList<QCProvince> mProvinces = new ArrayList<QCProvince>();
    /**
     * Not an owned list: after init it refers to whatever getCities returned for the chosen
     * province, and the city adapter reads it on every call.
     */
    private ArrayList<QCCity> mCities = new ArrayList<QCCity>();
    /**
     * Refers to whatever getCityAreas returned for the chosen city, and is replaced rather than
     * changed in place.
     */
    private ArrayList<QCCityArea> mcityAreaes = new ArrayList<QCCityArea>();
    private AddressProvinceAdapter provinceAdapter;        // 省份适配器
    private AddressCityAdapter cityAdapter;                // 城市适配器
    private AddressCityAreaAdapter cityAreaAdapter;        // 区县适配器

    /**
     * These track the wheel positions as last set by the listeners; the Sure button reads the
     * wheels directly instead.
     */
    private int currentProvinceIndex = 0;   // 当前省
    private int currentCityIndex = 0;       // 当前市
    private int currentCityAreaIndex = 0;   // 当前县

    /**
     * Optional preselection. Set these before showing, since only showAtLocation applies them, and
     * indexOf must find each one by equals in the list that is current at that moment.
     */
    public QCProvince defaultProvince;
    public QCCity defaultCity;
    public QCCityArea defaultCityArea;

    public WheelVerticalView provinceWheel; // 省份
    public WheelVerticalView cityWheel;     // 城市
    public WheelVerticalView cityAreaWheel; // 县

    private Button btnCancel;               // 取消
    private Button btnSure;                 // 确定

    /**
     * Null with the one- and two-argument constructors, in which case Sure only dismisses.
     */
    private QCAddressSelectorViewListener listener;

    /**
     * Takes the provinces of the region store; the three-argument constructor takes a given list.
     */
    public QCAddressSelectorView(Context context) {
        super(context);
        mProvinces.addAll(QCRegionStore.getRegions(context));
        init(context);
    }

    /**
     * Same as the context-only constructor, but it forwards the attributes to PopupWindow.
     */
    public QCAddressSelectorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mProvinces.addAll(QCRegionStore.getRegions(context));
        init(context);
    }

    /**
     * The province entries are copied into mProvinces, so later adds or removes on the caller's
     * list do not reach the wheels.
     */
    public QCAddressSelectorView(Context context, ArrayList<QCProvince> provinces, QCAddressSelectorViewListener listener) {
        super(context);
        this.listener = listener;
        mProvinces.clear();
        mProvinces.addAll(provinces);
        init(context);
    }

    private void init(Context context) {
        mContext = context;

        /** 设置窗口属性 */
        this.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#66000000")));
        // Both sizes are MATCH_PARENT, so the tinted background covers the whole screen above the
        // white panel.
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);

        /** 容器 */
        RelativeLayout container = new RelativeLayout(context);
        /** 主视图视图 */
        View baseView = LayoutInflater.from(mContext).inflate(R.layout.address_selector_view, null);
        // Painted white so the panel stands out from the tinted container behind it.
        baseView.setBackgroundColor(Color.WHITE);
        provinceWheel = (WheelVerticalView) baseView.findViewById(R.id.address_selector_province);
        cityWheel = (WheelVerticalView) baseView.findViewById(R.id.address_selector_city);
        cityAreaWheel = (WheelVerticalView) baseView.findViewById(R.id.address_selector_cityarea);

        // The white panel takes the bottom 1/1.8 of the screen, e.g. 1920 px tall gives 1066 px.
        int childHeight = (int) (QCScreenUtils.getScreenHeight(context) / 1.8);
        RelativeLayout.LayoutParams childParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, childHeight);
        // Pins the panel to the bottom, leaving the tinted container visible above it.
        childParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        container.addView(baseView, childParams);

        setContentView(container);

        // Tapping the tinted area above the panel closes the popup without calling the listener.
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // 取消
        this.btnCancel = (Button) baseView.findViewById(R.id.address_selector_cancel);
        this.btnCancel.setBackgroundColor(Color.TRANSPARENT);
        this.btnCancel.setText("取消");
        this.btnCancel.setTextColor(QCBaseColorConstraints.BASE_COLOR_TEXT_INFO);
        this.btnCancel.setTextSize(TypedValue.COMPLEX_UNIT_SP, QCBaseFontSizeConstraints.BASE_FONT_SIZE_TITLE_MIDDLE);
        this.btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // 确定
        this.btnSure = (Button) baseView.findViewById(R.id.address_selector_sure);
        this.btnSure.setBackgroundColor(Color.TRANSPARENT);
        this.btnSure.setText("确定");
        this.btnSure.setTextColor(QCBaseColorConstraints.BASE_COLOR_ACTIONBAR_BG);
        this.btnSure.setTextSize(TypedValue.COMPLEX_UNIT_SP, QCBaseFontSizeConstraints.BASE_FONT_SIZE_TITLE_MIDDLE);
        this.btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each wheel's current item indexes the list it is showing. The listeners keep
                // mCities and mcityAreaes matched to the wheels above them, so the three picks
                // belong together.
                QCProvince province = mProvinces.get(provinceWheel.getCurrentItem());
                QCCity city = mCities.get(cityWheel.getCurrentItem());
                QCCityArea cityArea = mcityAreaes.get(cityAreaWheel.getCurrentItem());

                // Cancel, outside taps and Sure all dismiss, but only Sure reports a choice.
                if (listener != null)
                    listener.selectedFininshed(province, city, cityArea);

                dismiss();
            }
        });

        /*************/
        /** 省份滚轮 */
        /*************/
        provinceWheel.setVisibleItems(8); // 设置最多可见项目数 8
        // The province adapter reads mProvinces, which the constructor has already filled.
        provinceAdapter = new AddressProvinceAdapter(mContext);
        provinceWheel.setViewAdapter(provinceAdapter);
        // Set before the changing listener is added, so no city reset runs here; the city and area
        // lists are loaded further down.
        provinceWheel.setCurrentItem(currentProvinceIndex, true);
        provinceWheel.setCyclic(false);  //滚动到头是否无限循环
        provinceWheel.setSeparatorsPaintAlpha(55);
        provinceWheel.setSelectionDivider(new ColorDrawable(QCBaseColorConstraints.BASE_COLOR_ACTIONBAR_BG));
        // A province change replaces the city list with that province's cities, then the area list
        // with its first city's areas, and moves both lower wheels back to 0. The order matters:
        // mCities must be swapped before mCities.get(0) is read and before the new adapter is
        // attached. A province with no cities makes get(0) throw.
        provinceWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
                currentProvinceIndex = newValue;
                mCities = mProvinces.get(currentProvinceIndex).getCities();
                // 重置城市
                cityAdapter = new AddressCityAdapter(mContext);
                cityWheel.setViewAdapter(cityAdapter);
                currentCityIndex = 0;
                cityWheel.setCurrentItem(currentCityIndex, true);
                // 重置县
                mcityAreaes = mCities.get(currentCityIndex).getCityAreas();
                cityAreaAdapter = new AddressCityAreaAdapter(mContext);
                cityAreaWheel.setViewAdapter(cityAreaAdapter);
                currentCityAreaIndex = 0;
                cityAreaWheel.setCurrentItem(currentCityAreaIndex, true);
            }
        });
        provinceWheel.setCurrentItem(0, true);

        /*************/
        /** 城市滚轮 */
        /*************/
        mCities = mProvinces.get(currentProvinceIndex).getCities();

        cityWheel.setVisibleItems(8); // 设置最多可见项目数 8
        cityWheel.setCyclic(false);  //滚动到头是否无限循环
        cityWheel.setSeparatorsPaintAlpha(55);
        cityWheel.setSelectionDivider(new ColorDrawable(QCBaseColorConstraints.BASE_COLOR_ACTIONBAR_BG));
        cityAdapter = new AddressCityAdapter(mContext);
        cityWheel.setViewAdapter(cityAdapter);
        cityWheel.setCurrentItem(currentProvinceIndex, true);
        // A city change swaps only the area list and resets the area wheel to its first entry. The
        // province wheel is left as it is.
        cityWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
                currentCityIndex = newValue;
                mcityAreaes = mCities.get(currentCityIndex).getCityAreas();
                cityAreaAdapter = new AddressCityAreaAdapter(mContext);
                cityAreaWheel.setViewAdapter(cityAreaAdapter);
                currentCityAreaIndex = 0;
                cityAreaWheel.setCurrentItem(currentCityAreaIndex, true);
            }
        });
        cityWheel.setCurrentItem(0, true);

        /**************/
        /** 区县滚轮 */
        /**************/
        mcityAreaes = mCities.get(currentCityIndex).getCityAreas();

        cityAreaWheel.setVisibleItems(8); // 设置最多可见项目数 8
        cityAreaWheel.setCyclic(false);  //滚动到头是否无限循环
        cityAreaWheel.setSeparatorsPaintAlpha(55);
        cityAreaWheel.setSelectionDivider(new ColorDrawable(QCBaseColorConstraints.BASE_COLOR_ACTIONBAR_BG));
        cityAreaAdapter = new AddressCityAreaAdapter(mContext);
        cityAreaWheel.setViewAdapter(cityAreaAdapter);
        cityAreaWheel.setCurrentItem(currentProvinceIndex, true);
        cityAreaWheel.setCurrentItem(0, true);
    }

    /**
     * 弹出时才按默认的省市区定位滚轮：默认值在构造之后才被设置
     */
    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // Applied in province, city, area order. Moving the province wheel can fire its changing
        // listener, which swaps mCities and mcityAreaes, so the later lookups search the lists of
        // the newly chosen province and city.
        if (defaultProvince != null) {
            provinceWheel.setCurrentItem(mProvinces.indexOf(defaultProvince), true);
        }
        if (defaultCity != null) {
            // indexOf gives -1 when defaultCity is not in the current city list.
            cityWheel.setCurrentItem(mCities.indexOf(defaultCity), true);
        }
        if (defaultCityArea != null) {
            cityAreaWheel.setCurrentItem(mcityAreaes.indexOf(defaultCityArea), true);
        }
        // The wheels are positioned before the window appears.
        super.showAtLocation(parent, gravity, x, y);
    }

    /**
     * 地址（省）
     */
    protected class AddressProvinceAdapter extends AbstractWheelTextAdapter {

        /**
         * Each adapter is an inner class, so it reads the outer list field at call time rather
         * than holding its own copy.
         */
        protected AddressProvinceAdapter(Context context) {
            super(context);
            // 文字大小
            this.setTextSize(25);
            // 文字颜色
            this.setTextColor(QCBaseColorConstraints.BASE_COLOR_TEXT_PRIMARY);
        }

        @Override
        public CharSequence getItemText(int index) {
            QCProvince province = mProvinces.get(index);
            return province.getProvinceName();
        }

        @Override
        public int getItemsCount() {
            // This count sets how many rows the province wheel offers.
            return mProvinces.size();
        }
    }

    /**
     * 地址（市）
     */
    protected class AddressCityAdapter extends AbstractWheelTextAdapter {

        protected AddressCityAdapter(Context context) {
            super(context);
            // 文字大小
            this.setTextSize(25);
            // 文字颜色
            this.setTextColor(QCBaseColorConstraints.BASE_COLOR_TEXT_PRIMARY);
        }

        @Override
        public CharSequence getItemText(int index) {
            // Reads whatever list mCities points to now, so a swap made by the province listener
            // changes the names shown.
            QCCity city = mCities.get(index);
            return city.getCityName();
        }

        @Override
        public int getItemsCount() {
            return mCities.size();
        }
    }

    /**
     * 地址（县）
     */
    protected class AddressCityAreaAdapter extends AbstractWheelTextAdapter {

        protected AddressCityAreaAdapter(Context context) {
            super(context);
            // 文字大小
            this.setTextSize(25);
            // 文字颜色
            this.setTextColor(QCBaseColorConstraints.BASE_COLOR_TEXT_PRIMARY);
        }

        @Override
        public CharSequence getItemText(int index) {
            // Indexes the area list that the latest province or city change put in place.
            QCCityArea cityArea = mcityAreaes.get(index);
            return cityArea.getAreaName();
        }

        @Override
        public int getItemsCount() {
            return mcityAreaes.size();
        }
    }

    /**
     * Receives the three entries picked when Sure is pressed. It is not called on cancel or on an
     * outside tap.
     */
    public interface QCAddressSelectorViewListener {
        void selectedFininshed(QCProvince province, QCCity city, QCCityArea cityArea);
    }
}
