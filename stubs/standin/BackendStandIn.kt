/*
 * Stand-in for the app's backend: the hosts of UserApi, GameApi, NewsApi, LogApi and GamePayApi
 * (RetrofitClient), served on StandInServer. Its content comes from the data folder backend/
 * (settings, version, cmd lines, accounts, products, in-game items, missions, positions with their
 * images, news). Replies use the {code, msg, data} envelope ("message" on the pay host).
 * Users, captchas, SMS codes (delivered by printing them to the log), tokens, real name, play time,
 * orders, missions, records and logs are kept in memory. Payment is a billing stand-in: an order
 * stays unpaid, nothing here marks it paid. Dispatch opens sessions in QueueState.
 */
package standin

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.awt.Color
import java.awt.Font
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.net.URLEncoder
import java.security.MessageDigest
import java.security.SecureRandom
import java.time.Instant
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.Period
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Base64
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList
import javax.imageio.ImageIO

object BackendStandIn {
    private val data: JsonObject = javaClass.getResourceAsStream("backend/backend.json")!!
        .reader(Charsets.UTF_8).use { JsonParser.parseReader(it).asJsonObject }
    private val settings = data.getAsJsonObject("settings")
    private fun setting(name: String) = settings.get(name).asLong
    private val random = SecureRandom()

    private class Refusal(val code: Int, override val message: String) : Exception(message)

    class User(val wdId: Long, val phone: String?, val account: String?, val passwordSha256: String?,
               val nick: String, val testAccount: Boolean, val registerTime: Long) {
        var realName: String? = null
        var birth: LocalDate? = null
        var cardUntil = 0L
        var paid = 0L
        var free = 0L
        var firstLoginGranted = false
        var lastDaily: LocalDate? = null
        var gameTime = 0L
        var purchased = false
        var clientToken = ""
        val received = mutableSetOf<Int>()
        val records = mutableListOf<Record>()
    }

    class Record(val id: Int, val desc: String, val createdAt: Long)
    class Token(val user: User, var expire: Long)
    class Sms(val code: String, val expire: Long, val sentAt: Long) { var attempts = 0 }
    class Captcha(val answer: String, val expire: Long)

    /** status: 0 unpaid, 1 paid, 2 closed, 3 timed out. */
    class Order(val orderNo: String, val user: User, val title: String, val amountType: String?, val amount: Long,
                val num: Int, val total: Int, val created: Long, val gameItem: Boolean) {
        @Volatile var status = 0
        var credited = false
    }

    val users = mutableListOf<User>()
    val tokens = HashMap<String, Token>()
    val captchas = HashMap<String, Captcha>()
    val smsCodes = HashMap<String, Sms>()
    val loginFailures = HashMap<String, Int>()
    val orders = HashMap<String, Order>()
    val logs = CopyOnWriteArrayList<JsonObject>()

    init {
        System.setProperty("java.awt.headless", "true")
        QueueState.seats = setting("seats").toInt()
        for (a in data.getAsJsonArray("accounts").map { it.asJsonObject }) {
            users += User(100001L + users.size, a.str("phone"), a.str("account"), a.str("password_sha256"),
                a.str("nick") ?: "", a.get("test_account")?.asBoolean == true, now())
        }
    }

