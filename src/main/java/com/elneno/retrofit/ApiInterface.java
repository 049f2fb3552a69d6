/*
 * Declares the server's HTTP endpoints for Retrofit. Each method's path is resolved against
 * ApiFactory.BASE_URL, and Gson turns the reply into the declared response type. Requests take
 * three forms: form-encoded posts built from @Field values, multipart posts built from a @PartMap,
 * and GETs with @Query values. The Authorization argument is sent as given when no token is
 * stored; when one is, ApiFactory's interceptor replaces it with the stored token. X-localization
 * carries a language code such as Constant.CODE_ENGLISH.
 */
package com.elneno.retrofit;

import com.elneno.model_classes.Change_Password_Response;
import com.elneno.model_classes.Create_Profile_Response;
import com.elneno.model_classes.DeleteChatResponse;
import com.elneno.model_classes.DummyTextResponse;
import com.elneno.model_classes.LikeMeModelNew.LikeMeModelNew;
import com.elneno.model_classes.LoginResponse;
import com.elneno.model_classes.PrivacyPolicy_Response;
import com.elneno.model_classes.SignUpResponse;
import com.elneno.model_classes.Social_Login_Response;
import com.elneno.model_classes.Term_of_Services;
import com.elneno.model_classes.Update_location_response;
import com.elneno.model_classes.age_preference_response.Age_preference_response;
import com.elneno.model_classes.compatibility_preference_response.Compatibility_preference_response;
import com.elneno.model_classes.distance_preference_response.Distance_preference_response;
import com.elneno.model_classes.gender_preference.Gender_preference_response;
import com.elneno.model_classes.getAllChats.GetAllChats;
import com.elneno.model_classes.getChatModel.GetChatModel;
import com.elneno.model_classes.getChatsModels.Get_all_chats_model;
import com.elneno.model_classes.getOtherUserProfile.GetOtherUserProfileResponse;
import com.elneno.model_classes.getUserList.GetUserListResponse;
import com.elneno.model_classes.getUserProfile.GetUserProfileApiResponse;
import com.elneno.model_classes.get_filter_data.Get_filter_data;
import com.elneno.model_classes.likeDislike.LikeDislikeResponse;
import com.elneno.model_classes.likeMe.LikeMeResponse;
import com.elneno.model_classes.religion_preference.Religion_preference_response;
import com.elneno.model_classes.sendMessage.SendMessageApi;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.Query;

public interface ApiInterface {
    /**
     * Takes no Authorization argument, so only a token already stored by the interceptor is sent.
     */
    @FormUrlEncoded
    @POST("login")
    Call<LoginResponse> login_api(@Field("email") String email,
                                  @Field("password") String password,
                                  @Field("device_type") String device_type,
                                  @Field("device_token") String device_token

    );

    /**
     * The confirm value goes in the "c_password" field, the same key as Constant.C_PASSWORD.
     */
    @FormUrlEncoded
    @POST("signUp")
    Call<SignUpResponse> sign_up_api(@Field("name") String name,
                                     @Field("email") String email,
                                     @Field("password") String password,
                                     @Field("c_password") String confirm_password,
                                     @Field("device_type") String device_type,
                                     @Field("device_token") String device_token

    );


    /**
     * The imagee parameter is sent as the "image" field.
     */
    @FormUrlEncoded
    @POST("SocialLogin")
    Call<Social_Login_Response> social_login_api(@Field("social_id") String social_id,
                                                 @Field("social_type") String social_type,
                                                 @Field("name") String name,
                                                 @Field("email") String email,
                                                 @Field("device_type") String device_type,
                                                 @Field("device_token") String device_token,
                                                 @Field("image") String imagee

    );

    /**
     * Each map key becomes a multipart part name and each RequestBody its content. There is no
     * Authorization argument, so only the interceptor's stored token is attached.
     */
    @Multipart
    @POST("CreateProfile")
    Call<Create_Profile_Response> create_profile_api(@PartMap Map<String, RequestBody> map

    );

