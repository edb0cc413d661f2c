package com.lljjcoder.Interface;

import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;

/**
 * Stand-in for the lljjcoder city picker (not served): told what the user picked in a
 * CityPickerView, or that the picker was closed without a pick.
 */
public abstract class OnCityItemClickListener {

    /** The confirmed region (the parts the wheel type shows). */
    public abstract void onSelected(ProvinceBean province, CityBean city, DistrictBean district);

    /** The picker was closed without confirming; nothing to do by default. */
    public void onCancel() {
    }
}