    fun register(server: StandInServer) {
        val routes: Map<String, (Exchange) -> Any?> = mapOf(
            "/v1/base/getCaptcha" to ::captcha,
            "/v1/base/sendSmsCode" to ::sendSmsCode,
            "/v1/user/loginWithPhone" to ::loginWithPhone,
            "/v1/user/loginWithAccount" to ::loginWithAccount,
            "/v1/token/user/realName" to ::realName,
            "/v1/cloud/info" to ::cloudInfo,
            "/v1/cloud/account-info" to ::accountInfo,
            "/v1/cloud/product-list" to { ex -> user(ex); data.getAsJsonArray("products") },
            "/v1/cloud/create-order" to ::createOrder,
            "/v1/cloud/check-order" to ::checkOrder,
            "/v1/cloud/dispatch" to ::dispatch,
            "/v1/cloud/cmd-info" to { ex ->
                mapOf("cmd" to (data.getAsJsonObject("cmd").str(ex.query["key"] ?: "") ?: throw Refusal(404, "未配置启动参数")))
            },
            "/v1/cloud/mission-list" to ::missionList,
            "/v1/cloud/receive" to ::receive,
            "/v1/cloud/version-info" to { data.getAsJsonObject("version") },
            "/v1/cloud/account-record" to ::accountRecord,
            "/api/verify-token" to ::verifyToken,
            "/v1/position" to ::position,
            "/v1/news/detail" to { ex ->
                data.getAsJsonArray("news").firstOrNull { it.asJsonObject.str("id") == ex.query["id"] }
                    ?: throw Refusal(404, "资讯不存在")
            },
            "/logger/setLog" to { ex ->
                logs += JsonObject().apply {
                    addProperty("event", ex.query["event"])
                    add("body", ex.json())
                    addProperty("time", now())
                }
                null
            },
            "/front/payment/createOrder" to ::gamePayCreateOrder,
        )
        for ((path, route) in routes) server.handle(path) { ex ->
            // 支付域名的文案字段是 message
            val text = if (path.startsWith("/front/")) "message" else "msg"
            val reply = LinkedHashMap<String, Any?>()
            try {
                if (ex.path != path) throw Refusal(404, "not found")
                val result = synchronized(this) { route(ex) }
                reply["code"] = 0
                reply[text] = "success"
                reply["data"] = result
            } catch (e: Refusal) {
                reply["code"] = e.code
                reply[text] = e.message
            }
            ex.sendJson(reply)
        }
        server.handle("/static/backend/") { ex ->
            val name = ex.path.removePrefix("/static/backend/")
            val bytes = if (name.matches(Regex("[a-z_]+\\.png"))) javaClass.getResourceAsStream("backend/$name")?.readBytes() else null
            if (bytes == null) ex.send(404, "text/plain", "not found".toByteArray()) else ex.send(200, "image/png", bytes)
        }
    }

    // ── 用户 ──

    private fun captcha(ex: Exchange): Any {
        val width = ex.query["width"]?.toIntOrNull() ?: 120
        val height = ex.query["height"]?.toIntOrNull() ?: 40
        val chars = "ABCDEFGHJKLMNPQRSTUVWXYZabcdefghjkmnpqrstuvwxyz23456789"
        val answer = (1..4).map { chars[random.nextInt(chars.length)] }.joinToString("")
        val id = UUID.randomUUID().toString()
        captchas[id] = Captcha(answer, now() + setting("captcha_ttl_seconds"))
        val image = BufferedImage(width, height, BufferedImage.TYPE_INT_RGB)
        image.createGraphics().run {
            color = Color(235, 238, 245)
            fillRect(0, 0, width, height)
            repeat(6) {
                color = Color(random.nextInt(200), random.nextInt(200), random.nextInt(200))
                drawLine(random.nextInt(width), random.nextInt(height), random.nextInt(width), random.nextInt(height))
            }
            font = Font(Font.SANS_SERIF, Font.BOLD, height * 2 / 3)
            answer.forEachIndexed { i, c ->
                color = Color(random.nextInt(120), random.nextInt(120), random.nextInt(120))
                drawString(c.toString(), width * i / 4 + 4, height * 3 / 4 + random.nextInt(height / 8 + 1))
            }
            dispose()
        }
        val png = ByteArrayOutputStream().also { ImageIO.write(image, "png", it) }.toByteArray()
        return mapOf("captcha_id" to id, "image" to "data:image/png;base64," + Base64.getEncoder().encodeToString(png))
    }

    /** A captcha is used once, whether right or wrong. */
    private fun takeCaptcha(id: String?, answer: String?): Boolean {
        val c = captchas.remove(id ?: return false) ?: return false
        return c.expire > now() && c.answer.equals(answer?.trim(), ignoreCase = true)
    }

    private fun sendSmsCode(ex: Exchange): Any? {
        val body = ex.json()
        val phone = body.str("phone").orEmpty()
        if (!phone.matches(Regex("1\\d{10}"))) throw Refusal(1001, "手机号格式错误")
        if (!takeCaptcha(body.str("captcha_id"), body.str("image_code"))) throw Refusal(1003, "图片验证码错误")
        val last = smsCodes[phone]
        if (last != null && now() - last.sentAt < setting("sms_interval_seconds")) throw Refusal(1004, "发送过于频繁，请稍后再试")
        val code = (1..6).map { random.nextInt(10) }.joinToString("")
        smsCodes[phone] = Sms(code, now() + setting("sms_ttl_seconds"), now())
        println("[backend stand-in] SMS to $phone: your code is $code")
        return null
    }

