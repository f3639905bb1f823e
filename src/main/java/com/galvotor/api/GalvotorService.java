/*
 * Declares the HTTP API the client uses to talk to its server, as a Retrofit interface whose
 * implementation Retrofit generates at runtime from the annotations. Each method maps one request
 * to a ZCall typed either with a DTO that a registered converter builds from the response or with
 * a raw ResponseBody the caller reads itself. Retrofit can only return ZCall if a call adapter for
 * that type is registered on the Retrofit instance. Many list endpoints take a page number and an
 * "updated" string, and several fix an ascending updated order in the URL. Other methods create,
 * update, delete or toggle single records by numeric id. The interface holds no state, and no call
 * depends on another having run first.
 */
package com.galvotor.api;

import com.galvotor.api.dto.AccountTagDTO;
import com.galvotor.api.dto.ActionTypeDisabledDTO;
import com.galvotor.api.dto.BannerDTO;
import com.galvotor.api.dto.CampaignDTO;
import com.galvotor.api.dto.CheckInDTO;
import com.galvotor.api.dto.CollateralDTO;
import com.galvotor.api.dto.ConferenceDTO;
import com.galvotor.api.dto.CreativeDTO;
import com.galvotor.api.dto.EventDTO;
import com.galvotor.api.dto.ExhibitorDTO;
import com.galvotor.api.dto.FeatureDTO;
import com.galvotor.api.dto.FeedDTO;
import com.galvotor.api.dto.FlowDTO;
import com.galvotor.api.dto.FlowEventDTO;
import com.galvotor.api.dto.FlowStateDTO;
import com.galvotor.api.dto.ItemDTO;
import com.galvotor.api.dto.ItemIconDTO;
import com.galvotor.api.dto.JalnozaAuthDTO;
import com.galvotor.api.dto.JalnozaProviderDTO;
import com.galvotor.api.dto.LeadDTO;
import com.galvotor.api.dto.LeaderboardDTO;
import com.galvotor.api.dto.MapDTO;
import com.galvotor.api.dto.MeetingDTO;
import com.galvotor.api.dto.MeetingTimeSlotDTO;
import com.galvotor.api.dto.MenuItemDTO;
import com.galvotor.api.dto.MessageDTO;
import com.galvotor.api.dto.NoteDTO;
import com.galvotor.api.dto.NotificationDTO;
import com.galvotor.api.dto.NotificationSettingDTO;
import com.galvotor.api.dto.OnboardingUserDTO;
import com.galvotor.api.dto.PlacementDTO;
import com.galvotor.api.dto.PostDTO;
import com.galvotor.api.dto.PosterDTO;
import com.galvotor.api.dto.RecommendationDTO;
import com.galvotor.api.dto.RoleDTO;
import com.galvotor.api.dto.SnsEndpointDTO;
import com.galvotor.api.dto.SponsorshipDTO;
import com.galvotor.api.dto.SurveyDTO;
import com.galvotor.api.dto.SurveyResponseDTO;
import com.galvotor.api.dto.ThemeDTO;
import com.galvotor.api.dto.TranslationDTO;
import com.galvotor.api.dto.UiSectionDTO;
import com.galvotor.api.dto.UnavailableTimeSlotDTO;
import com.galvotor.api.dto.UserDTO;

import java.util.List;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * Every relative URL begins with a slash, so Retrofit resolves it against the host root of the
 * base URL and drops any path segment the base URL carries.
 */
public interface GalvotorService {

    @Headers("Accept-Encoding: gzip")
    @GET("/native_app/db/{db_version}")
    ZCall<ResponseBody> downloadDB(@Path("db_version") int dbVersion);

    /**
     * A RequestBody parameter bypasses the converter, so the caller sets both the bytes and the
     * content type of what is uploaded.
     */
    @POST("/native_app/db")
    ZCall<ResponseBody> uploadDB(@Body RequestBody body);

    @POST("/login/api")
    ZCall<UserDTO> login(@Body RequestBody loginParams);

    /**
     * signUp and createUser send the same POST to /user with the same kind of body, so the server
     * cannot tell which of the two names the caller used.
     */
    @POST("/user")
    ZCall<UserDTO> signUp(@Body RequestBody loginParams);

    @POST("/user")
    ZCall<UserDTO> createUser(@Body RequestBody loginParams);

