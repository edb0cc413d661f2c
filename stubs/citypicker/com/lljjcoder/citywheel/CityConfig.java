package com.lljjcoder.citywheel;

/**
 * Stand-in for the lljjcoder city picker (not served): the look and the starting region of a
 * CityPickerView, made with {@link Builder}. Colours are "#rrggbb" strings.
 */
public class CityConfig {

    /** Which wheels the picker shows. */
    public enum WheelType {
        /** province, city and district */
        PRO_CITY_DIS
    }

    private String title = "";
    private String titleBackgroundColor = "#E9E9E9";
    private String titleTextColor = "#585858";
    private String confirmTextColor = "#0A8CFB";
    private int confirmTextSize = 16;
    private String cancelTextColor = "#585858";
    private boolean provinceCyclic = true;
    private boolean cityCyclic = true;
    private boolean districtCyclic = true;
    private String defaultProvince;
    private String defaultCity;
    private String defaultDistrict;
    private int visibleItemsCount = 5;
    private boolean showBackground = true;
    private WheelType wheelType = WheelType.PRO_CITY_DIS;

    private CityConfig() {
    }

    // ---- read by CityPickerView ----

    public String getTitle() {
        return title;
    }

    public String getTitleBackgroundColor() {
        return titleBackgroundColor;
    }

    public String getTitleTextColor() {
        return titleTextColor;
    }

    public String getConfirmTextColor() {
        return confirmTextColor;
    }

    public int getConfirmTextSize() {
        return confirmTextSize;
    }

    public String getCancelTextColor() {
        return cancelTextColor;
    }

    public boolean isProvinceCyclic() {
        return provinceCyclic;
    }

    public boolean isCityCyclic() {
        return cityCyclic;
    }

    public boolean isDistrictCyclic() {
        return districtCyclic;
    }

    public String getDefaultProvince() {
        return defaultProvince;
    }

    public String getDefaultCity() {
        return defaultCity;
    }

    public String getDefaultDistrict() {
        return defaultDistrict;
    }

    public boolean isShowBackground() {
        return showBackground;
    }

    public static class Builder {
        private final CityConfig c = new CityConfig();

        public Builder title(String title) {
            c.title = title;
            return this;
        }

        /** Background of the bar holding cancel and confirm. */
        public Builder titleBackgroundColor(String color) {
            c.titleBackgroundColor = color;
            return this;
        }

        public Builder titleTextColor(String color) {
            c.titleTextColor = color;
            return this;
        }

        /** Size of the confirm text, in sp. */
        public Builder confirmTextSize(int sp) {
            c.confirmTextSize = sp;
            return this;
        }

        public Builder confirTextColor(String color) {
            c.confirmTextColor = color;
            return this;
        }

        public Builder cancelTextColor(String color) {
            c.cancelTextColor = color;
            return this;
        }

        public Builder provinceCyclic(boolean cyclic) {
            c.provinceCyclic = cyclic;
            return this;
        }

        public Builder cityCyclic(boolean cyclic) {
            c.cityCyclic = cyclic;
            return this;
        }

        public Builder districtCyclic(boolean cyclic) {
            c.districtCyclic = cyclic;
            return this;
        }

        /** Province shown first (when it is in the list). */
        public Builder province(String name) {
            c.defaultProvince = name;
            return this;
        }

        /** City shown first (when it is in the starting province). */
        public Builder city(String name) {
            c.defaultCity = name;
            return this;
        }

        /** District shown first (when it is in the starting city). */
        public Builder district(String name) {
            c.defaultDistrict = name;
            return this;
        }

        /** Rows visible per wheel (the platform number wheel always shows 3: kept for reference). */
        public Builder visibleItemsCount(int count) {
            c.visibleItemsCount = count;
            return this;
        }

        /** Whether the screen behind the picker is dimmed. */
        public Builder showBackground(boolean show) {
            c.showBackground = show;
            return this;
        }

        public Builder setCityWheelType(WheelType type) {
            c.wheelType = type;
            return this;
        }

        public CityConfig build() {
            return c;
        }
    }
}
