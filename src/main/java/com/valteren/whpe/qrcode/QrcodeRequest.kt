/*
 * Turns each server command into a signed envelope and returns it as an RxJava Observable for the
 * caller to subscribe to. Every command method follows the same path. It stores the caller's Head
 * in a new Request and overwrites head.cmdType with the command name. It then converts the body to
 * a JsonObject with mGson, calls generateSign, and puts head and data as JSON strings, plus the
 * sign, into an envelope JsonObject. Most methods hand that envelope and this instance to a
 * per-command Subscribe class; four card commands subscribe to service.cpuCard themselves.
 * getInstance hands out the single shared instance, whose init builds the OkHttp client, Retrofit
 * and the QrcodeService used for network calls.
 */
package com.valteren.whpe.qrcode

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import com.valteren.whpe.qrcode.bean.ack.Ack
import com.valteren.whpe.qrcode.bean.ack.ApplyQrcodeAckBody
import com.valteren.whpe.qrcode.bean.ack.CardAmountCircleExceptionRotationAckBody
import com.valteren.whpe.qrcode.bean.ack.ConsumeDetailAckBody
import com.valteren.whpe.qrcode.bean.ack.ConsumeItem
import com.valteren.whpe.qrcode.bean.ack.PlatfromUserSyncAckBody
import com.valteren.whpe.qrcode.bean.ack.PullQrcodeAckBody
import com.valteren.whpe.qrcode.bean.ack.QrcodeStatusQueryAckBody
import com.valteren.whpe.qrcode.bean.ack.QueryNewsContentAckBody
import com.valteren.whpe.qrcode.bean.ack.QueryNewsListAckBody
import com.valteren.whpe.qrcode.bean.ack.TradeItem
import com.valteren.whpe.qrcode.bean.ack.UnifiedOrderAckBody
import com.valteren.whpe.qrcode.bean.request.ApplyQrcodeRequestBody
import com.valteren.whpe.qrcode.bean.request.BindCodeRequestBody
import com.valteren.whpe.qrcode.bean.request.BindUnBindPayWayRequestBody
import com.valteren.whpe.qrcode.bean.request.BleChargeAckCallbackRequestBody
import com.valteren.whpe.qrcode.bean.request.CardAmountCircleConfirmRequestBody
import com.valteren.whpe.qrcode.bean.request.CardAmountCircleExceptionRotationRequestBody
import com.valteren.whpe.qrcode.bean.request.CardAmountCircleRequestBody
import com.valteren.whpe.qrcode.bean.request.CardCarefulRequestBody
import com.valteren.whpe.qrcode.bean.request.ConsumeDetailRequestBody
import com.valteren.whpe.qrcode.bean.request.GenerateTicketOrderInfoRequestBody
import com.valteren.whpe.qrcode.bean.request.Head
import com.valteren.whpe.qrcode.bean.request.HeadWithoutEmptyStringTypeAdapter
import com.valteren.whpe.qrcode.bean.request.LoadQrParamConfigRequestBody
import com.valteren.whpe.qrcode.bean.request.LoginRequestBody
import com.valteren.whpe.qrcode.bean.request.MTHtmlRequestBody
import com.valteren.whpe.qrcode.bean.request.NewCardRequestBody
import com.valteren.whpe.qrcode.bean.request.OrderQueryRequestBody
import com.valteren.whpe.qrcode.bean.request.PlatfromUserSyncRequestBody
import com.valteren.whpe.qrcode.bean.request.PullQrcodeRequestBody
import com.valteren.whpe.qrcode.bean.request.QrcodeStatusQueryRequestBody
import com.valteren.whpe.qrcode.bean.request.QueryBindingCodeRequestBody
import com.valteren.whpe.qrcode.bean.request.QueryBusLinePageRequestBody
import com.valteren.whpe.qrcode.bean.request.QueryCardCarefulRequestBody
import com.valteren.whpe.qrcode.bean.request.QueryCardOrderRequestBody
import com.valteren.whpe.qrcode.bean.request.QueryFaceBindRequestBody
import com.valteren.whpe.qrcode.bean.request.QueryFaceIdCardRequestBody
import com.valteren.whpe.qrcode.bean.request.QueryFacePhotoRequestBody
import com.valteren.whpe.qrcode.bean.request.QueryFaceRegisterRequestBody
import com.valteren.whpe.qrcode.bean.request.QueryFaceRequestBody
import com.valteren.whpe.qrcode.bean.request.QueryInviteCodeRequestBody
import com.valteren.whpe.qrcode.bean.request.QueryNewCardRequestBody
import com.valteren.whpe.qrcode.bean.request.QueryNewsContentRequestBody
import com.valteren.whpe.qrcode.bean.request.QueryNewsListRequestBody
import com.valteren.whpe.qrcode.bean.request.QuerySmsRequestBody
import com.valteren.whpe.qrcode.bean.request.QueryTicketByLineIdRequestBody
import com.valteren.whpe.qrcode.bean.request.QueryTicketByTicketIdRequestBody
import com.valteren.whpe.qrcode.bean.request.QueryUserTicketInfoRequestBody
import com.valteren.whpe.qrcode.bean.request.RefundRequestBody
import com.valteren.whpe.qrcode.bean.request.RemoveTicketOrderInfoRequestBody
import com.valteren.whpe.qrcode.bean.request.Request
import com.valteren.whpe.qrcode.bean.request.TransparentRequestBody
import com.valteren.whpe.qrcode.bean.request.UnifiedOrderRequestBody
import com.valteren.whpe.qrcode.utils.MD5Util
import com.valteren.whpe.qrcode.utils.extension.toUnicode
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import java.util.UUID
import java.util.concurrent.TimeUnit
import kotlin.jvm.JvmStatic
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The constructor is private, so instances come only from getInstance. baseurl is read once in
 * init to build Retrofit, so assigning it later does not change where the service sends requests.
 */
class QrcodeRequest private constructor(var baseurl: String = "http://192.168.31.205:8080/") {
    /**
     * When true, five methods (queryCardInfo, applyQrCard, pullQrcode, consumeDetailQuery and
     * unifiedOrder) emit serialized canned acks instead of going to the server. All other methods
     * ignore this flag. Even in those five, the envelope is still built and logged before the
     * branch.
     */
    private var FORTEST = false