    @PUT("/user/member/{id}")
    ZCall<UserDTO> updateUser(@Path("id") long id, @Body RequestBody params);

    /**
     * This returns a ResponseBody, which the caller must close after reading, or the underlying
     * connection is not released.
     */
    @DELETE("/login/api")
    ZCall<ResponseBody> logout();

    @FormUrlEncoded
    @POST("/onboarding/welcome")
    ZCall<OnboardingUserDTO> lookupByEmail(@Field("email") String email);

    /**
     * This overload and the one-argument resetPassword further down hit different endpoints, and
     * Java picks between them only by argument count.
     */
    @FormUrlEncoded
    @POST("/onboarding/setup")
    ZCall<ResponseBody> resetPassword(@Field("email") String email,
                                         @Field("strategy") String strategy);

    @POST("/role/contacts/{id}")
    ZCall<ResponseBody> addContact(@Path("id") long id,
                                  @Query("action_source_key") String actionSourceKey);

    @DELETE("/role/contacts/{id}")
    ZCall<ResponseBody> removeContact(@Path("id") long id);

    /**
     * The two ids travel in the form body while action_source_key goes into the URL query string,
     * so the same request carries both kinds of parameter.
     */
    @FormUrlEncoded
    @POST("/role/leads")
    ZCall<LeadDTO> addLead(@Field("exhibitor_id") long exhibitorID, @Field("user_id") long userID,
                           @Query("action_source_key") String actionSourceKey);

    @POST("/jalnoza/link_accounts")
    ZCall<JalnozaAuthDTO> linkAccount(@Query("token") String token);

    @POST("/meeting")
    ZCall<MeetingDTO> createMeeting(@Body RequestBody params);

    @GET("/meeting/member/{id}")
    ZCall<MeetingDTO> meeting(@Path("id") long id);

    @PUT("/meeting/member/{id}")
    ZCall<MeetingDTO> updateMeeting(@Path("id") long id, @Body RequestBody params);

    @DELETE("/meeting/member/{id}")
    ZCall<MeetingDTO> deleteMeeting(@Path("id") long id);

    @PUT("/meeting/rsvp/{id}?response=yes")
    ZCall<ResponseBody> acceptMeeting(@Path("id") long id);

    @PUT("/meeting/rsvp/{id}?response=no")
    ZCall<ResponseBody> declineMeeting(@Path("id") long id);

    @POST("/schedule/availability")
    ZCall<List<MeetingTimeSlotDTO>> scheduleAvailability(@Body RequestBody params);

    @POST("/unavailable")
    ZCall<UnavailableTimeSlotDTO> createUnavailableTimeSlot(@Body RequestBody params);

    /**
     * The fixed query entry marks the participant type as user, and the userID argument is added
     * as the matching id entry, so the request has one type pair and one id pair under
     * participants.
     */
    @DELETE("/unavailable/member/{id}?unavailable[participants][][type]=user")
    ZCall<UnavailableTimeSlotDTO> deleteUnavailableTimeSlot(@Path("id") long id,
                                                            @Query("unavailable[participants][][id]") long userID);

    @POST("/post")
    ZCall<PostDTO> createPost(@Body RequestBody params);

    @POST("/post/like/{id}")
    ZCall<ItemDTO> likePost(@Path("id") long id);

    @POST("/post/report_abuse/{id}")
    ZCall<ItemDTO> reportAbusePost(@Path("id") long id);

    @DELETE("/post/like/{id}")
    ZCall<ItemDTO> unlikePost(@Path("id") long id);

    @PUT("/post/member/{id}")
    ZCall<PostDTO> updatePost(@Path("id") long id, @Body RequestBody params);

    @DELETE("/post/member/{id}")
    ZCall<PostDTO> deletePost(@Path("id") long id);

    @POST("/message")
    ZCall<MessageDTO> createMessage(@Body RequestBody params);

    /**
     * Unlike the long exhibitor ids elsewhere, exhibitorID is a String here, and it is sent
     * alongside the fixed exhibitor=1 flag.
     */
    @PUT("/message/archive/{id}?exhibitor=1")
    ZCall<MessageDTO> archiveExhibitorMessage(@Path("id") long id, @Query("exhibitor_id") String exhibitorID);

    @PUT("/message/archive/{id}")
    ZCall<MessageDTO> archiveMessage(@Path("id") long id);

