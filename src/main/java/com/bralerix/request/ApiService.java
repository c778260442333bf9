package com.bralerix.request;

import com.bralerix.app.main.kaomoji.list.KaomojiViewItem;
import com.bralerix.inputmethod.hashtag.model.HashTagItemGroup;
import com.bralerix.inputmethod.keyboard.ui.model.fun.HalloweenModel;
import com.bralerix.model.Sticker2;
import com.bralerix.model.app.Category;
import com.bralerix.model.app.DictDownloadData;
import com.bralerix.model.app.ResultData;
import com.bralerix.pushmsg.PullMsgData;
import com.quaberia.diy.ins.data.CallaTixAvatarPage;
import com.kika.kikaguide.moduleBussiness.theme.model.ThemeList;

import java.util.List;

import retrofit2.Call;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

/**
 * The app's API server.
 */
public interface ApiService {

    @GET("themes/categories")
    Call<ResultData<List<Category>>> getCategories();

    @GET("themes/category")
    Call<ResultData<ThemeList>> getCategoryThemes(@Query("category") String category);

    @GET("diy/ins/avatars")
    Call<ResultData<CallaTixAvatarPage>> getCallaTixAvatars(@Query("type") String type, @Query("page") int page);

    @GET("push/pull")
    Call<PullMsgData> pullMessages(@Query("date") String date, @Query("uid") String uid,
            @Query("app_key") String appKey, @Query("debug") boolean debug);

    /** The sticker store's groups of one list: popular or all. */
    @GET("stickers/groups")
    Call<ResultData<List<Sticker2.StickerGroup>>> getStickerGroups(@Query("type") String type);

    /** A user's sticker images, each a part "pics". */
    @Multipart
    @POST("stickers/upload")
    Call<ResultData<Sticker2.UploadStickers>> uploadStickers(@Part List<MultipartBody.Part> pics);

    /** The config (JSON array, one object per uploaded image) that makes the images a group. */
    @POST("stickers/config")
    Call<ResultData<Sticker2.UploadStickersConfig>> uploadStickersConfig(@Body RequestBody config);

    /** One hashtag group by its key. */
    @GET("hashtags/group")
    Call<ResultData<HashTagItemGroup>> getHashTagGroup(@Query("key") String key);

    /** All hashtag groups, without their tags. */
    @GET("hashtags/list")
    Call<ResultData<List<HashTagItemGroup>>> getHashTagGroups();

    /** The kaomoji or text-art packs of a type (FunTypeCode value), without their items. */
    @GET("kaomoji/list")
    Call<ResultData<List<KaomojiViewItem>>> getKaomojiList(@Query("type") int type);

    /** A kaomoji or text-art pack by its key and type (FunTypeCode value). */
    @GET("kaomoji/detail")
    Call<ResultData<KaomojiViewItem>> getKaomojiDetail(@Query("key") String key, @Query("type") int type);

    /** The Halloween GIF categories, without their GIFs. */
    @GET("halloween/list")
    Call<ResultData<List<HalloweenModel.Category>>> getHalloweenCategories();

    /** A Halloween GIF category by its key, with its GIFs. */
    @GET("halloween/detail")
    Call<ResultData<HalloweenModel.Category>> getHalloweenCategory(@Query("key") String key);

    @GET("dict")
    Call<ResultData<DictDownloadData>> getDict(@Query("type") int type, @Query("from") int from,
                                               @Query("locale") String locale);
}
