/*
 * Lets the user edit receiver details (name, phone, postcode and street) and pick a province, city
 * and district from three linked wheels. onCreate reads the current UserInfo from UserConfig, and
 * initViews fills the text fields from it, wires the shadow, city-field and back-button listeners,
 * and then calls initWheels. initWheels loads the region tree from an XML asset into provinceNames
 * and two name-keyed maps. updateCities and updateDistricts read those maps to refill the lower
 * wheels for a chosen province or city. The wheel panel is shown and hidden by toggling the shadow
 * overlay together with barAnimation.
 */
package com.velbevik.show.college;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.velbevik.show.BaseActivity;
import com.velbevik.show.R;
import com.velbevik.show.UserConfig;
import com.velbevik.show.server.data.UserInfo;
import com.velbevik.show.utils.XmlParserHandler;
import com.velbevik.show.utils.XmlParserHandler.City;
import com.velbevik.show.utils.XmlParserHandler.District;
import com.velbevik.show.utils.XmlParserHandler.Province;
import com.velbevik.show.view.BarAnimation;
import com.velbevik.show.view.wheel.ArrayWheelAdapter;
import com.velbevik.show.view.wheel.WheelView;

import java.io.InputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

public class ReceiverEditActivity extends BaseActivity {

    View locationLayout ;

    EditText receiverNameEdit ;
    EditText phoneEdit ;
    EditText postcodeEdit ;
    EditText addressEdit ;
    TextView cityView;
    View shadowView ;

    /**
     * Province names in the order the XML lists them, used as the province wheel's items and as
     * keys into provinceCityMap.
     */
    String[] provinceNames ;
    Map<String, String[]> provinceCityMap ;
    /**
     * Keyed by city name alone, not by province and city, so two cities with the same name share
     * one entry.
     */
    Map<String, String[]> cityDistrictMap ;