    @POST("/check_in")
    ZCall<CheckInDTO> createCheckIn(@Body RequestBody params);

    @POST("/survey_response")
    ZCall<SurveyResponseDTO> createSurveyResponse(@Body RequestBody params);

    @POST("/note")
    ZCall<NoteDTO> createNote(@Body RequestBody params);

    @PUT("/note/member/{id}")
    ZCall<NoteDTO> updateNote(@Path("id") long id, @Body RequestBody params);

    @DELETE("/note/member/{id}")
    ZCall<NoteDTO> deleteNote(@Path("id") long id);

    @POST("/item_icon")
    ZCall<ItemIconDTO> createIcon(@Body RequestBody params);

    @FormUrlEncoded
    @POST("/sns_endpoint")
    ZCall<SnsEndpointDTO> createSnsEndpoint(@Field("token") String token);

    @FormUrlEncoded
    @POST("/user/set_password")
    ZCall<UserDTO> setPassword(@Field("user[new_password]") String password,
                                  @Field("user[confirm_password]") String passwordConfirmation);

    /**
     * Same Java name as the two-argument resetPassword above; this one posts only an email under
     * the auth form key to a different path.
     */
    @FormUrlEncoded
    @POST("/user/reset_password")
    ZCall<ResponseBody> resetPassword(@Field("auth[email]") String email);

    @FormUrlEncoded
    @POST("/user/change_password")
    ZCall<ResponseBody> changePassword(@Field("user[password]") String currentPassword,
                                              @Field("usercontroller[new_passwd]") String password);

    @GET("/admin/role/membership")
    ZCall<List<RoleDTO>> membershipRoles();

    @GET("/feature/availability")
    ZCall<List<FeatureDTO>> availableFeatures(@Query("start") String start,
                                                 @Query("finish") String finish,
                                                 @Query("id") Long unsessionable);

    @GET("/theme/member")
    ZCall<ThemeDTO> theme();

    @GET("/admin/translation")
    ZCall<List<TranslationDTO>> translations();

    @FormUrlEncoded
    @POST("/role/export_leads_csv")
    ZCall<ResponseBody> exportLeads(@Field("exhibitor_id") long exhibitorID);

    @POST("/note/export")
    ZCall<ResponseBody> exportNotes();

    @GET("/ui_section")
    ZCall<List<UiSectionDTO>> uiSections();

    /**
     * This lookup and the user(long) overload below both return one user; this one selects by
     * client id and email in the query, the other by id in the path.
     */
    @GET("/user/member")
    ZCall<UserDTO> user(@Query("client_id") String clientID, @Query("email") String email);

    @GET("/user/member/{id}")
    ZCall<UserDTO> user(@Path("id") long id);

    /**
     * Paged sync: the caller passes a page number and an updated string, and a null updated is
     * left out of the URL by Retrofit.
     */
    @GET("/user?user_order=updated_asc")
    ZCall<List<UserDTO>> users(@Query("user_page") int page,
                               @Query("updated") String updated);

    /**
     * All requested ids go in one string in the user_ids parameter, so the caller must build that
     * string before calling.
     */
    @GET("/user")
    ZCall<List<UserDTO>> users(@Query("user_ids") String queryIDs);

    /**
     * The conference id is a String here, whereas every other member-by-id lookup in this
     * interface takes a long.
     */
    @GET("/conference/member/{id}")
    ZCall<ConferenceDTO> conference(@Path("id") String id);

    @GET("/conference?conference_order=updated")
    ZCall<List<ConferenceDTO>> conferences(@Query("conference_page") int page);

    @GET("/conference/exhibitor?conference_order=updated_asc")
    ZCall<List<ConferenceDTO>> exhibitorConferences(@Query("conference_page") int page);

    @GET("/event/member/{id}")
    ZCall<EventDTO> event(@Path("id") long id);

    @GET("/event?event_order=updated_asc")
    ZCall<List<EventDTO>> events(@Query("event_page") int page,
                                    @Query("updated") String updated);

    @POST("/event/rsvp/{id}")
    ZCall<ResponseBody> addToSchedule(@Path("id") long id,
                                     @Query("action_source_key") String actionSourceKey);

    @DELETE("/event/rsvp/{id}")
    ZCall<ResponseBody> removeFromSchedule(@Path("id") long id);