    val mGson = Gson()
    /**
     * Gson whose Head serialization goes through HeadWithoutEmptyStringTypeAdapter rather than
     * plain reflection; other types serialize as with mGson.
     */
    private val mGsonWithFilter = GsonBuilder().registerTypeAdapter(Head::class.java, HeadWithoutEmptyStringTypeAdapter()).create()

    private var cityCode = ""
    private var appId = ""
    private var appVersion = ""

    /**
     * Retrofit proxy for QrcodeService, filled in init before any command method can run; lateinit
     * lets it be declared without a value.
     */
    lateinit var service: QrcodeService

    init {
        // Read, write and connect timeouts all use TIMEOUT, 10 seconds each. The logger runs as a
        // network interceptor at BASIC level, so it prints request and response lines and sizes,
        // not headers or bodies.
        var client = OkHttpClient.Builder().readTimeout(TIMEOUT, TimeUnit.SECONDS)
                .writeTimeout(TIMEOUT, TimeUnit.SECONDS)
                .connectTimeout(TIMEOUT, TimeUnit.SECONDS)
                .addNetworkInterceptor(HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BASIC)).build()
        // Retrofit rejects a base url whose path does not end in "/", throwing
        // IllegalArgumentException here. So the url given to getInstance must keep its trailing
        // slash. GsonConverterFactory.create() makes its own default Gson, separate from mGson,
        // for the envelope sent through the service.
        var retrofit = Retrofit.Builder()
                .baseUrl(baseurl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
        // retrofit.create returns a dynamic proxy for the interface; each call on it describes a
        // new HTTP request.
        service = retrofit.create(QrcodeService::class.java)
    }

    //发送短信
    fun querySms(head: Head, body: QuerySmsRequestBody): Observable<String> {
        // A fresh Request per call, so head, data and sign of one command never mix with
        // another's.
        val request = Request()
        // request.head is the caller's Head object itself, not a copy. Setting cmdType on the next
        // line therefore also changes the caller's Head, and a Head reused for another command
        // gets that command's name written over it. The same holds in every method below.
        request.head = head
        request.head.cmdType = "sendCheckMsg"

        /*** 对checkvalue赋值 *********/
        val mD5Util = MD5Util()
        // Starts empty so that, on any failure below, the body still gets a defined value.
        var checkValue = ""
        try {
            // The first digest runs over cityCode followed directly by phoneNum, with no
            // separator. For cityCode "0027" and phoneNum "13800000000" the input is the single
            // string "002713800000000".
            val str = mD5Util.md5Digest(head.cityCode + body.phoneNum)
            // The second digest chains the first digest with head.currentTime, so the check value
            // changes with the head's time even for the same phone number.
            checkValue = mD5Util.md5Digest(str + head.currentTime)
            // Only the first five characters of the second digest are kept. substring throws if
            // the digest is shorter than five, and the catch below turns that into an empty value.
            checkValue = checkValue.substring(0, 5)

        } catch (e: Exception) {
            // A failure in either digest or in substring does not abort the request. The envelope
            // is still built, with an empty check value, and returned.
            e.printStackTrace()
            checkValue = ""
        }
        // This must happen before toJsonTree on the next step, or checkvalue would be missing from
        // data and from the sign computed over the request.
        body.checkvalue = checkValue

        // asJsonObject throws IllegalStateException when the tree is not a JSON object. A bean
        // body serializes to an object, so this holds for the request bodies used here.
        val data = mGson.toJsonTree(body).asJsonObject
        request.data = data
        // generateSign is called only after head, with its new cmdType, and data are both in
        // place. Moving it earlier would sign an incomplete request.
        request.sign = request.generateSign()
        // The envelope carries head and data as JSON strings, not nested objects, so they are
        // encoded twice. The body sent looks like
        // {"head":"{\"cmdType\":\"sendCheckMsg\",...}","data":"{...}","sign":"..."}.
        val envelope = JsonObject()
        envelope.addProperty("head", mGson.toJson(request.head))
        envelope.addProperty("data", mGson.toJson(request.data))
        envelope.addProperty("sign", request.sign)
        // Logs the envelope with mGson, so the nested head and data strings appear with escaped
        // quotes, exactly as they are carried.
        println("--> request = ${mGson.toJson(envelope)}")
        // Observable.create defers the work: nothing happens until subscription. Each new
        // subscriber invokes QuerySmsSubscribe's subscribe again with the same prebuilt envelope.
        return Observable.create(QuerySmsSubscribe(this, envelope))
    }

    /**
     * Sends cmdType toLogin. The body goes into data unchanged, with no check value such as
     * querySms adds.
     */
    fun login(head: Head, body: LoginRequestBody): Observable<String> {
        val request = Request()
        request.head = head
        request.head.cmdType = "toLogin"

        val data = mGson.toJsonTree(body).asJsonObject
        request.data = data
        request.sign = request.generateSign()
        val envelope = JsonObject()
        envelope.addProperty("head", mGson.toJson(request.head))
        envelope.addProperty("data", mGson.toJson(request.data))
        envelope.addProperty("sign", request.sign)
        println("--> request = ${mGson.toJson(envelope)}")
        return Observable.create(LoginSubscribe(this, envelope))
    }

    /**
     * Sends cmdType cityParamConfig and passes the envelope to LoadQrParamSubscribe.
     */
    fun loadQrParam(head: Head, body: LoadQrParamConfigRequestBody): Observable<String> {
        val request = Request()
        request.head = head
        request.head.cmdType = "cityParamConfig"

        val data = mGson.toJsonTree(body).asJsonObject
        request.data = data
        request.sign = request.generateSign()
        val envelope = JsonObject()
        envelope.addProperty("head", mGson.toJson(request.head))
        envelope.addProperty("data", mGson.toJson(request.data))
        envelope.addProperty("sign", request.sign)
        println("--> request = ${mGson.toJson(envelope)}")
        return Observable.create(LoadQrParamSubscribe(this, envelope))
    }

    /**
     * Sends cmdType userSynchro. The Observable is typed with PlatfromUserSyncAckBody rather than
     * String, so the reply is turned into that type inside PlatfromLoginSubscribe, not here.
     */
    fun platfromLogin(head: Head, body: PlatfromUserSyncRequestBody): Observable<PlatfromUserSyncAckBody> {
        val request = Request()
        request.head = head
        request.head.cmdType = "userSynchro"

        val data = mGson.toJsonTree(body).asJsonObject
        request.data = data
        request.sign = request.generateSign()
        val envelope = JsonObject()
        envelope.addProperty("head", mGson.toJson(request.head))
        envelope.addProperty("data", mGson.toJson(request.data))
        envelope.addProperty("sign", request.sign)
        println("--> request = ${mGson.toJson(envelope)}")
        return Observable.create(PlatfromLoginSubscribe(this, envelope))
    }