    /**
     * Coordinates are sent as strings in the fields "latitude" and "longitude".
     */
    @FormUrlEncoded
    @POST("update_location")
    Call<Update_location_response> update_location_api(@Header("Authorization") String session_token,
                                                       @Field("location") String location,
                                                       @Field("latitude") String latitude,
                                                       @Field("longitude") String logitude

    );

    @GET("getuserList")
    Call<GetUserListResponse> getuserList(@Header("Authorization") String session_token,
                                          @Query("latitude") String latitude,
                                          @Query("longitude") String logitude

    );


    /**
     * Form post of the other user's id and the like value. The reply shares LikeDislikeResponse
     * with like_match.
     */
    @FormUrlEncoded
    @POST("like_dislike")
    Call<LikeDislikeResponse> like_dislike(@Header("Authorization") String session_token,
                                           @Field("otheruserId") String otheruserId,
                                           @Field("like") String like

    );


    /**
     * The reply is parsed as Update_location_response, the same type used by logout, notification,
     * deleteAccount_api and reloadProfile.
     */
    @FormUrlEncoded
    @POST("ContactUs")
    Call<Update_location_response> contactUs(@Header("Authorization") String session_token,
                                             @Field("name") String name,
                                             @Field("email") String email,
                                             @Field("message") String message

    );

    /**
     * like_me2 calls the same path but parses the reply as LikeMeModelNew. Both types must fit
     * whatever JSON the server returns.
     */
    @GET("like_me")
    Call<LikeMeResponse> like_me(@Header("Authorization") String session_token

    );

    @GET("filters")
    Call<Get_filter_data> filters_api(@Header("Authorization") String session_token

    );

    /**
     * GET with only the Authorization header.
     */
    @GET("getAllchats")
    Call<GetAllChats> getAllchats(@Header("Authorization") String session_token

    );

    /**
     * The POST has no body; Retrofit sends an empty one. privacyPolicy uses the same path with a
     * different response type.
     */
    @POST("privacyPolicy")
    Call<PrivacyPolicy_Response> privacy_policy_api(@Header("X-localization") String lang

    );

    /**
     * TermsCondition uses the same path and parses the reply as DummyTextResponse instead.
     */
    @POST("TermsCondition")
    Call<Term_of_Services> term_condition_api(@Header("X-localization") String language

    );

    /**
     * An empty-body POST; the server is told which session to end only through the Authorization
     * header.
     */
    @POST("logout")
    Call<Update_location_response> logout(@Header("Authorization") String session_token

    );

    /**
     * Single form field "notification" holding the setting value as a string.
     */
    @FormUrlEncoded
    @POST("notification")
    Call<Update_location_response> notification(@Header("Authorization") String session_token,
                                                @Field("notification") String notification);


    /**
     * Identifies the chat by the other user's id in the "otheruserId" field.
     */
    @FormUrlEncoded
    @POST("deleteChat")
    Call<DeleteChatResponse> deleteChat(@Header("Authorization") String session_token,
                                        @Field("otheruserId") String otheruserId);

    /**
     * A single unpaged call, parsed as GetChatModel. getAllmessages is a different path that adds
     * a page number.
     */
    @GET("getAllmessage")
    Call<GetChatModel> getAllmessage(@Header("Authorization") String token,
                                     @Query("otheruserId") String user_id

    );

    /**
     * An empty-body POST that relies only on the Authorization header.
     */
    @POST("deleteAccount")
    Call<Update_location_response> deleteAccount_api(@Header("Authorization") String session_token

    );

    /**
     * Each preference call posts one form field with the value as a string.
     */
    @FormUrlEncoded
    @POST("gender_preference")
    Call<Gender_preference_response> gender_preference_api(@Header("Authorization")
                                                                       String session_token,
                                                                 @Field("gender_preference")
                                                                         String gender_preference
    );