    @GET("/exhibitor/member/{id}")
    ZCall<ExhibitorDTO> exhibitor(@Path("id") long id);

    @POST("/role/exhibitors/{id}")
    ZCall<ResponseBody> followExhibitor(@Path("id") long id,
                                          @Query("action_source_key") String actionSourceKey);

    @DELETE("/role/exhibitors/{id}")
    ZCall<ResponseBody> unfollowExhibitor(@Path("id") long id);

    @GET("/jalnoza")
    ZCall<List<JalnozaAuthDTO>> jalnozaAuths();

    @DELETE("/jalnoza/link_accounts")
    ZCall<ResponseBody> unlinkAccount(@Query("provider_id") long providerID);

    /**
     * The fixed limit asks for up to 1000 items in one request, and no page parameter is sent, so
     * nothing fetches results beyond that limit.
     */
    @GET("/role/exhibitors?limit=1000")
    ZCall<List<ItemDTO>> followingExhibitors();

    @GET("/role/contacts?limit=1000")
    ZCall<List<ItemDTO>> contacts();

    @GET("/role/leads?limit=1000")
    ZCall<List<LeadDTO>> leads(@Query("exhibitor_id") long exhibitorID);

    @GET("/exhibitor?exhibitor_order=updated_asc")
    ZCall<List<ExhibitorDTO>> exhibitors(@Query("exhibitor_page") int page,
                                            @Query("updated") String updated);

    @GET("/ems")
    ZCall<List<ExhibitorDTO>> myExhibitors();

    @GET("/exhibitor/home")
    ZCall<ExhibitorDTO> myExhibitor();

    @GET("/admin/account_tag")
    ZCall<List<AccountTagDTO>> accountTags(@Query("account_tag_page") int page);

    @GET("/campaign")
    ZCall<List<CampaignDTO>> campaigns(@Query("campaign_page") int page,
                                          @Query("updated") String updated);

    @GET("/creative")
    ZCall<List<CreativeDTO>> creatives(@Query("creative_page") int page,
                                          @Query("type") String type,
                                          @Query("updated") String updated);

    @GET("/placement")
    ZCall<List<PlacementDTO>> placements(@Query("placement_page") int page,
                                            @Query("updated") String updated);

    /**
     * Banners come back as an unconverted ResponseBody, so the caller parses the response itself
     * and must close the body.
     */
    @GET("/admin/banner")
    ZCall<ResponseBody> banners();

    @GET("/admin/feature?feature_order=updated_asc")
    ZCall<List<FeatureDTO>> features(@Query("feature_page") int page,
                                       @Query("updated") String updated);

    @GET("/admin/sponsorship")
    ZCall<List<SponsorshipDTO>> sponsorships();

    @GET("/green")
    ZCall<List<CollateralDTO>> collateral(@Query("page") int page,
                                             @Query("updated") String updated);

    /**
     * The meeting list is requested with filter=all, and its sort key is passed under the
     * event_order name.
     */
    @GET("/meeting?event_order=updated_asc&filter=all")
    ZCall<List<MeetingDTO>> meetings(@Query("meeting_page") int page,
                                        @Query("updated") String updated);

    @GET("/meeting/slots")
    ZCall<List<MeetingTimeSlotDTO>> meetingSlots();

    @GET("/meeting/schedule?limit=1000&filter=all")
    ZCall<List<ItemDTO>> schedule();

    @GET("/unavailable")
    ZCall<List<UnavailableTimeSlotDTO>> unavailableTimeSlots();

    @GET("/survey")
    ZCall<List<SurveyDTO>> surveys(@Query("survey_page") int page);

    @GET("/survey_response?survey_response_order=updated_asc")
    ZCall<List<SurveyResponseDTO>> surveyResponses(@Query("survey_response_page") int page,
                                            @Query("updated") String updated);

    @GET("/map?map_order=updated_asc")
    ZCall<List<MapDTO>> maps(@Query("map_page") int page);

    @GET("/message?order=updated_asc")
    ZCall<List<MessageDTO>> messages(@Query("page") int page,
                                     @Query("updated") String updated);

    /**
     * Shares the path of messages but adds the fixed exhibitor=1 flag and a numeric exhibitor_id,
     * so one exhibitor's messages are fetched page by page.
     */
    @GET("/message?order=updated_asc&exhibitor=1")
    ZCall<List<MessageDTO>> exhibitorMessages(@Query("page") int page,
                                     @Query("updated") String updated,
                                     @Query("exhibitor_id") long id);