    /**
     * Sends cmdType cardInfoCheck. With FORTEST off, the envelope goes to QueryCardInfoSubscribe
     * like the other commands.
     */
    fun queryCardInfo(head: Head, body: QrcodeStatusQueryRequestBody): Observable<String> {
        val request = Request()
        request.head = head
        request.head.cmdType = "cardInfoCheck"

        val data = mGson.toJsonTree(body).asJsonObject
        request.data = data
        request.sign = request.generateSign()
        val envelope = JsonObject()
        envelope.addProperty("head", mGson.toJson(request.head))
        envelope.addProperty("data", mGson.toJson(request.data))
        envelope.addProperty("sign", request.sign)
        println("--> request = ${mGson.toJson(envelope)}")
        // The canned branch makes no network call and uses no field of the envelope.
        if (FORTEST) {
            val ack = QrcodeStatusQueryAckBody()
            // Any phone number other than 13000000001 gets a filled card record: status "01",
            // balance 10000, deposit 0. That one number gets an ack with only the defaults of
            // QrcodeStatusQueryAckBody, which lets callers exercise both outcomes.
            if ("13000000001" != body.phoneNum) {
                ack.platformUserId = "123456789012"
                ack.qrCardNo = "74185296307418529630"
                ack.qrCardStatus = "01"
                ack.balance = 10000
                ack.deposit = 0
            }
            // The ack object is built once, when the method runs, and serialized again for each
            // subscriber, so every subscriber receives the same JSON text.
            return Observable.create(object : ObservableOnSubscribe<String> {
                override fun subscribe(emitter: ObservableEmitter<String>) {
                    emitter.onNext(mGson.toJson(ack))
                }
            })
        } else {
            return Observable.create(QueryCardInfoSubscribe(this, envelope))
        }
    }

    /**
     * Sends cmdType openQrCard through ApplyQrCardSubscribe, or in FORTEST mode emits an
     * ApplyQrcodeAckBody chosen by phone number.
     */
    fun applyQrCard(head: Head, body: ApplyQrcodeRequestBody): Observable<String> {
        val request = Request()
        request.head = head
        request.head.cmdType = "openQrCard"

        val data = mGson.toJsonTree(body).asJsonObject
        request.data = data
        request.sign = request.generateSign()
        val envelope = JsonObject()
        envelope.addProperty("head", mGson.toJson(request.head))
        envelope.addProperty("data", mGson.toJson(request.data))
        envelope.addProperty("sign", request.sign)
        println("--> request = ${mGson.toJson(envelope)}")
        if (FORTEST) {
            val ack = ApplyQrcodeAckBody()
            // Phone 13000000001 gets errorCode "09" and every other number gets "01", so both
            // reply codes can be produced on demand.
            if ("13000000001" == body.phoneNum)
                ack.errorCode = "09"
            else
                ack.errorCode = "01"

            return Observable.create(object : ObservableOnSubscribe<String> {
                override fun subscribe(emitter: ObservableEmitter<String>) {
                    emitter.onNext(mGson.toJson(ack))
                }
            })
        } else {
            return Observable.create(ApplyQrCardSubscribe(this, envelope))
        }
    }

    /**
     * Sends cmdType pullQrCode through PullQrcodeSubscribe, or in FORTEST mode emits a fixed ack.
     */
    fun pullQrcode(head: Head, body: PullQrcodeRequestBody): Observable<String> {
        val request = Request()
        request.head = head
        request.head.cmdType = "pullQrCode"

        val data = mGson.toJsonTree(body).asJsonObject
        request.data = data
        request.sign = request.generateSign()
        val envelope = JsonObject()
        envelope.addProperty("head", mGson.toJson(request.head))
        envelope.addProperty("data", mGson.toJson(request.data))
        envelope.addProperty("sign", request.sign)
        println("--> request = ${mGson.toJson(envelope)}")
        if (FORTEST) {
            val ack = PullQrcodeAckBody()
            // Fixed qrData payload, the same for every FORTEST caller whatever the body holds.
            ack.qrData = "80020810000000000000011000000000000000000110000001100000010100050000F8410BABB61F04CE4E2636CDC8D537791309DC98338C52BDA309A4EBDA444B912030123101200101001FBAA596B117344870418AE00C3AFA0BC43F5602E406259EA94F96DD2D7C734E4275D91DB83F5AB56271404EF50322BB7592FBCDD74BBD0FBFCCC08898CE94994A911A2300A177C6FBF2C9F01390A5ED8325716B5AAA8C893D4BDC459EB4623A9C4A309AEC60FE28082A9CA68D16C3FB5BD6DC7F7DEED7BAE6A948DA9A3374E5D74C4B68E9"
            return Observable.create(object : ObservableOnSubscribe<String> {
                override fun subscribe(emitter: ObservableEmitter<String>) {
                    emitter.onNext(mGson.toJson(ack))
                }
            })
        } else {
            return Observable.create(PullQrcodeSubscribe(this, envelope))
        }
    }