    /**
     * The user id goes in the query as "otheruserId", the same key as Constant.OTHER_USER_ID.
     */
    @GET("getOtherUserProfile")
    Call<GetOtherUserProfileResponse> getOtherUserProfile(@Header("Authorization") String session_token,
                                                          @Query("otheruserId")
                                                                  String user_id

    );

    /**
     * Posts the value in the "age_preference" form field, the same key as Constant.AGE_PREF.
     */
    @FormUrlEncoded
    @POST("age_preference")
    Call<Age_preference_response> age_preference_api(@Header("Authorization")
                                                                 String session_token,
                                                           @Field("age_preference")
                                                                   String age_preference
    );

    /**
     * The field name is "distance", not "distance_preference".
     */
    @FormUrlEncoded
    @POST("distance_preference")
    Call<Distance_preference_response> distance_preference_api(@Header("Authorization")
                                                                       String session_token,
                                                                 @Field("distance")
                                                                         String distance
    );

    /**
     * One form field "religion_preference" with the chosen value.
     */
    @FormUrlEncoded
    @POST("religion_preference")
    Call<Religion_preference_response> religion_preference_api(@Header("Authorization")
                                                                       String session_token,
                                                               @Field("religion_preference")
                                                                       String religion_preference
    );

    /**
     * One form field "compatibility_preference" with the chosen value.
     */
    @FormUrlEncoded
    @POST("compatibility_preference")
    Call<Compatibility_preference_response> compatibility_preference_api(@Header("Authorization") String session_token,
                                                                         @Field("compatibility_preference") String compatibility_preference

    );


    /**
     * Annotation values must be compile-time constants, which Constant.PAGE can serve as because
     * it is static final. Non-final keys in Constant cannot be used here.
     */
    @GET("getAllmessages")
    Call<Get_all_chats_model> getAllmessages(@Header("Authorization") String token,
                                             @Query("otheruserId") String user_id,
                                             @Query(Constant.PAGE) String pge_number

    );

    /**
     * Multipart with no Authorization argument, so the token comes only from the interceptor. Any
     * ids must be inside the map.
     */
    @Multipart
    @POST("sendMessage")
    Call<SendMessageApi> sendMessageApi(@PartMap Map<String, RequestBody> param);

    /**
     * Same "like_me" path as like_me, parsed into LikeMeModelNew.
     */
    @GET("like_me")
    Call<LikeMeModelNew> like_me2(@Header("Authorization") String session_token

    );

    /**
     * The "approved" field carries the decision on another user's like.
     */
    @FormUrlEncoded
    @POST("like_match")
    Call<LikeDislikeResponse> like_match(@Header("Authorization") String session_token,
                                         @Field("otheruserId") String otheruserId,
                                         @Field("approved") String approved);


    /**
     * The new password goes in "password" and its confirmation in "c_password".
     */
    @FormUrlEncoded
    @POST("changePassword")
    Call<Change_Password_Response> change_password_api(@Header("Authorization") String session_token,
                                                       @Field("old_password") String old_password,
                                                       @Field("password") String new_password,
                                                       @Field("c_password") String confirm_password

    );

    /**
     * The status parameter is sent as the "like" field.
     */
    @FormUrlEncoded
    @POST("reloadProfile")
    Call<Update_location_response> reloadProfile(@Header("Authorization") String session_token,
                                                @Field("user_id") String user_id,
                                                @Field("like") String status);


    /**
     * The same TermsCondition endpoint as term_condition_api, parsed as DummyTextResponse.
     */
    @POST("TermsCondition")
    Call<DummyTextResponse> TermsCondition(@Header("X-localization") String lang

    );

    /**
     * The same privacyPolicy endpoint as privacy_policy_api, parsed as DummyTextResponse.
     */
    @POST("privacyPolicy")
    Call<DummyTextResponse> privacyPolicy(@Header("X-localization") String lang

    );

}