    @GET("/notification/mine_summarized")
    ZCall<List<NotificationDTO>> myNotifications();

    @GET("/notification/deletes")
    ZCall<List<NotificationDTO>> deleteNotifications();

    @GET("/notification/updates")
    ZCall<List<NotificationDTO>> updateNotifications();

    @GET("/notification/settings")
    ZCall<List<NotificationSettingDTO>> notificationSettings();

    @GET("/note?note_order=updated_asc")
    ZCall<List<NoteDTO>> notes(@Query("note_page") int page,
                                  @Query("updated") String updated);

    @GET("/check_in/my?check_in_order=updated_asc")
    ZCall<List<CheckInDTO>> checkIns(@Query("check_in_page") int page,
                                        @Query("updated") String updated);

    @GET("/post?post_order=updated_asc")
    ZCall<List<PostDTO>> posts(@Query("post_page") int page,
                                 @Query("updated") String updated);

    /**
     * Limits the post listing to the note type for one exhibitor and keeps the same page and
     * updated sync parameters as posts.
     */
    @GET("/post?post_order=updated_asc&types=note")
    ZCall<List<PostDTO>> postNotes(@Query("post_page") int page,
                                      @Query("updated") String updated,
                                      @Query("exhibitor_id") long id);

    @GET("/post/like")
    ZCall<List<ItemDTO>> myPostLikes();

    @GET("/poster?poster_order=updated_asc")
    ZCall<List<PosterDTO>> posters(@Query("poster_page") int page,
                                      @Query("updated") String updated);

    @GET("/poster/mine?limit=1000")
    ZCall<List<ItemDTO>> myPosters();

    @GET("/poster/member/{id}")
    ZCall<PosterDTO> poster(@Path("id") long id);

    /**
     * Adding and removing a poster use the same path and differ only in the HTTP method; both
     * return an ItemDTO.
     */
    @POST("/poster/mine/{id}")
    ZCall<ItemDTO> addPoster(@Path("id") long id,
                              @Query("action_source_key") String actionSourceKey);

    @DELETE("/poster/mine/{id}")
    ZCall<ItemDTO> removePoster(@Path("id") long id);

    @POST("/achievement/unlock/{id}")
    ZCall<ResponseBody> unlockAchievement(@Path("id") long id,
                                             @Query("action_source_key") String actionSourceKey);

    @GET("/leaderboard")
    ZCall<List<LeaderboardDTO>> leaderboard();

    @GET("/jalnoza/providers")
    ZCall<List<JalnozaProviderDTO>> jalnozaProviders();

    @POST("/jalnoza/api")
    ZCall<UserDTO> jalnozaLogin(@Query("token") String token);

    @GET("/menu")
    ZCall<List<MenuItemDTO>> menuItems();

    @GET("/recommendation")
    ZCall<List<RecommendationDTO>> recommendations(@Query("recommendation_page") int page,
                                                      @Query("updated") String updated);

    /**
     * The three review methods post to the same path and differ only in the fixed state value in
     * the query.
     */
    @POST("/recommendation/review/{id}?state=confirmed")
    ZCall<RecommendationDTO> acceptRecommendation(@Path("id") long id);

    @POST("/recommendation/review/{id}?state=rejected")
    ZCall<RecommendationDTO> rejectRecommendation(@Path("id") long id);

    @POST("/recommendation/review/{id}?state=reviewed")
    ZCall<RecommendationDTO> reviewRecommendation(@Path("id") long id);

    @GET("/external_feed")
    ZCall<FeedDTO> feed();

    @GET
    ZCall<ResponseBody> rawFeatures(@Url String url);

    @GET("/actions/disabled")
    ZCall<List<ActionTypeDisabledDTO>> disabledActions();

    /**
     * The three flow lists are each fetched in one request without paging or updated filters, so
     * each call returns whatever the server sends in a single response.
     */
    @GET("/flow")
    ZCall<List<FlowDTO>> flows();

    @GET("/flow/event")
    ZCall<List<FlowEventDTO>> flowEvents();

    @GET("/flow/state")
    ZCall<List<FlowStateDTO>> flowStates();

}