    /**
     * Sends cmdType sourceDetailed. In FORTEST mode the canned reply depends on body.sourceType.
     */
    fun consumeDetailQuery(head: Head, body: ConsumeDetailRequestBody): Observable<String> {
        val request = Request()
        request.head = head
        request.head.cmdType = "sourceDetailed"

        val data = mGson.toJsonTree(body).asJsonObject
        request.data = data
        request.sign = request.generateSign()
        val envelope = JsonObject()
        envelope.addProperty("head", mGson.toJson(request.head))
        envelope.addProperty("data", mGson.toJson(request.data))
        envelope.addProperty("sign", request.sign)
        println("--> request = ${mGson.toJson(envelope)}")
        if (FORTEST) {
            val ack = ConsumeDetailAckBody()
            // The branch is chosen by exact string match on sourceType. Any other value, including
            // an empty one, yields an ack to which no item was added.
            if ("oweData" == body.sourceType) {
                val consume = ConsumeItem()
                consume.tableTradeNo = "123456789"
                consume.amount = 100
                consume.orderStatus = "00"
                consume.consumeTime = "20181010121010"
                consume.routeNo = "100"
                consume.terminalNo = "64001000"
                consume.cityCode = "0027"
                consume.cityCode = "武汉"
                // The single ConsumeItem lands in oweData, the list matching sourceType "oweData".
                ack.oweData.add(consume)

            } else if ("tradeData" == body.sourceType) {
                // sourceType "tradeData" gets one TradeItem with tradeAmount 200 in tradeData.
                val trade = TradeItem()
                trade.tradeTime = "20181001120000"
                trade.tradeType = "00"
                trade.tradePayWay = "01"
                trade.tradeAmount = 200
                ack.tradeData.add(trade)
            } else if ("budData" == body.sourceType) {
                val consume = ConsumeItem()
                consume.tableTradeNo = "123456789"
                consume.amount = 100
                consume.orderStatus = "00"
                consume.consumeTime = "20181010121010"
                consume.routeNo = "100"
                consume.terminalNo = "64001000"
                consume.cityCode = "0027"
                consume.cityCode = "武汉"
                ack.busData.add(consume)
            }
            return Observable.create(object : ObservableOnSubscribe<String> {
                override fun subscribe(emitter: ObservableEmitter<String>) {
                    emitter.onNext(mGson.toJson(ack))
                }
            })
        } else {
            return Observable.create(ConsumeDetailQuerySubscribe(this, envelope))
        }
    }

    /**
     * Sends cmdType appUnifiedOrder through UnifiedOrderSubscribe, or in FORTEST mode emits a
     * canned order ack.
     */
    fun unifiedOrder(head: Head, body: UnifiedOrderRequestBody): Observable<String> {
        val request = Request()
        request.head = head
        request.head.cmdType = "appUnifiedOrder"

        val data = mGson.toJsonTree(body).asJsonObject
        request.data = data
        request.sign = request.generateSign()
        val envelope = JsonObject()
        envelope.addProperty("head", mGson.toJson(request.head))
        envelope.addProperty("data", mGson.toJson(request.data))
        envelope.addProperty("sign", request.sign)
        println("--> request = ${mGson.toJson(envelope)}")
        if (FORTEST) {
            return Observable.create(object : ObservableOnSubscribe<String> {
                override fun subscribe(emitter: ObservableEmitter<String>) {
                    // Unlike the other canned branches, the ack here is built inside subscribe, so
                    // each subscriber gets a freshly built object.
                    val ack = UnifiedOrderAckBody()
                    ack.cardNo = "74185296307418529630"
                    // payParam is filled through addProperty, so it is a JsonObject. Its "html"
                    // entry is what a caller would read as the payment page.
                    ack.payParam.addProperty("html", "http://www.baidu.com")
                    ack.merchantOrderNo = "20181010101010123456789"
                    emitter.onNext(mGson.toJson(ack))
                }
            })
        } else {
            return Observable.create(UnifiedOrderSubscribe(this, envelope))
        }
    }

    /**
     * Sends cmdType operateUserPayWay; binding and unbinding share this one command, with the body
     * telling them apart.
     */
    fun bindOrUnbindPayWay(head: Head, body: BindUnBindPayWayRequestBody): Observable<String> {
        val request = Request()
        request.head = head
        request.head.cmdType = "operateUserPayWay"

        val data = mGson.toJsonTree(body).asJsonObject
        request.data = data
        request.sign = request.generateSign()
        val envelope = JsonObject()
        envelope.addProperty("head", mGson.toJson(request.head))
        envelope.addProperty("data", mGson.toJson(request.data))
        envelope.addProperty("sign", request.sign)
        println("--> request = ${mGson.toJson(envelope)}")
        return Observable.create(BindOrUnbindPayWaySubscribe(this, envelope))
    }

    /**
     * Sends cmdType rebackDeposit and passes the envelope to RefundSubscribe.
     */
    fun refund(head: Head, body: RefundRequestBody): Observable<String> {
        val request = Request()
        request.head = head
        request.head.cmdType = "rebackDeposit"

        val data = mGson.toJsonTree(body).asJsonObject
        request.data = data
        request.sign = request.generateSign()
        val envelope = JsonObject()
        envelope.addProperty("head", mGson.toJson(request.head))
        envelope.addProperty("data", mGson.toJson(request.data))
        envelope.addProperty("sign", request.sign)
        println("--> request = ${mGson.toJson(envelope)}")
        return Observable.create(RefundSubscribe(this, envelope))
    }

    /**
     * Sends cmdType queryOrder and passes the envelope to QueryOderSubscribe.
     */
    fun queryOder(head: Head, body: OrderQueryRequestBody): Observable<String> {
        val request = Request()
        request.head = head
        request.head.cmdType = "queryOrder"

        val data = mGson.toJsonTree(body).asJsonObject
        request.data = data
        request.sign = request.generateSign()
        val envelope = JsonObject()
        envelope.addProperty("head", mGson.toJson(request.head))
        envelope.addProperty("data", mGson.toJson(request.data))
        envelope.addProperty("sign", request.sign)
        // Besides the envelope, this log line appends request.toString(), whose text depends on
        // how Request defines it. Several commands below log the same way.
        println("--> request = ${mGson.toJson(envelope)}" + "\n  " + "${request.toString()}")
        return Observable.create(QueryOderSubscribe(this, envelope))
    }

    /**
     * The only command with no body parameter: data is built inside the method instead.
     */
    fun versionCheck(head: Head): Observable<String> {
        val request = Request()
        request.head = head
        request.head.cmdType = "versionCheck"

        val data = JsonObject()
        // A random UUID as requestNo makes data, and with it the input to generateSign, differ on
        // every call even with the same head.
        data.addProperty("requestNo", UUID.randomUUID().toString())
        // Serializing a JsonObject with Gson yields a JsonObject tree again, so asJsonObject
        // succeeds here.
        request.data = mGson.toJsonTree(data).asJsonObject
        request.sign = request.generateSign()
        val envelope = JsonObject()
        envelope.addProperty("head", mGson.toJson(request.head))
        envelope.addProperty("data", mGson.toJson(request.data))
        envelope.addProperty("sign", request.sign)
        println("--> request = ${mGson.toJson(envelope)}")
        return Observable.create(VersionCheckSubscribe(this, envelope))
    }