    private fun loginWithPhone(ex: Exchange): Any {
        val body = ex.json()
        val phone = body.str("phone").orEmpty()
        val sms = smsCodes[phone] ?: throw Refusal(1005, "请先获取短信验证码")
        if (sms.expire <= now()) {
            smsCodes.remove(phone)
            throw Refusal(1006, "验证码已过期")
        }
        if (sms.code != body.str("code")) {
            if (++sms.attempts >= setting("sms_max_attempts")) smsCodes.remove(phone)
            throw Refusal(1007, "验证码错误")
        }
        smsCodes.remove(phone)
        val known = users.firstOrNull { it.phone == phone }
        val user = known ?: User(100001L + users.size, phone, null, null, "玩家" + phone.takeLast(4), false, now()).also { users += it }
        return loginData(user, known == null)
    }

    private fun loginWithAccount(ex: Exchange): Any {
        val body = ex.json()
        val account = body.str("account").orEmpty()
        val failures = loginFailures[account] ?: 0
        if (failures >= setting("login_failures_before_captcha") && !takeCaptcha(body.str("captcha_id"), body.str("image_code"))) {
            throw Refusal(10000, "登录失败次数过多，请输入图片验证码")
        }
        val user = users.firstOrNull { if (body.get("type")?.asInt == 1) it.phone == account else it.account == account }
        if (user?.passwordSha256 == null || sha256("${user.account}:${body.str("password")}") != user.passwordSha256) {
            loginFailures[account] = failures + 1
            throw Refusal(1002, "账号或密码错误")
        }
        loginFailures.remove(account)
        return loginData(user, false)
    }

    private fun loginData(user: User, register: Boolean): Any {
        val token = hex(16)
        val expire = now() + setting("token_ttl_seconds")
        tokens[token] = Token(user, expire)
        return mapOf("account" to user.account, "expire" to expire, "nick" to user.nick, "phone" to user.phone,
            "user_token" to token, "wd_id" to user.wdId, "register" to register)
    }

    private fun user(ex: Exchange): User {
        val token = ex.header("token") ?: throw Refusal(401, "请先登录")
        val t = tokens[token] ?: throw Refusal(401, "登录已失效，请重新登录")
        if (t.expire <= now()) {
            tokens.remove(token)
            throw Refusal(401, "登录已过期，请重新登录")
        }
        return t.user
    }

    private fun verifyToken(ex: Exchange): Any {
        val token = ex.query["token"].orEmpty()
        val t = tokens[token]?.takeIf { it.expire > now() } ?: throw Refusal(401, "登录已过期，请重新登录")
        t.expire = now() + setting("token_ttl_seconds")
        val u = t.user
        return mapOf("account" to u.account, "channel_ad_id" to 0, "expire" to t.expire, "nick" to u.nick, "phone" to u.phone,
            "register_time" to u.registerTime, "token" to token, "user_token" to token, "wd_id" to u.wdId)
    }

    // ── 实名与防沉迷 ──

    private fun realName(ex: Exchange): Any? {
        val user = user(ex)
        val body = ex.json()
        val name = body.str("name")?.trim().orEmpty()
        if (name.isEmpty() || name.length > 10) throw Refusal(1010, "姓名无效")
        if (user.birth != null) throw Refusal(1012, "已完成实名认证")
        user.birth = birthOf(body.str("id_card").orEmpty().uppercase()) ?: throw Refusal(1011, "身份证号码无效")
        user.realName = name
        return null
    }

    /** The birth date of an 18-character resident ID (GB 11643 check digit), null when invalid. */
    private fun birthOf(id: String): LocalDate? {
        if (!id.matches(Regex("\\d{17}[\\dX]"))) return null
        val weights = intArrayOf(7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2)
        val sum = (0 until 17).sumOf { (id[it] - '0') * weights[it] }
        if ("10X98765432"[sum % 11] != id[17]) return null
        val birth = runCatching { LocalDate.parse(id.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE) }.getOrNull()
        return birth?.takeIf { it.isBefore(LocalDate.now()) && it.year >= 1900 }
    }

