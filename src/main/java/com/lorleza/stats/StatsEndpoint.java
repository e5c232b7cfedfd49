package com.lorleza.stats;

import defaultpackage.UrlConfig;

public enum StatsEndpoint implements UrlConfig {
    STAT;
    @Override
    public String getDomainName() {
        return "domain_sta";
    }

    @Override
    public String getUrlFormat() {
        return "%s/http/v1/send/log/split/ip?appKey=YOUR_APP_KEY&dbName=ods_adv&tblName=ods_sdk_fre&tblVersion=5";
    }

    @Override
    public String getBaseUrl() {
        return "http://stats.example";
    }
}
