/*
 * Wraps the app's REST server behind Observables. A private Retrofit interface declares each
 * endpoint, and each public method forwards its arguments to it and passes the result through
 * wrap. One lazily built instance holds a single OkHttp client, whose interceptor reads the
 * current token from AccountManager on every request. A request starts when the returned
 * Observable is subscribed. Its result or error reaches the subscriber on an io thread unless the
 * caller switches threads with observeOn.
 */
package valreria.com.patient.data;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;
import retrofit2.HttpException;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import rx.Observable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import valreria.com.patient.App;
import valreria.com.patient.R;
import valreria.com.patient.data.response.ArticleListRes;
import valreria.com.patient.data.response.ArticleOrderResponse;
import valreria.com.patient.data.response.ArticleResponse;
import valreria.com.patient.data.response.BaseResponse;
import valreria.com.patient.data.response.BlurSearchRes;
import valreria.com.patient.data.response.CommentsResponse;
import valreria.com.patient.data.response.DoctorInfoRes;
import valreria.com.patient.data.response.FollowListRes;
import valreria.com.patient.data.response.LoginRes;
import valreria.com.patient.data.response.OrderListResponse;
import valreria.com.patient.data.response.PayInfoResponse;
import valreria.com.patient.data.response.RelateSearchRes;
import valreria.com.patient.data.response.SearchMoreRes;
import valreria.com.patient.data.response.SendChildCommentResponse;
import valreria.com.patient.data.response.SendCommentResponse;
import valreria.com.patient.data.response.SystemMessageRes;

/**
 * The app's server (base URL: string resource server_url). Every call runs on an io thread; a
 * refused call (non-2xx) fails with an Exception whose message is the server's "message".
 */
public class HmDataService {

    /**
     * Created on the first getInstance call. The constructor reads the base URL from App, so App
     * must exist by then.
     */
    private static HmDataService sInstance;

    private final Api mApi;

    /**
     * Synchronized so that two threads calling at once still build only one client and one Api
     * proxy.
     */
    public static synchronized HmDataService getInstance() {
        if (sInstance == null) {
            sInstance = new HmDataService();
        }
        return sInstance;
    }