    private fun isAdult(user: User) = Period.between(user.birth, LocalDate.now()).years >= 18

    /** Minors play only on the settings' days (1 = Monday) in their hours (20 = 20:00 to 21:00). */
    private fun forbidden(user: User): Boolean {
        if (user.birth == null || isAdult(user)) return false
        val t = LocalDateTime.now()
        return t.dayOfWeek.value !in settings.getAsJsonArray("minor_play_days").map { it.asInt } ||
            t.hour !in settings.getAsJsonArray("minor_play_hours").map { it.asInt }
    }

    private fun cloudInfo(ex: Exchange): Any {
        val user = user(ex)
        if (user.clientToken.isEmpty()) user.clientToken = hex(16)
        return mapOf(
            "anti_level" to when { user.birth == null -> 0; isAdult(user) -> 1; else -> 2 },
            "client_token" to user.clientToken,
            "forbid_game" to if (forbidden(user)) 1 else 0,
            "is_test_account" to user.testAccount,
            "server_status" to settings.get("server_status").asBoolean,
            "wd_id" to user.wdId,
            "channel_ad_id" to 0,
        )
    }

    // ── 时长 ──

    private fun record(user: User, desc: String) {
        user.records += Record(user.records.size + 1, desc, now())
    }

    /** Adds free time up to the cap; returns what was added. */
    private fun addFree(user: User, seconds: Long, desc: String): Long {
        val added = seconds.coerceAtMost(setting("free_cap_seconds") - user.free).coerceAtLeast(0)
        user.free += added
        if (added > 0) record(user, "$desc：免费时长+${added / 60}分钟")
        return added
    }

    private fun accountInfo(ex: Exchange): Any {
        val user = user(ex)
        var firstReward = 0L
        if (!user.firstLoginGranted) {
            user.firstLoginGranted = true
            firstReward = addFree(user, setting("first_login_reward"), "新玩家首次登录")
        }
        var dailyReward = 0L
        if (user.lastDaily != LocalDate.now()) {
            user.lastDaily = LocalDate.now()
            dailyReward = addFree(user, setting("daily_login_reward"), "每日登录")
        }
        val session = ex.query["session_id"]?.let { QueueState.playing(it) }?.takeIf { it.wdId == user.wdId }
        if (session != null) charge(user, session)
        return mapOf(
            "expire_time" to user.cardUntil,
            "ttl" to (user.cardUntil - now()).coerceAtLeast(0),
            "left_time" to user.paid,
            "left_exp_time" to user.free,
            "first_login" to if (firstReward > 0) 1 else 0,
            "first_login_reward" to firstReward,
            "daily_login" to if (dailyReward > 0) 1 else 0,
            "daily_login_reward" to dailyReward,
            "game_time" to user.gameTime,
            "user_level" to 1,
            "session_time" to if (session != null) session.lastCharged - session.startedAt else 0,
        )
    }

    /** Charges the time since the last charge: card first, then free, then paid; out of time ends the session. */
    private fun charge(user: User, session: QueueState.Session) {
        val t = now()
        val elapsed = t - session.lastCharged
        session.lastCharged = t
        user.gameTime += elapsed
        var due = elapsed - (user.cardUntil - (t - elapsed)).coerceIn(0, elapsed)
        val fromFree = due.coerceAtMost(user.free)
        user.free -= fromFree
        due -= fromFree
        val fromPaid = due.coerceAtMost(user.paid)
        user.paid -= fromPaid
        due -= fromPaid
        if (fromFree + fromPaid > 0) record(user, "游戏消耗：免费时长-${fromFree}秒，付费时长-${fromPaid}秒")
        if (due > 0 || (user.cardUntil <= t && user.free + user.paid == 0L)) QueueState.end(session.id)
    }

    private fun accountRecord(ex: Exchange): Any {
        val user = user(ex)
        val page = (ex.query["page"]?.toIntOrNull() ?: 1).coerceAtLeast(1)
        val size = (ex.query["page_size"]?.toIntOrNull() ?: 10).coerceIn(1, 100)
        val all = user.records.asReversed()
        val format = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").withZone(ZoneId.systemDefault())
        return mapOf(
            "page" to page, "page_size" to size, "total" to all.size, "total_page" to (all.size + size - 1) / size,
            "items" to all.drop((page - 1) * size).take(size).map {
                mapOf("id" to it.id, "desc" to it.desc, "created_at" to format.format(Instant.ofEpochSecond(it.createdAt)))
            },
        )
    }