    /**
     * Sends cmdType mtHtmlBackUrl and passes the envelope to MeiTuanHtmlSubscribe.
     */
    fun meiTuanHtml(head: Head, body: MTHtmlRequestBody): Observable<String> {
        val request = Request()
        request.head = head
        request.head.cmdType = "mtHtmlBackUrl"

        val data = mGson.toJsonTree(body).asJsonObject
        request.data = data
        request.sign = request.generateSign()
        val envelope = JsonObject()
        envelope.addProperty("head", mGson.toJson(request.head))
        envelope.addProperty("data", mGson.toJson(request.data))
        envelope.addProperty("sign", request.sign)
        println("--> request = ${mGson.toJson(envelope)}" + "\n  " + "${request.toString()}")
        return Observable.create(MeiTuanHtmlSubscribe(this, envelope))
    }

    /**
     * Sends cmdType passThrough. transparentWithoutLogin below takes the same body type; only the
     * cmdType and the Subscribe class differ.
     */
    fun transparent(head: Head, body: TransparentRequestBody): Observable<String> {
        val request = Request()
        request.head = head
        request.head.cmdType = "passThrough"

        val data = mGson.toJsonTree(body).asJsonObject
        request.data = data
        request.sign = request.generateSign()
        val envelope = JsonObject()
        envelope.addProperty("head", mGson.toJson(request.head))
        envelope.addProperty("data", mGson.toJson(request.data))
        envelope.addProperty("sign", request.sign)
        println("--> request = ${mGson.toJson(envelope)}" + "\n  " + "${request.toString()}")
        return Observable.create(TransparentSubscribe(this, envelope))
    }

    /**
     * Sends cmdType passThroughFree with the same TransparentRequestBody as transparent and hands
     * it to TransparentWithoutLoginSubscribe.
     */
    fun transparentWithoutLogin(head: Head, body: TransparentRequestBody): Observable<String> {
        val request = Request()
        request.head = head
        request.head.cmdType = "passThroughFree"

        val data = mGson.toJsonTree(body).asJsonObject
        request.data = data
        request.sign = request.generateSign()
        val envelope = JsonObject()
        envelope.addProperty("head", mGson.toJson(request.head))
        envelope.addProperty("data", mGson.toJson(request.data))
        envelope.addProperty("sign", request.sign)
        println("--> request = ${mGson.toJson(envelope)}" + "\n  " + "${request.toString()}")
        return Observable.create(TransparentWithoutLoginSubscribe(this, envelope))
    }

    /**
     * Sends cmdType querySupplementOrder. Unlike most commands, it calls service.cpuCard itself
     * and passes the emitter to QueryCardOrderOnNext and QueryCardOrderOnError, which turn the
     * reply or failure into Ack events.
     */
    fun queryCardOrder(head: Head, body: QueryCardOrderRequestBody): Observable<Ack> {
        val request = Request()
        request.head = head
        request.head.cmdType = "querySupplementOrder"

        val data = mGson.toJsonTree(body).asJsonObject
        request.data = data
        request.sign = request.generateSign()
        val envelope = JsonObject()
        envelope.addProperty("head", mGson.toJson(request.head))
        envelope.addProperty("data", mGson.toJson(request.data))
        envelope.addProperty("sign", request.sign)
        println("--> request = ${mGson.toJson(envelope)}" + "\n  " + "${request.toString()}")
        // cpuCard is only called inside subscribe. Each subscriber therefore starts its own HTTP
        // call, on the thread that subscribes.
        return Observable.create(object : ObservableOnSubscribe<Ack> {
            override fun subscribe(emitter: ObservableEmitter<Ack>) {
                // The Disposable returned by this inner subscribe is dropped, so disposing the
                // returned Observable does not cancel a call already started.
                this@QrcodeRequest.service.cpuCard(envelope).subscribe(
                        QueryCardOrderOnNext(emitter), QueryCardOrderOnError(emitter)
                )
            }
        })
    }

    /**
     * Sends cmdType cpuSupplement through the same cpuCard endpoint as queryCardOrder. Only
     * cmdType, body and the result wrappers differ.
     */
    fun cardAmountCircleRequest(head: Head, body: CardAmountCircleRequestBody): Observable<Ack> {
        val request = Request()
        request.head = head
        request.head.cmdType = "cpuSupplement"

        val data = mGson.toJsonTree(body).asJsonObject
        request.data = data
        request.sign = request.generateSign()
        val envelope = JsonObject()
        envelope.addProperty("head", mGson.toJson(request.head))
        envelope.addProperty("data", mGson.toJson(request.data))
        envelope.addProperty("sign", request.sign)
        println("--> request = ${mGson.toJson(envelope)}" + "\n  " + "${request.toString()}")
        return Observable.create(object : ObservableOnSubscribe<Ack> {
            override fun subscribe(emitter: ObservableEmitter<Ack>) {
                // Results go through CardAmountCircleOnNext and CardAmountCircleOnError, which
                // each receive the outer emitter.
                this@QrcodeRequest.service.cpuCard(envelope).subscribe(
                        CardAmountCircleOnNext(emitter), CardAmountCircleOnError(emitter)
                )
            }
        })
    }

    /**
     * Sends cmdType cpuResultMakeSure through cpuCard. The Observable carries a Boolean, so
     * CpuAmountCircleConfirmOnNext is where the reply becomes true or false.
     */
    fun cpuAmountCircleConfirm(head: Head, body: CardAmountCircleConfirmRequestBody): Observable<Boolean> {
        val request = Request()
        request.head = head
        request.head.cmdType = "cpuResultMakeSure"

        val data = mGson.toJsonTree(body).asJsonObject
        request.data = data
        request.sign = request.generateSign()
        val envelope = JsonObject()
        envelope.addProperty("head", mGson.toJson(request.head))
        envelope.addProperty("data", mGson.toJson(request.data))
        envelope.addProperty("sign", request.sign)
        println("--> request = ${mGson.toJson(envelope)}" + "\n  " + "${request.toString()}")
        return Observable.create(object : ObservableOnSubscribe<Boolean> {
            override fun subscribe(emitter: ObservableEmitter<Boolean>) {
                this@QrcodeRequest.service.cpuCard(envelope).subscribe(
                        CpuAmountCircleConfirmOnNext(emitter), CpuAmountCircleConfirmOnError(emitter)
                )
            }
        })
    }

