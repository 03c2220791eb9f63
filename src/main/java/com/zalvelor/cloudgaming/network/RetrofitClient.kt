package com.zalvelor.cloudgaming.network

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.obrevo.utils.ServerSetting
import com.zalvelor.cloudgaming.network.api.GameApi
import com.zalvelor.cloudgaming.network.api.GamePayApi
import com.zalvelor.cloudgaming.network.api.LogApi
import com.zalvelor.cloudgaming.network.api.NewsApi
import com.zalvelor.cloudgaming.network.api.UserApi
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Retrofit 客户端单例
 *
 * 职责：
 * 1. 配置 OkHttp（超时、日志拦截器）
 * 2. 为不同域名构建独立的 Retrofit 实例
 * 3. 提供各个 API 接口的实例
 */
object RetrofitClient {

    /**
     * OkHttp 客户端
     *
     * 配置：
     * - 连接超时、读取超时、写入超时均为 15 秒
     * - 添加 HTTP 日志拦截器
     */
    private val okHttpClient: OkHttpClient by lazy {
        // Every Retrofit instance below reuses this one client, so these timeouts and the
        // interceptor apply to all domains and share one connection pool.
        OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)  // 连接超时：15秒
            .readTimeout(15, TimeUnit.SECONDS)     // 读取超时：15秒
            .writeTimeout(15, TimeUnit.SECONDS)    // 写入超时：15秒
            // 每个请求的地址都经 ServerSetting（cloudgaming.server）改写
            .addInterceptor { chain -> chain.proceed(chain.request().let { it.newBuilder().url(ServerSetting.url(it.url.toString())).build() }) }
            .addInterceptor(createLoggingInterceptor())  // 添加日志拦截器
            .build()
    }

    /**
     * Gson 实例
     * 用于 JSON 序列化/反序列化
     */
    private val gson: Gson = GsonBuilder()
        .serializeNulls()  // 序列化 null 值
        .create()

    /**
     * 用户域名的 Retrofit 实例
     *
     * 用途：用户登录相关接口
     */
    private val userRetrofit: Retrofit by lazy {
        // The default lazy mode synchronizes initialization, so concurrent first accesses from
        // several coroutines still build only one instance.
        buildRetrofit("https://u.cloudplay.example")
    }

    /**
     * 游戏域名的 Retrofit 实例
     *
     * 用途：游戏相关接口
     */
    private val gameRetrofit: Retrofit by lazy {
        buildRetrofit("https://h5.cloudplay.example")
    }

    /**
     * 支付域名的 Retrofit 实例
     *
     * 用途：游戏支付相关接口
     */
    private val gamePayRetrofit: Retrofit by lazy {
        buildRetrofit("https://hall.cloudplay.example")
    }

    /**
     * 日志域名的 Retrofit 实例
     *
     * 用途：日志记录相关接口
     */
    private val logRetrofit: Retrofit by lazy {
        buildRetrofit("https://log.cloudplay.example")
    }

    /**
     * 新闻域名的 Retrofit 实例
     *
     * 用途：新闻详情相关接口
     */
    private val newsRetrofit: Retrofit by lazy {
        // Same base URL as gameRetrofit but a separate instance; both share okHttpClient and gson,
        // so only the API interface bound to it differs.
        buildRetrofit("https://h5.cloudplay.example")
    }

    /**
     * UserApi 实例
     *
     * 获取方式：
     * ```kotlin
     * val api = RetrofitClient.userApi
     * val response = api.getCaptcha()
     * ```
     */
    val userApi: UserApi by lazy {
        // First access here also builds userRetrofit and okHttpClient, so that setup cost falls on
        // whichever thread reads this property first.
        userRetrofit.create(UserApi::class.java)
    }

    /**
     * GameApi 实例
     *
     * 获取方式：
     * ```kotlin
     * val api = RetrofitClient.gameApi
     * val response = api.getProductList(token)
     * ```
     */
    val gameApi: GameApi by lazy {
        gameRetrofit.create(GameApi::class.java)
    }

    /**
     * GamePayApi 实例
     *
     * 获取方式：
     * ```kotlin
     * val api = RetrofitClient.gamePayApi
     * val response = api.createOrder(token, request)
     * ```
     */
    val gamePayApi: GamePayApi by lazy {
        gamePayRetrofit.create(GamePayApi::class.java)
    }

    /**
     * LogApi 实例
     *
     * 获取方式：
     * ```kotlin
     * val api = RetrofitClient.logApi
     * val response = api.setLog(event, request)
     * ```
     */
    val logApi: LogApi by lazy {
        logRetrofit.create(LogApi::class.java)
    }

    /**
     * NewsApi 实例
     *
     * 获取方式：
     * ```kotlin
     * val api = RetrofitClient.newsApi
     * val response = api.getNewsDetail(id)
     * ```
     */
    val newsApi: NewsApi by lazy {
        newsRetrofit.create(NewsApi::class.java)
    }

    /**
     * 构建 Retrofit 实例
     *
     * @param baseUrl API 基础 URL
     * @return Retrofit 实例
     */
    private fun buildRetrofit(baseUrl: String): Retrofit {
        // Endpoint paths in the API interfaces have no leading slash, so they resolve beneath this
        // base URL; Retrofit throws if a base URL's path does not end in a slash.
        return Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(okHttpClient)
            .addConverterFactory(GsonConverterFactory.create(gson))
            .build()
    }

    /** The value of a token parameter in a logged URL. */
    private val tokenInUrl = Regex("([?&]token=)[^&\\s]*")

    /**
     * 创建 HTTP 日志拦截器
     *
     * 只记录请求方法、URL 和响应码，不输出请求头和请求体，
     * URL 里的 token 参数记为 ██，避免令牌、密码等敏感信息写入日志
     *
     * @return HTTP 日志拦截器
     */
    private fun createLoggingInterceptor(): HttpLoggingInterceptor {
        // Raising the level to HEADERS would write the token header that most endpoints send into
        // the log.
        return HttpLoggingInterceptor { message ->
            HttpLoggingInterceptor.Logger.DEFAULT.log(message.replace(tokenInUrl, "$1██"))
        }.apply {
            // NONE：不记录
            // BASIC：只记录请求方法、URL 和响应码
            // HEADERS：额外记录请求和响应头
            // BODY：额外记录请求和响应体（最详细）
            level = HttpLoggingInterceptor.Level.BASIC
        }
    }
}