    // ── 任务 ──

    private fun missionDone(user: User, mission: JsonObject) = when (mission.str("kind")) {
        "real_name" -> user.birth != null
        "play" -> user.gameTime >= mission.get("seconds").asLong
        "purchase" -> user.purchased
        else -> false
    }

    private fun missionList(ex: Exchange): Any {
        val user = user(ex)
        return data.getAsJsonArray("missions").map { it.asJsonObject }.map { m ->
            val id = m.get("id").asInt
            mapOf("id" to id, "title" to m.str("title"), "reward" to m.get("reward").asLong,
                "status" to when { id in user.received -> 2; missionDone(user, m) -> 1; else -> 0 })
        }
    }

    private fun receive(ex: Exchange): Any {
        val user = user(ex)
        val id = ex.query["id"]?.toIntOrNull()
        val mission = data.getAsJsonArray("missions").map { it.asJsonObject }.firstOrNull { it.get("id").asInt == id }
            ?: throw Refusal(3001, "任务不存在")
        if (id!! in user.received) throw Refusal(3002, "奖励已领取")
        if (!missionDone(user, mission)) throw Refusal(3003, "任务未完成")
        if (now() > user.registerTime + setting("mission_days") * 86400) throw Refusal(3004, "任务已过期")
        user.received += id
        return addFree(user, mission.get("reward").asLong, "任务奖励（${mission.str("title")}）").toInt()
    }

    // ── 订单（计费替身：订单保持未支付） ──

    private fun createOrder(ex: Exchange): Any {
        val user = user(ex)
        val body = ex.json()
        val product = data.getAsJsonArray("products").map { it.asJsonObject }
            .firstOrNull { it.get("id").asInt == body.get("product_id")?.asInt } ?: throw Refusal(2001, "商品不存在")
        if (body.get("price")?.asInt != product.get("price").asInt) throw Refusal(430195, "商品价格已变动")
        val num = body.get("num")?.asInt ?: 0
        if (num < 1) throw Refusal(2003, "购买数量错误")
        val order = Order(now().toString() + hex(4), user, product.str("title").orEmpty(), product.str("amount_type"),
            product.get("amount").asLong, num, product.get("price").asInt * num, now(), false)
        return payFields(order, body.get("pay_type")?.asInt)
    }

    private fun gamePayCreateOrder(ex: Exchange): Any {
        val user = user(ex)
        val body = ex.json()
        val item = data.getAsJsonArray("game_items").map { it.asJsonObject }
            .firstOrNull { it.get("id").asInt == body.get("product_id")?.asInt } ?: throw Refusal(2001, "商品不存在")
        val order = Order(now().toString() + hex(4), user, item.str("title").orEmpty(), null, 0, 1,
            item.get("price").asInt, now(), true)
        return payFields(order, body.get("pay_type")?.asInt)
    }

    /** What the pay SDKs take: Alipay's order string (pay_type 1) or WeChat's prepay fields (2). */
    private fun payFields(order: Order, payType: Int?): Any {
        val fields = linkedMapOf<String, Any?>("order_no" to order.orderNo, "pro_name" to order.title, "pro_price" to order.total)
        when (payType) {
            1 -> {
                val biz = JsonObject().apply {
                    addProperty("out_trade_no", order.orderNo)
                    addProperty("total_amount", "%.2f".format(order.total / 100.0))
                    addProperty("subject", order.title)
                    addProperty("product_code", "QUICK_MSECURITY_PAY")
                }
                // Alipay's app-pay string carries a sign_type and an RSA signature (RSA2 for
                // SHA256withRSA) over its parameters, made with the merchant's private key. This
                // stub sends no sign_type, fixes app_id to standin, and appends only a hex SHA-256
                // of the unsigned string, which is no RSA signature, so the Alipay SDK cannot
                // check it.
                val unsigned = "app_id=standin&biz_content=${URLEncoder.encode(biz.toString(), "UTF-8")}&charset=utf-8" +
                    "&method=alipay.trade.app.pay&timestamp=${now()}&version=1.0"
                fields["pay_link"] = unsigned + "&sign=" + sha256(unsigned)
            }
            2 -> {
                val prepayId = "wx" + hex(14)
                val nonce = hex(16)
                val timestamp = now().toString()
                fields["prepayid"] = prepayId
                fields["noncestr"] = nonce
                fields["timestamp"] = timestamp
                // WeChat's APP-pay sign is an MD5 over appid, noncestr, package, partnerid,
                // prepayid and timestamp in key order, with the merchant's API key appended. This
                // stub leaves appid and partnerid out of both the returned fields and the signed
                // string, and it signs with the fixed key standin.
                fields["sign"] = md5("noncestr=$nonce&package=Sign=WXPay&prepayid=$prepayId&timestamp=$timestamp&key=standin").uppercase()
            }
            else -> throw Refusal(2002, "不支持的支付方式")
        }
        orders[order.orderNo] = order
        return fields
    }