    /**
     * Sends cmdType cpuExceptionBack. Unlike the other card commands, this one goes through a
     * Subscribe class rather than calling cpuCard here.
     */
    fun cardAmountCircleExceptionRatation(head: Head, body: CardAmountCircleExceptionRotationRequestBody): Observable<CardAmountCircleExceptionRotationAckBody> {
        val request = Request()
        request.head = head
        request.head.cmdType = "cpuExceptionBack"

        val data = mGson.toJsonTree(body).asJsonObject
        request.data = data
        request.sign = request.generateSign()
        val envelope = JsonObject()
        envelope.addProperty("head", mGson.toJson(request.head))
        envelope.addProperty("data", mGson.toJson(request.data))
        envelope.addProperty("sign", request.sign)
        println("--> request = ${mGson.toJson(envelope)}" + "\n  " + "${request.toString()}")
        return Observable.create(CardAmountCircleExceptionRatationSubscribe(this, envelope))
    }

    /**
     * Sends cmdType bluetoolthRsultConfirm, spelled as the string shows, through cpuCard.
     * ChargeResultOnNext and ChargeResultOnError forward the outcome to the emitter.
     */
    fun chargeResultCallBack(head: Head, body: BleChargeAckCallbackRequestBody): Observable<Ack> {
        val request = Request()
        request.head = head
        request.head.cmdType = "bluetoolthRsultConfirm"

        val data = mGson.toJsonTree(body).asJsonObject
        request.data = data
        request.sign = request.generateSign()
        val envelope = JsonObject()
        envelope.addProperty("head", mGson.toJson(request.head))
        envelope.addProperty("data", mGson.toJson(request.data))
        envelope.addProperty("sign", request.sign)
        println("--> request = ${mGson.toJson(envelope)}" + "\n  " + "${request.toString()}")
        return Observable.create(object : ObservableOnSubscribe<Ack> {
            override fun subscribe(emitter: ObservableEmitter<Ack>) {
                this@QrcodeRequest.service.cpuCard(envelope).subscribe(
                        ChargeResultOnNext(emitter), ChargeResultOnError(emitter)
                )
            }
        })
    }

    /**
     * Sends cmdType showNewsContentList. The typed QueryNewsListAckBody result is produced inside
     * QueryNewsListSubscribe.
     */
    fun queryNewsList(head: Head, body: QueryNewsListRequestBody): Observable<QueryNewsListAckBody> {
        val request = Request()
        request.head = head
        request.head.cmdType = "showNewsContentList"

        val data = mGson.toJsonTree(body).asJsonObject
        request.data = data
        request.sign = request.generateSign()
        val envelope = JsonObject()
        envelope.addProperty("head", mGson.toJson(request.head))
        envelope.addProperty("data", mGson.toJson(request.data))
        envelope.addProperty("sign", request.sign)
        println("--> request = ${mGson.toJson(envelope)}" + "\n  " + "${request.toString()}")
        return Observable.create(QueryNewsListSubscribe(this, envelope))
    }

    /**
     * Sends cmdType queryNewsContent. QueryNewsDetailSubscribe yields the QueryNewsContentAckBody.
     */
    fun queryNewsDetail(head: Head, body: QueryNewsContentRequestBody): Observable<QueryNewsContentAckBody> {
        val request = Request()
        request.head = head
        request.head.cmdType = "queryNewsContent"

        val data = mGson.toJsonTree(body).asJsonObject
        request.data = data
        request.sign = request.generateSign()
        val envelope = JsonObject()
        envelope.addProperty("head", mGson.toJson(request.head))
        envelope.addProperty("data", mGson.toJson(request.data))
        envelope.addProperty("sign", request.sign)
        println("--> request = ${mGson.toJson(envelope)}" + "\n  " + "${request.toString()}")
        return Observable.create(QueryNewsDetailSubscribe(this, envelope))
    }

    /**
     * Sends cmdType queryBusLinePage and passes the envelope to QueryBusLineSubscribe.
     */
    fun queryBusLine(head: Head, body: QueryBusLinePageRequestBody): Observable<String> {
        val request = Request()
        request.head = head
        request.head.cmdType = "queryBusLinePage"

        val data = mGson.toJsonTree(body).asJsonObject
        request.data = data
        request.sign = request.generateSign()
        val envelope = JsonObject()
        envelope.addProperty("head", mGson.toJson(request.head))
        envelope.addProperty("data", mGson.toJson(request.data))
        envelope.addProperty("sign", request.sign)
        println("--> request = ${mGson.toJson(envelope)}" + "\n  " + "${request.toString()}")
        return Observable.create(QueryBusLineSubscribe(this, envelope))
    }

    /**
     * Sends cmdType queryTicketsByLineId and passes the envelope to QueryTicketByLineIdSubscribe.
     */
    fun queryTicketByLineId(head: Head, body: QueryTicketByLineIdRequestBody): Observable<String> {
        val request = Request()
        request.head = head
        request.head.cmdType = "queryTicketsByLineId"

        val data = mGson.toJsonTree(body).asJsonObject
        request.data = data
        request.sign = request.generateSign()
        val envelope = JsonObject()
        envelope.addProperty("head", mGson.toJson(request.head))
        envelope.addProperty("data", mGson.toJson(request.data))
        envelope.addProperty("sign", request.sign)
        println("--> request = ${mGson.toJson(envelope)}" + "\n  " + "${request.toString()}")
        return Observable.create(QueryTicketByLineIdSubscribe(this, envelope))
    }

    /**
     * Sends cmdType generateTicketOrderInfo, the same text as the method name.
     */
    fun generateTicketOrderInfo(head: Head, body: GenerateTicketOrderInfoRequestBody): Observable<String> {
        val request = Request()
        request.head = head
        request.head.cmdType = "generateTicketOrderInfo"

        val data = mGson.toJsonTree(body).asJsonObject
        request.data = data
        request.sign = request.generateSign()
        val envelope = JsonObject()
        envelope.addProperty("head", mGson.toJson(request.head))
        envelope.addProperty("data", mGson.toJson(request.data))
        envelope.addProperty("sign", request.sign)
        println("--> request = ${mGson.toJson(envelope)}" + "\n  " + "${request.toString()}")
        return Observable.create(GenerateTicketOrderInfoSubscribe(this, envelope))
    }

    /**
     * Sends cmdType removeTicketOrderInfo and passes the envelope to
     * RemoveTicketOrderInfoSubscribe.
     */
    fun removeTicketOrderInfo(head: Head, body: RemoveTicketOrderInfoRequestBody): Observable<String> {
        val request = Request()
        request.head = head
        request.head.cmdType = "removeTicketOrderInfo"

        val data = mGson.toJsonTree(body).asJsonObject
        request.data = data
        request.sign = request.generateSign()
        val envelope = JsonObject()
        envelope.addProperty("head", mGson.toJson(request.head))
        envelope.addProperty("data", mGson.toJson(request.data))
        envelope.addProperty("sign", request.sign)
        println("--> request = ${mGson.toJson(envelope)}" + "\n  " + "${request.toString()}")
        return Observable.create(RemoveTicketOrderInfoSubscribe(this, envelope))
    }

