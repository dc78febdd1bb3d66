/*
 * Holds one set of app-wide settings: an integer app id, appColor and isHasVer, plus strings
 * holding URLs, keys, ids, a type and a sign value. Each of the twenty fields has a getter that
 * returns it and a setter that stores the passed value directly, with no checks or conversion.
 * Until a setter runs, int fields read 0 and String fields read null.
 */
package net.dravator.temp.bean;

/**
 * No constructor is declared, so the implicit no-argument one leaves every field at its Java
 * default until the setters fill it.
 */
public class InitEntity {

    /**
     * appId is a primitive int, so it has no "absent" value: an id that was never set reads as 0,
     * the same as an explicit 0.
     */
    private int appId;
    private String urlAbout;
    private String urlInterface;
    private String urlWeather;
    private String weatherCityCode;
    private String baiduMapKey;
    private String weiXinAppId;
    private String urlIos;
    /**
     * The spelling urlAdnroid also appears in the accessor names, so callers must use
     * getUrlAdnroid and setUrlAdnroid exactly as written.
     */
    private String urlAdnroid;
    private String urlDownload;
    private String urlRegistr;
    private String registrType;
    private String zgwsSiteId;
    private String icskey;
    /**
     * appColor is a plain int that is never checked or converted, so getAppColor returns whatever
     * int the setter last received.
     */
    private int appColor;
    private String appSign;
    private String urlWeiXin;
    private String urlSinaWeiBo;
    private String urlUserScore;
    /**
     * isHasVer is an int rather than a boolean, and the class does not limit it to 0 or 1.
     */
    private int isHasVer;



    public int getAppId() {
        return appId;
    }

    /**
     * Like every setter here, this overwrites the field without validation, so 0 and negative ids
     * are accepted.
     */
    public void setAppId(int appId) {
        this.appId = appId;
    }

    public String getUrlAbout() {
        return urlAbout;
    }

    public void setUrlAbout(String urlAbout) {
        // String setters store the reference they are given, so null is accepted and is later
        // returned by the getter.
        this.urlAbout = urlAbout;
    }

    public String getUrlInterface() {
        return urlInterface;
    }

    public void setUrlInterface(String urlInterface) {
        this.urlInterface = urlInterface;
    }

    public String getUrlWeather() {
        return urlWeather;
    }

    public void setUrlWeather(String urlWeather) {
        this.urlWeather = urlWeather;
    }

    public String getWeatherCityCode() {
        return weatherCityCode;
    }

    public void setWeatherCityCode(String weatherCityCode) {
        this.weatherCityCode = weatherCityCode;
    }

    public String getBaiduMapKey() {
        return baiduMapKey;
    }

    public void setBaiduMapKey(String baiduMapKey) {
        this.baiduMapKey = baiduMapKey;
    }

    public String getUrlIos() {
        return urlIos;
    }

    public void setUrlIos(String urlIos) {
        this.urlIos = urlIos;
    }

    public String getUrlAdnroid() {
        return urlAdnroid;
    }

    public void setUrlAdnroid(String urlAdnroid) {
        this.urlAdnroid = urlAdnroid;
    }

    public String getUrlDownload() {
        return urlDownload;
    }

    public void setUrlDownload(String urlDownload) {
        this.urlDownload = urlDownload;
    }

    public String getUrlRegistr() {
        return urlRegistr;
    }

    public void setUrlRegistr(String urlRegistr) {
        this.urlRegistr = urlRegistr;
    }

    public String getZgwsSiteId() {
        return zgwsSiteId;
    }

    public void setZgwsSiteId(String zgwsSiteId) {
        this.zgwsSiteId = zgwsSiteId;
    }

    public String getWeiXinAppId() {
        return weiXinAppId;
    }

    public void setWeiXinAppId(String weiXinAppId) {
        this.weiXinAppId = weiXinAppId;
    }

    public String getUrlWeiXin() {
        return urlWeiXin;
    }

    public void setUrlWeiXin(String urlWeiXin) {
        this.urlWeiXin = urlWeiXin;
    }

    public String getUrlSinaWeiBo() {
        return urlSinaWeiBo;
    }

    public void setUrlSinaWeiBo(String urlSinaWeiBo) {
        this.urlSinaWeiBo = urlSinaWeiBo;
    }

    public String getRegistrType() {
        return registrType;
    }

    public void setRegistrType(String registrType) {
        this.registrType = registrType;
    }

    public String getIcskey() {
        return icskey;
    }

    public void setIcskey(String icskey) {
        this.icskey = icskey;
    }

    public int getAppColor() {
        return appColor;
    }

    public void setAppColor(int appColor) {
        this.appColor = appColor;
    }

    public String getAppSign() {
        return appSign;
    }

    public void setAppSign(String appSign) {
        this.appSign = appSign;
    }

    public String getUrlUserScore() {
        return urlUserScore;
    }

    public void setUrlUserScore(String urlUserScore) {
        this.urlUserScore = urlUserScore;
    }

    public int getIsHasVer() {
        return isHasVer;
    }

    public void setIsHasVer(int isHasVer) {
        this.isHasVer = isHasVer;
    }
}