    private fun checkOrder(ex: Exchange): Any {
        val user = user(ex)
        val order = orders[ex.json().str("order_no")]?.takeIf { it.user === user } ?: throw Refusal(2004, "订单不存在")
        val deadline = order.created + setting("order_timeout_seconds")
        if (order.status == 0 && now() > deadline) order.status = 3
        if (order.status == 1 && !order.credited) {
            order.credited = true
            val amount = order.amount * order.num
            when (order.amountType) {
                "1" -> user.paid += amount
                "2" -> user.cardUntil = maxOf(user.cardUntil, now()) + amount * 86400
            }
            if (!order.gameItem) user.purchased = true
            record(user, "购买${order.title} x${order.num}")
        }
        return mapOf("status" to order.status, "ttl" to if (order.status == 0) deadline - now() else 0)
    }

    // ── 调度 ──

    private fun dispatch(ex: Exchange): Any {
        val user = user(ex)
        if (!settings.get("server_status").asBoolean && !user.testAccount) throw Refusal(5001, "服务器维护中")
        if (user.birth == null) throw Refusal(5002, "请先完成实名认证")
        if (forbidden(user)) throw Refusal(5003, "未成年人当前时段不可游戏")
        if (user.cardUntil <= now() && user.free + user.paid == 0L) throw Refusal(5004, "剩余时长不足")
        val body = ex.json()
        val sessionId = UUID.randomUUID().toString()
        val start = JsonObject().apply {
            addProperty("identiType", "start")
            addProperty("sessionId", sessionId)
            for (key in listOf("node", "codecType", "primaryX", "primaryY", "cmdLine")) addProperty(key, body.str(key))
        }
        QueueState.endAllOf(user.wdId)
        val queueToken = hex(16)
        val seat = QueueState.open(QueueState.Session(sessionId, user.wdId, queueToken, start.toString()))
        val sdkMsg = if (seat == 0) start.toString() else JsonObject().apply {
            addProperty("identiType", "queuing")
            addProperty("token", queueToken)
            addProperty("seatNo", seat)
            addProperty("queuingSize", QueueState.queueSize())
        }.toString()
        return mapOf("sdkMsg" to sdkMsg, "sessionId" to sessionId)
    }

    private fun position(ex: Exchange): Any {
        val id = ex.query["id"].orEmpty()
        val list = data.getAsJsonObject("positions").getAsJsonArray(id) ?: throw Refusal(404, "位置不存在")
        val host = "http://" + ex.header("Host")
        return mapOf(id to list.map { p ->
            val o = p.asJsonObject
            mapOf("name" to o.str("name"), "image" to "$host/static/backend/${o.str("image")}", "redirect_url" to o.str("redirect_url"))
        })
    }

    // ── 工具 ──

    private fun now() = System.currentTimeMillis() / 1000
    private fun hex(bytes: Int) = ByteArray(bytes).also { random.nextBytes(it) }.joinToString("") { "%02x".format(it) }
    private fun digest(alg: String, s: String) =
        MessageDigest.getInstance(alg).digest(s.toByteArray()).joinToString("") { "%02x".format(it) }
    private fun sha256(s: String) = digest("SHA-256", s)
    private fun md5(s: String) = digest("MD5", s)
    private fun JsonObject.str(name: String): String? = get(name)?.takeIf { !it.isJsonNull }?.asString
}