    UserInfo userInfo ;
    BarAnimation barAnimation = null ;
    boolean locationShowing = false ;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receiver_edit);
        // May be null; every later read of userInfo checks for that first.
        userInfo = UserConfig.getInstance().getUserInfo();
        initViews();
    }

    private void initViews(){
        TextView titleText = (TextView)findViewById(R.id.title);
        // An intent extra overrides the default title string when present.
        String  receiveEditName = getIntent().getStringExtra("extra_edit_title_name");
        if (receiveEditName!=null){
            titleText.setText(receiveEditName);
        }else{
            titleText.setText(getString(R.string.personal_improve));
        }

        receiverNameEdit = (EditText)findViewById(R.id.ed_receiver_name);
        phoneEdit = (EditText)findViewById(R.id.ed_phone_num);
        postcodeEdit = (EditText)findViewById(R.id.ed_postalcode);
        addressEdit = (EditText)findViewById(R.id.ed_receiver_address);

        // Each field is set only when its value is non-null, so missing values leave the layout's
        // default text.
        if(userInfo!= null){
            if(userInfo.getName()!=null){
                receiverNameEdit.setText(userInfo.getName());
            }
            if(userInfo.getPhoneNum()!=null){
                phoneEdit.setText(userInfo.getPhoneNum());
            }
            if(userInfo.getAddressPostcode()!= null){
                postcodeEdit.setText(userInfo.getAddressPostcode());
            }
            if(userInfo.getAddressStreet()!= null){
                addressEdit.setText(userInfo.getAddressStreet());
            }
        }


        locationLayout = findViewById(R.id.wheel_location) ;
        cityView = (TextView)findViewById(R.id.tv_receiver_city);
        shadowView = findViewById(R.id.shadow) ;
        shadowView.setOnClickListener(new BarToggleClickListener(this)) ;

        // 设置监听器
        cityView.setOnClickListener(new AddressPickerOpenListener(this)) ;

        // 设置保存监听器
        findViewById(R.id.btn_back).setOnClickListener(new ReceiverSaveClickListener(this));

        // Concatenates province, city and region with no separator, and skips the city when it
        // equals the province. For example, province "P", city "P" and region "R" give "PR", while
        // province "P", city "C" and no region give "PC". The city field is only overwritten when
        // the result is non-empty.
        String address = new String();
        if(userInfo!=null){
            if(userInfo.getAddressProvince()!= null){
                address += userInfo.getAddressProvince();
            }
            if(userInfo.getAddressCity()!=null&&!userInfo.getAddressCity().equals(userInfo.getAddressProvince())){
                address += userInfo.getAddressCity();
            }
            if (userInfo.getAddressRegion()!=null){
                address+=userInfo.getAddressRegion();
            }
            if(!address.isEmpty()){
                cityView.setText(address);
            }
        }

        // 初始化省市区滚轮
        initWheels() ;

    }


    /**
     * Does nothing until both shadowView and barAnimation are non-null. The shadow is made visible
     * as the bar slides in, and a click on it is handled by BarToggleClickListener.
     */
    final void showLocation() {
        if (shadowView != null && barAnimation != null) {
            shadowView.setVisibility(View.VISIBLE) ;
            barAnimation.show(true) ;
        }
    }

    /**
     * Reverses showLocation, hiding the shadow with GONE so it no longer takes space or clicks.
     */
    final void hideLocation() {
        if (shadowView != null && barAnimation != null) {
            shadowView.setVisibility(View.GONE) ;
            barAnimation.hide(true) ;
        }
    }
    /**
     * The keyboard is hidden only when the input manager exists and is active; focus is moved to
     * target either way.
     */
    void hideKeyboard(View target) {
        InputMethodManager imm = (InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE);
        if (imm != null && imm.isActive()) {
            imm.hideSoftInputFromWindow(target.getWindowToken(), 0);
        }
        target.requestFocus();
        target.setFocusable(true);
    }

    /**
     * loadProvinceData must run before the adapters are built, because it fills provinceNames and
     * the maps that the adapter and updateCities read.
     */
    private void initWheels() {
        WheelView province = (WheelView) findViewById(R.id.wheel_province);
        WheelView city = (WheelView) findViewById(R.id.wheel_city);
        WheelView district = (WheelView) findViewById(R.id.wheel_district);
        TextView tv_cancel = (TextView) findViewById(R.id.location_cancel);
        TextView tv_confirm = (TextView) findViewById(R.id.location_confirm);
        loadProvinceData();
        // 设置监听器
        tv_cancel.setOnClickListener(new HidePickerClickListener(this));
        tv_confirm.setOnClickListener(new AddressConfirmClickListener(this, province, city, district));
        ArrayWheelAdapter<String> wypAdapter = new ArrayWheelAdapter<String>(this,
                provinceNames);
        wypAdapter.setTextSize(18);
        province.setAdapter(wypAdapter);
        province.addChangingListener(new AddressWheelChangeListener(this, province, city, district));
        province.addScrollingListener(new AddressWheelScrollListener(this, province, city, district));
        // 获取城市数据
        updateCities(province, city, district, province.getCurrentItem());

        // Restores the saved selection. The city index is looked up in the list stored under the
        // saved province name, and the district index in the list stored under the saved city
        // name. Because indexOfItem returns 0 for a name it cannot find, an unknown name selects
        // the first item; -1, and so no change, only comes when the map has no entry for that key.
        if(userInfo!=null&&userInfo.getAddressProvince()!=null&&!userInfo.getAddressProvince().isEmpty()){
            int provinceIndex = indexOfItem(userInfo.getAddressProvince(),provinceNames);
            if(provinceIndex!=-1){
                province.setCurrentItem(provinceIndex);
            }
            if(userInfo.getAddressCity()!=null&&!userInfo.getAddressCity().isEmpty()){
                int cityIndex = indexOfItem(userInfo.getAddressCity(),provinceCityMap.get(userInfo.getAddressProvince()));
                if(cityIndex!=-1){
                    city.setCurrentItem(cityIndex);
                }
                if(userInfo.getAddressRegion()!=null&&!userInfo.getAddressRegion().isEmpty()){
                    int districtIndex = indexOfItem(userInfo.getAddressRegion(),cityDistrictMap.get(userInfo.getAddressCity()));
                    if(districtIndex!=-1){
                        district.setCurrentItem(districtIndex);
                    }
                }
            }
        }

    }

    /**
     * 根据pCurrent的值更新市集合和县。也就是说确定了省之后就确定了市。确定了市之后就可以确定了县。
     * @param pCurrent
     */
    final void updateCities(WheelView province, WheelView city, WheelView district, int pCurrent) {
        // A province index past the end of provinceNames leaves both wheels unchanged. An empty
        // city list clears the city wheel but leaves the district wheel with its previous adapter.
        if (pCurrent < provinceNames.length) {
            String[] citys = provinceCityMap.get(provinceNames[pCurrent]);
            if (citys == null || citys.length == 0) {
                city.setAdapter(new ArrayWheelAdapter<String>(this, new String[0]));
            } else {
                ArrayWheelAdapter<String> cityAdapter = new ArrayWheelAdapter<String>(this,
                        citys);
                cityAdapter.setTextSize(18);
                city.setAdapter(cityAdapter);
                // The city wheel is reset to its first item before districts are computed, so that
                // the district list matches that city.
                city.setCurrentItem(0);
                updateDistricts(district, province.getCurrentItem(), city.getCurrentItem());
                // 设置监听器
                city.addChangingListener(new CityWheelChangeListener(this, district, province));
                city.addScrollingListener(new CityWheelScrollListener(this, district, province, city));
            }
        }
    }

    /**
     * 根据cCurrent的值更新区。也就是说区是根据市来确定的。
     * @param cCurrent
     */
    void updateDistricts(WheelView district, int pCurrent, int cCurrent) {
        // The city name is found through the province's city list, then its districts through
        // cityDistrictMap. For example, cCurrent 2 for a province with two cities is out of range
        // and gives an empty district wheel.
        if (pCurrent < provinceNames.length) {
            String[] citys = provinceCityMap.get(provinceNames[pCurrent]);
            if (citys == null || citys.length <= cCurrent) {
                district.setAdapter(new ArrayWheelAdapter<String>(this, new String[0]));
            } else {
                String[] dis = cityDistrictMap.get(citys[cCurrent]);
                if (dis == null || dis.length == 0) {
                    district.setAdapter(new ArrayWheelAdapter<String>(this, new String[0]));
                } else {
                    ArrayWheelAdapter<String> disAdapter = new ArrayWheelAdapter<String>(this,
                            dis);
                    disAdapter.setTextSize(18);
                    district.setAdapter(disAdapter);
                    district.setCurrentItem(0);
                }
            }
        }
    }
    /**
     * Parses the asset with a SAX handler and flattens its province, city and district tree into
     * name arrays and maps. Any Throwable is caught and printed. If parsing fails, both maps stay
     * empty and provinceNames keeps its earlier value, which is null on the first call.
     */
    private void loadProvinceData() {
        provinceCityMap = new HashMap<String, String[]>();
        cityDistrictMap = new HashMap<String, String[]>();
        try {
            InputStream input = getAssets().open("province/province_data.xml");
            SAXParserFactory spf = SAXParserFactory.newInstance();
            SAXParser parser = spf.newSAXParser();
            XmlParserHandler handler = new XmlParserHandler();
            parser.parse(input, handler);
            input.close();
            List<Province> provinces = handler.getProvinces();
            provinceNames = new String[provinces.size()];
            for (int i = 0; i < provinces.size(); i++) {
                provinceNames[i] = provinces.get(i).getName();
                List<City> cities = provinces.get(i).getCities();
                String[] cityNames = new String[cities.size()];
                for (int j = 0; j < cities.size(); j++) {
                    cityNames[j] = cities.get(j).getName();
                    List<District> districts = cities.get(j).getDistricts();
                    String[] disNames = new String[districts.size()];
                    District[] ds = new District[disNames.length];
                    for (int k = 0; k < districts.size(); k++) {
                        // Each district is rebuilt from its name as a new District, and only that
                        // name is kept in disNames.
                        District d = handler.new District(districts.get(k).getName());
                        disNames[k] = d.getName();
                        ds[k] = d;
                    }
                    // A later city with the same name replaces the earlier entry.
                    cityDistrictMap.put(cityNames[j], disNames);
                }
                provinceCityMap.put(provinces.get(i).getName(), cityNames);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
    /**
     * Returns -1 only when item or itemArray is null. A name that is not in the array maps to 0,
     * so callers fall back to the first entry. For example, "B" in ["A","B"] gives 1 and "Z" gives
     * 0.
     */
    public int indexOfItem(String item, String[] itemArray){
        int index = -1;
        if(item==null||itemArray==null){
            return index;
        }
        List<String> list = Arrays.asList(itemArray);
        index = list.indexOf(item);
        if(index==-1){
            index = 0;
        }
        return index;
    }

}