    private HmDataService() {
        // The interceptor runs once per request. It asks AccountManager for the token each time,
        // so signing in or out changes the header on the next call without rebuilding the client.
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new Interceptor() {
            @Override
            public okhttp3.Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                String token = AccountManager.getInstance().getToken();
                // A null or empty token means no one is signed in; the request then goes out with
                // no "token" header at all.
                if (!TextUtils.isEmpty(token)) {
                    request = request.newBuilder().header("token", token).build();
                }
                return chain.proceed(request);
            }
        }).build();
        // Gson maps each JSON reply onto the response class named in Api. The call adapter
        // subscribes every call on Schedulers.io(). Retrofit requires the base URL to end in "/",
        // and the relative paths in Api are resolved against it.
        mApi = new Retrofit.Builder()
                .baseUrl(App.getApp().getString(R.string.server_url))
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.createWithScheduler(Schedulers.io()))
                .build()
                .create(Api.class);
    }

    /** Turns an HTTP error into an Exception carrying the server's message. */
    private static <T> Observable<T> wrap(Observable<T> observable) {
        // onErrorResumeNext swaps only the error. Successful replies pass through untouched, and
        // every failure still ends in onError.
        return observable.onErrorResumeNext(new Func1<Throwable, Observable<? extends T>>() {
            @Override
            public Observable<? extends T> call(Throwable t) {
                // Failures that are not HTTP errors, such as a dropped connection or a JSON parse
                // error, reach the subscriber unchanged.
                if (!(t instanceof HttpException)) {
                    return Observable.error(t);
                }
                HttpException e = (HttpException) t;
                String message = null;
                try {
                    // Any failure while reading the body ends up in the catch below: no error
                    // body, a body that is not JSON, or JSON with no "message" field.
                    ResponseBody body = e.response().errorBody();
                    JsonObject json = new Gson().fromJson(body.string(), JsonObject.class);
                    message = json.get("message").getAsString();
                } catch (Exception ignored) {
                    // not a JSON body with a message
                }
                // A 400 reply with {"message":"bad code"} becomes Exception("bad code"). A 404
                // reply whose body is plain text becomes Exception("HTTP 404").
                return Observable.error(new Exception(message != null ? message : "HTTP " + e.code()));
            }
        });
    }

    private interface Api {
        @FormUrlEncoded @POST("log/running")
        Observable<BaseResponse> runningLog(@Field("deviceId") String deviceId);

        @GET("article/{id}")
        Observable<ArticleResponse> getDetails(@Path("id") String articleId);

        @GET("article/{id}/comments")
        Observable<CommentsResponse> getCommentList(@Path("id") String articleId, @Query("page") int page);

        @POST("article/{id}/like")
        Observable<BaseResponse> likeArticle(@Path("id") String articleId);

        @POST("article/{id}/read")
        Observable<BaseResponse> readArticle(@Path("id") String articleId);

        @FormUrlEncoded @POST("article/{id}/comment")
        Observable<SendCommentResponse> sendComment(@Path("id") String articleId, @Field("content") String content,
                                                    @Field("uid") String userId);

        @FormUrlEncoded @POST("comment/{commentId}/reply")
        Observable<SendChildCommentResponse> sendChildComment(@Path("commentId") String commentId,
                @Field("articleId") String articleId, @Field("content") String content, @Field("uid") String userId,
                @Field("toUid") String toUid, @Field("toName") String toName, @Field("toRole") String toRole);

        @POST("comment/{id}/delete")
        Observable<BaseResponse> deleteComment(@Path("id") String commentId);

        @POST("comment/{id}/reply/{childId}/delete")
        Observable<BaseResponse> deleteChildComment(@Path("id") String commentId, @Path("childId") String childId);

        @GET("search/more")
        Observable<SearchMoreRes> getMoreByKeyword(@Query("keyword") String keyword, @Query("type") String type,
                                                   @Query("page") int page);

        @GET("tag/{id}/articles")
        Observable<ArticleListRes> getArticleByTag(@Path("id") String tagId, @Query("page") int page);

        @GET("doctor/{id}")
        Observable<DoctorInfoRes> getDoctorInfo(@Path("id") String doctorId);

        @GET("doctor/{id}/articles")
        Observable<ArticleListRes> getArticleListOfDoctor(@Path("id") String doctorId, @Query("page") int page);

        /**
         * Retrofit sends the boolean as the text "true" or "false".
         */
        @FormUrlEncoded @POST("doctor/{id}/follow")
        Observable<BaseResponse> followDoctor(@Path("id") String doctorId, @Field("follow") boolean follow);

        @GET("follow/list")
        Observable<FollowListRes> getFollowList(@Query("page") int page);

        @FormUrlEncoded @POST("sms/send")
        Observable<BaseResponse> sendReg(@Field("phone") String phone);

        @FormUrlEncoded @POST("login/phone")
        Observable<LoginRes> loginByPhone(@Field("openId") String openId, @Field("nickname") String nickname,
                                          @Field("yzm") String yzm, @Field("platform") String platform);

        @FormUrlEncoded @POST("login/third")
        Observable<LoginRes> loginByThreeParty(@Field("openId") String openId, @Field("nickname") String nickname,
                                               @Field("avatar") String avatar, @Field("platform") String platform);

        @GET("article/list")
        Observable<ArticleListRes> getArticleList(@Query("type") int type, @Query("page") int page);

        @POST("logout")
        Observable<BaseResponse> logout();

        @GET("order/list")
        Observable<OrderListResponse> getOrderList(@Query("page") int page);

        @FormUrlEncoded @POST("order")
        Observable<ArticleOrderResponse> getOrder(@Field("articleId") String articleId);

        @GET("order/{id}/pay")
        Observable<PayInfoResponse> getPayInfo(@Path("id") String orderId, @Query("payType") String payType);

        @GET("search/blur")
        Observable<BlurSearchRes> blurSearch(@Query("text") String text);

        @GET("search/relate")
        Observable<RelateSearchRes> relateSearch(@Query("keyword") String keyword);

        @GET("message/system")
        Observable<SystemMessageRes> getSysMsg(@Query("page") int page);
    }

    /**
     * DataManager.get returns null when the device id is absent or expired. String.valueOf then
     * turns it into the four-letter text "null", which is what gets sent.
     */
    public Observable<BaseResponse> runningLog() {
        return wrap(mApi.runningLog(String.valueOf(DataManager.getInstance().get("valreria_deviceId"))));
    }

    public Observable<ArticleResponse> getDetails(String articleId) {
        return wrap(mApi.getDetails(articleId));
    }

    public Observable<CommentsResponse> getCommentList(String articleId, int page) {
        return wrap(mApi.getCommentList(articleId, page));
    }

    public Observable<BaseResponse> likeArticle(String articleId) {
        return wrap(mApi.likeArticle(articleId));
    }

    public Observable<BaseResponse> readArticle(String articleId) {
        return wrap(mApi.readArticle(articleId));
    }

    public Observable<SendCommentResponse> sendComment(String articleId, String content, String userId) {
        return wrap(mApi.sendComment(articleId, content, userId));
    }

    /**
     * The argument order differs from Api.sendChildComment. commentId fills the URL path, and the
     * other values are sent as form fields.
     */
    public Observable<SendChildCommentResponse> sendChildComment(String articleId, String content, String userId,
            String commentId, String toUid, String toName, String toRole) {
        return wrap(mApi.sendChildComment(commentId, articleId, content, userId, toUid, toName, toRole));
    }

    public Observable<BaseResponse> deleteComment(String commentId) {
        return wrap(mApi.deleteComment(commentId));
    }

    public Observable<BaseResponse> deleteChildComment(String commentId, String childId) {
        return wrap(mApi.deleteChildComment(commentId, childId));
    }

    public Observable<SearchMoreRes> getMoreByKeyword(String keyword, String type, int page) {
        return wrap(mApi.getMoreByKeyword(keyword, type, page));
    }

    public Observable<ArticleListRes> getArticleByTag(String tagId, int page) {
        return wrap(mApi.getArticleByTag(tagId, page));
    }

    public Observable<DoctorInfoRes> getDoctorInfo(String doctorId) {
        return wrap(mApi.getDoctorInfo(doctorId));
    }

    public Observable<ArticleListRes> getArticleListOfDoctor(String doctorId, int page) {
        return wrap(mApi.getArticleListOfDoctor(doctorId, page));
    }

    public Observable<BaseResponse> followDoctor(String doctorId, boolean follow) {
        return wrap(mApi.followDoctor(doctorId, follow));
    }

    public Observable<FollowListRes> getFollowList(int page) {
        return wrap(mApi.getFollowList(page));
    }

    public Observable<BaseResponse> sendReg(String phone) {
        return wrap(mApi.sendReg(phone));
    }

    /**
     * The task's platform field defaults to "phone" unless the caller changes it.
     */
    public Observable<LoginRes> loginByPhone(HmDataServiceTasks.LoginByPhoneTask task) {
        return wrap(mApi.loginByPhone(task.openId, task.nickname, task.yzm, task.platform));
    }

    /**
     * platform names the third-party account. The server returns the same LoginRes as a phone
     * sign-in.
     */
    public Observable<LoginRes> loginByThreeParty(HmDataServiceTasks.LoginByThreePartyTask task) {
        return wrap(mApi.loginByThreeParty(task.openId, task.nickname, task.avatar, task.platform));
    }

    public Observable<ArticleListRes> getArticleList(int type, int page) {
        return wrap(mApi.getArticleList(type, page));
    }

    public Observable<BaseResponse> logout() {
        return wrap(mApi.logout());
    }

    public Observable<OrderListResponse> getOrderList(int page) {
        return wrap(mApi.getOrderList(page));
    }

    public Observable<ArticleOrderResponse> getOrder(String articleId) {
        return wrap(mApi.getOrder(articleId));
    }

    /**
     * payType comes first here, but Api.getPayInfo takes orderId first; the swap happens in this
     * call.
     */
    public Observable<PayInfoResponse> getPayInfo(String payType, String orderId) {
        return wrap(mApi.getPayInfo(orderId, payType));
    }

    public Observable<BlurSearchRes> blurSearch(String text) {
        return wrap(mApi.blurSearch(text));
    }

    public Observable<RelateSearchRes> relateSearch(String keyword) {
        return wrap(mApi.relateSearch(keyword));
    }

    public Observable<SystemMessageRes> getSysMsg(int page) {
        return wrap(mApi.getSysMsg(page));
    }
}
