/*
 * Stores app preferences under string keys through AppSettingsBase, using the configuration name
 * SPCBCONF, and exposes them as one shared instance. getInstance(Context) must run first, and
 * App.onCreate does this. Layout data comes in a standard form keyed by index and a Pro form keyed
 * by page and index, with the Pro form guarded by mustBePro. Each getter supplies its own default
 * when a key is absent.
 */
package com.renvazo.stepmowik;

import android.content.Context;

import com.syrafen.common.AppSettingsBase;
import com.renvazo.gadaczek.BuildConfig;

public final class AppSettings extends AppSettingsBase {

    /**
     * Created by the first getInstance(Context) call; contexts passed in later are ignored.
     */
    private static AppSettings mInstance = null;

    @Override
    protected String getConfName() {
        return "SPCBCONF";
    }

    public static final String PIN_FOR_EDIT = "pin_for_edit";
    public static final String INIT_VOL = "init_vol";
    private static final String LAYOUT_DATA = "layout_data_";
    private static final String LAYOUT_INDEX = "layout_index";
    private static final String USER_NAME = "user_name";
    private static final String USER_EMAIL = "user_email";
    public static final String INFO_SHOWN = "info_shown";
    public static final String AUTO_REPORTS = "auto_reports";
    private static final String MENU_X_LAND = "menu_x_land2";
    private static final String MENU_Y_LAND = "menu_y_land";
    private static final String MENU_X_PORT = "menu_x_port";
    private static final String MENU_Y_PORT = "menu_y_port";
    /**
     * Portrait and landscape menu positions default to MAX_MENU_POSITION (10000), except landscape
     * X, which defaults to 0.
     */
    private static final int MAX_MENU_POSITION = 10000;

    private AppSettings(Context cntx) {
        super(cntx);
    }

    public static AppSettings getInstance(Context cntx) {
        if (mInstance == null) {
            mInstance = new AppSettings(cntx);
        }
        return mInstance;
    }

    /**
     * Throws NullPointerException if getInstance(Context) has not run, e.g. when App.onCreate
     * returned early for lack of media.
     */
    public static AppSettings getInstance() {
        if (mInstance == null) {
            throw new NullPointerException("AppSettings instance not created!");
        }
        return mInstance;
    }

    /**
     * Throws IllegalAccessError unless BuildConfig.PRO is set. With PRO false, every Pro accessor
     * throws before touching storage.
     */
    private void mustBePro() {
        if (!BuildConfig.PRO)
            throw new IllegalAccessError("This method is for Pro version only");
    }

    private void mustBeStd() {
    }

    public void setLayoutIndex(int i) {
        mustBeStd();
        set(LAYOUT_INDEX, i);
    }

    public int getLayoutIndex() {
        mustBeStd();
        // Defaults to layout 5 when nothing is stored.
        return getInt(LAYOUT_INDEX, 5);
    }

    /**
     * The key is the prefix plus the index, e.g. index 3 gives layout_data_3.
     */
    public void setLayoutData(int index, String data) {
        mustBeStd();
        set(LAYOUT_DATA + index, data);
    }

    public void clearLayoutData(int index) {
        mustBeStd();
        delete(LAYOUT_DATA + index);
    }

    public String getLayoutData(int index) {
        mustBeStd();
        return getString(LAYOUT_DATA + index, null);
    }

    /**
     * Stores under layout_index_ plus the page, e.g. page 2 gives layout_index_2.
     */
    public void setLayoutIndexPro(int p, int i) {
        mustBePro();
        set(LAYOUT_INDEX + "_" + p, i);
    }

    public int getLayoutIndexPro(int p) {
        mustBePro();
        // For the menu the stored value is not read and MENU_LAYOUT_INDEX is returned.
        return (p != ButtonsSource.MENU) ? getInt(LAYOUT_INDEX + "_" + p, 5) : ButtonsSource.MENU_LAYOUT_INDEX;
    }

    /**
     * The key joins prefix, page and index. The prefix already ends in an underscore, so page 2,
     * index 3 gives layout_data__2_3, which is distinct from the standard keys.
     */
    public void setLayoutDataPro(int p, int index, String data) {
        mustBePro();
        set(LAYOUT_DATA + "_" + p + "_" + index, data);
    }

    public void clearLayoutDataPro(int p, int index) {
        mustBePro();
        delete(LAYOUT_DATA + "_" + p + "_" + index);
    }

    public String getLayoutDataPro(int p, int index) {
        mustBePro();
        return getString(LAYOUT_DATA + "_" + p + "_" + index, null);
    }

    public String getPinForEdit() {
        return getString(PIN_FOR_EDIT, "");
    }

    /**
     * The default is empty, so no stored PIN gives false. resetPinForEdit stores an empty PIN
     * rather than deleting the key.
     */
    public boolean hasPinForEdit() {
        return getPinForEdit().length() > 0;
    }

    public void setPinForEdit(String pin) {
        set(PIN_FOR_EDIT, pin);
    }

    public void resetPinForEdit() {
        setPinForEdit("");
    }

    public int getInitVol() {
        // Defaults to 99 when unset.
        return getInt(INIT_VOL, 99);
    }

    public void setInitVol(int vol) {
        set(INIT_VOL, vol);
    }

    public void setUserName(String data) {
        set(USER_NAME, data);
    }

    public void clearUserName() {
        delete(USER_NAME);
    }

    public String getUserName() {
        return getString(USER_NAME, null);
    }

    /**
     * False for a missing (null) or empty name.
     */
    public boolean hasUserName() {
        String s = getUserName();
        return (s != null) && (s.length() > 0);
    }

    public void setUserEmail(String data) {
        set(USER_EMAIL, data);
    }

    public void clearUserEmail() {
        delete(USER_EMAIL);
    }

    public String getUserEmail() {
        return getString(USER_EMAIL, null);
    }

    public boolean hasUserEmail() {
        String s = getUserEmail();
        return (s != null) && (s.length() > 0);
    }


    public boolean getAutoReports() {
        return getBoolean(AUTO_REPORTS, true);
    }

    public void setAutoReports(boolean autoReports) {
        set(AUTO_REPORTS, autoReports);
    }

    public int getInfoShown() {
        return getInt(INFO_SHOWN, 0);
    }

    /**
     * Increments the stored counter by one, e.g. 2 becomes 3; the read and the write are separate
     * calls.
     */
    public void setInfoShown() {
        set(INFO_SHOWN, getInfoShown() + 1);
    }

    public int getMenuXport() {
        return getInt(MENU_X_PORT, MAX_MENU_POSITION);
    }

    public void setMenuXport(int d) {
        set(MENU_X_PORT, d);
    }

    public int getMenuYport() {
        return getInt(MENU_Y_PORT, MAX_MENU_POSITION);
    }

    public void setMenuYport(int d) {
        set(MENU_Y_PORT, d);
    }

    public int getMenuXland() {
        return getInt(MENU_X_LAND, 0);
    }

    public void setMenuXland(int d) {
        set(MENU_X_LAND, d);
    }

    public int getMenuYland() {
        return getInt(MENU_Y_LAND, MAX_MENU_POSITION);
    }

    public void setMenuYland(int d) {
        set(MENU_Y_LAND, d);
    }
}
