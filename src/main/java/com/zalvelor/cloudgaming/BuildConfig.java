package com.zalvelor.cloudgaming;

public final class BuildConfig {
  public static final boolean DEBUG = false;

  public static final String APPLICATION_ID = "com.zalvelor.cloudgaming";

  public static final String BUILD_TYPE = "prod";

  public static final int CHANNEL = 1;

  public static final int SUB_CHANNEL = 4259;

  public static final String USER_API_BASE_URL = "https://u.example";

  public static final String GAME_API_BASE_URL = "https://h5.example";

  public static final String NEWS_API_BASE_URL = "https://h5.example";

  public static final String LOG_API_BASE_URL = "https://log.example";

  public static final String GAME_PAY_API_BASE_URL = "https://hall.example";

  public static final String WL_TENANT_KEY = "YOUR_WL_TENANT_KEY";

  public static final String WL_PASS_URL = "https://paas-sdk.vlinkcloud.cn";

  public static final String WL_PARAMS = "UHcXJvejdIuyuDuhVW3d6W8dQadLtX6Tx8YcycT6S5UIrtL9s2jeBH6m4IRBoVX+KQw2vWMXzqro6ZjRY1lOdw==";

  public static final String DURATION_RULE_NEWS_ID = "65838c6c46ee9479e4520c80";

  public static final int VERSION_CODE = 10002;

  public static final String VERSION_NAME = "1.0.2";
}
