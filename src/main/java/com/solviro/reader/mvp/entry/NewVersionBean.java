/*
 * Holds a version-update response plus an optional opening-ad entry with an image and a link. Most
 * getters return the stored value as is. The ad object and its image fall back to empty defaults
 * when unset, so getOpenAd().getAdimg() never returns null.
 */
package com.solviro.reader.mvp.entry;

/**
 *  版本更新
 */

public class NewVersionBean {

    private OpenAdBean openAd;

    private boolean result;
    private String apkUrl;
    /**
     * Typed as Object, so callers must check the runtime type before use; version below is the
     * same.
     */
    private Object lowestVersionCode;
    private String message;
    private Object version;
    private String versionCode;

    public boolean isResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public String getApkUrl() {
        return apkUrl;
    }

    public void setApkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
    }

    public Object getLowestVersionCode() {
        return lowestVersionCode;
    }

    public void setLowestVersionCode(Object lowestVersionCode) {
        this.lowestVersionCode = lowestVersionCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Object getVersion() {
        return version;
    }

    public void setVersion(Object version) {
        this.version = version;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public OpenAdBean getOpenAd() {
        // A missing ad yields a new empty OpenAdBean on each call, not null. Values set on that
        // instance are not stored back into this bean.
        if (openAd == null) {
            return new OpenAdBean();
        }
        return openAd;
    }

    public void setOpenAd(OpenAdBean openAd) {
        this.openAd = openAd;
    }

    public static class OpenAdBean {

        private String adimg;
        private String adurl;

        public String getAdimg() {
            // Null becomes an empty string here, unlike getAdurl, which can still return null.
            if (adimg == null) {
                return "";
            }
            return adimg;
        }

        public void setAdimg(String adimg) {
            this.adimg = adimg;
        }

        public String getAdurl() {
            return adurl;
        }

        public void setAdurl(String adurl) {
            this.adurl = adurl;
        }
    }
}