    /**
     * Sends cmdType queryUserTicketInfo and passes the envelope to QueryUserTicketInfoSubscribe.
     */
    fun queryUserTicketInfo(head: Head, body: QueryUserTicketInfoRequestBody): Observable<String> {
        val request = Request()
        request.head = head
        request.head.cmdType = "queryUserTicketInfo"

        val data = mGson.toJsonTree(body).asJsonObject
        request.data = data
        request.sign = request.generateSign()
        val envelope = JsonObject()
        envelope.addProperty("head", mGson.toJson(request.head))
        envelope.addProperty("data", mGson.toJson(request.data))
        envelope.addProperty("sign", request.sign)
        println("--> request = ${mGson.toJson(envelope)}" + "\n  " + "${request.toString()}")
        return Observable.create(QueryUserTicketInfoSubscribe(this, envelope))
    }

    /**
     * Sends cmdType querTicketByTicketId, spelled as the string shows. The server matches on this
     * text, not on the method name.
     */
    fun queryTicketByTicketId(head: Head, body: QueryTicketByTicketIdRequestBody): Observable<String> {
        val request = Request()
        request.head = head
        request.head.cmdType = "querTicketByTicketId"

        val data = mGson.toJsonTree(body).asJsonObject
        request.data = data
        request.sign = request.generateSign()
        val envelope = JsonObject()
        envelope.addProperty("head", mGson.toJson(request.head))
        envelope.addProperty("data", mGson.toJson(request.data))
        envelope.addProperty("sign", request.sign)
        println("--> request = ${mGson.toJson(envelope)}" + "\n  " + "${request.toString()}")
        return Observable.create(QueryTicketByTicketIdSubscribe(this, envelope))
    }

    /**
     * Sends cmdType bindingCode and passes the envelope to BindCodeSubscribe.
     */
    fun bindCode(head: Head, body: BindCodeRequestBody): Observable<String> {
        val request = Request()
        request.head = head
        request.head.cmdType = "bindingCode"

        val data = mGson.toJsonTree(body).asJsonObject
        request.data = data
        request.sign = request.generateSign()
        val envelope = JsonObject()
        envelope.addProperty("head", mGson.toJson(request.head))
        envelope.addProperty("data", mGson.toJson(request.data))
        envelope.addProperty("sign", request.sign)
        println("--> request = ${mGson.toJson(envelope)}" + "\n  " + "${request.toString()}")
        return Observable.create(BindCodeSubscribe(this, envelope))
    }

    /**
     * Sends cmdType queryBindingCode and passes the envelope to QueryBindingCodeSubscribe.
     */
    fun queryBindingCode(head: Head, body: QueryBindingCodeRequestBody): Observable<String> {
        val request = Request()
        request.head = head
        request.head.cmdType = "queryBindingCode"

        val data = mGson.toJsonTree(body).asJsonObject
        request.data = data
        request.sign = request.generateSign()
        val envelope = JsonObject()
        envelope.addProperty("head", mGson.toJson(request.head))
        envelope.addProperty("data", mGson.toJson(request.data))
        envelope.addProperty("sign", request.sign)
        println("--> request = ${mGson.toJson(envelope)}" + "\n  " + "${request.toString()}")
        return Observable.create(QueryBindingCodeSubscribe(this, envelope))
    }

    /**
     * Sends cmdType queryInviteCode and passes the envelope to QueryInvitCodeSubscribe.
     */
    fun queryInvitCode(head: Head, body: QueryInviteCodeRequestBody): Observable<String> {
        val request = Request()
        request.head = head
        request.head.cmdType = "queryInviteCode"

        val data = mGson.toJsonTree(body).asJsonObject
        request.data = data
        request.sign = request.generateSign()
        val envelope = JsonObject()
        envelope.addProperty("head", mGson.toJson(request.head))
        envelope.addProperty("data", mGson.toJson(request.data))
        envelope.addProperty("sign", request.sign)
        println("--> request = ${mGson.toJson(envelope)}" + "\n  " + "${request.toString()}")
        return Observable.create(QueryInvitCodeSubscribe(this, envelope))
    }

    /**
     * Sends cmdType cardReview. From here to the end, the log line prints only the envelope,
     * without request.toString().
     */
    fun cardCareful(head: Head, body: CardCarefulRequestBody): Observable<String> {
        val request = Request()
        request.head = head
        request.head.cmdType = "cardReview"

        val data = mGson.toJsonTree(body).asJsonObject
        request.data = data
        request.sign = request.generateSign()
        val envelope = JsonObject()
        envelope.addProperty("head", mGson.toJson(request.head))
        envelope.addProperty("data", mGson.toJson(request.data))
        envelope.addProperty("sign", request.sign)
        println("--> request = ${mGson.toJson(envelope)}")
        return Observable.create(CardCarefulSubscribe(this, envelope))
    }

    /**
     * Sends cmdType queryCardReview and passes the envelope to QueryCardCarefulSubscribe.
     */
    fun queryCardCareful(head: Head, body: QueryCardCarefulRequestBody): Observable<String> {
        val request = Request()
        request.head = head
        request.head.cmdType = "queryCardReview"

        val data = mGson.toJsonTree(body).asJsonObject
        request.data = data
        request.sign = request.generateSign()
        val envelope = JsonObject()
        envelope.addProperty("head", mGson.toJson(request.head))
        envelope.addProperty("data", mGson.toJson(request.data))
        envelope.addProperty("sign", request.sign)
        println("--> request = ${mGson.toJson(envelope)}")
        return Observable.create(QueryCardCarefulSubscribe(this, envelope))
    }

    /**
     * Sends cmdType queryNewCardApply and passes the envelope to QueryNewCardProgressSubscribe.
     */
    fun queryNewCardProgress(head: Head, body: QueryNewCardRequestBody): Observable<String> {
        val request = Request()
        request.head = head
        request.head.cmdType = "queryNewCardApply"

        val data = mGson.toJsonTree(body).asJsonObject
        request.data = data
        request.sign = request.generateSign()
        val envelope = JsonObject()
        envelope.addProperty("head", mGson.toJson(request.head))
        envelope.addProperty("data", mGson.toJson(request.data))
        envelope.addProperty("sign", request.sign)
        println("--> request = ${mGson.toJson(envelope)}")
        return Observable.create(QueryNewCardProgressSubscribe(this, envelope))
    }

    /**
     * Sends cmdType newCardApply and passes the envelope to NewCardSubscribe.
     */
    fun newCard(head: Head, body: NewCardRequestBody): Observable<String> {
        val request = Request()
        request.head = head
        request.head.cmdType = "newCardApply"

        val data = mGson.toJsonTree(body).asJsonObject
        request.data = data
        request.sign = request.generateSign()
        val envelope = JsonObject()
        envelope.addProperty("head", mGson.toJson(request.head))
        envelope.addProperty("data", mGson.toJson(request.data))
        envelope.addProperty("sign", request.sign)
        println("--> request = ${mGson.toJson(envelope)}")
        return Observable.create(NewCardSubscribe(this, envelope))
    }

    /**
     * Sends cmdType queryRegister and passes the envelope to FacetotalSubscribe.
     */
    fun facetotal(head: Head, body: QueryFaceRequestBody): Observable<String> {
        val request = Request()
        request.head = head
        request.head.cmdType = "queryRegister"

        val data = mGson.toJsonTree(body).asJsonObject
        request.data = data
        request.sign = request.generateSign()
        val envelope = JsonObject()
        envelope.addProperty("head", mGson.toJson(request.head))
        envelope.addProperty("data", mGson.toJson(request.data))
        envelope.addProperty("sign", request.sign)
        println("--> request = ${mGson.toJson(envelope)}")
        return Observable.create(FacetotalSubscribe(this, envelope))
    }

    /**
     * Sends cmdType idNoUnique and passes the envelope to FaceIdcardCheckSubscribe.
     */
    fun faceIdcardCheck(head: Head, body: QueryFaceIdCardRequestBody): Observable<String> {
        val request = Request()
        request.head = head
        request.head.cmdType = "idNoUnique"

        val data = mGson.toJsonTree(body).asJsonObject
        request.data = data
        request.sign = request.generateSign()
        val envelope = JsonObject()
        envelope.addProperty("head", mGson.toJson(request.head))
        envelope.addProperty("data", mGson.toJson(request.data))
        envelope.addProperty("sign", request.sign)
        println("--> request = ${mGson.toJson(envelope)}")
        return Observable.create(FaceIdcardCheckSubscribe(this, envelope))
    }

    /**
     * Sends cmdType personImageEnable and passes the envelope to FacePhotoCheckSubscribe.
     */
    fun facePhotoCheck(head: Head, body: QueryFacePhotoRequestBody): Observable<String> {
        val request = Request()
        request.head = head
        request.head.cmdType = "personImageEnable"

        val data = mGson.toJsonTree(body).asJsonObject
        request.data = data
        request.sign = request.generateSign()
        val envelope = JsonObject()
        envelope.addProperty("head", mGson.toJson(request.head))
        envelope.addProperty("data", mGson.toJson(request.data))
        envelope.addProperty("sign", request.sign)
        println("--> request = ${mGson.toJson(envelope)}")
        return Observable.create(FacePhotoCheckSubscribe(this, envelope))
    }

    /**
     * Sends cmdType register and passes the envelope to FaceRegisterSubscribe.
     */
    fun faceRegister(head: Head, body: QueryFaceRegisterRequestBody): Observable<String> {
        val request = Request()
        request.head = head
        request.head.cmdType = "register"

        val data = mGson.toJsonTree(body).asJsonObject
        request.data = data
        request.sign = request.generateSign()
        val envelope = JsonObject()
        envelope.addProperty("head", mGson.toJson(request.head))
        envelope.addProperty("data", mGson.toJson(request.data))
        envelope.addProperty("sign", request.sign)
        println("--> request = ${mGson.toJson(envelope)}")
        return Observable.create(FaceRegisterSubscribe(this, envelope))
    }

    /**
     * Sends cmdType bindCard and passes the envelope to FaceBindSubscribe.
     */
    fun faceBind(head: Head, body: QueryFaceBindRequestBody): Observable<String> {
        val request = Request()
        request.head = head
        request.head.cmdType = "bindCard"

        val data = mGson.toJsonTree(body).asJsonObject
        request.data = data
        request.sign = request.generateSign()
        val envelope = JsonObject()
        envelope.addProperty("head", mGson.toJson(request.head))
        envelope.addProperty("data", mGson.toJson(request.data))
        envelope.addProperty("sign", request.sign)
        println("--> request = ${mGson.toJson(envelope)}")
        return Observable.create(FaceBindSubscribe(this, envelope))
    }

    /**
     * Holds the shared instance, a base url and the timeout read by init.
     */
    companion object {
        @Volatile
        private var mInstance: QrcodeRequest? = null

        /**
         * Public and mutable, but getInstance does not read it. A caller has to pass it, or
         * another url, explicitly.
         */
        var BASEURL = "http://qrcode-test.example:8080/AppServerWhpe/"

        /**
         * Seconds, applied to all three OkHttp timeouts. It is read only in init, so changing it
         * after the instance exists has no effect.
         */
        private var TIMEOUT = 10L

        /**
         * Double-checked locking creates the instance once, with the first url given. Later calls
         * return that same instance and ignore their url argument, so the first caller decides the
         * server.
         */
        fun getInstance(url: String): QrcodeRequest {
            if (mInstance == null) {
                synchronized(this) {
                    // The second check inside the lock stops two threads that both saw null from
                    // each building an instance.
                    if (mInstance == null)
                        mInstance = QrcodeRequest(url)
                }
            }
            // Both paths leave mInstance set before this line, so the !! here does not throw.
            return mInstance!!
        }

        @JvmStatic
        fun main(args: Array<String>) {
            val head = Head()
            head.appId = "YOUR_APP_ID"
            head.cityCode = "03825310"
            head.appVersion = "1"
            head.cityQrParamVersion = "0010"
            // This second assignment replaces "1", so the Head printed below carries appVersion
            // "==".
            head.appVersion = "=="
            println("--> unicode = ${head.appVersion.toUnicode()}")
            val mGson = GsonBuilder().disableHtmlEscaping().create()
            println("--> ${mGson.toJson(head)}")
        }
    }
}
